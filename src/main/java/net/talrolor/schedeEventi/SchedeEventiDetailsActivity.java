/*
 * Shows one event card passed in through the intent, together with lookup lists of product
 * categories, quote types and visit types that are copied into typed arrays in onCreate. The quote
 * and visit descriptions are found by matching the event's IDs against those lists. The event's
 * assigned product categories are fetched by a background task while an uncancelable progress
 * dialog is shown. The action bar goes back to the list, opens the edit screen for a result (a
 * saved edit also closes this screen in onResume), or deletes the event after confirmation. The
 * edit action forwards the typed lookup arrays and the category names stored by the product task.
 */
package net.talrolor.schedeEventi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.selmevia.utils.AlertDialogUtils;
import com.selmevia.utils.NetUtils;
import com.selmevia.utils.actionBar.ActionBar;
import com.selmevia.utils.functionHttp.HttpException;
import com.selmevia.utils.functionHttp.HttpService;

import it.nps.demo.R;
import it.tsc.json.bean.SchedeEventi;
import it.tsc.json.bean.SchedeEventiCategorieProdotti;
import it.tsc.json.bean.SchedeEventiCategorieProdottiRequest;
import it.tsc.json.bean.SchedeEventiCategorieProdottiResponse;
import it.tsc.json.bean.SchedeEventiDeleteRequest;
import it.tsc.json.bean.SchedeEventiDeleteResponse;
import it.tsc.json.bean.SchedeEventiTipoPreventivo;
import it.tsc.json.bean.SchedeEventiTipoVisita;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class SchedeEventiDetailsActivity extends Activity {

	private TextView eventdate;
	private TextView description; 
	private TextView note;
	private TextView visita;
	private TextView prodotti;
	private TextView preventivo;
	/**
	 * Each *Text view is the label for the value view of the same name, and it is hidden or shown
	 * together with that value.
	 */
	private TextView preventivoText;
	private TextView visitaText;
	private TextView prodottiText;
	private TextView notetext;

	/**
	 * Set in onCreate from the lookup entry whose ID equals the event's ID. Each stays null when
	 * no entry matches.
	 */
	private String visitaDescrizione;
	private String preventivoDescrizione;
	/**
	 * Holds the category names from the product request. It is null until that request succeeds
	 * with a list, and the edit screen receives it as the assigned categories.
	 */
	private String[] categorieProdottiListDescription;
	
	/**
	 * Set when the edit screen returns RESULT_OK. onResume then finishes this screen, so the user
	 * lands back on the list.
	 */
	private boolean returnOnList;
	private ProgressDialog progressDialog;
	private SchedeEventiCategorieProdotti[] categorieProdotti;
	private SchedeEventiTipoPreventivo[] tipiPreventivi;
	private SchedeEventiTipoVisita[] tipiVisita;
	private SchedeEventi schedeEvento;
	private ActionBar actionBar;
	
	/**
	 * Keys are built from the class's toString(). The event key has no dot before its suffix, so
	 * senders must use these constants rather than rebuild the strings.
	 */
	public static final String INTENT_SCHEDA_EVENTO = SchedeEventiDetailsActivity.class.toString() + "schedaevento";
	public static final String INTENT_CATEGORIA_PRODOTTI_LIST = SchedeEventiDetailsActivity.class.toString() + ".categoriaprodottiList";
	public static final String INTENT_TIPO_PREVENTIVO_LIST = SchedeEventiDetailsActivity.class.toString() + ".tipopreventivoList";
	public static final String INTENT_TIPO_VISITA_LIST = SchedeEventiDetailsActivity.class.toString()	+ ".tipovisitaList";

	/**
	 * Home returns to the list. The two added actions edit or delete the event currently shown.
	 */
	private void setActionBar(){
		actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setTitle(getResources().getString(R.string.schede_eventi_details));
		actionBar.setHomeAction(new BackToListAction());
		actionBar.addAction(new EditEventoAction());
		actionBar.addAction(new DeleteEventoAction());
	}//setActionBar()
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		// Only the edit screen's request code is handled. Any other result code leaves
		// returnOnList as it was.
		switch (requestCode) {
		case R.id.insert_update_event_scheda:
			if(resultCode == Activity.RESULT_OK)
				returnOnList = true;
			if(resultCode == Activity.RESULT_CANCELED)
				returnOnList = false;
			break;
		}
	}//onActivityResult(int, int, Intent)
	
	private void showProgressDialog(String message){
    	// The dialog is indeterminate and cannot be cancelled. It is dismissed by
    	// SchedeProdottiAsyncTask.onPostExecute, or right away when there is no network.
    	progressDialog = ProgressDialog.show(this, "",  
                message, true, false, null);
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
    }//showProgressDialog()
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schede_eventi_details);

		eventdate = (TextView) findViewById(R.id.eventi_details_lastmodify);
		description = (TextView) findViewById(R.id.eventi_details_descrizione);
		note = (TextView) findViewById(R.id.eventi_details_note);
		notetext = (TextView) findViewById(R.id.eventi_details_note_text);
		visita = (TextView) findViewById(R.id.eventi_details_visita);
		prodotti = (TextView) findViewById(R.id.eventi_details_prodotti);
		preventivo = (TextView) findViewById(R.id.eventi_details_preventivo);
		preventivoText = (TextView) findViewById(R.id.eventi_details_preventivo_text);
		visitaText = (TextView) findViewById(R.id.eventi_details_visita_text);
		prodottiText = (TextView) findViewById(R.id.eventi_details_prodotti_text);
		
		returnOnList = false;
		// The event extra is required, because the code below calls its getters without a null
		// check.
		schedeEvento = (SchedeEventi) getIntent().getSerializableExtra(INTENT_SCHEDA_EVENTO);
		Object[] categorieProdottiObj = (Object[]) getIntent().getSerializableExtra(INTENT_CATEGORIA_PRODOTTI_LIST);
		// The dialog stays open until the product task finishes, or until the network check below
		// fails.
		showProgressDialog(getResources().getString(R.string.generic_progressDialog_titolo));

		// Each list extra must be present, since its length sizes the typed array. A null element
		// leaves that slot null.
		if(categorieProdotti == null) {
			categorieProdotti = new SchedeEventiCategorieProdotti[categorieProdottiObj.length];
		}
		if(categorieProdotti != null && categorieProdotti.length > 0){
			for (int i = 0; i < categorieProdottiObj.length; i++) {
				Object obj = categorieProdottiObj[i];
				if(obj != null){
					SchedeEventiCategorieProdotti categoriaProdotto = (SchedeEventiCategorieProdotti) obj;
					categorieProdotti[i] = categoriaProdotto;
				}
			}
		}
		Object[] tipoPreventivoObj = (Object[]) getIntent().getSerializableExtra(INTENT_TIPO_PREVENTIVO_LIST);
		if(tipiPreventivi == null) {
			tipiPreventivi = new SchedeEventiTipoPreventivo[tipoPreventivoObj.length];
		}
		if(tipiPreventivi != null && tipiPreventivi.length > 0){
			for (int i = 0; i < tipoPreventivoObj.length; i++) {
				Object obj = tipoPreventivoObj[i];
				if(obj != null){
					SchedeEventiTipoPreventivo tipoPreventivo = (SchedeEventiTipoPreventivo) obj;
					tipiPreventivi[i] = tipoPreventivo;
					// equals is called on the entry's ID, so entries need a non-null ID. If
					// several entries match, the last one wins.
					if(tipoPreventivo.getTipologiaPreventivoID().equals(schedeEvento.getTipologiaPreventivoID())){
						preventivoDescrizione = tipoPreventivo.getDescrizione();
					}
				}
			}
		}
		Object[] tipiVisitaObj = (Object[]) getIntent().getSerializableExtra(INTENT_TIPO_VISITA_LIST);
		if(tipiVisita == null) {
			tipiVisita = new SchedeEventiTipoVisita[tipiVisitaObj.length];
		}
		if(tipiVisita != null && tipiVisita.length > 0){
			for (int i = 0; i < tipiVisitaObj.length; i++) {
				Object obj = tipiVisitaObj[i];
				if(obj != null){
					SchedeEventiTipoVisita tipovisita = (SchedeEventiTipoVisita) obj;
					tipiVisita[i] = tipovisita;
					// This works the same way as the quote lookup above: the last matching entry
					// supplies visitaDescrizione.
					if(tipovisita.getTipologiaVisitaID().equals(schedeEvento.getTipologiaVisitaID())){
						visitaDescrizione = tipovisita.getDescrizione();
					}
				}
			}
		}
		setActionBar();
		// Without a network the product request is skipped, so the dialog must be closed here. The
		// product views keep whatever visibility the layout gives them.
		if(NetUtils.isNetworkAvailable(getApplicationContext())) {
			new SchedeProdottiAsyncTask().execute();
		} else {
			if(progressDialog != null && progressDialog.isShowing()){
				progressDialog.dismiss();
			}
		}
		// The date is parsed as "yyyy-MM-dd HH:mm" and shown as the label, a space and
		// "dd/MM/yyyy", with the time added unless it is 00:00. For example, a value ending in
		// "14:30" keeps its time, while one ending in "00:00" shows the date alone. A value that
		// fails to parse hides the view.
		if(TextUtils.isEmpty(schedeEvento.getEventDate())){
			eventdate.setVisibility(View.GONE);
		}else{
			eventdate.setVisibility(View.VISIBLE);
			final Date eventDate; 
			DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			try {
				eventDate = formatter.parse(schedeEvento.getEventDate());
				DateFormat dataformat = new SimpleDateFormat("dd/MM/yyyy");
				DateFormat orarioformat = new SimpleDateFormat("HH:mm");
				eventdate.setVisibility(View.VISIBLE);
				eventdate.setText(getResources().getString(R.string.schede_eventi_eventdata));
				eventdate.append(" ");
				eventdate.append(dataformat.format(eventDate));
				if(!orarioformat.format(eventDate).equals("00:00")){
					eventdate.append(" ");
					eventdate.append(orarioformat.format(eventDate));
				}
			} catch (ParseException e) {
				eventdate.setVisibility(View.GONE);
			}
		}
		if(TextUtils.isEmpty(schedeEvento.getDescrizione())){
			description.setVisibility(View.GONE);
		}else{
			description.setVisibility(View.VISIBLE);
			description.setText(schedeEvento.getDescrizione());
		}

		if(TextUtils.isEmpty(schedeEvento.getNote())){
			note.setVisibility(View.GONE);
			notetext.setVisibility(View.GONE);
		}else{
			note.setVisibility(View.VISIBLE);
			notetext.setVisibility(View.VISIBLE);
			note.setText(schedeEvento.getNote());
		}

		// Visibility depends on the ID, not on the description. An ID with no matching lookup
		// entry therefore shows the label next to empty text.
		if(schedeEvento.getTipologiaPreventivoID() == null){
			preventivo.setVisibility(View.GONE);
			preventivoText.setVisibility(View.GONE);
		}else{
			preventivo.setVisibility(View.VISIBLE);
			preventivoText.setVisibility(View.VISIBLE);
			preventivo.setText(preventivoDescrizione);
		}

		if(schedeEvento.getTipologiaVisitaID() == null){
			visita.setVisibility(View.GONE);
			visitaText.setVisibility(View.GONE);
		}else{
			visita.setVisibility(View.VISIBLE);
			visitaText.setVisibility(View.VISIBLE);
			visita.setText(visitaDescrizione);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// onActivityResult runs before onResume when the edit screen returns, so the flag is
		// already set here.
		if(returnOnList){
			returnOnList = false;
			finish();
		}
	}

	/**
	 * The progress dialog goes with this screen; a product request still running finds it closed.
	 */
	@Override
	protected void onDestroy() {
		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Yes re-checks the network at click time. It starts the delete task when a network is
	 * available, and otherwise only shows a message. No just closes the dialog.
	 */
	private AlertDialog createMessageDialogConfirmDelete(){
		return AlertDialogUtils.createAlertDialog(SchedeEventiDetailsActivity.this,
			getResources().getString(R.string.generic_alertDialog_titolo), 
			getResources().getString(R.string.schede_eventi_sure_delete), 
			getResources().getString(R.string.generic_si), 
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
					if(NetUtils.isNetworkAvailable(getApplicationContext())){
						new SchedeEventiDeleteTask().execute();
					}else{
						genericDialog(getResources().getString(R.string.schede_eventi_edit_delete_connectionabbort));
					}
				}
		},
		getResources().getString(R.string.generic_no), 
		new DialogInterface.OnClickListener() {
			@Override
		    public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
		    }
		});
	}//createMessageDialogConfirmDelete()
	
	/**
	 * Builds a one-button message dialog and shows it at once. The OK button has no listener, and
	 * there is no second button.
	 */
	private void genericDialog(String message){
		AlertDialogUtils.createAlertDialog(SchedeEventiDetailsActivity.this,
				getString(R.string.generic_alertDialog_titolo), 
				message, 
				getString(R.string.generic_ok), 
				null,null,null).show();
	}//genericDialog(String)
	
	/**
	 * Returned unshown so the caller can make it non-cancelable first. Its OK button closes this
	 * screen as well as the dialog.
	 */
	private AlertDialog successDeleteDialog(String message){
		return AlertDialogUtils.createAlertDialog(SchedeEventiDetailsActivity.this, 
				getString(R.string.generic_alertDialog_titolo), 
				message, 
				getString(R.string.generic_ok), 
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						finish();
					}
				},
				null,
				null);
	}//successDeleteDialog(String)
	
	/** ActionBar, torna alla lista ***/
	private class BackToListAction extends ActionBar.AbstractAction {

	    public BackToListAction() {
	        super(R.drawable.actionbar_list);
	    }

	    @Override
	    public void performAction(View view) {
	        finish();
	    }
	}
	
	/**
	 * Opens the edit screen with the event and every lookup array.
	 * categorieProdottiListDescription is passed as it stands, which is null if the product task
	 * has not yet succeeded with a list.
	 */
	private class EditEventoAction extends ActionBar.AbstractAction {

	    public EditEventoAction() {
	        super(R.drawable.actionbar_edit);
	    }

	    @Override
	    public void performAction(View view) {
	    	Intent intent = new Intent(getApplicationContext(), SchedeEventiEditActivity.class);
			intent.putExtra(SchedeEventiEditActivity.INTENT_SCHEDA_EVENTO, schedeEvento);
			intent.putExtra(SchedeEventiEditActivity.INTENT_CATEGORIA_PRODOTTI_LIST, categorieProdotti);
			intent.putExtra(SchedeEventiEditActivity.INTENT_CATEGORIA_PRODOTTI_LIST_ASSEGNATI, categorieProdottiListDescription);
			intent.putExtra(SchedeEventiEditActivity.INTENT_TIPO_PREVENTIVO_LIST, tipiPreventivi);
			intent.putExtra(SchedeEventiEditActivity.INTENT_TIPO_VISITA_LIST, tipiVisita);

			// The layout ID doubles as the request code, and onActivityResult switches on the same
			// value.
			startActivityForResult(intent,R.id.insert_update_event_scheda);
	    }
	}
	
	private class DeleteEventoAction extends ActionBar.AbstractAction {

	    public DeleteEventoAction() {
	        super(R.drawable.actionbar_discard);
	    }

	    @Override
	    public void performAction(View view) {
	    	createMessageDialogConfirmDelete().show();
	    }
	}
	
	/**
	 * Sends the delete request for the shown event's ID off the main thread. Success requires a
	 * non-null response whose error code is "00".
	 */
	class SchedeEventiDeleteTask extends AsyncTask<Void, Void, Boolean> {
		
		SchedeEventiDeleteResponse schedeEventiDeleteResponse;
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(SchedeEventiDetailsActivity.this);
		
		@Override
		protected void onPreExecute() {
			// Cleared so that onPostExecute can tell a missing response apart from one carrying an
			// error code.
			schedeEventiDeleteResponse = null;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			
			Boolean success = true;
			try {

				SchedeEventiDeleteRequest schedeEventiDeleteRequest = new SchedeEventiDeleteRequest()
				.setSchedeEventiID(schedeEvento.getSchedeEventiID());
	
				schedeEventiDeleteResponse = HttpService.getInstance().schedeEventiDelete(schedeEventiDeleteRequest);
				
				if(schedeEventiDeleteResponse != null && "00".equals(schedeEventiDeleteResponse.getErrorCode())){
					success = true;
				}else{
					success = false;
				}
			} catch (HttpException ignored) {
					success = false;
			} 
			return success;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			
			if(result){
				// The dialog is made non-cancelable, so only its OK button, which finishes the
				// screen, can close it.
				AlertDialog success = successDeleteDialog(getResources().getString(R.string.schede_eventi_edit_delete_success));
				success.setCancelable(false);
				success.show();
			}else{
				if(schedeEventiDeleteResponse != null){
					// A response with error code "69" ends the task without any dialog. Every
					// other failure shows the generic message.
					if(!"69".equals(schedeEventiDeleteResponse.getErrorCode())){
						genericDialog(getResources().getString(R.string.schede_eventi_edit_delete_unsuccess));
					}
				}else{
					genericDialog(getResources().getString(R.string.schede_eventi_edit_delete_unsuccess));
				}
				
			}
			super.onPostExecute(result);
		}
	}
	
	/**
	 * Requests the event's assigned product category names off the main thread. The result counts
	 * as success only for a non-null response with error code "00".
	 */
	class SchedeProdottiAsyncTask extends AsyncTask<Void, Void, Boolean> {
		
		SchedeEventiCategorieProdottiResponse schedeEventiCategorieProdottiResponse;
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(SchedeEventiDetailsActivity.this);
		
		@Override
		protected void onPreExecute() {
			schedeEventiCategorieProdottiResponse = null;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			
			Boolean success = true;
			try {

				SchedeEventiCategorieProdottiRequest schedeEventiCategorieProdottiRequest = new SchedeEventiCategorieProdottiRequest()
					.setSchedeEventiID(schedeEvento.getSchedeEventiID());
	
				schedeEventiCategorieProdottiResponse = HttpService.getInstance().schedeEventiProdotti(schedeEventiCategorieProdottiRequest);
				if(schedeEventiCategorieProdottiResponse != null){
					if("00".equals(schedeEventiCategorieProdottiResponse.getErrorCode())){
						success = true;
					}else{
						success = false;
					}
				}
				else{
					success = false;
				}
			} catch (HttpException ignored) {
					success = false;
			}
			return success;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// The dialog is closed before the result is checked, so it also closes on failure. On
			// failure the product views are left unchanged.
			if(progressDialog != null && progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			if(result){
				
				// Each name is appended to the view's existing text followed by a space. For
				// example, {"A","B"} adds "A B ". An empty or absent list hides both views with
				// INVISIBLE, which keeps their space in the layout.
				if(schedeEventiCategorieProdottiResponse.getCategoriaProdottiList() != null){
					categorieProdottiListDescription = new String[schedeEventiCategorieProdottiResponse.getCategoriaProdottiList().length];
					categorieProdottiListDescription = schedeEventiCategorieProdottiResponse.getCategoriaProdottiList();
					
					if(categorieProdottiListDescription.length == 0 || categorieProdottiListDescription == null){
							prodotti.setVisibility(View.INVISIBLE);
							prodottiText.setVisibility(View.INVISIBLE);
					}else{
							prodotti.setVisibility(View.VISIBLE);
							prodottiText.setVisibility(View.VISIBLE);	
						for (int i = 0; i < categorieProdottiListDescription.length; i++) {
							prodotti.append(categorieProdottiListDescription[i] + " ");
						}
					}
				}else{
					prodotti.setVisibility(View.INVISIBLE);
					prodottiText.setVisibility(View.INVISIBLE);
				}
			}//if the request succeeded
			super.onPostExecute(result);
		}
	}
}
