/*
 * Lets the user answer one evaluation question with a date. onCreate reads the question id and
 * text from the launching Intent, shows the text, and sets the picker to today. It then replaces
 * today with the stored answer if one exists, and builds the action bar. The save action formats
 * the picked date as yyyyMMdd, and funcSave reloads the stored answer list, replaces or adds this
 * id's answer, writes the list back through EvaluationUtils and closes the screen. evaFileList is
 * reloaded before each use instead of being kept in sync.
 */
package net.talrolor.evaluation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.selmevia.utils.EvaluationUtils;
import com.selmevia.utils.actionBar.ActionBar;

import it.nps.demo.R;
import it.tsc.json.bean.EvaluationAnswers;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class EvaluationDataActivity extends Activity {
	
	private ActionBar actionBar;
	/**
	 * Replaced by the loader on each load and save, so this initial empty list is overwritten. It
	 * can become null, which both callers check for.
	 */
	private ArrayList<EvaluationAnswers> evaFileList= new ArrayList<EvaluationAnswers>();
	private String evaluationTEXT;
	private String evaluationCOUNT;
	private DatePicker datepickerEvaluation;
	private TextView questionText;
	/**
	 * Key used both to look up and to store the answer. It is 0 when the Intent has no
	 * "evaluationID" extra.
	 */
	private Long evaluationID;
	/**
	 * year, month and day hold today's date once setCurrentDateOnView has run. month is 0-based,
	 * as Calendar gives it.
	 */
	private int year;
	private int month;
	private int day;
	
	
	  private void setActionBar() {
	        actionBar = (ActionBar) findViewById(R.id.actionbar);
	        actionBar.setTitle(this.getResources().getString(R.string.evaluation_title));
	        actionBar.setHomeAction(new FinishAction());
	       
	       	actionBar.addAction(new SaveAnswers());
	    }
	
	 @Override
     public void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         setContentView(R.layout.evaluation_data_activity);
        
         questionText =(TextView)findViewById(R.id.evaluation_text);
         datepickerEvaluation = (DatePicker)findViewById(R.id.datepicker_evaluation);
         
         // Must be read before loadResponse, which looks up the stored answer by this id.
         evaluationID= getIntent().getLongExtra("evaluationID", 0);
         evaluationCOUNT= getIntent().getStringExtra("evaluationCOUNT");
         evaluationTEXT= getIntent().getStringExtra("evaluationTEXT");
         questionText.setText(evaluationTEXT);
         
         // Today's date is set first, so the picker still has a value when no answer is stored or
         // the stored text fails to parse.
         setCurrentDateOnView();
         loadResponse();
         
        
        

       // The save action reads the picker only when tapped, so if the user changes nothing,
       // whatever loadResponse set is what gets saved.
       setActionBar();
         
         
         
         
	 }
	
	
	private void setCurrentDateOnView() {

		 final Calendar c = Calendar.getInstance();
		 
		 year = c.get(Calendar.YEAR);
		 month = c.get(Calendar.MONTH);
		 day = c.get(Calendar.DAY_OF_MONTH);
		 
		 // A null listener means the picker's changes are read only when saving.
		 datepickerEvaluation.init(year, month, day, null);

	}
	
	private void setDate(int anno,int mese,int giorno) {
		 
		 // mese must be 0-based, like DatePicker months.
		 datepickerEvaluation.init(anno, mese, giorno, null);

	}
	
	
	@SuppressLint("SimpleDateFormat")
	private void loadResponse(){
		 evaFileList=EvaluationUtils.loadFileEvaluation(getApplicationContext(),null);
    	
    	// A null or empty list leaves the picker at today's date. Only a non-empty list leads to a
    	// lookup of this question's answer.
    	if (evaFileList==null){
    		setCurrentDateOnView();
    		
    	} else if (!evaFileList.isEmpty()){
	    	   //si sono già dati risposte
	    	   Boolean isResponsed=EvaluationUtils.getBoolIsResponsed(getApplicationContext(),evaluationID);
	    	   if (!isResponsed) {
	    		   setCurrentDateOnView();
	    	   }
	    	   else{
			    	   //prendo il testo della risposta
	    		   		String str_date = (EvaluationUtils.getEvaluationObj(getApplicationContext(), evaluationID)).getText();
	    		   
	    		   
			    	   // The stored text is parsed as yyyyMMdd, then split back into day, month
			    	   // and year strings. The month is lowered by one for DatePicker, so "12"
			    	   // becomes 11.
			    	   DateFormat formatter = new SimpleDateFormat("yyyyMMdd");
	    	        try {
	    	            Date date = formatter.parse(str_date);
	    	            DateFormat formatter1 = new SimpleDateFormat("dd"); 
	    	            String d = formatter1.format(date);
		 	    	    DateFormat formatter2 = new SimpleDateFormat("MM");
		 	    	    String m = formatter2.format(date);
		 	    	    DateFormat formatter3 = new SimpleDateFormat("yyyy");
		 	    	    String y = formatter3.format(date);
	    	            
	    	            setDate(Integer.parseInt(y), Integer.parseInt((m))-1,Integer.parseInt(d));
	    	        } catch (ParseException e) {
	    	            // Only logged, so the picker keeps today's date.
	    	            e.printStackTrace();
	    	        }
	
    	   }
    	}
	}
	
	
	 /**
	  * val arrives in yyyyMMdd form, as built by SaveAnswers.
	  */
	 private void funcSave(String val) {
		 
			//mi prendo la lista con le risposte 
			evaFileList=EvaluationUtils.loadFileEvaluation(getApplicationContext(),null);
	    	
	    	//mi creo un nuovo oggetto con il testo scelto per una data domanda
	    	EvaluationAnswers nuovo= new EvaluationAnswers();
	    	nuovo.setEvaluationId(evaluationID);
	    	nuovo.setText(val);
	    	
	    	//se prima non ho mai dato una risposta ad una domanda
	    	if (evaFileList==null){
	    		// With no stored list, the null list goes to insertNewEvaluation, and its result
	    		// becomes the list to save.
	    		evaFileList=EvaluationUtils.insertNewEvaluation(evaFileList,nuovo);
	    	} else if (!evaFileList.isEmpty()){

	    	   // If this id already has an answer, the old object is removed and then the new one
	    	   // inserted, instead of adding a second entry.
	    	   Boolean isResponsed=EvaluationUtils.getBoolIsResponsed(getApplicationContext(),evaluationID);

	    	   if (!isResponsed) {
	    		   evaFileList=EvaluationUtils.insertNewEvaluation(evaFileList,nuovo);
	    	   }
	    	   else{
			    	   //trovo la risposta già data
			    	   EvaluationAnswers oldAnswer=EvaluationUtils.getEvaluationObj(getApplicationContext(),evaluationID);
			    	   //remove older answer
			    	   evaFileList=EvaluationUtils.removeOldEvaluation(evaFileList, oldAnswer);
			    	   //adding new answer
			    	   evaFileList=EvaluationUtils.insertNewEvaluation(evaFileList, nuovo);
		    	   }
	    	}
	    	else{
	    			// An empty list skips the lookup and just receives the new answer.
	    			evaFileList=EvaluationUtils.insertNewEvaluation(evaFileList,nuovo);
	    	}
	    	//save file
	    	EvaluationUtils.saveFileEvaluation(getApplicationContext(),evaFileList);
	    	
	    	// Closes the screen right after the save call returns.
	    	finish();
	 }
	
	
	/**
	 * Home action: closes the screen without saving.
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
	
	private class SaveAnswers extends ActionBar.AbstractAction {

        public SaveAnswers() {
            super(R.drawable.actionbar_save);
        }

        @Override
        public void performAction(View view) {
        	
        	// zero-padded so the value matches the "yyyyMMdd" format read back in loadResponse
        	String D=   String.format(Locale.US, "%02d", datepickerEvaluation.getDayOfMonth());
			// DatePicker months run from 0 to 11, so adding 1 and padding turns 0 into "01" and 11
			// into "12".
			String M= String.format(Locale.US, "%02d", datepickerEvaluation.getMonth()+1);
			// The year is not padded, so a four-digit year keeps the full string at eight
			// characters.
			String Y= datepickerEvaluation.getYear()+"";
			
		
			// Year, month, day order matches the yyyyMMdd pattern that loadResponse parses.
			String date= Y + M + D;
			
	       	funcSave(date);
        }
    }
		
}
