/*
 * Lets the user compose a note (customer, place, date, optional time, description) and post it to
 * a server through HttpService. The date and time come from picker dialogs built in
 * onCreateDialog, whose listeners fill both the int fields and the display TextViews. Sending runs
 * from the action bar button through sendPostVerify, confirmSend, send and SendTask, which builds
 * a NotesWriteRequest on a background thread and closes the screen with RESULT_OK on success.
 * Trash and back both clear the fields and close after a confirmation, while back closes at once
 * when every field is empty. Field text survives recreation through matching string keys in
 * onSaveInstanceState and onRestoreInstanceState.
 */
package net.talrolor.notes;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.selmevia.utils.AlertDialogUtils;
import com.selmevia.utils.NetUtils;
import com.selmevia.utils.actionBar.ActionBar;
import com.selmevia.utils.functionHttp.HttpService;

import it.nps.demo.R;
import it.tsc.json.bean.NotesWriteRequest;
import it.tsc.json.bean.NotesWriteResponse;

import java.util.Calendar;

public class NotesWriteActivity extends Activity {

	private EditText notesCustomerText;
	private Button notesDateBtn;
	private Button notesTimerBtn;
	private EditText notesPlaceText;
	private TextView notesDateText;
	private TextView notesTimerText;
	private EditText notesDescriptionText;
	private ProgressDialog sendProgressDialog;
	
	/**
	 * Ids passed to showDialog and matched in onCreateDialog; the two values must stay distinct or
	 * one picker would be returned for both buttons.
	 */
	static final int DATE_DIALOG_ID = 888;
	static final int TIME_DIALOG_ID = 999;
	
	/**
	 * Last picked or initial picker values; month is zero-based as Calendar and DatePicker report
	 * it, and is shifted by one only when shown as text.
	 */
	private int hour;
	private int minute;
	private int year;
	private int month;
	private int day;
	
	/**
	 * Default preferences, read only by SendTask for the sender's profile values; a missing key
	 * yields null in the request.
	 */
	private SharedPreferences sharedPreferences;
	
	private ActionBar actionBar;
	
	/**
	 * Metodo per l'inizializzazione dell'actionbar
	 */
	private void setActionBar() {
		// Runs after setContentView in onCreate, since the action bar view is looked up in the
		// inflated layout.
		actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setTitle(getResources().getString(R.string.notes_lbl_newmessage));
		actionBar.setHomeAction(new FinishAction());
		// Trash asks for confirmation before clearing, and save runs validation before any network
		// call; home closes without either.
		actionBar.addAction(new AddTrashNote());
		actionBar.addAction(new AddSaveNote());
	}
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notes_write_message);
		notesDateBtn = (Button) findViewById(R.id.notes_date_btn);
		notesTimerBtn = (Button) findViewById(R.id.notes_timer_btn);
		notesCustomerText = (EditText) findViewById(R.id.notes_customer_text);
		notesPlaceText = (EditText) findViewById(R.id.notes_place_text);
		notesDateText = (TextView) findViewById(R.id.notes_date_text);		
		notesTimerText = (TextView) findViewById(R.id.notes_timer_text);
		notesDescriptionText = (EditText) findViewById(R.id.notes_description_text);
		
		// Fetched once here so the background task can read it without touching the Context again.
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		setActionBar();
		
		notesDateBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Hides the keyboard first so the picker dialog is not drawn behind it.
				closeVirtualKeyboard();
				showDialog(DATE_DIALOG_ID);
			}
		});
		
		notesTimerBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				closeVirtualKeyboard();
				showDialog(TIME_DIALOG_ID);
			}
		});
	}

	@Override
	protected Dialog onCreateDialog(final int id) {
    	// The Activity caches each dialog after its first creation, so the current date and time
    	// are read only the first time each picker opens; later openings reuse the same dialog.
    	final Calendar c;
		switch (id) {
			case DATE_DIALOG_ID:
				c = Calendar.getInstance();
			    year = c.get(Calendar.YEAR);
			    month = c.get(Calendar.MONTH);
			    day = c.get(Calendar.DAY_OF_MONTH);
			    return new DatePickerDialog(this, datePickerListener, year, month, day);
			case TIME_DIALOG_ID:
				c = Calendar.getInstance();
		   		hour = c.get(Calendar.HOUR_OF_DAY);
		   		minute = c.get(Calendar.MINUTE);
				return new TimePickerDialog(this, timePickerListener, hour, minute, false);
		}
		// Any other id yields no dialog.
		return null;
    }
    
	/**
	 * Receives hourOfDay in 0–23 even though the dialog is built with 12-hour display, so the text
	 * is always 24-hour, e.g. 14 and 5 become "14:05".
	 */
	private TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {
		@Override
	    public void onTimeSet(final TimePicker view, final int selectedHour, final int selectedMinute) {
	        hour = selectedHour;
	        minute = selectedMinute;
	        notesTimerText.setText(new StringBuilder().append(pad(hour)).append(":").append(pad(minute)));
	    }
	};
    
	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(final DatePicker view, final int selectedYear, final int selectedMonth, final int selectedDay) {
			year = selectedYear;
			month = selectedMonth;
			day = selectedDay;
			// Month is shifted from zero-based to calendar numbering and neither month nor day is
			// padded, e.g. month index 0, day 5 gives "year-1-5"; this text is sent verbatim as
			// the note date.
			notesDateText.setText(new StringBuilder().append(year).append("-").append((month + 1)).append("-").append(day));
		}
	};
    
	/**
	 * Left-pads single digits only: 7 gives "07", 12 stays "12".
	 */
	private static String pad(final int c) {
		return c >= 10 ? String.valueOf(c) : "0" + String.valueOf(c);
	}
	
	@Override
	protected void onRestoreInstanceState(final Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Empty fields are never stored by onSaveInstanceState, so their key is absent, getString
		// returns null and TextUtils.isEmpty(null) skips the assignment.
		if (!TextUtils.isEmpty(savedInstanceState.getString("notesCustomerText"))) {
			notesCustomerText.setText(savedInstanceState.getString("notesCustomerText"));
		}
		if (!TextUtils.isEmpty(savedInstanceState.getString("notesPlaceText"))) {
			notesPlaceText.setText(savedInstanceState.getString("notesPlaceText"));
		}
		if (!TextUtils.isEmpty(savedInstanceState.getString("notesDateText"))) {
			notesDateText.setText(savedInstanceState.getString("notesDateText"));
		}
		if (!TextUtils.isEmpty(savedInstanceState.getString("notesTimerText"))) {
			notesTimerText.setText(savedInstanceState.getString("notesTimerText"));
		}
		if (!TextUtils.isEmpty(savedInstanceState.getString("notesDescriptionText"))) {
			notesDescriptionText.setText(savedInstanceState.getString("notesDescriptionText"));
		}
	}
	
	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		// Keys here must match those read in onRestoreInstanceState; only non-empty text is
		// stored.
		if (!TextUtils.isEmpty(notesCustomerText.getText().toString())) {
			outState.putString("notesCustomerText", notesCustomerText.getText().toString());
		}
		if (!TextUtils.isEmpty(notesPlaceText.getText().toString())) {
			outState.putString("notesPlaceText", notesPlaceText.getText().toString());
		}
		if (!TextUtils.isEmpty(notesDateText.getText().toString())) {
			outState.putString("notesDateText", notesDateText.getText().toString());
		}
		if (!TextUtils.isEmpty(notesTimerText.getText().toString())) {
			outState.putString("notesTimerText", notesTimerText.getText().toString());
		}
		if (!TextUtils.isEmpty(notesDescriptionText.getText().toString())) {
			outState.putString("notesDescriptionText", notesDescriptionText.getText().toString());
		}
		
		// Called after the puts, so the framework's own view state is saved into the same bundle.
		super.onSaveInstanceState(outState);
	}
	
 	@Override
	protected void onResume() {
		super.onResume();
	}
 	
 	/**
 	 * Metodo per la chiusura della tastiera
 	 */
 	private void closeVirtualKeyboard() {
 		InputMethodManager inputManager = null;
 		// Only a focused EditText of the three holds the keyboard; if none has focus nothing is
 		// hidden.
 		if (notesCustomerText.isFocused()) {
 			inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
 			inputManager.hideSoftInputFromWindow(notesCustomerText.getWindowToken(), 0);
 		}
 		if (notesPlaceText.isFocused()) {
 			inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
 			inputManager.hideSoftInputFromWindow(notesPlaceText.getWindowToken(), 0);
 		}
 		if (notesDescriptionText.isFocused()) {
			inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(notesDescriptionText.getWindowToken(), 0);
		}
	}
 	
 	/**
 	 * Metodo per il formattamento dell'alert dialog
 	 */
	private void formatDialog(final String message) {
		// Single-button alert with no click listener; pressing OK just closes it.
		final AlertDialog dialogAlert = AlertDialogUtils.createAlertDialog(this, getString(R.string.generic_alertDialog_titolo), 
				message, getString(R.string.generic_ok), null, null, null);
		dialogAlert.show();
	}
	
	/**
	 * Metodo per la verifica prima dell'invio
	 */
	private void sendPostVerify() {
		// A send needs a description with at least ten letters or digits and a chosen date; the
		// time may be empty because SendTask supplies a default.
		if ((getValidText(notesDescriptionText.getText())) && (!TextUtils.isEmpty(notesDateText.getText()))) {
			closeVirtualKeyboard();
			// Nothing is sent yet; the confirmation's positive button calls send.
			confirmSend().show();
		} else {
			formatDialog(getResources().getString(R.string.notes_send_error));
		}
	}
	
	
 	/**
 	 * Metodo per l'invio
 	 */
	private void send() {

		// Network availability is checked before starting the task, so SendTask is never started
		// while offline; the user gets an alert instead.
		if (NetUtils.isNetworkAvailable(this)) {
			new SendTask().execute();
		} else {
			final AlertDialog dialogAlert = createInternetKoDialog();
			dialogAlert.show();
		}
	}
	
	/**
	 * Metodo per la cancellazione del messaggio
	 */
	private void trash() {
		// Fields are cleared before finish so nothing remains in them if the instance state is
		// saved during shutdown.
		notesCustomerText.setText("");
		notesPlaceText.setText("");
		notesDateText.setText("");
		notesTimerText.setText("");
		notesDescriptionText.setText("");
		finish();
	}
	
	/**
	 * Metodo per la creazione dell'alert dialog per il back
	 */
	private AlertDialog createBackDialog() {
		return AlertDialogUtils.createAlertDialog(this, getResources().getString(R.string.generic_alertDialog_titolo), 
				getResources().getString(R.string.notes_back_message_dialog), 
				getResources().getString(R.string.generic_ok), 
				new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int id) {
						dialog.cancel();
						// Discards the draft and closes the screen, the same path as the trash
						// action.
						trash();
					}
				},
					getResources().getString(R.string.generic_annulla), 
					new DialogInterface.OnClickListener() {
						public void onClick(final DialogInterface dialog, final int id) {
							dialog.cancel();
						}
				});
	}
	
	/**
     * Intercetta il comportamento del tasto KeyBack
     */
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// With all five fields empty there is nothing to lose, so the screen closes without
			// asking; finish is followed by the default key handling below.
			if (TextUtils.isEmpty(notesPlaceText.getText().toString()) &&  TextUtils.isEmpty(notesCustomerText.getText().toString()) &&
					TextUtils.isEmpty(notesDateText.getText().toString()) && TextUtils.isEmpty(notesDescriptionText.getText().toString()) && 
					 TextUtils.isEmpty(notesTimerText.getText().toString())) {
				finish();
			
			} else {
				
				final AlertDialog dialog = createBackDialog();
				dialog.show();	
				// Consumed, so the key's release does not close the screen behind the dialog.
				return true;
			}
		}
		// Other keys, and back on an empty form, get the default Activity handling.
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Metodo per la creazione dell'alertDialog per la mancanza di connessione
	 */
	private AlertDialog createInternetKoDialog() {
		return AlertDialogUtils.createAlertDialog(this, 
				getResources().getString(R.string.generic_alertDialog_titolo), 
				getResources().getString(R.string.generic_alertDialogMessage_internet_ko), 
					getResources().getString(android.R.string.ok),
					new DialogInterface.OnClickListener() {
						public void onClick(final DialogInterface dialog, final int id) {
							// Only closes the alert; the draft stays so the user can retry once
							// connected.
							dialog.cancel();
						}
				}, null, null);
	}
	
	/**
	 * Metodo per la creazione dell'alertDialog d'errore di invio
	 */
	private AlertDialog errorMessageSend() {
		// Shown after any failed send; the form is kept intact.
		return AlertDialogUtils.createAlertDialog(this, 
				getResources().getString(R.string.generic_alertDialog_titolo), 
				getResources().getString(R.string.generic_alertDialogMessage_force_checkout), 
					getResources().getString(android.R.string.ok),
					new DialogInterface.OnClickListener() {
						public void onClick(final DialogInterface dialog, final int id) {
							dialog.cancel();
						}
				}, null, null);
	}
	
	/**
	 * Metodo per la creazione dell'alertDialog per la conferma di invio del messaggio
	 */
	private AlertDialog confirmSend() {
		return AlertDialogUtils.createAlertDialog(this, 
				getResources().getString(R.string.generic_alertDialog_titolo), 
				getResources().getString(R.string.notes_send_message_dialog), 
				getResources().getString(R.string.generic_si), 
				new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int id) {
						dialog.cancel();
						// Entry point of the actual network send, reached only after
						// sendPostVerify passed.
						send();
					}
				},
					getResources().getString(R.string.generic_no), 
					new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int id) {
						dialog.cancel();
					}
				});
	}
	
	/**
	 * Metodo per la creazione dell'alertDialog per la cancellazione del messaggio
	 */
	private AlertDialog confirmTrash() {
		return AlertDialogUtils.createAlertDialog(this, 
				getResources().getString(R.string.generic_alertDialog_titolo), 
				getResources().getString(R.string.notes_trash_message_dialog), 
				getResources().getString(R.string.generic_si), 
				new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int id) {
						dialog.cancel();
						trash();
					}
				},
					getResources().getString(R.string.generic_no), 
					new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int id) {
						dialog.cancel();
					}
				});
	}
	
	/**
	 * Metodo per la creazione del progressDialog
	 */
	private void sendProgressDialog() {
		// Indeterminate and not cancelable, so the user cannot dismiss it while the request is in
		// flight; onPostExecute closes it.
		sendProgressDialog = ProgressDialog.show(this, "", getResources().getString(R.string.generic_alertDialog_titolo), true, false);
		sendProgressDialog.show();
	}
	
	/**
	 * Metodo per controllare se nell'Editable ci sono almeno 10 caratteri che sono o numeri o lettere
	 */
	private boolean getValidText(final Editable text) {
		// Counts letters and digits anywhere in the text, ignoring spaces and punctuation: "ab
		// 12-cd" counts 6 and fails, while "meeting at 10" counts 11 and passes. Null or empty
		// text returns false without looping.
		int cont = 0;
		boolean response = false;
		if (!TextUtils.isEmpty(text)) {
			for (int i = 0; i < text.length(); i++) {
				final char c = text.charAt(i);
				if (Character.isLetterOrDigit(c)) {
				    cont++;
				}
			}
			if (cont >= 10) {
				response = true;
			}
		}
		return response;
	}
	
	
	/**
	 * Classe per la gestione del tasto che permette di tornare all'activity precedente
	 */
	private class FinishAction extends ActionBar.AbstractAction {

		public FinishAction() {
			super(R.drawable.actionbar_list);
		}

		@Override
		public void performAction(final View view) {
			// Leaves without a confirmation even if fields hold text, unlike the back key.
			finish();
		}
	}
	
	/**
	 * Classe per la gestione dell'invio del messaggio
	 */
	private class AddSaveNote extends ActionBar.AbstractAction {

		public AddSaveNote() {
			super(R.drawable.actionbar_send_now);
		}

		@Override
		public void performAction(final View view) {
			// Validation and confirmation come first; this never starts the task directly.
			sendPostVerify();
		}
	}

	/**
	 * Classe per la gestione della cancellazione del messaggio
	 */
	private class AddTrashNote extends ActionBar.AbstractAction {

		public AddTrashNote() {
			super(R.drawable.actionbar_discard);
		}

		@Override
		public void performAction(final View view) {
			closeVirtualKeyboard();
			// Trash clears and closes only after the user confirms in this dialog.
			confirmTrash().show();
		}
	}
	
	
	
	/**
	 * Returns SUCCESS or FAILURE to onPostExecute, which runs on the UI thread and decides whether
	 * to close the screen or show an error.
	 */
	private class SendTask extends AsyncTask<Void, Void, Integer> {

		private static final int FAILURE = 0;
		private static final int SUCCESS = 1;
		
		/**
		 * Reset in onPreExecute so a reused reference never carries a previous reply.
		 */
		private NotesWriteResponse notesWriteResponse;

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground, so the progress dialog is visible for
			// the whole request.
			sendProgressDialog();
			notesWriteResponse = null;
		}

		@Override
		protected Integer doInBackground(final Void... arg) {
			Integer indexMessage = FAILURE;
			try {
				String timerNote = notesTimerText.getText().toString();
				// Time is optional; an empty field sends "00:00:00" instead of an empty string.
				if (TextUtils.isEmpty(timerNote)) {
					timerNote = "00:00:00";
				}
				final NotesWriteRequest notesWriteRequest = new NotesWriteRequest()
				.setCustomer(notesCustomerText.getText().toString())
				.setDate(notesDateText.getText().toString())
				.setTimer(timerNote)
				.setEmail(sharedPreferences.getString("profilomaillukluk", null))
				.setImageUrlUser(sharedPreferences.getString("profiloimageurlpreflukluk", null))
				.setLocationCode(HttpService.getLocationCode())
				.setName(sharedPreferences.getString("profilonomelukluk", null))
				.setPlace(notesPlaceText.getText().toString())
				.setText(notesDescriptionText.getText().toString());
				
				// Blocking call on the background thread; an exception from it, or a null reply
				// failing at getErrorCode, lands in the catch and counts as FAILURE.
				notesWriteResponse = HttpService.getInstance().sendNotesPost(notesWriteRequest);
				final String errorCode = notesWriteResponse.getErrorCode();
				// Only the exact code "00" counts as success; any other code, including null, is a
				// failure.
				if ("00".equals(errorCode)) {
					indexMessage = SUCCESS;
				} else {
					indexMessage = FAILURE;
				}
			} catch (Exception e) {
				indexMessage = FAILURE;
			}
			return indexMessage;
		}

		@Override
		protected void onPostExecute(final Integer result) {
			// Guards against a dialog that was never shown or already closed.
			if (sendProgressDialog != null && sendProgressDialog.isShowing()) {
				sendProgressDialog.dismiss();
			}
			if (SUCCESS == result) {
				// Tells the calling Activity that a note was posted, then clears the form before
				// closing.
				setResult(RESULT_OK);
				notesCustomerText.setText("");
				notesPlaceText.setText("");
				notesDateText.setText("");
				notesTimerText.setText("");
				notesDescriptionText.setText("");
				finish();
			} else {
				// On failure the fields are left as typed so the user can send again.
				errorMessageSend().show();
			}
		}
	}
}
