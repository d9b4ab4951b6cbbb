/*
 * Popup for choosing a registration type. The two choice rows are handed straight to the caller's
 * click listener, which receives the clicked view, while the cancel row is handled here. The
 * constructor only builds a full-width, focusable window; showing it is left to the caller.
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

/**
 * 选择注册类型：个人用户（m_tv1）、企业用户（m_tv2）交给调用者的 OnClickListener，取消（m_tv3）只关闭。
 */
public class PopupWindowSelectUser extends PopupWindow {

	private View mMenuView;
	private TextView m_tv1;
	private TextView m_tv2;
	private TextView m_tv3;

	public PopupWindowSelectUser(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		mMenuView = mInflater.inflate(R.layout.pop_select_user, null);
		m_tv1 = (TextView) mMenuView.findViewById(R.id.m_tv1);
		m_tv2 = (TextView) mMenuView.findViewById(R.id.m_tv2);
		m_tv3 = (TextView) mMenuView.findViewById(R.id.m_tv3);
		// These rows do not dismiss on their own; the caller's listener has to call dismiss() if
		// the popup should close after a choice.
		m_tv1.setOnClickListener(itemsOnClick);
		m_tv2.setOnClickListener(itemsOnClick);
		// Cancel is the only row that closes the popup from inside this class.
		m_tv3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});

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
}
