package app.ui;

import android.database.ContentObserver;
import android.os.Handler;

import com.aviary.android.feather.sdk.panels.BordersPanel;

public final class BordersPanelObserver extends ContentObserver {
  private BordersPanel panel;

  public BordersPanelObserver(BordersPanel panel, Handler handler) {
    super(handler);
    this.panel = panel;
  }

  /**
   * Changes are forwarded only while the loader is non-null and started. Otherwise they are
   * dropped.
   */
  @Override
  public final void onChange(boolean selfChange) {
    boolean started = false;
    super.onChange(selfChange);
    BaseTool basePanel = this.panel;
    // only forward the change while the panel is created and active
    if(basePanel.loaded && basePanel.started) {
      if(null != this.panel.loader) {
        if(this.panel.loader.isStarted()) {
          started = true;
        }

        if(started) {
          this.panel.loader.onContentChanged();
        }
      }
    }
  }
}
