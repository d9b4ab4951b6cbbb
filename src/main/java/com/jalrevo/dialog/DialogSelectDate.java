/*
 * Date-picker dialog that sets a DatePicker from a yyyy-MM-dd string and returns the picked date
 * in the same format. The input string is kept as given and passed to the create and cancel
 * callbacks, while OK receives the newly formatted value.
 */
package com.jalrevo.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.jalrevo.R;
import com.jalrevo.util.DialogAlertListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期选择框。从传入的日期（yyyy-MM-dd，为空或无法识别时用今天）开始，
 * 右边确定 → listener.onDialogOk(this, "yyyy-MM-dd")（不自动关闭），左边取消或返回键 → 先关闭，再 onDialogCancel。
 */
public class DialogSelectDate extends Dialog implements View.OnClickListener {
	private DialogAlertListener listener;
	private String date;
	/* 控件 */
	private TextView m_left;
	private TextView m_title;
	private TextView m_right;
	private DatePicker m_date;

	public DialogSelectDate(Activity context, DialogAlertListener listener, String date) {
		super(context, R.style.dialog_alert);
		this.listener = listener;
		this.date = date;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_select_date);
		this.setCanceledOnTouchOutside(false);
		// 关联控件
		m_left = (TextView) findViewById(R.id.m_left);
		m_left.setOnClickListener(this);
		m_title = (TextView) findViewById(R.id.m_title);
		m_title.setText("选择日期");
		m_right = (TextView) findViewById(R.id.m_right);
		m_right.setOnClickListener(this);
		m_date = (DatePicker) findViewById(R.id.timePicker);

		// 初始日期
		Calendar calendar = Calendar.getInstance();
		try {
			// A null, empty or unparsable date throws here and is ignored, leaving calendar at the
			// current moment. Lenient parsing also accepts out-of-range parts, such as month 13,
			// and rolls them over.
			calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date));
		} catch (Exception e) {
		}
		// Calendar months are zero-based, matching what DatePicker.updateDate expects, so no
		// adjustment is needed.
		m_date.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

		if (listener != null) {
			listener.onDialogCreate(this, date);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == m_left) {
			this.onBtnCancel();
		} else if (v == m_right) {
			// DatePicker months are zero-based, hence +1: month index 0 and day 5 end in -01-05.
			// The padding keeps the yyyy-MM-dd width for four-digit years.
			String str = String.format(Locale.CHINA, "%04d-%02d-%02d", m_date.getYear(), m_date.getMonth() + 1, m_date.getDayOfMonth());
			if (listener != null) {
				listener.onDialogOk(this, str);
			}
		}
	}

	private void onBtnCancel() {
		this.cancel();
		if (listener != null) {
			// Reports the date originally supplied, not the picker's current value.
			listener.onDialogCancel(this, date);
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
