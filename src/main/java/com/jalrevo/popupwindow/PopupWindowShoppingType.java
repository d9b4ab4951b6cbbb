/*
 * Builds a drop-down window listing the categories the caller passes in, optionally headed by an
 * all-categories entry, with the same adapter, layout, sizing and background as the sort window.
 * The caller's list is copied into a new one, so additions or removals on it afterward do not
 * reach the displayed rows. Item clicks go to the caller's listener, and touches on the content
 * view close the window.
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
 * 类别。
 *
 */
public class PopupWindowShoppingType extends PopupWindow {

	private  View mMenuView;
	private ListView listview;
	private List<ShoppingTypeEntity> list=new ArrayList<ShoppingTypeEntity>();
	public PopupWindowShoppingType(Activity context,final float width,List<ShoppingTypeEntity> list,AdapterView.OnItemClickListener onItemclick,boolean isAddAll) {
		super(context);
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		
		this.list.addAll(list);
		// With isAddAll, a 全部 (all) entry with an empty ID goes in at index 0, so every caller
		// item shifts down one: with three categories, a click at position 2 means the caller's
		// second item.
		if(isAddAll){
			ShoppingTypeEntity cate=null;
			cate=new ShoppingTypeEntity();
			cate.setID("");
			cate.setName("全部");
			this.list.add(0,cate);
		}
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
				dismiss();
				return true;
			}
		});
	}
	
}
