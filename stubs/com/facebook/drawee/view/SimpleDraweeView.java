// Stand-in for Fresco's SimpleDraweeView: an ImageView that loads file/http URIs through Universal Image Loader and res:///<id> from resources.
package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SimpleDraweeView extends ImageView {
	private final GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchy(this);

	public SimpleDraweeView(Context context) {
		super(context);
	}

	public SimpleDraweeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GenericDraweeHierarchy getHierarchy() {
		return hierarchy;
	}

	/** Shows the placeholder, then the image; null leaves the placeholder. Needs ImageLoader.init() for file/http, as Fresco needs its initialize(). */
	@Override
	public void setImageURI(Uri uri) {
		ImageLoader loader = ImageLoader.getInstance();
		if (loader.isInited())
			loader.cancelDisplayTask(this);
		setImageDrawable(hierarchy.getPlaceholderImage());
		if (uri == null)
			return;
		if ("res".equals(uri.getScheme()))
			setImageResource(Integer.parseInt(uri.getLastPathSegment()));
		else
			loader.displayImage(uri.toString(), this);
	}
}
