/*
 * Shows a yes/no question and stores the checked radio button as "Y" or "N" under the evaluation
 * ID from the launching Intent. onCreate binds the views, reads the extras and calls loadResponse,
 * which clears both buttons and checks the one matching a stored answer. The save action maps the
 * checked button to a letter and calls funcSave only when a letter is set. funcSave reloads the
 * stored list, drops any earlier answer for the ID, inserts the new one, writes the list and
 * finishes. radioButtonSelected links loading and saving.
 */
package net.talrolor.evaluation;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selmevia.utils.EvaluationUtils;
import com.selmevia.utils.actionBar.ActionBar;

import it.nps.demo.R;
import it.tsc.json.bean.EvaluationAnswers;

import java.util.ArrayList;

public class EvaluationYesNoActivity extends Activity 
{
	private RadioGroup radioGroup;
	private RadioButton radioYES;
	private RadioButton radioNO;
	private ActionBar actionBar;
	private TextView questionText;
	/**
	 * Holds "Y", "N" or "" for no choice; an empty value stops the save action from saving.
	 */
	private String radioButtonSelected;
	private Long evaluationID;		
	private String evaluationCOUNT;
	private String evaluationTEXT;
	
	private ArrayList<EvaluationAnswers> evaFileList = new ArrayList<EvaluationAnswers>();
	
	private void setActionBar()
    {        
		actionBar = (ActionBar)findViewById(R.id.actionbar);
		actionBar.setTitle(getResources().getString(R.string.evaluation_title));
        actionBar.setHomeAction(new FinishAction());
        actionBar.addAction(new SaveAnswers());
    }	
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.evaluation_yes_no_activity);

		questionText = (TextView)findViewById(R.id.evaluation_text);	    
	    radioGroup = (RadioGroup)findViewById(R.id.radiogroup);	    
	    radioYES = (RadioButton)findViewById(R.id.radiobuttonYES);
	    radioNO = (RadioButton)findViewById(R.id.radiobuttonNO);	    
	    evaluationID = getIntent().getLongExtra("evaluationID", 0);
	    evaluationCOUNT = getIntent().getStringExtra("evaluationCOUNT");
	    evaluationTEXT = getIntent().getStringExtra("evaluationTEXT");
	    	    
	    questionText.setText(evaluationTEXT);	    
	    // Reset before loadResponse so a question with no stored answer starts with no choice.
	    radioButtonSelected = "";	    	        
		
	    loadResponse();
	    
	    setActionBar();	    
	}
	
	private void loadResponse()
	{
		Boolean isResponsed;
		// Both are cleared first, so stored text other than "Y" or "N" leaves no button checked.
		radioYES.setChecked(false);
		radioNO.setChecked(false);
		evaFileList = EvaluationUtils.loadFileEvaluation(getApplicationContext(), null);
		if (evaFileList==null)
		{
			radioButtonSelected = "";
		}
		else if (!evaFileList.isEmpty())
		{
			isResponsed = EvaluationUtils.getBoolIsResponsed(getApplicationContext(), evaluationID);
			if (!isResponsed)  //mai risposta salvata (aggiungi
			{
				radioButtonSelected = "";
				
			}
			else
			{//c'è il file, c'è risposta salvata (controllo chiave e poi setto come quella trovata)
				// The comparison is case-sensitive, so stored "y" matches neither branch and ends
				// with no choice.
				if (EvaluationUtils.getEvaluationObj(getApplicationContext(), evaluationID).getText().equals("Y"))
				{
					radioButtonSelected = "Y";
					radioYES.setChecked(true);
				}
				else if (EvaluationUtils.getEvaluationObj(getApplicationContext(), evaluationID).getText().equals("N"))
				{
					radioButtonSelected = "N";
					radioNO.setChecked(true);
				}
				else 
				{
					radioButtonSelected = "";
				}
			}
		}
	}
	private void funcSave(String val)
	{
		Boolean isResponsed;		
		// Reloads from storage instead of reusing the list read in loadResponse.
		evaFileList = EvaluationUtils.loadFileEvaluation(getApplicationContext(), null);
		EvaluationAnswers nuovo = new EvaluationAnswers();
		nuovo.setEvaluationId(evaluationID);
		nuovo.setText(val);
		if (evaFileList==null)
		{
			evaFileList = EvaluationUtils.insertNewEvaluation(evaFileList, nuovo);
		}
		else if (!evaFileList.isEmpty())
		{
			isResponsed = EvaluationUtils.getBoolIsResponsed(getApplicationContext(), evaluationID);
			if (!isResponsed)  //mai risposta salvata (aggiungi
			{
				evaFileList = EvaluationUtils.insertNewEvaluation(evaFileList, nuovo);
			}
			else
			{
				EvaluationAnswers oldAnswer = EvaluationUtils.getEvaluationObj(getApplicationContext(), evaluationID);
				// The earlier answer is removed before inserting, so it is not kept beside the new
				// one.
				evaFileList = EvaluationUtils.removeOldEvaluation(evaFileList, oldAnswer);
				//dai questa, come ora
				evaFileList = EvaluationUtils.insertNewEvaluation(evaFileList, nuovo);
			}
		}
		else
		{
			evaFileList = EvaluationUtils.insertNewEvaluation(evaFileList, nuovo);
		}
		// Every path through this method writes the list and then closes the activity.
		EvaluationUtils.saveFileEvaluation(getApplicationContext(), evaFileList);
		finish();
	}
	private class FinishAction extends ActionBar.AbstractAction
    {
        public FinishAction()
        {
            super(R.drawable.actionbar_home);
        }
 
        @Override
        public void performAction(View view) 
        {
        	finish();
        }
    }
	
	private class SaveAnswers extends ActionBar.AbstractAction
    {
        public SaveAnswers()
        {
            super(R.drawable.actionbar_save);
        }
 
        @Override
        public void performAction(View view) 
        {
        	// With no button checked, no case matches and radioButtonSelected keeps its earlier
        	// value, which is "" for an unanswered question, so nothing is saved.
        	int id= radioGroup.getCheckedRadioButtonId();
    		switch(id)
    		{
	    		case R.id.radiobuttonYES: radioButtonSelected = "Y";
	    			break;
	    		case R.id.radiobuttonNO: radioButtonSelected = "N";
	    			break;
    		}
        	if (!TextUtils.isEmpty(radioButtonSelected))
			{
				funcSave(radioButtonSelected);
			}
        }
    }	
}
