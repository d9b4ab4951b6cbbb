/*
 * Shows the job tab of the detail screen using the RecruitEntity held by the host
 * RecruitDetailActivity. It lets a job seeker send a resume or call the contact, and lets the
 * poster of the job open the editor. init casts the host, binds the views, then setData copies the
 * entity into them; the activity calls setData again once a job loaded by ID arrives. An edit
 * comes back through onActivityResult, which writes the new entity into the activity and redraws.
 * The isChange flag then makes onDestroy put that entity into the activity's result.
 */
package com.jalrevo.activity.recruit;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.jalrevo.R;
import com.jalrevo.activity.company.CompanyRecruitUploadActivity;
import com.jalrevo.activity.my.MyResumeActivity;
import com.jalrevo.common.BaseAsyncTaskInterface;
import com.jalrevo.common.BaseFragment;
import com.jalrevo.common.HttpRequest;
import com.jalrevo.entity.RecruitEntity;
import com.jalrevo.http.Result;
import com.jalrevo.util.MyShared;
import com.jalrevo.util.MyToast;

public class RecruitDetail1Fragment extends BaseFragment implements View.OnClickListener, BaseAsyncTaskInterface {

	// 投递简历
	private final int FUNID1 = 100;

	/*******************************************************************/

	private RecruitDetailActivity mContext;

	private TextView m_name;
	private TextView m_time;
	private TextView m_work_money;

	private TextView m_company_name;
	private TextView m_work_addr;
	private TextView m_count;
	private TextView m_education;
	private TextView m_sex;
	private TextView m_work_time;
	private TextView m_description;
	private TextView m_contact;
	private TextView m_phone;

	/**
	 * setData shows only m_submit4 (edit) for the user's own job; otherwise these keep the
	 * visibility set in the layout.
	 */
	private LinearLayout m_submit1;
	private LinearLayout m_submit2;
	private LinearLayout m_submit3;
	private LinearLayout m_submit4;

	/**
	 * Set when an edit returns RESULT_OK, and checked in onDestroy to pass the edited entity back.
	 */
	private boolean isChange = false;
	/*******************************************************************/

	private RecruitEntity entity;

	@Override
	public int getMainLayout() {
		return R.layout.activity_recruit_detail1;
	}

	@Override
	public void dataSubmit(int funId) {

	}

	@Override
	public Object dataParse(int funId, String json) throws Exception {
		Object result = null;
		switch (funId) {
		case FUNID1: // 投递简历
			result = Result.parse(json);
			break;

		default:
			break;
		}
		return result;
	}

	@Override
	public void dataSuccess(int funId, Object result) {
		switch (funId) {
		case FUNID1: // 投递简历
			Result mResult = (Result) result;
			// Error "0" means the resume was accepted. Any other value is shown as text, and a
			// message containing 没有默认简历 (no default resume) also opens MyResumeActivity.
			if ("0".equals(mResult.getError())) {
				MyToast.showLongToast(mContext, "投递成功");
			} else {
				MyToast.showLongToast(mContext, mResult.getError());
				if (mResult.getError().contains("没有默认简历")) {
					Intent intent = new Intent(mContext, MyResumeActivity.class);
					startActivity(intent);
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void dataError(int funId) {
		switch (funId) {
		case FUNID1: // 投递简历

			break;

		default:
			break;
		}
	}

	/*******************************************************************/

	@Override
	public void init() {
		// The cast comes first because initView, setData and the click handlers all read mContext.
		// The entity may still be null here when the activity is loading the job by jobID.
		mContext = (RecruitDetailActivity) getActivity();
		isChange = false;
		entity = mContext.entity;
		initView();
		initData();
	}

	private void initView() {
		m_name = getViewById(R.id.m_name);
		m_time = getViewById(R.id.m_time);
		m_work_money = getViewById(R.id.m_work_money);

		m_company_name = getViewById(R.id.m_company_name);
		m_work_addr = getViewById(R.id.m_work_addr);
		m_count = getViewById(R.id.m_count);
		m_education = getViewById(R.id.m_education);
		m_sex = getViewById(R.id.m_sex);
		m_work_time = getViewById(R.id.m_work_time);
		m_description = getViewById(R.id.m_description);
		m_contact = getViewById(R.id.m_contact);
		m_phone = getViewById(R.id.m_phone);

		m_submit1 = getViewById(R.id.m_submit1);
		m_submit2 = getViewById(R.id.m_submit2);
		m_submit3 = getViewById(R.id.m_submit3);
		m_submit4 = getViewById(R.id.m_submit4);
	}

	private void initData() {

		m_submit1.setOnClickListener(this);
		m_submit2.setOnClickListener(this);
		m_submit3.setOnClickListener(this);
		m_submit4.setOnClickListener(this);

		setData();
	}

	/**
	 * Re-reads the entity from the activity instead of trusting the field, so the activity can
	 * refresh this tab after its job-detail request replaces the entity. A null entity leaves the
	 * views untouched.
	 */
	protected void setData() {
		entity = mContext.entity;
		if (entity != null) {
			m_name.setText(entity.getTitle());
			m_time.setText(entity.getCreateTime());
			m_work_money.setText(entity.getSalary());

			if(mContext.isMy){
				String companyName = MyShared.GetString(mContext, "user.default.companyName");
				m_company_name.setText(companyName);
			}else{
				m_company_name.setText(entity.getCompanyName());
			}
			m_work_addr.setText(entity.getWorkArea());
			m_count.setText(entity.getNum());
			m_education.setText(entity.getEducationReq());
			m_sex.setText(entity.getSexReq());
			m_work_time.setText(entity.getYearsReq());
			m_description.setText(entity.getIntro());
			m_contact.setText(entity.getContactPerson());
			m_phone.setText(entity.getPhone());

			// For the user's own job, only the edit button stays visible.
			if (mContext.isMy) {
				m_submit1.setVisibility(View.GONE);
				m_submit2.setVisibility(View.GONE);
				m_submit3.setVisibility(View.GONE);
				m_submit4.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.m_submit2: // 投简历
			// Only user type "1" may send resumes. Every other value gets the company-user toast
			// and no request is sent.
			String UserType = MyShared.GetString(mContext, "user.default.UserType");
			if ("1".equals(UserType)) {
				loadDataDeliverResume();
			} else {
				MyToast.showLongToast(mContext, "企业用户不能投递简历");
			}
			break;

		case R.id.m_submit3: // 联系他
			try {
				// Dials the job's phone number directly. If the call cannot be started, the
				// exception is swallowed and the tap has no visible effect.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + entity.getPhone()));
				startActivity(intent);
			} catch (Exception e) {
			}
			break;

		case R.id.m_submit4: // 修改
			// Request code 1000 is what onActivityResult matches to take the edited entity back.
			Intent intent = new Intent(mContext, CompanyRecruitUploadActivity.class);
			intent.putExtra("item", entity);
			startActivityForResult(intent, 1000);
			break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == mContext.RESULT_OK) {
			switch (requestCode) {
			case 1000:
				isChange = true;
				entity = (RecruitEntity) data.getSerializableExtra("item");
				// setData() reads the entity from the activity, so keep it in sync
				mContext.entity = entity;
				setData();
				break;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(mContext);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(mContext);
	}

	/***********************************************************************/

	// 投递简历
	private void loadDataDeliverResume() {
		// Sends the shown entity's company ID and job ID; the reply comes back under FUNID1.
		HttpRequest.Get_DeliverResume(mContext, true, FUNID1, this, entity.getCompanyID(), entity.getID());
	}

	/*************************************************************************/

	@Override
	public void onDestroy() {
		// Clears the flag first, so the edited entity is handed to the activity's result under
		// "item" only once.
		if (isChange) {
			isChange = false;
			Intent intent = new Intent();
			intent.putExtra("item", entity);
			mContext.setResult(mContext.RESULT_OK, intent);
		}
		super.onDestroy();
	}

}
