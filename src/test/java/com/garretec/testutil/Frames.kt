/*
 * Test frames: bitmaps that the camera would hand to the recognition sessions.
 */
package com.garretec.testutil

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.common.BitMatrix
import com.google.zxing.pdf417.PDF417Writer
import com.google.zxing.qrcode.QRCodeWriter

object Frames {
    /** A QR code whose text is the given lines joined by '\n' (e.g. "type=...", "name=..."). */
    fun qr(vararg lines: String): Bitmap =
        toBitmap(QRCodeWriter().encode(lines.joinToString("\n"), BarcodeFormat.QR_CODE, 480, 480))

    /** A PDF417 barcode holding text (a symbology the default settings allow). */
    fun barcode(text: String): Bitmap =
        toBitmap(PDF417Writer().encode(text, BarcodeFormat.PDF_417, 480, 240))

    /** A white frame with nothing in it. */
    fun blank(width: Int = 480, height: Int = 480): Bitmap =
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }

    private fun toBitmap(m: BitMatrix): Bitmap {
        val pixels = IntArray(m.width * m.height) { if (m[it % m.width, it / m.width]) Color.BLACK else Color.WHITE }
        return Bitmap.createBitmap(pixels, m.width, m.height, Bitmap.Config.ARGB_8888)
    }
}
