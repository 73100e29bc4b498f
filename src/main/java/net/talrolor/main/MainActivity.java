/*
 * Runs the home screen shown after a check-in: it lists the app's functions and launches the
 * matching screen when a row is tapped. onCreate reads the location code from HttpService, starts
 * ChatService and reads the CheckInResponse from the launching intent. It then builds the list of
 * MainBean rows and drops functions whose flag in the check-in's special-features string is 'N'.
 * All sub-screens share one request code, so a RESULT_OK from any of them shuts down the chat
 * session, unsubscribes on a background thread and closes this screen. ChatService is bound from
 * onResume to onPause, and two AsyncTasks run the password change and the evaluation-list download
 * while sharing one progress dialog.
 */
package net.talrolor.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.selmevia.utils.AlertDialogUtils;
import com.selmevia.utils.UserProfileUtils;
import com.selmevia.utils.functionHttp.HttpException;
import com.selmevia.utils.functionHttp.HttpService;
import com.selmevia.utils.functionUser.StatusBarService;
import com.selmevia.utils.functionUser.UnsubscribeTask;

import it.nps.demo.R;
import it.tsc.json.bean.ChangePasswordRequest;
import it.tsc.json.bean.ChangePasswordResponse;
import it.tsc.json.bean.CheckInResponse;
import it.tsc.json.bean.EvaluationsListRequest;
import it.tsc.json.bean.EvaluationsListResponse;

import java.util.ArrayList;
import java.util.List;

import net.talrolor.chat.ChatService;
import net.talrolor.chat.UserListActivity;
import net.talrolor.documents.DocumentMainActivity;
import net.talrolor.evaluation.EvaluationMainActivity;
import net.talrolor.forum.BlogMainActivity;
import net.talrolor.news.NewsMainActivity;
import net.talrolor.notes.NotesMainActivity;
import net.talrolor.schede.SchedeMainActivity;

public class MainActivity extends Activity {

    private static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Intent extra key under which the launching code must put a serializable CheckInResponse;
     * parseIntent reads it during onCreate, and list filtering, chat and unsubscribe all depend on
     * it.
     */
    public static final String INTENT_EXTRA_CHECKIN_RESPONSE = MainActivity.class.getName() + ".checkinRespone";

    /**
     * Assigned when the binding connects and cleared in onServiceDisconnected; every caller checks
     * for null because a tap or result can arrive before the first connection.
     */
    private ChatService chatService;

    private ListView locationMainListView;

    /**
     * Rows in display order with the header first; click positions index this list directly, so it
     * must stay aligned one-to-one with the adapter's rows.
     */
    private ArrayList<MainBean> functionMainList;

    private LocationMainAdapter locationMainAdapter;

    private SharedPreferences sharedPreferences;

    /**
     * Created once in onCreate and reused for every write, including the commit made from
     * ChangePasswordAsyncTask's background thread.
     */
    private SharedPreferences.Editor sharedPreferencesEditor;

    /**
     * The three password fields are null until onCreateDialog first builds the change-password
     * dialog; ChangePasswordAsyncTask reads the first two in onPreExecute.
     */
    private EditText passwordWidget;

    private EditText newPasswordWidget;

    private EditText confirmNewPasswordWidget;

    /**
     * Set by parseIntent; its special features decide which rows remain, and it is handed to the
     * chat screen and to every UnsubscribeTask.
     */
    private CheckInResponse checkInResponse;

    /**
     * Shared by both showProgressDialog overloads and dismissed by whichever task finishes, so
     * only one progress dialog is tracked at a time.
     */
    private ProgressDialog progressDialog;

    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder binder) {

            // cast the IBinder and get the ChatService instance
            Log.i(TAG, "onServiceConnected: " + className + ", " + binder);
            // The cast only succeeds if ChatService's onBind returns a ChatService.StanzaBinder.
            chatService = ((ChatService.StanzaBinder) binder).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            Log.i(TAG, "onServiceDisconnected: " + className);
            chatService = null;
        }
    };

    /**
     * Binds every time the screen becomes visible; BIND_AUTO_CREATE creates the service if it is
     * not running, and the status-bar notification is refreshed with the launching intent.
     */
    @Override
    protected void onResume() {
        Log.d(TAG, "onResume");
        super.onResume();
        final Intent intent = new Intent(MainActivity.this, ChatService.class);
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
        StatusBarService.getInstance().showNotification(this, getIntent());
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "onPause");
        super.onPause();
        // Pairs with the bindService in onResume, so each visible period binds exactly once and
        // unbinds exactly once.
        unbindService(serviceConnection);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_mainlist);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The special list name and subtitle are blanked first, so an early finish below leaves no
        // values from an earlier check-in behind.
        sharedPreferencesEditor = sharedPreferences.edit();
        sharedPreferencesEditor.putString("locationListNameSpecial", "");
        sharedPreferencesEditor.putString("locationListSubTitleSpecial", "");
        sharedPreferencesEditor.commit();
        // start chat service
        final String locationCode = HttpService.getLocationCode();
        // No location code means there is no active check-in; the screen closes without starting
        // chat or building the list, and onDestroy still runs.
        if (TextUtils.isEmpty(locationCode)) {
            finish();
        } else {
            startService(new Intent(this, ChatService.class) //
                    .putExtra("net.talrolor.chat.ChatService.locationCode", locationCode));
            // parseIntent must run before generateLocationMainList, because the filtering there
            // reads checkInResponse.
            parseIntent();
            generateLocationMainList();

            // The header is always added, so the list is never empty and this branch always runs.
            if (!functionMainList.isEmpty()) {
                locationMainAdapter = new LocationMainAdapter(functionMainList);
                locationMainListView = (ListView) findViewById(R.id.list);
                locationMainListView.setAdapter(locationMainAdapter);
                locationMainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(final AdapterView<?> listView, final View view, final int position, final long id) {
                        try {
                            // The position is used directly as an index into functionMainList; the
                            // header at position 0 has type 0 and is ignored.
                            final MainBean mainBean = functionMainList.get(position);
                            if (mainBean.getTypeItem() == 1) {
                                appraiseItem(mainBean);
                            }
                        } catch (final ArrayIndexOutOfBoundsException e) {
                            Log.e(TAG, "onListItemClick: main activity", e);
                        } catch (final Exception e) {
                            Log.e(TAG, "onListItemClick: main activity", e);
                        }
                    }
                });
            }

        }

    }

    /**
     * Expects the launching intent to carry the extra; the name and subtitle getters are called on
     * it directly, and their values replace the blanks written in onCreate.
     */
    public void parseIntent() {
        checkInResponse = (CheckInResponse) getIntent().getSerializableExtra(INTENT_EXTRA_CHECKIN_RESPONSE);
        sharedPreferencesEditor.putString("locationListNameSpecial", checkInResponse.getListName());
        sharedPreferencesEditor.putString("locationListSubTitleSpecial", checkInResponse.getListSubTitle());
        sharedPreferencesEditor.commit();

    }

    /**
     * Matches the bean's name against the fixed tokens set in generateLocationMainList; the names
     * are distinct, so at most one branch runs, and an unknown name does nothing.
     */
    private void appraiseItem(final MainBean mainBean) {
        if (mainBean.getName().equals("NEWS")) {
            // L'utente ha cliccato la news.
            startNewsActivity();
        }
        if (mainBean.getName().equals("CHAT")) {
            // L'utente ha cliccato la chat.
            startChatActivity();
        }
        if (mainBean.getName().equals("FORUM")) {
            // L'utente ha cliccato il forum.
            startForumActivity();
        }
        if (mainBean.getName().equals("DOCUMENTS")) {
            // L'utente ha cliccato i documenti.
            startDocumentsActivity();
        }
        if (mainBean.getName().equals("EVALUATION")) {
            // L'utente ha cliccato la valutazione.
            startEvaluationActivity();
        }
        if (mainBean.getName().equals("NOTES")) {
            // L'utente ha cliccato le note.
            startNotesActivity();
        }
        if (mainBean.getName().equals("SCHEDE")) {
            // L'utente ha cliccato le schede.
            startSchedeActivity();
        }
    }

    /**
     * Every sub-screen is started with the same request code, R.id.result_force_ceckout, so
     * onActivityResult treats a RESULT_OK from any of them as a forced checkout.
     */
    private void startDocumentsActivity() {
        final Intent intent = new Intent(this, DocumentMainActivity.class);
        startActivityForResult(intent, R.id.result_force_ceckout);
    }

    private void startChatActivity() {
        final Intent intent = new Intent(this, UserListActivity.class);
        // Only the chat screen receives the check-in data, under UserListActivity's own extra key.
        intent.putExtra(UserListActivity.INTENT_EXTRA_CHECKIN_RESPONSE, checkInResponse);
        startActivityForResult(intent, R.id.result_force_ceckout);
    }

    private void startNotesActivity() {
        final Intent intent = new Intent(this, NotesMainActivity.class);
        startActivityForResult(intent, R.id.result_force_ceckout);
    }

    private void startSchedeActivity() {
        final Intent intent = new Intent(this, SchedeMainActivity.class);
        startActivityForResult(intent, R.id.result_force_ceckout);
    }

    private void startNewsActivity() {
        final Intent intent = new Intent(this, NewsMainActivity.class);
        startActivityForResult(intent, R.id.result_force_ceckout);
    }

    private void startForumActivity() {
        final Intent intent = new Intent(this, BlogMainActivity.class);
        startActivityForResult(intent, R.id.result_force_ceckout);
    }

    /**
     * Evaluation does not open directly: the list is fetched first, and the progress dialog shown
     * here is dismissed in the task's onPostExecute, success or not.
     */
    private void startEvaluationActivity() {
        showProgressDialog();
        new DownloadEvaluationListAsyncTask().execute();
    }

    /**
     * Shows an indeterminate, non-cancelable dialog that reuses the generic dialog title string as
     * its message.
     */
    private void showProgressDialog() {
        progressDialog = ProgressDialog.show(this, "", getResources().getString(R.string.generic_alertDialog_titolo), true, true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Copies the evaluation array, name and writer from a successful response into extras for
     * EvaluationMainActivity, again under the forced-checkout request code.
     */
    private void openEvaluationActivity(EvaluationsListResponse evaluationsListResponse) {
        final Intent i = new Intent(MainActivity.this, EvaluationMainActivity.class);
        i.putExtra(EvaluationMainActivity.INTENT_EXTRA_EVALUATION_LIST, evaluationsListResponse.getEvaluationArray());
        i.putExtra(EvaluationMainActivity.INTENT_EXTRA_EVALUATION_NAME, evaluationsListResponse.getEvaluationName());
        i.putExtra(EvaluationMainActivity.INTENT_EXTRA_EVALUATION_WRITER, evaluationsListResponse.getEvaluationWriter());
        MainActivity.this.startActivityForResult(i, R.id.result_force_ceckout);
    }

    /**
     * Builds seven function rows plus a header and then drops rows switched off by the check-in.
     * Each row's drawable is looked up by name at runtime via getIdentifier, which yields 0 when
     * no such drawable exists, and its title and subtitle come from string resources.
     */
    private void generateLocationMainList() {
        functionMainList = new ArrayList<MainBean>();
        final MainBean chat = new MainBean();
        final int imageChat = getResources().getIdentifier("main_chat", "drawable", getPackageName());
        chat.setImageID(imageChat);
        chat.setName("CHAT");
        chat.setTitle(getResources().getString(R.string.main_list_title_chat));
        final String chatSubTitle = getResources().getString(R.string.main_list_subtitle_chat);
        // A null or empty subtitle becomes an empty string, so no row ever holds null; any other
        // text is kept as it is.
        if (TextUtils.isEmpty(chatSubTitle)) {
            chat.setSubTitle("");
        } else {
            chat.setSubTitle(chatSubTitle);
        }
        // Type 1 marks a tappable row: the adapter builds a MainItem for it and the click listener
        // dispatches it.
        chat.setTypeItem(1);

        final MainBean news = new MainBean();
        final int imageNews = getResources().getIdentifier("main_news", "drawable", getPackageName());
        news.setImageID(imageNews);
        news.setName("NEWS");
        news.setTitle(getResources().getString(R.string.main_list_title_news));
        final String newsSubTitle = getResources().getString(R.string.main_list_subtitle_news);
        if (TextUtils.isEmpty(newsSubTitle)) {
            news.setSubTitle("");
        } else {
            news.setSubTitle(newsSubTitle);
        }
        news.setTypeItem(1);

        final MainBean forum = new MainBean();
        final int imageForum = getResources().getIdentifier("main_forum", "drawable", getPackageName());
        forum.setImageID(imageForum);
        forum.setName("FORUM");
        forum.setTitle(getResources().getString(R.string.main_list_title_forum));
        final String forumSubTitle = getResources().getString(R.string.main_list_subtitle_forum);
        if (TextUtils.isEmpty(forumSubTitle)) {
            forum.setSubTitle("");
        } else {
            forum.setSubTitle(forumSubTitle);
        }
        forum.setTypeItem(1);

        final MainBean documents = new MainBean();
        final int imageDocuments = getResources().getIdentifier("main_documents", "drawable", getPackageName());
        documents.setImageID(imageDocuments);
        documents.setName("DOCUMENTS");
        documents.setTitle(getResources().getString(R.string.main_list_title_documents));
        final String documentsSubTitle = getResources().getString(R.string.main_list_subtitle_documents);
        if (TextUtils.isEmpty(documentsSubTitle)) {
            documents.setSubTitle("");
        } else {
            documents.setSubTitle(documentsSubTitle);
        }
        documents.setTypeItem(1);

        final MainBean evaluation = new MainBean();
        final int imageEvaluation = getResources().getIdentifier("main_evaluation", "drawable", getPackageName());
        evaluation.setImageID(imageEvaluation);
        evaluation.setName("EVALUATION");
        evaluation.setTitle(getResources().getString(R.string.main_list_title_evaluation));
        final String evaluationSubTitle = getResources().getString(R.string.main_list_subtitle_evaluation);
        if (TextUtils.isEmpty(evaluationSubTitle)) {
            evaluation.setSubTitle("");
        } else {
            evaluation.setSubTitle(evaluationSubTitle);
        }
        evaluation.setTypeItem(1);

        final MainBean notes = new MainBean();
        final int imageNotes = getResources().getIdentifier("main_notes", "drawable", getPackageName());
        notes.setImageID(imageNotes);
        notes.setName("NOTES");
        notes.setTitle(getResources().getString(R.string.main_list_title_notes));
        final String notesSubTitle = getResources().getString(R.string.main_list_subtitle_notes);
        if (TextUtils.isEmpty(notesSubTitle)) {
            notes.setSubTitle("");
        } else {
            notes.setSubTitle(notesSubTitle);
        }
        notes.setTypeItem(1);

        final MainBean schede = new MainBean();
        final int imageSchede = getResources().getIdentifier("mian_schede", "drawable", getPackageName());
        schede.setImageID(imageSchede);
        schede.setName("SCHEDE");
        schede.setTitle(getResources().getString(R.string.main_list_title_schede));
        final String schedeSubTitle = getResources().getString(R.string.main_list_subtitle_schede);
        if (TextUtils.isEmpty(schedeSubTitle)) {
            schede.setSubTitle("");
        } else {
            schede.setSubTitle(schedeSubTitle);
        }
        schede.setTypeItem(1);

        // The header has type 0, no name and a null image; the adapter renders it with
        // MainHeaderItem, and taps on it are ignored.
        final MainBean header = new MainBean();
        header.setImageID(null);
        header.setTypeItem(0);

        // The order of these adds is the display order: header, news, chat, forum, documents,
        // evaluation, notes, SCHEDE.
        functionMainList.add(header);
        functionMainList.add(news);
        functionMainList.add(chat);
        functionMainList.add(forum);
        functionMainList.add(documents);
        functionMainList.add(evaluation);
        functionMainList.add(notes);
        functionMainList.add(schede);

        // an 'N' at given positions of the special features disables the matching function
        final Integer length = checkInResponse.getSpecialFeatures().length();
        final char N = 'N';
        final char[] charArray = checkInResponse.getSpecialFeatures().toCharArray();
        // The loop is bounded by the string's length, so a string shorter than 11 characters
        // leaves the functions mapped to the missing positions in place.
        for (int u = 0; u < length.intValue(); u++) {
            if (charArray[u] == N) {
                if (u == 1) {
                    functionMainList.remove(chat);
                }
                if (u == 2) {
                    functionMainList.remove(news);
                }
                if (u == 7) {
                    functionMainList.remove(forum);
                }
                if (u == 8) {
                    functionMainList.remove(evaluation);
                }
                if (u == 9) {
                    functionMainList.remove(documents);
                }
                if (u == 10) {
                    functionMainList.remove(notes);
                }
            }
        }

    }

    /**
     * Stops the chat service and removes the notification whenever the screen is destroyed,
     * including after the early finish in onCreate.
     */
    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy");
        stopService(new Intent(this, ChatService.class));
        StatusBarService.getInstance().hideNotification(this);
        super.onDestroy();
    }

    /**
     * Inflates the menu with change-user, change-password and exit entries, which
     * onOptionsItemSelected handles.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case R.id.menu_cambia_utente:
                final AlertDialog utente = createMessageDialogChangeUser();
                utente.show();
                result = true;
                break;
            case R.id.change_pass:
                // showDialog uses a managed dialog: onCreateDialog runs once for this id and later
                // calls reuse the same Dialog, so the widget fields stay bound to that one
                // instance.
                showDialog(R.id.dialog_change_password);
                result = true;
                break;
            case R.id.menu_exit:
                final AlertDialog exit = createMessageDialogConfermaExit();
                exit.show();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * Builds the change-password dialog once and keeps its three EditTexts in fields, so the
     * button handlers and ChangePasswordAsyncTask can read them.
     */
    @Override
    protected Dialog onCreateDialog(final int id) {
        final Dialog result;
        if (R.id.dialog_change_password == id) {
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.pass_cambio);
            dialog.setTitle(R.string.main_change_password_alertDialogTitle);
            passwordWidget = (EditText) dialog.findViewById(R.id.vecchiapass);
            newPasswordWidget = (EditText) dialog.findViewById(R.id.nuovapass);
            confirmNewPasswordWidget = (EditText) dialog.findViewById(R.id.renuovapass);
            final Button changePasswordButtonBack = (Button) dialog.findViewById(R.id.btn_annullapass);
            changePasswordButtonBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The managed dialog is reused, so the fields are cleared here; otherwise the
                    // old text would still be shown the next time it opens.
                    dismissDialog(R.id.dialog_change_password);
                    passwordWidget.setText(null);
                    newPasswordWidget.setText(null);
                    confirmNewPasswordWidget.setText(null);
                }
            });
            final Button changePasswordButton = (Button) dialog.findViewById(R.id.btn_aggiornapass);
            changePasswordButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    final String oldPassword = passwordWidget.getText().toString();
                    final String newPassword = newPasswordWidget.getText().toString();
                    final String confirmNewPassword = confirmNewPasswordWidget.getText().toString();
                    // The old password is checked locally against the value stored under
                    // "profilopasswordlukluk"; if nothing is stored, getString returns null,
                    // equals fails and the wrong-password branch runs.
                    if (!TextUtils.isEmpty(oldPassword) //
                            && oldPassword.equals(sharedPreferences.getString("profilopasswordlukluk", null))) {
                        // The new password must pass UserProfileUtils.validatePassword and match
                        // its confirmation before any request is sent.
                        if (UserProfileUtils.validatePassword(newPassword) && newPassword.equals(confirmNewPassword)) {
                            dismissDialog(R.id.dialog_change_password);
                            // The fields are deliberately not cleared before execute, because the
                            // task's onPreExecute reads the old and new passwords from them; its
                            // onPostExecute clears them afterwards.
                            new ChangePasswordAsyncTask().execute();
                        } else {
                            passwordWidget.setText(null);
                            newPasswordWidget.setText(null);
                            confirmNewPasswordWidget.setText(null);
                            dismissDialog(R.id.dialog_change_password);
                            createMessageDialog(getResources().getString(R.string.main_change_password_alertDialogMessage_error)).show();
                        }
                    } else {
                        passwordWidget.setText(null);
                        newPasswordWidget.setText(null);
                        confirmNewPasswordWidget.setText(null);
                        dismissDialog(R.id.dialog_change_password);
                        createMessageDialog(getResources().getString(R.string.main_change_password_alertDialogMessage_wrong_password))
                                .show();
                    }
                }
            });
            result = dialog;
        } else {
            result = super.onCreateDialog(id);
        }

        return result;
    }

    /**
     * Wraps each bean in a MainRow: MainHeaderItem for type 0 and MainItem for type 1. Any other
     * type would be skipped and shift rows away from functionMainList's positions.
     */
    private final class LocationMainAdapter extends BaseAdapter {

        final List<MainRow> rows;

        LocationMainAdapter(final List<MainBean> locationMainList) {
            rows = new ArrayList<MainRow>();
            for (final MainBean mainBean : locationMainList) {
                if (mainBean.getTypeItem() == 0) {
                    rows.add(new MainHeaderItem(LayoutInflater.from(MainActivity.this), mainBean));
                } else {
                    if (mainBean.getTypeItem() == 1) {
                        rows.add(new MainItem(LayoutInflater.from(MainActivity.this), mainBean));
                    }
                }
            }
        }

        @Override
        public int getViewTypeCount() {
            // The view-type count equals the number of MainRowType constants, so every row's
            // getViewType must return a value below that count.
            return MainRowType.values().length;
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
        public Object getItem(final int pos) {
            // Returns the position instead of the bean, so the click listener looks up
            // functionMainList itself.
            return pos;
        }

        @Override
        public long getItemId(final int pos) {
            return pos;
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            // Each row inflates or recycles its own view from convertView.
            return rows.get(position).getView(convertView);
        }
    }

    /**
     * Builds a one-button dialog with the generic title whose OK button just cancels it; used for
     * every password and evaluation outcome message.
     */
    private AlertDialog createMessageDialog(final String messageString) {
        return AlertDialogUtils.createAlertDialog(this, getResources().getString(R.string.generic_alertDialog_titolo), messageString,
                getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                }, null, null);
    }

    /**
     * Any sub-screen that returns RESULT_OK under the shared request code triggers a checkout: the
     * chat session is shut down if bound, the user is unsubscribed and the screen finishes. Other
     * results only reach super.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        Log.d(TAG, "onActivityResult");
        if (R.id.result_force_ceckout == requestCode && resultCode == android.app.Activity.RESULT_OK) {
            if (chatService != null) {
                chatService.asyncShutdownChatSession();
            }
            // unsubscribe
            new Thread(
                    new UnsubscribeTask(sharedPreferences.getString("profilomaillukluk", ""), HttpService.getLocationCode(), checkInResponse))
                    .start();
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only the first back-key event (repeat count 0) is consumed to show the exit confirmation;
     * auto-repeats from a held key go to super.
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        final boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            final AlertDialog exit = createMessageDialogConfermaExit();
            exit.show();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Shows the same exit confirmation for callers that reach onBackPressed directly.
     */
    @Override
    public void onBackPressed() {
        final AlertDialog exit = createMessageDialogConfermaExit();
        exit.show();
    }

    /**
     * Confirming does the full teardown: chat shutdown if bound, unsubscribe on a background
     * thread, service stop, notification removal and finish. Declining only dismisses the dialog.
     */
    private AlertDialog createMessageDialogConfermaExit() {
        return AlertDialogUtils.createAlertDialog(this, getResources().getString(R.string.generic_alertDialog_titolo), getResources()
                .getString(R.string.main_list_alertDialogMessage_exit), getResources().getString(R.string.generic_si),
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.dismiss();
                        if (chatService != null) {
                            chatService.asyncShutdownChatSession();
                        }

                        // unsubscribe
                        new Thread(new UnsubscribeTask(sharedPreferences.getString("profilomaillukluk", null), HttpService
                                .getLocationCode(), checkInResponse)).start();
                        stopService(new Intent(MainActivity.this, ChatService.class));
                        StatusBarService.getInstance().hideNotification(MainActivity.this);
                        finish();
                    }

                }, getResources().getString(R.string.generic_no), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.dismiss();
                    }

                });
    }

    /**
     * Confirming does the same teardown as exit, then stores "false" under
     * "valorecontrollocampilogin" and relaunches the package's launch intent instead of finishing
     * this screen.
     */
    private AlertDialog createMessageDialogChangeUser() {
        return AlertDialogUtils.createAlertDialog(this, getResources().getString(R.string.generic_alertDialog_titolo), getResources()
                .getString(R.string.main_list_alertDialogMessage_logout), getResources().getString(R.string.generic_si),
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.dismiss();
                        if (chatService != null) {
                            chatService.asyncShutdownChatSession();
                        }

                        // unsubscribe
                        new Thread(new UnsubscribeTask(sharedPreferences.getString("profilomaillukluk", ""), HttpService.getLocationCode(),
                                checkInResponse)).start();
                        stopService(new Intent(MainActivity.this, ChatService.class));
                        StatusBarService.getInstance().hideNotification(MainActivity.this);
                        sharedPreferencesEditor.putString("valorecontrollocampilogin", "false");
                        sharedPreferencesEditor.commit();
                        final Intent i = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
                        // FLAG_ACTIVITY_CLEAR_TOP removes the activities above the launch activity
                        // if it is already in this task, so the home screen does not stay behind
                        // it.
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                    }

                }, getResources().getString(R.string.generic_no), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.dismiss();
                    }

                });
    }

    /**
     * Overload used by the password task: a non-cancelable dialog with the given message that also
     * ignores touches outside it and has no cancel listener.
     */
    private void showProgressDialog(final String messageString) {
        progressDialog = ProgressDialog.show(this, "", messageString, true, false, null);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Reads the password fields on the UI thread, sends the change request on a background thread,
     * stores the new password locally when the server accepts it, then reports the outcome and
     * clears the fields.
     */
    class ChangePasswordAsyncTask extends AsyncTask<Void, Void, Boolean> {

        private ChangePasswordResponse changePasswordResponse;

        private String oldPassword;

        private String newPassword;

        @Override
        protected void onPreExecute() {
            // Any progress dialog still showing is dismissed before the shared field is replaced,
            // so it is not left on screen without a reference.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            changePasswordResponse = null;
            // The widgets are read here on the UI thread because doInBackground must not touch
            // views.
            oldPassword = passwordWidget.getText().toString();
            newPassword = newPasswordWidget.getText().toString();
            showProgressDialog(getResources().getString(R.string.generic_alertDialog_titolo));
        }

        @Override
        protected Boolean doInBackground(final Void... params) {
            boolean result;
            try {
                final ChangePasswordRequest changePasswordRequest = new ChangePasswordRequest().setEmail(
                        sharedPreferences.getString("profilomaillukluk", "")).setOldPassword(oldPassword).setNewPassword(newPassword);
                changePasswordResponse = HttpService.getInstance().changePassword(changePasswordRequest);
                if (changePasswordResponse == null) {
                    result = false;
                } else {
                    // Error code "00" means success; only then is the new password saved, so the
                    // next local old-password check compares against it.
                    if ("00".equals(changePasswordResponse.getErrorCode())) {
                        sharedPreferencesEditor.putString("profilopasswordlukluk", newPassword);
                        sharedPreferencesEditor.commit();
                        result = true;
                    } else {
                        result = false;
                    }
                }
            } catch (final HttpException e) {
                Log.e(TAG, "ChangePasswordAsyncTask.doInBackground", e);
                result = false;
            }
            return result;
        }

        @Override
        protected void onPostExecute(final Boolean passwordChanged) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // doInBackground always returns a non-null Boolean, so the unboxing here cannot fail.
            if (passwordChanged) {
                createMessageDialog(getResources().getString(R.string.main_change_password_alertDialogMessage_success)).show();
            } else {
                createMessageDialog(getResources().getString(R.string.main_change_password_alertDialogMessage_error_task)).show();
            }
            passwordWidget.setText(null);
            newPasswordWidget.setText(null);
            confirmNewPasswordWidget.setText(null);
        }

    }

    /**
     * Downloads the evaluation list for the current location code, then opens
     * EvaluationMainActivity on success or shows an error message.
     */
    class DownloadEvaluationListAsyncTask extends AsyncTask<Void, Void, Void> {

        EvaluationsListResponse evaluationsListResponse;

        @Override
        protected void onPreExecute() {
            evaluationsListResponse = null;
        }

        @Override
        protected Void doInBackground(final Void... params) {
            PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
            EvaluationsListRequest evaluationsListRequest = new EvaluationsListRequest().setLocationCode(HttpService.getLocationCode());
            try {
                // If the call throws, evaluationsListResponse stays null, and onPostExecute treats
                // that as an error.
                evaluationsListResponse = HttpService.getInstance().evaluationsLists(evaluationsListRequest);
            } catch (final HttpException e) {
                Log.e(TAG, "doInBackground: relatore list", e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(final Void result) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Success needs a non-null response with error code "00"; otherwise
            // AlertDialogUtils.errorCodeMessage builds the text from the response's code, or from
            // null when there was no response.
            if (evaluationsListResponse != null && "00".equals(evaluationsListResponse.getErrorCode())) {
                openEvaluationActivity(evaluationsListResponse);
            } else {
                createMessageDialog(AlertDialogUtils.errorCodeMessage(MainActivity.this,
                        evaluationsListResponse == null ? null : evaluationsListResponse.getErrorCode())).show();
            }
            super.onPostExecute(result);
        }
    }

}
