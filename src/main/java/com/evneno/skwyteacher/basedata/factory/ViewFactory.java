/*
 * Builds Fresco SimpleDraweeView image views in code, ready to add to a layout. The two overloads
 * do the same steps except for the placeholder drawable. Each creates the view, sets its
 * placeholder and centre-crop scaling, and starts loading the image from the address HttpUtil
 * builds from the given path.
 */
package com.evneno.skwyteacher.basedata.factory;

import android.content.Context;
import android.net.Uri;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.net.HttpUtil;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

public class ViewFactory {

	/**
	 * 获取一个SimpleDraweeView对象
	 * 
	 * @param context
	 * @param path
	 * @return
	 */
	public static SimpleDraweeView getSimpleDraweeView(Context context,
			String path) {
		SimpleDraweeView simpleDraweeView = new SimpleDraweeView(context);
		GenericDraweeHierarchy hierarchy = simpleDraweeView.getHierarchy();
		// Shown until the remote image has loaded.
		hierarchy.setPlaceholderImage(R.drawable.bigpic_loading_banner);
		// Fills the view's bounds and crops overflow, keeping the aspect ratio.
		hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
		// The path goes through HttpUtil.getImageUrl with a null second argument, and the
		// resulting string is parsed into a Uri; setImageURI then starts the load while the method
		// returns the view.
		Uri uri = Uri.parse(HttpUtil.getImageUrl(path, null));
		simpleDraweeView.setImageURI(uri);
		return simpleDraweeView;
	}
	
	/**
	 * 获取一个SimpleDraweeView对象
	 * 
	 * @param context
	 * @param path
	 * @param placeholderImage
	 * @return
	 */
	public static SimpleDraweeView getSimpleDraweeView(Context context,String path,int placeholderImage){
		// Same as the two-argument version, but the caller passes the placeholder as a drawable
		// resource id.
		SimpleDraweeView simpleDraweeView = new SimpleDraweeView(context);
		GenericDraweeHierarchy hierarchy = simpleDraweeView.getHierarchy();
		hierarchy.setPlaceholderImage(placeholderImage);
		hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
		Uri uri = Uri.parse(HttpUtil.getImageUrl(path, null));
		simpleDraweeView.setImageURI(uri);
		return simpleDraweeView;
	}
}
