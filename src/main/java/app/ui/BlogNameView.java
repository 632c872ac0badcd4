/*
 * Inflates a layout into this RelativeLayout and exposes a single setter that writes the blog name
 * into the inflated TextView.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartavan.android.R;

public final class BlogNameView extends RelativeLayout {
	private TextView blogName;

	public BlogNameView(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is true, so the inflated views become children of this view, and the
		// findViewById call below can reach them.
		inflater.inflate(R.layout.button_content_source, this, true);
		blogName = (TextView) findViewById(R.id.contentSource_blogName);
	}
	public final void setBlogName(String blogName) {
		this.blogName.setText(blogName);
	}
}
