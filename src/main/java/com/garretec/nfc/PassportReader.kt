/*
 * The passport reader is the phone's NfcAdapter: while a result screen is resumed, tags are
 * dispatched to it as intents (onResumeActivity), and onNewIntent takes the ISO-DEP side of the
 * tag such an intent carries.
 */
package com.garretec.nfc

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.IsoDep
import androidx.core.content.IntentCompat

fun NfcAdapter.onResumeActivity(activity: Activity) {
    val intent = Intent(activity, activity.javaClass).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
    val pendingIntent = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_MUTABLE)
    enableForegroundDispatch(activity, pendingIntent, null, arrayOf(arrayOf(IsoDep::class.java.name)))
}

fun NfcAdapter.onNewIntent(intent: Intent): IsoDep? =
    IntentCompat.getParcelableExtra(intent, NfcAdapter.EXTRA_TAG, Tag::class.java)?.let { IsoDep.get(it) }
