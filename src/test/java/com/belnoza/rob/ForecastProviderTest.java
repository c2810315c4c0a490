/*
 * Checks ForecastProvider through the application's ContentResolver. A row URI must reach only its
 * own row in query, update and delete, while the table URI with no selection reaches every row.
 */
package com.belnoza.rob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** One row per widget id, reached through the table's URI and the row's URI. */
@RunWith(RobolectricTestRunner.class)
public class ForecastProviderTest {

	@Test
	public void insertQueryUpdateAndDeleteOneRowByItsUri() {
		ContentResolver resolver = Rows.resolver();
		ContentValues values = new ContentValues();
		// An explicit _id makes the insert answer with the row URI for 42.
		values.put("_id", 42);
		values.put("titulo_evento", "Gym");
		values.put("mmmonth", 11);
		Uri row = resolver.insert(ForecastProvider.AppWidgets.CONTENT_URI, values);
		assertEquals(Rows.uri(42), row);
		// A second row proves that the row URI does not touch rows other than its own.
		Rows.put(43, "titulo_evento", "Bank");

		// Projection order fixes the column indexes: 0 is mmmonth and 1 is titulo_evento.
		Cursor cursor = resolver.query(row, new String[] { "mmmonth", "titulo_evento" }, null,
				null, null);
		cursor.moveToFirst();
		assertEquals(1, cursor.getCount());
		assertEquals(11, cursor.getInt(0));
		assertEquals("Gym", cursor.getString(1));
		cursor.close();

		ContentValues change = new ContentValues();
		change.put("titulo_evento", "Pool");
		assertEquals(1, resolver.update(row, change, null, null));
		assertEquals("Pool", Rows.get(42).getAsString("titulo_evento"));
		assertEquals("Bank", Rows.get(43).getAsString("titulo_evento"));

		assertEquals(1, resolver.delete(row, null, null));
		assertNull(Rows.get(42));
		// Only row 43 is left.
		assertEquals(1, Rows.count());
	}

	@Test
	public void tableUriReachesEveryRow() {
		Rows.put(1, "titulo_evento", "A");
		Rows.put(2, "titulo_evento", "B");
		ContentValues change = new ContentValues();
		change.put("update_status", 1);
		// The table URI with a null selection updates both rows, and the delete below removes
		// both.
		assertEquals(2, Rows.resolver().update(ForecastProvider.AppWidgets.CONTENT_URI, change,
				null, null));
		assertEquals(2, Rows.resolver().delete(ForecastProvider.AppWidgets.CONTENT_URI, null,
				null));
		assertFalse(Rows.count() > 0);
	}
}
