/*
 * Prepares the app on launch and picks its first screen. It writes device details, app details and
 * a default configuration to the default SharedPreferences, makes sure the image folder exists,
 * and then fetches the server configuration on a background task if a network is available. On
 * success, the parsed configuration is stored and control passes to CheckInAndSubscribeUser or
 * LoginActivity. Maintenance shows the time left; failure or no network shows a connectivity
 * dialog, and the OK button of either dialog finishes the activity. The task is a field created
 * once per instance, so it can be executed only once.
 */
package it.nps.demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;

import com.selmevia.utils.AlertDialogUtils;
import com.selmevia.utils.FileUtils;
import com.selmevia.utils.LanguageUtils;
import com.selmevia.utils.NetUtils;
import com.selmevia.utils.UserProfileUtils;
import com.selmevia.utils.functionHttp.HttpException;
import com.selmevia.utils.functionHttp.HttpService;
import com.selmevia.utils.functionUser.CheckInAndSubscribeUser;
import com.selmevia.utils.preferences.PrefKey;

import it.tsc.json.bean.GetConfigResponse;

import java.io.File;

import net.talrolor.login.LoginActivity;

public class LauncherActivity extends Activity {

    private static final String TAG = LauncherActivity.class.getSimpleName();

    /**
     * One editor is shared by onCreate on the main thread and by the background task. Each commit
     * writes its pending changes synchronously.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor sharedPreferencesEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launcher);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        sharedPreferencesEditor = sharedPreferences.edit();

        // Build.VERSION.SDK is the API level as a string, so API 19 gives "Android 19".
        String sysop = "Android " + Build.VERSION.SDK;

        // get some configurations
        String appVersion = UserProfileUtils.getAppVersion(this);
        String languageCode = LanguageUtils.getLanguageCode();
        Log.i(TAG, "onCreate: languageCode = " + languageCode + ", appVersion = " + appVersion + ", sysop = " + sysop);

        sharedPreferencesEditor.putString(PrefKey.PROFILE_SYSOP, sysop);
        sharedPreferencesEditor.putString(PrefKey.PROFILE_APP_VERSION, appVersion);
        sharedPreferencesEditor.putString(PrefKey.PROFILE_LANGUAGE_CODE, languageCode);
        // Every launch resets the new-user flag, which is stored as a boolean.
        sharedPreferencesEditor.putBoolean(PrefKey.NUOVO_UTENTE, false);

        // default config string, replaced once the server config is received
        sharedPreferencesEditor.putString(PrefKey.CONFIG_STRING, "Y0NNNNNNNN");

        // Committing before the fetch starts means the default config string is already stored if
        // the fetch fails or reports maintenance.
        sharedPreferencesEditor.commit();

        // create image folder if not exists
        File folder = FileUtils.getImageFolder();
        if (!folder.exists()) {
            // mkdirs also creates any missing parent directories.
            folder.mkdirs();
        }

        // get config AsyncTask - start
        if (NetUtils.isNetworkAvailable(this)) {
            // doInBackground runs off the main thread, and onPostExecute then runs on it. A second
            // execute of this same task would throw IllegalStateException.
            getConfigAsyncTask.execute(new Void[0]);
        } else {
            // Without a network the configuration is never fetched, and pressing OK ends the
            // activity.
            createInternetKoDialog().show();
        }

    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy");
        // A new instance fetches again; this one's result must show nothing.
        getConfigAsyncTask.cancel(true);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(TAG, "onKeyDown");
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (getConfigAsyncTask != null) {
                getConfigAsyncTask.cancel(true);
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The field initializer runs when the activity is constructed, before onCreate. The anonymous
     * class holds a reference to this activity until the task ends.
     */
    private AsyncTask<Void, Void, Integer> getConfigAsyncTask = new AsyncTask<Void, Void, Integer>() {

        private static final int SUCCESS = 2;
        private static final int MAINTENANCE = 1;
        private static final int FAILURE = 0;

        @Override
        protected Integer doInBackground(Void... voids) {

            GetConfigResponse getConfigResponse;
            try {
                getConfigResponse = HttpService.getInstance().getConfig();

            } catch (HttpException e) {
                Log.e(TAG, "GetConfigAsyncTask.doInBackground", e);
                return FAILURE;
            }

            Log.d(TAG, "GetConfigAsyncTask.doInBackground: getConfigResponse = " + getConfigResponse);

            // Only error code "00" counts as success. A null response or any other code yields
            // FAILURE, which shows the same connectivity dialog as a network error.
            if (null == getConfigResponse || !"00".equals(getConfigResponse.getErrorCode())) {
                return FAILURE;
            } else if ("Y".equals(getConfigResponse.getMaintenance())) {
                sharedPreferencesEditor.putString(PrefKey.CONFIG_TIME_LEFT, String.valueOf(getConfigResponse.getTimeLeft()));
                sharedPreferencesEditor.commit();
                return MAINTENANCE;
            } else {
                // se tranquillo, dagli tutto
                String configString = getConfigResponse.getConfigString();
                sharedPreferencesEditor.putString(PrefKey.CONFIG_STRING, configString);
                sharedPreferencesEditor.putString(PrefKey.CONFIG_STRING_TODAY_GROUP, configString.substring(3, 4));
                sharedPreferencesEditor.putString(PrefKey.CONFIG_STRING_CHAT_REFRESH, configString.substring(4, 5));
                sharedPreferencesEditor.putString(PrefKey.CONFIG_STRING_ALLOW_TAKE_PICTURE, configString.substring(5, 6));
                sharedPreferencesEditor.putString(PrefKey.CONFIG_STRING_CHECKIN_LIST, configString.substring(6, 7));
                sharedPreferencesEditor.putString(PrefKey.CONFIG_MAINTENANCE, getConfigResponse.getMaintenance());
                sharedPreferencesEditor.putString(PrefKey.CONFIG_TIME_LEFT, String.valueOf(getConfigResponse.getTimeLeft()));
                sharedPreferencesEditor.commit();

                return SUCCESS;
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            // The Integer is unboxed for each comparison with the int codes.
            if (SUCCESS == result) {
                startNextActivity();
            } else if (MAINTENANCE == result) {
                createSystemKoDialog().show();
            } else {
                createInternetKoDialog().show();
            }
        }
    };

    // start the proper activity
    private void startNextActivity() {

        // When the user-change flag is set, CheckInAndSubscribeUser receives this activity, and
        // this method does not finish it.
        if (controlloCambioUtente()) {
            new CheckInAndSubscribeUser(LauncherActivity.this);
        } else {
            Intent nextActivity = new Intent(LauncherActivity.this, LoginActivity.class);
            startActivity(nextActivity);
            finish();
        }
    }

    private boolean controlloCambioUtente() {
        // qui controlliamo se c'è stato il cambio di utente
        String value = sharedPreferences.getString(PrefKey.CONTROLLO_CAMBIO_UTENTE, "false");
        return "true".equals(value);
    }

    private AlertDialog createInternetKoDialog() {
        return AlertDialogUtils.createAlertDialog(this, getResources().getString(R.string.generic_alertDialog_titolo), getResources().getString(R.string.generic_alertDialogMessage_internet_ko), getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }, null, null);
    }

    private AlertDialog createSystemKoDialog() {
        // If the time left was never stored, the default " " fills the middle of the message,
        // which joins three parts with single spaces.
        String errorString = String.format("%s %s %s", getResources().getString(R.string.launcher_dialog_systemko_txt_part1),
                sharedPreferences.getString(PrefKey.CONFIG_TIME_LEFT, " "),
                getResources().getString(R.string.launcher_dialog_systemko_txt_part2));

        return AlertDialogUtils.createAlertDialog(this, getResources().getString(R.string.generic_alertDialog_titolo), errorString, getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }, null, null);
    }
}
