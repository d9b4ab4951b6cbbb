/*
 * Shows the user's messages as a paged list loaded ten per page, and opens a detail screen chosen
 * by each message's category. onCreate loads page 1 through setRefresh, and setData opens a detail
 * screen at once when the launching intent carries an "item" JSON payload; onNewIntent repeats
 * that for a new payload. Server replies return through dataParse and dataSuccess keyed by FUNID1
 * (list page) or FUNID2 (delete). index, isRefresh and positionTemp are shared between the request
 * side and the reply side. A row opened with request code 1000 is marked read when its detail
 * screen returns RESULT_OK.
 */
package com.jalrevo.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.jalrevo.R;
import com.jalrevo.activity.MainActivity;
import com.jalrevo.activity.recruit.RecruitDetailActivity;
import com.jalrevo.adapter.MyMessageAdapter;
import com.jalrevo.common.BaseAsyncTaskInterface;
import com.jalrevo.common.BaseTitleActivity;
import com.jalrevo.common.HttpRequest;
import com.jalrevo.entity.MessageEntity;
import com.jalrevo.http.Result;
import com.jalrevo.http.ResultList;
import com.jalrevo.util.CustomListener;
import com.jalrevo.util.JsonUtil;
import com.jalrevo.util.MyToast;
import com.jalrevo.util.StringUtils;
import com.jalrevo.util.Utils;
import com.jalrevo.widget.PullToRefreshSwipeListView;
import com.jalrevo.widget.swiplistview.BaseSwipeListViewListener;

import java.util.ArrayList;
import java.util.List;

public class MyMessageActivity extends BaseTitleActivity implements
		View.OnClickListener,BaseAsyncTaskInterface {

	/**
	 * Request ids handed to HttpRequest and passed back to dataParse and dataSuccess, which use
	 * them to tell a list load from a delete.
	 */
	private final int FUNID1=100;
	private final int FUNID2=200;
	
	private PullToRefreshSwipeListView m_listview;
	/**
	 * Next page number to request, starting at 1; raised only after a successful page that
	 * returned rows.
	 */
	private int index=1;
	/**
	 * While true, the next successful page replaces the list instead of being appended.
	 */
	private boolean isRefresh=true;
	/**
	 * JSON payload from the launching intent with "type", "ex" and "ex2" keys; when empty, setData
	 * opens nothing.
	 */
	private String item="";
	private ArrayList<MessageEntity> lists;
	private MyMessageAdapter adapter;
	/**
	 * Lets only the first list reply switch to the empty-tip view.
	 */
	private boolean isfirst=true;
	/**
	 * Row last clicked or acted on; onActivityResult and the delete reply both use it to find the
	 * row to change.
	 */
	private int positionTemp=-1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		item=getIntent().getStringExtra("item");
		
		setTitle("我的消息");
		updateSuccessView();
		initView();
		initData();
		setRefresh();
		setData();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stored so that later getIntent calls see the new payload rather than the one the
		// activity was created with.
		setIntent(intent);
		item=intent.getStringExtra("item");
		setData();
	}
	
	/**
	 * Types "1" and "2" both open message detail with ex as msgId, "3" opens recruit detail with
	 * ex2 as jobID, and "4" opens resume detail with ex as jobID and ex2 as resumeId; any other
	 * type opens nothing. These screens are started without a request code, so no list row is
	 * marked read on return.
	 */
	private void setData() {
		if(StringUtils.isEmpty(item)){
			return;
		}
		String type=JsonUtil.getString(item, "type");
		String ex=JsonUtil.getString(item, "ex");
		String ex2=JsonUtil.getString(item, "ex2");
		if("1".equals(type)){
			Intent intent=new Intent(this, MyMessageDetailActivity.class);
			intent.putExtra("msgId", ex);
			startActivity(intent);
		}else if("2".equals(type)){
			Intent intent=new Intent(this, MyMessageDetailActivity.class);
			intent.putExtra("msgId", ex);
			startActivity(intent);
		}else if("3".equals(type)){
			Intent intent=new Intent(this,RecruitDetailActivity.class);
			intent.putExtra("jobID", ex2);
			startActivity(intent);
		}else if("4".equals(type)){
			Intent intent=new Intent(this,MyResumeDetailActivity.class);
			intent.putExtra("jobID", ex);
			intent.putExtra("resumeId", ex2);
			startActivity(intent);
		}
	}

	private void initView() {
		m_listview=getViewById(R.id.m_listview);
	}
	
	private void initData() {
		// Swipe settings are applied before the adapter is attached.
		reload();
		lists=new ArrayList<MessageEntity>();
		adapter=new MyMessageAdapter(this,lists, R.layout.listitem_my_message,listener);
		m_listview.setAdapter(adapter);
		m_listview.setOnPullListener(new PullToRefreshSwipeListView.OnPullListener() {
			
			@Override
			public void onRefresh() {
				setRefresh();
			}
			@Override
			public void onLoad() {
				// After a refresh that failed, index is 1 again and page 1 replaces the list.
				isRefresh=index==1;
				loadDataAppMsgList();
			}
		});
		// A long press only closes rows that were swiped open, and returning true consumes the
		// event so no other long-click handling runs.
		m_listview.getListView().setOnItemLongClickListener(
				new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> adapterView, View view, 
							int position, long id) {
						m_listview.getListView().closeOpenedItems();
						return true;
					}
				});
		
		m_listview.getListView().setSwipeListViewListener(new BaseSwipeListViewListener() {
            @Override
            public void onClickFrontView(int position) {
                super.onClickFrontView(position);
                // Remembered so that onActivityResult can mark this row read.
                positionTemp=position;
                // Uses the same category-to-screen mapping as setData, but reads the values from
                // the row, and every intent also carries the message id as msgId.
                if("1".equals(lists.get(position).getCate())){
					Intent intent=new Intent(MyMessageActivity.this, MyMessageDetailActivity.class);
					intent.putExtra("msgId", lists.get(position).getID());
					startActivityForResult(intent, 1000);
				}else if("2".equals(lists.get(position).getCate())){
					Intent intent=new Intent(MyMessageActivity.this, MyMessageDetailActivity.class);
					intent.putExtra("msgId", lists.get(position).getID());
					startActivityForResult(intent, 1000);
				}else if("3".equals(lists.get(position).getCate())){
					Intent intent=new Intent(MyMessageActivity.this,RecruitDetailActivity.class);
					intent.putExtra("msgId", lists.get(position).getID());
					intent.putExtra("jobID",lists.get(position).getEx2());
					startActivityForResult(intent, 1000);
				}else if("4".equals(lists.get(position).getCate())){
					Intent intent=new Intent(MyMessageActivity.this,MyResumeDetailActivity.class);
					intent.putExtra("msgId", lists.get(position).getID());
					intent.putExtra("jobID",lists.get(position).getEx());
					intent.putExtra("resumeId",lists.get(position).getEx2());
					startActivityForResult(intent, 1000);
				}
            }
            @Override
			public void onStartOpen(int position, int action, boolean right) {
            	// Closing the other rows before one opens keeps at most one row open.
            	m_listview.getListView().closeOpenedItems();
			}
        });
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// MyMessageDetailActivity returns RESULT_OK only after its message loaded, so when that
		// load fails the row stays unread.
		if(resultCode!=RESULT_OK){
			return;
		}
		switch (requestCode) {
		case 1000:
			MessageEntity entity=lists.get(positionTemp);
			entity.setIsRead("1");
			// Removing the row and adding it back at the same index keeps the list order; entity
			// is the same object, now flagged read.
			lists.remove(positionTemp);
			lists.add(positionTemp, entity);
			adapter.notifyDataSetChanged();
			break;
		}
	}
	
	private void reload(){
		m_listview.getListView().setSwipeMode(3);
		// Offset is the screen width less 100 dp; for example, a 1080 px screen at density 3 gives
		// 1080 - 300 = 780 px.
		m_listview.getListView().setOffsetLeft(Utils.getScreenWidth(this)-Utils.Dp2Px(this, 100.0f));
		m_listview.getListView().setSwipeCloseAllItemsWhenMoveList(true);
	}
	
	private void setRefresh(){
		index = 1;
		isRefresh = true;
		loadDataAppMsgList();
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
		return R.layout.activity_my_deliver_resume;
	}

	@Override
	public void dataSubmit(int funId) {
	}

	@Override
	public Object dataParse(int funId, String json) throws Exception {
		Object result = null;
		switch (funId) {
		case FUNID1:
			// The TypeToken keeps the generic element type, so ResultList yields MessageEntity
			// items.
			result= ResultList.parse(json, new TypeToken<List<MessageEntity>>(){}.getType());
			break;
		case FUNID2:
			result=Result.parse(json);
			break;
		}

		return result;
	}

	@Override
	public void dataSuccess(int funId, Object result) {
		switch (funId) {
		case FUNID1:{
			// Spinners are stopped before the reply is checked, so they stop on server errors as
			// well.
			onRefreshComplete();
			ResultList mResult = (ResultList) result;
			// setMore runs before index++, so it compares the page just loaded with the total.
			// With a total of 3, page 1 gives 1 < 3 and load-more stays on; page 3 gives 3 < 3,
			// false, and load-more turns off.
			setMore(mResult);
			if ("0".equals(mResult.getError())){
				if (isRefresh) {
					isRefresh = false;
					lists.clear();
				}
				// An empty page leaves index unchanged, so the next load asks for the same page.
				if(!StringUtils.isEmpty(mResult.getResult())){
					lists.addAll(mResult.getResult());
					index++;
				}
				adapter.notifyDataSetChanged();
			}else{
				MyToast.showLongToast(MyMessageActivity.this, mResult.getError());
			}
			
			
			// This block also runs after an error reply. On the first reply, zero rows switch to
			// the error view with the empty tip; on later replies, the success view returns once
			// rows exist.
			if(isfirst){
				isfirst=false;
				if(adapter.getCount()==0){
					updateErrorView();
					setEmpty_tip("暂没有消息~");
				}
			}else{
				if(adapter.getCount()!=0){
					updateSuccessView();
				}
			}
			
		}break;
		case FUNID2:{
			Result mResult = (Result) result;
			if ("0".equals(mResult.getError())){
				// positionTemp was set by the adapter listener when the delete was requested.
				lists.remove(positionTemp);
				m_listview.getListView().closeOpenedItems();
				m_listview.getListView().invalidate();
				adapter.notifyDataSetChanged();
			}else{
				MyToast.showLongToast(MyMessageActivity.this, mResult.getError());
			}
		}break;
		}
	}

	@Override
	public void dataError(int funId) {
		// After a network failure only the spinners stop; index and isRefresh keep their values.
		onRefreshComplete();
	}

	private void loadDataAppMsgList(){
		// Page size is fixed at 10 and is sent as a string, like the page number.
		HttpRequest.Get_AppMsgList(this,true, FUNID1,this,""+index,"10");
	}
	
	private void loadDataDeleteAppMsg(String Msgid){
		HttpRequest.Get_DeleteAppMsg(this,true, FUNID2,this,Msgid);
	}
	
	private void onRefreshComplete() {
		m_listview.setRefreshing(false);
		m_listview.onRefreshComplete();
		m_listview.onLoadComplete();
	}

	private void setMore(ResultList mResult) {
		// A null result leaves load-more available.
		if (mResult == null) {
			m_listview.setHasMoreData(true);
		} else {
			int pageTotal = mResult.getTotal();

			if (index < pageTotal) {
				m_listview.setHasMoreData(true);
				m_listview.setPullLoadEnabled(true);
			} else {
				m_listview.setHasMoreData(false);
				m_listview.setPullLoadEnabled(false);
			}
		}
	}
	
	/**
	 * Adapter callback for row actions; the position is saved before the request so the FUNID2
	 * reply removes that row.
	 */
	private CustomListener listener=new CustomListener() {
		@Override
		public void onCustomListener(int action, Object value,
				int position) {
			positionTemp=position;
			MessageEntity entity=(MessageEntity) value;
			switch (action) {
			case 0:
				// action 0: delete the message
				loadDataDeleteAppMsg(entity.getID());
				break;
			}
		}
	};

	@Override
	public void onBtnCancel() {
		// The title-bar back action returns to MainActivity with "index" 2;
		// FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing MainActivity in the
		// task.
		Intent intent=new Intent(this, MainActivity.class);
		intent.putExtra("index", 2);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		super.onBtnCancel();
	}
}
