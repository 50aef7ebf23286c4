/*
 * A reused short toast that shows its message in the flsdk_toast_layout text view. Only one
 * instance exists, built on the application context, so later calls reuse it and ignore the
 * context they pass.
 */
package com.fl.gamehelper.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import com.fl.gamehelper.ui.util.ResourceUtil;

public class TipToast extends Toast {
	private static TipToast instance = null;
	private TextView text;
	private Context context;

	private TipToast(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public static TipToast getToast(Context context){
		if(instance == null){
			instance = new TipToast(context.getApplicationContext());
		}
		return instance;
	}

	private void init(){
		LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		text = (TextView) inflate.inflate(ResourceUtil.getLayoutId(context, "flsdk_toast_layout"), null);
		setView(text);
	}
	
	/**
	 * Replaces the text of the shared toast and shows it for LENGTH_SHORT; the int overload takes
	 * a string resource id instead.
	 */
	public void show(String msg){
		text.setText(msg);
		setDuration(Toast.LENGTH_SHORT);
		this.show();
	}

	public void show(int msg){
		text.setText(msg);
		setDuration(Toast.LENGTH_SHORT);
		this.show();
	}

}
