package com.itextpdf.licensing.base.util;

import com.itextpdf.commons.utils.Base64;
import com.itextpdf.licensing.base.exceptions.LicenseKeyException;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * Takes care of the certificates that are used within LicenseKey library.
 */
public final class CertificateWorker {

    private final PublicKey publicKey;

    private CertificateWorker(PublicKey key) {
        super();
        this.publicKey = key;
    }

    /**
     * Creates instance of a certificate worker using the provided resource.
     * @param certificateResource the path to the certificate
     * @return the certificate worker
     */
    public static CertificateWorker createCertificateWorker(String certificateResource) {
        return createCertificateWorker(ResourceUtil.getResourceStream(certificateResource));
    }

    /**
     * Creates instance of a certificate worker using the provided certificate.
     * @param certificateInputStream the certificate stream
     * @return the certificate worker
     */
    public static CertificateWorker createCertificateWorker(InputStream certificateInputStream) {
        PublicKey key;
        InputStream certificateInputStreamImpl = certificateInputStream;

        try {
            // Any failure in parsing, including a stream that is not a certificate, becomes
            // "Invalid public key."
            CertificateFactory cf = CertificateFactory.getInstance("X.509");

            if (certificateInputStreamImpl != null) {
                X509Certificate cert = (X509Certificate) cf.generateCertificate(certificateInputStreamImpl);
                key = cert.getPublicKey();
            } else {
                throw new LicenseKeyException("Certificate not found.");
            }
        } catch (LicenseKeyException e) {
            // Rethrown as is, so the "Certificate not found." message is not rewrapped by the
            // generic handler below.
            throw e;
        } catch (Exception e) {
            throw new LicenseKeyException("Invalid public key.", e);
        } finally {
            // This method always closes the stream, even one the caller passed in, so callers must
            // not reuse it.
            if (certificateInputStreamImpl != null) {
                try {
                    certificateInputStreamImpl.close();
                } catch (final IOException e) {
                    // A close failure replaces any exception from the try block and keeps only its
                    // message.
                    throw new LicenseKeyException(e.getMessage());
                }
            }
        }

        if (key == null) {
            throw new LicenseKeyException("Certificate not found.");
        }

        return new CertificateWorker(key);
    }

    /**
     * Verifies the license key data using the certificate that was used to initialize the worker.
     * @param data the data to verify
     * @param signature the base64 encoded signature to be used for verification
     * @return the result of the verification
     * @throws GeneralSecurityException security specific exception
     */
    public boolean verify(final String data, final String signature) throws GeneralSecurityException {
        // The signature algorithm must match the one used to sign the license data, or every check
        // returns false.
        Signature sig = Signature.getInstance("SHA1WithRSA");
        sig.initVerify(publicKey);
        // Data is hashed as UTF-8 bytes, so the signer must encode the text the same way.
        sig.update(UTF8.getBytes(data));
        return sig.verify(Base64.decode(signature));
    }
}
