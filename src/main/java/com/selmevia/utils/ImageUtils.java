package com.selmevia.utils;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Bitmap and image file helpers.
 */
public class ImageUtils {
	private final static String TAG = "ImageUtils";
	// Returned by saveImageIntoGallery when the copy fails.
	private final static String ERROR = "ERR";

	public static boolean existsImage(String path) {
		return !TextUtils.isEmpty(path) && new File(path).exists();
	}

	/** EXIF orientation as degrees: 0, 90, 180 or 270. */
	public static int getRotationFromImage(String path) {
		try {
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			Log.w(TAG, "no EXIF for " + path, e);
			return 0;
		}
	}

	/** Decodes the image at the given width, aspect kept; inSampleSize limits the memory used. */
	public static Bitmap horizontalResizeImage(String path, int width) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		while (options.outWidth / (sampleSize * 2) >= width) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		int height = Math.round(bitmap.getHeight() * (float) width / bitmap.getWidth());
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	public static Bitmap rotate(Bitmap bitmap, int degrees) {
		if (degrees == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/** Writes the bitmap as JPEG; IO errors are only logged. */
	public static void saveToFile(Bitmap bitmap, String path, int quality) {
		try (OutputStream out = new FileOutputStream(path)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		} catch (IOException e) {
			Log.e(TAG, "cannot write " + path, e);
		}
	}

	public static void removeImage(String path) {
		if (existsImage(path)) {
			new File(path).delete();
		}
	}

	/** Copies the image into the public Pictures folder; returns the new path, or "ERR". */
	public static String saveImageIntoGallery(Context context, String src, long time) {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		File dest = new File(dir, time + ".jpg");
		dir.mkdirs();
		try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
		} catch (IOException e) {
			Log.e(TAG, "cannot copy " + src + " to " + dest, e);
			return ERROR;
		}
		return dest.getAbsolutePath();
	}

	/**
	 * Registers the JPEG in the MediaStore; does nothing for "ERR". Where the provider refuses a
	 * _data path (scoped storage), the media scanner adds the file instead.
	 */
	public static void saveMediaEntry(Context context, String path, long time) {
		if (ERROR.equals(path)) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, path);
		values.put(MediaStore.Images.Media.DATE_TAKEN, time);
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		try {
			context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		} catch (IllegalArgumentException | SecurityException e) {
			MediaScannerConnection.scanFile(context, new String[] {path}, new String[] {"image/jpeg"}, null);
		}
	}

	/** "width-height" of a drawable resource, in pixels. */
	public static String getLocalImageDimension(Context context, int drawableId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(), drawableId, options);
		return options.outWidth + "-" + options.outHeight;
	}
}
