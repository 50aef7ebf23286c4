/*
 * A process-wide holder, created once in a static block, for one DropCallback that one screen sets
 * and another reads. getDropCallback returns null until it is set.
 */
package com.fl.gamehelper.ui.util;

public class ViewCallBack {

	public static ViewCallBack instatnce = null;

	private DropCallback dropCallback;

	private ViewCallBack() {};

	static {
		instatnce = new ViewCallBack();
	}
	
	public DropCallback getDropCallback() {
		return dropCallback;
	}

	public void setDropCallback(DropCallback dropCallback) {
		this.dropCallback = dropCallback;
	}
	
 	public interface DropCallback {
		void doDropCallback(String pwd);
	}
 	
}
