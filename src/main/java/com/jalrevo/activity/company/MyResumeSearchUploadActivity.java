/*
 * Collects resume search criteria (name, major, height, school, education, working years and sex)
 * and hands them back to the calling screen as an activity result. Name, major and height are
 * typed in. School comes from a picker activity through onActivityResult, and education and
 * working time come from selection dialogs. Sex is a three-way toggle held in the selected state
 * of three icons. On submit the values are packed into a ResumeSearchUploadEntity, put under the
 * "item" extra with RESULT_OK, and the activity finishes; the data callbacks only react to
 * responses tagged FUNID1 or FUNID2.
 */
package com.jalrevo.activity.company;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrevo.R;
import com.jalrevo.activity.my.MyResumeActivity;
import com.jalrevo.activity.secondhand.ShoppingSchoolActivity;
import com.jalrevo.common.BaseAsyncTaskInterface;
import com.jalrevo.common.BaseTitleActivity;
import com.jalrevo.dialog.DialogSelectListEducation;
import com.jalrevo.dialog.DialogSelectListWorkTime;
import com.jalrevo.entity.ResumeSearchUploadEntity;
import com.jalrevo.entity.ShoppingTypeEntity;
import com.jalrevo.http.Result;
import com.jalrevo.util.DialogAlertListener;
import com.jalrevo.util.MyToast;
import com.jalrevo.util.StringUtils;
import com.jalrevo.util.Utils;

/**
 * 类描述：简历搜索
 */
public class MyResumeSearchUploadActivity extends BaseTitleActivity implements
		View.OnClickListener, BaseAsyncTaskInterface {
	private EditText m_name, m_major, m_height;
	private TextView m_school, m_man_tv, m_woman_tv, m_sex_all_tv, m_education,
			m_work_time, m_submit;
	private LinearLayout m_man_layout, m_woman_layout, m_sex_all_layout,
			m_school_layout, m_education_layout, m_work_time_layout;
	private ImageView m_man_ico, m_woman_ico, m_sex_all_ico;

	/**
	 * Tags that tell dataParse and dataSuccess which request a response belongs to.
	 */
	private final int FUNID1 = 100;
	private final int FUNID2 = 200;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("简历搜索");
		updateSuccessView();

		// initView must run first, because initData attaches listeners to the views it looks up.
		initView();
		initData();
	}

	private void initView() {
		m_name = getViewById(R.id.m_name);
		m_major = getViewById(R.id.m_major);
		m_height = getViewById(R.id.m_height);

		m_school = getViewById(R.id.m_school);
		m_man_tv = getViewById(R.id.m_man_tv);
		m_woman_tv = getViewById(R.id.m_woman_tv);
		m_sex_all_tv = getViewById(R.id.m_sex_all_tv);

		m_education = getViewById(R.id.m_education);
		m_work_time = getViewById(R.id.m_work_time);
		m_submit = getViewById(R.id.m_submit);

		m_man_layout = getViewById(R.id.m_man_layout);
		m_woman_layout = getViewById(R.id.m_woman_layout);
		m_sex_all_layout = getViewById(R.id.m_sex_all_layout);
		m_school_layout = getViewById(R.id.m_school_layout);
		m_education_layout = getViewById(R.id.m_education_layout);
		m_work_time_layout = getViewById(R.id.m_work_time_layout);

		m_man_ico = getViewById(R.id.m_man_ico);
		m_woman_ico = getViewById(R.id.m_woman_ico);
		m_sex_all_ico = getViewById(R.id.m_sex_all_ico);
	}

	private void initData() {
		m_man_layout.setOnClickListener(this);
		m_woman_layout.setOnClickListener(this);
		m_sex_all_layout.setOnClickListener(this);
		m_school_layout.setOnClickListener(this);
		m_education_layout.setOnClickListener(this);
		m_work_time_layout.setOnClickListener(this);
		m_submit.setOnClickListener(this);

		// Runs the "不限" branch of onClick so the form starts with exactly one sex icon selected,
		// which the submit branch relies on.
		m_sex_all_layout.performClick();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// The chosen education is kept only as the TextView's text; on OK the param is cast to
		// ShoppingTypeEntity and its name shown, and submit reads that text back.
		case R.id.m_education_layout:
			// 学历
			Dialog dlg = new DialogSelectListEducation(this,
					new DialogAlertListener() {
						@Override
						public void onDialogOk(Dialog dlg, Object param) {
							dlg.cancel();
							ShoppingTypeEntity entity = (ShoppingTypeEntity) param;
							m_education.setText(entity.getName());
						}

						@Override
						public void onDialogCreate(Dialog dlg, Object param) {
						}

						@Override
						public void onDialogCancel(Dialog dlg, Object param) {
							dlg.cancel();
						}

						@Override
						public void onDialogControl(Dialog dlg, Object param) {
						}
					}, "");
			dlg.show();
			Utils.showWindow(dlg.getWindow());
			break;
		// Same pattern as education: the selected ShoppingTypeEntity name becomes the text of
		// m_work_time, which submit reads.
		case R.id.m_work_time_layout:
			// 从业时间
			dlg = new DialogSelectListWorkTime(this,
					new DialogAlertListener() {
						@Override
						public void onDialogOk(Dialog dlg, Object param) {
							dlg.cancel();
							ShoppingTypeEntity entity = (ShoppingTypeEntity) param;
							m_work_time.setText(entity.getName());
						}

						@Override
						public void onDialogCreate(Dialog dlg, Object param) {
						}

						@Override
						public void onDialogCancel(Dialog dlg, Object param) {
							dlg.cancel();
						}

						@Override
						public void onDialogControl(Dialog dlg, Object param) {
						}
					}, "");
			dlg.show();
			Utils.showWindow(dlg.getWindow());
			break;
		// Each of the three sex branches selects one icon and darkens its label (0xFF333333) while
		// greying the other two (0xFF999999), keeping the choices mutually exclusive for the
		// submit check.
		case R.id.m_man_layout:
			// 男
			m_man_ico.setSelected(true);
			m_man_tv.setTextColor(0xFF333333);
			m_woman_ico.setSelected(false);
			m_woman_tv.setTextColor(0xFF999999);
			m_sex_all_ico.setSelected(false);
			m_sex_all_tv.setTextColor(0xFF999999);
			break;
		case R.id.m_woman_layout:
			// 女
			m_man_ico.setSelected(false);
			m_man_tv.setTextColor(0xFF999999);
			m_woman_ico.setSelected(true);
			m_woman_tv.setTextColor(0xFF333333);
			m_sex_all_ico.setSelected(false);
			m_sex_all_tv.setTextColor(0xFF999999);
			break;
		case R.id.m_sex_all_layout:
			// 不限
			m_man_ico.setSelected(false);
			m_man_tv.setTextColor(0xFF999999);
			m_woman_ico.setSelected(false);
			m_woman_tv.setTextColor(0xFF999999);
			m_sex_all_ico.setSelected(true);
			m_sex_all_tv.setTextColor(0xFF333333);
			break;
		case R.id.m_submit:
			// 搜索
			ResumeSearchUploadEntity entity = new ResumeSearchUploadEntity();
			entity.setName(StringUtils.getEditText(m_name));
			entity.setMajor(StringUtils.getEditText(m_major));
			entity.setHeight(StringUtils.getEditText(m_height));
			// School and working years are read from TextViews filled by the picker and dialog, so
			// they stay empty until a choice is made.
			entity.setGraduationCollege(StringUtils.getEditText(m_school));
			entity.setWorkingYears(StringUtils.getEditText(m_work_time));
			entity.setEducation(StringUtils.getEditText(m_education));
			// Mapping: man selected gives "男", woman gives "女", and "不限" (or no icon selected)
			// leaves the empty string, meaning no sex filter.
			String sex = "";
			if (m_man_ico.isSelected()) {
				sex = "男";
			} else if (m_woman_ico.isSelected()) {
				sex = "女";
			} else if (m_sex_all_ico.isSelected()) {
				sex = "";
			}
			entity.setSex(sex);

			// The intent only carries the result; setResult does not start MyResumeListActivity,
			// and the caller receives the entity under "item".
			Intent intent = new Intent(this, MyResumeListActivity.class);
			intent.putExtra("item", entity);
			this.setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.m_school_layout:
			// 院校
			intent = new Intent(this, ShoppingSchoolActivity.class);
			// Request code 1000 is the one matched in onActivityResult to fill in the school.
			startActivityForResult(intent, 1000);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled, so backing out of the school picker leaves the previous
		// school text unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1000:
				// 意向学校
				ShoppingTypeEntity entity = (ShoppingTypeEntity) data
						.getSerializableExtra("item");
				// The picker returns its choice as a ShoppingTypeEntity under "item"; only its
				// name is kept.
				m_school.setText(entity.getName());
				break;
			}
		}
	}

	@Override
	public int getMainLayout() {
		return R.layout.activity_my_resume_search_upload;
	}

	@Override
	public void dataSubmit(final int funId) {
	}

	@Override
	public Object dataParse(final int funId, String json) throws Exception {
		Object result = null;
		switch (funId) {
		case FUNID1:
			result = Result.parse(json);
			break;
		case FUNID2:
			result = Result.parse(json);
			break;
		}
		return result;
	}

	@Override
	public void dataSuccess(final int funId, Object result) {
		switch (funId) {
		case FUNID1:
			Result mResult = (Result) result;
			// An error value of "0" means success: a toast is shown, RESULT_OK is set and the
			// screen closes; any other value is shown to the user as the message.
			if ("0".equals(mResult.getError())) {
				MyToast.showLongToast(this, "发布成功");
			
				Intent intent = new Intent(this, MyResumeActivity.class);
				setResult(RESULT_OK, intent);
				finish();
			} else {
				MyToast.showLongToast(this, mResult.getError());
			}
			break;
		case FUNID2:
			mResult = (Result) result;
			// On success of the second request nothing happens; only a non-"0" error is shown as a
			// toast.
			if ("0".equals(mResult.getError())) {

			} else {
				MyToast.showLongToast(this, mResult.getError());
			}
			break;
		}
	}

	@Override
	public void dataError(final int funId) {
	}
}
