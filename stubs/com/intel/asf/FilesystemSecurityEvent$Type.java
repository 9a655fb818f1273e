// Stand-in for a type of the Intel ASF device SDK (com.intel.asf) that the first commit lacks,
// written from its callers: the kind of a filesystem event (a file created under a watch).
package com.intel.asf;

public enum FilesystemSecurityEvent$Type {
    FILE_CREATED
}
