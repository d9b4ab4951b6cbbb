/*
 * Feeds an expandable list where each CityList group shows its name and its getSub() entries
 * appear as children. Both levels are read straight from the list passed in, so the caller has to
 * notify the list after changing it. Group rows and child rows use different layouts and are
 * recycled separately.
 */
package com.jalrevo.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.jalrevo.R;
import com.jalrevo.entity.CityList;
import com.jalrevo.entity.ShoppingTypeEntity;
import com.jalrevo.util.CustomListener;
import com.jalrevo.util.ViewHolder;

import java.util.List;

/**
 * 地区院校: the cities of a province as groups, each with its schools as children.
 */
public class CityAdapter extends BaseExpandableListAdapter {
	private LayoutInflater listContainer;
	private List<CityList> listGroup;
	private CustomListener listener;
	/**
	 * Both listeners are stored by the constructor; nothing in this class calls them.
	 */
	private CustomListenerExpand listenerExpand;

	public CityAdapter(Activity context, List<CityList> data,
			CustomListener listener, CustomListenerExpand listenerExpand) {
		this.listContainer = LayoutInflater.from(context);
		listGroup = data;
		this.listener = listener;
		this.listenerExpand = listenerExpand;
	}

	public int getGroupCount() {
		return listGroup.size();
	}

	public int getChildrenCount(int groupPosition) {
		// getSub() must not be null for any group, because size() is called on it directly.
		return listGroup.get(groupPosition).getSub().size();
	}

	public Object getGroup(int groupPosition) {
		return listGroup.get(groupPosition);
	}

	public Object getChild(int groupPosition, int childPosition) {
		return listGroup.get(groupPosition).getSub().get(childPosition);
	}

	/**
	 * Ids are just positions: a group id is its group index, and a child id is its index within
	 * its group.
	 */
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public boolean hasStableIds() {
		return true;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = listContainer.inflate(R.layout.listitem_province_list2, parent, false);
		}
		TextView m_name = ViewHolder.get(convertView, R.id.m_name);

		CityList result = listGroup.get(groupPosition);
		m_name.setText(result.getName());
		return convertView;
	}

	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = listContainer.inflate(R.layout.listitem_province_list2_sub, parent, false);
		}
		TextView m_name = ViewHolder.get(convertView, R.id.m_name);

		// Children are ShoppingTypeEntity items; only their name is drawn.
		ShoppingTypeEntity result = listGroup.get(groupPosition).getSub().get(childPosition);
		m_name.setText(result.getName());
		return convertView;
	}

	/**
	 * Children must be selectable, or the list's child click never fires.
	 */
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * The callback carries an action type, the item, and the group and child positions, so a
	 * handler can find the entry again in its own list.
	 */
	public interface CustomListenerExpand {
		void onCustomListener(int type, Object obj, int groupPosition, int childPosition);
	}
}
