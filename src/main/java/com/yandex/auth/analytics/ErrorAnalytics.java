/*
 * Collects diagnostics for content-provider, account-data and identifier failures and reports each
 * one as an internal error through AuthAnalytics.logInternalError. For content-provider queries,
 * buildUriDiagnostics records both URIs plus signing-certificate details of the current app and of
 * the app owning the extended URI's provider. These certificate details are suffixed " Resolver"
 * and " Provider" so the two sets can share one map. The other reports carry only exception text,
 * URIs and package names.
 */
package com.yandex.auth.analytics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.util.Base64;

import com.yandex.auth.config.ClientConfig;
import com.yandex.auth.sync.AccountTypePackageResolver;
import com.yandex.auth.sync.AmDetector;
import com.yandex.auth.util.AppContext;
import com.yandex.auth.util.CommonUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;

public class ErrorAnalytics {
    private static final String TAG = CommonUtils.getClassTag(ErrorAnalytics.class);
    /**
     * Public keys are cut to this many Base64 characters before being reported.
     */
    private static int MAX_PUBLIC_KEY_LENGTH = 16;

    /**
     * Returns an empty map when the package is not found, has no signatures or its certificate
     * cannot be parsed. With several signatures each pass writes the same five keys, so the map
     * ends up holding the last signature's values.
     */
    private static Map<String, String> getPackageCertificateInfo(PackageManager packageManager, String packageName) {
        Map hashMap = new HashMap();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 64);
            boolean isDebuggable = CommonUtils.isDebuggable(packageInfo.applicationInfo);
            Signature[] signatures = packageInfo.signatures;
            if (signatures != null) {
                CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
                for (int i = 0; i < signatures.length; i++) {
                    InputStream byteArrayInputStream = new ByteArrayInputStream(signatures[i].toByteArray());
                    X509Certificate x509Certificate = (X509Certificate) certificateFactory.generateCertificate(byteArrayInputStream);
                    // With a 300-character encoding only the first 16 characters are kept; shorter
                    // encodings are reported whole.
                    String publicKey = Base64.encodeToString(x509Certificate.getPublicKey().getEncoded(), 0);
                    if (publicKey.length() > MAX_PUBLIC_KEY_LENGTH) {
                        publicKey = publicKey.substring(0, MAX_PUBLIC_KEY_LENGTH);
                    }
                    hashMap.put("Debuggable", String.valueOf(isDebuggable));
                    hashMap.put("Serial number", x509Certificate.getSerialNumber().toString());
                    hashMap.put("Issuer", x509Certificate.getIssuerDN().toString());
                    hashMap.put("Public key", publicKey);
                    hashMap.put("Package", packageName);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (CertificateException e) {
        }
        return hashMap;
    }

    /**
     * Copies every entry with the suffix appended to its key, so "Issuer" becomes "Issuer
     * Resolver"; an equal key already in target is overwritten.
     */
    private static void mergeWithSuffix(Map<String, String> target, Map<String, String> source, String suffix) {
        for (Map.Entry entry : source.entrySet()) {
            target.put(((String) entry.getKey()) + suffix, (String) entry.getValue());
        }
    }

    /**
     * Both URIs must be non-null because toString is called on them. When no provider matches the
     * extended URI's authority, only the resolver's certificate entries appear.
     */
    private static HashMap<String, String> buildUriDiagnostics(Uri extendedUri, Uri basicUri) {
        Context context = AppContext.getContext();
        PackageManager packageManager = context.getPackageManager();
        // The current app's own package is recorded as the resolver side.
        Map resolverCert = getPackageCertificateInfo(packageManager, context.getPackageName());
        ProviderInfo providerInfo = AmDetector.findProviderByAuthority(packageManager, extendedUri.getAuthority());
        Map providerCert = providerInfo != null ? getPackageCertificateInfo(packageManager, providerInfo.applicationInfo.packageName) : new HashMap();
        HashMap<String, String> hashMap = new HashMap();
        hashMap.put("Extended uri", extendedUri.toString());
        hashMap.put("Basic uri", basicUri.toString());
        mergeWithSuffix(hashMap, resolverCert, " Resolver");
        mergeWithSuffix(hashMap, providerCert, " Provider");
        return hashMap;
    }

    public static void reportQuerySecurityException(Uri extendedUri, Uri basicUri, SecurityException securityException) {
        HashMap diagnostics = buildUriDiagnostics(extendedUri, basicUri);
        diagnostics.put("Exception", securityException.toString());
        send("Security exception in query content provider", diagnostics);
    }

    public static void reportNullCursor(Uri extendedUri, Uri basicUri) {
        send("Null cursor in query in content resolver", buildUriDiagnostics(extendedUri, basicUri));
    }

    /**
     * "Calling package" is the package of the given context, not anything taken from the uri.
     */
    public static void reportNoMatchInQuery(Uri uri, Context context) {
        HashMap hashMap = new HashMap();
        hashMap.put("Uri", uri.toString());
        hashMap.put("Calling package", context.getPackageName());
        send("No match in query in content provider", hashMap);
    }

    public static void reportNullUid(String packageName) {
        // The package name goes into the event name itself, so each package gives a distinct
        // event, with no parameters.
        send("Null UID: " + packageName, null);
    }

    /**
     * clientConfig and e must both be non-null.
     */
    public static void reportNoIdentifiers(ClientConfig clientConfig, Exception e) {
        HashMap hashMap = new HashMap();
        hashMap.put("Package", clientConfig.getPackageName());
        hashMap.put("Exception", e.toString());
        send("No identifiers", hashMap);
    }

    public static void reportSystemAccountSecurityException(SecurityException securityException) {
        Context context = AppContext.getContext();
        HashMap hashMap = new HashMap();
        hashMap.put("Exception", securityException.toString());
        hashMap.put("Package", context.getPackageName());
        // The master package is whatever AccountTypePackageResolver finds for the current context.
        hashMap.put("Master package", new AccountTypePackageResolver(context).findPackage());
        send("Security exception in query to system account user data", hashMap);
    }

    public static void reportUnexpectedException(Exception e) {
        HashMap hashMap = new HashMap();
        hashMap.put("Exception", e.toString());
        send("Unexpected exception", hashMap);
    }

    /**
     * Every report is named "Internal error: " followed by the message once logInternalError
     * formats it.
     */
    private static void send(String message, HashMap<String, String> hashMap) {
        if (hashMap != null) {
            new StringBuilder().append(message).append(hashMap != null ? hashMap.toString() : null);
        }
        AuthAnalytics.logInternalError(message, hashMap);
    }
}
