/*
 * Drives a home-screen widget that shows one note per widget id: a title, a description, an
 * optional deadline and a ten-item checklist, each stored as a row in a content provider. onUpdate
 * passes the widget ids to UpdateService1 and starts that service, and onDeleted removes each
 * deleted widget's row. buildUpdate is the static builder that reads the row at a given URI and
 * fills a RemoteViews. It compares the stored target day and hour with the stored current day and
 * hour, then shows a countdown or an overdue notice, and in some cases vibrates or posts a
 * status-bar notification that opens ConfigureActivity. Two static fields carry state between
 * steps: the deadline logic writes caducidad before the checklist reads it, and aviso is written
 * just before createNotification copies it into the ticker text.
 */
package com.belnoza.rob;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import org.joda.time.DateTime;
import org.joda.time.Days;

/**
 * Receives widget broadcasts as an AppWidgetProvider. Because buildUpdate and every field are
 * static, they can be used without an instance, and their state is shared by every widget built in
 * the same process.
 */
public class PostIt extends AppWidgetProvider {
    private static final String TAG = "BelnoZa";

    /**
     * A null id array is replaced by every id currently bound to this provider, so the request
     * covers all placed widgets. The ids are handed to UpdateService1 first and the service is
     * started afterwards; no view is built in this method.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        if (appWidgetIds == null) {
            appWidgetIds = appWidgetManager.getAppWidgetIds(
                    new ComponentName(context, PostIt.class));
        }
        // Kick off the update process
        UpdateService1.requestUpdate(appWidgetIds);

        // startService delivers this Intent whether or not the service is already running, so
        // repeated updates reach the same service.
        context.startService(new Intent(context, UpdateService1.class));
    }

    /**
     * One delete per removed id, each against the AppWidgets content URI with that id appended.
     * The stored note, checklist and strike-through flags of that widget go with the row, and rows
     * of widgets not in the array are left alone.
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        ContentResolver cr = context.getContentResolver();
        
        for (int id : appWidgetIds) {
            Log.d(TAG, "Deleting appWidgetId=" + id);
            Uri widgetUri = ContentUris.withAppendedId(ForecastProvider.AppWidgets.CONTENT_URI, id);
            cr.delete(widgetUri, null, null);
        }
    }

    /**
     * Builds the complete widget view for one note. widgetUri selects the row to read and also
     * becomes the data of every ConfigureActivity intent built here. id_widget is used only as the
     * notification id and in a log line, so each widget holds at most one notification from this
     * code, replaced on each new post. If the query gives no cursor or no row, the note layout is
     * dropped and an error layout is returned instead; either way the widget is made clickable
     * before returning.
     */
    public static RemoteViews buildUpdate(Context context,Uri widgetUri,int id_widget) {
        Log.d(TAG,"Building PostIt widget update");
        Log.d("apuntaloXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX", id_widget+""); //id widget
        
        String titulo_evento;
        String fecha1;
        String hora;
        String descripcion;

        // The bigpostit layout holds, for each checklist item, three alternative views (plain,
        // struck through and red) that are switched by visibility, plus a normal and a red warning
        // text.
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.bigpostit);
        
        // Stays false when there is no cursor or the cursor has no row, and that selects the error
        // layout after the cursor is closed.
        boolean forecastFilled = false;
        ContentResolver cr = context.getContentResolver();
        Resources res = context.getResources();
        Cursor apWidgetsCursor = null;
        
        // The try/finally closes the cursor on every exit, including an exception thrown while a
        // column is read.
        try {
        	
            // The projection fixes the column order, and every COL_ constant is an index into it,
            // so the two must change together. Only the first row of the result is used.
            apWidgetsCursor = cr.query(widgetUri,PROJECTION_APPWIDGETS, null,null, null);
            
            if (apWidgetsCursor != null && apWidgetsCursor.moveToFirst()) {
            	
            	int update_status = apWidgetsCursor.getInt(COL_UPDATE_STATUS);
            	// The ten strike-through flags are read up front and consulted only in the
            	// checklist section; any stored value other than the string "ko" makes that item
            	// appear struck through.
            	String tachado1 = apWidgetsCursor.getString(COL_TACHAR1);
            	String tachado2 = apWidgetsCursor.getString(COL_TACHAR2);
            	String tachado3 = apWidgetsCursor.getString(COL_TACHAR3);
            	String tachado4 = apWidgetsCursor.getString(COL_TACHAR4);
            	String tachado5 = apWidgetsCursor.getString(COL_TACHAR5);
            	String tachado6 = apWidgetsCursor.getString(COL_TACHAR6);
            	String tachado7 = apWidgetsCursor.getString(COL_TACHAR7);
            	String tachado8 = apWidgetsCursor.getString(COL_TACHAR8);
            	String tachado9 = apWidgetsCursor.getString(COL_TACHAR9);
            	String tachado10 = apWidgetsCursor.getString(COL_TACHAR10);
            	
            	titulo_evento = apWidgetsCursor.getString(COL_TITULO);
            	// The title is shown with a leading space, and the same title is reused in every
            	// notification text built below.
            	views.setTextViewText(R.id.titulo_evento, " " + titulo_evento);
            	descripcion = apWidgetsCursor.getString(COL_DESCRIPCION);
            	// An empty description clears the field explicitly; any other text is shown as
            	// stored.
            	if(descripcion.equals("")){ //si descripcion vacia
            		views.setTextViewText(R.id.descripcion, "");
            	}else{ //si descripcion con dato
            		views.setTextViewText(R.id.descripcion, descripcion);
            	}
            	
            	// Fixed decoration: the clip image and the checklist heading text, set the same
            	// way for every note.
            	views.setImageViewResource(R.id.clip, R.drawable.clip); views.setTextViewText(R.id.lista_items, "Reminders");
            	
            	// fecha and hora are display strings. Whether each is empty selects one of four
            	// cases below; the arithmetic itself uses only the numeric columns read next.
            	fecha1 = apWidgetsCursor.getString(COL_FECHA);
            	hora = apWidgetsCursor.getString(COL_HORA);
            	
            	// tag, monat, jahr and stunde are the target day, month, year and hour. The month
            	// goes into DateTime unchanged, so it is stored one-based. minute is only logged.
            	int tag = apWidgetsCursor.getInt(COL_TAG);
            	int monat = apWidgetsCursor.getInt(COL_MONAT);
            	int jahr = apWidgetsCursor.getInt(COL_JAHR);
            	int stunde = apWidgetsCursor.getInt(COL_STUNDE);
            	int minute = apWidgetsCursor.getInt(COL_MINUTE);
            	
            	// The mm columns hold the current day, month, year, hour and minute as stored in
            	// the row; the clock is not read here. mmMonth is zero-based, which is why one is
            	// added when it becomes a DateTime. mmMinute is only logged.
            	int mmDay = apWidgetsCursor.getInt(COL_MMDAY);
            	int mmMonth = apWidgetsCursor.getInt(COL_MMMONTH);
            	int mmYear = apWidgetsCursor.getInt(COL_MMYEAR);
            	int mmHour = apWidgetsCursor.getInt(COL_MMHOUR);
            	int mmMinute = apWidgetsCursor.getInt(COL_MMMINUTE);
            	             	    		
        		//inicio resto
        		
        		if(fecha1.equals("") && hora.equals("")){ // si ambos son nulos
        			
        			// Both strings empty means the note has no deadline. No warning text is set,
        			// and caducidad becomes "no", so no checklist item turns red.
        			views.setTextViewText(R.id.fecha_, "Always");
        			//sin aviso
        			
        			caducidad = "no";
        			        			
        		}
        		else if(!fecha1.equals("") && hora.equals("")){ // si solo fecha tiene dato
        			        			
        			// With a date only, the deadline is the whole target day, and the comparison
        			// is in whole days.
        			views.setTextViewText(R.id.fecha_, "Deadline: " + fecha1);
        			views.setTextViewText(R.id.hora_, "all day long");        			
        			
        			// Both dates are built at midnight, so Days.daysBetween counts calendar days
        			// only. Example: current day 10 with month index 2 (month 3) and target day 12
        			// of month 3 in the same year gives diasHasta 2 and the text "2 days to go".
        			// diasDesdeNeg is the same count negated, used to print past days as a
        			// positive number.
        			DateTime now = new DateTime(mmYear, mmMonth + 1, mmDay, 0, 0, 0, 0);
                    DateTime dt = new DateTime(jahr, monat, tag, 0, 0, 0, 0);
                    int diasHasta = Days.daysBetween(now, dt).getDays();
                    int diasDesdeNeg = Days.daysBetween(dt, now).getDays();
                    
    				// The five branches cover every integer (0, -1, -2 and below, 2 and above, and
    				// 1), so caducidad is assigned on every path through this case.
    				if(diasHasta == 0){ // si vence hoy
    					
    					// Exactly one of the two warning views is left visible: the red one for
    					// due or overdue states, the normal one for countdowns.
    					views.setViewVisibility(R.id.aviso, View.INVISIBLE);
    					views.setViewVisibility(R.id.aviso_red,View.VISIBLE);
    					views.setTextViewText(R.id.aviso_red, "Deadline is up today!");
    					
    					caducidad = "si";
    					
    					// This branch vibrates and posts a notification on each build that falls
    					// on the due day.
    					Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    					// Vibrate for 1200 milliseconds
    					v.vibrate(1200);
    										
    					// aviso must be set before createNotification runs, because that method
    					// copies it into the ticker text; the same string is then passed again as
    					// the notification body.
    					aviso = "Post-it " + titulo_evento + " expires today!";
    					
    					NotificationManager nm = (NotificationManager) context
                    			.getSystemService(Context.NOTIFICATION_SERVICE);
        
                    	// The notification opens ConfigureActivity for this widget's row. The data
                    	// URI keeps the PendingIntent distinct per widget, even though the request
                    	// code and flags are both 0.
                    	Intent notIntent = new Intent(context, ConfigureActivity.class);
                    	notIntent.setData(widgetUri);
                    	PendingIntent pendingIntent = PendingIntent.getActivity(
                            context, 0, notIntent, 0
                    	);
                        
                    	// A fresh Notification object for each post; only aviso and the target
                    	// intent differ between posts.
                    	Notification notify = createNotification();
                            
                    	// setLatestEventInfo supplies the title, the aviso body and the click
                    	// target; the ticker was already taken from aviso inside
                    	// createNotification.
                    	notify.setLatestEventInfo(context, "Pen-It!", aviso, pendingIntent);
                            
                    	// Posting under the widget id replaces any earlier notification of this
                    	// widget rather than adding a second one.
                    	nm.notify(id_widget, notify);
    				}
    				else if(diasHasta == -1) {
    					
    					// One day past the target: a red "yesterday" notice, with no vibration and
    					// no notification.
    					caducidad = "si";
    					
    					views.setViewVisibility(R.id.aviso, View.INVISIBLE);
    					views.setViewVisibility(R.id.aviso_red,View.VISIBLE);
    					views.setTextViewText(R.id.aviso_red, "Deadline was up yesterday");
    					
    					Log.d(TAG,"Hora: " + stunde + " Minuto: " + minute + " Hora Android: " + mmHour + " Minuto Android: " + mmMinute + " HORA: " + hora);
    					
    				}
    				else if(diasHasta <= -2) { //expiro dias hacia atras
    					
    					caducidad = "si";
    					
    					views.setViewVisibility(R.id.aviso, View.INVISIBLE);
    					views.setViewVisibility(R.id.aviso_red,View.VISIBLE);
    					// diasDesdeNeg turns the negative day count positive; for example,
    					// diasHasta -5 prints "Deadline was up 5 days ago".
    					views.setTextViewText(R.id.aviso_red, "Deadline was up " + diasDesdeNeg + " days ago");
    					
    					Log.d(TAG,"Hora: " + stunde + " Minuto: " + minute + " Hora Android: " + mmHour + " Minuto Android: " + mmMinute + " HORA: " + hora);
    					
    				}
    				else if(diasHasta >= 2) { //faltan dias, mas de 1
    					
    					caducidad = "no";
    					
    					views.setViewVisibility(R.id.aviso, View.VISIBLE);
        				views.setViewVisibility(R.id.aviso_red,View.INVISIBLE);        				
    					// Two or more days ahead prints only the day count, with no hour detail
    					// and no notification.
    					views.setTextViewText(R.id.aviso, diasHasta + " days to go");     					
    				}
    				else if(diasHasta == 1) { //mañana vence al 100%
    					
    					caducidad = "no";
    					
    					// For a date-only deadline due tomorrow, the hours shown are those left
    					// until midnight today, because the deadline has no hour of its own.
    					// Example: mmHour 15 gives 24 - 15 = 9 and "DL's up tomorrow, 9 h. to go".
    					int calculo_hora = (24-mmHour);
    					  					
    					// Only a result of exactly 1, which means current hour 23, posts a
    					// notification; every other value only changes the text.
    					if(calculo_hora == 1){
    						
    						views.setViewVisibility(R.id.aviso, View.VISIBLE);
            				views.setViewVisibility(R.id.aviso_red,View.INVISIBLE);     						
        					views.setTextViewText(R.id.aviso, "DL's up tomorrow, " + calculo_hora + " h. to go");
        					
        					// Written before createNotification so the ticker and body carry this
        					// message.
        					aviso = "Post-it " + titulo_evento + " expires shortly!";        					
        					
        					 NotificationManager nm = (NotificationManager) context
                             		.getSystemService(Context.NOTIFICATION_SERVICE);
                             
                             	Intent notIntent = new Intent(context, ConfigureActivity.class);
                             	notIntent.setData(widgetUri);
                             	PendingIntent pendingIntent = PendingIntent.getActivity(
                                     context, 0, notIntent, 0
                             	);
                                 
                             	Notification notify = createNotification();
                                     
                             	notify.setLatestEventInfo(context, "Pen-It!", aviso, pendingIntent);
                                     
                             	nm.notify(id_widget, notify);
    					}
    					else{
    						
    						views.setViewVisibility(R.id.aviso, View.VISIBLE);
            				views.setViewVisibility(R.id.aviso_red,View.INVISIBLE);        				
        					views.setTextViewText(R.id.aviso, "DL's up tomorrow, " + calculo_hora + " h. to go");
        					
    					}
    					
    				}    				
            		//fin fecha con dato, hora vacia
        		}
        		else if(fecha1.equals("") && !hora.equals("")){ // si fecha vacio y hora pleno
        			
        			// With a time only, the note repeats every day, so only the hour of day is
        			// compared and the date columns are not used.
        			views.setTextViewText(R.id.fecha_, "Everyday");
        			views.setTextViewText(R.id.hora_, "at: "+ hora);        			                         		    
                    //funciones horas para cada dia
        			
        			int calculo_horas = (stunde - mmHour); //max 23        			
    			
    				// The same hour counts as due now: red text, direct vibration and a
    				// notification.
    				if(calculo_horas == 0){ // expira justo ahora
    					
    					caducidad = "si";    					
    					
    					views.setViewVisibility(R.id.aviso, View.INVISIBLE);
    					views.setViewVisibility(R.id.aviso_red,View.VISIBLE);
    					views.setTextViewText(R.id.aviso_red, "Deadline is up now!");
    					
    					// This vibration runs in addition to the default vibration that
    					// createNotification requests for the notification.
    					Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    					// Vibrate for milliseconds
    					v.vibrate(1200);
    					    					
    					aviso = "Post-it " + titulo_evento + " expires now!";
    					
    					 NotificationManager nm = (NotificationManager) context
                    			.getSystemService(Context.NOTIFICATION_SERVICE);
        
                    	Intent notIntent = new Intent(context, ConfigureActivity.class);
                    	notIntent.setData(widgetUri);
                    	PendingIntent pendingIntent = PendingIntent.getActivity(
                            context, 0, notIntent, 0
                    	);
                        
                    	Notification notify = createNotification();
                            
                    	notify.setLatestEventInfo(context, "Pen-It!", aviso, pendingIntent);
                            
                    	nm.notify(id_widget, notify);
    					   					
    				}
    				else if(calculo_horas == -23) { //faltan ciertas horas
    					
    					caducidad = "no";
    					
    					views.setViewVisibility(R.id.aviso, View.VISIBLE);
        				views.setViewVisibility(R.id.aviso_red,View.INVISIBLE);        				
    					views.setTextViewText(R.id.aviso, "1 hour to go");
    					
    					aviso = "Post-it " + titulo_evento + " expires in 1 h.!";    					
    					
   					 	NotificationManager nm = (NotificationManager) context
                            	.getSystemService(Context.NOTIFICATION_SERVICE);
            
                        Intent notIntent = new Intent(context, ConfigureActivity.class);
                        notIntent.setData(widgetUri);
                        PendingIntent pendingIntent = PendingIntent.getActivity(
                                context, 0, notIntent, 0
                        );
                            
                        Notification notify = createNotification();
                                
                        notify.setLatestEventInfo(context, "Pen-It!", aviso, pendingIntent);
                                
                        nm.notify(id_widget, notify);    					
							        					
    				}
    				else if(calculo_horas == -22) {
    					
    					caducidad = "no";
    					
    					views.setViewVisibility(R.id.aviso, View.VISIBLE);
        				views.setViewVisibility(R.id.aviso_red,View.INVISIBLE);        				
    					views.setTextViewText(R.id.aviso, "2 hours to go");
    					
    					// Two hours before a target on the next day notifies in the same way as a
    					// difference of 2 on the same day.
    					aviso = "Post-it " + titulo_evento + " expires in 2 h.!";
    					
    					 NotificationManager nm = (NotificationManager) context
                         		.getSystemService(Context.NOTIFICATION_SERVICE);
                         
                         Intent notIntent = new Intent(context, ConfigureActivity.class);
                         notIntent.setData(widgetUri);
                         PendingIntent pendingIntent = PendingIntent.getActivity(
                                 context, 0, notIntent, 0
                         );
                             
                         Notification notify = createNotification();
                                 
                         notify.setLatestEventInfo(context, "Pen-It!", aviso, pendingIntent);
                                 
                         nm.notify(id_widget, notify);    					
    					
    				}
    				else if(calculo_horas == -21) {
    					
    					caducidad = "no";
    					
    					views.setViewVisibility(R.id.aviso, View.VISIBLE);
        				views.setViewVisibility(R.id.aviso_red,View.INVISIBLE);        				
    					// Here 24 + (-21) = 3 hours are left. The branches down to -12 follow the
    					// same rule, and each one only updates the text.
    					views.setTextViewText(R.id.aviso, "3 hours to go");
    					
    				}
    				else if(calculo_horas == -20) {
    					
    					caducidad = "no";
    					
    					views.setViewVisibility(R.id.aviso, View.VISIBLE);
        				views.setViewVisibility(R.id.aviso_red,View.INVISIBLE);        				
    					views.setTextViewText(R.id.aviso, "4 hours to go");
    					
    				}
    				else if(calculo_horas == -19) {
    					
    					caducidad = "no";
    					
    					views.setViewVisibility(R.id.aviso, View.VISIBLE);
        				views.setViewVisibility(R.id.aviso_red,View.INVISIBLE);        				
    					views.setTextViewText(R.id.aviso, "5 hours to go");
    					
    				}
    				else if(calculo_horas == -18) {
    					
    					caducidad = "no";
    					
    					views.setViewVisibility(R.id.aviso, View.VISIBLE);
        				views.setViewVisibility(R.id.aviso_red,View.INVISIBLE);        				
    					views.setTextViewText(R.id.aviso, "6 hours to go");
    					
    				}
    				else if(calculo_horas == -17) {
    					
    					caducidad = "no";
    					
    					views.setViewVisibility(R.id.aviso, View.VISIBLE);
        				views.setViewVisibility(R.id.aviso_red,View.INVISIBLE);        				
    					views.setTextViewText(R.id.aviso, "7 hours to go");
    					
    				}
    				else if(calculo_horas == -16) {
    					
    					caducidad = "no";
    					
    					views.setViewVisibility(R.id.aviso, View.VISIBLE);
        				views.setViewVisibility(R.id.aviso_red,View.INVISIBLE);        				
    					views.setTextViewText(R.id.aviso, "8 hours to go");
    					
    				}
    				else if(calculo_horas == -15) {
    					
    					caducidad = "no";
    					
    					views.setViewVisibility(R.id.aviso, View.VISIBLE);
        				views.setViewVisibility(R.id.aviso_red,View.INVISIBLE);        				
    					views.setTextViewText(R.id.aviso, "9 hours to go");
    					
    				}
    				else if(calculo_horas == -14) {
    					
    					caducidad = "no";
    					
    					views.setViewVisibility(R.id.aviso, View.VISIBLE);
        				views.setViewVisibility(R.id.aviso_red,View.INVISIBLE);        				
    					views.setTextViewText(R.id.aviso, "10 hours to go");
    					
    				}
    				else if(calculo_horas == -13) {
    					
    					caducidad = "no";
    					
    					views.setViewVisibility(R.id.aviso, View.VISIBLE);
        				views.setViewVisibility(R.id.aviso_red,View.INVISIBLE);        				
    					views.setTextViewText(R.id.aviso, "11 hours to go");
    					
    				}
    				else if(calculo_horas == -12) {
    					
    					caducidad = "no";
    					
    					views.setViewVisibility(R.id.aviso, View.VISIBLE);
        				views.setViewVisibility(R.id.aviso_red,View.INVISIBLE);        				
    					views.setTextViewText(R.id.aviso, "12 hours to go");
    					
    				}        				
    				else if(calculo_horas == 1){ // faltan ciertas horas
    					// Positive differences are hours left today. Values of 1 and 2 also post a
    					// notification; 3 to 11 only update the text.
    					caducidad = "no";
    					
    					views.setViewVisibility(R.id.aviso, View.VISIBLE);
        				views.setViewVisibility(R.id.aviso_red,View.INVISIBLE);        				
    					views.setTextViewText(R.id.aviso, "1 hour to go");
    					
    					aviso = "Post-it " + titulo_evento + " expires in 1 h.!";    					
    					
    					 NotificationManager nm = (NotificationManager) context
                         		.getSystemService(Context.NOTIFICATION_SERVICE);
                         
                         Intent notIntent = new Intent(context, ConfigureActivity.class);
                         notIntent.setData(widgetUri);
                         PendingIntent pendingIntent = PendingIntent.getActivity(
                                 context, 0, notIntent, 0
                         );
                             
                         Notification notify = createNotification();
                                 
                         notify.setLatestEventInfo(context, "Pen-It!", aviso, pendingIntent);
                                 
                         nm.notify(id_widget, notify);    					    					
    				}
    				else if(calculo_horas == 2){ // faltan dos horas
    					caducidad = "no";
    					
    					views.setViewVisibility(R.id.aviso, View.VISIBLE);
        				views.setViewVisibility(R.id.aviso_red,View.INVISIBLE);        				
    					views.setTextViewText(R.id.aviso, "2 hours to go");
    					
    					aviso = "Post-it " + titulo_evento + " expires in 2 h.!";
    					
    					 NotificationManager nm = (NotificationManager) context
                         		.getSystemService(Context.NOTIFICATION_SERVICE);
                         
                         Intent notIntent = new Intent(context, ConfigureActivity.class);
                         notIntent.setData(widgetUri);
                         PendingIntent pendingIntent = PendingIntent.getActivity(
                                 context, 0, notIntent, 0
                         );
                             
                         Notification notify = createNotification();
                                 
                         notify.setLatestEventInfo(context, "Pen-It!", aviso, pendingIntent);
                                 
                         nm.notify(id_widget, notify);   
    					
    				}
    				else if(calculo_horas == 3){ // después 
    					
    					caducidad = "no";
    					
    					views.setViewVisibility(R.id.aviso, View.VISIBLE);
        				views.setViewVisibility(R.id.aviso_red,View.INVISIBLE);        				
    					// From here up to 11, each value prints its exact hour count in the normal
    					// warning view.
    					views.setTextViewText(R.id.aviso, "3 hours to go");
    					
    				}
    				else if(calculo_horas == 4){ // después 
    					
    					caducidad = "no";
    					
    					views.setViewVisibility(R.id.aviso, View.VISIBLE);
        				views.setViewVisibility(R.id.aviso_red,View.INVISIBLE);        				
    					views.setTextViewText(R.id.aviso, "4 hours to go");
    				
    				}
    				else if(calculo_horas == 5){ // después 
    					
    					caducidad = "no";
    					
    					views.setViewVisibility(R.id.aviso, View.VISIBLE);
        				views.setViewVisibility(R.id.aviso_red,View.INVISIBLE);        				
    					views.setTextViewText(R.id.aviso, "5 hours to go");
    				
    				}
    				else if(calculo_horas == 6){ // después 
    						
    					caducidad = "no";
    					
    					views.setViewVisibility(R.id.aviso, View.VISIBLE);
        				views.setViewVisibility(R.id.aviso_red,View.INVISIBLE);        				
    					views.setTextViewText(R.id.aviso, "6 hours to go");    					
    
    				}
    				else if(calculo_horas == 7){ // después 
    					
    					caducidad = "no";
    					
    					views.setViewVisibility(R.id.aviso, View.VISIBLE);
        				views.setViewVisibility(R.id.aviso_red,View.INVISIBLE);        				
    					views.setTextViewText(R.id.aviso, "7 hours to go");
    					
    				}
    				else if(calculo_horas == 8){ // después 
    					
    					caducidad = "no";
    					
    					views.setViewVisibility(R.id.aviso, View.VISIBLE);
        				views.setViewVisibility(R.id.aviso_red,View.INVISIBLE);        				
    					views.setTextViewText(R.id.aviso, "8 hours to go");
    					
    				}
    				else if(calculo_horas == 9){ // después 
            					
    					caducidad = "no";
    					
    					views.setViewVisibility(R.id.aviso, View.VISIBLE);
        				views.setViewVisibility(R.id.aviso_red,View.INVISIBLE);        				
    					views.setTextViewText(R.id.aviso, "9 hours to go");
    					
    				}
    				else if(calculo_horas == 10){ // después 
        					
    					caducidad = "no";
    					
    					views.setViewVisibility(R.id.aviso, View.VISIBLE);
        				views.setViewVisibility(R.id.aviso_red,View.INVISIBLE);        				
    					views.setTextViewText(R.id.aviso, "10 hours to go");
    					
    				}
    				else if(calculo_horas == 11){ // después 
            					
    					caducidad = "no";
    					
    					views.setViewVisibility(R.id.aviso, View.VISIBLE);
        				views.setViewVisibility(R.id.aviso_red,View.INVISIBLE);        				
    					views.setTextViewText(R.id.aviso, "11 hours to go");
    					
    				}
    				else if(calculo_horas >= 12){ // después 
            					
    					caducidad = "no";
    					
    					views.setViewVisibility(R.id.aviso, View.VISIBLE);
        				views.setViewVisibility(R.id.aviso_red,View.INVISIBLE);        				
    					// Twelve or more hours ahead is reported as a range rather than an exact
    					// count.
    					views.setTextViewText(R.id.aviso, "12 or more hours to go");
    					  					
    				}
    				else if(calculo_horas == -1){ // expiró hace una hora 
    					
    					// -1 and -2 count as overdue and post a notification; -3 and the remaining
    					// values only change the red text.
    					caducidad = "si";
    					
    					views.setViewVisibility(R.id.aviso, View.INVISIBLE);
        				views.setViewVisibility(R.id.aviso_red,View.VISIBLE);        				
    					views.setTextViewText(R.id.aviso_red, "Deadline was up 1 hour ago");
    					
    					aviso = "Post-it " + titulo_evento + " expired 1 h. ago!";
    					
    					NotificationManager nm = (NotificationManager) context
    					.getSystemService(Context.NOTIFICATION_SERVICE);
                    
	                	Intent notIntent = new Intent(context, ConfigureActivity.class);
	                	notIntent.setData(widgetUri);
	                	PendingIntent pendingIntent = PendingIntent.getActivity(
	                        context, 0, notIntent, 0
	                	);
	                    
	                	Notification notify = createNotification();
	                        
	                	notify.setLatestEventInfo(context, "Pen-It!", aviso, pendingIntent);
	                        
	                	nm.notify(id_widget, notify);
    					
    				}
    				else if(calculo_horas == -2){ // expiró hace dos horas
    					
    					caducidad = "si";
    					
    					views.setViewVisibility(R.id.aviso, View.INVISIBLE);
        				views.setViewVisibility(R.id.aviso_red,View.VISIBLE);        				
    					views.setTextViewText(R.id.aviso_red, "Deadline was up 2 hours ago"); 
    					
    					aviso = "Post-it " + titulo_evento + " expired 2 h. ago!";
    					
    					NotificationManager nm = (NotificationManager) context
        				.getSystemService(Context.NOTIFICATION_SERVICE);
                    
		            	Intent notIntent = new Intent(context, ConfigureActivity.class);
		            	notIntent.setData(widgetUri);
		            	PendingIntent pendingIntent = PendingIntent.getActivity(
		                    context, 0, notIntent, 0
		            	);
		                
		            	Notification notify = createNotification();
		                    
		            	notify.setLatestEventInfo(context, "Pen-It!", aviso, pendingIntent);
		                    
		            	nm.notify(id_widget, notify);
    					
    				}
    				else if(calculo_horas == -3){ // expiró hace tres horas
    					
    					caducidad = "si";
    					
    					views.setViewVisibility(R.id.aviso, View.INVISIBLE);
        				views.setViewVisibility(R.id.aviso_red,View.VISIBLE);        				
    					// Three hours past the target: red text only, with no notification.
    					views.setTextViewText(R.id.aviso_red, "DL was up 3 hours ago");
    					
    				}
    				else if((calculo_horas >= -11) || (calculo_horas <= -4)){ // expiró hace más de tres horas
    					
    					// By this point every other value in -23..23 has been handled, so this
    					// branch receives -4 through -11, the hours since the target passed. Its
    					// condition holds for all of them.
    					caducidad = "si";
    					
    					views.setViewVisibility(R.id.aviso, View.INVISIBLE);
        				views.setViewVisibility(R.id.aviso_red,View.VISIBLE);        				
    					views.setTextViewText(R.id.aviso_red, "DL was up more than 3 h. ago");
    					
    				}  				    					
    						        					 				
            		//fin fecha vacia, hora pleno        		        			
        		}
        		else if(!fecha1.equals("") && !hora.equals("")){ // si ambos tienen datos

        			// With both a date and a time, the day difference picks the case first. The
        			// hour difference refines only the due day, and the tomorrow case adds the
        			// target hour directly.
        			views.setTextViewText(R.id.fecha_, "Deadline: " + fecha1);
        			views.setTextViewText(R.id.hora_, "at: "+hora);
        			        			
					// Computed before the day comparison, but read only when the deadline is
					// today.
					int calculo_horas = (stunde - mmHour);
					    					
    				// Midnight dates again, so the day count ignores the hours that are compared
    				// separately.
    				DateTime now = new DateTime(mmYear, mmMonth + 1, mmDay, 0, 0, 0, 0);
                    DateTime dt = new DateTime(jahr, monat, tag, 0, 0, 0, 0);
                    int diasHasta = Days.daysBetween(now, dt).getDays();
                    int diasDesdeNeg = Days.daysBetween(dt, now).getDays();
                    
    				if(diasHasta == 0){ // expira hoy
    					// On the due day, positive differences are hours left and negative ones
    					// are hours overdue; unlike the time-only case, there is no wrap to the
    					// next day. Example: target hour 18 at current hour 15 gives 3 and "DL is
    					// up today, 3 hours to go".
    					if(calculo_horas == 0){
    					
    						caducidad = "si";
    					
	    					views.setViewVisibility(R.id.aviso, View.INVISIBLE);
	        				views.setViewVisibility(R.id.aviso_red,View.VISIBLE);        				
	    					views.setTextViewText(R.id.aviso_red, "Deadline is up now!");
	    					
	    					// Same due-now handling as the other cases: direct vibration plus a
	    					// notification.
	    					Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	    					// Vibrate for 1200 milliseconds
	    					v.vibrate(1200);
	    										
	    					aviso = "Post-it " + titulo_evento + " expires now!";
	    					 					
	    					
	    					 NotificationManager nm = (NotificationManager) context
                         		.getSystemService(Context.NOTIFICATION_SERVICE);
                         
                         Intent notIntent = new Intent(context, ConfigureActivity.class);
                         notIntent.setData(widgetUri);
                         PendingIntent pendingIntent = PendingIntent.getActivity(
                                 context, 0, notIntent, 0
                         );
                             
                         Notification notify = createNotification();
                                 
                         notify.setLatestEventInfo(context, "Pen-It!", aviso, pendingIntent);
                                 
                         nm.notify(id_widget, notify);  
	    					
    					}
    					else if(calculo_horas == 1){ // expira en 1 hora
	    					
    						caducidad = "no";
	    					
	    					views.setViewVisibility(R.id.aviso, View.VISIBLE);
	        				views.setViewVisibility(R.id.aviso_red,View.INVISIBLE);        				
	    					// 1 and 2 hours ahead notify as well as updating the text; 3, 4, 5 and
	    					// anything above 5 only update it.
	    					views.setTextViewText(R.id.aviso, "DL is up today, 1 hour to go");
	    					
	    					aviso = "Post-it " + titulo_evento + " expires in 1 h.!";	    					
	    					
	    					 NotificationManager nm = (NotificationManager) context
                          		.getSystemService(Context.NOTIFICATION_SERVICE);
                          
                          Intent notIntent = new Intent(context, ConfigureActivity.class);
                          notIntent.setData(widgetUri);
                          PendingIntent pendingIntent = PendingIntent.getActivity(
                                  context, 0, notIntent, 0
                          );
                              
                          Notification notify = createNotification();
                                  
                          notify.setLatestEventInfo(context, "Pen-It!", aviso, pendingIntent);
                                  
                          nm.notify(id_widget, notify);  
	    					
    					}
    					else if(calculo_horas == 2){ // después 
    					
    						caducidad = "no";
	    					
	    					views.setViewVisibility(R.id.aviso, View.VISIBLE);
	        				views.setViewVisibility(R.id.aviso_red,View.INVISIBLE);        				
	    					views.setTextViewText(R.id.aviso, "DL is up today, 2 hours to go");
	    					
	    					aviso = "Post-it " + titulo_evento + " expires in 2 h.!";
	    					 					
	    					
	    					 NotificationManager nm = (NotificationManager) context
                           		.getSystemService(Context.NOTIFICATION_SERVICE);
                           
                           Intent notIntent = new Intent(context, ConfigureActivity.class);
                           notIntent.setData(widgetUri);
                           PendingIntent pendingIntent = PendingIntent.getActivity(
                                   context, 0, notIntent, 0
                           );
                               
                           Notification notify = createNotification();
                                   
                           notify.setLatestEventInfo(context, "Pen-It!", aviso, pendingIntent);
                                   
                           nm.notify(id_widget, notify);
    					
    					}
    					else if(calculo_horas == 3) { // después

    						caducidad = "no";
	    					
	    					views.setViewVisibility(R.id.aviso, View.VISIBLE);
	        				views.setViewVisibility(R.id.aviso_red,View.INVISIBLE);        				
	    					views.setTextViewText(R.id.aviso, "DL is up today, 3 hours to go");
	    					
    					}
    					else if(calculo_horas == 4) { // después
    						
    						caducidad = "no";
	    					
	    					views.setViewVisibility(R.id.aviso, View.VISIBLE);
	        				views.setViewVisibility(R.id.aviso_red,View.INVISIBLE);        				
	    					views.setTextViewText(R.id.aviso, "DL is up today, 4 hours to go");
	    					
    					}
    					else if(calculo_horas == 5) { // después
    						
    						caducidad = "no";
	    					
	    					views.setViewVisibility(R.id.aviso, View.VISIBLE);
	        				views.setViewVisibility(R.id.aviso_red,View.INVISIBLE);        				
	    					views.setTextViewText(R.id.aviso, "DL is up today, 5 hours to go");
	    					
    					}    					    					
    					else if(calculo_horas > 5) { // después
	    					
    						caducidad = "no";
	    					
	    					views.setViewVisibility(R.id.aviso, View.VISIBLE);
	        				views.setViewVisibility(R.id.aviso_red,View.INVISIBLE);        				
	    					// Above five hours the exact count is not shown.
	    					views.setTextViewText(R.id.aviso, "DL today, more than 5h to go");
	    					
    					}    					
    					else if(calculo_horas == -1){ // expiró hace una hora
        					
            				// -1 and -2 notify; -3 and anything lower only show red text.
            				caducidad = "si";
    					
	    					views.setViewVisibility(R.id.aviso, View.INVISIBLE);
	        				views.setViewVisibility(R.id.aviso_red,View.VISIBLE);        				
	    					views.setTextViewText(R.id.aviso_red, "Deadline was up 1 hour ago");
	    					
	    					aviso = "Post-it " + titulo_evento + " expired 1 h. ago!";
	    					
	    					 NotificationManager nm = (NotificationManager) context
                            .getSystemService(Context.NOTIFICATION_SERVICE);
                        
                        Intent notIntent = new Intent(context, ConfigureActivity.class);
                        notIntent.setData(widgetUri);
                        PendingIntent pendingIntent = PendingIntent.getActivity(
                                context, 0, notIntent, 0
                        );
                            
                        Notification notify = createNotification();
                                
                        notify.setLatestEventInfo(context, "Pen-It!", aviso, pendingIntent);
                                
                        nm.notify(id_widget, notify);
	    					
	    				}
    					else if(calculo_horas == -2){ // expiró hace dos horas
	    					
	    					caducidad = "si";	    					
	    					
	    					views.setViewVisibility(R.id.aviso, View.INVISIBLE);
	        				views.setViewVisibility(R.id.aviso_red,View.VISIBLE);        				
	    					views.setTextViewText(R.id.aviso_red, "Deadline was up 2 hours ago");
	    					
	    					aviso = "Post-it " + titulo_evento + " expired 2 h. ago!";
	    					
	    					 NotificationManager nm = (NotificationManager) context
                  			.getSystemService(Context.NOTIFICATION_SERVICE);
                    
		                  Intent notIntent = new Intent(context, ConfigureActivity.class);
		                  notIntent.setData(widgetUri);
		                  PendingIntent pendingIntent = PendingIntent.getActivity(
		                          context, 0, notIntent, 0
		                  );
		                    
		                  Notification notify = createNotification();
		                            
		                  notify.setLatestEventInfo(context, "Pen-It!", aviso, pendingIntent);
		                            
		                  nm.notify(id_widget, notify);
	    					
	    				}
    					else if(calculo_horas == -3){ // expiró hace tres horas
	    					
	    					caducidad = "si";
	    					
	    					views.setViewVisibility(R.id.aviso, View.INVISIBLE);
	        				views.setViewVisibility(R.id.aviso_red,View.VISIBLE);        				
	    					views.setTextViewText(R.id.aviso_red, "Deadline was up 3 hours ago");
	    					
	    				}
    					else if(calculo_horas <= -4){ // expiró hace más de tres horas
	    					
	    					caducidad = "si";
	    					
	    					views.setViewVisibility(R.id.aviso, View.INVISIBLE);
	        				views.setViewVisibility(R.id.aviso_red,View.VISIBLE);        				
	    					// Every value from -4 down to -23 shares this one message.
	    					views.setTextViewText(R.id.aviso_red, "DL was up more than 3 h. ago");
	    					
	    				}
    					
    				}
    				else if(diasHasta < 0) { // expiro dias hacia atras
    					
    					// Any past day makes the note overdue regardless of the hour, and no
    					// notification is posted for it.
    					caducidad = "si";
    					
    					if(diasDesdeNeg == 1){
    						
    						views.setViewVisibility(R.id.aviso, View.INVISIBLE);
        				    views.setViewVisibility(R.id.aviso_red,View.VISIBLE);        				
    					    // diasDesdeNeg is at least 1 here, and exactly 1 gets the "yesterday"
    					    // wording.
    					    views.setTextViewText(R.id.aviso_red, "Deadline was up yesterday");
    						
    					}
    					else{ // más de un dia atrás hasta cualquiera numero
    						
    						views.setViewVisibility(R.id.aviso, View.INVISIBLE);
        				    views.setViewVisibility(R.id.aviso_red,View.VISIBLE);        				
    					    views.setTextViewText(R.id.aviso_red, "Deadline was up " + diasDesdeNeg + " days ago");
    					}					
    					
    				}
    				else if(diasHasta >= 2) { //faltan dias, mas de 1
    					
    					caducidad = "no";
    					
    					views.setViewVisibility(R.id.aviso, View.VISIBLE);
        				views.setViewVisibility(R.id.aviso_red,View.INVISIBLE);        				
    					// Two or more days ahead shows only the day count, as in the date-only
    					// case.
    					views.setTextViewText(R.id.aviso, diasHasta + " days to go"); 
    					
    				}
    				else if(diasHasta == 1) { //mañana vence al 100
    					
    					caducidad = "no";
    					
    					int calculo_hora = (24-mmHour);
    					int horas_hoy_manana = 0;
    					
    					// Hours left are the hours remaining today plus the target hour tomorrow.
    					// Example: current hour 20 and target hour 9 give 24 - 20 = 4, then 4 + 9
    					// = 13, shown as "DL is up tomorrow, 13 h. to go". No notification is
    					// posted on this day.
    					horas_hoy_manana = calculo_hora + stunde;    					
    					
    					views.setViewVisibility(R.id.aviso, View.VISIBLE);
        				views.setViewVisibility(R.id.aviso_red,View.INVISIBLE);        				
    					views.setTextViewText(R.id.aviso, "DL is up tomorrow, " + horas_hoy_manana + " h. to go");    					
    					
    				}    				    				    				
        		}        		        		
        		//fin resto
                                
                //tachado chk1
				String chk1 = apWidgetsCursor.getString(COL_CHK1);
				// Each of the ten items goes through the same four-way choice, and each branch
				// leaves exactly one of chkN, tchkN and redchkN visible. An empty item shows a
				// numbered placeholder in the plain view, whatever its flag.
				if(chk1.equals("")){
					views.setViewVisibility(R.id.redchk1, View.INVISIBLE);
					views.setViewVisibility(R.id.tchk1, View.INVISIBLE);
					views.setViewVisibility(R.id.chk1, View.VISIBLE);
					views.setTextViewText(R.id.chk1, "1º -------- ");
				}
				else if(!tachado1.equals("ko")){ //si está tachado
					// Any flag other than "ko" shows the item in the struck-through view and
					// blanks the plain view, so a finished item never turns red, even when the
					// note is overdue.
					views.setViewVisibility(R.id.redchk1, View.INVISIBLE);
					views.setViewVisibility(R.id.chk1, View.INVISIBLE);
					views.setViewVisibility(R.id.tchk1, View.VISIBLE);
					views.setTextViewText(R.id.tchk1, "1º " + chk1 + " ");
					views.setTextViewText(R.id.chk1, " ");
				}
				else if((!tachado1.equals("ok")) && (caducidad.equals("si"))) {
					
					// Reached only when the flag is "ko", so caducidad alone decides here: an
					// unfinished item of a due or overdue note is shown in red. The hidden plain
					// view also receives the same text.
					views.setViewVisibility(R.id.redchk1, View.VISIBLE);
					views.setViewVisibility(R.id.tchk1, View.INVISIBLE);
					views.setViewVisibility(R.id.chk1, View.INVISIBLE);
					views.setTextViewText(R.id.redchk1, "1º " + chk1 + " ");
					views.setTextViewText(R.id.chk1, "1º " + chk1 + " ");
					
				}
				else{ //tachado chk1 no
					
					// An unfinished item of a note that is neither due nor overdue, including a
					// note with no deadline, is shown in the plain view.
					views.setViewVisibility(R.id.redchk1, View.INVISIBLE);
					views.setViewVisibility(R.id.tchk1, View.INVISIBLE);
					views.setViewVisibility(R.id.chk1, View.VISIBLE);
					views.setTextViewText(R.id.chk1, "1º " + chk1 + " ");
				}                
				//tachado chk2
				String chk2 = apWidgetsCursor.getString(COL_CHK2);
				// Item 2 follows exactly the rules of item 1, using its own three views and its
				// own flag; items 3 to 10 repeat the same pattern.
				if(chk2.equals("")){
					views.setViewVisibility(R.id.redchk2, View.INVISIBLE);
					views.setViewVisibility(R.id.tchk2, View.INVISIBLE);
					views.setViewVisibility(R.id.chk2, View.VISIBLE);
					views.setTextViewText(R.id.chk2, "2º -------- ");
				}
				else if(!tachado2.equals("ko")){ //si está tachado
					views.setViewVisibility(R.id.redchk2, View.INVISIBLE);
					views.setViewVisibility(R.id.chk2, View.INVISIBLE);
					views.setViewVisibility(R.id.tchk2, View.VISIBLE);
					views.setTextViewText(R.id.tchk2, "2º " + chk2 + " ");
					views.setTextViewText(R.id.chk2, " ");
				}
				else if((!tachado2.equals("ok")) && (caducidad.equals("si"))) {
					
					views.setViewVisibility(R.id.redchk2, View.VISIBLE);
					views.setViewVisibility(R.id.tchk2, View.INVISIBLE);
					views.setViewVisibility(R.id.chk2, View.INVISIBLE);
					views.setTextViewText(R.id.redchk2, "2º " + chk2 + " ");
					views.setTextViewText(R.id.chk2, "2º " + chk2 + " ");
					
				}
				else{ //tachado chk2 no
					
					views.setViewVisibility(R.id.redchk2, View.INVISIBLE);
					views.setViewVisibility(R.id.tchk2, View.INVISIBLE);
					views.setViewVisibility(R.id.chk2, View.VISIBLE);
					views.setTextViewText(R.id.chk2, "2º " + chk2 + " ");
				}
				//tachado chk3
				String chk3 = apWidgetsCursor.getString(COL_CHK3);
				if(chk3.equals("")){
					views.setViewVisibility(R.id.redchk3, View.INVISIBLE);
					views.setViewVisibility(R.id.tchk3, View.INVISIBLE);
					views.setViewVisibility(R.id.chk3, View.VISIBLE);
					views.setTextViewText(R.id.chk3, "3º -------- ");
				}
				else if(!tachado3.equals("ko")){ //si está tachado
					views.setViewVisibility(R.id.redchk3, View.INVISIBLE);
					views.setViewVisibility(R.id.chk3, View.INVISIBLE);
					views.setViewVisibility(R.id.tchk3, View.VISIBLE);
					views.setTextViewText(R.id.tchk3, "3º " + chk3 + " ");
					views.setTextViewText(R.id.chk3, " ");
				}
				else if((!tachado3.equals("ok")) && (caducidad.equals("si"))) {
					
					views.setViewVisibility(R.id.redchk3, View.VISIBLE);
					views.setViewVisibility(R.id.tchk3, View.INVISIBLE);
					views.setViewVisibility(R.id.chk3, View.INVISIBLE);
					views.setTextViewText(R.id.redchk3, "3º " + chk3 + " ");
					views.setTextViewText(R.id.chk3, "3º " + chk3 + " ");
					
				}
				else{ //tachado chk3 no
					
					views.setViewVisibility(R.id.redchk3, View.INVISIBLE);
					views.setViewVisibility(R.id.tchk3, View.INVISIBLE);
					views.setViewVisibility(R.id.chk3, View.VISIBLE);
					views.setTextViewText(R.id.chk3, "3º " + chk3 + " ");
				}
				//tachado chk4
				String chk4 = apWidgetsCursor.getString(COL_CHK4);
				if(chk4.equals("")){
					views.setViewVisibility(R.id.redchk4, View.INVISIBLE);
					views.setViewVisibility(R.id.tchk4, View.INVISIBLE);
					views.setViewVisibility(R.id.chk4, View.VISIBLE);
					views.setTextViewText(R.id.chk4, "4º -------- ");
				}
				else if(!tachado4.equals("ko")){ //si está tachado
					views.setViewVisibility(R.id.redchk4, View.INVISIBLE);
					views.setViewVisibility(R.id.chk4, View.INVISIBLE);
					views.setViewVisibility(R.id.tchk4, View.VISIBLE);
					views.setTextViewText(R.id.tchk4, "4º " + chk4 + " ");
					views.setTextViewText(R.id.chk4, " ");
				}
				else if((!tachado4.equals("ok")) && (caducidad.equals("si"))) {
					
					views.setViewVisibility(R.id.redchk4, View.VISIBLE);
					views.setViewVisibility(R.id.tchk4, View.INVISIBLE);
					views.setViewVisibility(R.id.chk4, View.INVISIBLE);
					views.setTextViewText(R.id.redchk4, "4º " + chk4 + " ");
					views.setTextViewText(R.id.chk4, "4º " + chk4 + " ");
					
				}
				else{ //tachado chk4 no
					
					views.setViewVisibility(R.id.redchk4, View.INVISIBLE);
					views.setViewVisibility(R.id.tchk4, View.INVISIBLE);
					views.setViewVisibility(R.id.chk4, View.VISIBLE);
					views.setTextViewText(R.id.chk4, "4º " + chk4 + " ");
				}
				//tachado chk5
				String chk5 = apWidgetsCursor.getString(COL_CHK5);
				if(chk5.equals("")){
					views.setViewVisibility(R.id.redchk5, View.INVISIBLE);
					views.setViewVisibility(R.id.tchk5, View.INVISIBLE);
					views.setViewVisibility(R.id.chk5, View.VISIBLE);
					views.setTextViewText(R.id.chk5, "5º -------- ");
				}
				else if(!tachado5.equals("ko")){ //si está tachado
					views.setViewVisibility(R.id.redchk5, View.INVISIBLE);
					views.setViewVisibility(R.id.chk5, View.INVISIBLE);
					views.setViewVisibility(R.id.tchk5, View.VISIBLE);
					views.setTextViewText(R.id.tchk5, "5º " + chk5 + " ");
					views.setTextViewText(R.id.chk5, " ");
				}
				else if((!tachado5.equals("ok")) && (caducidad.equals("si"))) {
					
					views.setViewVisibility(R.id.redchk5, View.VISIBLE);
					views.setViewVisibility(R.id.tchk5, View.INVISIBLE);
					views.setViewVisibility(R.id.chk5, View.INVISIBLE);
					views.setTextViewText(R.id.redchk5, "5º " + chk5 + " ");
					views.setTextViewText(R.id.chk5, "5º " + chk5 + " ");
					
				}
				else{ //tachado chk5 no
					
					views.setViewVisibility(R.id.redchk5, View.INVISIBLE);
					views.setViewVisibility(R.id.tchk5, View.INVISIBLE);
					views.setViewVisibility(R.id.chk5, View.VISIBLE);
					views.setTextViewText(R.id.chk5, "5º " + chk5 + " ");
				}
				//tachado chk6
				String chk6 = apWidgetsCursor.getString(COL_CHK6);
				if(chk6.equals("")){
					views.setViewVisibility(R.id.redchk6, View.INVISIBLE);
					views.setViewVisibility(R.id.tchk6, View.INVISIBLE);
					views.setViewVisibility(R.id.chk6, View.VISIBLE);
					views.setTextViewText(R.id.chk6, "6º -------- ");
				}
				else if(!tachado6.equals("ko")){ //si está tachado
					views.setViewVisibility(R.id.redchk6, View.INVISIBLE);
					views.setViewVisibility(R.id.chk6, View.INVISIBLE);
					views.setViewVisibility(R.id.tchk6, View.VISIBLE);
					views.setTextViewText(R.id.tchk6, "6º " + chk6 + " ");
					views.setTextViewText(R.id.chk6, " ");
				}
				else if((!tachado6.equals("ok")) && (caducidad.equals("si"))) {
					
					views.setViewVisibility(R.id.redchk6, View.VISIBLE);
					views.setViewVisibility(R.id.tchk6, View.INVISIBLE);
					views.setViewVisibility(R.id.chk6, View.INVISIBLE);
					views.setTextViewText(R.id.redchk6, "6º " + chk6 + " ");
					views.setTextViewText(R.id.chk6, "6º " + chk6 + " ");
					
				}
				else{ //tachado chk6 no
					
					views.setViewVisibility(R.id.redchk6, View.INVISIBLE);
					views.setViewVisibility(R.id.tchk6, View.INVISIBLE);
					views.setViewVisibility(R.id.chk6, View.VISIBLE);
					views.setTextViewText(R.id.chk6, "6º " + chk6 + " ");
				}
				//tachado chk7
				String chk7 = apWidgetsCursor.getString(COL_CHK7);
				if(chk7.equals("")){
					views.setViewVisibility(R.id.redchk7, View.INVISIBLE);
					views.setViewVisibility(R.id.tchk7, View.INVISIBLE);
					views.setViewVisibility(R.id.chk7, View.VISIBLE);
					views.setTextViewText(R.id.chk7, "7º -------- ");
				}
				else if(!tachado7.equals("ko")){ //si está tachado
					views.setViewVisibility(R.id.redchk7, View.INVISIBLE);
					views.setViewVisibility(R.id.chk7, View.INVISIBLE);
					views.setViewVisibility(R.id.tchk7, View.VISIBLE);
					views.setTextViewText(R.id.tchk7, "7º " + chk7 + " ");
					views.setTextViewText(R.id.chk7, " ");
				}
				else if((!tachado7.equals("ok")) && (caducidad.equals("si"))) {
					
					views.setViewVisibility(R.id.redchk7, View.VISIBLE);
					views.setViewVisibility(R.id.tchk7, View.INVISIBLE);
					views.setViewVisibility(R.id.chk7, View.INVISIBLE);
					views.setTextViewText(R.id.redchk7, "7º " + chk7 + " ");
					views.setTextViewText(R.id.chk7, "7º " + chk7 + " ");
					
				}
				else{ //tachado chk7 no
					
					views.setViewVisibility(R.id.redchk7, View.INVISIBLE);
					views.setViewVisibility(R.id.tchk7, View.INVISIBLE);
					views.setViewVisibility(R.id.chk7, View.VISIBLE);
					views.setTextViewText(R.id.chk7, "7º " + chk7 + " ");
				}
				//tachado chk8
				String chk8 = apWidgetsCursor.getString(COL_CHK8);
				if(chk8.equals("")){
					views.setViewVisibility(R.id.redchk8, View.INVISIBLE);
					views.setViewVisibility(R.id.tchk8, View.INVISIBLE);
					views.setViewVisibility(R.id.chk8, View.VISIBLE);
					views.setTextViewText(R.id.chk8, "8º -------- ");
				}
				else if(!tachado8.equals("ko")){ //si está tachado
					views.setViewVisibility(R.id.redchk8, View.INVISIBLE);
					views.setViewVisibility(R.id.chk8, View.INVISIBLE);
					views.setViewVisibility(R.id.tchk8, View.VISIBLE);
					views.setTextViewText(R.id.tchk8, "8º " + chk8 + " ");
					views.setTextViewText(R.id.chk8, " ");
				}
				else if((!tachado8.equals("ok")) && (caducidad.equals("si"))) {
					
					views.setViewVisibility(R.id.redchk8, View.VISIBLE);
					views.setViewVisibility(R.id.tchk8, View.INVISIBLE);
					views.setViewVisibility(R.id.chk8, View.INVISIBLE);
					views.setTextViewText(R.id.redchk8, "8º " + chk8 + " ");
					views.setTextViewText(R.id.chk8, "8º " + chk8 + " ");
					
				}
				else{ //tachado chk8 no
					
					views.setViewVisibility(R.id.redchk8, View.INVISIBLE);
					views.setViewVisibility(R.id.tchk8, View.INVISIBLE);
					views.setViewVisibility(R.id.chk8, View.VISIBLE);
					views.setTextViewText(R.id.chk8, "8º " + chk8 + " ");
				}
				//tachado chk9
				String chk9 = apWidgetsCursor.getString(COL_CHK9);
				if(chk9.equals("")){
					views.setViewVisibility(R.id.redchk9, View.INVISIBLE);
					views.setViewVisibility(R.id.tchk9, View.INVISIBLE);
					views.setViewVisibility(R.id.chk9, View.VISIBLE);
					views.setTextViewText(R.id.chk9, "9º -------- ");
				}
				else if(!tachado9.equals("ko")){ //si está tachado
					views.setViewVisibility(R.id.redchk9, View.INVISIBLE);
					views.setViewVisibility(R.id.chk9, View.INVISIBLE);
					views.setViewVisibility(R.id.tchk9, View.VISIBLE);
					views.setTextViewText(R.id.tchk9, "9º " + chk9 + " ");
					views.setTextViewText(R.id.chk9, " ");
				}
				else if((!tachado9.equals("ok")) && (caducidad.equals("si"))) {
					
					views.setViewVisibility(R.id.redchk9, View.VISIBLE);
					views.setViewVisibility(R.id.tchk9, View.INVISIBLE);
					views.setViewVisibility(R.id.chk9, View.INVISIBLE);
					views.setTextViewText(R.id.redchk9, "9º " + chk9 + " ");
					views.setTextViewText(R.id.chk9, "9º " + chk9 + " ");
					
				}
				else{ //tachado chk9 no
					
					views.setViewVisibility(R.id.redchk9, View.INVISIBLE);
					views.setViewVisibility(R.id.tchk9, View.INVISIBLE);
					views.setViewVisibility(R.id.chk9, View.VISIBLE);
					views.setTextViewText(R.id.chk9, "9º " + chk9 + " ");
				}
				//tachado chk10
				String chk10 = apWidgetsCursor.getString(COL_CHK10);
				// Item 10 uses the same four-way choice; only its placeholder text differs from
				// the other nine.
				if(chk10.equals("")){
					views.setViewVisibility(R.id.redchk10, View.INVISIBLE);
					views.setViewVisibility(R.id.tchk10, View.INVISIBLE);
					views.setViewVisibility(R.id.chk10, View.VISIBLE);
					views.setTextViewText(R.id.chk10, "10º ------ ");
				}
				else if(!tachado10.equals("ko")){ //si está tachado
					views.setViewVisibility(R.id.redchk10, View.INVISIBLE);
					views.setViewVisibility(R.id.chk10, View.INVISIBLE);
					views.setViewVisibility(R.id.tchk10, View.VISIBLE);
					views.setTextViewText(R.id.tchk10, "10º " + chk10 + " ");
					views.setTextViewText(R.id.chk10, " ");
				}         
				else if((!tachado10.equals("ok")) && (caducidad.equals("si"))) {
					
					views.setViewVisibility(R.id.redchk10, View.VISIBLE);
					views.setViewVisibility(R.id.tchk10, View.INVISIBLE);
					views.setViewVisibility(R.id.chk10, View.INVISIBLE);
					views.setTextViewText(R.id.redchk10, "10º " + chk10 + " ");
					views.setTextViewText(R.id.chk10, "10º " + chk10 + " ");
					
				}
				else{ //normal chk10
					
					views.setViewVisibility(R.id.redchk10, View.INVISIBLE);
					views.setViewVisibility(R.id.tchk10, View.INVISIBLE);
					views.setViewVisibility(R.id.chk10, View.VISIBLE);
					views.setTextViewText(R.id.chk10, "10º " + chk10 + " ");
				}
				
				// Marks that the row was found and all of its fields were written into the note
				// layout.
				forecastFilled = true;
				
            }
        } finally {
            // The query may return null, so the close is guarded; an open cursor is closed whether
            // or not a row was found.
            if (apWidgetsCursor != null) {
                apWidgetsCursor.close();
            }
        }
         
        // Replacing views discards the note layout entirely, so nothing written to it above
        // carries over.
        if(!forecastFilled) {
            // Nothing to show? Instead of leaving an empty/confusing
            // widget, put up a message saying we're having problems.
            views =
                new RemoteViews(context.getPackageName(), R.layout.widget_loading);
            // res is used only here, for the error text taken from the string resources.
            views.setTextViewText(R.id.loading, res.getString(R.string.widget_error));
        }
        
        // Set up click intent
        
    	Intent intent = new Intent(context, ConfigureActivity.class);
    	// Same target as the notifications: a tap opens ConfigureActivity with this widget's row
    	// URI as data, which also keeps each widget's PendingIntent distinct.
    	intent.setData(widgetUri);
        
        PendingIntent pending = PendingIntent.getActivity(context,0 /* no requestCode */, intent, 0 /* no flags */);
        
        // Attached to the R.id.widget view of whichever layout is in use, the note layout or the
        // error layout alike.
        views.setOnClickPendingIntent(R.id.widget, pending);
           
        // The views are only returned; nothing in this method pushes them to AppWidgetManager.
        return views;
    }
    
	/**
	 * Builds the alert used by every notification: default sound and vibration, alerting once, a
	 * red LED blinking 300 ms on and 1000 ms off, and removal when tapped.
	 */
	private static Notification createNotification() {
        Notification notice = new Notification();
        notice.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
        notice.defaults |= Notification.DEFAULT_SOUND;
        notice.flags |= Notification.FLAG_AUTO_CANCEL;
        notice.defaults |= Notification.DEFAULT_VIBRATE;
        notice.icon = R.drawable.app_icon_low;
        // Reads the static aviso, so each caller assigns it immediately before calling; the
        // notification body is passed separately through setLatestEventInfo.
        notice.tickerText = aviso;
        notice.flags |= Notification.FLAG_SHOW_LIGHTS;
        notice.ledARGB = Color.RED;
        notice.ledOnMS = 300;
        notice.ledOffMS = 1000;
        return notice;
    }
	
    /**
     * Static date and time fields; buildUpdate takes these values from the row's mm columns
     * instead of from here.
     */
    private static int mDay;
    private static int mMonth;
    private static int mYear;
    private static int mHoras;
    private static int mMinutos;
    
    /**
     * Shared result of the deadline logic: "si" when the note is due or overdue, "no" otherwise.
     * Each of the four date and time cases writes it before the checklist reads it in the same
     * build. Being static and package-visible, it keeps the value from the last build for every
     * widget in the process.
     */
    static String caducidad = "no";
    /**
     * Text of the notification about to be posted, written just before each createNotification
     * call and read by it.
     */
    private static String aviso = "";
    
    /**
     * Order matters here: each entry's position is the value of the matching COL_ constant, for
     * example "tag" at position 14 is COL_TAG. Inserting a column means renumbering every constant
     * after it.
     */
    private static final String[] PROJECTION_APPWIDGETS = new String[] {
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
        "update_status",
        "mmday",
        "mmmonth",
        "mmyear",
        "mmhour",
        "mmminute",
        "tachar1",
   	 	"tachar2",
   	 	"tachar3",
   	 	"tachar4",
   	 	"tachar5",
   	 	"tachar6",
   	 	"tachar7",
   	 	"tachar8",
   	 	"tachar9",
   	 	"tachar10"
    };
       
    /**
     * A second projection of four columns, with its own indexes 0 to 3 held in COL_CONDITIONS
     * through COL_ICON_URL.
     */
    private static final String[] PROJECTION_FORECASTS = new String[] {
        "conditions",
        "tempHigh",
        "tempLow",
        "icon_url",
    };
    
    /**
     * Indexes into PROJECTION_APPWIDGETS: 0 to 3 are text fields, 4 to 13 checklist items, 14 to
     * 18 the target date and time, 19 the status, 20 to 24 the current date and time, and 25 to 34
     * the strike-through flags.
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
    private static final int COL_TAG = 14;
    private static final int COL_MONAT = 15;
    private static final int COL_JAHR = 16;
    private static final int COL_STUNDE = 17;
    private static final int COL_MINUTE = 18;
    private static final int COL_UPDATE_STATUS = 19;
    private static final int COL_MMDAY = 20;
    private static final int COL_MMMONTH = 21;
    private static final int COL_MMYEAR = 22;
    private static final int COL_MMHOUR = 23;
    private static final int COL_MMMINUTE = 24;
    /**
     * Each COL_TACHARn equals COL_CHKn + 21, pairing every checklist item with its flag; for
     * example, item 1 is at 4 and its flag at 25.
     */
    private static final int COL_TACHAR1 = 25;
    private static final int COL_TACHAR2 = 26;
    private static final int COL_TACHAR3 = 27;
    private static final int COL_TACHAR4 = 28;
    private static final int COL_TACHAR5 = 29;
    private static final int COL_TACHAR6 = 30;
    private static final int COL_TACHAR7 = 31;
    private static final int COL_TACHAR8 = 32;
    private static final int COL_TACHAR9 = 33;
    private static final int COL_TACHAR10 = 34;
    
    /**
     * Indexes into PROJECTION_FORECASTS, independent of the COL_ constants above even where the
     * numbers coincide.
     */
    private static final int COL_CONDITIONS = 0;
    private static final int COL_TEMP_HIGH = 1;
    private static final int COL_TEMP_LOW = 2;
    private static final int COL_ICON_URL = 3;
    
}
