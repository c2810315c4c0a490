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

import java.util.Calendar;

public class LittleConfigureActivity extends Activity implements View.OnClickListener {
	public static final String TAG = "LittleConfigureActivity";
	/**
	 * The order of these columns must match the COL_ indices below, because the cursor is read by
	 * position.
	 */
	private static final String[] PROJECTION_APPWIDGETS = new String[] {
		"titulo_evento", "fecha", "hora", "descripcion",
		"tag", "monat", "jahr", "stunde", "minute", "update_freq" };
	private static final int COL_TITULO = 0;
	private static final int COL_FECHA = 1;
	private static final int COL_HORA = 2;
	private static final int COL_DESCRIPCION = 3;
	private static final int COL_TAG = 4;
	private static final int COL_MONAT = 5;
	private static final int COL_JAHR = 6;
	private static final int COL_STUNDE = 7;
	private static final int COL_MINUTE = 8;
	private static final int COL_UPDATE_FREQ = 9;
 
	private TextView mDateDisplay;
	private TextView mTimeDisplay = null;
	private Button mPickDate;
	private Button mPickTime;
	private Button mSinHora;
	private Button mSinFecha;
	private int mYear;
	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMinute;
	private int tag=0;
	private int monat=0;
	private int jahr=0;
	private int stunde=0;
	private int minute=0;
	private int actualizar=1;
	private String fecha ="";
	private String hora="";
	private String descripcion="";
	/**
	 * Android's AppWidgetManager.INVALID_APPWIDGET_ID is 0, so this default means "no id" when the
	 * intent has no extra.
	 */
	private int mAppWidgetId = 0;
	private EditText mTitulo_evento;
	private EditText mDescripcion;
	private Button mSave;
	private boolean widgetReconfiguration = false;
	String titulo_evento;
	static final int DATE_DIALOG_ID = 0;
	static final int TIME_DIALOG_ID = 1;
 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Solicitamos el indicador de progreso indeterminado en la ventana
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		// Asignamos la interfaz
		setContentView(R.layout.littleconfigure);
		
		// Capturamos la interfaz relacionada con la fecha
		mDateDisplay = (TextView) findViewById(R.id.showMyDate);
		mPickDate = (Button) findViewById(R.id.myDatePickerButton);
		
		// Añadir un listener en el caso de click en el botón de asignar fecha
		mPickDate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDialog(DATE_DIALOG_ID);
			}
		});

		// Obtener la fecha actual
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
 
		// Mostramos la fecha actual
		updateDisplay();
		
		// Capturamos la interfaz relacionada con la hora
		mTimeDisplay = (TextView) findViewById(R.id.showMyTime);
		
		mSinHora = (Button) findViewById(R.id.todoeldiaButton);

		mSinHora.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only the text is cleared; stunde and minute keep their last values and are still
				// saved.
				hora="";
				mTimeDisplay.setText("");
			}
		});

		mSinFecha = (Button) findViewById(R.id.sinfechaButton);
		//Si se quiere eliminar la fecha
		mSinFecha.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only the text is cleared; tag, monat and jahr keep their last values and are
				// still saved.
				fecha="";
				mDateDisplay.setText("");
			}
		});
		
		mPickTime = (Button) findViewById(R.id.myTimePickerButton);
		// Añadir un listener en el caso de click en el botón de asignar hora
		mPickTime.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDialog(TIME_DIALOG_ID);
			}
		});

		// Obtener la hora actual
		mHour = c.get(Calendar.HOUR_OF_DAY);
		mMinute = c.get(Calendar.MINUTE);
		// Mostramos la hora actual
		updateDisplayTime();
		//Queremos detectar si el widget se esta reconfigurando o se acaba de crear
		widgetReconfiguration = false;

		// Buscamos elementos del EditText, los que rellena el usuario
		mTitulo_evento = (EditText) findViewById(R.id.conf_titulo_evento);
		mDescripcion = (EditText) findViewById(R.id.conf_descripcion);

		// Botón de guardar
		mSave = (Button) findViewById(R.id.conf_save);
		mSave.setOnClickListener(this);

		// Buscar el identificador del widget que queremos configurar a través del intent
		// El intent nos lo proporciona el widget manager
		mAppWidgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
		//intent de vuelta al widget manager
		setConfigureResult(RESULT_CANCELED);
		// Si el intent no trae identificador, lo buscamos en la URI
		if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			try {
				//seleccionamos el último trozo de la URI para reconfigurar el widget
				mAppWidgetId = Integer.parseInt(getIntent().getData().getLastPathSegment());
				widgetReconfiguration = true;
				// On reconfiguration the result is already OK, so leaving without saving still
				// reports success.
				setConfigureResult(RESULT_OK);
			}catch (Exception e){
				Log.d(TAG, "Imposible obtener la configuración previa del widget");
			}

		}
		//Si el identificador no es correcto finalizamos la activity
		if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			finish();
		}else{
			//Si estamos reconfigurando el widget rellenamos los elementos con datos antiguos
			if (widgetReconfiguration) {
				ContentResolver cr = getContentResolver();
				Cursor c_cr = null;
				try {
					//obtenemos los datos con un cursor de esa URI
					c_cr = cr.query(getIntent().getData(), PROJECTION_APPWIDGETS, null, null, null);
					// An empty cursor leaves the defaults and the values from updateDisplay and
					// updateDisplayTime in place.
					if (c_cr != null && c_cr.moveToFirst()) {
						//Recuperamos los datos de nuestra tabla AppWidget con la proyección
						titulo_evento= c_cr.getString(COL_TITULO);
						fecha = c_cr.getString(COL_FECHA);
						hora = c_cr.getString(COL_HORA);
						descripcion = c_cr.getString(COL_DESCRIPCION);
						tag = c_cr.getInt(COL_TAG);
						monat = c_cr.getInt(COL_MONAT);
						jahr = c_cr.getInt(COL_JAHR);
						stunde = c_cr.getInt(COL_STUNDE);
						minute = c_cr.getInt(COL_MINUTE);
						actualizar = c_cr.getInt(COL_UPDATE_FREQ);
					}
				} finally {
					//cerramos el cursor
					if (c_cr != null) c_cr.close();
				}

			}
			//rellenamos los campos del editText
			mTitulo_evento.setText(titulo_evento);
			mDateDisplay.setText(fecha);
			mTimeDisplay.setText(hora);
			mDescripcion.setText(descripcion);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only update_freq is put into the saved state.
		outState.putInt("update_freq", actualizar); 
	}
 
	public void onClick(View v) {
	switch (v.getId()) {
		case R.id.conf_save:{
			//si no ha rellenado nada en el campo nombre creamos uno popup para avisarle
			if(mTitulo_evento.getText().toString().equals("")){
				new AlertDialog.Builder(this)
				.setTitle("Mandatory field not fulfilled")
			    .setIcon(R.drawable.app_icon_low)
			    .setMessage("At least you must fulfill the field \"Name of the Event\"")
			    .setNeutralButton("Volver", new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int whichButton) {
			        	//solo cerramos el aviso
			        }
			    }).show();
			break;
			}
			else{
				// Configuramos el actualizar dependiendo de si rellena la fecha y/o hora
				if( mDateDisplay.getText().toString().equals("") && mTimeDisplay.getText().toString().equals("")){
					actualizar=0;
				}
				else{
					actualizar=1;
				}			
				titulo_evento = mTitulo_evento.getText().toString();
				fecha = mDateDisplay.getText().toString();
				hora = mTimeDisplay.getText().toString();
				descripcion = mDescripcion.getText().toString();
				
				ContentValues values = new ContentValues();
				// The widget id is also the row's _id. A new widget inserts a row, and
				// reconfiguration updates the row at the intent URI.
				values.put("_id", mAppWidgetId);
				values.put("titulo_evento", titulo_evento);
				values.put("fecha", fecha);
				values.put("hora", hora);
				values.put("descripcion", descripcion);
				values.put("tag", tag);
				values.put("monat", monat);
				values.put("jahr", jahr);
				values.put("stunde", stunde);
				values.put("minute", minute);
				values.put("update_freq", actualizar);
				values.put("lastUpdated", -1);
				values.put("configured", 1);
				
				ContentResolver cr = getContentResolver();
				
				if(!widgetReconfiguration) {
					// insertamos los datos de un widget nuevo
					cr.insert(ForecastProvider.AppWidgets.CONTENT_URI, values);
				} else {
					// actualizamos los datos del widget existente
					cr.update(getIntent().getData(), values, null, null);
				}
				// The id is handed to UpdateService1 before the service is started.
				UpdateService1.requestUpdate(new int[] { mAppWidgetId });
				ComponentName cn= startService( new Intent(this, UpdateService1.class));
				// startService returns null when the service cannot be found; the failure is only
				// logged and the save still ends with OK.
				if(cn == null){

					Log.e(TAG, "No se pudo iniciar el servicio de ubicación");	
				
				}
				setConfigureResult(RESULT_OK);
				finish();
				break;
				}
			}
		}
	}
	public void onCheckedChanged(RadioGroup group, int checkedId) {
	}
	
	// Actualizar el formato de la fecha dentro del TextView
	private void updateDisplay() {
		mDateDisplay.setText(
			new StringBuilder()
				// El mes tiene base 0 (+1)
				.append(pad(mDay)).append("-")
				.append(pad(mMonth + 1)).append("-")
				.append(mYear).append(" ")
				);
				
		tag = mDay;
		// monat is 1-based and mMonth is 0-based. Day 5 with mMonth 2 shows "05-03-", then the
		// year and a trailing space.
		monat = mMonth +1;
		jahr = mYear;
	}
 
	// Suscripción al DatePickerDialog
	private DatePickerDialog.OnDateSetListener mDateSetListener =
		new DatePickerDialog.OnDateSetListener() {

			public void onDateSet(DatePicker view, int year,
								  int monthOfYear, int dayOfMonth) {
				mYear = year;
				mMonth = monthOfYear;
				mDay = dayOfMonth;
				updateDisplay();
			}
	};
	
	// Actualizar el formato de la hora en el TextView
	private void updateDisplayTime() {
		mTimeDisplay.setText(
			new StringBuilder()
				.append(pad(mHour)).append(":")
				.append(pad(mMinute)).append(" "));
		
		// The shown time ends with a space, so a saved hora looks like "09:05 ".
		stunde = mHour;
		minute = mMinute;
	}

	// Poner un cero a la izquierda si es menor de 10
	private static String pad(int c) {
		// Values below 10 get a leading zero, so 7 becomes "07".
		return c >= 10 ? String.valueOf(c) : "0" + String.valueOf(c);
	}

	// Suscripción al TimePickerDialog
	private TimePickerDialog.OnTimeSetListener mTimeSetListener =
			new TimePickerDialog.OnTimeSetListener() {
				public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
					mHour = hourOfDay;
					mMinute = minute;
					updateDisplayTime();
				}
			};

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialogo = null;
		switch (id) {
		case DATE_DIALOG_ID:
			//Si estamos en reconfiguracion leemos los parametros de fecha para mostrar esas y salvar molestias
			if (widgetReconfiguration==true && !mDateDisplay.getText().toString().equals("")) {
					// DatePickerDialog takes a 0-based month, so the stored 1-based monat is
					// shifted back.
					dialogo = new DatePickerDialog(this, mDateSetListener, jahr, monat-1, tag);

			}else{
				// Si no ponemos el actual
				Calendar cal = Calendar.getInstance();  

				int mYearm = cal.get(Calendar.YEAR);  
				int mMonthm = cal.get(Calendar.MONTH);  
				int mDaym = cal.get(Calendar.DAY_OF_MONTH);
				dialogo = new DatePickerDialog(this, mDateSetListener, mYearm, mMonthm, mDaym);
			}
			break;
		case TIME_DIALOG_ID:
			//Si estamos en reconfiguracion leemos los parametros de hora para mostrar esos y salvar molestias
			if (widgetReconfiguration==true && !mTimeDisplay.getText().toString().equals("")) {
					dialogo = new TimePickerDialog(this, mTimeSetListener, stunde, minute, true);

			}else{
				Calendar cale = Calendar.getInstance();  

				int mHourm = cale.get(Calendar.HOUR_OF_DAY);  
				int mMinutem = cale.get(Calendar.MINUTE);  
				dialogo = new TimePickerDialog(this, mTimeSetListener, mHourm, mMinutem, true);				
			}
			break;
		}
		return dialogo;
	}
	
	/**
	 * The result always carries mAppWidgetId as it is at the moment of the call.
	 */
	public void setConfigureResult(int resultado) {
		Intent i = new Intent();
		i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
		setResult(resultado, i);
	}

}
