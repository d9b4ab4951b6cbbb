/*
 * Renders shopping-cart rows inside a SwipeListView. Each row shows a picture, name, price,
 * quantity and check mark, with minus and plus buttons and a delete button that a swipe reveals.
 * Quantity changes and deletion are not applied here. Each button reports to the CustomListener
 * with an action code, the entity and a position, and the host changes the data. Code 0 means
 * delete at the given position, 1 means decrease and 2 means increase.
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
import com.jalrevo.util.MyToast;
import com.jalrevo.util.ViewHolder;
import com.jalrevo.widget.swiplistview.SwipeListView;

import java.util.List;

/**
 * 购物车Adapter
 */
public class ShoppingCartAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater listContainer;
    private int itemViewResource;
    private List<ShoppingCartEntity> listItems;
    private CustomListener listener;

    public ShoppingCartAdapter(Context context, List<ShoppingCartEntity> listItems, int itemViewResource, CustomListener listener) {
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
            convertView = listContainer.inflate(itemViewResource, parent, false);
        }
        ImageView m_check = ViewHolder.get(convertView, R.id.m_check);
        ImageView m_img = ViewHolder.get(convertView, R.id.m_img);
        TextView m_name = ViewHolder.get(convertView, R.id.m_name);
        TextView m_price = ViewHolder.get(convertView, R.id.m_price);
        TextView m_jian = ViewHolder.get(convertView, R.id.m_jian);
        TextView m_count = ViewHolder.get(convertView, R.id.m_count);
        TextView m_jia = ViewHolder.get(convertView, R.id.m_jia);
        //删除
        TextView m_del = ViewHolder.get(convertView, R.id.m_del);
        ((SwipeListView) parent).recycle(convertView, position);


        final ShoppingCartEntity result = listItems.get(position);
        ImageLoader.getInstance().displayImage(result.getCoverPic(), m_img);
        m_name.setText(result.getGoodName());
        m_price.setText("¥" + result.getPrice());
        m_count.setText("" + result.getNum());
        // The check mark only mirrors the entity's flag; this adapter offers no tap that toggles
        // it.
        m_check.setSelected(result.isCheck());
        m_jian.setTag(result);
        // Listeners are replaced on every bind, so a reused row's buttons act on the entity it now
        // shows and not the one it held before.
        m_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int mini = 1;
                // The minimum quantity is 1. With num 2 a decrease is reported; with num 1 only a
                // short toast appears and the listener is not called.
                if (result.getNum() > mini) {
                    listener.onCustomListener(1, result, 0);
                } else {
                    MyToast.showShortToast(context, "购买数量不能再少了");
                }
            }
        });

        m_jia.setTag(result);
        m_jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No upper limit is checked before the increase is reported.
                listener.onCustomListener(2, result, 0);
            }
        });

        //删除
        m_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete is the only action that passes the real position; decrease and increase
                // pass 0 and identify the item by its entity.
                listener.onCustomListener(0, result, position);
            }
        });

        return convertView;
    }
}
