/*
 * Form screen for publishing a second-hand item, or editing one when the launching Intent carries
 * a ShoppingEntity under "item". In edit mode initData fills the fields and turns the
 * "|"-separated pics string into grid entries. The photo grid is backed by listPhotos, whose last
 * element is the add_btn placeholder kept there by updatePhotos. Tapping the placeholder takes a
 * camera shot or gallery image, which onActivityResult shrinks and uploads under FUNID2, and a
 * successful reply adds the photo. Type and school come back from picker activities, and submit
 * validates, joins the uploaded server paths and posts the listing under FUNID1, finishing with
 * RESULT_OK on success.
 */
package com.jalrevo.activity.my;

import android.app.Activity;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrevo.R;
import com.jalrevo.activity.secondhand.ShoppingSchoolActivity;
import com.jalrevo.activity.secondhand.ShoppingTypeActivity;
import com.jalrevo.adapter.PhotosListAdapter;
import com.jalrevo.common.BaseAsyncTaskInterface;
import com.jalrevo.common.BaseTitleActivity;
import com.jalrevo.common.HttpRequest;
import com.jalrevo.dialog.DialogAlert;
import com.jalrevo.entity.PhotosEntity;
import com.jalrevo.entity.ShoppingEntity;
import com.jalrevo.entity.ShoppingTypeEntity;
import com.jalrevo.entity.ShoppingUploadEntity;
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

public class MyShoppingUploadActivity extends BaseTitleActivity implements View.OnClickListener,BaseAsyncTaskInterface {

	private MyGridView m_photos ;
	private EditText m_name,m_price,m_oprice,m_phone,m_summary;
	private TextView m_type,m_school;
	private TextView m_submit;

	private ShoppingEntity entity;

	private LinearLayout m_layout_type,m_layout_school;

	/**
	 * Request ids passed to HttpRequest: FUNID1 for posting the listing, FUNID2 for uploading one
	 * image; dataParse and dataSuccess branch on them.
	 */
	private final int FUNID1=100;
	private final int FUNID2=200;

	/**
	 * Grid placeholder whose appid "add_btn" is what the item click listener checks and what
	 * loadData skips as the last list entry.
	 */
	private PhotosEntity entityEmpty=null;
	/**
	 * Grid data: real photos first, then entityEmpty as the final element.
	 */
	private List<PhotosEntity> listPhotos;
	private PhotosListAdapter adapterPhotos;

	private String listStr="";
	private String imageUrl="";

	/**
	 * Request codes for the type and school pickers; onActivityResult reads their "item" extra
	 * only when resultCode is RESULT_OK.
	 */
	private final int LAYOUT1=1000;
	private final int LAYOUT2=2000;

	//删除图片确认
	private CustomListener listener = new CustomListener() {
		@Override
		public void onCustomListener(int action, Object value, int position) {
			// Removal matches by object, so only the tapped photo goes and the placeholder stays
			// last, keeping loadData's skip-the-last-entry loop correct.
			final PhotosEntity result = (PhotosEntity) value;
			DialogAlert dlg = new DialogAlert(MyShoppingUploadActivity.this,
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A non-null entity means edit mode; loadData then sends its ID with the upload.
		entity=(ShoppingEntity) getIntent().getSerializableExtra("item");
		if (entity==null) {
			setTitle("发布信息");
		}else {
			setTitle("编辑信息");
		}
		updateSuccessView();

		// Must exist before initData, which adds existing photos and then calls updatePhotos.
		listPhotos=new ArrayList<PhotosEntity>();
		initView();
		initData();
	}


	private void initView()
	{
		m_photos = getViewById(R.id.m_photos);

		m_name = getViewById(R.id.m_name);
		m_price = getViewById(R.id.m_price);
		m_oprice = getViewById(R.id.m_oprice);
		m_phone = getViewById(R.id.m_phone);
		m_summary = getViewById(R.id.m_summary);

		m_type = getViewById(R.id.m_type);
		m_school = getViewById(R.id.m_school);
		
		m_submit=getViewById(R.id.m_submit);
		m_layout_type=getViewById(R.id.m_layout_type);
		m_layout_school=getViewById(R.id.m_layout_school);
	}


	private void initData()
	{
		if (entity!=null) {
			if (entity.getPics()!=null&&entity.getPics().contains("|")) {
				// The pattern is a character class because a bare "|" is regex alternation and
				// would split between every character; "a.jpg|b.jpg" yields two entries.
				String[] picArr=entity.getPics().split("[|]");
				if (picArr!=null) {
					for (int i = 0; i < picArr.length; i++) {
						String pic=picArr[i];

						PhotosEntity entityTemp=new PhotosEntity();
						// Appname "0" marks a real photo; appid and imgurl hold the full URL for
						// display, while imgurlNet keeps the server-relative path that loadData
						// sends back.
						entityTemp.setAppname("0");
						entityTemp.setAppid(entity.getServerURL()+pic);
						entityTemp.setImgurl(entity.getServerURL()+pic);
						entityTemp.setImgurlNet(pic);
						listPhotos.add(entityTemp);
					}
				}
			} else if (!StringUtils.isEmpty(entity.getPics())) {
				PhotosEntity entityTemp=new PhotosEntity();
				entityTemp.setAppname("0");
				entityTemp.setAppid(entity.getServerURL()+entity.getPics());
				entityTemp.setImgurl(entity.getServerURL()+entity.getPics());
				entityTemp.setImgurlNet(entity.getPics());
				listPhotos.add(entityTemp);
			}

			m_name.setText(entity.getTitle());
			m_price.setText(entity.getPrice());
			m_oprice.setText(entity.getOPrice());
			m_phone.setText(entity.getPhone());
			m_summary.setText(entity.getDetail());

			m_type.setText(entity.getCate());
			m_school.setText(entity.getSchool());
		}

		// Passing null to updatePhotos adds no photo, only appends this placeholder after any
		// edit-mode photos and builds the adapter.
		entityEmpty=new PhotosEntity();
		entityEmpty.setAppname("add_btn");
		entityEmpty.setAppid("add_btn");
		entityEmpty.setImgurl("tzs_paizhao");
		updatePhotos(null);

		m_photos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if ("add_btn".equals(listPhotos.get(position).getAppid())) {
					// The size includes the placeholder, so 5 photos plus placeholder (size 6)
					// still allows one more, while 6 photos (size 7) show the limit toast.
					if(listPhotos.size()<=6) {
						PopupWindowSelectPic menuWindow = new PopupWindowSelectPic(MyShoppingUploadActivity.this, listenerPic);
						menuWindow.showAtLocation((View) findViewById(R.id.m_root), Gravity.BOTTOM| Gravity.CENTER_HORIZONTAL, 0, 0);
					} else {
						MyToast.showLongToast(MyShoppingUploadActivity.this, "最多6张");
					}
				}
			}
		});


		m_submit.setOnClickListener(this);
		m_layout_type.setOnClickListener(this);
		m_layout_school.setOnClickListener(this);

	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.m_layout_type:
			Intent intent=new Intent(this,ShoppingTypeActivity.class);
			startActivityForResult(intent, LAYOUT1);
			break;

		case R.id.m_layout_school:
			Intent schoolIntent=new Intent(this,ShoppingSchoolActivity.class);
			startActivityForResult(schoolIntent, LAYOUT2);
			break;

		case R.id.m_submit:
			// Fields are checked before anything is sent; the keyboard is hidden only when the
			// form passes.
			if (validate()) {
				MyApplication.hideSoftInput(v);
				loadData();
			}
			break;
		}
	}



	@Override
	public int getMainLayout() {
		return R.layout.activity_my_shopping_upload;
	}


	@Override
	public void dataSubmit(int funId) {}


	@Override
	public Object dataParse(int funId, String json) throws Exception {
		// Both requests parse into a Result; an unknown funId returns null.
		Object result=null;
		switch (funId) {
		case FUNID1:
			result=Result.parse(json);
			break;

		case FUNID2:
			result=Result.parse(json);
			break;
		}
		return result;
	}


	@Override
	public void dataSuccess(int funId, Object result) {
		switch (funId) 
		{
		case FUNID1:
		{
			Result mResult=(Result)result;
			// An error value of "0" means success; any other value is shown to the user as the
			// message.
			if ("0".equals(mResult.getError())) {
				MyToast.showLongToast(this, "发布成功");
				Intent intent=new Intent();
				setResult(Activity.RESULT_OK, intent);
				finish();
			} else {
				MyToast.showLongToast(this, mResult.getError());
			}
		}
		break;

		case FUNID2:
		{
			Result mResult=(Result)result;
			if ("0".equals(mResult.getError())) {
				// The reply's result JSON gives the server base URL and the stored path; joined
				// they form the display URL, and the path alone is kept for submission.
				String serverURL=JsonUtil.getString(mResult.getResult(), "serverURL");
				String filePath=JsonUtil.getString(mResult.getResult(), "filePath");

				PhotosEntity entity=new PhotosEntity();
				entity.setAppname("0");
				// Appid takes the local file path held in mFilePath when the reply arrives, i.e.
				// the most recently chosen picture.
				entity.setAppid(mFilePath);
				entity.setImgurl(serverURL+filePath);
				entity.setImgurlNet(filePath);

				System.out.println("mFilePathmFilePathmFilePath:"+mFilePath);

				updatePhotos(entity);
			} else {
				MyToast.showLongToast(this, mResult.getError());
			}
		}
		break;
		}
	}


	@Override
	public void dataError(int funId) {}


	private boolean validate(){

		// Checks run in form order and stop at the first empty field, so only one toast appears
		// per tap.
		if(StringUtils.isEmpty(m_name)){
			Toast.makeText(this, "请输入标题", Toast.LENGTH_LONG).show();
			return false;
		}
		
		if(StringUtils.isEmpty(m_type)){
			Toast.makeText(this, "请选择分类", Toast.LENGTH_LONG).show();
			return false;
		}
		
		if(StringUtils.isEmpty(m_price)){
			Toast.makeText(this, "请输入出售价格", Toast.LENGTH_LONG).show();
			return false;
		}
		if(StringUtils.isEmpty(m_oprice)){
			Toast.makeText(this, "请输入原价", Toast.LENGTH_LONG).show();
			return false;
		}
		
		if(StringUtils.isEmpty(m_school)){
			Toast.makeText(this, "请选择所在学校", Toast.LENGTH_LONG).show();
			return false;
		}
		
		if(StringUtils.isEmpty(m_phone)){
			Toast.makeText(this, "请输入联系方式", Toast.LENGTH_LONG).show();
			return false;
		}
		
		if(StringUtils.isEmpty(m_summary)){
			Toast.makeText(this, "请输入宝贝描述", Toast.LENGTH_LONG).show();
			return false;
		}
		
		return true;
	}


	//发布信息
	private void loadData() {

		StringBuilder queryBuilder = new StringBuilder();
		// Stops before the last entry because updatePhotos always keeps the add_btn placeholder at
		// the end. Two photos "a.jpg" and "b.jpg" give "a.jpg|b.jpg|", and the trailing "|" is cut
		// below to leave "a.jpg|b.jpg". With only the placeholder nothing is appended, so listStr
		// stays empty, whatever an earlier submission sent.
		for (int i = 0; i < listPhotos.size()-1; i++) {
			queryBuilder.append(listPhotos.get(i).getImgurlNet() + "|");
		}
		listStr = "";
		int queryLength = queryBuilder.length();
		if (queryLength > 0) {
			listStr = queryBuilder.toString().substring(0, queryLength - 1);
		}


		ShoppingUploadEntity entityUpload=new ShoppingUploadEntity();
		// New listings leave the ID unset; edits carry the existing item's ID.
		if (entity!=null) {
			entityUpload.setId(entity.getID());
		}

		entityUpload.setTitle(StringUtils.getEditText(m_name));
		entityUpload.setOprice(StringUtils.getEditText(m_oprice));
		entityUpload.setPrice(StringUtils.getEditText(m_price));
		entityUpload.setPhone(StringUtils.getEditText(m_phone));

		entityUpload.setSchool(StringUtils.getEditText(m_school));
		entityUpload.setCate(StringUtils.getEditText(m_type));

		entityUpload.setDetail(StringUtils.getEditText(m_summary));
		entityUpload.setPics(listStr);
		// The reply comes back through dataParse and dataSuccess under FUNID1.
		HttpRequest.Get_AddGood(MyShoppingUploadActivity.this, true, FUNID1, this, entityUpload);
	}



	private void updatePhotos(PhotosEntity entity)
	{
		// The placeholder is taken out so the new photo lands before it and the placeholder can be
		// re-added as the last element.
		if(!StringUtils.isEmpty(listPhotos)) {
			listPhotos.remove(entityEmpty);
		}

		List<PhotosEntity> listPhotosTemp=new ArrayList<PhotosEntity>();
		listPhotosTemp.addAll(listPhotos);

		listPhotos.clear();
		if (entity!=null) {
			listPhotosTemp.add(entity);
		}
		listPhotos.addAll(listPhotosTemp);

		listPhotos.add(entityEmpty);
		// A fresh adapter is built on each call instead of notifying the old one, so adapterPhotos
		// always points at the adapter the grid is showing.
		adapterPhotos = new PhotosListAdapter(MyShoppingUploadActivity.this, listPhotos, R.layout.listitem_photos,listener);
		m_photos.setAdapter(adapterPhotos);
	}


	//************************************************************************************************
	//照相选择图片
	public static final int REQUEST_CODE_TAKE_PICTURE = 3;
	public static final int REQUEST_CODE_LOAD_IMAGE = 4;
	/**
	 * Path of the chosen picture: set before the camera starts to the capture target, or resolved
	 * from the gallery result; it is read again in onActivityResult and dataSuccess.
	 */
	private String mFilePath;

	private CustomListener listenerPic = new CustomListener() {
		@Override
		public void onCustomListener(int action, Object value, int position) {
			switch (action) {
			case 0:
				// Action 0 is the camera and needs external storage; without it nothing is
				// launched.
				if (FileAccessor.isExistExternalStore()) {
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					File file =FileAccessor.getTackPicFilePath();
					if (file != null) {
						Uri uri=Uri.fromFile(file);
						if (uri!=null) {
							// The camera is told to write the full image to this file, whose path
							// is remembered so onActivityResult can find it after capture.
							intent.putExtra(MediaStore.EXTRA_OUTPUT,uri);
						}
						mFilePath = file.getAbsolutePath();
					}
					startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE); 
				}
				break;

			case 1:
				Intent pickIntent = new Intent(
						Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(pickIntent, REQUEST_CODE_LOAD_IMAGE);
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == REQUEST_CODE_TAKE_PICTURE|| requestCode == REQUEST_CODE_LOAD_IMAGE) {

			// Only the gallery path is resolved here; for the camera, mFilePath was already set
			// when the capture was launched.
			if (requestCode == REQUEST_CODE_LOAD_IMAGE) {
				mFilePath = DemoUtils.resolvePhotoFromIntent(
						MyShoppingUploadActivity.this, data,
						FileAccessor.IMESSAGE_IMAGE);
			}

			if (!TextUtils.isEmpty(mFilePath)) {
				System.out.println("mFilePath::"+mFilePath);
				File file=new File(mFilePath);
				// For both photo requests it is whether the file exists, not resultCode, that
				// decides if an upload starts.
				if (file!=null&&file.exists()) {
					uploadFile(file);
				}
			} 
		} else if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case LAYOUT1:
				// Both pickers return a ShoppingTypeEntity, and only its name is shown and later
				// submitted.
				ShoppingTypeEntity entity=(ShoppingTypeEntity) data.getSerializableExtra("item");
				m_type.setText(entity.getName());
				break;
				
			case LAYOUT2:
				ShoppingTypeEntity schoolEntity=(ShoppingTypeEntity) data.getSerializableExtra("item");
				m_school.setText(schoolEntity.getName());
				break;

			}
		}
	}

	//上传图片
	private void uploadFile(File file) {

		File fileSmall=null;
		try {
			// If shrinking the picture throws, the error is shown and nothing is uploaded.
			String filePathStr = FileAccessor.getSmallPicture(file.getPath());
			fileSmall = new File(filePathStr);
		} catch (Exception e) {
			System.out.println("上传图片错误："+e.toString());
			e.printStackTrace();
			MyToast.showLongToast(MyShoppingUploadActivity.this, "上传图片错误");
			return;
		}
		// The shrunken copy is what gets uploaded; the reply is handled in dataSuccess under
		// FUNID2.
		HttpRequest.Get_ImgUpload(MyShoppingUploadActivity.this, true, FUNID2, this, fileSmall);
	}
}
