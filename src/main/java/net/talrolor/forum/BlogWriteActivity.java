/*
 * Lets the user write a forum post made of text plus either one picked image or one picked
 * document, and upload it. The attach buttons start a gallery pick or FileBrowserActivity.
 * onActivityResult copies the chosen item to a local file, records it in pathOfOutputFinalImage or
 * pathOfOutputFinalPdf and shows a preview; picking one kind clears the other kind's path. Sending
 * goes through sendPostVerify, a Yes/No dialog and send, which runs SendFileDocTask for a document
 * or SendTask otherwise, each building a ForumRequest from profile values in the default
 * SharedPreferences. Draft text and attachment paths survive recreation through
 * onSaveInstanceState and onRestoreInstanceState.
 */
package net.talrolor.forum;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selmevia.utils.AlertDialogUtils;
import com.selmevia.utils.FileUtils;
import com.selmevia.utils.ImageUtils;
import com.selmevia.utils.NetUtils;
import com.selmevia.utils.UserProfileUtils;
import com.selmevia.utils.actionBar.ActionBar;
import com.selmevia.utils.functionHttp.HttpService;

import it.nps.demo.R;
import it.tsc.json.bean.ForumRequest;
import it.tsc.json.bean.ForumResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BlogWriteActivity extends Activity {
	private ImageButton btn_send;
	private ImageButton btn_attach;
	private ImageButton btn_pdf;
	private ImageButton blog_trash;
	private ImageView blog_img_attach;
	private ActionBar actionBar;
	private EditText msgText;
	private SharedPreferences sharedPreferences;
	private ProgressDialog imageProgressDialog, sendProgressDialog;
	/**
	 * Path of the source image as resolved from the pick: a MediaStore DATA path, or the local
	 * copy written by getBitmap. ImageLoadTask reads it on its background thread.
	 */
	private String pathOfInputImage = "";
	/**
	 * Path of the resized, rotated image that is previewed and uploaded. A non-empty value here
	 * (together with pathOfOutputFinalPdf) decides which send task runs, whether Back asks before
	 * leaving, and whether onResume hides the preview.
	 */
	private String pathOfOutputFinalImage = "";
	/**
	 * Path of the local copy of a picked document. It is non-empty only after a successful copy in
	 * onActivityResult, or after a restore.
	 */
	private String pathOfOutputFinalPdf = "";
	/**
	 * Width passed to ImageUtils.horizontalResizeImage before upload.
	 */
	private int finalWidth = 600;
	/**
	 * Rotation read from the source image in photoProfileExecute and applied in ImageLoadTask, so
	 * it must be set before the task starts.
	 */
	private int degrees = 0;
	private LinearLayout btn_lin_attach;
	private LinearLayout btn_lin_pdf;
	private LinearLayout blog_lin_trash;
	private LinearLayout btn_lin_send;
	/**
	 * File name of the picked document as it was on the device. It is sent as the pdf name and
	 * used to choose the preview icon; the local copy has a different path.
	 */
	private String realPdfName = "";

	/**
	 * Home action of the action bar. It calls finish() directly, so unlike Back it closes without
	 * asking to discard a draft.
	 */
	private class FinishAction extends ActionBar.AbstractAction {
		public FinishAction() {
			super(R.drawable.actionbar_list);
		}
		@Override
		public void performAction(View view) {
			finish();
		}
	}

	/**
	 * Looks up the action bar in the layout set by onCreate, so it must run after setContentView.
	 */
	private void setActionBar() {
		this.actionBar = (ActionBar) this.findViewById(R.id.actionbar);
		this.actionBar.setTitle(getResources().getString(R.string.blog_write_bar_title));
		this.actionBar.setHomeAction(new FinishAction());
	}

	/**
	 * Views are looked up before inizializeActionButton attaches listeners to them.
	 * sharedPreferences is set last; only the send tasks read it, and they run long after
	 * creation.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blog_write_message);

		this.btn_send = (ImageButton) findViewById(R.id.blog_send);
		this.btn_attach = (ImageButton) findViewById(R.id.blog_attach);
		this.btn_pdf = (ImageButton) findViewById(R.id.blog_pdf);
		this.blog_trash = (ImageButton) findViewById(R.id.blog_trash);
		this.blog_img_attach = (ImageView) findViewById(R.id.blog_img_msg);
		this.btn_lin_attach=(LinearLayout) findViewById(R.id.blog_lin_attach);
		this.btn_lin_pdf = (LinearLayout) findViewById(R.id.blog_lin_pdf);
		this.blog_lin_trash = (LinearLayout) findViewById(R.id.blog_lin_trash);
		this.btn_lin_send = (LinearLayout) findViewById(R.id.blog_lin_send);
		this.msgText = (EditText) findViewById(R.id.msg_text);

		setActionBar();
		inizializeActionButton();
		
		this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
	}
	
	@Override
    protected void onResume() {
		super.onResume();

    	// When returning from a picker, onActivityResult runs before onResume. So a cancelled
    	// pick, which clears both paths, also hides the preview here.
    	if (TextUtils.isEmpty(pathOfOutputFinalImage) && TextUtils.isEmpty(pathOfOutputFinalPdf)) {
			blog_img_attach.setVisibility(View.GONE);
		}
    }

	
	/**
	 * Hides the soft keyboard for the message field before a dialog or another activity opens.
	 */
	private void closeVirtualKeyboard(){
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	    imm.hideSoftInputFromWindow(msgText.getWindowToken(), 0);
	}
	
	
	/**
	 * Counts the letters and digits in the text and accepts it at 10 or more. For example "Hi
	 * there!" has 7 and fails, while "Hello world 2" has 11 and passes. Spaces and punctuation
	 * never count, and empty or null text returns false at once.
	 */
	private boolean getValidText(Editable editable) {
		boolean flag = false;
		if (!TextUtils.isEmpty(editable)) {
			int cont = 0;
			for (int i = 0; i < editable.length(); i++) {
				if (Character.isLetterOrDigit(editable.charAt(i))) {
					cont++;
				}
			}
			if (cont >= 10) {
				flag = true;
			}
		}
		return flag;
	}

	private void formatDialog(String message) {
		AlertDialogUtils.createAlertDialog(this, getString(R.string.generic_alertDialog_titolo), message, getString(R.string.generic_ok), null,
				null, null).show();
	}

	/**
	 * Three cases. With no image that existsImage accepts, too little text and no document, a form
	 * error is shown. With no image and too little text but a document chosen, a different message
	 * is shown, so a document alone cannot be sent. In every other case the keyboard is hidden and
	 * the send confirmation opens.
	 */
	private void sendPostVerify() {
		if (!ImageUtils.existsImage(pathOfOutputFinalImage) && !getValidText(msgText.getText()) && TextUtils.isEmpty(realPdfName)) {
			formatDialog(getResources().getString(R.string.blog_error_form_mssage_dialog));
		}
		else if (!ImageUtils.existsImage(pathOfOutputFinalImage) && !getValidText(msgText.getText()) && !TextUtils.isEmpty(realPdfName)) {
			formatDialog(getResources().getString(R.string.forum_pdf_send));
		}
		else {
            closeVirtualKeyboard();
			confirmSend().show();
		}
		
	}

	/**
	 * Each action is bound twice, to the icon button and to its surrounding LinearLayout, so a tap
	 * on either one runs the same handler.
	 */
	private void inizializeActionButton() {
		btn_send.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
		        sendPostVerify();
			}
		});
		
		btn_lin_send.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
		       sendPostVerify();
			}
		});
		
		btn_attach.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				getStorageIntent();
			}
		});
		btn_lin_attach.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				getStorageIntent();
			}
		});
		
		btn_pdf.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				openFileBrowser();
			}
		});
		btn_lin_pdf.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				openFileBrowser();
			}
		});

		blog_trash.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
                closeVirtualKeyboard();
				confirmTrash().show();
			}
		});
		
		blog_lin_trash.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
                closeVirtualKeyboard();
				confirmTrash().show();
			}
		});
		
	}

	/**
	 * The chosen file comes back to onActivityResult under the request code
	 * R.id.result_forum_post.
	 */
	private void openFileBrowser() {
        closeVirtualKeyboard();
		Intent i = new Intent(this, FileBrowserActivity.class);
		startActivityForResult(i, R.id.result_forum_post);
	}

	/**
	 * Picks from the external image store when external storage is mounted, and from the internal
	 * store otherwise. The result returns under R.id.result_select_image.
	 */
	private void getStorageIntent() {
        closeVirtualKeyboard();
		Boolean isSDPresent = android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
		if (isSDPresent) {
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), R.id.result_select_image);
		}
		else {
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.INTERNAL_CONTENT_URI), R.id.result_select_image);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This is set on every result, before the request is checked. The document branch and the
		// fallback branch then clear it again, so only a successful image pick keeps this output
		// path.
		this.pathOfOutputFinalImage = FileUtils.getImageFileBlog().getAbsolutePath();
		if (requestCode == R.id.result_select_image && resultCode == Activity.RESULT_OK) {
			
			// An image pick drops any earlier document path, so send will choose SendTask.
			this.pathOfOutputFinalPdf = "";

			// This dialog is dismissed in ImageLoadTask.onPostExecute, or below when no load starts.
			imageLoadProgressDialog();

			Uri imageUri = data.getData();
			String[] filePathColumn = { MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME };
			// The query uses the URI as returned. The gallery rewrite just below changes only the
			// URI that later checks and the copy see, not this cursor.
			Cursor cursor = this.getContentResolver().query(imageUri, filePathColumn, null, null, null);
			if (imageUri.toString().startsWith("content://com.android.gallery3d.provider")) {
				imageUri = Uri.parse(imageUri.toString().replace("com.android.gallery3d", "com.google.android.gallery3d"));
			}
			if (cursor != null) {
				// cursor != null
				cursor.moveToFirst();

				// Index of the DATA column, read only in the ordinary branch as the file path of
				// the picked image.
				final int columnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);

				if (imageUri.toString().startsWith("content://com.google.android.gallery3d")) {
					int columnIndex2 = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
					// With no DISPLAY_NAME column in this branch, no image load is started and the
					// progress dialog is dismissed.
					if(columnIndex2 !=-1){
						final Uri uriurl = imageUri;
						// getBitmap reads the picked content through a stream, so it runs on a
						// worker thread. photoProfileExecute is then called from that thread.
						new Thread(new Runnable() {
							public void run() {
								pathOfInputImage = getBitmap("image_file_name.jpg", uriurl);
								photoProfileExecute(pathOfInputImage);
							
							}
						}).start();
					}
					else {
						imageProgressDialog.dismiss();
					}
				}
				else {
					// caso normale
					pathOfInputImage = cursor.getString(columnIndex);
					photoProfileExecute(pathOfInputImage);
				}
			}
			else if (cursor == null) {
				// cursor == null
				if (imageUri != null && imageUri.toString().length() > 0) {
					
					final Uri uriurl = imageUri;
					new Thread(new Runnable() {
						public void run() {
							pathOfInputImage = getBitmap("image_file_name.jpg", uriurl);
							photoProfileExecute(pathOfInputImage);
						}
					}).start();
				}
				else {
					imageProgressDialog.dismiss();
				}
			}
		}
		else if (requestCode == R.id.result_forum_post && resultCode == Activity.RESULT_OK) {

			Uri pdfUri = data.getData();
			// Only the URI's path part is used, so the pick is read as a plain file path.
			File docFile = new File(pdfUri.getPath());
			// The URI's decoded path is the source path: "file:///sdcard/a%20b.pdf" gives
			// "/sdcard/a b.pdf".
			String filePathPdf = docFile.getAbsolutePath();
			if (filePathPdf != null) {

				this.pathOfInputImage = "";
				this.pathOfOutputFinalImage = "";
				this.realPdfName = docFile.getName();
				// The local copy keeps the source's extension, as passed to
				// FileUtils.getImageFilePdfBlog.
				this.pathOfOutputFinalPdf = FileUtils.getImageFilePdfBlog(FileUtils.getFileExtension(docFile.getAbsolutePath())).getAbsolutePath();
				try {
					InputStream in = new FileInputStream(filePathPdf);
					OutputStream out = new FileOutputStream(this.pathOfOutputFinalPdf);

					// Copies in 1 KB chunks until read reports no more bytes.
					byte[] buf = new byte[1024];
					int len;
					while ((len = in.read(buf)) > 0) {
						out.write(buf, 0, len);
					}
					in.close();
					out.close();
				}
				catch (Exception e) {
					// If the copy fails, the document is dropped and the user is told; the image
					// paths stay cleared and the preview icon is left unchanged.
					this.realPdfName = "";
					this.pathOfOutputFinalPdf = "";
					formatDialog(getResources().getString(R.string.documentpdf_forum_error));
					return;
				}

				// The element at index 1 is the text after the last dot. So "a.pdf" and
				// "report.v2.pdf" give "pdf"; a name with no dot gives the whole name and falls
				// through to hiding the preview.
				String[] arrRealPdfName = { realPdfName, FileUtils.getFileExtension(realPdfName) };
				if (!TextUtils.isEmpty(arrRealPdfName[1])) {
					blog_img_attach.setVisibility(View.VISIBLE);

					// The extension must match one of the exact spellings listed. For example
					// "notes.Doc" gives "Doc", matches none, and hides the preview, even though
					// the document stays attached through pathOfOutputFinalPdf.
					if ("doc".equals(arrRealPdfName[1]) || "docx".equals(arrRealPdfName[1]) || "DOC".equals(arrRealPdfName[1]) || "DOCX".equals(arrRealPdfName[1])) {
						blog_img_attach.setImageDrawable(getResources().getDrawable(R.drawable.doc_attachment));
					}
					else if ("ppt".equals(arrRealPdfName[1]) || "pptx".equals(arrRealPdfName[1]) || "pps".equals(arrRealPdfName[1]) || "ppsx".equals(arrRealPdfName[1]) || "PPT".equals(arrRealPdfName[1]) || "PPTX".equals(arrRealPdfName[1]) || "PPS".equals(arrRealPdfName[1]) || "PPSX".equals(arrRealPdfName[1])) {
						blog_img_attach.setImageDrawable(getResources().getDrawable(R.drawable.ppt_attachment));
					}
					else if ("xls".equals(arrRealPdfName[1]) || "xlsx".equals(arrRealPdfName[1]) || "XLS".equals(arrRealPdfName[1]) || "XLSX".equals(arrRealPdfName[1])) {
						blog_img_attach.setImageDrawable(getResources().getDrawable(R.drawable.xls_attachment));
					}
					else if ("pdf".equals(arrRealPdfName[1]) || "PDF".equals(arrRealPdfName[1])) {
						blog_img_attach.setImageDrawable(getResources().getDrawable(R.drawable.pdf_attachment));
					} else {
						blog_img_attach.setVisibility(View.GONE);
					}
				} else {
					blog_img_attach.setVisibility(View.GONE);
				}
			}
		} else {
            // Any other outcome, such as a cancelled pick, returns focus to the text with the
            // keyboard forced open and clears both attachment paths. This drops an attachment
            // chosen earlier.
            msgText.requestFocus();
            InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.showSoftInput(msgText, InputMethodManager.SHOW_FORCED);
			this.pathOfOutputFinalImage = "";
			this.pathOfOutputFinalPdf = "";
		}
		

	}

	/**
	 * The rotation must be read before the task starts, because ImageLoadTask reads degrees and
	 * pathOfInputImage from the fields.
	 */
	private void photoProfileExecute(String immaginePath) {
		this.degrees = ImageUtils.getRotationFromImage(immaginePath);
		new ImageLoadTask().execute();
	}

	/**
	 * Turns pathOfInputImage into the upload file at pathOfOutputFinalImage, then closes the load
	 * dialog and shows the preview.
	 */
	private class ImageLoadTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			// The image is scaled to finalWidth (600) and rotated by degrees, then saved to the
			// output path with 50 as the third argument.
			Bitmap newImage = ImageUtils.horizontalResizeImage(pathOfInputImage, finalWidth);
			Bitmap imageRuotata = ImageUtils.rotate(newImage, degrees);
			ImageUtils.saveToFile(imageRuotata, pathOfOutputFinalImage, 50);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (imageProgressDialog != null && imageProgressDialog.isShowing()) {
				imageProgressDialog.dismiss();
			}
			// The preview is shown only if the output file exists. If the save produced no file,
			// the preview is left as it was.
			File image = new File(pathOfOutputFinalImage);
			if (image.exists()) {
				blog_img_attach.setVisibility(View.VISIBLE);
				Bitmap blogImg = BitmapFactory.decodeFile(image.getAbsolutePath());
				blog_img_attach.setImageBitmap(blogImg);
			}
		}
	}

	/**
	 * Uploads the document copy at pathOfOutputFinalPdf with the message text and profile fields,
	 * sending realPdfName as the pdf name.
	 */
	private class SendFileDocTask extends AsyncTask<Void, Void, Integer> {

		private static final int SUCCESS = 1;
		private static final int FAILURE = 0;
		/**
		 * Parses the stored birth date as eight digits, year then month then day. For example
		 * "19900315" gives 15 March 1990, which getAge turns into the age field.
		 */
		private SimpleDateFormat curFormater = new SimpleDateFormat("yyyyMMdd");
		private ForumResponse forumResponse;

		@Override
		protected void onPreExecute() {
			sendProgressDialog();
			forumResponse = null;
		}

		@Override
		protected Integer doInBackground(Void... params) {

			File pdfFile = new File(pathOfOutputFinalPdf);
			try {
				// If the stored date is missing or does not match the pattern, or any later step
				// throws, the catch below swallows it and the task returns FAILURE.
				Date Bdate = curFormater.parse(sharedPreferences.getString("profilonascitalukluk", null));
				int age = UserProfileUtils.getAge(Bdate);

				ForumRequest forumRequest = new ForumRequest()
						.setLocationCode(HttpService.getLocationCode())
						.setName(sharedPreferences.getString("profilonomelukluk", null))
						.setText(msgText.getText().toString())
						.setImageUrlUser(sharedPreferences.getString("profiloimageurlpreflukluk", null))
						.setEmail(sharedPreferences.getString("profilomaillukluk", null))
						.setLanguageCode(sharedPreferences.getString("profilolinguamadrelukluk", null))
						.setOtherLanguages(sharedPreferences.getString("profiloaltrelinguelukluk", null))
						.setAge(age)
						.setGender(sharedPreferences.getString("profilosessolukluk", null))
						.setMediaServer(HttpService.getMediaServerHostName())
						.setPdfName(realPdfName);
				forumResponse = HttpService.getInstance().sendPostPdf(forumRequest, pdfFile);
				String errorCode = forumResponse.getErrorCode();

				// Only the error code "00" counts as success. Any other code, or a null code,
				// gives FAILURE.
				if ("00".equals(errorCode)) {
					return SUCCESS;
				}
			} catch (Exception e) {
            }
			return FAILURE;
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (sendProgressDialog != null && sendProgressDialog.isShowing()) {
				sendProgressDialog.dismiss();
			}
			// On success the caller receives RESULT_OK and the activity closes. On failure the
			// draft stays and an error dialog is shown.
			if (SUCCESS == result) {
				setResult(Activity.RESULT_OK);
				blog_img_attach.setVisibility(View.GONE);
				msgText.setText("");
				finish();
			} else {
				errorMessageSend().show();
			}
		}
	}
	
	
	/**
	 * Uploads the post with pathOfOutputFinalImage as the image file. Unlike the document task, it
	 * also sets the location id and sends no pdf name. send runs it for text-only posts too.
	 */
	private class SendTask extends AsyncTask<Void, Void, Integer> {

		private static final int SUCCESS = 1;
		private static final int FAILURE = 0;
		private SimpleDateFormat curFormater;
		private ForumResponse forumResponse;

		@Override
		protected void onPreExecute() {
			sendProgressDialog();
			forumResponse = null;
		}

		@Override
		protected Integer doInBackground(Void... params) {

			File imageFile = new File(pathOfOutputFinalImage);
			curFormater = new SimpleDateFormat("yyyyMMdd");
			try {
				Date Bdate = curFormater.parse(sharedPreferences.getString("profilonascitalukluk", null));
				int age = UserProfileUtils.getAge(Bdate);

				ForumRequest forumRequest = new ForumRequest()
						.setLocationCode(HttpService.getLocationCode())
						.setLocationId(HttpService.getLocationID())
						.setName(sharedPreferences.getString("profilonomelukluk", null))
						.setText(msgText.getText().toString())
						.setImageUrlUser(sharedPreferences.getString("profiloimageurlpreflukluk", null))
						.setEmail(sharedPreferences.getString("profilomaillukluk", null))
						.setLanguageCode(sharedPreferences.getString("profilolinguamadrelukluk", null))
						.setOtherLanguages(sharedPreferences.getString("profiloaltrelinguelukluk", null))
						.setAge(age)
						.setGender(sharedPreferences.getString("profilosessolukluk", null))
						.setMediaServer(HttpService.getMediaServerHostName());
				forumResponse = HttpService.getInstance().sendPost(forumRequest, imageFile);
				String errorCode = forumResponse.getErrorCode();

				if ("00".equals(errorCode)) {
					return SUCCESS;
				}
			} catch (Exception e) {
            }
			return FAILURE;
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (sendProgressDialog != null && sendProgressDialog.isShowing()) {
				sendProgressDialog.dismiss();
			}
			if (SUCCESS == result) {
				setResult(Activity.RESULT_OK);
				// Only this task deletes its upload file after success; the document task leaves
				// its copy in place.
				ImageUtils.removeImage(pathOfOutputFinalImage);
				blog_img_attach.setVisibility(View.GONE);
				msgText.setText("");
				finish();
			} else {
				errorMessageSend().show();
			}
		}
	}

	/**
	 * A document is sent only when a document path is set and the image path is empty. In every
	 * other case, including text only, SendTask runs. With no network, neither task starts.
	 */
	private void send() {
		if (NetUtils.isNetworkAvailable(this)) {
			if (!TextUtils.isEmpty(pathOfOutputFinalPdf) && TextUtils.isEmpty(pathOfOutputFinalImage)) {
				new SendFileDocTask().execute();
			} else {
				new SendTask().execute();
			}
		}
		else {
			createInternetKoDialog().show();
		}
	}


	/**
	 * Discards the draft. It hides the preview, empties the text, deletes the processed image file
	 * and closes the activity.
	 */
	private void trash() {
		blog_img_attach.setVisibility(View.GONE);
		msgText.setText("");
		ImageUtils.removeImage(pathOfOutputFinalImage);
		finish();
	}


	/**
	 * Shown by Back when a draft exists. OK discards the draft through trash; Cancel keeps the
	 * draft.
	 */
	private AlertDialog createBackDialog() {
		return AlertDialogUtils.createAlertDialog(this, getResources().getString(R.string.generic_alertDialog_titolo), getResources().getString(R.string.forum_write_back), getResources().getString(R.string.generic_ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				trash();
			}
		}, getResources().getString(R.string.generic_annulla), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
	}


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Back with no text and no attachment closes at once; otherwise the user is asked to
            // confirm discarding. Back is consumed here, so only the dialog's OK leaves the draft.
            if (TextUtils.isEmpty(pathOfOutputFinalImage) && TextUtils.isEmpty(pathOfOutputFinalPdf) && TextUtils.isEmpty(msgText.getText().toString())) {
                finish();
            } else {
                createBackDialog().show();
            }
            return true;
        }
        // Keys other than Back get the default handling.
        return super.onKeyDown(keyCode, event);
    }


	/**
	 * Resolves a MediaStore URI to its DATA path. getColumnIndexOrThrow throws if the cursor has
	 * no such column.
	 */
	private String getPath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	private AlertDialog createInternetKoDialog() {
		return AlertDialogUtils.createAlertDialog(this, getResources().getString(R.string.generic_alertDialog_titolo), getResources().getString(R.string.generic_alertDialogMessage_internet_ko), getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		}, null, null);
	}
	
	private AlertDialog errorMessageSend() {
		return AlertDialogUtils.createAlertDialog(this, getResources().getString(R.string.generic_alertDialog_titolo), getResources().getString(R.string.blog_error_send_message), getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		}, null, null);
	}


	/**
	 * The Yes button is the only place that calls send, so every upload passes through
	 * sendPostVerify first.
	 */
	private AlertDialog confirmSend() {
		return AlertDialogUtils.createAlertDialog(this, getResources().getString(R.string.generic_alertDialog_titolo), getResources().getString(R.string.blog_send_message_dialog), getResources().getString(R.string.generic_si), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				send();
			}
		}, getResources().getString(R.string.generic_no), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
	}
	
	/**
	 * Yes runs trash, which deletes the processed image and closes the activity.
	 */
	private AlertDialog confirmTrash() {
		return AlertDialogUtils.createAlertDialog(this, getResources().getString(R.string.generic_alertDialog_titolo), getResources().getString(R.string.blog_trash_message_dialog), getResources().getString(R.string.generic_si), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				trash();
			}
		}, getResources().getString(R.string.generic_no), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
	}

	private void imageLoadProgressDialog() {
		// The dialog is indeterminate and not cancelable, so the user cannot close it. It is
		// dismissed by ImageLoadTask.onPostExecute or by the branches of onActivityResult that
		// start no load.
		this.imageProgressDialog = ProgressDialog.show(BlogWriteActivity.this, "", getResources().getString(R.string.generic_progressDialog_titolo), true, false);
		this.imageProgressDialog.show();
	}

	private void sendProgressDialog() {
		// Like the image dialog, this cannot be cancelled by the user; it is dismissed in the send
		// tasks' onPostExecute.
		this.sendProgressDialog = ProgressDialog.show(BlogWriteActivity.this, "", getResources().getString(R.string.generic_progressDialog_titolo), true, false);
		this.sendProgressDialog.show();
	}


	/**
	 * Copies the content at url into fileName, in the ".OCFL311" folder on external storage or in
	 * the app cache directory. Because the name is fixed, each pick overwrites the previous copy.
	 * It returns the file path, or null if any step throws.
	 */
	private String getBitmap(String fileName, Uri url) {
		File f = null;
		String path = null;
		try {
			File root = null;
			// verifica la presenza della memoria esterna
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				root = new File(Environment.getExternalStorageDirectory(), ".OCFL311");
			}
			else {
				root = this.getCacheDir();
			}
			if (!root.exists()) {
				root.mkdirs(); // serve per creare la directory
			}
			f = new File(root, fileName); // inseriamo il nome del file
			InputStream is = null;
			// Gallery content URIs are opened through the ContentResolver. Any other URI string is
			// opened as a java.net.URL stream.
			if (url.toString().startsWith("content://com.google.android.gallery3d")) {
				is = this.getContentResolver().openInputStream(url);
			}
			else {
				is = new URL(url.toString()).openStream();
			}
			OutputStream os = new FileOutputStream(f);
			byte[] buffer = new byte[1024];
			int len;
			while ((len = is.read(buffer)) != -1) {
				os.write(buffer, 0, len);
			}
			os.close();
			// The path is set only after the copy completes, so a failure part-way through leaves
			// it null.
			path = f.getPath();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		return path;
	}


	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		
		// These keys must match those written in onSaveInstanceState. A restored document always
		// shows the PDF icon, whatever its extension.
		if (!TextUtils.isEmpty(savedInstanceState.getString("imagePost"))) {
			this.pathOfOutputFinalImage = savedInstanceState.getString("imagePost");
			try {
				File image = new File(this.pathOfOutputFinalImage);
				if (image.exists()) {
					blog_img_attach.setVisibility(View.VISIBLE);
					Bitmap blogImg = BitmapFactory.decodeFile(image.getAbsolutePath());
					blog_img_attach.setImageBitmap(blogImg);
				}
			}
			catch (Exception e) {
			}
		}
		if (!TextUtils.isEmpty(savedInstanceState.getString("txtPost"))) {
			msgText.setText(savedInstanceState.getString("txtPost"));
		}
		if (!TextUtils.isEmpty(savedInstanceState.getString("pdfPost"))) {
			this.pathOfOutputFinalPdf = savedInstanceState.getString("pdfPost");
			this.realPdfName = savedInstanceState.getString("pdfName");
			blog_img_attach.setVisibility(View.VISIBLE);
			blog_img_attach.setImageDrawable(getResources().getDrawable(R.drawable.pdf_attachment));
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The image path is saved only if its file still exists. The document path and name are
		// saved together, and the text only when it is non-empty. Restore reads the same four
		// keys.
		if (!TextUtils.isEmpty(this.pathOfOutputFinalImage)) {
			try {
				File image = new File(this.pathOfOutputFinalImage);
				if (image.exists()) {
					outState.putString("imagePost", this.pathOfOutputFinalImage);
				}
			}
			catch (Exception e) {
			}
		}
		if (!TextUtils.isEmpty(this.pathOfOutputFinalPdf)) {
			outState.putString("pdfPost", this.pathOfOutputFinalPdf);
			outState.putString("pdfName", this.realPdfName);
		}

		if (!TextUtils.isEmpty(msgText.getText().toString())) {
			outState.putString("txtPost", msgText.getText().toString());
		}
		super.onSaveInstanceState(outState);
	}

	/**
	 * @param filename
	 * @return The file size or -1 if the file does not exist.
	 */
	private long getFileSize(String filename) {
		// A directory at that path also gives -1, because isFile is checked as well as exists.
		File file = new File(filename);
		return file.exists() && file.isFile() ? file.length() : -1;
	}
	
	
}
