package com.selmevia.utils.functionUser;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import it.nps.demo.R;

/**
 * Status bar notification utility.
 */
public class StatusBarService {
	private static final String TAG = StatusBarService.class.getSimpleName();
	
	private PendingIntent pendingIntent = null;
	private Intent intent = null;
	private Integer icon = null;
	private String title = null;
	private String text = null;
	private Integer number;
	/**
	 * Single eager instance. It remembers the last shown values so later calls can pass null to
	 * reuse them.
	 */
	private static StatusBarService instance = new StatusBarService();
	
	 public static StatusBarService getInstance() {
		    return instance;
		  }
	
	private StatusBarService() {}

	/**
	 * Shows a status bar notification.
	 * 
	 * @param context the context.
	 * @param intent the intent to start; it maybe null if I want to keep the previous intent.
	 */
	public void showNotification(Context context, Intent intent) {
		showNotification(context, null, null, null, null, intent);
	}
	
	/**
	 * Shows a status bar notification.
	 * 
	 * @param context the context.
	 * @param icon the icon resource id; it may be null in order to use the previous icon.
	 * @param title the title; it may be null in order to use the previous title.
	 * @param text the text; it may be null in order to use the previous text.
	 * @param number the number (in case of icon overlay) ; it may be null in order to use the previous number.
	 */
	public void showNotification(Context context, Integer icon, String title, String text, Integer number) {
		showNotification(context, icon, title, text, number, null);
	}
			
	/**
	 * Shows a status bar notification.
	 * 
	 * @param context the context.
	 * @param icon the icon resource id; may be null in order to use the previous icon.
	 * @param title the title; may be null in order to use the previous title.
	 * @param text the text; may be null in order to use the previous text.
	 * @param number the number (in case of icon overlay)
	 * @param intent the intent to start; may be null in order to keep the previous intent.
	 */
	public void showNotification(Context context, Integer icon, String title, String text, Integer number, Intent intent) {
		// Each null falls back to the previous value, then to a default. The notification is
		// reposted only if a value differs from the last one or a new intent is given. Example:
		// after showing text "x" with number 3, a call passing null, null, "x", 3 posts nothing.
		Log.d(TAG, "showNotification: " + icon + ", " + title + ", " + text + ", " + number + ", " + intent);
		boolean somethingChanged = false;

		NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

		PendingIntent pendingIntent;
		if (intent == null) {
			intent = this.intent;
			pendingIntent = this.pendingIntent;
		} else {
			// setFlags replaces any flags the caller set with CLEAR_TOP alone.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// CANCEL_CURRENT cancels the earlier PendingIntent with request code 0 before creating
			// this one.
			pendingIntent = PendingIntent.getActivity(context, 0,intent, PendingIntent.FLAG_CANCEL_CURRENT);
			somethingChanged = true; //Se è stato fornito un intent la notifica va sempre aggiornata
		}
		
		if (icon == null) {
			if (this.icon == null) {
				icon = R.drawable.icona; //icona di default dell'app
			} else {
				icon = this.icon;
			}
		}
		// On the first call the stored icon is null, so the first notification is always posted.
		if (!icon.equals(this.icon)){ //se vecchia icona e nuova sono diverse
			somethingChanged = true;
		}
		
		if (title == null) {
			if (this.title == null) {
				title = context.getString(R.string.app_name);//titolo di default (nome app)
			} else {
				title = this.title;
			}
		}
		if (!title.equals(this.title)){
			somethingChanged = true;
		}
		
		if (text == null) {
			if (this.text == null) {
				text = context.getString(R.string.app_description);//testo di default (descrizione app)
			} else {
				text = this.text;
			}
		}
		if (!text.equals(this.text)){
			somethingChanged = true;
		}
		
		if (number == null) {
			if (this.number == null) {
				number = 0; //senza numero
			} else {
				number = this.number;
			}
		}
		if (!number.equals(this.number)){
			somethingChanged = true;
		}

		if (somethingChanged) {
			Notification notification = new Notification(icon, title, System.currentTimeMillis());
			notification.setLatestEventInfo(context, title, text, pendingIntent);
			notification.defaults = 0;  //per evitare vibrazione e suono di default
			// The user cannot clear it from the shade; only hideNotification removes it.
			notification.flags = Notification.FLAG_NO_CLEAR;
			notification.number = number;
			// A fixed id makes each post replace the previous notification instead of adding one.
			notificationManager.notify(R.id.notification, notification);
		}
		
		// Stored even when nothing was posted, so the next comparison uses these values.
		this.pendingIntent = pendingIntent;
		this.intent = intent;
		this.icon = icon;
		this.title = title;
		this.text = text;
		this.number = number;
	}
	
	/**
     * Hides the status bar notification.
     * 
     * @param context the context.
     */
	public void hideNotification(Context context) {
		// The remembered values are kept. A later show with unchanged values and no intent posts
		// nothing, so the notification stays hidden.
		Log.d(TAG, "hideNotification");
		((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(R.id.notification);
	}
	
}
