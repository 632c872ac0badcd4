/*
 * Input filter that rejects a whole insertion if it contains any space character, and otherwise
 * leaves it unchanged.
 */
package app.ui;

import android.text.InputFilter;
import android.text.Spanned;

final class SpaceRejectFilter implements InputFilter {
  private LoginBaseFragment fragment;

  SpaceRejectFilter(LoginBaseFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
    // Only the inserted range is checked; one space anywhere drops all of it, so pasting "ab c"
    // adds nothing. Character.isSpaceChar matches Unicode space separators, not tabs or newlines.
    for (int i = start; i < end; i++) {
      if (Character.isSpaceChar(source.charAt(i))) {
        return ""; // space filtered
      }
    }
    // Returning null keeps the inserted text as is.
    return null;

  }

}
