/*
 * Stand-in for the recognition SDK (which cannot be had here): outcomes of a forensic check.
 */
package com.garretec.id;

public enum IdCheckStatus {
    IdCheckStatus_Undefined,
    IdCheckStatus_Passed,
    IdCheckStatus_Failed
}
