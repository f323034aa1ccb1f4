package com.selritia.ads;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * Measures and places the banner views.
 */
public class WidgetController {

	/**
	 * The view's width as it measures with no constraint.
	 */
	public static int getWidth(View view) {
		int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(unspecified, unspecified);
		return view.getMeasuredWidth();
	}

	/**
	 * Places the view at x, y in its RelativeLayout parent. The parent shares the view's old
	 * LayoutParams, so the view gets new ones.
	 */
	public static void setLayout(View view, int x, int y) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(view.getLayoutParams());
		params.setMargins(x, y, 0, 0);
		view.setLayoutParams(params);
	}
}
