/*
 * Robolectric tests drive the forum screens (the post list, the compose screen and the file
 * browser) through real clicks and dialogs, then check both the views and the posts that
 * HttpService reports. Most tests sign in, open the list from the main menu and keep its
 * ActivityController in the field forum, so compose tests can pause the list and later resume it
 * to reload. Compose tests attach files through the file browser or through gallery content
 * providers registered here, then feed each result back to the compose screen by hand. Helpers at
 * the end find list rows by exact post text, walk the file browser folder by folder, and seed
 * extra posts cloned from the second seeded post.
 */
package net.talrolor.forum;

import static it.nps.demo.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selmevia.utils.FileUtils;
import com.selmevia.utils.functionHttp.HttpService;

import it.nps.demo.R;
import it.tsc.json.bean.Forum;
import it.tsc.json.bean.ForumListRequest;
import it.tsc.json.bean.ForumRequest;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import net.talrolor.documents.DocumentsTest.FlakyMedia;
import net.talrolor.imageDetails.ImageDetailsActivity;
import net.talrolor.main.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class ForumTest {

    /**
     * Controller of the list screen opened by the latest clickForum call. openWriter pauses it,
     * and tests that send a post call resume on it so the list reloads; a test touches it only
     * after opening the forum.
     */
    private ActivityController<BlogMainActivity> forum;

    @Before
    public void setUp() {
        // Called first in every test. The counts asserted below, such as four posts on the first
        // page, rely on each test starting from this same seeded state.
        standIn();
        // a device with its shared storage mounted
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    // ---- BlogMainActivity ----

    @Test
    public void listShowsTheStandInsPosts() {
        BlogMainActivity blog = openForum();
        // The seeded data yields four rows. Rows are then looked up by their exact post text.
        assertEquals(4, postCount(blog));
        View john = row(blog, "Here is the new flyer.");
        assertEquals("John", text(john, R.id.blog_nickname_msg));
        assertEquals(blog.getString(R.string.forum_pdf_click_message), text(john, R.id.blog_text_pdf_msg));
        // The remove button is hidden on another user's post but shown on the signed-in user's own
        // post, which is checked two lines further down.
        assertEquals(View.GONE, john.findViewById(R.id.blog_remove_post).getVisibility());
        View own = row(blog, "La nuova vetrina!");
        assertEquals(View.VISIBLE, own.findViewById(R.id.blog_img_msg).getVisibility());
        assertEquals(View.VISIBLE, own.findViewById(R.id.blog_remove_post).getVisibility());
    }

    @Test
    public void offlineTheListAndTheSendSaySo() {
        // The test signs in without opening the forum, so the network can be cut before the list's
        // first load.
        MainActivity main = signIn();
        ConnectivityManager net = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to the app.
        shadowOf(net).setActiveNetworkInfo(null);
        BlogMainActivity blog = clickForum(main);
        AlertDialog error = waitForDialog("list error");
        assertEquals(blog.getString(R.string.blog_list_error_connection), message(error));
        // After a failed first load the list stays empty instead of showing stale rows.
        assertEquals(0, postCount(blog));
        error.dismiss();

        BlogWriteActivity write = openWrite(blog);
        type(write, "Scritto senza rete");
        send(write);
        // Sending offline shows the no-internet alert; the screen stays open and the typed draft
        // is kept, as the next two lines check.
        waitFor("offline message", () -> write.getString(R.string.generic_alertDialogMessage_internet_ko).equals(message(ShadowAlertDialog.getLatestAlertDialog())));
        assertFalse(write.isFinishing());
        assertEquals("Scritto senza rete", ((EditText) write.findViewById(R.id.msg_text)).getText().toString());
    }

    @Test
    public void loadMoreAppendsTheNextPage() throws Exception {
        MainActivity main = signIn();
        // Fifty new posts go straight through HttpService, and each call must answer with error
        // code "00".
        for (int i = 1; i <= 50; i++) {
            ForumRequest post = new ForumRequest().setLocationCode(HttpService.getLocationCode()).setName("Marco")
                    .setEmail("marco.bianchi@example.com").setText("Post number " + i);
            assertEquals("00", HttpService.getInstance().sendPost(post, null).getErrorCode());
        }
        BlogMainActivity blog = openForum(main);
        // The 50 new posts fill the first page, so none of the four seeded posts is shown yet.
        assertEquals(50, postCount(blog));
        ListView list = blog.findViewById(R.id.list);
        // populateItems lays out the rows. Selecting the last row and laying out again scrolls to
        // the end, which must fetch page two.
        shadowOf(list).populateItems();
        list.setSelection(list.getAdapter().getCount() - 1);
        shadowOf(list).populateItems();
        // Page two appends the four older seeded posts: 50 + 4 = 54.
        waitFor("second page", () -> postCount(blog) == 54);
        // A seeded post that only page two can contain.
        assertNotNull(row(blog, "Buongiorno a tutti, riunione luned\u00ec alle 9."));
    }

    @Test
    public void avatarOpensTheUserProfile() {
        BlogMainActivity blog = openForum();
        // Tapping an author's avatar opens a profile dialog filled from that user's data.
        row(blog, "Here is the new flyer.").findViewById(R.id.blog_user_img).performClick();
        Dialog profile = ShadowDialog.getLatestDialog();
        assertTrue(profile.isShowing());
        assertEquals("John", ((TextView) profile.findViewById(R.id.nickname_user)).getText().toString());
        assertEquals("47 anni", ((TextView) profile.findViewById(R.id.age_user)).getText().toString());
        assertEquals("Inglese.", ((TextView) profile.findViewById(R.id.languages_user)).getText().toString());
        // The back button in the dialog closes it.
        profile.findViewById(R.id.btn_user_profile_dialog_back).performClick();
        assertFalse(profile.isShowing());
    }

    @Test
    public void postImageOpensImageDetails() {
        BlogMainActivity blog = openForum();
        row(blog, "La nuova vetrina!").findViewById(R.id.blog_img_msg).performClick();
        // The image tap starts ImageDetailsActivity, and its image view must end up holding a
        // decoded bitmap.
        ImageDetailsActivity details = follow(ImageDetailsActivity.class);
        assertFalse(details.isFinishing());
        assertNotNull(((BitmapDrawable) ((ImageView) details.findViewById(R.id.image)).getDrawable()).getBitmap());
    }

    @Test
    public void longPressSavesThePostImageIntoTheGallery() {
        BlogMainActivity blog = openForum();
        // The public Pictures folder is expected to be empty at this point, so a successful save
        // leaves exactly one file there.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        row(blog, "La nuova vetrina!").findViewById(R.id.blog_img_msg).performLongClick();
        AlertDialog ask = waitForDialog("save question");
        assertEquals(blog.getString(R.string.blog_save_img_title_dialog), message(ask));
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // list() returns null while the folder does not exist yet, so the null check has to come
        // before the length check.
        waitFor("picture in the gallery", () -> pictures.list() != null && pictures.list().length == 1);
        File saved = pictures.listFiles()[0];
        assertTrue(saved.getName().endsWith(".jpg"));
        assertTrue(saved.length() > 0);
    }

    @Test
    public void attachmentDownloadsAndOffersOpenOrShare() throws Exception {
        BlogMainActivity blog = openForum();
        // A viewer is registered so that "Apri" resolves to an activity;
        // pdfWithoutViewerOffersTheOnlineViewer covers the case with no viewer.
        installPdfViewer(blog);
        // The download lands under fileDoc/ on shared storage.
        File pdf = new File(Environment.getExternalStorageDirectory(), "fileDoc/Volantino.pdf");

        // tapAttachment returns only once the download has finished and the options list shows, so
        // the file is already written.
        AlertDialog options = tapAttachment(blog);
        assertTrue(pdf.length() > 0);
        assertEquals("Apri", shadowOf(options).getItems()[0].toString());
        assertEquals("Inoltra", shadowOf(options).getItems()[1].toString());
        shadowOf(options).clickOnItem(0);
        // Item 0 starts the viewer directly, with ACTION_VIEW typed application/pdf.
        Intent open = shadowOf(blog).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.fromFile(pdf), open.getData());
        assertEquals("application/pdf", open.getType());

        shadowOf(tapAttachment(blog)).clickOnItem(1);
        // Item 1 starts a chooser, and the wrapped SEND intent sits in its EXTRA_INTENT.
        Intent share = shadowOf(blog).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(pdf), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void pdfWithoutViewerOffersTheOnlineViewer() throws Exception {
        BlogMainActivity blog = openForum();
        // With no PDF viewer installed, "open" cannot resolve, so a fallback dialog offers an
        // online viewer instead.
        shadowOf(tapAttachment(blog)).clickOnItem(0);
        AlertDialog fallback = waitForDialog("no viewer");
        assertEquals(blog.getString(R.string.mainlocation_documents_open_file_error), message(fallback));
        fallback.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("online viewer", () -> shadowOf(blog).peekNextStartedActivity() != null);
        // The online viewer gets the attachment's server URL, URL-encoded as a query parameter,
        // and not the local file.
        String url = Store.MEDIA_URL + "forum3_doc.pdf";
        assertEquals(Uri.parse("http://docs.google.com/viewer?url=" + URLEncoder.encode(url, "UTF-8") + "&embedded=true"),
                shadowOf(blog).getNextStartedActivity().getData());
    }

    @Test
    public void ownPostIsDeletedAfterTheQuestion() throws Exception {
        BlogMainActivity blog = openForum();
        // This is the signed-in user's own seeded post, so its remove button is shown.
        row(blog, "Qualcuno ha il listino aggiornato?").findViewById(R.id.blog_remove_post).performClick();
        AlertDialog ask = waitForDialog("delete question");
        assertEquals(blog.getString(R.string.blog_btn_delete_post), message(ask));
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // 4 rows minus the deleted one leaves 3.
        waitFor("list without the post", () -> postCount(blog) == 3);
        // The backend itself no longer returns forumId 4, so the deletion did not just hide the
        // row.
        for (Forum f : standInPosts()) {
            assertNotEquals(Long.valueOf(4), f.getForumId());
        }
    }

    @Test
    public void attachmentNamesWithNoDotOrSeveralDotsShowAndOpen() throws Exception {
        // One pdfName has no dot and the other has two dots.
        seedData("forum", new JSONArray().put(post("Senza estensione").put("pdfName", "Volantino"))
                .put(post("Con due punti").put("pdfName", "Volantino.v2.pdf")));
        BlogMainActivity blog = openForum();
        installPdfViewer(blog);
        // A name with no dot gets no attachment icon.
        assertEquals(View.GONE, row(blog, "Senza estensione").findViewById(R.id.blog_img_pdf_msg).getVisibility());
        ImageView icon = row(blog, "Con due punti").findViewById(R.id.blog_img_pdf_msg);
        // "Volantino.v2.pdf" still ends in .pdf, so it gets the PDF icon.
        assertEquals(R.drawable.pdf_attachment, shadowOf(icon.getDrawable()).getCreatedFromResId());
        shadowOf(tapAttachment(blog, "Con due punti")).clickOnItem(0);
        File pdf = new File(Environment.getExternalStorageDirectory(), "fileDoc/Volantino.pdf");
        // The copy keeps the original post's attachment URL, and the opened file is
        // fileDoc/Volantino.pdf rather than a path built from the new pdfName.
        assertEquals(Uri.fromFile(pdf), shadowOf(blog).getNextStartedActivity().getData());
    }

    @Test
    public void sharedImageAndOfficeAttachmentsCarryTheFile() throws Exception {
        // A .doc and a .jpg attachment, to cover the non-PDF endings.
        seedData("forum", new JSONArray().put(post("Il listino").put("pdfUrlPost", "media:listino").put("pdfName", "Listino.doc"))
                .put(post("La foto").put("pdfUrlPost", "media:negozio").put("pdfName", "Negozio.jpg")));
        BlogMainActivity blog = openForum();
        for (String[] post : new String[][] {{"Il listino", "Listino.doc"}, {"La foto", "Negozio.jpg"}}) {
            // For these endings, share starts the SEND intent itself, not a chooser wrapping it as
            // with the PDF. The saved file is named after pdfName.
            shadowOf(tapAttachment(blog, post[0])).clickOnItem(1);
            Intent share = shadowOf(blog).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "fileDoc/" + post[1])), share.getParcelableExtra(Intent.EXTRA_STREAM));
        }
    }

    @Test
    public void brokenAttachmentDownloadIsNotOfferedAndIsFetchedAgain() throws Exception {
        // The same bytes that the seeded PDF attachment is served with.
        byte[] pdf = Files.readAllBytes(new File("stubs/media/forum3_doc.pdf").toPath());
        // FlakyMedia serves these bytes at media.url and fails while its broken flag is set;
        // try-with-resources closes it even when an assertion fails.
        try (FlakyMedia media = new FlakyMedia(pdf)) {
            seedData("forum", new JSONArray().put(post("Volantino rotto").put("pdfUrlPost", media.url + "volantino")));
            BlogMainActivity blog = openForum();
            File file = new File(Environment.getExternalStorageDirectory(), "fileDoc/Volantino.pdf");
            row(blog, "Volantino rotto").findViewById(R.id.blog_text_pdf_msg).performClick();
            // A failed download shows the generic error alert instead of the open or share choice.
            pressOk(alert(blog.getString(R.string.downloader_task_general_error_txt)));
            // No partial file is left behind after the failure.
            assertFalse(file.exists());

            // Once downloads succeed again, a second tap must fetch the file anew, and the file
            // must match the served bytes exactly.
            media.broken = false;
            tapAttachment(blog, "Volantino rotto");
            assertArrayEquals(pdf, Files.readAllBytes(file.toPath()));
        }
    }

    @Test
    public void failedImageDownloadSaysSoAndOpensNoViewer() throws Exception {
        // An image URL whose download fails, so the tap cannot show a picture.
        seedData("forum", new JSONArray().put(post("Foto persa").put("imageUrlPost", "media:persa")));
        BlogMainActivity blog = openForum();
        row(blog, "Foto persa").findViewById(R.id.blog_img_msg).performClick();
        pressOk(alert(blog.getString(R.string.downloader_task_general_error_txt)));
        // After the error alert no viewer activity is started.
        assertNull(shadowOf(blog).getNextStartedActivity());
    }

    // ---- BlogWriteActivity ----

    @Test
    public void backWithADraftAsksBeforeLeaving() {
        BlogWriteActivity write = openWrite(openForum());
        type(write, "Bozza da tenere");
        // Back is sent as a full press, down then up.
        write.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        write.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The negative button of the leave question means stay, so the screen and the draft are
        // kept.
        alert(write.getString(R.string.forum_write_back)).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(write.isFinishing());
        assertEquals("Bozza da tenere", ((EditText) write.findViewById(R.id.msg_text)).getText().toString());
    }

    @Test
    public void pickedPictureThatLoadsNothingReleasesTheScreen() {
        BlogWriteActivity write = openWrite(openForum());
        // NamelessGallery answers this authority with a row that has only a DATA column.
        Robolectric.buildContentProvider(NamelessGallery.class).create("com.android.gallery3d.provider");
        // The first URI points into that provider and the second is empty. For both, the loading
        // dialog must not be left showing.
        for (Uri picked : new Uri[] {Uri.parse("content://com.android.gallery3d.provider/picasa/item/7"), Uri.EMPTY}) {
            write.findViewById(R.id.blog_attach).performClick();
            // The pick result is handed to the compose screen as if the user had chosen this item.
            shadowOf(write).receiveResult(shadowOf(write).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picked));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void documentNameWithSpaceAndDotsIsShownAndKeptAcrossRotation() throws Exception {
        // The file name has a space and two dots.
        File pdf = file("Download/Offerta marzo.v2.pdf", "%PDF-1.4 offerta");
        ActivityController<BlogWriteActivity> writer = openWriter(openForum());
        pickDocument(writer.get(), pdf);
        assertEquals(View.VISIBLE, writer.get().findViewById(R.id.blog_img_msg).getVisibility());

        // recreate rebuilds the activity the way a rotation does, so the chosen attachment must
        // survive it to be sent.
        BlogWriteActivity write = writer.recreate().get();
        type(write, "Offerta di marzo in allegato");
        send(write);
        waitFor("post sent", write::isFinishing);
        // The newest post is at index 0, so this is the post just sent, with its name kept whole.
        assertEquals("Offerta marzo.v2.pdf", standInPosts()[0].getPdfName());
    }


    @Test
    public void textPostReachesTheStandInAndShowsInTheList() throws Exception {
        BlogMainActivity blog = openForum();
        BlogWriteActivity write = openWrite(blog);
        type(write, "Riunione spostata alle 10");
        send(write);
        waitFor("post sent", write::isFinishing);
        // Resuming the paused list controller makes the list reload with the new post.
        forum.resume();
        // 4 seeded posts + 1 sent = 5.
        waitFor("list with the new post", () -> postCount(blog) == 5);
        assertEquals("Anna", text(row(blog, "Riunione spostata alle 10"), R.id.blog_nickname_msg));
        Forum sent = standInPosts()[0];
        assertEquals("Riunione spostata alle 10", sent.getText());
        // The post carries the signed-in account's EMAIL from TestSupport.
        assertEquals(EMAIL, sent.getEmail());
    }

    @Test
    public void imagePostSendsThePickedPictureResized() throws Exception {
        BlogMainActivity blog = openForum();
        BlogWriteActivity write = openWrite(blog);
        // A 1200x900 picture is attached.
        attachPicture(write, 1200, 900);
        type(write, "Ecco la vetrina nuova");
        send(write);
        waitFor("post sent", write::isFinishing);
        forum.resume();
        waitFor("list with the new post", () -> postCount(blog) == 5);
        waitFor("the post's image", () -> row(blog, "Ecco la vetrina nuova").findViewById(R.id.blog_img_msg).getVisibility() == View.VISIBLE);
        Forum sent = standInPosts()[0];
        // The server stores the image under its URL plus ".jpg".
        BufferedImage uploaded = ImageIO.read(new URL(sent.getImageUrlPost() + ".jpg"));
        // The upload is resized by half here: 1200x900 arrives as 600x450, with the same 4:3
        // ratio.
        assertEquals(600, uploaded.getWidth());
        assertEquals(450, uploaded.getHeight());
    }

    @Test
    public void pdfPickedInTheFileBrowserIsSentWithItsText() throws Exception {
        File pdf = file("Download/Offerta.pdf", "%PDF-1.4 offerta");
        BlogMainActivity blog = openForum();
        BlogWriteActivity write = openWrite(blog);
        pickDocument(write, pdf);
        assertEquals(View.VISIBLE, write.findViewById(R.id.blog_img_msg).getVisibility());

        // A PDF with no text is refused with forum_pdf_send, and nothing is sent.
        write.findViewById(R.id.blog_send).performClick();
        assertEquals(write.getString(R.string.forum_pdf_send), message(waitForDialog("text needed")));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        type(write, "Offerta di marzo in allegato");
        send(write);
        waitFor("post sent", write::isFinishing);
        forum.resume();
        waitFor("list with the new post", () -> postCount(blog) == 5);
        // The attachment strip of the new row is shown.
        assertEquals(View.VISIBLE, row(blog, "Offerta di marzo in allegato").findViewById(R.id.blog_lin_img_pdf_msg).getVisibility());
        Forum sent = standInPosts()[0];
        assertEquals("Offerta.pdf", sent.getPdfName());
        // The server stores the PDF under its URL plus ".pdf", and its bytes must match what was
        // picked.
        try (InputStream in = new URL(sent.getPdfUrlPost() + ".pdf").openStream()) {
            assertEquals("%PDF-1.4 offerta", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void trashDiscardsTheDraft() throws Exception {
        BlogMainActivity blog = openForum();
        BlogWriteActivity write = openWrite(blog);
        // Attaching a picture first leaves the image file from FileUtils.getImageFileBlog on disk.
        attachPicture(write, 800, 600);
        type(write, "Bozza da buttare via");
        write.findViewById(R.id.blog_trash).performClick();
        AlertDialog ask = waitForDialog("trash question");
        assertEquals(write.getString(R.string.blog_trash_message_dialog), message(ask));
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("draft discarded", write::isFinishing);
        assertEquals("", ((EditText) write.findViewById(R.id.msg_text)).getText().toString());
        // Trashing the draft also deletes that image file.
        assertFalse(FileUtils.getImageFileBlog().exists());
        // Nothing was sent: the count is still the 4 seeded posts.
        assertEquals(4, standInPosts().length);
    }

    @Test
    public void textNeedsTenLettersOrDigits() throws Exception {
        BlogMainActivity blog = openForum();
        BlogWriteActivity write = openWrite(blog);
        // "Hi there!!" is 10 characters but has only 7 letters (H,i,t,h,e,r,e), so it fails like
        // the empty text.
        for (String text : new String[] {"", "Hi there!!"}) {
            type(write, text);
            write.findViewById(R.id.blog_send).performClick();
            AlertDialog shown = waitForDialog("form message");
            assertEquals(write.getString(R.string.blog_error_form_mssage_dialog), message(shown));
            shown.dismiss();
        }
        // The form error never closes the screen or sends anything.
        assertFalse(write.isFinishing());
        assertEquals(4, standInPosts().length);
    }

    @Test
    public void failedSendKeepsTheDraftAndSaysSo() throws Exception {
        BlogMainActivity blog = openForum();
        BlogWriteActivity write = openWrite(blog);
        type(write, "Messaggio che non parte");
        // Maintenance mode makes the backend refuse the send. The finally block turns it off again
        // so later tests still work.
        Store.setMaintenance(true);
        try {
            send(write);
            waitFor("send error", () -> write.getString(R.string.blog_error_send_message).equals(message(ShadowAlertDialog.getLatestAlertDialog())));
        } finally {
            Store.setMaintenance(false);
        }
        assertFalse(write.isFinishing());
        assertEquals("Messaggio che non parte", ((EditText) write.findViewById(R.id.msg_text)).getText().toString());
    }

    // ---- FileBrowserActivity ----

    @Test
    public void fileBrowserBrowsesFoldersWithIconsByFileEnding() throws Exception {
        // One file per ending, so each ending's icon can be checked.
        File pdf = file("Download/Offerta.pdf", "%PDF");
        file("Download/foto.jpg", "x");
        file("Download/note.txt", "x");
        file("Download/dati.xls", "x");
        file("Download/misc.xyz", "x");
        // A subfolder, for the directory icon and for the folder navigation below.
        new File(pdf.getParentFile(), "Archivio").mkdir();
        FileBrowserActivity browser = openFileBrowser();
        browseTo(browser, pdf.getParentFile());
        assertEquals("Download", browser.getTitle().toString());
        // The ".." cell leads to the parent folder.
        assertEquals(R.drawable.updirectory, icon(browser, ".."));
        assertEquals(R.drawable.directory, icon(browser, "Archivio"));
        assertEquals(R.drawable.documents_pdf, icon(browser, "Offerta.pdf"));
        assertEquals(R.drawable.image, icon(browser, "foto.jpg"));
        assertEquals(R.drawable.text, icon(browser, "note.txt"));
        assertEquals(R.drawable.documents_xls, icon(browser, "dati.xls"));
        // An ending with no icon of its own falls back to the unknown icon.
        assertEquals(R.drawable.unknown, icon(browser, "misc.xyz"));

        tap(browser, new File(pdf.getParentFile(), "Archivio"));
        assertEquals("Archivio", browser.getTitle().toString());
        // The empty folder shows only its ".." cell.
        assertEquals(1, ((GridView) browser.findViewById(R.id.GridView)).getAdapter().getCount());
        // The ".." cell's item equals the parent File, so tapping the parent goes back up.
        tap(browser, pdf.getParentFile());
        assertEquals("Download", browser.getTitle().toString());
    }

    @Test
    public void fileOptionsViewSendAndCancel() throws Exception {
        File pdf = file("Download/Offerta.pdf", "%PDF");
        File jpg = file("Download/foto.jpg", "x");
        FileBrowserActivity browser = openFileBrowser();
        browseTo(browser, pdf.getParentFile());

        // Tapping a picture opens no options dialog.
        assertNull("no options for a picture", clickFile(browser, jpg));

        AlertDialog options = clickFile(browser, pdf);
        // The items are 0 select, 1 view, 2 send and 3 cancel.
        assertEquals("Seleziona", shadowOf(options).getItems()[0].toString());
        shadowOf(options).clickOnItem(1);
        // View goes through a chooser, and the ACTION_VIEW intent sits in EXTRA_INTENT.
        Intent view = shadowOf(browser).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(pdf), view.getData());
        assertEquals("application/pdf", view.getType());

        shadowOf(clickFile(browser, pdf)).clickOnItem(2);
        Intent send = shadowOf(browser).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(pdf), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Cancel starts nothing and leaves the browser open.
        shadowOf(clickFile(browser, pdf)).clickOnItem(3);
        assertNull(shadowOf(browser).getNextStartedActivity());
        assertFalse(browser.isFinishing());
    }

    @Test
    public void fileBrowserStartsInTheFolderOfItsUriOrSaysItCannot() throws Exception {
        File pdf = file("Download/Offerta.pdf", "%PDF");
        // The intent's data URI picks the starting folder.
        FileBrowserActivity browser = Robolectric.buildActivity(FileBrowserActivity.class, new Intent().setData(Uri.fromFile(pdf.getParentFile()))).setup().get();
        assertEquals("Download", browser.getTitle().toString());
        assertEquals(R.drawable.documents_pdf, icon(browser, "Offerta.pdf"));

        File gone = new File(pdf.getParentFile(), "Rimossa");
        // A folder that does not exist shows documentpdf_forum_error, yet the grid still lists
        // entries of some folder.
        browser = Robolectric.buildActivity(FileBrowserActivity.class, new Intent().setData(Uri.fromFile(gone))).setup().get();
        alert(browser.getString(R.string.documentpdf_forum_error));
        assertTrue(((GridView) browser.findViewById(R.id.GridView)).getAdapter().getCount() > 0);
    }

    // ---- helpers ----

    private static int postId = 10;

    /** John's post, with his attachment, under a new id and with this text. */
    private static JSONObject post(String text) throws Exception {
        // Index 1 of the seeded forum array; put replaces the id and the text and returns the same
        // object, so callers can keep chaining put.
        return seedJson().getJSONArray("forum").getJSONObject(1).put("forumId", ++postId).put("text", text);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** A PDF reader app on the device. */
    private static void installPdfViewer(Activity activity) throws Exception {
        // A made-up viewer component.
        ComponentName viewer = new ComponentName("com.example.pdfviewer", "com.example.pdfviewer.View");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        // The filter matches ACTION_VIEW on file: URIs typed application/pdf, which is exactly the
        // intent the open choice sends.
        filter.addDataScheme("file");
        filter.addDataType("application/pdf");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(viewer, filter);
    }

    /** Taps John's attachment and waits for the open/share choice after the download. */
    private static AlertDialog tapAttachment(BlogMainActivity blog) {
        return tapAttachment(blog, "Here is the new flyer.");
    }

    /**
     * Taps the attachment link of the row with this text.
     */
    private static AlertDialog tapAttachment(BlogMainActivity blog, String postText) {
        row(blog, postText).findViewById(R.id.blog_text_pdf_msg).performClick();
        // The download shows other dialogs first, so this waits until the latest dialog has a list
        // view, which the options dialog has.
        waitFor("file options", () -> waitForDialog("a dialog").getListView() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private BlogWriteActivity openWrite(BlogMainActivity blog) {
        return openWriter(blog).get();
    }

    private ActivityController<BlogWriteActivity> openWriter(BlogMainActivity blog) {
        // Action 0 of the list screen opens the compose screen. The list is then paused, as it
        // would be behind a new activity.
        tapAction(blog, 0);
        forum.pause();
        return followController(BlogWriteActivity.class);
    }

    /** Attach document: the file browser, down to the file, "Select", and its result back. */
    private static void pickDocument(BlogWriteActivity write, File file) {
        // The attach document button opens FileBrowserActivity.
        write.findViewById(R.id.blog_pdf).performClick();
        FileBrowserActivity browser = follow(FileBrowserActivity.class);
        browseTo(browser, file.getParentFile());
        // Item 0, "Seleziona", sets the browser's result and finishes it.
        shadowOf(clickFile(browser, file)).clickOnItem(0);
        assertTrue(browser.isFinishing());
        // The browser's result is handed to the compose screen by hand, with its code and intent.
        shadowOf(write).receiveResult(browser.getIntent(), shadowOf(browser).getResultCode(), shadowOf(browser).getResultIntent());
    }

    /**
     * Opens the browser from a fresh compose screen, so it uses the same route and starting folder
     * as a real user.
     */
    private FileBrowserActivity openFileBrowser() {
        BlogWriteActivity write = openWrite(openForum());
        write.findViewById(R.id.blog_pdf).performClick();
        return follow(FileBrowserActivity.class);
    }

    private static void type(BlogWriteActivity write, String text) {
        ((EditText) write.findViewById(R.id.msg_text)).setText(text);
    }

    /** Send, then "yes" to the question. */
    private static void send(BlogWriteActivity write) {
        write.findViewById(R.id.blog_send).performClick();
        AlertDialog ask = waitForDialog("send question");
        assertEquals(write.getString(R.string.blog_send_message_dialog), message(ask));
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static File file(String path, String content) throws Exception {
        // Paths are relative to the external storage root, and missing parent folders are created.
        File f = new File(Environment.getExternalStorageDirectory(), path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    /** The system gallery: answers a picked image's row with its file path (DATA) and name. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric builds the provider itself, so the test cannot pass the file
         * in.
         */
        static File picture;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                // The DATA column gets the absolute path, and every other requested column gets
                // the file name.
                row[i] = MediaStore.MediaColumns.DATA.equals(projection[i]) ? picture.getAbsolutePath() : picture.getName();
            }
            c.addRow(row);
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is reported as a JPEG.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A gallery whose rows have no display name. */
    public static class NamelessGallery extends Gallery {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[] {MediaStore.MediaColumns.DATA});
            c.addRow(new Object[] {"/sdcard/DCIM/vetrina.jpg"});
            return c;
        }
    }

    /** Attach, the gallery picks a width x height photo, and the resized preview shows. */
    private static void attachPicture(BlogWriteActivity write, int width, int height) throws Exception {
        // A real JPEG of the requested size, filled blue, written into DCIM.
        File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "vetrina.jpg");
        picture.getParentFile().mkdirs();
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        try (OutputStream out = new FileOutputStream(picture)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Gallery.picture = picture;
        // Registering under MediaStore.AUTHORITY makes the picked media content URI resolve to
        // this Gallery.
        Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);

        write.findViewById(R.id.blog_attach).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(write).getNextStartedActivityForResult();
        // The attach button must ask for a picture with ACTION_PICK on the external images URI.
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        // Any row id works, because Gallery answers every URI with the same picture.
        Uri row = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 7);
        shadowOf(write).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(row));
        waitFor("picture preview", () -> write.findViewById(R.id.blog_img_msg).getVisibility() == View.VISIBLE);
        // Loading the picture also writes the blog image file to disk.
        assertTrue(FileUtils.getImageFileBlog().exists());
    }

    /** From "/" down to the folder, one tap per folder, as a user would. */
    private static void browseTo(FileBrowserActivity browser, File dir) {
        // Collects the folders below the root, top first. For example /sdcard/Download gives
        // [/sdcard, /sdcard/Download]; the root itself has no parent, so it is never tapped.
        List<File> path = new ArrayList<>();
        for (File f = dir.getAbsoluteFile(); f.getParentFile() != null; f = f.getParentFile()) {
            path.add(0, f);
        }
        for (File step : path) {
            tap(browser, step);
        }
    }

    private static void tap(FileBrowserActivity browser, File file) {
        GridView grid = browser.findViewById(R.id.GridView);
        ListAdapter a = grid.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            // The adapter's items are File objects, matched with equals.
            if (file.equals(a.getItem(i))) {
                // A fresh cell view is built for the click, because the grid may not have laid out
                // its children.
                grid.performItemClick(a.getView(i, null, grid), i, a.getItemId(i));
                return;
            }
        }
        // Fails the test if the file is not listed in the current folder.
        throw new AssertionError("no " + file + " in the file browser");
    }

    /** Taps a file; returns the options dialog it opened, or null. */
    private static AlertDialog clickFile(FileBrowserActivity browser, File file) {
        // The latest alert is compared by identity before and after the tap, so an older dialog is
        // never taken for a new one.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        tap(browser, file);
        AlertDialog after = ShadowAlertDialog.getLatestAlertDialog();
        return after != before && after != null && after.isShowing() ? after : null;
    }

    /** The icon the browser shows for the cell with this name. */
    private static int icon(FileBrowserActivity browser, String name) {
        GridView grid = browser.findViewById(R.id.GridView);
        ListAdapter a = grid.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            // Each cell is an IconView with the icon at child 0 and the name at child 1.
            IconView cell = (IconView) a.getView(i, null, grid);
            if (name.equals(((TextView) cell.getChildAt(1)).getText().toString())) {
                return shadowOf(((ImageView) cell.getChildAt(0)).getDrawable()).getCreatedFromResId();
            }
        }
        throw new AssertionError("no " + name + " in the file browser");
    }

    /** Signs in, taps Forum in the main menu and waits for the first page of posts. */
    private BlogMainActivity openForum() {
        return openForum(signIn());
    }

    private BlogMainActivity openForum(MainActivity main) {
        BlogMainActivity blog = clickForum(main);
        // Waits until the first page has at least one row.
        waitFor("forum list", () -> postCount(blog) > 0);
        return blog;
    }

    private BlogMainActivity clickForum(MainActivity main) {
        // Opens the forum by its menu title and keeps the controller in forum.
        forum = openFromMenu(main, main.getString(R.string.main_list_title_forum), BlogMainActivity.class);
        return forum.get();
    }

    private static Forum[] standInPosts() throws Exception {
        // Page 1 straight from the backend, newest first, which is why tests read index 0 for the
        // post just sent.
        return HttpService.getInstance().forumList(new ForumListRequest().setLocationCode(HttpService.getLocationCode()).setPageNumber(1)).getForumArray();
    }

    /**
     * Counts the rows through rowCount from TestSupport.
     */
    private static int postCount(BlogMainActivity blog) {
        return rowCount(blog.findViewById(R.id.list));
    }

    /** The list row showing the post with this text. */
    private static View row(BlogMainActivity blog, String postText) {
        ListView list = blog.findViewById(R.id.list);
        // populateItems lays out the children first; only laid-out rows are searched.
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++) {
            View c = list.getChildAt(i);
            TextView t = c.findViewById(R.id.blog_text_msg);
            if (t != null && postText.equals(t.getText().toString())) return c;
        }
        // Fails the test if no row shows this text.
        throw new AssertionError("no post " + postText);
    }
}
