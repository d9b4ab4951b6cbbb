/*
 * Four dialog events, each passed the Dialog and an Object parameter, so one implementation can
 * serve several dialogs.
 */
package com.jalrevo.util;

import android.app.Dialog;

/**
 * 对话框回调
 */
public interface DialogAlertListener {

	void onDialogCreate(Dialog dlg, Object param);

	void onDialogOk(Dialog dlg, Object param);

	void onDialogCancel(Dialog dlg, Object param);

	void onDialogControl(Dialog dlg, Object param);
}
