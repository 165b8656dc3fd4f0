/*
 * Static helpers that read X.509 certificates, probe whether the platform provides a default
 * KeyStore, TLS and SHA-256, and build an Apache HttpClient whose https scheme uses a supplied
 * SSLContext. Certificate reading wraps checked failures in RuntimeException. createHttpClient
 * instead rethrows them unchanged through sneakyThrow. XSSLSocketFactory is the adapter that lets
 * Apache's scheme registry create sockets from the SSLContext while keeping strict hostname
 * checks.
 */
package com.yandex.sslpinning.core;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

public class PinningUtil {

    private PinningUtil() {
    }

    /**
     * closes inputStream in case of success or failure
     */
    public static X509Certificate readCertificate(InputStream inputStream) {
        // Any parsing or reading failure, including a stream that holds no certificate, is
        // rethrown wrapped in RuntimeException; the outer finally closes the caller's stream even
        // if closing the buffered wrapper already did.
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            BufferedInputStream bin = new BufferedInputStream(inputStream);
            try {
                return (X509Certificate) certificateFactory.generateCertificate(bin);
            } finally {
                bin.close();
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                // A failed close is only printed, so it cannot replace the returned certificate or
                // the exception already in flight.
                e.printStackTrace();
            }
        }
    }

    public static X509Certificate parseCertificate(String pem) {
        try {
            // The PEM text becomes bytes in the platform default charset; failures arrive already
            // wrapped by readCertificate and are wrapped once more here.
            return PinningUtil.readCertificate(new ByteArrayInputStream(pem.getBytes()));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * @return null if ssl is supported, otherwise the exception object
     */
    public static Exception checkSslSupport() {
        // Each step fails if the platform lacks it: the default KeyStore type, a TLS context, a
        // SHA-256 digest, and TLS set up with default keys and trust; the first failure is
        // returned instead of thrown.
        try {
            KeyStore usedKeyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            usedKeyStore.load(null, null);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            MessageDigest.getInstance("SHA-256");
            sslContext.init(null, null, null);
        } catch (NoSuchAlgorithmException | KeyStoreException | KeyManagementException | CertificateException | IOException e) {
            return e;
        }
        return null;
    }

    /**
     * creates a HttpClient that uses the given SSLContext for https and a plain socket factory for http
     */
    public static HttpClient createHttpClient(SSLContext sslContext, HttpParams params) {
        try {
            SSLSocketFactory sslFactory = new XSSLSocketFactory(sslContext);
            PlainSocketFactory plainFactory = PlainSocketFactory.getSocketFactory();
            // Null params are replaced with empty defaults so the connection manager and the
            // client share one params object.
            if (params == null) {
                params = new BasicHttpParams();
            }

            SchemeRegistry registry = new SchemeRegistry();
            // Plain http goes on port 80 and https on 443 through the SSLContext-backed factory;
            // ThreadSafeClientConnManager lets the returned client serve several threads.
            registry.register(new Scheme("http", plainFactory, 80));
            registry.register(new Scheme("https", sslFactory, 443));

            ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);

            return new DefaultHttpClient(ccm, params);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Casting to the inferred T lets checked exceptions escape without a throws clause; the
     * RuntimeException return type only lets callers write throw sneakyThrow(t) so the compiler
     * sees the method end.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

    private static class XSSLSocketFactory extends SSLSocketFactory {

        private final SSLContext sslContext;

        public XSSLSocketFactory(SSLContext sslContext) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException,
                UnrecoverableKeyException {
            // The null KeyStore satisfies the Apache constructor; the sockets themselves come from
            // sslContext in the overrides below.
            super((KeyStore) null);
            this.sslContext = sslContext;
            // Strict verification requires the host to match a certificate name, with a wildcard
            // covering only one label: *.a.com matches x.a.com but not y.x.a.com.
            setHostnameVerifier(STRICT_HOSTNAME_VERIFIER);
        }

        @Override
        public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
            Socket sslSocket = sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
            // layered sockets (e.g. tunnelled through a proxy) skip connectSocket, so the host is checked here
            getHostnameVerifier().verify(host, (SSLSocket) sslSocket);
            return sslSocket;
        }

        @Override
        public Socket createSocket() throws IOException {
            // Returns an unconnected socket from the SSLContext for the base class to connect.
            return sslContext.getSocketFactory().createSocket();
        }
    }

}
