/*
 * Robolectric tests of the screens for a card's events. They cover the event list, an event's
 * details with its product categories, insert, update and delete, the checks the edit screen makes
 * before saving, and leaving a details screen while its products still load. Every test starts
 * from openEvents, which signs in, opens the card list from the menu and goes from the card at
 * list position 1 to its events. openEvent then opens one event by its description, and reload
 * returns to the list and waits for it to load again. Each screen or dialog is taken as the latest
 * one started, so the steps must run in the order the app opens them.
 */
package net.talrolor.schedeEventi;

import static it.nps.demo.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import it.nps.demo.R;

import java.util.ArrayList;
import java.util.List;

import net.talrolor.schede.SchedeDetailsActivity;
import net.talrolor.schede.SchedeMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class SchedeEventiTest {

    @Before
    public void setUp() {
        standIn();
    }

    /**
     * The expected rows come from the seeded data, with the later event (12 March) listed above
     * the earlier one (5 March).
     */
    @Test
    public void listShowsTheCardsEvents() {
        SchedeEventiActivity events = openEvents();
        assertEquals(List.of("Consegna preventivo", "Presentazione catalogo"), rows(events, R.id.descrizione));
        assertEquals(List.of("Data evento: 12/03/2025 15:00", "Data evento: 05/03/2025 10:30"), rows(events, R.id.data_creazione));
    }

    @Test
    public void detailsShowTheEventAndItsProducts() {
        SchedeEventiDetailsActivity details = openEvent(openEvents(), "Presentazione catalogo");
        assertEquals("Presentazione catalogo", text(details, R.id.eventi_details_descrizione));
        assertEquals("Data evento: 05/03/2025 10:30", text(details, R.id.eventi_details_lastmodify));
        assertEquals("Interessati al caffè in grani", text(details, R.id.eventi_details_note));
        assertEquals("Standard", text(details, R.id.eventi_details_preventivo));
        assertEquals("Prima visita", text(details, R.id.eventi_details_visita));
        // The products arrive after the details screen is up, so the test waits until their text
        // is non-empty before comparing.
        waitFor("the products", () -> !text(details, R.id.eventi_details_prodotti).isEmpty());
        // The product descriptions are joined with a space after each one, so "Caffè" and
        // "Bevande" give "Caffè Bevande " with a trailing space.
        assertEquals("Caffè Bevande ", text(details, R.id.eventi_details_prodotti));
    }

    @Test
    public void insertedEventWithTwoProductsIsListed() {
        SchedeEventiActivity events = openEvents();
        // Action 0 on the list screen opens an empty edit screen for a new event.
        tapAction(events, 0);
        SchedeEventiEditActivity edit = follow(SchedeEventiEditActivity.class);
        ((EditText) edit.findViewById(R.id.eventi_edit_descrizione)).setText("Degustazione");
        ((EditText) edit.findViewById(R.id.eventi_edit_note)).setText("Portare campioni");
        edit.findViewById(R.id.eventi_date_btn).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at zero, so month 3 is April: 2025, 3, 20 is shown as 20/04/2025
        // in the list.
        date.updateDate(2025, 3, 20);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        edit.findViewById(R.id.eventi_timer_btn).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Clicking the products spinner opens a multi-choice alert dialog instead of a drop-down.
        edit.findViewById(R.id.spinner_prodotti).performClick();
        ListView products = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // Positions 0 and 2 of the dialog's list are checked, and later show as "Caffè Attrezzi ",
        // so the list has at least three categories.
        products.performItemClick(null, 0, 0);
        products.performItemClick(null, 2, 2);
        pressOk(ShadowAlertDialog.getLatestAlertDialog());
        // The save is asked for, then confirmed, then reported; only after the last OK does the
        // edit screen finish.
        tapAction(edit, 0);
        pressOk(alert("Vuoi salvare l'evento?"));
        pressOk(alert("Evento inserito correttamente."));
        assertTrue(edit.isFinishing());

        reload(events);
        // The new event is dated 20/04/2025, which is later than both seeded events, so it is
        // expected in the first row.
        assertEquals("Degustazione", rows(events, R.id.descrizione).get(0));
        assertEquals("Data evento: 20/04/2025 09:05", rows(events, R.id.data_creazione).get(0));
        SchedeEventiDetailsActivity details = openEvent(events, "Degustazione");
        waitFor("the products", () -> !text(details, R.id.eventi_details_prodotti).isEmpty());
        assertEquals("Caffè Attrezzi ", text(details, R.id.eventi_details_prodotti));
    }

    @Test
    public void updatedEventIsListed() {
        SchedeEventiActivity events = openEvents();
        SchedeEventiDetailsActivity details = openEvent(events, "Consegna preventivo");
        tapAction(details, 0);
        SchedeEventiEditActivity edit = follow(SchedeEventiEditActivity.class);
        // The edit form shows the stored date as year-month-day and the time as hours and minutes,
        // which is not the format the list uses.
        assertEquals("2025-03-12", text(edit, R.id.eventi_date_text));
        assertEquals("15:00", text(edit, R.id.eventi_timer_text));
        ((EditText) edit.findViewById(R.id.eventi_edit_descrizione)).setText("Preventivo firmato");
        tapAction(edit, 0);
        pressOk(alert("Vuoi salvare l'evento?"));
        pressOk(alert("Evento aggiornato correttamente."));

        // Robolectric does not pass an activity result back by itself. The edit screen's result
        // code and intent are therefore handed to details as the answer to the intent that details
        // started for a result.
        shadowOf(details).receiveResult(shadowOf(details).getNextStartedActivityForResult().intent,
                shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        // After receiving the update result and being shown again, the details screen closes
        // itself, as the next assertion expects.
        comeBack(details);
        assertTrue(details.isFinishing());
        reload(events);
        // Only the description changed and the date stayed the same, so the updated event keeps
        // its place at the top.
        assertEquals(List.of("Preventivo firmato", "Presentazione catalogo"), rows(events, R.id.descrizione));
    }

    @Test
    public void deletedEventLeavesTheList() {
        SchedeEventiActivity events = openEvents();
        SchedeEventiDetailsActivity details = openEvent(events, "Consegna preventivo");
        // Action 1 on the details screen is delete, while action 0 is edit.
        tapAction(details, 1);
        pressOk(alert("Vuoi eliminare questo evento?"));
        pressOk(alert("Evento eliminato correttamente."));
        assertTrue(details.isFinishing());

        reload(events);
        assertEquals(List.of("Presentazione catalogo"), rows(events, R.id.descrizione));
    }

    @Test
    public void saveNeedsDescriptionDateAndAChange() {
        SchedeEventiActivity events = openEvents();
        tapAction(events, 0);
        SchedeEventiEditActivity insert = follow(SchedeEventiEditActivity.class);
        // The description is checked before the date, so an empty form reports only the missing
        // description.
        tapAction(insert, 0);
        pressOk(alert("La descrizione è obbligatoria."));
        ((EditText) insert.findViewById(R.id.eventi_edit_descrizione)).setText("Degustazione");
        tapAction(insert, 0);
        pressOk(alert("La data è obbligatoria."));

        // An unchanged existing event is refused with its own message, which shows that an update
        // needs at least one edited field.
        tapAction(openEvent(events, "Consegna preventivo"), 0);
        SchedeEventiEditActivity update = follow(SchedeEventiEditActivity.class);
        tapAction(update, 0);
        pressOk(alert("Nessuna modifica da salvare."));
    }

    @Test
    public void aChangeOfVisitaOrProductsAloneIsSaved() {
        SchedeEventiActivity events = openEvents();
        SchedeEventiDetailsActivity details = openEvent(events, "Consegna preventivo");
        // The test waits here so that the details screen's product request has finished before the
        // edit screen is opened from it.
        waitFor("the products", () -> !text(details, R.id.eventi_details_prodotti).isEmpty());
        tapAction(details, 0);
        SchedeEventiEditActivity edit = follow(SchedeEventiEditActivity.class);
        ((Spinner) edit.findViewById(R.id.spinner_visita)).setSelection(1);
        // Spinner selection listeners run from a posted message, so the main looper is idled to
        // deliver the change before saving.
        shadowOf(Looper.getMainLooper()).idle();
        tapAction(edit, 0);
        pressOk(alert("Vuoi salvare l'evento?"));
        pressOk(alert("Evento aggiornato correttamente."));
        reload(events);
        assertEquals("Prima visita", text(openEvent(events, "Consegna preventivo"), R.id.eventi_details_visita));

        tapAction(openEvent(events, "Presentazione catalogo"), 0);
        SchedeEventiEditActivity products = follow(SchedeEventiEditActivity.class);
        products.findViewById(R.id.spinner_prodotti).performClick();
        // Adding position 2 to the event's existing categories is the only change. The save prompt
        // appearing shows that products alone count as a change.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 2, 2);
        pressOk(ShadowAlertDialog.getLatestAlertDialog());
        tapAction(products, 0);
        alert("Vuoi salvare l'evento?");
    }

    @Test
    public void detailsLeftWhileTheirProductsLoadCloseTheProgressDialog() {
        SchedeEventiActivity events = openEvents();
        List<Runnable> requests = new ArrayList<>();
        // Background work of AsyncTask is collected in requests instead of running, so the
        // products request stays pending and the progress dialog stays open.
        ShadowPausedAsyncTask.overrideExecutor(requests::add);
        ((ListView) events.findViewById(R.id.list_eventi)).performItemClick(null, 1, 1);
        ActivityController<SchedeEventiDetailsActivity> details = followController(SchedeEventiDetailsActivity.class);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // Destroying the details screen while loading must dismiss its progress dialog.
        details.pause().stop().destroy();
        assertFalse(progress.isShowing());
        // The held requests then run, and the looper is idled so their results reach the destroyed
        // screen; the test fails if that throws.
        requests.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SchedeEventiActivity openEvents() {
        SchedeMainActivity cards = openFromMenu(signIn(), "Schede clienti", SchedeMainActivity.class).get();
        ListView list = cards.findViewById(R.id.schede_list);
        // The card list loads asynchronously, so the test waits for more than two entries before
        // clicking position 1.
        waitFor("the cards", () -> list.getAdapter().getCount() > 2);
        list.performItemClick(null, 1, 1);
        // Action 2 on the card's details opens its events list.
        tapAction(follow(SchedeDetailsActivity.class), 2);
        SchedeEventiActivity events = follow(SchedeEventiActivity.class);
        waitFor("the events", () -> !rows(events, R.id.descrizione).isEmpty());
        return events;
    }

    private static SchedeEventiDetailsActivity openEvent(SchedeEventiActivity events, String description) {
        // Row positions are one more than the row's index in rows(). For example, "Presentazione
        // catalogo" at index 1 is clicked at position 2. A description that is not found gives -1
        // and so clicks position 0.
        int position = rows(events, R.id.descrizione).indexOf(description) + 1;
        ((ListView) events.findViewById(R.id.list_eventi)).performItemClick(null, position, position);
        return follow(SchedeEventiDetailsActivity.class);
    }

    /** The user is back on the list: it loads page 1 again. */
    private static void reload(SchedeEventiActivity events) {
        ListView view = events.findViewById(R.id.list_eventi);
        // The current adapter is kept so the wait can tell when the list has been given a new one
        // after loading page 1 again.
        ListAdapter before = view.getAdapter();
        comeBack(events);
        // This relies on the list screen setting a new adapter on each reload; if it refilled the
        // same one, the wait would never end.
        waitFor("the list to load", () -> view.getAdapter() != before);
    }

    private static List<String> rows(SchedeEventiActivity events, int id) {
        // The texts come from the view with the given id in each row of the events list, in list
        // order.
        return rowTexts(events.findViewById(R.id.list_eventi), id);
    }
}
