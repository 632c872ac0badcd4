/*
 * Writer that collects text in a StringBuilder and returns it from toString. close and flush do
 * nothing, so writing after close still works, and write skips null strings and arrays.
 */
package app.ui;

import java.io.Serializable;
import java.io.Writer;

public final class StringBuilderWriter extends Writer
		implements Serializable {
	private final StringBuilder builder;

	public StringBuilderWriter() {
		builder = new StringBuilder();
	}

	public StringBuilderWriter(byte b) {
		// The byte argument only selects a starting capacity of 4 characters.
		builder = new StringBuilder(4);
	}

	public final Writer append(char c) {
		builder.append(c);
		return this;
	}

	public final Writer append(CharSequence charsequence) {
		builder.append(charsequence);
		return this;
	}

	public final Writer append(CharSequence charsequence, int start, int end) {
		builder.append(charsequence, start, end);
		return this;
	}

	public final void close() {
	}

	public final void flush() {
	}

	public final void write(String s) {
		if (s != null) {
			builder.append(s);
		}
	}

	public final void write(char c[], int offset, int length) {
		if (c != null) {
			builder.append(c, offset, length);
		}
	}

	public final String toString() {
		return builder.toString();
	}
}
