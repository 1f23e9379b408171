/*
 * Checks that the iText licence helpers fail with LicenseKeyException: no certificate worker for
 * the named resource, and a null signature reported as a corrupted file.
 */
package com.itextpdf.licensing.base.util

import com.itextpdf.licensing.base.exceptions.LicenseKeyException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class CertificateWorkerTest {
    @Test
    fun noCertificateMeansNoLicenceCheckPasses() {
        val missing = assertThrows(LicenseKeyException::class.java) {
            CertificateWorker.createCertificateWorker("itext.licensing.crt")
        }
        assertEquals("Certificate not found.", missing.message)
        val unsigned = assertThrows(LicenseKeyException::class.java) { SigningUtil.checkSignature(null, null) }
        assertEquals("License file was corrupted.", unsigned.message)
    }
}
