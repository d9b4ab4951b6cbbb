/*
 * Binds messages to swipeable rows with a category icon, title, formatted creation time and
 * content, and greys the title of read messages. getView reuses a recycled row when one is given
 * and hands it with its position to the parent SwipeListView's recycle before filling it. Tapping
 * the delete text reports action code 0, the message entity and its position to the
 * CustomListener.
 */
package com.jalrevo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrevo.R;
import com.jalrevo.entity.MessageEntity;
import com.jalrevo.util.CustomListener;
import com.jalrevo.util.StringUtils;
import com.jalrevo.util.ViewHolder;
import com.jalrevo.widget.swiplistview.SwipeListView;

import java.util.List;

public class MyMessageAdapter extends BaseAdapter {
	private Context context; // 运行上下文
	private LayoutInflater listContainer; // 视图容器
	private int itemViewResource; // 自定义项视图源
	private List<MessageEntity> listItems; // 数据集合
	private CustomListener listener; // 监听信号传递

	public MyMessageAdapter(Context context, List<MessageEntity> data, int resource, CustomListener listener) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		// 利用自定义Adapter进行优化
		if (convertView == null) {
			// 获取list_item布局文件的视图
			convertView = listContainer.inflate(this.itemViewResource, parent, false);
		}
		// 获取控件对象
		ImageView m_img = ViewHolder.get(convertView, R.id.m_img);
		TextView m_title = ViewHolder.get(convertView, R.id.m_title);
		TextView m_time = ViewHolder.get(convertView, R.id.m_time);
		TextView m_description = ViewHolder.get(convertView, R.id.m_description);
		TextView m_del = ViewHolder.get(convertView, R.id.m_del);
		((SwipeListView) parent).recycle(convertView, position);
		final MessageEntity result = listItems.get(position);
		// cate 消息类型
		// 1 系统消息
		// 2 店铺消息
		// 3 邀请消息
		// 4 面试消息
		if ("1".equals(result.getCate()))
			m_img.setImageResource(R.drawable.msg_icon_system_notification);
		else if ("2".equals(result.getCate()))
			m_img.setImageResource(R.drawable.msg_icon_shop_notification);
		else if ("3".equals(result.getCate()))
			m_img.setImageResource(R.drawable.msg_icon_invite_invite_notification);
		else if ("4".equals(result.getCate()))
			m_img.setImageResource(R.drawable.msg_icon_interview_notification);
		// A cate outside 1 to 4 sets no icon, so the image view keeps whatever it showed before,
		// such as the icon of a recycled row.
		m_title.setText(result.getTitle());
		m_time.setText(StringUtils.convertDate(result.getCreateTime()));
		m_description.setText(result.getCon());
		// Set on every bind so a recycled row deletes the message it now shows.
		m_del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onCustomListener(0, result, position);
			}
		});
		// Only "1" marks a message as read and gives the lighter #999999 title; any other value,
		// including null, gets the darker #333333. Both branches set the color so a recycled row
		// does not carry over its previous one.
		if ("1".equals(result.getIsRead()))
			m_title.setTextColor(Color.parseColor("#999999"));
		else
			m_title.setTextColor(Color.parseColor("#333333"));

		return convertView;
	}

}
