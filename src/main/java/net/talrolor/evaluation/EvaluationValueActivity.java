/*
 * Shows a numeric rating question and lets the user step a counter between a minimum and maximum
 * taken from the launching Intent, then stores the value as the answer. onCreate reads the extras,
 * shows any stored answer through loadResponse, and wires the plus and minus buttons to funcP and
 * funcM. The save action hands the counter text to funcSave. funcSave reloads the stored answer
 * list, drops any earlier answer for this evaluation ID, inserts the new one, writes the list back
 * and closes the activity. The counter's displayed text is the only value shared by the buttons,
 * the save action and the instance-state bundle.
 */
package net.talrolor.evaluation;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selmevia.utils.EvaluationUtils;
import com.selmevia.utils.actionBar.ActionBar;

import it.nps.demo.R;
import it.tsc.json.bean.EvaluationAnswers;

import java.util.ArrayList;

public class EvaluationValueActivity extends Activity 
{
	private TextView counter;
	private Button btnPlus, btnMinus;	
	private ActionBar actionBar;
	private TextView questionText;
	/**
	 * Defaults to 0 when the Intent has no "evaluationID" extra, and keys both loading and saving
	 * of the answer.
	 */
	private Long evaluationID;		
	private String evaluationCOUNT;
	private String evaluationTEXT;
	private int evaluationRANGE_MIN;
	private int evaluationRANGE_MAX;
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
		setContentView(R.layout.evaluation_value_activity);

		btnPlus = (Button)findViewById(R.id.btn_plus); 		    
	    btnMinus = (Button)findViewById(R.id.btn_minus);
	    questionText = (TextView)findViewById(R.id.evaluation_text);
	    counter = (TextView)findViewById(R.id.evaluation_counter);
	            
	    evaluationID = getIntent().getLongExtra("evaluationID", 0);
	    evaluationCOUNT = getIntent().getStringExtra("evaluationCOUNT");
	    evaluationTEXT = getIntent().getStringExtra("evaluationTEXT");
	    // The defaults 0 and 10 apply only when the extras are absent; funcM and funcP read these
	    // fields on every press.
	    evaluationRANGE_MIN = getIntent().getIntExtra("evaluationRANGE_MIN", 0);
	    evaluationRANGE_MAX = getIntent().getIntExtra("evaluationRANGE_MAX", 10);
			    
	    questionText.setText(evaluationTEXT);	    
	    // Starts blank so an unanswered question shows no value; loadResponse may replace it next.
	    counter.setText("");
	    	    	    
	    // Must run after counter is bound above, because it writes into it.
	    loadResponse();
	    
	    setActionBar();
	    
	    btnPlus.setOnClickListener(new View.OnClickListener() 
	        {
	            @Override
	            public void onClick(View v) 
	            {
	            	funcP();
	            }
	        });   	    
	    
	    btnMinus.setOnClickListener(new View.OnClickListener() 
	        {
	            @Override
	            public void onClick(View v) 
	            {	           		
	            	funcM();            	
	            }
	        });    	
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
        public void performAction(View view) {
        	
        	// Saves the text exactly as shown, so pressing save on an untouched empty counter
        	// stores an empty string.
        	String x = counter.getText().toString();
        	funcSave(x);
        }
    }
	
	/**
	 * Decrements the counter. An empty counter jumps straight to the minimum, and a counter at or
	 * below the minimum is set to it.
	 */
	private void funcM()
    {
    	String x = counter.getText().toString();
    	int numMIN = evaluationRANGE_MIN;					    		
		int y = numMIN;
		if (TextUtils.isEmpty(x))
		{
			counter.setText(""+numMIN);
		} 
		else if (Integer.parseInt(x) <= numMIN) 
		{
			counter.setText(""+numMIN);
		}
		else  
		{
			y = Integer.parseInt(x) - 1;
			counter.setText(""+y);
		}		    	
    }
	/**
	 * Increments the counter, stopping at the maximum. An empty counter starts from 0, so the
	 * first press shows 1, or the minimum when that is higher. At the maximum, a press changes
	 * nothing.
	 */
	private void funcP()
	{	    	
    	int numMAX = evaluationRANGE_MAX;        	
    	String x = counter.getText().toString();
    	int y = 0;
		if (TextUtils.isEmpty(x)) 
		{
			// Writes "0" at once; the branch below replaces it whenever the maximum is above 0, so
			// "0" stays visible only when the maximum is 0 or less.
			counter.setText(""+y);
		} 
		else 
		{
			y = Integer.parseInt(x);
		}
		if (y < numMAX) 
		{						
			// Example with minimum 3 and maximum 10: counter "1" jumps to 3 rather than 2.
			y = Math.max(y + 1, evaluationRANGE_MIN);
			counter.setText(""+y);						
		}
	}
	
	private void loadResponse()
	{
		Boolean isResponsed;
		// A null result is treated as no stored file, and an empty list falls through both
		// branches, leaving the counter as onCreate set it.
		evaFileList = EvaluationUtils.loadFileEvaluation(getApplicationContext(), null);
		if (evaFileList==null)
		{
			counter.setText("");
		}
		else if (!evaFileList.isEmpty())
		{
			isResponsed = EvaluationUtils.getBoolIsResponsed(getApplicationContext(), evaluationID);
			if (!isResponsed)  //mai risposta salvata (aggiungi
			{				
				counter.setText("");
			}
			else
			{//c'è il file, c'è risposta salvata (controllo chiave per vedere se è quella giusta)
				// Shows the stored answer text unchanged, without checking it against the range.
				counter.setText(EvaluationUtils.getEvaluationObj(getApplicationContext(), evaluationID).getText());									
			}
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) 
	{ 
		super.onSaveInstanceState(savedInstanceState);
		// Needed because onCreate blanks the counter and loadResponse shows only saved answers, so
		// presses not yet saved would otherwise be lost on recreation.
		savedInstanceState.putString("TEXT", (String)counter.getText()); 	 
	} 
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) 
	{ 
	    super.onRestoreInstanceState(savedInstanceState);
	    // Runs after onCreate, so the restored text overrides whatever loadResponse showed.
	    counter.setText(savedInstanceState.getString("TEXT")); 
	} 
	
	private void funcSave(String val)
	{
		Boolean isResponsed;		
		// Reloads from storage instead of reusing the list from loadResponse, so the save works on
		// the current stored state.
		evaFileList = EvaluationUtils.loadFileEvaluation(getApplicationContext(), null);
		EvaluationAnswers nuovo = new EvaluationAnswers();
		nuovo.setEvaluationId(evaluationID);
		nuovo.setText(val);
		if (evaFileList==null)
		{
			// The null list is passed on as is; whatever insertNewEvaluation returns becomes the
			// list written below.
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
		EvaluationUtils.saveFileEvaluation(getApplicationContext(), evaFileList);
		// Every path through this method writes the list and then closes the activity.
		finish();
	}
}
