package it.nps.demo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import net.talrolor.chat.ChatService;
import net.talrolor.login.LoginActivity;
import net.talrolor.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

import standin.MainServer;
import standin.Store;

/** Runs the app's screens against the stand-ins of stubs/, as a user would. */
public final class TestSupport {

    public static final String EMAIL = "anna.rossi@example.com";
    public static final String PASSWORD = "annapass1";

    private static ServiceController<ChatService> chat;
    private static int startId;

    private TestSupport() {
    }

    /** Starts the stand-in once and puts its data back to the seed. */
    public static void standIn() {
        try {
            MainServer.startOnce();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        Store.reset();
        createChatService();
    }

    private static void createChatService() {
        Application app = RuntimeEnvironment.getApplication();
        chat = Robolectric.buildService(ChatService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ChatService.class), chat.get().onBind(null));
    }

    /** The host's part for the chat service: it runs what the app starts, binds and stops. */
    private static void hostServices() {
        Intent intent;
        while ((intent = application().getNextStartedService()) != null) {
            chat.withIntent(intent).startCommand(0, ++startId);
        }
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
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            hostServices();
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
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
        waitFor(screen.getSimpleName(), () -> {
            Intent next = application().peekNextStartedActivity();
            if (next != null && next.getComponent() != null && !next.getComponent().getClassName().equals(screen.getName())) {
                application().getNextStartedActivity();
                return false;
            }
            return next != null;
        });
        return Robolectric.buildActivity(screen, application().getNextStartedActivity()).setup().get();
    }

    /** Clears the activities started so far. */
    public static void forgetStarted() {
        while (application().getNextStartedActivity() != null) {
        }
    }

    public static AlertDialog waitForDialog(String what) {
        waitFor(what, () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    public static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Starts the app from LauncherActivity up to the login screen. */
    public static LoginActivity launchToLogin() {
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
        return follow(MainActivity.class);
    }

    public static MainActivity signIn() {
        return signIn(EMAIL, PASSWORD);
    }

    public static void assertMessage(String expected, AlertDialog dialog) {
        assertEquals(expected, message(dialog));
    }
}
