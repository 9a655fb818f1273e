// Stand-in for a type of the Intel ASF device SDK (com.intel.asf) that the first commit lacks,
// written from its callers: the kind of an application event (a package installed).
package com.intel.asf;

public enum ApplicationSecurityEvent$Type {
    INSTALL
}
