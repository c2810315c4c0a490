package com.belnoza.rob;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowService;
import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the phone's home screen, the host that this app runs in (see README.md). Its
 * entry method starts the launcher activity, installs the widget providers as the manifest
 * declares them, places one widget of each, runs the services that the app starts and shows what
 * each screen and widget face shows. Run it with: mvn test -Dtest=HomeScreen
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreen {

	private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
	private static int nextAppWidgetId = 1;

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager()
				.getLaunchIntentForPackage(context.getPackageName());
		show("Launcher: " + launch.getComponent().getShortClassName(), startActivity(launch));

		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		List<Integer> placed = new ArrayList<Integer>();
		for (AppWidgetProviderInfo info : installProviders(context)) {
			int appWidgetId = bindWidget(context, info.provider);
			placed.add(appWidgetId);
			Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
					.setComponent(info.configure)
					.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			show("Widget " + appWidgetId + " (" + info.provider.getShortClassName()
					+ ") configure: " + info.configure.getShortClassName(),
					startActivity(configure));
		}
		runStartedServices();
		for (int appWidgetId : placed) {
			View face = shadowOf(manager).getViewFor(appWidgetId);
			if (face == null) {
				// nothing was pushed yet: the launcher shows the provider's initial layout
				face = View.inflate(context, manager.getAppWidgetInfo(appWidgetId).initialLayout,
						null);
			}
			show("Widget " + appWidgetId + " face", face);
		}
	}

	/**
	 * Installs each receiver that the manifest declares for APPWIDGET_UPDATE, with the initial
	 * layout and configure activity of its android.appwidget.provider xml.
	 */
	static List<AppWidgetProviderInfo> installProviders(Context context) throws Exception {
		List<AppWidgetProviderInfo> installed = new ArrayList<AppWidgetProviderInfo>();
		Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
				.setPackage(context.getPackageName());
		for (ResolveInfo receiver : context.getPackageManager()
				.queryBroadcastReceivers(update, PackageManager.GET_META_DATA)) {
			ActivityInfo activityInfo = receiver.activityInfo;
			AppWidgetProviderInfo info = new AppWidgetProviderInfo();
			info.provider = new ComponentName(activityInfo.packageName, activityInfo.name);
			XmlResourceParser xml = context.getResources()
					.getXml(activityInfo.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER));
			while (xml.next() != XmlPullParser.START_TAG) {
			}
			info.initialLayout = xml.getAttributeResourceValue(ANDROID_NS, "initialLayout", 0);
			info.configure = new ComponentName(activityInfo.packageName,
					xml.getAttributeValue(ANDROID_NS, "configure"));
			shadowOf(AppWidgetManager.getInstance(context)).addInstalledProvider(info);
			installed.add(info);
		}
		return installed;
	}

	/**
	 * Allocates a new widget id and binds it to the provider; the phone then sends the provider
	 * APPWIDGET_UPDATE for that id.
	 */
	static int bindWidget(Context context, ComponentName provider) {
		int appWidgetId = nextAppWidgetId++;
		shadowOf(AppWidgetManager.getInstance(context)).bindAppWidgetId(appWidgetId, provider);
		context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
				.setComponent(provider)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { appWidgetId }));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return appWidgetId;
	}

	/**
	 * Starts each service that the app asked for, as Android does, and waits until it has
	 * stopped itself.
	 */
	static void runStartedServices() throws Exception {
		Intent started;
		int startId = 1;
		while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService())
				!= null) {
			@SuppressWarnings("unchecked")
			Class<? extends Service> serviceClass = (Class<? extends Service>) Class
					.forName(started.getComponent().getClassName());
			waitUntilStopped(Robolectric.buildService(serviceClass, started).create()
					.startCommand(0, startId++).get());
			shadowOf(android.os.Looper.getMainLooper()).idle();
		}
	}

	/** Waits until the service, which works on its own thread, has stopped itself. */
	static void waitUntilStopped(Service service) throws InterruptedException {
		ShadowService shadow = shadowOf(service);
		for (int waited = 0; !shadow.isStoppedBySelf() && waited < 10000; waited += 10) {
			Thread.sleep(10);
		}
	}

	static Activity startActivity(Intent intent) throws Exception {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> activityClass = (Class<? extends Activity>) Class
				.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(activityClass, intent).setup().get();
	}

	private static void show(String title, Activity activity) {
		show(title, activity.getWindow().getDecorView());
	}

	/** Prints the texts that are visible on the screen, one a line. */
	private static void show(String title, View root) {
		System.out.println("== " + title);
		print(root);
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			String shown = text.getText().toString().trim();
			if (shown.isEmpty() && text.getHint() != null) shown = "[" + text.getHint() + "]";
			if (!shown.isEmpty()) System.out.println("   " + shown);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i));
		}
	}
}
