/*
 * Lets the user pick one of the company's jobs for the category in the "cate" extra, and hands its
 * ID back to the caller as the "jobId" extra with RESULT_OK. Rows load through a pull-to-refresh
 * view: setRefresh resets index and isRefresh before requesting, and load-more keeps them.
 * dataSuccess then either clears or appends rows according to isRefresh. After each list reply,
 * setMore compares index with the reply's total to turn load-more on or off, and onRefreshComplete
 * stops the pull indicators.
 */
package com.jalrevo.activity.company;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.jalrevo.R;
import com.jalrevo.adapter.MyRecruitSelectAdapter;
import com.jalrevo.common.BaseAsyncTaskInterface;
import com.jalrevo.common.BaseTitleActivity;
import com.jalrevo.common.HttpRequest;
import com.jalrevo.entity.RecruitEntity;
import com.jalrevo.http.Result;
import com.jalrevo.http.ResultList;
import com.jalrevo.util.CustomListener;
import com.jalrevo.util.MyToast;
import com.jalrevo.util.StringUtils;
import com.jalrevo.widget.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MyRecruitListSelectActivity extends BaseTitleActivity implements View.OnClickListener, BaseAsyncTaskInterface {

    private PullToRefreshListView m_listview;

    private MyRecruitSelectAdapter adapter;
    private ArrayList<RecruitEntity> lists;

    private final int FUNID1 = 100;
    private final int FUNID2 = 200;
    /**
     * Counts non-empty list replies since the last refresh, starting at 1; setMore compares it
     * with the reply's total before it is incremented.
     */
    private int index = 1;
    /**
     * When true, the next successful reply clears the list first. Load-more sets it false past
     * page 1 so rows are appended.
     */
    private boolean isRefresh = true;

    private String cate = "";

    private boolean isfirst = true;//标记是否是第一次加载
    /**
     * Records the position from the latest adapter callback; the FUNID2 reply removes the row at
     * this index.
     */
    private int positionTemp = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        cate = getIntent().getStringExtra("cate");

        setTitle("职位列表");

        updateSuccessView();

        initView();
        initData();

        // The view's startFirst runs before setRefresh sends the first request.
        m_listview.startFirst();
        setRefresh();
    }

    private void initView() {
        m_listview = getViewById(R.id.m_listview);
    }

    private void initData() {

        lists = new ArrayList<>();
        // This adapter is attached once and later redrawn with notifyDataSetChanged, so lists must
        // always be changed in place rather than replaced.
        adapter = new MyRecruitSelectAdapter(this, lists, R.layout.listitem_my_recruit_select, listener);
        m_listview.setAdapter(adapter);

        m_listview.setOnPullListener(new PullToRefreshListView.OnPullListener() {
            @Override
            public void onRefresh() {
                setRefresh();
            }

            @Override
            public void onLoad() {
                // After a refresh that failed, index is 1 again and page 1 replaces the list.
                isRefresh = index == 1;
                loadDataMyJobs();
            }
        });

        m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Returns the tapped job's ID to the caller, which MyResumeListActivity reads as
                // "jobId" for its 2000 request, then closes this screen.
                Intent intent = new Intent();
                intent.putExtra("jobId", lists.get(position).getID());

                setResult(RESULT_OK, intent);
                MyRecruitListSelectActivity.this.finish();
            }
        });
    }

    /**
     * Both onCreate and pull-down go through here, so the next reply replaces the list rather than
     * appending to it.
     */
    private void setRefresh() {
        index = 1;
        isRefresh = true;
        loadDataMyJobs();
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
        return R.layout.activity_my_recruit_select;
    }

    @Override
    public void dataSubmit(int funId) {

    }

    @Override
    public Object dataParse(int funId, String json) throws Exception {
        Object result = null;
        switch (funId) {
            case FUNID1:
                Type type = new TypeToken<List<RecruitEntity>>() {
                }.getType();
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
                // Called before the reply is checked, so the pull indicators stop whether the
                // server reported success or an error.
                onRefreshComplete();
                ResultList mResult1 = (ResultList) result;
                // Runs before index is incremented below, so it sees the count from before this
                // reply.
                setMore(mResult1);

                if ("0".equals(mResult1.getError())) {
                    if (isRefresh) {
                        isRefresh = false;
                        lists.clear();
                    }
                    // index only advances when rows arrived, so an empty page does not count
                    // toward the total.
                    if (!StringUtils.isEmpty(mResult1.getResult())) {
                        lists.addAll(mResult1.getResult());
                        index++;
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    MyToast.showLongToast(this, mResult1.getError());
                }

                // The empty tip can appear only after the first reply; later replies only restore
                // the content view when rows exist.
                if (isfirst) {
                    isfirst = false;
                    if (adapter.getCount() == 0) {
                        updateErrorView();
                        setEmpty_tip("暂没有发布职位信息~");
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

                    // Removes the row saved in positionTemp and redraws the attached adapter.
                    lists.remove(positionTemp);
                    adapter.notifyDataSetChanged();
                } else {
                    MyToast.showLongToast(this, mResult2.getError());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void dataError(int funId) {

    }

    private void loadDataMyJobs() {
        HttpRequest.Get_MyJobs(this, true, FUNID1, this, cate);
    }

    private CustomListener listener = new CustomListener() {
        @Override
        public void onCustomListener(int action, Object value, int position) {
            positionTemp = position;
            RecruitEntity entity = (RecruitEntity) value;
            // No action is handled, so the callback only records position.
            switch (action) {

                default:
                    break;
            }
        }
    };

    /**
     * Resets both the refresh header and the load-more footer, since either kind of pull may be in
     * progress.
     */
    private void onRefreshComplete() {
        m_listview.setRefreshing(false);
        m_listview.onRefreshComplete();
        m_listview.onLoadComplete();
    }

    /**
     * A null reply keeps more data flagged without changing load-more. Otherwise load-more stays
     * on while index is below the total: with a total of 3, replies seen at index 1 and 2 keep it
     * on and the reply seen at index 3 turns it off. A total of 0 or 1 turns it off after the
     * first reply.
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
