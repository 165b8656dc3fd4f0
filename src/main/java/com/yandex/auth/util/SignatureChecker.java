package com.yandex.auth.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.support.annotation.NonNull;
import android.util.Base64;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * Checks the signature of the current application.
 */
public final class SignatureChecker {
	private final static String logTag = CommonUtils.getClassTag(CommonUtils.class);

	/**
	 * Checks whether signature is used for release builds. In case of exception, this method is conservative and
	 * returns <code>true</code>.
	 * @param context A context to retrieve SignatureInfo with.
	 * @return <code>true</code> in case current app signature is release, <code>false</code>
	 * otherwise.
	 */

	public static boolean isReleaseSignature(@NonNull final Context context) {
		// Compares the SHA-256 digest of the first signing certificate with a fixed expected
		// digest.
		boolean isReleaseSignature = false;
		try {
			String myPackageName = context.getPackageName();
			PackageInfo myPackageInfo = context.getPackageManager()
					.getPackageInfo(myPackageName, PackageManager.GET_SIGNATURES);
			// Only the first signature is checked, so any other certificates are ignored.
			Signature mySignature = myPackageInfo.signatures[0];

			MessageDigest digest = MessageDigest.getInstance("SHA256");
			digest.update(mySignature.toByteArray());
			byte[] mySignatureBytes = digest.digest();
			byte[] pattern = Base64.decode("rKQF3tiyXLLoxtppQl0rQwfQh8Enb8Bq1ZQnMczFHbo=", 0);
			if (Arrays.equals(pattern,mySignatureBytes)) {
				Log.i(logTag, "signature: release");
				isReleaseSignature = true;
			} else {
				Log.i(logTag, "signature: not release");
			}

		} catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
			Log.e(logTag, "checkReleaseSignature", e);
			isReleaseSignature = true;
		}
		return isReleaseSignature;
	}
}
