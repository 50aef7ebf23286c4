/*
 * Generic list adapter over a caller-owned ArrayList that inflates one view per position and
 * caches it in mViewMap. Subclasses supply the layout id, a holder built from the new view, and
 * the binding of data into it. On first use getView inflates the view and tags it with its holder;
 * on later calls it reuses the cached view, and it rebinds on every call.
 */
package com.fl.gamehelper.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("UseSparseArrays")
public abstract class BaseAdapter<T> extends ArrayAdapter<T> {

	protected HashMap<Integer, View> mViewMap = new HashMap<Integer, View>();
	protected Context mContext;
	protected ArrayList<T> mDatas = new ArrayList<T>();
	
	public BaseAdapter(Context mContext, ArrayList<T> mDatas) {
		super(mContext, 0);
		this.mContext = mContext;
		this.mDatas = mDatas;
	}

	@Override
	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}
	
	/**
	 * The recycled convertView is ignored; each position keeps its own cached view from mViewMap.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View mView = mViewMap.get(position);
		return getView(position, mView);
	}
	
	protected View getView(int position, View mView) {
		Holder mHolder = null;
		if (mView == null) {
			mView = View.inflate(mContext, getResourceId(), null);
			mHolder = getViewHolder(mView);
			mView.setTag(mHolder);
			mViewMap.put(position, mView);
		} else {
			mHolder = (Holder) mView.getTag();
		}
		setViewData(mView, mHolder, position);
		return mView;
	}
	
	/**
	 * Also empties mDatas, which is the same list passed to the constructor, so the caller's list
	 * is cleared too.
	 */
	public void cleanViewMap() {
		mViewMap.clear();
		mDatas.clear();
	}
	
	protected abstract int getResourceId();
	
	protected abstract void setViewData(View mView, Holder mHolder, int position);
	
	protected abstract Holder getViewHolder(View mView);
	
	public static interface Holder {}
}
