/*
 * Binds a list of RecruitEntity postings to rows built from a caller-supplied layout. Each row
 * shows the title, a short update date, company, education, experience and salary, and has a
 * delete control. Child views are looked up through ViewHolder.get on every bind. A tap on the
 * delete control is passed to the caller's CustomListener with type 0, the entity and its
 * position, so the caller decides what deleting does.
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

public class MyRecruitAdapter extends BaseAdapter {
	private Context context;
    private LayoutInflater listContainer;
	private int itemViewResource;
	private List<RecruitEntity> listItems;
	private CustomListener listener;

	public MyRecruitAdapter(Context context, List<RecruitEntity> data,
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
	 * Returns the position boxed as an Integer, not the entity, so callers must index their own
	 * list to get the posting.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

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
		TextView m_del = ViewHolder.get(convertView, R.id.m_del);
		
		final RecruitEntity result = listItems.get(position);
		
		// Shows characters 5 to 9 of the update time, so text laid out as YYYY-MM-DD... gives
		// MM-DD. A null value or one shorter than ten characters throws, and the catch leaves the
		// date blank.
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
		
		// A fresh listener is set on every bind, so a reused row always reports the entity and
		// position it currently shows.
		m_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onCustomListener(0, result, position);
			}
		});
		return convertView;

	}
}
