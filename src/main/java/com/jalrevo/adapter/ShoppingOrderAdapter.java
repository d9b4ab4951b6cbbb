/*
 * Shows the goods of an order as read-only rows: a picture, the name, the price prefixed with ¥
 * and the quantity prefixed with ×. It reuses the ShoppingCartEntity type from the cart. Unlike
 * the cart adapters, it binds no click handlers, so the rows only display the current values in
 * the list.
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
import com.jalrevo.entity.ShoppingCartEntity;
import com.jalrevo.util.CustomListener;
import com.jalrevo.util.ViewHolder;

import java.util.List;

/**
 * 订单商品Adapter
 */
public class ShoppingOrderAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater listContainer;
    private int itemViewResource;
    private List<ShoppingCartEntity> listItems;
    private CustomListener listener;

    public ShoppingOrderAdapter(Context context, List<ShoppingCartEntity> listItems, int itemViewResource, CustomListener listener) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused when given; otherwise the caller's layout is inflated
            // without being attached, which is left to the list.
            convertView = listContainer.inflate(itemViewResource, parent, false);
        }
        ImageView m_img = ViewHolder.get(convertView, R.id.m_img);
        TextView m_name = ViewHolder.get(convertView, R.id.m_name);
        TextView m_price = ViewHolder.get(convertView, R.id.m_price);
        TextView m_count = ViewHolder.get(convertView, R.id.m_count);

        final ShoppingCartEntity result = listItems.get(position);
        // The cover picture is passed as the complete URL; no server prefix is added here.
        ImageLoader.getInstance().displayImage(result.getCoverPic(), m_img);
        m_name.setText(result.getGoodName());
        m_price.setText("¥" + result.getPrice());
        // Prefixes are joined by string concatenation. For example, num 3 becomes ×3, and a price
        // of 12.5 is shown as ¥12.5.
        m_count.setText("×" + result.getNum());

        return convertView;
    }
}
