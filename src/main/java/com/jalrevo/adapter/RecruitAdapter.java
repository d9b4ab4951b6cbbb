/*
 * Binds RecruitEntity job postings to rows of a caller-supplied layout, showing title, short
 * update date, company, education, experience and salary. It is display-only: no click handlers
 * are set, and the stored listener is not called. Rows are reused through convertView, and views
 * are looked up through ViewHolder.get.
 */
package com.jalrevo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrevo.R;
import com.jalrevo.entity.RecruitEntity;
import com.jalrevo.util.CustomListener;
import com.jalrevo.util.ViewHolder;

import java.util.List;

public class RecruitAdapter extends BaseAdapter {
	private Context context;
    private LayoutInflater listContainer;
	private int itemViewResource;
	private List<RecruitEntity> listItems;
	private CustomListener listener;

	public RecruitAdapter(Context context, List<RecruitEntity> data,
			int resource, CustomListener listener) {
		this.context = context;
		listContainer = LayoutInflater.from(context);
		this.itemViewResource = resource;
		this.listItems = data;
		this.listener = listener;
	}

	public int getCount() {
		return listItems.size();
	}

	/**
	 * Returns the position boxed as an Integer instead of the posting.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		// Inflates with the parent for layout parameters but passes false so the list itself
		// attaches the row.
		if (convertView == null) {
			convertView = listContainer
					.inflate(itemViewResource, parent, false);
		}

		TextView m_title = ViewHolder.get(convertView, R.id.m_title);
		TextView m_time = ViewHolder.get(convertView, R.id.m_time);
		TextView m_companyname = ViewHolder.get(convertView, R.id.m_companyname);
		TextView m_education = ViewHolder.get(convertView, R.id.m_education);
		TextView m_work_time = ViewHolder.get(convertView, R.id.m_work_time);
		TextView m_salary = ViewHolder.get(convertView, R.id.m_salary);
			
		RecruitEntity result = listItems.get(position);
		
		// Characters 5 to 9 of the update time give MM-DD for text shaped like YYYY-MM-DD.... A
		// null or shorter value throws, and the catch leaves the date blank.
		String shotDate = "";
		try {
			shotDate = result.getUpdateTime().substring(5, 10);
		}
		catch (Exception e) {
		}

		m_title.setText(result.getTitle());
		m_time.setText(shotDate);
		m_companyname.setText(result.getCompanyName());
		m_education.setText(result.getEducationReq());
		m_work_time.setText(result.getYearsReq());
		m_salary.setText(result.getSalary());

		return convertView;

	}
}
