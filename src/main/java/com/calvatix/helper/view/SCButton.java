/*
 * An SFButton whose getFocusDrawable always returns null; both constructors only pass their
 * arguments on to SFButton.
 */
package com.calvatix.helper.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.calvatix.helper.ui.common.SFButton;

public class SCButton extends SFButton {

	public SCButton(Context context) {
		super(context);
	}

	public SCButton (Context context, AttributeSet attr){
		super (context, attr);
	}

	@Override
	public final Drawable getFocusDrawable () {
		return null;
	}
}
