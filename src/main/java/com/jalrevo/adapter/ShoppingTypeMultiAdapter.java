/*
 * Lists ShoppingTypeEntity choices, each with a check mark, and lets any number of them be
 * selected. The selection lives in each entity's isCheck flag. A tap on a mark calls changeState,
 * which flips that flag, records the entity and asks the list to redraw; getView then paints every
 * mark from the flags. Selected entries are read back from the caller's list, which this adapter
 * changes in place.
 */
package com.jalrevo.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrevo.R;
import com.jalrevo.entity.ShoppingTypeEntity;
import com.jalrevo.util.ViewHolder;

import java.util.List;

/**
 * 多选类型Adapter
 */
public class ShoppingTypeMultiAdapter extends BaseAdapter {
    private Activity context;
    private LayoutInflater listContainer;
    private int itemViewResource;
    private List<ShoppingTypeEntity> listItems;
    /**
     * Static, so it is shared by every instance of this adapter and outlives them. changeState
     * overwrites it with the last toggled entity, whether that entity became checked or unchecked.
     */
    private static ShoppingTypeEntity lastItemInfo = null;

    public ShoppingTypeMultiAdapter(Activity context, List<ShoppingTypeEntity> listItems, int itemViewResource) {
        this.context = context;
        this.listContainer = LayoutInflater.from(context);
        this.itemViewResource = itemViewResource;
        this.listItems = listItems;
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
        TextView m_name = ViewHolder.get(convertView, R.id.m_name);
        ImageView m_check = ViewHolder.get(convertView, R.id.m_check);

        final ShoppingTypeEntity result = listItems.get(position);
        m_name.setText(result.getName());
        m_name.setTag(result);

        // Both branches are needed because rows are recycled; setting only the checked case would
        // leave a reused row wrongly marked.
        if (result.isCheck()) {
            m_check.setSelected(true);
        } else {
            m_check.setSelected(false);
        }

        m_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click captures the entity, not the position, so the toggle hits the entity
                // bound to this row at the time.
                changeState(result);
            }
        });

        return convertView;
    }

    public void changeState(ShoppingTypeEntity itemInfo) {
        // Only this entity changes and the others keep their state, which makes the selection
        // multiple rather than single.
        itemInfo.setIsCheck(!itemInfo.isCheck());
        lastItemInfo = itemInfo;
        notifyDataSetChanged();
    }
}
