/*
 * Shows text in upper case without changing the stored text, using the locale read from the
 * context's configuration at construction.
 */
package app.ui;

import android.content.Context;
import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import java.util.Locale;

public final class AllCapsTransformation implements TransformationMethod
{

    private Locale locale;


    public AllCapsTransformation( final Context context )
    {
        super();
        locale = context.getResources().getConfiguration().locale;
    }


    @Override
    public final CharSequence getTransformation( final CharSequence source, final View view )
    {
        // A null source stays null. The stored locale applies language-specific case rules, such
        // as the Turkish dotted i.
        return source != null ? source.toString().toUpperCase( locale ) : null;
    }


    @Override
    public final void onFocusChanged( final View view, final CharSequence sourceText, final boolean focused, final int direction, final Rect previouslyFocusedRect )
    { }

}
