/*
 * Supplies app drawables tinted with colors from the current theme. The static getDrawable builds
 * a manager only when the id appears in one of the tint tables, and otherwise loads the drawable
 * plainly through DrawableLoader. An instance's getDrawable chooses one of three paths: wrap the
 * drawable in a TintedDrawableWrapper with a lazily built ColorStateList, reload it through the
 * CachedResources wrapper, or apply a single color filter in place via applyTint. Each instance
 * resolves theme colors through one reused TypedValue, and all instances share color filters
 * through a static LRU cache keyed by color and mode.
 */
package app.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.LruCache;
import android.util.TypedValue;

import com.gartavan.android.R;

public final class DrawableTintManager {
  /**
   * Blend mode applyTint uses unless the id is in the multiply table; SRC_IN keeps the drawable's
   * shape and replaces its color with the tint.
   */
  static final  PorterDuff.Mode defaultTintMode;
  private final Context context;
  private final TypedValue typedValue;
  /**
   * Calls back into this manager's applyTint for each non-null drawable it loads, and serves the
   * color lookups in resolveThemeColor.
   */
  private final CachedResources resourceWrapper;
  /**
   * The three ColorStateList fields start null, are built on first use by their getters, and are
   * then kept for the life of this instance.
   */
  private ColorStateList controlColorList;
  private ColorStateList switchTrackColorList;
  private ColorStateList switchThumbColorList;

  private static final int[]	normalTintIds;
  private static final int[]	activatedTintIds;
  private static final int[]	multiplyTintIds;
  private static final int[]	resourceOnlyIds;
  private static final int[]	controlTintIds;
  /**
   * Shared by every instance, so a filter built for one color and mode is reused across managers.
   */
  private static final ColorFilterCache colorFilterCache = new ColorFilterCache();

  /**
   * Checks the id against the multiply, normal, activated, control and resource-only tables in
   * that order with linear scans; once one matches, the later tables are skipped.
   */
  public static Drawable getDrawable(Context context, int id) {
    boolean shouldTint = false;
    if(!shouldTint) {
      int[] ids = multiplyTintIds;
      int count = ids.length;

      for(int index = 0; index < count; ++index) {
        int candidate = ids[index];
        if(candidate == id) {
          shouldTint = true;
          break;
        }
      }
    }

    if(!shouldTint) {
      int[] ids = normalTintIds;
      int count = ids.length;

	    for(int index = 0; index < count; ++index) {
		    int candidate = ids[index];
		    if(candidate == id) {
			    shouldTint = true;
			    break;
		    }
	    }
    }

    if(!shouldTint) {
      int[] ids = activatedTintIds;
      int count = ids.length;

		  for(int index = 0; index < count; ++index) {
			  int candidate = ids[index];
			  if(candidate == id) {
				  shouldTint = true;
				  break;
			  }
		  }
    }

	  if(!shouldTint) {
		  int[] ids = controlTintIds;
		  int count = ids.length;

		  for(int index = 0; index < count; ++index) {
			  int candidate = ids[index];
			  if(candidate == id) {
				  shouldTint = true;
				  break;
			  }
		  }
	  }

      if(!shouldTint) {
        int[] ids = resourceOnlyIds;
        int count = ids.length;

        for(int index = 0; index < count; ++index) {
          int candidate = ids[index];
          if(candidate == id) {
            shouldTint = true;
            break;
          }
        }
      }

	  // Each tinted call creates a fresh manager, so its ColorStateLists are rebuilt every time;
	  // only the static filter cache carries over between calls.
	  return shouldTint?(new DrawableTintManager(context)).getDrawable(id): DrawableLoader.getDrawable(context, id);
  }

  public DrawableTintManager(Context context) {
    this.context = context;
    this.resourceWrapper = new CachedResources(context.getResources(), this);
    this.typedValue = new TypedValue();
  }

  /**
   * A null load is returned unchanged. Otherwise the id picks the path: control ids and the two
   * switch drawables get a TintedDrawableWrapper, resource-only ids are reloaded through the
   * wrapper, and any other id goes to applyTint, which leaves the drawable untouched when no table
   * lists it.
   */
  public final Drawable getDrawable(int id) {
    Drawable drawable = DrawableLoader.getDrawable(this.context, id);
    if(null != drawable) {
      boolean found = false;
      int[] ids = controlTintIds;
      int count = ids.length;

      for(int index = 0; index < count; ++index) {
        int candidate = ids[index];
        if(candidate == id) {
          found = true;
          break;
        }
      }

	    if(found) {
		    return new TintedDrawableWrapper(drawable, this.getControlColorList());
	    } else if(id == R.drawable.abc_switch_track_mtrl_alpha) {
		    return new TintedDrawableWrapper(drawable, this.getSwitchTrackColorList());
	    } else if(id == R.drawable.abc_switch_thumb_material) {
		    // Only the thumb passes an explicit MULTIPLY mode; the other two wrappers are built
		    // without a mode argument.
		    return new TintedDrawableWrapper(drawable, this.getSwitchThumbColorList(), PorterDuff.Mode.MULTIPLY);
	    } else {
		    boolean resourceFound = false;
		    int[] resourceIds = resourceOnlyIds;
		    int resourceCount = resourceIds.length;

		    for(int resourceIndex = 0; resourceIndex < resourceCount; ++resourceIndex) {
			    int resourceCandidate = resourceIds[resourceIndex];
			    if(resourceCandidate == id) {
				    resourceFound = true;
				    break;
			    }
		    }

		    // The drawable loaded above is dropped, and the id is loaded again through
		    // CachedResources, whose getDrawable runs applyTint on the result.
		    if(resourceFound) {
			    return this.resourceWrapper.getDrawable(id);
		    } else {
			    this.applyTint(id, drawable);
			    return drawable;
		    }
	    }
    } else {
      return drawable;
    }
  }

  /**
   * Takes the first match among the normal, activated and multiply tables and then the list
   * divider. Normal uses colorControlNormal, activated uses colorControlActivated, multiply uses
   * colorBackground with MULTIPLY, and the divider uses colorForeground. An id in none of these
   * leaves the drawable as it is.
   */
  final void applyTint(int id, Drawable drawable) {
	  boolean found = false;
	  PorterDuff.Mode tintMode = null;
	  int attr = 0;
	  int alpha = -1;
	  int[] ids = normalTintIds;
	  int count = ids.length;

	  int index;
	  int candidate;

	  for(index = 0; index < count; ++index) {
		  candidate = ids[index];
		  if(candidate == id) {
			  found = true;
			  break;
		  }
	  }

	  if(found) {
		  attr = R.attr.colorControlNormal;
	  } else {
		  count = activatedTintIds.length;

		  for(index = 0; index < count; ++index) {
			  candidate = activatedTintIds[index];
			  if(candidate == id) {
				  found = true;
				  break;
			  }
		  }

		  if(found) {
			  attr = R.attr.colorControlActivated;
		  } else {
			  count = multiplyTintIds.length;

			  for(index = 0; index < count; ++index) {
				  candidate = multiplyTintIds[index];
				  if(candidate == id) {
					  found = true;
					  break;
				  }
			  }

			  if(found) {
				  attr = android.R.attr.colorBackground;
				  tintMode = PorterDuff.Mode.MULTIPLY;
			  } else if(id == R.drawable.abc_list_divider_mtrl_alpha) {
				  found = true;
				  attr = android.R.attr.colorForeground;
				  // Math.round(40.8F) gives 41 out of 255, about 16 percent opacity.
				  alpha = Math.round(40.8F);
			  }
		  }
	  }

	  if(found) {
		  if(tintMode == null) {
			  tintMode = defaultTintMode;
		  }

		  int color = this.resolveThemeColor(attr);
		  // Combines the color with the mode's hash code, which stays fixed for an enum constant
		  // while the process runs. For example, color 0xFF000000 is -16777216, so the first part
		  // is 31 * (31 - 16777216) = -520092735 before the hash is added. Overflow simply wraps.
		  int cacheKey = (31 * (31 + color) + tintMode.hashCode());
		  PorterDuffColorFilter cf = colorFilterCache.get(Integer.valueOf(cacheKey));
		  if(null == cf) {
			  cf = new PorterDuffColorFilter(color, tintMode);
			  cacheKey = (31 * (31 + color) + tintMode.hashCode());
			  colorFilterCache.put(Integer.valueOf(cacheKey), cf);
		  }

		  drawable.setColorFilter(cf);
		  // -1 means no alpha was requested; only the divider sets one.
		  if(alpha != -1) {
			  drawable.setAlpha(alpha);
		  }
	  }

  }

	/**
	 * A ColorStateList picks the first entry whose state set matches. The disabled entry therefore
	 * comes first, and the empty set, which matches any state, must come last as the fallback. A
	 * disabled but focused control gets the dimmed normal color.
	 */
	private ColorStateList getControlColorList() {
		if(this.controlColorList == null) {
			int defaultEnabled = this.resolveThemeColor(R.attr.colorControlNormal);
			int activated = this.resolveThemeColor(R.attr.colorControlActivated);
			int[][] states = new int[7][];
			int[] colors = new int[7];
			states[0] = new int[]{-android.R.attr.state_enabled};
			colors[0] = this.getDisabledThemeColor(R.attr.colorControlNormal);
			states[1] = new int[]{android.R.attr.state_focused};
			colors[1] = activated;
			states[2] = new int[]{android.R.attr.state_activated};
			colors[2] = activated;
			states[3] = new int[]{android.R.attr.state_pressed};
			colors[3] = activated;
			states[4] = new int[]{android.R.attr.state_checked};
			colors[4] = activated;
			states[5] = new int[]{android.R.attr.state_selected};
			colors[5] = activated;
			states[6] = new int[0];
			colors[6] = defaultEnabled;
			this.controlColorList = new ColorStateList(states, colors);
		}

		return this.controlColorList;
	}

	private ColorStateList getSwitchTrackColorList() {
		if(this.switchTrackColorList == null) {
			int[][] states = new int[3][];
			int[] colors = new int[3];
			states[0] = new int[]{-android.R.attr.state_enabled};
			int disabledColor = this.resolveThemeColor(android.R.attr.colorForeground);
			// Scales the alpha and keeps the RGB bits under the 0xFFFFFF mask. For an opaque
			// foreground, alpha 255 becomes Math.round(0.1F * 255) = 26 when disabled and
			// Math.round(0.3F * 255) = 77 in the other states.
			colors[0] = Math.round(0.1F * (float) Color.alpha(disabledColor)) << 24 | disabledColor & 16777215;
			states[1] = new int[]{android.R.attr.state_checked};
			int checkedColor = this.resolveThemeColor(R.attr.colorControlActivated);
			colors[1] = Math.round(0.3F * (float)Color.alpha(checkedColor)) << 24 | checkedColor & 16777215;
			states[2] = new int[0];
			int defaultColor = this.resolveThemeColor(android.R.attr.colorForeground);
			colors[2] = Math.round(0.3F * (float)Color.alpha(defaultColor)) << 24 | defaultColor & 16777215;
			this.switchTrackColorList = new ColorStateList(states, colors);
		}

		return this.switchTrackColorList;
	}

	private ColorStateList getSwitchThumbColorList() {
		if(this.switchThumbColorList == null) {
			int[][] states = new int[3][];
			int[] colors = new int[3];
			states[0] = new int[]{-android.R.attr.state_enabled};
			colors[0] = this.getDisabledThemeColor(R.attr.colorSwitchThumbNormal);
			states[1] = new int[]{android.R.attr.state_checked};
			colors[1] = this.resolveThemeColor(R.attr.colorControlActivated);
			states[2] = new int[0];
			colors[2] = this.resolveThemeColor(R.attr.colorSwitchThumbNormal);
			this.switchThumbColorList = new ColorStateList(states, colors);
		}

		return this.switchThumbColorList;
	}

	/**
	 * A literal int color is returned directly. A string-typed value has its resource id loaded as
	 * a color through the wrapper. An unresolved attribute or any other type gives 0, which is
	 * fully transparent.
	 */
	private int resolveThemeColor(int attr) {
		if(this.context.getTheme().resolveAttribute(attr, this.typedValue, true)) {
			if(this.typedValue.type >= TypedValue.TYPE_FIRST_INT && this.typedValue.type <= TypedValue.TYPE_LAST_INT) {
				return this.typedValue.data;
			}

			if(this.typedValue.type == TypedValue.TYPE_STRING) {
				return this.resourceWrapper.getColor(this.typedValue.resourceId);
			}
		}

		return 0;
	}

	private int getDisabledThemeColor(int attr) {
		// The float must be read before resolveThemeColor runs, because both use the same
		// TypedValue and the next lookup overwrites it.
		this.context.getTheme().resolveAttribute(android.R.attr.disabledAlpha, this.typedValue, true);
		float disabledAlpha = this.typedValue.getFloat();
		int baseColor = this.resolveThemeColor(attr);
		// With disabledAlpha 0.5 and an opaque base color, the alpha becomes Math.round(0.5F *
		// 255) = 128 and the RGB bits stay the same.
		return Math.round(disabledAlpha * (float)Color.alpha(baseColor)) << 24 | baseColor & 16777215;
	}

	static {
		defaultTintMode = PorterDuff.Mode.SRC_IN;
		normalTintIds = new int[]{R.drawable.abc_ic_ab_back_mtrl_am_alpha, R.drawable.abc_ic_go_search_api_mtrl_alpha, R.drawable.abc_ic_search_api_mtrl_alpha, R.drawable.abc_ic_commit_search_api_mtrl_alpha, R.drawable.abc_ic_clear_mtrl_alpha, R.drawable.abc_ic_menu_share_mtrl_alpha, R.drawable.abc_ic_menu_copy_mtrl_am_alpha, R.drawable.abc_ic_menu_cut_mtrl_alpha, R.drawable.abc_ic_menu_selectall_mtrl_alpha, R.drawable.abc_ic_menu_paste_mtrl_am_alpha, R.drawable.abc_ic_menu_moreoverflow_mtrl_alpha, R.drawable.abc_ic_voice_search_api_mtrl_alpha, R.drawable.abc_textfield_search_default_mtrl_alpha, R.drawable.abc_textfield_default_mtrl_alpha};
		activatedTintIds = new int[]{R.drawable.abc_textfield_activated_mtrl_alpha, R.drawable.abc_textfield_search_activated_mtrl_alpha, R.drawable.abc_cab_background_top_mtrl_alpha};
		multiplyTintIds = new int[]{R.drawable.abc_popup_background_mtrl_mult, R.drawable.abc_cab_background_internal_bg, R.drawable.abc_menu_hardkey_panel_mtrl_mult};
		controlTintIds = new int[]{R.drawable.abc_edit_text_material, R.drawable.abc_tab_indicator_material, R.drawable.abc_textfield_search_material, R.drawable.abc_spinner_mtrl_am_alpha, R.drawable.abc_btn_check_material, R.drawable.abc_btn_radio_material};
		resourceOnlyIds = new int[]{R.drawable.abc_cab_background_top_material};
	}

  static final class ColorFilterCache extends LruCache<Integer, PorterDuffColorFilter> {
    public ColorFilterCache() {
      // LruCache's default sizeOf counts 1 per entry, so at most six filters are kept.
      super(6);
    }
  }
}
