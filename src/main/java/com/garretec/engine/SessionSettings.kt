/*
 * Formats a session's settings map for the log, one "key = value" line each, sorted by key.
 */
package com.garretec.engine

fun Map<String, String>.logSessionSettings(): String =
    "Session settings:\n" + entries.sortedBy { it.key }.joinToString("\n") { "  ${it.key} = ${it.value}" }
