/*
 * Builds a modal dialog of fixed width from the flsdk_alert_dialog layout. The constructor
 * inflates the view and hides all three buttons. The chained setters then fill in text and reveal
 * each button as it is given text, and show() or cancelableAndShow() wraps the prepared view in a
 * new Dialog. The dialog stays open until dismiss() is called, because every key, Back included,
 * is swallowed and outside touches do not cancel it.
 */
package com.fl.gamehelper.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.fl.gamehelper.ui.util.ResourceUtil;
import com.standard.kit.apk.AppUtil;

public class AlertBuilder {
	/**
	 * Null until initAlert runs; dismiss() and setOnKeyDownListener() check for that before using
	 * it.
	 */
	public Dialog alertDialog; // 定义Alert Dialog
	public Context mContext;
	public TextView mTitleText, mMessageText;
	public Button mCancelButton, mCenterButton, mOkButton;
	public View mView;

	public AlertBuilder(Context context) {
		mContext = context;
		initUI();
	}

	protected void initUI() {

		LayoutInflater factory = LayoutInflater.from(mContext);
		mView = factory.inflate(ResourceUtil.getLayoutId(mContext, "flsdk_alert_dialog"), null,true);

		// 获取控件
		mMessageText = (TextView) mView.findViewById(ResourceUtil.getId(mContext, "flsdk_game_alert_builer_message"));
		mOkButton = (Button) mView.findViewById(ResourceUtil.getId(mContext, "flsdk_game_alert_builder_okbut"));
		mCancelButton = (Button) mView.findViewById(ResourceUtil.getId(mContext, "flsdk_game_alert_builder_cancelbut"));
		mCenterButton = (Button) mView.findViewById(ResourceUtil.getId(mContext, "flsdk_game_alert_builder_centerBtn"));

		// Buttons start hidden and only the set...ButtonText methods reveal them, so a button that
		// never gets text takes no space in the layout.
		mOkButton.setVisibility(View.GONE);
		mCancelButton.setVisibility(View.GONE);
		mCenterButton.setVisibility(View.GONE);

	}

	public void initAlert(View _view) {
		alertDialog = new Dialog(mContext);
		// The dialog is shown before its window background and content are set. The content is
		// given a width of 280 dp converted to pixels and a height that wraps its content.
		alertDialog.show();
		alertDialog.getWindow().setBackgroundDrawableResource(ResourceUtil.getDrawableId(mContext, "flsdk_transparent"));
		alertDialog.setContentView(_view, new ViewGroup.LayoutParams(AppUtil.dip2px(mContext, 280),ViewGroup.LayoutParams.WRAP_CONTENT));
		alertDialog.setCanceledOnTouchOutside(false);
		// Returning true marks every key as handled, so Back cannot close the dialog. A caller
		// that needs other key handling replaces this listener through setOnKeyDownListener after
		// showing.
		alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {
				// 拦截所有按键事件（包括返回键）
				return true;
			}
		});
	}

	public AlertBuilder setTitle(String _title) {
		if (mTitleText != null) {
			mTitleText.setText(Html.fromHtml(_title));
		}
		return this;
	}

	public AlertBuilder setTitle(int _title) {
		if (mTitleText != null) {
			mTitleText.setText(_title);
		}
		return this;
	}

	/**
	 * String messages are parsed with Html.fromHtml, so tags such as <b> render as formatting; the
	 * int overload below sets the string resource unchanged.
	 */
	public AlertBuilder setMessage(String _message) {
		if (mMessageText != null) {
			mMessageText.setText(Html.fromHtml(_message));
		}
		return this;
	}

	public AlertBuilder setMessage(int _message) {
		if (mMessageText != null) {
			mMessageText.setText(_message);
		}
		return this;
	}

	public AlertBuilder setCenterButtonText(String _text) {
		if (mCenterButton != null) {
			mCenterButton.setVisibility(View.VISIBLE);
			mCenterButton.setText(_text);
		}
		return this;
	}

	public AlertBuilder setOkButtonText(String _text) {
		if (mOkButton != null) {
			mOkButton.setVisibility(View.VISIBLE);
			mOkButton.setText(_text);
		}
		return this;
	}

	public AlertBuilder setOkButtonText(int _id) {
		if (mOkButton != null) {
			mOkButton.setVisibility(View.VISIBLE);
			mOkButton.setText(_id);
		}
		return this;
	}

	public AlertBuilder setCancelButtonText(String _text) {
		if (mCancelButton != null) {
			mCancelButton.setVisibility(View.VISIBLE);
			mCancelButton.setText(_text);
		}
		return this;
	}

	public AlertBuilder setCancelButtonText(int _id) {
		if (mCancelButton != null) {
			mCancelButton.setVisibility(View.VISIBLE);
			mCancelButton.setText(_id);
		}
		return this;
	}

	public AlertBuilder setCenterButtonListener(View.OnClickListener _listener) {
		// A null listener is ignored and leaves any earlier listener in place; setting a listener
		// does not by itself make the button visible.
		if (mCenterButton != null && _listener != null) {
			mCenterButton.setOnClickListener(_listener);
		}
		return this;
	}

	public AlertBuilder setCancelButtonListener(View.OnClickListener _listener) {
		if (mCancelButton != null && _listener != null) {
			mCancelButton.setOnClickListener(_listener);
		}
		return this;
	}

	public AlertBuilder setOkButtonListener(View.OnClickListener _listener) {
		if (mOkButton != null && _listener != null) {
			mOkButton.setOnClickListener(_listener);
		}
		return this;
	}

	public AlertBuilder setItems(String[] _msg, AdapterView.OnItemClickListener _listener) {
		// 仅隐藏消息文本，列表项未使用
		mMessageText.setVisibility(View.GONE);
		return this;
	}

	public void show() {
		initAlert(mView);
	}

	public void cancelableAndShow() {
		initAlert(mView);
		// Same as show(), but also turns off cancelling, on top of the key listener that already
		// blocks Back.
		alertDialog.setCancelable(false);
	}

	public void dismiss() {
		if (alertDialog != null) {
			alertDialog.dismiss();
		}
	}

	/**
	 * Takes effect only after show() or cancelableAndShow() has created the dialog. Called
	 * earlier, or with a null listener, it changes nothing.
	 */
	public AlertBuilder setOnKeyDownListener(DialogInterface.OnKeyListener listener){
		if(listener != null && alertDialog != null){
			alertDialog.setOnKeyListener(listener);
		}
		return this;
	}
	
}
