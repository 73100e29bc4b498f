/*
 * Starts DownloaderTask and UnsubscribeTask on their own threads and checks what they produce. The
 * download tasks report through a Handler on the main looper, which stores a copy of each Message.
 * The tests wait with waitFor until a message has arrived, then inspect its what and obj. The
 * unsubscribe task is joined instead, and its response is read afterwards. The test then checks
 * that response against the chat list another user gets.
 */
package com.selmevia.utils.functionUser;

import static it.nps.demo.TestSupport.signIn;
import static it.nps.demo.TestSupport.standIn;
import static it.nps.demo.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;

import com.selmevia.utils.functionHttp.HttpService;

import it.nps.demo.R;
import it.tsc.json.bean.ChatUser;
import it.tsc.json.bean.UserListRequest;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Store;

/** The background tasks the screens start: DownloaderTask and UnsubscribeTask, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserTasksTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Message> messages = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Message.obtain(msg) copies the message, because the looper recycles the original
            // once handleMessage returns.
            messages.add(Message.obtain(msg));
        }
    };

    @Before
    public void setUp() {
        standIn();
    }

    @Test
    public void downloadSavesTheFileAndReportsComplete() throws Exception {
        File folder = new File(tmp.getRoot(), "DemoFile");
        // The target folder does not exist yet. After completion it holds catalogo.pdf, with the
        // same bytes as the file under stubs/media.
        new Thread(new DownloaderTask(context, Store.MEDIA_URL + "catalogo.pdf", folder, "catalogo.pdf", handler)).start();
        waitFor("download", () -> !messages.isEmpty());

        assertEquals(R.id.message_download_complete, messages.get(0).what);
        assertArrayEquals(Files.readAllBytes(new File("stubs/media/catalogo.pdf").toPath()),
                Files.readAllBytes(new File(folder, "catalogo.pdf").toPath()));
    }

    @Test
    public void downloadOfAMissingFileReportsTheErrorAndLeavesNoFile() throws Exception {
        // A file with the target name exists before the download starts, and the failed download
        // must remove it.
        File old = tmp.newFile("missing.jpg");
        new Thread(new DownloaderTask(context, Store.MEDIA_URL + "missing.jpg", tmp.getRoot(), "missing.jpg", handler)).start();
        waitFor("download error", () -> !messages.isEmpty());

        assertEquals(R.id.message_encountered_error, messages.get(0).what);
        // The error text is sent as the Message's obj.
        assertEquals("Errore durante lo scaricamento del file.", messages.get(0).obj);
        assertFalse(old.exists());
    }

    @Test
    public void unsubscribeTakesTheUserOutOfTheOthersChatList() throws Exception {
        signIn();
        assertTrue(chatUsersSeenBy("marco.bianchi@example.com").contains("anna"));

        // The task unsubscribes the email that signIn() saved in the preferences.
        String email = PreferenceManager.getDefaultSharedPreferences(context).getString("profilomaillukluk", "");
        UnsubscribeTask task = new UnsubscribeTask(email, HttpService.getLocationCode(), null);
        Thread thread = new Thread(task);
        thread.start();
        // join() lets the response be read here, since it is only read after the task's thread has
        // finished.
        thread.join();

        assertEquals("00", task.getUnsubscribeResponse().getErrorCode());
        // After the unsubscribe, the other account's chat user list no longer shows anna.
        assertFalse(chatUsersSeenBy("marco.bianchi@example.com").contains("anna"));
    }

    private static List<String> chatUsersSeenBy(String email) throws Exception {
        List<String> names = new ArrayList<>();
        for (ChatUser u : HttpService.getInstance().userList(new UserListRequest().setEmail(email)
                .setLocationCode(HttpService.getLocationCode())).getChatUserArray()) {
            names.add(u.getChatUser());
        }
        return names;
    }
}
