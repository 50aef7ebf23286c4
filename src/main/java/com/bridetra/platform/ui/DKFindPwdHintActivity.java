/*
 * Shows a password-recovery hint as a one-button dialog and closes the activity when the dialog
 * goes away. onCreate reads the hint_msg extra and sends message 1 to a handler, which builds and
 * shows the dialog after onCreate has returned. buildHintDialog sizes the panel to the screen,
 * hides the edit field and the two-button row, and puts the hint in the dialog text.
 */
package com.bridetra.platform.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.bridetra.platform.DkPlatform;
import com.bridetra.platform.DkPlatformSettings;
import com.bridetra.platform.util.ResourceUtil2;

public class DKFindPwdHintActivity extends DKBaseActivity {
	private Dialog mHintDialog;
	Intent mLaunchIntent;
	String mHintMsg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLaunchIntent = this.getIntent();
		mHintMsg = mLaunchIntent.getStringExtra("hint_msg");
		// The handler is created with the activity on the main thread, so the dialog is built and
		// shown there once this message is handled.
		mMessageHandler.sendEmptyMessage(1);
	}

	private Handler mMessageHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				buildHintDialog(mHintMsg).show();
				break;
			default:
				break;
			}
		}
	};

	private Dialog buildHintDialog(final String hint) {
		mHintDialog = new Dialog(DKFindPwdHintActivity.this);
		mHintDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mHintDialog.setContentView(ResourceUtil2.getLayoutId(this,
				"dk_layout_dialog"));

		mHintDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		mHintDialog.getWindow().setGravity(Gravity.CENTER_VERTICAL); // 放到中间
		LinearLayout layoutParent = (LinearLayout) mHintDialog
				.findViewById(ResourceUtil2.getViewId(this, "parent_panel"));

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;

		float screenDensity = getResources().getDisplayMetrics().density;
		int widthMax = 0;
		// The margin is 80dp in landscape and 20dp otherwise, converted to pixels with rounding.
		// At density 2.0, 80dp gives (int)160.5 = 160 px, so a 1280 px wide screen yields a 1120
		// px panel.
		if(DkPlatform.getInstance().getGameSettings().getmOrient() == DkPlatformSettings.SCREEN_ORIENTATION_LANDSCAPE)
			widthMax = (int) (80 * screenDensity + 0.5f);
		else
			widthMax = (int) (20 * screenDensity + 0.5f);
		
		// The cast assumes that parent_panel sits in a FrameLayout in dk_layout_dialog.
		FrameLayout.LayoutParams layoutParams = (android.widget.FrameLayout.LayoutParams) layoutParent
				.getLayoutParams();
		layoutParams.width = screenWidth - widthMax;
		layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		layoutParent.setLayoutParams(layoutParams);

		// find dialog title
		TextView dialogTitle = (TextView) mHintDialog
				.findViewById(ResourceUtil2.getViewId(this, "dialog_title"));
		dialogTitle.setText("找回密码");

		// inflate content
		LinearLayout content = (LinearLayout) mHintDialog
				.findViewById(ResourceUtil2.getViewId(this, "content"));
		LayoutInflater inflater = getLayoutInflater();
		LinearLayout dialogWithEditText = (LinearLayout) inflater.inflate(
				ResourceUtil2.getLayoutId(this, "dk_dialog_with_edit_text"),
				null);

		ViewParent parent = dialogWithEditText.getParent();
		if (parent != null) {
			((ViewGroup) parent).removeAllViews();
		}

		content.addView(dialogWithEditText, new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		EditText editText = (EditText) dialogWithEditText.findViewById(ResourceUtil2.getViewId(this, "dk_find_pwd_username_edit"));
		// The username field in this layout is hidden, so the dialog shows only the hint text.
		editText.setVisibility(View.GONE);

		TextView dialogText = (TextView) dialogWithEditText
				.findViewById(ResourceUtil2.getViewId(this, "dk_dialog_text"));
		dialogText.setText(hint);

		// show one button and add its listener
		LinearLayout buttonsLayout = (LinearLayout) layoutParent
				.findViewById(ResourceUtil2.getViewId(this, "dk_two_button"));
		// Swaps the two-button row for the single OK row.
		buttonsLayout.setVisibility(View.GONE);

		buttonsLayout = (LinearLayout) layoutParent
				.findViewById(ResourceUtil2.getViewId(this, "dk_one_button"));
		buttonsLayout.setVisibility(View.VISIBLE);

		Button okButton = (Button) buttonsLayout.findViewById(ResourceUtil2
				.getViewId(this, "dk_button_ok"));
		okButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mHintDialog != null && mHintDialog.isShowing()) {
					mHintDialog.dismiss();
				}
				finish();
			}
		});

		// Since the OK button finishes as well, closing the dialog by any route, such as the back
		// key, ends the activity.
		mHintDialog.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				finish();
			}
		});

		return mHintDialog;
	}
}
