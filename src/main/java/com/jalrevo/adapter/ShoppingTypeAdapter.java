/*
 * Backs a list widget with one text row per ShoppingTypeEntity, showing its name. Rows come from
 * the layout id given to the constructor and are recycled through convertView. Each row's text
 * view carries its entity as the tag, so a click handler can get the entity back without looking
 * up a position.
 */
package com.jalrevo.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrevo.R;
import com.jalrevo.entity.ShoppingTypeEntity;
import com.jalrevo.util.ViewHolder;

import java.util.List;

/**
 * 单选列表: one name per row (分类, 学校, 选项, 排序).
 * The entity is kept as the tag of m_name, because the popup listeners read it from there.
 */
public class ShoppingTypeAdapter extends BaseAdapter {
	private Activity context;
	private LayoutInflater listContainer;
	private int itemViewResource;
	/**
	 * The caller's list is held by reference, so changes to it show up once the adapter is told
	 * its data changed.
	 */
	private List<ShoppingTypeEntity> listItems;

	public ShoppingTypeAdapter(Activity context, List<ShoppingTypeEntity> listItems, int itemViewResource) {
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
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// attachToRoot is false because the list widget adds the row itself, while the parent
			// still supplies the layout params.
			convertView = listContainer.inflate(itemViewResource, parent, false);
		}
		TextView m_name = ViewHolder.get(convertView, R.id.m_name);

		ShoppingTypeEntity result = listItems.get(position);
		m_name.setText(result.getName());
		// The tag is reset on every call because a recycled row still carries the entity of the
		// row it showed before.
		m_name.setTag(result);
		return convertView;
	}
}
