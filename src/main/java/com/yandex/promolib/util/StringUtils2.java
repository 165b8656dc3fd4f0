/*
 * Provides null-handling string helpers and holds the platform line separator, which is read once
 * when the class loads.
 */
package com.yandex.promolib.util;

public final class StringUtils2 {

	private static final String logTag = StringUtils2.class.getSimpleName();

	public static final String lineSeparator;

	static {
		lineSeparator = System.getProperty("line.separator");
	}

	private StringUtils2() {
	}

	/**
	 * Returns another whenever one is null, even if another is also null.
	 */
	public static final String firstNonNull(String one, String another) {
		return one == null ? another : one;
	}

	public static final boolean isNullOrEmpty(String string) {
		return string == null || string.length() == 0; // string.isEmpty() in Java 6
	}

	public static final String nullToEmpty(String string) {
		return string == null ? "" : string;
	}
}
