/*
 * Builds a drop-down window that lists four fixed sort orders, newest, oldest, highest price and
 * lowest price, using the shared list adapter and row layout. The constructor fills the options,
 * inflates the layout, wires the caller's click listener to the list, then sizes the window to the
 * full screen width and content height. Clicks are reported by position in the fixed order, and
 * touches that reach the content view itself close the window.
 */
package com.jalrevo.popupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jalrevo.R;
import com.jalrevo.adapter.ShoppingTypeAdapter;
import com.jalrevo.entity.ShoppingTypeEntity;
import com.jalrevo.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 排序框。
 *
 */
public class PopupWindowShoppingSort extends PopupWindow {

	private  View mMenuView;
	private ListView listview;
	private List<ShoppingTypeEntity> list=new ArrayList<ShoppingTypeEntity>();
	
	public PopupWindowShoppingSort(Activity context,final float width,List<ShoppingTypeEntity> list,AdapterView.OnItemClickListener onItemclick) {
		super(context);
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		ShoppingTypeEntity cate=null;
		cate=new ShoppingTypeEntity();
		// Each entry's ID is the sort key and its Name the label; the order of adding makes
		// position 0 newest, 1 oldest, 2 highest price and 3 lowest price.
		cate.setID("Timedes");
		cate.setName("最新发布");
		this.list.add(cate);
		
		cate=new ShoppingTypeEntity();
		cate.setID("timeesc");
		cate.setName("最早发布");
		this.list.add(cate);
		
		cate=new ShoppingTypeEntity();
		cate.setID("pricedes");
		cate.setName("价格最高");
		this.list.add(cate);
		
		cate=new ShoppingTypeEntity();
		cate.setID("priceesc");
		cate.setName("价格最低");
		this.list.add(cate);
		
		mMenuView = mInflater.inflate(R.layout.pop_sort_brand, null);
		listview=(ListView)mMenuView.findViewById(R.id.m_listview);
		ShoppingTypeAdapter cateAdapter=new ShoppingTypeAdapter(context, this.list, R.layout.listitem_pop_sort_brand);
		listview.setAdapter(cateAdapter);
		listview.setOnItemClickListener(onItemclick);
		
		//设置弹出窗体的View
		this.setContentView(mMenuView);
		//设置弹出窗体的宽
		this.setWidth((int) Utils.getScreenWidth(context));
		//设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		//设置弹出窗体可获得焦点
		this.setFocusable(true);
		//实例化一个浅灰色的ColorDrawable
		ColorDrawable dw = new ColorDrawable(0xfff5f5f5);
		//设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		//点击内容区域时关闭
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes the touch after dismissing, so it is not passed on.
				dismiss();
				return true;
			}
		});
	}
	
}
