/*
 * Shows a paged list of notes fetched from the server, with pull-to-refresh, load-more, and
 * long-press delete of the user's own notes. Each fetch runs in NotesAsyncTask, which reads the
 * shared page field, appends the returned notes to notesList, marks which notes show a date, and
 * rebuilds the adapter from the whole list. page, isLoadAll and notesList are shared by the
 * listeners and both tasks and are changed only on the UI thread. onResume, a refresh and a delete
 * that got a response reset them to page 1 and an empty list before fetching, while load-more
 * advances page. A page of fewer than 50 notes sets isLoadAll and stops further load-more fetches.
 */
package net.talrolor.notes;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.BitmapAjaxCallback;
import com.androidquery.util.AQUtility;
import com.selmevia.utils.AlertDialogUtils;
import com.selmevia.utils.NetUtils;
import com.selmevia.utils.actionBar.ActionBar;
import com.selmevia.utils.functionHttp.HttpException;
import com.selmevia.utils.functionHttp.HttpService;
import com.selmevia.utils.pullAndLoadMore.PullAndLoadListView;
import com.selmevia.utils.pullAndLoadMore.PullToRefreshListView;

import it.nps.demo.R;
import it.tsc.json.bean.DeleteNotesRequest;
import it.tsc.json.bean.DeleteNotesResponse;
import it.tsc.json.bean.Notes;
import it.tsc.json.bean.NotesListRequest;
import it.tsc.json.bean.NotesListResponse;

import java.util.ArrayList;
import java.util.List;

public class NotesMainActivity extends Activity {

	private PullAndLoadListView notesListView;
	/**
	 * Accumulates the notes of every loaded page in server order; each fetch builds a new adapter
	 * from all of it.
	 */
	private ArrayList<Notes> notesList;
	/**
	 * One-based page number sent in NotesListRequest; doInBackground reads it, so it must be set
	 * before execute() is called.
	 */
	private int page;
	/**
	 * Set when a page returns fewer than 50 notes or none; while true, load-more fetches nothing.
	 */
	private boolean isLoadAll = false;
	private ActionBar actionBar;
	private NotesAdapter notesAdapter;
	private SharedPreferences sharedPreferences;

	/**
	 * Result strings of DeleteNotesAsyncTask.doInBackground.
	 */
	private static final String YES = "Y";
	private static final String NO = "N";

	/**
	 * Shown by DeleteNotesAsyncTask before its request and dismissed when it finishes.
	 */
	private ProgressDialog progressDialog;

	/**
	 * Must run after setContentView, since the bar is looked up in the inflated layout.
	 */
	private void setActionBar() {
		actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setTitle(getResources().getString(R.string.notes_title));
		actionBar.setHomeAction(new NotesMainActivity.FinishAction());
		actionBar.addAction(new AddNewNote());
	}

	private class AddNewNote extends ActionBar.AbstractAction {
		public AddNewNote() {
			super(R.drawable.actionbar_edit);
		}

		@Override
		public void performAction(View view) {
			openWriteNoteActivity();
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

	@Override
	protected void onResume() {

		// onResume also runs on return from NotesWriteActivity, so the list is reloaded from page
		// 1 whenever the activity comes back into view.
		page = 1;
		isLoadAll = false;

		if (notesList != null) {
			// removeAll with the list itself as argument empties it.
			notesList.removeAll(notesList);
		} else {
			notesList = new ArrayList<Notes>();
		}

		if (NetUtils.isNetworkAvailable(getApplicationContext())) {
			new NotesAsyncTask().execute();
		} else {
			genericDialog(getResources().getString(R.string.schede_eventi_error_generic));
		}

		super.onResume();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notes_list);

		notesList = new ArrayList<Notes>();
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		notesListView = (PullAndLoadListView) findViewById(R.id.list);
		setActionBar();

		// cancellazione note
		notesListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> adapter, View view, int pos, long id) {

				// Any note row returns true, so the long press is consumed even when the note is
				// not the user's and no dialog opens.
				boolean ret = false;

				if (notesList != null && pos > 0 && pos <= notesList.size()) {
					// List positions are one ahead of notesList because the refresh header comes
					// first; the header and the load-more footer hold no note.
					Notes note = notesList.get(pos - 1);

					// Same owner rule as the delete icon in NotesItem: only notes whose email
					// matches the stored profile email can be deleted.
					if (note.getEmail().equals(
							sharedPreferences.getString("profilomaillukluk", null))) {
						deleteDialogNotesList(note.getNotesID()).show();
					}

					ret = true;
				}
				return ret;
			}
		});

		notesListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {

				if (isLoadAll) {
					notesListView.onLoadMoreComplete();
				}

				// Same reset as onResume: start over at page 1 with an empty list.
				page = 1;
				isLoadAll = false;

				notesList.removeAll(notesList);

				if (NetUtils.isNetworkAvailable(getApplicationContext())) {
					new NotesAsyncTask().execute();
				} else {
					genericDialog(getResources().getString(R.string.schede_eventi_error_generic));
				}
			}
		});

		notesListView.setOnLoadMoreListener(new PullAndLoadListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {

				if (!isLoadAll) {

					if (NetUtils.isNetworkAvailable(getApplicationContext())) {
						// page advances only after the network check passes, so a failed check
						// does not skip a page.
						page += 1;
						new NotesAsyncTask().execute();
					} else {
						genericDialog(getResources().getString(R.string.schede_eventi_error_generic));
					}
				} else {
					// Once every page is loaded, the footer's progress bar is just hidden.
					notesListView.setProgressBarInvisible();
				}
			}
		});
	}

	private void openWriteNoteActivity() {
		Intent intent = new Intent(this, NotesWriteActivity.class);
		startActivity(intent);
	}

	private void getNotesListAsyncTask() {
		new NotesAsyncTask().execute();
	}

	class DeleteNotesAsyncTask extends AsyncTask<Long, Void, String> {

		DeleteNotesResponse deleteNotesResponse;
		Long tmpNotesID = null;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(NotesMainActivity.this,
					"", getResources().getString(R.string.generic_progressDialog_titolo));
			deleteNotesResponse = null;
		}

		@Override
		protected String doInBackground(Long... longs) {

			// Only the first id passed to execute() is used.
			tmpNotesID = longs[0];
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(NotesMainActivity.this);
			DeleteNotesRequest dbRequest = new DeleteNotesRequest().setNotesId(tmpNotesID)
					.setLocationCode(HttpService.getLocationCode())
					.setEmail(sharedPreferences.getString("profilomaillukluk", ""));

			String ret = NO;
			try {
				deleteNotesResponse = HttpService.getInstance().deleteNotes(dbRequest);
				// YES only means deleteNotes returned without throwing; the server's outcome is in
				// the response's error code.
				ret = YES;
			} catch (Exception e) {
				ret = NO;
			}

			return ret;
		}

		@Override
		protected void onPostExecute(String execute) {

			if (progressDialog != null) {
				progressDialog.dismiss();
			}

			if (deleteNotesResponse != null) {
				// Code "00" with YES reloads the list from page 1. Other codes reset to page 1
				// and reload. A null response, after an exception, only dismisses the dialog.
				if ("00".equals(deleteNotesResponse.getErrorCode()) && execute.equals(YES)) {
					page = 1; isLoadAll = false; notesList.clear();
					getNotesListAsyncTask();
					super.onPostExecute(execute);
				} else {

					page = 1;
					isLoadAll = false;

					if (notesList != null) {
						notesList.removeAll(notesList);
					} else {
						notesList = new ArrayList<Notes>();
					}

					if (NetUtils.isNetworkAvailable(getApplicationContext())) {
						new NotesAsyncTask().execute();
					} else {
						genericDialog(getResources().getString(R.string.schede_eventi_error_generic));
					}
				}
			}
		}
	}

	// lista note
	class NotesAsyncTask extends AsyncTask<Void, Void, Boolean> {

		NotesListResponse notesListResponse;

		@Override
		protected void onPreExecute() {
			notesListResponse = null;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			boolean ret;

			try {
				NotesListRequest notesListRequest = new NotesListRequest().setLocationCode("000001").setPageNumber(
						page);

				notesListResponse = HttpService.getInstance().notesList(notesListRequest);

				if (notesListResponse != null) {
					// Only error code "00" counts as success; the response is kept so
					// onPostExecute can branch on other codes.
					ret = ("00".equals(notesListResponse.getErrorCode()) ? true : false);
				} else {
					ret = false;
				}

			} catch (HttpException e) {
				ret = false;
			}
			return ret;
		}

		@Override
		protected void onPostExecute(Boolean result) {

			// Runs for every result, so the refresh header stops even when the fetch failed.
			notesListView.onRefreshComplete();

			if (notesList == null)
				notesList = new ArrayList<Notes>();
			if (result == true) {
				if (notesListResponse.getNotesArray() != null && notesListResponse.getNotesArray().length > 0) {
					// The first note and each note whose date differs from the last shown date get
					// a visible date: dates A, A, B give true, false, true. dateControl restarts
					// empty on each fetch, so the first note of every page shows its date.
					String dateControl = "";
					for (Notes myNote : notesListResponse.getNotesArray()) {
						if (TextUtils.isEmpty(dateControl)) {
							myNote.setDateVisible(true);
							dateControl = myNote.getDate();
						} else {
							if (dateControl.equals(myNote.getDate())) {
								myNote.setDateVisible(false);
							} else {
								myNote.setDateVisible(true);
								dateControl = myNote.getDate();
							}
						}

						notesList.add(myNote);
					}

					// The new adapter wraps every note in notesList, not just this page;
					// setSelection below then positions the list.
					notesAdapter = new NotesAdapter(notesList);
					notesListView.setAdapter(notesAdapter);

					if (page == 1)
						notesListView.onRefreshComplete();
					else
						notesListView.onLoadMoreComplete();
					// 50 is taken as the full page size here and in the selection offset below; a
					// shorter page means no page follows.
					if (notesListResponse.getNotesArray().length < 50) {
						isLoadAll = true;
					}

					notesListView.invalidateViews();

					if (page == 1) {
						// Position 1 is the first note, just below the refresh header at 0.
						notesListView.setSelection(1);
					}

					if (page != 1) {
						// For page 3 this selects position 100, which with the header at 0 is the
						// last note of page 2, just above the newly appended notes.
						notesListView.setSelection((page - 1) * 50);
					}

				} else {
					// An empty page means no more notes; the adapter is rebuilt from the notes
					// already held.
					isLoadAll = true;

					if (notesAdapter != null) {
						notesAdapter.notifyDataSetChanged();
					}
					notesAdapter = new NotesAdapter(notesList);
					notesListView.setAdapter(notesAdapter);
					notesListView.setAdapter(notesAdapter);

					if (page == 1)
						notesListView.onRefreshComplete();
					else
						notesListView.onLoadMoreComplete();

				}

			} else {
				// A null response, which follows an HttpException or a null return, and any code
				// other than "09" offer a retry dialog; "09" shows a plain OK dialog.
				if (notesListResponse == null || "69".equals(notesListResponse.getErrorCode())) {
					createMessageDialogNotesList(getResources().getString(R.string.notes_error)).show();
				} else if ("09".equals(notesListResponse.getErrorCode())) {
					genericDialog(getResources().getString(R.string.schede_eventi_error_generic));
				} else {
					createMessageDialogNotesList(getResources().getString(R.string.notes_error)).show();
				}
			}
		}
	}

	/**
	 * Yes refetches the current page without resetting page or clearing the list, so its notes are
	 * appended to those already shown.
	 */
	private AlertDialog createMessageDialogNotesList(String message) {
		return AlertDialogUtils.createAlertDialog(this, getResources()
				.getString(R.string.generic_alertDialog_titolo), message,
				getResources().getString(android.R.string.yes), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						getNotesListAsyncTask();
					}
				}, getResources().getString(android.R.string.no), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
	}

	/**
	 * One OK button with no listener, so closing it starts no retry.
	 */
	private void genericDialog(String message) {
		AlertDialogUtils.createAlertDialog(this, getString(R.string.generic_alertDialog_titolo), message,
				getString(R.string.generic_ok), null, null, null).show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// chiusura dello stream dell'immagine
		AjaxCallback.cancel();
		// The AQuery file cache is cleaned only when this activity is the root of its task.
		if (isTaskRoot()) {
			AQUtility.cleanCacheAsync(this);
		}
	}

	@Override
	public void onLowMemory() {
		// Clears AQuery's in-memory bitmap cache, which also holds the remote avatars loaded by
		// NotesItem.
		BitmapAjaxCallback.clearCache();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Rows are built once, one NotesItem per note, in the constructor, so later changes to the
	 * source list show only after a new adapter is set, as each fetch does.
	 */
	private final class NotesAdapter extends BaseAdapter {

		final List<NotesRow> rows = new ArrayList<NotesRow>();

		NotesAdapter(List<Notes> posts) {
			super();

			for (Notes notesItem : posts) {
				rows.add(new NotesItem(LayoutInflater.from(NotesMainActivity.this), notesItem));
			}
		}

		public int getViewTypeCount() {
			// NotesType has one constant, so this returns 1.
			return NotesType.values().length;
		}

		public int getItemViewType(int position) {
			return rows.get(position).getViewType();
		}

		public int getCount() {
			return rows.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycling is left to NotesItem.getView, which reuses the holder tagged on
			// convertView.
			return rows.get(position).getView(convertView);
		}
	}

	// dialog di cancellazione note
	private AlertDialog deleteDialogNotesList(final Long notesID) {
		// Yes closes the dialog and runs DeleteNotesAsyncTask with the captured id; No only closes
		// it.
		return AlertDialogUtils.createAlertDialog(this, getResources()
				.getString(R.string.generic_alertDialog_titolo),
				getResources().getString(R.string.notes_message_delete),
				getResources().getString(android.R.string.yes), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						DeleteNotesAsyncTask deleteNotesAsyncTask = new DeleteNotesAsyncTask();
						deleteNotesAsyncTask.execute(notesID);
					}
				}, getResources().getString(android.R.string.no), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
	}

}
