/*
 * Holds one shared instance of each of nine handler types. The static initializer creates them
 * once, when the class is first used, so callers read these public fields instead of constructing
 * handlers.
 */
package app.ui;

@ErrorLogged
public final class HandlerRegistry {
  public static final FirstHandler handler1;
  public static final SecondHandler handler2;
  public static final ThirdHandler handler3;
  public static final FourthHandler handler4;
  public static final FifthHandler handler5;
  public static final SixthHandler handler6;
  public static final SeventhHandler handler7;
  public static final EighthHandler handler8;
  public static final NinthHandler handler9;

  static {
    new EmptyHandler();
    handler1 = new FirstHandler();
    handler2 = new SecondHandler();
    handler3 = new ThirdHandler();
    handler4 = new FourthHandler();
    handler5 = new FifthHandler();
    handler6 = new SixthHandler();
    handler7 = new SeventhHandler();
    handler8 = new EighthHandler();
    handler9 = new NinthHandler();
  }
}
