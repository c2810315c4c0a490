/*
 * Stand-in for the mobeleader ad-popup library, which no registry serves. It fetches and shows
 * no ad, so it never calls its listener; it lets InfoActivity run. See README.md.
 */
package com.mobeleader.sps;

import android.content.Context;
import android.util.Log;

public class SpsLib {

	public SpsLib(Context context) {
	}

	public void setSpsListener(SpsListener listener) {
	}

	public void setAppName(String appName) {
	}

	public void setAppSpace(String appSpace) {
	}

	public void setCloseAppWhenClosePopUp(boolean close) {
	}

	public void startSps() {
		Log.d("SpsLib", "stand-in: no ad popup");
	}

	public void cleanAds() {
	}
}
