// Stand-in for a type of the Intel ASF device SDK (com.intel.asf) that the first commit lacks.
// Its other classes ship as bodies that throw; no caller uses a member of this type.
package com.intel.asf;

public enum DirectoryEntry$Type {
}
