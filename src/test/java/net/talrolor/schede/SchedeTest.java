/*
 * Robolectric tests for customer cards: the list and its paging, the details screen and its map,
 * inserting, updating and deleting through the edit screen, the form's checks, and geolocation
 * through the LocationManager shadow. The screens chain from the list (openSchede) to a card's
 * details (openCard) and on to the edit form; back() hands the edit's result to the details
 * screen, and reload() returns to the list and waits for a new adapter. Dialogs are read and
 * closed in the order they appear with alert and pressOk, and asynchronous loads are polled with
 * waitFor.
 */
package net.talrolor.schede;

import static it.nps.demo.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import it.nps.demo.R;
import it.tsc.json.bean.Schede;

import java.time.Duration;
import java.util.List;

import net.talrolor.schedeMap.InfoMapActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SchedeTest {

    @Before
    public void setUp() {
        standIn();
    }

    @Test
    public void listShowsTheUsersCards() {
        // Only the two default cards are listed.
        assertEquals(List.of("Bar Centrale", "Ferramenta Rossi"), titles(openSchede()));
    }

    @Test
    public void loadMoreAddsTheNextPageAndKeepsTheLookups() throws Exception {
        // The 60 new cards are added to the default cards, all assigned to EMAIL, so the list
        // should reach 2 + 60 = 62.
        JSONArray schede = seedJson().getJSONArray("schede");
        for (int i = 0; i < 60; i++) {
            // %02d pads the number, giving "Z Cliente 00" to "Z Cliente 59", all with category id
            // 2.
            schede.put(new JSONObject().put("schedeID", 100 + i).put("ragioneSociale", String.format("Z Cliente %02d", i))
                    .put("categoriaMerceologicaID", 2).put("userEmailAssegnata", EMAIL));
        }
        seedData("schede", schede);

        SchedeMainActivity list = openSchede();
        // The first page holds only 50 of the 62 cards.
        assertEquals(50, titles(list).size());
        ListView view = list.findViewById(R.id.schede_list);
        ListAdapter before = view.getAdapter();
        view.setSelection(view.getCount() - 1);
        // Loading page 2 replaces the adapter, so a different adapter means the page arrived.
        waitFor("page 2", () -> view.getAdapter() != before);
        assertEquals(62, titles(list).size());
        // The first card stays at the top after the page is added.
        assertEquals("Bar Centrale", titles(list).get(0));
        // A card from page 2 with category id 2 shows the category's name, so the category lookup
        // still works for rows loaded later.
        assertEquals("Ferramenta", text(openCard(list, "Z Cliente 59"), R.id.schede_details_categoria_merceologica_txt));
    }

    @Test
    public void detailsShowTheCardAndItsMapOpensInfoMap() {
        SchedeDetailsActivity details = openCard(openSchede(), "Bar Centrale");
        assertEquals("Bar Centrale", text(details, R.id.schede_details_rilevazione_RagioneSociale_txt));
        assertEquals("Giulia Neri", text(details, R.id.schede_details_referente_txt));
        assertEquals("Titolare", text(details, R.id.schede_details_ruolo_referente_txt));
        assertEquals("Bar", text(details, R.id.schede_details_categoria_merceologica_txt));
        assertEquals("021111111", text(details, R.id.schede_details_rilevazione_Telephone_txt));
        assertEquals("info@barcentrale.example.com", text(details, R.id.schede_details_rilevazione_Email_txt));
        assertEquals("Piazza Duomo 1 20122 Milano MI ", text(details, R.id.schede_details_rilevazione_Address_txt));

        View map = details.findViewById(R.id.image_map);
        // The map image becomes visible only when its load ends, so clicking it any earlier would
        // test nothing.
        waitFor("the map's load to end", () -> map.getVisibility() == View.VISIBLE);
        map.performClick();
        // The map screen's title is "Posizione " followed by the card's name.
        assertEquals("Posizione Bar Centrale", follow(InfoMapActivity.class).getTitle().toString());
    }

    @Test
    public void insertedCardIsListed() {
        SchedeMainActivity list = openSchede();
        // Action 0 on the list opens an empty edit form.
        tapAction(list, 0);
        SchedeEditActivity edit = follow(SchedeEditActivity.class);
        fill(edit, "Pizzeria Napoli", "Hotel", "info@napoli.example.com");
        // Action 0 on the edit form saves.
        tapAction(edit, 0);
        // Pressing OK on the success message closes the form.
        pressOk(alert("Cliente inserito correttamente."));
        assertTrue(edit.isFinishing());

        // The list shows the new card only after it loads again.
        reload(list);
        assertTrue(titles(list).contains("Pizzeria Napoli"));
        assertEquals("Hotel", text(openCard(list, "Pizzeria Napoli"), R.id.schede_details_categoria_merceologica_txt));
    }

    @Test
    public void updatedCardIsListed() {
        SchedeMainActivity list = openSchede();
        SchedeDetailsActivity details = openCard(list, "Ferramenta Rossi");
        // Action 1 on the details screen opens the edit form for this card.
        tapAction(details, 1);
        SchedeEditActivity edit = follow(SchedeEditActivity.class);
        ((EditText) edit.findViewById(R.id.editText_ragione_sociale)).setText("Ferramenta Rossi e Figli");
        tapAction(edit, 0);
        pressOk(alert("Cliente aggiornato correttamente."));
        assertTrue(edit.isFinishing());

        // Passing the form's result back makes the details screen close as well.
        back(details, edit);
        assertTrue(details.isFinishing());
        reload(list);
        assertEquals(List.of("Bar Centrale", "Ferramenta Rossi e Figli"), titles(list));
    }

    @Test
    public void deletedCardLeavesTheList() {
        SchedeMainActivity list = openSchede();
        SchedeDetailsActivity details = openCard(list, "Bar Centrale");
        // Action 0 on the details screen deletes, after a confirmation and then a success message.
        tapAction(details, 0);
        pressOk(alert("Vuoi eliminare questo cliente?"));
        pressOk(alert("Cliente eliminato correttamente."));
        assertTrue(details.isFinishing());

        reload(list);
        assertEquals(List.of("Ferramenta Rossi"), titles(list));
    }

    @Test
    public void insertNeedsNameCategoryAndValidEmail() {
        SchedeMainActivity list = openSchede();
        tapAction(list, 0);
        SchedeEditActivity edit = follow(SchedeEditActivity.class);
        // Saving an empty form.
        tapAction(edit, 0);
        pressOk(alert("Compila i campi obbligatori prima di inserire."));

        // A name and a valid email, but the category is given as an empty string.
        fill(edit, "Pizzeria Napoli", "", "info@napoli.example.com");
        tapAction(edit, 0);
        pressOk(alert("Compila i campi obbligatori prima di inserire."));

        // An email without a dot after the @ is refused even with every required field filled.
        fill(edit, "Pizzeria Napoli", "Hotel", "info@napoli");
        tapAction(edit, 0);
        pressOk(alert("Email del cliente non valida."));
    }

    @Test
    public void updateNeedsAChangeAndAName() {
        tapAction(openCard(openSchede(), "Bar Centrale"), 1);
        SchedeEditActivity edit = follow(SchedeEditActivity.class);
        // Saving with nothing changed.
        tapAction(edit, 0);
        pressOk(alert("Nessuna modifica da salvare."));

        ((EditText) edit.findViewById(R.id.editText_ragione_sociale)).setText(" ");
        tapAction(edit, 0);
        pressOk(alert("Compila i campi obbligatori prima di aggiornare."));
    }

    @Test
    public void geolocateStoresTheLocationManagersFix() {
        SchedeMainActivity list = openSchede();
        SchedeDetailsActivity details = openCard(list, "Ferramenta Rossi");
        // This card has no stored position, so its map is hidden.
        assertEquals(View.GONE, details.findViewById(R.id.layout_map).getVisibility());
        tapAction(details, 1);
        SchedeEditActivity edit = follow(SchedeEditActivity.class);

        LocationManager locations = edit.getSystemService(LocationManager.class);
        // With the network provider enabled, the geolocate button can ask for updates.
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        edit.findViewById(R.id.btn_geolocalizza).performClick();
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(45.4654);
        fix.setLongitude(9.1866);
        // simulateLocation delivers the fix, and idleFor runs what the main looper has queued for
        // up to one second.
        shadowOf(locations).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The form shows the map once it has the fix.
        waitFor("the map of the fix", () -> edit.findViewById(R.id.layout_map).getVisibility() == View.VISIBLE);
        tapAction(edit, 0);
        pressOk(alert("Cliente aggiornato correttamente."));

        back(details, edit);
        reload(list);
        View map = openCard(list, "Ferramenta Rossi").findViewById(R.id.image_map);
        waitFor("the map's load to end", () -> map.getVisibility() == View.VISIBLE);
        map.performClick();
        // The map screen's intent carries the whole card as a Schede under INTENT_EXTRA_LATITUDE;
        // its coordinates must equal the simulated fix exactly, with a delta of 0.
        Schede card = (Schede) follow(InfoMapActivity.class).getIntent().getSerializableExtra(InfoMapActivity.INTENT_EXTRA_LATITUDE);
        assertEquals(45.4654, card.getLatitude(), 0);
        assertEquals(9.1866, card.getLongitude(), 0);
    }

    @Test
    public void detailsWithoutACardSaySoAndOpenNoEvents() {
        // Started with no intent extras, so the screen has no card.
        SchedeDetailsActivity details = Robolectric.buildActivity(SchedeDetailsActivity.class).setup().get();
        pressOk(alert("Dati del cliente non disponibili."));
        // Action 2 would open the card's events; without a card nothing is started.
        tapAction(details, 2);
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void geolocateStopsTheUpdatesAtAFixAndWhenTheFormCloses() {
        tapAction(openSchede(), 0);
        // The controller, not just the activity, so the test can pause, stop and destroy the form.
        ActivityController<SchedeEditActivity> edit = followController(SchedeEditActivity.class);
        LocationManager locations = edit.get().getSystemService(LocationManager.class);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        View geolocate = edit.get().findViewById(R.id.btn_geolocalizza);
        geolocate.performClick();
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(45.4654);
        fix.setLongitude(9.1866);
        shadowOf(locations).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A fix removes every location listener.
        assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());

        // Two more clicks ask for updates again before the form closes.
        geolocate.performClick();
        geolocate.performClick();
        // Closing the form must remove every listener even though no fix came.
        edit.pause().stop().destroy();
        assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
        // After 30 seconds with no fix, the latest alert is still a ProgressDialog, so the closed
        // form showed no other alert.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
    }

    private static SchedeMainActivity openSchede() {
        // The list screen is found by its menu title.
        SchedeMainActivity list = openFromMenu(signIn(), "Schede clienti", SchedeMainActivity.class).get();
        waitFor("the cards", () -> !titles(list).isEmpty());
        return list;
    }

    private static SchedeDetailsActivity openCard(SchedeMainActivity list, String name) {
        ListView view = list.findViewById(R.id.schede_list);
        // Adds 1 for the header at position 0; a missing name gives indexOf -1 and so position 0,
        // the header itself.
        int position = titles(list).indexOf(name) + 1;
        view.performItemClick(null, position, position);
        return follow(SchedeDetailsActivity.class);
    }

    /** The edit screen has finished with its result: the details screen gets it and comes back. */
    private static void back(SchedeDetailsActivity details, SchedeEditActivity edit) {
        // Delivers the form's result code and data to the details screen, paired with the intent
        // it started for a result.
        shadowOf(details).receiveResult(shadowOf(details).getNextStartedActivityForResult().intent,
                shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        comeBack(details);
    }

    /** The user is back on the list: it loads page 1 again. */
    private static void reload(SchedeMainActivity list) {
        ListView view = list.findViewById(R.id.schede_list);
        // The adapter is replaced when the list loads again, so comparing identity shows the load
        // has ended.
        ListAdapter before = view.getAdapter();
        comeBack(list);
        waitFor("the list to load", () -> view.getAdapter() != before);
    }

    private static void fill(SchedeEditActivity edit, String name, String category, String email) {
        ((EditText) edit.findViewById(R.id.editText_ragione_sociale)).setText(name);
        ((EditText) edit.findViewById(R.id.editText_email)).setText(email);
        Spinner spinner = edit.findViewById(R.id.spinner_merceologica);
        // Every item with a view showing the category is selected, so the last match wins; with no
        // match the selection stays as it was.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (texts(spinner.getAdapter().getView(i, null, spinner)).contains(category)) {
                spinner.setSelection(i);
            }
        }
        // Runs the callbacks queued on the main looper, so the selection reaches the form before
        // it is saved.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> titles(SchedeMainActivity list) {
        // Each row's name, in list order, read from its title view.
        return rowTexts(list.findViewById(R.id.schede_list), R.id.text_ragione_sociale_title);
    }
}
