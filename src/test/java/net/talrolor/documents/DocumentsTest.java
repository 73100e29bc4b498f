package net.talrolor.documents;

import static it.nps.demo.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import it.nps.demo.R;

import java.io.File;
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
import org.robolectric.shadows.ShadowEnvironment;

/** Issue 9: DocumentMainActivity from the main menu's Documents item, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {

    @Before
    public void setUp() {
        standIn();
    }

    @Test
    public void listShowsEachDocumentWithItsTypeIcon() {
        ListView list = openDocuments().findViewById(R.id.list);

        assertEquals(Arrays.asList("Catalogo 2025", "Listino prezzi", "Report vendite", "Foto negozio"), titles(list));
        assertEquals(Arrays.asList(R.drawable.documents_pdf, R.drawable.documents_doc, R.drawable.documents_xls, R.drawable.documents_jpeg), icons(list));
        assertEquals("Tutti i prodotti", ((TextView) row(list, 0).findViewById(R.id.document_subtitle)).getText().toString());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.liste_document_subtitle_lin).getVisibility());
    }

    @Test
    public void searchKeepsTitlesStartingWithTheQuery() {
        DocumentMainActivity docs = openDocuments();
        ListView list = docs.findViewById(R.id.list);
        tapAction(docs, 0); // search
        EditText search = docs.findViewById(R.id.input_search_query);
        assertEquals(View.VISIBLE, docs.findViewById(R.id.relativeLayout_searchBar).getVisibility());

        search.setText(" re p");
        assertEquals(Arrays.asList("Report vendite"), titles(list));

        search.setText("vendite"); // inside a title, not at its start
        assertEquals(Arrays.asList(), titles(list));

        tapAction(docs, 0); // closing the search shows all again
        assertEquals(4, titles(list).size());
    }

    @Test
    public void tapDownloadsTheFileAndOffersOpenOrShare() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DocumentMainActivity docs = openDocuments();
        ListView list = docs.findViewById(R.id.list);

        list.performItemClick(row(list, 0), 0, 0);
        AlertDialog options = waitForDialog("open/share options");

        File file = new File(Environment.getExternalStorageDirectory(), "fileDoc/Catalogo 2025.pdf");
        assertArrayEquals(Files.readAllBytes(new File("stubs/media/catalogo.pdf").toPath()), Files.readAllBytes(file.toPath()));
        assertEquals(Arrays.asList("Apri", "Inoltra"), strings(shadowOf(options).getItems()));

        shadowOf(options).clickOnItem(1); // share
        Intent chooser = shadowOf(docs).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(file), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void emptyListShowsItsMessage() throws Exception {
        seedData("documents", new JSONArray());
        openDocumentsScreen();

        assertMessage("Non ci sono documenti.", waitForDialog("empty list message"));
    }

    @Test
    public void unsupportedTypeShowsItsMessageAndDownloadsNothing() throws Exception {
        seedData("documents", new JSONArray().put(new JSONObject().put("documentID", 9).put("documentTypeCode", "zip")
                .put("title", "Archivio").put("documentUrl", "media:catalogo.pdf")));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DocumentMainActivity docs = openDocuments();
        ListView list = docs.findViewById(R.id.list);
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.document_img).getVisibility());

        list.performItemClick(row(list, 0), 0, 0);

        assertMessage("Tipo di file non supportato.", waitForDialog("not supported message"));
        assertFalse(new File(Environment.getExternalStorageDirectory(), "fileDoc").exists());
    }

    // ---- helpers ----

    private DocumentMainActivity openDocuments() {
        DocumentMainActivity docs = openDocumentsScreen();
        ListView list = docs.findViewById(R.id.list);
        waitFor("documents", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return docs;
    }

    /** Signs in and clicks the main menu's Documents item. */
    private DocumentMainActivity openDocumentsScreen() {
        MainActivity main = signIn();
        return openFromMenu(main, main.getString(R.string.main_list_title_documents), DocumentMainActivity.class).get();
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static List<String> titles(ListView list) {
        return rowTexts(list, R.id.document_title);
    }

    private static List<Integer> icons(ListView list) {
        List<Integer> icons = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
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
