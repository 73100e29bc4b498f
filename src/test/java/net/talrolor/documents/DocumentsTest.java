/*
 * Robolectric tests that sign in, open the documents screen from the main menu and drive its list
 * through the shared TestSupport helpers. Rows are built straight from the list adapter, and taps
 * go through performItemClick, so the screen downloads into fileDoc under external storage and
 * then raises its open/share dialog. Tests that need other documents call seedData before opening
 * the screen, because the screen reads its data when it opens. FlakyMedia is a local HTTP server
 * whose responses can break off halfway, to check that a broken download leaves no file and is
 * fetched again on the next tap.
 */
package net.talrolor.documents;

import static it.nps.demo.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import it.nps.demo.R;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.talrolor.main.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** Issue 9: DocumentMainActivity from the main menu's Documents item, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {

    @Before
    public void setUp() {
        // Runs before every test so each starts from the same data; tests that need other
        // documents call seedData after this and before opening the screen.
        standIn();
    }

    @Test
    public void listShowsEachDocumentWithItsTypeIcon() {
        // openDocuments returns only once the adapter has at least one row, so the assertions
        // below see the loaded list.
        ListView list = openDocuments().findViewById(R.id.list);

        assertEquals(Arrays.asList("Catalogo 2025", "Listino prezzi", "Report vendite", "Foto negozio"), titles(list));
        // Icons are compared in list order, pairing the pdf, doc, xls and jpeg drawables with rows
        // 0 to 3.
        assertEquals(Arrays.asList(R.drawable.documents_pdf, R.drawable.documents_doc, R.drawable.documents_xls, R.drawable.documents_jpeg), icons(list));
        assertEquals("Tutti i prodotti", ((TextView) row(list, 0).findViewById(R.id.document_subtitle)).getText().toString());
        // Row 1 has no subtitle, so the whole subtitle container is expected to be GONE rather
        // than showing an empty text.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.liste_document_subtitle_lin).getVisibility());
    }

    @Test
    public void searchKeepsTitlesStartingWithTheQuery() {
        DocumentMainActivity docs = openDocuments();
        ListView list = docs.findViewById(R.id.list);
        // Action 0 toggles the search bar: this tap opens it and the tap near the end closes it.
        tapAction(docs, 0); // search
        EditText search = docs.findViewById(R.id.input_search_query);
        assertEquals(View.VISIBLE, docs.findViewById(R.id.relativeLayout_searchBar).getVisibility());

        // Only "Report vendite" is expected for " re p", so the query is compared with spaces
        // dropped and case ignored: "rep" is a prefix of "report vendite" and of no other title.
        search.setText(" re p");
        assertEquals(Arrays.asList("Report vendite"), titles(list));

        search.setText("vendite"); // inside a title, not at its start
        assertEquals(Arrays.asList(), titles(list));

        tapAction(docs, 0); // closing the search shows all again
        assertEquals(4, titles(list).size());
    }

    @Test
    public void tapDownloadsTheFileAndOffersOpenOrShare() throws Exception {
        // External storage must be reported mounted before the tap, since the download is written
        // under Environment.getExternalStorageDirectory().
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DocumentMainActivity docs = openDocuments();
        ListView list = docs.findViewById(R.id.list);

        list.performItemClick(row(list, 0), 0, 0);
        // The options dialog appears only after the download, so once this returns the file read
        // below is complete.
        AlertDialog options = waitForDialog("open/share options");

        // The saved name is the title plus the type's extension: "Catalogo 2025" with "pdf" gives
        // "Catalogo 2025.pdf" in fileDoc.
        File file = new File(Environment.getExternalStorageDirectory(), "fileDoc/Catalogo 2025.pdf");
        assertArrayEquals(Files.readAllBytes(new File("stubs/media/catalogo.pdf").toPath()), Files.readAllBytes(file.toPath()));
        assertEquals(Arrays.asList("Apri", "Inoltra"), strings(shadowOf(options).getItems()));

        // Item 1 is "Inoltra"; the share intent arrives wrapped in a chooser, so it is read from
        // the chooser's EXTRA_INTENT.
        shadowOf(options).clickOnItem(1); // share
        Intent chooser = shadowOf(docs).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(file), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void emptyListShowsItsMessage() throws Exception {
        seedData("documents", new JSONArray());
        // openDocuments is not used here because it waits for at least one row, which an empty
        // list never has.
        openDocumentsScreen();

        assertMessage("Non ci sono documenti.", waitForDialog("empty list message"));
    }

    @Test
    public void unsupportedTypeShowsItsMessageAndDownloadsNothing() throws Exception {
        // The URL points at the same media as the catalog, so the type code "zip" is the only
        // reason the download is refused.
        seedData("documents", new JSONArray().put(new JSONObject().put("documentID", 9).put("documentTypeCode", "zip")
                .put("title", "Archivio").put("documentUrl", "media:catalogo.pdf")));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DocumentMainActivity docs = openDocuments();
        ListView list = docs.findViewById(R.id.list);
        // A type with no icon hides the image view instead of leaving a blank space.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.document_img).getVisibility());

        list.performItemClick(row(list, 0), 0, 0);

        assertMessage("Tipo di file non supportato.", waitForDialog("not supported message"));
        // Not even the fileDoc folder exists, so the download never started.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "fileDoc").exists());
    }

    @Test
    public void offlineRefreshAndSearchKeepTheScreen() {
        MainActivity main = signIn();
        // Clearing the active network before the documents screen opens makes its very first load
        // fail with the offline alert.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        DocumentMainActivity docs = openFromMenu(main, main.getString(R.string.main_list_title_documents), DocumentMainActivity.class).get();
        String offline = docs.getString(R.string.documents_list_error_connection);
        // The negative button dismisses the alert; the refresh below must raise the same alert
        // again.
        alert(offline).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        tapAction(docs, 1); // refresh
        alert(offline).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        tapAction(docs, 0); // search opened
        tapAction(docs, 0); // and closed again without typing
        // After two failed loads and a search opened and closed without text, the list stays empty
        // and the screen keeps running.
        assertEquals(0, rowCount(docs.findViewById(R.id.list)));
    }

    @Test
    public void brokenDownloadIsNotOfferedAndIsFetchedAgain() throws Exception {
        byte[] pdf = Files.readAllBytes(new File("stubs/media/catalogo.pdf").toPath());
        try (FlakyMedia media = new FlakyMedia(pdf)) {
            // originalName, not the title "Documento", gives the saved name, hence the
            // fileDoc/Catalogo.pdf path below.
            ListView list = openDocumentsOf(document("pdf", media.url + "catalogo.pdf").put("originalName", "Catalogo.pdf"));
            File file = new File(Environment.getExternalStorageDirectory(), "fileDoc/Catalogo.pdf");

            list.performItemClick(row(list, 0), 0, 0);
            // broken starts true, so the first download stops after half the bytes and the general
            // error alert is dismissed with OK.
            pressOk(alert(list.getContext().getString(R.string.downloader_task_general_error_txt)));
            // The partial file must be gone, or a later tap could offer half a PDF.
            assertFalse(file.exists());

            // With the server now sending the whole body, the second tap must download again
            // rather than reuse anything from the broken attempt.
            media.broken = false;
            list.performItemClick(row(list, 0), 0, 0);
            waitForDialog("open/share options");
            assertArrayEquals(pdf, Files.readAllBytes(file.toPath()));
        }
    }

    @Test
    public void upperCaseJpgOpensTheSavedFile() throws Exception {
        // The body is three bytes; only the saved name matters in this test.
        try (FlakyMedia media = new FlakyMedia("jpg".getBytes())) {
            media.broken = false;
            // The URL ends in "Vetrina.JPG", and the saved file keeps that upper-case name.
            ListView list = openDocumentsOf(document("jpg", media.url + "Vetrina.JPG"));

            list.performItemClick(row(list, 0), 0, 0);
            // Item 0 is "Apri"; the view intent is started through the application context, so it
            // is read from the application's shadow.
            shadowOf(waitForDialog("open/share options")).clickOnItem(0);
            File file = new File(Environment.getExternalStorageDirectory(), "fileDoc/Vetrina.JPG");
            assertEquals(Uri.fromFile(file), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());
            assertTrue(file.exists());
        }
    }

    @Test
    public void sharedImageAndOfficeFilesCarryTheFile() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DocumentMainActivity docs = openDocuments();
        ListView list = docs.findViewById(R.id.list);
        // Indexed by row position; only rows 1 and 3 are tapped, so positions 0 and 2 stay null.
        String[] names = {null, "Listino.doc", null, "Negozio.jpg"};
        for (int i : new int[] {1, 3}) {
            list.performItemClick(row(list, i), i, i);
            shadowOf(waitForDialog("open/share options")).clickOnItem(1);
            // Unlike the pdf case, these share intents are started directly, without a chooser
            // around them.
            Intent share = shadowOf(docs).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "fileDoc/" + names[i])), share.getParcelableExtra(Intent.EXTRA_STREAM));
        }
    }

    // ---- helpers ----

    /** Serves body at every path; while broken, each download breaks off after half of it. */
    public static final class FlakyMedia implements AutoCloseable {
        /**
         * Volatile because the test thread sets it while the server thread reads it for each
         * request.
         */
        public volatile boolean broken = true;
        public final String url;
        private final HttpServer server;

        public FlakyMedia(byte[] body) throws IOException {
            // Port 0 lets the system pick a free port; url is built from the port actually bound.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", x -> {
                // A length of 0 means a chunked body, so the client cannot tell from a length
                // header that the body came short; only the broken stream shows it.
                x.sendResponseHeaders(200, 0);
                // While broken, only half is written: a 3-byte body sends 1 byte.
                x.getResponseBody().write(body, 0, broken ? body.length / 2 : body.length);
                if (broken) {
                    x.getResponseBody().flush();
                    // Throwing after the flush ends the exchange without finishing the chunked
                    // stream, so the client sees the connection fail.
                    throw new IOException("connection lost");
                }
                // Closing the exchange ends the chunked body normally, so the client receives the
                // complete file.
                x.close();
            });
            server.start();
            url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        }

        @Override
        public void close() {
            server.stop(0);
        }
    }

    private static JSONObject document(String type, String url) throws Exception {
        // Fixed ID 9 and title "Documento"; the tests take the saved name from originalName or the
        // URL.
        return new JSONObject().put("documentID", 9).put("documentTypeCode", type).put("title", "Documento").put("documentUrl", url);
    }

    /** The list of the screen with this one document, on a device with its shared storage mounted. */
    private ListView openDocumentsOf(JSONObject document) throws Exception {
        // Replaces the seeded documents with this single one before the screen reads its data.
        seedData("documents", new JSONArray().put(document));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        return openDocuments().findViewById(R.id.list);
    }

    private DocumentMainActivity openDocuments() {
        DocumentMainActivity docs = openDocumentsScreen();
        ListView list = docs.findViewById(R.id.list);
        // Polls until the adapter exists and holds at least one row, because the list loads after
        // the screen opens.
        waitFor("documents", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return docs;
    }

    /** Signs in and clicks the main menu's Documents item. */
    private DocumentMainActivity openDocumentsScreen() {
        MainActivity main = signIn();
        return openFromMenu(main, main.getString(R.string.main_list_title_documents), DocumentMainActivity.class).get();
    }

    private static View row(ListView list, int position) {
        // Passing a null convertView inflates a fresh row each call, so it reflects the adapter's
        // current data without the list being laid out.
        return list.getAdapter().getView(position, null, list);
    }

    private static List<String> titles(ListView list) {
        return rowTexts(list, R.id.document_title);
    }

    private static List<Integer> icons(ListView list) {
        List<Integer> icons = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getCreatedFromResId gives the resource the drawable was loaded from, which is
            // compared with the R.drawable constants.
            icons.add(shadowOf(((ImageView) row(list, i).findViewById(R.id.document_img)).getDrawable()).getCreatedFromResId());
        }
        return icons;
    }

    private static List<String> strings(CharSequence[] items) {
        List<String> strings = new ArrayList<>();
        for (CharSequence item : items) {
            strings.add(item.toString());
        }
        return strings;
    }
}
