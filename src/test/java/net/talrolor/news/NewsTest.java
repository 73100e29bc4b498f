/*
 * Robolectric tests for the news list screen opened from the main menu: its rows and thumbnails,
 * paging, refresh, the empty and offline messages, and photo taps. Each test signs in, opens the
 * screen with openNews or clickNews, and polls with waitFor because loading finishes after the
 * call that starts it. Any seedNews or seedData call must come before the screen opens, because
 * the data is read when the list loads. Adapter position 0 is the refresh header, so news rows
 * start at position 1.
 */
package net.talrolor.news;

import static it.nps.demo.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.selmevia.utils.FileUtils;
import com.selmevia.utils.pullAndLoadMore.PullToRefreshListView;

import it.nps.demo.R;

import java.io.File;
import java.util.List;

import net.talrolor.imageDetails.ImageDetailsActivity;
import net.talrolor.main.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    @Before
    public void setUp() {
        // Runs before every test; tests that need other news replace them afterwards with seedNews
        // or seedData, before opening the screen.
        standIn();
    }

    @Test
    public void listShowsTheStandInsNews() {
        NewsMainActivity news = openNews();
        ListView list = list(news);
        assertEquals("News", text(news, R.id.actionbar_title));
        // The three default news, in the order the list shows them.
        assertEquals(List.of("Nuovo catalogo", "Apertura domenicale", "Corso di formazione"), titles(list));
        // The news with a photo shows its thumbnail; the one without hides the image box.
        shadowOf(list).populateItems();
        // Position 1 is the first news row because the header holds position 0; populateItems lays
        // out the children that row() reads.
        ImageView thumbnail = row(list, 1).findViewById(R.id.news_img_msg);
        // The thumbnail is set only after its download, hence the poll instead of a direct check.
        waitFor("thumbnail", () -> thumbnail.getDrawable() != null);
        // Position 3 is the third news, which has no photo, so its whole image box is GONE rather
        // than just empty.
        assertEquals(View.GONE, row(list, 3).findViewById(R.id.news_lin_img_msg).getVisibility());
    }

    @Test
    public void loadMoreAppendsPage2() throws Exception {
        // 52 news: a page holds 50, so exactly 2 are left for the second page.
        seedNews(52);
        NewsMainActivity news = openNews();
        ListView list = list(news);
        assertEquals(50, rowCount(list));

        // The last adapter position is past the last row, so selecting it reaches the end of the
        // list, which starts loading page 2.
        list.setSelection(list.getAdapter().getCount() - 1); // scroll to the end
        waitFor("page 2", () -> rowCount(list) == 52);
        // Indexes 50 and 51 are the 51st and 52nd titles, so they must be the two news from page
        // 2.
        assertEquals(List.of("News 51", "News 52"), titles(list).subList(50, 52));
    }

    @Test
    public void refreshAfterLoadMoreStartsAgainFromPage1() throws Exception {
        seedNews(52);
        NewsMainActivity news = openNews();
        ListView list = list(news);
        list.setSelection(list.getAdapter().getCount() - 1);
        waitFor("page 2", () -> rowCount(list) == 52);

        // getView(0) builds the header row, and clicking it starts a refresh.
        list.getAdapter().getView(0, null, list).performClick(); // the "tap to refresh" header
        // A refresh drops page 2: the count falls back from 52 to 50 and the list starts again at
        // the first news.
        waitFor("page 1 again", () -> rowCount(list) == 50);
        assertEquals("News 1", titles(list).get(0));
    }

    @Test
    public void emptyListShowsItsMessage() throws Exception {
        seedNews(0);
        // clickNews instead of openNews, because openNews waits for at least one row and an empty
        // list never gets one.
        clickNews(signIn());
        AlertDialog dialog = waitForDialog("empty list message");
        assertMessage("Non ci sono news.", dialog);
    }

    @Test
    public void offlineOpenOffersARetryThatLoadsTheNews() {
        MainActivity main = signIn();
        ConnectivityManager net = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline before the news screen asks for its
        // list.
        shadowOf(net).setActiveNetworkInfo(null);
        // clickNews again: nothing loads offline, so openNews's wait for rows would never end.
        NewsMainActivity news = clickNews(main);
        AlertDialog dialog = waitForDialog("no connection message");
        assertMessage("Impossibile scaricare l'elenco: nessuna connessione a Internet.", dialog);

        // The positive button retries the download of the list.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("news list", () -> rowCount(list(news)) == 3);
    }

    @Test
    public void refreshAfterAnOfflineOpenLoadsTheNews() {
        MainActivity main = signIn();
        ConnectivityManager net = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the connection can be restored after the offline open.
        NetworkInfo online = net.getActiveNetworkInfo();
        shadowOf(net).setActiveNetworkInfo(null);
        NewsMainActivity news = clickNews(main);
        // The negative button closes the message without retrying, so the list stays empty until
        // the refresh.
        waitForDialog("no connection message").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        // Online again before the refresh, so the refresh can load the list.
        shadowOf(net).setActiveNetworkInfo(online);
        ((PullToRefreshListView) list(news)).onRefresh(); // the header pulled down and let go
        waitFor("news list", () -> rowCount(list(news)) == 3);
    }

    @Test
    public void failedPhotoDownloadSaysSoAndOpensNoImage() throws Exception {
        // A single news whose photo download fails.
        seedData("news", new JSONArray().put(new JSONObject().put("newsID", 9).put("title", "Foto persa")
                .put("photoUrl", "media:missing").put("created", "2503101015")));
        NewsMainActivity news = openNews();
        // Clears the activities started so far, so the final check sees only what the tap starts.
        forgetStarted();
        // Position 1 is the only news row.
        list(news).performItemClick(null, 1, 1);

        assertMessage("Errore durante lo scaricamento del file.", waitForDialog("download error"));
        // No activity may start after a failed download.
        assertEquals(null, shadowOf(news).getNextStartedActivity());
    }

    @Test
    public void photoTapOpensTheDownloadedImage() {
        NewsMainActivity news = openNews();
        ListView list = list(news);
        // Removing the file first means that finding it later proves the tap downloaded it.
        FileUtils.getTemporaryImageFile().delete();
        // Position 3 is the third news, which has no photo.
        list.performItemClick(null, 3, 3); // "Corso di formazione", without a photo: no download
        // Either no dialog was ever shown or the latest one is closed, so this tap opened no
        // download.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());

        list.performItemClick(null, 1, 1); // "Nuovo catalogo", with a photo

        // follow takes the details screen started by the tap.
        ImageDetailsActivity details = follow(ImageDetailsActivity.class);
        File file = FileUtils.getTemporaryImageFile();
        assertTrue(file.exists());
        // inJustDecodeBounds reads only the file's width and height; matching them with the shown
        // bitmap shows the details screen displays the downloaded file.
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.toString(), size);
        ImageView image = details.findViewById(R.id.image);
        BitmapDrawable shown = (BitmapDrawable) image.getDrawable();
        assertNotNull(shown);
        assertEquals(size.outWidth, shown.getBitmap().getWidth());
        assertEquals(size.outHeight, shown.getBitmap().getHeight());
    }

    // ---- helpers ----

    private static NewsMainActivity clickNews(MainActivity main) {
        // .get() takes the activity out of the controller that openFromMenu returns.
        return openFromMenu(main, "News", NewsMainActivity.class).get();
    }

    private static NewsMainActivity openNews() {
        NewsMainActivity news = clickNews(signIn());
        // Waits for at least one row, so this helper does not suit the empty and offline cases.
        waitFor("news list", () -> rowCount(list(news)) > 0);
        return news;
    }

    private static ListView list(NewsMainActivity news) {
        return news.findViewById(R.id.list);
    }

    /** The shown row of list position i (the refresh header is position 0). */
    private static View row(ListView list, int i) {
        // getChildAt counts only laid-out children from the first visible position: with position
        // 2 at the top, position 3 is child 1.
        return list.getChildAt(i - list.getFirstVisiblePosition());
    }

    /** The titles of the news rows the list shows, header and footer left out. */
    private static List<String> titles(ListView list) {
        return rowTexts(list, R.id.news_title_msg);
    }

    /** Reloads the stand-in with its seed data, but with n news "News 1".."News n" (none for 0). */
    private static void seedNews(int n) throws Exception {
        // For n = 2 the news are ids 101 and 102, titled "News 1" and "News 2"; for 0 the array
        // stays empty.
        JSONArray news = new JSONArray();
        for (int i = 1; i <= n; i++) {
            news.put(new JSONObject().put("newsID", 100 + i).put("title", "News " + i).put("created", "2503101015"));
        }
        seedData("news", news);
    }
}
