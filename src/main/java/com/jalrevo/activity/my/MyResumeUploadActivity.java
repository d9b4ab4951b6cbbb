/*
 * Lets the user create a resume, or edit one passed in the "item" extra, and save it to the
 * server. Fields are filled by typing, by picker dialogs, or by child activities whose results
 * onActivityResult writes back into the views and into c_province, c_city and the job class
 * fields. A photo is uploaded on its own first: uploadFile sends it under FUNID2, and dataSuccess
 * keeps the returned path in picsStr. The save button runs validate and then loadData, which sends
 * every field plus picsStr under FUNID1. On success the saved resume is handed back to the caller
 * with RESULT_OK, so a photo only reaches the resume if its upload finished before saving.
 */
package com.jalrevo.activity.my;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrevo.R;
import com.jalrevo.activity.company.AreaActivity;
import com.jalrevo.activity.company.AreaSubCityActivity;
import com.jalrevo.activity.company.RecruitTypeListActivity;
import com.jalrevo.activity.secondhand.ShoppingSchoolActivity;
import com.jalrevo.common.BaseAsyncTaskInterface;
import com.jalrevo.common.BaseTitleActivity;
import com.jalrevo.common.HttpRequest;
import com.jalrevo.dialog.DialogAlert;
import com.jalrevo.dialog.DialogSelectDate;
import com.jalrevo.dialog.DialogSelectListEducation;
import com.jalrevo.dialog.DialogSelectListWorkMoney;
import com.jalrevo.dialog.DialogSelectListWorkTime;
import com.jalrevo.entity.MyResumeEntity;
import com.jalrevo.entity.ResumeUploadEntity;
import com.jalrevo.entity.ShoppingTypeEntity;
import com.jalrevo.http.MyApplication;
import com.jalrevo.http.Result;
import com.jalrevo.popupwindow.PopupWindowSelectPic;
import com.jalrevo.util.CustomListener;
import com.jalrevo.util.DemoUtils;
import com.jalrevo.util.DialogAlertListener;
import com.jalrevo.util.FileAccessor;
import com.jalrevo.util.JsonUtil;
import com.jalrevo.util.MyToast;
import com.jalrevo.util.StringUtils;
import com.jalrevo.util.Utils;

import java.io.File;

//我的简历-发布简历
public class MyResumeUploadActivity extends BaseTitleActivity implements
		View.OnClickListener, BaseAsyncTaskInterface {
	
	/** 打开相机请求值 */
	public static final int REQUEST_CODE_TAKE_PICTURE = 3;
	/** 加载图片请求值 */
	public static final int REQUEST_CODE_LOAD_IMAGE = 4;

	/**
	 * Request tags passed to HttpRequest and switched on in dataParse and dataSuccess: FUNID1 is
	 * the resume save and FUNID2 is the image upload.
	 */
	private final int FUNID1 = 100,FUNID2=200;
	
	/**
	 * Null means a new resume, non-null means edit mode. It picks the title and the success toast,
	 * pre-fills the form and supplies the ID sent by loadData; after a successful save it is
	 * replaced by the server's copy.
	 */
	private MyResumeEntity entity;
	
	private ImageView m_img;
	private EditText m_name; //姓名
	private ImageView m_man_ico;
	private TextView m_man_tv;
	private ImageView m_woman_ico;
	private TextView m_woman_tv;
	private LinearLayout m_man_layout,m_woman_layout,m_age_layout,m_home_layout,
	m_school_layout,m_finish_time_layout,m_education_layout,
	m_work_time_layout,m_work_addr_layout,m_work_position_layout,m_work_money_layout;
	private TextView m_age; //出生年月
	private TextView m_home; //所在城市
	private EditText m_height; //身高
	private TextView m_school; //毕业院校
	private TextView m_finish_time; //毕业时间
	private String schoolName="";
	private EditText m_major; //专业
	private TextView m_education; //学历
	private TextView m_work_time; //工作年限
	private EditText m_phone; //手机号码
	private EditText m_email; //电子邮箱
	private TextView m_work_addr; //期望工作地
	private TextView m_work_position; //期望工作职位
	private TextView m_work_money; //期望薪水
	private EditText m_summary; //个人摘要
	
	
	/**
	 * Local path of the chosen picture. The camera branch sets it before launching the camera,
	 * because the camera writes into that file and returns no path; the gallery branch sets it in
	 * onActivityResult.
	 */
	private String mFilePath;
	/**
	 * Server-side relative path of the photo, without the server URL; that URL is prepended only
	 * for display. It starts as the entity's pics in edit mode, is replaced after each successful
	 * upload, and is sent as Pics.
	 */
	private String picsStr="";
	
	/**
	 * Two category strings returned by RecruitTypeListActivity, shown joined with a space;
	 * loadData sends the displayed text, not these fields.
	 */
	private String JobClass1="";
	private String JobClass2="";
	
	private String imageUrl="";
	
	/**
	 * Set only from AreaActivity's result. initData shows the entity's city in m_home but leaves
	 * these empty, so an edit sends empty strings unless the user picks a city again.
	 */
	private String c_province="";
	private String c_city="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The serializable "item" extra decides between add and edit mode for the whole screen.
		entity = (MyResumeEntity) getIntent().getSerializableExtra("item");
		if (entity == null) {
			setTitle("添加简历");
		} else {
			setTitle("修改简历");
		}
		setShowRight1(true);
		setTvRight1("保存");
		updateSuccessView();

		// initView must run first, because initData registers listeners on the views it looks up
		// and fills them with the entity's data.
		initView();
		initData();
	}

	private void initView() {
		m_img = getViewById(R.id.m_img);
		m_name = getViewById(R.id.m_name);
		m_man_tv = getViewById(R.id.m_man_tv);
		m_woman_tv = getViewById(R.id.m_woman_tv);
		m_home = getViewById(R.id.m_home);
		m_height = getViewById(R.id.m_height);
		m_finish_time = getViewById(R.id.m_finish_time);
		m_major = getViewById(R.id.m_major);
		m_education = getViewById(R.id.m_education);
		m_phone = getViewById(R.id.m_phone);
		m_email = getViewById(R.id.m_email);
		m_work_addr = getViewById(R.id.m_work_addr);
		m_work_position = getViewById(R.id.m_work_position);
		m_work_money = getViewById(R.id.m_work_money);
		m_summary = getViewById(R.id.m_summary);
		m_age = getViewById(R.id.m_age);
		m_school = getViewById(R.id.m_school);
		m_work_time = getViewById(R.id.m_work_time);

		m_man_layout = getViewById(R.id.m_man_layout);
		m_woman_layout = getViewById(R.id.m_woman_layout);
		m_man_ico = getViewById(R.id.m_man_ico);
		m_woman_ico = getViewById(R.id.m_woman_ico);

		m_age_layout = getViewById(R.id.m_age_layout);
		m_home_layout = getViewById(R.id.m_home_layout);
		m_school_layout = getViewById(R.id.m_school_layout);
		m_finish_time_layout = getViewById(R.id.m_finish_time_layout);
		m_education_layout = getViewById(R.id.m_education_layout);
		m_work_time_layout = getViewById(R.id.m_work_time_layout);
		m_work_addr_layout = getViewById(R.id.m_work_addr_layout);
		m_work_position_layout = getViewById(R.id.m_work_position_layout);
		m_work_money_layout = getViewById(R.id.m_work_money_layout);
	}

	private void initData() {
		m_img.setOnClickListener(this);
		m_man_layout.setOnClickListener(this);
		m_woman_layout.setOnClickListener(this);
		m_age_layout.setOnClickListener(this);
		m_home_layout.setOnClickListener(this);
		m_school_layout.setOnClickListener(this);
		m_finish_time_layout.setOnClickListener(this);
		m_education_layout.setOnClickListener(this);
		m_work_time_layout.setOnClickListener(this);
		m_work_addr_layout.setOnClickListener(this);
		m_work_position_layout.setOnClickListener(this);
		m_work_money_layout.setOnClickListener(this);

		// Selects male as the default. In edit mode the entity's sex overrides it below; the
		// selected state of m_man_ico is the only record of sex that loadData reads.
		m_man_layout.performClick();
		
		if (entity != null) {
			// The image URL is the entity's server URL concatenated with its relative pics path,
			// the same way dataSuccess builds it after an upload.
			ImageLoader.getInstance().displayImage(
					entity.getServerURL() + entity.getPics(), m_img);
			this.picsStr = entity.getPics();
			m_name.setText(entity.getName());
			// Any value other than "男", including null, selects female.
			if ("男".equals(entity.getSex())) {
				m_man_layout.performClick();
			}else{
				m_woman_layout.performClick();
			}
			m_home.setText(entity.getCity());
			m_height.setText(entity.getHeight());
			// Dates are reformatted for display, and loadData later submits this displayed text
			// rather than the entity's original value.
			m_finish_time.setText(StringUtils.convertDateYMD(entity.getGraduationTime()));
			m_major.setText(entity.getMajor());
			m_education.setText(entity.getEducation());
			m_phone.setText(entity.getPhone());
			m_email.setText(entity.getEMail());
			m_work_addr.setText(entity.getWorkAreaExpect());
			m_work_position.setText(entity.getPositionExpect());
			m_work_money.setText(entity.getSalaryExpect());
			m_summary.setText(entity.getIntro());
			m_age.setText(StringUtils.convertDateYMD(entity.getBirthday()));
			m_school.setText(entity.getGraduationCollege());
			m_work_time.setText(entity.getWorkingYears());
		}
	}
	
	@Override
	public void onClick(View v) {
		// Each branch either opens a picker dialog whose OK callback writes into one view, toggles
		// the sex selection, or starts a child activity whose result is matched by a LAYOUT
		// request code.
		switch (v.getId()) {
		case R.id.m_education_layout:
			Dialog dlg6 = new DialogSelectListEducation(
					this, new DialogAlertListener() {
						@Override
						public void onDialogOk(Dialog dlg, Object param) {
							dlg.cancel();
							// This local named entity shadows the field, so it never touches the
							// resume being edited; only the chosen name is copied into the view.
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
			dlg6.show();
			Utils.showWindow(dlg6.getWindow());
			break;
		case R.id.m_work_time_layout:
			Dialog dlg7 = new DialogSelectListWorkTime(
					this, new DialogAlertListener() {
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
			dlg7.show();
			Utils.showWindow(dlg7.getWindow());
			break;
		case R.id.m_work_money_layout:
			Dialog dlg8 = new DialogSelectListWorkMoney(
					this, new DialogAlertListener() {
						@Override
						public void onDialogOk(Dialog dlg, Object param) {
							dlg.cancel();
							ShoppingTypeEntity entity = (ShoppingTypeEntity) param;
							m_work_money.setText(entity.getName());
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
			dlg8.show();
			Utils.showWindow(dlg8.getWindow());
			break;
		// Selected text is dark gray 0xff333333 and unselected is light gray 0xff999999, both
		// fully opaque; the two icons are always set opposite to each other.
		case R.id.m_man_layout:
			m_man_ico.setSelected(true);
			m_man_tv.setTextColor(0xff333333);
			m_woman_ico.setSelected(false);
			m_woman_tv.setTextColor(0xff999999);
			break;
		case R.id.m_woman_layout:
			m_man_ico.setSelected(false);
			m_man_tv.setTextColor(0xff999999);
			m_woman_ico.setSelected(true);
			m_woman_tv.setTextColor(0xff333333);
			break;
		case R.id.m_work_addr_layout:
    		// intent is declared in this case and reused by later cases because all cases share
    		// one switch scope. The result arrives in onActivityResult under LAYOUT4 as the
    		// "result" extra.
    		Intent intent = new Intent(this,AreaSubCityActivity.class);
			startActivityForResult(intent, LAYOUT4);
			break;
		case R.id.m_work_position_layout:
    		intent = new Intent(this,RecruitTypeListActivity.class);
			startActivityForResult(intent, LAYOUT3);
			break;
		case R.id.m_img:
			// The popup reports the user's choice through listenerPic; action 0 means camera and 1
			// means gallery.
			PopupWindowSelectPic menuWindow = new PopupWindowSelectPic(this,
					listenerPic);
			// 显示窗口
			menuWindow.showAtLocation((View) findViewById(R.id.m_root),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
			break;
		case R.id.m_age_layout:
			// The current text is passed as the dialog's starting value, and on OK the param's
			// toString replaces it, so the stored format is whatever the dialog produces.
			String time1 = StringUtils.getEditText(m_age);
			Dialog dlg1 = new DialogSelectDate(this,
					new DialogAlertListener() {
						@Override
						public void onDialogOk(Dialog dlg, Object param) {
							dlg.cancel();
							String str = param.toString();
							m_age.setText(str);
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
					}, time1);
			dlg1.show();
			Utils.showWindow(dlg1.getWindow());
			break;
		case R.id.m_home_layout:
			intent = new Intent(this, AreaActivity.class);
			startActivityForResult(intent, LAYOUT1);
			break;
		case R.id.m_school_layout:
			intent = new Intent(this, ShoppingSchoolActivity.class);
			startActivityForResult(intent, LAYOUT2);
			break;
		case R.id.m_finish_time_layout:
			String time = StringUtils.getEditText(m_finish_time);
			Dialog dlg2 = new DialogSelectDate(this,
					new DialogAlertListener() {
						@Override
						public void onDialogOk(Dialog dlg, Object param) {
							dlg.cancel();
							String str = param.toString();
							m_finish_time.setText(str);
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
					}, time);
			dlg2.show();
			Utils.showWindow(dlg2.getWindow());
			break;
		default:
			break;
		}
	}
	
	private CustomListener listenerPic = new CustomListener() {
		@Override
		public void onCustomListener(int action, Object value, int position) {
			switch (action) {
			case 0:
				// Without external storage the camera option does nothing at all.
				if (FileAccessor.isExistExternalStore()) {
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// 将拍照结果保存至该文件
					File file = FileAccessor.getTackPicFilePath();
					// If no target file is available, the camera starts without EXTRA_OUTPUT and
					// mFilePath keeps its previous value.
					if (null != file) {
						Uri uri = Uri.fromFile(file);
						if (null != uri) {
							intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
						}
						mFilePath = file.getAbsolutePath();
					}
					startActivityForResult(intent,
							REQUEST_CODE_TAKE_PICTURE);
				}
				break;
			case 1:
				Intent pickIntent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(pickIntent,
						REQUEST_CODE_LOAD_IMAGE);
				break;
			}
		}
	};
	
	/**
	 * Save button: nothing is sent unless every check in validate passes; the keyboard is hidden
	 * before the request starts.
	 */
	@Override
	public void action_Right1(View v) {
		if (validate()) {
			MyApplication.hideSoftInput(v);
			loadData();
		}
	}
	
	@Override
	public int getMainLayout() {
		return R.layout.activity_my_resume_upload;
	}
	
	@Override
	public void dataSubmit(int funId) {
	}

	/**
	 * Both request types parse into the same Result wrapper; any other funId yields null.
	 */
	@Override
	public Object dataParse(int funId, String json) throws Exception {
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
	public void dataSuccess(int funId, Object result) {
		switch (funId) {
		// The toast is chosen before entity is overwritten, because the null check is what tells
		// an edit from a new resume.
		case FUNID1:
			Result mResult = (Result) result;
			if ("0".equals(mResult.getError())) {
				if (entity != null) {
					MyToast.showLongToast(this, "修改成功");
				} else {
					MyToast.showLongToast(this, "发布成功");
				}
				// The response's result JSON becomes the new entity. setResult delivers it to
				// whichever activity started this one; the component class on the intent does not
				// route it.
				entity = JsonUtil.convertJsonToObject(mResult.getResult(), MyResumeEntity.class);
				Intent intent = new Intent(this,MyResumeActivity.class);
				intent.putExtra("item", entity);
				setResult(RESULT_OK, intent);
				finish();
			} else {
				// Any error value other than "0" is shown to the user as the message itself.
				MyToast.showLongToast(this, mResult.getError());
			}
			break;
		case FUNID2:
			Result imgResult = (Result) result;
			if ("0".equals(imgResult.getError())) {
				// The upload response carries serverURL and filePath; only filePath is kept, and
				// the two are concatenated just for display.
				String serverURL = JsonUtil.getString(imgResult.getResult(), "serverURL");
				String filePath = JsonUtil.getString(imgResult.getResult(), "filePath");
				picsStr = filePath;
				ImageLoader.getInstance().displayImage(serverURL + filePath,
						m_img);
			} else {
				MyToast.showLongToast(this, imgResult.getError());
			}
			break;
		}
	}

	@Override
	public void dataError(int funId) {
	}

	/**
	 * Checks run in order and stop at the first failure, which gets one toast. Name, birthday,
	 * graduation time, major and phone are required. Email is optional but, if typed, must pass
	 * isEmail, so empty passes and "abc" fails. Height, school, education and the expectation
	 * fields are not checked.
	 */
	private boolean validate() {
		boolean valid = false;
		if (StringUtils.isEmpty(m_name)) {
			Toast.makeText(this, "请输入标题", Toast.LENGTH_LONG).show();
		} else if (StringUtils.isEmpty(m_age.getText().toString())) {
			Toast.makeText(this, "请选择出生年月", Toast.LENGTH_LONG).show();
		} else if (StringUtils.isEmpty(m_finish_time)) {
			Toast.makeText(this, "请选择毕业时间", Toast.LENGTH_LONG).show();
		} else if (StringUtils.isEmpty(m_major)) {
			Toast.makeText(this, "请填写所学专业", Toast.LENGTH_LONG).show();
		} else if (StringUtils.isEmpty(m_phone)) {
			Toast.makeText(this, "请填写手机号码", Toast.LENGTH_LONG).show();
		} else if (!StringUtils.isEmpty(m_email)&& !StringUtils.isEmail(StringUtils.getEditText(m_email))) {
			Toast.makeText(this, "请输入正确邮箱格式", Toast.LENGTH_LONG).show();
		} else {
			valid = true;
		}
		return valid;
	}

	/**
	 * Gathers the form into a ResumeUploadEntity: the ID is set only in edit mode, sex comes from
	 * the icon selection, and the rest is the text currently shown in each view.
	 */
	private void loadData() {
		ResumeUploadEntity uploadEntity = new ResumeUploadEntity();
		if (entity != null) {
			uploadEntity.setID(entity.getID());
		}
		uploadEntity.setName(StringUtils.getEditText(m_name));
		uploadEntity.setSex(m_man_ico.isSelected() ? "男" : "女");
		uploadEntity.setBirthday(StringUtils.getEditText(m_age));
		uploadEntity.setProvince(c_province);
		uploadEntity.setCity(c_city);
		uploadEntity.setHeight(StringUtils.getEditText(m_height));
		uploadEntity.setGraduationCollege(StringUtils.getEditText(m_school));
		uploadEntity.setGraduationTime(StringUtils.getEditText(m_finish_time));
		uploadEntity.setMajor(StringUtils.getEditText(m_major));
		uploadEntity.setWorkingYears(StringUtils.getEditText(m_work_time));
		uploadEntity.setPhone(StringUtils.getEditText(m_phone));
		uploadEntity.setEmail(StringUtils.getEditText(m_email));
		uploadEntity.setEducation(StringUtils.getEditText(m_education));
		uploadEntity.setWorkAreaExpect(StringUtils.getEditText(m_work_addr));
		uploadEntity.setPositionExpect(StringUtils.getEditText(m_work_position));
		uploadEntity.setSalaryExpect(StringUtils.getEditText(m_work_money));
		uploadEntity.setIntro(StringUtils.getEditText(m_summary));
		uploadEntity.setPics(picsStr);

		// The activity is passed as the callback, so the reply comes back through dataParse and
		// dataSuccess tagged FUNID1.
		HttpRequest.Get_AddResume(this, true, FUNID1, this, uploadEntity);
	}
	
	/**
	 * Request codes for the four picker activities; they must differ from the picture codes 3 and
	 * 4, which onActivityResult checks first.
	 */
	private final int LAYOUT1 = 1000;
	private final int LAYOUT2 = 2000;
	private final int LAYOUT3 = 3000;
	private final int LAYOUT4 = 4000;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Picture results are handled before the resultCode check and return early. An upload
		// happens only when mFilePath is non-empty and names an existing file.
		if (requestCode == REQUEST_CODE_TAKE_PICTURE
				|| requestCode == REQUEST_CODE_LOAD_IMAGE) {
			if (requestCode == REQUEST_CODE_LOAD_IMAGE) {
				mFilePath = DemoUtils.resolvePhotoFromIntent(this, data,
						FileAccessor.IMESSAGE_IMAGE);
			}
			if (!TextUtils.isEmpty(mFilePath)) {
				File file = new File(mFilePath);
				if (file != null && file.exists()) {
					uploadFile(file);
				}
			}
			return;
		}
		
		// Picker results are applied only on RESULT_OK, so backing out of a picker leaves the
		// field unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case LAYOUT1:
				c_province = data.getStringExtra("result1");
				c_city = data.getStringExtra("result2");

				// Province and city are joined with no separator for display.
				m_home.setText(c_province + c_city);
				break;
			case LAYOUT2:
				ShoppingTypeEntity school = (ShoppingTypeEntity) data
						.getSerializableExtra("item");
				m_school.setText(school.getName());
				schoolName = school.getName();
				break;
			case LAYOUT3:
				JobClass1 = data.getStringExtra("cate1");
				JobClass2 = data.getStringExtra("cate2");
				
				// The two categories are joined with one space, so "A" and "B" show as "A B".
				m_work_position.setText(JobClass1 + " " + JobClass2);
				break;
			case LAYOUT4:
				String addr = data.getStringExtra("result");
				m_work_addr.setText(addr);
				break;
			}
		}
	}
	
	/**
	 * The picture is compressed by FileAccessor.getSmallPicture before upload. If compression
	 * throws, the error is shown and nothing is uploaded.
	 */
	private void uploadFile(File file) {
		// fileSmall stays null only on the catch path, which returns, so the upload always gets
		// the compressed file.
		File fileSmall = null;
		// 压缩后上传
		try {
			String filePathStr = FileAccessor.getSmallPicture(file.getPath());
			fileSmall = new File(filePathStr);
		} catch (Exception e) {
			System.out.println("上传图片错误：" + e.toString());
			e.printStackTrace();
			MyToast.showLongToast(this, "上传图片错误");
			return;
		}

		// The reply arrives in dataSuccess under FUNID2, which stores the new path in picsStr and
		// redisplays the photo.
		HttpRequest.Get_ImgUpload(this, true, FUNID2, this, fileSmall);
	}
	
	/**
	 * Asks for confirmation before leaving. The OK callback finishes the activity without setting
	 * a result, and the cancel callback only closes the dialog.
	 */
	@Override
	public void onBtnCancel() {
		DialogAlert dlg = new DialogAlert(this, new DialogAlertListener() {
			@Override
			public void onDialogOk(Dialog dlg, Object param) {
				dlg.cancel();
				MyResumeUploadActivity.this.finish();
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
		}, "", "确定要放弃当前操作吗？", "取消", "确定");
		dlg.show();
	}
	
}
