/*
 * Shows the registration service agreement and registers itself with ActivityStack; both the back
 * icon and the OK button just close the screen.
 */
package com.bridetra.platform.ui;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;

import com.bridetra.platform.util.ResourceUtil2;

/**
 * 注册服务协议
 * 
 */
public class DKLicenceActivity extends DKBaseActivity implements OnClickListener {
	private ImageView mBackButton;
	private Button mOkButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(ResourceUtil2.getLayoutId(this, "dk_register_agreement_document"));
		setIfPushToUserStack(true);
		
		mBackButton = (ImageView) findViewById(ResourceUtil2.getViewId(this, "dk_btn_back_register_agreement"));
		mBackButton.setOnClickListener(this);
		mOkButton = (Button) findViewById(ResourceUtil2.getViewId(this, "dk_button_ok"));
		mOkButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// IDs are looked up by name on each click. Both known buttons finish the activity, and any
		// other view is ignored.
		if (id == ResourceUtil2.getViewId(this, "dk_btn_back_register_agreement")) {
			finish();
		} else if (id == ResourceUtil2.getViewId(this, "dk_button_ok")) {
			finish();
		}

	}

}
