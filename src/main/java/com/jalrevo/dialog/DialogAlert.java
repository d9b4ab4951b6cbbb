/*
 * Confirmation dialog whose texts come in through the constructor and are bound to views in
 * onCreate, which runs when the dialog is first shown. Clicks are matched against the stored view
 * references. The listener hears about creation, OK and cancel, always with a null payload.
 * Because the layout field is read only in onCreate, a subclass can change it before the dialog is
 * shown.
 */
package com.jalrevo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.jalrevo.R;
import com.jalrevo.util.DialogAlertListener;

/**
 * 确认框：标题、提示内容，左边取消按钮、右边确定按钮。
 * 确定 → listener.onDialogOk，取消或返回键 → 先关闭，再 listener.onDialogCancel。
 * 确定后不自动关闭，由调用者 dlg.cancel()。
 */
public class DialogAlert extends Dialog implements View.OnClickListener {
	private DialogAlertListener listener;
	private String title;
	private String message;
	private String cancelText;
	private String okText;
	/* 控件 */
	private TextView m_title;
	private TextView m_msg;
	private TextView m_cancel;
	private TextView m_ok;
	/**
	 * 布局：两个按钮的 dialog_alert（DialogAlertOk 用只有确定按钮的 dialog_alert_ok）
	 */
	protected int layout = R.layout.dialog_alert;

	public DialogAlert(Context context, DialogAlertListener listener, String title, String message, String cancelText, String okText) {
		super(context, R.style.dialog_alert);
		this.listener = listener;
		this.title = title;
		this.message = message;
		this.cancelText = cancelText;
		this.okText = okText;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(layout);
		// Touching outside does not close the dialog, so it closes only through the buttons, the
		// Back key or a call by the caller.
		this.setCanceledOnTouchOutside(false);
		// 关联控件
		m_title = (TextView) findViewById(R.id.dialog_title);
		m_msg = (TextView) findViewById(R.id.m_msg);
		m_cancel = (TextView) findViewById(R.id.dialog_cancel);
		m_ok = (TextView) findViewById(R.id.dialog_ok);
		// 标题为空时不显示
		if (TextUtils.isEmpty(title)) {
			m_title.setVisibility(View.GONE);
		} else {
			m_title.setText(title);
		}
		m_msg.setText(message);
		m_ok.setText(okText);
		m_ok.setOnClickListener(this);
		// Null when the layout has no cancel button, as in the single-button layout; then only OK
		// is wired.
		if (m_cancel != null) {
			m_cancel.setText(cancelText);
			m_cancel.setOnClickListener(this);
		}

		if (listener != null) {
			// Called last, after every text is set, so the listener sees the finished views and
			// can change them.
			listener.onDialogCreate(this, null);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == m_ok) {
			if (listener != null) {
				listener.onDialogOk(this, null);
			}
		} else if (v == m_cancel) {
			this.onBtnCancel();
		}
	}

	private void onBtnCancel() {
		this.cancel();
		if (listener != null) {
			listener.onDialogCancel(this, null);
		}
	}

	/**
	 * 重写监听取消键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.onBtnCancel();
		}
		return super.onKeyDown(keyCode, event);
	}
}
