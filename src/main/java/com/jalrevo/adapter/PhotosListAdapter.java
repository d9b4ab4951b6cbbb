/*
 * Shows a grid or list of photo entries, each with an image and a delete control. One entry can be
 * a placeholder whose appid is "add_btn". It shows a fixed add-photo drawable and hides the delete
 * control. A photo's imgurl is loaded as a URL or as a local file path. A delete tap reaches the
 * caller's CustomListener with type 0, the entity and its position.
 */
package com.jalrevo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrevo.R;
import com.jalrevo.entity.PhotosEntity;
import com.jalrevo.util.CustomListener;
import com.jalrevo.util.ViewHolder;

import java.util.List;

public class PhotosListAdapter extends BaseAdapter {
	private Context context;
    private LayoutInflater listContainer;
	private int itemViewResource;
	private List<PhotosEntity> listItems;
	private CustomListener listener;

	public PhotosListAdapter(Context context, List<PhotosEntity> data,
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

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = listContainer
					.inflate(itemViewResource, parent, false);
		}

		ImageView m_img = ViewHolder.get(convertView, R.id.m_img);
		ImageView m_del = ViewHolder.get(convertView, R.id.m_del);
		
		final PhotosEntity result = listItems.get(position);
		System.out.println("imag::::"+result.getImgurl());
		// The placeholder is identified only by its appid, so its imgurl is never read.
		if ("add_btn".equals(result.getAppid())) {
			m_img.setImageResource(R.drawable.button_add_photo);
			m_del.setVisibility(View.GONE);
		}
		else {
			if (result.getImgurl().contains("http"))
				ImageLoader.getInstance().displayImage(result.getImgurl(), m_img);
			else
				ImageLoader.getInstance().displayImage("file:///"+result.getImgurl(), m_img);
			
			m_del.setVisibility(View.VISIBLE);
		}
		
		// The listener is attached to placeholder rows too, but their delete control is GONE and
		// cannot be tapped.
		m_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onCustomListener(0, result, position);
			}
		});
		return convertView;

	}
}
