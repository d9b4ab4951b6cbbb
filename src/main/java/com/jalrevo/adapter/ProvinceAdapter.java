/*
 * Lists areas (AreaEntity) where at most one is meant to be checked at a time, tracked through a
 * static last-checked field. The checked row gets a white background with the tvc6 text color;
 * every other row gets the zhuti_red background with white text. changeState moves the check and
 * redraws the list. Each name view carries its entity as its tag.
 */
package com.jalrevo.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrevo.R;
import com.jalrevo.entity.AreaEntity;
import com.jalrevo.util.ViewHolder;

import java.util.List;

public class ProvinceAdapter extends BaseAdapter {
	/**
	 * Static and so shared by every instance of this adapter. It is reset only when a constructor
	 * finds a checked entry or when changeState runs.
	 */
	private static AreaEntity lastItemInfo = null;
	private Activity context;
    private LayoutInflater listContainer;
	private int itemViewResource;
	private List<AreaEntity> listItems;

	public ProvinceAdapter(Activity context, List<AreaEntity> data, int resource) {
		this.context = context;
		listContainer = LayoutInflater.from(context);
		this.itemViewResource = resource;
		this.listItems = data;

		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).isCheck()) {
				lastItemInfo = data.get(i);
			}
		}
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

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = listContainer.inflate(itemViewResource, parent, false);
		}
		
		LinearLayout m_layout = ViewHolder.get(convertView, R.id.m_layout);
		TextView m_name = ViewHolder.get(convertView, R.id.m_name);

		AreaEntity result = listItems.get(position);

		m_name.setText(result.getName());
		m_name.setTag(result);

		// Colors come from the Activity's resources on each bind, so reused rows are always
		// repainted for their current state.
		if (result.isCheck()) {
			m_layout.setBackgroundColor(context.getResources().getColor(R.color.white));
			m_name.setTextColor(context.getResources().getColor(R.color.tvc6));
		}
		else {
			m_layout.setBackgroundColor(context.getResources().getColor(R.color.zhuti_red));
			m_name.setTextColor(context.getResources().getColor(R.color.white));
		}
		return convertView;
	}
	
	/**
	 * Trace: tapping the already checked item clears it through lastItemInfo, then the toggle sets
	 * it true again, so it stays checked. Tapping item B while A is checked unchecks A and checks
	 * B. With no previous check, only the toggle runs.
	 */
	public void changeState(AreaEntity itemInfo){
		
		if (lastItemInfo != null) {
			lastItemInfo.setIsCheck(false);
		}
		itemInfo.setIsCheck(itemInfo.isCheck() ? false : true);
		lastItemInfo = itemInfo;
		notifyDataSetChanged();
	}
}
