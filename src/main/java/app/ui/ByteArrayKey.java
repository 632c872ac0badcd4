/*
 * Value key whose instances are equal only when their version numbers match and their byte arrays
 * hold the same contents; the hash combines both.
 */
package app.ui;

import java.util.Arrays;

final class ByteArrayKey
{
  byte[] data;
  int version;

  public final boolean equals(Object object)
  {
    boolean bool = false;
    if (object == this)
    {
      bool = true;
      return bool;
    }
    if (!(object instanceof ByteArrayKey))
      return bool;
    ByteArrayKey other = (ByteArrayKey)object;
    bool = false;
    if (this.version == other.version)
      bool = Arrays.equals(this.data, other.data);
    return bool;
  }

  public final int hashCode()
  {
    // With version 0 and null data the hash is 31 * 527 + 0 = 16337.
    return 31 * (this.version + 527) + Arrays.hashCode(this.data);
  }
}
