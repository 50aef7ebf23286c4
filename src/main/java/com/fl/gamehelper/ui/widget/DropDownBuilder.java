/*
 * Builds and shows the account drop-down lists under the login, find-password and register edit
 * fields. Each get...PopWindow call builds a fresh list view and a DropPopupWindow sized to the
 * anchor, and the show and dismiss methods then act on that window. Before any such call, those
 * methods do nothing. One instance is kept per Context.
 */
package com.fl.gamehelper.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fl.gamehelper.ui.adapter.AccountAdapter;
import com.fl.gamehelper.ui.util.ResourceUtil;
import com.fl.gamehelper.ui.util.ViewCallBack;
import com.standard.kit.apk.AppUtil;

import java.util.ArrayList;

/**
 * 弹出框
 */
public class DropDownBuilder {
	private Context context;
	private DropPopupWindow popupWindow;
	private View windowView;
	/**
	 * Shared through getInstance and replaced whenever a different Context object is passed in.
	 */
	private static DropDownBuilder instance = null;

	public static DropDownBuilder getInstance(Context context){
		// Contexts are compared by reference, so passing another activity creates a new builder.
		// Any popup held by the old builder can then no longer be reached through getInstance.
		if(instance == null || instance.context != context){
			instance = new DropDownBuilder(context);
		}
		return instance;
	}
	private DropDownBuilder(Context context) {
		this.context = context;
	}

	/**
	 * 获取登录面板弹出框
	 * 
	 * @param accounts
	 *            账号列表
	 * @param anchor
	 *            弹出框控制控件
	 * @return
	 */
	public DropDownBuilder getLoginPopWindow(ArrayList<String> accounts, EditText anchor) {
		AccountAdapter adapter = new AccountAdapter(context, this , accounts, ResourceUtil.getLayoutId(context, "flsdk_login_drop_builder_item_layout"), anchor);
		initListView(adapter, ResourceUtil.getDrawableId(context, "flsdk_drop_builder_bg"), false);
		// getMeasuredWidth returns 0 until the anchor has been measured, so the popup only matches
		// the field's width once layout has run. The height is fixed at four times 39 dp.
		int width  = anchor.getMeasuredWidth();
		initPopWindow(windowView, width, AppUtil.dip2px(context, 39)*4);
		popupWindow.setEditText(anchor);
		return  this;
	}

	public DropDownBuilder getFindPwdPopWindow(ArrayList<String> accounts, EditText anchor) {
		AccountAdapter adapter = new AccountAdapter(context, this , accounts, ResourceUtil.getLayoutId(context, "flsdk_login_drop_builder_item_layout"), anchor);
		// Only the find-password list installs the drop callback on its adapter; the login and
		// register lists leave it unset here.
		adapter.setCallback(ViewCallBack.instatnce.getDropCallback());
		initListView(adapter, ResourceUtil.getDrawableId(context, "flsdk_drop_builder_bg"), false);
		int width  = anchor.getMeasuredWidth();
		initPopWindow(windowView, width, AppUtil.dip2px(context, 39)*4);
		popupWindow.setEditText(anchor);
		return  this;
	}
	
	/**
	 * 获取注册面板弹出框
	 */
	public DropDownBuilder getRegisterPopWindow(ArrayList<String> accounts, EditText anchor) {
		AccountAdapter adapter = new AccountAdapter(context, this, accounts, ResourceUtil.getLayoutId(context, "flsdk_register_drop_builder_item_layout"), anchor);
		// The register list uses its own item layout and passes true to get a header row.
		initListView(adapter, ResourceUtil.getDrawableId(context, "flsdk_drop_builder_bg"), true);
		int width  = anchor.getMeasuredWidth();
		initPopWindow(windowView, width, AppUtil.dip2px(context, 39)*4);
		popupWindow.setEditText(anchor);
		return  this;
	}

	/**
	 * 下拉列表
	 * @param _adapter 匹配的adapter
	 * @param _backGroundResId 背景图
	 * @param _isHeader 是否有表头
	 */
	private void initListView(final ListAdapter _adapter, int _backGroundResId, boolean _isHeader) {
		windowView = View.inflate(context, ResourceUtil.getLayoutId(context, "flsdk_drop_builder_layout"), null);
		final ListView lv = (ListView) windowView.findViewById(ResourceUtil.getId(context, "flsdk_drop_builder_list"));
		lv.setBackgroundResource(_backGroundResId);
		if (_isHeader) {
			// The header is added before setAdapter is called, which is the order ListView
			// requires on older platform versions.
			TextView header = (TextView) LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "flsdk_register_drop_builder_header_layout"), null);
			lv.addHeaderView(header);
		}

		lv.setAdapter(_adapter);

		//添加透明背景 点击消失
		TextView tv = (TextView) windowView.findViewById(ResourceUtil.getId(context, "flsdk_drop_builder_text"));
		// This text view from the drop layout is the transparent area around the list; tapping it
		// closes the popup.
		tv.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	private void initPopWindow(View _view, int _width, int _height) {
		// The popup is created non-focusable, so it does not take input focus away from the anchor
		// EditText while the list is open.
		popupWindow = new DropPopupWindow(context, windowView, _width, _height, false);
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "flsdk_transparent")));
		popupWindow.setOutsideTouchable(true);
	}

	public void showAsDropDown(View _anchor) {
		if (popupWindow != null) {
			popupWindow.showAsDropDown(_anchor);
		}
	}

	public void showAsDropDown(View _anchor, int _xoff, int _yoff) {
		if (popupWindow != null) {
			popupWindow.showAsDropDown(_anchor, _xoff, _yoff);
		}
	}

	public void showAtLocation(View _parent, int _gravity, int _x, int _y) {
		if (popupWindow != null) {
			popupWindow.showAtLocation(_parent, _gravity, _x, _y);
		}
	}

	/**
	 * Closing goes through DropPopupWindow.dismiss, which also restores the anchor's background.
	 */
	public void dismiss() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	public boolean isShowing() {
		if (popupWindow != null && popupWindow.isShowing()) {
			return true;
		}
		return false;
	}

}
