/*
 * TextView that widens the gap after each non-ASCII character: it inserts a non-breaking space
 * after such characters and scales that space horizontally by letterSpacing / 10. The caller's
 * text is kept separately, so getText returns it unpadded while the display holds the padded
 * spannable.
 */
package app.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.gartavan.android.R;

/**
 * Custom TextView class that supports letter spacing attribute
 */
public class LetterSpacingTextView extends TextView {
	/**
	 * Default used when the attribute is absent; with 3 the inserted space is drawn at 0.3 of its
	 * normal width.
	 */
	private float letterSpacing = 3;
	/**
	 * Holds the unpadded text; every change to it or to letterSpacing has to go through
	 * applySpacing.
	 */
	private CharSequence rawText = "";

	public LetterSpacingTextView(Context context) {
		super(context);
	}

	public LetterSpacingTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// apply custom attribute
		TypedArray styledAttrs = context.getTheme().obtainStyledAttributes(
				attrs, R.styleable.LetterSpacingTextView, 0, 0);
		try {
			letterSpacing = styledAttrs.getFloat(R.styleable.LetterSpacingTextView_letterSpacing, 3);
		} finally {
			styledAttrs.recycle();
		}
		// Field initializers run after TextView's constructor, resetting rawText to the empty
		// string, so the text set from the layout is read back from TextView here.
		rawText = super.getText();
		applySpacing();
		invalidate();
	}

	@Override
	public float getLetterSpacing() {
		return letterSpacing;
	}

	/**
	 * Changes letter spacing in a text view
	 *
	 * @param spacing
	 *            letter spacing, a value of 0 is normal spacing.
	 */
	@Override
	public void setLetterSpacing(float spacing) {
		letterSpacing = spacing;
		applySpacing();
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		// Storing the caller's text before applySpacing lets getText return it without the
		// inserted spaces.
		rawText = text;
		applySpacing();
		invalidate();
	}

	@Override
	public CharSequence getText() {
		return rawText;
	}

	private void applySpacing() {
		// Zero skips all padding and shows the text as given.
		if (letterSpacing == 0) {
			super.setText(rawText, BufferType.SPANNABLE);
		} else {
			// insert non-breaking spaces in string
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < rawText.length(); i++) {
				builder.append(rawText.charAt(i));
				// ASCII characters get no extra space, and neither does the final character, so
				// nothing trails the text.
				if ((rawText.charAt(i) <= 0x7F) == false
						&& (i + 1 < rawText.length())) {
					builder.append("\u00A0");
				}
			}

			// convert char letters into right spanned letters
			SpannableString finalText = new SpannableString(builder.toString());
			if (builder.toString().length() > 1) {
				for (int i = 1; i < builder.toString().length(); i++) {
					// For "中文" the padded string is "中", space, "文"; at i = 1 the space after "中"
					// is scaled to letterSpacing / 10.
					if ((builder.charAt(i - 1) <= 0x7F) == false) {
						finalText.setSpan(new ScaleXSpan(
								letterSpacing / 10), i, i + 1,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						// The extra step skips the character after the scaled space; without it,
						// the space itself (non-ASCII) would cause the next real character to be
						// scaled.
						i++;
					}
				}
			}

			super.setText(finalText, BufferType.SPANNABLE);
		}
	}
}
