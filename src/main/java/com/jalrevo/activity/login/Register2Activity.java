/*
 * Registers a company account from a form that needs an uploaded business-license picture. Tapping
 * the image area opens a picker popup. The camera or gallery result is resolved to a file path,
 * shrunk and uploaded under FUNID2. A successful upload stores the server path in imageUrl and
 * shows the picture. Submitting runs validate, which requires imageUrl to be set, and then sends
 * every field under FUNID1. A successful registration hands the username and password back to the
 * caller and closes the screen.
 */
package com.jalrevo.activity.login;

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
import com.jalrevo.common.BaseAsyncTaskInterface;
import com.jalrevo.common.BaseTitleActivity;
import com.jalrevo.common.HttpRequest;
import com.jalrevo.entity.LoginUserInfoEntity;
import com.jalrevo.entity.RegisterUploadEntity;
import com.jalrevo.http.MyApplication;
import com.jalrevo.http.Result;
import com.jalrevo.http.ResultParse;
import com.jalrevo.popupwindow.PopupWindowSelectPic;
import com.jalrevo.util.CustomListener;
import com.jalrevo.util.DemoUtils;
import com.jalrevo.util.FileAccessor;
import com.jalrevo.util.JsonUtil;
import com.jalrevo.util.MyToast;
import com.jalrevo.util.StringUtils;

import java.io.File;

public class Register2Activity extends BaseTitleActivity implements View.OnClickListener, BaseAsyncTaskInterface {
	/**
	 * Request tags: FUNID1 is the registration and FUNID2 the picture upload. dataParse and
	 * dataSuccess switch on them, so each tag must map to the same result type in both.
	 */
	private final int FUNID1 = 100;
	private final int FUNID2 = 200;
	/**
	 * Request codes for startActivityForResult, matched again in onActivityResult to decide
	 * whether the gallery path needs resolving.
	 */
	public static final int REQUEST_CODE_TAKE_PICTURE = 3;
	public static final int REQUEST_CODE_LOAD_IMAGE = 4;
	private EditText m_account;
	private EditText m_pwd;
	private EditText m_pwd_done;
	private EditText m_email;
	private EditText m_phone;
	private EditText m_companyname;
	private EditText m_corporation;
	private EditText m_summary;
	private LinearLayout m_company_img_layout;
	private ImageView m_company_img;
	private TextView m_submit;

	/**
	 * Local path of the picture to upload. The camera branch sets it before launch; the gallery
	 * branch sets it from the returned Intent.
	 */
	private String mFilePath;
	/**
	 * Server-side path of the uploaded license, empty until an upload succeeds. validate insists
	 * on it and loadData sends it as the license URL.
	 */
	private String imageUrl = "";

	/**
	 * Receives picks from PopupWindowSelectPic: action 0 takes a photo, action 1 picks from the
	 * gallery, and any other action does nothing.
	 */
	private CustomListener listenerPic = new CustomListener() {

		@Override
		public void onCustomListener(int action, Object value, int position) {

			switch (action) {
			// 拍摄图片
			case 0: {
				// Without external storage no camera Intent is started and the tap has no visible
				// effect.
				if (FileAccessor.isExistExternalStore()) {

					Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					File file = FileAccessor.getTackPicFilePath();
					// If no target file is returned, the camera starts without EXTRA_OUTPUT and
					// mFilePath keeps its earlier value.
					if (file != null) {
						Uri uri = Uri.fromFile(file);
						if (uri != null) {
							intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
						}

						// The path is saved before launch because onActivityResult reads the
						// captured image from mFilePath, not from the returned Intent.
						mFilePath = file.getAbsolutePath();
					}

					startActivityForResult(intentFromCapture, REQUEST_CODE_TAKE_PICTURE);

				}
				break;

			}
			// 相册选图
			case 1: {
				// The chosen image comes back in the result Intent's data and is turned into a
				// file path in onActivityResult.
				Intent intentFromGallery = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intentFromGallery, REQUEST_CODE_LOAD_IMAGE);

				break;

			}

			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("企业注册");
		updateSuccessView();

		initView();
		initData();
	}

	private void initView() {

		m_account = getViewById(R.id.m_account);
		m_pwd = getViewById(R.id.m_pwd);
		m_pwd_done = getViewById(R.id.m_pwd_done);

		m_email = getViewById(R.id.m_email);
		m_phone = getViewById(R.id.m_phone);

		m_companyname = getViewById(R.id.m_companyname);
		m_corporation = getViewById(R.id.m_corporation);
		m_summary = getViewById(R.id.m_summary);

		m_company_img_layout = getViewById(R.id.m_company_img_layout);

		m_company_img = getViewById(R.id.m_company_img);

		m_submit = getViewById(R.id.m_submit);

	}

	private void initData() {
		m_company_img_layout.setOnClickListener(this);
		m_submit.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.m_submit:
			// validate toasts the first failing field; only a passing form hides the keyboard and
			// sends the request.
			if (validate()) {
				MyApplication.hideSoftInput(v);
				loadData();
			}
			break;
		case R.id.m_company_img_layout:
			// The popup is anchored at the bottom centre of the root view, and its choices go to
			// listenerPic.
			PopupWindowSelectPic menuWindow = new PopupWindowSelectPic(this, listenerPic);
			menuWindow.showAtLocation((View) findViewById(R.id.m_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

			break;
		}
	}

	@Override
	public int getMainLayout() {
		return R.layout.activity_register2;
	}

	@Override
	public void dataSubmit(int funId) {

	}

	@Override
	public Object dataParse(int funId, String json) throws Exception {
		// Any funId other than the two tags parses to null.
		Object result = null;
		switch (funId) {
		case FUNID1: {
			result = new ResultParse<LoginUserInfoEntity>().parse(json, LoginUserInfoEntity.class);

			break;
		}
		case FUNID2:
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
		case FUNID1: {
			@SuppressWarnings("unchecked")
			ResultParse<LoginUserInfoEntity> mResult = (ResultParse<LoginUserInfoEntity>) result;
			// An error value of "0" means success; any other value is shown to the user as the
			// message.
			if ("0".equals(mResult.getError())) {
				MyToast.showLongToast(this, "感谢您的注册，请耐心等待审核，审核结果请查看注册邮箱");
				Intent intent = new Intent();
				// The entered username and password go back to the launching activity with
				// RESULT_OK so it can use them for login.
				intent.putExtra("username", StringUtils.getEditText(m_account));
				intent.putExtra("pwd", StringUtils.getEditText(m_pwd));
				setResult(RESULT_OK, intent);
				finish();
			} else {
				MyToast.showLongToast(this, mResult.getError());
			}
			break;
		}
		case FUNID2: {

			Result mResult = (Result) result;
			if ("0".equals(mResult.getError())) {
				// The reply splits the address into a base and a relative path. Only filePath is
				// kept for submission, and the two are joined only to display the picture.
				String serverURL = JsonUtil.getString(mResult.getResult(), "serverURL");
				String filePath = JsonUtil.getString(mResult.getResult(), "filePath");
				imageUrl = filePath;
				ImageLoader.getInstance().displayImage(serverURL + filePath, m_company_img);

			} else {
				MyToast.showLongToast(this, mResult.getError());
			}
			break;
		}
		}
	}

	@Override
	public void dataError(int funId) {

	}

	/**
	 * Checks run in a fixed order and stop at the first failure. For example, "123456" is rejected
	 * as all digits before length is checked, and "abc12" (5 characters) fails the 6–18 range. The
	 * license upload is required before the company name is even checked.
	 */
	private boolean validate() {
		if (StringUtils.isEmpty(m_account)) {
			Toast.makeText(this, "请输入用户名", Toast.LENGTH_LONG).show();
		} else if (StringUtils.isNumeric(StringUtils.getEditText(m_account))) {
			Toast.makeText(this, "用户名不能全为数字", Toast.LENGTH_LONG).show();
		} else if (StringUtils.getEditText(m_account).length() < 6 || StringUtils.getEditText(m_account).length() > 18) {
			Toast.makeText(this, "用户名应为6-18位", Toast.LENGTH_LONG).show();
		} else if (StringUtils.isEmpty(m_pwd)) {
			Toast.makeText(this, "请输入密码", Toast.LENGTH_LONG).show();
		} else if (StringUtils.getEditText(m_pwd).length() < 6 || StringUtils.getEditText(m_pwd).length() > 18) {
			Toast.makeText(this, "密码应为6-18位", Toast.LENGTH_LONG).show();
		} else if (StringUtils.isEmpty(m_pwd_done)) {
			Toast.makeText(this, "请再次输入密码", Toast.LENGTH_LONG).show();
		} else if (!StringUtils.getEditText(m_pwd).equals(StringUtils.getEditText(m_pwd_done))) {
			Toast.makeText(this, "两次密码不一致", Toast.LENGTH_LONG).show();
		} else if (StringUtils.isEmpty(m_email)) {
			Toast.makeText(this, "请输入常用邮箱", Toast.LENGTH_LONG).show();
		} else if (!StringUtils.isEmail(StringUtils.getEditText(m_email))) {
			Toast.makeText(this, "请输入正确邮箱格式", Toast.LENGTH_LONG).show();
		} else if (StringUtils.isEmpty(m_phone)) {
			Toast.makeText(this, "请输入手机号码", Toast.LENGTH_LONG).show();
		} else if (StringUtils.isEmpty(imageUrl)) {
			Toast.makeText(this, "请添加营业执照", Toast.LENGTH_LONG).show();
		} else if (StringUtils.isEmpty(m_companyname)) {
			Toast.makeText(this, "请输入企业名称", Toast.LENGTH_LONG).show();

		} else if (StringUtils.isEmpty(m_corporation)) {
			Toast.makeText(this, "请输入法人代表", Toast.LENGTH_LONG).show();
		} else if (!StringUtils.isChinese(StringUtils.getEditText(m_corporation))) {
			Toast.makeText(this, "法人代表必须全为汉字", Toast.LENGTH_LONG).show();
		} else if (StringUtils.isEmpty(m_summary)) {
			Toast.makeText(this, "请输入企业简介", Toast.LENGTH_LONG).show();
		} else {
			return true;
		}
		return false;
	}

	private void loadData() {
		// The user type is fixed at "2", and every text field is read at submit time, so edits
		// made after validate are not possible before sending.
		RegisterUploadEntity item = new RegisterUploadEntity();
		item.setUserType("2");
		item.setUserName(StringUtils.getEditText(m_account));
		item.setPassword(StringUtils.getEditText(m_pwd));
		item.setEmail(StringUtils.getEditText(m_email));
		item.setPhone(StringUtils.getEditText(m_phone));
		item.setCompanyName(StringUtils.getEditText(m_companyname));
		item.setLegalPerson(StringUtils.getEditText(m_corporation));
		item.setLicenseURL(imageUrl);
		item.setIntro(StringUtils.getEditText(m_summary));
		// The response returns through dataParse and dataSuccess tagged FUNID1.
		HttpRequest.Get_Reg(this, true, FUNID1, this, item);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results and other request codes are ignored, so the previous picture stays in
		// place.
		if (resultCode == RESULT_OK && (requestCode == REQUEST_CODE_TAKE_PICTURE || requestCode == REQUEST_CODE_LOAD_IMAGE)) {

			// Only the gallery result needs resolving, because the camera path was already stored
			// in listenerPic before launch.
			if (requestCode == REQUEST_CODE_LOAD_IMAGE) {
				mFilePath = DemoUtils.resolvePhotoFromIntent(Register2Activity.this, data, FileAccessor.IMESSAGE_IMAGE);
			}

			if (!TextUtils.isEmpty(mFilePath)) {
				File file = new File(mFilePath);
				// A missing file skips the upload without any message.
				if (file != null && file.exists()) {
					uploadFile(file);
				}
			}
		}
	}

	/**
	 * Uploads a reduced copy made by FileAccessor.getSmallPicture. If making it throws, a toast is
	 * shown and nothing is sent. Otherwise the reply arrives in dataSuccess under FUNID2.
	 */
	private void uploadFile(File file) {

		File fileSmall = null;
		try {
			String filePathStr = FileAccessor.getSmallPicture(file.getPath());
			fileSmall = new File(filePathStr);
		} catch (Exception e) {
			System.out.println("上传图片错误：" + e.toString());
			e.printStackTrace();
			MyToast.showLongToast(this, "上传图片错误");
			return;
		}

		HttpRequest.Get_ImgUpload(this, true, FUNID2, this, fileSmall);

	}

}
