/*
 * Drives the account tab that company users see. It shows the stored name and avatar, and sends
 * each tapped menu row to its screen, or to the login screen when no login flag is stored.
 * Changing the avatar runs as a chain: a camera or gallery pick fills mFilePath, onActivityResult
 * shrinks and uploads the file (FUNID2), and success then sends the uploaded path as the new head
 * picture (FUNID3). Every server call passes a funId and this fragment as callback, so dataParse
 * and dataSuccess route each response by that id. Logout clears the stored user keys and the push
 * alias. Cache clearing deletes old files on a worker thread.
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
import com.jalrevo.activity.company.CompanyInfoUploadActivity;
import com.jalrevo.activity.company.MyCollection2Activity;
import com.jalrevo.activity.company.MyDeliverResumeActivity;
import com.jalrevo.activity.company.MyRecruitListActivity;
import com.jalrevo.activity.company.MyResumeListActivity;
import com.jalrevo.activity.login.LoginActivity;
import com.jalrevo.activity.my.MyMessageActivity;
import com.jalrevo.activity.my.MyResetPwdActivity;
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

/**
 * Every tappable view shares this one click listener, and HttpRequest reports back through the
 * BaseAsyncTaskInterface callbacks.
 */
public class MainMyCompanyFragment extends BaseFragment implements View.OnClickListener, BaseAsyncTaskInterface
{

	private TextView m_apply, m_resume;

	private TextView m_clear, m_exit, m_name;

	/**
	 * Ten menu rows, each wired in initData and dispatched by view id in onClick.
	 */
	private RelativeLayout m_r_layout1, m_r_layout2, m_r_layout3, m_r_layout4, m_r_layout5, m_r_layout6, m_r_layout7, m_r_layout8, m_r_layout9, m_r_layout10;

	private ImageView m_msg;

	private CircleImageViewBorder m_image;

	private LinearLayout m_layout;

	/**
	 * Set only from the first element of a successful FUNID1 list response.
	 */
	private LoginUserInfoEntity entity;

	/**
	 * Host activity, assigned in init; every method that touches views or preferences assumes init
	 * has already run.
	 */
	private MainActivity mContext;

	/**
	 * The four funIds must stay distinct, because dataParse and dataSuccess switch on them to tell
	 * the user-info list, image upload, head-picture change and message-flag responses apart.
	 */
	private final int FUNID1 = 100;

	private final int FUNID2 = 200;

	private final int FUNID3 = 300;

	private final int FUNID4 = 400;

	/**
	 * The handler message id for setting the push alias; msg.obj carries the alias string.
	 */
	private final static int MSG_SET_ALIAS = 1001;
	
	/**
	 * Built from the upload response as serverURL + filePath and held until the FUNID3 response
	 * confirms the change, so the avatar and stored headUrl are updated only after the server
	 * accepts it.
	 */
	private String imageUrl="";

	public static final int REQUEST_CODE_TAKE_PICTURE = 3;

	public static final int REQUEST_CODE_LOAD_IMAGE = 4;

	/**
	 * For the camera it is set before capture starts, since the camera writes to that file; for
	 * the gallery it is resolved in onActivityResult.
	 */
	private String mFilePath;

	/**
	 * Order matters: mContext must be set before views are found and listeners attached, then the
	 * stored login state is shown and the unread-message flag is requested.
	 */
	public void init()
	{
		mContext = (MainActivity) getActivity();
		initView();
		initData();
		choseFragment();
		loadDataHasMessage();
	}

	private void initView()
	{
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
		m_r_layout9 = getViewById(R.id.m_r_layout9);
		m_r_layout10 = getViewById(R.id.m_r_layout10);

		m_clear = getViewById(R.id.m_clear);
		m_exit = getViewById(R.id.m_exit);
	}

	protected void initData()
	{
		m_image.setOnClickListener(this);
		// Sizes the header layout from 720 and 460 passed to Utils before its click listener is
		// attached.
		Utils.setPicHeightExLinearLayout(mContext, m_layout, 720, 460, 1.0f, 0f);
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
		m_r_layout9.setOnClickListener(this);
		m_r_layout10.setOnClickListener(this);

		m_clear.setText("0M");
		// The cache-size label gets a fixed text and is kept invisible, so it never shows a real
		// size.
		m_clear.setVisibility(View.INVISIBLE);

		m_exit.setOnClickListener(this);
	}

	@Override
	public int getMainLayout()
	{
		return R.layout.activity_maintab_my_company;
	}

	/**
	 * The host switches tabs by hiding and showing fragments, so this is where a tab becomes
	 * visible again. The message flag refreshes whenever the tab is visible; the name and avatar
	 * refresh only when it is also resumed.
	 */
	@Override
	public void onHiddenChanged(boolean hidden)
	{
		super.onHiddenChanged(hidden);
		if (isVisible())
		{
			loadDataHasMessage();
		}
		if (isResumed() && isVisible())
		{
			choseFragment();

		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@SuppressWarnings("static-access")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful camera or gallery results go on; any other request code or a cancelled
		// pick is ignored.
		if (resultCode == mContext.RESULT_OK && (requestCode == REQUEST_CODE_TAKE_PICTURE || requestCode == REQUEST_CODE_LOAD_IMAGE))
		{

			if (requestCode == REQUEST_CODE_LOAD_IMAGE)
			{
				mFilePath = DemoUtils.resolvePhotoFromIntent(mContext, data, FileAccessor.IMESSAGE_IMAGE);

			}
			// For the camera, mFilePath is the path stored before launch; if no capture file could
			// be made, it is empty or stale, and an empty value ends here.
			if (TextUtils.isEmpty(mFilePath))
			{
				return;
			}
			File file = new File(mFilePath);
			if (file != null && file.exists())
			{
				uploadFile(file);
			}
		}
	}
	
	/**
	 * Uploads a reduced copy made by FileAccessor.getSmallPicture, not the original. If making the
	 * copy throws, a toast is shown and nothing is sent.
	 */
	private void uploadFile(File file)
	{
		File fileSmall = null;
		try
		{
			String filePathStr = FileAccessor.getSmallPicture(file.getPath());
			fileSmall = new File(filePathStr);
		}
		catch (Exception e)
		{
			System.out.println("上传图片错误："+e.toString());
			e.printStackTrace();
			MyToast.showLongToast(mContext, "上传图片错误");
			return;
		}
		HttpRequest.Get_ImgUpload(mContext, true, FUNID2, this, fileSmall);
	}
	
	/**
	 * Sends only the server-relative filePath; the full URL stays in imageUrl for local display.
	 */
	private void loadDataModifyHeadPic(String picURL)
	{
		HttpRequest.Get_ModifyHeadPic(mContext, true, FUNID3, this, picURL);
	}
	
	/**
	 * Popup menu callback: action 0 opens the camera and action 1 opens the gallery; other actions
	 * do nothing.
	 */
	private CustomListener listenerPic = new CustomListener()
	{

		@Override
		public void onCustomListener(int action, Object value, int position)
		{
			switch (action)
			{
			case 0:
				// With no external storage, the camera is not started at all.
				if (FileAccessor.isExistExternalStore())
				{
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					File file = FileAccessor.getTackPicFilePath();
					// If no file is returned, the intent has no EXTRA_OUTPUT and mFilePath keeps
					// its previous value.
					if (file != null)
					{
						Uri uri = Uri.fromFile(file);
						if (uri != null)
						{
							intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
						}
						mFilePath = file.getAbsolutePath();
					}
					startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
				}
				break;
			case 1:
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, REQUEST_CODE_LOAD_IMAGE);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v)
	{
		// The login flag is read from preferences on every tap, so a login or logout elsewhere
		// takes effect at once.
		boolean islogin = MyShared.GetBoolean(mContext, "user.default.isLogin");
		switch (v.getId())
		{
		// Tapping the header does something only when logged out, opening login; the avatar, cache
		// and exit entries below never check the flag.
		case R.id.m_layout:
			if (!islogin)
			{
				Intent intent = new Intent(mContext, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.m_msg:
			if (islogin)
			{
				Intent intent = new Intent(mContext, MyMessageActivity.class);
				startActivity(intent);
			}
			else
			{
				Intent intent = new Intent(mContext, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.m_image:
			PopupWindowSelectPic menuWindow = new PopupWindowSelectPic(mContext, listenerPic);
			// The popup is anchored to the host activity's m_root view, not to this fragment's
			// layout.
			menuWindow.showAtLocation((View) mContext.findViewById(R.id.m_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.m_resume:
			if (islogin)
			{
				Intent intent = new Intent(mContext, MyDeliverResumeActivity.class);
				startActivity(intent);
			}
			else
			{
				Intent intent = new Intent(mContext, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.m_apply:
			if (islogin)
			{
				Intent intent = new Intent(mContext, MyResumeListActivity.class);
				startActivity(intent);
			}
			else
			{
				Intent intent = new Intent(mContext, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.m_r_layout1:
			if (islogin)
			{
				Intent intent = new Intent(mContext, MyCollection2Activity.class);
				startActivity(intent);
			}
			else
			{
				Intent intent = new Intent(mContext, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.m_r_layout2:
			if (islogin)
			{
				Intent intent = new Intent(mContext, CompanyInfoUploadActivity.class);
				startActivity(intent);
			}
			else
			{
				Intent intent = new Intent(mContext, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.m_r_layout8:
			if (islogin)
			{
				Intent intent = new Intent(mContext, ShoppingCartListActivity.class);
				startActivity(intent);
			}
			else
			{
				Intent intent = new Intent(mContext, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.m_r_layout3:
			if (islogin)
			{
				Intent intent = new Intent(mContext, MyRecruitListActivity.class);
				// Rows 3, 4 and 5 open the same list screen; only the "cate" label passed differs,
				// and it selects which recruitment list is shown.
				intent.putExtra("cate", "就业招聘");
				startActivity(intent);
			}
			else
			{
				Intent intent = new Intent(mContext, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.m_r_layout4:
			if (islogin)
			{
				Intent intent = new Intent(mContext, MyRecruitListActivity.class);
				intent.putExtra("cate", "实习招聘");
				startActivity(intent);
			}
			else
			{
				Intent intent = new Intent(mContext, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.m_r_layout5:
			if (islogin)
			{
				Intent intent = new Intent(mContext, MyRecruitListActivity.class);
				intent.putExtra("cate", "兼职招聘");
				startActivity(intent);
			}
			else
			{
				Intent intent = new Intent(mContext, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.m_r_layout6:
			if (islogin)
			{
				Intent intent = new Intent(mContext, MyResetPwdActivity.class);
				startActivity(intent);
			}
			else
			{
				Intent intent = new Intent(mContext, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.m_r_layout7:
			clearCache();
			break;
		case R.id.m_exit:
			// Confirming logout clears each stored user key and queues an empty alias. It then
			// stops push and reopens MainActivity at index 0 with CLEAR_TOP, so the activities
			// above it are dropped.
			DialogAlert dlg = new DialogAlert(mContext, new DialogAlertListener()
			{

				@Override
				public void onDialogOk(Dialog dlg, Object param)
				{
					dlg.cancel();
					MyShared.SetBoolean(mContext, "user.default.isLogin", false);
					MyShared.SetString(mContext, "user.default.username", "");
					MyShared.SetString(mContext, "user.default.token", "");
					MyShared.SetString(mContext, "user.default.UserType", "");
					MyShared.SetString(mContext, "user.default.headUrl", "");
					MyShared.SetString(mContext, "user.default.userID", "");
					MyShared.SetString(mContext, "user.default.companyName", "");
					MyShared.SetString(mContext, "user.default.intro", "");
					MyShared.SetString(mContext, "user.default.trade", "");
					MyShared.SetString(mContext, "user.default.property", "");
					MyShared.SetString(mContext, "user.default.size", "");
					MyShared.SetString(mContext, "user.default.companyAddress", "");
					// The message is queued on the main looper, so setAliasAndTags runs only after
					// stopPush and startActivity here have returned.
					mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, ""));
					JPushInterface.stopPush(mContext);
					Intent intent = new Intent(mContext, MainActivity.class);
					intent.putExtra("index", 0);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}

				@Override
				public void onDialogCreate(Dialog dlg, Object param)
				{
				}

				@Override
				public void onDialogCancel(Dialog dlg, Object param)
				{
					dlg.cancel();
				}

				@Override
				public void onDialogControl(Dialog dlg, Object param)
				{
				}
			}, "", "确定退出吗?", "取消", "确定");
			dlg.show();
			break;
		case R.id.m_r_layout9:
			if (islogin)
			{
				Intent intent = new Intent(mContext, MyOrderListActivity.class);
				startActivity(intent);
			}
			else
			{
				Intent intent = new Intent(mContext, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.m_r_layout10:
			if (islogin)
			{
				Intent intent = new Intent(mContext, MyAddressActivity.class);
				startActivity(intent);
			}
			else
			{
				Intent intent = new Intent(mContext, LoginActivity.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void dataSubmit(int funId)
	{
	}
	
	/**
	 * FUNID1 needs a TypeToken because the element type of the list is lost at runtime otherwise;
	 * the other three ids share the plain Result parser, and an unknown id returns null.
	 */
	@Override
	public Object dataParse(int funId, String json)
	{
		Object result = null;
		switch (funId)
		{
		case FUNID1:
			result = ResultList.parse(json, new TypeToken<List<LoginUserInfoEntity>>()
			{
			}.getType());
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
		default:
			break;
		}
		return result;
	}
	
	@Override
	public void dataSuccess(int funId, Object result)
	{
		switch (funId)
		{
		case FUNID1:
			ResultList mResult = (ResultList) result;
			// Across these responses an error value of "0" means success; any other value is shown
			// as a toast, except for FUNID4.
			if ("0".equals(mResult.getError()))
			{
				// StringUtils.isEmpty is applied to the list here, so only a non-empty list
				// reaches get(0).
				ArrayList<LoginUserInfoEntity> entityList = (ArrayList<LoginUserInfoEntity>) mResult.getResult();
				if (!StringUtils.isEmpty(entityList))
				{
					entity = entityList.get(0);
					if (entity != null)
					{
						ImageLoader.getInstance().displayImage(entity.getHeadUrl(), m_image, getDisplayOptions(true));
						m_name.setText(entity.getUserName());
					}
				}
			}
			else
			{
				MyToast.showLongToast(mContext, mResult.getError());
			}
			break;
		case FUNID2:
			Result mResult2 = (Result) result;
			if ("0".equals(mResult2.getError()))
			{
				// The two parts are joined with no separator added; for example "srv/" and
				// "up/1.jpg" give "srv/up/1.jpg".
				String serverURL = JsonUtil.getString(mResult2.getResult(), "serverURL");
				String filePath = JsonUtil.getString(mResult2.getResult(), "filePath");
				imageUrl = serverURL + filePath;
				loadDataModifyHeadPic(filePath);
			}
			else
			{
				MyToast.showLongToast(mContext, mResult2.getError());
			}
			break;
		case FUNID3:
			Result mResult3 = (Result) result;
			if ("0".equals(mResult3.getError()))
			{
				ImageLoader.getInstance().displayImage(imageUrl, m_image, getDisplayOptions(true));
				MyShared.SetString(mContext, "user.default.headUrl", imageUrl);
			}
			else
			{
				MyToast.showLongToast(mContext, mResult3.getError());
			}
			break;
		// The result must parse as an integer: a count above zero picks the notification icon,
		// while zero or a negative count picks the plain icon. Non-numeric text or an error code
		// leaves the icon unchanged and shows nothing.
		case FUNID4:
			Result mResult4 = (Result) result;
			if ("0".equals(mResult4.getError()))
			{
				try
				{
					int count = Integer.parseInt(mResult4.getResult());
					if (count > 0)
					{
						m_msg.setImageResource(R.drawable.my_icon_no_notification1);
					}
					else
					{
						m_msg.setImageResource(R.drawable.my_icon_no_notification);
					}
				}
				catch (Exception e)
				{
					
				}
			}
			break;
		}
	}
	
	@Override
	public void dataError(int funId)
	{
		
	}
	
	/**
	 * Placeholders for loading, an empty URI and failure are set only when the flag is true, and
	 * every caller here passes true. Disk and memory caching plus RGB_565 apply in both cases.
	 */
	private DisplayImageOptions getDisplayOptions(boolean isShowDefault)
	{
		DisplayImageOptions.Builder displayImageOptionsBuilder = new DisplayImageOptions.Builder();
		displayImageOptionsBuilder.imageScaleType(ImageScaleType.EXACTLY);
		if (isShowDefault)
		{
			displayImageOptionsBuilder.showImageOnLoading(R.drawable.img_loading_default_big);
			displayImageOptionsBuilder.showImageForEmptyUri(R.drawable.ic_launcher);
			displayImageOptionsBuilder.showImageOnFail(R.drawable.ic_launcher);
		}
		displayImageOptionsBuilder.cacheOnDisk(true); // 磁盘缓存
		displayImageOptionsBuilder.cacheInMemory(true);// 内存缓存
		displayImageOptionsBuilder.bitmapConfig(Bitmap.Config.RGB_565); // 编码优化
		return displayImageOptionsBuilder.build();
	}
	
	/**
	 * Shows the name and avatar from preferences, not from the server, so it reflects whatever the
	 * last login or avatar upload stored.
	 */
	private void choseFragment()
	{
		boolean islogin = MyShared.GetBoolean(mContext, "user.default.isLogin");
		if (islogin)
		{
			String username = MyShared.GetString(mContext, "user.default.username");
			m_name.setText(username);
			String headUrl = MyShared.GetString(mContext, "user.default.headUrl");
			System.out.println("headUrl::::"+headUrl);
			ImageLoader.getInstance().displayImage(headUrl, m_image, getDisplayOptions(true));
		}
		else
		{
			m_name.setText("未登录");
		}
	}

	private void loadDataUserInfo()
	{
	}

	/**
	 * Deletion runs off the main thread, and the handler posts the toast back on the thread that
	 * created it. Each folder is cut off at its own current time, so files modified before each
	 * call are removed.
	 */
	private void clearCache() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				clearCacheFolder(mContext.getCacheDir(), System.currentTimeMillis());
				// getExternalCacheDir can return null, which clearCacheFolder treats as nothing to
				// delete.
				clearCacheFolder(mContext.getExternalCacheDir(), System.currentTimeMillis());
				mHandlerClear.sendEmptyMessage(1);
			}
		}).start();
	}

	private Handler mHandlerClear = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == 1)
			{
				Toast.makeText(mContext, "清空缓存成功！", Toast.LENGTH_LONG).show();
			}
		}
	};
	
	// Recursively deletes files last modified before the given timestamp; returns the number deleted
	private int clearCacheFolder(final File dir, final long curTime)
	{
		int deletedFiles = 0;
		if (dir != null && dir.isDirectory())
		{
			try
			{
				for (File child : dir.listFiles())
				{
					if (child.isDirectory())
					{
						deletedFiles += clearCacheFolder(child, curTime);
					}
					// This test runs after recursion, so a directory is deleted only once it has
					// been emptied. A directory that still has newer files fails to delete and is
					// not counted.
					if (child.lastModified() < curTime)
					{
						if (child.delete())
						{
							deletedFiles++;
						}
					}
				}
			}
			catch (Exception e)
			{
				// If listFiles returns null, the loop throws, and the exception ends up here,
				// skipping that folder.
				e.printStackTrace();
			}
		}
		return deletedFiles;
	}
	
	private void loadDataHasMessage()
	{
		
		HttpRequest.Get_HasMessage(mContext, false, FUNID4, this);
	}

	/**
	 * Runs the alias update on the main looper; the timeout branch of mAliasCallback re-posts to
	 * this same handler to retry.
	 */
	private final Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case MSG_SET_ALIAS:
				System.out.println("Set alias in handler.");
				JPushInterface.setAliasAndTags(mContext, (String) msg.obj, null, mAliasCallback);
				break;
			default:
				System.out.println("Unhandled msg - " + msg.what);
			}
		}
	};

	/**
	 * Code 0 marks the alias as no longer pending. Timeout code 6002 re-queues the same alias
	 * after 1000 * 60 = 60000 ms, repeating until another code comes back. Any other code is only
	 * logged.
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback()
	{
		@Override
		public void gotResult(int code, String alias, Set<String> tags)
		{
			String logs;
			switch (code)
			{
			case 0:
				logs = "Set tag and alias success";
				System.out.println("alia退出:" + alias + "|");
				System.out.println(logs);
				MyShared.SetBoolean(mContext, "user.default.isSetAlias", false);
				break;
			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				System.out.println(logs);
				MyShared.SetBoolean(mContext, "user.default.isSetAlias", false);
				mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
				break;
			default:
				logs = "Failed with errorCode = " + code;
				System.out.println(logs);
			}
		}
	};
}
