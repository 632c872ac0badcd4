package app.ui;

final class ZeroNumber extends Number implements Comparable {
	@Override
	public final int compareTo(Object o1) {
		ZeroNumber f1 = (ZeroNumber) o1;
		return Double.compare(doubleValue(), f1.doubleValue());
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
	public final boolean equals(Object o1) {
		if (o1 instanceof ZeroNumber) {
			ZeroNumber f1 = (ZeroNumber) o1;
			if (Double.compare(doubleValue(), f1.doubleValue()) == 0) {
				return true;
			}
		}
		return false;
	}
}
