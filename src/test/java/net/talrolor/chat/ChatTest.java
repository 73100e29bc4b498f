/*
 * Drives the chat screens end to end against a prosody XMPP server on localhost:5222, which is
 * started once per class if nothing answers there. The accounts from Store, plus LUCA, are then
 * registered in-band. Each test logs its own XMPP client in as LUCA, with a collector for chat
 * messages. Tests sign in through TestSupport, wait for ChatService to connect, open
 * UserListActivity and MessageListActivity, and check rows, unread counts, notifications, emoji
 * spans and history against what that client sends or receives. All waiting goes through waitFor,
 * so looper work and service starts keep running.
 */
package net.talrolor.chat;

import static it.nps.demo.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selmevia.utils.EmojiUtils;

import it.nps.demo.LauncherActivity;
import it.nps.demo.R;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import net.talrolor.main.MainActivity;

import org.jivesoftware.smack.AccountManager;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.json.JSONArray;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /** The test's own XMPP client: Luca, one of the stand-in's chat users (data.json chatUsers). */
    private static final String LUCA = "luca";
    /**
     * Used both to register the LUCA account in chatServer and to log the test's client in.
     */
    private static final String LUCA_PASSWORD = "lucachat1";
    private static final String CHAT_HOST = "localhost";
    /**
     * The plain XMPP client port; answers() probes it to decide whether a server is already
     * running.
     */
    private static final int CHAT_PORT = 5222;

    /**
     * Static, so the server start and account registration happen once per class; stopChatServer
     * clears it.
     */
    private static boolean chatServerReady;
    /**
     * Set only when this class started prosody itself; when another process already answered, it
     * stays null and stopChatServer leaves that server alone.
     */
    private static Process prosody;

    /**
     * Taken per test instance, so shows() accepts a day break dated either at the start or now,
     * which covers a run across midnight.
     */
    private final Date start = new Date();
    /**
     * Shadows of every MediaPlayer created in this test, added by the create listener registered
     * in setUp.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private XMPPConnection luca;
    private PacketCollector lucaInbox;

    @Before
    public void setUp() throws Exception {
        // standIn comes first, so Store holds the seed data when chatServer reads its chat
        // accounts.
        standIn();
        chatServer();
        // The device has the notification sound; Robolectric needs to be told what it holds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://it.nps.demo/" + R.raw.message_notification),
                new ShadowMediaPlayer.MediaInfo(500, 0));
        // The listener is set in each test, and the list belongs to the test instance, so only
        // players created in this test are seen.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        luca = login(LUCA, LUCA_PASSWORD);
        // Collects only chat-type messages, so nextResult waits for one and not for presence or
        // other packets; it is created right after login so no message is missed.
        lucaInbox = luca.createPacketCollector(new MessageTypeFilter(Message.Type.chat));
    }

    @After
    public void tearDown() {
        if (luca != null) {
            // Null when setUp failed before the login.
            luca.disconnect();
        }
    }

    /** Stops the chat server this class started, so later tests' chat services find none to log in to. */
    @AfterClass
    public static void stopChatServer() throws InterruptedException {
        if (prosody != null) {
            // Waiting for the process to end frees the port before another class tries to start
            // its own server.
            prosody.destroy();
            prosody.waitFor();
            prosody = null;
        }
        // Cleared even when the server was not started here, so the next class probes the port and
        // registers the accounts again.
        chatServerReady = false;
    }

    @Test
    public void chatLogsInAndListsTheUsersWithTheirPresence() {
        UserListActivity users = openChat();
        assertTrue(chatService().isConnected());
        assertEquals("Chat", text(users, R.id.actionbar_title));
        ListView list = users.findViewById(R.id.list);
        assertEquals(List.of("Assistenza", "Luca"), nicknames(list));
        // Icons are compared by the drawable resource id they were created from.
        assertEquals(R.drawable.connected, iconOf(row(list, "Assistenza").findViewById(R.id.connected)));
        assertEquals(R.drawable.connect_lose, iconOf(row(list, "Luca").findViewById(R.id.connected)));
        assertEquals("41", ((TextView) row(list, "Luca").findViewById(R.id.userchat_age)).getText().toString());
        assertEquals(View.INVISIBLE, row(list, "Luca").findViewById(R.id.unread).getVisibility());
    }

    @Test
    public void messageTypedInTheConversationReachesTheOtherClient() {
        MessageListActivity conversation = openConversation(openChat(), "Luca");
        assertEquals("Luca", text(conversation, R.id.actionbar_title));
        ((EditText) conversation.findViewById(R.id.message_body)).setText("Ciao Luca");
        conversation.findViewById(R.id.send).performClick();

        // Waits up to 20 s on the collector; null means nothing arrived in time.
        Message received = (Message) lucaInbox.nextResult(20000);
        assertNotNull("Luca got no message", received);
        assertEquals("Ciao Luca", received.getBody().trim());
        // startsWith allows a resource part after the bare address.
        assertTrue(received.getFrom().startsWith("anna@localhost"));
        assertEquals("", ((EditText) conversation.findViewById(R.id.message_body)).getText().toString());
        // Passes once the conversation shows the day break and then this message with an HH:mm
        // time.
        waitFor("the sent message with its time", () -> shows(conversation, "Ciao Luca"));
    }

    @Test
    public void messageFromTheOtherClientRaisesTheUnreadCountAndShowsInTheConversation() {
        UserListActivity users = openChat();
        ListView list = users.findViewById(R.id.list);
        send("Ciao Anna");
        // unread() gives null while the badge is hidden, so this waits until it shows the text
        // "1".
        waitFor("unread count", () -> "1".equals(unread(list, "Luca")));
        waitFor("notification", () -> "1 new message".equals(notificationText()));
        // Exactly one player must exist and be playing; its source resource is checked next.
        waitFor("notification sound", () -> players.size() == 1 && players.get(0).getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals(R.raw.message_notification, players.get(0).getSourceResId());

        MessageListActivity conversation = openConversation(users, "Luca");
        assertTrue(messages(conversation).toString(), shows(conversation, "Ciao Anna"));
        // Opening the conversation must bring the service's unread count for that user back to 0.
        assertEquals(0, chatService().getUnreadCount(LUCA));
    }

    @Test
    public void queuedMessageShowsItsSpinnerWithoutHoldingUpTheScreen() {
        MessageListActivity conversation = openConversation(openChat(), "Luca");
        ConnectivityManager net = (ConnectivityManager) chatService().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo info : net.getAllNetworkInfo()) { // offline: the message waits in the queue
            shadowOf(net).setNetworkInfo(info.getType(), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    info.getType(), 0, true, NetworkInfo.State.DISCONNECTED));
        }
        ((EditText) conversation.findViewById(R.id.message_body)).setText("Ciao Luca");
        conversation.findViewById(R.id.send).performClick();
        List<String> rows = messages(conversation);
        // The last row ends in "(sending)" because messages() writes a hidden time view that way.
        assertEquals("Ciao Luca (sending)", rows.get(rows.size() - 1));

        ListView list = conversation.findViewById(R.id.list);
        // Laying out the rows first means the idle timed below also covers the work their views
        // post.
        shadowOf(list).populateItems();
        long start = System.nanoTime();
        shadowOf(Looper.getMainLooper()).idle();
        // Half a second in nanoseconds; pending main-looper work that takes longer fails the test.
        assertTrue("the screen waited", System.nanoTime() - start < 500_000_000L);
    }

    @Test
    public void messageToAUserNoLongerInTheListStillGoesOut() throws Exception {
        // Keeps only the first seed chat user; LUCA drops out of the list, but its XMPP account is
        // still registered.
        seedData("chatUsers", new JSONArray().put(seedJson().getJSONArray("chatUsers").get(0))); // Luca has left
        signInToChat();
        assertFalse(chatService().isUserInChat(LUCA));
        // Sent straight through the service, since there is no row to open.
        chatService().sendChatMessage(LUCA, "Ciao Luca");

        Message received = (Message) lucaInbox.nextResult(20000);
        assertNotNull("Luca got no message", received);
        assertEquals("Ciao Luca", received.getBody().trim());
    }

    @Test
    public void sortMenuOrdersByNickname() {
        UserListActivity users = openChat();
        ListView list = users.findViewById(R.id.list);
        send("Ciao Anna");
        // By messages (the start): Luca, who wrote, comes first.
        waitFor("Luca first", () -> nicknames(list).equals(List.of("Luca", "Assistenza")));

        // The first action-bar child is the sort button; its menu offers the nickname order.
        clickSortButton(users);
        shadowOf(users).clickMenuItem(R.id.menu_sort_by_nickname);
        // Checked with no wait, so the new order must already show once the menu item is clicked.
        assertEquals(List.of("Assistenza", "Luca"), nicknames(list));
    }

    @Test
    public void emojiFromThePagerShowsAsItsImageAndGoesOutAsItsCode() {
        MessageListActivity conversation = openConversation(openChat(), "Luca");
        conversation.findViewById(R.id.emoticon).performClick();
        assertEquals(View.VISIBLE, conversation.findViewById(R.id.lin_emo).getVisibility());
        ViewGroup pager = conversation.findViewById(R.id.pageview);
        // The pager fills its pages asynchronously, so the test waits for a first child.
        waitFor("emoji page", () -> pager.getChildCount() > 0);
        // Emoji views carry their code as a tag; tapping one puts that emoji into the body.
        pager.findViewWithTag(":blush:").performClick();

        EditText body = conversation.findViewById(R.id.message_body);
        // The body holds one ImageSpan whose source is the drawable name, without the colons.
        assertEquals("blush", imageOf(body.getText()));
        ImageSpan image = body.getText().getSpans(0, body.length(), ImageSpan.class)[0];
        // Emoji drawables are found by name (R.java's ids for them are not the packaged ones).
        int blush = conversation.getResources().getIdentifier("blush", "drawable", conversation.getPackageName());
        // getIdentifier returns 0 for an unknown name; checking it first keeps the next assertion
        // from comparing against 0.
        assertTrue(blush != 0);
        assertEquals(blush, shadowOf(image.getDrawable()).getCreatedFromResId());
        conversation.findViewById(R.id.send).performClick();
        Message received = (Message) lucaInbox.nextResult(20000);
        assertNotNull("Luca got no message", received);
        // On the wire the emoji goes out as its text code, not as an image.
        assertEquals(":blush:", received.getBody().trim());
        // Two rows: the day break, then the sent message.
        waitFor("the sent emoji", () -> messages(conversation).size() == 2);
        ListView list = conversation.findViewById(R.id.list);
        // Position 1 is the message; position 0 is the day break.
        TextView shown = list.getAdapter().getView(1, null, list).findViewById(R.id.text);
        assertEquals("blush", imageOf((Spanned) shown.getText()));
    }

    @Test
    public void colonsInAMessageStayAndOnlyCodesBecomeImages() {
        UserListActivity users = openChat();
        send("Alle 12:30 :blush:");
        MessageListActivity conversation = openConversation(users, "Luca");
        waitFor("the message", () -> messages(conversation).size() == 2);
        ListView list = conversation.findViewById(R.id.list);
        Spanned shown = (Spanned) ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.text)).getText();
        assertEquals("blush", imageOf(shown));
        // The time-like 12:30 stays plain text; only the code after it becomes an image.
        assertTrue(shown.toString(), shown.toString().startsWith("Alle 12:30 "));
        // an image with no drawable of that name shows as an image too
        Spanned unknown = (Spanned) EmojiUtils.getMessageInHtml(conversation, "<img src=\"nessuna\">");
        assertEquals(1, unknown.getSpans(0, unknown.length(), ImageSpan.class).length);
    }

    @Test
    public void historyKeepsMessagesAndUnreadCountsAcrossSessions() {
        MainActivity main = signInToChat();
        UserListActivity users = clickChat(main);
        send("Ciao Anna");
        waitFor("unread count", () -> "1".equals(unread(users.findViewById(R.id.list), "Luca")));
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(users); // leaving the list saves the history
        // Kept so the wait below can tell when hostServices has replaced the service after the app
        // stops it.
        ChatService first = chatService();
        shadowOf(main).clickMenuItem(R.id.menu_exit);
        waitForDialog("exit question").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Passes once the main screen is finishing and the service has been replaced, which
        // hostServices does on every stop request.
        waitFor("chat service stopped", () -> main.isFinishing() && chatService() != first);

        // Earlier starts are cleared so the follow below sees only the screens of the relaunch.
        forgetStarted();
        Robolectric.buildActivity(LauncherActivity.class).setup(); // the app again: it checks in with the stored login
        UserListActivity again = clickChat(chatReady(follow(MainActivity.class)));
        ListView list = again.findViewById(R.id.list);
        waitFor("user list", () -> nicknames(list).size() == 2);
        // The count of 1 from before the exit must come back in the new session.
        assertEquals("1", unread(list, "Luca"));
        MessageListActivity conversation = openConversation(again, "Luca");
        assertTrue(messages(conversation).toString(), shows(conversation, "Ciao Anna"));
    }

    @Test
    public void forcedCheckoutClosesTheChatAndTheApp() {
        // The server is set to force a checkout for the default user before the sign-in.
        Store.setForceCheckout(EMAIL, true);
        MainActivity main = signInToChat();
        UserListActivity users = clickChat(main);
        AlertDialog dialog = waitForDialog("forced checkout message");
        assertMessage("La sessione è scaduta. Effettua di nuovo l'accesso.", dialog);

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("chat closed", users::isFinishing);
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(users).getResultCode());
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        // The result the chat screen set is handed to the main screen through its shadow, matched
        // with the intent it started for result; the main screen must then finish as well.
        shadowOf(main).receiveResult(started, shadowOf(users).getResultCode(), shadowOf(users).getResultIntent());
        assertTrue(main.isFinishing());
        // After the app closes, the service must drop its XMPP connection.
        waitFor("chat shut down", () -> !chatService().isConnected());
    }

    // ---- helpers ----

    private static UserListActivity openChat() {
        UserListActivity users = clickChat(signInToChat());
        // Returns only once the list shows the two users the tests expect.
        waitFor("user list", () -> nicknames(users.findViewById(R.id.list)).size() == 2);
        return users;
    }

    /** Signs in and waits on the main menu until the chat service has logged in, as a user would. */
    private static MainActivity signInToChat() {
        return chatReady(signIn());
    }

    private static MainActivity chatReady(MainActivity main) {
        // chatService() is read again on each pass because hostServices may replace the instance
        // during the wait.
        waitFor("chat login", () -> chatService().isConnected());
        return main;
    }

    private static UserListActivity clickChat(MainActivity main) {
        ListView menu = main.findViewById(R.id.list);
        // The rows are laid out first; each one is still inflated again through getView for the
        // search.
        shadowOf(menu).populateItems();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            View row = menu.getAdapter().getView(i, null, menu);
            TextView title = row.findViewById(R.id.mainlist_item_title);
            // Rows with no title view are skipped; contentEquals compares with the CharSequence
            // directly.
            if (title != null && "Chat".contentEquals(title.getText())) {
                // The row's position is also passed as its id.
                menu.performItemClick(row, i, i);
                UserListActivity users = follow(UserListActivity.class);
                return users;
            }
        }
        throw new AssertionError("no Chat item in the main menu");
    }

    private static MessageListActivity openConversation(UserListActivity users, String nickname) {
        ListView list = users.findViewById(R.id.list);
        // nicknames() counts rows from after the headers, so the header count is added back to get
        // the adapter position.
        int position = list.getHeaderViewsCount() + nicknames(list).indexOf(nickname);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        MessageListActivity conversation = follow(MessageListActivity.class);
        // The screen counts as ready once it shows at least one row.
        waitFor("conversation", () -> messages(conversation).size() > 0);
        return conversation;
    }

    private static void clickSortButton(UserListActivity users) {
        ViewGroup actions = users.findViewById(R.id.actionbar_actions);
        // The sort button is taken to be the action bar's first child.
        actions.getChildAt(0).performClick();
    }

    /** Luca's client writes to Anna. */
    private void send(String body) {
        // Addressed to the bare id on CHAT_HOST; the chat type makes it pass the app's chat
        // handling and the inbox filter alike.
        Message message = new Message("anna@" + CHAT_HOST, Message.Type.chat);
        message.setBody(body);
        luca.sendPacket(message);
    }

    private static List<String> nicknames(ListView list) {
        List<String> out = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // Headers are skipped at the start and footers cut off at the end.
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            out.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.nickname)).getText().toString());
        }
        return out;
    }

    private static View row(ListView list, String nickname) {
        int position = list.getHeaderViewsCount() + nicknames(list).indexOf(nickname);
        return list.getAdapter().getView(position, null, list);
    }

    /** The unread count shown in the user's row, or null when hidden. */
    private static String unread(ListView list, String nickname) {
        TextView unread = row(list, nickname).findViewById(R.id.unread);
        // Hidden covers both INVISIBLE and GONE.
        return unread.getVisibility() == View.VISIBLE ? unread.getText().toString() : null;
    }

    /** The conversation's rows: a day break shows its date, a message its text and time (or a spinner while queued). */
    private static List<String> messages(MessageListActivity conversation) {
        ListView list = conversation.findViewById(R.id.list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView text = row.findViewById(R.id.text);
            TextView time = row.findViewById(R.id.datetime);
            // A hidden time view marks a queued message and is written as "(sending)"; a row with
            // no text view is a day break and yields only the text of its datetime view.
            String when = time.getVisibility() == View.VISIBLE ? time.getText().toString() : "(sending)";
            // The message text is trimmed and its time added after one space, e.g. "Ciao 09:05".
            out.add(text == null ? when : text.getText().toString().trim() + " " + when);
        }
        return out;
    }

    /** Whether the conversation shows today's day break, then these messages, each with its time. */
    private boolean shows(MessageListActivity conversation, String... texts) {
        List<String> rows = messages(conversation);
        SimpleDateFormat day = new SimpleDateFormat("EEEE d MMMM yyyy");
        // The first row must be the day break, in this full weekday-and-month format, for either
        // the test's start date or now; there must be one row more than there are texts.
        if (rows.size() != texts.length + 1 || !(rows.get(0).equals(day.format(start)) || rows.get(0).equals(day.format(new Date())))) {
            return false;
        }
        for (int i = 0; i < texts.length; i++) {
            // Each text is matched as a literal followed by a space and an HH:mm-shaped time:
            // "Ciao 09:05" matches, "Ciao (sending)" does not.
            if (!rows.get(i + 1).matches(Pattern.quote(texts[i]) + " \\d\\d:\\d\\d")) {
                return false;
            }
        }
        return true;
    }

    private static int iconOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** The source of the single image span in the text (the emoji's drawable name). */
    private static String imageOf(Spanned text) {
        ImageSpan[] images = text.getSpans(0, text.length(), ImageSpan.class);
        assertEquals(1, images.length);
        // A span without a drawable fails here, so the image must actually have been built.
        assertNotNull(images[0].getDrawable());
        return images[0].getSource();
    }

    private static String notificationText() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by R.id.notification used as its id.
        Notification notification = shadowOf(manager).getNotification(R.id.notification);
        return shadowOf(notification).getContentText().toString();
    }

    private static XMPPConnection login(String user, String password) throws XMPPException {
        XMPPConnection connection = connect();
        // A failed login throws XMPPException, so setUp fails.
        connection.login(user, password);
        return connection;
    }

    /** A connection as the app makes it: plain, no SASL, no compression. */
    private static XMPPConnection connect() throws XMPPException {
        ConnectionConfiguration config = new ConnectionConfiguration(CHAT_HOST, CHAT_PORT);
        // With SASL off, Smack logs in with non-SASL authentication.
        config.setSASLAuthenticationEnabled(false);
        config.setCompressionEnabled(false);
        XMPPConnection connection = new XMPPConnection(config);
        connection.connect();
        return connection;
    }

    /**
     * Starts the chat server (prosody with stubs/prosody.cfg.lua, data in the build dir) unless one
     * answers already, and registers the stand-in's chat accounts and Luca's in-band.
     */
    private static void chatServer() throws Exception {
        // Once per class: later tests skip both the start and the registration.
        if (chatServerReady) {
            return;
        }
        // A server that already answers is reused; prosody then stays null, so this class never
        // stops it.
        if (!answers()) {
            String trust = System.getProperty("javax.net.ssl.trustStore");
            // The data directory goes beside the trust store file when that property is set,
            // otherwise under target.
            File buildDir = trust != null ? new File(trust).getAbsoluteFile().getParentFile() : new File("target");
            File data = new File(buildDir, "prosody");
            data.mkdirs();
            // -F keeps prosody in the foreground so this Process tracks it and destroy stops it;
            // its output and errors go to prosody.log in the data directory.
            ProcessBuilder builder = new ProcessBuilder("prosody", "--config", "stubs/prosody.cfg.lua", "-F")
                    .redirectErrorStream(true).redirectOutput(new File(data, "prosody.log"));
            builder.environment().put("PROSODY_DATA", data.getAbsolutePath());
            Process started = builder.start();
            prosody = started;
            Runtime.getRuntime().addShutdownHook(new Thread(started::destroy)); // should the class not end normally
            long end = System.currentTimeMillis() + 20000;
            // Polls every 100 ms until the port accepts a connection, and gives up after 20 s or
            // as soon as the process has exited, pointing to its log.
            while (!answers()) {
                if (!started.isAlive() || System.currentTimeMillis() > end) {
                    throw new IllegalStateException("prosody did not start; see " + new File(data, "prosody.log"));
                }
                Thread.sleep(100);
            }
        }
        // A copy, so adding LUCA leaves Store's own map unchanged; LinkedHashMap keeps the order
        // of the entries.
        Map<String, String> accounts = new LinkedHashMap<>(Store.chatAccounts());
        accounts.put(LUCA, LUCA_PASSWORD);
        for (Map.Entry<String, String> account : accounts.entrySet()) {
            XMPPConnection connection = connect();
            try {
                // In-band registration, each over a fresh unauthenticated connection.
                new AccountManager(connection).createAccount(account.getKey(), account.getValue());
            } catch (XMPPException e) {
                // 409 conflict: registered before
            } finally {
                connection.disconnect();
            }
        }
        // Set only after every account is handled; an earlier failure leaves it false, so the next
        // test tries again.
        chatServerReady = true;
    }

    private static boolean answers() {
        // An accepted TCP connection is enough; try-with-resources closes the socket at once.
        try (Socket socket = new Socket("127.0.0.1", CHAT_PORT)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
