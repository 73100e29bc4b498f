package com.selmevia.utils.functionUser;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.selmevia.utils.functionHttp.HttpUtils;

import it.nps.demo.R;

import java.io.File;

/**
 * Blocking network download. Run it off the main thread and report through the optional handler.
 */
public class DownloaderTask implements Runnable {
	private static final String TAG = DownloaderTask.class.getSimpleName();
	
	private Context context;
	private String url;
	private File folder;
	private String fileName;
	private Handler handler;

	/**
	 * Downloader task constructor.
	 * 
	 * @param context the context used to read error messages.
	 * @param url the URL of the file.
	 * @param folder the folder where to save the file.
	 * @param fileName the file name to use to save the file.
	 * @param handler an optional handler to send download statuses (complete or error).
	 */
	public DownloaderTask(Context context, String url, File folder, String fileName, Handler handler) {
		this.context = context;
		this.url = url;
		this.folder = folder;
		this.fileName = fileName;
		this.handler = handler;
	}

	@Override
	public void run() {
		String errMsg;
		Message msg;

		// The mkdirs result is ignored. If the folder cannot be made, opening the file fails and
		// is reported as a general error.
		if (!folder.exists()) {
			folder.mkdirs();
		}
		File file = new File(folder, fileName);

		try {
			HttpUtils.download(url, file);
			if (handler != null) {
				msg = Message.obtain(handler, R.id.message_download_complete);
				handler.sendMessage(msg);
			}
			// Returning here skips the delete below, so a completed file is kept.
			return;
		} catch (IllegalArgumentException iae) {
			Log.e(TAG, "run", iae);
			if (handler != null) {
				errMsg = context.getString(R.string.downloader_task_bad_url_txt);
				msg = Message.obtain(handler, R.id.message_encountered_error, 0, 0, errMsg);
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
			Log.e(TAG, "run", e);
			if (handler != null) {
				errMsg = context.getString(R.string.downloader_task_general_error_txt);
				msg = Message.obtain(handler, R.id.message_encountered_error, 0, 0, errMsg);
				handler.sendMessage(msg);
			}
		}
		// Any failure removes a partial or empty file.
		file.delete();
	}
}
