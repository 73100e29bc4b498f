/*
 * Lets the user create a new customer sheet, or edit one passed in the launching intent, and sends
 * it to the server in the background. onCreate builds a working Schede from the intent's original
 * sheet, if there is one, and from a category list headed by an empty placeholder. From then on
 * every text field and the category spinner write into that working copy as the user edits. The
 * location button starts a timed search, network provider first and then GPS, driven once a second
 * by the showTime runnable, and shows the found point as a static map image. The save action
 * checks the working copy and starts an insert or update task whose success dialog returns
 * RESULT_OK. Back, and home when creating, compare the working copy with the original or with an
 * empty sheet and ask before discarding changes.
 */
package net.talrolor.schede;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.selmevia.utils.AlertDialogUtils;
import com.selmevia.utils.DisplayUtils;
import com.selmevia.utils.NetUtils;
import com.selmevia.utils.UserProfileUtils;
import com.selmevia.utils.actionBar.ActionBar;
import com.selmevia.utils.functionHttp.HttpException;
import com.selmevia.utils.functionHttp.HttpService;

import it.nps.demo.R;
import it.tsc.json.bean.Schede;
import it.tsc.json.bean.SchedeCategoriaMerceologica;
import it.tsc.json.bean.SchedeInsertRequest;
import it.tsc.json.bean.SchedeInsertResponse;
import it.tsc.json.bean.SchedeUpdateRequest;
import it.tsc.json.bean.SchedeUpdateResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SchedeEditActivity extends Activity {

	/* Constants */
	@SuppressWarnings("all")
	public final static String INTENT_EXTRA_SCHEDA_EDIT = SchedeEditActivity.class.toString() + "schedaClienteEdit";
	/**
	 * Keys for the launching intent's extras. Class.toString() gives "class " followed by the
	 * fully qualified name, so each key is that text with its suffix appended, and callers should
	 * use these constants rather than copies of the text. The first key carries the Schede to
	 * edit, which is absent for a new sheet. The second carries the category list, which onCreate
	 * reads as an Object[] of SchedeCategoriaMerceologica.
	 */
	@SuppressWarnings("all")
	public final static String INTENT_EXTRA_MERCEOLOGICA_LIST = SchedeEditActivity.class.toString() + ".merceologicaList";

	/* Private property */
	private ActionBar actionBar;
	/**
	 * Blocking dialog for a running insert or update. showProgressDialog assigns it, and the save
	 * methods and both tasks' onPostExecute dismiss it if it is showing.
	 */
	private ProgressDialog progressDialog;
	private EditText editTextRagioneSociale;
	private EditText editTextEmail;
	private EditText editTextTelephone;
	private EditText editTextAddress;
	private EditText editTextStreetNumber;
	private EditText editTextZipCode;
	private EditText editTextCity;
	private EditText editTextProvince;
	private EditText editTextReferente;
	private EditText editTextRuoloReferente;
	private LinearLayout layoutMap;
	private ImageView imageMap;
	private ImageView imagePin;
	private Spinner spinnerMerceologica;
	/**
	 * Acts as a toggle: when the working sheet has no coordinates a press starts a location
	 * search, and when it has them a press clears them.
	 */
	private Button btnGeolocalizza;
	/* GPS feature */
	private ProgressDialog gpsProgressDialog;
	/**
	 * Assigned on the first call to setCriteriaLoc, so it stays null until a search starts; every
	 * removeUpdates call checks it first.
	 */
	protected LocationManager locationManager;
	/**
	 * Set from getBestProvider and only tested for null; the updates themselves are requested by
	 * the names "network" and "gps".
	 */
	protected String provider = "";
	/**
	 * True once updateWithNewLocation has stored a position; after that the listener ignores
	 * further locations and showTime takes its final branch.
	 */
	private boolean coordinateFound;
	/**
	 * Created by startGPS for each search and used to post showTime once a second; onDestroy
	 * removes its pending tick.
	 */
	private Handler handler;
	/**
	 * Counts the ticks of the GPS phase. The button sets it to 5, showTime raises it each second,
	 * and the phase lasts while it is at most 15. The value 1000, set on cancel or when a position
	 * arrives, pushes showTime past both phases.
	 */
	private int timerGPS;
	/**
	 * Counts the ticks of the network phase, which starts at 0 and lasts while the count is below
	 * 5; setCriteriaLoc requests network updates only while it is still 0.
	 */
	private int timerNETWORK;

	/*
	 * 
	 * Arraylist per la categoria merceologica
	 */
	private ArrayList<SchedeCategoriaMerceologica> schedeCategoriaMerceologicaList;

	/* merceologica Adapter */
	private MerceologicaSpinnerAdapter merceologicaSpinnerAdapter;

	/* Nuova scheda cliente */
	private Schede newSchedaCliente;
	/* Cliente modificato */
	private Schede schedaCliente;

	/**
	 * Picks the title and home action from schedaCliente, so it must run after onCreate has read
	 * the intent extra. A new sheet gets a home action that runs the unsaved-input check, and an
	 * existing sheet gets one that closes the screen at once. Both modes get the save action.
	 */
	private void setActionBar() {

		actionBar = (ActionBar) findViewById(R.id.actionbar);
		if (schedaCliente == null) {
			// Inserisci nuovo cliente
			actionBar.setTitle(getResources().getString(R.string.schede_edit_title));
			actionBar.setHomeAction(new ActionBackToSchede());
		}
		else {
			// update cliente esistente
			actionBar.setTitle(getResources().getString(R.string.schede_update_title));
			actionBar.setHomeAction(new ActionBackToSchedeDetails());
		}
		// save cliente action
		actionBar.addAction(new ActionSaveCliente());

	}

	/**
	 * Binds the category adapter and copies the chosen category's ID into the working sheet on
	 * each selection. Choosing the empty placeholder at position 0 stores ID 0, which the save
	 * checks and newSchedeIsEmpty read as no category.
	 */
	private void setSpinnerMerceologica() {

		// Spinner click listener
		spinnerMerceologica.setPrompt(getResources().getString(R.string.schede_list_merceologica_prompt));
		spinnerMerceologica.setAdapter(merceologicaSpinnerAdapter);
		spinnerMerceologica.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
				SchedeCategoriaMerceologica merceologicaSelected = (SchedeCategoriaMerceologica) parentView.getItemAtPosition(position);

				if (merceologicaSelected != null) {
					int IDMerceologica = merceologicaSelected.getCategoriaMerceologicaID();
					newSchedaCliente.setCategoriaMerceologicaID(IDMerceologica);
				}
			}

			public void onNothingSelected(AdapterView<?> parentView) {
				// Do Nothing
			}

		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The setup order matters. The original sheet and the category list are read before
		// setActionBar and the adapter use them. newSchedaCliente exists before any listener can
		// write into it. The edit-mode prefill runs last, so the watchers already attached copy
		// the shown text into the working sheet.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schede_edit);
		// Null means a new sheet is being created. Non-null means an existing sheet is being
		// edited, and it is the baseline for compareSchede.
		schedaCliente = (Schede) getIntent().getSerializableExtra(INTENT_EXTRA_SCHEDA_EDIT);
		// per ogni merceologica recupera il valore chiave ed il ID categoria
		// merceologica
		Object[] merceologicaList = (Object[]) getIntent().getSerializableExtra(SchedeEditActivity.INTENT_EXTRA_MERCEOLOGICA_LIST);

		// The field is null on a fresh instance, so the list is created here and the placeholder
		// is always its first entry.
		if (schedeCategoriaMerceologicaList == null) {
			schedeCategoriaMerceologicaList = new ArrayList<SchedeCategoriaMerceologica>();
		}
		// Placeholder entry with ID 0 and an empty description, shown as a blank spinner row; no
		// sheet can be saved while its category is 0.
		SchedeCategoriaMerceologica schedeCategoriaMerceologicaEmpty = new SchedeCategoriaMerceologica();
		schedeCategoriaMerceologicaEmpty.setCategoriaMerceologicaID(0);
		schedeCategoriaMerceologicaEmpty.setDescrizione("");
		schedeCategoriaMerceologicaList.add(schedeCategoriaMerceologicaEmpty);
		// Null entries in the extra are skipped. With a missing or empty extra, the spinner holds
		// only the placeholder.
		if (merceologicaList != null && merceologicaList.length > 0) {

			for (Object obj : merceologicaList) {
				if (obj != null) {
					SchedeCategoriaMerceologica schedeCategoriaMerceologica = (SchedeCategoriaMerceologica) obj;
					schedeCategoriaMerceologicaList.add(schedeCategoriaMerceologica);
				}
			}
		}

		setActionBar();

		// Dichiara la scheda cliente
		newSchedaCliente = new Schede();

		spinnerMerceologica = (Spinner) findViewById(R.id.spinner_merceologica);
		// The resource ID 0 is never used for inflation, because getView and getDropDownView both
		// build their rows from schede_edit_child in getCustomView.
		merceologicaSpinnerAdapter = new MerceologicaSpinnerAdapter(this, 0, schedeCategoriaMerceologicaList);
		merceologicaSpinnerAdapter.notifyDataSetChanged();
		setSpinnerMerceologica();

		editTextRagioneSociale = (EditText) findViewById(R.id.editText_ragione_sociale);
		// Each of the ten fields gets a watcher of this shape. After every change the text is
		// trimmed and stored in the working sheet, or null is stored when nothing but blanks
		// remains. Because the sheet holds null rather than an empty string, compareSchede and
		// newSchedeIsEmpty see a cleared field as unset.
		editTextRagioneSociale.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable editableText) {
				// Aggiunge al CLienteCorrente il cambiamento

				String testo = editableText.toString();
				// Example: "  abc " is stored as "abc", while "   " trims to "" and is stored as
				// null.
				testo = testo.trim();
				if (!TextUtils.isEmpty(testo)) {
					newSchedaCliente.setRagioneSociale(testo);
				}
				else {
					newSchedaCliente.setRagioneSociale(null);
				}

			}

			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {

			}

			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

		});

		editTextRuoloReferente = (EditText) findViewById(R.id.editText_ruolo_referente);
		editTextRuoloReferente.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable editableText) {
				// Aggiunge al CLienteCorrente il cambiamento

				String testo = editableText.toString();
				testo = testo.trim();
				if (!TextUtils.isEmpty(testo)) {
					newSchedaCliente.setRuoloReferente(testo);
				}
				else {
					newSchedaCliente.setRuoloReferente(null);
				}

			}

			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {

			}

			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

		});

		editTextReferente = (EditText) findViewById(R.id.editText_referente);
		editTextReferente.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable editableText) {
				// Aggiunge al CLienteCorrente il cambiamento
				String testo = editableText.toString();
				testo = testo.trim();
				if (!TextUtils.isEmpty(testo)) {
					newSchedaCliente.setReferente(testo);
				}
				else {
					newSchedaCliente.setReferente(null);
				}

			}

			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {

			}

			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

		});

		editTextTelephone = (EditText) findViewById(R.id.editText_telephone);
		editTextTelephone.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable editableText) {
				// Aggiunge al CLienteCorrente il cambiamento

				String testo = editableText.toString();
				testo = testo.trim();
				if (!TextUtils.isEmpty(testo)) {
					newSchedaCliente.setTelephone(testo);
				}
				else {
					newSchedaCliente.setTelephone(null);
				}

			}

			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {

			}

			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

		});

		// The email is stored as typed with no check; validateMail runs only in the save action
		// and in the request builders.
		editTextEmail = (EditText) findViewById(R.id.editText_email);
		editTextEmail.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable editableText) {
				// Aggiunge al CLienteCorrente il cambiamento

				String testo = editableText.toString();
				testo = testo.trim();
				if (!TextUtils.isEmpty(testo)) {
					newSchedaCliente.setEmail(testo);
				}
				else {
					newSchedaCliente.setEmail(null);
				}

			}

			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {

			}

			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

		});

		editTextAddress = (EditText) findViewById(R.id.editText_address);
		editTextAddress.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable editableText) {
				// Aggiunge al CLienteCorrente il cambiamento

				String testo = editableText.toString();
				testo = testo.trim();
				if (!TextUtils.isEmpty(testo)) {
					newSchedaCliente.setAddress(testo);
				}
				else {
					newSchedaCliente.setAddress(null);
				}

			}

			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {

			}

			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

		});

		editTextStreetNumber = (EditText) findViewById(R.id.editText_street_number);
		editTextStreetNumber.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable editableText) {
				// Aggiunge al CLienteCorrente il cambiamento

				String testo = editableText.toString();
				testo = testo.trim();
				if (!TextUtils.isEmpty(testo)) {
					newSchedaCliente.setStreetNumber(testo);
				}
				else {
					newSchedaCliente.setStreetNumber(null);
				}

			}

			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {

			}

			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

		});

		editTextZipCode = (EditText) findViewById(R.id.editText_zipcode);
		editTextZipCode.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable editableText) {
				// Aggiunge al CLienteCorrente il cambiamento

				String testo = editableText.toString();
				testo = testo.trim();
				if (!TextUtils.isEmpty(testo)) {
					newSchedaCliente.setZipCode(testo);
				}
				else {
					newSchedaCliente.setZipCode(null);
				}

			}

			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {

			}

			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

		});

		editTextCity = (EditText) findViewById(R.id.editText_city);
		editTextCity.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable editableText) {
				// Aggiunge al CLienteCorrente il cambiamento

				String testo = editableText.toString();
				testo = testo.trim();
				if (!TextUtils.isEmpty(testo)) {
					newSchedaCliente.setCity(testo);
				}
				else {
					newSchedaCliente.setCity(null);
				}

			}

			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {

			}

			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

		});

		editTextProvince = (EditText) findViewById(R.id.editText_province);
		editTextProvince.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable editableText) {
				// Aggiunge al CLienteCorrente il cambiamento

				String testo = editableText.toString();
				testo = testo.trim();
				if (!TextUtils.isEmpty(testo)) {
					newSchedaCliente.setProvince(testo);
				}
				else {
					newSchedaCliente.setProvince(null);
				}

			}

			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {

			}

			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

		});

		layoutMap = (LinearLayout) findViewById(R.id.layout_map);
		imageMap = (ImageView) findViewById(R.id.image_map);
		imagePin = (ImageView) findViewById(R.id.image_pin);

		btnGeolocalizza = (Button) findViewById(R.id.btn_geolocalizza);
		btnGeolocalizza.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				// A search starts when the working sheet lacks either coordinate; otherwise the
				// press removes the stored position, which also hides the map.
				if ((newSchedaCliente == null) || (newSchedaCliente.getLatitude() == null) || (newSchedaCliente.getLongitude() == null)) {
					// chiudi la tastiera
					closeVirtualKeyboard();
					// trova la posizione
					timerNETWORK = 0;
					// These starting values select the network phase first. timerNETWORK at 0 lets
					// setCriteriaLoc request network updates, and timerGPS at 5 is the value at
					// which showTime switches to GPS.
					timerGPS = 5;
					startGPS();

				}
				else {
					// chiudi la tastiera
					closeVirtualKeyboard();
					// cancella la posizione salvata
					resetClientInfoGPS();
				}

			}

		});

		// Edit mode copies each field of the original into both the working sheet and its
		// EditText. setText also fires the watchers attached above, so the working sheet ends up
		// holding the trimmed shown text, and blank originals become null.
		if (schedaCliente != null) {

			// UpdateSchedeAsyncTask sends this ID to identify the sheet; new sheets keep a null
			// ID.
			newSchedaCliente.setSchedeID(schedaCliente.getSchedeID());

			if (TextUtils.isEmpty(schedaCliente.getRagioneSociale())) {
				newSchedaCliente.setRagioneSociale(null);
				editTextRagioneSociale.setText("");
			}
			else {
				newSchedaCliente.setRagioneSociale(schedaCliente.getRagioneSociale());
				editTextRagioneSociale.setText(schedaCliente.getRagioneSociale());
			}

			if (TextUtils.isEmpty(schedaCliente.getEmail())) {
				newSchedaCliente.setEmail(null);
				editTextEmail.setText("");
			}
			else {
				newSchedaCliente.setEmail(schedaCliente.getEmail());
				editTextEmail.setText(schedaCliente.getEmail());
			}

			if (TextUtils.isEmpty(schedaCliente.getTelephone())) {
				newSchedaCliente.setTelephone(null);
				editTextTelephone.setText("");
			}
			else {
				newSchedaCliente.setTelephone(schedaCliente.getTelephone());
				editTextTelephone.setText(schedaCliente.getTelephone());
			}

			if (TextUtils.isEmpty(schedaCliente.getAddress())) {
				newSchedaCliente.setAddress(null);
				editTextAddress.setText("");
			}
			else {
				newSchedaCliente.setAddress(schedaCliente.getAddress());
				editTextAddress.setText(schedaCliente.getAddress());
			}

			if (TextUtils.isEmpty(schedaCliente.getStreetNumber())) {
				newSchedaCliente.setStreetNumber(null);
				editTextStreetNumber.setText("");
			}
			else {
				newSchedaCliente.setStreetNumber(schedaCliente.getStreetNumber());
				editTextStreetNumber.setText(schedaCliente.getStreetNumber());
			}

			if (TextUtils.isEmpty(schedaCliente.getZipCode())) {
				newSchedaCliente.setZipCode(null);
				editTextZipCode.setText("");
			}
			else {
				newSchedaCliente.setZipCode(schedaCliente.getZipCode());
				editTextZipCode.setText(schedaCliente.getZipCode());
			}

			if (TextUtils.isEmpty(schedaCliente.getCity())) {
				newSchedaCliente.setCity(null);
				editTextCity.setText("");
			}
			else {
				newSchedaCliente.setCity(schedaCliente.getCity());
				editTextCity.setText(schedaCliente.getCity());
			}

			if (TextUtils.isEmpty(schedaCliente.getProvince())) {
				newSchedaCliente.setProvince(null);
				editTextProvince.setText("");
			}
			else {
				newSchedaCliente.setProvince(schedaCliente.getProvince());
				editTextProvince.setText(schedaCliente.getProvince());
			}

			if (TextUtils.isEmpty(schedaCliente.getReferente())) {
				newSchedaCliente.setReferente(null);
				editTextReferente.setText("");
			}
			else {
				newSchedaCliente.setReferente(schedaCliente.getReferente());
				editTextReferente.setText(schedaCliente.getReferente());
			}

			if (TextUtils.isEmpty(schedaCliente.getRuoloReferente())) {
				newSchedaCliente.setRuoloReferente(null);
				editTextRuoloReferente.setText("");
			}
			else {
				newSchedaCliente.setRuoloReferente(schedaCliente.getRuoloReferente());
				editTextRuoloReferente.setText(schedaCliente.getRuoloReferente());
			}
			// MERCEOLOGICA
			if (schedaCliente.getCategoriaMerceologicaID() != null) {
				// Finds the spinner row whose ID equals the original's. If no row matches,
				// position stays 0 and the placeholder is shown. Example: rows with IDs [0, 12, 7]
				// and an original ID of 7 give position 2.
				int position = 0;
				for (int i = 0; i < schedeCategoriaMerceologicaList.size(); i++) {
					SchedeCategoriaMerceologica categoriaMerceologica = schedeCategoriaMerceologicaList.get(i);
					if (categoriaMerceologica.getCategoriaMerceologicaID().equals(schedaCliente.getCategoriaMerceologicaID())) {
						position = i;
						break;
					}
				}
				// The false argument asks for the selection to be made without animation.
				spinnerMerceologica.setSelection(position, false);
			}
			// A stored position is taken only when both coordinates are present and neither equals
			// 0. Example: latitude 45.5 with longitude 0.0 counts as missing, so the working sheet
			// gets no coordinates and the map stays hidden.
			if ((schedaCliente.getLatitude() != null) && (schedaCliente.getLongitude() != null) && ((Double.compare(0, schedaCliente.getLongitude()) != 0) && (Double.compare(0, schedaCliente.getLatitude()) != 0))) {
				newSchedaCliente.setLatitude(schedaCliente.getLatitude());
				newSchedaCliente.setLongitude(schedaCliente.getLongitude());
				loadMapImage();
				btnGeolocalizza.setText(getResources().getString(R.string.schede_edit_testo_delete_cliente_gps));
			}
			else {
				resetClientInfoGPS();
			}

		}
		else {
			// A new sheet starts without coordinates, which hides the map and gives the button its
			// search label.
			resetClientInfoGPS();
		}

	}

	/**
	 * Android calls this after onCreate, so the values saved in the bundle replace those onCreate
	 * loaded from the intent. Keys that onSaveInstanceState did not write come back as null fields
	 * and empty EditTexts.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		if (newSchedaCliente == null) {
			newSchedaCliente = new Schede();
		}

		// The key schedeGUID carries the sheet ID; when it is absent, the working sheet is treated
		// as new.
		if (savedInstanceState.containsKey("schedeGUID")) {
			newSchedaCliente.setSchedeID(savedInstanceState.getInt("schedeGUID"));
		}
		else {
			newSchedaCliente.setSchedeID(null);
		}

		// The key is tested before getDouble is used, because getDouble returns 0.0 for a missing
		// key and that would become a stored coordinate.
		if (savedInstanceState.get("latitude") != null) {
			newSchedaCliente.setLatitude(savedInstanceState.getDouble("latitude"));
		}
		else {
			newSchedaCliente.setLatitude(null);
		}

		if (savedInstanceState.get("longitude") != null) {
			newSchedaCliente.setLongitude(savedInstanceState.getDouble("longitude"));
		}
		else {
			newSchedaCliente.setLongitude(null);
		}
		// A position is kept only when both coordinates came back; when one is missing, both are
		// cleared.
		if ((newSchedaCliente.getLatitude() != null) && (newSchedaCliente.getLongitude() != null)) {
			btnGeolocalizza.setText(getResources().getString(R.string.schede_edit_testo_nuovo_cliente_gps));
		}
		else {
			newSchedaCliente.setLatitude(null);
			newSchedaCliente.setLongitude(null);
			btnGeolocalizza.setText(getResources().getString(R.string.schede_edit_testo_nuovo_cliente_gps));
		}

		// setText here also runs the field's watcher, which stores the same trimmed value again.
		if (!TextUtils.isEmpty(savedInstanceState.getString("ragioneSociale"))) {
			newSchedaCliente.setRagioneSociale(savedInstanceState.getString("ragioneSociale"));
			editTextRagioneSociale.setText(savedInstanceState.getString("ragioneSociale"));
		}
		else {
			newSchedaCliente.setRagioneSociale(null);
			editTextRagioneSociale.setText("");
		}

		if (!TextUtils.isEmpty(savedInstanceState.getString("email"))) {
			newSchedaCliente.setEmail(savedInstanceState.getString("email"));
			editTextEmail.setText(savedInstanceState.getString("email"));
		}
		else {
			newSchedaCliente.setEmail(null);
			editTextEmail.setText("");
		}
		if (!TextUtils.isEmpty(savedInstanceState.getString("telephone"))) {
			newSchedaCliente.setTelephone(savedInstanceState.getString("telephone"));
			editTextTelephone.setText(savedInstanceState.getString("telephone"));
		}
		else {
			newSchedaCliente.setTelephone(null);
			editTextTelephone.setText("");
		}
		if (!TextUtils.isEmpty(savedInstanceState.getString("address"))) {
			newSchedaCliente.setAddress(savedInstanceState.getString("address"));
			editTextAddress.setText(savedInstanceState.getString("address"));
		}
		else {
			newSchedaCliente.setAddress(null);
			editTextAddress.setText("");
		}
		if (!TextUtils.isEmpty(savedInstanceState.getString("streetNumber"))) {
			newSchedaCliente.setStreetNumber(savedInstanceState.getString("streetNumber"));
			editTextStreetNumber.setText(savedInstanceState.getString("streetNumber"));
		}
		else {
			newSchedaCliente.setStreetNumber(null);
			editTextStreetNumber.setText("");
		}
		if (!TextUtils.isEmpty(savedInstanceState.getString("zipCode"))) {
			newSchedaCliente.setZipCode(savedInstanceState.getString("zipCode"));
			editTextZipCode.setText(savedInstanceState.getString("zipCode"));
		}
		else {
			newSchedaCliente.setZipCode(null);
			editTextZipCode.setText("");
		}
		if (!TextUtils.isEmpty(savedInstanceState.getString("city"))) {
			newSchedaCliente.setCity(savedInstanceState.getString("city"));
			editTextCity.setText(savedInstanceState.getString("city"));
		}
		else {
			newSchedaCliente.setCity(null);
			editTextCity.setText("");
		}
		if (!TextUtils.isEmpty(savedInstanceState.getString("province"))) {
			newSchedaCliente.setProvince(savedInstanceState.getString("province"));
			editTextProvince.setText(savedInstanceState.getString("province"));
		}
		else {
			newSchedaCliente.setProvince(null);
			editTextProvince.setText("");
		}
		if (!TextUtils.isEmpty(savedInstanceState.getString("referente"))) {
			newSchedaCliente.setReferente(savedInstanceState.getString("referente"));
			editTextReferente.setText(savedInstanceState.getString("referente"));
		}
		else {
			newSchedaCliente.setReferente(null);
			editTextReferente.setText("");
		}
		if (!TextUtils.isEmpty(savedInstanceState.getString("ruoloReferente"))) {
			newSchedaCliente.setRuoloReferente(savedInstanceState.getString("ruoloReferente"));
			editTextRuoloReferente.setText(savedInstanceState.getString("ruoloReferente"));
		}
		else {
			newSchedaCliente.setRuoloReferente(null);
			editTextRuoloReferente.setText("");
		}

	}

	/**
	 * Writes only the values that are set: a non-null ID and coordinates, and non-empty strings,
	 * under the keys onRestoreInstanceState reads. A missing key therefore becomes null on
	 * restore.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The working sheet is null only after the discard dialog's Yes button, and then nothing
		// is written.
		if (newSchedaCliente != null) {
			if (newSchedaCliente.getSchedeID() != null) {
				outState.putInt("schedeGUID", newSchedaCliente.getSchedeID());
			}
			if (newSchedaCliente.getLatitude() != null) {
				outState.putDouble("latitude", newSchedaCliente.getLatitude());
			}
			if (newSchedaCliente.getLongitude() != null) {
				outState.putDouble("longitude", newSchedaCliente.getLongitude());
			}
			if (!TextUtils.isEmpty(newSchedaCliente.getReferente())) {
				outState.putString("referente", newSchedaCliente.getReferente());
			}
			if (!TextUtils.isEmpty(newSchedaCliente.getRuoloReferente())) {
				outState.putString("ruoloReferente", newSchedaCliente.getRuoloReferente());
			}
			if (!TextUtils.isEmpty(newSchedaCliente.getRagioneSociale())) {
				outState.putString("ragioneSociale", newSchedaCliente.getRagioneSociale());
			}
			if (!TextUtils.isEmpty(newSchedaCliente.getEmail())) {
				outState.putString("email", newSchedaCliente.getEmail());
			}
			if (!TextUtils.isEmpty(newSchedaCliente.getTelephone())) {
				outState.putString("telephone", newSchedaCliente.getTelephone());
			}
			if (!TextUtils.isEmpty(newSchedaCliente.getAddress())) {
				outState.putString("address", newSchedaCliente.getAddress());
			}
			if (!TextUtils.isEmpty(newSchedaCliente.getStreetNumber())) {
				outState.putString("streetNumber", newSchedaCliente.getStreetNumber());
			}
			if (!TextUtils.isEmpty(newSchedaCliente.getZipCode())) {
				outState.putString("zipCode", newSchedaCliente.getZipCode());
			}
			if (!TextUtils.isEmpty(newSchedaCliente.getCity())) {
				outState.putString("city", newSchedaCliente.getCity());
			}
			if (!TextUtils.isEmpty(newSchedaCliente.getProvince())) {
				outState.putString("province", newSchedaCliente.getProvince());
			}

		}

		super.onSaveInstanceState(outState);

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		// A location search still running ends with the screen: no more ticks, no more updates.
		if (handler != null) {
			handler.removeCallbacks(showTime);
		}
		if ((locationManager != null && locationListener != null)) {
			locationManager.removeUpdates(locationListener);
		}
		super.onDestroy();
	}

	/**
	 * Hides the soft keyboard through the window token of whichever of the ten EditTexts has
	 * focus; when none has focus it does nothing.
	 */
	private void closeVirtualKeyboard() {
		if (editTextRagioneSociale.isFocused()) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editTextRagioneSociale.getWindowToken(), 0);
		}
		if (editTextEmail.isFocused()) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editTextEmail.getWindowToken(), 0);
		}

		if (editTextTelephone.isFocused()) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editTextTelephone.getWindowToken(), 0);
		}
		if (editTextAddress.isFocused()) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editTextAddress.getWindowToken(), 0);
		}
		if (editTextStreetNumber.isFocused()) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editTextStreetNumber.getWindowToken(), 0);
		}
		if (editTextZipCode.isFocused()) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editTextZipCode.getWindowToken(), 0);
		}
		if (editTextCity.isFocused()) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editTextCity.getWindowToken(), 0);
		}
		if (editTextProvince.isFocused()) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editTextProvince.getWindowToken(), 0);
		}
		if (editTextReferente.isFocused()) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editTextReferente.getWindowToken(), 0);
		}
		if (editTextRuoloReferente.isFocused()) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editTextRuoloReferente.getWindowToken(), 0);
		}

	}

	/**
	 * Shows an indeterminate dialog that neither Back nor an outside tap can close, so the user
	 * waits until the task's onPostExecute dismisses it.
	 */
	private void showProgressDialog(String message) {
		progressDialog = ProgressDialog.show(this, "", message, true, false, null);
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);

	}

	/**
	 * Single-button alert with the generic title; closing it has no further effect.
	 */
	private void messageDialog(String message) {
		AlertDialogUtils.createAlertDialog(SchedeEditActivity.this, getString(R.string.generic_alertDialog_titolo), message, getString(R.string.generic_ok), null, null, null).show();
	}

	/**
	 * Starts a search only when NetUtils reports a network. The order is: show the cancelable
	 * dialog, clear the found flag, make the first provider request, then post the first showTime
	 * tick one second later.
	 */
	private void startGPS() {
		if (NetUtils.isNetworkAvailable(this)) {
			showGpsProgressDialog();
			coordinateFound = false;
			setCriteriaLoc();
			handler = new Handler();
			handler.postDelayed(showTime, 1000);
		}
		else {
			messageDialog(getResources().getString(R.string.generic_alertDialogMessage_internet_ko));
		}

	}

	/**
	 * Unlike the save dialog, this one can be cancelled by the user.
	 */
	private void showGpsProgressDialog() {

		gpsProgressDialog = ProgressDialog.show(SchedeEditActivity.this, "", getResources().getString(R.string.generic_progressDialog_titolo), true, true, new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {

				// Setting both timers to 1000 makes the next showTime tick skip both phases, stop
				// the updates and report that no position was found.
				timerGPS = 1000;
				timerNETWORK = 1000;

			}
		});

	}

	/**
	 * Clears the working sheet's coordinates and restores the search label; loadMapImage then
	 * finds no coordinates and hides the map.
	 */
	private void resetClientInfoGPS() {
		newSchedaCliente.setLatitude(null);
		newSchedaCliente.setLongitude(null);
		btnGeolocalizza.setText(getResources().getString(R.string.schede_edit_testo_nuovo_cliente_gps));
		loadMapImage();
	}

	/**
	 * Requests location updates for the current phase. It asks for the best enabled provider with
	 * fine accuracy only to check that one exists. It then registers the listener on "network"
	 * while timerNETWORK is 0, or else on "gps" while timerGPS is 5. When no provider qualifies,
	 * or any Throwable is raised, it closes the search dialog and shows the criteria error.
	 */
	private void setCriteriaLoc() {
		try {
			locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			Criteria criteria = new Criteria();
			criteria.setAccuracy(Criteria.ACCURACY_FINE);
			criteria.setAltitudeRequired(false);
			criteria.setBearingRequired(false);
			criteria.setCostAllowed(true);
			criteria.setPowerRequirement(Criteria.POWER_HIGH);
			provider = locationManager.getBestProvider(criteria, true);
			if (provider != null) {
				final Location lastLocation;
				// The last known location is read and reset but not kept, so only a location
				// delivered to the listener fills the sheet.
				lastLocation = locationManager.getLastKnownLocation(provider);
				if (lastLocation != null) {
					lastLocation.reset();
				}
				// Requesting updates
				if (locationManager.isProviderEnabled("network") && timerNETWORK == 0) {
					// Updates are asked for with a minimum interval of 500 ms and a minimum
					// distance of 50 m.
					locationManager.requestLocationUpdates("network", 500, 50, locationListener);
				}
				else {
					if (locationManager.isProviderEnabled("gps") && timerGPS == 5) {
						// Reached on the first call when the network provider is disabled, and
						// again when showTime switches to GPS after timerNETWORK has reached 5.
						locationManager.requestLocationUpdates("gps", 500, 50, locationListener);
					}
					else {
						gpsProgressDialog.dismiss();
						messageDialog(getResources().getString(R.string.schede_edit_gps_criteria_error));

					}
				}
			}
			else {
				gpsProgressDialog.dismiss();
				messageDialog(getResources().getString(R.string.schede_edit_gps_criteria_error));
			}
		}
		catch (Throwable t) {
			// This also covers exceptions from the location service calls, such as a
			// SecurityException when location permission is missing.
			gpsProgressDialog.dismiss();
			messageDialog(getResources().getString(R.string.schede_edit_gps_criteria_error));
		}
	}

	/* Controllo periodico della ricerca della posizione: prima rete, poi GPS */
	private Runnable showTime = new Runnable() {

		// Runs once a second after startGPS. When no position arrives, ticks 1 to 5 raise
		// timerNETWORK from 0 to 5. Tick 6 swaps the network request for GPS. Ticks 6 to 16 raise
		// timerGPS from 5 to 16. Tick 17 stops the search and reports no position, about 17
		// seconds after the press. A found position or a cancel sets both timers to 1000 and ends
		// the search on the next tick.
		public void run() {
			if (!coordinateFound && timerNETWORK < 5) {
				handler.postDelayed(this, 1000);
				timerNETWORK++;
			}
			else if (!coordinateFound && timerGPS <= 15) {
				// Happens on one tick only, just after the network phase ends. The listener is
				// removed, and setCriteriaLoc, now seeing timerNETWORK above 0, registers it on
				// GPS.
				if (timerGPS == 5) {

					// spegno lo standard

					coordinateFound = false;

					if (handler == null) {
						handler = new Handler();
					}
					if ((locationManager != null && locationListener != null)) {
						locationManager.removeUpdates(locationListener);
					}
					setCriteriaLoc();

				}

				handler.postDelayed(this, 1000);
				timerGPS++;
			}
			else if (!coordinateFound) {
				// Timeout or cancel: the updates stop, the dialog closes if it is still open, any
				// stored coordinates are cleared and the not-found message is shown.
				if ((locationManager != null && locationListener != null)) {
					locationManager.removeUpdates(locationListener);
				}

				if ((gpsProgressDialog != null) && gpsProgressDialog.isShowing()) {
					gpsProgressDialog.dismiss();
				}
				if (timerGPS == 1000 && timerNETWORK == 1000) {
					resetClientInfoGPS();
					messageDialog(getResources().getString(R.string.schede_edit_gps_not_found));
				}
				else {
					resetClientInfoGPS();
					messageDialog(getResources().getString(R.string.schede_edit_gps_not_found));
				}
			}
			else {
				// A fix was stored by updateWithNewLocation, which set both timers to 1000. The
				// updates stop, the dialog closes and the map is drawn from the new coordinates.
				if (locationManager != null && locationListener != null) {
					locationManager.removeUpdates(locationListener);
				}

				if (locationManager != null && locationListener != null && (timerGPS <= 15) && (timerNETWORK >= 5)) {
					locationManager.removeUpdates(locationListener);
				}

				if ((gpsProgressDialog != null) && gpsProgressDialog.isShowing()) {
					gpsProgressDialog.dismiss();
				}

				if (coordinateFound) {
					loadMapImage();
				}
			}

		}

	};

	/**
	 * One final listener is shared by every request, so removeUpdates can unregister it whichever
	 * provider it was registered on.
	 */
	private final LocationListener locationListener = new LocationListener() {

		// updateWithNewLocation ignores null, so a disabled provider leaves the search running
		// until the timers end it.
		public void onProviderDisabled(String provider) {
			updateWithNewLocation(null);
		}

		public void onProviderEnabled(String provider) {
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		public void onLocationChanged(Location location) {
			// Locations that arrive after the first are ignored until the next search clears
			// coordinateFound.
			if (!coordinateFound) {
				updateWithNewLocation(location);
			}
		}
	};

	/**
	 * Stores the position in the working sheet and marks the search as done. The map and the
	 * dialog are handled on showTime's next tick, not here.
	 */
	private void updateWithNewLocation(Location location) {
		if (location != null) {
			btnGeolocalizza.setText(getResources().getString(R.string.schede_edit_testo_nuovo_cliente_gps));
			newSchedaCliente.setLatitude(location.getLatitude());
			newSchedaCliente.setLongitude(location.getLongitude());
			coordinateFound = true;
			timerGPS = 1000;
			timerNETWORK = 1000;
		}
	}

	/**
	 * Sizes a static map image to the screen width and requests it only when the working sheet has
	 * both coordinates; otherwise it hides the map area. The base size is 500 x 233, and the
	 * height is scaled by the factor screen width / 500 so the proportion is kept.
	 */
	private void loadMapImage() {
		int widthImmagine = 500;
		int heigthImmagine = 233;
		int widthScreen = DisplayUtils.getWidthScreenDimension(this);

		// altezza della mappa proporzionale alla larghezza dello schermo
		if (widthScreen > widthImmagine) {
			// Example: a width of 1080 gives a factor of 2.16 and a height of (int)(233 x 2.16) =
			// 503.
			float prop = widthScreen / 500f;
			heigthImmagine = (int) (heigthImmagine * prop);

		}
		else {
			if (widthScreen < widthImmagine) {
				// Example: a width of 480 gives a divisor of 500/480 ≈ 1.0417 and a height of
				// (int)(233 / 1.0417) = 223; a width of exactly 500 keeps 233.
				float prop = 500f / widthScreen;
				heigthImmagine = (int) (heigthImmagine / prop);
			}
		}
		// pin al centro della mappa
		int topMargin = (heigthImmagine / 2) - 28;
		// The margins place the pin around the middle of the map, offset by fixed amounts of 28
		// and 23 pixels. Example: a 1080 x 503 map gives a top margin of 251 − 28 = 223 and a left
		// margin of 540 − 23 = 517.
		int leftMargin = (widthScreen / 2) - 23;
		ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(imagePin.getLayoutParams());
		marginParams.setMargins(leftMargin, topMargin, 0, 0);
		// The margins are copied into RelativeLayout parameters together with a CENTER_HORIZONTAL
		// rule before being set on the pin.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(marginParams);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		imagePin.setLayoutParams(layoutParams);

		StringBuilder urlMap = new StringBuilder();

		if ((newSchedaCliente != null)) {

			if ((newSchedaCliente.getLatitude() != null) && (newSchedaCliente.getLongitude() != null)) {

				// Static Maps request centred on the stored coordinates at zoom 17, with the
				// computed pixel size and scale 2; for example, a 1080-pixel screen gives
				// size=1080x503.
				urlMap.append("http://maps.googleapis.com/maps/api/staticmap?center=");
				urlMap.append(newSchedaCliente.getLatitude());
				urlMap.append(",");
				urlMap.append(newSchedaCliente.getLongitude());
				urlMap.append("&zoom=");
				urlMap.append("17");
				urlMap.append("&size=");
				urlMap.append(widthScreen);
				urlMap.append("x");
				urlMap.append(heigthImmagine);
				urlMap.append("&scale=2");
				urlMap.append("&maptype=roadmap&sensor=true");
			}
			else {
				urlMap = null;

			}

		}
		else {
			urlMap = null;
		}

		// A non-null builder here always holds the URL, because both paths without coordinates set
		// it to null.
		if ((urlMap != null) && !TextUtils.isEmpty(urlMap.toString())) {
			layoutMap.setVisibility(View.VISIBLE);
			imagePin.setVisibility(View.GONE);

			// The map and the pin stay hidden inside the visible layout until the download
			// callback has an image to show.
			imageMap.setVisibility(View.GONE);
			AQuery aq = new AQuery(this);
			// When the download completes, the callback sets the returned bitmap, gives the pin
			// its drawable and shows both views.
			aq.id(imageMap).image(urlMap.toString(), false, false, 0, 0, new BitmapAjaxCallback() {
				@Override
				public void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
					iv.setImageBitmap(bm);
					imagePin.setImageDrawable(getResources().getDrawable(R.drawable.map_tap));
					imageMap.setVisibility(View.VISIBLE);
					imagePin.setVisibility(View.VISIBLE);
				}
			});
		}
		else {
			layoutMap.setVisibility(View.GONE);
		}
	}

	/**
	 * Runs from the save action once its checks pass. Any dialog left open is closed first.
	 * Without a network an alert is shown instead of starting UpdateSchedeAsyncTask.
	 */
	private void updateSchedaCliente() {

		if ((progressDialog != null) && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (newSchedaCliente != null) {

			// se è connesso alla rete
			if (NetUtils.isNetworkAvailable(SchedeEditActivity.this)) {

				showProgressDialog(getResources().getString(R.string.schede_update_dialog));
				new UpdateSchedeAsyncTask().execute();
			}
			else {
				genericDialog(getResources().getString(R.string.schede_update_not_connect_message));
			}

		}

	};

	/**
	 * Insert counterpart of updateSchedaCliente: it starts CreateSchedeAsyncTask and uses the
	 * insert texts.
	 */
	private void saveNewSchedaCliente() {
		if ((progressDialog != null) && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (newSchedaCliente != null) {
			if (NetUtils.isNetworkAvailable(SchedeEditActivity.this)) {
				showProgressDialog(getResources().getString(R.string.schede_insert_dialog));
				new CreateSchedeAsyncTask().execute();
			}
			else {
				genericDialog(getResources().getString(R.string.schede_insert_not_connect_message));
			}

		}

	}

	/**
	 * Builds the same alert as messageDialog; the save paths use it for validation, network and
	 * request messages.
	 */
	private void genericDialog(String message) {

		AlertDialogUtils.createAlertDialog(SchedeEditActivity.this, getString(R.string.generic_alertDialog_titolo), message, getString(R.string.generic_ok), null, null, null).show();

	}

	/**
	 * Shown only after a request succeeds. Its OK button sets RESULT_OK and closes the screen.
	 */
	private AlertDialog createInsertUpdateSuccessDialog(String message) {

		return AlertDialogUtils.createAlertDialog(SchedeEditActivity.this, getResources().getString(R.string.generic_alertDialog_titolo), message, getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				dialog.cancel();
				Intent returnIntent = new Intent();
				SchedeEditActivity.this.setResult(Activity.RESULT_OK, returnIntent);
				SchedeEditActivity.this.finish();
			}
		}, null, null);

	}

	/**
	 * Yes drops the working sheet, returns RESULT_CANCELED and closes the screen; No only closes
	 * the dialog, so editing continues.
	 */
	private AlertDialog createMessageDialogDiscardAll() {

		return AlertDialogUtils.createAlertDialog(SchedeEditActivity.this, getResources().getString(R.string.generic_alertDialog_titolo), getResources().getString(R.string.schede_update_insert_back), getResources().getString(R.string.generic_si), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();

				newSchedaCliente = null;
				Intent returnIntent = new Intent();
				setResult(Activity.RESULT_CANCELED, returnIntent);
				SchedeEditActivity.this.finish();
			}
		}, getResources().getString(R.string.generic_no), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});

	}

	/**
	 * Decides what leaving does. With an original sheet, the screen closes at once when
	 * compareSchede finds no difference and asks otherwise. For a new sheet, it closes at once
	 * when newSchedeIsEmpty holds and asks otherwise. Every direct close returns RESULT_CANCELED.
	 * Example: a new sheet whose only input was spaces in the email field holds null there, counts
	 * as empty and closes without asking.
	 */
	private void verificaPrimaDiUscire() {

		if (newSchedaCliente != null) {
			if (schedaCliente != null) {
				if (!compareSchede(schedaCliente, newSchedaCliente)) {

					createMessageDialogDiscardAll().show();

				}
				else {
					Intent returnIntent = new Intent();
					setResult(Activity.RESULT_CANCELED, returnIntent);
					SchedeEditActivity.this.finish();
				}
			}
			else {

				if (!newSchedeIsEmpty(newSchedaCliente)) {
					createMessageDialogDiscardAll().show();
				}
				else {
					Intent returnIntent = new Intent();
					setResult(Activity.RESULT_CANCELED, returnIntent);
					SchedeEditActivity.this.finish();
				}
			}
		}
		else {
			Intent returnIntent = new Intent();
			setResult(Activity.RESULT_CANCELED, returnIntent);
			SchedeEditActivity.this.finish();
		}

	}

	/**
	 * Only the first Back event is taken over, and it is always reported as handled, so the
	 * activity does not close by itself; repeats and other keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			verificaPrimaDiUscire();
			handled = true;

		}
		else {

			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	/**
	 * The sheet counts as empty when it is null, or when every field is blank or null and no
	 * category is set: a null ID or the placeholder's 0.
	 */
	private boolean newSchedeIsEmpty(Schede modificata) {
		return (modificata == null) || (TextUtils.isEmpty(modificata.getAddress()) && TextUtils.isEmpty(modificata.getEmail()) && TextUtils.isEmpty(modificata.getCity()) && (modificata.getLatitude() == null) && (modificata.getLongitude() == null) && TextUtils.isEmpty(modificata.getProvince()) && TextUtils.isEmpty(modificata.getRagioneSociale()) && TextUtils.isEmpty(modificata.getStreetNumber()) && TextUtils.isEmpty(modificata.getTelephone()) && TextUtils.isEmpty(modificata.getZipCode()) && TextUtils.isEmpty(modificata.getReferente()) && TextUtils.isEmpty(modificata.getRuoloReferente()) && ((modificata.getCategoriaMerceologicaID() == null) || modificata.getCategoriaMerceologicaID().equals(0)));
	}

	/**
	 * Compares two sheets field by field, null-safe per field. Two nulls match and a single null
	 * does not; strings and the category ID use equals, and coordinates use Double.compareTo. The
	 * result is true only when all 13 fields match, or when both sheets are null.
	 */
	private boolean compareSchede(Schede originale, Schede modificata) {
		if ((originale == null) && (modificata == null)) {
			return true;
		}
		if (((originale != null) && (modificata == null)) || ((originale == null) && (modificata != null))) {
			return false;
		}

		boolean resultAddress = false;
		boolean resultMerceologica = false;
		boolean resultEmail = false;
		boolean resultCity = false;
		boolean resultProvince = false;
		boolean resultRagioneSociale = false;
		boolean resultStreetNumber = false;
		boolean resultTelephone = false;
		boolean resultZipCode = false;
		boolean resultReferente = false;
		boolean resultRuoloReferente = false;
		boolean resultLatitude = false;
		boolean resultLongitude = false;

		if ((originale.getAddress() == null) && (modificata.getAddress() == null)) {
			resultAddress = true;
		}
		else if ((originale.getAddress() != null) && (modificata.getAddress() != null) && originale.getAddress().equals(modificata.getAddress())) {
			resultAddress = true;
		}

		// Example: an original with a null category and a working sheet holding the placeholder's
		// 0 compare as different.
		if ((originale.getCategoriaMerceologicaID() == null) && (modificata.getCategoriaMerceologicaID() == null)) {
			resultMerceologica = true;
		}
		else if ((originale.getCategoriaMerceologicaID() != null) && (modificata.getCategoriaMerceologicaID() != null) && originale.getCategoriaMerceologicaID().equals(modificata.getCategoriaMerceologicaID())) {
			resultMerceologica = true;
		}

		if ((originale.getEmail() == null) && (modificata.getEmail() == null)) {
			resultEmail = true;
		}
		else if ((originale.getEmail() != null) && (modificata.getEmail() != null) && originale.getEmail().equals(modificata.getEmail())) {
			resultEmail = true;
		}

		if ((originale.getCity() == null) && (modificata.getCity() == null)) {
			resultCity = true;
		}
		else if ((originale.getCity() != null) && (modificata.getCity() != null) && originale.getCity().equals(modificata.getCity())) {
			resultCity = true;
		}

		if ((originale.getProvince() == null) && (modificata.getProvince() == null)) {
			resultProvince = true;
		}
		else if ((originale.getProvince() != null) && (modificata.getProvince() != null) && originale.getProvince().equals(modificata.getProvince())) {
			resultProvince = true;
		}

		if ((originale.getRagioneSociale() == null) && (modificata.getRagioneSociale() == null)) {
			resultRagioneSociale = true;
		}
		else if ((originale.getRagioneSociale() != null) && (modificata.getRagioneSociale() != null) && originale.getRagioneSociale().equals(modificata.getRagioneSociale())) {
			resultRagioneSociale = true;
		}

		if ((originale.getStreetNumber() == null) && (modificata.getStreetNumber() == null)) {
			resultStreetNumber = true;
		}
		else if ((originale.getStreetNumber() != null) && (modificata.getStreetNumber() != null) && originale.getStreetNumber().equals(modificata.getStreetNumber())) {
			resultStreetNumber = true;
		}

		if ((originale.getTelephone() == null) && (modificata.getTelephone() == null)) {
			resultTelephone = true;
		}
		else if ((originale.getTelephone() != null) && (modificata.getTelephone() != null) && originale.getTelephone().equals(modificata.getTelephone())) {
			resultTelephone = true;
		}

		if ((originale.getZipCode() == null) && (modificata.getZipCode() == null)) {
			resultZipCode = true;
		}
		else if ((originale.getZipCode() != null) && (modificata.getZipCode() != null) && originale.getZipCode().equals(modificata.getZipCode())) {
			resultZipCode = true;
		}

		if ((originale.getReferente() == null) && (modificata.getReferente() == null)) {
			resultReferente = true;
		}
		else if ((originale.getReferente() != null) && (modificata.getReferente() != null) && originale.getReferente().equals(modificata.getReferente())) {
			resultReferente = true;
		}

		if ((originale.getRuoloReferente() == null) && (modificata.getRuoloReferente() == null)) {
			resultRuoloReferente = true;
		}
		else if ((originale.getRuoloReferente() != null) && (modificata.getRuoloReferente() != null) && originale.getRuoloReferente().equals(modificata.getRuoloReferente())) {
			resultRuoloReferente = true;
		}

		if ((originale.getLatitude() == null) && (modificata.getLatitude() == null)) {
			resultLatitude = true;
		}
		else if ((originale.getLatitude() != null) && (modificata.getLatitude() != null) && (originale.getLatitude().compareTo(modificata.getLatitude()) == 0)) {
			resultLatitude = true;
		}

		if ((originale.getLongitude() == null) && (modificata.getLongitude() == null)) {
			resultLongitude = true;
		}
		else if ((originale.getLongitude() != null) && (modificata.getLongitude() != null) && (originale.getLongitude().compareTo(modificata.getLongitude()) == 0)) {
			resultLongitude = true;
		}

		if (resultAddress && resultEmail && resultCity && resultProvince && resultRagioneSociale && resultStreetNumber && resultTelephone && resultZipCode && resultReferente && resultRuoloReferente && resultLatitude && resultLongitude && resultMerceologica) {
			return true;
		}

		return false;
	}

	/* Actions */
	private class ActionBackToSchede extends ActionBar.AbstractAction {
		public ActionBackToSchede() {
			super(R.drawable.actionbar_group);
		}

		@Override
		public void performAction(View view) {
			// Home in new-sheet mode goes through the same leave check as Back.
			verificaPrimaDiUscire();
		}
	}

	private class ActionBackToSchedeDetails extends ActionBar.AbstractAction {
		public ActionBackToSchedeDetails() {
			super(R.drawable.actionbar_person);
		}

		@Override
		public void performAction(View view) {
			// Home in edit mode closes the screen straight away, without the leave check and
			// without setResult.
			SchedeEditActivity.this.finish();

		}
	}

	/**
	 * Save action. Edit mode requires at least one change, a non-empty RagioneSociale and a
	 * category that is neither null nor 0. New-sheet mode requires the RagioneSociale, such a
	 * category and an email that passes validateMail. Each failed check shows its message, and
	 * with a null working sheet nothing happens.
	 */
	private class ActionSaveCliente extends ActionBar.AbstractAction {
		public ActionSaveCliente() {
			super(R.drawable.actionbar_save);
		}

		@Override
		public void performAction(View view) {
			closeVirtualKeyboard();
			// salva le modifiche
			if (schedaCliente != null) {
				// esiste un cliente precedente
				if (newSchedaCliente != null) {
					if (!compareSchede(schedaCliente, newSchedaCliente)) {
						// campi obbligatori inseriti*
						// ragione sociale
						if (!TextUtils.isEmpty(newSchedaCliente.getRagioneSociale())) {
							// merceologica
							if ((newSchedaCliente.getCategoriaMerceologicaID() != null) && !newSchedaCliente.getCategoriaMerceologicaID().equals(0)) {
								// salva modifiche
								updateSchedaCliente();
							}
							else {
								genericDialog(getResources().getString(R.string.schede_campi_obbligatori_vuoti_update_error));
							}
						}
						else {
							genericDialog(getResources().getString(R.string.schede_campi_obbligatori_vuoti_update_error));
						}
					}
					else {
						genericDialog(getResources().getString(R.string.schede_no_modifiche_message));
					}

				}

			}
			else {
				// Nuovo cliente
				if (newSchedaCliente != null) {
					// ragione sociale
					if (!TextUtils.isEmpty(newSchedaCliente.getRagioneSociale())) {
						// merceologica
						if ((newSchedaCliente.getCategoriaMerceologicaID() != null) && !newSchedaCliente.getCategoriaMerceologicaID().equals(0)) {

							// Unlike an update, an insert is refused when there is no email or
							// validateMail rejects it; both cases show the same message.
							if (!TextUtils.isEmpty(newSchedaCliente.getEmail())) {
								if (UserProfileUtils.validateMail(newSchedaCliente.getEmail())) {
									// salva nuovo cliente
									saveNewSchedaCliente();
								}
								else {
									genericDialog(getResources().getString(R.string.schede_email_cliente_non_valida));
								}
							}
							else {
								genericDialog(getResources().getString(R.string.schede_email_cliente_non_valida));
							}
						}
						else {
							genericDialog(getResources().getString(R.string.schede_campi_obbligatori_vuoti_insert_error));
						}
					}
					else {
						genericDialog(getResources().getString(R.string.schede_campi_obbligatori_vuoti_insert_error));
					}
				}
			}

		}

	}

	/**
	 * Spinner adapter over the category list. The overrides below getDropDownView's siblings that
	 * take an item or flag only delegate to ArrayAdapter, and both the closed spinner and its
	 * drop-down show the rows built by getCustomView.
	 */
	public class MerceologicaSpinnerAdapter extends ArrayAdapter<SchedeCategoriaMerceologica> {

		public MerceologicaSpinnerAdapter(Context context, int textViewResourceId, ArrayList<SchedeCategoriaMerceologica> objects) {

			super(context, textViewResourceId, objects);

		}

		public SchedeCategoriaMerceologica getItem(int position) {
			return super.getItem(position);
		}

		public int getCount() {

			return super.getCount();
		}

		public int getPosition(SchedeCategoriaMerceologica item) {
			return super.getPosition(item);
		}

		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		public void remove(SchedeCategoriaMerceologica object) {

			super.remove(object);
		}

		public void setNotifyOnChange(boolean notifyOnChange) {
			super.setNotifyOnChange(notifyOnChange);
		}

		@Override
		public View getDropDownView(int position, View convertView,
									ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}

		/**
		 * Reuses convertView when one is given and keeps its TextView in a ViewHolder tag, so
		 * findViewById runs once per inflated row. The placeholder's empty description leaves its
		 * row blank.
		 */
		public View getCustomView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = getLayoutInflater();
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.schede_edit_child, null);
				holder = new ViewHolder((TextView) convertView.findViewById(R.id.list_item_text_child));
				convertView.setTag(holder);
			}
			else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.merceologicaText.setText(getItem(position).getDescrizione());

			return convertView;
		}

		private class ViewHolder {

			final TextView merceologicaText;

			private ViewHolder(TextView merceologicaText) {
				this.merceologicaText = merceologicaText;
			}
		}
	}

	/**
	 * Sends the working sheet as an update request on a background thread and reports the result
	 * on the UI thread. It reads newSchedaCliente straight from the activity while it runs, not
	 * from a copy taken at start.
	 */
	@SuppressLint("SimpleDateFormat")
	class UpdateSchedeAsyncTask extends AsyncTask<Void, Void, Boolean> {
		SchedeUpdateResponse schedeUpdateResponse;

		@Override
		protected void onPreExecute() {
			// Cleared before each run, so any response that onPostExecute sees belongs to this
			// run.
			schedeUpdateResponse = null;
		}

		protected Boolean doInBackground(Void... params) {
			Boolean success = null;

			try {
				// The user recorded as the last changer comes from the default shared preferences;
				// when it is missing, no request is sent and the result is false.
				String email = PreferenceManager.getDefaultSharedPreferences(SchedeEditActivity.this).getString("profilomaillukluk", null);
				// Timestamp of the change in the device's default time zone, formatted as
				// year-month-day hours:minutes:seconds.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String dataModifica = sdf.format(new Date());
				if (!TextUtils.isEmpty(dataModifica) && !TextUtils.isEmpty(email)) {
					String ragioneSocialeSend = newSchedaCliente.getRagioneSociale();
					ragioneSocialeSend = ragioneSocialeSend.trim();
					if (!TextUtils.isEmpty(ragioneSocialeSend)) {
						// NECESSARI PER L'update
						if (newSchedaCliente != null) {
							// NECESSARI PER L'update
							if (newSchedaCliente.getSchedeID() != null) {
								// NECESSARI PER L'update
								if ((newSchedaCliente.getCategoriaMerceologicaID() != null) && !newSchedaCliente.getCategoriaMerceologicaID().equals(0)) {

									// Required fields are the change time, the user, the sheet ID,
									// the trimmed RagioneSociale and the category. The optional
									// fields below are added only when non-empty, so empty fields
									// are left out of the request rather than sent blank.
									SchedeUpdateRequest schedeUpdateRequest = new SchedeUpdateRequest().setLastChangeData(dataModifica).setLastChangeUser(email).setSchedeID(newSchedaCliente.getSchedeID()).setRagioneSociale(ragioneSocialeSend).setCategoriaMerceologicaID(newSchedaCliente.getCategoriaMerceologicaID());
									// NULLABLE PER UPDATE
									if (!TextUtils.isEmpty(newSchedaCliente.getEmail()) && UserProfileUtils.validateMail(newSchedaCliente.getEmail())) {
										// An email that fails validateMail is left out of the
										// request instead of stopping the update.
										schedeUpdateRequest.setEmail(newSchedaCliente.getEmail());
									}
									// NULLABLE PER UPDATE
									if (!TextUtils.isEmpty(newSchedaCliente.getTelephone())) {
										schedeUpdateRequest.setTelephone(newSchedaCliente.getTelephone());
									}
									// NULLABLE PER UPDATE
									if (!TextUtils.isEmpty(newSchedaCliente.getAddress())) {
										schedeUpdateRequest.setAddress(newSchedaCliente.getAddress());
									}
									if (!TextUtils.isEmpty(newSchedaCliente.getStreetNumber())) {
										schedeUpdateRequest.setStreetNumber(newSchedaCliente.getStreetNumber());
									}
									// NULLABLE PER UPDATE
									if (!TextUtils.isEmpty(newSchedaCliente.getZipCode())) {
										schedeUpdateRequest.setZipCode(newSchedaCliente.getZipCode());
									}
									// NULLABLE PER UPDATE
									if (!TextUtils.isEmpty(newSchedaCliente.getCity())) {
										schedeUpdateRequest.setCity(newSchedaCliente.getCity());
									}
									// NULLABLE PER UPDATE
									if (!TextUtils.isEmpty(newSchedaCliente.getProvince())) {
										schedeUpdateRequest.setProvince(newSchedaCliente.getProvince());
									}

									// NULLABLE PER UPDATE
									if (!TextUtils.isEmpty(newSchedaCliente.getReferente())) {
										schedeUpdateRequest.setReferente(newSchedaCliente.getReferente());
									}
									// NULLABLE PER UPDATE
									if (!TextUtils.isEmpty(newSchedaCliente.getRuoloReferente())) {
										schedeUpdateRequest.setRuoloReferente(newSchedaCliente.getRuoloReferente());
									}
									// NULLABLE PER UPDATE
									if ((newSchedaCliente.getLatitude() != null) && (newSchedaCliente.getLongitude() != null)) {
										// Coordinates are sent only as a pair.
										schedeUpdateRequest.setLatitude(newSchedaCliente.getLatitude());
										schedeUpdateRequest.setLongitude(newSchedaCliente.getLongitude());
									}

									// Blocking HTTP call; an HttpException from it lands in the
									// catch below and gives false.
									schedeUpdateResponse = HttpService.getInstance().schedeUpdate(schedeUpdateRequest);
									if (schedeUpdateResponse != null) {
										// Only the error code "00" counts as success; any other
										// code, a null response or an HttpException gives false.
										if ("00".equals(schedeUpdateResponse.getErrorCode())) {
											success = true;
										}
										else {
											success = false;
										}
									}
									else {
										success = false;
									}

								}
								else {
									success = false;
								}
							}
							else {
								success = false;
							}
						}
						else {
							success = false;
						}
					}
					else {
						success = false;
					}
				}
				else {
					success = false;
				}

			}
			catch (HttpException e) {
				success = false;
			}

			return success;
		}

		@Override
		protected void onPostExecute(Boolean result) {

			if ((progressDialog != null) && progressDialog.isShowing()) {

				progressDialog.dismiss();
			}

			// On success the dialog that returns RESULT_OK is shown; every failure shows the
			// generic update error.
			if (result) {
				createInsertUpdateSuccessDialog(getResources().getString(R.string.schede_update_success)).show();

			}
			else {
				if (schedeUpdateResponse != null) {
					genericDialog(getResources().getString(R.string.schede_update_error_generic));

				}
				else {
					genericDialog(getResources().getString(R.string.schede_update_error_generic));
				}
			}
			super.onPostExecute(result);
		}

	}

	/**
	 * Insert counterpart of UpdateSchedeAsyncTask with the same checks, except that no sheet ID is
	 * needed. The request carries the creation time, the creating user and the location ID from
	 * HttpService in place of the last-change data.
	 */
	@SuppressLint("SimpleDateFormat")
	class CreateSchedeAsyncTask extends AsyncTask<Void, Void, Boolean> {
		SchedeInsertResponse schedeInsertResponse;

		@Override
		protected void onPreExecute() {
			schedeInsertResponse = null;
		}

		protected Boolean doInBackground(Void... params) {
			Boolean success = null;

			try {
				String email = PreferenceManager.getDefaultSharedPreferences(SchedeEditActivity.this).getString("profilomaillukluk", null);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String dataCreazione = sdf.format(new Date());
				if (!TextUtils.isEmpty(dataCreazione) && !TextUtils.isEmpty(email)) {
					String ragioneSocialeSend = newSchedaCliente.getRagioneSociale();
					ragioneSocialeSend = ragioneSocialeSend.trim();
					if (!TextUtils.isEmpty(ragioneSocialeSend)) {
						// NECESSARI PER L'INSERT
						if ((newSchedaCliente.getCategoriaMerceologicaID() != null) && !newSchedaCliente.getCategoriaMerceologicaID().equals(0)) {

							// Required insert fields; as in the update, the optional fields that
							// follow are added only when non-empty, and coordinates only as a
							// pair.
							SchedeInsertRequest schedeInsertRequest = new SchedeInsertRequest().setCreated(dataCreazione).setUserCreated(email).setRagioneSociale(ragioneSocialeSend).setLocationID(HttpService.getLocationID()).setCategoriaMerceologicaID(newSchedaCliente.getCategoriaMerceologicaID());
							// NULLABLE PER L'INSERT
							if (!TextUtils.isEmpty(newSchedaCliente.getEmail()) && UserProfileUtils.validateMail(newSchedaCliente.getEmail())) {
								schedeInsertRequest.setEmail(newSchedaCliente.getEmail());
							}
							// NULLABLE PER L'INSERT
							if (!TextUtils.isEmpty(newSchedaCliente.getTelephone())) {
								schedeInsertRequest.setTelephone(newSchedaCliente.getTelephone());
							}
							// NULLABLE PER L'INSERT
							if (!TextUtils.isEmpty(newSchedaCliente.getAddress())) {
								schedeInsertRequest.setAddress(newSchedaCliente.getAddress());
							}
							if (!TextUtils.isEmpty(newSchedaCliente.getStreetNumber())) {
								schedeInsertRequest.setStreetNumber(newSchedaCliente.getStreetNumber());
							}
							// NULLABLE PER L'INSERT
							if (!TextUtils.isEmpty(newSchedaCliente.getZipCode())) {
								schedeInsertRequest.setZipCode(newSchedaCliente.getZipCode());
							}
							// NULLABLE PER L'INSERT
							if (!TextUtils.isEmpty(newSchedaCliente.getCity())) {
								schedeInsertRequest.setCity(newSchedaCliente.getCity());
							}
							// NULLABLE PER L'INSERT
							if (!TextUtils.isEmpty(newSchedaCliente.getProvince())) {
								schedeInsertRequest.setProvince(newSchedaCliente.getProvince());
							}

							// NULLABLE PER L'INSERT
							if (!TextUtils.isEmpty(newSchedaCliente.getReferente())) {
								schedeInsertRequest.setReferente(newSchedaCliente.getReferente());
							}
							// NULLABLE PER L'INSERT
							if (!TextUtils.isEmpty(newSchedaCliente.getRuoloReferente())) {
								schedeInsertRequest.setRuoloReferente(newSchedaCliente.getRuoloReferente());
							}
							// NULLABLE PER L'INSERT
							if ((newSchedaCliente.getLatitude() != null) && (newSchedaCliente.getLongitude() != null)) {
								schedeInsertRequest.setLatitude(newSchedaCliente.getLatitude());
								schedeInsertRequest.setLongitude(newSchedaCliente.getLongitude());
							}

							// Same success rule as the update: only the error code "00" sets true.
							schedeInsertResponse = HttpService.getInstance().schedeInsert(schedeInsertRequest);
							if (schedeInsertResponse != null) {
								if ("00".equals(schedeInsertResponse.getErrorCode())) {
									success = true;
								}
								else {
									success = false;
								}
							}
							else {
								success = false;
							}

						}
						else {
							success = false;
						}

					}
					else {
						success = false;
					}
				}
				else {
					success = false;
				}

			}
			catch (HttpException e) {

				success = false;
			}

			return success;
		}

		@Override
		protected void onPostExecute(Boolean result) {

			if ((progressDialog != null) && progressDialog.isShowing()) {

				progressDialog.dismiss();
			}

			// Success shows the insert confirmation, which returns RESULT_OK; every failure shows
			// the generic insert error.
			if (result) {
				createInsertUpdateSuccessDialog(getResources().getString(R.string.schede_insert_success)).show();

			}
			else {
				if (schedeInsertResponse != null) {
					genericDialog(getResources().getString(R.string.schede_insert_error_generic));

				}
				else {
					genericDialog(getResources().getString(R.string.schede_insert_error_generic));
				}
			}
			super.onPostExecute(result);
		}

	}

}
