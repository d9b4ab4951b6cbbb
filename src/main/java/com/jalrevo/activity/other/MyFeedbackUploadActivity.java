/*
 * Lets the user attach up to five photos and a note, then submits them as a post. Photos fill a
 * grid backed by listPhotos, and updatePhotos keeps the add-button tile as its last entry. Tapping
 * that tile offers camera or gallery; onActivityResult uploads the chosen file under FUNID2, and
 * the server path in the reply becomes a new grid entry. Submitting joins the server paths with
 * "|" and sends them with the note under FUNID1. When the screen is launched with a ShoppingEntity
 * extra named "item", its pictures and detail text are preloaded.
 */
package com.jalrevo.activity.other;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrevo.R;
import com.jalrevo.adapter.PhotosListAdapter;
import com.jalrevo.common.BaseAsyncTaskInterface;
import com.jalrevo.common.BaseTitleActivity;
import com.jalrevo.common.HttpRequest;
import com.jalrevo.dialog.DialogAlert;
import com.jalrevo.dialog.DialogAlertOk;
import com.jalrevo.entity.PhotosEntity;
import com.jalrevo.entity.ShoppingEntity;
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
import com.jalrevo.widget.MyGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyFeedbackUploadActivity extends BaseTitleActivity implements
		View.OnClickListener, BaseAsyncTaskInterface {

	private final int FUNID1 = 100;
	private final int FUNID2 = 200;

	/**
	 * Local path of the picture being added. It is set before the camera starts or from the
	 * gallery result, read in onActivityResult, and stored as the new photo's appid after the
	 * upload reply.
	 */
	private String mFilePath;
	// 拍照
	public static final int REQUEST_CODE_TAKE_PICTURE = 3;
	// 本地相册
	public static final int REQUEST_CODE_LOAD_IMAGE = 4;

	private List<PhotosEntity> listPhotos;
	private PhotosListAdapter adapterPhotos;

	/**
	 * Add-button tile. updatePhotos removes and re-appends this same instance so it stays after
	 * every real photo, and loadData skips it by stopping one short of the list's end.
	 */
	private PhotosEntity entityEmpty = null;

	private MyGridView m_photos;
	private EditText m_summary;
	private TextView m_submit;
	private ShoppingEntity entity;

	/**
	 * Server paths joined by "|" for the submit request. It is only reassigned when at least one
	 * path is collected, otherwise it keeps its earlier value.
	 */
	private String listStr = "";
	private String imageUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		entity = (ShoppingEntity) getIntent()
				.getSerializableExtra("item");
		setTitle("米酷晒图");
		updateSuccessView();
		listPhotos = new ArrayList<PhotosEntity>();
		initView();
		initData();
	}

	private void initView() {
		m_photos = getViewById(R.id.m_photos);
		m_summary = getViewById(R.id.m_summary);
		m_submit = getViewById(R.id.m_submit);
	}

	private void initData() {
		m_submit.setOnClickListener(this);

		if (entity != null) {
			// A "|" in pics means several server paths: "a.jpg|b.jpg" gives two entries whose
			// imgurl is serverURL plus each path. The split pattern uses "[|]" because a bare | is
			// regex alternation.
			if (entity.getPics() != null && entity.getPics().contains("|")) {
				String[] picArr = entity.getPics().split("[|]");
				if (picArr != null) {
					for (int i = 0; i < picArr.length; i++) {
						String pic = picArr[i];
						PhotosEntity entityTemp = new PhotosEntity();
						entityTemp.setAppname("0");
						entityTemp.setAppid(entity.getServerURL() + pic);
						entityTemp.setImgurl(entity.getServerURL() + pic);
						// imgurlNet keeps the server-relative path, which is what loadData sends
						// back on submit.
						entityTemp.setImgurlNet(pic);
						listPhotos.add(entityTemp);
					}
				}
			} else if (entity.getPics() != null) {
				PhotosEntity entityTemp = new PhotosEntity();
				entityTemp.setAppname("0");
				entityTemp.setAppid(entity.getServerURL() + entity.getPics());
				entityTemp.setImgurl(entity.getServerURL() + entity.getPics());
				entityTemp.setImgurlNet(entity.getPics());
				listPhotos.add(entityTemp);
			}
			m_summary.setText(entity.getDetail());
		}

		entityEmpty = new PhotosEntity();
		entityEmpty.setAppname("add_btn");
		entityEmpty.setAppid("add_btn");
		entityEmpty.setImgurl("tzs_paizhao");
		// With null, updatePhotos only appends the add-button tile after any preloaded photos.
		updatePhotos(null);

		m_photos.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if ("add_btn".equals(listPhotos.get(position).getAppid())) {
					// The size counts the add-button tile. Four photos plus the tile still opens
					// the picker, which allows a fifth photo; with five photos the size is six and
					// the limit toast shows.
					if(listPhotos.size()<=5)
					{
						PopupWindowSelectPic menuWindow = new PopupWindowSelectPic(
								MyFeedbackUploadActivity.this, listenerPic);
						menuWindow.showAtLocation(
								(View) findViewById(R.id.m_root),
								Gravity.BOTTOM | Gravity.CENTER, 0, 0);
					}
					else{
						MyToast.showLongToast(MyFeedbackUploadActivity.this, "最多5张");
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.m_submit:
			if (validate()) {
				MyApplication.hideSoftInput(v);
				loadData();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public int getMainLayout() {
		return R.layout.activity_my_feedback_upload;
	}

	@Override
	public void dataSubmit(int funId) {

	}

	@Override
	public Object dataParse(int funId, String json) throws Exception {
		Object result = null;
		switch (funId) {
		case FUNID1: // 提交晒图
			result = Result.parse(json);
			break;
		case FUNID2: // 上传图片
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
		case FUNID1: { // 提交晒图
			Result mResult = (Result) result;
			// Error code "0" means success; any other value is shown as the toast text.
			if ("0".equals(mResult.getError())) {
				DialogAlertOk dlg = new DialogAlertOk(this,
						new DialogAlertListener() {
							@Override
							public void onDialogOk(Dialog dlg, Object param) {
								dlg.cancel();
								finish();
							}

							@Override
							public void onDialogCreate(Dialog dlg, Object param) {
							}

							@Override
							public void onDialogCancel(Dialog dlg, Object param) {
							}

							@Override
							public void onDialogControl(Dialog dlg,
									Object param) {
							}
						}, "", "恭喜您，发布成功", "取消", "确定");
				dlg.show();
			} else {
				MyToast.showLongToast(this, mResult.getError());
			}
		}
			break;

		case FUNID2: { // 上传图片
			Result mResult = (Result) result;
			if ("0".equals(mResult.getError())) {
				// The reply's result holds serverURL and filePath. The full URL is used for
				// display, and filePath alone goes into imgurlNet for the submit request.
				String serverURL = JsonUtil.getString(mResult.getResult(),
						"serverURL");
				String filePath = JsonUtil.getString(mResult.getResult(),
						"filePath");
				PhotosEntity entity = new PhotosEntity();
				entity.setAppname("0");
				entity.setAppid(mFilePath);
				entity.setImgurl(serverURL + filePath);
				entity.setImgurlNet(filePath);
				System.out.println("mFilePathmFilePathmFilePath:" + mFilePath);
				updatePhotos(entity);
			} else {
				MyToast.showLongToast(this, mResult.getError());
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

	private boolean validate() {
		boolean flag = false;

		// The add_btn placeholder is always in listPhotos, so one entry means no photo.
		if (listPhotos.size() <= 1) {
			Toast.makeText(this, "请至少添加一张图片", Toast.LENGTH_LONG).show();
		} else if (StringUtils.isEmpty(m_summary)) {
			Toast.makeText(this, "请输入备注", Toast.LENGTH_LONG).show();
		} else {
			flag = true;
		}
		return flag;
	}

	private void loadData() {
		StringBuilder queryBuilder = new StringBuilder();
		// Stops before the last entry to leave out the add-button tile. For photos a.jpg and b.jpg
		// the builder holds "a.jpg|b.jpg|", and the substring drops the trailing bar.
		for (int i = 0; i < listPhotos.size() - 1; i++) {
			queryBuilder.append(listPhotos.get(i).getImgurlNet() + "|");
		}
		if (queryBuilder.length() > 0)
			listStr = queryBuilder.toString().substring(0,
					queryBuilder.length() - 1);

		HttpRequest.Get_FeedBack(this, true, FUNID1, this, listStr,
				StringUtils.getEditText(m_summary));
	}

	private void updatePhotos(PhotosEntity entity) {
		// The tile is removed first and the list is rebuilt as old photos, new photo, tile, which
		// keeps the tile last. A new adapter is bound on every call.
		if (!StringUtils.isEmpty(listPhotos))
			listPhotos.remove(entityEmpty);

		List<PhotosEntity> listPhotosTemp = new ArrayList<PhotosEntity>();
		listPhotosTemp.addAll(listPhotos);
		listPhotos.clear();
		if (entity != null)
			listPhotosTemp.add(entity);
		listPhotos.addAll(listPhotosTemp);
		listPhotos.add(entityEmpty);

		adapterPhotos = new PhotosListAdapter(this, listPhotos,
				R.layout.listitem_photos, listener);
		m_photos.setAdapter(adapterPhotos);
	}

	private CustomListener listenerPic = new CustomListener() {
		@Override
		public void onCustomListener(int action, Object value, int position) {
			// 图片来源
			switch (action) {
			case 0: // 拍照
				// The camera is launched only when external storage is reported present. mFilePath
				// is set before launch because onActivityResult reads the photo from that path,
				// not from the returned intent.
				if (FileAccessor.isExistExternalStore()) {
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					File file = FileAccessor.getTackPicFilePath();
					if (file != null) {
						Uri uri = Uri.fromFile(file);
						if (uri != null) {
							intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
						}
						mFilePath = file.getAbsolutePath();
					}

					startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
				}
				break;
			case 1:
				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, REQUEST_CODE_LOAD_IMAGE);
				break;
			default:
				break;
			}
		}
	};

	private CustomListener listener = new CustomListener() {

		@Override
		public void onCustomListener(int action, Object value, int position) {
			// The adapter hands back the tapped PhotosEntity. It is removed from listPhotos only
			// after the user confirms, and the existing adapter is notified rather than rebuilt.
			final PhotosEntity result = (PhotosEntity) value;
			DialogAlert dlg = new DialogAlert(MyFeedbackUploadActivity.this,
					new DialogAlertListener() {
						@Override
						public void onDialogOk(Dialog dlg, Object param) {
							dlg.cancel();
							listPhotos.remove(result);
							adapterPhotos.notifyDataSetChanged();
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
					}, "", "确定要删除选中图片?", "取消", "确定");
			dlg.show();
		}

	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		if (requestCode == REQUEST_CODE_TAKE_PICTURE
				|| requestCode == REQUEST_CODE_LOAD_IMAGE) {
			// Gallery results are resolved from the returned intent into a path, while camera
			// results reuse the mFilePath set before capture. Only a file that exists on disk is
			// uploaded.
			if (requestCode == REQUEST_CODE_LOAD_IMAGE)
				mFilePath = DemoUtils.resolvePhotoFromIntent(
						MyFeedbackUploadActivity.this, data,
						FileAccessor.IMESSAGE_IMAGE);
			if (!TextUtils.isEmpty(mFilePath)) {
				System.out.println("mFilePath::" + mFilePath);
				File file = new File(mFilePath);
				if (file != null && file.exists()) {
					uploadFile(file);
				}
			}
		}

	}

	/***
	 * 上传
	 */
	private void uploadFile(File file) {
		// Uploads the file at the path FileAccessor.getSmallPicture returns for the original. If
		// that step throws, a toast is shown and no request is made.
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
