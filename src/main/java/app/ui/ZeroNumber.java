/*
 * A Number whose every value is zero, with equality, ordering and hashing that agree across all
 * instances.
 */
package app.ui;

final class ZeroNumber extends Number implements Comparable {
	@Override
	public final int compareTo(Object object) {
		// The cast is unchecked, so comparing with anything other than a ZeroNumber throws
		// ClassCastException; any two instances compare as 0.
		ZeroNumber other = (ZeroNumber) object;
		return Double.compare(doubleValue(), other.doubleValue());
	}

	@Override
	public final double doubleValue() {
		return 0;
	}

	@Override
	public final float floatValue() {
		return (float) doubleValue();
	}

	@Override
	public final int hashCode() {
		// The hash of the Long 0 is 0, so every instance hashes to 0, which is consistent with
		// equals.
		return new Long(longValue()).hashCode();
	}

	@Override
	public final int intValue() {
		return (int) longValue();
	}

	@Override
	public final long longValue() {
		return 0l;
	}

	@Override
	public final String toString() {
		// Double.toString of zero gives "0.0", not "0".
		return Double.toString(doubleValue());
	}

	@Override
	public final byte byteValue() {
		return (byte) longValue();
	}

	@Override
	public final short shortValue() {
		return (short) longValue();
	}

	@Override
	public final boolean equals(Object object) {
		// Any two ZeroNumber instances are equal; null and objects of other types return false.
		if (object instanceof ZeroNumber) {
			ZeroNumber other = (ZeroNumber) object;
			if (Double.compare(doubleValue(), other.doubleValue()) == 0) {
				return true;
			}
		}
		return false;
	}
}
