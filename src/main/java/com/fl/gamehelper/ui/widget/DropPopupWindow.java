/*
 * A PopupWindow that remembers the EditText it drops down from and resets that field's background
 * to flsdk_edit_text_bg whenever the window is dismissed.
 */
package com.fl.gamehelper.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.fl.gamehelper.ui.util.ResourceUtil;

public class DropPopupWindow extends PopupWindow {

	private Context context;
	private EditText accountEditText;

	public DropPopupWindow(Context context, View contentView, int width, int height, boolean focusable) {
		super(contentView, width, height, focusable);
		this.context = context;
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Without an earlier setEditText call, dismiss only closes the window.
		if(accountEditText != null){
			accountEditText.setBackgroundResource(ResourceUtil.getDrawableId(context, "flsdk_edit_text_bg"));
		}
	}

	public void setEditText(EditText editText){
		this.accountEditText = editText;
	}

	
}
