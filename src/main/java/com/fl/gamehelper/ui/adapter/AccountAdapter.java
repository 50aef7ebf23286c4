/*
 * Shows account names in drop-down rows. Tapping a row closes the drop-down, copies that name into
 * the account text field and passes it to an optional callback. It plugs into BaseAdapter by
 * supplying the row layout id, a holder for the name TextView, and the per-row binding.
 */
package com.fl.gamehelper.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fl.gamehelper.ui.util.ResourceUtil;
import com.fl.gamehelper.ui.util.ViewCallBack;
import com.fl.gamehelper.ui.widget.DropDownBuilder;

import java.util.ArrayList;

public class AccountAdapter extends BaseAdapter<String> {

	private ViewCallBack.DropCallback dropCallback;
	private EditText accountEditText;
	private DropDownBuilder dropDownBuilder;
	private int resId;
	
	/**
	 * Holds the row's name TextView so rebinding does not look it up again each time the row is
	 * shown.
	 */
	static class ViewHolder implements BaseAdapter.Holder {
		public TextView accountTextView;
	}
	
	public AccountAdapter(Context mContext, DropDownBuilder dropDownBuilder, ArrayList<String> mDatas, int resId, EditText accountEditText) {
		super(mContext, mDatas);
		this.dropDownBuilder = dropDownBuilder;
		this.resId = resId;
		this.accountEditText = accountEditText;
	}
	
	public void setCallback(ViewCallBack.DropCallback callback) {
		dropCallback = callback;
	}

	@Override
	protected int getResourceId() {
		return resId;
	}

	@Override
	protected void setViewData(View mView, Holder mHolder, final int position) {
		ViewHolder holder = (ViewHolder)mHolder;
		final String accountName = getItem(position);
		holder.accountTextView.setText(accountName);
		// The listener is replaced on every bind, so a tap acts on the name currently shown in
		// this row.
		mView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dropDownBuilder.dismiss();
				accountEditText.setText(accountName);
				// Without setCallback, a tap only fills the field and closes the drop-down.
				if(dropCallback != null)
					dropCallback.doDropCallback(accountName);
			}
		});
	}

	@Override
	protected Holder getViewHolder(View mView) {
		ViewHolder holder = new ViewHolder();
		holder.accountTextView = (TextView)
				mView.findViewById(ResourceUtil.getId(mContext, "flsdk_account_name_text"));
		return holder;
	}
}
