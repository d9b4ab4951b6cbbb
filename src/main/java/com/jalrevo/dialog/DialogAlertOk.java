/*
 * Single-button variant of DialogAlert that changes only the layout.
 */
package com.jalrevo.dialog;

import android.content.Context;

import com.jalrevo.R;
import com.jalrevo.util.DialogAlertListener;

/**
 * 提示框：只有一个确定按钮。构造参数与 DialogAlert 相同，cancelText 不显示。
 * 确定 → listener.onDialogOk（不自动关闭），返回键 → 先关闭，再 listener.onDialogCancel。
 */
public class DialogAlertOk extends DialogAlert {

	public DialogAlertOk(Context context, DialogAlertListener listener, String title, String message, String cancelText, String okText) {
		super(context, listener, title, message, cancelText, okText);
		// This assignment takes effect even though it follows super(), because DialogAlert reads
		// layout only in onCreate, which runs at first show.
		layout = R.layout.dialog_alert_ok;
	}
}
