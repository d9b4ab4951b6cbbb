/*
 * Popup offering take photo, choose from album or cancel, reporting the choice through the
 * caller's CustomListener. The constructor inflates the layout, wires all three rows to this class
 * and sets up a full-width, focusable window; showing it is left to the caller.
 */
package com.jalrevo.popupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalrevo.R;
import com.jalrevo.util.CustomListener;

/**
 * 选择图片：拍照（action 0）、从相册选择（action 1）、取消。
 * 点选后先关闭，再通知 listener.onCustomListener(action, null, 0)。
 */
public class PopupWindowSelectPic extends PopupWindow implements View.OnClickListener {

	private View mMenuView;
	private TextView m_tv1;
	private TextView m_tv2;
	private TextView m_tv3;
	private CustomListener listener;

	public PopupWindowSelectPic(Activity context, CustomListener listener) {
		super(context);
		// Must be non-null: onClick calls it without a check.
		this.listener = listener;
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		mMenuView = mInflater.inflate(R.layout.pop_select_pic, null);
		m_tv1 = (TextView) mMenuView.findViewById(R.id.m_tv1);
		m_tv2 = (TextView) mMenuView.findViewById(R.id.m_tv2);
		m_tv3 = (TextView) mMenuView.findViewById(R.id.m_tv3);
		m_tv1.setOnClickListener(this);
		m_tv2.setOnClickListener(this);
		m_tv3.setOnClickListener(this);

		//设置弹出窗体的View
		this.setContentView(mMenuView);
		//设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		//设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		//设置弹出窗体可获得焦点
		this.setFocusable(true);
		//设置弹出窗体的背景（有背景时点击窗体以外会关闭）
		this.setBackgroundDrawable(new ColorDrawable(0x00000000));
	}

	@Override
	public void onClick(View v) {
		// Every row, cancel included, dismisses first, so the popup is already gone when the
		// listener starts the chosen action.
		dismiss();
		// m_tv3 matches neither branch, so cancel only dismisses and the listener is not called;
		// value is always null and position always 0.
		if (v == m_tv1) {
			listener.onCustomListener(0, null, 0);
		} else if (v == m_tv2) {
			listener.onCustomListener(1, null, 0);
		}
	}
}
