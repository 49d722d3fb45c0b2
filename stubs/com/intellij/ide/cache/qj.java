package com.intellij.ide.cache;

/**
 * Stand-in for the obfuscator's runtime key helper that app.reflect.ReflectionLinker imports.
 * It has only the two members that class calls and reproduces no key: a(long) hands back 0.
 */
public class qj {

	public static qj a(long part1, long part2, Object context) {
		return new qj();
	}

	public long a(long seed) {
		return 0L;
	}
}
