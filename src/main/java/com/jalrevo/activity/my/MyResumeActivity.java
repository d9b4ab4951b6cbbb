/*
 * Shows the user's resumes in a paged, pull-to-refresh swipe list, and lets the user upload a
 * resume, open one for editing, make one the default or delete one. onCreate wires the views and
 * requests the first page. Each network call goes through HttpRequest with a funId code, and its
 * response comes back through the BaseAsyncTaskInterface callbacks: dataParse decodes it and
 * dataSuccess applies it, both choosing their branch by funId. The callbacks share several fields:
 * lists (which backs the adapter), the page counter index, the isRefresh flag and positionTemp,
 * which records the row a row action targets.
 */
package com.jalrevo.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;
import com.jalrevo.R;
import com.jalrevo.adapter.MyResumeAdapter;
import com.jalrevo.common.BaseAsyncTaskInterface;
import com.jalrevo.common.BaseTitleActivity;
import com.jalrevo.common.HttpRequest;
import com.jalrevo.entity.MyResumeEntity;
import com.jalrevo.http.Result;
import com.jalrevo.http.ResultList;
import com.jalrevo.util.CustomListener;
import com.jalrevo.util.MyToast;
import com.jalrevo.util.StringUtils;
import com.jalrevo.util.Utils;
import com.jalrevo.widget.PullToRefreshSwipeListView;
import com.jalrevo.widget.swiplistview.BaseSwipeListViewListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的简历
 * 
 */
public class MyResumeActivity extends BaseTitleActivity implements View.OnClickListener, BaseAsyncTaskInterface
{
    private ImageView m_add;
    private PullToRefreshSwipeListView m_listview;

    private MyResumeAdapter adapter;
    private ArrayList<MyResumeEntity> lists;

    /**
     * These codes tag each request so that dataParse and dataSuccess can route its response, so
     * the three values must stay distinct.
     */
    private final int FUNID1 = 100;// 查询简历列表
    private final int FUNID2 = 200;// 设置默认简历
    private final int FUNID3 = 300;// 删除简历

    /**
     * Page counter: it is reset to 1 on refresh and advanced only after a non-empty page, and
     * setMore compares it with the server's total.
     */
    private int index = 1;
    /**
     * When true, the next successful list response replaces the list contents instead of appending
     * to them.
     */
    private boolean isRefresh = true;
    @SuppressWarnings("unused")
    private String key = "";

    /**
     * Request codes for the upload and detail screens, checked in onActivityResult.
     */
    private final int LAYOUT1 = 1000;
    private final int LAYOUT2 = 2000;
    private boolean isfirst = true;
    /**
     * Row targeted by the last tap or row action. It stays -1 until a row is touched, and
     * dataSuccess indexes lists with it for the set-default and delete responses.
     */
    private int positionTemp = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
	super.onCreate(savedInstanceState);
	setTitle("我的简历");
	updateSuccessView();

	// Must run before initData, which uses m_add and m_listview.
	initView();
	initData();
	// 先刷新后加载更多
	m_listview.startFirst();
	// Issues the first page request with isRefresh set, so the result replaces the empty list.
	setRefresh();
    }

    /**
     * 初始化主UI
     */
    private void initView()
    {
	m_add = getViewById(R.id.m_add);
	m_listview = getViewById(R.id.m_listview);
    }

    /**
     * 初始化数据
     */
    private void initData()
    {
	m_add.setOnClickListener(this);

	reload();

	// The adapter shares this list, so every change to it must be followed by
	// notifyDataSetChanged.
	lists = new ArrayList<MyResumeEntity>();
	adapter = new MyResumeAdapter(this, lists, R.layout.listitem_my_resume, listener, false);
	m_listview.setAdapter(adapter);

	m_listview.setOnPullListener(new PullToRefreshSwipeListView.OnPullListener()
	{
	    @Override
	    public void onRefresh()
	    {
		setRefresh();
	    }

	    @Override
	    public void onLoad()
	    {
		// Loading more keeps the current rows and appends the next page to them.
		isRefresh = false;
		loadDataMyResumes();
	    }
	});

	m_listview.getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
	{
	    @Override
	    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id)
	    {
		// A long press only closes any swiped-open rows, and returning true consumes the event.
		m_listview.getListView().closeOpenedItems();
		return true;
	    }
	});
	m_listview.getListView().setSwipeListViewListener(new BaseSwipeListViewListener()
	{
	    @Override
	    public void onClickFrontView(int position)
	    {
		super.onClickFrontView(position);
		positionTemp = position;
		Intent intent = new Intent(MyResumeActivity.this, MyResumeDetailActivity.class);
		intent.putExtra("isEdit", true);
		intent.putExtra("item", (Serializable) lists.get(position));
		startActivityForResult(intent, LAYOUT2);
	    }

	    @Override
	    public void onStartOpen(int position, int action, boolean right)
	    {
		// Closes rows that are already open when a new one starts opening, so at most one row is
		// open at a time.
		m_listview.getListView().closeOpenedItems();
	    }
	});
    }

    private void reload()
    {
	m_listview.getListView().setSwipeMode(3);
	// The offset is the screen width minus 100dp; for example, a 1080px screen where 100dp is
	// 300px gives 780.
	m_listview.getListView().setOffsetLeft(Utils.getScreenWidth(this) - Utils.Dp2Px(this, 100.0F));
	m_listview.getListView().setSwipeCloseAllItemsWhenMoveList(true);
    }

    /**
     * 设置到顶部，刷新
     */
    private void setRefresh()
    {
	index = 1;
	isRefresh = true;
	// 加载数据
	loadDataMyResumes();
    }

    @Override
    public void onClick(View v)
    {
	switch (v.getId()) {
	case R.id.m_add:
	    Intent intent = new Intent(this, MyResumeUploadActivity.class);
	    startActivityForResult(intent, LAYOUT1);
	    break;
	}
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
	// The list reloads from page 1 only when the upload or detail screen reports success.
	if (resultCode == RESULT_OK) {
	    switch (requestCode) {
	    case LAYOUT1:
		setRefresh();
		break;
	    case LAYOUT2:
		setRefresh();
		break;
	    }
	}

    }

    @Override
    public int getMainLayout()
    {
	return R.layout.activity_my_resume;
    }

    @Override
    public void dataSubmit(int funId)
    {
	switch (funId) {
	case FUNID1:
	    break;
	}
    }

    @Override
    public Object dataParse(int funId, String json) throws Exception
    {
	Object result = null;
	switch (funId) {
	case FUNID1:// 查询简历表
	    // The anonymous TypeToken subclass keeps the generic type List<MyResumeEntity> for Gson
	    // parsing.
	    result = ResultList.parse(json, new TypeToken<List<MyResumeEntity>>()
	    {
	    }.getType());
	    break;
	case FUNID2:// 设置默认简历
	    result = Result.parse(json);
	    break;
	case FUNID3:// 删除简历
	    result = Result.parse(json);
	    break;
	}
	// An unknown funId returns null.
	return result;
    }

    @Override
    public void dataSuccess(int funId, Object result)
    {
	switch (funId) {
	case FUNID1:
	    // Stops the refresh and load indicators even when the response reports an error.
	    onRefreshComplete();
	    ResultList mResult = (ResultList) result;
	    // Runs before index is incremented: if index is 1 and total is 3, load-more stays enabled
	    // and index then becomes 2; if total is 1, load-more is disabled.
	    setMore(mResult);
	    // An error code of "0" means success; any other value is shown to the user as a toast.
	    if ("0".equals(mResult.getError())) {
		if (isRefresh) {
		    isRefresh = false;
		    lists.clear();
		}
		// An empty page leaves index unchanged.
		if (!StringUtils.isEmpty(mResult.getResult())) {
		    lists.addAll(mResult.getResult());
		    index++;
		}
		adapter.notifyDataSetChanged();
	    } else {
		// 提示信息
		MyToast.showLongToast(this, mResult.getError());
	    }
	    break;
	case FUNID2:// 设置默认简历
	    Result resultSetDefault = (Result) result;
	    if ("0".equals(resultSetDefault.getError())) {
		// The adapter updates the default marker for the entity at the remembered row.
		adapter.changeState(lists.get(positionTemp));
	    } else {
		// 提示信息
		MyToast.showLongToast(this, resultSetDefault.getError());
	    }
	    break;
	case FUNID3:// 删除简历
	    Result resultDelete = (Result) result;
	    if ("0".equals(resultDelete.getError())) {
		// Removes the row by its index, so positionTemp must still point at the row the user acted
		// on.
		lists.remove(positionTemp);
		adapter.notifyDataSetChanged();
	    } else {
		// 提示信息
		MyToast.showLongToast(this, resultDelete.getError());
	    }
	    break;
	}
    }

    @Override
    public void dataError(int funId)
    {
	switch (funId) {
	case FUNID1:
	    break;
	}
    }

    private void onRefreshComplete()
    {
	m_listview.setRefreshing(false);
	m_listview.onRefreshComplete();
	m_listview.onLoadComplete();
    }

    /**
     * 判断是否含有下页
     * 
     * @param mResult
     */
    private void setMore(ResultList mResult)
    {
	// A null result keeps load-more available.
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
     * 查询简历列表
     */
    private void loadDataMyResumes()
    {
	HttpRequest.Get_MyResumes(this, true, FUNID1, this);
    }

    /**
     * 设置默认简历
     */
    private void loadDataSetDefaultResume(String resumeID)
    {
	HttpRequest.Get_SetDefaultResume(this, true, FUNID2, this, resumeID);
    }

    /**
     * 删除简历
     */
    private void loadDataDeleteResume(String resumeID)
    {
	HttpRequest.Get_DeleteResume(this, true, FUNID3, this, resumeID);
    }

    /**
     * 设置默认简历/删除点击事件
     */
    private CustomListener listener = new CustomListener()
    {
	@Override
	public void onCustomListener(int action, Object value, int position)
	{
	    // The position is saved before the request so that dataSuccess can find the row when the
	    // response arrives.
	    positionTemp = position;
	    MyResumeEntity entity = (MyResumeEntity) value;
	    switch (action) {
	    case 0:// 设置默认简历
		// Skips the request when the resume is already the default, marked "1".
		if (!"1".equals(entity.getIsDefault())) {
		    loadDataSetDefaultResume(entity.getID());
		}
		break;

	    case 1:// 删除简历
		// The delete request is sent at once, with no confirmation step.
		loadDataDeleteResume(entity.getID());
		break;
	    }
	}
    };
}
