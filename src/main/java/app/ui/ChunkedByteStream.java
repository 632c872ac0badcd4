package app.ui;

import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Keeps written bytes in a list of arrays instead of one growing array, joining them only in
 * toByteArray. Writes lock on the instance.
 */
public final class ChunkedByteStream extends OutputStream {
	private static final byte[] EMPTY_BYTES;

	static {
		EMPTY_BYTES = new byte[0];
	}

	private final ArrayList buffers;
	private       int       count;
	private       byte      currentBuffer[];
	private       int       currentIndex;
	private       int       filledBytes;

	private ChunkedByteStream(byte b) {
		buffers = new ArrayList();
		synchronized (this) {
			needNewBuffer(1024);
			return;
		}
	}

	public ChunkedByteStream() {
		this((byte) 0);
	}

	/**
	 * filledBytes counts bytes in all arrays before the current one. An array already in the list
	 * is reused before a new one is allocated.
	 */
	private void needNewBuffer(int i) {
		if (currentIndex < -1 + buffers.size()) {
			filledBytes = currentBuffer.length + filledBytes;
			currentIndex++;
			currentBuffer = (byte[]) buffers.get(currentIndex);
			return;
		}
		if (currentBuffer == null) {
			filledBytes = 0;
		} else {
			// With one full 1024-byte array and 3000 needed in total, the new array holds
			// max(2048, 3000 - 0) = 3000.
			i = Math.max(currentBuffer.length << 1, i - filledBytes);
			filledBytes = currentBuffer.length + filledBytes;
		}
		currentIndex++;
		currentBuffer = new byte[i];
		buffers.add(currentBuffer);
	}

	public final void write(byte buffer[], int offset, int length) {
		// The last test catches int overflow of offset + length.
		if (offset < 0 || offset > buffer.length || length < 0 || offset + length > buffer.length || offset + length < 0) {
			throw new IndexOutOfBoundsException();
		}
		if (length == 0) {
			return;
		}
		synchronized (this) {
			int i = count + length;
			int l = length;
			int j1 = count - filledBytes;
			do {
				boolean flag;
				if (l > 0) {
					flag = true;
				} else {
					flag = false;
				}
				if (!flag) {
					break;
				}
				int k1 = Math.min(l, currentBuffer.length - j1);
				// (offset + length) - l is the first source byte not yet copied.
				System.arraycopy(buffer, (offset + length) - l, currentBuffer, j1, k1);
				l -= k1;
				if (l > 0) {
					needNewBuffer(i);
					j1 = 0;
				}
			} while (true);
			// count moves only after all bytes are copied.
			count = i;
		}
	}

	public final synchronized void write(int b) {
		int i = count - filledBytes;
		if (i == currentBuffer.length) {
			needNewBuffer(count + 1);
			i = 0;
		}
		currentBuffer[i] = (byte) b;
		count++;
	}

	/**
	 * Does nothing; the stream stays writable.
	 */
	public final void close() {
	}

	/**
	 * An empty stream returns one shared empty array. Otherwise the result is a fresh copy trimmed
	 * to count.
	 */
	public final synchronized byte[] toByteArray() {
		int i = count;
		byte abyte0[];
		if (i == 0) {
			abyte0 = EMPTY_BYTES;
		} else {
			abyte0 = new byte[i];
			int j = 0;
			ArrayList arraylist = buffers;
			int k = arraylist.size();
			for (int l = 0; i > 0 && l < k; l++) {
				int j1 = ((byte[]) arraylist.get(l)).length;
				int k1 = Math.min(j1, i);
				System.arraycopy(arraylist.get(l), 0, abyte0, j, k1);
				j += k1;
				i -= k1;
			}
		}
		return abyte0;
	}

	/**
	 * Decodes with the platform default charset.
	 */
	public final String toString() {
		return new String(toByteArray());
	}
}
