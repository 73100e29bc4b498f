/*
 * Reads screen width, height, orientation and density from the default display and resources. It
 * turns them into size buckets, pixel conversions and layout heights. The three width-bucket
 * methods share SMALL_MAX and MEDIUM_MAX, so moving a threshold changes the letter, the image
 * suffix and the chosen image together. getFooterH builds on getWidthHeightScreenDimension and on
 * an image size from ImageUtils, and parses both as "width-height" strings. Each call queries the
 * system again; nothing is cached.
 */
package com.selmevia.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class DisplayUtils {
	/**
	 * Upper width bounds in pixels for the small and medium buckets; any wider screen counts as
	 * large.
	 */
	private final static int SMALL_MAX = 320;
	private final static int MEDIUM_MAX = 480;
	
	public static String getScreenSize(Context context) {
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

		int larghezza = display.getWidth();
		// Widths up to 320 give "s", 321 to 480 give "m", and larger widths give "l". A 480-wide
		// screen is "m" and a 720-wide one is "l".
		return (larghezza <= SMALL_MAX) ? "s" : (larghezza <= MEDIUM_MAX && larghezza > SMALL_MAX) ? "m" : "l";
	}
	
	/**
	 * The three arguments are returned as given, so any int, such as a resource id, works. The
	 * buckets match getScreenSize.
	 */
	public static int chooseImageSize(Context context, int sImage, int mImage, int lImage) {
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

		int size = sImage;
		int larghezza = display.getWidth();
		if (larghezza <= SMALL_MAX) {
			size = sImage;
		}else {
			size = (larghezza <= MEDIUM_MAX && larghezza > SMALL_MAX) ? mImage : lImage;
		}
		return size;
	}
	
	public static String getScreenSizeForImage(Context context) {
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

		int larghezza = display.getWidth();
		// Same buckets as getScreenSize, with the letter turned into an image file suffix such as
		// "_m.jpg".
		return (larghezza <= SMALL_MAX) ? "_s.jpg" : (larghezza <= MEDIUM_MAX && larghezza > SMALL_MAX) ? "_m.jpg" : "_l.jpg";
	}
	
	public static int getWidthScreenDimension(Context context) {
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		return display.getWidth();
	}
	
	public static int getHeightScreenDimension(Context context) {
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		return display.getHeight();
	}
	
	public static String getWidthHeightScreenDimension(Context context) {
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		
		// Joined with "-" so that getFooterH can split it back into width and height.
		return width+"-"+height;
	}

	/**
	 * When all four readings agree, that shared value is returned. Otherwise only the fourth
	 * reading counts, and any value other than portrait or landscape, such as square, becomes
	 * portrait.
	 */
	public static int getFinalOrientation(Context context) {
		int result_1 = _getScreenOrientation_1(context);
		int result_2 = _getScreenOrientation_2(context);
		int result_3 = _getScreenOrientation_3(context);
		int result_4 = _getScreenOrientation_4(context);

		// when the sources disagree, rely on the configuration/display size based value
		int orientation = result_1;
		if (!((result_1 == result_2) && (result_2 == result_3) && (result_3 == result_4))) {
			if (result_4 == Configuration.ORIENTATION_PORTRAIT) {
				orientation = Configuration.ORIENTATION_PORTRAIT;
			} else if (result_4 == Configuration.ORIENTATION_LANDSCAPE) {
				orientation = Configuration.ORIENTATION_LANDSCAPE;
			} else {
				orientation = Configuration.ORIENTATION_PORTRAIT;
			}
		}
		return orientation;
	}

	private static int _getScreenOrientation_1(Context context) {
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		return display.getOrientation();
	}

	private static int _getScreenOrientation_2(Context context) {
		return context.getResources().getConfiguration().orientation;
	}

	@SuppressLint("NewApi")
	private static int _getScreenOrientation_3(Context context) {
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// getRotation exists only from API level 8, hence the version check and the lint
		// suppression; older devices use getOrientation.
		return (Build.VERSION.SDK_INT < 8) ? display.getOrientation() : display.getRotation();
	}

	private static int _getScreenOrientation_4(Context context) {
		int result = context.getResources().getConfiguration().orientation;
		// The display size decides only when the configuration reports no orientation. Equal sides
		// give square, narrower than tall gives portrait, and anything else gives landscape.
		if (result == Configuration.ORIENTATION_UNDEFINED) {
			Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			if (display.getWidth() == display.getHeight()) {
				result = Configuration.ORIENTATION_SQUARE;
			} else {
				if (display.getWidth() < display.getHeight()) {
					result = Configuration.ORIENTATION_PORTRAIT;
				} else {
					result = Configuration.ORIENTATION_LANDSCAPE;
				}
			}
		}
		return result;
	}

	public static float convertDpToPixel(float dp, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// At 160 dpi one dp equals one pixel, so at 240 dpi, 10 dp becomes 10 * 1.5 = 15 px.
		// Dividing by 160f keeps the fraction that integer division would drop.
		float px = dp * (metrics.densityDpi / 160f);
		return px;
	}

	public static float convertPixelsToDp(float px, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// Inverse of convertDpToPixel: 15 px at 240 dpi gives 10 dp.
		float dp = px / (metrics.densityDpi / 160f);
		return dp;
	}

	public static int getBarSize(Context context) {
		int dimension = 0;
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// Density buckets: up to 120 dpi gives 48, 121 to 239 gives 64, 240 to 319 gives 96, and
		// 320 or more gives 100.
		if (metrics.densityDpi<=120){
			dimension = 48;
		}else if(metrics.densityDpi>120 && metrics.densityDpi <240){
			dimension = 64;
		}else if (metrics.densityDpi>=240 && metrics.densityDpi < 320){
			dimension = 96;
		}else{
			dimension = 100;
		}
		return dimension;
	}
	
	public static int getFooterH(Context context){
		String[] arr = getWidthHeightScreenDimension(context).split("-");
		final int w_tot = Integer.parseInt(arr[0]);
		// footer height scaled so that the footer image spans half the screen width
		String[] arr_footer = ImageUtils.getLocalImageDimension(context, context.getResources().getIdentifier("mainluk_foot","drawable", context.getPackageName())).split("-");
		final float w = Integer.parseInt(arr_footer[0]);
		// Dividing the int width by a float keeps the fraction. A 1080-wide screen and a 400x50
		// footer image give prop 1080 / 800 = 1.35 and a height of 67.5, which the cast cuts to
		// 67.
		final float prop = w_tot/(2*w);
		return (int) (Integer.parseInt(arr_footer[1])*prop);
	}

	public static int getScreenDensity(Context context){
		Configuration config = context.getResources().getConfiguration();
		// Returns only the screen size class bits of screenLayout, not a dpi value.
		return config.screenLayout&Configuration.SCREENLAYOUT_SIZE_MASK;
	}

}
