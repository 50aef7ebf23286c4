/*
 * Base activity that fixes each screen's orientation from the game's settings and can register the
 * activity with ActivityStack for as long as it lives.
 */
package com.bridetra.platform.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.bridetra.platform.DkPlatform;
import com.bridetra.platform.DkPlatformSettings;

public class DKBaseActivity extends Activity {
	protected boolean ifPushToUserStack = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setScreenOrient();
	}
	
	public void setScreenOrient(){
		// Only the landscape setting gives landscape; any other value gives portrait.
		if(DkPlatform.getInstance().getGameSettings().getmOrient() == DkPlatformSettings.SCREEN_ORIENTATION_LANDSCAPE)
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		else 
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	
	public int getScreenOrient(){
		return DkPlatform.getInstance().getGameSettings().getmOrient() == DkPlatformSettings.SCREEN_ORIENTATION_LANDSCAPE ? DkPlatformSettings.SCREEN_ORIENTATION_LANDSCAPE:DkPlatformSettings.SCREEN_ORIENTATION_PORTRAIT;
	}
	
	protected void setIfPushToUserStack(boolean isPushToUserStack) {
		this.ifPushToUserStack = isPushToUserStack;
	}

	@Override
	protected void onResume() {
		// Subclasses must call setIfPushToUserStack before the first onResume, for example in
		// onCreate, or the activity is never pushed. It is pushed on every resume and removed
		// once, on destroy.
		if (ifPushToUserStack) {
			ActivityStack.getInstance().push(this);
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (ifPushToUserStack) {
			ActivityStack.getInstance().remove(this);
		}
		super.onDestroy();
	}
}
