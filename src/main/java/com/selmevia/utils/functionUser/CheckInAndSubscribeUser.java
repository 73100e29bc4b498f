/*
 * Runs a two-step sign-in against HttpService on background threads as soon as an instance is
 * built: a check-in with the stored email and password, then a subscribe carrying the stored
 * profile. A successful check-in (error code "00") saves chat server, location server, token and
 * timestamp values into the default SharedPreferences, and only then starts the subscribe task,
 * which reads those values back. Both tasks share the preferences editor, the optional progress
 * dialog and the check-in response, which is forwarded to MainActivity when subscribe also
 * succeeds. A failure in either step clears the login flag, stops ChatService, opens
 * LauncherActivity and finishes the calling Activity.
 */
package com.selmevia.utils.functionUser;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.selmevia.utils.LanguageUtils;
import com.selmevia.utils.UserProfileUtils;
import com.selmevia.utils.functionHttp.HttpService;

import it.nps.demo.LauncherActivity;
import it.tsc.json.bean.CheckInRequest;
import it.tsc.json.bean.CheckInResponse;
import it.tsc.json.bean.SubscribeRequest;
import it.tsc.json.bean.SubscribeResponse;

import net.talrolor.chat.ChatService;
import net.talrolor.main.MainActivity;

//check-in e subscribe asincroni
public class CheckInAndSubscribeUser {
	
	/**
	 * Both tasks cast this to Activity to finish the screen after navigating, so passing any other
	 * Context type ends in a ClassCastException.
	 */
	private Context mContext;
	/**
	 * Set by the check-in task and read later by the subscribe task, which puts it into the
	 * MainActivity intent, so it must outlive the first task.
	 */
	private CheckInResponse checkInResponse = null;
	private SubscribeResponse subscribeResponse = null;
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor sharedPreferencesEditor;
	/**
	 * Null with the one-argument constructor. Shown before check-in and not dismissed between the
	 * tasks, so it stays up until subscribe ends or check-in fails.
	 */
	ProgressDialog progressDialog = null;
	
	/**
	 * There is no separate start method: every construction sends a new check-in.
	 */
	public CheckInAndSubscribeUser(Context context)
	{
		mContext=context;
		progressDialog=null;
		checkInResponse = null;
		subscribeResponse = null;
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
	    // One editor is shared by both tasks, and every batch of writes is followed by commit.
	    sharedPreferencesEditor = sharedPreferences.edit();
		new CheckInAsyncTask().execute();
	}
	
	public CheckInAndSubscribeUser(Context context, ProgressDialog pd)
	{
		mContext=context;
		progressDialog = pd;
		checkInResponse = null;
		subscribeResponse = null;
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
	    sharedPreferencesEditor = sharedPreferences.edit();
		new CheckInAsyncTask().execute();
	}
	
	class CheckInAsyncTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected void onPreExecute() {
        	if (progressDialog != null)
        		progressDialog.show();
        	checkInResponse = null;
        }
        @Override
        protected Boolean doInBackground(Void... params) {
            // Starts false, so an exception or a non-"00" reply both count as failure.
            boolean result = false;
            
            CheckInRequest checkInRequest;
            
            //prendi le credenziali salvate dell'utente
            String emailField=sharedPreferences.getString("profilomaillukluk", null);
            // Both credentials are null when nothing was saved, and are sent that way.
            String passwordField=sharedPreferences.getString("profilopasswordlukluk", null);
            
			checkInRequest = new CheckInRequest()
			.setEmail(emailField)
			.setPassword(passwordField)
			.setLanguageCode(LanguageUtils.getLanguageCode())
			.setLocationCode(HttpService.getLocationCode())
			.setUtcTimeInMillis(System.currentTimeMillis());	

            try {
            	checkInResponse = HttpService.getInstance().checkIn(checkInRequest);
            	// Calling equals on the literal keeps a null error code from throwing; any code
            	// other than "00" is a failure.
            	if (checkInResponse != null && "00".equals(checkInResponse.getErrorCode())) {
                	sharedPreferencesEditor.putString("locationxmpphostname", checkInResponse.getChatServerHostname());
                	// Calling toString on a null port throws NullPointerException, which the catch
                	// below turns into a failed check-in with nothing committed.
                	sharedPreferencesEditor.putString("locationxmppport", checkInResponse.getChatServerPort().toString());
                	sharedPreferencesEditor.putString("locationxmppservice", checkInResponse.getChatServerService());
                	sharedPreferencesEditor.putString("locationxmppusername", checkInResponse.getChatUser());
                	sharedPreferencesEditor.putString("locationxmpppassword", checkInResponse.getChatPassword());
                	sharedPreferencesEditor.putString("locationspecialfeatures", checkInResponse.getSpecialFeatures());
                	sharedPreferencesEditor.putString("locationserverhostname", checkInResponse.getLocationServerHostname());
                	sharedPreferencesEditor.putString("locationserverport", checkInResponse.getLocationServerPort().toString());
                	sharedPreferencesEditor.putString("checkintoken", checkInResponse.getSubscriptionToken());
                	// Stores the request's own timestamp, so subscribe later sends the same time
                	// as this check-in.
                	sharedPreferencesEditor.putLong("checkinutctimeinmillis", checkInRequest.getUtcTimeInMillis());
                	// commit writes synchronously, so these values are stored before onPostExecute
                	// starts the subscribe task that reads them.
                	sharedPreferencesEditor.commit();
                    result = true;
            	}
            } catch (Exception e) {
                Log.e("CheckInAsyncTask", e.toString());
            }
            return result;
        }
        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                new SubscribeAsyncTask().execute();
            } else {
            	if (progressDialog != null && progressDialog.isShowing())
            		progressDialog.dismiss();
                // The login flag is committed before the editor is handed to
                // UserProfileUtils.resetUserProfile.
                sharedPreferencesEditor.putString("valorecontrollocampilogin", "false");
                sharedPreferencesEditor.commit();
                UserProfileUtils.resetUserProfile(sharedPreferencesEditor);
                mContext.stopService(new Intent(mContext, ChatService.class));
                mContext.startActivity(new Intent(mContext, LauncherActivity.class));
			    ((Activity) mContext).finish();
                
            }
        }
    }
	
	class SubscribeAsyncTask extends AsyncTask<Void, Void, Boolean> {
		/**
		 * A field, not a local: each task instance runs once, so it starts false for every
		 * subscribe attempt. The onPostExecute parameter shadows it.
		 */
		boolean result = false;
        @Override
        protected void onPreExecute() {
        	subscribeResponse = null;
        }
        @Override
        protected Boolean doInBackground(Void... params) {       
            
			// Chat host, user, password, timestamp and token come from the values check-in just
			// committed; getLong falls back to 0 if no check-in time is stored.
			SubscribeRequest subscribeRequest = new SubscribeRequest()
            .setEmail(sharedPreferences.getString("profilomaillukluk", null))
            .setLocationCode(HttpService.getLocationCode())
            .setSysop(sharedPreferences.getString("androidsistemaoperativo", null))
            .setAppVersion(sharedPreferences.getString("androidsdkversion", null))
            .setTodayGroup(0)
            .setName(sharedPreferences.getString("profilonomelukluk", null))
            .setLanguageCode(sharedPreferences.getString("profilolinguamadrelukluk", null))
            .setOtherLanguages(sharedPreferences.getString("profiloaltrelinguelukluk", null))
            .setBirthDate(sharedPreferences.getString("profilonascitalukluk", null))
            .setGender(sharedPreferences.getString("profilosessolukluk", null))
            .setImageUrl(sharedPreferences.getString("profiloimageurlpreflukluk", null))
            .setFacebookNickname(sharedPreferences.getString("profilofacebooklukluk", null))
            .setTwitterNickname(sharedPreferences.getString("profilotwitterlukluk", null))
            .setGoogleNickname(sharedPreferences.getString("profilogooglepluspreflukluk", null))
            .setChatServerHostname(sharedPreferences.getString("locationxmpphostname", null))
            .setChatUser(sharedPreferences.getString("locationxmppusername", null))
            .setChatPassword(sharedPreferences.getString("locationxmpppassword", null))
            .setSpecialUser("Y")
            .setLocationCodeParent(sharedPreferences.getString("locationcodeparent", null))
            .setLocationCodeSuper(sharedPreferences.getString("locationcodesuper", null))     
            .setUtcTimeInMillis(sharedPreferences.getLong("checkinutctimeinmillis", 0))
            .setSubscriptionToken(sharedPreferences.getString("checkintoken", null));
            
            try {
            	subscribeResponse = HttpService.getInstance().subscribe(subscribeRequest);
            	if (subscribeResponse != null && "00".equals(subscribeResponse.getErrorCode())) {
                    result = true;
            	}
            } catch (Exception e) {
                Log.e("SubscribeAsyncTask", e.toString());
            }
            return result;
        }
        @Override
        protected void onPostExecute(Boolean result) {
        	// Dismissed here for both outcomes, ending the dialog shown before check-in.
        	if (progressDialog != null && progressDialog.isShowing())
        		progressDialog.dismiss();
            if (result) {
            	//utente registrato: manda l'utente alla home
            	Intent intent = new Intent(mContext, MainActivity.class);
            	// CLEAR_TOP removes activities above an existing MainActivity instead of stacking
            	// a new one on top.
            	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            	intent.putExtra(MainActivity.INTENT_EXTRA_CHECKIN_RESPONSE, checkInResponse);
				mContext.startActivity(intent);
				((Activity) mContext).finish();
            } else {
                   // Same reset as a failed check-in, except that the launcher intent also carries
                   // CLEAR_TOP.
                   sharedPreferencesEditor.putString("valorecontrollocampilogin", "false");
                   sharedPreferencesEditor.commit();
                   UserProfileUtils.resetUserProfile(sharedPreferencesEditor);
                   mContext.stopService(new Intent(mContext, ChatService.class));
                   Intent intent = new Intent(mContext, LauncherActivity.class);
                   intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	               mContext.startActivity(intent);
				   ((Activity) mContext).finish();
            	
            }

        }
    }

}
