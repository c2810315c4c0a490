/*
 * Checks what the big and little widget builders draw from a stored row: the title, description,
 * date and time labels, countdown warnings in plain or red style, the ten reminder lines, and the
 * error face for a missing row. Each test stores rows with note, which gives every row the same
 * current moment, then builds the RemoteViews for one widget id and inflates them with apply so
 * that text and visibility can be read. The builders also post notifications and vibrate, and the
 * tests read these back through Robolectric shadows, keyed by the widget id.
 */
package com.belnoza.rob;

import static com.belnoza.rob.UpdateServiceTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The faces that PostIt.buildUpdate and LittlePostIt.buildUpdate draw from a row. "Now" is the
 * row's stamp: 16 December 2026, 10:00.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetFaceTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/** A note stamped at 16 December 2026, 10:00, with the given columns. */
	private static void note(int appWidgetId, Object... columnsAndValues) {
		// The stamp is six column/value pairs, so it takes twelve slots, and the caller's pairs
		// follow it. Here mmmonth is 11 for the December named in the class comment, while
		// deadline passes monat as 12.
		Object[] stamped = new Object[columnsAndValues.length + 12];
		System.arraycopy(new Object[] { "titulo_evento", "Gym", "mmyear", 2026, "mmmonth", 11,
				"mmday", 16, "mmhour", 10, "mmminute", 0 }, 0, stamped, 0, 12);
		System.arraycopy(columnsAndValues, 0, stamped, 12, columnsAndValues.length);
		Rows.put(appWidgetId, stamped);
	}

	/**
	 * A negative day or hour leaves fecha or hora empty, so the row has no date or no time. For
	 * example, deadline(20, -1) gives fecha "20-12-2026 ", hora "", tag 20 and stunde -1. The
	 * trailing space comes back in the shown text, as in "Deadline: 20-12-2026 ".
	 */
	private static Object[] deadline(int day, int hour) {
		String fecha = day < 0 ? "" : day + "-12-2026 ";
		String hora = hour < 0 ? "" : hour + ":00 ";
		return new Object[] { "fecha", fecha, "hora", hora, "tag", day, "monat", 12,
				"jahr", 2026, "stunde", hour };
	}

	private View big(int appWidgetId) {
		return apply(PostIt.buildUpdate(context, Rows.uri(appWidgetId), appWidgetId));
	}

	private View little(int appWidgetId) {
		return apply(LittlePostIt.buildUpdate(context, Rows.uri(appWidgetId), appWidgetId));
	}

	private View apply(RemoteViews views) {
		// Inflating into a FrameLayout parent gives a real view tree, so findViewById and
		// getVisibility work on the result.
		return views.apply(context, new FrameLayout(context));
	}

	/**
	 * If the face has no view with that id, this throws NullPointerException instead of returning
	 * false.
	 */
	private static boolean visible(View face, int view) {
		return face.findViewById(view).getVisibility() == View.VISIBLE;
	}

	private Notification notification(int appWidgetId) {
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Returns null when nothing was posted under that id, because the builders post each
		// notification under its widget id.
		return shadowOf(manager).getNotification(appWidgetId);
	}

	/** The activity that the notification opens, with the row's URI as data. */
	private void assertOpens(Notification notification, Class<? extends Activity> screen,
			int appWidgetId) {
		// The saved intent is the one inside the PendingIntent, so the test can check where a tap
		// would lead without sending it.
		Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(screen.getName(), opens.getComponent().getClassName());
		assertEquals(Rows.uri(appWidgetId), opens.getData());
	}

	private boolean vibrated() {
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// Only a last vibration of exactly 1200 ms counts, so a vibration of any other length
		// reads as none.
		return shadowOf(vibrator).getMilliseconds() == 1200;
	}

	@Test
	public void noDateAndNoTimeIsAlways() {
		note(1, "descripcion", "Mon Wed Fri");
		// This row has only the stamp, and it is used for the little face.
		note(2);
		View big = big(1);
		// The builders put a space in front of the title.
		assertEquals(" Gym", shown(big, R.id.titulo_evento));
		assertEquals("Mon Wed Fri", shown(big, R.id.descripcion));
		assertEquals("Always", shown(big, R.id.fecha_));
		assertEquals("Always", shown(little(2), R.id.fecha_));
		assertNull(notification(1));
		assertFalse(vibrated());
	}

	@Test
	public void dateOnlyCountsDaysAndAlertsOnTheDay() {
		// Each case gets its own id, because notifications and the URI are keyed by id. With now
		// on day 16, day 20 is 4 days ahead, day 10 is 6 days past, and day 16 is today.
		note(1, deadline(20, -1));
		note(2, deadline(10, -1));
		note(3, deadline(16, -1));
		note(4, deadline(20, -1));
		note(5, deadline(16, -1));

		View ahead = big(1);
		assertEquals("Deadline: 20-12-2026 ", shown(ahead, R.id.fecha_));
		assertEquals("all day long", shown(ahead, R.id.hora_));
		assertEquals("4 days to go", shown(ahead, R.id.aviso));
		assertTrue(visible(ahead, R.id.aviso));
		assertEquals("Deadline was up 6 days ago", shown(big(2), R.id.aviso_red));
		// No vibration yet: a date ahead or a date past does not alert.
		assertFalse(vibrated());

		View today = big(3);
		assertEquals("Deadline is up today!", shown(today, R.id.aviso_red));
		assertTrue(visible(today, R.id.aviso_red));
		assertFalse(visible(today, R.id.aviso));
		assertTrue(vibrated());
		assertEquals("Post-it Gym expires today!", notification(3).tickerText.toString());
		assertOpens(notification(3), ConfigureActivity.class, 3);

		assertEquals("4 days to go", shown(little(4), R.id.aviso));
		assertEquals("Deadline is up today!", shown(little(5), R.id.aviso_red));
		assertOpens(notification(5), LittleConfigureActivity.class, 5);
	}

	@Test
	public void timeOnlyCountsHoursEveryDay() {
		// Time only, with now at 10:00: 13:00 is 3 hours ahead and 9:00 is 1 hour past. Only the
		// past one posts a notification.
		note(1, deadline(-1, 13));
		note(2, deadline(-1, 9));
		note(3, deadline(-1, 13));
		note(4, deadline(-1, 9));

		View later = big(1);
		assertEquals("Everyday", shown(later, R.id.fecha_));
		assertEquals("at: 13:00 ", shown(later, R.id.hora_));
		assertEquals("3 hours to go", shown(later, R.id.aviso));
		assertNull(notification(1));
		assertEquals("Deadline was up 1 hour ago", shown(big(2), R.id.aviso_red));
		assertEquals("Post-it Gym expired 1 h. ago!", notification(2).tickerText.toString());

		assertEquals("3 hours to go", shown(little(3), R.id.aviso));
		assertEquals("Deadline was up 1 hour ago", shown(little(4), R.id.aviso_red));
		assertOpens(notification(4), LittleConfigureActivity.class, 4);
	}

	@Test
	public void dateAndTimeCountHoursOnTheDayAndDaysBefore() {
		// From day 16 at 10:00, day 16 at 12:00 is 2 hours ahead. Day 17 at 9:00 is 23 hours
		// ahead, so it counts in hours, not days. Day 15 at 9:00 is yesterday.
		note(1, deadline(16, 12));
		note(2, deadline(17, 9));
		note(3, deadline(15, 9));
		note(4, deadline(16, 12));
		note(5, deadline(17, 9));

		View today = big(1);
		assertEquals("at: 12:00 ", shown(today, R.id.hora_));
		assertEquals("DL is up today, 2 hours to go", shown(today, R.id.aviso));
		assertEquals("Post-it Gym expires in 2 h.!", notification(1).tickerText.toString());
		assertEquals("DL is up tomorrow, 23 h. to go", shown(big(2), R.id.aviso));
		assertEquals("Deadline was up yesterday", shown(big(3), R.id.aviso_red));

		assertEquals("DL is up today, 2 hours to go", shown(little(4), R.id.aviso));
		assertOpens(notification(4), LittleConfigureActivity.class, 4);
		assertEquals("DL is up tomorrow, 23 h. to go", shown(little(5), R.id.aviso));
	}

	@Test
	public void reminderLinesArePlainStruckOrRedAfterTheDeadline() {
		note(1, "chk1", "Towel", "chk2", "Shoes", "tachar2", "ok");
		// The same lines with a date already past: unstruck lines move to their red views, and the
		// struck line stays struck.
		note(2, "chk1", "Towel", "chk2", "Shoes", "tachar2", "ok", "fecha", "10-12-2026 ",
				"tag", 10, "monat", 12, "jahr", 2026);

		View open = big(1);
		assertEquals("1º Towel ", shown(open, R.id.chk1));
		assertTrue(visible(open, R.id.chk1));
		assertFalse(visible(open, R.id.redchk1));
		assertEquals("2º Shoes ", shown(open, R.id.tchk2));
		assertTrue(visible(open, R.id.tchk2));
		assertFalse(visible(open, R.id.chk2));
		assertEquals("3º -------- ", shown(open, R.id.chk3));
		assertEquals("10º ------ ", shown(open, R.id.chk10));

		View late = big(2);
		assertEquals("1º Towel ", shown(late, R.id.redchk1));
		assertTrue(visible(late, R.id.redchk1));
		assertFalse(visible(late, R.id.chk1));
		assertTrue(visible(late, R.id.tchk2));
		assertFalse(visible(late, R.id.redchk2));
	}

	@Test
	public void missingRowShowsTheErrorAndATapOpensTheConfigureScreen() {
		// Ids 8 and 9 have no row, so both builders fall back to the loading layout with the error
		// text.
		RemoteViews bigViews = PostIt.buildUpdate(context, Rows.uri(8), 8);
		RemoteViews littleViews = LittlePostIt.buildUpdate(context, Rows.uri(9), 9);
		assertEquals(R.layout.widget_loading, bigViews.getLayoutId());
		assertEquals(R.layout.widget_loading, littleViews.getLayoutId());
		View face = apply(bigViews);
		assertEquals(context.getString(R.string.widget_error), shown(face, R.id.loading));

		// Clicking fires the face's pending intent. Robolectric records the started activity, so
		// getNextStartedActivity can read it.
		face.findViewById(R.id.widget).performClick();
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ConfigureActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(Rows.uri(8), opened.getData());
		apply(littleViews).findViewById(R.id.widget).performClick();
		opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LittleConfigureActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(Rows.uri(9), opened.getData());
	}
}
