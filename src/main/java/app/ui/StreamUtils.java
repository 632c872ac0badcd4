/*
 * Stream helpers that copy an input through a 4096-byte buffer until read returns -1, either into
 * a chunked in-memory buffer or into a file stream, plus close calls that ignore IOException. The
 * copy routines leave the input stream open.
 */
package app.ui;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;

public final class StreamUtils {

	static {
		PrintWriter printwriter = new PrintWriter(new StringBuilderWriter((byte) 0));
		printwriter.println();
		printwriter.close();
	}

	/**
	 * A null stream throws NullPointerException, which is not caught.
	 */
	public static void closeQuietly(FileInputStream input) {
		try {
			input.close();
			return;
		} catch (IOException ignored) {
		}
	}

	public static void closeQuietly(FileOutputStream output) {
		try {
			output.close();
			return;
		} catch (IOException ignored) {
		}
	}

	public static byte[] toByteArray(InputStream input)
			throws IOException {
		ChunkedByteStream output = new ChunkedByteStream();
		byte buffer[] = new byte[4096];
		copyStream(input, output, buffer);
		return output.toByteArray();
	}

	public static int copy(InputStream input, FileOutputStream output)
			throws IOException {
		byte buffer[] = new byte[4096];
		long count = copyStream(input, output, buffer);
		int result;
		// A total beyond int range is reported as -1, even though every byte was copied.
		if (count > Integer.MAX_VALUE) {
			result = -1;
		} else {
			result = (int) count;
		}
		return result;
	}

	private static long copyStream(InputStream input, OutputStream output, byte[] buffer)
			throws IOException {
		long count = 0L;
		do {
			int n = -1;
			if (-1 == (n = input.read(buffer))) {
				return count;
			}
			output.write(buffer, 0, n);
			count += n;
		} while (true);
	}
}
