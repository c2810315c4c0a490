/*
 * Builds and maintains home-screen note widgets that show a title, a description and a countdown
 * to an optional deadline date and/or daily hour. The platform calls onUpdate and onDeleted;
 * onUpdate hands the widget ids to UpdateService1 and starts it, while onDeleted removes each
 * widget's row from ForecastProvider. The static buildUpdate reads one widget's row through its
 * content URI and chooses a countdown text and colour from which of the date and hour strings are
 * empty. For deadlines that are due, near or just passed, it can also vibrate and post a
 * notification. The static fields caducidad and aviso are shared by every widget and are
 * overwritten on each build.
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

public class LittlePostIt extends AppWidgetProvider {

	private static final String TAG = "LittleBelnoZa";
	/**
	 * Column order here defines the indices in the COL_ constants below, so inserting or
	 * reordering a name shifts every index that follows it.
	 */
	private static final String[] PROJECTION_APPWIDGETS = new String[] {
			"titulo_evento", "fecha",
			"hora", "descripcion",
			"chk1", "chk2",
			"chk3", "chk4",
			"chk5", "chk6",
			"chk7", "chk8",
			"chk9", "chk10",
			"tag", "monat",
			"jahr", "stunde",
			"minute", "update_status",
			"mmday", "mmmonth",
			"mmyear", "mmhour",
			"mmminute" };
	private static final String[] PROJECTION_FORECASTS = new String[] {
			"conditions", "tempHigh",
			"tempLow", "icon_url" };
	/**
	 * Each COL_ value is a position in PROJECTION_APPWIDGETS; for example COL_TAG = 14 reads
	 * "tag", the fifteenth name.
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
	private static final int COL_CONDITIONS = 0;
	/**
	 * Set to "si" when the countdown shows a passed or due deadline and "no" otherwise. It is
	 * static, so it holds the result of whichever widget was built last, not of a particular
	 * widget.
	 */
	static String caducidad = "no";
	/**
	 * Message text for the next notification. createNotification copies it into the ticker, so it
	 * must be assigned before that call.
	 */
	private static String aviso = "";
	private static int mYear;

	private static int mMonth;
	private static int mDay;
	private static int mHoras;
	private static int mMinutos;

	private static final int COL_TEMP_HIGH = 1;

	private static final int COL_TEMP_LOW = 2;

	private static final int COL_ICON_URL = 3;

	/**
	 * Handles the platform's periodic or explicit update broadcast. The views are not built here;
	 * that work is left to UpdateService1.
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// A null id array falls back to every widget id currently registered for this provider
		// class.
		UpdateService1.requestUpdate(
				appWidgetIds == null ? appWidgetManager.getAppWidgetIds(new ComponentName(context,
						LittlePostIt.class)) : appWidgetIds);
		context.startService(new Intent(context, UpdateService1.class));
	}

	/**
	 * Runs when the user removes widgets from the home screen, so their stored rows do not outlive
	 * them.
	 */
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		final ContentResolver resolver = context.getContentResolver();
		for (int appWidgetId : appWidgetIds) {
			Log.d(TAG, "Deleting appWidgetId=" + appWidgetId);
			// Each widget's row is addressed by appending its id to the provider's AppWidgets URI,
			// the same form of URI that buildUpdate queries.
			Uri appWidgetUri = ContentUris.withAppendedId(
					ForecastProvider.AppWidgets.CONTENT_URI, appWidgetId);
			resolver.delete(appWidgetUri, null, null);
		}
	}

	/**
	 * Returns the views for one widget, built from the first row at appWidgetUri. If that row
	 * holds a date and/or hour, this may also vibrate the device and post a notification keyed by
	 * appWidgetId. If no row is found, it returns the loading layout with an error string instead.
	 */
	public static RemoteViews buildUpdate(Context context, Uri appWidgetUri, int appWidgetId) {
		Log.d(TAG, "Building LittlePostIt widget update");
		Log.d("apuntaloXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX",
				appWidgetId + "");
		RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.simplepostit);
		Cursor cursor = null;
		// Stays false unless a row was read. It is what later switches the result to the error
		// layout.
		boolean forecastFilled = false;
		final ContentResolver resolver = context.getContentResolver();
		Resources res = context.getResources();

		try {
			// A null cursor or an empty result leaves forecastFilled false, so the widget shows
			// the error text rather than an empty note.
			cursor = resolver.query(appWidgetUri, PROJECTION_APPWIDGETS, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				cursor.getInt(COL_UPDATE_STATUS);
				String titulo_evento = cursor.getString(COL_TITULO);
				rv.setTextViewText(R.id.titulo_evento, " " + titulo_evento);
				rv.setTextViewText(R.id.linea_blanca1, "   ");
				rv.setTextViewText(R.id.linea_blanca2, "   ");
				String descripcion = cursor.getString(COL_DESCRIPCION);

				if (descripcion.equals("")) {
					rv.setTextViewText(R.id.descripcion, "");
				} else {
					rv.setTextViewText(R.id.descripcion, descripcion);
				}
				rv.setImageViewResource(R.id.clip, R.drawable.clip);

				// Whether fecha and hora are empty strings picks one of four display modes below.
				// The numeric tag/monat/jahr and stunde fields carry the deadline's parts, while
				// the mm fields carry the moment it is compared against.
				String fecha1 = cursor.getString(COL_FECHA);
				String hora = cursor.getString(COL_HORA);
				int tag = cursor.getInt(COL_TAG);
				int monat = cursor.getInt(COL_MONAT);
				int jahr = cursor.getInt(COL_JAHR);
				int stunde = cursor.getInt(COL_STUNDE);
				int minute = cursor.getInt(COL_MINUTE);
				int mmDay = cursor.getInt(COL_MMDAY);
				int mmMonth = cursor.getInt(COL_MMMONTH);
				int mmYear = cursor.getInt(COL_MMYEAR);
				int mmHour = cursor.getInt(COL_MMHOUR);
				int mmMinute = cursor.getInt(COL_MMMINUTE);

				// Neither a date nor an hour is set, so there is no countdown: the hour view is
				// hidden and the note is marked as not expired.
				if (fecha1.equals("") && hora.equals("")) {

					rv.setViewVisibility(R.id.hora_, View.GONE);
					rv.setTextViewText(R.id.fecha_, "Always");
					caducidad = "no";

				} else if ((fecha1.equals("")) == false && hora.equals("")) {
					rv.setTextViewText(R.id.fecha_, "Deadline: " + fecha1);
					rv.setTextViewText(R.id.hora_, "all day long");

					// One is added to mmMonth but not to monat, so the stored reference month is
					// handled as zero-based and the deadline month as one-based. Both DateTimes
					// sit at midnight, so the hour of day does not affect the day count.
					DateTime actual2 = new DateTime(mmYear, mmMonth + 1, mmDay, 0, 0, 0, 0);
					DateTime limite = new DateTime(jahr, monat, tag, 0, 0, 0, 0);
					// days2 is positive while the deadline is ahead and negative once it has
					// passed; daysneg2 is the same span with the sign flipped. For a deadline
					// three days back, days2 is -3 and daysneg2 is 3, which gives "Deadline was up
					// 3 days ago".
					int days2 = Days.daysBetween(actual2, limite).getDays();
					int daysneg2 = Days.daysBetween(limite, actual2).getDays();
					// On the deadline day, the red warning view replaces the normal one, the
					// device vibrates, and a notification is posted.
					if (days2 == 0) {
						rv.setViewVisibility(R.id.aviso, View.INVISIBLE);
						rv.setViewVisibility(R.id.aviso_red, View.VISIBLE);
						rv.setTextViewText(R.id.aviso_red, "Deadline is up today!");
						caducidad = "si";
						// Vibrates for 1200 milliseconds each time a build reaches this branch.
						Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
						v.vibrate(1200);
						aviso = "Post-it " + titulo_evento + " expires today!";
						NotificationManager mNotiManager = (NotificationManager) context
								.getSystemService(Context.NOTIFICATION_SERVICE);
						// The notification opens the configure activity for this widget. Setting
						// the widget URI as the intent's data keeps the PendingIntents of
						// different widgets apart, even though they share request code 0.
						Intent intentos = new Intent(context, LittleConfigureActivity.class);
						intentos.setData(appWidgetUri);
						PendingIntent contentIntent = PendingIntent
								.getActivity(context, 0, intentos, 0);
						// createNotification reads aviso, which has just been set for this case,
						// so these two steps must stay in this order.
						Notification notification = createNotification();
						notification.setLatestEventInfo(context, "Pen-It!", aviso, contentIntent);
						// Using the widget id as the notification id means a later build for the
						// same widget replaces its earlier notification instead of adding a new
						// one.
						mNotiManager.notify(appWidgetId, notification);

					} else if (days2 == -1) {

						caducidad = "si";
						rv.setViewVisibility(R.id.aviso, View.INVISIBLE);
						rv.setViewVisibility(R.id.aviso_red, View.VISIBLE);
						rv.setTextViewText(R.id.aviso_red, "Deadline was up yesterday");

					} else if (days2 <= -2) {

						caducidad = "si";
						rv.setViewVisibility(R.id.aviso, View.INVISIBLE);
						rv.setViewVisibility(R.id.aviso_red, View.VISIBLE);
						rv.setTextViewText(R.id.aviso_red, "Deadline was up " + daysneg2
								+ " days ago");

						Log.d(TAG, "Hora: " + stunde + " Minuto: " + minute + " Hora Android: "
								+ mmHour + " Minuto Android: " + mmMinute + " HORA: " + hora);

					} else if (days2 >= 2) {
						caducidad = "no";
						rv.setViewVisibility(R.id.aviso, View.VISIBLE);
						rv.setViewVisibility(R.id.aviso_red, View.INVISIBLE);
						rv.setTextViewText(R.id.aviso, "" + days2 + " days to go");

					} else if (days2 == 1) {
						caducidad = "no";
						int calculo_hora = 24 - mmHour;
						if (calculo_hora == 1) {
							rv.setViewVisibility(R.id.aviso, View.VISIBLE);
							rv.setViewVisibility(R.id.aviso_red, View.INVISIBLE);
							rv.setTextViewText(R.id.aviso, "DL´s up tomorrow, " + calculo_hora
									+ " h. to go");
							aviso = "Post-it " + titulo_evento + " expires shortly!";
							NotificationManager mNotiManager = (NotificationManager) context
									.getSystemService(Context.NOTIFICATION_SERVICE);
							Intent intentos = new Intent(context, LittleConfigureActivity.class);
							intentos.setData(appWidgetUri);
							PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
									intentos, 0);
							Notification notification = createNotification();
							notification.setLatestEventInfo(context, "Pen-It!", aviso,
									contentIntent);
							mNotiManager.notify(appWidgetId, notification);

						} else {
							rv.setViewVisibility(R.id.aviso, View.VISIBLE);
							rv.setViewVisibility(R.id.aviso_red, View.INVISIBLE);
							rv.setTextViewText(R.id.aviso, "DL´s up tomorrow, " + calculo_hora
									+ " h. to go");
						}

					}

				} else if (fecha1.equals("") && (hora.equals("") == false)) {

					rv.setTextViewText(R.id.fecha_, "Everyday");
					rv.setTextViewText(R.id.hora_, "at: " + hora);

					// The difference ranges from -23 to 23. Values from -23 to -12 are read as the
					// next day's occurrence; for example, stunde = 2 and mmHour = 23 give -21,
					// shown as "3 hours to go". Values from -1 to -11 are read as today's
					// occurrence having passed.
					int calculo_horas = stunde - mmHour;
					// The target hour is the current hour, which is the only hour-only case that
					// vibrates as well as notifying.
					if (calculo_horas == 0) {
						caducidad = "si";
						rv.setViewVisibility(R.id.aviso, View.INVISIBLE);
						rv.setViewVisibility(R.id.aviso_red, View.VISIBLE);
						rv.setTextViewText(R.id.aviso_red, "Deadline is up now!");
						Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
						v.vibrate(1200);
						aviso = "Post-it " + titulo_evento + " expires now!";
						NotificationManager mNotiManager = (NotificationManager) context
								.getSystemService(Context.NOTIFICATION_SERVICE);
						Intent intentos = new Intent(context, LittleConfigureActivity.class);
						intentos.setData(appWidgetUri);
						PendingIntent contentIntent = PendingIntent
								.getActivity(context, 0, intentos, 0);
						Notification notification = createNotification();
						notification.setLatestEventInfo(context, "Pen-It!", aviso, contentIntent);
						mNotiManager.notify(appWidgetId, notification);

					} else if (calculo_horas == -23) {
						caducidad = "no";
						rv.setViewVisibility(R.id.aviso, View.VISIBLE);
						rv.setViewVisibility(R.id.aviso_red, View.INVISIBLE);
						rv.setTextViewText(R.id.aviso, "1 hour to go");
						aviso = "Post-it " + titulo_evento + " expires in 1 h.!";
						NotificationManager mNotiManager = (NotificationManager) context
								.getSystemService(Context.NOTIFICATION_SERVICE);
						Intent intentos = new Intent(context, LittleConfigureActivity.class);
						intentos.setData(appWidgetUri);
						PendingIntent contentIntent = PendingIntent
								.getActivity(context, 0, intentos, 0);
						Notification notification = createNotification();
						notification.setLatestEventInfo(context, "Pen-It!", aviso, contentIntent);
						mNotiManager.notify(appWidgetId, notification);

					} else if (calculo_horas == -22) {
						caducidad = "no";
						rv.setViewVisibility(R.id.aviso, View.VISIBLE);
						rv.setViewVisibility(R.id.aviso_red, View.INVISIBLE);
						rv.setTextViewText(R.id.aviso, "2 hours to go");
						aviso = "Post-it " + titulo_evento + " expires in 2 h.!";
						NotificationManager mNotiManager = (NotificationManager) context
								.getSystemService(Context.NOTIFICATION_SERVICE);
						Intent intentos = new Intent(context, LittleConfigureActivity.class);
						intentos.setData(appWidgetUri);
						PendingIntent contentIntent = PendingIntent
								.getActivity(context, 0, intentos, 0);
						Notification notification = createNotification();
						notification.setLatestEventInfo(context, "Pen-It!", aviso, contentIntent);
						mNotiManager.notify(appWidgetId, notification);

					} else if (calculo_horas == -21) {
						caducidad = "no";
						rv.setViewVisibility(R.id.aviso, View.VISIBLE);
						rv.setViewVisibility(R.id.aviso_red, View.INVISIBLE);
						rv.setTextViewText(R.id.aviso, "3 hours to go");

					} else if (calculo_horas == -20) {
						caducidad = "no";
						rv.setViewVisibility(R.id.aviso, View.VISIBLE);
						rv.setViewVisibility(R.id.aviso_red, View.INVISIBLE);
						rv.setTextViewText(R.id.aviso, "4 hours to go");

					} else if (calculo_horas == -19) {
						caducidad = "no";
						rv.setViewVisibility(R.id.aviso, View.VISIBLE);
						rv.setViewVisibility(R.id.aviso_red, View.INVISIBLE);
						rv.setTextViewText(R.id.aviso, "5 hours to go");

					} else if (calculo_horas == -18) {
						caducidad = "no";
						rv.setViewVisibility(R.id.aviso, View.VISIBLE);
						rv.setViewVisibility(R.id.aviso_red, View.INVISIBLE);
						rv.setTextViewText(R.id.aviso, "6 hours to go");

					} else if (calculo_horas == -17) {
						caducidad = "no";
						rv.setViewVisibility(R.id.aviso, View.VISIBLE);
						rv.setViewVisibility(R.id.aviso_red, View.INVISIBLE);
						rv.setTextViewText(R.id.aviso, "7 hours to go");

					} else if (calculo_horas == -16) {
						caducidad = "no";
						rv.setViewVisibility(R.id.aviso, View.VISIBLE);
						rv.setViewVisibility(R.id.aviso_red, View.INVISIBLE);
						rv.setTextViewText(R.id.aviso, "8 hours to go");

					} else if (calculo_horas == -15) {
						caducidad = "no";
						rv.setViewVisibility(R.id.aviso, View.VISIBLE);
						rv.setViewVisibility(R.id.aviso_red, View.INVISIBLE);
						rv.setTextViewText(R.id.aviso, "9 hours to go");

					} else if (calculo_horas == -14) {
						caducidad = "no";
						rv.setViewVisibility(R.id.aviso, View.VISIBLE);
						rv.setViewVisibility(R.id.aviso_red, View.INVISIBLE);
						rv.setTextViewText(R.id.aviso, "10 hours to go");

					} else if (calculo_horas == -13) {
						caducidad = "no";
						rv.setViewVisibility(R.id.aviso, View.VISIBLE);
						rv.setViewVisibility(R.id.aviso_red, View.INVISIBLE);
						rv.setTextViewText(R.id.aviso, "11 hours to go");

					} else if (calculo_horas == -12) {
						caducidad = "no";
						rv.setViewVisibility(R.id.aviso, View.VISIBLE);
						rv.setViewVisibility(R.id.aviso_red, View.INVISIBLE);
						rv.setTextViewText(R.id.aviso, "12 hours to go");

					} else if (calculo_horas == 1) {
						caducidad = "no";
						rv.setViewVisibility(R.id.aviso, View.VISIBLE);
						rv.setViewVisibility(R.id.aviso_red, View.INVISIBLE);
						rv.setTextViewText(R.id.aviso, "1 hour to go");
						aviso = "Post-it " + titulo_evento + " expires in 1 h.!";
						NotificationManager mNotiManager = (NotificationManager) context
								.getSystemService(Context.NOTIFICATION_SERVICE);
						Intent intentos = new Intent(context, LittleConfigureActivity.class);
						intentos.setData(appWidgetUri);
						PendingIntent contentIntent = PendingIntent
								.getActivity(context, 0, intentos, 0);
						Notification notification = createNotification();
						notification.setLatestEventInfo(context, "Pen-It!", aviso, contentIntent);
						mNotiManager.notify(appWidgetId, notification);

					} else if (calculo_horas == 2) {
						caducidad = "no";
						rv.setViewVisibility(R.id.aviso, View.VISIBLE);
						rv.setViewVisibility(R.id.aviso_red, View.INVISIBLE);
						rv.setTextViewText(R.id.aviso, "2 hours to go");
						aviso = "Post-it " + titulo_evento + " expires in 2 h.!";
						NotificationManager mNotiManager = (NotificationManager) context
								.getSystemService(Context.NOTIFICATION_SERVICE);
						Intent intentos = new Intent(context, LittleConfigureActivity.class);
						intentos.setData(appWidgetUri);
						PendingIntent contentIntent = PendingIntent
								.getActivity(context, 0, intentos, 0);
						Notification notification = createNotification();
						notification.setLatestEventInfo(context, "Pen-It!", aviso, contentIntent);
						mNotiManager.notify(appWidgetId, notification);

					} else if (calculo_horas == 3) {
						caducidad = "no";
						rv.setViewVisibility(R.id.aviso, View.VISIBLE);
						rv.setViewVisibility(R.id.aviso_red, View.INVISIBLE);
						rv.setTextViewText(R.id.aviso, "3 hours to go");

					} else if (calculo_horas == 4) {
						caducidad = "no";
						rv.setViewVisibility(R.id.aviso, View.VISIBLE);
						rv.setViewVisibility(R.id.aviso_red, View.INVISIBLE);
						rv.setTextViewText(R.id.aviso, "4 hours to go");

					} else if (calculo_horas == 5) {
						caducidad = "no";
						rv.setViewVisibility(R.id.aviso, View.VISIBLE);
						rv.setViewVisibility(R.id.aviso_red, View.INVISIBLE);
						rv.setTextViewText(R.id.aviso, "5 hours to go");

					} else if (calculo_horas == 6) {
						caducidad = "no";
						rv.setViewVisibility(R.id.aviso, View.VISIBLE);
						rv.setViewVisibility(R.id.aviso_red, View.INVISIBLE);
						rv.setTextViewText(R.id.aviso, "6 hours to go");

					} else if (calculo_horas == 7) {
						caducidad = "no";
						rv.setViewVisibility(R.id.aviso, View.VISIBLE);
						rv.setViewVisibility(R.id.aviso_red, View.INVISIBLE);
						rv.setTextViewText(R.id.aviso, "7 hours to go");

					} else if (calculo_horas == 8) {
						caducidad = "no";
						rv.setViewVisibility(R.id.aviso, View.VISIBLE);
						rv.setViewVisibility(R.id.aviso_red, View.INVISIBLE);
						rv.setTextViewText(R.id.aviso, "8 hours to go");

					} else if (calculo_horas == 9) {
						caducidad = "no";
						rv.setViewVisibility(R.id.aviso, View.VISIBLE);
						rv.setViewVisibility(R.id.aviso_red, View.INVISIBLE);
						rv.setTextViewText(R.id.aviso, "9 hours to go");

					} else if (calculo_horas == 10) {
						caducidad = "no";
						rv.setViewVisibility(R.id.aviso, View.VISIBLE);
						rv.setViewVisibility(R.id.aviso_red, View.INVISIBLE);
						rv.setTextViewText(R.id.aviso, "10 hours to go");

					} else if (calculo_horas == 11) {
						caducidad = "no";
						rv.setViewVisibility(R.id.aviso, View.VISIBLE);
						rv.setViewVisibility(R.id.aviso_red, View.INVISIBLE);
						rv.setTextViewText(R.id.aviso, "11 hours to go");

					} else if (calculo_horas >= 12) {
						caducidad = "no";
						rv.setViewVisibility(R.id.aviso, View.VISIBLE);
						rv.setViewVisibility(R.id.aviso_red, View.INVISIBLE);
						rv.setTextViewText(R.id.aviso, "12 or more hours to go");

					} else if (calculo_horas == -1) {
						caducidad = "si";
						rv.setViewVisibility(R.id.aviso, View.INVISIBLE);
						rv.setViewVisibility(R.id.aviso_red, View.VISIBLE);
						rv.setTextViewText(R.id.aviso_red, "Deadline was up 1 hour ago");
						aviso = "Post-it " + titulo_evento + " expired 1 h. ago!";
						NotificationManager mNotiManager = (NotificationManager) context
								.getSystemService(Context.NOTIFICATION_SERVICE);
						Intent intentos = new Intent(context, LittleConfigureActivity.class);
						intentos.setData(appWidgetUri);
						PendingIntent contentIntent = PendingIntent
								.getActivity(context, 0, intentos, 0);
						Notification notification = createNotification();
						notification.setLatestEventInfo(context, "Pen-It!", aviso, contentIntent);
						mNotiManager.notify(appWidgetId, notification);

					} else if (calculo_horas == -2) {
						caducidad = "si";
						rv.setViewVisibility(R.id.aviso, View.INVISIBLE);
						rv.setViewVisibility(R.id.aviso_red, View.VISIBLE);
						rv.setTextViewText(R.id.aviso_red, "Deadline was up 2 hours ago");
						aviso = "Post-it " + titulo_evento + " expired 2 h. ago!";
						NotificationManager mNotiManager = (NotificationManager) context
								.getSystemService(Context.NOTIFICATION_SERVICE);
						Intent intentos = new Intent(context, LittleConfigureActivity.class);
						intentos.setData(appWidgetUri);
						PendingIntent contentIntent = PendingIntent
								.getActivity(context, 0, intentos, 0);
						Notification notification = createNotification();
						notification.setLatestEventInfo(context, "Pen-It!", aviso, contentIntent);
						mNotiManager.notify(appWidgetId, notification);

					} else if (calculo_horas == -3) {
						caducidad = "si";
						rv.setViewVisibility(R.id.aviso, View.INVISIBLE);
						rv.setViewVisibility(R.id.aviso_red, View.VISIBLE);
						rv.setTextViewText(R.id.aviso_red, "Deadline was up 3 hours ago");

					} else if (calculo_horas >= -11 || calculo_horas <= -4)
					{
						caducidad = "si";
						rv.setViewVisibility(R.id.aviso, View.INVISIBLE);
						rv.setViewVisibility(R.id.aviso_red, View.VISIBLE);

						rv.setTextViewText(R.id.aviso_red, "DL was up more than 3 h. ago");
					}

				} else if ((fecha1.equals("") == false) && (hora.equals("") == false)) {

					rv.setTextViewText(R.id.fecha_, "Deadline: " + fecha1);
					rv.setTextViewText(R.id.hora_, "at: " + hora);

					// Only the hour parts are compared, so minutes do not affect which branch is
					// chosen. For example, stunde = 18 and mmHour = 15 give 3.
					int calculo_horas = stunde - mmHour;

					// This is built the same way as in date-only mode, so the same month offsets
					// apply: one is added to mmMonth, and monat is used as stored.
					DateTime actual1 = new DateTime(mmYear, mmMonth + 1, mmDay, 0, 0, 0, 0);
					DateTime limite1 = new DateTime(jahr, monat, tag, 0, 0, 0, 0);
					int days1 = Days.daysBetween(actual1, limite1).getDays();
					int daysneg1 = Days.daysBetween(limite1, actual1).getDays();
					// On the deadline day there is no wrap-around: a negative hour difference
					// always means the hour has already passed today.
					if (days1 == 0) {

						if (calculo_horas == 0) {
							caducidad = "si";
							rv.setViewVisibility(R.id.aviso, View.INVISIBLE);
							rv.setViewVisibility(R.id.aviso_red, View.VISIBLE);
							rv.setTextViewText(R.id.aviso_red, "Deadline is up now!");
							Vibrator v = (Vibrator) context
									.getSystemService(Context.VIBRATOR_SERVICE);
							v.vibrate(1200);
							aviso = "Post-it " + titulo_evento + " expires now!";
							NotificationManager mNotiManager = (NotificationManager) context
									.getSystemService(Context.NOTIFICATION_SERVICE);
							Intent intentos = new Intent(context, LittleConfigureActivity.class);
							intentos.setData(appWidgetUri);
							PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
									intentos, 0);
							Notification notification = createNotification();
							notification.setLatestEventInfo(context, "Pen-It!", aviso,
									contentIntent);
							mNotiManager.notify(appWidgetId, notification);

						} else if (calculo_horas == 1) {
							caducidad = "no";
							rv.setViewVisibility(R.id.aviso, View.VISIBLE);
							rv.setViewVisibility(R.id.aviso_red, View.INVISIBLE);
							rv.setTextViewText(R.id.aviso, "DL is up today, 1 hour to go");
							aviso = "Post-it " + titulo_evento + " expires in 1 h.!";
							NotificationManager mNotiManager = (NotificationManager) context
									.getSystemService(Context.NOTIFICATION_SERVICE);
							Intent intentos = new Intent(context, LittleConfigureActivity.class);
							intentos.setData(appWidgetUri);
							PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
									intentos, 0);
							Notification notification = createNotification();
							notification.setLatestEventInfo(context, "Pen-It!", aviso,
									contentIntent);
							mNotiManager.notify(appWidgetId, notification);

						} else if (calculo_horas == 2) {
							caducidad = "no";
							rv.setViewVisibility(R.id.aviso, View.VISIBLE);
							rv.setViewVisibility(R.id.aviso_red, View.INVISIBLE);
							rv.setTextViewText(R.id.aviso, "DL is up today, 2 hours to go");
							aviso = "Post-it " + titulo_evento + " expires in 2 h.!";
							NotificationManager mNotiManager = (NotificationManager) context
									.getSystemService(Context.NOTIFICATION_SERVICE);
							Intent intentos = new Intent(context, LittleConfigureActivity.class);
							intentos.setData(appWidgetUri);
							PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
									intentos, 0);
							Notification notification = createNotification();
							notification.setLatestEventInfo(context, "Pen-It!", aviso,
									contentIntent);
							mNotiManager.notify(appWidgetId, notification);

						} else if (calculo_horas == 3) {
							caducidad = "no";
							rv.setViewVisibility(R.id.aviso, View.VISIBLE);
							rv.setViewVisibility(R.id.aviso_red, View.INVISIBLE);
							rv.setTextViewText(R.id.aviso, "DL is up today, 3 hours to go");

						} else if (calculo_horas == 4) {
							caducidad = "no";
							rv.setViewVisibility(R.id.aviso, View.VISIBLE);
							rv.setViewVisibility(R.id.aviso_red, View.INVISIBLE);
							rv.setTextViewText(R.id.aviso, "DL is up today, 4 hours to go");

						} else if (calculo_horas == 5) {
							caducidad = "no";
							rv.setViewVisibility(R.id.aviso, View.VISIBLE);
							rv.setViewVisibility(R.id.aviso_red, View.INVISIBLE);
							rv.setTextViewText(R.id.aviso, "DL is up today, 5 hours to go");

						} else if (calculo_horas > 5) {
							caducidad = "no";
							rv.setViewVisibility(R.id.aviso, View.VISIBLE);
							rv.setViewVisibility(R.id.aviso_red, View.INVISIBLE);
							rv.setTextViewText(R.id.aviso, "DL today, " + "more than" + " 5h to go");

						} else if (calculo_horas == -1) {
							caducidad = "si";
							rv.setViewVisibility(R.id.aviso, View.INVISIBLE);
							rv.setViewVisibility(R.id.aviso_red, View.VISIBLE);
							rv.setTextViewText(R.id.aviso_red, "Deadline was up 1 hour ago");
							aviso = "Post-it " + titulo_evento + " expired 1 h. ago!";
							NotificationManager mNotiManager = (NotificationManager) context
									.getSystemService(Context.NOTIFICATION_SERVICE);
							Intent intentos = new Intent(context, LittleConfigureActivity.class);
							intentos.setData(appWidgetUri);
							PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
									intentos, 0);
							Notification notification = createNotification();
							notification.setLatestEventInfo(context, "Pen-It!", aviso,
									contentIntent);
							mNotiManager.notify(appWidgetId, notification);

						} else if (calculo_horas == -2) {
							caducidad = "si";
							rv.setViewVisibility(R.id.aviso, View.INVISIBLE);
							rv.setViewVisibility(R.id.aviso_red, View.VISIBLE);
							rv.setTextViewText(R.id.aviso_red, "Deadline was up 2 hours ago");
							aviso = "Post-it " + titulo_evento + " expired 2 h. ago!";
							NotificationManager mNotiManager = (NotificationManager) context
									.getSystemService(Context.NOTIFICATION_SERVICE);
							Intent intentos = new Intent(context, LittleConfigureActivity.class);
							intentos.setData(appWidgetUri);
							PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
									intentos, 0);
							Notification notification = createNotification();
							notification.setLatestEventInfo(context, "Pen-It!", aviso,
									contentIntent);
							mNotiManager.notify(appWidgetId, notification);

						} else if (calculo_horas == -3) {

							caducidad = "si";
							rv.setViewVisibility(R.id.aviso, View.INVISIBLE);
							rv.setViewVisibility(R.id.aviso_red, View.VISIBLE);
							rv.setTextViewText(R.id.aviso_red, "Deadline was up 3 hours ago");

						} else if (calculo_horas <= -4) {

							caducidad = "si";
							rv.setViewVisibility(R.id.aviso, View.INVISIBLE);
							rv.setViewVisibility(R.id.aviso_red, View.VISIBLE);
							rv.setTextViewText(R.id.aviso_red, "DL was up more than 3 h. ago");
						}

					} else if (days1 < 0) {
						caducidad = "si";

						if (daysneg1 == 1) {
							rv.setViewVisibility(R.id.aviso, View.INVISIBLE);
							rv.setViewVisibility(R.id.aviso_red, View.VISIBLE);
							rv.setTextViewText(R.id.aviso_red, "Deadline was up yesterday");

						} else {
							rv.setViewVisibility(R.id.aviso, View.INVISIBLE);
							rv.setViewVisibility(R.id.aviso_red, View.VISIBLE);
							rv.setTextViewText(R.id.aviso_red, "Deadline was up " + daysneg1
									+ " days ago");
						}

					} else if (days1 >= 2) {
						caducidad = "no";
						rv.setViewVisibility(R.id.aviso, View.VISIBLE);
						rv.setViewVisibility(R.id.aviso_red, View.INVISIBLE);
						rv.setTextViewText(R.id.aviso, "" + days1 + " days to go");

					} else if (days1 == 1) {
						caducidad = "no";
						int horas_hoy_manana = 24 - mmHour + stunde;
						rv.setViewVisibility(R.id.aviso, View.VISIBLE);
						rv.setViewVisibility(R.id.aviso_red, View.INVISIBLE);
						rv.setTextViewText(R.id.aviso, "DL is up tomorrow, " + horas_hoy_manana
								+ " h. to go");

					}

				}

				// Reached only after a row was read, so the note layout is kept even when no
				// countdown branch matched.
				forecastFilled = true;

			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		// The loading layout replaces the note layout entirely. The click handler below is
		// therefore attached to whichever layout is returned.
		if (!forecastFilled) {
			rv = new RemoteViews(context.getPackageName(), R.layout.widget_loading);
			rv.setTextViewText(R.id.loading, res.getString(R.string.widget_error));
		}
		// Tapping the widget opens the configure activity for this widget's URI, the same target
		// that the notifications use.
		Intent detailIntent = new Intent(context, LittleConfigureActivity.class);
		detailIntent.setData(appWidgetUri);
		PendingIntent pending = PendingIntent.getActivity(context, 0, detailIntent, 0);
		rv.setOnClickPendingIntent(R.id.widget, pending);

		return rv;
	}

	/**
	 * Builds the notification shared by every alert branch. Its ticker comes from the static
	 * aviso, and the title, text and target are filled in afterwards by setLatestEventInfo.
	 */
	private static Notification createNotification() {
		Notification notification = new Notification();
		// FLAG_ONLY_ALERT_ONCE keeps repeated builds that re-post under the same widget id from
		// sounding again while the notification is still showing. FLAG_AUTO_CANCEL removes it once
		// it is tapped.
		notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notification.icon = R.drawable.app_icon_low;
		notification.tickerText = aviso;
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		// The LED blinks red, staying on for 300 ms and off for 1000 ms in each cycle.
		// FLAG_SHOW_LIGHTS is what makes these values take effect.
		notification.ledARGB = Color.RED;
		notification.ledOnMS = 300;
		notification.ledOffMS = 1000;
		return notification;
	}

}
