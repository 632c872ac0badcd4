/*
 * Click listener base that forwards a click to onDebouncedClick only when more than 1000 ms of
 * uptime have passed since the previous click on the same listener instance.
 */
package app.ui;

import android.os.SystemClock;
import android.view.View;

/**
 * 点击之间阻止时间-设置时间间隔,抽象类,使用时需自己写onDebouncedClick()
 */
public abstract class DebouncedClickListener implements View.OnClickListener {

	private long lastClickTime = 0;

	@Override
	public final void onClick(View v) {
		long now = SystemClock.uptimeMillis();
		long elapsedTime = now - lastClickTime;
		// The time is stored even for swallowed clicks, so taps 800 ms apart at 0, 800 and 1600 ms
		// fire only the first; each later one measures from the tap just before it.
		lastClickTime = now;
		// 默认两次点击间隔1000ms
		if (elapsedTime <= 1000) {
			return;
		} else {
			onDebouncedClick();
		}
	}

	public abstract void onDebouncedClick();

}
