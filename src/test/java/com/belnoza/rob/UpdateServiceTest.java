/*
 * Checks UpdateService1 against one placed widget from each provider. Setup installs the providers
 * through HomeScreen, binds a big and a little widget and runs the services the binds started, so
 * each test begins with no queued start. Each test writes rows with Rows, queues widget ids
 * through requestUpdate or sends ACTION_UPDATE_ALL, and runs the service until it stops itself. It
 * then reads the stamped mm* columns, the views pushed to the shadow AppWidgetManager and the next
 * alarm.
 */
package com.belnoza.rob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;

/** The update service stamps the date and redraws each configured widget. */
@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {

	private Context context;
	private AppWidgetManager manager;
	private int big;
	private int little;

	@Before
	public void placeOneWidgetOfEach() throws Exception {
		context = RuntimeEnvironment.getApplication();
		manager = AppWidgetManager.getInstance(context);
		HomeScreen.installProviders(context);
		// bindWidget returns a fresh id each time, so big and little never share a row.
		big = HomeScreen.bindWidget(context, new ComponentName(context, PostIt.class));
		little = HomeScreen.bindWidget(context, new ComponentName(context, LittlePostIt.class));
		// Drains the starts caused by the two binds so the tests below see only their own.
		HomeScreen.runStartedServices();
	}

	static String shown(View face, int view) {
		return ((TextView) face.findViewById(view)).getText().toString();
	}

	@Test
	public void stampsTheDateAndRedrawsEachWidgetWithItsProvider() throws Exception {
		Rows.put(big, "titulo_evento", "Dentist", "fecha", "05-03-2027 ", "tag", 5, "monat", 3,
				"jahr", 2027, "update_freq", 1);
		// update_freq 0 makes the little face show "Always" instead of a deadline.
		Rows.put(little, "titulo_evento", "Call Ana", "update_freq", 0);
		int unconfigured = HomeScreen.bindWidget(context, new ComponentName(context, PostIt.class));
		// A row with configured 0 must be skipped: no mm* stamp and no view pushed.
		Rows.put(unconfigured, "titulo_evento", "Half done", "configured", 0);
		Calendar before = Calendar.getInstance();
		// before and after bracket the service run, so the stamped time has to fall between them.
		long startedAt = System.currentTimeMillis();

		// The unconfigured id sits between the two others, so skipping it must not stop big from
		// being drawn.
		UpdateService1.requestUpdate(new int[] { little, unconfigured, big });
		context.startService(new Intent(context, UpdateService1.class));
		HomeScreen.runStartedServices();

		Calendar after = Calendar.getInstance();
		ContentValues row = Rows.get(big);
		assertEquals(before.get(Calendar.YEAR), (int) row.getAsInteger("mmyear"));
		// mmmonth is compared with Calendar.MONTH, so it is zero-based, unlike monat.
		assertEquals(before.get(Calendar.MONTH), (int) row.getAsInteger("mmmonth"));
		assertEquals(before.get(Calendar.DAY_OF_MONTH), (int) row.getAsInteger("mmday"));
		// Minutes since midnight; 09:05 gives 545, compared with the bracketing times on the same
		// scale.
		int minutes = row.getAsInteger("mmhour") * 60 + row.getAsInteger("mmminute");
		assertTrue(minutes >= before.get(Calendar.HOUR_OF_DAY) * 60 + before.get(Calendar.MINUTE)
				&& minutes <= after.get(Calendar.HOUR_OF_DAY) * 60 + after.get(Calendar.MINUTE));

		View bigFace = shadowOf(manager).getViewFor(big);
		// The title gets a leading space, and the date text gets a "Deadline: " prefix.
		assertEquals(" Dentist", shown(bigFace, R.id.titulo_evento));
		assertEquals("Deadline: 05-03-2027 ", shown(bigFace, R.id.fecha_));
		// The big face has a chk10 view while the little face has no chk1, which shows each widget
		// is drawn with its own provider's layout.
		assertNotNull(bigFace.findViewById(R.id.chk10));
		View littleFace = shadowOf(manager).getViewFor(little);
		assertEquals(" Call Ana", shown(littleFace, R.id.titulo_evento));
		assertEquals("Always", shown(littleFace, R.id.fecha_));
		assertNull(littleFace.findViewById(R.id.chk1));

		assertNull(Rows.get(unconfigured).getAsInteger("mmyear"));
		assertNull(shadowOf(manager).getViewFor(unconfigured));

		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		ScheduledAlarm next = shadowOf(alarms).getNextScheduledAlarm();
		// After the run, the next alarm is at least ten minutes after the start and carries
		// ACTION_UPDATE_ALL, so the service keeps itself scheduled.
		assertTrue(next.getTriggerAtMs() >= startedAt + 10 * DateUtils.MINUTE_IN_MILLIS);
		assertEquals(UpdateService1.ACTION_UPDATE_ALL,
				shadowOf(next.operation).getSavedIntent().getAction());
	}

	@Test
	public void updateAllRedrawsEveryBoundWidgetOfBothProviders() throws Exception {
		Rows.put(big, "titulo_evento", "Dentist");
		Rows.put(little, "titulo_evento", "Call Ana");

		// No ids are queued, so every bound widget of both providers has to be found through the
		// action alone.
		context.startService(new Intent(UpdateService1.ACTION_UPDATE_ALL)
				.setClass(context, UpdateService1.class));
		HomeScreen.runStartedServices();

		assertEquals(" Dentist", shown(shadowOf(manager).getViewFor(big), R.id.titulo_evento));
		assertEquals(" Call Ana",
				shown(shadowOf(manager).getViewFor(little), R.id.titulo_evento));
	}

	@Test
	public void aStickyRestartWithNoIntentStillRedrawsTheQueuedWidgets() throws Exception {
		Rows.put(big, "titulo_evento", "Dentist");
		// The id is queued before any service instance exists, so the queue lives outside the
		// start intent.
		UpdateService1.requestUpdate(new int[] { big });

		// Android restarts a killed sticky service with a null intent
		UpdateService1 service = Robolectric.buildService(UpdateService1.class).create().get();
		// Called directly because buildService().startCommand would pass an intent; the null here
		// matches a sticky restart.
		service.onStartCommand(null, 0, 1);
		HomeScreen.waitUntilStopped(service);

		assertEquals(" Dentist", shown(shadowOf(manager).getViewFor(big), R.id.titulo_evento));
	}
}
