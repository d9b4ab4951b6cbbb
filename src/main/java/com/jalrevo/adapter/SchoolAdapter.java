/*
 * Binds a list of SchoolEntity records to rows inflated from a layout that the caller supplies,
 * with one row for each list element. getCount reports the list size. getView reuses a recycled
 * row when one is given, then fills the round picture, the name, and the address and phone labels
 * from the entity at that position.
 */
package com.jalrevo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrevo.R;
import com.jalrevo.entity.SchoolEntity;
import com.jalrevo.util.CustomListener;
import com.jalrevo.util.ViewHolder;
import com.jalrevo.widget.CircleImageView;

import java.util.List;

/**
 * 学校Adapter
 */
public class SchoolAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater listContainer;
    private int itemViewResource;
    /**
     * Held by reference, not copied. getCount and getView both read it live, so it must not shrink
     * while the list can still ask for a higher position.
     */
    private List<SchoolEntity> listItems;
    private CustomListener listener;

    public SchoolAdapter(Context context, List<SchoolEntity> listItems, int itemViewResource, CustomListener listener) {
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
            // The recycled row is reused when the list passes one. Inflating with attachToRoot
            // false leaves it to the ListView to add the row with the parent's layout params.
            convertView = listContainer.inflate(itemViewResource, parent, false);
        }
        CircleImageView m_img = ViewHolder.get(convertView, R.id.m_img);
        TextView m_title = ViewHolder.get(convertView, R.id.m_title);
        TextView m_addr = ViewHolder.get(convertView, R.id.m_addr);
        TextView m_phone = ViewHolder.get(convertView, R.id.m_phone);

        SchoolEntity result = listItems.get(position);
        // ImageLoader loads the picture URL off the main thread. It is bound again on every call,
        // so a reused row is pointed at this school's image.
        ImageLoader.getInstance().displayImage(result.getPicUrl(), m_img);
        m_title.setText(result.getName());
        // The address and phone views receive only their fixed label text; no entity field is
        // appended to them.
        m_addr.setText("地址：");
        m_phone.setText("电话：");
        return convertView;
    }
}
