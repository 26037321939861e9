/*
 * What was read from a document's chip: its data groups by number (1: MRZ, 2: face...) and its
 * security object (SOD), for the session to check.
 */
package com.garretec.unified_engine

class CheckNfcData(val dataGroups: Map<Int, ByteArray>, val sod: ByteArray?)
