/*
 * Runs the ConfigureActivityTest helpers against LittleConfigureActivity, which writes the same
 * row columns apart from the reminder lines. The tests cover a first save, a save refused for an
 * empty title followed by a cancel, and a reconfigure that loads the row into the fields and then
 * updates that row. Each test reads the outcome back through Rows and checks the result code and
 * the started update service.
 */
package com.belnoza.rob;

import static com.belnoza.rob.ConfigureActivityTest.assertResult;
import static com.belnoza.rob.ConfigureActivityTest.assertServiceStarted;
import static com.belnoza.rob.ConfigureActivityTest.pickDateAndTime;
import static com.belnoza.rob.ConfigureActivityTest.placing;
import static com.belnoza.rob.ConfigureActivityTest.reconfiguring;
import static com.belnoza.rob.ConfigureActivityTest.text;
import static com.belnoza.rob.ConfigureActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentValues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDatePickerDialog;
import org.robolectric.shadows.ShadowDialog;

/** Placing and reconfiguring a little note. */
@RunWith(RobolectricTestRunner.class)
public class LittleConfigureActivityTest {

	/**
	 * The widget id that becomes the row's _id and the id the screen must echo back.
	 */
	private static final int ID = 12;

	@Test
	public void saveInsertsTheNoteAndStartsTheService() {
		LittleConfigureActivity screen = placing(LittleConfigureActivity.class, ID);
		type(screen, R.id.conf_titulo_evento, "Call Ana");
		pickDateAndTime(screen);
		type(screen, R.id.conf_descripcion, "About the flat");
		screen.findViewById(R.id.conf_save).performClick();

		ContentValues row = Rows.get(ID);
		assertEquals("Call Ana", row.getAsString("titulo_evento"));
		assertEquals("05-03-2027 ", row.getAsString("fecha"));
		assertEquals("09:05 ", row.getAsString("hora"));
		assertEquals("About the flat", row.getAsString("descripcion"));
		// Picker month 2 plus one gives monat 3, and picker hour 9 gives stunde 9, as on the big
		// note.
		assertEquals(3, (int) row.getAsInteger("monat"));
		assertEquals(9, (int) row.getAsInteger("stunde"));
		assertEquals(1, (int) row.getAsInteger("configured"));
		// A picked date gives update_freq 1.
		assertEquals(1, (int) row.getAsInteger("update_freq"));
		assertResult(screen, Activity.RESULT_OK, ID);
		assertServiceStarted();
	}

	@Test
	public void emptyTitleWarnsAndWritesNothing() {
		LittleConfigureActivity screen = placing(LittleConfigureActivity.class, ID);
		// No title was typed, so the save is refused with a warning.
		screen.findViewById(R.id.conf_save).performClick();

		assertEquals("Mandatory field not fulfilled",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertFalse(screen.isFinishing());
		assertEquals(0, Rows.count());
		screen.onBackPressed();
		assertResult(screen, Activity.RESULT_CANCELED, ID);
	}

	@Test
	public void reconfigureLoadsTheRowAndUpdatesIt() {
		// The row has no hora value, so the time field loads empty.
		Rows.put(ID, "titulo_evento", "Call Ana", "fecha", "05-03-2027 ", "descripcion", "Flat",
				"tag", 5, "monat", 3, "jahr", 2027, "update_freq", 1);
		LittleConfigureActivity screen = reconfiguring(LittleConfigureActivity.class, ID);

		assertEquals("Call Ana", text(screen, R.id.conf_titulo_evento));
		assertEquals("05-03-2027 ", text(screen, R.id.showMyDate));
		assertEquals("", text(screen, R.id.showMyTime));
		assertEquals("Flat", text(screen, R.id.conf_descripcion));
		screen.findViewById(R.id.myDatePickerButton).performClick();
		ShadowDatePickerDialog date = shadowOf((DatePickerDialog) ShadowDialog.getLatestDialog());
		assertEquals(2027, date.getYear());
		// The day comes from tag 5 and the zero-based month from monat 3.
		assertEquals(2, date.getMonthOfYear());
		assertEquals(5, date.getDayOfMonth());

		type(screen, R.id.conf_descripcion, "Flat and car");
		screen.findViewById(R.id.conf_save).performClick();
		// The save updates the loaded row, so the count stays at one.
		assertEquals(1, Rows.count());
		assertEquals("Flat and car", Rows.get(ID).getAsString("descripcion"));
		assertResult(screen, Activity.RESULT_OK, ID);
		assertServiceStarted();
	}
}
