/*
 * Binds collected tutors to swipeable rows with a round head image, the tutor's name and a
 * fields-of-expertise line. getView reuses a recycled row when one is given and passes it with its
 * position to the parent SwipeListView's recycle. It loads the head image by URL through Universal
 * Image Loader and fills in the text. The delete text reports action code 0, the tutor entity and
 * the position to the CustomListener.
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
import com.jalrevo.entity.TutorsEntity;
import com.jalrevo.util.CustomListener;
import com.jalrevo.util.ViewHolder;
import com.jalrevo.widget.CircleImageView;
import com.jalrevo.widget.swiplistview.SwipeListView;

import java.util.List;

public class MyCollectTutorsAdapter extends BaseAdapter {
	private Context context; // 运行上下文
	private LayoutInflater listContainer; // 视图容器
	private int itemViewResource; // 自定义项视图源
	private List<TutorsEntity> listItems; // 数据集合
	private CustomListener listener; // 监听信号传递

	public MyCollectTutorsAdapter(Context context, List<TutorsEntity> data, int resource, CustomListener listener) {
		this.context = context;
		listContainer = LayoutInflater.from(context);
		itemViewResource = resource;
		listItems = data;
		this.listener = listener;
	}

	public int getCount() {
		return listItems.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	/**
	 * ListView Item设置
	 */
	public View getView(int position, View convertView, ViewGroup parent) {

		// 利用自定义Adapter进行优化
		if (convertView == null) {
			// 获取list_item布局文件的视图
			convertView = listContainer.inflate(this.itemViewResource, parent, false);
		}
		// 获取控件对象
		CircleImageView m_img = ViewHolder.get(convertView, R.id.m_img);
		TextView m_title = ViewHolder.get(convertView, R.id.m_title);
		TextView m_goodat = ViewHolder.get(convertView, R.id.m_goodat);
		TextView m_del = ViewHolder.get(convertView, R.id.m_del);
		((SwipeListView) parent).recycle(convertView, position);
		final TutorsEntity result = listItems.get(position);
		ImageLoader.getInstance().displayImage(result.getHeadURL(), m_img);
		m_title.setText(result.getName());
		// The label and value are joined by plain concatenation, so a null value is shown as the
		// text null after the label.
		m_goodat.setText("擅长领域：" + result.getGoodAt());
		// Replaced on every bind so a reused row reports its current tutor.
		m_del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onCustomListener(0, result, position);
			}
		});
		return convertView;
	}

}
