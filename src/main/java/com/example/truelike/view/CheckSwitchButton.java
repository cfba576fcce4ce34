/*
 * A plain Switch subclass; the two-argument constructor is the one layout inflation calls, so XML
 * layouts can use it.
 */
package com.example.truelike.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * The on/off switch of the settings screens.
 */
public class CheckSwitchButton extends Switch {
	public CheckSwitchButton(Context context) {
		super(context);
	}

	public CheckSwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
