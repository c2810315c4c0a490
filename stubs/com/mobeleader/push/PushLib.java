/*
 * Stand-in for the mobeleader push-registration library, which no registry serves. It registers
 * with no server: it only logs the call, so that InfoActivity runs. See README.md.
 */
package com.mobeleader.push;

import android.content.Context;
import android.util.Log;

public class PushLib {

	public void registerPush(Context context, String senderId, String appName, int iconId) {
		Log.d("PushLib", "stand-in: no push registration for " + appName);
	}
}
