/*
 * Base adapter for paged grids. It builds one "load more" footer view in the constructor, and the
 * same view is reused for the whole life of the adapter. The item count is simply the list size,
 * so any placeholder entry the screens add counts as a cell. Subclasses draw the cells in getView
 * and decide when to hand out getFooterView. The screens switch the footer between its idle and
 * loading looks with setFooterViewStatus.
 */
package com.jalrevo.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalrevo.R;
import com.jalrevo.util.CustomListener;

import java.util.List;

/**
 * Grid adapter with a "load more" cell. The screens put a null placeholder at the end of the list
 * while more pages exist; the subclass shows getFooterView() in that cell when the footer is
 * enabled. There is one footer view per adapter.
 */
public class BaseGridViewAdapter extends BaseAdapter {
	private Activity context;
	private LayoutInflater listContainer;
	private int itemViewResource;
	private List<?> listItems;
	private CustomListener listener;

	/**
	 * Off by default; subclasses check it with isFooterViewEnable before showing the footer.
	 */
	private boolean footerViewEnable = false;
	private View footerView;
	private ProgressBar footer_loading;
	private TextView footview_text;

	public BaseGridViewAdapter(Activity context, List<?> listItems, int itemViewResource, CustomListener listener) {
		this.context = context;
		this.listContainer = LayoutInflater.from(context);
		this.itemViewResource = itemViewResource;
		this.listItems = listItems;
		this.listener = listener;

		// The footer is inflated without a parent, so the layout parameters of its root are not
		// applied.
		footerView = listContainer.inflate(R.layout.view_loading, null);
		footer_loading = (ProgressBar) footerView.findViewById(R.id.footer_loading);
		footview_text = (TextView) footerView.findViewById(R.id.footview_text);
		// The footer starts in its idle "上拉加载更多" state.
		setFooterViewStatus(1);
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * The subclasses build their rows themselves; this returns the view it was given.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// It returns the view it was given, which may be null, so a subclass has to override this
		// method.
		return convertView;
	}

	public boolean isFooterViewEnable() {
		return footerViewEnable;
	}

	/**
	 * Turning the footer on also puts it back to its normal state after a load.
	 */
	public void setFootreViewEnable(boolean enable) {
		footerViewEnable = enable;
		if (enable) {
			setFooterViewStatus(1);
		}
	}

	public View getFooterView() {
		return footerView;
	}

	/**
	 * 1 上拉加载更多, 2 正在加载
	 */
	public void setFooterViewStatus(int status) {
		// Only status 2 shows the spinner; every other value, not just 1, falls back to the idle
		// look.
		if (status == 2) {
			footer_loading.setVisibility(View.VISIBLE);
			footview_text.setText("正在加载...");
		} else {
			footer_loading.setVisibility(View.GONE);
			footview_text.setText("上拉加载更多");
		}
	}
}
