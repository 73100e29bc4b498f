/*
 * Shows a paged, pull-to-refresh list of forum posts fetched through HttpService, lets the author
 * of a post delete it, and downloads attached images and documents so they can be viewed, saved to
 * the gallery or shared. onResume, a pull-refresh or a successful delete resets page, isLoadAll
 * and forumList, then DownloadBlogListAsyncTask fetches one page and appends it. ForumAdapter
 * binds each row and wires its click handlers, which start DeletePostAsyncTask, DownloadFileTask,
 * DownloadFileIntoGallery or Download_FILE_Task. Those tasks share the activity's page state,
 * forumList, fileUrl and the three task fields that the common progress dialog's cancel button
 * reaches. When no viewer app can open a PDF, the code steps through a chain of dialogs: first an
 * online viewer, then the store page.
 */
package net.talrolor.forum;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.BitmapAjaxCallback;
import com.androidquery.util.AQUtility;
import com.selmevia.utils.AlertDialogUtils;
import com.selmevia.utils.DisplayUtils;
import com.selmevia.utils.FileUtils;
import com.selmevia.utils.ImageUtils;
import com.selmevia.utils.NetUtils;
import com.selmevia.utils.OtherUtils;
import com.selmevia.utils.actionBar.ActionBar;
import com.selmevia.utils.customViews.Avatar;
import com.selmevia.utils.functionHttp.HttpException;
import com.selmevia.utils.functionHttp.HttpService;
import com.selmevia.utils.pullAndLoadMore.PullAndLoadListView;
import com.selmevia.utils.pullAndLoadMore.PullToRefreshListView;

import it.nps.demo.R;
import it.tsc.json.bean.DeleteForumRequest;
import it.tsc.json.bean.DeleteForumResponse;
import it.tsc.json.bean.Document;
import it.tsc.json.bean.Forum;
import it.tsc.json.bean.ForumListRequest;
import it.tsc.json.bean.ForumListResponse;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import net.talrolor.imageDetails.ImageDetailsActivity;

public class BlogMainActivity extends Activity {

	/**
	 * String flags. DeletePostAsyncTask returns YES only when the delete call returned without
	 * throwing, and setProfileDialog compares its social-network arguments against NO to hide
	 * icons.
	 */
	private static final String			YES			= "Y";
	private static final String			NO			= "N";

	private ActionBar					actionBar;
	private ForumAdapter				blogListAdapter;
	private PullAndLoadListView			blogListView;
	/**
	 * The one list that gathers every loaded page. Each ForumAdapter is built over this same
	 * reference, so appending to it or emptying it changes what the rows show. Refresh, resume and
	 * a successful delete all empty it.
	 */
	private ArrayList<Forum>			forumList;

	/**
	 * realPdfName is only cleared, on an image tap. fileUrl is written by Download_FILE_Task and
	 * later read by its PDF menu to build the online-viewer fallback link.
	 */
	private String						realPdfName	= "";
	private String						fileUrl		= "";

	/**
	 * 1-based page number sent in ForumListRequest. Refresh, resume and delete set it back to 1,
	 * and each load-more adds 1 before the request runs.
	 */
	private int							page		= 1;
	/**
	 * Becomes true once a page comes back with fewer than 50 posts or with none. After that,
	 * load-more only hides its progress bar and sends no request.
	 */
	private boolean						isLoadAll	= false;

	/**
	 * Held in fields, not locals, so the cancel button built by downloadProgressDialog() can
	 * cancel them. Each tap replaces the field, so only the latest task of each kind can be
	 * reached.
	 */
	private DownloadFileTask			downloadFileTask;
	private DownloadFileIntoGallery		downloadFileIntoGallery;
	private Download_FILE_Task			download_FILE_Task;

	/**
	 * Home action closes the activity; the added action opens BlogWriteActivity.
	 */
	private void setActionBar() {
		actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setTitle(getResources().getString(R.string.blog_title));
		actionBar.setHomeAction(new FinishAction());
		actionBar.addAction(new AddNewPost());
	}

	/**
	 * Only sets up views and listeners. The first fetch happens in onResume, which always follows
	 * onCreate.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blog_list);
		setActionBar();
		blogListView = (PullAndLoadListView) findViewById(R.id.list);
		forumList = new ArrayList<Forum>();

		blogListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// If earlier loads reached the end, the load-more footer is marked complete before
				// the state is reset for a fresh start.
				if (isLoadAll)
					blogListView.onLoadMoreComplete();
				page = 1;
				isLoadAll = false;
				// Removing the list from itself empties it, the same as clear(). This must happen
				// before the task appends page 1.
				forumList.removeAll(forumList);
				if (NetUtils.isNetworkAvailable(getApplicationContext())) {
					new DownloadBlogListAsyncTask().execute();
				} else {
					genericDialog(getResources().getString(R.string.blog_list_error_connection));
				}
			}
		});

		blogListView.setOnLoadMoreListener(new PullAndLoadListView.OnLoadMoreListener() {

			public void onLoadMore() {
				if (!isLoadAll) {

					if (NetUtils.isNetworkAvailable(getApplicationContext())) {
						// page is advanced before the task starts because doInBackground reads the
						// field when it runs, so the request asks for the next page.
						page = page + 1;
						new DownloadBlogListAsyncTask().execute();
					} else {
						genericDialog(getResources().getString(R.string.blog_list_error_connection));
					}
				} else {
					// Everything is already loaded, so only the footer spinner is hidden.
					blogListView.setProgressBarInvisible();
				}
			}
		});

	}

	private void openWriteActivity() {
		Intent i = new Intent(this, BlogWriteActivity.class);
		this.startActivity(i);
	}

	/**
	 * Called after DownloadFileTask has written the full image to
	 * FileUtils.getTemporaryImageFile(). No extras are put on the intent.
	 */
	private void startImageActivity() {
		Intent i = new Intent(this, ImageDetailsActivity.class);
		this.startActivity(i);
	}

	/**
	 * Stops pending AQuery requests. The AQuery cache is cleaned only when this activity is the
	 * root of its task.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AjaxCallback.cancel();

		if (this.isTaskRoot()) {
			AQUtility.cleanCacheAsync(this);

		}

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	/**
	 * Reloads from page 1 on every resume, so returning from BlogWriteActivity or from a viewer
	 * shows a fresh list. It also removes the temporary image files left by viewing or saving an
	 * image.
	 */
	@Override
	protected void onResume() {
		page = 1;
		isLoadAll = false;
		forumList.removeAll(forumList);
		if (NetUtils.isNetworkAvailable(getApplicationContext())) {
			new DownloadBlogListAsyncTask().execute();
		} else {
			genericDialog(getResources().getString(R.string.blog_list_error_connection));
		}
		super.onResume();

		// remove tmp file
		deleteTmpFile();

	}

	/**
	 * Deletes the temporary image file and the blog image file, each only if it exists.
	 */
	private void deleteTmpFile() {

		if (FileUtils.getTemporaryImageFile().exists()) {
			FileUtils.getTemporaryImageFile().delete();
		}
		File image = new File(FileUtils.getImageFileBlog().getAbsolutePath());
		if (image.exists()) {
			image.delete();
		}

	}

	/**
	 * Drops AQuery's in-memory bitmap cache when the system is short of memory.
	 */
	public void onLowMemory() {
		BitmapAjaxCallback.clearCache();
	}

	/**
	 * Fetches the page named by the page field and appends its posts to forumList. The field is
	 * read in doInBackground, when the task runs, not when it is created.
	 */
	class DownloadBlogListAsyncTask extends AsyncTask<Void, Void, Boolean> {
		ForumListResponse	forumListResponse;

		@Override
		protected void onPreExecute() {
			// Cleared so that a thrown HttpException leaves it null. onPostExecute uses the null
			// to tell a failed call apart from a server error code.
			forumListResponse = null;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				ForumListRequest forumListRequest = new ForumListRequest().setLocationCode(HttpService.getLocationCode()).setPageNumber(page);
				forumListResponse = HttpService.getInstance().forumList(forumListRequest);
				// true only when a response arrived and its error code is "00". Any other code, or
				// a null response, gives false.
				return forumListResponse != null ? "00".equals(forumListResponse.getErrorCode()) ? true : false : false;
			} catch (HttpException e) {
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {

			if (result) {
				// A non-empty array is appended in server order, then a new adapter over the same
				// forumList is set on the list.
				if (forumListResponse.getForumArray() != null && forumListResponse.getForumArray().length > 0) {
					for (Forum forum : forumListResponse.getForumArray()) {
						forumList.add(forum);
					}

					blogListAdapter = new ForumAdapter(forumList);
					blogListView.setAdapter(blogListAdapter);

					// Completes whichever gesture started the load: refresh for page 1, load-more
					// for any later page.
					if (page == 1) {
						blogListView.onRefreshComplete();
					} else {
						blogListView.onLoadMoreComplete();
					}

					// A page shorter than 50 posts is taken as the last one. For example, 37 posts
					// sets isLoadAll, so later load-more gestures only hide the spinner.
					if (forumListResponse.getForumArray().length < 50) {
						blogListView.onLoadMoreComplete();
						isLoadAll = true;
					}

					blogListView.invalidateViews();

					if (page == 1) {
						// Page 1 selects position 1. Later pages jump to (page - 1) * 50: page 3
						// selects 100, the first row of the new batch.
						blogListView.setSelection(1);
					}

					if (page != 1) {
						blogListView.setSelection((page - 1) * 50);
					}

				} else {
					// An empty or missing array also marks the end. The adapter is still rebuilt
					// so the list shows the current, possibly empty, forumList.
					isLoadAll = true;

					blogListAdapter = new ForumAdapter(forumList);
					blogListView.setAdapter(blogListAdapter);

					if (page == 1) {
						blogListView.onRefreshComplete();
					} else {
						blogListView.onLoadMoreComplete();
					}
				}

			} else {

				// On failure, the gesture indicator is completed before any dialog is shown.
				if (page == 1) {
					blogListView.onRefreshComplete();
				} else {
					blogListView.onLoadMoreComplete();
				}

				// Error codes "69" and "09" show the same generic message, as does a null
				// response. Other non-"00" codes show no dialog.
				if (forumListResponse != null) {
					if ("69".equals(forumListResponse.getErrorCode())) {
						genericDialog(getResources().getString(R.string.schede_eventi_error_generic));
					} else if ("09".equals(forumListResponse.getErrorCode())) {
						genericDialog(getResources().getString(R.string.schede_eventi_error_generic));
					}
				} else {
					genericDialog(getResources().getString(R.string.schede_eventi_error_generic));
				}

			}
			super.onPostExecute(result);
		}
	};

	/**
	 * Sends a delete request for one Forum. On success it empties the list and reloads from page
	 * 1.
	 */
	class DeletePostAsyncTask extends AsyncTask<Forum, Void, String> {

		DeleteForumResponse	deleteForumResponse;
		Forum				tmpForum	= null;
		ProgressDialog		deleteProgressDialog;

		/**
		 * The progress dialog is built in the constructor, which runs on the UI thread when the
		 * user confirms the delete.
		 */
		DeletePostAsyncTask() {
			deleteProgressDialog = deleteProgressDialog();
		}

		@Override
		protected void onPreExecute() {
			deleteForumResponse = null;
			deleteProgressDialog.show();
		}

		@Override
		protected String doInBackground(Forum... forum) {
			tmpForum = forum[0];
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(BlogMainActivity.this);
			// The request carries the post id, the location code and the stored profile email
			// ("profilomaillukluk", empty string if missing).
			DeleteForumRequest deleteForumRequest = new DeleteForumRequest().setForumId(tmpForum.getForumId()).setLocationCode(HttpService.getLocationCode()).setEmail(sharedPreferences.getString("profilomaillukluk", ""));

			String result = NO;
			try {
				// Both preferences are read before the call. A missing or non-numeric port makes
				// Integer.parseInt throw, so the request is not sent and result stays NO.
				String locationServerHostname = sharedPreferences.getString("locationserverhostname", null);
				Integer locationServerPort = Integer.parseInt(sharedPreferences.getString("locationserverport", null));
				deleteForumResponse = HttpService.getInstance().deletePost(deleteForumRequest);
				result = YES;
			} catch (Exception e) {
				result = NO;
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			deleteProgressDialog.dismiss();

			if (deleteForumResponse != null) {
				// Success needs both a server code of "00" and YES from doInBackground. Anything
				// else, including a null response, shows the delete error dialog.
				if ("00".equals(deleteForumResponse.getErrorCode()) && result.equals(YES)) {

					page = 1;
					isLoadAll = false;
					forumList.removeAll(forumList);
					if (NetUtils.isNetworkAvailable(getApplicationContext())) {
						new DownloadBlogListAsyncTask().execute();
					}

				} else {
					genericDialog(getResources().getString(R.string.blog_delete_error_dialog));
				}
			} else {

				genericDialog(getResources().getString(R.string.blog_delete_error_dialog));
			}
			super.onPostExecute(result);
		}

	}

	/**
	 * Binds forumList rows. Each getView inflates a fresh row, hides every part, then shows only
	 * the parts the post has, and gives every clickable view its own listener.
	 */
	@SuppressLint("DefaultLocale")
	class ForumAdapter extends BaseAdapter {

		/**
		 * Written at the start of each getView and read by every listener's field initializer
		 * during the same call, so each listener captures the Forum of its own row.
		 */
		private int					positionView			= 0;
		private ArrayList<Forum>	bloglist;
		private LayoutInflater		mInflater;
		/**
		 * Holds the latest profile dialog so its back button can dismiss it.
		 */
		private Dialog				userProfileDialog		= null;
		/**
		 * Email of the signed-in user, re-read on every getView. It decides whether the delete
		 * icon shows and whether a photo tap opens a profile.
		 */
		private String				email					= null;

		private Button				BtnProfileBack, BtnProfileBlock;

		private SharedPreferences	sharedPreferences;

		/**
		 * Passed to AQuery as its memory-cache and file-cache flags.
		 */
		private static final boolean	AQUERY_MEMCACHE			= true;
		private static final boolean	AQUERY_FILECACHE		= true;

		public ForumAdapter(ArrayList<Forum> forumlist) {
			this.bloglist = forumlist;
			mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Sends a HEAD request and returns true only for HTTP 200. Any exception, including a
		 * timeout after 30 seconds, gives false. Like any network call on Android, it must run off
		 * the UI thread.
		 */
		private boolean urlExists(String urlString) {
			boolean exists = false;
			try {
				HttpURLConnection httpUrlConn = (HttpURLConnection) new URL(urlString).openConnection();
				httpUrlConn.setRequestMethod("HEAD");
				httpUrlConn.setConnectTimeout(30000);
				httpUrlConn.setReadTimeout(30000);

				if (httpUrlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					exists = true;
				}

			}

			catch (Exception e) {
			}

			return exists;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// convertView is not reused; every call inflates a new row.
			View view = mInflater.inflate(R.layout.blog_list_item, null);

			positionView = position;
			final Forum forum = bloglist.get(position);

			TextView nickname = (TextView) view.findViewById(R.id.blog_nickname_msg);
			TextView date = (TextView) view.findViewById(R.id.blog_dete_msg);
			TextView text = (TextView) view.findViewById(R.id.blog_text_msg);
			ImageView userPhoto = (ImageView) view.findViewById(R.id.blog_user_img);
			ImageView imageMsg = (ImageView) view.findViewById(R.id.blog_img_msg);
			ImageView deletePost = (ImageView) view.findViewById(R.id.blog_remove_post);
			RelativeLayout imageRelative = (RelativeLayout) view.findViewById(R.id.blog_lin_img_msg);

			LinearLayout linearPdf = (LinearLayout) view.findViewById(R.id.blog_lin_img_pdf_msg);
			ImageView imagePdf = (ImageView) view.findViewById(R.id.blog_img_pdf_msg);
			TextView textPdf = (TextView) view.findViewById(R.id.blog_text_pdf_msg);

			// get email
			sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			email = sharedPreferences.getString("profilomaillukluk", null);

			// Every part starts hidden and empty, so a row only shows what this post supplies.
			nickname.setVisibility(View.GONE);
			nickname.setText(null);
			date.setVisibility(View.GONE);
			date.setText(null);
			text.setVisibility(View.GONE);
			text.setText(null);
			userPhoto.setVisibility(View.GONE);
			userPhoto.setImageBitmap(null);
			imageMsg.setVisibility(View.GONE);
			imageMsg.setImageBitmap(null);

			imageRelative.setVisibility(View.GONE);
			deletePost.setVisibility(View.GONE);

			linearPdf.setVisibility(View.GONE);
			imagePdf.setVisibility(View.GONE);
			textPdf.setVisibility(View.GONE);

			AQuery aq = new AQuery(getApplicationContext());

			nickname.setVisibility(View.VISIBLE);
			nickname.setText(forum.getName());

			{
				userPhoto.setVisibility(View.VISIBLE);

				// imageUrlUser is either a key into Avatar.AVATAR_IDS, giving a bundled drawable,
				// or a remote URL that AQuery loads with prof_default as its fallback. fallbackId
				// 0 means AQuery now owns the view. An empty value keeps prof_default.
				int fallbackId = R.drawable.prof_default;
				if (!TextUtils.isEmpty(forum.getImageUrlUser())) {
					Integer avatarId = Avatar.AVATAR_IDS.get(forum.getImageUrlUser());
					if (avatarId == null) {

						// AQuery loads the photo off the UI thread and shows prof_default if it fails.
						aq.id(userPhoto).image(forum.getImageUrlUser(), AQUERY_MEMCACHE, AQUERY_FILECACHE, 0, R.drawable.prof_default, null, AQuery.FADE_IN);
						fallbackId = 0;
					} else {
						fallbackId = avatarId;
					}
				}

				if (fallbackId != 0) {
					userPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
					userPhoto.setImageResource(fallbackId);

				}

			}

			{

				date.setVisibility(View.VISIBLE);

				date.setText(OtherUtils.getDateTimer(forum.getCreated()));

			}

			{

				// A text of a single space is treated like an empty one; the image and attachment
				// fields below follow the same rule.
				if (TextUtils.isEmpty(forum.getText())) {
					text.setVisibility(View.GONE);
				} else if (forum.getText().equals(" ")) {
					text.setVisibility(View.GONE);
				} else {
					text.setVisibility(View.VISIBLE);
					text.setText(forum.getText());
				}
			}

			{
				if (TextUtils.isEmpty(forum.getImageUrlPost())) {
					imageRelative.setVisibility(View.GONE);
					imageMsg.setVisibility(View.GONE);
				} else if (forum.getImageUrlPost().equals(" ")) {
					imageRelative.setVisibility(View.GONE);
					imageMsg.setVisibility(View.GONE);
				} else {

					// The thumbnail URL is the base plus "_t.jpg": for example, base "…/abc" loads
					// "…/abc_t.jpg". The tap handler uses the base plus a screen-size suffix for
					// the full image.
					String imageMessage = forum.getImageUrlPost() + "_t.jpg";

					imageRelative.setVisibility(View.VISIBLE);
					imageMsg.setVisibility(View.VISIBLE);

					// No fallback drawable is passed (0), and Float.MAX_VALUE is AQuery's ratio
					// value for keeping the bitmap's own aspect ratio.
					aq.id(imageMsg).image(imageMessage, AQUERY_MEMCACHE, AQUERY_FILECACHE, 0, 0, null, AQuery.FADE_IN, Float.MAX_VALUE);

				}
			}

			{
				if (TextUtils.isEmpty(forum.getPdfUrlPost())) {
					linearPdf.setVisibility(View.GONE);
					imagePdf.setVisibility(View.GONE);
					textPdf.setVisibility(View.GONE);
				} else if (forum.getPdfUrlPost().equals(" ")) {
					linearPdf.setVisibility(View.GONE);
					imagePdf.setVisibility(View.GONE);
					textPdf.setVisibility(View.GONE);
				} else {

					linearPdf.setVisibility(View.VISIBLE);
					imagePdf.setVisibility(View.VISIBLE);
					textPdf.setVisibility(View.VISIBLE);

					// The icon is picked from the extension of pdfName. Only all-lowercase or
					// all-uppercase forms match, so a name such as "x.Pdf" hides the icon while
					// the label stays visible and can still be tapped.
					String[] arrRealPdfName = { forum.getPdfName(), FileUtils.getFileExtension(forum.getPdfName()) };

					if ("doc".equals(arrRealPdfName[1]) || "docx".equals(arrRealPdfName[1]) || "DOC".equals(arrRealPdfName[1]) || "DOCX".equals(arrRealPdfName[1])) {
						imagePdf.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.doc_attachment));
					} else if ("ppt".equals(arrRealPdfName[1]) || "pptx".equals(arrRealPdfName[1]) || "pps".equals(arrRealPdfName[1]) || "ppsx".equals(arrRealPdfName[1]) || "PPT".equals(arrRealPdfName[1]) || "PPTX".equals(arrRealPdfName[1]) || "PPS".equals(arrRealPdfName[1]) || "PPSX".equals(arrRealPdfName[1])) {
						imagePdf.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.ppt_attachment));
					} else if ("xls".equals(arrRealPdfName[1]) || "xlsx".equals(arrRealPdfName[1]) || "XLS".equals(arrRealPdfName[1]) || "XLSX".equals(arrRealPdfName[1])) {
						imagePdf.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.xls_attachment));
					} else if ("pdf".equals(arrRealPdfName[1]) || "PDF".equals(arrRealPdfName[1])) {
						imagePdf.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.pdf_attachment));
					} else {
						imagePdf.setVisibility(View.GONE);
					}

				}

			}

			// The delete icon shows only on posts whose email equals the stored one. The post's
			// email must not be null here, because equals is called on it.
			if ((forum.getEmail()).equals(email)) {
				deletePost.setVisibility(View.VISIBLE);
			}

			notifyDataSetChanged();

			userPhoto.setOnClickListener(new View.OnClickListener() {

				// The field initializers run when the listener is created, so positionView still
				// holds this row's position.
				int		pos	= positionView;
				Forum	rowForum	= bloglist.get(pos);

				@Override
				public void onClick(View v) {

					// Tapping your own photo does nothing. For other users, the profile opens with
					// all three social flags set to NO, so the social row stays hidden.
					if (!rowForum.getEmail().equals(email)) {
						// user profile
						setProfileDialog(rowForum.getName(), rowForum.getAge(), rowForum.getGender(), rowForum.getOtherLanguages(), rowForum.getImageUrlUser(), NO, NO, NO);
					}

				}
			});

			imagePdf.setOnClickListener(new View.OnClickListener() {

				int		pos	= positionView;
				Forum	rowForum	= bloglist.get(pos);

				@Override
				public void onClick(View v) {

					if (!TextUtils.isEmpty(rowForum.getPdfName()) && !TextUtils.isEmpty(rowForum.getPdfUrlPost())) {
						// The Document URL is pdfUrlPost plus "." plus the lowercased extension of
						// pdfName. For example, "report.DOCX" on "…/123" gives type "DOCX" and URL
						// "…/123.docx". This URL's extension later chooses Download_FILE_Task's
						// branch.
						String[] arrName = { FileUtils.getFileNameWithoutExtension(rowForum.getPdfName()), FileUtils.getFileExtension(rowForum.getPdfName()) };
						Document doc = new Document();
						doc.setOriginalName(arrName[0]);
						doc.setDocumentTypeCode(arrName[1].toUpperCase());
						doc.setDocumentUrl(rowForum.getPdfUrlPost() + "." + arrName[1].toLowerCase());
						downloadFileDocument(doc);
					}

				}
			});

			textPdf.setOnClickListener(new View.OnClickListener() {

				int		pos	= positionView;
				Forum	rowForum	= bloglist.get(pos);

				@Override
				public void onClick(View v) {

					// Same as the icon handler, so the label still opens the attachment when the
					// icon is hidden for an unknown extension.
					if (!TextUtils.isEmpty(rowForum.getPdfName()) && !TextUtils.isEmpty(rowForum.getPdfUrlPost())) {
						String[] arrName = { FileUtils.getFileNameWithoutExtension(rowForum.getPdfName()), FileUtils.getFileExtension(rowForum.getPdfName()) };
						Document doc = new Document();
						doc.setOriginalName(arrName[0]);
						doc.setDocumentTypeCode(arrName[1].toUpperCase());
						doc.setDocumentUrl(rowForum.getPdfUrlPost() + "." + arrName[1].toLowerCase());
						downloadFileDocument(doc);
					}

				}
			});

			imageMsg.setOnClickListener(new View.OnClickListener() {

				int		pos	= positionView;
				Forum	rowForum	= bloglist.get(pos);

				@Override
				public void onClick(View v) {

					// The image URL is the post's base plus DisplayUtils.getScreenSizeForImage,
					// which fetches a size suited to the screen. The image opens only after
					// DownloadFileTask finishes.
					if (!TextUtils.isEmpty(realPdfName))
						realPdfName = "";

					if (!TextUtils.isEmpty(rowForum.getImageUrlPost())) {

						downloadFileTask = new DownloadFileTask();
						downloadFileTask.execute(rowForum.getImageUrlPost() + DisplayUtils.getScreenSizeForImage(getApplicationContext()));
					}

				}
			});

			imageMsg.setOnLongClickListener(new View.OnLongClickListener() {

				int		pos	= positionView;
				Forum	rowForum	= bloglist.get(pos);

				@Override
				public boolean onLongClick(View v) {

					// Asks for confirmation, then saves the screen-sized image to the gallery.
					// Returning true consumes the long press, so the normal click handler does not
					// also fire.
					if (!TextUtils.isEmpty(rowForum.getImageUrlPost())) {

						AlertDialogUtils.createAlertDialog(BlogMainActivity.this, getApplicationContext().getResources().getString(R.string.generic_alertDialog_titolo), getApplicationContext().getResources().getString(R.string.blog_save_img_title_dialog), getApplicationContext().getResources().getString(R.string.generic_si), new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
								downloadFileIntoGallery = new DownloadFileIntoGallery();
								downloadFileIntoGallery.execute(rowForum.getImageUrlPost() + DisplayUtils.getScreenSizeForImage(mInflater.getContext()));

							}
						}, getApplicationContext().getResources().getString(R.string.generic_no), new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();

							}
						}).show();

					}

					return true;
				}
			});

			// Runs DeletePostAsyncTask on this row's Forum only after the user confirms.
			deletePost.setOnClickListener(new View.OnClickListener() {

				int		pos	= positionView;
				Forum	rowForum	= bloglist.get(pos);

				@Override
				public void onClick(View v) {

					// confirm

					AlertDialogUtils.createAlertDialog(mInflater.getContext(), getApplicationContext().getResources().getString(R.string.generic_alertDialog_titolo), getApplicationContext().getResources().getString(R.string.blog_btn_delete_post), getApplicationContext().getResources().getString(R.string.generic_si), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();

							// Start delete
							DeletePostAsyncTask deletePostAsyncTask = new DeletePostAsyncTask();
							deletePostAsyncTask.execute(rowForum);

						}
					}, getApplicationContext().getResources().getString(R.string.generic_no), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					}).show();

				}
			});

			return view;
		}

		/**
		 * Stores the task in download_FILE_Task so the shared cancel button can reach it. A null
		 * doc starts nothing.
		 */
		private void downloadFileDocument(Document doc) {

			if (doc != null) {

				download_FILE_Task = new Download_FILE_Task();
				download_FILE_Task.execute(doc);

			}

		}

		/**
		 * Builds and shows a profile dialog. Names longer than 45 characters drop to 17dip text.
		 * name and languages must be non-null, since length() and split() are called on them.
		 */
		private void setProfileDialog(String name, int age, String gender, String languages, String urlImageUser, String facebook, String google, String twitter) {

			userProfileDialog = new Dialog(BlogMainActivity.this);

			userProfileDialog.setContentView(R.layout.user_profile_dialog);

			userProfileDialog.setTitle(getApplicationContext().getResources().getString(R.string.chat_user_details_title));

			TextView userNick = (TextView) userProfileDialog.findViewById(R.id.nickname_user);
			userNick.setText(name);
			if (name.length() > 45) {
				userNick.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17F);
			}

			TextView userAge = (TextView) userProfileDialog.findViewById(R.id.age_user);
			userAge.setText(age + " " + getApplicationContext().getResources().getString(R.string.chat_user_age_title));

			ImageView userGender = (ImageView) userProfileDialog.findViewById(R.id.gender_user);
			// Shows gender_m for "M" and gender_f for any other value, including null.
			userGender.setImageResource("M".equals(gender) ? R.drawable.gender_m : R.drawable.gender_f);

			TextView userLanguages = (TextView) userProfileDialog.findViewById(R.id.languages_user);
			String[] resourceLanguageCodes = mInflater.getContext().getResources().getStringArray(R.array.languageCodes);
			String[] resourceLanguageNames = mInflater.getContext().getResources().getStringArray(R.array.languageNames);
			// languages holds "#"-separated codes, mapped through the parallel arrays
			// languageCodes and languageNames. Two known codes give "NameA, NameB."; unknown codes
			// are skipped; if none match, the text is just ".".
			String[] languageCodes = languages.split("#");

			StringBuffer lang = new StringBuffer();
			String separator = "";
			for (int i = 0; i < languageCodes.length; i++) {
				for (int j = 0; j < resourceLanguageCodes.length; j++) {
					if (languageCodes[i].equals(resourceLanguageCodes[j])) {
						lang.append(separator).append(resourceLanguageNames[j]);
						separator = ", ";
						break;

					}
				}

			}

			userLanguages.setText(lang.append('.').toString());

			ImageView imgUser = (ImageView) userProfileDialog.findViewById(R.id.image_user);

			int fallbackId = R.drawable.prof_default;
			// Same avatar rules as the row, except a remote photo is requested only when the
			// network is up. Offline, the view keeps prof_default.
			if (!TextUtils.isEmpty(urlImageUser)) {
				Integer avatarId = Avatar.AVATAR_IDS.get(urlImageUser);
				if (avatarId == null) {

					if (NetUtils.isNetworkAvailable(getApplicationContext())) {
						AQuery aq = new AQuery(getApplicationContext());
						aq.id(imgUser).image(urlImageUser, AQUERY_MEMCACHE, AQUERY_FILECACHE, 0, fallbackId);
						fallbackId = 0;

					}

				} else {

					fallbackId = avatarId;
				}
			}

			if (fallbackId != 0) {

				imgUser.setImageResource(fallbackId);

			}

			LinearLayout social = (LinearLayout) userProfileDialog.findViewById(R.id.linearsocial_userchat);
			ImageView facebookView = (ImageView) userProfileDialog.findViewById(R.id.fbimage_userchat);
			ImageView gplusView = (ImageView) userProfileDialog.findViewById(R.id.gpimage_userchat);
			ImageView twitterView = (ImageView) userProfileDialog.findViewById(R.id.twimage_userchat);

			// The social row shows only if at least one flag differs from NO, and then only those
			// icons appear.
			if (facebook.equals(NO) && google.equals(NO) && twitter.equals(NO)) {
				social.setVisibility(View.GONE);
			} else {
				social.setVisibility(View.VISIBLE);

				if (facebook.equals(NO)) {
					facebookView.setVisibility(View.GONE);
				}
				if (google.equals(NO)) {
					gplusView.setVisibility(View.GONE);
				}

				if (twitter.equals(NO)) {
					twitterView.setVisibility(View.GONE);
				}
			}

			BtnProfileBack = (Button) userProfileDialog.findViewById(R.id.btn_user_profile_dialog_back);
			BtnProfileBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					userProfileDialog.dismiss();
				}
			});
			BtnProfileBlock = (Button) userProfileDialog.findViewById(R.id.btn_user_profile_dialog_block);
			BtnProfileBlock.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				}

			});

			userProfileDialog.show();

		}

		/**
		 * Reads forumList directly. This matches bloglist because every adapter is constructed
		 * with forumList.
		 */
		@Override
		public int getCount() {
			return forumList.size();
		}

		@Override
		public Object getItem(int position) {
			return forumList.get(position);
		}

		@Override
		public long getItemId(int position) {

			return forumList.size();
		}

	}

	/**
	 * Downloads an image to the temporary image file, then copies it into the gallery and records
	 * a media entry.
	 */
	class DownloadFileIntoGallery extends AsyncTask<String, Integer, Void> {

		/**
		 * Built at construction on the UI thread; the dialog's cancel button can stop this task.
		 */
		ProgressDialog	downloadProgressDialog	= downloadProgressDialog();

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
				// getting file length
				int fileLength = connection.getContentLength();
				// input stream to read file - with 8k buffer
				InputStream input = new BufferedInputStream(url.openStream());

				// Output stream to write file
				OutputStream output = new FileOutputStream(FileUtils.getTemporaryImageFile().toString());
				byte data[] = new byte[1024];
				long total = 0;
				int count;
				// Stops at end of stream or when cancelled. A cancelled AsyncTask gets onCancelled
				// instead of onPostExecute, so the gallery copy is skipped.
				while ((count = input.read(data)) != -1 && !isCancelled()) {
					// Progress is the percentage of the reported content length: 512000 of 1024000
					// bytes publishes 50, which matches the dialog's maximum of 100.
					total += count;
					// publishing the progress....
					publishProgress((int) (total * 100 / fileLength));
					// writing data to file
					output.write(data, 0, count);

				}
				// flushing output
				output.flush();

				// closing streams
				output.close();
				input.close();

			} catch (Exception e) {
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);
			downloadProgressDialog.setProgress(progress[0]);
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// Save image into Gallery
			String path = null;
			// One timestamp is passed to both the gallery save and the media entry so they agree.
			long timer = System.currentTimeMillis();
			path = ImageUtils.saveImageIntoGallery(getApplicationContext(), FileUtils.getTemporaryImageFile().toString(), timer);
			// "ERR" is the saver's failure result. The dialog closes, and the message's OK button
			// deletes the temporary file.
			if (path.equals("ERR")) {
				downloadProgressDialog.dismiss();
				openDialogImageDownload(getResources().getString(R.string.blog_save_img_error_dialog));
			}
			ImageUtils.saveMediaEntry(getApplicationContext(), path, timer);
			downloadProgressDialog.dismiss();
		}
	}

	/**
	 * Downloads the full-size image to the temporary image file, then opens ImageDetailsActivity.
	 * It only opens the viewer if the copy reached the end without an exception; otherwise it
	 * shows an error.
	 */
	class DownloadFileTask extends AsyncTask<String, Integer, Void> {

		ProgressDialog	downloadProgressDialog	= downloadProgressDialog();
		boolean			isDownloaded			= false;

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
				// getting file length
				int fileLength = connection.getContentLength();
				// input stream to read file - with 8k buffer
				String filePath = FileUtils.getTemporaryImageFile().toString();
				InputStream input = new BufferedInputStream(url.openStream());

				// Output stream to write file
				OutputStream output = new FileOutputStream(filePath);
				byte data[] = new byte[1024];
				long total = 0;
				int count;
				while ((count = input.read(data)) != -1 && !isCancelled()) {
					total += count;
					// publishing the progress....
					publishProgress((int) (total * 100 / fileLength));
					// writing data to file
					output.write(data, 0, count);

				}
				// flushing output
				output.flush();

				// closing streams
				output.close();
				input.close();
				// Set only after both streams close, so any exception earlier leaves it false.
				isDownloaded = true;

			} catch (Exception e) {
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);
			downloadProgressDialog.setProgress(progress[0]);
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			downloadProgressDialog.dismiss();
			if (isDownloaded) {
				startImageActivity();
			} else {
				openDialogImageDownload(getResources().getString(R.string.downloader_task_general_error_txt));
			}

		}
	}

	/**
	 * Downloads an attachment into a "fileDoc" folder, reusing a file already there under the same
	 * name, then shows a menu from file_options_forum_list. Item 0 opens the file and item 1
	 * shares it.
	 */
	class Download_FILE_Task extends AsyncTask<Document, Integer, Void> {

		ProgressDialog	downloadProgressDialog	= downloadProgressDialog();

		String			extStorageDirectory		= "";

		String			fileName				= "";
		String			realName				= "";
		String			fileExtension			= "";

		boolean			isCancelled				= false;
		boolean			isDownloaded			= false;

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			// Resets the activity-wide fileUrl and this task's own fields before a new download.
			fileUrl = "";
			realName = "";
			fileExtension = "";
			isCancelled = false;
			isDownloaded = false;
			downloadProgressDialog.show();

			// Uses external storage when it is available and writable; otherwise it uses the app's
			// cache directory.
			if (FileUtils.getExternalStorageAvailable() && FileUtils.getExternalStorageWriteable()) {
				extStorageDirectory = Environment.getExternalStorageDirectory().toString();
			} else {
				extStorageDirectory = getApplicationContext().getCacheDir().getAbsolutePath();
			}

			downloadProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Document... sDoc) {

			File fileOutput = null;
			try {
				// mkdir creates one level only, which is enough because the base directory already
				// exists.
				File folder = new File(extStorageDirectory, "fileDoc");
				if (!folder.exists()) {
					folder.mkdir();
				}

				boolean fileExists = false;

				Document doc = sDoc[0];

				fileUrl = doc.getDocumentUrl();

				// get real document name

				if (!TextUtils.isEmpty(doc.getOriginalName())) {

					// The saved name is the original name up to its first dot: "q3.final.pdf"
					// gives "q3". A result that is empty, such as from ".pdf", falls back to the
					// name taken from the URL.
					realName = doc.getOriginalName();
					realName = realName.split("\\.")[0];
					if (TextUtils.isEmpty(realName)) {
						realName = FileUtils.getFileNameWithoutExtension(fileUrl);
					}
				} else {

					realName = FileUtils.getFileNameWithoutExtension(fileUrl);

				}

				URL url = new URL(fileUrl);

				// The branch comes from the URL's extension, set by the adapter. Only the listed
				// exact cases are accepted, and any other extension fails with the error dialog.
				fileExtension = FileUtils.getFileExtension(fileUrl);
				fileName = FileUtils.getFileNameWithoutExtension(fileUrl);

				if (fileExtension.equals("pdf") || fileExtension.equals("PDF")) {

					if (TextUtils.isEmpty(extStorageDirectory)) {
						isDownloaded = false;
						return null;
					}

					// PDFs are always saved with a lowercase ".pdf". Other types keep the
					// extension exactly as it appears in the URL.
					fileOutput = new File(folder, realName + "." + "pdf");

					// Files are matched by name alone: an existing file skips the network entirely
					// and counts as downloaded.
					if (fileOutput.exists()) {
						fileExists = true;
					}

					fileOutput = new File(folder, realName + "." + "pdf");

				} else if (fileExtension.equals("doc") || fileExtension.equals("DOC") || fileExtension.equals("docx") || fileExtension.equals("DOCX")) {

					if (TextUtils.isEmpty(extStorageDirectory)) {
						isDownloaded = false;
						return null;
					}

					fileOutput = new File(folder, realName + "." + fileExtension);

					if (fileOutput.exists()) {
						fileExists = true;
					}

					fileOutput = new File(folder, realName + "." + fileExtension);

				} else if (fileExtension.equals("ppt") || fileExtension.equals("PPT") || fileExtension.equals("pptx") || fileExtension.equals("PPTX") || fileExtension.equals("pps") || fileExtension.equals("PPS") || fileExtension.equals("ppsx") || fileExtension.equals("PPSX")) {

					if (TextUtils.isEmpty(extStorageDirectory)) {
						isDownloaded = false;
						return null;
					}

					fileOutput = new File(folder, realName + "." + fileExtension);

					if (fileOutput.exists()) {
						fileExists = true;
					}

					fileOutput = new File(folder, realName + "." + fileExtension);

				} else if (fileExtension.equals("xls") || fileExtension.equals("XLS") || fileExtension.equals("xlsx") || fileExtension.equals("XLSX")) {

					if (TextUtils.isEmpty(extStorageDirectory)) {
						isDownloaded = false;
						return null;
					}

					fileOutput = new File(folder, realName + "." + fileExtension);

					if (fileOutput.exists()) {
						fileExists = true;
					}

					fileOutput = new File(folder, realName + "." + fileExtension);

				} else if (fileExtension.equals("jpg") || fileExtension.equals("JPG")) {

					if (TextUtils.isEmpty(extStorageDirectory)) {
						isDownloaded = false;
						return null;
					}

					fileOutput = new File(folder, realName + "." + fileExtension);

					if (fileOutput.exists()) {
						fileExists = true;
					}

					fileOutput = new File(folder, realName + "." + fileExtension);

				} else {
					isDownloaded = false;
					return null;
				}

				if (!fileExists) {

					URLConnection connection = url.openConnection();
					connection.connect();

					int fileLength = connection.getContentLength();
					// input stream to read file - with 8k buffer
					InputStream input = new BufferedInputStream(url.openStream());

					// Output stream to write file
					OutputStream output = new FileOutputStream(fileOutput.toString());
					byte data[] = new byte[1024];
					long total = 0;
					int count;
					// Cancellation is checked once per 1024-byte chunk. It sets the field, not the
					// method result, so onPostExecute and the cleanup below can see it.
					while ((count = input.read(data)) != -1) {

						if (isCancelled()) {
							isCancelled = true;
							break;
						}

						total += count;
						// publishing the progress....
						publishProgress((int) (total * 100 / fileLength));
						// writing data to file
						output.write(data, 0, count);

					}
					// flushing output
					output.flush();
					// closing streams
					output.close();
					input.close();

				}

				// True when a cached file was reused or the loop ran to the end without a cancel.
				isDownloaded = !isCancelled;

			} catch (Exception e) {
				isDownloaded = false;
			}
			// A download cut short leaves no partial file that a later tap would take as cached.
			if (!isDownloaded && fileOutput != null) {
				fileOutput.delete();
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);
			downloadProgressDialog.setProgress(progress[0]);
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			downloadProgressDialog.dismiss();

			// A failure that was not a cancel shows the error dialog. Success shows the open/share
			// menu for the file's type.
			if (!isCancelled && !isDownloaded) {
				genericDialog(getResources().getString(R.string.downloader_task_general_error_txt));
			} else if (!isCancelled) {

				if (fileExtension.equals("pdf") || fileExtension.equals("PDF")) {

					new AlertDialog.Builder(BlogMainActivity.this).setIcon(android.R.drawable.ic_menu_agenda).setItems(R.array.file_options_forum_list, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {

							// Rebuilds the same path doInBackground wrote to: the base directory,
							// "/fileDoc/", realName, and ".pdf".
							File f = new File(extStorageDirectory + "/fileDoc/" + realName + "." + "pdf");

							switch (whichButton) {
								case 0:{
									
									if (fileExtension.equals("pdf") || fileExtension.equals("PDF")) {

										// Opening goes through openFileWithAdobeReader, with
										// fileUrl kept so an online viewer can be offered if no
										// app handles the file.
										openFileWithAdobeReader(f, "application/pdf", fileUrl);

									}
									break;
								}
								case 1:

									// Shares the PDF through a system chooser, with the file URI
									// as EXTRA_STREAM.
									Intent shareIntent = new Intent(Intent.ACTION_SEND);
									shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

									shareIntent.setType("application/pdf");
									shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
									startActivity(Intent.createChooser(shareIntent, null));

									break;
							}
							dialog.dismiss();
						}

					}).create().show();

				} else if (fileExtension.equals("jpg") || fileExtension.equals("JPG")) {

					new AlertDialog.Builder(BlogMainActivity.this).setIcon(android.R.drawable.ic_menu_agenda).setItems(R.array.file_options_forum_list, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {

							File f = new File(extStorageDirectory + "/fileDoc/" + realName + "." + "jpg");

							switch (whichButton) {
								case 0:

									Intent viewIntent = new Intent(Intent.ACTION_VIEW);
									viewIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

									viewIntent.setDataAndType(Uri.fromFile(f), "image/*");
									try {
										startActivity(viewIntent);
									} catch (ActivityNotFoundException e) {
										Toast.makeText(BlogMainActivity.this, "Nessuna applicazione disponibile per il formato del documento scelto", Toast.LENGTH_SHORT).show();
									}
									break;
								case 1:

									Intent shareIntent = new Intent(Intent.ACTION_SEND);
									shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

									shareIntent.setDataAndType(Uri.fromFile(f), "image/*");
									shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
									try {
										startActivity(shareIntent);
									} catch (ActivityNotFoundException e) {
										Toast.makeText(BlogMainActivity.this, "Nessuna applicazione disponibile per il formato del documento scelto", Toast.LENGTH_SHORT).show();
									}
									break;
							}
							dialog.dismiss();
						}

					}).create().show();

				} else {

					new AlertDialog.Builder(BlogMainActivity.this).setIcon(android.R.drawable.ic_menu_agenda).setItems(R.array.file_options_forum_list, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {

							File f = new File(extStorageDirectory + "/fileDoc/" + realName + "." + fileExtension);

							switch (whichButton) {
								case 0:

									// The MIME type follows the extension: Word types use
									// application/msword, slide types
									// application/vnd.ms-powerpoint, and sheet types
									// application/vnd.ms-excel. If no app matches, a toast is
									// shown.
									Intent viewIntent = new Intent(Intent.ACTION_VIEW);
									viewIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

									if (fileExtension.equals("doc") || fileExtension.equals("DOC") || fileExtension.equals("docx") || fileExtension.equals("DOCX")) {
										viewIntent.setDataAndType(Uri.fromFile(f), "application/msword");
									} else if (fileExtension.equals("ppt") || fileExtension.equals("PPT") || fileExtension.equals("pptx") || fileExtension.equals("PPTX") || fileExtension.equals("pps") || fileExtension.equals("PPS") || fileExtension.equals("ppsx") || fileExtension.equals("PPSX")) {
										viewIntent.setDataAndType(Uri.fromFile(f), "application/vnd.ms-powerpoint");
									} else if (fileExtension.equals("xls") || fileExtension.equals("XLS") || fileExtension.equals("xlsx") || fileExtension.equals("XLSX")) {
										viewIntent.setDataAndType(Uri.fromFile(f), "application/vnd.ms-excel");
									} else {
										viewIntent.setDataAndType(Uri.fromFile(f), "application/*");
									}

									try {
										startActivity(viewIntent);
									} catch (ActivityNotFoundException e) {
										Toast.makeText(BlogMainActivity.this, "Nessuna applicazione disponibile per il formato del documento scelto", Toast.LENGTH_SHORT).show();
									}
									break;
								case 1:

									Intent shareIntent = new Intent(Intent.ACTION_SEND);
									shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

									// Sharing uses the same extension-to-MIME mapping as opening,
									// and also puts the file URI in EXTRA_STREAM.
									if (fileExtension.equals("doc") || fileExtension.equals("DOC") || fileExtension.equals("docx") || fileExtension.equals("DOCX")) {
										shareIntent.setDataAndType(Uri.fromFile(f), "application/msword");
									} else if (fileExtension.equals("ppt") || fileExtension.equals("PPT") || fileExtension.equals("pptx") || fileExtension.equals("PPTX") || fileExtension.equals("pps") || fileExtension.equals("PPS") || fileExtension.equals("ppsx") || fileExtension.equals("PPSX")) {
										shareIntent.setDataAndType(Uri.fromFile(f), "application/vnd.ms-powerpoint");
									} else if (fileExtension.equals("xls") || fileExtension.equals("XLS") || fileExtension.equals("xlsx") || fileExtension.equals("XLSX")) {
										shareIntent.setDataAndType(Uri.fromFile(f), "application/vnd.ms-excel");
									} else {
										shareIntent.setDataAndType(Uri.fromFile(f), "application/*");
									}
									shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));

									try {
										startActivity(shareIntent);
									} catch (ActivityNotFoundException e) {
										Toast.makeText(BlogMainActivity.this, "Nessuna applicazione disponibile per il formato del documento scelto", Toast.LENGTH_SHORT).show();
									}

									break;
							}
							dialog.dismiss();
						}

					}).create().show();

				}
			}

		}
	}

	/**
	 * Asks the package manager for any activity that can view this MIME type. If there is none, or
	 * the launch throws, it offers createMessageDialogPDFError with the online-viewer fallback.
	 */
	private void openFileWithAdobeReader(File f, String mimeType, String pdfUrl) {
		Intent viewIntent = new Intent();
		viewIntent.setAction(Intent.ACTION_VIEW);
		viewIntent.setDataAndType(Uri.fromFile(f), mimeType);

		// Attempt to launch the resolved viewIntent
		List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(viewIntent, 0);
		if (resInfoList != null && resInfoList.size() > 0) {
			try {
				startActivity(viewIntent);
			} catch (ActivityNotFoundException e) {
				createMessageDialogPDFError(pdfUrl).show();
			} catch (Exception e) {
				createMessageDialogPDFError(pdfUrl).show();
			}
		} else {
			createMessageDialogPDFError(pdfUrl).show();
		}

	}

	private void startGooglePlay() {
		String AdobeReaderAppName = "com.adobe.reader";

		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + AdobeReaderAppName)));
		} catch (android.content.ActivityNotFoundException anfe) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + AdobeReaderAppName)));
		}
	}

	/**
	 * Message dialog with a single OK button and no listener.
	 */
	private void genericDialog(String message) {
		AlertDialogUtils.createAlertDialog(BlogMainActivity.this, getString(R.string.generic_alertDialog_titolo), message, getString(R.string.generic_ok), null, null, null).show();
	}

	/**
	 * A determinate 0–100 horizontal dialog that back cannot dismiss. Its cancel button closes the
	 * dialog and cancels all three task fields, whichever task actually owns this dialog.
	 */
	private ProgressDialog downloadProgressDialog() {
		final ProgressDialog downloadProgressDialog = new ProgressDialog(this);
		downloadProgressDialog.setMessage(getResources().getString(R.string.generic_progressDialog_titolo));
		downloadProgressDialog.setIndeterminate(false);
		downloadProgressDialog.setMax(100);
		downloadProgressDialog.setCancelable(false);
		downloadProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		downloadProgressDialog.setButton(getResources().getString(R.string.generic_annulla), new Dialog.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				downloadProgressDialog.cancel();

				if (downloadFileTask != null) {
					downloadFileTask.cancel(true);
				}

				if (downloadFileIntoGallery != null) {
					downloadFileIntoGallery.cancel(true);
				}

				if (download_FILE_Task != null) {
					download_FILE_Task.cancel(true);
				}

			}
		});
		return downloadProgressDialog;
	}

	/**
	 * An indeterminate dialog with no cancel button, shown for the whole delete call.
	 */
	private ProgressDialog deleteProgressDialog() {
		final ProgressDialog deleteProgressDialog = new ProgressDialog(this);
		deleteProgressDialog.setMessage(getResources().getString(R.string.generic_progressDialog_titolo));
		deleteProgressDialog.setIndeterminate(true);
		deleteProgressDialog.setCancelable(false);
		return deleteProgressDialog;
	}

	/**
	 * Shows a message whose OK button also deletes the temporary image file, so a failed or
	 * partial image does not remain.
	 */
	private void openDialogImageDownload(String msg) {

		AlertDialogUtils.createAlertDialog(BlogMainActivity.this, getString(R.string.generic_alertDialog_titolo), msg, getString(R.string.generic_ok), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int id) {
				// delete temp file
				File tmpImage = new File(FileUtils.getTemporaryImageFile().toString());

				if (tmpImage.exists()) {
					tmpImage.delete();
				}
				dialog.cancel();
			}
		}, null, null).show();

	}

	private AlertDialog createMessageDialogPDFError(final String pdfUrl) {

		return AlertDialogUtils.createAlertDialog(BlogMainActivity.this, getResources().getString(R.string.generic_alertDialog_titolo), getResources().getString(R.string.mainlocation_documents_open_file_error), getResources().getString(R.string.generic_si), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				String link = "";

				try {
					link = "http://docs.google.com/viewer?url=" + URLEncoder.encode(pdfUrl, "UTF-8") + "&embedded=true";
				} catch (Exception e) {
					dialog.cancel();
					createMessageDialogAllPDFError();
				}

				Uri uri = Uri.parse(link);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);

				try {
					startActivity(intent);

				} catch (ActivityNotFoundException e) {
					dialog.cancel();
					createMessageDialogAllPDFError().show();
				} catch (Exception e) {
					dialog.cancel();
					createMessageDialogAllPDFError().show();
				}
			}
		}, getResources().getString(R.string.generic_no), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				createMessageDialogPDFadobe().show();
			}
		});
	}

	/**
	 * Final fallback: "yes" opens the store listing through startGooglePlay, and "no" just closes
	 * the dialog.
	 */
	private AlertDialog createMessageDialogAllPDFError() {
		return AlertDialogUtils.createAlertDialog(BlogMainActivity.this, getResources().getString(R.string.generic_alertDialog_titolo), getResources().getString(R.string.mainlocation_documents_adobe_downloader_long), getResources().getString(R.string.generic_si), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				startGooglePlay();
			}
		}, getResources().getString(R.string.generic_no), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
	}

	/**
	 * Offered when the user turns down the online viewer. "Yes" opens the store listing.
	 */
	private AlertDialog createMessageDialogPDFadobe() {
		return AlertDialogUtils.createAlertDialog(BlogMainActivity.this, getResources().getString(R.string.generic_alertDialog_titolo), getResources().getString(R.string.mainlocation_documents_adobe_downloader_short), getResources().getString(R.string.generic_si), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				startGooglePlay();
			}
		}, getResources().getString(R.string.generic_no), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
	}

	/**
	 * Action-bar button with the edit icon that opens BlogWriteActivity.
	 */
	private class AddNewPost extends ActionBar.AbstractAction {

		public AddNewPost() {
			super(R.drawable.actionbar_edit);
		}

		@Override
		public void performAction(View view) {
			openWriteActivity();
		}

	}

	/**
	 * Action-bar home button that closes this activity.
	 */
	private class FinishAction extends ActionBar.AbstractAction {

		public FinishAction() {
			super(R.drawable.actionbar_home);
		}

		@Override
		public void performAction(View view) {
			finish();

		}

	}

}
