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
 * 提示框：只有一个确定按钮。构造参数与 DialogAlert 相同，cancelText 不显示。
 * 确定 → listener.onDialogOk（不自动关闭），返回键 → 先关闭，再 listener.onDialogCancel。
 */
public class DialogAlertOk extends Dialog implements View.OnClickListener {
	private DialogAlertListener listener;
	private String title;
	private String message;
	private String okText;
	/* 控件 */
	private TextView m_title;
	private TextView m_msg;
	private TextView m_ok;

	public DialogAlertOk(Context context, DialogAlertListener listener, String title, String message, String cancelText, String okText) {
		super(context, R.style.dialog_alert);
		this.listener = listener;
		this.title = title;
		this.message = message;
		this.okText = okText;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_alert_ok);
		this.setCanceledOnTouchOutside(false);
		// 关联控件
		m_title = (TextView) findViewById(R.id.dialog_title);
		m_msg = (TextView) findViewById(R.id.m_msg);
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

		if (listener != null) {
			listener.onDialogCreate(this, null);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == m_ok) {
			if (listener != null) {
				listener.onDialogOk(this, null);
			}
		}
	}

	/**
	 * 重写监听取消键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.cancel();
			if (listener != null) {
				listener.onDialogCancel(this, null);
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
