package app.ui;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the photo editor SDK's drawer, which can't be had here: it keeps its position and
 * the listener that its open and close buttons call.
 */
public class DrawerView extends FrameLayout {

	public Listener listener;
	public final State state = new State();

	public DrawerView(Context context) {
		super(context);
	}

	public interface Listener {
		void open();

		void close();
	}

	public static class State {
		public enum Position { Open, Closed }

		public Position position = Position.Closed;
	}
}
