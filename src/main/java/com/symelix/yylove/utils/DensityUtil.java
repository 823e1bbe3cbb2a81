package com.symelix.yylove.utils;

import android.content.res.Resources;

/**
 * 适配dp
 *
 */
public class DensityUtil {
	/**
	 *
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 *
	 */

	public static int dp2px(float val) {

		final float scale = Resources.getSystem().getDisplayMetrics().density;

		// Adding 0.5 rounds to nearest. 3dp at density 1.5 gives 4.5 + 0.5, which is 5px.
		return (int) (val*scale+0.5f);
	}
}
