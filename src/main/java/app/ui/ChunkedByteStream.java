/*
 * Growable in-memory byte sink that keeps written data in a list of separate chunks, so growing
 * never copies bytes already stored; toByteArray joins them. count is the total bytes written,
 * currentBuffer the chunk being filled and filledBytes the size of all chunks before it, so count
 * - filledBytes is the write position inside the current chunk. Writes and reads lock on the
 * instance.
 */
package app.ui;

import java.io.OutputStream;
import java.util.ArrayList;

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
			// The first chunk holds 1024 bytes, so currentBuffer is set before any write.
			needNewBuffer(1024);
			return;
		}
	}

	public ChunkedByteStream() {
		this((byte) 0);
	}

	/**
	 * Steps to the next chunk, reusing one already in the list if there is one; otherwise it
	 * allocates one at least double the current chunk's size, or newCount minus the bytes in
	 * earlier chunks if that is larger. Example: with one full 1024-byte chunk and a write that
	 * reaches count 3000, the size is max(2048, 3000 - 0) = 3000.
	 */
	private void needNewBuffer(int newCount) {
		if (currentIndex < -1 + buffers.size()) {
			filledBytes = currentBuffer.length + filledBytes;
			currentIndex++;
			currentBuffer = (byte[]) buffers.get(currentIndex);
			return;
		}
		if (currentBuffer == null) {
			filledBytes = 0;
		} else {
			newCount = Math.max(currentBuffer.length << 1, newCount - filledBytes);
			filledBytes = currentBuffer.length + filledBytes;
		}
		currentIndex++;
		currentBuffer = new byte[newCount];
		buffers.add(currentBuffer);
	}

	public final void write(byte buffer[], int offset, int length) {
		if (offset < 0 || offset > buffer.length || length < 0 || offset + length > buffer.length || offset + length < 0) {
			throw new IndexOutOfBoundsException();
		}
		if (length == 0) {
			return;
		}
		synchronized (this) {
			int newCount = count + length;
			int remaining = length;
			int inBufferPos = count - filledBytes;
			do {
				boolean flag;
				if (remaining > 0) {
					flag = true;
				} else {
					flag = false;
				}
				if (!flag) {
					break;
				}
				// Fills what fits in the current chunk; a new chunk is added only while bytes
				// remain, so an exact fill leaves the chunk full for the next write to detect.
				int part = Math.min(remaining, currentBuffer.length - inBufferPos);
				// (offset + length) - remaining is the first source byte not yet copied.
				System.arraycopy(buffer, (offset + length) - remaining, currentBuffer, inBufferPos, part);
				remaining -= part;
				if (remaining > 0) {
					needNewBuffer(newCount);
					inBufferPos = 0;
				}
			} while (true);
			count = newCount;
		}
	}

	public final synchronized void write(int b) {
		int inBufferPos = count - filledBytes;
		if (inBufferPos == currentBuffer.length) {
			needNewBuffer(count + 1);
			inBufferPos = 0;
		}
		currentBuffer[inBufferPos] = (byte) b;
		count++;
	}

	public final void close() {
	}

	public final synchronized byte[] toByteArray() {
		int remaining = count;
		byte result[];
		if (remaining == 0) {
			result = EMPTY_BYTES;
		} else {
			result = new byte[remaining];
			int pos = 0;
			ArrayList arraylist = buffers;
			int bufferCount = arraylist.size();
			// Copying stops after count bytes, so the unused tail of the last chunk is left out.
			for (int index = 0; remaining > 0 && index < bufferCount; index++) {
				int part = Math.min(((byte[]) arraylist.get(index)).length, remaining);
				System.arraycopy(arraylist.get(index), 0, result, pos, part);
				pos += part;
				remaining -= part;
			}
		}
		return result;
	}

	public final String toString() {
		// Decodes with the platform default charset.
		return new String(toByteArray());
	}
}
