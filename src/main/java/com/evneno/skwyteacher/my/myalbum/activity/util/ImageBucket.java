/*
 * Plain holder that groups image items under a bucket name with a count.
 */
package com.evneno.skwyteacher.my.myalbum.activity.util;

import java.util.List;

public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
