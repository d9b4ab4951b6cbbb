/*
 * Shows one resume and lets the viewer act on it. The state comes from the launch extras: a passed
 * entity is drawn at once, and a resumeId replaces it when the detail reply arrives. Each server
 * call is sent through HttpRequest with a function id. The same id comes back to dataParse, which
 * picks the parser, and then to dataSuccess, which updates entity, the collect label or isChange.
 * When the user leaves, onBtnCancel reports RESULT_OK only if isChange was set by an edit, a
 * collect toggle or a read message.
 */
package com.jalrevo.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrevo.R;
import com.jalrevo.common.BaseAsyncTaskInterface;
import com.jalrevo.common.BaseTitleActivity;
import com.jalrevo.common.HttpRequest;
import com.jalrevo.entity.MyMessageEntity;
import com.jalrevo.entity.MyResumeEntity;
import com.jalrevo.http.Result;
import com.jalrevo.http.ResultParse;
import com.jalrevo.util.MyToast;
import com.jalrevo.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * @ClassName: MyResumeDetailActivity
 * @Description: 简历详情
 * <p>
 * Shows the resume passed as "item", or loads it by "resumeId" (from a message, with "msgId" and
 * "jobID"). The owner ("isEdit") edits it in MyResumeUploadActivity; a company can collect it and,
 * when the job is known ("isDeliver" uses the resume's JobID, a message passes "jobID"), invite
 * the sender to an interview. RESULT_OK goes back only after something changed.
 */
public class MyResumeDetailActivity extends BaseTitleActivity implements View.OnClickListener, BaseAsyncTaskInterface {

	/**
	 * The function ids route each reply: dataParse and dataSuccess both switch on them, so each
	 * request needs its own distinct value.
	 */
	private final int FUNID1 = 100;// 简历详情
	private final int FUNID2 = 200;// 收藏简历
	private final int FUNID3 = 300;// 邀请面试
	private final int FUNID4 = 400;// 应用消息详情

	private ImageView m_img;
	private TextView m_name, m_sex, m_age, m_home, m_height;
	private TextView m_school, m_finish_time, m_major, m_education, m_work_time;
	private TextView m_phone, m_email, m_work_addr, m_work_position, m_work_money, m_summary;
	private LinearLayout m_submit_layout;
	private TextView m_collect, m_invite;

	/**
	 * Null until it is passed as "item" or loaded by resumeId; the click handlers and setData
	 * check for null before using it.
	 */
	private MyResumeEntity entity;
	private boolean isEdit = false;// 我的简历，可修改
	private boolean isDeliver = false;// 应聘简历，可邀请面试
	private String resumeId = "";
	private String jobID = "";
	private String msgId = "";

	/**
	 * Set by a saved edit, a successful collect toggle or a read message; onBtnCancel reads it and
	 * then clears it.
	 */
	private boolean isChange = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		entity = (MyResumeEntity) getIntent().getSerializableExtra("item");
		isEdit = getIntent().getBooleanExtra("isEdit", false);
		isDeliver = getIntent().getBooleanExtra("isDeliver", false);
		// getStringExtra returns null for a missing extra, so these fields can end up null rather
		// than keeping their "" defaults; later code only tests them with StringUtils.isEmpty.
		resumeId = getIntent().getStringExtra("resumeId");
		jobID = getIntent().getStringExtra("jobID");
		msgId = getIntent().getStringExtra("msgId");

		setTitle("简历详情");
		if (isEdit) {
			setShowRight1(true);
			setResourceRight1(R.drawable.selector_image_edit);
		}
		updateSuccessView();
		// initView must run before initData, because initData sets listeners and visibility on the
		// views that initView looks up.
		initView();
		initData();

		// Both loads can start; only the resume detail reply changes what is shown, and it
		// overwrites any entity that came as "item".
		if (!StringUtils.isEmpty(resumeId)) {
			loadDataResumeDetail(resumeId);
		}
		if (!StringUtils.isEmpty(msgId)) {
			loadDataAppMsgDetail(msgId);
		}
	}

	private void initView() {
		m_img = getViewById(R.id.m_img);
		m_name = getViewById(R.id.m_name);
		m_sex = getViewById(R.id.m_sex);
		m_age = getViewById(R.id.m_age);
		m_home = getViewById(R.id.m_home);
		m_height = getViewById(R.id.m_height);
		m_school = getViewById(R.id.m_school);
		m_finish_time = getViewById(R.id.m_finish_time);
		m_major = getViewById(R.id.m_major);
		m_education = getViewById(R.id.m_education);
		m_work_time = getViewById(R.id.m_work_time);
		m_phone = getViewById(R.id.m_phone);
		m_email = getViewById(R.id.m_email);
		m_work_addr = getViewById(R.id.m_work_addr);
		m_work_position = getViewById(R.id.m_work_position);
		m_work_money = getViewById(R.id.m_work_money);
		m_summary = getViewById(R.id.m_summary);

		m_submit_layout = getViewById(R.id.m_submit_layout);
		m_collect = getViewById(R.id.m_collect);
		m_invite = getViewById(R.id.m_invite);
	}

	private void initData() {
		m_collect.setOnClickListener(this);
		m_invite.setOnClickListener(this);

		// The owner only edits; the collect and invite bar is for a company viewing the resume.
		// Inviting needs a job: the resume's JobID in the delivered list, or the message's jobID.
		if (isEdit) {
			m_submit_layout.setVisibility(View.GONE);
		} else {
			m_submit_layout.setVisibility(View.VISIBLE);
			if (isDeliver || !StringUtils.isEmpty(jobID)) {
				m_invite.setVisibility(View.VISIBLE);
			} else {
				m_invite.setVisibility(View.GONE);
			}
		}
		setData();
	}

	private void setData() {
		if (entity != null) {
			// The image address is the entity's server URL followed directly by its pics path,
			// with no separator added here.
			ImageLoader.getInstance().displayImage(entity.getServerURL() + entity.getPics(), m_img);
			m_name.setText(entity.getName());
			m_sex.setText(entity.getSex());
			// The birthday is shown as a formatted date; no age is computed here.
			m_age.setText(StringUtils.convertDateYMD(entity.getBirthday()));
			m_home.setText(entity.getCity());
			m_height.setText(entity.getHeight());
			m_school.setText(entity.getGraduationCollege());
			m_finish_time.setText(StringUtils.convertDateYMD(entity.getGraduationTime()));
			m_major.setText(entity.getMajor());
			m_education.setText(entity.getEducation());
			m_work_time.setText(entity.getWorkingYears());
			m_phone.setText(entity.getPhone());
			m_email.setText(entity.getEMail());
			m_work_addr.setText(entity.getWorkAreaExpect());
			m_work_position.setText(entity.getPositionExpect());
			m_work_money.setText(entity.getSalaryExpect());
			m_summary.setText(entity.getIntro());
			// setCollect reads entity without a null check, so it is only called from paths where
			// entity is known to be non-null.
			setCollect();
		}
	}

	private void setCollect() {
		// Only the exact string "1" counts as collected; any other value, including null, shows
		// the collect label.
		if ("1".equals(entity.getIsCollect())) {
			m_collect.setText("取消收藏");
		} else {
			m_collect.setText("收藏简历");
		}
	}

	@Override
	public void action_Right1(View v) {
		if (isEdit && entity != null) {
			Intent intent = new Intent(this, MyResumeUploadActivity.class);
			intent.putExtra("item", entity);
			// Request code 1000 is the one onActivityResult matches to take back the edited
			// resume.
			startActivityForResult(intent, 1000);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.m_collect:
			if (entity != null) {
				// Op "1" collects and "0" removes, chosen from the current IsCollect.
				if ("1".equals(entity.getIsCollect())) {
					loadDataCollectResume(entity.getID(), "0");
				} else {
					loadDataCollectResume(entity.getID(), "1");
				}
			}
			break;
		case R.id.m_invite:
			if (entity != null) {
				// A delivered resume carries its own JobID; otherwise the jobID extra from the
				// message is used.
				if (isDeliver) {
					loadDataInvitation(entity.getID(), entity.getJobID());
				} else {
					loadDataInvitation(entity.getID(), jobID);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1000:// 修改简历
				// The editor returns the saved resume under "item".
				isChange = true;
				// This assumes that a RESULT_OK from the editor always comes with an Intent
				// holding "item"; a null data here would throw.
				entity = (MyResumeEntity) data.getSerializableExtra("item");
				setData();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public int getMainLayout() {
		return R.layout.activity_my_resume_detail;
	}

	@Override
	public void dataSubmit(int funId) {
	}

	@Override
	public Object dataParse(int funId, String json) throws Exception {
		// An id without a case returns null, and dataSuccess ignores such ids as well.
		Object result = null;
		switch (funId) {
		case FUNID1:// 简历详情
			result = new ResultParse<MyResumeEntity>().parse(json, MyResumeEntity.class);
			break;
		case FUNID2:// 收藏简历
			result = Result.parse(json);
			break;
		case FUNID3:// 邀请面试
			result = Result.parse(json);
			break;
		case FUNID4:// 应用消息详情
			result = new ResultParse<MyMessageEntity>().parse(json, MyMessageEntity.class);
			break;
		default:
			break;
		}
		return result;
	}

	@Override
	public void dataSuccess(int funId, Object result) {
		switch (funId) {
		case FUNID1: {// 简历详情
			ResultParse mResult = (ResultParse) result;
			// The server reports success as error "0"; any other value is itself the message shown
			// in the toast.
			if ("0".equals(mResult.getError())) {
				entity = (MyResumeEntity) mResult.getResult();
				setData();
			} else {
				MyToast.showLongToast(this, mResult.getError());
			}
		}
			break;
		case FUNID2: {// 收藏简历
			Result mResult = (Result) result;
			if ("0".equals(mResult.getError())) {
				// The caller's list reloads on RESULT_OK to show the new collect state.
				isChange = true;
				// The local flag is flipped instead of reloading. Because the op sent was chosen
				// from this same flag, e.g. IsCollect "1" sent op "0" and becomes "0" here, the
				// label stays in step with the server.
				if ("1".equals(entity.getIsCollect())) {
					entity.setIsCollect("0");
					MyToast.showLongToast(this, "取消收藏简历成功");
				} else {
					entity.setIsCollect("1");
					MyToast.showLongToast(this, "收藏简历成功");
				}
				setCollect();
			} else {
				MyToast.showLongToast(this, mResult.getError());
			}
		}
			break;
		case FUNID3: {// 邀请面试
			Result mResult = (Result) result;
			if ("0".equals(mResult.getError())) {
				MyToast.showLongToast(this, "发送面试邀请成功");
			} else {
				MyToast.showLongToast(this, mResult.getError());
			}
		}
			break;
		case FUNID4: {// 应用消息详情
			// The message is now read; the message list marks its row on RESULT_OK.
			ResultParse mResult = (ResultParse) result;
			if ("0".equals(mResult.getError())) {
				// Only a successful read sets isChange; a failed read returns nothing to the
				// caller.
				isChange = true;
			}
		}
			break;
		default:
			break;
		}
	}

	@Override
	public void dataError(int funId) {
	}

	@Override
	public void onBtnCancel() {
		// RESULT_OK only after an edit, a collect change or reading the message.
		if (isChange) {
			// Cleared so that a second back press does not set the result again.
			isChange = false;
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
		}
		// setResult runs before super.onBtnCancel, so the result is in place if that call closes
		// the screen.
		super.onBtnCancel();
	}

	// 简历详情
	private void loadDataResumeDetail(String resumeID) {
		HttpRequest.Get_ResumeDetail(this, true, FUNID1, this, resumeID);
	}

	// 收藏简历
	private void loadDataCollectResume(String resumeID, String Op) {
		HttpRequest.Get_CollectResume(this, true, FUNID2, this, resumeID, Op);
	}

	// 邀请面试
	private void loadDataInvitation(String resumeID, String jobID) {
		HttpRequest.Get_Invitation(this, true, FUNID3, this, resumeID, jobID);
	}

	// 应用消息详情
	private void loadDataAppMsgDetail(String msgId) {
		HttpRequest.Get_AppMsgDetail(this, false, FUNID4, this, msgId);
	}
}
