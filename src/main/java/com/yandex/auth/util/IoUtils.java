package com.yandex.auth.util;

import android.util.Log;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Stream helpers for reading text and closing without throwing.
 */
public class IoUtils {
	private static final String logTag = CommonUtils.getClassTag(IoUtils.class);

	/**
	 * Closes the specified stream.
	 *
	 * @param stream The stream to close.
	 */
	public static void closeQuietly(Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				// Close failures are only logged, so they never hide an earlier exception.
				Log.w(logTag, "Error closing io stream", e);
			}
		}
	}

	/**
	 * Reads the contents of a InputStream into a String
	 * The given input stream will be closed
	 *
	 * @param stream The InputStream to read
	 * @return The contents of the InputStream as a String
	 * @throws IOException
	 */
	public static String readStreamToString(InputStream stream) throws IOException {
		try {
			StringBuilder result = new StringBuilder();
			// Decoding is fixed to UTF-8 whatever the platform default.
			InputStreamReader ir = new InputStreamReader(stream, "UTF-8");

			char[] buffer = new char[1024];
			int length;
			while ((length = ir.read(buffer)) != -1) {
				result.append(buffer, 0, length);
			}

			return result.toString();
		} finally {
			// The stream is closed even when reading throws, so callers must not reuse it.
			closeQuietly(stream);
		}
	}
}
