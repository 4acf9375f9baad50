// Stand-in for FancyCoverFlow: a Gallery of covers (without the 3D effect).
package at.technikum.mti.fancycoverflow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

public class FancyCoverFlow extends Gallery {
	public static class LayoutParams extends Gallery.LayoutParams {
		public LayoutParams(int width, int height) {
			super(width, height);
		}
	}

	public FancyCoverFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
