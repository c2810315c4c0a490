/*
 * Drives ConfigureActivity under Robolectric through the two ways it can open. placing opens it
 * with the configure action and a widget-id extra; reconfiguring opens it with the row's URI as
 * its data. Each test clicks and types into the screen, then reads the saved row back through Rows
 * and checks the result code, the echoed widget id and the started update service. The static
 * helpers are shared with LittleConfigureActivityTest. The tests rely on each test starting with
 * no rows.
 */
package com.belnoza.rob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDatePickerDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTimePickerDialog;
import org.robolectric.shadows.ShadowToast;

/** Placing, editing the reminder lines of, and reconfiguring a big note. */
@RunWith(RobolectricTestRunner.class)
public class ConfigureActivityTest {

	/**
	 * The same number is the row's _id and the id the screen has to return in its result.
	 */
	private static final int ID = 7;

	/** Opens the screen as the home screen does when a widget is placed. */
	static <T extends Activity> T placing(Class<T> screen, int appWidgetId) {
		// setup() takes the activity through creation to a resumed, visible state, so its views
		// can be clicked at once.
		return Robolectric.buildActivity(screen, new Intent(
				AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
				.setClass(RuntimeEnvironment.getApplication(), screen)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)).setup().get();
	}

	/** Opens the screen as a tap on the widget or its notification does: the row's URI. */
	static <T extends Activity> T reconfiguring(Class<T> screen, int appWidgetId) {
		// There is no configure action and no id extra here, so the screen has to take the widget
		// id from the URI's last segment.
		return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(),
				screen).setData(Rows.uri(appWidgetId))).setup().get();
	}

	static void type(Activity screen, int field, String text) {
		((EditText) screen.findViewById(field)).setText(text);
	}

	/**
	 * Also reads EditText fields, since EditText is a TextView.
	 */
	static String text(Activity screen, int view) {
		return ((TextView) screen.findViewById(view)).getText().toString();
	}

	/** Clicks a dialog's button; the dialog hands the click on through the main looper. */
	static void press(android.app.Dialog dialog, int button) {
		((AlertDialog) dialog).getButton(button).performClick();
		// Running the main looper dispatches the queued button callback, so the picked value or
		// the cleared line is in place before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks 5 March 2027, 09:05 with the two pickers. */
	static void pickDateAndTime(Activity screen) {
		screen.findViewById(R.id.myDatePickerButton).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so 2 is March; saveInsertsTheNoteAndStartsTheService
		// expects "05-03-2027 " and monat 3 from it.
		date.updateDate(2027, 2, 5);
		press(date, DialogInterface.BUTTON_POSITIVE);
		screen.findViewById(R.id.myTimePickerButton).performClick();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// Hour in 24-hour form, saved as "09:05 " and stunde 9.
		time.updateTime(9, 5);
		press(time, DialogInterface.BUTTON_POSITIVE);
	}

	static void assertResult(Activity screen, int resultCode, int appWidgetId) {
		assertTrue(screen.isFinishing());
		assertEquals(resultCode, shadowOf(screen).getResultCode());
		// getIntExtra defaults to 0, so a result without the id extra fails for any nonzero id.
		assertEquals(appWidgetId, shadowOf(screen).getResultIntent()
				.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
	}

	static void assertServiceStarted() {
		// Takes the next queued service start, so a second call sees the start after it; with no
		// start queued, the null result fails the test.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(UpdateService1.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void saveInsertsTheNoteAndStartsTheService() {
		ConfigureActivity screen = placing(ConfigureActivity.class, ID);
		type(screen, R.id.conf_titulo_evento, "Dentist");
		pickDateAndTime(screen);
		type(screen, R.id.conf_descripcion, "Bring the card");
		type(screen, R.id.conf_chk1, "Floss");
		type(screen, R.id.conf_chk2, "Brush");
		screen.findViewById(R.id.conf_save).performClick();

		ContentValues row = Rows.get(ID);
		assertEquals("Dentist", row.getAsString("titulo_evento"));
		// Day and month are zero-padded and the date text ends in a space; the separate tag, monat
		// and jahr columns keep the numbers.
		assertEquals("05-03-2027 ", row.getAsString("fecha"));
		assertEquals("09:05 ", row.getAsString("hora"));
		assertEquals("Bring the card", row.getAsString("descripcion"));
		assertEquals("Floss", row.getAsString("chk1"));
		assertEquals("Brush", row.getAsString("chk2"));
		// Lines left blank are saved as empty strings, and a line never crossed out has tachar
		// "ko".
		assertEquals("", row.getAsString("chk3"));
		assertEquals(5, (int) row.getAsInteger("tag"));
		assertEquals(3, (int) row.getAsInteger("monat"));
		assertEquals(2027, (int) row.getAsInteger("jahr"));
		assertEquals(9, (int) row.getAsInteger("stunde"));
		assertEquals(5, (int) row.getAsInteger("minute"));
		assertEquals("ko", row.getAsString("tachar1"));
		assertEquals(1, (int) row.getAsInteger("configured"));
		// update_freq is 1 when a date is set; clearedDateAndTimeSaveWithoutUpdates shows it drops
		// to 0 without one.
		assertEquals(1, (int) row.getAsInteger("update_freq"));
		assertResult(screen, Activity.RESULT_OK, ID);
		assertServiceStarted();
	}

	@Test
	public void emptyTitleWarnsAndBackCancels() {
		ConfigureActivity screen = placing(ConfigureActivity.class, ID);
		type(screen, R.id.conf_chk1, "Floss");
		// A filled reminder line does not make up for an empty conf_titulo_evento.
		screen.findViewById(R.id.conf_save).performClick();

		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Mandatory field not fulfilled", shadowOf(warning).getTitle().toString());
		assertFalse(screen.isFinishing());
		assertEquals(0, Rows.count());

		// Backing out while placing cancels with the id, which tells the home screen not to keep
		// the widget.
		screen.onBackPressed();
		assertResult(screen, Activity.RESULT_CANCELED, ID);
	}

	@Test
	public void clearedDateAndTimeSaveWithoutUpdates() {
		ConfigureActivity screen = placing(ConfigureActivity.class, ID);
		type(screen, R.id.conf_titulo_evento, "Shopping");
		pickDateAndTime(screen);
		screen.findViewById(R.id.sinfechaButton).performClick();
		screen.findViewById(R.id.todoeldiaButton).performClick();
		screen.findViewById(R.id.conf_save).performClick();

		ContentValues row = Rows.get(ID);
		assertEquals("", row.getAsString("fecha"));
		assertEquals("", row.getAsString("hora"));
		assertEquals(0, (int) row.getAsInteger("update_freq"));
	}

	@Test
	public void withoutAWidgetIdBothScreensClose() {
		// The intent carries no EXTRA_APPWIDGET_ID.
		Intent noId = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
		assertTrue(Robolectric.buildActivity(ConfigureActivity.class, noId).setup().get()
				.isFinishing());
		assertTrue(Robolectric.buildActivity(LittleConfigureActivity.class, noId).setup().get()
				.isFinishing());
		assertEquals(0, Rows.count());
	}

	@Test
	public void reminderLinesEraseCrossOutAndReopen() {
		Rows.put(ID, "titulo_evento", "Trip", "chk1", "Tickets");
		ConfigureActivity screen = reconfiguring(ConfigureActivity.class, ID);

		// On an empty line, erase and cross-out only show a toast.
		screen.findViewById(R.id.descartar3).performClick();
		assertEquals("There is no text to be erased", ShadowToast.getTextOfLatestToast());
		screen.findViewById(R.id.tachar3).performClick();
		assertEquals("There is no text to be crossed-out", ShadowToast.getTextOfLatestToast());

		// a line typed and not saved yet is cleared at once
		type(screen, R.id.conf_chk3, "Map");
		screen.findViewById(R.id.descartar3).performClick();
		assertEquals("", text(screen, R.id.conf_chk3));

		// a saved line is cleared only after the warning's OK
		screen.findViewById(R.id.descartar1).performClick();
		// The negative button keeps the saved text.
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertEquals("Tickets", text(screen, R.id.conf_chk1));
		screen.findViewById(R.id.descartar1).performClick();
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("", text(screen, R.id.conf_chk1));

		// cross out, re-open, cross out again
		type(screen, R.id.conf_chk2, "Passport");
		EditText line = screen.findViewById(R.id.conf_chk2);
		screen.findViewById(R.id.tachar2).performClick();
		assertEquals("The reminder \"Passport\" will be closed once you save the Pen-It widget",
				ShadowToast.getTextOfLatestToast());
		assertTrue((line.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		assertFalse(screen.findViewById(R.id.tachar2).isEnabled());
		screen.findViewById(R.id.utachar2).performClick();
		assertEquals("The reminder \"Passport\" will be re-opened once you save the Pen-It widget",
				ShadowToast.getTextOfLatestToast());
		assertEquals(0, line.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
		// A line that is already open cannot be re-opened.
		screen.findViewById(R.id.utachar2).performClick();
		assertEquals("This reminder cannot be re-opened", ShadowToast.getTextOfLatestToast());
		// Crossed out again, so the save below writes tachar2 "ok" while chk1, erased earlier, is
		// saved empty.
		screen.findViewById(R.id.tachar2).performClick();
		screen.findViewById(R.id.conf_save).performClick();

		ContentValues row = Rows.get(ID);
		assertEquals("", row.getAsString("chk1"));
		assertEquals("Passport", row.getAsString("chk2"));
		assertEquals("ok", row.getAsString("tachar2"));
	}

	@Test
	public void reconfigureLoadsTheRowAndUpdatesIt() {
		Rows.put(ID, "titulo_evento", "Dentist", "fecha", "05-03-2027 ", "hora", "09:05 ",
				"descripcion", "Card", "chk1", "Floss", "tachar1", "ok", "chk2", "Brush",
				"tag", 5, "monat", 3, "jahr", 2027, "stunde", 9, "minute", 5, "update_freq", 1);
		ConfigureActivity screen = reconfiguring(ConfigureActivity.class, ID);

		assertEquals("Dentist", text(screen, R.id.conf_titulo_evento));
		assertEquals("05-03-2027 ", text(screen, R.id.showMyDate));
		assertEquals("09:05 ", text(screen, R.id.showMyTime));
		assertEquals("Card", text(screen, R.id.conf_descripcion));
		EditText crossed = screen.findViewById(R.id.conf_chk1);
		assertEquals("Floss", crossed.getText().toString());
		assertTrue((crossed.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		assertTrue(screen.findViewById(R.id.utachar1).isEnabled());
		assertFalse(screen.findViewById(R.id.tachar1).isEnabled());
		assertFalse(screen.findViewById(R.id.utachar2).isEnabled());

		screen.findViewById(R.id.myDatePickerButton).performClick();
		ShadowDatePickerDialog date = shadowOf((DatePickerDialog) ShadowDialog.getLatestDialog());
		assertEquals(2027, date.getYear());
		// monat 3 in the row shows as picker month 2, the zero-based form.
		assertEquals(2, date.getMonthOfYear());
		assertEquals(5, date.getDayOfMonth());
		screen.findViewById(R.id.myTimePickerButton).performClick();
		ShadowTimePickerDialog time = shadowOf((TimePickerDialog) ShadowDialog.getLatestDialog());
		assertEquals(9, time.getHourOfDay());
		assertEquals(5, time.getMinute());

		type(screen, R.id.conf_titulo_evento, "Dentist at 9");
		screen.findViewById(R.id.conf_save).performClick();
		// Saving a loaded widget rewrites its row rather than adding one.
		assertEquals(1, Rows.count());
		ContentValues row = Rows.get(ID);
		assertEquals("Dentist at 9", row.getAsString("titulo_evento"));
		assertEquals("ok", row.getAsString("tachar1"));
		assertResult(screen, Activity.RESULT_OK, ID);
		assertServiceStarted();
	}

	@Test
	public void backWhileReconfiguringKeepsTheWidget() {
		Rows.put(ID, "titulo_evento", "Dentist");
		ConfigureActivity screen = reconfiguring(ConfigureActivity.class, ID);
		// Backing out of a reconfigure returns RESULT_OK, so the widget stays and its row is
		// untouched.
		screen.onBackPressed();
		assertResult(screen, Activity.RESULT_OK, ID);
		assertEquals("Dentist", Rows.get(ID).getAsString("titulo_evento"));
	}
}
