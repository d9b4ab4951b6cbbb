/*
 * Lists resumes page by page in a pull-to-refresh swipe list, sending a ResumeSearchUploadEntity
 * filter whose page index and size are written just before each request. The search button opens a
 * filter screen whose result replaces the filter and reloads from page 1, and returning from a
 * resume's detail screen reloads too. Adapter row actions either toggle a resume's collected flag
 * (FUNID2), or pick a job in MyRecruitListSelectActivity. Picking a job then sends an interview
 * invitation pairing that job with the remembered resumeId (FUNID3). Every reply is routed by
 * funId through dataParse and dataSuccess, and dataError stops the pull indicators.
 */
package com.jalrevo.activity.company;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.jalrevo.R;
import com.jalrevo.activity.my.MyResumeDetailActivity;
import com.jalrevo.adapter.MyDeliverResumeAdapter;
import com.jalrevo.common.BaseAsyncTaskInterface;
import com.jalrevo.common.BaseTitleActivity;
import com.jalrevo.common.HttpRequest;
import com.jalrevo.entity.MyResumeEntity;
import com.jalrevo.entity.ResumeSearchUploadEntity;
import com.jalrevo.http.Result;
import com.jalrevo.http.ResultList;
import com.jalrevo.util.CustomListener;
import com.jalrevo.util.MyToast;
import com.jalrevo.util.StringUtils;
import com.jalrevo.util.Utils;
import com.jalrevo.widget.PullToRefreshSwipeListView;
import com.jalrevo.widget.swiplistview.BaseSwipeListViewListener;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MyResumeListActivity extends BaseTitleActivity implements View.OnClickListener, BaseAsyncTaskInterface {

    private PullToRefreshSwipeListView m_listview;

    private MyDeliverResumeAdapter adapter;
    private ArrayList<MyResumeEntity> lists;

    /**
     * Request ids: 100 for a resume page, 200 for the collect toggle, 300 for the invitation;
     * dataParse gives 100 a typed ResultList and the others a plain Result.
     */
    private final int FUNID1 = 100;
    private final int FUNID2 = 200;
    private final int FUNID3 = 300;
    /**
     * Page number written into the filter as pageindex; reset to 1 on refresh and advanced only
     * when a page returns rows.
     */
    private int index = 1;
    private boolean isRefresh = true;

    /**
     * Filter sent with every list request; loadDataResumeList writes its page fields, so it must
     * be non-null before the first load.
     */
    private ResumeSearchUploadEntity entity = null;

    /**
     * ID of the resume whose row last raised an adapter action, kept so the invitation can be sent
     * after the job picker returns.
     */
    private String resumeId = "";
    private int positionTemp = -1;
    private boolean isfirst = true;//标记是否是第一次加载
    /**
     * Collected flag of the row when the toggle was requested; the FUNID2 reply flips the row
     * based on this value, not on the row's current one.
     */
    private String isCollect = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("简历中心");
        setShowRight1(true);
        setResourceRight1(R.drawable.icon_search);

        entity = new ResumeSearchUploadEntity();

        updateSuccessView();

        initView();
        initData();

        m_listview.startFirst();
        setRefresh();
    }

    private void initView() {
        m_listview = getViewById(R.id.m_listview);
    }

    private void initData() {
        reload();

        lists = new ArrayList<>();
        adapter = new MyDeliverResumeAdapter(this, lists, R.layout.listitem_my_deliver_resume, listener, true);
        m_listview.setAdapter(adapter);

        m_listview.setOnPullListener(new PullToRefreshSwipeListView.OnPullListener() {
            @Override
            public void onRefresh() {
                setRefresh();
            }

            @Override
            public void onLoad() {
                // After a refresh that failed, index is 1 again and page 1 replaces the list.
                isRefresh = index == 1;
                loadDataResumeList(entity);
            }
        });

        // Long press closes any swiped-open rows and is consumed by returning true.
        m_listview.getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                m_listview.getListView().closeOpenedItems();
                return true;
            }
        });
        m_listview.getListView().setSwipeListViewListener(new BaseSwipeListViewListener() {
            @Override
            public void onClickFrontView(int position) {
                super.onClickFrontView(position);
                // Opens the resume detail; request code 3000 makes onActivityResult reload from
                // page 1 on RESULT_OK. The row must be Serializable for the cast.
                Intent intent = new Intent(MyResumeListActivity.this, MyResumeDetailActivity.class);
                intent.putExtra("item", (Serializable) lists.get(position));
                startActivityForResult(intent, 3000);
            }

            @Override
            public void onStartOpen(int position, int action, boolean right) {
                m_listview.getListView().closeOpenedItems();
            }
        });
    }

    /**
     * Configures the inner swipe list with swipe mode 3, a left offset of screen width minus 100
     * dp, and closing open rows whenever the list scrolls.
     */
    private void reload() {
        m_listview.getListView().setSwipeMode(3);
        m_listview.getListView().setOffsetLeft(Utils.getScreenWidth(MyResumeListActivity.this) - Utils.Dp2Px(MyResumeListActivity.this, 100));
        m_listview.getListView().setSwipeCloseAllItemsWhenMoveList(true);
    }

    private void setRefresh() {
        index = 1;
        isRefresh = true;
        loadDataResumeList(entity);
    }

    @Override
    public void action_Right1(View v) {
        Intent intent = new Intent(this, MyResumeSearchUploadActivity.class);
        // Request code 1000 expects the chosen filter back as the "item" extra.
        startActivityForResult(intent, 1000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1000://筛选简历列表
                    // Replacing the filter and refreshing discards the loaded pages; the new
                    // object gets its page fields from loadDataResumeList.
                    entity = (ResumeSearchUploadEntity) data.getSerializableExtra("item");
                    setRefresh();
                    break;
                case 2000://选择职位列表
                    String jobId = data.getStringExtra("jobId");
                    // resumeId was saved by the adapter callback that opened the job picker, so
                    // the invitation pairs that resume with the returned job.
                    loadDataInvitation(resumeId, jobId);
                    break;
                case 3000://简历详情
                    setRefresh();
                    break;
                default:
                    break;
            }
        }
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
                Type type = new TypeToken<List<MyResumeEntity>>() {
                }.getType();
                result = ResultList.parse(json, type);
                break;
            case FUNID2:
                result = Result.parse(json);
                break;
            case FUNID3:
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
            case FUNID1:
                onRefreshComplete();
                ResultList mResult1 = (ResultList) result;
                setMore(mResult1);

                if ("0".equals(mResult1.getError())) {
                    if (isRefresh) {
                        isRefresh = false;
                        lists.clear();
                    }
                    // index only advances for non-empty pages, so a refresh that returns no rows
                    // keeps it at 1.
                    if (!StringUtils.isEmpty(mResult1.getResult())) {
                        lists.addAll(mResult1.getResult());
                        index++;
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    MyToast.showLongToast(this, mResult1.getError());
                }

                // The first reply with no rows shows the empty tip; later replies only restore the
                // content view when rows exist.
                if (isfirst) {
                    isfirst = false;
                    if (adapter.getCount() == 0) {
                        updateErrorView();
                        setEmpty_tip("暂没有简历信息~");
                    }
                } else {
                    if (adapter.getCount() != 0) {
                        updateSuccessView();
                    }
                }
                break;
            case FUNID2:
                Result mResult2 = (Result) result;
                if ("0".equals(mResult2.getError())) {

                    MyResumeEntity entity = null;
                    // Branches on the flag captured when the request was sent: "1" means the
                    // request un-collected the resume, so the row becomes "0"; any other value
                    // becomes "1". A row with "" sends op "1" and ends as "1".
                    if ("1".equals(isCollect)) {
                        entity = lists.get(positionTemp);
                        entity.setIsCollect("0");
                        MyToast.showLongToast(this, "取消收藏简历成功");
                    } else {
                        entity = lists.get(positionTemp);
                        entity.setIsCollect("1");
                        MyToast.showLongToast(this, "收藏简历成功");
                    }

                    // Removing and re-inserting the same object at positionTemp keeps the row in
                    // place before the adapter redraws.
                    lists.remove(positionTemp);
                    lists.add(positionTemp, entity);
                    adapter.notifyDataSetChanged();
                } else {
                    MyToast.showLongToast(this, mResult2.getError());
                }
                break;
            case FUNID3:
                Result mResult3 = (Result) result;
                if ("0".equals(mResult3.getError())) {
                    MyToast.showLongToast(this, "发送面试邀请成功");
                } else {
                    MyToast.showLongToast(this, mResult3.getError());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void dataError(int funId) {
        // Any failed request, not only list loads, stops the refresh header and load-more footer
        // so the list does not stay in a loading state.
        onRefreshComplete();
    }

    private void loadDataResumeList(ResumeSearchUploadEntity entity) {
        // Page fields are strings: with index 3 the request asks for pageindex "3" at 10 rows per
        // page. The parameter shadows the field, and each call here passes that same field object.
        entity.setPageindex("" + index);
        entity.setPagecount("10");
        HttpRequest.Get_ResumeList(this, true, FUNID1, this, entity);
    }

    private void loadDataCollectResume(String resumeID, String Op) {
        HttpRequest.Get_CollectResume(this, true, FUNID2, this, resumeID, Op);
    }

    private void loadDataInvitation(String resumeID, String jobID) {
        HttpRequest.Get_Invitation(this, true, FUNID3, this, resumeID, jobID);
    }

    private CustomListener listener = new CustomListener() {
        @Override
        public void onCustomListener(int action, Object value, int position) {
            // Every action first records the row's ID and position, which the collect reply and
            // the job-picker result depend on.
            MyResumeEntity entity = (MyResumeEntity) value;
            resumeId = entity.getID();
            positionTemp = position;
            switch (action) {
                case 1://收藏简历
                    isCollect = entity.getIsCollect();
                    // Sends op "0" to un-collect a row whose flag is "1", and op "1" for any other
                    // value, including null.
                    if ("1".equals(entity.getIsCollect())) {
                        loadDataCollectResume(entity.getID(), "0");
                    } else {
                        loadDataCollectResume(entity.getID(), "1");
                    }
                    break;
                case 2://发送面试邀请
                    Intent intent = new Intent(MyResumeListActivity.this, MyRecruitListSelectActivity.class);
                    startActivityForResult(intent, 2000);
                    break;
                default:
                    break;
            }
        }
    };

    private void onRefreshComplete() {
        m_listview.setRefreshing(false);
        m_listview.onRefreshComplete();
        m_listview.onLoadComplete();
    }

    /**
     * Load-more stays on while index, read before this reply increments it, is below the reply's
     * total; a null reply only marks more data available without changing whether load-more is
     * enabled.
     */
    private void setMore(ResultList mResult) {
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
}
