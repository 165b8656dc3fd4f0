/*
 * Captures the app's version name, files directory path and package name from an Android Context
 * at construction and keeps no reference to the Context. It also creates network handlers through
 * TrustUtil, either with the default setup or with given certificates.
 */
package com.yandex.sslpinning.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.yandex.sslpinning.core.tinynet.NetworkHandler;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;

class TrustContext {
    private String versionName;
    private String filesDirPath;
    private String packageName;

    TrustContext(Context context) {
        try {
            // Flag 0 asks for no extra package details; if the package is not found, the version
            // falls back to 0.0.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "0.0";
        }

        filesDirPath = context.getFilesDir().getAbsolutePath();
        packageName = context.getPackageName();
    }

    String getVersionName() {
        return versionName;
    }

    String getFilesDirPath() {
        return filesDirPath;
    }

    String getPackageName() {
        return packageName;
    }

    /**
     * Both factory methods delegate to TrustUtil and pass its checked exceptions on.
     */
    NetworkHandler createDefaultNetworkHandler() throws IOException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        return TrustUtil.createDefaultHandler();
    }

    NetworkHandler createNetworkHandler(List<X509Certificate> certificates) throws IOException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        return TrustUtil.createHandler(certificates);
    }
}
