/*
 * Edits a company's industry, type, size, address and introduction and saves them to the server.
 * onCreate sets up the title bar with a save button and fills the form from values stored in
 * MyShared. Industry, type and size are chosen from list dialogs, while address and introduction
 * are typed. Saving runs validate and then sends a request tagged FUNID1 through HttpRequest. The
 * reply passes through dataParse and then dataSuccess, which on error code "0" writes the returned
 * values back into MyShared and closes the screen, so the next visit starts from the saved data.
 */
package com.jalrevo.activity.company;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrevo.R;
import com.jalrevo.common.BaseAsyncTaskInterface;
import com.jalrevo.common.BaseTitleActivity;
import com.jalrevo.common.HttpRequest;
import com.jalrevo.dialog.DialogAlert;
import com.jalrevo.dialog.DialogSelectListCompanyProperty;
import com.jalrevo.dialog.DialogSelectListCompanySize;
import com.jalrevo.dialog.DialogSelectListCompanyTrade;
import com.jalrevo.entity.CompanyInfoUploadEntity;
import com.jalrevo.entity.LoginUserInfoEntity;
import com.jalrevo.entity.ShoppingTypeEntity;
import com.jalrevo.http.MyApplication;
import com.jalrevo.http.Result;
import com.jalrevo.util.DialogAlertListener;
import com.jalrevo.util.JsonUtil;
import com.jalrevo.util.MyShared;
import com.jalrevo.util.MyToast;
import com.jalrevo.util.StringUtils;
import com.jalrevo.util.Utils;

public class CompanyInfoUploadActivity extends BaseTitleActivity
				implements View.OnClickListener, BaseAsyncTaskInterface{

	/**
	 * Request tag passed to HttpRequest and matched in dataParse and dataSuccess; replies with any
	 * other id fall through both switches, so dataParse returns null for them.
	 */
	private final int FUNID1 = 100;
	
	private EditText m_work_addr;
	private EditText m_summary;
	/**
	 * Shows the chosen industry; its text is read back at save time, so the shown label is what
	 * gets sent.
	 */
	private TextView m_tradte;
	private TextView m_property;
	private TextView m_size;
	
	private LinearLayout m_tradte_layout;
	private LinearLayout m_property_layout;
	private LinearLayout m_size_layout;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        
        setTitle("企业信息");
        // The right-hand title button is the save action, handled by action_Right1.
        setShowRight1(true);
        setTvRight1("保存");
        updateSuccessView();
        
        
        // initView must run before initData, because initData uses the view fields that initView
        // assigns.
        initView();
        initData();
    }
    
    @Override
    public int getMainLayout() {
    	return R.layout.activity_company_info_upload;
    }

    private void initView() {
    	
    	m_work_addr = getViewById(R.id.m_work_addr);
    	m_summary = getViewById(R.id.m_summary);
    	m_tradte = getViewById(R.id.m_tradte);
    	m_property = getViewById(R.id.m_property);
    	m_size = getViewById(R.id.m_size);
    	
    	
    	m_tradte_layout = getViewById(R.id.m_tradte_layout);
    	m_property_layout = getViewById(R.id.m_property_layout);
    	m_size_layout = getViewById(R.id.m_size_layout);
    }
    
    private void initData() {
    	
    	m_tradte_layout.setOnClickListener(this);
    	m_property_layout.setOnClickListener(this);
    	m_size_layout.setOnClickListener(this);
    	
    	MyShared.GetString(this, "user.default.companyName");
    	String intro = MyShared.GetString(this, "user.default.intro");
    	String trade = MyShared.GetString(this, "user.default.trade");
    	String property = MyShared.GetString(this, "user.default.property");
    	String size = MyShared.GetString(this, "user.default.size");
    	String companyAddress = MyShared.GetString(this, "user.default.companyAddress");
    	
    	// Each field is filled only when its stored value is non-empty; otherwise the layout's
    	// default text stays.
    	if(!StringUtils.isEmpty(intro))
    		m_summary.setText(intro);
    	
    	if(!StringUtils.isEmpty(trade))
    		m_tradte.setText(trade);
    	
    	if(!StringUtils.isEmpty(property))
    		m_property.setText(property);
    	
    	if(!StringUtils.isEmpty(size))
    		m_size.setText(size);
    	
    	if(!StringUtils.isEmpty(companyAddress))
    		m_work_addr.setText(companyAddress);
    }

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.m_tradte_layout:
			// The industry dialog hands back a value whose toString is shown, while the type and
			// size dialogs hand back a ShoppingTypeEntity whose name is shown.
			Dialog dlg = new DialogSelectListCompanyTrade(this, new DialogAlertListener() {
				@Override
				public void onDialogCreate(Dialog dlg, Object param) {
					
				}
				@Override
				public void onDialogOk(Dialog dlg, Object param) {
					// The dialog is closed before the label is updated.
					dlg.cancel();
					m_tradte.setText(param.toString());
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
		case R.id.m_property_layout:
			dlg = new DialogSelectListCompanyProperty(this, new DialogAlertListener() {
				@Override
				public void onDialogCreate(Dialog dlg, Object param) {
					
				}
				@Override
				public void onDialogOk(Dialog dlg, Object param) {
					dlg.cancel();
					// A param of any other type would throw ClassCastException here.
					ShoppingTypeEntity entity = (ShoppingTypeEntity) param;
					m_property.setText(entity.getName());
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
		case R.id.m_size_layout:
			dlg = new DialogSelectListCompanySize(this, new DialogAlertListener() {
				@Override
				public void onDialogCreate(Dialog dlg, Object param) {
					
				}
				@Override
				public void onDialogOk(Dialog dlg, Object param) {
					dlg.cancel();
					ShoppingTypeEntity entity = (ShoppingTypeEntity) param;
					m_size.setText(entity.getName());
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
		}
	}
    
    @Override
    public void action_Right1(View v) {
    	// Nothing is sent unless every field passes; the keyboard is hidden before the request
    	// starts.
    	if(validate()) {
    		MyApplication.hideSoftInput(v);
    		loadDataModifyCompany();
    	}
    }
    

	@Override
	public void dataSubmit(int funId) {
	}

	@Override
	public Object dataParse(int funId, String json) throws Exception {
		Object result = null;
		switch(funId) {
		case FUNID1:
			// Parsing runs before dataSuccess, which casts this result back to Result.
			result = Result.parse(json);
			break;
		}
		return result;
	}

	@Override
	public void dataSuccess(int funId, Object result) {
		switch(funId) {
		case FUNID1:
			Result mResult = (Result)result;
			// An error code of "0" means success; any other value is itself shown to the user as
			// the message and the screen stays open.
			if("0".equals(mResult.getError())) {
				MyToast.showLongToast(this, "修改成功");
				
				// The reply body is converted to a user record; if conversion yields null, the
				// stored values are left unchanged but the screen still closes.
				LoginUserInfoEntity entity = JsonUtil.convertJsonToObject(mResult.getResult(), LoginUserInfoEntity.class);
				if(entity != null) {
					// Stored token and company values replace the old ones, so initData shows the
					// saved data next time.
					MyShared.SetString(this, "user.default.token", entity.getToken()); 
					MyShared.SetString(this, "user.default.companyName", entity.getCompanyName());
					MyShared.SetString(this, "user.default.intro", entity.getIntro());
					MyShared.SetString(this, "user.default.trade", entity.getTrade());
					MyShared.SetString(this, "user.default.property", entity.getProperty());
					MyShared.SetString(this, "user.default.size", entity.getSize());
					MyShared.SetString(this, "user.default.companyAddress", entity.getCompanyAddress());
				}
				finish();
			} 
			else MyToast.showLongToast(this, mResult.getError());
			break;
		}
	}

	@Override
	public void dataError(int funId) {
	}
    
    
    private boolean validate() {
    	boolean valid = false;
    	// Checks run in the order industry, type, size, address, introduction and stop at the
    	// first empty field, so each tap shows at most one message.
    	if(StringUtils.isEmpty(m_tradte)) {
    		Toast.makeText(this, "请选择所属行业", Toast.LENGTH_LONG).show();
    	}
    	else if(StringUtils.isEmpty(m_property)) {
    		Toast.makeText(this, "请选择企业性质", Toast.LENGTH_LONG).show();
    	}
    	else if(StringUtils.isEmpty(m_size)) {
    		Toast.makeText(this, "请选择企业规模", Toast.LENGTH_LONG).show();
    	}
    	else if(StringUtils.isEmpty(m_work_addr)) {
    		Toast.makeText(this, "请填写公司地址", Toast.LENGTH_LONG).show();
    	}
    	else if(StringUtils.isEmpty(m_summary)) {
    		Toast.makeText(this, "请填写公司简介", Toast.LENGTH_LONG).show();
    	}
    	else valid = true;
    	return valid;
    }
    
	/**
	 * 请求 - 企业信息修改
	 */
	private void loadDataModifyCompany() {
		
		CompanyInfoUploadEntity entity = new CompanyInfoUploadEntity();
		// Values are taken as shown, including the labels set from the picker dialogs.
		entity.setIntro(StringUtils.getEditText(m_summary));
		entity.setTrade(StringUtils.getEditText(m_tradte));
		entity.setSize(StringUtils.getEditText(m_size));
		entity.setProperty(StringUtils.getEditText(m_property));
		entity.setCompanyAddress(StringUtils.getEditText(m_work_addr));
		
		// The reply comes back through dataParse and dataSuccess under FUNID1.
		HttpRequest.Get_ModifyCompany(this, true, FUNID1, this, entity);
	}
	
	
	@Override
    public void onBtnCancel() {
    	// Asks for confirmation before leaving; only the confirm button closes the activity, and
    	// unsaved edits are dropped.
    	DialogAlert dlg = new DialogAlert(this, new DialogAlertListener() {						
			@Override
			public void onDialogOk(Dialog dlg, Object param) {
				dlg.cancel();
				finish();
			}
			@Override
			public void onDialogCreate(Dialog dlg, Object param) {
			}
			@Override
			public void onDialogControl(Dialog dlg, Object param) {
			}
			@Override
			public void onDialogCancel(Dialog dlg, Object param) {
				dlg.cancel();
			}
		}, "", "确定要放弃当前操作吗？", "取消", "确定");
    	dlg.show();
    }
}
