/*
 * Runs the login screen: the entered email and password are checked for format and network access,
 * then the profile request goes out on a worker thread through HttpService. Error code "00" saves
 * the profile and default filters, swaps the stored photo, starts its download and hands the
 * still-open progress dialog to CheckInAndSubscribeUser. Other codes show a mapped error, and
 * exceptions offer a retry that resends the saved credentials. The options menu opens a managed
 * recovery dialog whose listeners, built in onCreate, start RecuperaPassAsyncTask with the typed
 * email.
 */
package net.talrolor.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.selmevia.utils.AlertDialogUtils;
import com.selmevia.utils.FileUtils;
import com.selmevia.utils.NetUtils;
import com.selmevia.utils.UserProfileUtils;
import com.selmevia.utils.functionHttp.HttpException;
import com.selmevia.utils.functionHttp.HttpService;
import com.selmevia.utils.functionUser.CheckInAndSubscribeUser;
import com.selmevia.utils.functionUser.DownloaderTask;

import it.nps.demo.R;
import it.tsc.json.bean.ForgotPasswordRequest;
import it.tsc.json.bean.ForgotPasswordResponse;
import it.tsc.json.bean.GetUserProfileRequest;
import it.tsc.json.bean.GetUserProfileResponse;
import it.tsc.json.bean.PhoneUserProfile;

import java.io.File;

/**
 * La classe <code>LoginActivity</code> serve ad effettuare la login.
 * 
 */
public class LoginActivity extends Activity {

	// CONSTANTS
	private static final String TAG = LoginActivity.class.getSimpleName();

	
	// ATTRIBUTES
	private EditText emailView;
	private EditText passwordView;
	/**
	 * Default app preferences; the single editor below serves every write here, and each batch is
	 * committed explicitly.
	 */
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor sharedPreferencesEditor;
	/**
	 * Credentials from the last Accedi tap, kept so the retry dialog can resend the same request
	 * without rereading the fields.
	 */
	private String emailutente;
	private String passutente;
	/**
	 * Profile built from the last server response; checkErrorCode saves it, so it must be set
	 * before that call.
	 */
	private PhoneUserProfile userProfile;
	/**
	 * Spinner shown during login; dismissed on error paths, otherwise passed on to
	 * CheckInAndSubscribeUser and not dismissed here.
	 */
	protected ProgressDialog progressDialog;

	/**
	 * Views of the recovery dialog, bound in onCreateDialog when that dialog is first built.
	 */
	private EditText passEmailRec;
	private Button aggiornaPAE;
	private Button annullaPAE;
	/**
	 * Spinner shown while RecuperaPassAsyncTask runs; onPostExecute dismisses it.
	 */
	private ProgressDialog mDialogRecover;
	/**
	 * Email typed in the recovery dialog; the update listener writes it and the async task reads
	 * it in the background.
	 */
	private String forgotPassword_Email = "";

	/**
	 * Built in setBtnRecuperaPass and attached in onCreateDialog, so they must exist before the
	 * recovery dialog is first shown.
	 */
	private View.OnClickListener customDialog_aggiornaPAEOnClickListener;

	private View.OnClickListener customDialog_annullaPAEOnClickListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		sharedPreferencesEditor = sharedPreferences.edit();

		// Resets the stored profile each time the screen is created, before any login attempt.
		UserProfileUtils.resetUserProfile(sharedPreferencesEditor);

		emailView=(EditText)findViewById(R.id.loginapp_email);
		// Prefills the email saved under profilomaillukluk, or leaves the field empty when none is
		// stored; the password is never prefilled.
		emailView.setText(sharedPreferences.getString("profilomaillukluk", ""));
		
		emailView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				emailView.setCursorVisible(true);
			}
		});

		passwordView=(EditText)findViewById(R.id.loginapp_pass);

		passwordView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				passwordView.setCursorVisible(true);
			}
		});

		Button accedi = (Button)findViewById(R.id.loginapp_btnaccedi);
		accedi.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Stored in fields, not locals, because the worker thread and the retry dialog
				// both read these values later.
				emailutente = emailView.getText().toString();
				passutente = passwordView.getText().toString();

				// Checks run in the order email, password, network; the first one that fails shows
				// its own dialog and ends the attempt.
				if (UserProfileUtils.validateMail(emailutente)) 
				{ 
					if (UserProfileUtils.validatePassword(passutente)) {
						/*
						 * Check internet connection
						 */
						if (NetUtils.isNetworkAvailable(LoginActivity.this)) {
							/*
							 * Show progress bar
							 */
							progressDialog = ProgressDialog.show(LoginActivity.this, "", getResources().getString(R.string.login_accesso_in_corso));
							/*
							 * Get user profile from server
							 */
							Thread t = new Thread(new Runnable() {
								// Looper.prepare gives this worker thread a message queue, which
								// Android requires before code on it creates a Handler; the
								// request itself stays off the UI thread.
								public void run() {
									Looper.prepare();
									getUserProfileFromServer(emailutente, passutente);
								}
							});
							t.start();
						} 
						else {
							/*
							 * Connection is not available
							 */
							createMessageDialog(getResources().getString(R.string.login_accesso_ko_internet_connection)).show();
						}
					} else {
						// A bad password format clears only the password, both stored and in the
						// field; the email is kept.
						msgErroreFormatoPass();
						sharedPreferencesEditor.putString("profilopasswordlukluk", "");
						sharedPreferencesEditor.commit();
						passwordView.setText("");
					}
				} else {
					// A bad email format clears both stored credentials and both fields.
					msgErroreFormatoEmail();
					sharedPreferencesEditor.putString("profilomaillukluk", "");
					sharedPreferencesEditor.putString("profilopasswordlukluk", "");
					sharedPreferencesEditor.commit();
					emailView.setText("");
					passwordView.setText("");
				}
			}
		});

		// Runs in onCreate so the recovery listeners exist before the options menu can open the
		// recovery dialog.
		setBtnRecuperaPass();
	}

	/**
	 * Runs on a worker thread. Code "00" continues to the main flow, other codes are handled
	 * inside checkErrorCode, and any exception resets the stored profile and shows the retry
	 * dialog on the UI thread.
	 */
	private void getUserProfileFromServer(String email, String password) {
		try {
			/*
			 * Invoke service to get user profile
			 */
			GetUserProfileRequest getUserProfileRequest = new GetUserProfileRequest()
			.setEmail(email)
			.setPwd(password);
			GetUserProfileResponse getUserProfileResponse = HttpService.getInstance().getUserProfile(getUserProfileRequest);
			// Built before the error code is checked, because checkErrorCode saves this profile on
			// success.
			userProfile = UserProfileUtils.fromGetUserProfileResponse(getUserProfileResponse);
			/*
			 * Check user profile
			 */
			String errorCode = getUserProfileResponse.getErrorCode();
			if (checkErrorCode(errorCode)) {

				// The old photo is deleted first so a new user never sees it. A fresh one is
				// fetched only when the profile has an image URL; otherwise the folder is removed,
				// which File.delete does only when it is empty.
				File photoDirectory = FileUtils.getImageFolder();
				File photoFile = FileUtils.getImageFile();

				if(photoFile.exists()){
					photoFile.delete();
				}	

				if(!TextUtils.isEmpty(userProfile.getImageUrl()))
				{
					// DOWNLOAD THREAD!
					Thread thread = new Thread(new DownloaderTask(this, userProfile.getImageUrl(), FileUtils.getImageFolder(), photoFile.getName(), null));
					thread.start();
				}
				else if(photoDirectory.exists())
					photoDirectory.delete();

				startMainLukLuk();
			}
		} catch (Exception e) {
			Log.e(TAG, "getUserProfileFromServer", e);
			UserProfileUtils.resetUserProfile(sharedPreferencesEditor);
			// Posted to the UI thread because this method runs on a worker thread and dialogs and
			// views must be touched from the UI thread.
			runOnUiThread(new Runnable() {
				public void run() {
					passwordView.setText("");
					progressDialog.dismiss();
					createMessageDialogComunicazione().show();
				}
			});
		}
	}

	/**
	 * Returns true only for "00", including when the code is null it returns false. On success it
	 * saves the profile plus default filters (show all, genders "M#F", the user's other languages)
	 * and commits them. Any other code dismisses the spinner and shows the message
	 * AlertDialogUtils maps from that code.
	 */
	private boolean checkErrorCode(final String errorCode)
	{
		/*
		 * Check error code
		 */
		boolean ret = true;
		if ("00".equals(errorCode)) 
		{            
			UserProfileUtils.saveUserProfile(sharedPreferencesEditor, userProfile);
			// Stored as the string "true", not a boolean, so readers must use getString.
			sharedPreferencesEditor.putString("valorecontrollocampilogin", "true");
			sharedPreferencesEditor.putBoolean("show_all", true);
			sharedPreferencesEditor.putString("show_genders", "M#F");
			sharedPreferencesEditor.putString("show_languages", userProfile.getOtherLanguages());
			sharedPreferencesEditor.commit();
		} 
		else 
		{
			ret = false;
			runOnUiThread(new Runnable() {
				public void run() 
				{
					progressDialog.dismiss();
					AlertDialogUtils.createAlertDialog(
							LoginActivity.this, 
							getString(R.string.generic_alertDialog_titolo), 
							AlertDialogUtils.errorCodeMessage(LoginActivity.this, errorCode), 
							getString(R.string.generic_ok), 
							null, null, null).show();
				}
			});
		}
		return ret;
	}

	/**
	 * The progress dialog stays open and is passed along; nothing in this class dismisses it on
	 * the success path.
	 */
	private void startMainLukLuk() 
	{
		/*
		 * Check in and subscribe the user
		 */
		new CheckInAndSubscribeUser(LoginActivity.this, progressDialog);
	}

	/**
	 * Single-button alert whose OK only cancels it; used for format, network and recovery
	 * messages.
	 */
	private AlertDialog createMessageDialog(String message) {
		return AlertDialogUtils.createAlertDialog(
				LoginActivity.this, 
				getResources().getString(R.string.generic_alertDialog_titolo), 
				message, 
				getResources().getString(android.R.string.ok), 
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				},null,null);
	}


	/**
	 * Same as createMessageDialog, except that OK also empties the password field.
	 */
	private AlertDialog createMessageDialogPasswordKo(String message) 
	{
		return AlertDialogUtils.createAlertDialog(LoginActivity.this, 
				getResources().getString(R.string.generic_alertDialog_titolo), 
				message, 
				getResources().getString(android.R.string.ok), 
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) 
					{
						dialog.cancel();
						passwordView.setText("");
					}
				},null,null);
	}


	/**
	 * Server-error dialog: Riprova resends the saved emailutente and passutente on a new thread,
	 * and Annulla only closes it.
	 */
	private AlertDialog createMessageDialogComunicazione() {
		return AlertDialogUtils.createAlertDialog(
				LoginActivity.this, 
				getResources().getString(R.string.generic_alertDialog_titolo), 
				getResources().getString(R.string.login_error_server_alertDialogMessage), 
				getResources().getString(R.string.generic_riprova), 
				new DialogInterface.OnClickListener() { // Positive button
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Off the UI thread, as the first try.
						new Thread(new Runnable() {
							public void run() {
								Looper.prepare();
								getUserProfileFromServer(emailutente, passutente); // Riprova il login
							}
						}).start();
					}
				}, 
				getResources().getString(R.string.generic_annulla), // Negative button 
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
	}


	private void msgErroreFormatoEmail() {
		createMessageDialog(getResources().getString(R.string.login_mail_ko_alertDialogMessage)).show();
	}


	private void msgErroreFormatoPass() {
		createMessageDialogPasswordKo(getResources().getString(R.string.login_password_ko_alertDialogMessage)).show();
	}

	
	/**
	 * Only builds the two recovery-dialog listeners; onCreateDialog attaches them to the buttons.
	 */
	private void setBtnRecuperaPass() {

		customDialog_aggiornaPAEOnClickListener = new View.OnClickListener() {

			public void onClick(View v) {
				// Every branch dismisses the dialog first. An empty or badly formed email gets the
				// same message as a bad login email, and a valid one starts the request behind a
				// spinner.
				forgotPassword_Email = passEmailRec.getText().toString();
				if (!TextUtils.isEmpty(forgotPassword_Email)) 
				{    	
					if (UserProfileUtils.validateMail(forgotPassword_Email)) {

						// The email already sits in forgotPassword_Email, which the task reads, so
						// it is set before execute is called.
						dismissDialog(R.id.dialog_forgot_password);
						dialogRecuperaPass();
						RecuperaPassAsyncTask recuperaPassTask = new RecuperaPassAsyncTask();
						recuperaPassTask.execute();
					} 
					else 
					{ 
						dismissDialog(R.id.dialog_forgot_password);          		  
						createMessageDialog(getResources().getString(R.string.login_mail_ko_alertDialogMessage)).show();
					}
				} 
				else 
				{
					dismissDialog(R.id.dialog_forgot_password);
					createMessageDialog(getResources().getString(R.string.login_mail_ko_alertDialogMessage)).show();
				}
			} 
		};

		/*
		 * Listener del pulsante che serve ad annullare la compilazione del 
		 * dialog
		 */
		customDialog_annullaPAEOnClickListener = new View.OnClickListener() {
			public void onClick(View v) {        	  
				dismissDialog(R.id.dialog_forgot_password);        	 
			}
		};
	}

	
	private void dialogRecuperaPass() {

		// Not cancellable, so the user waits until onPostExecute dismisses it.
		mDialogRecover = ProgressDialog.show(LoginActivity.this, "", getResources().getString(R.string.generic_alertDialog_titolo), true, true);
		mDialogRecover.setCancelable(false);
		mDialogRecover.show();        
	}

	/**
	 * Managed dialog: Android calls this once per id and reuses the result, so views and listeners
	 * are bound only the first time. Unknown ids return null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case R.id.dialog_forgot_password:
			dialog = new Dialog(this);
			dialog.setContentView(R.layout.pass_recupero);
			dialog.setTitle(R.string.login_recover_password_menuTitle);
			passEmailRec = (EditText) dialog.findViewById(R.id.passemail);
			aggiornaPAE = (Button) dialog.findViewById(R.id.btn_aggiornapassemail);
			annullaPAE = (Button) dialog.findViewById(R.id.btn_annullapassemail);
			aggiornaPAE.setOnClickListener(customDialog_aggiornaPAEOnClickListener);
			annullaPAE.setOnClickListener(customDialog_annullaPAEOnClickListener);
			break;
		default:
			break;
		}
		return dialog;
	}

	/**
	 * Inflates the login menu (res/menu/menu_login.xml)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_login, menu);
		return true;
	}

	/**
	 * Menu-Items listener, handles the password recovery item
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Recovery opens only with a network connection, but the item counts as handled either
		// way; other items get the default handling.
		boolean ret; 
		/*
		 * Check the selected menu option
		 */
		switch (item.getItemId()) {
		case R.id.pass_recover: // Recupero della password
			/*
			 * Check internet connection
			 */
			if (NetUtils.isNetworkAvailable(LoginActivity.this)) {
				showDialog(R.id.dialog_forgot_password);
			} 
			else {
				createMessageDialog(
						getResources().getString(R.string.login_recover_password_internet_ko_alertDialogMessage)).show();
			}
			ret = true;
			break;
		default:
			ret = super.onOptionsItemSelected(item);
		}
		return ret;
	}

	/**
	 * Sends the recovery request off the UI thread; onPostExecute then runs on the UI thread and
	 * picks the message.
	 */
	class RecuperaPassAsyncTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Stays null when the request throws HttpException, and onPostExecute treats that as an
		 * error.
		 */
		ForgotPasswordResponse forgotPasswordResponse;

		@Override
		protected Void doInBackground(Void... params) {
			ForgotPasswordRequest forgotPasswordRequest = 
					new ForgotPasswordRequest()
			.setEmail(forgotPassword_Email);

			try {
				forgotPasswordResponse = HttpService.getInstance().forgotPassword(forgotPasswordRequest);
			} 
			catch (HttpException e) {
				Log.e(TAG, "RecuperaPassTask.doInBackground", e);
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Progress bar
			mDialogRecover.dismiss();
			/*
			 * Alert Dialog
			 */			
			if (forgotPasswordResponse == null  || !"00".equals(forgotPasswordResponse.getErrorCode())) {			
				// A null response passes a null code to errorCodeMessage.
				final String errorCode = forgotPasswordResponse == null ? null : forgotPasswordResponse.getErrorCode();
				AlertDialog adbErrore = AlertDialogUtils.createAlertDialog(
						LoginActivity.this, 
						LoginActivity.this.getString(R.string.generic_alertDialog_titolo), 
						AlertDialogUtils.errorCodeMessage(LoginActivity.this, errorCode), 
						LoginActivity.this.getString(R.string.generic_ok), 
						null, null, null);
				adbErrore.show();
			} else {
				// Reached only when the response exists and its code is "00".
				createMessageDialog(getResources().getString(R.string.login_recover_password_alertDialogMessage)).show();
			}
		}
	}


}
