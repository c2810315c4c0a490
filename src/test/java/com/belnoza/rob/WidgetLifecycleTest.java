/*
 * Sends the system's widget broadcasts to PostIt and LittlePostIt and checks what they do. An
 * update gets each row drawn onto its bound widget, and a deletion removes only that widget's row.
 * The send helper builds each intent the way the system does and idles the main looper, so the
 * receiver has run before the asserts.
 */
package com.belnoza.rob;

import static com.belnoza.rob.UpdateServiceTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The system's widget broadcasts to PostIt and LittlePostIt. */
@RunWith(RobolectricTestRunner.class)
public class WidgetLifecycleTest {

	private final Context context = RuntimeEnvironment.getApplication();

	private void send(String action, Class<?> provider, int appWidgetId) {
		Intent intent = new Intent(action).setComponent(new ComponentName(context, provider));
		// An update carries an array of ids, while the other actions carry a single id.
		if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)) {
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { appWidgetId });
		} else {
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		}
		context.sendBroadcast(intent);
		// Idling the main looper delivers the queued broadcast, so the asserts that follow see its
		// effect.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void updateQueuesTheIdsAndStartsTheService() throws Exception {
		HomeScreen.installProviders(context);
		int big = HomeScreen.bindWidget(context, new ComponentName(context, PostIt.class));
		int little = HomeScreen.bindWidget(context, new ComponentName(context, LittlePostIt.class));
		HomeScreen.runStartedServices();
		// The rows are stored under the ids that bindWidget returned, after the widgets are bound.
		Rows.put(big, "titulo_evento", "Dentist");
		Rows.put(little, "titulo_evento", "Call Ana");

		send(AppWidgetManager.ACTION_APPWIDGET_UPDATE, PostIt.class, big);
		send(AppWidgetManager.ACTION_APPWIDGET_UPDATE, LittlePostIt.class, little);
		// Peeking leaves the intent queued, so runStartedServices can still run it. Only the first
		// queued service is checked.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService();
		assertEquals(UpdateService1.class.getName(), started.getComponent().getClassName());
		HomeScreen.runStartedServices();

		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		// The updated views are read from the widget manager's shadow. As in the face tests, the
		// title comes with a leading space.
		assertEquals(" Dentist", shown(shadowOf(manager).getViewFor(big), R.id.titulo_evento));
		assertEquals(" Call Ana",
				shown(shadowOf(manager).getViewFor(little), R.id.titulo_evento));
	}

	@Test
	public void deletingAWidgetDeletesItsRow() {
		Rows.put(3, "titulo_evento", "Dentist");
		Rows.put(4, "titulo_evento", "Call Ana");
		Rows.put(5, "titulo_evento", "Keep");

		// Row 5 receives no broadcast, so its survival shows that a deletion removes only the row
		// of that one id.
		send(AppWidgetManager.ACTION_APPWIDGET_DELETED, PostIt.class, 3);
		send(AppWidgetManager.ACTION_APPWIDGET_DELETED, LittlePostIt.class, 4);

		assertNull(Rows.get(3));
		assertNull(Rows.get(4));
		assertNotNull(Rows.get(5));
	}
}
