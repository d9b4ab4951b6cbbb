/*
 * Shows a user's resumes in a SwipeListView, with a control that sets a resume as the default for
 * applications and a delete control. The default is the entity whose isDefault is "1". A static
 * field remembers the last default across adapter instances, and changeState moves the flag, then
 * redraws. Taps go to the caller's CustomListener: type 0 for the default control and type 1 for
 * delete, each with the entity and position.
 */
package com.jalrevo.adapter;

import android.content.Context;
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

public class MyResumeAdapter extends BaseAdapter {
	/**
	 * This field is static, so every instance of this adapter shares it, and it outlives any
	 * single adapter.
	 */
	private static MyResumeEntity lastItemInfo = null;
	private Context context;
    private LayoutInflater listContainer;
	private int itemViewResource;
	private List<MyResumeEntity> listItems;
	private CustomListener listener;
	private boolean isHide = false;
	
	/**
	 * If several entries have isDefault "1", the last one wins. If none does, the static field
	 * keeps whatever an earlier instance left in it.
	 */
	public MyResumeAdapter(Context context, List<MyResumeEntity> data,
			int resource, CustomListener listener, boolean isHide) {
		this.context = context;
		listContainer = LayoutInflater.from(context);
		this.itemViewResource = resource;
		this.listItems = data;
		this.listener = listener;
		
		for (int i = 0; i < data.size(); i++) {
			if ("1".equals(data.get(i).getIsDefault())) {
				lastItemInfo = data.get(i);
			}
		}
		this.isHide = isHide;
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
	 * The parent must be a SwipeListView, because the unnumbered recycle call casts it. That call
	 * runs before any data is bound.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = listContainer
					.inflate(itemViewResource, parent, false);
		}

		TextView m_title = ViewHolder.get(convertView, R.id.m_title);
		ImageView m_check = ViewHolder.get(convertView, R.id.m_check);
		TextView m_time = ViewHolder.get(convertView, R.id.m_time);
		TextView m_check_tip = ViewHolder.get(convertView, R.id.m_check_tip);
		TextView m_del = ViewHolder.get(convertView, R.id.m_del);
		
		((SwipeListView) parent).recycle(convertView, position);
		
		final MyResumeEntity result = listItems.get(position);
		// With isHide set, the default control and its tip are made invisible but still take up
		// their space in the row.
		if (isHide) {
			m_check.setVisibility(View.INVISIBLE);
			m_check_tip.setVisibility(View.INVISIBLE);
		}
		m_title.setText(result.getName()+" "+result.getSex()+" "+result.getMajor());
		m_time.setText("创建日期："+result.getCreateTime());
		// The default resume gets a selected control with grey text (ARGB 0xff999999). Every other
		// resume gets an unselected control with red text (0xffff585f).
		if ("1".equals(result.getIsDefault())) {
			m_check.setSelected(true);
			m_check_tip.setText("默认投递简历");
			m_check_tip.setTextColor(0xff999999);
		}
		else {
			m_check.setSelected(false);
			m_check_tip.setText("设为投递简历");
			m_check_tip.setTextColor(0xffff585f);
		}
		m_check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onCustomListener(0, result, position);
			}
		});
		m_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onCustomListener(1, result, position);
			}
		});
		
		return convertView;

	}
	
	/**
	 * Trace: if the tapped item is already the default, the scan finds it, clears it to "0", and
	 * the toggle sets it back to "1", so it stays the default. If another item B is the default, B
	 * becomes "0" and the tapped item flips from "0" to "1". Only the last "1" found is cleared.
	 */
	public void changeState(MyResumeEntity itemInfo){
		// The list is filled after the constructor ran, so the server's default is found here.
		for (int i = 0; i < listItems.size(); i++) {
			if ("1".equals(listItems.get(i).getIsDefault())) {
				lastItemInfo = listItems.get(i);
			}
		}
		if (lastItemInfo != null) {
			lastItemInfo.setIsDefault("0");
		}
		itemInfo.setIsDefault("1".equals(itemInfo.getIsDefault()) ? "0" : "1");
		lastItemInfo = itemInfo;
		notifyDataSetChanged();
	}

}
