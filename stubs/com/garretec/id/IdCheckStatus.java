/* Stand-in for the recognition SDK: outcomes of a forensic check. */
package com.garretec.id;

public enum IdCheckStatus {
    IdCheckStatus_Passed,
    IdCheckStatus_Failed
}
