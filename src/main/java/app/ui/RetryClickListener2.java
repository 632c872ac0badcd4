/*
 * Retries loading the category search screen by calling its onResume again directly, which reruns
 * whatever that method starts.
 */
package app.ui;

import android.view.View;

final class RetryClickListener2 implements View.OnClickListener
{
    private CategorySearchFragment screen;
    
    RetryClickListener2(CategorySearchFragment fragment)
    {
        screen = fragment;
    }

    public final void onClick(View v)
    {
        screen.onResume();
    }
}
