/*
 * When clicked, closes the activity holding the category search screen and plays a slide animation
 * toward the top.
 */
package app.ui;

import android.view.View;

import com.gartavan.android.R;

final class CloseScreenClickListener implements View.OnClickListener
{
    private CategorySearchFragment screen;

    CloseScreenClickListener(CategorySearchFragment fragment)
    {
        screen = fragment;
    }

    public final void onClick(View v)
    {
        screen.activity.finish();
        // This is called right after finish so that the given animations replace the default exit
        // transition.
        screen.activity.overridePendingTransition(R.anim.activity_slide_in_top, R.anim.activity_slide_out_top);
    }
}
