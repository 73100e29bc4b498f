package net.talrolor.schedeEventi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.selmevia.utils.AlertDialogUtils;
import com.selmevia.utils.NetUtils;
import com.selmevia.utils.actionBar.ActionBar;
import com.selmevia.utils.functionHttp.HttpException;
import com.selmevia.utils.functionHttp.HttpService;
import com.selmevia.utils.pullAndLoadMore.PullAndLoadListView;
import com.selmevia.utils.pullAndLoadMore.PullToRefreshListView;

import it.nps.demo.R;
import it.tsc.json.bean.SchedeEventi;
import it.tsc.json.bean.SchedeEventiCategorieProdotti;
import it.tsc.json.bean.SchedeEventiListRequest;
import it.tsc.json.bean.SchedeEventiListResponse;
import it.tsc.json.bean.SchedeEventiTipoPreventivo;
import it.tsc.json.bean.SchedeEventiTipoVisita;

import java.util.ArrayList;
import java.util.List;

public class SchedeEventiActivity extends Activity {

	private ActionBar actionBar;
	
	public static final String INTENT_EXTRA_SCHEDE_GUID = SchedeEventiActivity.class.toString() + "schedeeventilist";
	public static final String INTENT_CATEGORIA_PRODOTTI_LIST = SchedeEventiActivity.class.toString() + ".categoriaprodottiList";
	public static final String INTENT_TIPO_PREVENTIVO_LIST = SchedeEventiActivity.class.toString() + ".tipopreventivoList";
	public static final String INTENT_TIPO_VISITA_LIST = SchedeEventiActivity.class.toString() + ".tipovisitaList";

	private SchedeEventiAdapter schedeEventiAdapter;
	private PullAndLoadListView schedeEventiListView;
	private ArrayList<SchedeEventi> schedeEventiMainList;
	private int page = 1;
	private boolean isLoadAll = false;
	private int schedaID;
	private SchedeEventiCategorieProdotti[] categorieProdotti;
	private SchedeEventiTipoPreventivo[] tipiPreventivi;
	private SchedeEventiTipoVisita[] tipiVisita;

	private void setActionBar() {
		
		actionBar = (ActionBar)findViewById(R.id.actionbar);
		//Title of the window
		actionBar.setTitle(getResources().getString(R.string.schede_eventi_title));
		//Action to go back to main page
		actionBar.setHomeAction(new BackToListAction());
		//Action to add a new event
		actionBar.addAction(new AddEventoAction());
	}
	
	public void closerefresh(){
		schedeEventiListView.onRefreshComplete();
	}
	
	//When the focus comes again resume the refresh of events read
	@Override
	protected void onResume() {
		// onResume also runs after onCreate, so the first load starts here. Paging restarts from
		// page 1 with an emptied list each time the activity returns to the foreground.
		page = 1;
		isLoadAll = false;
		
		if(schedeEventiMainList != null){
			// Removing the list from itself empties it in place. The adapter keeps its own
			// snapshot until it is rebuilt.
			schedeEventiMainList.removeAll(schedeEventiMainList);
		} else {
			schedeEventiMainList = new ArrayList<SchedeEventi>();
		}
		// Without a network no task starts and the list stays empty.
		if(NetUtils.isNetworkAvailable(getApplicationContext())){
			new SchedeEventiAsyncTask().execute(new Void[0]);
		} else {
			genericDialog(getResources().getString(R.string.schede_eventi_error_generic));
		}
		super.onResume();
	}

	//Activity main method
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schede_eventi_list);

		setActionBar();
		
		schedeEventiMainList = new ArrayList<SchedeEventi>();
		schedeEventiListView = (PullAndLoadListView) findViewById(R.id.list_eventi);
		//Retrieve the scheda id from the intent
		schedaID = (Integer)getIntent().getSerializableExtra(INTENT_EXTRA_SCHEDE_GUID);
		//Retrieve the categorie prodotti list from the intent
		Object[] categorieProdottiObj = (Object[]) getIntent().getSerializableExtra(INTENT_CATEGORIA_PRODOTTI_LIST);
		// On a fresh activity this field is still null, so the array always takes the extra's
		// length. A missing extra throws here.
		if(categorieProdotti == null){
			categorieProdotti = new SchedeEventiCategorieProdotti[categorieProdottiObj.length]; 
		}
		if(categorieProdotti != null && categorieProdotti.length > 0) {
			// Entries are copied index for index, and null entries stay null. An empty extra skips
			// the loop.
			for(int i=0;i<categorieProdottiObj.length;i++) {
				Object obj = categorieProdottiObj[i];
				if(obj != null){
					SchedeEventiCategorieProdotti categoriaProdotto = (SchedeEventiCategorieProdotti)obj;
					categorieProdotti[i] = categoriaProdotto;
				}
			}
		}
		//Retrieve the list of tipo preventivi from the intent
		Object[] tipoPreventivoObj = (Object[]) getIntent().getSerializableExtra(INTENT_TIPO_PREVENTIVO_LIST);
		// Same copying rules as the product categories.
		if(tipiPreventivi == null){
			tipiPreventivi = new SchedeEventiTipoPreventivo[tipoPreventivoObj.length]; 
		}
		if(tipiPreventivi != null && tipiPreventivi.length > 0) {
			for(int i=0;i<tipoPreventivoObj.length;i++) {
				Object obj = tipoPreventivoObj[i];
				if(obj != null){
					SchedeEventiTipoPreventivo tipoPreventivo = (SchedeEventiTipoPreventivo)obj;
					tipiPreventivi[i] = tipoPreventivo;
				}
			}
		}
		//Retrieve the list of tipo visite from the intent
		Object[] tipiVisitaObj = (Object[]) getIntent().getSerializableExtra(INTENT_TIPO_VISITA_LIST);
		// Same copying rules as the product categories.
		if(tipiVisita == null){
			tipiVisita = new SchedeEventiTipoVisita[tipiVisitaObj.length]; 
		}
		if(tipiVisita != null && tipiVisita.length > 0) {
			for(int i=0;i<tipiVisitaObj.length;i++) {
				Object obj = tipiVisitaObj[i];
				if(obj != null){
					SchedeEventiTipoVisita tipoVisita = (SchedeEventiTipoVisita)obj;
					tipiVisita[i] = tipoVisita;
				}
			}
		}
		
		schedeEventiAdapter = new SchedeEventiAdapter(schedeEventiMainList);
		schedeEventiListView.setAdapter(schedeEventiAdapter);
		schedeEventiListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			
			public void onRefresh() {
				//When on top of list
				//If list is fully loaded restore to default values
				if(isLoadAll){
					// Ends the load-more state before paging is reset to page 1.
					schedeEventiListView.onLoadMoreComplete();
				}
				// page == 1 makes onPostExecute finish with onRefreshComplete rather than
				// onLoadMoreComplete.
				page = 1;
				isLoadAll = false;
				schedeEventiMainList.removeAll(schedeEventiMainList);
				//If there is acess to the interent reload the data
				if(NetUtils.isNetworkAvailable(getApplicationContext())){
					new SchedeEventiAsyncTask().execute(new Void[0]);
				} else {
					genericDialog(getResources().getString(R.string.schede_eventi_list_error_connection));
				}
			}
		});
		schedeEventiListView.setOnLoadMoreListener(new PullAndLoadListView.OnLoadMoreListener() {
			
			public void onLoadMore() {
				//When load more is triggered 
				if(!isLoadAll) {
					if(NetUtils.isNetworkAvailable(getApplicationContext())){
						// page is incremented before execute, so doInBackground requests the next
						// page.
						page++;
						new SchedeEventiAsyncTask().execute(new Void[0]);
					} else {
						//If no connection to internet then show connection error
						genericDialog(getResources().getString(R.string.schede_eventi_list_error_connection));
					}
				} else {
					//If list is fully loades set progress bar invisible
					schedeEventiListView.setProgressBarInvisible();
				}
			}
		});
		//When selecting item from the list show the item details
		schedeEventiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			public void onItemClick(AdapterView<?> listView, View view, int position,	long id) {
				try {
					// Positions are offset by one, matching setSelection(1) for the top item. An
					// index of -1 or past the end throws, and the catch blocks turn the click into
					// a no-op.
					SchedeEventi schedaEventi = schedeEventiMainList.get(position-1);
					startEventiDetails(schedaEventi);
				} catch (ArrayIndexOutOfBoundsException ex) {
					
				} catch (Exception ex){
					
				}
			}
		});
	};
	
	public void startEventiDetails(SchedeEventi schedaEventi){
		Intent intent = new Intent(getApplicationContext(), SchedeEventiDetailsActivity.class);
		intent.putExtra(SchedeEventiDetailsActivity.INTENT_SCHEDA_EVENTO, schedaEventi);
		// The lookup arrays are passed on so the details screen gets the same lists this activity
		// received.
		intent.putExtra(SchedeEventiDetailsActivity.INTENT_CATEGORIA_PRODOTTI_LIST, categorieProdotti);
		intent.putExtra(SchedeEventiDetailsActivity.INTENT_TIPO_PREVENTIVO_LIST, tipiPreventivi);
		intent.putExtra(SchedeEventiDetailsActivity.INTENT_TIPO_VISITA_LIST, tipiVisita);
		startActivity(intent);
	}
	
	private void genericDialog(String message){
		AlertDialogUtils.createAlertDialog(this, getString(R.string.generic_alertDialog_titolo), message, getString(R.string.generic_ok), null, null, null).show();
	}

	private final class SchedeEventiAdapter extends BaseAdapter{

		final List<SchedeEventiRow> rows = new ArrayList<SchedeEventiRow>();

		/**
		 * The rows are copied once, here. Items added to the list later are not shown until a new
		 * adapter is built.
		 */
		SchedeEventiAdapter(final List<SchedeEventi> schedeEventiList) {

			for(SchedeEventi schedaEvento : schedeEventiList) {
				rows.add(new SchedeEventiItem(LayoutInflater.from(SchedeEventiActivity.this), schedaEvento));
			}
		}

		@Override
		public int getViewTypeCount() {
			// getItemViewType must return a value in [0, this count) for the list view to recycle
			// rows.
			return SchedeEventiType.values().length;
		}

		@Override
		public int getItemViewType(final int position) {
			return rows.get(position).getViewType();
		}

		@Override
		public int getCount() {
			return rows.size();
		}

		/**
		 * Returns the position, not the SchedeEventi at it.
		 */
		@Override
		public Object getItem(final int position) {
			return position;
		}

		@Override
		public long getItemId(final int position) {
			return position;
		}

		@Override
		public View getView(final int position, final View convertView, final ViewGroup parent) {
			return rows.get(position).getView(convertView);
		}

	}
	
	class SchedeEventiAsyncTask extends AsyncTask<Void, Void, Boolean>
	{
		SharedPreferences sharedPreferences;
		SchedeEventiListResponse schedeEventiListResponse;

		SchedeEventiAsyncTask()
		{
			sharedPreferences = PreferenceManager.getDefaultSharedPreferences(SchedeEventiActivity.this);
		}

		@Override
		protected void onPreExecute()
		{
			schedeEventiListResponse = null;
		}	

		@Override
		protected Boolean doInBackground(Void... params)
		{
			Boolean response = null;

			try {
				SchedeEventiListRequest schedeEventiListRequest = new SchedeEventiListRequest()
																			.setSchedeID(schedaID)
																			.setPageNumber(page);
				schedeEventiListResponse = HttpService.getInstance().schedeEventiList(schedeEventiListRequest);
				if(schedeEventiListResponse != null){
					// Only "00" counts as success. Any other code, a null response or an
					// HttpException yields false.
					if("00".equals(schedeEventiListResponse.getErrorCode())) {
						response = true;
					} else {
						response = false;
					}
				} else {
					response = false;
				}
			} catch (HttpException ex) {
				// A failed request leaves the response null, which leads to the generic error
				// dialog.
				response = false;
			}

			return response;
		}		

		@Override
		protected void onPostExecute(Boolean result)
		{
			// doInBackground always returns a non-null Boolean. It is true only when the response
			// is non-null with code "00", so the response can be dereferenced here.
			if(result){
				//If there are elemeents in the list
				if(schedeEventiListResponse.getSchedeEventiArray() != null && schedeEventiListResponse.getSchedeEventiArray().length > 0) {
					//Add the new retrieved elements to the list
					for(SchedeEventi schede : schedeEventiListResponse.getSchedeEventiArray()){
						schedeEventiMainList.add(schede);
					}
					//Notifuy the adapter and reset data 
					schedeEventiAdapter.notifyDataSetChanged();
					// A fresh adapter is needed because the old one holds a snapshot of the rows.
					// notifyDataSetChanged alone would not show the appended items.
					schedeEventiAdapter = new SchedeEventiAdapter(schedeEventiMainList);
					schedeEventiListView.setAdapter(schedeEventiAdapter);
					//Complete refresh only on the first page, for subsequent pages it makes a complete load
					if(page == 1){
						schedeEventiListView.onRefreshComplete();
					} else {
						schedeEventiListView.onLoadMoreComplete();
					}
					
					//If final batch set is fully loaded
					if(schedeEventiListResponse.getSchedeEventiArray().length < 50) {
						schedeEventiListView.onLoadMoreComplete();
						isLoadAll = true;
					}

					schedeEventiListView.invalidateViews();
					//If first page select top item from the list
					if(page == 1){
						schedeEventiListView.setSelection(1);
					} 
					//Select the first page after the last completed laod
					if(page != 1){
						// With 50 rows per earlier page, page 3 selects position 100.
						schedeEventiListView.setSelection(((page-1)*50));
					} 
				}else{
					//If no result and list is empty set end of list
					isLoadAll = true;
					//Notify adapter and reset the data
					schedeEventiAdapter.notifyDataSetChanged();
					schedeEventiAdapter = new SchedeEventiAdapter(schedeEventiMainList);
					schedeEventiListView.setAdapter(schedeEventiAdapter);
					schedeEventiListView.setAdapter(schedeEventiAdapter);

					if(page == 1){
						schedeEventiListView.onRefreshComplete();
					}else{
						schedeEventiListView.onLoadMoreComplete();
					}
				}
			} else {
				// The spinner is closed on failure too, otherwise the list stays stuck in refresh
				// or load-more state.
				if(page == 1){
					schedeEventiListView.onRefreshComplete();
				}else{
					schedeEventiListView.onLoadMoreComplete();
				}
				//If there are no result but response form server
				if(schedeEventiListResponse != null){
					//If error status on server side
					//Alert the user
					if("69".equals(schedeEventiListResponse.getErrorCode())){
						genericDialog(getResources().getString(R.string.schede_eventi_error_generic));
					} else if ("09".equals(schedeEventiListResponse.getErrorCode())) {
						//If status is empty
						genericDialog(getResources().getString(R.string.schede_eveventi_list_empty));
					}
				} else {
					//Alert the user
					//If no response from server alert the user generating an error
					genericDialog(getResources().getString(R.string.schede_eventi_error_generic));
				}
			}
			super.onPostExecute(result);
		}
	}
	
	//Add new event action for action bar
	private class AddEventoAction extends ActionBar.AbstractAction {

		//Set the icon for the action
		public AddEventoAction() {
			super(R.drawable.actionbar_add_alarm);
		}

		@Override
		public void performAction(View view) {
			
			Intent intent = new Intent(getApplicationContext(), SchedeEventiEditActivity.class);
			//Set empty for creation and for the scheda evento with the scheda id information
			intent.putExtra(SchedeEventiEditActivity.INTENT_SCHEDA_EVENTO, new SchedeEventi().setSchedeID(schedaID));
			intent.putExtra(SchedeEventiEditActivity.INTENT_CATEGORIA_PRODOTTI_LIST, categorieProdotti);
			intent.putExtra(SchedeEventiEditActivity.INTENT_TIPO_PREVENTIVO_LIST, tipiPreventivi);
			intent.putExtra(SchedeEventiEditActivity.INTENT_TIPO_VISITA_LIST, tipiVisita);
			startActivity(intent);
			
		}
	}
	
	//Back action for action bar
	private class BackToListAction extends ActionBar.AbstractAction {

		//Set the icon for the action
		public BackToListAction() {
			super(R.drawable.actionbar_person);
		}

		@Override
		public void performAction(View view) {
			
			//Close this activity and go back
			SchedeEventiActivity.this.finish();
			
		}
	}


}
