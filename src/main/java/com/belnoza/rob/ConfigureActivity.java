/*
 * Edits the content of one home-screen app widget: a title, an optional date and time, a
 * description and ten reminder lines, each of which can be crossed out. On launch it takes the
 * widget id from the intent extra, or parses it from the last path segment of the intent data when
 * an existing widget is being edited. In that second case it loads the stored row through the
 * content resolver and fills the form; with no usable id the screen finishes at once. Every button
 * tap goes to one onClick, which changes only the views and the in-memory cross-out flags. Nothing
 * is written until Save, which inserts or updates the row, passes the id to UpdateService1, starts
 * that service and returns RESULT_OK; the date and time pickers keep the text views and the
 * numeric day, month, year, hour and minute fields in step.
 */
package com.belnoza.rob;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.Calendar;

/**
 * Implements View.OnClickListener so that one onClick method serves the Save button and all thirty
 * reminder buttons (erase, cross out and un-cross for each of the ten slots); the date, time and
 * clear buttons use their own inline listeners instead.
 */
public class ConfigureActivity extends Activity implements View.OnClickListener{

	/**
	 * Column positions inside PROJECTION_APPWIDGETS, used to read the cursor in onCreate. The
	 * array has 30 names and these run from 0 to 29, so inserting or reordering a name in the
	 * array means shifting every index from that point on, or fields will be read from the wrong
	 * column.
	 */
	private static final int COL_TITULO = 0;
	private static final int COL_FECHA = 1;
	private static final int COL_HORA = 2;
	private static final int COL_DESCRIPCION = 3;
	private static final int COL_CHK1 = 4;
	private static final int COL_CHK2 = 5;
	private static final int COL_CHK3 = 6;
	private static final int COL_CHK4 = 7;
	private static final int COL_CHK5 = 8;
	private static final int COL_CHK6 = 9;
	private static final int COL_CHK7 = 10;
	private static final int COL_CHK8 = 11;
	private static final int COL_CHK9 = 12;
	private static final int COL_CHK10 = 13;
	/**
	 * Numeric date and time parts, read with getInt, in the order day, one-based month, year,
	 * hour, minute, as written by the Save branch.
	 */
	private static final int COL_TAG = 14;
	private static final int COL_MONAT = 15;
	private static final int COL_JAHR = 16;
	private static final int COL_STUNDE = 17;
	private static final int COL_MINUTE = 18;
	/**
	 * Column 19 holds the 0 or 1 that Save computes into actualizar.
	 */
	private static final int COL_UPDATE_FREQ = 19;
	/**
	 * Columns 20 to 29 hold the cross-out flag strings, tachar1 through tachar10, one per reminder
	 * slot.
	 */
	private static final int COL_TACHAR1 = 20;
	private static final int COL_TACHAR2 = 21;
	private static final int COL_TACHAR3 = 22;
	private static final int COL_TACHAR4 = 23;
	private static final int COL_TACHAR5 = 24;
	private static final int COL_TACHAR6 = 25;
	private static final int COL_TACHAR7 = 26;
	private static final int COL_TACHAR8 = 27;
	private static final int COL_TACHAR9 = 28;
	private static final int COL_TACHAR10 = 29;
	/**
	 * Log tag used by the failure messages in onCreate and in the Save branch.
	 */
	public static final String TAG = "ConfigureActivity";
    /**
     * Title editor; Save refuses to proceed while its text is exactly the empty string.
     */
    private EditText mTitulo_evento;
	/**
	 * Shows the chosen date as "dd-MM-yyyy "; its text, not the numeric fields, is what Save
	 * stores as fecha, and it also feeds the update-frequency rule.
	 */
	private TextView mDateDisplay;
    private TextView mTimeDisplay = null;
    /**
     * mSinHora blanks the time and mSinFecha blanks the date, in both the field and the view,
     * without touching the numeric hour, minute, day, month or year fields.
     */
    private Button mSinHora;
    private Button mSinFecha;
    private EditText mDescripcion;
    /**
     * Editors for the ten reminder lines; the strike-through paint flag on each mirrors its
     * tachado flag while the screen is open.
     */
    private EditText mChk1;
    private EditText mChk2;
    private EditText mChk3;
    private EditText mChk4;
    private EditText mChk5;
    private EditText mChk6;
    private EditText mChk7;
    private EditText mChk8;
    private EditText mChk9;
    private EditText mChk10;
    private Button mSave; 
    /**
     * Values last picked or taken from today's Calendar. mMonth is zero-based, as Calendar and
     * DatePicker use it; updateDisplay adds one.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * Day, one-based month and year as stored in the row. They are set by updateDisplay or by the
     * load in onCreate, and Save writes them whatever the date text says.
     */
    private int tag = 0;
    private int monat = 0;
    private int jahr = 0;
    /**
     * Hour and minute as stored, set by updateDisplayTime or by the load in onCreate.
     */
    private int stunde = 0;
    private int minute = 0;
    /**
     * Value for the update_freq column: starts at 1, may be replaced by the stored value, and Save
     * recomputes it as 0 or 1.
     */
    private int actualizar = 1;
    /**
     * Hour (0 to 23, from HOUR_OF_DAY) and minute last picked or taken from today's Calendar.
     */
    private int mHour;
    private int mMinute;
    /**
     * Erase buttons, one per slot, handled by the descartar cases in onClick.
     */
    private Button bChk1;
    private Button bChk2;
    private Button bChk3;
    private Button bChk4;
    private Button bChk5;
    private Button bChk6;
    private Button bChk7;
    private Button bChk8;
    private Button bChk9;
    private Button bChk10;
    private Button mPickDate;
    private Button mPickTime;
    /**
     * Cross-out buttons, one per slot. Each is paired with the butChk button of the same slot, and
     * every state change enables exactly one of the two.
     */
    private Button btChk1;
    private Button btChk2;
    private Button btChk3;
    private Button btChk4;
    private Button btChk5;
    private Button btChk6;
    private Button btChk7;
    private Button btChk8;
    private Button btChk9;
    private Button btChk10;
    /**
     * Un-cross buttons, one per slot; each is enabled only while its reminder is marked crossed
     * out.
     */
    private Button butChk1;
    private Button butChk2;
    private Button butChk3;
    private Button butChk4;
    private Button butChk5;
    private Button butChk6;
    private Button butChk7;
    private Button butChk8;
    private Button butChk9;
    private Button butChk10;
    /**
     * Per-slot cross-out flags: "ko" means open and "ok" means crossed out. On load, any stored
     * value other than "ko" is shown as crossed out.
     */
    private String tachado1 = "ko";
    private String tachado2 = "ko";
    private String tachado3 = "ko";
    private String tachado4 = "ko";
    private String tachado5 = "ko";
    private String tachado6 = "ko";
    private String tachado7 = "ko";
    private String tachado8 = "ko";
    private String tachado9 = "ko";
    private String tachado10 = "ko";
    /**
     * Stays null for a new widget until Save reads the title editor into it.
     */
    String titulo_evento;
    /**
     * Date and time text as loaded or as read from the views on Save; both are empty when the date
     * or time was cleared.
     */
    private String fecha = "";
    private String hora = "";
    private String descripcion = "";
    /**
     * Reminder text as loaded from storage, empty for a new widget. The erase handlers test it to
     * tell a stored reminder, which needs a warning, from one typed during this visit.
     */
    private String chk1 = "";
    private String chk2 = "";
    private String chk3 = "";
    private String chk4 = "";
    private String chk5 = "";
    private String chk6 = "";
    private String chk7 = "";
    private String chk8 = "";
    private String chk9 = "";
    private String chk10 = "";
    /**
     * Starts at 0, the value of AppWidgetManager.INVALID_APPWIDGET_ID, and doubles as the default
     * for getIntExtra, so an intent without the extra leaves the id invalid.
     */
    private int mAppWidgetId=0;
    /**
     * True only when the id was parsed from the intent data URI. It selects update over insert on
     * Save and lets the pickers start from the stored date and time.
     */
    private boolean widgetReconfiguration=false;
    /**
     * Ids passed to showDialog and switched on in onCreateDialog.
     */
    static final int DATE_DIALOG_ID = 0;
    static final int TIME_DIALOG_ID = 1;
    /**
     * Column names queried on reload, in exactly the order the COL_ constants assume.
     */
    private static final String[] PROJECTION_APPWIDGETS = new String[]{
        "titulo_evento",
        "fecha",
        "hora",
        "descripcion",
        "chk1",
        "chk2",
        "chk3",
        "chk4",
        "chk5",
        "chk6",
        "chk7",
        "chk8",
        "chk9",
        "chk10",
        "tag",
        "monat",
        "jahr",
        "stunde",
        "minute",
        "update_freq",
        "tachar1",
        "tachar2",
        "tachar3",
        "tachar4",
        "tachar5",
        "tachar6",
        "tachar7",
        "tachar8",
        "tachar9",
        "tachar10",
    };
  
    /**
     * Builds the form, sets today's date and time, works out which widget is being configured and,
     * when re-editing, loads and shows the stored row. An early RESULT_CANCELED is set so that
     * leaving without saving a new widget reports failure.
     */
    @Override
    public void onCreate(Bundle savedInstanceState){
    	super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, so this call must stay ahead
        // of the layout inflation.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.configure);
        // capture our View elements
        mDateDisplay = (TextView) findViewById(R.id.showMyDate);
        // The date button opens a managed dialog; the actual DatePickerDialog is built in
        // onCreateDialog.
        mPickDate = (Button) findViewById(R.id.myDatePickerButton);

        // add a click listener to the button
        mPickDate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The first showDialog for this id calls onCreateDialog; later calls reuse the
                // dialog already built, so its starting date is fixed at the first open.
                showDialog(DATE_DIALOG_ID);
            }
        });

        // get the current date
        final Calendar c = Calendar.getInstance();
        // One Calendar snapshot supplies both today's date here and the hour and minute below.
        // mDateDisplay must already be found, because updateDisplay writes to it and also copies
        // these values into tag, monat and jahr.
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        // display the current date (this method is below)
        updateDisplay();
        
        
        // capture our View elements
        mTimeDisplay = (TextView) findViewById(R.id.showMyTime);
        // The "all day" button removes the time. The time view is looked up just before it because
        // the listener and updateDisplayTime both write to it.
        mSinHora = (Button) findViewById(R.id.todoeldiaButton);

        // add a click listener to the button
        mSinHora.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Save reads the view text, not hora, so blanking the view is what actually stores
                // an empty time; stunde and minute keep their last values.
                hora = "";
                mTimeDisplay.setText("");
            }
        });
        
        // capture our View elements
        mSinFecha = (Button) findViewById(R.id.sinfechaButton);

        // add a click listener to the button
        mSinFecha.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Blanking the date view makes Save store an empty fecha; with the time also
                // empty, Save then sets actualizar to 0.
                fecha = "";
            	mDateDisplay.setText("");
            }
        });
        
        
        // capture our View elements
        mPickTime = (Button) findViewById(R.id.myTimePickerButton);

        // add a click listener to the button
        mPickTime.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens the time picker through onCreateDialog, under the same create-once rule as
                // the date dialog.
                showDialog(TIME_DIALOG_ID);
            }
        });
        // get the current time
        mHour = c.get(Calendar.HOUR_OF_DAY);
        // Taken from the same Calendar as the date, so the two are consistent; updateDisplayTime
        // then copies them into stunde and minute.
        mMinute = c.get(Calendar.MINUTE);
        // display the current time (this method is below)
        updateDisplayTime();
        // Reset here and set to true only after the widget id has been parsed from the data URI.
        widgetReconfiguration=false;
        // Title, description and the ten reminder editors, read by Save and by the reminder
        // handlers in onClick.
        mTitulo_evento = (EditText) findViewById(R.id.conf_titulo_evento);
        mDescripcion = (EditText) findViewById(R.id.conf_descripcion);
        mChk1 = (EditText) findViewById(R.id.conf_chk1);
        mChk2 = (EditText) findViewById(R.id.conf_chk2);
        mChk3 = (EditText) findViewById(R.id.conf_chk3);
        mChk4 = (EditText) findViewById(R.id.conf_chk4);
        mChk5 = (EditText) findViewById(R.id.conf_chk5);
        mChk6 = (EditText) findViewById(R.id.conf_chk6);
        mChk7 = (EditText) findViewById(R.id.conf_chk7);
        mChk8 = (EditText) findViewById(R.id.conf_chk8);
        mChk9 = (EditText) findViewById(R.id.conf_chk9);
        mChk10 = (EditText) findViewById(R.id.conf_chk10);
        // Save button; its click runs the conf_save case in onClick.
        mSave=(Button) findViewById(R.id.conf_save);
        bChk1 = (Button) findViewById(R.id.descartar1);
        bChk2 = (Button) findViewById(R.id.descartar2);
        bChk3 = (Button) findViewById(R.id.descartar3);
        bChk4 = (Button) findViewById(R.id.descartar4);
        bChk5 = (Button) findViewById(R.id.descartar5);
        bChk6 = (Button) findViewById(R.id.descartar6);
        bChk7 = (Button) findViewById(R.id.descartar7);
        bChk8 = (Button) findViewById(R.id.descartar8);
        bChk9 = (Button) findViewById(R.id.descartar9);
        bChk10 = (Button) findViewById(R.id.descartar10);
        // Each slot has a cross-out button (tachar) and an un-cross button (utachar); the load
        // code below enables one and disables the other.
        btChk1 = (Button) findViewById(R.id.tachar1);
        butChk1 = (Button) findViewById(R.id.utachar1);
        btChk2 = (Button) findViewById(R.id.tachar2);
        butChk2 = (Button) findViewById(R.id.utachar2);
        btChk3 = (Button) findViewById(R.id.tachar3);
        butChk3 = (Button) findViewById(R.id.utachar3);
        btChk4 = (Button) findViewById(R.id.tachar4);
        butChk4 = (Button) findViewById(R.id.utachar4);
        btChk5 = (Button) findViewById(R.id.tachar5);
        butChk5 = (Button) findViewById(R.id.utachar5);
        btChk6 = (Button) findViewById(R.id.tachar6);
        butChk6 = (Button) findViewById(R.id.utachar6);
        btChk7 = (Button) findViewById(R.id.tachar7);
        butChk7 = (Button) findViewById(R.id.utachar7);
        btChk8 = (Button) findViewById(R.id.tachar8);
        butChk8 = (Button) findViewById(R.id.utachar8);
        btChk9 = (Button) findViewById(R.id.tachar9);
        butChk9 = (Button) findViewById(R.id.utachar9);
        btChk10 = (Button) findViewById(R.id.tachar10);
        butChk10 = (Button) findViewById(R.id.utachar10);
        // All 31 buttons share this activity as their listener, so onClick tells them apart by
        // view id.
        mSave.setOnClickListener(this);
        bChk1.setOnClickListener(this);
        bChk2.setOnClickListener(this);
        bChk3.setOnClickListener(this);
        bChk4.setOnClickListener(this);
        bChk5.setOnClickListener(this);
        bChk6.setOnClickListener(this);
        bChk7.setOnClickListener(this);
        bChk8.setOnClickListener(this);
        bChk9.setOnClickListener(this);
        bChk10.setOnClickListener(this);
        btChk1.setOnClickListener(this);
        butChk1.setOnClickListener(this);
        btChk2.setOnClickListener(this);
        butChk2.setOnClickListener(this);
        btChk3.setOnClickListener(this);
        butChk3.setOnClickListener(this);
        btChk4.setOnClickListener(this);
        butChk4.setOnClickListener(this);
        btChk5.setOnClickListener(this);
        butChk5.setOnClickListener(this);
        btChk6.setOnClickListener(this);
        butChk6.setOnClickListener(this);
        btChk7.setOnClickListener(this);
        butChk7.setOnClickListener(this);
        btChk8.setOnClickListener(this);
        butChk8.setOnClickListener(this);
        btChk9.setOnClickListener(this);
        butChk9.setOnClickListener(this);
        btChk10.setOnClickListener(this);
        butChk10.setOnClickListener(this);
        
        
        // The launch intent carries either the widget id extra (first placement) or a data URI
        // ending in the id (re-editing).
        Intent IntentReceived=getIntent();
        // If the extra is absent, the current value of mAppWidgetId, which is still 0, is
        // returned, and 0 is INVALID_APPWIDGET_ID.
        mAppWidgetId=IntentReceived.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
        		mAppWidgetId);
        // The result is set to canceled before anything can finish the screen, so Back or the
        // finish below reports failure; under the app widget rules the host then drops a new
        // widget. The result intent still carries whatever id is known.
        setConfigureResult(RESULT_CANCELED);
        // Without an id in the extra, the code tries the data URI path instead.
        if(mAppWidgetId==AppWidgetManager.INVALID_APPWIDGET_ID){
        	try{
        		// A URI whose last segment is "12" gives id 12. A null getData() or a segment that
        		// is not a number throws before widgetReconfiguration is set, so the flag stays
        		// false and the id stays invalid.
        		mAppWidgetId=Integer.parseInt(IntentReceived.getData().getLastPathSegment());
        		widgetReconfiguration=true;
        		// While re-editing, success is reported at once, so leaving with Back still keeps
        		// the existing widget rather than cancelling it.
        		setConfigureResult(RESULT_OK);
        	}catch(Exception e){
        		// A failure here is only logged; the invalid-id check below ends the screen.
        		Log.d(TAG, "Imposible obtener la configuración previa del widget");
        	}
        }
        // finish() does not return from onCreate, so the else branch is what keeps the load and
        // view setup from running for an invalid id.
        if(mAppWidgetId==AppWidgetManager.INVALID_APPWIDGET_ID){
        	finish();
        }else{
        	// Only a reconfiguration reads stored data; a new widget keeps the field defaults.
        	if(widgetReconfiguration){
        	    ContentResolver resolver=getContentResolver();
        	    Cursor cursor=null;
        	    try{
        	        // The query uses the same URI the id came from, with the fixed projection
        	        // whose order the COL_ indices depend on.
        	        cursor=resolver.query(IntentReceived.getData(), 
		        		PROJECTION_APPWIDGETS, null, null, null);
		        // If the query returns no row, every field keeps its default: empty texts, "ko"
		        // flags, actualizar 1, and the date and time numbers from onCreate.
		        if(cursor!=null&&cursor.moveToFirst()){
		        	titulo_evento = cursor.getString(COL_TITULO);
		        	fecha = cursor.getString(COL_FECHA);
		        	hora = cursor.getString(COL_HORA);
		        	descripcion = cursor.getString(COL_DESCRIPCION);
		        	chk1 = cursor.getString(COL_CHK1);
		        	chk2 = cursor.getString(COL_CHK2);
		        	chk3 = cursor.getString(COL_CHK3);
		        	chk4 = cursor.getString(COL_CHK4);
		        	chk5 = cursor.getString(COL_CHK5);
		        	chk6 = cursor.getString(COL_CHK6);
		        	chk7 = cursor.getString(COL_CHK7);
		        	chk8 = cursor.getString(COL_CHK8);
		        	chk9 = cursor.getString(COL_CHK9);
		        	chk10 = cursor.getString(COL_CHK10);
		        	// Numeric parts overwrite the values updateDisplay and updateDisplayTime set
		        	// from today, so the pickers can reopen on the stored date and time.
		        	tag = cursor.getInt(COL_TAG);
		        	monat = cursor.getInt(COL_MONAT);
		        	jahr = cursor.getInt(COL_JAHR);
		        	stunde = cursor.getInt(COL_STUNDE);
		        	minute = cursor.getInt(COL_MINUTE);
		        	// The stored frequency is kept only in memory, because Save recomputes
		        	// actualizar from the date and time views anyway.
		        	actualizar = cursor.getInt(COL_UPDATE_FREQ);
		        	// Cross-out flags decide below which of each slot's two buttons is enabled and
		        	// whether the text is struck through.
		        	tachado1 = cursor.getString(COL_TACHAR1);
		        	tachado2 = cursor.getString(COL_TACHAR2);
		        	tachado3 = cursor.getString(COL_TACHAR3);
		        	tachado4 = cursor.getString(COL_TACHAR4);
		        	tachado5 = cursor.getString(COL_TACHAR5);
		        	tachado6 = cursor.getString(COL_TACHAR6);
		        	tachado7 = cursor.getString(COL_TACHAR7);
		        	tachado8 = cursor.getString(COL_TACHAR8);
		        	tachado9 = cursor.getString(COL_TACHAR9);
		        	tachado10 = cursor.getString(COL_TACHAR10);
		          }
		        }finally{
		        	// The cursor is closed in the finally block, so it is released even if one of
		        	// the column reads throws.
		        	if(cursor!=null){
		        	cursor.close();
		        	}
		        }
		      }
		      // These lines also run for a new widget. There fecha and hora are still "", so the
		      // date and time just shown by the update methods are blanked while tag, monat, jahr,
		      // stunde and minute keep today's values.
		      mTitulo_evento.setText(titulo_evento);
		      mDateDisplay.setText(fecha);
		      mTimeDisplay.setText(hora);
		      mDescripcion.setText(descripcion);
		      mChk1.setText(chk1);
		      // Slot 1 open ("ko"): only the cross-out button is active. Any other flag value
		      // strikes the text and activates only the un-cross button.
		      if (tachado1.equals("ko")) {
		          butChk1.setEnabled(false);
		          btChk1.setEnabled(true);
		      } else {
		          // OR-ing in STRIKE_THRU_TEXT_FLAG adds the strike-through and keeps the editor's
		          // other paint flags.
		          mChk1.setPaintFlags(mChk1.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		          butChk1.setEnabled(true);
		          btChk1.setEnabled(false);
		      }
		      mChk2.setText(chk2);
		      // Slot 2 follows the same rule as slot 1: the button pair is set opposite and a
		      // strike is drawn when tachado2 is anything but "ko".
		      if (tachado2.equals("ko")) {
		          butChk2.setEnabled(false);
		          btChk2.setEnabled(true);
		      } else {
		          mChk2.setPaintFlags(mChk2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		          butChk2.setEnabled(true);
		          btChk2.setEnabled(false);
		      }
		      mChk3.setText(chk3);
		      // Slot 3 has the same shape; the strike is added only in the crossed-out branch,
		      // because a freshly inflated editor has no strike to remove.
		      if (tachado3.equals("ko")) {
		          butChk3.setEnabled(false);
		          btChk3.setEnabled(true);
		      } else {
		          mChk3.setPaintFlags(mChk3.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		          butChk3.setEnabled(true);
		          btChk3.setEnabled(false);
		      }
		      mChk4.setText(chk4);
		      // Slot 4: an open reminder leaves only tachar4 usable.
		      if (tachado4.equals("ko")) {
		          butChk4.setEnabled(false);
		          btChk4.setEnabled(true);
		      } else {
		          mChk4.setPaintFlags(mChk4.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		          butChk4.setEnabled(true);
		          btChk4.setEnabled(false);
		      }
		      mChk5.setText(chk5);
		      // Slot 5: a crossed-out reminder leaves only utachar5 usable.
		      if (tachado5.equals("ko")) {
		          butChk5.setEnabled(false);
		          btChk5.setEnabled(true);
		      } else {
		          mChk5.setPaintFlags(mChk5.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		          butChk5.setEnabled(true);
		          btChk5.setEnabled(false);
		      }
		      mChk6.setText(chk6);
		      // Slot 6 is loaded the same way as the earlier slots.
		      if (tachado6.equals("ko")) {
		          butChk6.setEnabled(false);
		          btChk6.setEnabled(true);
		      } else {
		          mChk6.setPaintFlags(mChk6.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		          butChk6.setEnabled(true);
		          btChk6.setEnabled(false);
		      }
		      mChk7.setText(chk7);
		      // Slot 7: the flag comparison is exact, so any stored text other than "ko" counts as
		      // crossed out.
		      if (tachado7.equals("ko")) {
		          butChk7.setEnabled(false);
		          btChk7.setEnabled(true);
		      } else {
		          mChk7.setPaintFlags(mChk7.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		          butChk7.setEnabled(true);
		          btChk7.setEnabled(false);
		      }
		      mChk8.setText(chk8);
		      // Slot 8 is loaded the same way as the earlier slots.
		      if (tachado8.equals("ko")) {
		          butChk8.setEnabled(false);
		          btChk8.setEnabled(true);
		      } else {
		          mChk8.setPaintFlags(mChk8.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		          butChk8.setEnabled(true);
		          btChk8.setEnabled(false);
		      }
		      mChk9.setText(chk9);
		      // Slot 9 is loaded the same way as the earlier slots.
		      if (tachado9.equals("ko")) {
		          butChk9.setEnabled(false);
		          btChk9.setEnabled(true);
		      } else {
		          mChk9.setPaintFlags(mChk9.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		          butChk9.setEnabled(true);
		          btChk9.setEnabled(false);
		      }
		      mChk10.setText(chk10);
		      // Slot 10 is the last one loaded; the set of ten slots here must match the ten
		      // tachar columns in the projection.
		      if (tachado10.equals("ko")) {
		          butChk10.setEnabled(false);
		          btChk10.setEnabled(true);
		      } else {
		          mChk10.setPaintFlags(mChk10.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		          butChk10.setEnabled(true);
		          btChk10.setEnabled(false);
		      }
        }
    }
    
    /**
     * Stores the current update frequency in the state bundle under the same key name as its
     * column.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("update_freq", actualizar);
    }
     
    /**
     * Handles every button registered with this listener, dispatching by view id to Save, or to
     * erase, cross out or un-cross for slots 1 to 10. All reminder cases change only views and
     * tachado flags; storage changes only in the Save case.
     */
    @Override
    public void onClick(View view){
        switch(view.getId()){
        case R.id.conf_save:{
	        // Si no se rellena el campo mandatario 
	        // "Nombre del Evento" se emitirá un cuadro de alerta informativa
	        if (mTitulo_evento.getText().toString().equals("")){
	        	// The title is the only required field, and the check is for the exact empty
	        	// string, so a title made only of spaces passes. The dialog returns the user to
	        	// the form unchanged.
	        	new AlertDialog.Builder(this)
   			 	.setTitle("Mandatory field not fulfilled")
   			    .setIcon(R.drawable.app_icon_low)
   			    .setMessage("At least you must fulfill the field "+"\"Name of the Event\"")
   			    .setNeutralButton("Volver", new DialogInterface.OnClickListener() {
   			        // The handler is empty because an AlertDialog already dismisses itself after
   			        // any button press.
   			        public void onClick(DialogInterface dialog, int whichButton) {
   			        	// No hay que hacer nada. Simplemente queremos
   			        	// cerrar la ventana.
   			        }
   			    })
   			    .show();
	        } else {
	        	// Sin fecha ni hora se desactiva la actualización del widget
	        	if (mDateDisplay.getText().toString().equals("")
	        			&& mTimeDisplay.getText().toString().equals("")) {
	        		// Frequency rule: both date and time blank gives 0, and either one present
	        		// gives 1. For example date "05-03-" plus a year and no time gives 1.
	        		actualizar = 0;
	        	} else {
	        		actualizar = 1;
	        	}
	        	// Fields are refreshed from the views, so the stored text is what is on screen,
	        	// including reminders erased or typed during this visit.
	        	titulo_evento = mTitulo_evento.getText().toString();
	        	fecha = mDateDisplay.getText().toString();
	        	hora = mTimeDisplay.getText().toString();
	        	descripcion = mDescripcion.getText().toString();
	        	chk1 = mChk1.getText().toString();
	        	chk2 = mChk2.getText().toString();
	        	chk3 = mChk3.getText().toString();
	        	chk4 = mChk4.getText().toString();
	        	chk5 = mChk5.getText().toString();
	        	chk6 = mChk6.getText().toString();
	        	chk7 = mChk7.getText().toString();
	        	chk8 = mChk8.getText().toString();
	        	chk9 = mChk9.getText().toString();
	        	chk10 = mChk10.getText().toString();

	        	// One row per widget, keyed by _id set to the widget id; insert and update both
	        	// use this same set of values.
	        	ContentValues values= new ContentValues();
	        	values.put("_id", mAppWidgetId);
	        	values.put("titulo_evento", titulo_evento);
	        	values.put("fecha", fecha);
	        	values.put("hora", hora);
	        	values.put("descripcion", descripcion);
	        	values.put("chk1", chk1);
	        	values.put("chk2", chk2);
	        	values.put("chk3", chk3);
	        	values.put("chk4", chk4);
	        	values.put("chk5", chk5);
	        	values.put("chk6", chk6);
	        	values.put("chk7", chk7);
	        	values.put("chk8", chk8);
	        	values.put("chk9", chk9);
	        	values.put("chk10", chk10);
	        	// The numeric date and time come from the last picker use or from the load, not
	        	// from parsing fecha and hora, so clearing the date or time leaves them unchanged.
	        	values.put("tag", tag);
	        	values.put("monat", monat);
	        	values.put("jahr", jahr);
	        	values.put("stunde", stunde);
	        	values.put("minute", minute);
	        	values.put("update_freq", actualizar);
	        	// Flags are written as "ok" or "ko"; a reminder erased in this visit has already
	        	// been reset to "ko".
	        	values.put("tachar1", tachado1);
	        	values.put("tachar2", tachado2);
	        	values.put("tachar3", tachado3);
	        	values.put("tachar4", tachado4);
	        	values.put("tachar5", tachado5);
	        	values.put("tachar6", tachado6);
	        	values.put("tachar7", tachado7);
	        	values.put("tachar8", tachado8);
	        	values.put("tachar9", tachado9);
	        	values.put("tachar10", tachado10);
	        	// These two columns are written as the fixed values -1 and 1 on every save.
	        	values.put("lastUpdated", -1);
	        	values.put("configured", 1);
	        	ContentResolver resolver=getContentResolver();	
	        	// A new widget gets a row inserted at the table URI; a re-edited one updates the
	        	// row at the URI it was launched with.
	        	if(!widgetReconfiguration){
	        		resolver.insert(ForecastProvider.AppWidgets.CONTENT_URI,values);
	        	}else{
	        		resolver.update(getIntent().getData(), values, null, null);
	        	}
	        	// The widget id is passed to UpdateService1.requestUpdate before the service
	        	// itself is started.
	        	UpdateService1.requestUpdate(new int[]{mAppWidgetId});
	        	// startService returns null when no matching service can be found, and that case
	        	// is only logged; the save still completes.
	        	ComponentName pantalla = startService(new Intent(ConfigureActivity.this, UpdateService1.class));
	        	if (pantalla==null){
	        		Log.e(TAG, "No se pudo iniciar el servicio de ubicación");
	        	}
    	        // The result is set to success before finish, so the host keeps the widget whether
    	        // it was new or re-edited.
    	        setConfigureResult(RESULT_OK);
	        	finish();
	        }
	        break;
        } // case mSave 
        // Erase for slot 1. An empty field only shows a toast. A reminder with no stored text is
        // cleared at once. A stored one is cleared only after the user accepts a warning, and it
        // stays in storage until Save writes the empty text.
        case R.id.descartar1:{
        	if (mChk1.getText().toString().equals("")) {
        		Toast noTexto1 = Toast.makeText(this, "There is no text to be erased",
        				Toast.LENGTH_SHORT);
        		noTexto1.show();
        	} else {
        		// chk1 keeps the loaded text and is not changed by erasing, so retyping and
        		// erasing again in the same visit brings the warning back.
        		if (chk1.equals("")){
        			// Only the strike bit is cleared, and the editor's other paint flags are kept.
        			if ((mChk1.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG)>0){
        				mChk1.setPaintFlags(mChk1.getPaintFlags()
        						&~(Paint.STRIKE_THRU_TEXT_FLAG));
        			}
        			mChk1.setText("");
        			tachado1="ko"; // para el caso en que sea un reminder recién
        			               // escrito, aún sin guardar
    	        	btChk1.setEnabled(true);
	        		butChk1.setEnabled(false);
        		} else {
        			// A stored reminder needs confirmation; setCancelable(false) keeps Back from
        			// closing the warning, so one of its two buttons must be chosen.
        			AlertDialog.Builder builder1=new AlertDialog.Builder(this);
        			builder1.setTitle("Warning");
        			builder1.setIcon(R.drawable.app_icon_low);
        			// The message quotes chk1, the stored text, even if the field has been edited
        			// since loading.
        			builder1.setMessage(
        					"Accepting this warning window, the saved reminder "
        					+ "\"" + chk1 + "\" will be temporary cleared, "
        					+ "and once you have saved the Pen-It widget such "
        					+ "reminder will be definitely erased."
        					+ "\nSo, if you regret to have cleared this reminder "
        					+ "and don´t want to erase it definitely, don´t save "
        					+ "the Pen-It widget exiting from the "
        					+ "\"Pen-It widget configuration\" window using the "
        					+ "hardware button \"Back\"."
        					)
        					.setCancelable(false)
        					.setPositiveButton(
        							"OK", new DialogInterface.OnClickListener(){
        								// Accepting does the same clearing as the unsaved path:
        								// strike removed, text blanked, flag back to "ko", and
        								// only the cross-out button active.
        								@Override
        								public void onClick(
        										DialogInterface dialog, int id) {
        									if ((mChk1.getPaintFlags()
        											& Paint.STRIKE_THRU_TEXT_FLAG)
        											> 0){
        										mChk1.setPaintFlags(
        												mChk1.getPaintFlags()
        												&~(Paint.STRIKE_THRU_TEXT_FLAG));
        									}
        									mChk1.setText("");
        									tachado1 = "ko";
                    	        			btChk1.setEnabled(true);
                		        			butChk1.setEnabled(false);
                		        			
        								}
        							}
        							)
        							.setNegativeButton(
        									"Cancel", new DialogInterface.OnClickListener() {
        										// Cancel closes the warning and leaves the field,
        										// the flag and the buttons as they were.
        										@Override
        										public void onClick(
        												DialogInterface dialog, int id) {
        											dialog.cancel();
        										}
        									}
        									);
        			// The warning is built with the builder, then shown; the clearing happens only
        			// in its positive callback.
        			builder1.show();
        		}
        	}
        	break;
        } //descartar 1
        // Cross-out for slot 1. It needs non-empty text and a flag that is not already "ok";
        // otherwise the same "no text" toast appears, though the button is normally disabled while
        // crossed out.
        case R.id.tachar1:{
        	String ahora = mChk1.getText().toString();
	        if (!mChk1.getText().toString().equals("")
	        		&& !tachado1.equals("ok")) {
	        	String item;
	        	// Both branches leave item holding the same string as ahora, the text now in the
	        	// field, which the toast then quotes.
	        	if (ahora==chk1) {
	        		item = chk1;
	        	} else {
	        		item = ahora;
	        	}
		        		// Only the in-memory flag and the paint change here; Save writes "ok" to
		        		// tachar1.
		        		tachado1="ok";
		        		mChk1.setPaintFlags(mChk1.getPaintFlags()
		        				| Paint.STRIKE_THRU_TEXT_FLAG);
		        		Toast mensajeTachado1=Toast.makeText(this, "The reminder "
		        				+ "\"" + item + "\" will be closed once you "
		        				+ "save the Pen-It widget", Toast.LENGTH_LONG);
		        		mensajeTachado1.show();
		        		// After crossing out, only the un-cross button stays usable for this slot.
		        		btChk1.setEnabled(false);
		        		butChk1.setEnabled(true);
	        		
	        } else {
	            // Reached when the field is empty or the flag is already "ok".
	            Toast noTachado1 = Toast.makeText(this, "There is no text to be "
	            		+ "crossed-out", Toast.LENGTH_SHORT);
	            noTachado1.show();      	
        	}
        	break;
        } // case tachar1
        // Un-cross for slot 1, the mirror of cross-out. It needs non-empty text and a flag that is
        // not "ko", removes the strike, and resets the flag so Save stores the reminder as open
        // again.
        case R.id.utachar1:{
        	String ahora = mChk1.getText().toString();
	        if (!mChk1.getText().toString().equals("")
	        		&& !tachado1.equals("ko")) {
	        	String item;
	        	if (ahora==chk1) {
	        		item = chk1;
	        	} else {
	        		item = ahora;
	        	}
		        		// Clearing only the strike bit keeps the editor's other paint flags.
		        		mChk1.setPaintFlags(mChk1.getPaintFlags()
		        				&~(Paint.STRIKE_THRU_TEXT_FLAG));
		        		tachado1="ko";
		        		Toast mensajeUtachado1=Toast.makeText(this, "The "
		        				+ "reminder \"" + item + "\" will be re-"
		        				+ "opened once you save the Pen-It widget",
		        				Toast.LENGTH_LONG);
		        		mensajeUtachado1.show();
		        		// The button pair swaps back, so the slot can be crossed out again.
		        		butChk1.setEnabled(false);
		        		btChk1.setEnabled(true);
	        		
	        } else {
	            // Reached when the field is empty or the reminder is already open.
	            Toast noUtachado1 = Toast.makeText(this, "This reminder "
	            		+ "cannot be re-opened", Toast.LENGTH_SHORT);
	            noUtachado1.show();      	
        	}
        	break;
        } // case utachar1
        // Erase for slot 2 works like slot 1: an empty field only toasts, an unsaved reminder is
        // cleared at once, and a stored one needs the warning to be accepted.
        case R.id.descartar2:{
        	if (mChk2.getText().toString().equals("")) {
        		Toast noTexto2 = Toast.makeText(this, "There is no text to be erased",
        				Toast.LENGTH_SHORT);
        		noTexto2.show();
        	} else {
        		// An empty chk2 means nothing for this slot came from storage, so no confirmation
        		// is needed.
        		if (chk2.equals("")) {
        			if ((mChk2.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG)>0){
        				mChk2.setPaintFlags(mChk2.getPaintFlags()
        						&~(Paint.STRIKE_THRU_TEXT_FLAG));
        			}
        			mChk2.setText("");
        			tachado2="ko"; // para el caso en que sea un reminder recién
        			               // escrito, aún sin guardar
    	        	btChk2.setEnabled(true);
	        		butChk2.setEnabled(false);
        		} else {
        			// The warning quotes chk2, the text loaded from storage.
        			AlertDialog.Builder builder2=new AlertDialog.Builder(this);
        			builder2.setTitle("Warning");
        			builder2.setIcon(R.drawable.app_icon_low);
        			builder2.setMessage(
        					"Accepting this warning window, the saved reminder "
        					+ "\"" + chk2 + "\" will be temporary cleared, "
        					+ "and once you have saved the Pen-It widget such "
        					+ "reminder will be definitely erased."
        					+ "\nSo, if you regret to have cleared this reminder "
        					+ "and don´t want to erase it definitely, don´t save "
        					+ "the Pen-It widget exiting from the "
        					+ "\"Pen-It widget configuration\" window using the "
        					+ "hardware button \"Back\"."
        					)
        					.setCancelable(false)
        					.setPositiveButton(
        							"OK", new DialogInterface.OnClickListener(){
        								@Override
        								public void onClick(
        										DialogInterface dialog, int id) {
        									// Accepting clears the strike, text and flag of slot 2
        									// and activates its cross-out button.
        									if ((mChk2.getPaintFlags()
        											& Paint.STRIKE_THRU_TEXT_FLAG)
        											> 0){
        										mChk2.setPaintFlags(
        												mChk2.getPaintFlags()
        												&~(Paint.STRIKE_THRU_TEXT_FLAG));
        									}
        									mChk2.setText("");
        									tachado2 = "ko";
                    	        			btChk2.setEnabled(true);
                		        			butChk2.setEnabled(false);
        								}
        							}
        							)
        							.setNegativeButton(
        									"Cancel", new DialogInterface.OnClickListener() {
        										@Override
        										public void onClick(
        												DialogInterface dialog, int id) {
        											dialog.cancel();
        										}
        									}
        									);
        			builder2.show();
        		}
        	}
        	break;
        } //descartar 2
        // Cross-out for slot 2: it needs text and an open flag, marks the field, and waits for
        // Save to store "ok".
        case R.id.tachar2:{
        	String ahora = mChk2.getText().toString();
	        if (!mChk2.getText().toString().equals("")
	        		&& !tachado2.equals("ok")) {
	        	String item;
	        	if (ahora==chk2) {
	        		item = chk2;
	        	} else {
	        		item = ahora;
	        	}
		        		tachado2="ok";
		        		mChk2.setPaintFlags(mChk2.getPaintFlags()
		        				| Paint.STRIKE_THRU_TEXT_FLAG);
		        		Toast mensajeTachado2=Toast.makeText(this, "The reminder "
		        				+ "\"" + item + "\" will be closed once you "
		        				+ "save the Pen-It widget", Toast.LENGTH_LONG);
		        		mensajeTachado2.show();
		        		btChk2.setEnabled(false);
		        		butChk2.setEnabled(true);
	        		
	        } else {
	            Toast noTachado2 = Toast.makeText(this, "There is no text to be "
	            		+ "crossed-out", Toast.LENGTH_SHORT);
	            noTachado2.show();      	
        	}
        	break;
        } // case tachar2
        // Un-cross for slot 2: it needs text and a crossed-out flag, removes the strike, and
        // resets tachado2 to "ko".
        case R.id.utachar2:{
        	String ahora = mChk2.getText().toString();
	        if (!mChk2.getText().toString().equals("")
	        		&& !tachado2.equals("ko")) {
	        	String item;
	        	if (ahora==chk2) {
	        		item = chk2;
	        	} else {
	        		item = ahora;
	        	}
		        		mChk2.setPaintFlags(mChk2.getPaintFlags()
		        				&~(Paint.STRIKE_THRU_TEXT_FLAG));
		        		tachado2="ko";
		        		Toast mensajeUtachado2=Toast.makeText(this, "The "
		        				+ "reminder \"" + item + "\" will be re-"
		        				+ "opened once you save the Pen-It widget",
		        				Toast.LENGTH_LONG);
		        		mensajeUtachado2.show();
		        		butChk2.setEnabled(false);
		        		btChk2.setEnabled(true);
	        		
	        } else {
	            Toast noUtachado2 = Toast.makeText(this, "This reminder "
	            		+ "cannot be re-opened", Toast.LENGTH_SHORT);
	            noUtachado2.show();      	
        	}
        	break;
        } // case utachar2
        // Erase for slot 3: the same three outcomes as slot 1, chosen by whether the field is
        // empty and whether chk3 holds stored text.
        case R.id.descartar3:{
        	if (mChk3.getText().toString().equals("")) {
        		Toast noTexto3 = Toast.makeText(this, "There is no text to be erased",
        				Toast.LENGTH_SHORT);
        		noTexto3.show();
        	} else {
        		if (chk3.equals("")) {
        			if ((mChk3.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG)>0){
        				mChk3.setPaintFlags(mChk3.getPaintFlags()
        						&~(Paint.STRIKE_THRU_TEXT_FLAG));
        			}
        			mChk3.setText("");
        			tachado3="ko"; // para el caso en que sea un reminder recién
        			               // escrito, aún sin guardar
    	        	btChk3.setEnabled(true);
	        		butChk3.setEnabled(false);
        		} else {
        			// The slot 3 warning can only be closed by OK or Cancel, because it is not
        			// cancelable.
        			AlertDialog.Builder builder3=new AlertDialog.Builder(this);
        			builder3.setTitle("Warning");
        			builder3.setIcon(R.drawable.app_icon_low);
        			builder3.setMessage(
        					"Accepting this warning window, the saved reminder "
        					+ "\"" + chk3 + "\" will be temporary cleared, "
        					+ "and once you have saved the Pen-It widget such "
        					+ "reminder will be definitely erased."
        					+ "\nSo, if you regret to have cleared this reminder "
        					+ "and don´t want to erase it definitely, don´t save "
        					+ "the Pen-It widget exiting from the "
        					+ "\"Pen-It widget configuration\" window using the "
        					+ "hardware button \"Back\"."
        					)
        					.setCancelable(false)
        					.setPositiveButton(
        							"OK", new DialogInterface.OnClickListener(){
        								@Override
        								public void onClick(
        										DialogInterface dialog, int id) {
        									if ((mChk3.getPaintFlags()
        											& Paint.STRIKE_THRU_TEXT_FLAG)
        											> 0){
        										mChk3.setPaintFlags(
        												mChk3.getPaintFlags()
        												&~(Paint.STRIKE_THRU_TEXT_FLAG));
        									}
        									// After accepting, Save will write an empty chk3 and
        									// "ko" for tachar3.
        									mChk3.setText("");
        									tachado3 = "ko";
                    	        			btChk3.setEnabled(true);
                		        			butChk3.setEnabled(false);
        								}
        							}
        							)
        							.setNegativeButton(
        									"Cancel", new DialogInterface.OnClickListener() {
        										@Override
        										public void onClick(
        												DialogInterface dialog, int id) {
        											dialog.cancel();
        										}
        									}
        									);
        			builder3.show();
        		}
        	}
        	break;
        } //descartar 3
        // Cross-out for slot 3, gated on non-empty text and tachado3 not being "ok".
        case R.id.tachar3:{
        	String ahora = mChk3.getText().toString();
	        if (!mChk3.getText().toString().equals("")
	        		&& !tachado3.equals("ok")) {
	        	String item;
	        	if (ahora==chk3) {
	        		item = chk3;
	        	} else {
	        		item = ahora;
	        	}
		        		tachado3="ok";
		        		mChk3.setPaintFlags(mChk3.getPaintFlags()
		        				| Paint.STRIKE_THRU_TEXT_FLAG);
		        		Toast mensajeTachado3=Toast.makeText(this, "The reminder "
		        				+ "\"" + item + "\" will be closed once you "
		        				+ "save the Pen-It widget", Toast.LENGTH_LONG);
		        		mensajeTachado3.show();
		        		btChk3.setEnabled(false);
		        		butChk3.setEnabled(true);
	        		
	        } else {
	            Toast noTachado3 = Toast.makeText(this, "There is no text to be "
	            		+ "crossed-out", Toast.LENGTH_SHORT);
	            noTachado3.show();      	
        	}
        	break;
        } // case tachar3
        // Un-cross for slot 3, gated on non-empty text and tachado3 not being "ko".
        case R.id.utachar3:{
        	String ahora = mChk3.getText().toString();
	        if (!mChk3.getText().toString().equals("")
	        		&& !tachado3.equals("ko")) {
	        	String item;
	        	if (ahora==chk3) {
	        		item = chk3;
	        	} else {
	        		item = ahora;
	        	}
		        		mChk3.setPaintFlags(mChk3.getPaintFlags()
		        				&~(Paint.STRIKE_THRU_TEXT_FLAG));
		        		tachado3="ko";
		        		Toast mensajeUtachado3=Toast.makeText(this, "The "
		        				+ "reminder \"" + item + "\" will be re-"
		        				+ "opened once you save the Pen-It widget",
		        				Toast.LENGTH_LONG);
		        		mensajeUtachado3.show();
		        		butChk3.setEnabled(false);
		        		btChk3.setEnabled(true);
	        		
	        } else {
	            Toast noUtachado3 = Toast.makeText(this, "This reminder "
	            		+ "cannot be re-opened", Toast.LENGTH_SHORT);
	            noUtachado3.show();      	
        	}
        	break;
        } // case utachar3
        // Erase for slot 4: an unsaved reminder is cleared directly and a stored one only after
        // the warning.
        case R.id.descartar4:{
        	if (mChk4.getText().toString().equals("")) {
        		Toast noTexto4 = Toast.makeText(this, "There is no text to be erased",
        				Toast.LENGTH_SHORT);
        		noTexto4.show();
        	} else {
        		// chk4 is not cleared here, so it still marks the reminder as stored until the
        		// screen is saved.
        		if (chk4.equals("")) {
        			if ((mChk4.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG)>0){
        				mChk4.setPaintFlags(mChk4.getPaintFlags()
        						&~(Paint.STRIKE_THRU_TEXT_FLAG));
        			}
        			mChk4.setText("");
        			tachado4="ko"; // para el caso en que sea un reminder recién
        			               // escrito, aún sin guardar
    	        	btChk4.setEnabled(true);
	        		butChk4.setEnabled(false);
        		} else {
        			AlertDialog.Builder builder4=new AlertDialog.Builder(this);
        			builder4.setTitle("Warning");
        			builder4.setIcon(R.drawable.app_icon_low);
        			builder4.setMessage(
        					"Accepting this warning window, the saved reminder "
        					+ "\"" + chk4 + "\" will be temporary cleared, "
        					+ "and once you have saved the Pen-It widget such "
        					+ "reminder will be definitely erased."
        					+ "\nSo, if you regret to have cleared this reminder "
        					+ "and don´t want to erase it definitely, don´t save "
        					+ "the Pen-It widget exiting from the "
        					+ "\"Pen-It widget configuration\" window using the "
        					+ "hardware button \"Back\"."
        					)
        					.setCancelable(false)
        					.setPositiveButton(
        							"OK", new DialogInterface.OnClickListener(){
        								@Override
        								public void onClick(
        										DialogInterface dialog, int id) {
        									if ((mChk4.getPaintFlags()
        											& Paint.STRIKE_THRU_TEXT_FLAG)
        											> 0){
        										mChk4.setPaintFlags(
        												mChk4.getPaintFlags()
        												&~(Paint.STRIKE_THRU_TEXT_FLAG));
        									}
        									mChk4.setText("");
        									// Resetting tachado4 keeps an erased reminder from
        									// being stored as crossed out.
        									tachado4 = "ko";
                    	        			btChk4.setEnabled(true);
                		        			butChk4.setEnabled(false);
        								}
        							}
        							)
        							.setNegativeButton(
        									"Cancel", new DialogInterface.OnClickListener() {
        										@Override
        										public void onClick(
        												DialogInterface dialog, int id) {
        											dialog.cancel();
        										}
        									}
        									);
        			builder4.show();
        		}
        	}
        	break;
        } //descartar 4
        // Cross-out for slot 4. The toast quotes the current field text, which may differ from the
        // stored chk4.
        case R.id.tachar4:{
        	String ahora = mChk4.getText().toString();
	        if (!mChk4.getText().toString().equals("")
	        		&& !tachado4.equals("ok")) {
	        	String item;
	        	if (ahora==chk4) {
	        		item = chk4;
	        	} else {
	        		item = ahora;
	        	}
		        		// The flag is set before the strike is drawn; both only change the screen
		        		// and memory until Save.
		        		tachado4="ok";
		        		mChk4.setPaintFlags(mChk4.getPaintFlags()
		        				| Paint.STRIKE_THRU_TEXT_FLAG);
		        		Toast mensajeTachado4=Toast.makeText(this, "The reminder "
		        				+ "\"" + item + "\" will be closed once you "
		        				+ "save the Pen-It widget", Toast.LENGTH_LONG);
		        		mensajeTachado4.show();
		        		btChk4.setEnabled(false);
		        		butChk4.setEnabled(true);
	        		
	        } else {
	            Toast noTachado4 = Toast.makeText(this, "There is no text to be "
	            		+ "crossed-out", Toast.LENGTH_SHORT);
	            noTachado4.show();      	
        	}
        	break;
        } // case tachar4
        // Un-cross for slot 4 reverses the cross-out: the strike bit is cleared, tachado4 returns
        // to "ko", and the button pair swaps back.
        case R.id.utachar4:{
        	String ahora = mChk4.getText().toString();
	        if (!mChk4.getText().toString().equals("")
	        		&& !tachado4.equals("ko")) {
	        	String item;
	        	if (ahora==chk4) {
	        		item = chk4;
	        	} else {
	        		item = ahora;
	        	}
		        		mChk4.setPaintFlags(mChk4.getPaintFlags()
		        				&~(Paint.STRIKE_THRU_TEXT_FLAG));
		        		tachado4="ko";
		        		Toast mensajeUtachado4=Toast.makeText(this, "The "
		        				+ "reminder \"" + item + "\" will be re-"
		        				+ "opened once you save the Pen-It widget",
		        				Toast.LENGTH_LONG);
		        		mensajeUtachado4.show();
		        		butChk4.setEnabled(false);
		        		btChk4.setEnabled(true);
	        		
	        } else {
	            Toast noUtachado4 = Toast.makeText(this, "This reminder "
	            		+ "cannot be re-opened", Toast.LENGTH_SHORT);
	            noUtachado4.show();      	
        	}
        	break;
        } // case utachar4
        // Erase for slot 5 follows the same rule as the other slots, keyed on the field text and
        // on chk5.
        case R.id.descartar5:{
        	if (mChk5.getText().toString().equals("")) {
        		Toast noTexto5 = Toast.makeText(this, "There is no text to be erased",
        				Toast.LENGTH_SHORT);
        		noTexto5.show();
        	} else {
        		if (chk5.equals("")) {
        			if ((mChk5.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG)>0){
        				mChk5.setPaintFlags(mChk5.getPaintFlags()
        						&~(Paint.STRIKE_THRU_TEXT_FLAG));
        			}
        			mChk5.setText("");
        			tachado5="ko"; // para el caso en que sea un reminder recién
        			               // escrito, aún sin guardar
    	        	btChk5.setEnabled(true);
	        		butChk5.setEnabled(false);
        		} else {
        			// A stored slot 5 reminder is confirmed through a non-cancelable warning
        			// before it is cleared.
        			AlertDialog.Builder builder5=new AlertDialog.Builder(this);
        			builder5.setTitle("Warning");
        			builder5.setIcon(R.drawable.app_icon_low);
        			builder5.setMessage(
        					"Accepting this warning window, the saved reminder "
        					+ "\"" + chk5 + "\" will be temporary cleared, "
        					+ "and once you have saved the Pen-It widget such "
        					+ "reminder will be definitely erased."
        					+ "\nSo, if you regret to have cleared this reminder "
        					+ "and don´t want to erase it definitely, don´t save "
        					+ "the Pen-It widget exiting from the "
        					+ "\"Pen-It widget configuration\" window using the "
        					+ "hardware button \"Back\"."
        					)
        					.setCancelable(false)
        					.setPositiveButton(
        							"OK", new DialogInterface.OnClickListener(){
        								@Override
        								public void onClick(
        										DialogInterface dialog, int id) {
        									if ((mChk5.getPaintFlags()
        											& Paint.STRIKE_THRU_TEXT_FLAG)
        											> 0){
        										mChk5.setPaintFlags(
        												mChk5.getPaintFlags()
        												&~(Paint.STRIKE_THRU_TEXT_FLAG));
        									}
        									mChk5.setText("");
        									tachado5 = "ko";
                    	        			btChk5.setEnabled(true);
                		        			butChk5.setEnabled(false);
        								}
        							}
        							)
        							.setNegativeButton(
        									"Cancel", new DialogInterface.OnClickListener() {
        										@Override
        										public void onClick(
        												DialogInterface dialog, int id) {
        											dialog.cancel();
        										}
        									}
        									);
        			builder5.show();
        		}
        	}
        	break;
        } //descartar 5
        // Cross-out for slot 5; the paint and the flag change together so they stay consistent.
        case R.id.tachar5:{
        	String ahora = mChk5.getText().toString();
	        if (!mChk5.getText().toString().equals("")
	        		&& !tachado5.equals("ok")) {
	        	String item;
	        	if (ahora==chk5) {
	        		item = chk5;
	        	} else {
	        		item = ahora;
	        	}
		        		tachado5="ok";
		        		mChk5.setPaintFlags(mChk5.getPaintFlags()
		        				| Paint.STRIKE_THRU_TEXT_FLAG);
		        		Toast mensajeTachado5=Toast.makeText(this, "The reminder "
		        				+ "\"" + item + "\" will be closed once you "
		        				+ "save the Pen-It widget", Toast.LENGTH_LONG);
		        		mensajeTachado5.show();
		        		btChk5.setEnabled(false);
		        		butChk5.setEnabled(true);
	        		
	        } else {
	            Toast noTachado5 = Toast.makeText(this, "There is no text to be "
	            		+ "crossed-out", Toast.LENGTH_SHORT);
	            noTachado5.show();      	
        	}
        	break;
        } // case tachar5
        // Un-cross for slot 5; both conditions must hold, or the "cannot be re-opened" toast
        // appears.
        case R.id.utachar5:{
        	String ahora = mChk5.getText().toString();
	        if (!mChk5.getText().toString().equals("")
	        		&& !tachado5.equals("ko")) {
	        	String item;
	        	if (ahora==chk5) {
	        		item = chk5;
	        	} else {
	        		item = ahora;
	        	}
		        		mChk5.setPaintFlags(mChk5.getPaintFlags()
		        				&~(Paint.STRIKE_THRU_TEXT_FLAG));
		        		tachado5="ko";
		        		Toast mensajeUtachado5=Toast.makeText(this, "The "
		        				+ "reminder \"" + item + "\" will be re-"
		        				+ "opened once you save the Pen-It widget",
		        				Toast.LENGTH_LONG);
		        		mensajeUtachado5.show();
		        		butChk5.setEnabled(false);
		        		btChk5.setEnabled(true);
	        		
	        } else {
	            Toast noUtachado5 = Toast.makeText(this, "This reminder "
	            		+ "cannot be re-opened", Toast.LENGTH_SHORT);
	            noUtachado5.show();      	
        	}
        	break;
        } // case utachar5
        // Erase for slot 6: empty field, unsaved text or stored text each take their own branch,
        // as in slot 1.
        case R.id.descartar6:{
        	if (mChk6.getText().toString().equals("")) {
        		Toast noTexto6 = Toast.makeText(this, "There is no text to be erased",
        				Toast.LENGTH_SHORT);
        		noTexto6.show();
        	} else {
        		if (chk6.equals("")) {
        			if ((mChk6.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG)>0){
        				mChk6.setPaintFlags(mChk6.getPaintFlags()
        						&~(Paint.STRIKE_THRU_TEXT_FLAG));
        			}
        			mChk6.setText("");
        			tachado6="ko"; // para el caso en que sea un reminder recién
        			               // escrito, aún sin guardar
    	        	btChk6.setEnabled(true);
	        		butChk6.setEnabled(false);
        		} else {
        			AlertDialog.Builder builder6=new AlertDialog.Builder(this);
        			builder6.setTitle("Warning");
        			builder6.setIcon(R.drawable.app_icon_low);
        			builder6.setMessage(
        					"Accepting this warning window, the saved reminder "
        					+ "\"" + chk6 + "\" will be temporary cleared, "
        					+ "and once you have saved the Pen-It widget such "
        					+ "reminder will be definitely erased."
        					+ "\nSo, if you regret to have cleared this reminder "
        					+ "and don´t want to erase it definitely, don´t save "
        					+ "the Pen-It widget exiting from the "
        					+ "\"Pen-It widget configuration\" window using the "
        					+ "hardware button \"Back\"."
        					)
        					.setCancelable(false)
        					.setPositiveButton(
        							"OK", new DialogInterface.OnClickListener(){
        								@Override
        								public void onClick(
        										DialogInterface dialog, int id) {
        									// The strike bit is tested before being cleared, so an
        									// unstruck field keeps its paint flags untouched.
        									if ((mChk6.getPaintFlags()
        											& Paint.STRIKE_THRU_TEXT_FLAG)
        											> 0){
        										mChk6.setPaintFlags(
        												mChk6.getPaintFlags()
        												&~(Paint.STRIKE_THRU_TEXT_FLAG));
        									}
        									mChk6.setText("");
        									tachado6 = "ko";
                    	        			btChk6.setEnabled(true);
                		        			butChk6.setEnabled(false);
        								}
        							}
        							)
        							.setNegativeButton(
        									"Cancel", new DialogInterface.OnClickListener() {
        										@Override
        										public void onClick(
        												DialogInterface dialog, int id) {
        											dialog.cancel();
        										}
        									}
        									);
        			builder6.show();
        		}
        	}
        	break;
        } //descartar 6
        // Cross-out for slot 6: it marks the reminder and swaps the enabled buttons.
        case R.id.tachar6:{
        	String ahora = mChk6.getText().toString();
	        if (!mChk6.getText().toString().equals("")
	        		&& !tachado6.equals("ok")) {
	        	String item;
	        	if (ahora==chk6) {
	        		item = chk6;
	        	} else {
	        		item = ahora;
	        	}
		        		tachado6="ok";
		        		mChk6.setPaintFlags(mChk6.getPaintFlags()
		        				| Paint.STRIKE_THRU_TEXT_FLAG);
		        		Toast mensajeTachado6=Toast.makeText(this, "The reminder "
		        				+ "\"" + item + "\" will be closed once you "
		        				+ "save the Pen-It widget", Toast.LENGTH_LONG);
		        		mensajeTachado6.show();
		        		btChk6.setEnabled(false);
		        		butChk6.setEnabled(true);
	        		
	        } else {
	            Toast noTachado6 = Toast.makeText(this, "There is no text to be "
	            		+ "crossed-out", Toast.LENGTH_SHORT);
	            noTachado6.show();      	
        	}
        	break;
        } // case tachar6
        // Un-cross for slot 6 returns the slot to the open state.
        case R.id.utachar6:{
        	String ahora = mChk6.getText().toString();
	        if (!mChk6.getText().toString().equals("")
	        		&& !tachado6.equals("ko")) {
	        	String item;
	        	if (ahora==chk6) {
	        		item = chk6;
	        	} else {
	        		item = ahora;
	        	}
		        		mChk6.setPaintFlags(mChk6.getPaintFlags()
		        				&~(Paint.STRIKE_THRU_TEXT_FLAG));
		        		tachado6="ko";
		        		Toast mensajeUtachado6=Toast.makeText(this, "The "
		        				+ "reminder \"" + item + "\" will be re-"
		        				+ "opened once you save the Pen-It widget",
		        				Toast.LENGTH_LONG);
		        		mensajeUtachado6.show();
		        		butChk6.setEnabled(false);
		        		btChk6.setEnabled(true);
	        		
	        } else {
	            Toast noUtachado6 = Toast.makeText(this, "This reminder "
	            		+ "cannot be re-opened", Toast.LENGTH_SHORT);
	            noUtachado6.show();      	
        	}
        	break;
        } // case utachar6
        // Erase for slot 7; a stored reminder needs the warning to be accepted, an unsaved one
        // does not.
        case R.id.descartar7:{
        	if (mChk7.getText().toString().equals("")) {
        		Toast noTexto7 = Toast.makeText(this, "There is no text to be erased",
        				Toast.LENGTH_SHORT);
        		noTexto7.show();
        	} else {
        		if (chk7.equals("")) {
        			if ((mChk7.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG)>0){
        				mChk7.setPaintFlags(mChk7.getPaintFlags()
        						&~(Paint.STRIKE_THRU_TEXT_FLAG));
        			}
        			mChk7.setText("");
        			tachado7="ko"; // para el caso en que sea un reminder recién
        			               // escrito, aún sin guardar
    	        	btChk7.setEnabled(true);
	        		butChk7.setEnabled(false);
        		} else {
        			AlertDialog.Builder builder7=new AlertDialog.Builder(this);
        			builder7.setTitle("Warning");
        			builder7.setIcon(R.drawable.app_icon_low);
        			builder7.setMessage(
        					"Accepting this warning window, the saved reminder "
        					+ "\"" + chk7 + "\" will be temporary cleared, "
        					+ "and once you have saved the Pen-It widget such "
        					+ "reminder will be definitely erased."
        					+ "\nSo, if you regret to have cleared this reminder "
        					+ "and don´t want to erase it definitely, don´t save "
        					+ "the Pen-It widget exiting from the "
        					+ "\"Pen-It widget configuration\" window using the "
        					+ "hardware button \"Back\"."
        					)
        					.setCancelable(false)
        					.setPositiveButton(
        							"OK", new DialogInterface.OnClickListener(){
        								@Override
        								public void onClick(
        										DialogInterface dialog, int id) {
        									if ((mChk7.getPaintFlags()
        											& Paint.STRIKE_THRU_TEXT_FLAG)
        											> 0){
        										mChk7.setPaintFlags(
        												mChk7.getPaintFlags()
        												&~(Paint.STRIKE_THRU_TEXT_FLAG));
        									}
        									// Accepting blanks the field, so Save later stores an
        									// empty chk7 for this slot.
        									mChk7.setText("");
        									tachado7 = "ko";
                    	        			btChk7.setEnabled(true);
                		        			butChk7.setEnabled(false);
        								}
        							}
        							)
        							.setNegativeButton(
        									"Cancel", new DialogInterface.OnClickListener() {
        										@Override
        										public void onClick(
        												DialogInterface dialog, int id) {
        											dialog.cancel();
        										}
        									}
        									);
        			builder7.show();
        		}
        	}
        	break;
        } //descartar 7
        // Cross-out for slot 7, under the same text and flag checks as the other slots.
        case R.id.tachar7:{
        	String ahora = mChk7.getText().toString();
	        if (!mChk7.getText().toString().equals("")
	        		&& !tachado7.equals("ok")) {
	        	String item;
	        	if (ahora==chk7) {
	        		item = chk7;
	        	} else {
	        		item = ahora;
	        	}
		        		tachado7="ok";
		        		mChk7.setPaintFlags(mChk7.getPaintFlags()
		        				| Paint.STRIKE_THRU_TEXT_FLAG);
		        		Toast mensajeTachado7=Toast.makeText(this, "The reminder "
		        				+ "\"" + item + "\" will be closed once you "
		        				+ "save the Pen-It widget", Toast.LENGTH_LONG);
		        		mensajeTachado7.show();
		        		btChk7.setEnabled(false);
		        		butChk7.setEnabled(true);
	        		
	        } else {
	            Toast noTachado7 = Toast.makeText(this, "There is no text to be "
	            		+ "crossed-out", Toast.LENGTH_SHORT);
	            noTachado7.show();      	
        	}
        	break;
        } // case tachar7
        // Un-cross for slot 7, under the same text and flag checks as the other slots.
        case R.id.utachar7:{
        	String ahora = mChk7.getText().toString();
	        if (!mChk7.getText().toString().equals("")
	        		&& !tachado7.equals("ko")) {
	        	String item;
	        	if (ahora==chk7) {
	        		item = chk7;
	        	} else {
	        		item = ahora;
	        	}
		        		mChk7.setPaintFlags(mChk7.getPaintFlags()
		        				&~(Paint.STRIKE_THRU_TEXT_FLAG));
		        		tachado7="ko";
		        		Toast mensajeUtachado7=Toast.makeText(this, "The "
		        				+ "reminder \"" + item + "\" will be re-"
		        				+ "opened once you save the Pen-It widget",
		        				Toast.LENGTH_LONG);
		        		mensajeUtachado7.show();
		        		butChk7.setEnabled(false);
		        		btChk7.setEnabled(true);
	        		
	        } else {
	            Toast noUtachado7 = Toast.makeText(this, "This reminder "
	            		+ "cannot be re-opened", Toast.LENGTH_SHORT);
	            noUtachado7.show();      	
        	}
        	break;
        } // case utachar7
        // Erase for slot 8, following the same three-way logic as slot 1.
        case R.id.descartar8:{
        	if (mChk8.getText().toString().equals("")) {
        		Toast noTexto8 = Toast.makeText(this, "There is no text to be erased",
        				Toast.LENGTH_SHORT);
        		noTexto8.show();
        	} else {
        		if (chk8.equals("")) {
        			if ((mChk8.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG)>0){
        				mChk8.setPaintFlags(mChk8.getPaintFlags()
        						&~(Paint.STRIKE_THRU_TEXT_FLAG));
        			}
        			mChk8.setText("");
        			tachado8="ko"; // para el caso en que sea un reminder recién
        			               // escrito, aún sin guardar
    	        	btChk8.setEnabled(true);
	        		butChk8.setEnabled(false);
        		} else {
        			// The warning for slot 8 quotes the stored chk8 text.
        			AlertDialog.Builder builder8=new AlertDialog.Builder(this);
        			builder8.setTitle("Warning");
        			builder8.setIcon(R.drawable.app_icon_low);
        			builder8.setMessage(
        					"Accepting this warning window, the saved reminder "
        					+ "\"" + chk8 + "\" will be temporary cleared, "
        					+ "and once you have saved the Pen-It widget such "
        					+ "reminder will be definitely erased."
        					+ "\nSo, if you regret to have cleared this reminder "
        					+ "and don´t want to erase it definitely, don´t save "
        					+ "the Pen-It widget exiting from the "
        					+ "\"Pen-It widget configuration\" window using the "
        					+ "hardware button \"Back\"."
        					)
        					.setCancelable(false)
        					.setPositiveButton(
        							"OK", new DialogInterface.OnClickListener(){
        								@Override
        								public void onClick(
        										DialogInterface dialog, int id) {
        									if ((mChk8.getPaintFlags()
        											& Paint.STRIKE_THRU_TEXT_FLAG)
        											> 0){
        										mChk8.setPaintFlags(
        												mChk8.getPaintFlags()
        												&~(Paint.STRIKE_THRU_TEXT_FLAG));
        									}
        									mChk8.setText("");
        									tachado8 = "ko";
                    	        			btChk8.setEnabled(true);
                		        			butChk8.setEnabled(false);
        								}
        							}
        							)
        							.setNegativeButton(
        									"Cancel", new DialogInterface.OnClickListener() {
        										@Override
        										public void onClick(
        												DialogInterface dialog, int id) {
        											dialog.cancel();
        										}
        									}
        									);
        			builder8.show();
        		}
        	}
        	break;
        } //descartar 8
        // Cross-out for slot 8; the change reaches storage only through Save.
        case R.id.tachar8:{
        	String ahora = mChk8.getText().toString();
	        if (!mChk8.getText().toString().equals("")
	        		&& !tachado8.equals("ok")) {
	        	String item;
	        	if (ahora==chk8) {
	        		item = chk8;
	        	} else {
	        		item = ahora;
	        	}
		        		tachado8="ok";
		        		mChk8.setPaintFlags(mChk8.getPaintFlags()
		        				| Paint.STRIKE_THRU_TEXT_FLAG);
		        		Toast mensajeTachado8=Toast.makeText(this, "The reminder "
		        				+ "\"" + item + "\" will be closed once you "
		        				+ "save the Pen-It widget", Toast.LENGTH_LONG);
		        		mensajeTachado8.show();
		        		btChk8.setEnabled(false);
		        		butChk8.setEnabled(true);
	        		
	        } else {
	            Toast noTachado8 = Toast.makeText(this, "There is no text to be "
	            		+ "crossed-out", Toast.LENGTH_SHORT);
	            noTachado8.show();      	
        	}
        	break;
        } // case tachar8
        // Un-cross for slot 8; the change reaches storage only through Save.
        case R.id.utachar8:{
        	String ahora = mChk8.getText().toString();
	        if (!mChk8.getText().toString().equals("")
	        		&& !tachado8.equals("ko")) {
	        	String item;
	        	if (ahora==chk8) {
	        		item = chk8;
	        	} else {
	        		item = ahora;
	        	}
		        		mChk8.setPaintFlags(mChk8.getPaintFlags()
		        				&~(Paint.STRIKE_THRU_TEXT_FLAG));
		        		tachado8="ko";
		        		Toast mensajeUtachado8=Toast.makeText(this, "The "
		        				+ "reminder \"" + item + "\" will be re-"
		        				+ "opened once you save the Pen-It widget",
		        				Toast.LENGTH_LONG);
		        		mensajeUtachado8.show();
		        		butChk8.setEnabled(false);
		        		btChk8.setEnabled(true);
	        		
	        } else {
	            Toast noUtachado8 = Toast.makeText(this, "This reminder "
	            		+ "cannot be re-opened", Toast.LENGTH_SHORT);
	            noUtachado8.show();      	
        	}
        	break;
        } // case utachar8
        // Erase for slot 9, following the same three-way logic as slot 1.
        case R.id.descartar9:{
        	if (mChk9.getText().toString().equals("")) {
        		Toast noTexto9 = Toast.makeText(this, "There is no text to be erased",
        				Toast.LENGTH_SHORT);
        		noTexto9.show();
        	} else {
        		if (chk9.equals("")) {
        			if ((mChk9.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG)>0){
        				mChk9.setPaintFlags(mChk9.getPaintFlags()
        						&~(Paint.STRIKE_THRU_TEXT_FLAG));
        			}
        			mChk9.setText("");
        			tachado9="ko"; // para el caso en que sea un reminder recién
        			               // escrito, aún sin guardar
    	        	btChk9.setEnabled(true);
	        		butChk9.setEnabled(false);
        		} else {
        			AlertDialog.Builder builder9=new AlertDialog.Builder(this);
        			builder9.setTitle("Warning");
        			builder9.setIcon(R.drawable.app_icon_low);
        			builder9.setMessage(
        					"Accepting this warning window, the saved reminder "
        					+ "\"" + chk9 + "\" will be temporary cleared, "
        					+ "and once you have saved the Pen-It widget such "
        					+ "reminder will be definitely erased."
        					+ "\nSo, if you regret to have cleared this reminder "
        					+ "and don´t want to erase it definitely, don´t save "
        					+ "the Pen-It widget exiting from the "
        					+ "\"Pen-It widget configuration\" window using the "
        					+ "hardware button \"Back\"."
        					)
        					.setCancelable(false)
        					.setPositiveButton(
        							"OK", new DialogInterface.OnClickListener(){
        								@Override
        								public void onClick(
        										DialogInterface dialog, int id) {
        									if ((mChk9.getPaintFlags()
        											& Paint.STRIKE_THRU_TEXT_FLAG)
        											> 0){
        										mChk9.setPaintFlags(
        												mChk9.getPaintFlags()
        												&~(Paint.STRIKE_THRU_TEXT_FLAG));
        									}
        									// Accepting the warning for slot 9 clears the field
        									// and resets its flag to "ko".
        									mChk9.setText("");
        									tachado9 = "ko";
                    	        			btChk9.setEnabled(true);
                		        			butChk9.setEnabled(false);
        								}
        							}
        							)
        							.setNegativeButton(
        									"Cancel", new DialogInterface.OnClickListener() {
        										@Override
        										public void onClick(
        												DialogInterface dialog, int id) {
        											dialog.cancel();
        										}
        									}
        									);
        			builder9.show();
        		}
        	}
        	break;
        } //descartar 9
        // Cross-out for slot 9, requiring text and an open flag.
        case R.id.tachar9:{
        	String ahora = mChk9.getText().toString();
	        if (!mChk9.getText().toString().equals("")
	        		&& !tachado9.equals("ok")) {
	        	String item;
	        	if (ahora==chk9) {
	        		item = chk9;
	        	} else {
	        		item = ahora;
	        	}
		        		tachado9="ok";
		        		mChk9.setPaintFlags(mChk9.getPaintFlags()
		        				| Paint.STRIKE_THRU_TEXT_FLAG);
		        		Toast mensajeTachado9=Toast.makeText(this, "The reminder "
		        				+ "\"" + item + "\" will be closed once you "
		        				+ "save the Pen-It widget", Toast.LENGTH_LONG);
		        		mensajeTachado9.show();
		        		btChk9.setEnabled(false);
		        		butChk9.setEnabled(true);
	        		
	        } else {
	            Toast noTachado9 = Toast.makeText(this, "There is no text to be "
	            		+ "crossed-out", Toast.LENGTH_SHORT);
	            noTachado9.show();      	
        	}
        	break;
        } // case tachar9
        // Un-cross for slot 9, requiring text and a crossed-out flag.
        case R.id.utachar9:{
        	String ahora = mChk9.getText().toString();
	        if (!mChk9.getText().toString().equals("")
	        		&& !tachado9.equals("ko")) {
	        	String item;
	        	if (ahora==chk9) {
	        		item = chk9;
	        	} else {
	        		item = ahora;
	        	}
		        		mChk9.setPaintFlags(mChk9.getPaintFlags()
		        				&~(Paint.STRIKE_THRU_TEXT_FLAG));
		        		tachado9="ko";
		        		Toast mensajeUtachado9=Toast.makeText(this, "The "
		        				+ "reminder \"" + item + "\" will be re-"
		        				+ "opened once you save the Pen-It widget",
		        				Toast.LENGTH_LONG);
		        		mensajeUtachado9.show();
		        		butChk9.setEnabled(false);
		        		btChk9.setEnabled(true);
	        		
	        } else {
	            Toast noUtachado9 = Toast.makeText(this, "This reminder "
	            		+ "cannot be re-opened", Toast.LENGTH_SHORT);
	            noUtachado9.show();      	
        	}
        	break;
        } // case utachar9
        // Erase for slot 10, the last slot; it works like slot 1.
        case R.id.descartar10:{
        	if (mChk10.getText().toString().equals("")) {
        		Toast noTexto10 = Toast.makeText(this, "There is no text to be erased",
        				Toast.LENGTH_SHORT);
        		noTexto10.show();
        	} else {
        		if (chk10.equals("")) {
        			if ((mChk10.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG)>0){
        				mChk10.setPaintFlags(mChk10.getPaintFlags()
        						&~(Paint.STRIKE_THRU_TEXT_FLAG));
        			}
        			mChk10.setText("");
        			tachado10="ko"; // para el caso en que sea un reminder recién
        			               // escrito, aún sin guardar
    	        	btChk10.setEnabled(true);
	        		butChk10.setEnabled(false);
        		} else {
        			AlertDialog.Builder builder10=new AlertDialog.Builder(this);
        			builder10.setTitle("Warning");
        			builder10.setIcon(R.drawable.app_icon_low);
        			builder10.setMessage(
        					"Accepting this warning window, the saved reminder "
        					+ "\"" + chk10 + "\" will be temporary cleared, "
        					+ "and once you have saved the Pen-It widget such "
        					+ "reminder will be definitely erased."
        					+ "\nSo, if you regret to have cleared this reminder "
        					+ "and don´t want to erase it definitely, don´t save "
        					+ "the Pen-It widget exiting from the "
        					+ "\"Pen-It widget configuration\" window using the "
        					+ "hardware button \"Back\"."
        					)
        					.setCancelable(false)
        					.setPositiveButton(
        							"OK", new DialogInterface.OnClickListener(){
        								@Override
        								public void onClick(
        										DialogInterface dialog, int id) {
        									// Accepting the warning for slot 10 removes the strike
        									// and blanks the text, then activates its cross-out
        									// button.
        									if ((mChk10.getPaintFlags()
        											& Paint.STRIKE_THRU_TEXT_FLAG)
        											> 0){
        										mChk10.setPaintFlags(
        												mChk10.getPaintFlags()
        												&~(Paint.STRIKE_THRU_TEXT_FLAG));
        									}
        									mChk10.setText("");
        									tachado10 = "ko";
                    	        			btChk10.setEnabled(true);
                		        			butChk10.setEnabled(false);
        								}
        							}
        							)
        							.setNegativeButton(
        									"Cancel", new DialogInterface.OnClickListener() {
        										@Override
        										public void onClick(
        												DialogInterface dialog, int id) {
        											dialog.cancel();
        										}
        									}
        									);
        			builder10.show();
        		}
        	}
        	break;
        } //descartar 10
        // Cross-out for slot 10, requiring text and an open flag.
        case R.id.tachar10:{
        	String ahora = mChk10.getText().toString();
	        if (!mChk10.getText().toString().equals("")
	        		&& !tachado10.equals("ok")) {
	        	String item;
	        	if (ahora==chk10) {
	        		item = chk10;
	        	} else {
	        		item = ahora;
	        	}
		        		tachado10="ok";
		        		mChk10.setPaintFlags(mChk10.getPaintFlags()
		        				| Paint.STRIKE_THRU_TEXT_FLAG);
		        		Toast mensajeTachado10=Toast.makeText(this, "The reminder "
		        				+ "\"" + item + "\" will be closed once you "
		        				+ "save the Pen-It widget", Toast.LENGTH_LONG);
		        		mensajeTachado10.show();
		        		btChk10.setEnabled(false);
		        		butChk10.setEnabled(true);
	        		
	        } else {
	            Toast noTachado10 = Toast.makeText(this, "There is no text to be "
	            		+ "crossed-out", Toast.LENGTH_SHORT);
	            noTachado10.show();      	
        	}
        	break;
        } // case tachar10
        // Un-cross for slot 10, the last case in the switch; any other id falls through the switch
        // with no action.
        case R.id.utachar10:{
        	String ahora = mChk10.getText().toString();
	        if (!mChk10.getText().toString().equals("")
	        		&& !tachado10.equals("ko")) {
	        	String item;
	        	if (ahora==chk10) {
	        		item = chk10;
	        	} else {
	        		item = ahora;
	        	}
		        		mChk10.setPaintFlags(mChk10.getPaintFlags()
		        				&~(Paint.STRIKE_THRU_TEXT_FLAG));
		        		tachado10="ko";
		        		Toast mensajeUtachado10=Toast.makeText(this, "The "
		        				+ "reminder \"" + item + "\" will be re-"
		        				+ "opened once you save the Pen-It widget",
		        				Toast.LENGTH_LONG);
		        		mensajeUtachado10.show();
		        		butChk10.setEnabled(false);
		        		btChk10.setEnabled(true);
	        		
	        } else {
	            Toast noUtachado10 = Toast.makeText(this, "This reminder "
	            		+ "cannot be re-opened", Toast.LENGTH_SHORT);
	            noUtachado10.show();      	
        	}
        	break;
        } // case utachar10
        }
    }

    public void onCheckedChanged(RadioGroup group, int checkedId) {
    }

    // updates the date in the TextView
    private void updateDisplay() {
        // Day and one-based month are zero-padded and followed by the year and a trailing space.
        // For example, day 5 with zero-based month 2 gives "05-03-", then the year and a space.
        mDateDisplay.setText(
                new StringBuilder()
                        // Month is 0 based so add 1
                        .append(pad(mDay)).append("-")
                        .append(pad(mMonth + 1)).append("-")
                        .append(mYear).append(" "));
        // The numeric fields stored by Save are kept in step here, with the month converted to
        // one-based.
        tag = mDay;
        monat = mMonth + 1;
        jahr = mYear;
    }
    
    // updates the time in the TextView
    private void updateDisplayTime() {
        // Hour and minute are zero-padded and a space is added; hour 9 and minute 7 give "09:07 ".
        mTimeDisplay.setText(
            new StringBuilder()
                    .append(pad(mHour)).append(":")
                    .append(pad(mMinute)).append(" "));
        	// Keeps stunde and minute in step with the text, so Save and a reopened picker use the
        	// same time.
        	stunde = mHour;
        	minute = mMinute;
    }

    /**
     * Values 10 and up are returned as they are, and smaller ones get a leading "0": 7 gives "07"
     * and 12 gives "12".
     */
    private static String pad(int c) {
        if (c >= 10)
            return String.valueOf(c);
        else
            return "0" + String.valueOf(c);
    }

    // the callback received when the user "sets" the date in the dialog
    private DatePickerDialog.OnDateSetListener mDateSetListener =
            new DatePickerDialog.OnDateSetListener() {

                // The picker passes a zero-based month, stored as is in mMonth; updateDisplay adds
                // one for both the text and monat.
                public void onDateSet(DatePicker view, int year, 
                                      int monthOfYear, int dayOfMonth) {
                    mYear = year;
                    mMonth = monthOfYear;
                    mDay = dayOfMonth;
                    updateDisplay();
                }
            };
            
            
	    // the callback received when the user "sets" the time in the dialog
	    private TimePickerDialog.OnTimeSetListener mTimeSetListener =
	        new TimePickerDialog.OnTimeSetListener() {
	
	            // The parameter minute shadows the field of the same name, so mMinute gets the
	            // picked value here and the field minute is updated inside updateDisplayTime.
	            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
	                mHour = hourOfDay;
	                mMinute = minute;
	                updateDisplayTime();
	            }
	    };


    /**
     * Builds the managed date or time dialog for an id. It runs only the first time each id is
     * shown, so the starting values reflect the state at that first open.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
        case DATE_DIALOG_ID:
        	// When re-editing a row that still shows a date, the picker starts from the stored
        	// values; monat is one-based, so a stored 3 is passed as 2.
        	if (widgetReconfiguration && !mDateDisplay.getText().toString().equals("")) {
        		return new DatePickerDialog( this,
        				mDateSetListener,
        				jahr,
        				monat - 1,
        				tag);
        	} else {
        		// For a new widget, or once the date has been cleared, the picker starts from
        		// today.
        		final Calendar cal = Calendar.getInstance();
        		int mYearm = cal.get(Calendar.YEAR);
        		int mMonthm = cal.get(Calendar.MONTH);
        		int mDaym = cal.get(Calendar.DAY_OF_MONTH);
        		return new DatePickerDialog( this,
        				mDateSetListener,
        				mYearm,
        				mMonthm,
        				mDaym);
        	}
        case TIME_DIALOG_ID:
        	if (widgetReconfiguration && !mTimeDisplay.getText().toString().equals("")) {
        		// When re-editing with a time shown, the picker starts from the stored stunde and
        		// minute, in 24-hour mode.
        		return new TimePickerDialog( this,
        				mTimeSetListener,
        				stunde,
        				minute,
        				true);
        	} else {
        		// Otherwise it starts from the current time, also in 24-hour mode.
        		final Calendar cale = Calendar.getInstance();
        		int mHourm = cale.get(Calendar.HOUR_OF_DAY);
        		int mMinutem = cale.get(Calendar.MINUTE);
        		return new TimePickerDialog( this,
        				mTimeSetListener,
        				mHourm,
        				mMinutem,
        				true);
        	}
        }
        // Ids other than the two dialog ids produce no dialog.
        return null;
    }
    
    /**
     * Called with CANCELED early in onCreate, with OK once the id comes from the data URI, and
     * with OK again on Save. Each call replaces the previous result.
     */
    public void setConfigureResult(int resultCode){
//return a calling intent indicating the ConfigureActivity succeeded or was cancelled
    	Intent data=new Intent();
    	// The host reads the widget id from this extra; it holds the id known at the time of the
    	// call, so the early cancel may still carry 0.
    	data.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
    	setResult(resultCode, data);
    }
}
