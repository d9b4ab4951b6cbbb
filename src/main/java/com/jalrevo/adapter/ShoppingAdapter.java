/*
 * Feeds a grid of ShoppingEntity items through BaseGridViewAdapter, which supplies the footer view
 * and reports whether it is enabled. getView first calls the base getView, then either returns
 * that footer for the last list position or binds an item row with prices, a picture and a title.
 * The isMall flag, fixed at construction, chooses the fields: mall goods use the cover picture and
 * goods name, and other items use the first entry of a |-separated picture list and the title.
 * Every picture URL is the entity's server URL with the relative path appended.
 */
package com.jalrevo.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrevo.R;
import com.jalrevo.entity.ShoppingEntity;
import com.jalrevo.util.CustomListener;
import com.jalrevo.util.ViewHolder;

import java.util.List;

/**
 * 商城
 */
public class ShoppingAdapter extends BaseGridViewAdapter {
    private Activity context;
    private LayoutInflater listContainer;
    private int itemViewResource;
    private List<ShoppingEntity> listItems;
    private CustomListener listener;
    /**
     * Set once in the constructor; it decides which entity fields getView reads for the picture
     * and the title.
     */
    private boolean isMall = false;

    public ShoppingAdapter(Activity context, List<ShoppingEntity> listItems, int itemViewResource, CustomListener listener, boolean isMall) {
        // The base class receives the same context, list, layout and listener. This class also
        // keeps its own references and reads them in getView.
        super(context, listItems, itemViewResource, listener);
        this.context = context;
        this.listContainer = LayoutInflater.from(context);
        this.itemViewResource = itemViewResource;
        this.listItems = listItems;
        this.listener = listener;
        this.isMall = isMall;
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
        // The view the base call returns is discarded; the call runs only for its effect on the
        // base class, before the footer check.
        super.getView(position, convertView, parent);
        // With the footer enabled, the last list position is shown as the footer instead of its
        // entity. For example, a list of 5 yields 4 item rows plus the footer at position 4.
        if (isFooterViewEnable() && (position == listItems.size() - 1)) {
            return getFooterView();
        } else {
            // A recycled footer does not have the item layout's child views, so it is never
            // rebound as an item; a fresh row is inflated instead.
            if (convertView == null || (convertView != null && convertView == getFooterView())) {
                convertView = listContainer.inflate(itemViewResource, parent, false);
            }
            ImageView m_img = ViewHolder.get(convertView, R.id.m_img);
            TextView m_title = ViewHolder.get(convertView, R.id.m_title);
            TextView m_price = ViewHolder.get(convertView, R.id.m_price);
            TextView m_oprice = ViewHolder.get(convertView, R.id.m_oprice);

            ShoppingEntity result = listItems.get(position);
            m_price.setText("¥" + result.getPrice());
            m_oprice.setText("¥" + result.getOPrice());
            if (isMall) {
                ImageLoader.getInstance().displayImage(result.getServerURL() + result.getCoverPic(), m_img);
                m_title.setText(result.getGoodName());
            } else {
                String pic = "";
                // Several pictures are stored in one string joined by |, and only the first is
                // shown. split takes a regular expression, so the bar is wrapped in a character
                // class; "a.jpg|b.jpg" yields "a.jpg". A value with no bar, including null, is
                // used as it is.
                if (result.getPics() != null && result.getPics().contains("|")) {
                    String[] picArr = result.getPics().split("[|]");
                    if (picArr != null && picArr.length > 0) {
                        pic = picArr[0];
                    }
                } else {
                    pic = result.getPics();
                }
                ImageLoader.getInstance().displayImage(result.getServerURL() + pic, m_img);
                m_title.setText(result.getTitle());
            }
            return convertView;
        }
    }
}
