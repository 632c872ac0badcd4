/*
 * Checks how DrawableTintManager tints drawables under the AppCompat CompactMenu theme. Drawables
 * in one group get a SRC_IN color filter of the normal color, another group gets the activated
 * color, and check controls come back wrapped. The list divider gets alpha 41, and a drawable in
 * no group gets no filter. Both the static getDrawable and an instance built on the context are
 * exercised.
 */
package com.gartavan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;
import android.view.ContextThemeWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ui.DrawableTintManager;

@RunWith(RobolectricTestRunner.class)
public class TintManagerTest {

	@Test
	public void eachListTintsItsDrawablesFromTheTheme() {
		// The theme wrapper supplies the attributes that the tint colors are read from.
		Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
				R.style.Theme_AppCompat_CompactMenu);

		Drawable normal = DrawableTintManager.getDrawable(context, R.drawable.abc_ic_clear_mtrl_alpha);
		assertEquals(new PorterDuffColorFilter(0xFF757575, PorterDuff.Mode.SRC_IN), normal.getColorFilter());

		Drawable activated = DrawableTintManager.getDrawable(context, R.drawable.abc_textfield_activated_mtrl_alpha);
		assertEquals(new PorterDuffColorFilter(0xFF00897B, PorterDuff.Mode.SRC_IN), activated.getColorFilter());

		Drawable control = DrawableTintManager.getDrawable(context, R.drawable.abc_btn_check_material);
		assertTrue(control instanceof DrawableWrapper);

		// The divider goes through an instance built on the context rather than the static call.
		Drawable divider = new DrawableTintManager(context).getDrawable(R.drawable.abc_list_divider_mtrl_alpha);
		assertEquals(41, divider.getAlpha());

		Drawable plain = DrawableTintManager.getDrawable(context, R.drawable.default_image);
		assertNull(plain.getColorFilter());
	}
}
