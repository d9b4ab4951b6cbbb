/*
 * Shows the signed-in user's profile header and a menu of account entries, routing most taps to a
 * screen when the stored login flag is set and to the login screen when it is not. Every network
 * call passes a funId and this fragment as callback, and dataParse and dataSuccess switch on that
 * id. A new avatar flows through four steps: the picker popup starts the camera or gallery,
 * onActivityResult finds the file, uploadFile sends it as FUNID2, and FUNID2's success sends
 * FUNID3, whose success shows and stores the URL. mFilePath and imageUrl carry state between these
 * steps, and logout clears the stored login fields and the push alias.
 */
package com.jalrevo.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.jalrevo.R;
import com.jalrevo.activity.addr.MyAddressActivity;
import com.jalrevo.activity.login.LoginActivity;
import com.jalrevo.activity.my.MyApplyActivity;
import com.jalrevo.activity.my.MyCollection1Activity;
import com.jalrevo.activity.my.MyMessageActivity;
import com.jalrevo.activity.my.MyResetPwdActivity;
import com.jalrevo.activity.my.MyResumeActivity;
import com.jalrevo.activity.other.MyFeedbackUploadActivity;
import com.jalrevo.activity.secondhand.MyShoppingActivity;
import com.jalrevo.activity.shopping.MyOrderListActivity;
import com.jalrevo.activity.shopping.ShoppingCartListActivity;
import com.jalrevo.common.BaseAsyncTaskInterface;
import com.jalrevo.common.BaseFragment;
import com.jalrevo.common.HttpRequest;
import com.jalrevo.dialog.DialogAlert;
import com.jalrevo.entity.LoginUserInfoEntity;
import com.jalrevo.http.Result;
import com.jalrevo.http.ResultList;
import com.jalrevo.popupwindow.PopupWindowSelectPic;
import com.jalrevo.util.CustomListener;
import com.jalrevo.util.DemoUtils;
import com.jalrevo.util.DialogAlertListener;
import com.jalrevo.util.FileAccessor;
import com.jalrevo.util.JsonUtil;
import com.jalrevo.util.MyShared;
import com.jalrevo.util.MyToast;
import com.jalrevo.util.StringUtils;
import com.jalrevo.util.Utils;
import com.jalrevo.widget.CircleImageViewBorder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

//我的首页
public class MainMyFragment extends BaseFragment implements View.OnClickListener,BaseAsyncTaskInterface {
	/**
	 * Host activity cast once in init; this fragment must sit inside MainActivity or the cast
	 * throws.
	 */
	private MainActivity mContext;
	
	private LinearLayout m_layout;
	public static final int REQUEST_CODE_TAKE_PICTURE = 3;
	public static final int REQUEST_CODE_LOAD_IMAGE = 4;
	/**
	 * Path of the image to upload: set before the camera starts, because the camera result is read
	 * from this field, or resolved from the gallery result intent.
	 */
	private String mFilePath;
	private ImageView m_msg;
	private CircleImageViewBorder m_image;
	private TextView m_name,m_resume,m_apply;
	private RelativeLayout m_r_layout1,m_r_layout2,m_r_layout3,m_r_layout4,m_r_layout5,m_r_layout6,m_r_layout7,m_r_layout8;
	private ImageView m_r_layout8_line;
	private TextView m_clear;
	private TextView m_exit;
	
	/**
	 * Request ids: 100 user info, 200 image upload, 300 avatar change, 400 notification count, 500
	 * activity status; each is matched again in dataParse and dataSuccess.
	 */
	private final int FUNID1=100;
	private final int FUNID2=200;
	private final int FUNID3=300;
	private final int FUNID4=400;
	private final int FUNID5=500;
	
	/**
	 * First user record from a FUNID1 result; stays null until such a result arrives.
	 */
	private LoginUserInfoEntity entity;
	@Override
	public void init() {
		// The activity is needed by initData, and choseFragment writes to views, so views are
		// bound before either runs.
		mContext = (MainActivity)getActivity();
		initView();
		initData();
		choseFragment();
		loadDataHasMessage();//查询是否有面试通知
		loadDataActivityStatus();//查询是否有活动
	}
	private void initView() {
		m_layout = getViewById(R.id.m_layout);
		m_msg = getViewById(R.id.m_msg);
		m_image = getViewById(R.id.m_image);
		m_name = getViewById(R.id.m_name);
		m_resume = getViewById(R.id.m_resume);
		m_apply = getViewById(R.id.m_apply);
		m_r_layout1 = getViewById(R.id.m_r_layout1);
		m_r_layout2 = getViewById(R.id.m_r_layout2);
		m_r_layout3 = getViewById(R.id.m_r_layout3);
		m_r_layout4 = getViewById(R.id.m_r_layout4);
		m_r_layout5 = getViewById(R.id.m_r_layout5);
		m_r_layout6 = getViewById(R.id.m_r_layout6);
		m_r_layout7 = getViewById(R.id.m_r_layout7);
		m_r_layout8 = getViewById(R.id.m_r_layout8);
		m_r_layout8_line = getViewById(R.id.m_r_layout8_line);
		m_clear = getViewById(R.id.m_clear);
		m_exit = getViewById(R.id.m_exit);
		
	}
	protected void initData() {
		m_image.setOnClickListener(this);
		Utils.setPicHeightExLinearLayout(mContext, m_layout, 720, 460, 1,0);
		m_layout.setOnClickListener(this);
		m_msg.setOnClickListener(this);
		
		m_resume.setOnClickListener(this);
		m_apply.setOnClickListener(this);
		
		m_r_layout1.setOnClickListener(this);
		m_r_layout2.setOnClickListener(this);
		m_r_layout3.setOnClickListener(this);
		m_r_layout4.setOnClickListener(this);
		m_r_layout5.setOnClickListener(this);
		m_r_layout6.setOnClickListener(this);
		m_r_layout7.setOnClickListener(this);
		m_r_layout8.setOnClickListener(this);
		// The cache-size label is fixed at "0M" and hidden, so clearing the cache never updates
		// it.
		m_clear.setText("0M");
		m_clear.setVisibility(View.INVISIBLE);
		m_exit.setOnClickListener(this);
		
	}
	@Override
	public int getMainLayout() {
		return R.layout.activity_maintab_my;
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// The notification check runs whenever the tab becomes visible; the activity check and
		// header refresh also need the fragment resumed, so a login done elsewhere shows when the
		// tab returns.
		if (isVisible()) {
			loadDataHasMessage();//查询是否有面试通知
		}
		if (isResumed() && isVisible()) {
			loadDataActivityStatus();//查询是否有活动
			choseFragment();
		}
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or capture is ignored, leaving any earlier mFilePath in place.
		if (resultCode == mContext.RESULT_OK) {
			if (requestCode == REQUEST_CODE_TAKE_PICTURE|| requestCode == REQUEST_CODE_LOAD_IMAGE) {
				if(requestCode == REQUEST_CODE_LOAD_IMAGE){
					// Gallery results carry the image in the intent; camera results don't, so
					// their path comes from mFilePath as saved when the camera started.
					mFilePath = DemoUtils.resolvePhotoFromIntent(mContext,data,FileAccessor.IMESSAGE_IMAGE);
				}
				// An empty path, such as a camera launch that got no file, uploads nothing.
				if(!TextUtils.isEmpty(mFilePath)){
					File file =new File(mFilePath);//判断文件是否存在
					if(file!=null&&file.exists()){
						uploadFile(file);
					}
				}
			}
		}
	}
		
	// 上传文件
	private void uploadFile(File file) {
		File fileSmall = null;
		try {
			// A compressed copy is uploaded, not the original; if compression throws, a toast is
			// shown and no request is sent.
			String filePathStr = FileAccessor.getSmallPicture(file.getPath());//压缩图片文件，返回图片的物理路径
			fileSmall = new File(filePathStr);
		} catch (Exception e) {
			System.out.println("上传图片错误："+e.toString());
			e.printStackTrace();
			MyToast.showLongToast(mContext, "上传图片错误");
			return;
		}
		// The server's answer comes back through dataParse and dataSuccess under FUNID2.
		HttpRequest.Get_ImgUpload(mContext, true, FUNID2, this, fileSmall);
	}
	/**
	 * Full avatar URL, built when FUNID2 succeeds and kept until FUNID3 succeeds, when it is shown
	 * and saved.
	 */
	private String imageUrl = "";
	// 修改头像
	private void loadDataModifyHeadPic(String picURL) {
		HttpRequest.Get_ModifyHeadPic(mContext, true, FUNID3, this, picURL);
	}
	
	@Override
	public void onClick(View v) {
		// Login state is read from shared preferences once per tap, so it reflects the latest
		// login or logout.
		boolean islogin = MyShared.GetBoolean(mContext,"user.default.isLogin");
		Intent intent;
		switch (v.getId()) {
		//点击登录
		case R.id.m_layout:
			// A logged-in user tapping the header gets no action.
			if(!islogin){
				intent = new Intent(mContext,LoginActivity.class);
				startActivity(intent);
			}
			break;
		//消息
		case R.id.m_msg:
			if(islogin){
				intent = new Intent(mContext, MyMessageActivity.class);
				startActivity(intent);
			} else {
				intent = new Intent(mContext,LoginActivity.class);
				startActivity(intent);
			}
			break;
		//编辑头像
		case R.id.m_image:
			PopupWindowSelectPic menuWindow;
			CustomListener listenerPic = new CustomListener(){
				@Override
				public void onCustomListener(int action, Object value,int position) {
					switch(action){
					//拍照
					case 0:
						// Without external storage the camera is not started at all.
						if (FileAccessor.isExistExternalStore()) {
							Intent intent0 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							File file = FileAccessor.getTackPicFilePath();
							// If no capture file can be made, the camera still starts, with no
							// output extra and mFilePath unchanged.
							if (file != null) {
								Uri uri = Uri.fromFile(file);
								if (uri != null) {
									intent0.putExtra(MediaStore.EXTRA_OUTPUT, uri);
								}
								mFilePath = file.getAbsolutePath();//拍照图片保存路径
							}
							startActivityForResult(intent0, REQUEST_CODE_TAKE_PICTURE);
						}
						break;
					//图库	
					case 1:
						Intent intent1 = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						startActivityForResult(intent1, REQUEST_CODE_LOAD_IMAGE);
						break;
					}
				}
			};
			menuWindow = new PopupWindowSelectPic(mContext, listenerPic);
			// The popup is anchored to the activity's root view at the bottom centre.
			menuWindow.showAtLocation((View) mContext.findViewById(R.id.m_root),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		//简历
		case R.id.m_resume:
			if(islogin){
				intent = new Intent(mContext, MyResumeActivity.class);
				startActivity(intent);
			} else {
				intent = new Intent(mContext,LoginActivity.class);
				startActivity(intent);
			}
			break;
		//申请/报名
		case R.id.m_apply:
			if(islogin){
				intent = new Intent(mContext, MyApplyActivity.class);
				startActivity(intent);
			} else {
				intent = new Intent(mContext,LoginActivity.class);
				startActivity(intent);
			}
			break;
		//收藏
		case R.id.m_r_layout1:
			if(islogin){
				intent = new Intent(mContext, MyCollection1Activity.class);
				startActivity(intent);
			} else {
				intent = new Intent(mContext,LoginActivity.class);
				startActivity(intent);
			}
			break;
		//购物
		case R.id.m_r_layout2:
			if(islogin){
				intent = new Intent(mContext, MyShoppingActivity.class);
				startActivity(intent);
			} else {
				intent = new Intent(mContext,LoginActivity.class);
				startActivity(intent);
			}
			break;
		//意见反馈
		case R.id.m_r_layout8:
			if(islogin){
				intent = new Intent(mContext, MyFeedbackUploadActivity.class);
				startActivity(intent);
			} else {
				intent = new Intent(mContext,LoginActivity.class);
				startActivity(intent);
			}
			break;
		//购物车
		case R.id.m_r_layout3:
			if(islogin){
				intent = new Intent(mContext, ShoppingCartListActivity.class);
				startActivity(intent);
			} else {
				intent = new Intent(mContext,LoginActivity.class);
				startActivity(intent);
			}
			break;
		//订单
		case R.id.m_r_layout4:
			if(islogin){
				intent = new Intent(mContext, MyOrderListActivity.class);
				startActivity(intent);
			} else {
				intent = new Intent(mContext,LoginActivity.class);
				startActivity(intent);
			}
			break;
		//地址
		case R.id.m_r_layout5:
			if(islogin){
				intent = new Intent(mContext, MyAddressActivity.class);
				startActivity(intent);
			} else {
				intent = new Intent(mContext,LoginActivity.class);
				startActivity(intent);
			}
			break;
		//重置密码
		case R.id.m_r_layout6:
			if(islogin){
				intent = new Intent(mContext, MyResetPwdActivity.class);
				startActivity(intent);
			} else {
				intent = new Intent(mContext,LoginActivity.class);
				startActivity(intent);
			}
			break;
		//清除缓存
		case R.id.m_r_layout7:
			// Clearing the cache needs no login.
			clearCache();
			break;
		//退出
		case R.id.m_exit:
			DialogAlert dlg = new DialogAlert(mContext, new DialogAlertListener() {
				@Override
				public void onDialogOk(Dialog dlg, Object param) {
					dlg.cancel();
					// Clearing these stored values makes choseFragment show the logged-out name on
					// the next refresh.
					MyShared.SetBoolean(mContext, "user.default.isLogin", false);
					MyShared.SetString(mContext, "user.default.username","");
					MyShared.SetString(mContext, "user.default.token","");
					MyShared.SetString(mContext, "user.default.UserType", "");
					MyShared.SetString(mContext, "user.default.headUrl", "");
					// Goes through mHandler, which sets an empty alias, so this device no longer
					// carries the user's push alias.
					mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS,""));//删除别名tag
					
					JPushInterface.stopPush(mContext);//极光停止推送
					
					// Returns to MainActivity at tab 0 with CLEAR_TOP, dropping the screens above
					// it.
					Intent intent = new Intent(mContext, MainActivity.class);
					intent.putExtra("index", 0);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}

				@Override
				public void onDialogControl(Dialog dlg, Object param) {
					
				}

				@Override
				public void onDialogCreate(Dialog dlg, Object param) {
					
				}

				@Override
				public void onDialogCancel(Dialog dlg, Object param) {
					dlg.cancel();
				}
			}, "", "确定退出吗?","取消","确定");
			dlg.show();
			break;
		}
	}
	@Override
	public void dataSubmit(int funId) {
		
	}
	@Override
	public Object dataParse(int funId, String json) {
		// An unknown funId yields null.
		Object result = null;
		switch (funId) {
		case FUNID1:
			// Only user info is parsed as a list of records; every other request is parsed as a
			// single Result.
			result = ResultList.parse(json, new TypeToken<List<LoginUserInfoEntity>>() {}.getType());
			break;
		case FUNID2:
			result = Result.parse(json);
			break;
		case FUNID3:
			result = Result.parse(json);
			break;
		case FUNID4:
			result = Result.parse(json);
			break;
		case FUNID5:
			result = Result.parse(json);
			break;
		}
		return result;
	}
	@Override
	public void dataSuccess(int funId, Object result) {
		ResultList mResult;
		Result mResult1;
		switch (funId) {
		//用户信息
		case FUNID1:
			mResult = (ResultList) result;
			// An error value of "0" means success; any other value is shown to the user as a
			// toast.
			if (("0").equals(mResult.getError())) {
				ArrayList<LoginUserInfoEntity> entityList = (ArrayList<LoginUserInfoEntity>) mResult.getResult();
				if (!StringUtils.isEmpty(entityList)) {
					// Only the first record is used; an empty list leaves the header as it was.
					entity = entityList.get(0);
					if (entity != null) {
						ImageLoader.getInstance().displayImage(entity.getHeadUrl(), m_image, getDisplayOptions(true));
						m_name.setText(entity.getUserName());
					}
				}
			} else {
				MyToast.showLongToast(mContext, mResult.getError());
			}
			break;
		//图片上传
		case FUNID2:
			mResult1 = (Result) result;
			if (("0").equals(mResult1.getError())) {
				// The display URL is the two parts joined, so serverURL "S/" and filePath "p.jpg"
				// give "S/p.jpg", while only the relative filePath is sent in the avatar-change
				// request.
				String serverURL = JsonUtil.getString(mResult1.getResult(), "serverURL");
				String filePath = JsonUtil.getString(mResult1.getResult(), "filePath");
				imageUrl = serverURL + filePath;
				loadDataModifyHeadPic(filePath);//修改头像
			} else {
				MyToast.showLongToast(mContext, mResult1.getError());
			}
			break;
		//修改头像
		case FUNID3:
			mResult1 = (Result) result;
			if (("0").equals(mResult1.getError())) {
				// The new avatar is shown and saved only after the server confirms the change, so
				// a failed change keeps the old one.
				ImageLoader.getInstance().displayImage(imageUrl, m_image, getDisplayOptions(true));
				MyShared.SetString(mContext, "user.default.headUrl", imageUrl);
			} else {
				MyToast.showLongToast(mContext, mResult1.getError());
			}
			break;
		//是否有面试通知
		case FUNID4:
			mResult1 = (Result) result;
			// Unlike the other requests, a failed notification check shows no toast.
			if (("0").equals(mResult1.getError())) {
				try {
					// A result of "3" shows the red-dot icon and "0" the plain one; a value that
					// isn't a number throws, is caught, and leaves the icon unchanged.
					int count = Integer.parseInt(mResult1.getResult());
					if (count > 0) {
						m_msg.setImageResource(R.drawable.my_icon_no_notification1);//有消息，红点图
					} else {
						m_msg.setImageResource(R.drawable.my_icon_no_notification);//无消息，纯色图
					}
				} catch (Exception e) {
				}
			}
			break;
		//查询是否有活动
		case FUNID5:
			mResult1 = (Result) result;
			if (("0").equals(mResult1.getError())) {
				// Only the result "1" shows the feedback row and its divider line; any other value
				// hides both.
				if(("1").equals(mResult1.getResult())){
					m_r_layout8.setVisibility(View.VISIBLE);//意见反馈
					m_r_layout8_line.setVisibility(View.VISIBLE);
				} else {
					m_r_layout8.setVisibility(View.GONE);//意见反馈
					m_r_layout8_line.setVisibility(View.GONE);
				}
			} else {
				MyToast.showLongToast(mContext, mResult1.getError());
			}
			break;
		}
	}
	@Override
	public void dataError(int funId) {
		// No case does anything, so a failed request leaves the screen and stored state untouched.
		switch (funId) {
		case FUNID1:
			break;
		case FUNID2:
			break;
		case FUNID3:
			break;
		case FUNID4:
			break;
		case FUNID5:
			break;
		}
	}
	
	/**
	 * 显示图片配置
	 * 
	 * @param isShowDefault
	 *            是否显示默认图片
	 * @return
	 */
	private DisplayImageOptions getDisplayOptions(boolean isShowDefault) {
		// Images are scaled exactly to the view and decoded as RGB_565, two bytes per pixel, and
		// cached both in memory and on disk.
		DisplayImageOptions.Builder displayImageOptionsBuilder = new DisplayImageOptions.Builder();
		displayImageOptionsBuilder.imageScaleType(ImageScaleType.EXACTLY);
		// Placeholders are added only on request; every call here passes true, so loading shows a
		// placeholder and empty or failed loads show the app icon.
		if (isShowDefault) {
			// loading时显示的图片
			displayImageOptionsBuilder.showImageOnLoading(R.drawable.img_loading_default_big);
			// URI为空时显示的图片
			displayImageOptionsBuilder.showImageForEmptyUri(R.drawable.ic_launcher);
			// 加载失败时显示的图片
			displayImageOptionsBuilder.showImageOnFail(R.drawable.ic_launcher);
		}
		// 是否启用内存卡缓存
		displayImageOptionsBuilder.cacheOnDisk(true);
		// 是否启用内存缓存
		displayImageOptionsBuilder.cacheInMemory(true);
		displayImageOptionsBuilder.bitmapConfig(Bitmap.Config.RGB_565);

		return displayImageOptionsBuilder.build();
	}
	//页面加载完成
	private void choseFragment(){
		// Fills the header from stored preferences, not from the network.
		boolean islogin = MyShared.GetBoolean(mContext,"user.default.isLogin");
		if(islogin){
			String username = MyShared.GetString(mContext, "user.default.username");
			m_name.setText(username);
			String headUrl = MyShared.GetString(mContext, "user.default.headUrl");
			// An empty stored URL gets the empty-URI placeholder from getDisplayOptions.
			ImageLoader.getInstance().displayImage(headUrl, m_image, getDisplayOptions(true));
		} else {
			// Logging out changes only the name; the last avatar stays until it is replaced.
			m_name.setText("未登录");
		}
	}
	/**
	 * 清除缓存
	 */
	private void clearCache() {
		// Deletion walks whole directory trees, so it runs off the main thread and reports back
		// through mHandlerClear.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Passing the current time as the cutoff deletes every entry last modified before
				// this moment; each folder gets its own timestamp.
				clearCacheFolder(mContext.getCacheDir(),	System.currentTimeMillis());//清理内部存储缓存
				// getExternalCacheDir can return null, which clearCacheFolder treats as nothing to
				// clear.
				clearCacheFolder(mContext.getExternalCacheDir(),System.currentTimeMillis());//清理外部存储缓存
				// The success toast is sent whatever the number of deleted files.
				mHandlerClear.sendEmptyMessage(1);
			}
		}).start();
	}
	
	/**
	 * Built with the fragment, on the main thread, so the toast is shown there.
	 */
	private Handler mHandlerClear = new Handler(){
        public void handleMessage(Message msg) {
            if(msg.what==1){
            	Toast.makeText(mContext, "清空缓存成功！", Toast.LENGTH_LONG).show();
            }
        }
    };

	/**
	 * 清除缓存目录
	 * @param dir 目录
	 * @param curTime 当前系统时间
	 * @return 删除的文件数量
	 */
	private int clearCacheFolder(File dir, long curTime) {
		// curTime is a cutoff time in milliseconds. Only entries last modified
		// before it are deleted.
		int deletedFiles = 0;
		// A null or non-directory argument returns 0.
		if (dir != null && dir.isDirectory()) {
			try {
				// If listFiles returns null, the resulting exception is caught and the count
				// reached so far is returned.
				for (File child : dir.listFiles()) {
					//递归清理子目录
					if (child.isDirectory()) {
						// Children are cleared before the directory's own delete, which fails,
						// uncounted, while anything remains; a folder holding two old files counts
						// 2 plus 1 for the folder.
						deletedFiles += clearCacheFolder(child, curTime);
					}
					//删除文件 
					if (child.lastModified() < curTime) {
						if (child.delete()) {
							deletedFiles++;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return deletedFiles;
	}
	
	// 是否有面试通知
	private void loadDataHasMessage() {
		// Answer arrives as FUNID4 and sets the message icon.
		HttpRequest.Get_HasMessage(mContext, false, FUNID4, this);
	}
	// 查询是否有活动
	private void loadDataActivityStatus() {
		// Answer arrives as FUNID5 and shows or hides the feedback row.
		HttpRequest.Get_ActivityStatus(mContext, false, FUNID5, this);
	}
			
	// 极光推送
	/** 设置别名 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
			case 0:
				logs = "Set tag and alias success";
				System.out.println("alia退出:"+alias+"|");
				System.out.println(logs);
				MyShared.SetBoolean(mContext,"user.default.isSetAlias",false);
				break;
			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				System.out.println(logs);
				MyShared.SetBoolean(mContext,"user.default.isSetAlias",false);
				mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS,alias),1000 * 60);
				break;
			default:
				logs = "Failed with errorCode = " + code;
				System.out.println(logs);
			}
		}
	};
	/**
	 * Message type handled by mHandler for alias requests, from logout and from the timeout retry.
	 */
	private static final int MSG_SET_ALIAS = 1001;
	
	/**
	 * Turns MSG_SET_ALIAS messages into setAliasAndTags calls with the message's alias and no
	 * tags, reporting to mAliasCallback.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SET_ALIAS:
				System.out.println("Set alias in handler.");
				JPushInterface.setAliasAndTags(mContext, (String) msg.obj, null,mAliasCallback);
				break;
			default:
				System.out.println("Unhandled msg - " + msg.what);
			}
		}
	};

}
