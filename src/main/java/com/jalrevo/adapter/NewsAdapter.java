/*
 * Shows news entries as rows with an image, a title and a summary text, using a caller-supplied
 * layout. The image is loaded by URL through the Universal Image Loader singleton. Text comes
 * straight from the entity. No click handlers are set here.
 */
package com.jalrevo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrevo.R;
import com.jalrevo.entity.NewsEntity;
import com.jalrevo.util.CustomListener;
import com.jalrevo.util.ViewHolder;

import java.util.List;

public class NewsAdapter extends BaseAdapter {
	private Context context;
    private LayoutInflater listContainer;
	private int itemViewResource;
	private List<NewsEntity> listItems;
	private CustomListener listener;

	public NewsAdapter(Context context, List<NewsEntity> data,
			int resource, CustomListener listener) {
		this.context = context;
		listContainer = LayoutInflater.from(context);
		this.itemViewResource = resource;
		this.listItems = data;
		this.listener = listener;
	}

	public int getCount() {
		return listItems.size();
	}

	/**
	 * Returns the position itself, not the NewsEntity at that position.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = listContainer
					.inflate(itemViewResource, parent, false);
		}

		ImageView m_img = ViewHolder.get(convertView, R.id.m_img);
		TextView m_title = ViewHolder.get(convertView, R.id.m_title);
		TextView m_description = ViewHolder.get(convertView, R.id.m_description);
			
		NewsEntity result = listItems.get(position);
		
		// The Universal Image Loader singleton must have been initialised before this runs, or
		// displayImage throws. The load is asynchronous, so the image may appear after the row is
		// shown.
		ImageLoader.getInstance().displayImage(result.getPicUrl(), m_img);

		m_title.setText(result.getTitle());
		m_description.setText(result.getSum());

		return convertView;

	}
}
