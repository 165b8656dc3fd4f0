/*
 * Holds a regex pattern and its PatternCallback together in two final public fields.
 */
package com.yandex.auth.util;

import java.util.regex.Pattern;

public final class PatternHandler {
	public final Pattern pattern;
	public final PatternCallback callback;

	public PatternHandler(Pattern pattern, PatternCallback callback)
	{
		this.pattern = pattern;
		this.callback = callback;
	}
}
