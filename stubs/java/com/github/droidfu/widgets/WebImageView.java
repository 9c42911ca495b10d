// Stand-in for droid-fu's WebImageView, which no registry served here has: only the calls the app
// makes. An image view for the image at imageUrl; this stand-in loads nothing itself, and reset()
// drops the image it shows.
package com.github.droidfu.widgets;

import android.content.Context;
import android.widget.ImageView;

public class WebImageView extends ImageView {
	public WebImageView(Context context, String imageUrl, boolean autoLoad) {
		super(context);
	}

	public void reset() {
		setImageDrawable(null);
	}
}
