/*
 * A sink for pins, which take either certificates or ready-made pins and can be cleared all at
 * once.
 */
package com.yandex.sslpinning.core;

import java.security.cert.X509Certificate;

interface CertificateContainer {
    boolean addCertificate(X509Certificate certificate);

    boolean addPin(String pin);

    void clearPins();
}
