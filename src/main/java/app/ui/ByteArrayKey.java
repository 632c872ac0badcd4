package app.ui;

import java.util.Arrays;

final class ByteArrayKey
{
  byte[] data;
  int version;

  /**
   * Keys match only when versions are equal and arrays hold the same bytes; null data matches only
   * null data.
   */
  public final boolean equals(Object paramObject)
  {
    boolean bool = false;
    if (paramObject == this)
    {
      bool = true;
      return bool;
    }
    if (!(paramObject instanceof ByteArrayKey))
      return bool;
    ByteArrayKey localByteArrayKey = (ByteArrayKey)paramObject;
    int i = this.version;
    int j = localByteArrayKey.version;
    bool = false;
    if (i == j)
      bool = Arrays.equals(this.data, localByteArrayKey.data);
    return bool;
  }

  public final int hashCode()
  {
    // Uses the same fields as equals, so equal keys hash alike; version 0 with null data gives
    // 16337.
    return 31 * (this.version + 527) + Arrays.hashCode(this.data);
  }
}
