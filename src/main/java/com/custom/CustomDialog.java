package com.custom;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * The dialog shown while the Facebook login waits for its answer.
 */
public class CustomDialog extends Dialog {
	public CustomDialog(Context context) {
		super(context);
		setContentView(new ProgressBar(context));
	}
}
