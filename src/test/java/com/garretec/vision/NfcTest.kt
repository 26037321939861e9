/*
 * Robolectric tests of the NFC step on the ID result screen for a passport target. Each test opens
 * a camera, feeds it one QR frame of passport fields and takes the result screen it starts. The
 * tests cover three things: the status text while a tag arrives and a chip read fails, the message
 * when key fields are missing, and passive authentication. For the last, the test builds a
 * self-signed certificate and a security object and hands them straight to the session's checkNfc.
 * prepare() runs before each test.
 */
package com.garretec.vision

import android.content.Intent
import android.content.pm.PackageManager
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.garretec.testutil.Frames
import com.garretec.unified_engine.CheckNfcData
import com.garretec.unified_engine.CheckNfcStatus
import com.garretec.unified_engine.UniTarget
import com.garretec.vision.helpers.EngineType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.bouncycastle.asn1.x500.X500Name
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder
import org.jmrtd.lds.SODFile
import java.math.BigInteger
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.util.Date
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class NfcTest {
    @Before
    fun ready() = prepare()

    /**
     * Turns on the NFC system feature before the camera is opened, then feeds a frame with the
     * passport type, a surname and the given extra fields. It returns the controller of the
     * IDResultActivity that the frame starts, so callers can still send it intents. Which of
     * number, birth date and expiry date are passed decides the status the screen shows.
     */
    private fun passportResult(vararg fields: String): ActivityController<IDResultActivity> {
        shadowOf(App.instance.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
        openCamera(UniTarget("default", "deu.passport.type1", EngineType.ID_ENGINE)).get()
            .feed(Frames.qr("type=deu.passport.type1", "surname=MUSTER", *fields))
        return startNext(IDResultActivity::class.java)
    }

    /** The intent the system sends for a tag with ISO-DEP, as a passport chip has. */
    private fun tagIntent(): Intent {
        // createMockTag is not part of the public Tag API, so it is reached by reflection and
        // invoked on null as a static method; the tag gets a two-byte id and one technology with
        // an empty extras bundle.
        val tag = Tag::class.java.getMethod("createMockTag", ByteArray::class.java, IntArray::class.java,
            Array<Bundle>::class.java, Long::class.java).invoke(null, byteArrayOf(1, 2), intArrayOf(3 /* ISO_DEP */), arrayOf(Bundle()), 0L) as Tag
        // The tests hand this intent to the open screen with controller.newIntent, which
        // Robolectric delivers to the activity's onNewIntent.
        return Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag)
    }

    @Test
    fun rfidResultAsksForTagsAndAFailedChipReadShowsAnError() {
        // All three key fields are present, so the screen waits for a tag instead of showing the
        // missing-fields message.
        val controller = passportResult("number=C01X00T47", "birth_date=12.08.1983", "expiry_date=31.10.2030")
        val screen = controller.get()
        val status = screen.findViewById<TextView>(R.id.nfcStatus)
        assertEquals("Hold the document to the phone", status.text)
        // The screen has enabled foreground dispatch on the default adapter, which the shadow
        // records as its enabled activity.
        assertSame(screen, shadowOf(NfcAdapter.getDefaultAdapter(screen)).enabledActivity)

        controller.newIntent(tagIntent())
        // The status switches as soon as the intent is handled, but the read result comes later,
        // hence the wait below.
        assertEquals("Reading the chip…", status.text)
        // The mock tag has no chip behind it, so the read ends in a failure message; waitUntil
        // polls until the text appears.
        waitUntil { status.text.startsWith("Chip read failed") }
        // A failed read leaves the screen open; pressing back then finishes it.
        assertFalse(screen.isFinishing)
        screen.findViewById<View>(R.id.back).performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun resultWithoutTheKeyFieldsSaysSo() {
        // Only the number is given, so birth date and expiry date are missing.
        val controller = passportResult("number=C01X00T47")
        val status = controller.get().findViewById<TextView>(R.id.nfcStatus)
        assertEquals("The result lacks the document number, birth date or expiry date", status.text)
        // A tag arriving afterwards does not replace the message.
        controller.newIntent(tagIntent())
        assertEquals("The result lacks the document number, birth date or expiry date", status.text)
    }

    @Test
    fun passiveAuthenticationPassesOnlyDataGroupsTheSecurityObjectSigns() {
        // Opening the result leaves a session in App.domain, which checkNfc below is called on.
        passportResult("number=C01X00T47", "birth_date=12.08.1983", "expiry_date=31.10.2030")
        val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
        val name = X500Name("CN=Document Signer")
        // Issuer and subject share one name and the certificate is signed with the key it
        // certifies, so it is self-signed.
        val certificate = JcaX509CertificateConverter().getCertificate(JcaX509v3CertificateBuilder(name, BigInteger.ONE,
            Date(0), Date(4102444800000), name, keys.public).build(JcaContentSignerBuilder("SHA256withRSA").build(keys.private)))
        // Two data groups with arbitrary bytes; the security object stores the SHA-256 hash of
        // each and is signed with the private key.
        val groups = mapOf(1 to "P<D<<MUSTER".toByteArray(), 2 to byteArrayOf(1, 2, 3))
        val sod = SODFile("SHA-256", "SHA256withRSA", groups.mapValues { MessageDigest.getInstance("SHA-256").digest(it.value) },
            keys.private, certificate).encoded
        val session = App.domain!!.session!!
        // Only the second value differs between the three checks: "passed" for the untouched
        // groups, "failed" once a group or the signed object changes.
        assertEquals(CheckNfcStatus.Success("not performed", "passed"), session.checkNfc(CheckNfcData(groups, sod)))
        // Group 1 is replaced by bytes differing in one letter, so its hash no longer matches the
        // one in the object.
        val tampered = CheckNfcData(groups + (1 to "P<D<<MUSTAR".toByteArray()), sod)
        assertEquals(CheckNfcStatus.Success("not performed", "failed"), session.checkNfc(tampered))
        // The encoded object is changed in place by one in its last byte, with the original
        // groups; since this alters sod itself, it has to be the last check.
        sod[sod.size - 1] = (sod[sod.size - 1] + 1).toByte()
        assertEquals(CheckNfcStatus.Success("not performed", "failed"), session.checkNfc(CheckNfcData(groups, sod)))
    }
}
