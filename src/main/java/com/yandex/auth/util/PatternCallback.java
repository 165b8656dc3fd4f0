/*
 * Receives a matched string; PatternHandler pairs one with a Pattern.
 */
package com.yandex.auth.util;

public interface PatternCallback {
	void onMatch(String match);
}
