/*
 * A Button that always draws its text in fake bold, set once on its paint in the constructor.
 */
package com.fl.gamehelper.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class BoldButton extends Button {
	public BoldButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		getPaint().setFakeBoldText(true);
	}
}
