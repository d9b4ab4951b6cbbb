/*
 * Shows the user's collected resumes as a paged, swipeable list and lets each one be removed from
 * the collection. onCreate wires up the list, then setRefresh asks for page 1. Pull-to-refresh
 * starts again at page 1, and pull-up loads the page held in index. Both kinds of request answer
 * through dataParse and then dataSuccess, which tell them apart by FUNID1 (list page) and FUNID2
 * (uncollect). The fields index, isRefresh, isfirst and positionTemp carry state from a request to
 * its response.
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

/**
 * @description: 我收藏的简历
 */
public class MyCollectResumeActivity extends BaseTitleActivity implements
        View.OnClickListener, BaseAsyncTaskInterface {

    /**
     * Request ids handed to HttpRequest and passed back to dataParse, dataSuccess and dataError:
     * FUNID1 marks a list page, FUNID2 an uncollect request.
     */
    private final int FUNID1 = 100, FUNID2 = 200;
    //控件
    private PullToRefreshSwipeListView m_listview;
    //私密变量
    private int index = 1;//起始页码
    /**
     * isRefresh makes the next successful list response clear lists before appending. isfirst lets
     * only the first list response switch to the empty tip.
     */
    private boolean isRefresh = true, isfirst = true;//刷新，第一次进入该页
    private MyDeliverResumeAdapter adapter;
    private ArrayList<MyResumeEntity> lists;

    /**
     * Set by the adapter callback just before the uncollect request and read when its success
     * arrives, to remove that row.
     */
    private int positionTemp = -1;//临时记录取消收藏的position

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("简历列表");
        updateSuccessView();

        // initView must run before initData, because reload and the listeners use m_listview.
        // setRefresh then sends the first page request.
        initView();
        initData();
        setRefresh();
    }

    private void initView() {
        m_listview = getViewById(R.id.m_listview);
    }

    private void initData() {
        reload();
        lists = new ArrayList<MyResumeEntity>();
        // The adapter holds this same lists instance, so clear, addAll and remove show up after
        // notifyDataSetChanged. The listener receives a row's uncollect action.
        adapter = new MyDeliverResumeAdapter(MyCollectResumeActivity.this, lists, R.layout.listitem_my_deliver_resume, listener, false);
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
                loadDataMyResumeCollect();
            }
        });

        m_listview
                .getListView()
                .setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                                   int position, long id) {
                        // Closes any swiped-open row and returns true, so the long click is
                        // consumed here.
                        m_listview.getListView().closeOpenedItems();
                        return true;
                    }
                });


        m_listview.getListView().setSwipeListViewListener(
                new BaseSwipeListViewListener() {

                    @Override
                    public void onClickFrontView(int position) {
                        super.onClickFrontView(position);

                        Intent goIntent = new Intent(MyCollectResumeActivity.this,
                                MyResumeDetailActivity.class);
                        // Request code 1000 lets onActivityResult reload the list when the detail
                        // screen returns RESULT_OK.
                        goIntent.putExtra("item", (Serializable) lists.get(position));
                        startActivityForResult(goIntent, 1000);
                    }

                    @Override
                    public void onStartOpen(int position, int action, boolean right) {
                        // 监听滑动列表关闭背景
                        m_listview.getListView().closeOpenedItems();
                    }

                });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    // Reloads from page 1 so the list reflects changes made on the detail screen.
                    // Cancelled or other results keep the current list.
                    setRefresh();
                    break;

                default:
                    break;
            }
        }
    }

    private CustomListener listener = new CustomListener() {

        @Override
        public void onCustomListener(final int action, Object value, final int position) {
            positionTemp = position;

            final MyResumeEntity m_myResumeEntity = (MyResumeEntity) value;
            switch (action) {
                case 0:// 取消收藏
                    // Action 0 sends op "0" for this entity's ID. Other actions are ignored.
                    loadDataCollectResume(m_myResumeEntity.getID(), "0");
                    break;

                default:
                    break;
            }

        }
    };

    private void reload() {
        m_listview.getListView().setSwipeMode(3);
        // The offset is the screen width less 100 dp in pixels. For example, a 1080-pixel screen
        // where Dp2Px gives 300 yields 780.
        m_listview.getListView().setOffsetLeft(Utils.getScreenWidth(this) - Utils.Dp2Px(this, 100));
        m_listview.getListView().setSwipeCloseAllItemsWhenMoveList(true);
    }

    private void setRefresh() {
        // Starting again at page 1 with isRefresh set means the reply replaces the list instead of
        // appending to it.
        index = 1;
        isRefresh = true;
        loadDataMyResumeCollect();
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
                // The TypeToken keeps the element type, so ResultList can build a List of
                // MyResumeEntity. Unknown funIds return null.
                result = ResultList.parse(json, type);
                break;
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
            case FUNID1:
                // The indicators stop first, whether the page reports success or an error.
                onRefreshComplete();
                ResultList mResult1 = (ResultList) result;
                // setMore runs before index is incremented, so it compares the page just requested
                // with the total. With a total of 3, index 2 keeps pull-load on and index 3 turns
                // it off.
                setMore(mResult1);
                // An error value of "0" means success. Anything else is shown as a toast and the
                // list stays unchanged.
                if ("0".equals(mResult1.getError())) {
                    if (isRefresh) {
                        isRefresh = false;
                        lists.clear();
                    }
                    // An empty page leaves index as it is, so the next load asks for the same page
                    // again.
                    if (!StringUtils.isEmpty(mResult1.getResult())) {
                        lists.addAll(mResult1.getResult());
                        index++;
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    MyToast.showLongToast(MyCollectResumeActivity.this, mResult1.getError());
                }

                // Only the first list response can switch to the empty view. Later responses leave
                // the current view as it is.
                if (isfirst) {
                    isfirst = false;
                    if (adapter.getCount() == 0) {
                        updateErrorView();
                        setEmpty_tip("暂没有收藏简历信息~");
                    }
                }
                break;
            case FUNID2:
                Result mResult2 = (Result) result;
                if ("0".equals(mResult2.getError())) {
                    // Removes the row at the saved position, then closes the swiped row and
                    // redraws.
                    lists.remove(positionTemp);
                    m_listview.getListView().closeOpenedItems();
                    m_listview.getListView().invalidate();
                    adapter.notifyDataSetChanged();
                } else {
                    MyToast.showLongToast(MyCollectResumeActivity.this,
                            mResult2.getError());
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void dataError(int funId) {
        // Only stops the indicators. index, isRefresh and lists stay as they were, so a retried
        // load repeats the same page.
        onRefreshComplete();
    }


    /**
     * 获取我的简历收藏列表
     */
    private void loadDataMyResumeCollect() {
        // Sends the current index as the page number and a page size of 10.
        HttpRequest.Get_MyResumeCollect(MyCollectResumeActivity.this, true, FUNID1, this, index + "", "10");
    }

    /**
     * 收藏和取消收藏简历
     */
    private void loadDataCollectResume(String resumeID, String Op) {
        HttpRequest.Get_CollectResume(MyCollectResumeActivity.this, true, FUNID2, this, resumeID, Op);
    }

    private void onRefreshComplete() {
        m_listview.setRefreshing(false);
        m_listview.onRefreshComplete();
        m_listview.onLoadComplete();
    }

    /**
     * 加载分页
     *
     * @param mResult
     */
    private void setMore(ResultList mResult) {
        // Without a result, more data stays announced and pull-load is left as it was.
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
