/*
 * The outcome of a chip check: the statuses of its chip and passive authentication.
 */
package com.garretec.unified_engine

sealed class CheckNfcStatus {
    data class Success(val chipAuthentication: String, val passiveAuthentication: String) : CheckNfcStatus()
}
