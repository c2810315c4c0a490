/*
 * Refreshes the home-screen widgets of the PostIt and LittlePostIt providers on a background
 * thread, then sets an alarm to run the refresh again. Widget ids wait in a static queue guarded
 * by sLock; onStart fills it for the UPDATE_ALL action and starts a worker only when none is
 * running. The worker reads each widget's row through the content provider, skips unconfigured
 * widgets, and writes the date taken in onCreate to the row. It then has the matching provider
 * class build RemoteViews and pushes them. Afterwards it schedules an RTC_WAKEUP alarm that sends
 * UPDATE_ALL again, and stops the service unless a newer worker has started.
 */
package com.belnoza.rob;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.util.Log;
import android.widget.RemoteViews;

import com.belnoza.rob.ForecastProvider.AppWidgets;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.Queue;

public class UpdateService1 extends Service implements Runnable {
	/**
	 * Sent by onStart's own alarm, and by reload, to queue every widget of both providers.
	 */
	public static final String ACTION_UPDATE_ALL = "com.belnoza.rob.UPDATE_ALL";
	private int update_location = 0;
	/**
	 * Half the stored update frequency of the last widget row read, or six hours if no row has
	 * been read yet in this instance; zero disables rescheduling.
	 */
	private long update_interval = DateUtils.HOUR_IN_MILLIS * 6;
	private long intervalo = DateUtils.HOUR_IN_MILLIS * 6;
	private long update_fail = DateUtils.HOUR_IN_MILLIS;
	private static final String TAG = "UpdateService";
	private static final double TEST_SPEED_MULTIPLIER = 1.0;
	private static final long UPDATE_THROTTLE = DateUtils.MINUTE_IN_MILLIS * 10;
	/**
	 * Captured once in onCreate and reused by every run of this service instance; the month is
	 * zero-based as Calendar returns it, so January is 0.
	 */
	int mmDay, mmMonth, mmYear, mmHour, mmMinute;
	private int lastStartId;
	
    private static Object sLock = new Object();
    private static boolean sThreadRunning = false;
    private static Queue<Integer> sAppWidgetIds = new LinkedList<Integer>();

	/**
	 * Duplicates are kept, so a widget requested twice in one batch is processed twice.
	 */
	public static void requestUpdate(int[] appWidgetIds) {
		synchronized (sLock) {
			for (int appWidgetId : appWidgetIds) 
				sAppWidgetIds.add(Integer.valueOf(appWidgetId));
		}
	}

	/**
	 * The flag is cleared in the same locked block that sees the queue empty. A later onStart
	 * either queues ids before this check, so this worker still drains them, or finds the flag
	 * false and starts a new worker.
	 */
	private static boolean hasMoreUpdates() {
		synchronized (sLock) {
			boolean result = !sAppWidgetIds.isEmpty();
			if (!result) sThreadRunning = false;
			return result; 
		}
	}

	private static int getNextUpdate() {
		synchronized (sLock) {
			Integer result = sAppWidgetIds.poll();
			// An empty queue yields widget id 0
			return result == null ? 0 : result.intValue();
		}
	}
	
	 @Override
    public void onCreate() {
        super.onCreate();
         Calendar c = Calendar.getInstance();
		mmYear = c.get(Calendar.YEAR);
		mmMonth = c.get(Calendar.MONTH);
		mmDay = c.get(Calendar.DAY_OF_MONTH);
		mmHour=c.get(Calendar.HOUR_OF_DAY);
		mmMinute=c.get(Calendar.MINUTE);
		Log.d(TAG,"Cogiendo la fecha");
    }

	 @Override
	    public void onStart(Intent intent, int startId) {
	        super.onStart(intent, startId);
	        // Ids are queued before the thread check below, so a worker started here already has
	        // them to process. A sticky restart brings a null intent.
	        if (intent != null && ACTION_UPDATE_ALL.equals(intent.getAction())) {
	            Log.d(TAG,"Solitada la acción de Actualización - UPDATE_ALL");
	            AppWidgetManager manager = AppWidgetManager.getInstance(this);
	            // Both provider classes are queried, so each of their widgets is refreshed in one
	            // pass.
	            requestUpdate(manager.getAppWidgetIds(new ComponentName(this, PostIt.class)));
	            requestUpdate(manager.getAppWidgetIds(new ComponentName(this, LittlePostIt.class)));
	        }
	        synchronized (sLock) {
	            lastStartId = startId;
	            if (!sThreadRunning) {
	                // The flag is set under the lock before the thread starts, so a second start
	                // cannot spawn a parallel worker.
	                sThreadRunning = true;
	                new Thread(this).start();
	            }
	        }
	    }

	private static final String[] PROJECTION_APPWIDGETS = new String[] {
        "update_freq", // 0
        "configured", // 1
        "lastUpdated", // 2
        "nextUpdate", // 3
        "update_location", // 4
        "update_status" // 5
	};
	/**
	 * Column indexes must match the order of PROJECTION_APPWIDGETS.
	 */
	private static final int COL_UPDATE_FREQ = 0;
	private static final int COL_CONFIGURED = 1;
	private static final int COL_LAST_UPDATED = 2;
	private static final int COL_NEXT_UPDATE = 3;
	private static final int COL_UPDATE_LOCATION = 4;
	private static final int COL_UPDATE_STATUS = 5;
	private static final int FORECAST_DAYS = 4;

	 @Override
	    public void run() {
	        Log.d(TAG, "Processing thread started");

	        // Perform any updates for the requested widgets
	        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
	        ContentResolver resolver = getContentResolver();
	        Uri appWidgetUri = null;
	        boolean updateStatusOk = true;
	        long now = System.currentTimeMillis();
	        while (hasMoreUpdates()) {
	            // Update each requested AppWidget
	            int appWidgetId = getNextUpdate();
	            appWidgetUri = ContentUris.withAppendedId(AppWidgets.CONTENT_URI, appWidgetId);
	            // Load information for this AppWidget out of database

	            // Are we still configured?
	            boolean configured = false;

	            Cursor cursor = null;
	            try {
	                cursor = resolver.query(appWidgetUri, PROJECTION_APPWIDGETS, null, null, null);
	                if (cursor != null && cursor.moveToFirst()) {
	                    // Any value other than 1, a missing row or a failed query leaves the
	                    // widget unconfigured and skipped.
	                    configured = (cursor.getInt(COL_CONFIGURED) == 1);
	                    // Update frequency is stored in hours
	                    intervalo = (long) (cursor.getInt(COL_UPDATE_FREQ) * TEST_SPEED_MULTIPLIER * DateUtils.HOUR_IN_MILLIS);
	                    // For example, a stored frequency of 6 gives intervalo 6 h and an alarm 3
	                    // h ahead; a frequency of 0 gives 0, and no alarm is set.
	                    update_interval = intervalo / 2;
	                    update_location = 1;
	                    
	                    long last_update = cursor.getLong(COL_LAST_UPDATED);
	                    // The delta is only logged; the update goes ahead however recent the last
	                    // one was.
	                    long delta_minutes = (now - last_update) / DateUtils.MINUTE_IN_MILLIS;
	                    
	                    Log.d(TAG, "Delta since last forecast update is " + delta_minutes +
	                            " min");

	                    Log.d(TAG, "but OK ... force update");

	                }
	            } catch (Exception e) {
	            	
	                // Errors are logged rather than rethrown, so one unreadable row does not end
	                // the loop for the remaining widgets.
	                Log.e(TAG, "No se puede leer la BD", e);
	            } finally {
	                if (cursor != null) {
	                    cursor.close();
	                }
	            }
	            // Skip update if not configured
	            if (!configured) {
	                Log.d(TAG, "No configurado, obviando la actualización");
	                continue;
	            }
            // The date fields captured in onCreate are written with update_status to this widget's
            // row before its views are rebuilt.
            ContentValues values = new ContentValues();
            values.put("mmday", mmDay);
            values.put("mmmonth", mmMonth);
            values.put("mmyear", mmYear);
            values.put("mmhour", mmHour);
            values.put("mmminute", mmMinute);
            if (updateStatusOk) {
            	values.put("update_status", 1);
            	
            } 
                values.put("update_status", 1);
                updateStatusOk = false;
           
                values.put("update_status", 0);
                resolver.update(appWidgetUri, values, null, null);

            // Update a graphical widget if necessary
                if (updateStatusOk) updateStatusOk = false;
                else updateStatusOk = true;
            // A widget id that is no longer bound, such as the 0 returned for an empty queue,
            // yields null here and is not redrawn.
            AppWidgetProviderInfo appWidgetInfo = appWidgetManager.getAppWidgetInfo(appWidgetId);
            if (appWidgetInfo != null) {
                RemoteViews remoteViews = null;
                String appWidgetName = appWidgetInfo.provider.getClassName();
                // The provider is matched by class name; widgets of any other provider get no
                // RemoteViews and are left untouched.
                if (appWidgetName.equals(PostIt.class.getName())) {
                    remoteViews = PostIt.buildUpdate(this, appWidgetUri, appWidgetId);
                } else if (appWidgetName.equals(LittlePostIt.class.getName())) {
                    remoteViews = LittlePostIt.buildUpdate(this, appWidgetUri, appWidgetId);
                }
                if (remoteViews != null)
                appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
            }
        }

        // Schedule another background update if necessary
        if (update_interval > 0) {
            Time time = new Time();
            // updateStatusOk starts true and each configured widget leaves it true again, so the
            // 12-minute retry (update_fail / 5) is not taken.
            if (updateStatusOk)
                time.set(System.currentTimeMillis() + update_interval);
            else
                time.set(System.currentTimeMillis() + update_fail / 5);
            long next_update = time.toMillis(false);
            long now_millis = System.currentTimeMillis();
            long delta = next_update - now_millis;
            // An alarm closer than ten minutes is pushed out to exactly ten; a 5-minute delta, for
            // instance, becomes 10 minutes.
            if (delta < UPDATE_THROTTLE) {
                Log.d(TAG, "Calculated next update too early, throttling for a few minutes");
                next_update = now_millis + UPDATE_THROTTLE;
                delta = next_update - now_millis;
            }
            long min = delta / DateUtils.MINUTE_IN_MILLIS;
            Log.d(TAG, "Solicitando la siguiente actualización a las " + next_update + ", en " + 
                    min + " min");
          
            Intent intent = new Intent(UpdateService1.ACTION_UPDATE_ALL);
            intent.setClass(this, UpdateService1.class);
            
            // The same intent and request code always give the same PendingIntent, so setting the
            // alarm replaces any earlier one instead of adding a second.
            PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, 0);
            AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
            alarmManager.set(AlarmManager.RTC_WAKEUP, next_update, pendingIntent);
        }
        // When no more updates, shut down the service, unless a later start has begun a new
        // worker or is yet to be delivered
        synchronized (sLock) {
            // stopSelf with a start id stops the service only if no start has arrived since that
            // id.
            if (!sThreadRunning) this.stopSelf(lastStartId);
        }
    }

	 /**
	  * Returns null because the service is only started, never bound.
	  */
	 public IBinder onBind(Intent intent) {
	        return null;
	    }
	 /**
	  * Starts this service with UPDATE_ALL, taking the same path as the scheduled alarm.
	  */
	 private void reload() {
		 	Intent intent = new Intent(UpdateService1.ACTION_UPDATE_ALL);
	        intent.setClass(this, UpdateService1.class);
	        startService(intent);	     	
	     }   
}
