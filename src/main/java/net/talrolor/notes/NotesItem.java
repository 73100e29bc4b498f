/*
 * Binds one Notes bean to a recyclable list-row view for the notes list. getView either inflates
 * notes_list_item and keeps its child views in a ViewHolder set as the view tag, or takes that
 * holder back from a recycled view. It then fills each field from the note, hiding any field whose
 * value is empty or does not parse. The delete icon shows only when the note's email equals the
 * email stored under the profilomaillukluk preference. The avatar comes either from a bundled
 * drawable table or from a remote load through AQuery, and getViewType reports the single row type
 * so an adapter recycles these rows together.
 */
package net.talrolor.notes;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.selmevia.utils.customViews.Avatar;

import it.nps.demo.R;
import it.tsc.json.bean.Notes;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class NotesItem implements NotesRow {
	private final LayoutInflater inflater;
	/**
	 * Reassigned on every getView call and read only there, for the delete-icon check.
	 */
	private SharedPreferences sharedPreferences;

	/**
	 * Passed to AQuery's image() as its memory-cache and file-cache switches for remote avatars.
	 */
	private static final boolean AQUERY_MEMCACHE = true;
	private static final boolean AQUERY_FILECACHE = true;

	private final Notes notesItem;

	/**
	 * The note is not checked here; getView dereferences it on every call, so it must be non-null.
	 */
	public NotesItem(LayoutInflater inflater, Notes notesItem) {
		this.notesItem = notesItem;
		this.inflater = inflater;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(View convertView) {
		View myView = null;
		ViewHolder vh = null;
		// A row is inflated only when the list has no view to recycle; the holder goes into the
		// tag so the other branch can fetch it.
		if (convertView == null) {
			myView = (ViewGroup) inflater.inflate(R.layout.notes_list_item, null);

			vh = new ViewHolder(
				(ImageView) myView.findViewById(R.id.notes_img_user),
				(TextView) myView.findViewById(R.id.notes_txt_place),
				(TextView) myView.findViewById(R.id.notes_txt_customer),
				(TextView) myView.findViewById(R.id.notes_txt_description),
				(TextView) myView.findViewById(R.id.notes_txt_name),
				(TextView) myView.findViewById(R.id.notes_txt_date),
				(TextView) myView.findViewById(R.id.notes_txt_timer),
				(ImageView) myView.findViewById(R.id.notes_remove_post)
			);
			myView.setTag(vh);
		} else {
			// view già presente, nessuna necessità di fare il find
			// dobbiamo solo recuperare l'holder
			vh = (ViewHolder) convertView.getTag();
			myView = convertView;
		}

		// A fresh AQuery bound to the inflater's context is made on each call and is used only for
		// the remote avatar load.
		AQuery aq = new AQuery(inflater.getContext());
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(inflater.getContext());
		
		// nome Customer
		if (TextUtils.isEmpty(notesItem.getCustomer())) {
			// Every field below is set visible or hidden in both branches, because a recycled row
			// still carries the text and visibility of the note it showed before.
			vh.notes_txt_customer.setVisibility(View.GONE);
		} else {
			vh.notes_txt_customer.setVisibility(View.VISIBLE);
			vh.notes_txt_customer.setText(inflater.getContext().getResources().getString(R.string.notes_lbl_cliente) + " "
					+ notesItem.getCustomer());
		}
		
		//Email - Cancella Note
		if (TextUtils.isEmpty(notesItem.getEmail())) {
			vh.notes_img_delete.setVisibility(View.INVISIBLE);
		} else {
			// getString returns null when the key is absent, and equals(null) is false, so with no
			// stored email the icon stays hidden.
			if (notesItem.getEmail().equals(sharedPreferences.getString("profilomaillukluk", null))){
				vh.notes_img_delete.setVisibility(View.VISIBLE);
			}else{
				vh.notes_img_delete.setVisibility(View.INVISIBLE);
			}
		}

		// data
		if (!notesItem.isDateVisible()) {
			// The list loader clears this flag on a note whose date equals the previous shown
			// date, so the date appears once per run of same-day notes.
			vh.notes_txt_date.setVisibility(View.GONE);
		} else{
			if (TextUtils.isEmpty(notesItem.getDate())) {
				vh.notes_txt_date.setVisibility(View.GONE);
			} else {
				// formatto la data della nota
				SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd");
				// The pattern gives full weekday and month names in the device's default locale;
				// text that does not parse as yyyy-MM-dd hides the date instead of showing it raw.
				SimpleDateFormat formatDay = new SimpleDateFormat("EEEE, d MMMM yyyy");
				try {
					Date dateObj = curFormater.parse(notesItem.getDate());
					vh.notes_txt_date.setText(formatDay.format(dateObj));
					vh.notes_txt_date.setVisibility(View.VISIBLE);
				} catch (ParseException e) {
					vh.notes_txt_date.setVisibility(View.GONE);
				}
			}
		}

		// luogo
		if (TextUtils.isEmpty(notesItem.getPlace())) {
			vh.notes_txt_place.setVisibility(View.GONE);
		} else {
			vh.notes_txt_place.setVisibility(View.VISIBLE);
			vh.notes_txt_place.setText(inflater.getContext().getResources().getString(R.string.notes_lbl_luogo) + " "
					+ notesItem.getPlace());
		}

		// descrizione
		if (TextUtils.isEmpty(notesItem.getText())) {
			vh.notes_txt_description.setVisibility(View.GONE);
		} else {
			vh.notes_txt_description.setVisibility(View.VISIBLE);
			vh.notes_txt_description.setText(notesItem.getText());
		}
		
		// Timer
		if (TextUtils.isEmpty(notesItem.getTimer())) {
			vh.notes_txt_timer.setVisibility(View.GONE);
		}else{
			// A zero timer is hidden, as is one that does not parse as HH:mm:ss.
			if("00:00:00".equals(notesItem.getTimer())){
				vh.notes_txt_timer.setVisibility(View.GONE);
			}else{
				// formatto il timer della nota in ore e minuti
				SimpleDateFormat curFormater = new SimpleDateFormat("HH:mm:ss");
				// Drops the seconds: "01:30:45" parses and is shown as "01:30".
				SimpleDateFormat formatTimer = new SimpleDateFormat("HH:mm");
				try {
					Date dateObj = curFormater.parse(notesItem.getTimer());
					vh.notes_txt_timer.setText(formatTimer.format(dateObj));
					vh.notes_txt_timer.setVisibility(View.VISIBLE);
				} catch (ParseException e) {
					vh.notes_txt_timer.setVisibility(View.GONE);
				}
			}
		}

		// user name
		if (TextUtils.isEmpty(notesItem.getName())) {
			vh.notes_txt_name.setVisibility(View.GONE);
		} else {
			vh.notes_txt_name.setVisibility(View.VISIBLE);
			vh.notes_txt_name.setText(notesItem.getName());
		}

		// imageurl
		if (TextUtils.isEmpty(notesItem.getImageUrlUser())) {
			vh.notes_img_profile.setScaleType(ImageView.ScaleType.CENTER_CROP);
			vh.notes_img_profile
					.setImageDrawable(inflater.getContext().getResources().getDrawable(R.drawable.prof_default));
		} else {
			// AVATAR_IDS maps the image value to a bundled drawable; a null lookup means the value
			// is loaded as a remote image instead.
			Integer resid = R.drawable.prof_default;
			if (!TextUtils.isEmpty(notesItem.getImageUrlUser())) {
				resid = Avatar.AVATAR_IDS.get(notesItem.getImageUrlUser());
				if (resid == null) {
					// AQuery loads the image off the UI thread and shows the default if it fails.
					aq.id(vh.notes_img_profile).image(notesItem.getImageUrlUser(), AQUERY_MEMCACHE,
							AQUERY_FILECACHE, 0, R.drawable.prof_default);
					// Zero marks that AQuery now sets the image, so the setImageResource step
					// below is skipped for this row.
					resid = 0;
				}
			}
			if (resid != 0) {
				vh.notes_img_profile.setScaleType(ImageView.ScaleType.CENTER_CROP);
				vh.notes_img_profile.setImageResource(resid);
			}
		}

		return myView;
	}

	@Override
	public int getViewType() {
		// NotesType has one constant, so this is always 0 and all rows share one recycling pool.
		return NotesType.BUTTON_ROW.ordinal();
	}

	private static class ViewHolder {
		final ImageView notes_img_profile;
		final ImageView notes_img_delete;
		final TextView notes_txt_place;
		final TextView notes_txt_customer;
		final TextView notes_txt_description;
		final TextView notes_txt_name;
		final TextView notes_txt_date;
		final TextView notes_txt_timer;

		/**
		 * Parameter order differs from the field order: the delete icon comes last, and the call
		 * at the inflate site passes the views in exactly this order.
		 */
		private ViewHolder(ImageView notes_img_profile, TextView notes_txt_place, TextView notes_txt_customer,
				TextView notes_txt_description, TextView notes_txt_name, TextView notes_txt_date,
				TextView notes_txt_timer, ImageView notes_img_delete) {
			super();
			this.notes_img_profile = notes_img_profile;
			this.notes_txt_place = notes_txt_place;
			this.notes_txt_customer = notes_txt_customer;
			this.notes_txt_description = notes_txt_description;
			this.notes_txt_date = notes_txt_date;
			this.notes_txt_name = notes_txt_name;
			this.notes_txt_timer = notes_txt_timer;
			this.notes_img_delete = notes_img_delete;
		}
	}
	
	private boolean urlExists(String URLName){
		boolean urlIsValid = false;
		try {
			HttpURLConnection con =	(HttpURLConnection) new URL(URLName).openConnection();
			con.setRequestMethod("HEAD");
			con.setConnectTimeout(30000);
			con.setReadTimeout(30000);
			urlIsValid = (con.getResponseCode() == HttpURLConnection.HTTP_OK);
		} catch (Exception e) {
		}
		return urlIsValid;
	}
	
}
