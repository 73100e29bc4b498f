/*
 * Lets the user create a new event scheda or edit an existing one, then sends it to a server.
 * onCreate reads the scheda and the lookup lists from the Intent extras. It fills two
 * single-choice spinners, each headed by a blank entry, and a multi-select category spinner. When
 * the scheda has an ID, initEditEvento copies its values into the widgets. The date and time
 * pickers write two text fields, and the spinner listeners write the chosen type IDs straight into
 * the shared schedeEventi object. The save action checks the form, asks for confirmation and runs
 * an insert or update AsyncTask, which reads the widgets, posts a request and shows a success or
 * error dialog.
 */
package net.talrolor.schedeEventi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.selmevia.utils.AlertDialogUtils;
import com.selmevia.utils.NetUtils;
import com.selmevia.utils.actionBar.ActionBar;
import com.selmevia.utils.customViews.MultiSelectSpinner;
import com.selmevia.utils.functionHttp.HttpException;
import com.selmevia.utils.functionHttp.HttpService;

import it.nps.demo.R;
import it.tsc.json.bean.SchedeEventi;
import it.tsc.json.bean.SchedeEventiCategorieProdotti;
import it.tsc.json.bean.SchedeEventiInsertRequest;
import it.tsc.json.bean.SchedeEventiInsertResponse;
import it.tsc.json.bean.SchedeEventiTipoPreventivo;
import it.tsc.json.bean.SchedeEventiTipoVisita;
import it.tsc.json.bean.SchedeEventiUpdateRequest;
import it.tsc.json.bean.SchedeEventiUpdateResponse;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The lint suppression covers the many SimpleDateFormat instances below, which are built without a
 * Locale; every pattern they use is numeric.
 */
@SuppressLint("SimpleDateFormat")
public class SchedeEventiEditActivity extends Activity {

    /**
     * Keys are built from Class.toString(), which yields "class " plus the full class name, so
     * callers must use these constants rather than literal strings. This extra carries a
     * Serializable SchedeEventi; a null scheda or a null ID selects insert mode.
     */
    public static final String INTENT_SCHEDA_EVENTO = SchedeEventiEditActivity.class.toString() + ".schedaevento";
    /**
     * Read as an Object[] whose non-null elements are cast to SchedeEventiCategorieProdotti; their
     * order fixes the index of each category in the multi-select spinner.
     */
    public static final String INTENT_CATEGORIA_PRODOTTI_LIST = SchedeEventiEditActivity.class.toString() + ".categoriaprodottiList";
    /**
     * A String[] of category descriptions; initEditEvento passes it to the multi-select spinner,
     * which matches it against the item texts.
     */
    public static final String INTENT_CATEGORIA_PRODOTTI_LIST_ASSEGNATI = SchedeEventiEditActivity.class.toString() + ".categoriaprodottiListassegnati";
    /**
     * Read as an Object[] of SchedeEventiTipoPreventivo; null elements are skipped.
     */
    public static final String INTENT_TIPO_PREVENTIVO_LIST = SchedeEventiEditActivity.class.toString() + ".tipopreventivoList";
    /**
     * Read as an Object[] of SchedeEventiTipoVisita; null elements are skipped.
     */
    public static final String INTENT_TIPO_VISITA_LIST = SchedeEventiEditActivity.class.toString() + ".tipovisitaList";

    private ActionBar actionBar;

    /**
     * Shared by all handlers: the spinner listeners write the chosen preventivo and visita IDs
     * into it, and both tasks read those IDs, the ID and the created value from it.
     */
    private SchedeEventi schedeEventi;
    private EditText eventiNoteText;
    private EditText eventiDescriptionText;
    /**
     * Filled either by the date picker in unpadded "yyyy-M-d" form, such as "2024-3-5", or by
     * initEditEvento in padded "yyyy-MM-dd" form; save is refused while it is empty.
     */
    private TextView eventiDateText;
    /**
     * Holds "HH:mm" or stays empty; empty is sent and compared as midnight.
     */
    private TextView eventiTimerText;
    private Button eventiDateBtn;
    private Button eventiTimerBtn;
    private MultiSelectSpinner categoriespinner;
    private Spinner spinnerPreventivoType;
    private Spinner spinnerVisitaType;


    private PreventivoSpinnerAdapter preventivoSpinnerAdapter;
    /**
     * Index 0 is a blank entry with a null ID, so spinner positions are shifted by one against the
     * list from the Intent.
     */
    private ArrayList<SchedeEventiTipoPreventivo> schedaEventiTipoPreventivoList;
    private VisitaSpinnerAdapter visitaSpinnerAdapter;
    private ArrayList<SchedeEventiTipoVisita> schedaEventiTipoVisitaList;
    /**
     * Index i here is index i in categorieProdotti and in the multi-select spinner, which lets the
     * tasks turn selected indices into category IDs.
     */
    private ArrayList<SchedeEventiCategorieProdotti> schedaEventiProdottiList;
    /**
     * hour, minute, year, month and day seed the picker dialogs and are overwritten by the picker
     * listeners; month is zero-based, as Calendar and DatePicker use it.
     */
    private int hour;
    private int minute;
    private int year;
    private int month;
    private int day;
    private String [] categorieProdotti;
    private String [] categorieProdottiAssegnati;
    /**
     * Rebuilt from the current category selection by whichever task runs, just before the request
     * is built.
     */
    private Integer [] prodottiGuidList;
    /** The spinners' selections as initEditEvento left them, to tell a change on save. */
    private int preventivoIniziale;
    private int visitaIniziale;
    /**
     * These three are set only by initEditEvento, which runs only in edit mode; the comparison
     * that reads them also runs only when the scheda has an ID.
     */
    private List<Integer> prodottiIniziali;

    /**
     * Passed to showDialog by the two buttons; onCreateDialog switches on them to build the date
     * or time picker.
     */
    static final int DATE_DIALOG_ID = 888;
    static final int TIME_DIALOG_ID = 999;

    /**
     * Home action: it finishes at once, without the discard confirmation and without setting a
     * result, so the caller receives Activity's default RESULT_CANCELED.
     */
    private class FinishAction extends ActionBar.AbstractAction {

        public FinishAction() {
            super(R.drawable.actionbar_alarms);
        }

        @Override
        public void performAction(View view) {
            SchedeEventiEditActivity.this.finish();
        }
    }

    /**
     * Save action: description is checked first, then date; the time may be empty.
     */
    private class AddActionSendEdit extends ActionBar.AbstractAction {

        public AddActionSendEdit() {
            super(R.drawable.actionbar_save);
        }

        @Override
        public void performAction(View view) {
            if(!TextUtils.isEmpty(eventiDescriptionText.getText().toString())) {
                if(!TextUtils.isEmpty(eventiDateText.getText().toString())) {
                    // inserisci scheda eventi
                    if(schedeEventi.getSchedeEventiID()==null) {
                        // inserisco un nuova Scheda
                        confirmInsertDialog().show();
                    } else {
                        // aggiorno la scheda esistente
                        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        String datastring;
                        Date eventDate;
                        try {
                            if(!TextUtils.isEmpty(eventiTimerText.getText().toString())) {
                                eventDate = formatter.parse(eventiDateText.getText().toString().trim()+" "+eventiTimerText.getText().toString().trim());
                            } else {
                                eventDate = formatter.parse(eventiDateText.getText().toString().trim()+" "+"00:00");
                            }
                            datastring = formatter.format(eventDate);

                            // compareSchede returns true when something differs in note,
                            // description or date. The preventivo, visita and category spinners
                            // are compared with their selections at the start of the edit.
                            boolean spinnerModificati = spinnerPreventivoType.getSelectedItemPosition() != preventivoIniziale
                                    || spinnerVisitaType.getSelectedItemPosition() != visitaIniziale
                                    || !categoriespinner.getSelectedIndicies().equals(prodottiIniziali);
                            // Only when neither the text fields nor the spinners changed does the
                            // user get the no-change message; any difference leads to the update
                            // confirmation.
                            if(!compareSchede(schedeEventi, eventiNoteText.getText().toString().trim(), eventiDescriptionText.getText().toString().trim(), datastring) && !spinnerModificati) {
                                genericDialog(getResources().getString(R.string.schede_eventi_edit_no_modify));
                            } else {
                                confirmUpdateDialog().show();
                            }
                        } catch (ParseException e) {
                            genericDialog(getResources().getString(R.string.schede_eventi_edit_generic_error));
                        }
                    }
                } else {
                    genericDialog(getResources().getString(R.string.schede_eventi_edit_data_obbligatoria));
                }
            } else {
                genericDialog(getResources().getString(R.string.schede_eventi_edit_descrizione_obbligatoria));
            }
        }
    }

    /**
     * Must run after setContentView, since the action bar is looked up in the inflated layout;
     * onCreate later sets its title by mode.
     */
    private void setActionBar() {
        this.actionBar = (ActionBar)findViewById(R.id.actionbar);
        this.actionBar.setHomeAction(new FinishAction());
        this.actionBar.addAction(new AddActionSendEdit());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.schede_eventi_edit);

        this.setActionBar();

        this.eventiNoteText = (EditText)findViewById(R.id.eventi_edit_note);
        this.eventiDescriptionText = (EditText)findViewById(R.id.eventi_edit_descrizione);
        this.eventiDateBtn = (Button) findViewById(R.id.eventi_date_btn);
        this.eventiTimerBtn = (Button) findViewById(R.id.eventi_timer_btn);
        this.eventiDateText = (TextView)findViewById(R.id.eventi_date_text);
        this.eventiTimerText = (TextView)findViewById(R.id.eventi_timer_text);
        this.categoriespinner = (MultiSelectSpinner)findViewById(R.id.spinner_prodotti);
        this.spinnerPreventivoType = (Spinner)findViewById(R.id.spinner_preventivo);
        this.spinnerVisitaType = (Spinner)findViewById(R.id.spinner_visita);


        // The edit branch below requires both this object and its ID to be non-null.
        this.schedeEventi  = (SchedeEventi)this.getIntent().getSerializableExtra(INTENT_SCHEDA_EVENTO);
        this.categorieProdottiAssegnati = this.getIntent().getStringArrayExtra(INTENT_CATEGORIA_PRODOTTI_LIST_ASSEGNATI);

        Object [] preventiviList = (Object[])this.getIntent().getSerializableExtra(INTENT_TIPO_PREVENTIVO_LIST);
        // Fields start null in a fresh activity instance, so this creates a new list on each
        // onCreate.
        if(this.schedaEventiTipoPreventivoList==null) {
            this.schedaEventiTipoPreventivoList = new ArrayList<SchedeEventiTipoPreventivo>();
        }
        // inserisco l'elemento vuoto in testa alla lista
        SchedeEventiTipoPreventivo schedeTipoPreventivo = new SchedeEventiTipoPreventivo();
        schedeTipoPreventivo.setTipologiaPreventivoID(null);
        schedeTipoPreventivo.setDescrizione("");
        this.schedaEventiTipoPreventivoList.add(schedeTipoPreventivo);

        // gestione dei dati alimentati in questa activity
        if(preventiviList!=null && preventiviList.length > 0) {
            for(Object o:preventiviList) {
                if(o!=null) {
                    SchedeEventiTipoPreventivo schedaPreventivo = (SchedeEventiTipoPreventivo)o;
                    this.schedaEventiTipoPreventivoList.add(schedaPreventivo);
                }
            }
        }

        // Same handling as the preventivo list: a blank head entry with a null ID, then the
        // non-null elements in order.
        Object [] visiteList = (Object[])this.getIntent().getSerializableExtra(INTENT_TIPO_VISITA_LIST);
        if(this.schedaEventiTipoVisitaList==null) {
            this.schedaEventiTipoVisitaList = new ArrayList<SchedeEventiTipoVisita>();
        }
        // inserisco l'elemento vuoto in testa alla lista
        SchedeEventiTipoVisita schedeTipoVisita = new SchedeEventiTipoVisita();
        schedeTipoVisita.setTipologiaVisitaID(null);
        schedeTipoVisita.setDescrizione("");
        this.schedaEventiTipoVisitaList.add(schedeTipoVisita);

        // gestione dei dati alimentati in questa activity
        if(visiteList!=null && visiteList.length > 0) {
            for(Object o:visiteList) {
                if(o!=null) {
                    SchedeEventiTipoVisita schedeTipologiaVisita = (SchedeEventiTipoVisita)o;
                    this.schedaEventiTipoVisitaList.add(schedeTipologiaVisita);
                }
            }
        }

        Object [] prodottiList = (Object[])this.getIntent().getSerializableExtra(INTENT_CATEGORIA_PRODOTTI_LIST);
        // The category list has no blank entry, since the multi-select spinner can simply have
        // nothing selected.
        if(this.schedaEventiProdottiList==null) {
            this.schedaEventiProdottiList = new ArrayList<SchedeEventiCategorieProdotti>();
        }
        // gestione dei dati alimentati in questa activity
        if(prodottiList!=null && prodottiList.length > 0) {
            for(Object o:prodottiList) {
                if(o!=null) {
                    SchedeEventiCategorieProdotti schedeCategorieProdotti = (SchedeEventiCategorieProdotti)o;
                    this.schedaEventiProdottiList.add(schedeCategorieProdotti);
                }
            }
        }
        // converto la List----> String[]
        this.categorieProdotti = new String[this.schedaEventiProdottiList.size()];
        for(int i=0; i<this.categorieProdotti.length; i++) {
            this.categorieProdotti[i] = schedaEventiProdottiList.get(i).getDescrizione();
        }
        // Items must be set before initEditEvento restores the assigned categories by text.
        this.categoriespinner.setItems(this.categorieProdotti);

        // creo l'adapter per la lista
        this.preventivoSpinnerAdapter = new PreventivoSpinnerAdapter(this.getApplicationContext(), 0, schedaEventiTipoPreventivoList);
        this.preventivoSpinnerAdapter.notifyDataSetChanged();
        // Adapter and listener are installed before initEditEvento, whose setSelection calls
        // depend on the adapter holding the full list.
        this.setSpinnerPreventivo();

        // creo l'adapter per la lista
        this.visitaSpinnerAdapter = new VisitaSpinnerAdapter(this.getApplicationContext(), 0, schedaEventiTipoVisitaList);
        this.visitaSpinnerAdapter.notifyDataSetChanged();
        this.setSpinnerVisita();
        
        // Chooses edit or insert mode; only edit mode restores the widgets and records the initial
        // spinner selections.
        if(this.schedeEventi!=null && this.schedeEventi.getSchedeEventiID()!=null) {
            // passo alla gestione della modifica
            this.initEditEvento();
            this.actionBar.setTitle(this.getResources().getString(R.string.schede_eventi_edit));
        } else {
            // passo alla gestione dell'inserimento
            this.actionBar.setTitle(this.getResources().getString(R.string.schede_eventi_insert));
        }

        // The keyboard is hidden first so it does not cover the picker dialog.
        this.eventiDateBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                closeVirtualKeyboard();
                showDialog(DATE_DIALOG_ID);
            }
        });

        this.eventiTimerBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                closeVirtualKeyboard();
                showDialog(TIME_DIALOG_ID);
            }
        });

    }

    /**
     * Binds the preventivo spinner; each selection writes the item's type ID into schedeEventi, so
     * the tasks read the current choice from the scheda rather than from the spinner.
     */
    private void setSpinnerPreventivo() {
        this.spinnerPreventivoType.setPrompt(this.getResources().getString(R.string.schede_eveventi_list_preventivo));
        this.spinnerPreventivoType.setAdapter(this.preventivoSpinnerAdapter);
        this.spinnerPreventivoType.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // The blank head entry is a real item with a null ID, so it passes the null check
                // and clears the scheda's preventivo type.
                SchedeEventiTipoPreventivo preventivoSelected = (SchedeEventiTipoPreventivo)parentView.getItemAtPosition(position);
                if(preventivoSelected!=null) {
                    Integer IDPreventivo = preventivoSelected.getTipologiaPreventivoID();
                    schedeEventi.setTipologiaPreventivoID(IDPreventivo);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });
    }

    /**
     * Binds the visita spinner the same way, writing the chosen visita type ID, or null for the
     * blank entry, into schedeEventi.
     */
    private void setSpinnerVisita() {
        this.spinnerVisitaType.setPrompt(this.getResources().getString(R.string.schede_eveventi_list_visita));
        this.spinnerVisitaType.setAdapter(this.visitaSpinnerAdapter);
        this.spinnerVisitaType.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                SchedeEventiTipoVisita visitaSelected = (SchedeEventiTipoVisita)parentView.getItemAtPosition(position);
                if(visitaSelected!=null) {
                    Integer IDVisita = visitaSelected.getTipologiaVisitaID();
                    schedeEventi.setTipologiaVisitaID(IDVisita);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
    }

    /**
     * Hides the soft keyboard only when one of the two text fields holds focus; otherwise it does
     * nothing.
     */
    private void closeVirtualKeyboard() {
        if(this.eventiNoteText.isFocused()) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.eventiNoteText.getWindowToken(), 0);
        }
        if(this.eventiDescriptionText.isFocused()) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.eventiDescriptionText.getWindowToken(), 0);
        }
    }

    /**
     * Zero-pads to two digits for the time text: 7 gives "07", 12 gives "12".
     */
    private static String pad(int c) {
        if (c >= 10)
            return String.valueOf(c);
        else
            return "0" + String.valueOf(c);
    }

    /**
     * Receives the hour of day from 0 to 23 even though the dialog shows a 12-hour clock, so 9 and
     * 5 become "09:05" and 21 and 30 become "21:30".
     */
    private TimePickerDialog.OnTimeSetListener timePickerListener =
            new TimePickerDialog.OnTimeSetListener() {
                public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
                    hour = selectedHour;
                    minute = selectedMinute;

                    eventiTimerText.setText(new StringBuilder().append(pad(hour))
                            .append(":").append(pad(minute)));

                }
            };

    /**
     * The picker's month is zero-based, hence the +1; day and month are not padded, so 5 March
     * 2024 shows as "2024-3-5".
     */
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            year  = selectedYear;
            month = selectedMonth;
            day   = selectedDay;

            // set selected date into textview
            eventiDateText.setText(new StringBuilder().append(year)
                    .append("-").append((month + 1)).append("-").append(day));
        }
    };

    // crea il dialogo in base alla costante di identificazione della finestra.
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_DIALOG_ID:
                // inserimento
                if(schedeEventi.getSchedeEventiID()==null) {
                    Calendar calendarDate = Calendar.getInstance();
                    year  = calendarDate.get(Calendar.YEAR);
                    month = calendarDate.get(Calendar.MONTH);
                    day   = calendarDate.get(Calendar.DAY_OF_MONTH);
                } else {
                    // aggiornamento
                    DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    try {
                        Date eventDate = formatter.parse(schedeEventi.getEventDate());
                        DateFormat yearformat = new SimpleDateFormat("yyyy");
                        DateFormat monthformat = new SimpleDateFormat("MM");
                        DateFormat dayformat = new SimpleDateFormat("dd");
                        // Each field is pulled out by formatting with a one-field pattern:
                        // "2024-03-05 14:30" gives year 2024, month "03" becomes 3 and then 2
                        // after the next line, and day 5.
                        year = Integer.parseInt(yearformat.format(eventDate));
                        month = Integer.parseInt(monthformat.format(eventDate));
                        month = month-1; // serve per mostrare il mese corretto rimuovendo uno
                        day = Integer.parseInt(dayformat.format(eventDate));
                    } catch (ParseException e) {
                        Calendar calendarDate = Calendar.getInstance();
                        year  = calendarDate.get(Calendar.YEAR);
                        month = calendarDate.get(Calendar.MONTH);
                        day   = calendarDate.get(Calendar.DAY_OF_MONTH);
                    }
                }
                return new DatePickerDialog(this, datePickerListener, year, month,day);
            case TIME_DIALOG_ID:
                // The time picker follows the same rule: current time for a new scheda, stored
                // time otherwise.
                if(schedeEventi.getSchedeEventiID()==null) {
                    //inserimento
                    Calendar calendarTimer = Calendar.getInstance();
                    hour   = calendarTimer.get(Calendar.HOUR_OF_DAY);
                    minute = calendarTimer.get(Calendar.MINUTE);
                } else {
                    // aggiornamento
                    DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    try {
                        Date eventDate = formatter.parse(schedeEventi.getEventDate());
                        DateFormat oraformat = new SimpleDateFormat("HH");
                        DateFormat minformat = new SimpleDateFormat("mm");
                        // "2024-03-05 14:30" gives hour 14 and minute 30; a stored midnight seeds
                        // 00:00.
                        hour = Integer.parseInt(oraformat.format(eventDate));
                        minute = Integer.parseInt(minformat.format(eventDate));
                    } catch (ParseException e) {
                        Calendar calendarTimer = Calendar.getInstance();
                        hour   = calendarTimer.get(Calendar.HOUR_OF_DAY);
                        minute = calendarTimer.get(Calendar.MINUTE);
                    }
                }
                // false selects a 12-hour display; the listener still receives the 24-hour value.
                return new TimePickerDialog(this, timePickerListener, hour, minute, false);
        }
        // Any other id produces no dialog.
        return null;
    }


    /**
     * INIT Component.
     */
    public void initEditEvento() {

        if(!TextUtils.isEmpty(this.schedeEventi.getNote())) {
            this.eventiNoteText.setText( this.schedeEventi.getNote() );
        } else {
            this.eventiNoteText.setText("");
        }

        if(!TextUtils.isEmpty(this.schedeEventi.getDescrizione())) {
            this.eventiDescriptionText.setText( this.schedeEventi.getDescrizione() );
        } else {
            this.eventiDescriptionText.setText("");
        }

        // Both text views are made visible before filling; the stored value is split into a padded
        // date and an "HH:mm" time.
        if(!TextUtils.isEmpty(this.schedeEventi.getEventDate())) {
            this.eventiDateText.setVisibility(View.VISIBLE);
            this.eventiTimerText.setVisibility(View.VISIBLE);
            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            try {
                Date eventDate = formatter.parse(this.schedeEventi.getEventDate());
                DateFormat dataformat = new SimpleDateFormat("yyyy-MM-dd");
                DateFormat orarioformat = new SimpleDateFormat("HH:mm");
                this.eventiDateText.setText( dataformat.format(eventDate) );
                // A midnight time is left out, so the time field stays empty and saving treats it
                // as "00:00" again.
                if(!orarioformat.format(eventDate).equals("00:00")) {
                    this.eventiTimerText.setText( orarioformat.format(eventDate) );
                }
            } catch (ParseException e) {
                this.eventiDateText.setText("");
                this.eventiTimerText.setText("");
            }
        } else {
            this.eventiDateText.setText("");
            this.eventiTimerText.setText("");
        }

        // The position is found by matching the type ID against the list. An ID not in the list
        // leaves position 0, the blank entry.
        if(this.schedeEventi.getTipologiaPreventivoID()!=null) {
            int position = 0;
            for(int i = 0; i<this.schedaEventiTipoPreventivoList.size(); i++){
                if(this.schedeEventi.getTipologiaPreventivoID().equals(this.schedaEventiTipoPreventivoList.get(i).getTipologiaPreventivoID())) {
                    position = i;
                    break;
                }
            }
            // The false argument selects the position without animation.
            this.spinnerPreventivoType.setSelection(position,false);
        }

        if(this.schedeEventi.getTipologiaVisitaID()!=null) {
            int position = 0;
            for(int i = 0; i<this.schedaEventiTipoVisitaList.size(); i++){
                if(this.schedeEventi.getTipologiaVisitaID().equals(this.schedaEventiTipoVisitaList.get(i).getTipologiaVisitaID())) {
                    position = i;
                    break;
                }
            }

            // Same lookup as preventivo: an unmatched visita ID falls back to the blank entry at
            // position 0.
            this.spinnerVisitaType.setSelection(position,false);
        }


        // Assigned categories are restored by their description text, so a category passed with a
        // different text stays unselected.
        categoriespinner.setSelection(categorieProdottiAssegnati);
        // The snapshot is taken after every selection above, so saving compares against exactly
        // what the user first saw.
        preventivoIniziale = spinnerPreventivoType.getSelectedItemPosition();
        visitaIniziale = spinnerVisitaType.getSelectedItemPosition();
        prodottiIniziali = categoriespinner.getSelectedIndicies();
    }

    /**
     * ALERT DIALOG
     * */
    private void genericDialog(String text) {
        AlertDialog dialog = AlertDialogUtils.createAlertDialog(
                SchedeEventiEditActivity.this,
                getString(R.string.generic_alertDialog_titolo),
                text,
                getString(R.string.generic_ok),
                null,
                null,
                null);
        dialog.show();
    }

    /**
     * ALERT DIALOG
     * */
    private AlertDialog createMessageDialogDiscardAll() {
        return AlertDialogUtils.createAlertDialog(
                SchedeEventiEditActivity.this,
                getResources().getString(R.string.generic_alertDialog_titolo),
                getResources().getString(R.string.schede_eventi_sure_discard_all),
                getResources().getString(R.string.generic_si),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.dismiss();
                        Intent returnIntent = new Intent();
                        SchedeEventiEditActivity.this.setResult(RESULT_CANCELED, returnIntent);
                        SchedeEventiEditActivity.this.finish();
                    }
                },
                getResources().getString(R.string.generic_no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * On Yes it checks the network before starting the insert task; with no network it shows the
     * error dialog and nothing is sent.
     */
    private AlertDialog confirmInsertDialog() {
        return AlertDialogUtils.createAlertDialog(
                SchedeEventiEditActivity.this,
                getResources().getString(R.string.generic_alertDialog_titolo),
                getResources().getString(R.string.schede_eventi_edit_confirm_send),
                getResources().getString(R.string.generic_si),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.dismiss();
                        if (NetUtils.isNetworkAvailable(SchedeEventiEditActivity.this.getApplicationContext())) {
                            new SchedeEventiInsertTask().execute();
                        } else {
                            genericDialog(getResources().getString(R.string.schede_eventi_error_edit));
                        }
                    }
                },
                getResources().getString(R.string.generic_no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Same flow as the insert confirmation, but it starts the update task.
     */
    private AlertDialog confirmUpdateDialog() {
        return AlertDialogUtils.createAlertDialog(
                SchedeEventiEditActivity.this,
                getResources().getString(R.string.generic_alertDialog_titolo),
                getResources().getString(R.string.schede_eventi_edit_confirm_send),
                getResources().getString(R.string.generic_si),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.dismiss();
                        if (NetUtils.isNetworkAvailable(SchedeEventiEditActivity.this.getApplicationContext())) {
                            new SchedeEventiUpdateTask().execute();
                        } else {
                            genericDialog(getResources().getString(R.string.schede_eventi_error_edit));
                        }
                    }
                },
                getResources().getString(R.string.generic_no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Its OK button is the only path in this class that sets RESULT_OK before finishing, so the
     * caller sees success only after the user closes this dialog.
     */
    private AlertDialog createInsertUpdateSuccessDialog(String text) {
        return AlertDialogUtils.createAlertDialog(
                SchedeEventiEditActivity.this,
                getResources().getString(R.string.generic_alertDialog_titolo),
                text,
                getResources().getString(android.R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.cancel();
                        Intent returnIntent = new Intent();
                        SchedeEventiEditActivity.this.setResult(RESULT_OK, returnIntent);
                        SchedeEventiEditActivity.this.finish();
                    }
                },
                null,
                null);
    }


    /**
     * Only the first press (repeat count 0) opens the discard dialog and consumes the event;
     * repeats from a held key fall through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            // chiede se si vuole annullare tutto quello che si sta inserendo
            createMessageDialogDiscardAll().show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * TASK
     * */
    class SchedeEventiInsertTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Kept so onPostExecute can tell a missing response from a response with an error code.
         */
        SchedeEventiInsertResponse schedeEventiInsertResponse;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(SchedeEventiEditActivity.this);

        @Override
        protected void onPreExecute() {
            schedeEventiInsertResponse = null;
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            try {

                // The created value is the device's current local time, with seconds.
                Date date = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String datanow = sdf.format(date);


                // Maps selected spinner indices to category IDs through the parallel list: indices
                // [0, 2] over categories with IDs 11, 12 and 13 give [11, 13].
                List<Integer> indexlist = SchedeEventiEditActivity.this.categoriespinner.getSelectedIndicies();
                prodottiGuidList = new Integer[indexlist.size()];
                int i = 0;
                for (Integer position : indexlist) {
                    prodottiGuidList[i] = schedaEventiProdottiList.get(position).getCategoriaProdottiID();
                    i++;
                }

                // Visita and preventivo IDs come from the scheda, where the spinner listeners keep
                // them current.
                SchedeEventiInsertRequest schedeEventiInsertRequest =  new SchedeEventiInsertRequest()
                        .setCreated(datanow)
                        .setSchedeID(SchedeEventiEditActivity.this.schedeEventi.getSchedeID())
                        .setDescription(eventiDescriptionText.getText().toString().trim())
                        .setNote(eventiNoteText.getText().toString().trim())
                        .setVisitaID(schedeEventi.getTipologiaVisitaID())
                        .setPreventivoID(schedeEventi.getTipologiaPreventivoID())
                        .setProdottiIDList(prodottiGuidList);

                if(!TextUtils.isEmpty(eventiTimerText.getText().toString())) {
                    // The date text goes out as shown, padded or not. With a picked time the value
                    // ends in "HH:mm". Without one, the else branch appends "00:00:00", so the two branches
                    // differ in length.
                    schedeEventiInsertRequest.setEventDate(eventiDateText.getText().toString()+" "+eventiTimerText.getText().toString());
                } else {
                    schedeEventiInsertRequest.setEventDate(eventiDateText.getText().toString()+" "+"00:00:00");
                }


                // An HttpException is caught below and turns into false, leaving the response
                // null.
                this.schedeEventiInsertResponse = HttpService.getInstance().schedeEventiInsert(schedeEventiInsertRequest);

                // A null response gives false; otherwise the result is whether the error code
                // equals "00".
                return this.schedeEventiInsertResponse != null ?  "00".equals(this.schedeEventiInsertResponse.getErrorCode()) ? true : false : false;

            } catch (HttpException e) {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // On success the text fields and the scheda's ID are cleared before the success
            // dialog, whose OK finishes the activity.
            if (result) {
                // azzero tutti i campi
                SchedeEventiEditActivity.this.eventiNoteText.setText("");
                SchedeEventiEditActivity.this.eventiDescriptionText.setText("");
                SchedeEventiEditActivity.this.eventiDateText.setText("");
                SchedeEventiEditActivity.this.eventiTimerText.setText("");
                SchedeEventiEditActivity.this.schedeEventi.setSchedeEventiID(null);
                createInsertUpdateSuccessDialog(getResources().getString(R.string.schede_eventi_edit_insert_success)).show();
            } else {
                // On failure, an error code of "69" shows no dialog; any other code, or no
                // response at all, shows the generic error.
                if(schedeEventiInsertResponse!=null) {
                    if(!"69".equals(schedeEventiInsertResponse.getErrorCode())) {
                        genericDialog(getResources().getString(R.string.schede_eventi_error_edit));
                    }
                } else {
                    genericDialog(getResources().getString(R.string.schede_eventi_error_edit));
                }
            }
            super.onPostExecute(result);
        }
    }

    /**
     * TASK
     * */
    class SchedeEventiUpdateTask extends AsyncTask<Void, Void, Boolean> {

        SchedeEventiUpdateResponse schedeEventiUpdateResponse;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(SchedeEventiEditActivity.this);

        @Override
        protected void onPreExecute() {
            schedeEventiUpdateResponse = null;
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            try {

                // Same index-to-ID mapping as the insert task, through the parallel category list.
                List<Integer> indexlist = SchedeEventiEditActivity.this.categoriespinner.getSelectedIndicies();
                prodottiGuidList = new Integer[indexlist.size()];
                int i = 0;
                for (Integer position : indexlist) {
                    prodottiGuidList[i] = schedaEventiProdottiList.get(position).getCategoriaProdottiID();
                    i++;
                }

                SchedeEventiUpdateRequest schedeEventiUpdateRequest =  new SchedeEventiUpdateRequest()
                        .setSchedeEventiID(SchedeEventiEditActivity.this.schedeEventi.getSchedeEventiID())
                        .setCreated(SchedeEventiEditActivity.this.schedeEventi.getCreated())
                        .setDescription(eventiDescriptionText.getText().toString().trim())
                        .setNote(eventiNoteText.getText().toString().trim())
                        .setPreventivoID(schedeEventi.getTipologiaPreventivoID())
                        .setVisitaID(schedeEventi.getTipologiaVisitaID())
                        .setProdottiIDList(prodottiGuidList);

                // Same date text as the insert task: "date time" when a time is set, otherwise the
                // date followed by "00:00:00".
                if(!TextUtils.isEmpty(eventiTimerText.getText().toString())) {
                    schedeEventiUpdateRequest.setEventDate(eventiDateText.getText().toString()+" "+eventiTimerText.getText().toString());
                } else {
                    schedeEventiUpdateRequest.setEventDate(eventiDateText.getText().toString()+" "+"00:00:00");
                }


                this.schedeEventiUpdateResponse = HttpService.getInstance().schedeEventiUpdate(schedeEventiUpdateRequest);

                // A null response gives false; otherwise the result is whether the error code
                // equals "00".
                return this.schedeEventiUpdateResponse != null ?  "00".equals(this.schedeEventiUpdateResponse.getErrorCode()) ? true : false : false;

            } catch (HttpException e) {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Unlike insert, success leaves the fields as they are; the dialog's OK finishes with
            // RESULT_OK.
            if (result) {
                createInsertUpdateSuccessDialog(getResources().getString(R.string.schede_eventi_edit_update_success)).show();
            } else {
                // Failure reporting matches insert: code "69" is silent, any other code or a null
                // response shows the generic error.
                if(schedeEventiUpdateResponse!=null) {
                    if(!"69".equals(schedeEventiUpdateResponse.getErrorCode())) {
                        genericDialog(getResources().getString(R.string.schede_eventi_error_edit));
                    }
                } else {
                    genericDialog(getResources().getString(R.string.schede_eventi_error_edit));
                }
            }
            super.onPostExecute(result);
        }
    }

    // compare se i valori presenti sono diversi da quelli inseriti
    private boolean compareSchede(SchedeEventi originale, String nota, String description, String dataEvento) {
        boolean resultNote = false;
        boolean resultDescription = false;
        boolean resultDataEvento = false;
        boolean finalResult;

        if (TextUtils.isEmpty(nota)) {
            if (TextUtils.isEmpty(originale.getNote())) {
                resultNote = true;
            } else {
                resultNote = false;
            }
        } else {
            // A non-empty entry against an empty original leaves the flag false, so adding text
            // where there was none counts as a change.
            if (!TextUtils.isEmpty(originale.getNote())) {
                if (originale.getNote().trim().equals(nota.trim())) {
                    resultNote = true;
                } else {
                    resultNote = false;
                }
            }
        }

        if (TextUtils.isEmpty(description)) {
            if (TextUtils.isEmpty(originale.getDescrizione())) {
                resultDescription = true;
            } else {
                resultDescription = false;
            }
        } else {
            if (!TextUtils.isEmpty(originale.getDescrizione())) {
                if (originale.getDescrizione().trim().equals(description.trim())) {
                    resultDescription = true;
                } else {
                    resultDescription = false;
                }
            }
        }

        if (TextUtils.isEmpty(dataEvento)) {
            if (TextUtils.isEmpty(originale.getEventDate())) {
                resultDataEvento = true;
            } else {
                resultDataEvento = false;
            }
        } else {
            if (!TextUtils.isEmpty(originale.getEventDate())) {
                // Dates are compared as exact strings, so the stored value must use the same
                // "yyyy-MM-dd HH:mm" form: "2024-03-05 14:30" matches, while a stored "2024-03-05
                // 14:30:00" differs from every input.
                if (originale.getEventDate().equals(dataEvento)) {
                    resultDataEvento = true;
                } else {
                    resultDataEvento = false;
                }
            }
        }

        // The flags record equality, so the result is inverted: all three equal gives false,
        // meaning no change.
        if (resultNote && resultDescription && resultDataEvento) {
            finalResult = false;
        } else {
            finalResult = true;
        }

        return finalResult;
    }

    /**
     * Spinner adapter for the preventivo types. The overrides only delegate to ArrayAdapter; the
     * closed spinner and its dropdown both draw rows through getCustomView.
     */
    public class PreventivoSpinnerAdapter extends ArrayAdapter<SchedeEventiTipoPreventivo> {

        public PreventivoSpinnerAdapter(Context context, int textViewResourceId, ArrayList<SchedeEventiTipoPreventivo> objects) {
            super(context, textViewResourceId, objects);
        }

        public SchedeEventiTipoPreventivo getItem(int i) {
            return super.getItem(i);
        }

        public int getCount() {
            return super.getCount();
        }

        public int getPosition(SchedeEventiTipoPreventivo preventivo) {
            return super.getPosition(preventivo);
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public void remove(SchedeEventiTipoPreventivo preventivo) {
            super.remove(preventivo);
        }

        @Override
        public void setNotifyOnChange(boolean notifyOnChange) {
            super.setNotifyOnChange(notifyOnChange);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        /**
         * Reuses convertView and the ViewHolder kept in its tag when given one, otherwise inflates
         * the row layout without a parent and stores a new holder.
         */
        public View getCustomView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            LayoutInflater inflater = SchedeEventiEditActivity.this.getLayoutInflater();
            if(convertView==null) {
                // riferimenti spinner visita e preventivo
                convertView = inflater.inflate(R.layout.schede_edit_child, null);
                holder = new ViewHolder((TextView)convertView.findViewById(R.id.list_item_text_child));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // assegnazione singola alla Row
            holder.descrizioneText.setText(getItem(position).getDescrizione());
            return convertView;
        }

        /**
         * Caches the row's text view so recycled rows skip findViewById.
         */
        private class ViewHolder {
            final TextView descrizioneText;
            private ViewHolder(TextView descrizioneText) {
                this.descrizioneText = descrizioneText;
            }
        }

    }

    /**
     * Spinner adapter for the visita types, built the same way as the preventivo adapter and using
     * the same row layout.
     */
    public class VisitaSpinnerAdapter extends ArrayAdapter<SchedeEventiTipoVisita> {

        public VisitaSpinnerAdapter(Context context, int textViewResourceId, ArrayList<SchedeEventiTipoVisita> objects) {
            super(context, textViewResourceId, objects);
        }

        public SchedeEventiTipoVisita getItem(int i) {
            return super.getItem(i);
        }

        public int getCount() {
            return super.getCount();
        }

        public int getPosition(SchedeEventiTipoVisita visita) {
            return super.getPosition(visita);
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public void remove(SchedeEventiTipoVisita visita) {
            super.remove(visita);
        }

        @Override
        public void setNotifyOnChange(boolean notifyOnChange) {
            super.setNotifyOnChange(notifyOnChange);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        /**
         * Same row reuse as the preventivo adapter: the holder is kept in the recycled view's tag.
         */
        public View getCustomView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            LayoutInflater inflater = SchedeEventiEditActivity.this.getLayoutInflater();
            if(convertView==null) {
                // riferimenti spinner visita e preventivo
                convertView = inflater.inflate(R.layout.schede_edit_child, null);
                holder = new ViewHolder((TextView)convertView.findViewById(R.id.list_item_text_child));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // assegnazione singola alla Row
            holder.descrizioneText.setText(getItem(position).getDescrizione());
            return convertView;
        }

        private class ViewHolder {
            final TextView descrizioneText;
            private ViewHolder(TextView descrizioneText) {
                this.descrizioneText = descrizioneText;
            }
        }

    }

}
