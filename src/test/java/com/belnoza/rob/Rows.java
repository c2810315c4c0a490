package com.belnoza.rob;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

/** Reads and writes the widgets' rows through ForecastProvider, as the app does. */
final class Rows {

	static Uri uri(int appWidgetId) {
		return ContentUris.withAppendedId(ForecastProvider.AppWidgets.CONTENT_URI, appWidgetId);
	}

	static ContentResolver resolver() {
		return RuntimeEnvironment.getApplication().getContentResolver();
	}

	/**
	 * Inserts a configured row for the widget id: empty texts and open reminder lines, as a save
	 * with nothing typed writes them, then the given column, value pairs.
	 */
	static void put(int appWidgetId, Object... columnsAndValues) {
		ContentValues values = new ContentValues();
		values.put("_id", appWidgetId);
		values.put("configured", 1);
		for (String text : new String[] { "titulo_evento", "fecha", "hora", "descripcion" }) {
			values.put(text, "");
		}
		for (int n = 1; n <= 10; n++) {
			values.put("chk" + n, "");
			values.put("tachar" + n, "ko");
		}
		for (int i = 0; i < columnsAndValues.length; i += 2) {
			Object value = columnsAndValues[i + 1];
			if (value instanceof Integer) values.put((String) columnsAndValues[i], (Integer) value);
			else values.put((String) columnsAndValues[i], (String) value);
		}
		resolver().insert(ForecastProvider.AppWidgets.CONTENT_URI, values);
	}

	/** The widget's row, or null when it has none. */
	static ContentValues get(int appWidgetId) {
		Cursor cursor = resolver().query(uri(appWidgetId), null, null, null, null);
		try {
			if (!cursor.moveToFirst()) return null;
			ContentValues row = new ContentValues();
			DatabaseUtils.cursorRowToContentValues(cursor, row);
			return row;
		} finally {
			cursor.close();
		}
	}

	static int count() {
		Cursor cursor = resolver().query(ForecastProvider.AppWidgets.CONTENT_URI, null, null,
				null, null);
		try {
			return cursor.getCount();
		} finally {
			cursor.close();
		}
	}
}
