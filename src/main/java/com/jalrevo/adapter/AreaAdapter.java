/*
 * Adapts a list of AreaEntity for a list view, one area name per row, recycling row views when it
 * can.
 */
package com.jalrevo.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrevo.R;
import com.jalrevo.entity.AreaEntity;
import com.jalrevo.util.ViewHolder;

import java.util.List;

/**
 * 地区列表: one area name per row; the screens handle taps by position.
 */
public class AreaAdapter extends BaseAdapter {
	private Activity context;
	private LayoutInflater listContainer;
	private int itemViewResource;
	private List<AreaEntity> listItems;

	public AreaAdapter(Activity context, List<AreaEntity> listItems, int itemViewResource) {
		this.context = context;
		this.listContainer = LayoutInflater.from(context);
		this.itemViewResource = itemViewResource;
		this.listItems = listItems;
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId return no real data, so callers have to index their own list by
		// position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row is reused as it is; the name is reset on every call, so a reused row
			// shows no stale text.
			convertView = listContainer.inflate(itemViewResource, parent, false);
		}
		TextView m_name = ViewHolder.get(convertView, R.id.m_name);

		AreaEntity result = listItems.get(position);
		m_name.setText(result.getName());
		return convertView;
	}
}
