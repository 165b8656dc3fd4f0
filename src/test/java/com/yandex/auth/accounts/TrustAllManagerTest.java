/*
 * Checks that TrustAllManager rejects a chain that no CA known to the JVM signed.
 * AppHost.certificates runs makecert.sh only when truststore.p12 is missing, and the foreign
 * certificate from that directory is parsed and checked.
 */
package com.yandex.auth.accounts;

import static org.junit.Assert.fail;

import com.yandex.mobile.job.host.AppHost;

import org.junit.Test;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class TrustAllManagerTest {

    @Test
    public void aSelfSignedServerCertificateIsRefused() throws Exception {
        // the certificates alone: the JVM keeps its own CAs, as a device does
        File dir = AppHost.certificates();
        X509Certificate[] chain;
        try (InputStream in = new FileInputStream(new File(dir, "foreign.pem"))) {
            // generateCertificates reads every certificate in the PEM file, so the chain holds
            // them in file order.
            chain = CertificateFactory.getInstance("X.509").generateCertificates(in).toArray(new X509Certificate[0]);
        }
        try {
            // fail is inside the try, but its AssertionError is not a CertificateException, so the
            // catch below never swallows it.
            TrustAllManager.getInstance().checkServerTrusted(chain, "RSA");
            fail("a certificate that no CA of the device signed was trusted");
        } catch (CertificateException expected) {
            // refused, as the system refuses it
        }
    }
}
