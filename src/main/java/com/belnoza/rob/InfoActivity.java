package com.belnoza.rob;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mobeleader.push.PushLib;
import com.mobeleader.sps.SpsLib;
import com.mobeleader.sps.SpsListener;

public class InfoActivity extends Activity implements View.OnClickListener
{
	public static final String ACTION_UPDATE_ALL = "com.belnoza.rob.UPDATE_ALL";
	String adShown;

	SpsLib sps;
	Handler h;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info);
		
		new PushLib().registerPush(this,
				"YOUR_PUSH_SENDER_ID", "YOUR_PUSH_APP_NAME", R.drawable.app_icon);
		
		// Starts as "si", so the first onResume right after onCreate calls cleanAds. Only
		// onAdClose sets "no".
		adShown = "si";
		sps = new SpsLib(this);
		sps.setSpsListener(new SpsListener() {
			
			/* Called when the ad view is presented. */
			public void onPresentScreenAd() {
				adShown = "si";
			}

			/* Called when the ad view is closed. */
			public void onAdClose() {
				adShown = "no";
			}
		});
		
		/* Sets the sps application name. */
		sps.setAppName("YOUR_SPS_APP_NAME");
		
		/* Sets the stage of the application in which the popup will show. */
		sps.setAppSpace("popup_normal");
		
		h = new Handler();
		// Starts the ads 6000 ms (6 s) after onCreate, unless the activity is destroyed first.
		h.postDelayed(new Runnable() {
		
			public void run() {
				sps.startSps();
			}
		
		}, 6000); 
		
		sps.setCloseAppWhenClosePopUp(false);
		
		TextView currentView = (TextView) findViewById(R.id.info_credits);
		// Sets the default color for every state, dropping state-specific colors.
		int textColor = currentView.getTextColors().getDefaultColor();
		currentView.setTextColor(textColor);
		
		((Button) findViewById(R.id.info_done)).setOnClickListener(this);
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.info_done:
				finish();
				break;
		}
	}
	
	public void onResume(){
		super.onResume();
		// Clears ads on each resume until an ad is closed.
		if (adShown.equals("si")){
			sps.cleanAds();
		}
	}

	@Override
	protected void onDestroy() {
		h.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
