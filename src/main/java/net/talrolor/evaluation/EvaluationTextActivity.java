/*
 * Screen where the user writes a free-text answer to one question and saves it to the local answer
 * store. onCreate reads the question from the intent and prefills any saved answer through
 * loadResponse. The save action validates the text, then funcSave replaces any stored answer for
 * this id and closes the screen.
 */
package net.talrolor.evaluation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.selmevia.utils.AlertDialogUtils;
import com.selmevia.utils.EvaluationUtils;
import com.selmevia.utils.actionBar.ActionBar;

import it.nps.demo.R;
import it.tsc.json.bean.EvaluationAnswers;

import java.util.ArrayList;

public class EvaluationTextActivity extends Activity {

    private ActionBar actionBar;

    private Long evaluationID;
    private String evaluationCOUNT;
    private String evaluationTEXT;
    private TextView questionText;
    private EditText msgText;
    private ArrayList<EvaluationAnswers> evaFileList = new ArrayList<EvaluationAnswers>();

    private void setActionBar() {
        actionBar = (ActionBar) findViewById(R.id.actionbar);
        actionBar.setTitle(getResources().getString(R.string.evaluation_title));
        actionBar.setHomeAction(new FinishAction());

        actionBar.addAction(new SaveAnswers());
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.evaluation_text_activity);
        questionText = (TextView) findViewById(R.id.evaluation_text);
        msgText = (EditText) findViewById(R.id.evaluation_msg_text);
        // A missing id extra defaults to 0.
        evaluationID = getIntent().getLongExtra("evaluationID", 0);
        evaluationCOUNT = getIntent().getStringExtra("evaluationCOUNT");
        evaluationTEXT = getIntent().getStringExtra("evaluationTEXT");
        questionText.setText(evaluationTEXT);
        msgText.setText("");
        loadResponse();
        setActionBar();
    }

    private class SaveAnswers extends ActionBar.AbstractAction {

        public SaveAnswers() {
            super(R.drawable.actionbar_save);
        }

        @Override
        public void performAction(View view) {
            verifyText();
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

    private void closeVirtualKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(msgText.getWindowToken(), 0);
    }

    /**
     * Invalid text keeps the screen open with an error dialog. Valid text hides the keyboard
     * first, then is saved, and the screen finishes.
     */
    private void verifyText() {
        if (!getValidText(msgText.getText())) {
            formatDialog(getResources().getString(R.string.blog_error_form_mssage_dialog));
        } else {
            closeVirtualKeyboard();
            String msg = msgText.getText().toString();
            funcSave(msg);
        }
    }

    private void formatDialog(String msg) {
        AlertDialog alert1 = AlertDialogUtils.createAlertDialog(EvaluationTextActivity.this,
                getString(R.string.generic_alertDialog_titolo), msg, getString(R.string.generic_ok), null, null, null);
        alert1.show();
    }

    // Valid only with at least 10 letters or digits
    private boolean getValidText(Editable text) {
        int cont = 0;
        if (!TextUtils.isEmpty(text)) {
            for (int i = 0; i < text.length(); i++) {
                if (Character.isLetterOrDigit(text.charAt(i)))
                    cont++;
            }
            return (cont >= 10);
        } else {
            return false;
        }
    }

    /**
     * Prefills the answer box. With no store, or no answer stored for this id, the box is empty;
     * otherwise it shows the stored text. An empty store leaves the box as onCreate cleared it.
     */
    private void loadResponse() {
        evaFileList = EvaluationUtils.loadFileEvaluation(getApplicationContext(), null);
        if (evaFileList == null) {
            msgText.setText("");
        } else if (!evaFileList.isEmpty()) {
            Boolean isResponsed = EvaluationUtils.getBoolIsResponsed(getApplicationContext(), evaluationID);
            if (isResponsed == false) {
                msgText.setText("");
            } else {
                msgText.setText(EvaluationUtils.getEvaluationObj(getApplicationContext(), evaluationID).getText());
            }
        }
    }

    private void funcSave(String val) {
        // The store is read again here rather than reusing the list from loadResponse, so the save
        // starts from what the file holds now.
        evaFileList = EvaluationUtils.loadFileEvaluation(getApplicationContext(), null);
        EvaluationAnswers nuovo = new EvaluationAnswers();
        nuovo.setEvaluationId(evaluationID);
        nuovo.setText(val);

        if (evaFileList == null) {
            evaFileList = EvaluationUtils.insertNewEvaluation(evaFileList, nuovo);
        } else if (!evaFileList.isEmpty()) {
            // When an answer for this id is already stored, it is removed before the new one is
            // inserted, replacing the previous text.
            Boolean isResponsed = EvaluationUtils.getBoolIsResponsed(getApplicationContext(), evaluationID);
            if (isResponsed == false) {
                evaFileList = EvaluationUtils.insertNewEvaluation(evaFileList, nuovo);
            } else {
                EvaluationAnswers oldAnswer = EvaluationUtils.getEvaluationObj(getApplicationContext(), evaluationID);
                evaFileList = EvaluationUtils.removeOldEvaluation(evaFileList, oldAnswer);
                evaFileList = EvaluationUtils.insertNewEvaluation(evaFileList, nuovo);
            }
        } else {
            evaFileList = EvaluationUtils.insertNewEvaluation(evaFileList, nuovo);
        }
        // The whole list is written back, then the screen closes. The list screen's onResume then
        // rebuilds its rows and shows this question as answered.
        EvaluationUtils.saveFileEvaluation(getApplicationContext(), evaFileList);
        finish();
    }
}
