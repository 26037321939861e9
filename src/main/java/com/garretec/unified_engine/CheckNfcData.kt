/*
 * What was read from a document's chip: its data groups by number (1: MRZ, 2: face...) and its
 * security object (SOD), for the session to check.
 */
package com.garretec.unified_engine

import java.security.MessageDigest
import java.security.Signature
import org.jmrtd.lds.SODFile

class CheckNfcData(val dataGroups: Map<Int, ByteArray>, val sod: ByteArray?) {
    /**
     * Passive authentication: the SOD's signature holds for the document signer's certificate it
     * carries, and it lists the hash of each data group read. No country signing certificates ship
     * with the app, so that certificate's own issuer is not checked.
     */
    fun passiveAuthentication(): Boolean = runCatching {
        val sodFile = SODFile((sod ?: return false).inputStream())
        val digest = MessageDigest.getInstance(sodFile.digestAlgorithm)
        val algorithm = sodFile.digestEncryptionAlgorithm.let {
            if ("with" in it) it else sodFile.signerInfoDigestAlgorithm.replace("-", "") + "with" + it
        }
        val signature = Signature.getInstance(algorithm)
        sodFile.digestEncryptionAlgorithmParams?.let(signature::setParameter)
        signature.initVerify(sodFile.docSigningCertificate)
        signature.update(sodFile.eContent)
        signature.verify(sodFile.encryptedDigest) && dataGroups.all { (number, bytes) ->
            sodFile.dataGroupHashes[number]?.contentEquals(digest.digest(bytes)) == true
        }
    }.getOrDefault(false)
}
