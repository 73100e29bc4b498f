/*
 * Shows one client record passed in through the intent extras, and lets the user edit it, open its
 * events, delete it on the server, or open a map of its location. onCreate reads the record and
 * the lookup arrays from the intent, then shows or hides each detail row depending on whether its
 * value is empty. The action bar buttons lead to the edit screen (started for a result), the
 * events screen, or a delete confirmation. Confirming the delete runs DeleteClienteAsyncTask
 * behind a blocking progress dialog. The shared progressDialog field is dismissed before any new
 * task starts and again when a task posts its result. An edit that returns RESULT_OK sets
 * returnOnList, and onResume then closes this screen.
 */
package net.talrolor.schede;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.selmevia.utils.AlertDialogUtils;
import com.selmevia.utils.DisplayUtils;
import com.selmevia.utils.NetUtils;
import com.selmevia.utils.actionBar.ActionBar;
import com.selmevia.utils.functionHttp.HttpException;
import com.selmevia.utils.functionHttp.HttpService;

import it.nps.demo.R;
import it.tsc.json.bean.Schede;
import it.tsc.json.bean.SchedeAssignRequest;
import it.tsc.json.bean.SchedeAssignResponse;
import it.tsc.json.bean.SchedeCategoriaMerceologica;
import it.tsc.json.bean.SchedeDeleteRequest;
import it.tsc.json.bean.SchedeDeleteResponse;
import it.tsc.json.bean.SchedeEventiCategorieProdotti;
import it.tsc.json.bean.SchedeEventiTipoPreventivo;
import it.tsc.json.bean.SchedeEventiTipoVisita;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import net.talrolor.schedeEventi.SchedeEventiActivity;
import net.talrolor.schedeMap.InfoMapActivity;

/**
 * Holds the client record and the lookup data read in onCreate for the life of the screen; the
 * nested action and task classes read these fields through the outer instance.
 */
public class SchedeDetailsActivity extends Activity {
	
	/**
	 * Each key is the class's toString() text plus a suffix, so callers must use these constants
	 * rather than rebuilding the strings.
	 */
	public final static String INTENT_EXTRA_SCHEDA = SchedeDetailsActivity.class.toString() + "schedaCliente";
	public final static String INTENT_EXTRA_MERCEOLOGICA_LIST = SchedeDetailsActivity.class.toString() + ".merceologicaList";
	public final static String INTENT_CATEGORIA_PRODOTTI_LIST = SchedeDetailsActivity.class.toString() + ".categoriaprodottiList";
	public final static String INTENT_TIPO_PREVENTIVO_LIST = SchedeDetailsActivity.class.toString() + ".tipopreventivoList";
	public final static String INTENT_TIPO_VISITA_LIST = SchedeDetailsActivity.class.toString() + ".tipovisitaList";
	

	
	private ActionBar actionBar;
	

	private ProgressDialog progressDialog;
	/**
	 * Null when the intent carried no record; onCreate then hides the content and the edit and
	 * events actions do nothing.
	 */
	private Schede schedaCliente;
	/**
	 * Always non-null after onCreate, even when the extra is missing, so editDettaglioCliente can
	 * call size() on it safely.
	 */
	private ArrayList<SchedeCategoriaMerceologica> schedeCategoriaMerceologicaList;
	/**
	 * These three arrays are not used on this screen; they are passed unchanged to the events
	 * screen by openEvents.
	 */
	private SchedeEventiCategorieProdotti[] categorieProdotti;
	private SchedeEventiTipoPreventivo[] tipiPreventivi;
	private SchedeEventiTipoVisita[] tipiVisita;
	private LinearLayout layoutRagioneSociale;
	private TextView textViewRagioneSociale;
	private LinearLayout layoutReferente;
	private TextView textViewReferente;
	private LinearLayout layoutRuoloReferente;
	private TextView textViewRuoloReferente;
	private LinearLayout layoutTelephone;
	private TextView textViewTelephone;
	private LinearLayout layoutEmail;
	private TextView textViewEmail;
	private LinearLayout layoutAddress;
	private TextView textViewAddress;
	private LinearLayout layoutMap;
	private ImageView imageMap;
	private AQuery aq;
	private ImageView imagePin;
	/**
	 * Set by onActivityResult when the edit screen returns RESULT_OK, and read and cleared by
	 * onResume, which then finishes this screen.
	 */
	private boolean returnOnList;
	private LinearLayout layoutCategoriaMerceologica;
	private TextView textViewCategoriaMerceologica;
	private ScrollView masterScrool;
	
	
	
	
	/**
	 * Must run after setContentView, because the bar is looked up in the inflated layout; the
	 * actions appear in the order they are added here.
	 */
	private void setActionBar() {
		this.actionBar = (ActionBar) this.findViewById(R.id.actionbar);
		this.actionBar.setTitle(this.getResources().getString(R.string.schede_details_title));
		this.actionBar.setHomeAction(new ActionBackToSchede());
		this.actionBar.addAction(new ActionDeleteClient());
		this.actionBar.addAction(new ActionOpenEdit());
		this.actionBar.addAction(new ActionOpenEvents());

	}
	
	
	
	/** ActionBar Class **/
	private class ActionBackToSchede extends ActionBar.AbstractAction {
		
		public ActionBackToSchede() {
			super(R.drawable.actionbar_group);

		}

		@Override
		public void performAction(View view) {
			SchedeDetailsActivity.this.finish();
		}
	}
	

	
 	private class ActionOpenEdit extends ActionBar.AbstractAction {
		
		public ActionOpenEdit() {
			super(R.drawable.actionbar_edit);

		}

		@Override
		public void performAction(View view) {
			// Opening the edit screen without a record would send a null record and use an empty
			// category list, so the button does nothing then.
			if (schedaCliente!=null)
				editDettaglioCliente();
		}
	}
 	
  	private class ActionDeleteClient extends ActionBar.AbstractAction {
		
		public ActionDeleteClient() {
			super(R.drawable.actionbar_discard);

		}

		@Override
		public void performAction(View view) {
				// The network check is repeated in deleteCliente, because the user may answer the
				// confirmation dialog some time after tapping the button.
				if (NetUtils.isNetworkAvailable(getApplicationContext()))
					openDeleteDialog();
				else 
					genericDialog(getResources().getString(R.string.schede_delete_cliente_message));
				
		}
	}
  	
  	
  	
  	private class ActionOpenEvents extends ActionBar.AbstractAction {
		
		public ActionOpenEvents() {
			super(R.drawable.actionbar_calendar);

		}

		@Override
		public void performAction(View view) {
				// The events belong to a loaded record, as editing does.
				if (schedaCliente == null)
					return;
				if (NetUtils.isNetworkAvailable(getApplicationContext()))
					openEvents();
				else 
					genericDialog(getResources().getString(R.string.schede_open_events_message));
			
		}
	}
	
	/**
	 * Needs schedaCliente to be non-null; ActionOpenEvents checks this before calling. The lookup
	 * arrays may be empty but are never null after onCreate.
	 */
	private void openEvents() {
		
		Intent intent = null;
		intent = new Intent(this, SchedeEventiActivity.class);
		
		intent.putExtra(SchedeEventiActivity.INTENT_EXTRA_SCHEDE_GUID, schedaCliente.getSchedeID());
		intent.putExtra(SchedeEventiActivity.INTENT_CATEGORIA_PRODOTTI_LIST, categorieProdotti);
		intent.putExtra(SchedeEventiActivity.INTENT_TIPO_PREVENTIVO_LIST, tipiPreventivi);
		intent.putExtra(SchedeEventiActivity.INTENT_TIPO_VISITA_LIST, tipiVisita);

		
		startActivity(intent);
	}
	
	
	/**
	 * The list is copied into a typed array because intent extras take a Serializable array, not
	 * the ArrayList.
	 */
	private void editDettaglioCliente() {
		
		Intent intent = null;
		SchedeCategoriaMerceologica[] categoriaMerceologicaListArray = new SchedeCategoriaMerceologica[schedeCategoriaMerceologicaList.size()];
		schedeCategoriaMerceologicaList.toArray(categoriaMerceologicaListArray);
		
		intent = new Intent(SchedeDetailsActivity.this, SchedeEditActivity.class);
		intent.putExtra(SchedeEditActivity.INTENT_EXTRA_SCHEDA_EDIT, schedaCliente);
		intent.putExtra(SchedeEditActivity.INTENT_EXTRA_MERCEOLOGICA_LIST, categoriaMerceologicaListArray);

		// The same id is matched in onActivityResult, so the result of this edit is the one that
		// sets returnOnList.
		startActivityForResult(intent, R.id.insert_update_scheda);
	}
	
	 
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Android delivers this before onResume when the edit screen closes, so the flag set
            // here is seen by onResume right after. Result codes other than OK and CANCELED leave
            // the flag as it was.
            switch (requestCode) {
                    case R.id.insert_update_scheda:
                            if (resultCode==Activity.RESULT_OK)
                    	   	 	  returnOnList = true;
                            if (resultCode==Activity.RESULT_CANCELED)
                    	   	 	  returnOnList = false;
                    	   
                             	
                            break;
                            
                    default:
                            break;
            }
    }
	
    
	/**
	 * Activity Methods
	 * */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.schede_details);
		
		masterScrool = (ScrollView)this.findViewById(R.id.scroll);
		layoutRagioneSociale = (LinearLayout) this.findViewById(R.id.layout_RagioneSociale);
		textViewRagioneSociale = (TextView)this.findViewById(R.id.schede_details_rilevazione_RagioneSociale_txt);
		layoutReferente = (LinearLayout) this.findViewById(R.id.layout_Referente);
		textViewReferente = (TextView)this.findViewById(R.id.schede_details_referente_txt);
		layoutRuoloReferente = (LinearLayout) this.findViewById(R.id.layout_RuoloReferente);
		textViewRuoloReferente= (TextView)this.findViewById(R.id.schede_details_ruolo_referente_txt);
		layoutTelephone = (LinearLayout) this.findViewById(R.id.layout_Telephone);
		textViewTelephone = (TextView)this.findViewById(R.id.schede_details_rilevazione_Telephone_txt);
		layoutEmail = (LinearLayout) this.findViewById(R.id.layout_Email);
		textViewEmail= (TextView)this.findViewById(R.id.schede_details_rilevazione_Email_txt);
		layoutAddress = (LinearLayout) this.findViewById(R.id.layout_Address);
		textViewAddress = (TextView)this.findViewById(R.id.schede_details_rilevazione_Address_txt);
		layoutMap = (LinearLayout) this.findViewById(R.id.layout_map);
		imageMap = (ImageView) this.findViewById(R.id.image_map);
		imagePin = (ImageView) this.findViewById(R.id.image_pin);
		
		textViewCategoriaMerceologica = (TextView) this.findViewById(R.id.schede_details_categoria_merceologica_txt);
		layoutCategoriaMerceologica = (LinearLayout) this.findViewById(R.id.layout_CategoriaMerceologica);
		
		this.schedaCliente = (Schede) this.getIntent().getSerializableExtra(INTENT_EXTRA_SCHEDA);
		
		// Copies the extra into a typed array of the same length, keeping each element's index.
		// Null slots stay null, and a missing extra gives an empty array, as for the two lists
		// below. An element of another type throws ClassCastException.
		Object[] categorieProdottiObj = (Object[])this.getIntent().getSerializableExtra(INTENT_CATEGORIA_PRODOTTI_LIST);
		// On a new instance the field is still null here, so a fresh array is allocated on every
		// create.
		if (categorieProdotti==null)
			categorieProdotti = new SchedeEventiCategorieProdotti[categorieProdottiObj == null ? 0 : categorieProdottiObj.length];		
		if (categorieProdotti != null && categorieProdotti.length > 0) {	
			for (int i=0; i < categorieProdottiObj.length; i++) {
				Object ogg = categorieProdottiObj[i];
				if (ogg != null) {
					categorieProdotti[i] = (SchedeEventiCategorieProdotti) ogg;
				}
			}
		}
		
		Object[] tipoPreventivoObj = (Object[])this.getIntent().getSerializableExtra(INTENT_TIPO_PREVENTIVO_LIST);
		if (tipiPreventivi==null) 
			tipiPreventivi = new SchedeEventiTipoPreventivo[tipoPreventivoObj == null ? 0 : tipoPreventivoObj.length];
		
		if (tipiPreventivi != null && tipiPreventivi.length > 0) {	
			for (int i=0; i < tipoPreventivoObj.length; i++) {
				Object ogg = tipoPreventivoObj[i];
				if (ogg != null) {
					tipiPreventivi[i] = (SchedeEventiTipoPreventivo) ogg;
				}
			}
		}

		Object[] tipiVisitaObj = (Object[])this.getIntent().getSerializableExtra(INTENT_TIPO_VISITA_LIST);
		if (tipiVisita==null)
			tipiVisita = new SchedeEventiTipoVisita[tipiVisitaObj == null ? 0 : tipiVisitaObj.length];
		
		if (tipiVisita != null && tipiVisita.length > 0) {	
			for (int i=0; i < tipiVisitaObj.length; i++) {
				Object ogg = tipiVisitaObj[i];
				if (ogg != null) {
					tipiVisita[i] = (SchedeEventiTipoVisita) ogg;
				}
			}
		}
		
		
		Object[] merceologicaList = (Object[])this.getIntent().getSerializableExtra(INTENT_EXTRA_MERCEOLOGICA_LIST);
		// Unlike the three arrays above, null entries are dropped here instead of kept as null
		// slots, so list positions can differ from the extra's indices.
		if (schedeCategoriaMerceologicaList==null)
			this.schedeCategoriaMerceologicaList = new ArrayList<SchedeCategoriaMerceologica>();
		
		if (merceologicaList != null && merceologicaList.length > 0) {	
			for (Object ogg : merceologicaList) {
				if (ogg != null) {
					schedeCategoriaMerceologicaList.add((SchedeCategoriaMerceologica) ogg);
				}
			}
		}
		
		
		// returnOnList is reset after the action bar is set up, so a new instance never closes on
		// its first onResume.
		this.setActionBar();
		returnOnList = false;
		
		// A missing record and a record with an empty company name are treated the same: the whole
		// scroll area is hidden and an alert is shown, and the click listener below is still set.
		if (schedaCliente == null) {
			masterScrool.setVisibility(View.GONE);
			this.messageDialog(this.getResources().getString(R.string.schede_details_empty_intent));
		} 
		else if (TextUtils.isEmpty(schedaCliente.getRagioneSociale())) {
			masterScrool.setVisibility(View.GONE);
			this.messageDialog(this.getResources().getString(R.string.schede_details_empty_intent));
		} 
		else {
			
			masterScrool.setVisibility(View.VISIBLE);
			layoutRagioneSociale.setVisibility(View.VISIBLE);
			
			textViewRagioneSociale.setText(schedaCliente.getRagioneSociale());
			
			// Each optional row follows the same rule: an empty or null value hides the row and
			// clears its text, so no stale value is left in it.
			if (TextUtils.isEmpty(schedaCliente.getTelephone())) {
				layoutTelephone.setVisibility(View.GONE);
				textViewTelephone.setText("");
			}
			else {
				layoutTelephone.setVisibility(View.VISIBLE);
				textViewTelephone.setText(schedaCliente.getTelephone());
			}
			
			
			if (TextUtils.isEmpty(schedaCliente.getReferente())) {
				layoutReferente.setVisibility(View.GONE);
				textViewReferente.setText("");
			}
			else {
				layoutReferente.setVisibility(View.VISIBLE);
				textViewReferente.setText(schedaCliente.getReferente());
			}
			
			if (TextUtils.isEmpty(schedaCliente.getRuoloReferente())) {
				layoutRuoloReferente.setVisibility(View.GONE);
				textViewRuoloReferente.setText("");
			}
			else {
				layoutRuoloReferente.setVisibility(View.VISIBLE);
				textViewRuoloReferente.setText(schedaCliente.getRuoloReferente());
			}	
			
			// The row stays hidden unless a list entry with an equal id is found; the first match
			// wins. Every list entry needs a non-null id, because equals is called on it.
			if (schedaCliente.getCategoriaMerceologicaID() != null) {
				
				layoutCategoriaMerceologica.setVisibility(View.GONE);
				textViewCategoriaMerceologica.setText("");
				
				Iterator<SchedeCategoriaMerceologica> iterator = schedeCategoriaMerceologicaList.iterator();
				while (iterator.hasNext()) {
					SchedeCategoriaMerceologica categoriaMerceologica = iterator.next();
					if (categoriaMerceologica.getCategoriaMerceologicaID().equals(schedaCliente.getCategoriaMerceologicaID())) {
						textViewCategoriaMerceologica.setText(categoriaMerceologica.getDescrizione());
						layoutCategoriaMerceologica.setVisibility(View.VISIBLE);
						break;
					}
				}
			}
			else {
				layoutCategoriaMerceologica.setVisibility(View.GONE);
				textViewCategoriaMerceologica.setText("");
			}
			
			if (TextUtils.isEmpty(schedaCliente.getEmail())) {
				layoutEmail.setVisibility(View.GONE);
				textViewEmail.setText("");
			}
			else {
				layoutEmail.setVisibility(View.VISIBLE);
				textViewEmail.setText(schedaCliente.getEmail());
			}
			
			// Called twice, once to test and once to show. An address with only blank parts still
			// yields spaces, which are not empty, so the row shows.
			if (TextUtils.isEmpty(getAddressCliente())) {
				layoutAddress.setVisibility(View.GONE);
				textViewAddress.setText("");
			}
			else {
				layoutAddress.setVisibility(View.VISIBLE);
				textViewAddress.setText(getAddressCliente());
			}
			
			// A zero on either axis, positive or negative, hides the map, and so does a missing
			// coordinate. Only a fully set, non-zero pair loads the static map.
			if (schedaCliente.getLatitude()!=null && schedaCliente.getLongitude()!=null
					&& schedaCliente.getLongitude().doubleValue() != 0 
					&& Double.compare(0, schedaCliente.getLongitude().doubleValue())!=0
					&& schedaCliente.getLatitude().doubleValue() != 0 
					&& Double.compare(0, schedaCliente.getLatitude().doubleValue())!=0)
			{
				layoutMap.setVisibility(View.VISIBLE);
				imageMap.setVisibility(View.VISIBLE);
				imagePin.setVisibility(View.VISIBLE);
				this.setMapCliente();
			}else{
				layoutMap.setVisibility(View.GONE);
				imageMap.setVisibility(View.GONE);
				imagePin.setVisibility(View.GONE);
			}
			
			
		}
		
		// The listener is set even when the content is hidden. The map screen is opened only when
		// both coordinates are present, and the record object itself is put under each of the
		// three extra keys.
		imageMap.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if (schedaCliente != null)
				{			
					if (schedaCliente.getLatitude()!=null && schedaCliente.getLongitude()!=null) {

						Intent intent = new Intent(SchedeDetailsActivity.this,InfoMapActivity.class);
						intent.putExtra(InfoMapActivity.INTENT_EXTRA_LATITUDE, schedaCliente);
						intent.putExtra(InfoMapActivity.INTENT_EXTRA_LONGITUDE, schedaCliente);
						intent.putExtra(InfoMapActivity.INTENT_EXTRA_LOCATION_NAME, schedaCliente);
						SchedeDetailsActivity.this.startActivity(intent);
					}
				}
			}
		});

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared before finish so that a later resume of the same instance does not
		// try to finish it again.
		if (returnOnList) {
			returnOnList = false;
			finish();
		}
	}
	
	/**
	 * Any dialog still showing is dismissed first, so the shared field always points at the dialog
	 * for the task being started.
	 */
	private void startAssegnaCliente() {
		if (progressDialog!=null && progressDialog.isShowing()) 
			progressDialog.dismiss();
		
		showProgressDialog(getResources().getString(R.string.generic_progressDialog_titolo));	
		new AssegnamentoClienteAsyncTask().execute();
	}
	
	/**
	 * The dialog is indeterminate and can't be cancelled by the back key or an outside touch; only
	 * a task's onPostExecute dismisses it.
	 */
	private void showProgressDialog(String message) {
    	progressDialog = ProgressDialog.show(SchedeDetailsActivity.this, "", message ,	true, false, null);
    	progressDialog.setCancelable(false);
    	progressDialog.setCanceledOnTouchOutside(false);
	}
	
	/**
	 * Each non-null part is followed by a space, giving a trailing space. For example, address
	 * "A", number "1", city "B" and the rest null give "A 1 B ". All parts null give "", which
	 * hides the row.
	 */
	private String getAddressCliente() {
		
		
		StringBuilder strBuilder = new StringBuilder();
		
		if (schedaCliente.getAddress()!=null)
			strBuilder.append(schedaCliente.getAddress() + " ");
	
		if (schedaCliente.getStreetNumber()!=null)
			strBuilder.append(schedaCliente.getStreetNumber() + " ");
			
		if (schedaCliente.getZipCode()!=null)
			strBuilder.append(schedaCliente.getZipCode() + " ");
		
		if (schedaCliente.getCity()!=null)
			strBuilder.append(schedaCliente.getCity() + " ");
		
		if (schedaCliente.getProvince()!=null)
			strBuilder.append(schedaCliente.getProvince() + " ");
		
		return strBuilder.toString();
	
		
	}
	
	/**
	 * The map image is sized to the screen width, with a height that keeps a 233 to 500 ratio, and
	 * the pin is placed at the image centre.
	 */
	private void setMapCliente() {
		
		
		int widthScreen = DisplayUtils.getWidthScreenDimension(this);		
		
		int defaultHeight = 233;
		int defaultWidth = 500;
		
		int heigth;
		// For a width of 1080: prop = 2.16 and height = (int)(2.16 * 233) = 503. For a width of
		// 480: prop is about 1.0417, so height = (int)(233 / 1.0417) = 223. A width of exactly 500
		// keeps 233.
		if (widthScreen > defaultWidth) {
			float prop = widthScreen / (float)(defaultWidth);
			heigth =  (int)(prop * defaultHeight);

		} else if (widthScreen < defaultWidth) {
			float prop = (float)(defaultWidth) / widthScreen;
			heigth =  (int)(defaultHeight / prop);
		} else
			heigth = defaultHeight;			
		
		
		//setto il margine.
		int marginTop = (heigth/2) - 28;
		// With width 1080 and height 503 this gives marginTop = 251 - 28 = 223 and marginLeft =
		// 540 - 23 = 517.
		int marginLeft = (widthScreen/2) - 23;			
		
		// The pin's current layout params are copied, the margins are set on the copy, and it is
		// wrapped as RelativeLayout params so the horizontal centre rule can be added.
		ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(imagePin.getLayoutParams());
		marginParams.setMargins(marginLeft, marginTop, 0, 0);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(marginParams);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		imagePin.setLayoutParams(layoutParams);
		
		
		String latitude = String.valueOf(schedaCliente.getLatitude());
		String longitude = String.valueOf(schedaCliente.getLongitude());
		
		// Both views are hidden, although onCreate just made them visible, so nothing shows until
		// the bitmap callback below runs.
		imagePin.setVisibility(View.GONE);
		imageMap.setVisibility(View.GONE);
		
		aq = new AQuery(this);
		// The request asks the static map service for a roadmap centred on the record's
		// coordinates at zoom 17, at the screen width and computed height, with scale 2.
		String url = "http://maps.googleapis.com/maps/api/staticmap?" +
		 "center="+latitude+","+longitude+"&" ;
		
		 url += "zoom="+"17"+"&" + "size="+ widthScreen + "x" + heigth +"&" +
		 "scale=2"+"&" +
		 "maptype=roadmap&" +
		 "sensor=true";
		
		// Both caching flags are on, so an image already fetched for the same URL can be served
		// without a new request.
		aq.id(imageMap).image(url,true,true,0, 0, new BitmapAjaxCallback() {
			
			@Override
			public void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
				// Runs on the UI thread once the load ends; it sets whatever bitmap arrived and
				// shows the map and pin without checking the status.
				iv.setImageBitmap(bm);
				imagePin.setImageDrawable(getResources().getDrawable(R.drawable.map_tap));
				imageMap.setVisibility(android.view.View.VISIBLE);
				imagePin.setVisibility(android.view.View.VISIBLE);
				
			}
		} );
	}
	
	
	/**
	 * Takes the same arguments as genericDialog: one OK button with no listener, so the dialog
	 * only closes.
	 */
	private void messageDialog(String message){
		AlertDialogUtils.createAlertDialog(
				this, 
				getString(R.string.generic_alertDialog_titolo),
				message,
				getString(R.string.generic_ok),
				null,
				null,
				null).show();
	}
	
	private void genericDialog(String message) {
		AlertDialogUtils.createAlertDialog(
				this,
				getString(R.string.generic_alertDialog_titolo),
				message,
				getString(R.string.generic_ok),
				null,
				null, null).show();
		
	}
	
	private void openDeleteDialog() {
		createMessageDialogDeleteClient().show();
	}
	
	/**
	 * Only the yes button starts the delete; the no button just closes the dialog, and the screen
	 * stays open.
	 */
	private AlertDialog createMessageDialogDeleteClient()
	{
		return AlertDialogUtils.createAlertDialog(
				this, 
				getResources().getString(R.string.generic_alertDialog_titolo),
				getResources().getString(R.string.schede_delete_client_message),
				getResources().getString(R.string.generic_si),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						// The confirmation is dismissed before deleteCliente, which shows its own
						// progress dialog.
						deleteCliente();
					}
				},
				getResources().getString(R.string.generic_no),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
	}
	
	/**
	 * A dialog still showing is dismissed first, as in startAssegnaCliente, so only one progress
	 * dialog is tracked at a time.
	 */
	private void deleteCliente() {
		if (progressDialog!=null && progressDialog.isShowing()) 
			progressDialog.dismiss();
		
		if (NetUtils.isNetworkAvailable(SchedeDetailsActivity.this))
		{			
			showProgressDialog(getResources().getString(R.string.schede_delete_client_progress));
			new DeleteClienteAsyncTask().execute();
		}
		else
			this.genericDialog(getResources().getString(R.string.schede_delete_cliente_message));
	}
	
	/**
	 * Closing this dialog with OK also finishes the screen, because the record no longer exists on
	 * the server.
	 */
	private AlertDialog createDeleteSuccessDialog(String message)
	{
		return AlertDialogUtils.createAlertDialog(
				this, 
				getResources().getString(R.string.generic_alertDialog_titolo),
				message,
				getResources().getString(android.R.string.ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						SchedeDetailsActivity.this.finish();
					}
				},
				null,
				null);
	}
	
	
	@SuppressLint("SimpleDateFormat")
	class AssegnamentoClienteAsyncTask extends AsyncTask<Void, Void, Boolean> {
		SchedeAssignResponse schedeAssignResponse;
		
		@Override
		protected void onPreExecute() {
			schedeAssignResponse = null;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// Starts as false, and every branch below sets it, so onPostExecute never unboxes a
			// null.
			Boolean success = false;
			
			try {
				
				if (schedaCliente != null) {
					
					if (schedaCliente.getSchedeID() != null) {
						
						// The email saved in the default preferences is used both as the changing
						// user and as the assignee; with no saved value the request is not sent.
						String email = PreferenceManager.getDefaultSharedPreferences(SchedeDetailsActivity.this).getString("profilomaillukluk",null);
						
						// Formats the current time in the device's default time zone, for example
						// "2000-01-02 03:04:05" in the yyyy-MM-dd HH:mm:ss pattern.
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						String dataAssegnazione = sdf.format(new Date());
						
						if (!TextUtils.isEmpty(dataAssegnazione) && !TextUtils.isEmpty(email)) {
							
							SchedeAssignRequest schedeAssignRequest = new SchedeAssignRequest()
							.setSchedeID(schedaCliente.getSchedeID())
							.setLastChangeUser(email)
							.setLastChangeData(dataAssegnazione)
							.setUserEmailAssegnata(email);
							
							schedeAssignResponse = HttpService.getInstance().schedeAssign(schedeAssignRequest);
							
							if (schedeAssignResponse != null) {
								// Only the error code "00" counts as success; any other code, or a
								// null response, is a failure.
								if ("00".equals(schedeAssignResponse.getErrorCode())) {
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
				
			} catch (HttpException e) {
				success = false;
			}
			
			return success;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// The progress dialog is dismissed before either alert, because it cannot be cancelled
			// by the user.
			if (progressDialog!=null && progressDialog.isShowing()) 
				progressDialog.dismiss();
			
			if (result) {
				genericDialog(SchedeDetailsActivity.this.getResources().getString(R.string.schede_assegna_success));
			}
			else {
				genericDialog(SchedeDetailsActivity.this.getResources().getString(R.string.schede_assegna_error));
			}

			super.onPostExecute(result);
		}
		
	}
	
	@SuppressLint("SimpleDateFormat")
	class DeleteClienteAsyncTask extends AsyncTask<Void, Void, Boolean> {
		SchedeDeleteResponse schedeDeleteResponse;
		
		@Override
		protected void onPreExecute() {
			schedeDeleteResponse = null;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			Boolean success = false;
			
			try {
				
				String email = PreferenceManager.getDefaultSharedPreferences(SchedeDetailsActivity.this).getString("profilomaillukluk", null);
				
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String dataRimozione = sdf.format(new Date());
				
				if (!TextUtils.isEmpty(dataRimozione) && !TextUtils.isEmpty(email)) {
				

					if (schedaCliente != null) {
	
						if (schedaCliente.getSchedeID() != null) {	
	
							SchedeDeleteRequest schedeDeleteRequest = new SchedeDeleteRequest()
							.setLastChangeData(dataRimozione)
							.setLastChangeUser(email)
							.setSchedeID(schedaCliente.getSchedeID());
	
							// The response is kept in the field so onPostExecute can tell a server
							// error from a request that was never sent or failed.
							schedeDeleteResponse = HttpService.getInstance().schedeDelete(schedeDeleteRequest);
	
							if (schedeDeleteResponse != null) {
								// Only the error code "00" marks the delete as done; onPostExecute
								// then shows the dialog whose OK finishes the screen.
								if ("00".equals(schedeDeleteResponse.getErrorCode())) {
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
				
			} catch (HttpException e) {
				success = false;
			}
			
			return success;
		}

		@Override
		protected void onPostExecute(Boolean result) {

			// The progress dialog is dismissed first, since nothing else closes it.
			if (progressDialog!=null && progressDialog.isShowing()) 
				progressDialog.dismiss();
			
			if (result) {
				createDeleteSuccessDialog(getResources().getString(R.string.schede_delete_client_success)).show();
			}
			else {
				// Both branches show the same error message, whether the server answered with an
				// error or no response was received.
				if (schedeDeleteResponse != null) {
					genericDialog(SchedeDetailsActivity.this.getResources().getString(R.string.schede_delete_client_error));
				}
				else {
					genericDialog(SchedeDetailsActivity.this.getResources().getString(R.string.schede_delete_client_error));
				}
			}

			super.onPostExecute(result);
		}
		
	}
	
	

}
