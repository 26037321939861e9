/*
 * The NFC chip check of an ID result. setPassportKey takes the chip's access key (BAC) from the
 * result's document number, birth date and expiry date; onPassportTagDetected reads the chip with
 * JMRTD off the main thread, hands what it read to the session's checkNfc and shows the returned
 * status. state is the text the NFC row shows.
 */
package com.garretec.vision

import android.app.Activity
import android.nfc.NfcAdapter
import android.nfc.tech.IsoDep
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garretec.engine.id.IdResultData
import com.garretec.unified_engine.CheckNfcData
import com.garretec.unified_engine.CheckNfcStatus
import com.garretec.vision.helpers.Helper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.sf.scuba.smartcards.IsoDepCardService
import org.jmrtd.BACKey
import org.jmrtd.PassportService

class NfcViewModel : ViewModel() {
    val passportReader: NfcAdapter? = NfcAdapter.getDefaultAdapter(App.instance)
    val state = MutableLiveData(App.string(R.string.cam_nfc_waiting))
    private var key: BACKey? = null

    fun setPassportKey(result: IdResultData) {
        val fields = result.getTextFields().associate { it.getKey() to it.getValue() }
        val number = fields["number"]
        val birth = fields["birth_date"]?.let(::toYyMmDd)
        val expiry = fields["expiry_date"]?.let(::toYyMmDd)
        if (number == null || birth == null || expiry == null) {
            state.value = App.string(R.string.cam_nfc_no_key)
            return
        }
        key = BACKey(number, birth, expiry)
    }

    fun onPassportTagDetected(isoDep: IsoDep, activity: Activity) {
        val key = key ?: return
        state.value = activity.getString(R.string.cam_nfc_reading)
        viewModelScope.launch {
            state.value = try {
                val data = withContext(Dispatchers.IO) { readChip(isoDep, key) }
                when (val status = App.domain!!.session!!.checkNfc(data)) {
                    is CheckNfcStatus.Success -> activity.getString(R.string.cam_nfc_result,
                        status.chipAuthentication, status.passiveAuthentication)
                }
            } catch (e: Exception) {
                activity.getString(R.string.cam_nfc_error, Helper.printException(e))
            }
        }
    }

    private fun readChip(isoDep: IsoDep, key: BACKey): CheckNfcData {
        val service = PassportService(IsoDepCardService(isoDep), PassportService.NORMAL_MAX_TRANCEIVE_LENGTH,
            PassportService.DEFAULT_MAX_BLOCKSIZE, false, false)
        try {
            service.open()
            service.sendSelectApplet(false)
            service.doBAC(key)
            fun read(file: Short) = service.getInputStream(file).readBytes()
            return CheckNfcData(mapOf(1 to read(PassportService.EF_DG1), 2 to read(PassportService.EF_DG2)),
                read(PassportService.EF_SOD))
        } finally {
            service.close()
        }
    }

    /** "dd.MM.yyyy" (as the result shows dates) to the "yyMMdd" the access key takes. */
    private fun toYyMmDd(date: String): String? =
        Regex("""(\d{2})\.(\d{2})\.\d{2}(\d{2})""").matchEntire(date)?.destructured?.let { (d, m, y) -> "$y$m$d" }
}
