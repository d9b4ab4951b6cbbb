/*
 * Shows the about screen: after the base title activity is set up, it fills in the app's version
 * name and makes one row open the phone dialer with a fixed number.
 */
package com.jalrevo.activity.other;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrevo.R;
import com.jalrevo.common.BaseTitleActivity;
import com.jalrevo.util.Utils;

public class AboutActivity extends BaseTitleActivity implements View.OnClickListener{
	private TextView	m_version;
	private RelativeLayout	m_layout2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("关于");
		updateSuccessView();
		initView();
		initData();
	}
	
	private void initView() {
		m_version =  getViewById(R.id.m_version);
		m_layout2 =  getViewById(R.id.m_layout2);
		
	}
	private void initData() {
		m_layout2.setOnClickListener(this);
		// The version name from Utils.getVersionName gets a "V" prefix after the label, so a
		// version name of 1.2.0 shows as V1.2.0.
		m_version.setText("版本号： V"+Utils.getVersionName(this));
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.m_layout2:
				Intent intent = new Intent();
				// ACTION_DIAL only opens the dialer with the number filled in, so the call is not
				// placed until the user does it.
				intent.setAction(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:0000-0000000"));
				startActivity(intent);
				break;
	
			default:
				break;
		}
	}

	@Override
	public int getMainLayout() {
		return R.layout.activity_more_about;
	}
	
}
