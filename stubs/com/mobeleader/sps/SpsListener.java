/*
 * Stand-in for the listener of the mobeleader ad-popup library (SpsLib), which no registry
 * serves. See README.md.
 */
package com.mobeleader.sps;

public interface SpsListener {

	void onPresentScreenAd();

	void onAdClose();
}
