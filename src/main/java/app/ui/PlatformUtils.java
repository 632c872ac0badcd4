/*
 * Detects Windows by checking whether the file separator is a backslash, read once when the class
 * loads.
 */
package app.ui;

import java.io.File;

public final class PlatformUtils {
	private static final char SEPARATOR_CHAR;

	static {
		SEPARATOR_CHAR = File.separatorChar;
	}

	static boolean isWindows() {
		boolean flag;
		if (SEPARATOR_CHAR == '\\') {
			flag = true;
		} else {
			flag = false;
		}
		return flag;
	}
}
