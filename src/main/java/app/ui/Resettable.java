/*
 * A single-method contract; HotFragment implements reset by reconfiguring the shared navigation
 * bar.
 */
package app.ui;

public abstract interface Resettable
{
	public abstract void reset();
}
