/*
 * Binds a list of TutorsEntity records to rows that show each tutor's head picture, name and areas
 * of expertise. getCount reports the list size. getView reuses a recycled row or inflates the
 * layout the caller supplied, then fills the three views from the entity at that position.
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
import com.jalrevo.entity.TutorsEntity;
import com.jalrevo.util.CustomListener;
import com.jalrevo.util.ViewHolder;

import java.util.List;

/**
 * 讲师Adapter
 */
public class TutorsAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater listContainer;
    private int itemViewResource;
    /**
     * Held by reference. Positions passed to getView index it directly, so it must not shrink
     * while the list still shows higher positions.
     */
    private List<TutorsEntity> listItems;
    private CustomListener listener;

    public TutorsAdapter(Context context, List<TutorsEntity> listItems, int itemViewResource, CustomListener listener) {
        this.context = context;
        this.listContainer = LayoutInflater.from(context);
        this.itemViewResource = itemViewResource;
        this.listItems = listItems;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return this.listItems.size();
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
            convertView = listContainer.inflate(itemViewResource, parent, false);
        }
        ImageView m_img = ViewHolder.get(convertView, R.id.m_img);
        TextView m_title = ViewHolder.get(convertView, R.id.m_title);
        TextView m_goodat = ViewHolder.get(convertView, R.id.m_goodat);

        TutorsEntity result = listItems.get(position);
        // The head URL is passed unchanged to ImageLoader, which loads it off the main thread; it
        // is bound again on every call so a reused row points at this tutor.
        ImageLoader.getInstance().displayImage(result.getHeadURL(), m_img);
        m_title.setText(result.getName());
        // The label is prepended to the raw text, so a goodAt of 数学 displays as 擅长领域：数学.
        m_goodat.setText("擅长领域：" + result.getGoodAt());

        return convertView;
    }
}
