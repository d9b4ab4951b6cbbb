/*
 * Shows the company tab of the job detail screen and lets the user follow the company or open its
 * other job listings. setData fills the views from the host activity's entity. For the user's own
 * job, the company details come from the stored login profile, and the stored user ID is written
 * into the entity as its company ID. Following first checks the stored login flag and then sends
 * the company ID through HttpRequest. The reply returns through dataParse and dataSuccess under
 * FUNID1.
 */
package com.jalrevo.activity.recruit;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.jalrevo.R;
import com.jalrevo.activity.login.LoginActivity;
import com.jalrevo.common.BaseAsyncTaskInterface;
import com.jalrevo.common.BaseFragment;
import com.jalrevo.common.HttpRequest;
import com.jalrevo.entity.RecruitEntity;
import com.jalrevo.http.Result;
import com.jalrevo.util.MyShared;
import com.jalrevo.util.MyToast;

public class RecruitDetail2Fragment extends BaseFragment implements View.OnClickListener, BaseAsyncTaskInterface {

	// 收藏公司
	private final int FUNID1 = 100;

	/*******************************************************************/

	private RecruitDetailActivity mContext;

	private TextView m_name;
	private TextView m_companytrade;
	private TextView m_companysize;
	private TextView m_companyproperty;
	private TextView m_addr;
	private TextView m_description;

	private ImageView m_company_img;

	private LinearLayout m_other;
	private TextView m_submit;

	/*******************************************************************/

	private RecruitEntity entity;

	@Override
	public int getMainLayout() {
		return R.layout.activity_recruit_detail2;
	}

	@Override
	public void dataSubmit(int funId) {

	}

	@Override
	public Object dataParse(int funId, String json) throws Exception {
		Object result = null;
		switch (funId) {
		case FUNID1: // 收藏公司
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
		case FUNID1: // 收藏公司
			Result mResult = (Result) result;
			// "0" means the follow was accepted; any other error value is shown to the user as is.
			if ("0".equals(mResult.getError())) {
				MyToast.showLongToast(mContext, "关注公司成功");
			} else {
				MyToast.showLongToast(mContext, mResult.getError());
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void dataError(int funId) {
		switch (funId) {
		case FUNID1: // 收藏公司

			break;

		default:
			break;
		}
	}

	/*******************************************************************/

	@Override
	public void init() {

		// entity may still be null when the activity is loading the job by jobID. The activity
		// calls setData again once the job arrives.
		mContext = (RecruitDetailActivity) getActivity();
		entity = mContext.entity;
		initView();
		initData();
	}

	private void initView() {
		m_name = getViewById(R.id.m_name);
		m_companytrade = getViewById(R.id.m_companytrade);
		m_companysize = getViewById(R.id.m_companysize);
		m_companyproperty = getViewById(R.id.m_companyproperty);
		m_addr = getViewById(R.id.m_addr);
		m_description = getViewById(R.id.m_description);

		m_company_img = getViewById(R.id.m_company_img);

		m_other = getViewById(R.id.m_other);
		m_submit = getViewById(R.id.m_submit);
	}

	private void initData() {

		m_other.setOnClickListener(this);
		m_submit.setOnClickListener(this);

		setData();
	}

	protected void setData() {
		// Re-reads the activity's entity, so a refresh picks up a job loaded after this fragment
		// was created. With no entity, the views keep their layout contents.
		entity = mContext.entity;
		if (entity != null) {
			if(mContext.isMy){
				//公司ID
				String userID = MyShared.GetString(mContext, "user.default.userID");
				//公司名称
				String companyName = MyShared.GetString(mContext, "user.default.companyName");
				//公司简介
				String intro = MyShared.GetString(mContext, "user.default.intro");
				//公司行业
				String trade = MyShared.GetString(mContext, "user.default.trade");
				//公司性质
				String property = MyShared.GetString(mContext, "user.default.property");
				//公司规模
				String size = MyShared.GetString(mContext, "user.default.size");
				//公司地址
				String companyAddress = MyShared.GetString(mContext, "user.default.companyAddress");
				
				// This entity is the same object the activity holds. The company ID written here
				// is therefore used from then on by following, by the other-jobs list and by the
				// activity's own requests.
				entity.setCompanyID(userID);
				m_name.setText(companyName);
				m_companytrade.setText(trade);
				m_companysize.setText(size);
				m_companyproperty.setText(property);
				m_addr.setText(companyAddress);
				m_description.setText(intro);
			}else{
				m_name.setText(entity.getCompanyName());
				m_companytrade.setText(entity.getCompanyTrade());
				m_companysize.setText(entity.getCompanySize());
				m_companyproperty.setText(entity.getCompanyProperty());
				m_addr.setText(entity.getCompanyAddress());
				m_description.setText(entity.getCompanyIntro());
			}
			// The company image becomes visible only once there is an entity to show.
			m_company_img.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.m_submit: // 关注公司
			// A user who is not logged in is sent to LoginActivity, and no request is made.
			boolean islogin = MyShared.GetBoolean(mContext, "user.default.isLogin");
			if (islogin) {
				loadDataCollectCompany("1");
			} else {
				Intent intent = new Intent(mContext, LoginActivity.class);
				startActivity(intent);
			}
			break;

		case R.id.m_other:
			Intent intent = new Intent(mContext, RecruitListActivity.class);
			// Opens RecruitListActivity with the company ID under "id". For the user's own job,
			// this is the stored user ID set in setData.
			intent.putExtra("id", entity.getCompanyID());
			startActivity(intent);
			break;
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

	// 收藏公司
	private void loadDataCollectCompany(String Op) {
		// Sends the entity's company ID with Op; the follow button is the only caller and passes
		// "1".
		HttpRequest.Get_CollectCompany(mContext, true, FUNID1, this, entity.getCompanyID(), Op);
	}

}
