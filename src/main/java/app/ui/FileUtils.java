/*
 * Holds size constants in powers of 1024 and a test for whether a path is a symbolic link. The
 * test resolves only the parent directory to its canonical form, then compares the file's
 * canonical and absolute paths; if they differ, the last name component is taken as a link.
 */
package app.ui;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.Charset;

public final class FileUtils {
	private static BigInteger ONE_ZB;
	private static BigInteger ONE_GB;
	private static BigInteger ONE_KB;
	private static BigInteger ONE_MB;
	private static BigInteger ONE_PB;
	private static BigInteger ONE_TB;

	static {
		ONE_KB = BigInteger.valueOf(1024L);
		ONE_MB = ONE_KB.multiply(ONE_KB);
		ONE_GB = ONE_KB.multiply(ONE_MB);
		ONE_TB = ONE_KB.multiply(ONE_GB);
		ONE_PB = ONE_KB.multiply(ONE_TB);
		ONE_KB.multiply(ONE_PB);
		ONE_ZB = BigInteger.valueOf(1024L).multiply(BigInteger.valueOf(1152921504606846976L));
		ONE_KB.multiply(ONE_ZB);
		Charset.forName("UTF-8");
	}

	public static boolean isSymlink(File file)
			throws IOException {
		boolean flag;
		if (file == null) {
			throw new NullPointerException("File must not be null");
		}
		// With a backslash separator the result is false without touching the file system.
		if (PlatformUtils.isWindows()) {
			flag = false;
		} else if (file.getParent() == null) {
			flag = !file.getCanonicalFile().equals(file.getAbsoluteFile());
		} else {
			File canonicalParent = file.getParentFile().getCanonicalFile();
			file = new File(canonicalParent, file.getName());
			flag = !file.getCanonicalFile().equals(file.getAbsoluteFile());
		}
		return flag;
	}
}
