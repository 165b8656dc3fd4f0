/*
 * Carries the rejected chain so a handler can inspect it.
 */
package com.yandex.sslpinning.core;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

/**
 * Thrown by the pinning trust manager for a chain that was not trusted; TLS stacks pass it on as
 * the cause of their handshake exception.
 */
public class CertificatePinningException extends CertificateException {
    private final X509Certificate[] certificateChain;

    CertificatePinningException(X509Certificate[] chain) {
        // The chain must hold at least one certificate; the first one supplies the subject named
        // in the message.
        super("Certificate chain is not trusted: " + chain[0].getSubjectX500Principal());
        // Cloning on the way in and out keeps callers from reordering the stored array; the
        // certificates themselves are shared.
        this.certificateChain = chain.clone();
    }

    public X509Certificate[] getCertificateChain() {
        return certificateChain.clone();
    }
}
