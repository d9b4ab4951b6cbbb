/*
 * Binds résumé entries to swipeable rows showing name, a gender icon, major, creation time and a
 * collect button whose top icon shows whether the résumé is collected. A constructor flag shows or
 * hides the collect button, its divider image and the invite text together. Three taps report to
 * the CustomListener with the row's entity and position: 0 for delete, 1 for collect, 2 for
 * invite. getView inflates only when no recycled row is given and hands each row with its position
 * to the parent SwipeListView's recycle.
 */
package com.jalrevo.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrevo.R;
import com.jalrevo.entity.MyResumeEntity;
import com.jalrevo.util.CustomListener;
import com.jalrevo.util.ViewHolder;
import com.jalrevo.widget.swiplistview.SwipeListView;

import java.util.List;

public class MyDeliverResumeAdapter extends BaseAdapter {
	private Context context; // 运行上下文
	private LayoutInflater listContainer; // 视图容器
	private int itemViewResource; // 自定义项视图源
	private List<MyResumeEntity> listItems; // 数据集合
	private CustomListener listener; // 监听信号传递
	private boolean isShowCollect; // 显示收藏布局

	public MyDeliverResumeAdapter(Context context, List<MyResumeEntity> data, int resource, CustomListener listener, boolean isShowCollect) {
		this.context = context;
		listContainer = LayoutInflater.from(context);
		itemViewResource = resource;
		listItems = data;
		this.listener = listener;
		this.isShowCollect = isShowCollect;
	}

	public int getCount() {
		return listItems.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	/**
	 * ListView Item设置
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {

		// 利用自定义Adapter进行优化
		if (convertView == null) {
			// 获取list_item布局文件的视图
			convertView = listContainer.inflate(this.itemViewResource, parent, false);
		}
		// 获取控件对象
		TextView m_name = ViewHolder.get(convertView, R.id.m_name);
		ImageView m_man_ico = ViewHolder.get(convertView, R.id.m_man_ico);
		TextView m_major = ViewHolder.get(convertView, R.id.m_major);
		TextView m_time = ViewHolder.get(convertView, R.id.m_time);
		TextView m_collect = ViewHolder.get(convertView, R.id.m_collect);
		ImageView m_line = ViewHolder.get(convertView, R.id.m_line);
		TextView m_invite = ViewHolder.get(convertView, R.id.m_invite);
		TextView m_del = ViewHolder.get(convertView, R.id.m_del);
		((SwipeListView) parent).recycle(convertView, position);
		final MyResumeEntity result = listItems.get(position);
		// A trailing space is added after the name and a leading space before the major, padding
		// the text on those sides.
		m_name.setText(result.getName() + " ");
		// Only the exact value 男 selects the male icon; any other value, including null, shows the
		// female icon.
		if ("男".equals(result.getSex()))
			m_man_ico.setImageResource(R.drawable.icon_male_click);
		else
			m_man_ico.setImageResource(R.drawable.icon_female_click);
		m_major.setText(" " + result.getMajor());
		m_time.setText("创建日期：" + result.getCreateTime());
		// Both drawables are loaded on every bind and given bounds from their minimum size,
		// because setCompoundDrawables draws only with bounds already set. Without setBounds the
		// icon would not appear.
		Drawable drawableNormal = context.getResources().getDrawable(R.drawable.my_btn_favourite_resume_norml);
		Drawable drawableCollected = context.getResources().getDrawable(R.drawable.my_btn_favourite_resume_click);
		drawableNormal.setBounds(0, 0, drawableNormal.getMinimumWidth(), drawableNormal.getMinimumHeight());
		drawableCollected.setBounds(0, 0, drawableCollected.getMinimumWidth(), drawableCollected.getMinimumHeight());
		// Only "1" counts as collected; every other value, including null, shows the normal icon.
		if ("1".equals(result.getIsCollect())) {
			m_collect.setCompoundDrawables(null, drawableCollected, null, null);
		} else {
			m_collect.setCompoundDrawables(null, drawableNormal, null, null);
		}
		// The three views are switched together, and both branches set visibility explicitly so a
		// recycled row never keeps its previous state.
		if (isShowCollect) {
			m_collect.setVisibility(View.VISIBLE);
			m_line.setVisibility(View.VISIBLE);
			m_invite.setVisibility(View.VISIBLE);
		} else {
			m_collect.setVisibility(View.GONE);
			m_line.setVisibility(View.GONE);
			m_invite.setVisibility(View.GONE);
		}
		m_del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onCustomListener(0, result, position);
			}
		});
		// Code 1 is sent whatever the current collect state, leaving the toggle decision to the
		// listener.
		m_collect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onCustomListener(1, result, position);
			}
		});
		m_invite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onCustomListener(2, result, position);
			}
		});
		return convertView;
	}

}
