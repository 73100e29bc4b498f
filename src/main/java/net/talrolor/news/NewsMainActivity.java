/*
 * Shows a paged list of news entries fetched from HttpService. Pull-to-refresh reloads from page
 * 1, and load-more appends the next page. The fields page, isLoadAll and newsList are shared
 * between the list listeners and DownloadNewsListAsyncTask: the listeners set page and start the
 * task, and the task's onPostExecute reads page again to decide whether to replace or append
 * before rebuilding the adapter. Tapping an entry that has a photo downloads a full-size image
 * into a temporary file under a progress dialog, then opens ImageDetailsActivity if that file
 * exists.
 */
package net.talrolor.news;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.BitmapAjaxCallback;
import com.androidquery.util.AQUtility;
import com.selmevia.utils.AlertDialogUtils;
import com.selmevia.utils.DisplayUtils;
import com.selmevia.utils.FileUtils;
import com.selmevia.utils.NetUtils;
import com.selmevia.utils.actionBar.ActionBar;
import com.selmevia.utils.functionHttp.HttpException;
import com.selmevia.utils.functionHttp.HttpService;
import com.selmevia.utils.pullAndLoadMore.PullAndLoadListView;
import com.selmevia.utils.pullAndLoadMore.PullToRefreshListView;

import it.nps.demo.R;
import it.tsc.json.bean.News;
import it.tsc.json.bean.NewsListRequest;
import it.tsc.json.bean.NewsListResponse;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import net.talrolor.imageDetails.ImageDetailsActivity;

public class NewsMainActivity extends Activity {
	/**
	 * Backing data for the adapter, kept in server order. Page 1 replaces it and later pages
	 * append to it.
	 */
	private ArrayList<News> newsList = new ArrayList<News>();
	/**
	 * 1-based page number of the latest request. It is set before each DownloadNewsListAsyncTask
	 * starts and read again when that task finishes.
	 */
	private int page; 
	
	/**
	 * Set once a page comes back short or empty. It blocks further load-more requests until a
	 * refresh clears it.
	 */
	private boolean isLoadAll = false;
	private NewsAdapter newsListAdapter;
	private PullAndLoadListView newsListView;
	private DownloadFileTask downloadFileTask;
	/**
	 * Created by setProgressDialogDownload and shown by DownloadFileTask.onPreExecute, so it must
	 * exist before that task runs.
	 */
	public ProgressDialog downloadProgressDialog;
	private ActionBar actionBar;
  
	/*************************************/
	/*************** Method *************/
	/**************************************/
	private void setActionBar() {
		// ActionBar
		actionBar = (ActionBar) this.findViewById(R.id.actionbar);
		actionBar.setTitle(this.getResources().getString(R.string.news_title));
		actionBar.setHomeAction(new FinishAction());
	}
	
	 /*************************************/
	/*********** Override Method ***********/
	/**************************************/
	 /** Called when the activity is first created. */
	@Override
    public void onCreate(Bundle savedInstanceState) {
		  super.onCreate(savedInstanceState);
		  setContentView(R.layout.news_list);
		  newsListView = (PullAndLoadListView) findViewById(R.id.list);

		  setActionBar();
		  // The first load always requests page 1. With no network, a dialog offers to retry
		  // instead.
		  page = 1;
		  if (NetUtils.isNetworkAvailable(this)){
			  new DownloadNewsListAsyncTask().execute();
		  }else{
			  createMessageDialogInternetKO()
			  .show();
		  }
		  
		  newsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			  @Override
			  public void onItemClick(AdapterView<?> listView,
					  View view, int position, long id) {
				  try{
					  // The list position is one ahead of the newsList index, so position 1 maps
					  // to entry 0. A tap on position 0 gives index -1, which throws and is caught
					  // below, so the tap does nothing.
					  News article = newsList.get(position-1);
					  if (!TextUtils.isEmpty(article.getPhotoUrl())){
						  setProgressDialogDownload();
						  downloadFileTask = new DownloadFileTask();
						  // The download URL is the photo URL followed by the suffix returned by
						  // DisplayUtils.getScreenSizeForImage.
						  downloadFileTask.execute(article.getPhotoUrl()+ DisplayUtils.getScreenSizeForImage(getApplicationContext()));
					  }
				  }catch (ArrayIndexOutOfBoundsException e) {
					  /*NO ACTION*/
				  }catch (Exception e) {
					  /*NO ACTION*/
				  }
			  }
		  });

		  //onRefreshListener
		  newsListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			  @Override
			  public void onRefresh() {
				  if(isLoadAll)
				  {
					  newsListView.onLoadMoreComplete();
				  }
				  // A refresh restarts paging: page 1, paging re-enabled and the list emptied, so
				  // the next result replaces the list rather than appending to it.
				  page = 1;
				  isLoadAll = false;
				  // Calling removeAll with the list itself removes every element, leaving the list
				  // empty.
				  newsList.removeAll(newsList);
				  // Do work to refresh the list here.
				  if (NetUtils.isNetworkAvailable(getApplicationContext())){
					  new DownloadNewsListAsyncTask().execute();
				  }else{
					  genericDialog(getResources().getString(R.string.news_connection_error));
				  }
			  }
		  });
		  
		  //onLoadMoreListener
		  newsListView.setOnLoadMoreListener(new PullAndLoadListView.OnLoadMoreListener() {
			  @Override
			  public void onLoadMore() {
				  if(!isLoadAll){
					  if (NetUtils.isNetworkAvailable(getApplicationContext())){
						  // page is advanced before the task starts because the task reads this
						  // field for its request. A load-more attempt without a network leaves
						  // page unchanged.
						  page ++;
						  new DownloadNewsListAsyncTask().execute();
					  }else{
						  genericDialog(getResources().getString(R.string.news_connection_error));
					  }

				  }else{
					  // Once everything is loaded, load-more only hides its progress bar and
					  // requests nothing.
					  newsListView.setProgressBarInvisible();
				  }
			  }
		  });
	  }
  
	  public void startImageActivity(){
		  Intent i = new Intent(this, ImageDetailsActivity.class);
		  startActivity(i);
	  }
	  
	  private AlertDialog createMessageDialogInternetKO(){
			return AlertDialogUtils.createAlertDialog(this,
					this.getResources().getString(R.string.generic_alertDialog_titolo),
					this.getResources().getString(R.string.schede_download_list_error_internetko),
					this.getResources().getString(R.string.generic_si),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int id) {
							// The Yes button restarts the load from page 1; the No button only
							// closes the dialog.
							page = 1;
							new DownloadNewsListAsyncTask().execute();
						}
					}, 
					this.getResources().getString(R.string.generic_no),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int id) {
							dialog.dismiss();
						}
					}); 
		}

	public void setProgressDialogDownload() {
    	  downloadProgressDialog = new ProgressDialog(this);
    	  downloadProgressDialog.setMessage(getResources().getString(R.string.generic_progressDialog_titolo));
    	  downloadProgressDialog.setIndeterminate(false);
    	  // A maximum of 100 matches the percentage that DownloadFileTask publishes.
    	  downloadProgressDialog.setMax(100);
    	  downloadProgressDialog.setCancelable(false);
    	  // Cancel closes the dialog and interrupts the download. A cancelled AsyncTask skips
    	  // onPostExecute, so no image screen opens.
    	  downloadProgressDialog.setButton(getResources().getString(R.string.generic_annulla), new DialogInterface.OnClickListener() {

              @Override
              public void onClick(DialogInterface dialog, int which) {
            	  downloadProgressDialog.cancel();
            	  if(downloadFileTask!=null)
            		  downloadFileTask.cancel(true);
              }
          });
    	  downloadProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
      }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Manage aquery
		//Stop all Aquery pending tasks
		AjaxCallback.cancel();
		// Run only on root Activity, even if may Activity launched
		if(this.isTaskRoot ()){
			// ... and clean up aquery cache
			AQUtility.cleanCacheAsync(this);
		}
	}
  
	@Override
	protected void onPause() {
		super.onPause();

		// Leaving the screen cancels any image download and closes its dialog, so neither one
		// outlives the pause.
		if (downloadFileTask != null){
			downloadFileTask.cancel(true);
			downloadFileTask.isCancelled();
		}

		if (downloadProgressDialog != null)
			downloadProgressDialog.dismiss();
	}

	@Override
	protected void onResume() {
      super.onResume();
      // Removing the temporary image on every resume means the existence check in
      // DownloadFileTask.onPostExecute only sees a file written by a later download.
      deleteTmpFile();
	}

	private void deleteTmpFile() {
		if (FileUtils.getTemporaryImageFile().exists())
			FileUtils.getTemporaryImageFile().delete();
	}

	@Override
	public void onLowMemory() {
		// Frees AQuery's in-memory bitmap cache when the system runs low on memory.
		BitmapAjaxCallback.clearCache();
	}
	
	private void genericDialog(String message)
    {
        // A single OK button with no listener, so the dialog can only be closed.
        AlertDialogUtils.createAlertDialog(this, getString(R.string.generic_alertDialog_titolo), message, this.getString(R.string.generic_ok), null, null, null).show();
    }
	
	 /**
	  * Downloads one URL into the temporary image file off the main thread and reports percent
	  * progress to downloadProgressDialog. Success is judged afterwards only by whether that file
	  * exists.
	  */
	 class DownloadFileTask extends AsyncTask<String, Integer, Void> {

		  @Override
		  protected void onPreExecute() {
		   super.onPreExecute();
		   downloadProgressDialog.show();
		  }

		  @Override
		  protected Void doInBackground(String... sUrl) {
		   try {
		    URL url = new URL(sUrl[0]);
		    URLConnection connection = url.openConnection();
		    connection.connect();

		    // this will be useful so that you can show a typical 0-100% progress bar
		    int fileLength = connection.getContentLength();

		    // download the file
		    InputStream input = new BufferedInputStream(url.openStream());
		    OutputStream output = new FileOutputStream(FileUtils.getTemporaryImageFile()
		      .toString());

		    byte data[] = new byte[1024];
		    long total = 0;
		    int count;
		    // Reads in 1024-byte chunks until the end of the stream or until the task is
		    // cancelled. Progress is total*100/fileLength, so 512 of 2048 bytes gives 25. An
		    // unknown length of -1 skips the updates, and total is a long so total*100 stays exact
		    // for large files.
		    while ((count = input.read(data)) != -1 && !isCancelled()) {
		     total += count;
		     // publishing the progress....
		     if (fileLength > 0)
		      publishProgress((int) ((total * 100) / fileLength));
		     output.write(data, 0, count);
		    }
		    output.flush();
		    output.close();
		    input.close();
		   } catch (Exception e) {
		       // A failed download leaves no file, so no image screen opens on a partial one.
		       FileUtils.getTemporaryImageFile().delete();
		   }
		   return null;
		  }

		  @Override
		  protected void onProgressUpdate(Integer... progress) {
		   super.onProgressUpdate(progress);
		   // Runs on the main thread, so the dialog can be updated safely here.
		   downloadProgressDialog.setProgress(progress[0]);
		  }

		  @Override
		  protected void onPostExecute(Void result) {
		   super.onPostExecute(result); 
		   downloadProgressDialog.dismiss();
		   // doInBackground returns nothing, so the existence of the file stands in as the success
		   // result.
		   if (FileUtils.getTemporaryImageFile().exists())
			   startImageActivity();
		   else
			   genericDialog(getResources().getString(R.string.downloader_task_general_error_txt));
		  }
	  }
	 
	 /**
	  * Fetches the news page given by the page field and merges it into newsList on the main
	  * thread.
	  */
	 class DownloadNewsListAsyncTask extends AsyncTask<Void, Void, Boolean> {


			/**
			 * Kept for onPostExecute, which needs the response's news array and error code.
			 */
			NewsListResponse newsListResponse;
			
		  @Override
		  protected void onPreExecute() {
			  newsListResponse = null;
			  if(newsList == null)
				  newsList = new ArrayList<News>();
		  }

		  @Override
		  protected Boolean doInBackground(Void... params) {

			  PreferenceManager.getDefaultSharedPreferences(NewsMainActivity.this);
			  
			  NewsListRequest newsListRequest = new NewsListRequest()
			  .setLocationCode(HttpService.getLocationCode())
			  .setPageNumber(page);
			  
			  Boolean b;
			  try {

				  newsListResponse=HttpService.getInstance().newsList(newsListRequest);
				  // The result is true only when a response came back with error code "00". A null
				  // response, any other code or an HttpException gives false.
				  b = (newsListResponse != null) ? (("00".equals(newsListResponse.getErrorCode())) ? true : false) : false;
			  } catch (HttpException e) {
				  b = false;
			  }

			  return b;
		  }

		  @Override
		  protected void onPostExecute(Boolean result) {

		   if (result){

			   if(newsList == null) 
			   {
				   newsList = new ArrayList<News>();
			   }

			   if((newsListResponse.getNewsArray()!=null) && (newsListResponse.getNewsArray().length > 0))
			   {
				   // Page 1 replaces the list and later pages append to it. For example, a refresh
				   // that returns 50 entries replaces whatever was shown before.
				   if(page==1 && newsList!=null && newsList.size()>0)
					   newsList.clear();
				   for (News news : newsListResponse.getNewsArray())
					   newsList.add(news);
				   
				   // The adapter copies its rows from newsList when it is built, so it is rebuilt
				   // after each change rather than notified.
				   newsListAdapter = new NewsAdapter(newsList);
				   newsListView.setAdapter(newsListAdapter);
				   if(page==1)
					   newsListView.onRefreshComplete();
				   else
					   newsListView.onLoadMoreComplete();
				   
				   // A response with fewer than 50 entries, a short page, ends paging.
				   if(newsListResponse.getNewsArray().length<50) //50 news for page
					   isLoadAll = true;
				   
				   newsListView.invalidateViews();
				   
				   if(page==1)
		   			{
					   // Page 1 selects position 1, the first entry. Later pages select position
					   // (page-1)*50, for example 100 for page 3.
					   newsListView.setSelection(1);
		   			}
				   if(page!=1)
		   			{
					   newsListView.setSelection((page-1)*50); //50 news for page
		   			}
			   }
			   else
			   {
				   // An empty or missing array ends paging and shows the current list again,
				   // unchanged.
				   isLoadAll = true;
				   if(newsListAdapter != null)
					   newsListAdapter.notifyDataSetChanged();
				   newsListAdapter = new NewsAdapter(newsList);
				   newsListView.setAdapter(newsListAdapter);
				   if(page==1)
					   newsListView.onRefreshComplete();
				   else
					   newsListView.onLoadMoreComplete(); 
			   }
		   }
		   else
		   {
			   // On failure, the pull-to-refresh or load-more indicator is still completed, chosen
			   // by page.
			   if(page==1)
				   newsListView.onRefreshComplete();
			   else
				   newsListView.onLoadMoreComplete();
			   if(newsListResponse!=null){
				   // Code "69" and a null response show the generic error, and "09" shows the
				   // empty-list message. Any other code shows no dialog.
				   if("69".equals(newsListResponse.getErrorCode()))							
					   genericDialog(getResources().getString(R.string.news_generic_error));
				   else{
					   if("09".equals(newsListResponse.getErrorCode()))
						   genericDialog(getResources().getString(R.string.news_list_empty)); 
				   }
			   }
			   else
				   genericDialog(getResources().getString(R.string.news_generic_error));
			   
			}
		   	 super.onPostExecute(result);
		  }

		 }
	 
	  private class FinishAction extends ActionBar.AbstractAction {
		
			public FinishAction() {
				super(R.drawable.actionbar_home);
			}
		
			@Override
			public void performAction(View view) {
				finish();
			}
	  }
		
	
	
 	/**
 	 * Wraps the news list as one NewsItem row per entry, taken as a snapshot in the constructor.
 	 * Later changes to the list reach the screen only through a new adapter.
 	 */
 	private final class NewsAdapter extends BaseAdapter {

	        final List<NewsRow> rows = new ArrayList<NewsRow>();

	        NewsAdapter(List<News> newsList) {
	            for (News news : newsList) {
	                rows.add(new NewsItem(LayoutInflater.from(NewsMainActivity.this), news));
	            }
	        }

	        @Override
	        public int getViewTypeCount() {
	            // Three types come from NewsRowType. NewsItem reports ordinal 1, which is inside
	            // the 0 to count-1 range the list requires.
	            return NewsRowType.values().length;
	        }

	        @Override
	        public int getItemViewType(int position) {
	            return rows.get(position).getViewType();
	        }


	        @Override
	        public int getCount() {
	            return rows.size();
	        }

	        @Override
	        public Object getItem(int position) {
	            // Returns the position itself, not the News entry.
	            return position;
	        }

	        @Override
	        public long getItemId(int position) {
	            return position;
	        }

	        @Override
	        public View getView(int position, View convertView, ViewGroup parent) {
	            // Passes the recycled view on to the row, which reuses it when it is not null.
	            return rows.get(position).getView(convertView);
	        }


	    }
}
