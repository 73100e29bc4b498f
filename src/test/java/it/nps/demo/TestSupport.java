/*
 * Helpers for Robolectric tests that drive the app's screens against the in-process server in the
 * standin package. standIn resets the server's data and replaces the ChatService before each test.
 * waitFor is the central loop: on each pass it hands queued service starts and stops to that
 * service through hostServices, idles the main looper, then checks a condition. follow,
 * openFromMenu, signIn and the dialog helpers all rest on waitFor, taking screens the app starts
 * asynchronously from the shadow application's started-activity queue in order. The static chat
 * controller is shared by all helpers and is replaced whenever the app stops the service.
 */
package it.nps.demo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.talrolor.chat.ChatService;
import net.talrolor.login.LoginActivity;
import net.talrolor.main.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowInstrumentation;

import standin.MainServer;
import standin.Store;

/** Runs the app's screens against the stand-ins of stubs/, as a user would. */
public final class TestSupport {

    /**
     * signIn() with no arguments logs in with these; since signIn ends by waiting for
     * MainActivity, credentials the server rejects show up as a waitFor timeout.
     */
    public static final String EMAIL = "anna.rossi@example.com";
    public static final String PASSWORD = "annapass1";

    /**
     * Controller of the one ChatService the tests host; it is recreated by standIn and on every
     * stop request, so chatService() may return a different object during a test.
     */
    private static ServiceController<ChatService> chat;
    /**
     * Start ids for startCommand; pre-incremented, so the first is 1, and being static it keeps
     * growing across tests.
     */
    private static int startId;

    private TestSupport() {
    }

    /** Starts the stand-in once and puts its data back to the seed, stubs/data.json (also after seedData). */
    public static void standIn() {
        try {
            // Checked exceptions from the server start are rethrown unchecked, so callers such as
            // @Before methods need not declare them.
            MainServer.startOnce();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // Clearing the property drops any data file set by seedData, so the Store.reset() that
        // follows loads the seed again.
        System.clearProperty("standin.data");
        Store.reset();
        // The previous test's service is destroyed before a new one is made; chat is null only on
        // the first call.
        if (chat != null) {
            chat.destroy();
        }
        createChatService();
    }

    /** The stand-in's seed data, stubs/data.json. */
    public static JSONObject seedJson() throws Exception {
        // Read from disk on each call, so callers may change the returned object (seedData does)
        // without affecting later calls.
        return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data.json")), StandardCharsets.UTF_8));
    }

    /** Reloads the stand-in with its seed data, but with the given items under key; the next standIn() undoes it. */
    public static void seedData(String key, JSONArray items) throws Exception {
        File file = File.createTempFile("standin-data", ".json");
        file.deleteOnExit();
        // put replaces the key's whole value: a one-element array under "chatUsers" leaves just
        // that user, and every other key keeps its seed value.
        Files.write(file.toPath(), seedJson().put(key, items).toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("standin.data", file.getPath());
        // The reset must come after the property is set, so that Store loads the new file.
        Store.reset();
    }

    private static void createChatService() {
        Application app = RuntimeEnvironment.getApplication();
        chat = Robolectric.buildService(ChatService.class).create();
        // The service is only created, not started; registering its binder for the ChatService
        // component makes the app's bindService calls reach this same instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ChatService.class), chat.get().onBind(null));
    }

    /** The host's part for the chat service: it runs what the app starts, binds and stops. */
    private static void hostServices() {
        Intent intent;
        // Each intent is removed from the queue as it is read, so a start runs once even though
        // waitFor calls this method on every pass.
        while ((intent = application().getNextStartedService()) != null) {
            // Robolectric lists bindService calls here too; only the app's own start carries the location code.
            if (intent.hasExtra(ChatService.INTENT_EXTRA_LOCATION_CODE)) {
                // onStartCommand runs on the already-created instance with the app's intent and
                // flags 0.
                chat.withIntent(intent).startCommand(0, ++startId);
            }
        }
        // Any stop request replaces the service with a new, unstarted one that is registered for
        // binding; tests see the stop as chatService() returning a new object.
        while ((intent = application().getNextStoppedService()) != null) {
            chat.destroy();
            createChatService();
        }
    }

    public static ChatService chatService() {
        return chat.get();
    }

    /** Runs the main looper until the condition holds; background threads do their work meanwhile. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // A 30 s deadline on the wall clock, because background threads run in real time while the
        // looper is idled.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            // Service starts are handled before idling, so anything a started service posts runs
            // in the same pass.
            hostServices();
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is checked after the condition, so a condition that turns true on the
            // last pass still succeeds.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                // The short sleep leaves background threads time to work between passes.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static ShadowApplication application() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    /** Waits until the app starts an activity of the class, then opens it as the system would. */
    public static <T extends Activity> T follow(Class<T> screen) {
        return followController(screen).get();
    }

    /** Like follow, but returns the controller, so that the screen can be paused and resumed later. */
    public static <T extends Activity> ActivityController<T> followController(Class<T> screen) {
        waitFor(screen.getSimpleName(), () -> {
            Intent next = application().peekNextStartedActivity();
            // A head intent naming another class is discarded and the wait goes on: with queue [X,
            // LoginActivity] and screen LoginActivity, one pass drops X and the next finds the
            // login screen. A head intent with no component is not discarded and ends the wait.
            if (next != null && next.getComponent() != null && !next.getComponent().getClassName().equals(screen.getName())) {
                application().getNextStartedActivity();
                return false;
            }
            return next != null;
        });
        // The intent is taken off the queue so later follows don't see it; setup() takes the
        // screen through create and resume until it is visible.
        return Robolectric.buildActivity(screen, application().getNextStartedActivity()).setup();
    }

    /** Taps the main menu's item with this title and follows the screen it starts. */
    public static <T extends Activity> ActivityController<T> openFromMenu(MainActivity main, String title, Class<T> screen) {
        ListView menu = main.findViewById(R.id.list);
        ListAdapter items = menu.getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            // Rows are inflated fresh, with no recycled view, so this works even before the
            // ListView has laid out its children.
            View item = items.getView(i, null, menu);
            // Matches when any TextView in the row has exactly this text.
            if (texts(item).contains(title)) {
                menu.performItemClick(item, i, items.getItemId(i));
                return followController(screen);
            }
        }
        throw new AssertionError("no " + title + " item in the main menu");
    }

    /** Lets the user come back to the screen: it pauses and resumes. */
    public static void comeBack(Activity activity) {
        // Going through the instrumentation runs the activity's own onPause and onResume, without
        // stopping it.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(activity);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(activity);
    }

    /** Taps the action bar's action button at index (R.id.actionbar_actions' children). */
    public static void tapAction(Activity activity, int index) {
        ((ViewGroup) activity.findViewById(R.id.actionbar_actions)).getChildAt(index).performClick();
    }

    /** The texts of the TextViews in the view tree, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Depth-first, parent before its children; subclasses such as Button and EditText count as
        // TextViews.
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** How many rows the list holds, its header and footer views left out (0 before it has an adapter). */
    public static int rowCount(ListView list) {
        // When a list has headers or footers, its adapter's count includes them, so they are
        // subtracted: 5 items with one header and one footer give 3.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The text of the TextView id in each of the list's rows, its header and footer views left out. */
    public static List<String> rowTexts(ListView list, int id) {
        List<String> out = new ArrayList<>();
        // Positions start after the headers: with 1 header and 3 rows, i runs from 1 to 3.
        for (int i = list.getHeaderViewsCount(); i < list.getHeaderViewsCount() + rowCount(list); i++) {
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
        }
        return out;
    }

    /** Clears the activities started so far. */
    public static void forgetStarted() {
        // The empty body is intended: each call removes one intent, until the queue is empty, so a
        // later follow sees only newer starts.
        while (application().getNextStartedActivity() != null) {
        }
    }

    /** Waits for a dialog that asks or tells something (the progress dialogs don't count). */
    public static AlertDialog waitForDialog(String what) {
        waitFor(what, () -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            // ProgressDialog extends AlertDialog, so it has to be excluded explicitly; only the
            // latest dialog is checked.
            return d != null && !(d instanceof ProgressDialog) && d.isShowing();
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Waits for a dialog that asks or tells something and checks its message. */
    public static AlertDialog alert(String message) {
        AlertDialog dialog = waitForDialog("a dialog");
        assertMessage(message, dialog);
        return dialog;
    }

    /** Presses the dialog's positive button and lets the main looper run what it posts. */
    public static void pressOk(AlertDialog dialog) {
        // The click runs the button's listener; work it posts to the main thread runs on the idle
        // that follows.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String message(AlertDialog dialog) {
        // Read from the shadow, since AlertDialog has no public getter for its message.
        return shadowOf(dialog).getMessage().toString();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Starts the app from LauncherActivity up to the login screen. */
    public static LoginActivity launchToLogin() {
        // Clearing first makes follow find the login screen started by this launch, not a start
        // left over from earlier.
        forgetStarted();
        Robolectric.buildActivity(LauncherActivity.class).setup();
        return follow(LoginActivity.class);
    }

    /** Logs in with the given user and follows check-in to the main menu. */
    public static MainActivity signIn(String email, String password) {
        LoginActivity login = launchToLogin();
        ((EditText) login.findViewById(R.id.loginapp_email)).setText(email);
        ((EditText) login.findViewById(R.id.loginapp_pass)).setText(password);
        ((Button) login.findViewById(R.id.loginapp_btnaccedi)).performClick();
        // The click starts the login asynchronously; follow waits until the main menu is started,
        // going past any screens started in between.
        return follow(MainActivity.class);
    }

    public static MainActivity signIn() {
        return signIn(EMAIL, PASSWORD);
    }

    public static void assertMessage(String expected, AlertDialog dialog) {
        assertEquals(expected, message(dialog));
    }
}
