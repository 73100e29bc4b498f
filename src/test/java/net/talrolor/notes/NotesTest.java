/*
 * Robolectric tests for the notes list and the note writing screen: rows and their fields, saving
 * with date and time pickers, deleting by long press, the draft's back and trash questions, and
 * paging. openNotes must run first, because it stores the list screen's controller in notes, which
 * openWrite taps and pauses and the save test resumes. Rows are found by the visible text they
 * show, through noteRow and showsText, rather than by position. Asynchronous steps such as saving,
 * loading and deleting are polled with waitFor.
 */
package net.talrolor.notes;

import static it.nps.demo.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import it.nps.demo.R;

import net.talrolor.main.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Issue 11: NotesMainActivity and NotesWriteActivity from the main menu's Notes item, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {

    /**
     * Set by openNotes and null until then; openWrite and the save test drive the list screen's
     * lifecycle through it.
     */
    private ActivityController<NotesMainActivity> notes;

    @Before
    public void setUp() {
        standIn();
    }

    @Test
    public void listShowsTheNotes() {
        ListView list = openNotes();

        // The two default notes.
        assertEquals(2, rowCount(list));
        View anna = noteRow(list, "Cliente: Bar Centrale");
        assertEquals("Luogo: Milano", shown(anna, R.id.notes_txt_place));
        assertEquals("Consegnato il nuovo catalogo.", shown(anna, R.id.notes_txt_description));
        // This note shows a time, "01:30".
        assertEquals("01:30", shown(anna, R.id.notes_txt_timer));
        // The remove icon is visible on the signed-in user's own note, while the other user's note
        // further down keeps it INVISIBLE and its time GONE.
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
        // The latest dialog is the date picker that the button just opened.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 3 is April and the date field reads
        // "2025-4-15".
        date.updateDate(2025, 3, 15);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the date", () -> !text(write, R.id.notes_date_text).isEmpty());
        write.findViewById(R.id.notes_timer_btn).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 9 hours 5 minutes shows zero-padded as "09:05".
        time.updateTime(9, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the time", () -> !text(write, R.id.notes_timer_text).isEmpty());
        assertEquals("2025-4-15", text(write, R.id.notes_date_text));
        assertEquals("09:05", text(write, R.id.notes_timer_text));

        tapAction(write, 1); // save
        AlertDialog confirm = waitForDialog("save confirmation");
        assertMessage("Vuoi salvare la nota?", confirm);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Saving closes the write screen once it is done.
        waitFor("the note to be saved", write::isFinishing);

        // The list screen was paused by openWrite; the new note appears only after it resumes.
        notes.resume();
        waitFor("the new note", () -> rowCount(list) == 3);
        View saved = noteRow(list, "Cliente: Pasticceria Roma");
        assertEquals("Luogo: Bergamo", shown(saved, R.id.notes_txt_place));
        assertEquals("Ordine di prova consegnato", shown(saved, R.id.notes_txt_description));
        assertEquals("09:05", shown(saved, R.id.notes_txt_timer));
    }

    @Test
    public void longPressOnOwnNoteDeletesItAfterConfirming() {
        ListView list = openNotes();

        // Compared by identity below: the same latest dialog means the long press opened none.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        noteRow(list, "Cliente: Hotel Miramare").performLongClick(); // someone else's note
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());

        noteRow(list, "Cliente: Bar Centrale").performLongClick();
        AlertDialog ask = waitForDialog("delete question");
        assertMessage("Vuoi eliminare questa nota?", ask);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Both checks are needed: one row left, and that row is not the deleted note.
        waitFor("the list without the note", () -> rowCount(list) == 1 && noteRow(list, "Cliente: Bar Centrale") == null);
        assertNotNull(noteRow(list, "Cliente: Hotel Miramare"));
    }

    @Test
    public void longPressOnTheRefreshHeaderOrTheFooterDoesNothing() {
        ListView list = openNotes();
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        // Scrolled to the top and laid out, all rows are children: child 0 is the header, child 3
        // the footer.
        list.setSelection(0);
        shadowOf(list).populateItems();
        assertEquals(4, list.getChildCount()); // header, the two notes, footer
        list.getChildAt(0).performLongClick();
        list.getChildAt(3).performLongClick();
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void missingDateShowsItsMessage() {
        openNotes();
        NotesWriteActivity write = openWrite();
        setText(write, R.id.notes_customer_text, "Pasticceria Roma");
        // The place and the date are left empty.
        setText(write, R.id.notes_description_text, "Ordine di prova consegnato");

        tapAction(write, 1); // save

        assertMessage("Compila tutti i campi della nota.", waitForDialog("missing field message"));
        // The screen stays open, so the draft is kept.
        assertFalse(write.isFinishing());
    }

    @Test
    public void trashAndBackAskBeforeDroppingTheDraft() {
        openNotes();
        NotesWriteActivity write = openWrite();
        setText(write, R.id.notes_place_text, "Bergamo");

        // Back key pressed while the draft has a place.
        write.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The dialog takes the focus, so the system cancels the key's release for this screen.
        write.dispatchKeyEvent(KeyEvent.changeFlags(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK), KeyEvent.FLAG_CANCELED));
        AlertDialog back = waitForDialog("back question");
        assertMessage("Uscire senza salvare la nota?", back);
        // The question alone does not close the screen.
        assertFalse(write.isFinishing());
        // The negative button answers no and keeps the draft.
        back.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // Action 0 on the write screen is trash.
        tapAction(write, 0); // trash
        AlertDialog trash = waitForDialog("trash question");
        assertMessage("Vuoi scartare la nota?", trash);
        assertFalse(write.isFinishing());
        trash.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A yes to the trash question closes the screen.
        waitFor("the screen to close", write::isFinishing);
    }

    @Test
    public void quickBackPressKeepsTheDraftWhileAsking() {
        openNotes();
        NotesWriteActivity write = openWrite();
        setText(write, R.id.notes_customer_text, "Pasticceria Roma");

        write.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        write.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)); // released before the dialog has the focus
        assertMessage("Uscire senza salvare la nota?", waitForDialog("back question"));
        assertFalse(write.isFinishing());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        JSONArray many = new JSONArray();
        // 51 notes: 50 on the first page, so one is left for the next page.
        for (int i = 1; i <= 51; i++) {
            many.put(new JSONObject().put("notesID", 100 + i).put("email", "marco.bianchi@example.com").put("name", "Marco")
                    .put("customer", "Cliente " + i).put("date", "2025-01-01").put("text", "Visita numero " + i));
        }
        seedData("notes", many);
        ListView list = openNotes();
        assertEquals(50, rowCount(list));

        // Selecting the last position reaches the end of the list, which asks for the next page.
        list.setSelection(list.getCount() - 1);
        waitFor("the second page", () -> {
            // Lays the list out again on every poll so the newly loaded row is counted.
            shadowOf(list).populateItems();
            return rowCount(list) == 51;
        });
        // Adapter position 51 is the row after the first page's 50, counting the header at 0; it
        // must be the note with customer "Cliente 1".
        assertTrue(showsText(list.getAdapter().getView(51, null, list), "Cliente: Cliente 1"));
    }

    // ---- helpers ----

    /** Signs in, clicks the main menu's Notes item and waits for the first page. */
    private ListView openNotes() {
        MainActivity main = signIn();
        // The menu item is found by its title in the string resources.
        notes = openFromMenu(main, main.getString(R.string.main_list_title_notes), NotesMainActivity.class);
        ListView list = notes.get().findViewById(R.id.list);
        waitFor("notes", () -> rowCount(list) > 0);
        return list;
    }

    /** The add action of the notes list, which opens the write screen; the list screen pauses meanwhile. */
    private NotesWriteActivity openWrite() {
        // Action 0 on the list screen is add.
        tapAction(notes.get(), 0);
        // The list screen is paused as it would be behind the write screen, so a later resume can
        // bring it back.
        notes.pause();
        // follow takes the write screen that the add action started.
        return follow(NotesWriteActivity.class);
    }

    /** The list's child row showing the text, laid out as on screen; null if none. */
    private static View noteRow(ListView list, String text) {
        // Scrolling to the top and laying out make the rows children; the loop returns the first
        // child that shows the text.
        list.setSelection(0);
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (showsText(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Whether a shown TextView in the view tree has the text. */
    private static boolean showsText(View v, String text) {
        // Only VISIBLE TextViews with exactly the text count, so GONE or INVISIBLE fields never
        // match.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        // Searches depth-first through every child group.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (showsText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String shown(View row, int id) {
        // Reads the text whatever the view's visibility, unlike showsText.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void setText(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }
}
