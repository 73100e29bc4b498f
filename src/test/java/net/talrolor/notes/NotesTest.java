package net.talrolor.notes;

import static it.nps.demo.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import it.nps.demo.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.talrolor.main.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import standin.Store;

/** Issue 11: NotesMainActivity and NotesWriteActivity from the main menu's Notes item, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {

    private ActivityController<NotesMainActivity> notes;
    private File seed;

    @Before
    public void setUp() {
        standIn();
    }

    @After
    public void tearDown() {
        if (seed != null) {
            System.clearProperty("standin.data");
            Store.reset();
            seed.delete();
        }
    }

    @Test
    public void listShowsTheNotes() {
        ListView list = openNotes();

        assertEquals(2, noteCount(list));
        View anna = noteRow(list, "Cliente: Bar Centrale");
        assertEquals("Luogo: Milano", shown(anna, R.id.notes_txt_place));
        assertEquals("Consegnato il nuovo catalogo.", shown(anna, R.id.notes_txt_description));
        assertEquals("01:30", shown(anna, R.id.notes_txt_timer));
        assertEquals(View.VISIBLE, anna.findViewById(R.id.notes_remove_post).getVisibility());
        View marco = noteRow(list, "Cliente: Hotel Miramare");
        assertEquals(View.GONE, marco.findViewById(R.id.notes_txt_timer).getVisibility());
        assertEquals(View.INVISIBLE, marco.findViewById(R.id.notes_remove_post).getVisibility());
    }

    @Test
    public void writtenNoteIsSavedAndShowsInTheList() {
        ListView list = openNotes();
        NotesWriteActivity write = openWrite();
        setText(write, R.id.notes_customer_text, "Pasticceria Roma");
        setText(write, R.id.notes_place_text, "Bergamo");
        setText(write, R.id.notes_description_text, "Ordine di prova consegnato");
        write.findViewById(R.id.notes_date_btn).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2025, 3, 15);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the date", () -> !text(write, R.id.notes_date_text).isEmpty());
        write.findViewById(R.id.notes_timer_btn).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the time", () -> !text(write, R.id.notes_timer_text).isEmpty());
        assertEquals("2025-4-15", text(write, R.id.notes_date_text));
        assertEquals("09:05", text(write, R.id.notes_timer_text));

        actionButton(write, 1).performClick(); // save
        AlertDialog confirm = waitForAlert("save confirmation");
        assertMessage("Vuoi salvare la nota?", confirm);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the note to be saved", write::isFinishing);

        notes.resume();
        waitFor("the new note", () -> noteCount(list) == 3);
        View saved = noteRow(list, "Cliente: Pasticceria Roma");
        assertEquals("Luogo: Bergamo", shown(saved, R.id.notes_txt_place));
        assertEquals("Ordine di prova consegnato", shown(saved, R.id.notes_txt_description));
        assertEquals("09:05", shown(saved, R.id.notes_txt_timer));
    }

    @Test
    public void longPressOnOwnNoteDeletesItAfterConfirming() {
        ListView list = openNotes();

        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        noteRow(list, "Cliente: Hotel Miramare").performLongClick(); // someone else's note
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());

        noteRow(list, "Cliente: Bar Centrale").performLongClick();
        AlertDialog ask = waitForAlert("delete question");
        assertMessage("Vuoi eliminare questa nota?", ask);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor("the list without the note", () -> noteCount(list) == 1 && noteRow(list, "Cliente: Bar Centrale") == null);
        assertNotNull(noteRow(list, "Cliente: Hotel Miramare"));
    }

    @Test
    public void missingDateShowsItsMessage() {
        openNotes();
        NotesWriteActivity write = openWrite();
        setText(write, R.id.notes_customer_text, "Pasticceria Roma");
        setText(write, R.id.notes_description_text, "Ordine di prova consegnato");

        actionButton(write, 1).performClick(); // save

        assertMessage("Compila tutti i campi della nota.", waitForAlert("missing field message"));
        assertFalse(write.isFinishing());
    }

    @Test
    public void trashAndBackAskBeforeDroppingTheDraft() {
        openNotes();
        NotesWriteActivity write = openWrite();
        setText(write, R.id.notes_place_text, "Bergamo");

        write.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The dialog takes the focus, so the system cancels the key's release for this screen.
        write.dispatchKeyEvent(KeyEvent.changeFlags(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK), KeyEvent.FLAG_CANCELED));
        AlertDialog back = waitForAlert("back question");
        assertMessage("Uscire senza salvare la nota?", back);
        assertFalse(write.isFinishing());
        back.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        actionButton(write, 0).performClick(); // trash
        AlertDialog trash = waitForAlert("trash question");
        assertMessage("Vuoi scartare la nota?", trash);
        assertFalse(write.isFinishing());
        trash.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the screen to close", write::isFinishing);
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        JSONArray many = new JSONArray();
        for (int i = 1; i <= 51; i++) {
            many.put(new JSONObject().put("notesID", 100 + i).put("email", "marco.bianchi@example.com").put("name", "Marco")
                    .put("customer", "Cliente " + i).put("date", "2025-01-01").put("text", "Visita numero " + i));
        }
        seedNotes(many);
        ListView list = openNotes();
        assertEquals(50, noteCount(list));

        list.setSelection(list.getCount() - 1);
        waitFor("the second page", () -> {
            shadowOf(list).populateItems();
            return noteCount(list) == 51;
        });
        assertTrue(hasText(list.getAdapter().getView(51, null, list), "Cliente: Cliente 1"));
    }

    // ---- helpers ----

    /** Waits for a dialog that asks or tells something (the progress dialogs don't count). */
    private static AlertDialog waitForAlert(String what) {
        waitFor(what, () -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && !(d instanceof ProgressDialog) && d.isShowing();
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Reseeds the stand-in with data.json whose notes are the given ones. */
    private void seedNotes(JSONArray seedNotes) throws Exception {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(new File("stubs/data.json").toPath()), StandardCharsets.UTF_8));
        data.put("notes", seedNotes);
        seed = File.createTempFile("docnotes-data", ".json");
        Files.write(seed.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("standin.data", seed.getPath());
        Store.reset();
    }

    /** Signs in, clicks the main menu's Notes item and waits for the first page. */
    private ListView openNotes() {
        MainActivity main = signIn();
        ListView menu = main.findViewById(R.id.list);
        ListAdapter menuItems = menu.getAdapter();
        String title = main.getString(R.string.main_list_title_notes);
        for (int i = 0; i < menuItems.getCount(); i++) {
            View item = menuItems.getView(i, null, menu);
            if (hasText(item, title)) {
                menu.performItemClick(item, i, menuItems.getItemId(i));
                notes = open(NotesMainActivity.class);
                ListView list = notes.get().findViewById(R.id.list);
                waitFor("notes", () -> noteCount(list) > 0);
                return list;
            }
        }
        throw new AssertionError("no Notes item in the main menu");
    }

    /** The add action of the notes list, which opens the write screen; the list screen pauses meanwhile. */
    private NotesWriteActivity openWrite() {
        actionButton(notes.get(), 0).performClick();
        notes.pause();
        return open(NotesWriteActivity.class).get();
    }

    /** Like TestSupport.follow, but keeps the controller so the screen can be resumed later. */
    private static <T extends Activity> ActivityController<T> open(Class<T> screen) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        waitFor(screen.getSimpleName(), () -> {
            Intent next = app.peekNextStartedActivity();
            if (next != null && next.getComponent() != null && !next.getComponent().getClassName().equals(screen.getName())) {
                app.getNextStartedActivity();
                return false;
            }
            return next != null;
        });
        return Robolectric.buildActivity(screen, app.getNextStartedActivity()).setup();
    }

    private static int noteCount(ListView list) {
        ListAdapter a = list.getAdapter();
        return a == null ? 0 : a.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The list's child row showing the text, laid out as on screen; null if none. */
    private static View noteRow(ListView list, String text) {
        list.setSelection(0);
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (hasText(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean hasText(View v, String text) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String shown(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void setText(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    private static View actionButton(Activity screen, int index) {
        return ((ViewGroup) screen.findViewById(R.id.actionbar_actions)).getChildAt(index);
    }
}
