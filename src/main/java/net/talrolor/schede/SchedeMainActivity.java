/*
 * Shows a paged, pull-to-refresh list of Schede fetched from HttpService, and opens the detail or
 * edit screen with the lookup lists that came with the first page. Each fetch runs in a
 * SchedeAsyncTask. page is set by onResume, by pull-down refresh and by load-more. onPreExecute
 * empties the shared lists on page 1, doInBackground sends the request, and onPostExecute copies
 * the response into the lists and rebuilds SchedeAdapter. The listeners and the task share page,
 * isLoadAll and the lists. All of them are touched on the UI thread except page, which
 * doInBackground also reads.
 */
package net.talrolor.schede;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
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
import it.tsc.json.bean.Schede;
import it.tsc.json.bean.SchedeCategoriaMerceologica;
import it.tsc.json.bean.SchedeEventiCategorieProdotti;
import it.tsc.json.bean.SchedeEventiTipoPreventivo;
import it.tsc.json.bean.SchedeEventiTipoVisita;
import it.tsc.json.bean.SchedeListRequest;
import it.tsc.json.bean.SchedeListResponse;

import java.util.ArrayList;
import java.util.List;

public class SchedeMainActivity extends Activity {

    private static final String TAG = SchedeMainActivity.class.getSimpleName();
    private ActionBar actionBar;
    private PullAndLoadListView schedeListView;
    /**
     * Cards loaded so far across all pages. SchedeAdapter copies this list when it is built, so
     * changes reach the screen only when a new adapter is set.
     */
    private ArrayList<Schede> schedeList;
    /**
     * Page number sent with the next request, starting at 1.
     */
    private int page;
    /**
     * Set once a page returns fewer than 50 cards or none. It blocks load-more until refresh or
     * onResume resets it.
     */
    private boolean isLoadAll = false;
    /**
     * Lookup lists are filled only from a page-1 response and are handed to the detail and edit
     * screens.
     */
    private ArrayList<SchedeCategoriaMerceologica> schedeCategoriaMerceologicaList;
    private ArrayList<SchedeEventiCategorieProdotti> schedeEventiCategorieProdottiList;
    private ArrayList<SchedeEventiTipoPreventivo> schedeEventiTipoPreventivoList;
    private ArrayList<SchedeEventiTipoVisita> schedeEventiTipoVisitaList;
    private SchedeAdapter schedeAdapter;

    private void setActionBar() {

        actionBar = (ActionBar) findViewById(R.id.actionbar);
        actionBar.setTitle(getResources().getString(R.string.schede_title));
        actionBar.setHomeAction(new FinishAction());
        actionBar.addAction(new AddScheda());
    }

    /**
     * Runs after onCreate and on every return to the screen, so the first load and each reload
     * start here from page 1 with emptied lists. Without network it shows a dialog asking whether
     * to retry instead of fetching.
     */
    @Override
    protected void onResume() {

        page = 1;
        isLoadAll = false;

        if (schedeList != null) {
            // removeAll called with the list itself empties it in place.
            schedeList.removeAll(schedeList);
        } else {
            schedeList = new ArrayList<Schede>();
        }

        if (schedeCategoriaMerceologicaList != null) {
            schedeCategoriaMerceologicaList.removeAll(schedeCategoriaMerceologicaList);
        } else {
            schedeCategoriaMerceologicaList = new ArrayList<SchedeCategoriaMerceologica>();
        }

        if (NetUtils.isNetworkAvailable(getApplicationContext())) {

            new SchedeAsyncTask().execute();

        } else {

            createMessageDialogInternetKO().show();

        }

        super.onResume();
    }

    /**
     * Builds the view and the listeners but does not fetch; the first request comes from onResume,
     * which runs right after.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.schede_list);

        setActionBar();

        page = 1;

        schedeListView = (PullAndLoadListView) findViewById(R.id.schede_list);

        if (schedeList == null) {
            schedeList = new ArrayList<Schede>();
        }

        if (schedeCategoriaMerceologicaList == null) {
            schedeCategoriaMerceologicaList = new ArrayList<SchedeCategoriaMerceologica>();
        }

        // go for adapter
        schedeAdapter = new SchedeAdapter(schedeList);
        // The adapter starts from the still-empty list; cards appear when onPostExecute sets a
        // fresh adapter.
        schedeListView.setAdapter(schedeAdapter);

        // if users clicks on one of the list-item
        schedeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
                try {

                    // The list index is position minus one, so position 3 opens schedeList index
                    // 2. Position 0 maps to -1, and ArrayList.get throws an
                    // IndexOutOfBoundsException, which the generic catch logs, so the click does
                    // nothing.
                    Schede scheda = schedeList.get(position - 1);

                    openDetailsItem(scheda);

                } catch (ArrayIndexOutOfBoundsException e) {
                    Log.e(TAG, "onListItemClick: schede list", e);
                } catch (Exception e) {
                    Log.e(TAG, "onListItemClick: schede list", e);
                }
            }
        });

        // set listener, so when the user pulls down, the onRefresh() will be fired
        schedeListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

            public void onRefresh() {

                // When every page was already loaded, load-more is marked complete before paging
                // restarts from page 1.
                if (isLoadAll) {
                    schedeListView.onLoadMoreComplete();
                }
                page = 1;
                isLoadAll = false;

                // reset the lists

                if (schedeList != null) {
                    schedeList.removeAll(schedeList);
                } else {
                    schedeList = new ArrayList<Schede>();
                }

                if (schedeCategoriaMerceologicaList != null) {
                    schedeCategoriaMerceologicaList.removeAll(schedeCategoriaMerceologicaList);
                } else {
                    schedeCategoriaMerceologicaList = new ArrayList<SchedeCategoriaMerceologica>();
                }

                // Requests page 1; onPreExecute empties the other lookup lists as well before the
                // request runs.
                if (NetUtils.isNetworkAvailable(getApplicationContext())) {

                    new SchedeAsyncTask().execute();

                } else {

                    // Without network, schedeList is already emptied, but the rows on screen stay
                    // until an adapter is rebuilt.
                    genericDialog(getResources().getString(R.string.schede_eventi_error_generic));
                }

            }
        });

        // set a listener to be invoked when the list reaches the end
        schedeListView.setOnLoadMoreListener(new PullAndLoadListView.OnLoadMoreListener() {

            // Once isLoadAll is set, load-more sends no request and only hides the progress bar.
            public void onLoadMore() {
                // try to avoid multiple requests
                if (!isLoadAll) {
                    // page is incremented only after the network check passes, so a failed check
                    // leaves it on the last loaded page.
                    if (NetUtils.isNetworkAvailable(getApplicationContext())) {
                        // increment page
                        page++;
                        new SchedeAsyncTask().execute();
                    } else {
                        genericDialog(getResources().getString(
                                R.string.schede_eventi_error_generic));
                    }
                } else {

                    schedeListView.setProgressBarInvisible();

                }

            }
        });

    }

    /**
     * @void: method open new Intent to open SchedeDetailsActivity
     */
    private void openDetailsItem(Schede scheda) {

        if (scheda != null) {

            // Each list is copied into an array of its exact size for use as an intent extra. The
            // three event lists are first created in SchedeAsyncTask.onPreExecute, so they exist
            // only after a fetch has started.
            SchedeCategoriaMerceologica[] categoriaMerceologicaListArray = new SchedeCategoriaMerceologica[schedeCategoriaMerceologicaList.size()];
            schedeCategoriaMerceologicaList.toArray(categoriaMerceologicaListArray);

            SchedeEventiCategorieProdotti[] categoriaProdottiListArray = new SchedeEventiCategorieProdotti[schedeEventiCategorieProdottiList.size()];
            schedeEventiCategorieProdottiList.toArray(categoriaProdottiListArray);

            SchedeEventiTipoPreventivo[] tipoPreventivoListArray = new SchedeEventiTipoPreventivo[schedeEventiTipoPreventivoList.size()];
            schedeEventiTipoPreventivoList.toArray(tipoPreventivoListArray);

            SchedeEventiTipoVisita[] tipoVisitaListArray = new SchedeEventiTipoVisita[schedeEventiTipoVisitaList.size()];
            schedeEventiTipoVisitaList.toArray(tipoVisitaListArray);

            Intent intent = new Intent(this, SchedeDetailsActivity.class);
            intent.putExtra(SchedeDetailsActivity.INTENT_EXTRA_SCHEDA, scheda);
            intent.putExtra(SchedeDetailsActivity.INTENT_EXTRA_MERCEOLOGICA_LIST, categoriaMerceologicaListArray);
            intent.putExtra(SchedeDetailsActivity.INTENT_CATEGORIA_PRODOTTI_LIST, categoriaProdottiListArray);
            intent.putExtra(SchedeDetailsActivity.INTENT_TIPO_PREVENTIVO_LIST, tipoPreventivoListArray);
            intent.putExtra(SchedeDetailsActivity.INTENT_TIPO_VISITA_LIST, tipoVisitaListArray);
            startActivity(intent);

        }

    }

    /**
     * @void: method open new Intent to open SchedeEditActivity to add a new
     * scheda
     */
    private void addNewScheda() {

        // The edit screen receives only the categoria merceologica lookups.
        SchedeCategoriaMerceologica[] categoriaMerceologicaListArray = new SchedeCategoriaMerceologica[schedeCategoriaMerceologicaList.size()];
        schedeCategoriaMerceologicaList.toArray(categoriaMerceologicaListArray);

        Intent intent = new Intent(this, SchedeEditActivity.class);
        intent.putExtra(SchedeEditActivity.INTENT_EXTRA_MERCEOLOGICA_LIST, categoriaMerceologicaListArray);
        startActivity(intent);

    }

    /**
     * @param: message
     * @void: method that open a message generic dialog results
     */
    private void genericDialog(String message) {

        AlertDialogUtils.createAlertDialog(SchedeMainActivity.this, getString(R.string.generic_alertDialog_titolo), message,
                getString(R.string.generic_ok), null, null, null).show();

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    /**
     * @return AlertDialog method create message dialog
     */
    private AlertDialog createMessageDialogInternetKO() {

        // Yes resets page to 1 and fetches again without rechecking the network; No just dismisses
        // the dialog.
        return AlertDialogUtils.createAlertDialog(SchedeMainActivity.this, getResources().getString(R.string.generic_alertDialog_titolo), getResources().getString(R.string.schede_download_list_error_internetko),
                getResources().getString(R.string.generic_si), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        page = 1;

                        new SchedeAsyncTask().execute();

                    }
                }, getResources().getString(R.string.generic_no),
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int i) {

                        dialog.dismiss();

                    }
                }

        );
    }

    /**
     * One instance is used per fetch, since an AsyncTask can execute only once; every caller
     * creates a new one.
     */
    class SchedeAsyncTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Written in doInBackground and read in onPostExecute; it stays null when the request
         * throws an HttpException.
         */
        SchedeListResponse schedeListResponse;
        SharedPreferences sharedPreferences;


        public SchedeAsyncTask() {

            // The default preferences supply the e-mail sent with each request.
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(SchedeMainActivity.this);

        }

        /**
         * Runs on the UI thread before the request, so on page 1 every list exists, emptied, when
         * onPostExecute fills it. Later pages add to the cards and keep page 1's lookup lists.
         */
        @Override
        protected void onPreExecute() {

            if (page > 1) {
                return;
            }

            if (schedeList != null) {
                schedeList.removeAll(schedeList);
            } else {
                schedeList = new ArrayList<Schede>();
            }

            if (schedeCategoriaMerceologicaList != null) {
                schedeCategoriaMerceologicaList.removeAll(schedeCategoriaMerceologicaList);
            } else {
                schedeCategoriaMerceologicaList = new ArrayList<SchedeCategoriaMerceologica>();
            }

            if (schedeEventiCategorieProdottiList != null) {
                schedeEventiCategorieProdottiList.removeAll(schedeEventiCategorieProdottiList);
            } else {
                schedeEventiCategorieProdottiList = new ArrayList<SchedeEventiCategorieProdotti>();
            }

            if (schedeEventiTipoPreventivoList != null) {
                schedeEventiTipoPreventivoList.removeAll(schedeEventiTipoPreventivoList);
            } else {
                schedeEventiTipoPreventivoList = new ArrayList<SchedeEventiTipoPreventivo>();
            }

            if (schedeEventiTipoVisitaList != null) {
                schedeEventiTipoVisitaList.removeAll(schedeEventiTipoVisitaList);
            } else {
                schedeEventiTipoVisitaList = new ArrayList<SchedeEventiTipoVisita>();
            }

            schedeListResponse = null;

        }

        @Override
        protected Boolean doInBackground(Void... params) {

            try {

                // The request carries the location ID from HttpService, the e-mail stored under
                // the preference key shown (null if unset) and the current page.
                SchedeListRequest schedeListRequest = new SchedeListRequest()
                        .setLocationID(HttpService.getLocationID())
                        .setEmail(sharedPreferences.getString("profilomaillukluk", null))
                        .setPageNumber(page);

                schedeListResponse = HttpService.getInstance().schedeList(schedeListRequest);

                // True only for a non-null response whose error code is "00". Any other code, a
                // null response or an HttpException gives false.
                return schedeListResponse != null ? "00".equals(schedeListResponse.getErrorCode()) ? true : false
                        : false;

            } catch (HttpException e) {
                // request failed: reported as an error in onPostExecute
            }
            return false;
        }

        @Override
        protected void onPostExecute(final Boolean result) {

            // Refresh is ended here first and again in each branch below.
            schedeListView.onRefreshComplete();

            // On page 1 the categoria merceologica list is emptied before it is refilled; later
            // pages leave it as it is.
            if (schedeCategoriaMerceologicaList != null) {
                if (page == 1) schedeCategoriaMerceologicaList.removeAll(schedeCategoriaMerceologicaList);
            } else {
                schedeCategoriaMerceologicaList = new ArrayList<SchedeCategoriaMerceologica>();
            }

            // Lookup lists are refilled on page 1 whenever a response exists, even when its error
            // code made result false. A lookup array that is null or empty leaves its list empty,
            // as onPreExecute left it.
            if (page == 1 && schedeListResponse != null) {

                if (schedeListResponse.getSchedeCategoriaMerceologicaArray() != null && schedeListResponse.getSchedeCategoriaMerceologicaArray().length > 0) {

                    if (schedeCategoriaMerceologicaList != null && schedeCategoriaMerceologicaList.size() > 0) {
                        schedeCategoriaMerceologicaList.clear();
                        schedeCategoriaMerceologicaList.clear();
                        schedeCategoriaMerceologicaList.clear();
                    }

                    SchedeCategoriaMerceologica[] schedeCategoriaMerceologicArray = schedeListResponse.getSchedeCategoriaMerceologicaArray();
                    for (SchedeCategoriaMerceologica schedeCategoriaMerceologica : schedeCategoriaMerceologicArray) {
                        schedeCategoriaMerceologicaList.add(schedeCategoriaMerceologica);
                    }
                }

                if (schedeListResponse.getSchedeEventiCategorieProdottiArrey() != null && schedeListResponse.getSchedeEventiCategorieProdottiArrey().length > 0) {

                    if (schedeEventiCategorieProdottiList != null && schedeEventiCategorieProdottiList.size() > 0) {
                        schedeEventiCategorieProdottiList.clear();
                    }
                    SchedeEventiCategorieProdotti[] schedeEventiCategorieProdottis = schedeListResponse.getSchedeEventiCategorieProdottiArrey();
                    for (SchedeEventiCategorieProdotti schedeCategorieProdotti : schedeEventiCategorieProdottis) {
                        schedeEventiCategorieProdottiList.add(schedeCategorieProdotti);
                    }
                }

                if (schedeListResponse.getSchedeEventiTipoVisitaArrey() != null && schedeListResponse.getSchedeEventiTipoVisitaArrey().length > 0) {

                    if (schedeEventiTipoVisitaList != null && schedeEventiTipoVisitaList.size() > 0) {
                        schedeEventiTipoVisitaList.clear();
                    }

                    SchedeEventiTipoVisita[] schedeEventiTipoVisitas = schedeListResponse.getSchedeEventiTipoVisitaArrey();
                    for (SchedeEventiTipoVisita schedeTipoVisita : schedeEventiTipoVisitas) {
                        schedeEventiTipoVisitaList.add(schedeTipoVisita);
                    }

                }

                if (schedeListResponse.getSchedeEventiTipoPreventivoArrey() != null && schedeListResponse.getSchedeEventiTipoPreventivoArrey().length > 0) {

                    if (schedeEventiTipoPreventivoList != null && schedeEventiTipoPreventivoList.size() > 0) {
                        schedeEventiTipoPreventivoList.clear();
                    }

                    SchedeEventiTipoPreventivo[] schedeEventiTipoPreventivos = schedeListResponse.getSchedeEventiTipoPreventivoArrey();
                    for (SchedeEventiTipoPreventivo schedeTipoPreventivo : schedeEventiTipoPreventivos) {
                        schedeEventiTipoPreventivoList.add(schedeTipoPreventivo);
                    }
                }

            }

            // A true result implies schedeListResponse is non-null, so it can be read below
            // without a check.
            if (result) {

                if (schedeList != null) {
                    // Page 1 replaces the cards while later pages append, so pages 1 and 2 of 50
                    // cards each leave 100 in the list.
                    if (page == 1) schedeList.removeAll(schedeList);
                } else {
                    schedeList = new ArrayList<Schede>();
                }

                if (schedeListResponse.getSchedeArray() != null && schedeListResponse.getSchedeArray().length > 0) {

                    if (page == 1 && schedeList.size() > 0) {
                        schedeList.clear();
                    }

                    for (Schede scheda : schedeListResponse.getSchedeArray()) {

                        schedeList.add(scheda);

                    }

                    // SchedeAdapter copies schedeList into its rows when built, so setting a new
                    // adapter is what makes the added cards visible.
                    schedeAdapter.notifyDataSetChanged();

                    schedeAdapter = new SchedeAdapter(schedeList);
                    schedeListView.setAdapter(schedeAdapter);

                    if (page == 1) {
                        schedeListView.onRefreshComplete();
                    } else {
                        schedeListView.onLoadMoreComplete();
                    }

                    // A page shorter than 50 items marks the end: 49 items sets isLoadAll, while
                    // 50 keeps load-more active.
                    if (schedeListResponse.getSchedeArray().length < 50) {

                        isLoadAll = true;

                    }

                    // Page 1 selects position 1; page n selects (n - 1) * 50, so page 3 selects
                    // position 100.
                    schedeListView.invalidateViews();
                    if (page == 1)
                        schedeListView.setSelection(1);
                    if (page != 1)
                        schedeListView.setSelection((page - 1) * 50);

                } else {

                    // An empty or missing array ends paging and still rebuilds the adapter from
                    // the cards already held.
                    isLoadAll = true;
                    schedeAdapter.notifyDataSetChanged();

                    schedeAdapter = new SchedeAdapter(schedeList);
                    schedeListView.setAdapter(schedeAdapter);

                    if (page == 1) {
                        schedeListView.onRefreshComplete();
                    } else {
                        schedeListView.onLoadMoreComplete();
                    }
                }
            } else {
                // On failure the cards already loaded are left as they are; only the message shown
                // depends on the error code.
                if (page == 1) {
                    schedeListView.onRefreshComplete();
                } else {
                    schedeListView.onLoadMoreComplete();
                }
                if (schedeListResponse != null) {
                    // Code "09" shows the empty-list message. "69", any other code and a null
                    // response all show the generic download error.
                    if ("69".equals(schedeListResponse.getErrorCode())) {
                        genericDialog(getResources().getString(
                                R.string.schede_download_list_error_generic));
                    } else if ("09".equals(schedeListResponse.getErrorCode())) {
                        genericDialog(getResources().getString(R.string.schede_list_empty));
                    } else {
                        genericDialog(getResources().getString(
                                R.string.schede_download_list_error_generic));
                    }
                } else {
                    genericDialog(getResources()
                            .getString(R.string.schede_download_list_error_generic));
                }
            }

            super.onPostExecute(result);
        }

    }

    private final class SchedeAdapter extends BaseAdapter {

        /**
         * Rows are built once from the list passed in and do not follow later changes to that
         * list.
         */
        final List<SchedeRow> rows = new ArrayList<SchedeRow>();

        SchedeAdapter(final List<Schede> schedeList) {

            // add the event schedeItem
            for (Schede schede : schedeList) {
                rows.add(new SchedeItem(LayoutInflater.from(SchedeMainActivity.this), schede));
            }

        }

        @Override
        public int getViewTypeCount() {
            // Number of SchedeType constants; every value from getItemViewType must be below it.
            return SchedeType.values().length;
        }

        @Override
        public int getItemViewType(final int position) {
            return rows.get(position).getViewType();
        }

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the Schede; the click listener reads schedeList
            // directly instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            // Delegates to the row, which inflates a new view or reuses convertView.
            return rows.get(position).getView(convertView);
        }
    }

    /**
     * Action-bar button that opens the edit screen for a new scheda.
     */
    private class AddScheda extends ActionBar.AbstractAction {

        public AddScheda() {

            super(R.drawable.actionbar_add_person);
        }

        @Override
        public void performAction(View view) {
            addNewScheda();
        }
    }

    /**
     * Home action that closes this activity.
     */
    private class FinishAction extends ActionBar.AbstractAction {

        public FinishAction() {

            super(R.drawable.actionbar_home);
        }

        @Override
        public void performAction(View view) {

            SchedeMainActivity.this.finish();
        }
    }

}
