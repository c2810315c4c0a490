/*
 * Serves one SQLite table of widget rows through a ContentProvider, where the table URI reaches
 * every row and the table URI plus a numeric segment reaches one row. query, update and delete
 * pass the caller's selection through rowSelection and rowArgs. For a one-row URI those two
 * prepend an "_id = ?" condition and put the URI's last segment first among the arguments, so each
 * placeholder still meets its value. insert accepts only the table URI and answers with the new
 * row's URI. The helper built in onCreate opens the database on first use and creates the table
 * then.
 */
package com.belnoza.rob;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Stores one row per widget, keyed by _id = the widget id. AppWidgets.CONTENT_URI addresses the
 * whole table and CONTENT_URI/<id> one row.
 */
public class ForecastProvider extends ContentProvider {

	/**
	 * Builds both CONTENT_URI and the UriMatcher patterns, so the URIs handed out and the URIs
	 * matched always agree.
	 */
	public static final String AUTHORITY = "com.belnoza.rob";
	private static final String TABLE_APPWIDGETS = "appwidgets";

	public static class AppWidgets {
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/"
				+ TABLE_APPWIDGETS);
	}

	/**
	 * Match codes returned by sUriMatcher; any other URI yields UriMatcher.NO_MATCH.
	 */
	private static final int APPWIDGETS = 1;
	private static final int APPWIDGETS_ID = 2;
	private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		sUriMatcher.addURI(AUTHORITY, TABLE_APPWIDGETS, APPWIDGETS);
		// "#" accepts only a numeric segment, so a URI like appwidgets/abc matches nothing and
		// rowSelection throws for it.
		sUriMatcher.addURI(AUTHORITY, TABLE_APPWIDGETS + "/#", APPWIDGETS_ID);
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			// Schema version 1 with an empty onUpgrade, so raising this number would leave an
			// existing table exactly as it was.
			super(context, "forecasts.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// "_id INTEGER PRIMARY KEY" makes _id the SQLite row id, so a row inserted with _id
			// set to a widget id gets that id back from insert.
			StringBuilder sql = new StringBuilder("CREATE TABLE " + TABLE_APPWIDGETS
					+ " (_id INTEGER PRIMARY KEY, titulo_evento TEXT, fecha TEXT, hora TEXT,"
					+ " descripcion TEXT");
			// Appends ten column pairs, chk1/tachar1 through chk10/tachar10, one pair per reminder
			// line.
			for (int i = 1; i <= 10; i++) {
				sql.append(", chk").append(i).append(" TEXT, tachar").append(i).append(" TEXT");
			}
			sql.append(", tag INTEGER, monat INTEGER, jahr INTEGER, stunde INTEGER,"
					+ " minute INTEGER, update_freq INTEGER, configured INTEGER,"
					+ " lastUpdated INTEGER, nextUpdate INTEGER, update_location INTEGER,"
					+ " update_status INTEGER, mmday INTEGER, mmmonth INTEGER, mmyear INTEGER,"
					+ " mmhour INTEGER, mmminute INTEGER)");
			db.execSQL(sql.toString());
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	private DatabaseHelper mOpenHelper;

	@Override
	public boolean onCreate() {
		mOpenHelper = new DatabaseHelper(getContext());
		return true;
	}

	/**
	 * Adds "_id = ?" to the caller's selection when the URI names one row.
	 */
	private static String rowSelection(Uri uri, String selection) {
		// For appwidgets/7 with selection "configured = ?" this returns "_id = ? AND (configured =
		// ?)". The parentheses keep an OR in the caller's selection from widening the match beyond
		// row 7.
		switch (sUriMatcher.match(uri)) {
		case APPWIDGETS:
			return selection;
		case APPWIDGETS_ID:
			return selection == null ? "_id = ?" : "_id = ? AND (" + selection + ")";
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	/**
	 * Keeps argument order in step with rowSelection: for appwidgets/7 with args {"1"} the result
	 * is {"7", "1"}. For the table URI the caller's array is returned as is, null included.
	 */
	private static String[] rowArgs(Uri uri, String[] selectionArgs) {
		if (sUriMatcher.match(uri) != APPWIDGETS_ID) return selectionArgs;
		int count = selectionArgs == null ? 0 : selectionArgs.length;
		String[] args = new String[count + 1];
		args[0] = uri.getLastPathSegment();
		// With null or empty caller arguments the array holds only the id.
		if (count > 0) System.arraycopy(selectionArgs, 0, args, 1, count);
		return args;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		// rowSelection is evaluated before rowArgs, so an unknown URI throws before any database
		// access.
		return mOpenHelper.getReadableDatabase().query(TABLE_APPWIDGETS, projection,
				rowSelection(uri, selection), rowArgs(uri, selectionArgs), null, null, sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		// Any URI that is not a row URI, unmatched ones included, gets the directory type.
		return sUriMatcher.match(uri) == APPWIDGETS_ID
				? "vnd.android.cursor.item/vnd.belnoza.appwidget"
				: "vnd.android.cursor.dir/vnd.belnoza.appwidget";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// A row URI is refused because the row id comes from the _id value in values, not from the
		// path.
		if (sUriMatcher.match(uri) != APPWIDGETS) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		long rowId = mOpenHelper.getWritableDatabase().insert(TABLE_APPWIDGETS, null, values);
		// SQLiteDatabase.insert returns -1 when the insert fails, for example on a duplicate _id,
		// and the caller then gets null instead of a URI.
		return rowId == -1 ? null : ContentUris.withAppendedId(AppWidgets.CONTENT_URI, rowId);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// With the table URI and a null selection this updates every row and returns how many it
		// changed.
		return mOpenHelper.getWritableDatabase().update(TABLE_APPWIDGETS, values,
				rowSelection(uri, selection), rowArgs(uri, selectionArgs));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Returns the number of rows removed; a row URI removes at most its own row.
		return mOpenHelper.getWritableDatabase().delete(TABLE_APPWIDGETS,
				rowSelection(uri, selection), rowArgs(uri, selectionArgs));
	}
}
