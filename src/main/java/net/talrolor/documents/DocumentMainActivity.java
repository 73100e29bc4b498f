/*
 * Shows a searchable list of documents fetched from a remote service, downloads a tapped document
 * into a local folder and then offers to open or share it with another app. onResume and the
 * refresh action start DownloadDocumentListAsyncTask, which fills documentList with every fetched
 * document and documentList_filter with the displayed copy. The search bar's text watcher rebuilds
 * documentList_filter from documentList by title prefix. Each adapter is built from
 * documentList_filter, and the click listener indexes that same list, so the two must always
 * change together. A tap runs Download_FILE_Task, which skips the network when the file already
 * exists locally and ends in an open-or-share dialog, with fallback dialogs when no viewer app is
 * installed.
 */
package net.talrolor.documents;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.selmevia.utils.AlertDialogUtils;
import com.selmevia.utils.FileUtils;
import com.selmevia.utils.NetUtils;
import com.selmevia.utils.actionBar.ActionBar;
import com.selmevia.utils.functionHttp.HttpException;
import com.selmevia.utils.functionHttp.HttpService;

import it.nps.demo.R;
import it.tsc.json.bean.Document;
import it.tsc.json.bean.DocumentListRequest;
import it.tsc.json.bean.DocumentListResponse;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements TextWatcher so the search field reports its edits straight to afterTextChanged; the
 * other two callbacks are left empty.
 */
public class DocumentMainActivity extends Activity implements TextWatcher{
	
	private ActionBar actionbar;
	/**
	 * Full list from the last successful fetch; the search filter reads from it and never changes
	 * it.
	 */
	private ArrayList<Document> documentList;
	/**
	 * Rows currently shown. Every adapter is built from this list and item clicks look documents
	 * up in it by position, so whenever it is refilled a new adapter has to be set to keep
	 * positions in step.
	 */
	private ArrayList<Document> documentList_filter = new ArrayList<Document>();
	private DocumentsAdapter documentListAdapter;
	private ListView documentListView;
	private EditText documentSearch;
	private LinearLayout relativeLayoutSearchBar;
	/**
	 * Gates afterTextChanged: while false, text changes such as clearing the field do not refilter
	 * the list, which lets callers reset the field and rebuild the list themselves.
	 */
	private boolean searchBarIsVisible;
	public ProgressDialog progressDialog;
	/**
	 * Remote address of the document being downloaded; Download_FILE_Task writes it and the PDF
	 * fallback reads it to build a web viewer link.
	 */
	private String fileUrl = null;
    private String searchString = null;
    public ProgressDialog downloadProgressDialog;
    /**
     * Kept so the download dialog's cancel button can reach the task that is running.
     */
    private Download_FILE_Task download_FILE_Task;
    
	/**
	 * Registers three actions: home closes the activity, search toggles the filter bar, refresh
	 * reloads the list from the server.
	 */
	private void setActionBar() {
		actionbar = (ActionBar) findViewById(R.id.actionbar);
		actionbar.setTitle(getResources().getString(R.string.documents_title));
		actionbar.setHomeAction(new FinishAction());
		actionbar.addAction(new SearchAction());
		actionbar.addAction(new RefreshAction());

	}
	
	/**
	 * Only wires views and the text listener; the list itself is loaded in onResume, which runs
	 * after this on every start.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.document_list);
        
        documentListView = (ListView) findViewById(R.id.list);
        documentSearch = (EditText) findViewById(R.id.input_search_query);
        relativeLayoutSearchBar = (LinearLayout) findViewById(R.id.relativeLayout_searchBar);
        documentSearch.addTextChangedListener(this);	
        setActionBar();
	}
	
	/**
	 * Called after every new adapter is set. A tap on a row whose type code is supported and whose
	 * URL is not empty starts a fresh Download_FILE_Task; any other code shows the
	 * unsupported-file message. Exceptions thrown while handling a tap are swallowed, so a failed
	 * tap shows nothing.
	 */
	private void setClickList() {
		// preparing list click listener
		documentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> listView, View view, int position, long id) {

				try {
				// The position matches this list because the adapter's rows were built from the
				// same list.
				Document document = documentList_filter.get(position);
				
					// The five accepted codes, "pdf", "jpg", "doc", "xls" and "ppt", all take the
					// same path; the comparison is case-sensitive, so a code "PDF" gets the
					// unsupported message.
					if (document.getDocumentTypeCode().equals("pdf")) {
						String fileUrl = document.getDocumentUrl();
						if(!TextUtils.isEmpty(fileUrl)) {	
							download_FILE_Task = new Download_FILE_Task();
							// How the file is saved and opened is decided later from the URL's
							// extension, not from this type code.
							download_FILE_Task.execute(document);
						}
					}
					else if(document.getDocumentTypeCode().equals("jpg")) {
						String fileUrl = document.getDocumentUrl();
						if(!TextUtils.isEmpty(fileUrl)) {	
							download_FILE_Task = new Download_FILE_Task();
							download_FILE_Task.execute(document);
						}
					}
					else if(document.getDocumentTypeCode().equals("doc")) {
						String fileUrl = document.getDocumentUrl();
						if(!TextUtils.isEmpty(fileUrl)) {	
							download_FILE_Task = new Download_FILE_Task();
							download_FILE_Task.execute(document);
						}
					}
					else if(document.getDocumentTypeCode().equals("xls")) {
						String fileUrl = document.getDocumentUrl();
						if(!TextUtils.isEmpty(fileUrl)) {	
							download_FILE_Task = new Download_FILE_Task();
							download_FILE_Task.execute(document);
						}
					}else if(document.getDocumentTypeCode().equals("ppt")) {
						String fileUrl = document.getDocumentUrl();
						if(!TextUtils.isEmpty(fileUrl)) {	
							download_FILE_Task = new Download_FILE_Task();
							download_FILE_Task.execute(document);
						}
					}
					else {
						createMessageDialog(getResources().getString(R.string.documents_file_not_supported)).show();
					}
					
				
				}
				catch (ArrayIndexOutOfBoundsException e) {
				}
				catch (Exception e) {
					
				}
			
			}
		});
	}
	
	/**
	 * Reloads from the server on every resume, including the return from an app the file was
	 * opened in. The flag is cleared before setText("") so afterTextChanged leaves
	 * documentList_filter alone; the fetch then refills it.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		relativeLayoutSearchBar.setVisibility(View.GONE);
		searchBarIsVisible = false;
		documentSearch.setText("");
		hideSoftKeyboard(documentSearch);
		if(NetUtils.isNetworkAvailable(this)) {
			new DownloadDocumentListAsyncTask().execute();
		}
		else {
			// Offline: shows a dialog whose "yes" retries the fetch.
			createMessageDialogInternetKO().show();
		}
		
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	

	
	/**
	 * "Yes" starts the fetch straight away without checking connectivity again; "No" only closes
	 * the dialog.
	 */
	private AlertDialog createMessageDialogInternetKO() {
		return AlertDialogUtils.createAlertDialog(DocumentMainActivity.this, getResources().getString(R.string.generic_alertDialog_titolo), getResources().getString(R.string.documents_list_error_connection), getResources().getString(R.string.generic_si), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {					
					new DownloadDocumentListAsyncTask().execute();
			}			
		}, getResources().getString(R.string.generic_no), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
			    dialog.dismiss();
			}
		});
	}
	
	/**
	 * Blocks the screen with an indeterminate spinner that neither back nor an outside touch can
	 * dismiss; DownloadDocumentListAsyncTask.onPostExecute closes it.
	 */
	private void showProgressDialog() {
		progressDialog = ProgressDialog.show(this, "", getResources().getString(R.string.generic_progressDialog_titolo), true, false, null);
		
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
	}
	
	/**
	 * One-button notice used for list and download errors; no listener is passed for its button.
	 */
	private void genericDialog(String message) {
		AlertDialogUtils.createAlertDialog(this, getString(R.string.generic_alertDialog_titolo), message, getString(R.string.generic_ok), null, null, null).show();
	}
	
	/**
	 * Opens the local file with an app that handles ACTION_VIEW for mimeType, first checking
	 * through queryIntentActivities that one exists. When none is found or startActivity throws,
	 * it shows the fallback dialog built from the remote pdfUrl, which offers a web viewer and
	 * then the store.
	 */
	private void openFileWithAdobeReader(File f, String mimeType, String pdfUrl){
		Intent viewIntent = new  Intent();
		viewIntent.setAction(android.content.Intent.ACTION_VIEW);
		viewIntent.setDataAndType(Uri.fromFile(f), mimeType);			
		List<ResolveInfo> resolved = getPackageManager().queryIntentActivities(viewIntent, 0);
		if (resolved!=null && resolved.size()>0) {
			try{
				startActivity(viewIntent);
			} catch (ActivityNotFoundException e) {
				createMessageDialogPdfError(pdfUrl).show();
			}
			catch (Exception e) {
				createMessageDialogPdfError(pdfUrl).show();
			}
		} 
		else {
			createMessageDialogPdfError(pdfUrl).show();
		}
	}
	

	/**
	 * Tries the store app through a market: URI first and, if no app takes it, opens the same
	 * listing on the store website in a browser.
	 */
	private void startGooglePlay() {
        String AdobeReaderAppName = "com.adobe.reader";
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=" + AdobeReaderAppName)));
        } 
        catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://play.google.com/store/apps/details?id=" + AdobeReaderAppName)));
        }

    }

	/**
	 * While the bar is visible, rebuilds documentList_filter from documentList on every edit: an
	 * empty query copies every document, otherwise only titles starting with the query, ignoring
	 * case, are kept. A new adapter and click listener are set in every case, including when
	 * nothing has been fetched yet, which leaves an empty list.
	 */
	@SuppressLint("DefaultLocale")
	@Override
	public void afterTextChanged(Editable s) {
		if(searchBarIsVisible) {
			if(documentList_filter == null) {
				documentList_filter = new ArrayList<Document>();
			}
			documentList_filter.clear();

			// All whitespace is removed, not only the ends: typing " ma n " searches for "man".
			searchString = documentSearch.getText().toString().trim().replaceAll("\\s", "");
			if (TextUtils.isEmpty(searchString)) {
				if(documentList != null && documentList.size() > 0) {
					for (Document document : documentList) {
						documentList_filter.add(document);
					}
					documentListAdapter = new DocumentsAdapter(documentList_filter);
					documentListView.setAdapter( documentListAdapter );
					setClickList();
					// Scrolls back to the first row 100 ms later so the refreshed results start
					// from the top.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {				
							documentListView.setSelection(0); 
						}
					}, 100);			
				}
				else {
					documentListAdapter = new DocumentsAdapter(documentList_filter);				
					documentListView.setAdapter( documentListAdapter );
					setClickList();				
				}
			}
			else {
				if(documentList != null && documentList.size() > 0) {
					for (Document document : documentList) {	
						// Prefix match on the title only: "man" keeps "Manual 2" but not "User
						// manual".
						if(document.getTitle().toLowerCase().startsWith(searchString.toLowerCase())) {
							documentList_filter.add(document);
						}
					}
					documentListAdapter = new DocumentsAdapter(documentList_filter);				
					documentListView.setAdapter( documentListAdapter );
					setClickList();
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {					
							documentListView.setSelection(0); 
						}
					}, 100);
				}
				else {
					documentListAdapter = new DocumentsAdapter(documentList_filter);					
					documentListView.setAdapter( documentListAdapter );
					setClickList();	
				}
			}			
		}			
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}


	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	
	/**
	 * Shown when the downloaded PDF cannot be opened locally. "Yes" opens the remote file in a web
	 * document viewer through an ACTION_VIEW intent; if no app can take that link, or on "No", the
	 * store dialog follows so a PDF reader can be installed.
	 */
	private AlertDialog createMessageDialogPdfError(final String pdfUrl) {
		return AlertDialogUtils.createAlertDialog(this, getResources().getString(R.string.generic_alertDialog_titolo), 
		getResources().getString(R.string.mainlocation_documents_open_file_error), 
		getResources().getString(R.string.generic_si), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
				String link = "";
				try {
		        	// URL-encoding keeps characters such as & and ? in pdfUrl from being read as
		        	// parameters of the viewer link itself.
		        	link = "http://docs.google.com/viewer?url=" + URLEncoder.encode(pdfUrl, "UTF-8") + "&embedded=true";
		        }
				catch (Exception e) {
					dialog.dismiss();
					createMessageDialogGOOGLE_PLAY().show();
				}			
				Uri uri = Uri.parse(link);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				try {
					startActivity(intent);
				}
				catch (ActivityNotFoundException e) {
					dialog.dismiss();
					createMessageDialogGOOGLE_PLAY().show();
				}
				catch (Exception e) {
					dialog.dismiss();
					createMessageDialogGOOGLE_PLAY().show();
				}
			}			
		}, getResources().getString(R.string.generic_no), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
				createMessageDialogGOOGLE_PLAY().show();
			}
		});
	}
	
	
	/**
	 * Last step of the PDF fallback chain: "Yes" opens the store listing of a PDF reader through
	 * startGooglePlay; "No" only closes.
	 */
	private AlertDialog createMessageDialogGOOGLE_PLAY() {
		return AlertDialogUtils.createAlertDialog(this, getResources().getString(R.string.generic_alertDialog_titolo), 
		getResources().getString(R.string.mainlocation_documents_adobe_downloader_long), 
		getResources().getString(R.string.generic_si), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
				startGooglePlay();
			}			
		}, getResources().getString(R.string.generic_no), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * Single OK button that cancels the dialog; there is no negative button.
	 */
	private AlertDialog createMessageDialog(String message) {
		return AlertDialogUtils.createAlertDialog(this, getResources().getString(R.string.generic_alertDialog_titolo), 
													message,
										 		    getResources().getString(android.R.string.ok),  
										 			new DialogInterface.OnClickListener() {
				             									public void onClick(DialogInterface dialog, int id) {
					             									dialog.cancel();
				             									}
			                 		}, null, null);
	}
	
	/**
	 * Hides the soft keyboard of the window holding editText; called each time the search bar is
	 * hidden or reset.
	 */
	private void hideSoftKeyboard(EditText editText) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}
	
	
// ====================================================================================================================
// ADAPTER ============================================================================================================
// ====================================================================================================================
	
	private final class DocumentsAdapter extends BaseAdapter {

		/**
		 * One row object per document, built once per adapter; the row also supplies its view type
		 * and its view.
		 */
		final List<DocumentRow> rows;
		
		/**
		 * Rows are created from the activity's documentList_filter at construction, so the adapter
		 * shows a snapshot of it; that is why every caller sets a new adapter after refilling the
		 * list.
		 */
		DocumentsAdapter(final List<Document> documentsList) {
			rows = new ArrayList<DocumentRow>();
			
			for(Document doc : documentList_filter) {
				final DocumentItem item = new DocumentItem(LayoutInflater.from(DocumentMainActivity.this), doc);
				rows.add(item);
			}
			
		}

		/**
		 * The list recycles views per type, so this count must cover every DocumentRowType value a
		 * row can return from getViewType.
		 */
		@Override
		public int getViewTypeCount() {
			return DocumentRowType.values().length;
		}


		@Override
		public int getItemViewType(int position) {
			return rows.get(position).getViewType();
		}

		@Override
		public int getCount() {

			return rows.size();
		}

		/**
		 * Returns the position itself rather than a Document; the click listener reads documents
		 * from documentList_filter instead.
		 */
		@Override
		public Object getItem(int position) {

			return position;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		/**
		 * Hands the recycled view to the row so it can reuse it instead of inflating a new one.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			return rows.get(position).getView(convertView);
		}
	}

	
	
	
// =============================================================================================
// ASYNC TASK ==================================================================================
// =============================================================================================	
	
	
	class DownloadDocumentListAsyncTask extends AsyncTask<Void, Void, Boolean>{
		
		/**
		 * Written in doInBackground and read in onPostExecute; cleared in onPreExecute so a
		 * previous run's reply is never reused.
		 */
		DocumentListResponse documentListsResponse;
		
		/**
		 * Runs on the main thread before the request: makes sure both lists exist and shows the
		 * blocking spinner.
		 */
		@Override
		protected void onPreExecute() {
			if(documentList == null) {
				documentList = new ArrayList<Document>();
			} 		
			if(documentList_filter == null) {
				documentList_filter = new ArrayList<Document>();
			}		
			documentListsResponse = null;
			showProgressDialog();				
		}


		/**
		 * Success needs a reply whose error code is "00". An HttpException counts as failure and
		 * leaves the reply null, which onPostExecute treats as a generic error.
		 */
		@Override
		protected Boolean doInBackground(Void... params) {
			boolean success;
			try{
				DocumentListRequest documentListsRequest = new DocumentListRequest()
				.setLocationCode(HttpService.getLocationCode());
				
				documentListsResponse = HttpService.getInstance().documentLists(documentListsRequest);
				success = documentListsResponse != null && "00".equals(documentListsResponse.getErrorCode());
			}
			catch(HttpException e){
				success = false;
			}
			return success;
		}
		
		/**
		 * Always dismisses the spinner first. On success it replaces both lists with the fetched
		 * documents; on failure it picks a message from the error code.
		 */
		@Override
		protected void onPostExecute(Boolean result) {
			if(progressDialog != null && progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			if (result){
				if(documentList == null) {
					documentList = new ArrayList<Document>();
				}	
				if(documentList_filter == null) {
					documentList_filter = new ArrayList<Document>();
				}	
				// Only a non-empty array replaces the lists. An empty one keeps what
				// documentList_filter already holds, cleared by the refresh action but kept on
				// resume, and only rebuilds the adapter from it.
				if (documentListsResponse.getDocumentListsArray() != null && documentListsResponse.getDocumentListsArray().length > 0) {
					if (documentList != null && documentList.size() > 0) {
						documentList.clear();
					}
					// Both lists are refilled together so the displayed list starts out complete,
					// matching the cleared search field.
					documentList_filter.clear();
					for (Document document : documentListsResponse.getDocumentListsArray()) {
						documentList.add(document);
						documentList_filter.add(document);
					}
					documentListAdapter = new DocumentsAdapter(documentList_filter);
					documentListView.setAdapter( documentListAdapter );
					setClickList();	
			        
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							documentListView.setSelection(0);
						}
					}, 100);
				}			
				else {
					if (documentListAdapter != null) {
						documentListAdapter.notifyDataSetChanged();
					}
					documentListAdapter = new DocumentsAdapter(documentList_filter);
					documentListView.setAdapter( documentListAdapter );
					setClickList();	
				}				
			}
			else{
				// A null reply always shows the generic error. With a reply, only codes "69" and
				// "09" show a message, each its own; any other failing code shows nothing.
				if (documentListsResponse != null) {
					if ("69".equals(documentListsResponse.getErrorCode())) {
						genericDialog(getResources().getString(R.string.documents_generic_error));		
					} else if ("09".equals(documentListsResponse.getErrorCode())) {
						genericDialog(getResources().getString(R.string.documents_list_empty));
					}
				} else {
					genericDialog(getResources().getString(R.string.documents_generic_error));
				}
			}

			super.onPostExecute(result);
		}
		
	}
	
	
	
	
	/**
	 * Takes one Document: in the background it saves the file under a "fileDoc" folder and reports
	 * percentage progress, then on the main thread offers to open or share it. Its fields carry
	 * the folder, name and extension from one phase to the next, so the dialogs rebuild the same
	 * path the download wrote.
	 */
	class Download_FILE_Task extends AsyncTask<Document, Integer, Void> {

		String extStorageDirectory = "";
		String fileName = "";
		String realName = "";
		String fileExtension ="";
		/**
		 * Set when the copy loop stops because the task was cancelled, which makes isDownloaded
		 * false so the partial file is deleted.
		 */
		boolean isCancelled = false;
		boolean isDownloaded = false;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			fileUrl = "";
			realName = "";
			fileExtension = "";
			isCancelled = false;
			isDownloaded = false;
			setProgressDialogDownload();
			if (FileUtils.getExternalStorageAvailable() && FileUtils.getExternalStorageWriteable())
				extStorageDirectory = Environment.getExternalStorageDirectory().toString();
			else
				extStorageDirectory = getApplicationContext().getCacheDir().getAbsolutePath(); 

			downloadProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Document... sDoc) {

			File fileOutput = null;
			try {	
				// mkdir creates a single level, directly under the chosen storage root.
				File folder = new File(extStorageDirectory, "fileDoc");
				if (!folder.exists())
				        folder.mkdir();

				Document doc = sDoc[0];
				fileUrl = doc.getDocumentUrl(); 
				
				// Example: an original name "report.v2.pdf" splits to "report"; ".pdf" splits to
				// an empty first part, so the name falls back to the file name in the URL.
				if(!TextUtils.isEmpty(doc.getOriginalName())) {
					realName = doc.getOriginalName();
					realName = realName.split("\\.")[0];
					if(TextUtils.isEmpty(realName)) {
						realName = FileUtils.getFileNameWithoutExtension(fileUrl);
					}
				}
				else {
					realName = FileUtils.getFileNameWithoutExtension(fileUrl);
				}
				// getName keeps only the last path segment, so a name containing "/" stays inside
				// the folder.
				realName = new File(realName).getName();

				URL url = new URL(fileUrl);			
				// The branch is chosen from the URL's extension in all-lower or all-upper case
				// only; "Pdf" reaches the final else and counts as a failure.
				fileExtension = FileUtils.getFileExtension(fileUrl);
				fileName = FileUtils.getFileNameWithoutExtension(fileUrl);

				// This branch always saves as ".pdf"; the other branches keep the URL's extension
				// as written, which the dialogs in onPostExecute rely on.
				if (fileExtension.equals("pdf") || fileExtension.equals("PDF")) {	
					if(TextUtils.isEmpty(extStorageDirectory)) {
						isDownloaded = false;
						return null;
					}
					File file = new File(folder, realName + ".pdf" );
					boolean fileExists = false;
					// A file of the same name already in the folder is reused as is, without
					// contacting the server.
					if (file.exists()) {
						fileExists = true;              
					}

					fileOutput = new File(folder, realName + ".pdf" );
					if(!fileExists) {			
						// action start download
						URLConnection connection = url.openConnection();
						connection.connect();				
						// Progress is total*100/fileLength in long arithmetic: 262144 of 1048576
						// bytes is published as 25.
						int fileLength = connection.getContentLength();				
						// The bytes come from url.openStream(); the connection above only supplies
						// the content length.
						InputStream input = new BufferedInputStream(url.openStream());
						OutputStream output = new FileOutputStream(fileOutput.toString());

						byte data[] = new byte[1024];
						long total = 0;
						int count;
						while ((count = input.read(data)) != -1) {
							// Checked on every 1 KB chunk, so a cancel stops the copy within one
							// read.
							if(isCancelled()) {
								isCancelled= true;
								break;
							}
							total += count;
							publishProgress((int)((total*100)/fileLength));
							output.write(data, 0, count);
						}
						output.flush();
						output.close();
						input.close();	
					}		
				}
				else if (fileExtension.equals("jpg") || fileExtension.equals("JPG") ) {
					if(TextUtils.isEmpty(extStorageDirectory)) {
						isDownloaded = false;
						return null;
					}
					File file = new File(folder, realName + "."+ fileExtension);
					boolean fileExists = false;
					if (file.exists()) {
						fileExists = true;              
					}

					fileOutput = new File(folder, realName  + "." + fileExtension );
					if(!fileExists) {			
						// action start download
						URLConnection connection = url.openConnection();
						connection.connect();				
						int fileLength = connection.getContentLength();				
						InputStream input = new BufferedInputStream(url.openStream());
						OutputStream output = new FileOutputStream(fileOutput.toString());

						byte data[] = new byte[1024];
						long total = 0;
						int count;
						while ((count = input.read(data)) != -1) {
							if(isCancelled()) {
								isCancelled= true;
								break;
							}
							total += count;
							publishProgress((int)((total*100)/fileLength));
							output.write(data, 0, count);
						}
						output.flush();
						output.close();
						input.close();	
					}		
				}
				else if (fileExtension.equals("doc") || fileExtension.equals("DOC") || fileExtension.equals("docx") || fileExtension.equals("DOCX")) { 
					if(TextUtils.isEmpty(extStorageDirectory)) {
						isDownloaded = false;
						return null;
					}
					File file = new File(folder, realName + "."+ fileExtension );
					boolean fileExists = false;
					if (file.exists()) {
						fileExists = true;              
					}

					fileOutput = new File(folder, realName  + "." + fileExtension );
					if(!fileExists) {			
						// action start download
						URLConnection connection = url.openConnection();
						connection.connect();				
						int fileLength = connection.getContentLength();				
						InputStream input = new BufferedInputStream(url.openStream());
						OutputStream output = new FileOutputStream(fileOutput.toString());

						byte data[] = new byte[1024];
						long total = 0;
						int count;
						while ((count = input.read(data)) != -1) {
							if(isCancelled()) {
								isCancelled= true;
								break;
							}
							total += count;
							publishProgress((int)((total*100)/fileLength));
							output.write(data, 0, count);
						}
						output.flush();
						output.close();
						input.close();	
					}					
				}
				else if (fileExtension.equals("xls") || fileExtension.equals("XLS") || fileExtension.equals("xlsx") || fileExtension.equals("XLSX")) {
					if(TextUtils.isEmpty(extStorageDirectory)) {
						isDownloaded = false;
						return null;
					}
					File file = new File(folder, realName + "."+ fileExtension );
					boolean fileExists = false;
					if (file.exists()) {
						fileExists = true;              
					}

					fileOutput = new File(folder, realName  + "." + fileExtension );
					if(!fileExists) {			
						// action start download
						URLConnection connection = url.openConnection();
						connection.connect();				
						int fileLength = connection.getContentLength();				
						InputStream input = new BufferedInputStream(url.openStream());
						OutputStream output = new FileOutputStream(fileOutput.toString());

						byte data[] = new byte[1024];
						long total = 0;
						int count;
						while ((count = input.read(data)) != -1) {
							if(isCancelled()) {
								isCancelled= true;
								break;
							}
							total += count;
							publishProgress((int)((total*100)/fileLength));
							output.write(data, 0, count);
						}
						output.flush();
						output.close();
						input.close();	
					}		
				}else if (fileExtension.equals("ppt") || fileExtension.equals("PPT") || fileExtension.equals("pptx") || fileExtension.equals("PPTX")
						||fileExtension.equals("pps") || fileExtension.equals("PPS") || fileExtension.equals("ppsx") || fileExtension.equals("PPSX")) {
					if(TextUtils.isEmpty(extStorageDirectory)) {
						isDownloaded = false;
						return null;
					}
					File file = new File(folder, realName + "."+ fileExtension );
					boolean fileExists = false;
					if (file.exists()) {
						fileExists = true;              
					}

					fileOutput = new File(folder, realName  + "." + fileExtension );
					if(!fileExists) {			
						// action start download
						URLConnection connection = url.openConnection();
						connection.connect();				
						int fileLength = connection.getContentLength();				
						InputStream input = new BufferedInputStream(url.openStream());
						OutputStream output = new FileOutputStream(fileOutput.toString());

						byte data[] = new byte[1024];
						long total = 0;
						int count;
						while ((count = input.read(data)) != -1) {
							if(isCancelled()) {
								isCancelled= true;
								break;
							}
							total += count;
							publishProgress((int)((total*100)/fileLength));
							output.write(data, 0, count);
						}
						output.flush();
						output.close();
						input.close();	
					}				
				}
				else {
					isDownloaded = false;
					return null;
				}
				// A cancelled copy still reaches this line, so isDownloaded ends false and the
				// file is removed below.
				isDownloaded = !isCancelled;
			}
			catch (Exception e) { 
				isDownloaded = false;
			}
			// A download cut short leaves no partial file that a later tap would take as cached.
			if (!isDownloaded && fileOutput != null) {
				fileOutput.delete();
			}
			return null;
		}


		/**
		 * Runs on the main thread with the percentage published by doInBackground.
		 */
		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);
			
			downloadProgressDialog.setProgress(progress[0]); 
		}

		/**
		 * AsyncTask calls onCancelled instead of this after cancel, so here the outcome follows
		 * isDownloaded: failure shows the error notice, success shows the option list where index
		 * 0 opens and index 1 shares the saved file.
		 */
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			downloadProgressDialog.dismiss();
				
			if(!isCancelled && !isDownloaded) {
				genericDialog(getResources().getString(R.string.downloader_task_general_error_txt));
			}
			else if(!isCancelled) {
				// The path built here must match the one doInBackground wrote:
				// extStorageDirectory/fileDoc, realName and ".pdf".
				if(fileExtension.equals("pdf") || fileExtension.equals("PDF")) {
					new AlertDialog.Builder(DocumentMainActivity.this).setIcon(android.R.drawable.ic_menu_agenda).
					setItems(R.array.file_options_forum_list, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int whichButton){
						
								File f = new File( extStorageDirectory+ "/fileDoc/" + realName + ".pdf" );
									switch (whichButton) {
								case 0: // apri file
									if (fileExtension.equals("pdf") || fileExtension.equals("PDF")) {
										openFileWithAdobeReader(f, "application/pdf", fileUrl);
						            }
									break;
								case 1: // inoltra file
									Intent shareIntent = new Intent(Intent.ACTION_SEND);
									shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									// The chooser lists every app that accepts a PDF stream; a
									// null title leaves the platform default.
									shareIntent.setType("application/pdf");
									shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
									startActivity(Intent.createChooser(shareIntent, null));
									break;
	
								default:
									break;
							}
							dialog.dismiss();
						}
					}).create().show(); 
				}
				else if (fileExtension.equals("jpg") || fileExtension.equals("JPG")) {
					new AlertDialog.Builder(DocumentMainActivity.this).setIcon(android.R.drawable.ic_menu_agenda).
					setItems(R.array.file_options_forum_list, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int whichButton){
							File f = new File( extStorageDirectory + "/fileDoc/" + realName + "." + fileExtension );
									switch (whichButton) {
								case 0: // apri file
									
									Intent intent = new Intent(Intent.ACTION_VIEW);
									intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									intent.setDataAndType(Uri.fromFile(f), "image/*");
									try {
										startActivity(intent);
									}
									catch (ActivityNotFoundException e) {
										Toast.makeText(DocumentMainActivity.this, "Nessuna applicazione disponibile per il formato del documento scelto", Toast.LENGTH_SHORT).show();
									}
									break;
								case 1: // inoltra file
									Intent shareIntent = new Intent(Intent.ACTION_SEND);
									shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									shareIntent.setDataAndType(Uri.fromFile(f), "image/*");
									shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
									try {
										startActivity(shareIntent);
									}
									catch (ActivityNotFoundException e) {
										Toast.makeText(DocumentMainActivity.this, "Nessuna applicazione disponibile per il formato del documento scelto", Toast.LENGTH_SHORT).show();
									}
									break;
	
								default:
									break;
							}
							dialog.dismiss();
						}
					}).create().show(); 
				}
				else {
				new AlertDialog.Builder(DocumentMainActivity.this).setIcon(android.R.drawable.ic_menu_agenda).
				setItems(R.array.file_options_forum_list, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int whichButton){
						
							File f = new File( extStorageDirectory + "/fileDoc/" + realName + "." + fileExtension );
									switch (whichButton) {
								case 0: // apri file
									Intent intent = new Intent(android.content.Intent.ACTION_VIEW); 
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									if (fileExtension.equals("xls") || fileExtension.equals("XLS") || fileExtension.equals("xlsx") || fileExtension.equals("XLSX")) {
										intent.setDataAndType(Uri.fromFile(f), "application/vnd.ms-excel");
									}
									else if (fileExtension.equals("doc") || fileExtension.equals("DOC") || fileExtension.equals("docx") || fileExtension.equals("DOCX")) {
										intent.setDataAndType(Uri.fromFile(f), "application/msword");
									}
									else if (fileExtension.equals("ppt") || fileExtension.equals("PPT") || fileExtension.equals("pptx") || fileExtension.equals("PPTX") 
											|| fileExtension.equals("pps") || fileExtension.equals("PPS")|| fileExtension.equals("ppsx") || fileExtension.equals("PPSX")) {
										intent.setDataAndType(Uri.fromFile(f), "application/vnd.ms-powerpoint");
									}
									else {
										intent.setDataAndType(Uri.fromFile(f), "application/*");
									}									
									try {
										startActivity(intent);
									}
									catch (ActivityNotFoundException e) {
										Toast.makeText(DocumentMainActivity.this, "Nessuna applicazione disponibile per il formato del documento scelto", Toast.LENGTH_SHORT).show();
									}
									break;
								case 1: // inoltra file
									Intent shareIntent = new Intent(Intent.ACTION_SEND);
									shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									if (fileExtension.equals("xls") || fileExtension.equals("XLS") || fileExtension.equals("xlsx") || fileExtension.equals("XLSX")) {
										shareIntent.setDataAndType(Uri.fromFile(f), "application/vnd.ms-excel");
									}
									else if (fileExtension.equals("doc") || fileExtension.equals("DOC") || fileExtension.equals("docx") || fileExtension.equals("DOCX")) {
										shareIntent.setDataAndType(Uri.fromFile(f), "application/msword");
									}
									else if (fileExtension.equals("ppt") || fileExtension.equals("PPT") || fileExtension.equals("pptx") || fileExtension.equals("PPTX")
											|| fileExtension.equals("pps") || fileExtension.equals("PPS")|| fileExtension.equals("ppsx") || fileExtension.equals("PPSX")) {
										shareIntent.setDataAndType(Uri.fromFile(f), "application/vnd.ms-powerpoint");
									}
									else {
										shareIntent.setDataAndType(Uri.fromFile(f), "application/*");
									}
									shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
									
									try {
										startActivity(shareIntent);
									}
									catch (ActivityNotFoundException e) {
										Toast.makeText(DocumentMainActivity.this, "Nessuna applicazione disponibile per il formato del documento scelto", Toast.LENGTH_SHORT).show();
									}
									break;
	
								default:
									break;
							}
						dialog.dismiss();
					}
					}).create().show();
				}
			}
		}		

		/**
		 * Builds a horizontal 0 to 100 bar that back cannot dismiss. Its cancel button closes the
		 * dialog itself, because after cancel(true) AsyncTask runs onCancelled instead of
		 * onPostExecute, which is where the dialog is otherwise dismissed.
		 */
		public void setProgressDialogDownload() {
			downloadProgressDialog = new ProgressDialog(DocumentMainActivity.this);
			downloadProgressDialog.setMessage(getResources().getString(R.string.generic_alertDialog_titolo));
			downloadProgressDialog.setIndeterminate(false);
			downloadProgressDialog.setMax(100);
			downloadProgressDialog.setCancelable(false);
			downloadProgressDialog.setButton(getResources().getString(R.string.generic_annulla), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					downloadProgressDialog.cancel();
					if(download_FILE_Task != null) {
						download_FILE_Task.cancel(true);
					}
				}
			});
			downloadProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		}
	}
	
	
// =============================================================================================	
// ACTION ======================================================================================		
// =============================================================================================
	
	private class RefreshAction extends ActionBar.AbstractAction {
		
		public RefreshAction() {
			super(R.drawable.actionbar_refresh);
		}

		/**
		 * Resets the search bar, clearing the flag before the text so the watcher does not
		 * refilter. documentList_filter is cleared so an empty server reply leaves the list empty;
		 * then it fetches, or shows the offline dialog.
		 */
		@Override
		public void performAction(View view) {
			
			relativeLayoutSearchBar.setVisibility(View.GONE);
			searchBarIsVisible = false;
			documentSearch.setText("");
			hideSoftKeyboard(documentSearch);
			documentList_filter.clear();
			if(NetUtils.isNetworkAvailable(getApplicationContext())) {
				new DownloadDocumentListAsyncTask().execute();
			}
			else {
				createMessageDialogInternetKO().show();
			}
		}
	}
	
	
	/**
	 * Toggles the search bar. Hiding clears the flag before the text, then restores the full list
	 * with a new adapter. Showing sets the flag, scrolls to the top when rows exist, and requests
	 * focus on the field.
	 */
	private class SearchAction extends ActionBar.AbstractAction {

		public SearchAction() {
			super(R.drawable.actionbar_search);
		}

		@Override
		public void performAction(View view) {
			if (searchBarIsVisible) {
				relativeLayoutSearchBar.setVisibility(View.GONE);
				searchBarIsVisible = false;
				searchString = null;
				documentSearch.setText("");
				hideSoftKeyboard(documentSearch);
				
				documentList_filter.clear();
				if (documentList != null && documentList.size() > 0) {
					for (Document document : documentList) {
						documentList_filter.add(document);
					}
					documentListAdapter = new DocumentsAdapter(documentList_filter);						
					documentListView.setAdapter( documentListAdapter );
					setClickList();
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {						
							documentListView.setSelection(0); 
						}
					}, 100);
				}
				else {
					documentList_filter.clear();
					documentListAdapter = new DocumentsAdapter(documentList_filter);				
					documentListView.setAdapter( documentListAdapter );
					setClickList();
				}	
			} else {
				relativeLayoutSearchBar.setVisibility(View.VISIBLE);
				searchBarIsVisible = true;
				if (documentList_filter != null && documentList_filter.size() > 0) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {					
							documentListView.setSelection(0); 
						}
					}, 100);
				}
				
				// Replaced on every opening and fired on both focus gain and loss; it posts
				// showSoftInput so the keyboard opens once the field has focus.
				documentSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				    public void onFocusChange(View v, boolean hasFocus) {
				    	documentSearch.post(new Runnable() {
                			@Override
                			public void run() {
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.showSoftInput(documentSearch, InputMethodManager.SHOW_IMPLICIT);
                            }
                        });
				    }
				});			    
				documentSearch.requestFocus();
			} 
		}
	}
	/**
	 * Home action: closes this activity.
	 */
	private class FinishAction extends ActionBar.AbstractAction {

		public FinishAction() {
			super(R.drawable.actionbar_home);
		}

		@Override
		public void performAction(View view) {
			DocumentMainActivity.this.finish();
		}
	}

}
