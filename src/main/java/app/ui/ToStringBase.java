/*
 * Base class whose toString hands the object to BackStackRecord.Op.protoToString.
 */
package app.ui;

public abstract class ToStringBase
{
  protected volatile int hashCache = -1;

  public String toString()
  {
    return BackStackRecord.Op.protoToString(this);
  }
}
