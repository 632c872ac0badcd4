package app.ui;

import android.view.View;

/**
 * Receives the window insets of a view (ViewPoster.setOnApplyWindowInsetsListener).
 */
public interface WindowInsetsListener extends View.OnApplyWindowInsetsListener {
}
