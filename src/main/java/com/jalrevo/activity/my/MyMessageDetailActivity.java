/*
 * Loads one message by the msgId extra and shows its title and content. The fetch starts in
 * onCreate, and the reply is parsed under FUNID1 into a MyMessageEntity. A successful reply fills
 * the two text views and sets isChange. When the title-bar back action runs after that,
 * onBtnCancel returns RESULT_OK, which the list screen reads as a cue to mark the row read.
 */
package com.jalrevo.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalrevo.R;
import com.jalrevo.common.BaseAsyncTaskInterface;
import com.jalrevo.common.BaseTitleActivity;
import com.jalrevo.common.HttpRequest;
import com.jalrevo.entity.MyMessageEntity;
import com.jalrevo.http.ResultParse;
import com.jalrevo.util.MyToast;

public class MyMessageDetailActivity extends BaseTitleActivity implements View.OnClickListener, BaseAsyncTaskInterface{
	
	private final int FUNID1=100;
	private String msgId="";
	private TextView m_name;
	private TextView m_detail;
	/**
	 * True once the message has loaded successfully; cleared again after the result is set.
	 */
	private boolean isChange=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		msgId=getIntent().getStringExtra("msgId");
		
		setTitle("消息详情");
		updateSuccessView();
		initView();
		initData();
		loadDataAppMsgDetail();
	}

	private void initView() {
		m_name=getViewById(R.id.m_name);
		m_detail=getViewById(R.id.m_detail);
	}

	private void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	public int getMainLayout() {
		return R.layout.activity_my_message_detail;
	}

	@Override
	public void dataSubmit(int funId) {
	}

	@Override
	public Object dataParse(int funId, String json) throws Exception {
		Object result = null;
		switch (funId) {
		case FUNID1:
			// Parses the reply into a single MyMessageEntity rather than a list.
			result= new ResultParse<MyMessageEntity>().parse(json, MyMessageEntity.class);
			break;
		}

		return result;
	}

	@Override
	public void dataSuccess(int funId, Object result) {
		switch (funId) {
		case FUNID1:{
			ResultParse mResult = (ResultParse) result;
			// An error value of "0" means success; any other value is shown to the user as a
			// toast.
			if ("0".equals(mResult.getError())){
				isChange=true;
				MyMessageEntity entity=(MyMessageEntity) mResult.getResult();
				m_name.setText(entity.getTitle());
				m_detail.setText(entity.getCon());
			}else{
				MyToast.showLongToast(MyMessageDetailActivity.this, mResult.getError());
			}
		}break;
		}
	}

	@Override
	public void dataError(int funId) {
		
	}
	
	@Override
	public void onBtnCancel() {
		if(isChange){
			isChange=false;
			// An empty Intent is enough, because MyMessageActivity reads only the result code and
			// ignores the data.
			Intent intent=new Intent();
			setResult(RESULT_OK, intent);
		}
		super.onBtnCancel();
	}

	private void loadDataAppMsgDetail(){
		HttpRequest.Get_AppMsgDetail(this,true, FUNID1,this,msgId);
	}
}
