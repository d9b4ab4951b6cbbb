/*
 * Renders shopping-cart rows in an ordinary list. Each row shows a picture, name, price and
 * quantity, with a check mark that can be tapped and minus and plus buttons. Tapping the check
 * mark calls changeState, which flips the entity's isCheck in place, redraws the list and then
 * calls the CustomListener with action code 0 and no entity. The minus and plus buttons report
 * codes 1 and 2 with the entity and leave the actual change to the host. No delete action is wired
 * here, so code 0 stands only for a change of selection.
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

import java.util.List;

/**
 * 购物车Adapter
 */
public class ShoppingCartAdapter1 extends BaseAdapter {
    private Context context;
    private LayoutInflater listContainer;
    private int itemViewResource;
    private List<ShoppingCartEntity> listItems;
    private CustomListener listener;

    public ShoppingCartAdapter1(Context context, List<ShoppingCartEntity> listItems, int itemViewResource, CustomListener listener) {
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


        final ShoppingCartEntity result = listItems.get(position);
        ImageLoader.getInstance().displayImage(result.getCoverPic(), m_img);
        m_name.setText(result.getGoodName());
        m_price.setText("¥" + result.getPrice());
        m_count.setText("" + result.getNum());
        // The mark is always set from the entity's flag, so a recycled row never shows the
        // previous item's state.
        m_check.setSelected(result.isCheck());

        //选择
        m_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeState(position);
            }
        });

        m_jian.setTag(result);
        m_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int mini = 1;
                // Quantity may not fall below 1. With num 3 a decrease is reported; with num 1 a
                // toast is shown and nothing is reported.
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
                listener.onCustomListener(2, result, 0);
            }
        });

        return convertView;
    }

    // 选择
    public void changeState(int position) {
        // Flips the selection of the item at position, redraws every row and only then notifies
        // the listener. Anything the host reads from the list in that callback already sees the
        // new value. position must be inside the list, or get throws.
        listItems.get(position).setIsCheck(!listItems.get(position).isCheck());
        notifyDataSetChanged();
        listener.onCustomListener(0, null, 0);
    }
}
