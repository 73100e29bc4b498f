/*
 * Runs the app's start flow under Robolectric: LauncherActivity fetches the server config, then
 * come login, check-in and the main menu. It also covers the menu actions for password change,
 * exit and user change. TestSupport helpers drive the screens, and dialogs are read through
 * Robolectric's shadows. Work such as the config fetch and the login call finishes later, so the
 * tests wait for a dialog, an activity start or a condition rather than checking at once.
 * Store.setMaintenance changes the launcher's answer, and MainServer.lastMail returns the mail
 * sent to an address.
 */
package it.nps.demo;

import static it.nps.demo.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selmevia.utils.functionHttp.HttpService;
import com.selmevia.utils.preferences.PrefKey;

import it.tsc.json.bean.CheckInResponse;
import it.tsc.json.bean.GetUserProfileRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.talrolor.login.LoginActivity;
import net.talrolor.main.MainActivity;
import net.talrolor.news.NewsMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.MainServer;
import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Context context;

    @Before
    public void setUp() {
        standIn();
        context = RuntimeEnvironment.getApplication();
    }

    private SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Builds each adapter row's view and keeps only the rows that contain a mainlist_item_title
     * view. Rows without that view are not counted in the menu sizes checked below.
     */
    private static List<String> menuTitles(MainActivity main) {
        ListView list = (ListView) main.findViewById(R.id.list);
        ListAdapter adapter = list.getAdapter();
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView title = (TextView) adapter.getView(i, null, list).findViewById(R.id.mainlist_item_title);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    @Test
    public void launchStoresTheServerConfigAndOpensLogin() {
        LoginActivity login = launchToLogin();
        assertNotNull(login.findViewById(R.id.loginapp_btnaccedi));
        // The config string is stored verbatim, together with the chat refresh value "1".
        assertEquals("Y0NN1YNNNN", preferences().getString(PrefKey.CONFIG_STRING, null));
        assertEquals("1", preferences().getString(PrefKey.CONFIG_STRING_CHAT_REFRESH, null));
    }

    @Test
    public void maintenanceShowsTheSystemDownDialogWithItsMinutes() {
        Store.setMaintenance(true);
        Robolectric.buildActivity(LauncherActivity.class).setup();
        AlertDialog dialog = waitForDialog("system down dialog");
        // The system-down message is the two string parts joined around the minutes, here 30.
        assertEquals(string(R.string.launcher_dialog_systemko_txt_part1) + " 30 " + string(R.string.launcher_dialog_systemko_txt_part2), message(dialog));
    }

    @Test
    public void launcherClosedBeforeTheConfigArrivesShowsAndOpensNothing() {
        forgetStarted();
        // The activity is created and then destroyed at once, before its config request can
        // finish.
        Robolectric.buildActivity(LauncherActivity.class).create().destroy();
        long fetched = System.currentTimeMillis() + 3000;
        // Waits three seconds of wall time, so a late config answer would already have tried to
        // open a screen or a dialog. Neither may appear.
        waitFor("the config fetch", () -> System.currentTimeMillis() > fetched);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertNull(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void noNetworkShowsTheNetworkDialog() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Robolectric.buildActivity(LauncherActivity.class).setup();
        // With no active network, the launcher shows the internet message.
        assertEquals(string(R.string.generic_alertDialogMessage_internet_ko), message(waitForDialog("network dialog")));
    }

    @Test
    public void loginChecksInAndShowsTheMainMenu() {
        MainActivity main = signIn();
        assertEquals("localhost", preferences().getString(PrefKey.LOCATION_CHAT_HOSTNAME, null));
        assertEquals(EMAIL, preferences().getString("profilomaillukluk", null));
        // This check-in gives seven menu rows with a title.
        assertEquals(7, menuTitles(main).size());
        assertNotNull(openFromMenu(main, string(R.string.main_list_title_news), NewsMainActivity.class).get());
    }

    @Test
    public void loginErrorsShowTheirMessages() {
        LoginActivity login = launchToLogin();
        ((Button) login.findViewById(R.id.loginapp_btnaccedi)).performClick();
        // Submitting with empty fields stops at the email check.
        assertEquals(string(R.string.login_mail_ko_alertDialogMessage), message(waitForDialog("email message")));

        ((EditText) login.findViewById(R.id.loginapp_email)).setText(EMAIL);
        ((EditText) login.findViewById(R.id.loginapp_pass)).setText("wrongpass1");
        ((Button) login.findViewById(R.id.loginapp_btnaccedi)).performClick();
        // The email dialog stays the latest one until the server answers. So this polls until the
        // latest dialog's message is the wrong-password text.
        waitFor("wrong password dialog", () -> string(R.string.error_code_wrong_password).equals(message(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog())));
        // A rejected login starts no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void recoverPasswordMailsANewOneThatLogsIn() throws Exception {
        LoginActivity login = launchToLogin();
        assertTrue(shadowOf(login).clickMenuItem(R.id.pass_recover));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.passemail)).setText(EMAIL);
        dialog.findViewById(R.id.btn_aggiornapassemail).performClick();
        waitFor("mail", () -> MainServer.lastMail(EMAIL) != null);
        waitForDialog("result dialog");
        String mail = MainServer.lastMail(EMAIL);
        // The new password is the text between <b> and </b> in the mail.
        Matcher password = Pattern.compile("<b>([^<]+)</b>").matcher(mail);
        assertTrue(mail, password.find());
        // Logging in with that password succeeds, so the server really did change it.
        assertEquals("00", HttpService.getInstance().getUserProfile(new GetUserProfileRequest().setEmail(EMAIL).setPwd(password.group(1))).getErrorCode());
    }

    @Test
    public void specialFeaturesHideMenuItems() {
        MainActivity main = signIn();
        Intent intent = main.getIntent();
        CheckInResponse checkIn = (CheckInResponse) intent.getSerializableExtra(MainActivity.INTENT_EXTRA_CHECKIN_RESPONSE);
        // The check-in answer is edited inside the intent, and MainActivity is rebuilt from it.
        // This features string drops two rows, chat and documents, while the cards row stays.
        checkIn.setSpecialFeatures("YNYYYYYYYNY");
        MainActivity hidden = Robolectric.buildActivity(MainActivity.class, intent.putExtra(MainActivity.INTENT_EXTRA_CHECKIN_RESPONSE, checkIn)).setup().get();
        List<String> titles = menuTitles(hidden);
        assertEquals(5, titles.size());
        assertFalse(titles.contains(string(R.string.main_list_title_chat)));
        assertFalse(titles.contains(string(R.string.main_list_title_documents)));
        assertTrue(titles.contains(string(R.string.main_list_title_schede)));
    }

    private void changePassword(MainActivity main, String old, String renewed) {
        assertTrue(shadowOf(main).clickMenuItem(R.id.change_pass));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.vecchiapass)).setText(old);
        ((EditText) dialog.findViewById(R.id.nuovapass)).setText(renewed);
        ((EditText) dialog.findViewById(R.id.renuovapass)).setText(renewed);
        // Old, new and repeated new password are filled in before the update button is pressed.
        dialog.findViewById(R.id.btn_aggiornapass).performClick();
    }

    @Test
    public void changePasswordChecksTheOldOneAndUpdatesTheServer() throws Exception {
        MainActivity main = signIn();
        changePassword(main, "notmine12", "nuovapass2");
        // A wrong old password is caught with its own message.
        assertEquals(string(R.string.main_change_password_alertDialogMessage_wrong_password), message(waitForDialog("wrong old password")));

        changePassword(main, PASSWORD, "nuovapass2");
        // Polls the latest dialog rather than waiting for a new one, since the wrong-password
        // dialog is already the latest.
        waitFor("success", () -> string(R.string.main_change_password_alertDialogMessage_success)
                .equals(message(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog())));
        // The server now accepts the new password.
        assertEquals("00", HttpService.getInstance().getUserProfile(new GetUserProfileRequest().setEmail(EMAIL).setPwd("nuovapass2")).getErrorCode());
    }

    @Test
    public void exitUnsubscribesAndCloses() {
        MainActivity main = signIn();
        assertTrue(shadowOf(main).clickMenuItem(R.id.menu_exit));
        waitForDialog("exit question").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming exit leads MainActivity to finish. The test polls because this happens later.
        waitFor("exit", () -> main.isFinishing());
    }

    @Test
    public void changeUserLogsOutAndRelaunches() {
        MainActivity main = signIn();
        assertTrue(shadowOf(main).clickMenuItem(R.id.menu_cambia_utente));
        waitForDialog("logout question").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        follow(LauncherActivity.class);
        // Logging out stores "false" under CONTROLLO_CAMBIO_UTENTE, and the relaunched launcher
        // goes on to LoginActivity.
        assertEquals("false", preferences().getString(PrefKey.CONTROLLO_CAMBIO_UTENTE, null));
        assertNotNull(follow(LoginActivity.class));
    }

    @Test
    public void failedCheckInLogsOutAndRestartsTheLauncher() {
        signIn();
        // the next launch checks in with the stored credentials, which the server no longer takes
        preferences().edit().putString("profilopasswordlukluk", "stale1234").commit();
        forgetStarted();
        // The launcher checks in with the changed stored password. The failed check-in then
        // relaunches LauncherActivity, stores "false" and finishes this instance.
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        follow(LauncherActivity.class);
        assertEquals("false", preferences().getString(PrefKey.CONTROLLO_CAMBIO_UTENTE, null));
        assertTrue(launcher.isFinishing());
    }
}
