/*
 * Shows a directory's contents as an icon grid, lets the user move between directories, and
 * returns or opens a chosen office or PDF file. `browseTo` rebuilds the shared `mFiles` list and
 * installs a fresh `IconAdapter`. The adapter reads that list and the extension arrays loaded in
 * `onCreate` to pick each icon. Dialogs lock the screen orientation with `blockRotateView` before
 * they appear, and their buttons release it with `activeRotationView`. When a calling activity
 * started this screen, the result goes back through `setResult` as an `ACTION_PICK` intent
 * carrying the file URI.
 */
package net.talrolor.forum;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.selmevia.utils.AlertDialogUtils;
import com.selmevia.utils.DisplayUtils;

import it.nps.demo.R;

import java.io.File;
import java.util.ArrayList;

public class FileBrowserActivity extends Activity implements AdapterView.OnItemClickListener,AdapterView.OnItemSelectedListener
{
	/**
	 * Items shown in the grid, in order: the parent directory first (when there is one), then the
	 * entries of `mCurrentDir`. The adapter position is the index into this list.
	 */
	private ArrayList<File> mFiles;
	private File mCurrentDir;
	private GridView mGrid;

	/**
	 * True when the intent action is null or `ACTION_MAIN`. The View option opens the file itself
	 * only in this mode; otherwise it returns the file to the caller.
	 */
	private boolean mStandAlone; 

	private IconView mLastSelected;
	/**
	 * Filename suffixes from the "FileFilter" extra; null means every file is listed. Directories
	 * are never filtered.
	 */
	private String[] mFilters;

	private String[] mAudioExt;
	private String[] mImageExt;
	private String[] mArchiveExt;
	private String[] mWebExt;
	private String[] mTextExt;
	private String[] mVideoExt;
	private String[] mGeoPosExt;
	private String[] mPDFExt;
	private String[] mDOCExt;
	private String[] mPPTExt;
	private String[] mXLSExt;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		blockSmartphoneScreen();
		setContentView(R.layout.filebrowser);
		mFiles = new ArrayList<File>();

		// The extension arrays must be loaded before `browseTo` runs below, because icon and MIME
		// lookups iterate them and would fail on null arrays.
		mAudioExt 								= getResources().getStringArray(R.array.fileEndingAudio);
		mImageExt 								= getResources().getStringArray(R.array.fileEndingImage);
		mArchiveExt 							= getResources().getStringArray(R.array.fileEndingPackage);
		mWebExt 								= getResources().getStringArray(R.array.fileEndingWebText);
		mTextExt 								= getResources().getStringArray(R.array.fileEndingText);
		mVideoExt								= getResources().getStringArray(R.array.fileEndingVideo);
		mGeoPosExt							= getResources().getStringArray(R.array.fileEndingGeoPosition);
		mPDFExt									= getResources().getStringArray(R.array.fileEndingPdf);
		mDOCExt									= getResources().getStringArray(R.array.fileEndingDoc);
		mPPTExt									= getResources().getStringArray(R.array.fileEndingPpt);
		mXLSExt									= getResources().getStringArray(R.array.fileEndingXls);

		Intent intent = getIntent();

		String action = intent.getAction();
		// Any other action, for example `ACTION_GET_CONTENT`, marks this as embedded in a caller's
		// flow.
		if ((action != null) && (action.compareTo(Intent.ACTION_MAIN) != 0))
			mStandAlone= false;
		else
			mStandAlone=true;

		// Get FileFilter (if any)
		mFilters = intent.getStringArrayExtra("FileFilter");

		// Set browser start point
		//determina il percorso del file da browsare
		//se ne trova uno lo memorizza in intentUri
		// se no lancia il file browser a partire dalla radice
		Uri intentUri = intent.getData();  

		// Without a data URI, browsing starts at the filesystem root.
		if (intentUri == null)
			browseTo(new File("/"));
		else
			browseTo(new File(intentUri.getPath()));

		Display display = getWindowManager().getDefaultDisplay();
		mGrid = (GridView) findViewById(R.id.GridView);

		// At this point `mGrid` was still null, so `browseTo` above only filled `mFiles`; the
		// adapter is attached further down.
		if (DisplayUtils.getScreenSize(this).equals("l")){

			int width = DisplayUtils.getWidthScreenDimension(this);
			// On "l" screens a cell is a quarter of the screen width, e.g. a width of 1280 gives
			// 320 and so 4 columns. Other screens use fixed 160-pixel cells, e.g. a 480-wide
			// display gives 3 columns.
			int scarto = (width / 4);
			mGrid.setNumColumns(display.getWidth() / scarto);
		}
		else
			mGrid.setNumColumns(display.getWidth() / 160);

		mGrid.setOnItemClickListener(this);
		mGrid.setOnItemSelectedListener(this);

		mGrid.setAdapter(new IconAdapter());

		setContentView(mGrid);
	}

	/**
	 * Rebuilds the listing for `newDir`, keeping the previous directory and title so that a
	 * failure can restore them.
	 */
	synchronized private void browseTo(final File newDir) {

		File backupCurrentDir = mCurrentDir;
		String backupTitle = getTitle().toString();
		try 
		{
			this.mCurrentDir = newDir;

			this.mFiles.clear();
			// The root has an empty name, so its path "/" is shown as the title instead.
			this.setTitle(mCurrentDir.getName().compareTo("") == 0?mCurrentDir.getPath():mCurrentDir.getName());

			if (newDir.getParentFile() != null)
				this.mFiles.add(this.mCurrentDir.getParentFile());

			// `listFiles` returns null for an unreadable or non-directory path; the resulting
			// exception lands in the catch block below.
			for (File file : this.mCurrentDir.listFiles())
			{
				if (file.isDirectory())
					this.mFiles.add(file);
				else
				{
					if (this.mFilters != null)
					{
						for (String filterEnd : this.mFilters)
						{
							// Suffix matching is case sensitive. A name ending in more than one
							// listed suffix is added once per match.
							if (file.getName().endsWith(filterEnd))
								this.mFiles.add(file);
						}
					}
					else
						this.mFiles.add(file);
				}
			}

			// Replacing the adapter makes the grid re-read `mFiles`.
			if (this.mGrid != null)
				this.mGrid.setAdapter(new IconAdapter());
		}
		catch(Exception exception) {
			// Rotation stays locked until the error dialog's OK button releases it.
			blockRotateView();
			// The first listing has no previous directory; it falls back to the root.
			this.mCurrentDir = backupCurrentDir != null ? backupCurrentDir : new File("/");
			this.mFiles.clear();
			this.setTitle(backupTitle);

			// The listing repeats the same order and filtering as the try block.
			for (File file : this.mCurrentDir.listFiles())
			{
				if (file.isDirectory())
					this.mFiles.add(file);
				else
				{
					if (this.mFilters != null)
					{
						for (String filterEnd : this.mFilters)
						{
							if (file.getName().endsWith(filterEnd))
								this.mFiles.add(file);
						}
					}
					else
						this.mFiles.add(file);
				}
			}

			if (this.mGrid != null)
				this.mGrid.setAdapter(new IconAdapter());

			createExceptionDialog().show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, final KeyEvent event) {

		if (KeyEvent.KEYCODE_BACK == keyCode) 
		{
			// Locks rotation while the confirmation is showing; the No button unlocks it.
			blockRotateView();
			createBackDialog().show();
			// the dialog decides whether to leave
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onItemClick(AdapterView<?> parentView, View childView, int position, long id) {
		// `id` equals the position here, because `IconAdapter.getItemId` returns the position.
		File selFile = this.mFiles.get((int)id);

		if (selFile.isDirectory())
			browseTo(selFile);
		else
		{
			// Only these suffixes open the action menu, in all-lowercase or all-uppercase form. A
			// mixed-case name such as "a.Pdf", or any other file type, is ignored on click.
			if (selFile.getName().endsWith(".xls") || selFile.getName().endsWith(".XLS"))
				fileAction(selFile);
			else if (selFile.getName().endsWith(".xlsx") || selFile.getName().endsWith(".XLSX"))
				fileAction(selFile);
			else if (selFile.getName().endsWith(".doc") || selFile.getName().endsWith(".DOC"))
				fileAction(selFile);
			else if (selFile.getName().endsWith(".docx") || selFile.getName().endsWith(".DOCX"))
				fileAction(selFile);
			else if (selFile.getName().endsWith(".ppt") || selFile.getName().endsWith(".PPT"))
				fileAction(selFile);
			else if (selFile.getName().endsWith(".pptx") || selFile.getName().endsWith(".PPTX"))
				fileAction(selFile);
			else if (selFile.getName().endsWith(".pps") || selFile.getName().endsWith(".PPS"))
				fileAction(selFile);
			else if (selFile.getName().endsWith(".ppsx") || selFile.getName().endsWith(".PPSX"))
				fileAction(selFile);
			else if (selFile.getName().endsWith(".pdf") || selFile.getName().endsWith(".PDF"))
				fileAction(selFile);
		}
	}

	private void fileAction(final File file)
	{
		if (file != null)
		{
			new AlertDialog.Builder(this)
			.setIcon(android.R.drawable.ic_menu_agenda)
			.setItems(R.array.file_options,new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton)
				{
					// Rotation is locked on every choice; in this dialog, only Cancel releases it
					// again.
					FileBrowserActivity.this.blockRotateView();
					Uri uri = Uri.fromFile(file);
					switch(whichButton)
					{
					case 0:		// Select
						Intent resultPickIntent = new Intent(Intent.ACTION_PICK,uri);
						// The caller receives the file URI as the result data of an `ACTION_PICK`
						// intent.
						setResult(RESULT_OK, resultPickIntent);

						finish();
						break;

					case 1:		// View
						if (!mStandAlone)
						{
							resultPickIntent = new Intent(Intent.ACTION_PICK,uri);
							setResult(RESULT_OK, resultPickIntent);

							finish();
						}
						else
						{
							Intent viewIntent = new Intent(Intent.ACTION_VIEW);
							viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

							// The type comes from `getMimeType`, so a file that no extension group
							// matches gets an empty type.
							viewIntent.setDataAndType(Uri.fromFile(file), getMimeType(file));
							startActivity(Intent.createChooser(viewIntent, null));
						}
						break;

					case 2:		// Send
						Intent sendIntent = new Intent(Intent.ACTION_SEND);
						sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						sendIntent.setType(getMimeType(file));
						sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
						startActivity(Intent.createChooser(sendIntent, null));
						break;

					case 3:		// Cancel	
						activeRotationView();
						break;
					}
					dialog.dismiss();		
				}
			}).create().show();
		}
	}

	private AlertDialog createExceptionDialog() {
		// The OK button dismisses the dialog, redraws the grid and unlocks rotation, ending the
		// lock set in `browseTo`'s catch block.
		return AlertDialogUtils.createAlertDialog(this, getResources().getString(R.string.generic_alertDialog_titolo), getResources().getString(R.string.documentpdf_forum_error),getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				mGrid.refreshDrawableState();
				activeRotationView();
			}
		}, null, null);
	}

	private AlertDialog createBackDialog() {
		return AlertDialogUtils.createAlertDialog(this, getResources().getString(R.string.generic_alertDialog_titolo), getResources().getString(R.string.documentpdf_forum_back), getResources().getString(R.string.generic_si), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				// Yes ends the activity with `RESULT_CANCELED` and an intent that has no data.
				Intent resultPickIntent = new Intent(Intent.ACTION_PICK,null);
				setResult(RESULT_CANCELED, resultPickIntent);

				finish();
			}
		}, getResources().getString(R.string.generic_no), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				activeRotationView();	
			}
		});
	}

	/**
	 * Checks the groups in a fixed order and returns the first match, so a suffix listed in two
	 * groups gets the earlier group's type. If no group matches, it returns an empty string.
	 */
	private String getMimeType(File file)
	{
		for (String extension : mAudioExt)
		{
			if (file.getName().endsWith(extension))
				return "audio/*";
		}

		for (String extension : mArchiveExt)
		{
			if (file.getName().endsWith(extension))
				return "archive/*";
		}

		for (String extension : mImageExt)
		{
			if (file.getName().endsWith(extension))
				return "image/*";
		}
		
		for (String extension : mWebExt)
		{
			if (file.getName().endsWith(extension))
				return "text/html";
		}

		for (String extension : mTextExt)
		{
			if (file.getName().endsWith(extension))
				return "text/plain";
		}

		for (String extension : mVideoExt)
		{
			if (file.getName().endsWith(extension))
				return "video/*";
		}

		for (String extension : mGeoPosExt)
		{
			if (file.getName().endsWith(extension))
				return "audio/*";
		}
		
		for (String extension : mPDFExt)
		{
			if (file.getName().endsWith(extension))
				return "application/pdf";
		}
		
		for (String extension : mDOCExt)
		{
			if (file.getName().endsWith(extension))
				return "application/msword";
		}
		
		for (String extension : mPPTExt)
		{
			if (file.getName().endsWith(extension))
				return "application/vnd.ms-powerpoint";
		}
		
		for (String extension : mXLSExt)
		{
			if (file.getName().endsWith(extension))
				return "application/vnd.ms-excel";
		}

		return "";
	}

	/**
	 * Keeps at most one highlighted icon: the previous one is cleared before the new view is
	 * marked. This relies on the adapter producing `IconView` instances.
	 */
	public void onItemSelected(AdapterView<?> parentView, View childView, int position, long id)
	{
		if (mLastSelected != null)
			mLastSelected.deselect();

		if (childView != null)
		{
			mLastSelected=(IconView) childView;
			mLastSelected.select();
		}
	}

	public void onNothingSelected(AdapterView<?> parentView)
	{
		if (mLastSelected != null)
		{
			mLastSelected.deselect();
			mLastSelected = null;
		}
	}

	/////////////////////////////////////////
	// Icon Adapter
	/////////////////////////////////////////
	public class IconAdapter extends BaseAdapter
	{
		/**
		 * The count comes from `mFiles`, so after `browseTo` replaces the list, a new adapter must
		 * be set for the grid to see it.
		 */
		public int getCount() {
			return mFiles.size();
		}

		public Object getItem(int position) {
			return mFiles.get(position);
		}

		/**
		 * The position doubles as the id, which `onItemClick` uses as the list index.
		 */
		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			int iconResId;
			String name;
			IconView iconView;
			File selFile = mFiles.get(position);

			// The first item is the ".." entry when its own parent is missing or is not the
			// current directory. In `/sdcard`, item 0 is `/`, whose parent is null, so it shows
			// "..". In `/`, item 0 is a child of `/` whose parent equals the current directory, so
			// it keeps its name.
			if ((position == 0) && ((selFile.getParentFile() == null) || (selFile.getParentFile().getAbsolutePath().compareTo(mCurrentDir.getAbsolutePath()) != 0)))
			{
				iconResId = R.drawable.updirectory;
				name = new String("..");
			}
			else
			{
				iconResId = getIconId(position);
				name = selFile.getName();
			}

			if (convertView == null)
			{
				iconView = new IconView(FileBrowserActivity.this, iconResId, name);
			}
			else
			{
				// A recycled view gets its icon and name overwritten, so no data from the previous
				// file carries over.
				iconView = (IconView)convertView;
				iconView.setIconResId(iconResId);
				iconView.setFileName(name);
			}

			return iconView;
		}

		/**
		 * Applies the same group order as `getMimeType`. Directories always get the directory
		 * icon, and files with no matching suffix get the unknown icon.
		 */
		private int getIconId(int position)
		{
			File selFile = mFiles.get(position);

			if (!selFile.isDirectory())
			{
				for (String extension : mAudioExt)
				{
					if (selFile.getName().endsWith(extension))
						return R.drawable.audio;
				}

				for (String extension : mArchiveExt)
				{
					if (selFile.getName().endsWith(extension))
						return R.drawable.archive;
				}

				for (String extension : mImageExt)
				{
					if (selFile.getName().endsWith(extension))
						return R.drawable.image;
				}
				
				for (String extension : mWebExt)
				{
					if (selFile.getName().endsWith(extension))
						return R.drawable.webdoc;
				}

				for (String extension : mTextExt)
				{
					if (selFile.getName().endsWith(extension))
						return R.drawable.text;
				}

				for (String extension : mVideoExt)
				{
					if (selFile.getName().endsWith(extension))
						return R.drawable.video;
				}

				for (String extension : mGeoPosExt)
				{
					if (selFile.getName().endsWith(extension))
						return R.drawable.geoposition;
				}
				
				for (String extension : mPDFExt)
				{
					if (selFile.getName().endsWith(extension))
						return R.drawable.documents_pdf;
				}

				for (String extension : mDOCExt)
				{
					if (selFile.getName().endsWith(extension))
						return R.drawable.documents_doc;
				}

				for (String extension : mPPTExt)
				{
					if (selFile.getName().endsWith(extension))
						return R.drawable.documents_ppt;
				}

				for (String extension : mXLSExt)
				{
					if (selFile.getName().endsWith(extension))
						return R.drawable.documents_xls;
				}
			}
			else
				return R.drawable.directory;

			return R.drawable.unknown;
		}
	}
	// Locks the screen to its current orientation
	@SuppressLint("NewApi")
	private void blockRotateView(){

		// The case labels expect a `Configuration` orientation constant; any other value leaves
		// the requested orientation unchanged.
		int rotation=DisplayUtils.getFinalOrientation(getApplicationContext());

		switch(rotation){

		case Configuration.ORIENTATION_PORTRAIT:{  
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO){
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}else{
				// From Froyo on, the display rotation picks between the normal and reverse
				// variants: 90 or 180 means reverse portrait, anything else means portrait.
				int highRotation=getWindowManager().getDefaultDisplay().getRotation();
				if(highRotation!=Surface.ROTATION_90&&highRotation!=Surface.ROTATION_180){
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}else{
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
				}
			}
			break;
		}  
		case Configuration.ORIENTATION_LANDSCAPE:{  
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO){
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}else{
				int highRotation=getWindowManager().getDefaultDisplay().getRotation();
				// 0 or 90 keeps normal landscape, while 180 or 270 requests reverse landscape.
				if(highRotation!=Surface.ROTATION_0&&highRotation!=Surface.ROTATION_90){
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
				}else{
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
			}
			break;
		}  
		default:{ 
			break;
		}
		}
	}
	/**
	 * Undoes `blockRotateView` with the same per-size policy as `blockSmartphoneScreen`: large and
	 * xlarge screens rotate freely, while other screens return to portrait.
	 */
	private void activeRotationView(){
		int screen = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);

		if (screen == Configuration.SCREENLAYOUT_SIZE_LARGE || screen == Configuration.SCREENLAYOUT_SIZE_XLARGE)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		else
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	private void blockSmartphoneScreen(){

		// Called before the layout is set: screens smaller than large are pinned to portrait, and
		// large and xlarge screens are left unchanged.
		int screenLayout = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);

		if (!(screenLayout == Configuration.SCREENLAYOUT_SIZE_LARGE || screenLayout == Configuration.SCREENLAYOUT_SIZE_XLARGE))
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

	}
}
