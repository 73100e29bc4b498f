/*
 * Shows a numbered list of survey entries passed in by the launching intent, opens an answer
 * screen for each question, and sends the saved answers to a server in one request. parseIntent
 * fills evaluationList once in onCreate. onResume rebuilds EvaluationAdapter from that list each
 * time the screen comes back to the front, so answers saved by the child screens show up as check
 * marks. Sending starts from the action bar: confirmSend leads to sendTotalEvaluations, which
 * compares saved answers with the questions before SendEvaluationAnswersAsyncTask posts them. The
 * progress dialog field is shared by these steps and is dismissed either on a failed check or in
 * onPostExecute.
 */
package net.talrolor.evaluation;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.selmevia.utils.AlertDialogUtils;
import com.selmevia.utils.EvaluationUtils;
import com.selmevia.utils.NetUtils;
import com.selmevia.utils.actionBar.ActionBar;
import com.selmevia.utils.functionHttp.HttpException;
import com.selmevia.utils.functionHttp.HttpService;

import it.nps.demo.R;
import it.tsc.json.bean.Evaluation;
import it.tsc.json.bean.EvaluationAnswers;
import it.tsc.json.bean.EvaluationAnswersRequest;
import it.tsc.json.bean.EvaluationAnswersResponse;

import java.util.ArrayList;
import java.util.List;

public class EvaluationMainActivity extends Activity {

    /**
     * Extra keys are built from the class's toString() plus a suffix, so a launching caller must
     * use these constants rather than literal strings.
     */
    public static final String INTENT_EXTRA_EVALUATION_LIST = EvaluationMainActivity.class.toString() + "evaluationList";
    public static final String INTENT_EXTRA_EVALUATION_NAME = EvaluationMainActivity.class.toString() + ".evaluationName";
    public static final String INTENT_EXTRA_EVALUATION_WRITER = EvaluationMainActivity.class.toString() + ".evaluationWriter";

    private ActionBar actionBar;
    private ArrayList<Evaluation> evaluationList;
    /**
     * Holds whatever the last load in sendTotalEvaluations returned, which may be null.
     * SendEvaluationAnswersAsyncTask reads it later on its background thread.
     */
    private ArrayList<EvaluationAnswers> evaFileList = new ArrayList<EvaluationAnswers>();
    private ListView evaluationListView;
    private String evaluationName;
    private String evaluationWriter;
    private EvaluationAdapter evaluationAdapter;
    private ProgressDialog evaluationProgressDialog;

    @Override
    @SuppressLint("DefaultLocale")
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.evaluation_list);
        // parseIntent must run before setActionBar, which reads evaluationName for the title and
        // evaluationList to decide whether to offer the send action. The list is not bound here;
        // onResume follows onCreate, so the first bind happens there.
        parseIntent();

        setActionBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding on every resume gives a fresh adapter whose question numbering restarts at 1
        // and whose rows re-read the saved answers, so returning from an answer screen updates the
        // check marks. An empty list leaves the ListView without an adapter.
        if (evaluationList != null && evaluationList.size() > 0) {
            loadAdapterInList();
        }
    }

    private void loadAdapterInList() {
        evaluationAdapter = new EvaluationAdapter(evaluationList);
        evaluationListView = (ListView) findViewById(R.id.list);
        evaluationListView.setAdapter(evaluationAdapter);

        evaluationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                try {
                    // The position indexes the adapter's evaluations, one for each row, so an
                    // entry of another type, which gets no row, shifts nothing. Only the question
                    // types S, M, D and T open an answer screen. Title (B) and category (I) rows
                    // ignore the tap.
                    Evaluation evaluation = evaluationAdapter.evaluations.get(position);
                    if (evaluation.getEvaluationType().equals("S") || evaluation.getEvaluationType().equals("M")
                            || evaluation.getEvaluationType().equals("D") || evaluation.getEvaluationType().equals("T")) {
                        appraiseAnswers(evaluation);
                    }
                } catch (ArrayIndexOutOfBoundsException exc) {

                }
                catch (Exception exc) {

                }
            }
        });
    }

    /**
     * Precondition: the launching intent must carry the list extra as an array whose elements are
     * all Evaluation objects. With no such extra, evaList is null and the loop throws a
     * NullPointerException. The name and writer extras may be absent and then stay null.
     */
    private void parseIntent() {
        Object[] evaList = (Object[]) getIntent().getSerializableExtra(INTENT_EXTRA_EVALUATION_LIST);
        evaluationName = getIntent().getStringExtra(INTENT_EXTRA_EVALUATION_NAME);
        evaluationWriter = getIntent().getStringExtra(INTENT_EXTRA_EVALUATION_WRITER);
        this.evaluationList = new ArrayList<Evaluation>();
        for (Object evaluation : evaList) {
            evaluationList.add((Evaluation) evaluation);
        }
    }

    @SuppressLint("DefaultLocale")
    private void setActionBar() {
        actionBar = (ActionBar) findViewById(R.id.actionbar);
        // With no name, the generic title resource is used; otherwise the name is upper-cased in
        // the default locale, as the lint suppression allows.
        if (TextUtils.isEmpty(evaluationName)) {
            actionBar.setTitle(getResources().getString(R.string.evaluation_title));
        } else {
            actionBar.setTitle(evaluationName.toUpperCase());
        }
        actionBar.setHomeAction(new FinishAction());

        // The send action appears only when the list has entries; an empty list shows just the
        // home action.
        if (evaluationList != null && evaluationList.size() > 0) {
            actionBar.addAction(new AddSendEvaluation());
        }
    }

    /**
     * Builds the dialog but does not show it; the caller does. Only the Yes button goes on to
     * sendTotalEvaluations, after closing the dialog; No just closes it.
     */
    private AlertDialog confirmSend() {
        return AlertDialogUtils.createAlertDialog(EvaluationMainActivity.this,
                getResources().getString(R.string.generic_alertDialog_titolo), getResources().getString(R.string.evaluation_submit_text_dialog),
                getResources().getString(R.string.generic_si), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        sendTotalEvaluations();
                    }
                }, getResources().getString(R.string.generic_no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
    }

    /**
     * Sends only when the saved answers cover the questions. Null or empty stored answers, or a
     * count mismatch, end in the "not complete" error dialog.
     */
    private void sendTotalEvaluations() {
        evaFileList = EvaluationUtils.loadFileEvaluation(getApplicationContext(), evaluationList);
        if (evaFileList == null) {
            openDialogErrorSendEvaluation();
        } else {
            if (evaFileList.size() >= 1) {
                // The progress dialog opens before the checks. Every failing branch below must
                // dismiss it; on the sending branch, onPostExecute does.
                showEvaluationProgressDialog();
                // complete counts question entries (T, S, M, D), and present counts saved answers
                // whose id matches one of them. Example: four questions with saved answers for
                // three give complete 4 and present 3, so the error dialog opens; with all four
                // answered both are 4 and the send goes ahead. Each matching saved answer adds one
                // to present, so the test compares counts, not the set of answered ids.
                int complete = 0;
                int present = 0;
                for (Evaluation eva : evaluationList) {
                    if (eva.getEvaluationType().equals("T") || eva.getEvaluationType().equals("S") || eva.getEvaluationType().equals("M")
                            || eva.getEvaluationType().equals("D")) {
                        complete++;
                        for (EvaluationAnswers evaFile : evaFileList) {
                            if (evaFile.getEvaluationId().compareTo(eva.getEvaluationId()) == 0) {
                                present++;
                            }
                        }
                    }
                }
                if (complete == present && complete > 0) {
                    // se c'è la rete
                    if (NetUtils.isNetworkAvailable(this)) {
                        // The network was also checked when the send action was tapped; this
                        // second check covers the time spent in the confirm dialog. On success the
                        // progress dialog stays open while the task runs.
                        new SendEvaluationAnswersAsyncTask().execute();
                    } else {
                        if (evaluationProgressDialog != null && evaluationProgressDialog.isShowing()) {
                            evaluationProgressDialog.dismiss();
                        }
                        openDialogInternetKO();
                    }
                } else {
                    if (evaluationProgressDialog != null && evaluationProgressDialog.isShowing()) {
                        evaluationProgressDialog.dismiss();
                    }
                    openDialogErrorSendEvaluation();
                }
            } else {
                openDialogErrorSendEvaluation();
            }
        }
    }

    /**
     * Keeps two parallel lists: rows, with one view item per shown entry, and evaluations, with
     * the Evaluation behind each row at the same index. The click listener uses evaluations
     * because getItem returns only the position.
     */
    private final class EvaluationAdapter extends BaseAdapter {

        final List<EvaluationRow> rows;
        final List<Evaluation> evaluations = new ArrayList<Evaluation>();
        /**
         * Question counter for this adapter instance; it starts at 1 on each rebuild.
         */
        int count = 1;

        EvaluationAdapter(List<Evaluation> evaluationList) {
            rows = new ArrayList<EvaluationRow>();
            for (Evaluation evaluation : evaluationList) {
                if (evaluation.getEvaluationType().equals("B")) {
                    rows.add(new EvaluationTitleItem(LayoutInflater.from(EvaluationMainActivity.this), evaluation));
                } else if (evaluation.getEvaluationType().equals("I")) {
                    rows.add(new EvaluationCategoryItem(LayoutInflater.from(EvaluationMainActivity.this), evaluation));
                } else if (evaluation.getEvaluationType().equals("S") || evaluation.getEvaluationType().equals("M")
                        || evaluation.getEvaluationType().equals("D") || evaluation.getEvaluationType().equals("T")) {
                    // Only question types are numbered, in list order. The number is written into
                    // the Evaluation itself, so it later travels as the evaluationCOUNT extra.
                    // Example: entries B, I, S, M, T give S "1", M "2" and T "3"; title and
                    // category rows get no number.
                    evaluation.setEvaluationIndex("" + count);
                    rows.add(new EvaluationQuestionItem(LayoutInflater.from(EvaluationMainActivity.this), evaluation));
                    count++;
                }
                // rows grows only when the entry's type matched a branch above, so this test keeps
                // evaluations the same length as rows and aligned with it. An entry of any other
                // type is left out of both lists.
                if (rows.size() > evaluations.size()) {
                    evaluations.add(evaluation);
                }
            }
        }

        @Override
        public int getViewTypeCount() {
            // ListView needs the number of view kinds so that it hands each row a recycled view of
            // that row's own kind. Every getViewType result must be an EvaluationRowType ordinal,
            // which stays below this count.
            return EvaluationRowType.values().length;
        }

        @Override
        public int getItemViewType(int position) {
            return rows.get(position).getViewType();
        }

        public int getCount() {
            return rows.size();
        }

        /**
         * Returns the position itself, not the Evaluation. Callers look the item up in
         * evaluations instead.
         */
        public Object getItem(int i) {
            return i;
        }

        public long getItemId(int i) {
            return i;
        }

        public View getView(int i, View view, ViewGroup viewgroup) {
            // The row item inflates a new view or reuses convertView; the parent group is not
            // passed on.
            return rows.get(i).getView(view);
        }

    }

    /**
     * Dispatches on the type letter to one answer screen per type; any other type does nothing.
     */
    private void appraiseAnswers(Evaluation evaluation) {
        if (evaluation.getEvaluationType().equals("S")) {
            openYesNoEvaluationActivity(evaluation);
        } else if (evaluation.getEvaluationType().equals("M")) {
            openValueEvaluationActivity(evaluation);
        } else if (evaluation.getEvaluationType().equals("D")) {
            openDataEvaluationActivity(evaluation);
        } else if (evaluation.getEvaluationType().equals("T")) {
            openTextEvaluationActivity(evaluation);
        }
    }

    /**
     * Each answer screen gets the id, the display number set by the adapter and the question text
     * under the same literal keys, which the answer screen reads back.
     */
    private void openYesNoEvaluationActivity(Evaluation evaluation) {
        Intent i = new Intent(EvaluationMainActivity.this, EvaluationYesNoActivity.class);
        i.putExtra("evaluationID", evaluation.getEvaluationId());
        i.putExtra("evaluationCOUNT", evaluation.getEvaluationIndex());
        i.putExtra("evaluationTEXT", evaluation.getText());
        startActivity(i);
    }

    private void openValueEvaluationActivity(Evaluation evaluation) {
        Intent i = new Intent(EvaluationMainActivity.this, EvaluationValueActivity.class);
        i.putExtra("evaluationID", evaluation.getEvaluationId());
        i.putExtra("evaluationCOUNT", evaluation.getEvaluationIndex());
        i.putExtra("evaluationTEXT", evaluation.getText());
        // The value screen also receives the answer's allowed range, as returned by
        // getAnswerMinValue and getAnswerMaxValue.
        i.putExtra("evaluationRANGE_MIN", evaluation.getAnswerMinValue());
        i.putExtra("evaluationRANGE_MAX", evaluation.getAnswerMaxValue());
        startActivity(i);
    }

    private void openDataEvaluationActivity(Evaluation evaluation) {
        Intent i = new Intent(EvaluationMainActivity.this, EvaluationDataActivity.class);
        i.putExtra("evaluationID", evaluation.getEvaluationId());
        i.putExtra("evaluationCOUNT", evaluation.getEvaluationIndex());
        i.putExtra("evaluationTEXT", evaluation.getText());
        startActivity(i);
    }

    private void openTextEvaluationActivity(Evaluation evaluation) {
        Intent i = new Intent(EvaluationMainActivity.this, EvaluationTextActivity.class);
        i.putExtra("evaluationID", evaluation.getEvaluationId());
        i.putExtra("evaluationCOUNT", evaluation.getEvaluationIndex());
        i.putExtra("evaluationTEXT", evaluation.getText());
        startActivity(i);
    }

    private void showEvaluationProgressDialog() {
        // The cancelable argument given to show is overridden by setCancelable(false), so Back
        // cannot dismiss the dialog while the send runs. The message is the generic dialog-title
        // string, and the title is empty.
        evaluationProgressDialog = ProgressDialog.show(EvaluationMainActivity.this, "", getResources().getString(
                R.string.generic_alertDialog_titolo), true, true);
        evaluationProgressDialog.setCancelable(false);
        evaluationProgressDialog.show();
    }

    /**
     * Posts all saved answers in one request off the UI thread, then reports the outcome in a
     * message dialog.
     */
    class SendEvaluationAnswersAsyncTask extends AsyncTask<Void, Void, Void> {
        EvaluationAnswersResponse evaluationAnswersResponse;

        @Override
        protected void onPreExecute() {
            evaluationAnswersResponse = null;
        }

        @Override
        protected Void doInBackground(Void... args) {
            // The request carries the user's email from the default shared preferences (empty if
            // never stored), the location code from HttpService, and the answers as an array.
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(EvaluationMainActivity.this);
            EvaluationAnswers[] evaFileArray = new EvaluationAnswers[evaFileList.size()];
            evaFileArray = evaFileList.toArray(evaFileArray);

            EvaluationAnswersRequest evaluationAnswersRequest = new EvaluationAnswersRequest().setEmail(
                    sharedPref.getString("profilomaillukluk", "")).setLocationCode(HttpService.getLocationCode()).setEvaluationAnswersArray(
                    evaFileArray);

            // An HttpException is swallowed and leaves the response null, which onPostExecute
            // reports as a send error.
            try {
                evaluationAnswersResponse = HttpService.getInstance().evaluationAnswers(evaluationAnswersRequest);
            } catch (HttpException e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the UI thread and closes the dialog opened in sendTotalEvaluations before
            // showing the result.
            if (evaluationProgressDialog != null && evaluationProgressDialog.isShowing()) {
                evaluationProgressDialog.dismiss();
            }
            // Outcome by error code: no response or an unknown code gives the send error, "20"
            // gives the resend error message, and "00" gives the success message. The
            // constant-first equals also copes with a null code, which falls to the last branch.
            if (evaluationAnswersResponse == null) {
                createMessageDialog(
                        EvaluationMainActivity.this.getResources().getString(R.string.evaluation_send_response_evaluation_message_error))
                        .show();
            } else if ("20".equals(evaluationAnswersResponse.getErrorCode())) {
                createMessageDialog(
                        EvaluationMainActivity.this.getResources().getString(
                                R.string.evaluation_resend_response_evaluation_message_error)).show();
            } else if ("00".equals(evaluationAnswersResponse.getErrorCode())) {
                createMessageDialog(
                        EvaluationMainActivity.this.getResources().getString(R.string.evaluation_send_response_evaluation_message_ok))
                        .show();
            } else {
                createMessageDialog(
                        EvaluationMainActivity.this.getResources().getString(R.string.evaluation_send_response_evaluation_message_error))
                        .show();
            }

            super.onPostExecute(result);
        }
    }

    /**
     * Shown for every failed completeness check in sendTotalEvaluations, including the case where
     * no answers are stored at all.
     */
    private void openDialogErrorSendEvaluation() {
        AlertDialog alert = AlertDialogUtils.createAlertDialog(EvaluationMainActivity.this,
                getString(R.string.generic_alertDialog_titolo), getString(R.string.evaluation_submit_error_not_complete),
                getString(R.string.generic_ok), null, null, null);
        alert.show();
    }

    private void openDialogInternetKO() {
        AlertDialog alert = AlertDialogUtils.createAlertDialog(EvaluationMainActivity.this,
                getString(R.string.generic_alertDialog_titolo), getString(R.string.generic_alertDialogMessage_internet_ko),
                getString(R.string.generic_ok), null, null, null);
        alert.show();
    }

    /**
     * Send action in the action bar. It checks the network first and, when the network is
     * available, asks for confirmation before sendTotalEvaluations runs.
     */
    private class AddSendEvaluation extends ActionBar.AbstractAction {
        public AddSendEvaluation() {
            super(R.drawable.actionbar_send_now);
        }

        @Override
        public void performAction(View view) {
            if (NetUtils.isNetworkAvailable(getApplicationContext())) {
                confirmSend().show();
            } else {
                createMessageDialog(getResources().getString(R.string.generic_alertDialogMessage_internet_ko)).show();
            }

        }
    }

    /**
     * One-button message dialog; the caller must call show().
     */
    private AlertDialog createMessageDialog(String msg) {
        return AlertDialogUtils.createAlertDialog(this, getResources().getString(R.string.generic_alertDialog_titolo), msg,
                getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                }, null, null);
    }

    /**
     * The Class FinishAction.
     */
    private class FinishAction extends ActionBar.AbstractAction {

        /**
         * Home action: closes this screen.
         */
        public FinishAction() {
            super(R.drawable.actionbar_home);
        }

        @Override
        public void performAction(View view) {
            finish();
        }
    }

}
