/*
 * Builds the loading dialog: createDialog applies the dialog style and spinner layout and centres
 * the window, which the bare constructor does not do.
 */
package com.alratro.food.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

import com.calmero.food.R;

/**
 * 加载中的转圈对话框
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static CustomProgressDialog createDialog(Context context) {
		CustomProgressDialog dialog = new CustomProgressDialog(context, R.style.CustomProgressDialog);
		dialog.setContentView(R.layout.customprogressdialog);
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		return dialog;
	}
}
