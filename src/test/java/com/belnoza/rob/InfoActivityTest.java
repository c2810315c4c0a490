/*
 * Checks that the package's launch intent opens InfoActivity, that the screen shows the
 * info_credits string and that the info_done button finishes it.
 */
package com.belnoza.rob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher opens the info screen, which shows the credits; Done closes it. */
@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {

	@Test
	public void launcherOpensCreditsAndDoneClosesThem() {
		Context app = RuntimeEnvironment.getApplication();
		// The launch intent is resolved from the manifest, so this checks which activity the
		// package declares as its launcher.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(InfoActivity.class.getName(), launch.getComponent().getClassName());

		InfoActivity info = Robolectric.buildActivity(InfoActivity.class, launch).setup().get();
		TextView credits = info.findViewById(R.id.info_credits);
		// The text is compared with the string resource, so editing the wording does not break the
		// test.
		assertEquals(app.getString(R.string.info_credits), credits.getText().toString());

		// Done only has to finish the screen; no result is checked.
		info.findViewById(R.id.info_done).performClick();
		assertTrue(info.isFinishing());
	}
}
