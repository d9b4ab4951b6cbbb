/*
 * Lets the user pick a province and see the city groups the server returns for it. Provinces come
 * from the local area table and fill the left list; the entry matching the cached province, or 北京市
 * when none is cached, starts checked. Choosing a province resets paging and requests its data
 * under FUNID1. Replies are parsed into a ResultList of CityList and shown in an expandable list
 * with every group expanded. Tapping a city, or the cancel button, returns the current province
 * name as an OK result and closes the screen.
 */
package com.jalrevo.activity.other;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.jalrevo.R;
import com.jalrevo.adapter.CityAdapter;
import com.jalrevo.adapter.ProvinceAdapter;
import com.jalrevo.common.BaseAsyncTaskInterface;
import com.jalrevo.common.BaseTitleActivity;
import com.jalrevo.common.HttpRequest;
import com.jalrevo.db.ReadDbHelper;
import com.jalrevo.entity.AreaEntity;
import com.jalrevo.entity.CityList;
import com.jalrevo.http.ResultList;
import com.jalrevo.util.CustomListener;
import com.jalrevo.util.MySharedCache;
import com.jalrevo.util.MyToast;
import com.jalrevo.util.StringUtils;
import com.jalrevo.widget.PullToRefreshExpandableListView;

import java.util.ArrayList;
import java.util.List;

public class ProvinceListActivity extends BaseTitleActivity implements View.OnClickListener, BaseAsyncTaskInterface {
    private final int FUNID1 = 100;
    private ListView m_listview1;
    private PullToRefreshExpandableListView m_listview2;
    private ProvinceAdapter adapter1;
    private CityAdapter adapter2;
    private List<AreaEntity> lists1;
    private ArrayList<CityList> lists2;
    /**
     * Page counter: setRefresh resets it to 1, each non-empty reply advances it, and setMore
     * compares it with the reply's total.
     */
    private int index = 1;
    /**
     * True while a fresh load is pending, so the next successful reply clears lists2 before
     * appending; dataSuccess then sets it back to false.
     */
    private boolean isRefresh = true;
    private String province = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("切换省份");
        province = MySharedCache.GetStringShared(this, "user.default.province");
        if (StringUtils.isEmpty(province))
            province = "北京市";
        updateSuccessView();
        initView();
        initData();
        setRefresh();
    }

    private void initView() {
        m_listview1 = getViewById(R.id.m_listview1);
        m_listview2 = getViewById(R.id.m_listview2);
    }

    private void initData() {
        lists1 = ReadDbHelper.getSingleDM(ProvinceListActivity.this,
                "area", null, "ParentCode = '0'", null);
        for (int i = 0; i < lists1.size(); i++) {
            if (province.equals(lists1.get(i).getName())) {
                lists1.get(i).setIsCheck(true);
                break;
            }
        }
        adapter1 = new ProvinceAdapter(this, lists1, R.layout.listitem_province_list1);
        m_listview1.setAdapter(adapter1);
        m_listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter1.changeState(lists1.get(position));
                province = lists1.get(position).getName();
                // Each click restarts from the first page and requests data for the newly chosen
                // province.
                setRefresh();
            }
        });

        lists2 = new ArrayList<CityList>();
        adapter2 = new CityAdapter(ProvinceListActivity.this, lists2, listener,listenerExpand);
        m_listview2.setAdapter(adapter2);
        // This runs while lists2 is still empty, so the expand step finds no groups here. What it
        // does set up is the click handlers, with no group indicator and no dividers.
        setExpandableListView(m_listview2.getListView());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void setRefresh()
    {
        index = 1;
        isRefresh = true;
        loadDataSchool_1();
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
        return R.layout.activity_province_list;
    }

    private boolean isfirst = true;

    private CustomListener listener = new CustomListener() {
        @Override
        public void onCustomListener(int action, Object value, int position) {
            final CityList result = (CityList) value;
            switch (action) {
                default:
                    break;
            }
        }
    };
	
	private CityAdapter.CustomListenerExpand listenerExpand = new CityAdapter.CustomListenerExpand() {
        @Override
        public void onCustomListener(int type, Object obj, int groupPosition,int childPosition) {
        }
    };

    // 数据提交
    @Override
    public void dataSubmit(int funId) {
    }

    // 数据解析
    @Override
    public Object dataParse(int funId, String json) throws Exception {
        Object result = null;
        switch (funId) {
            case FUNID1: // 获取数据
                // The anonymous TypeToken subclass keeps the generic List<CityList> type at
                // runtime so ResultList.parse can build typed items.
                result = ResultList.parse(json, new TypeToken<List<CityList>>() {
                }.getType());
                break;
            default:
                break;
        }
        return result;
    }

    // 数据成功
    @Override
    public void dataSuccess(int funId, Object result) {
        switch (funId) {
            case FUNID1: { // 获取数据
                // The refresh and load-more indicators are stopped before the reply is checked, so
                // they end on both success and error codes.
                onRefreshComplete();
                ResultList mResult = (ResultList) result;
                // setMore runs before index is advanced, so it compares the page just requested.
                // On the first reply index is 1: a total of 1 disables loading more, while a total
                // of 2 or more enables it.
                setMore(mResult);
                if ("0".equals(mResult.getError())) {
                    if (isRefresh) {
                        isRefresh = false;
                        lists2.clear();
                    }
                    if (!StringUtils.isEmpty(mResult.getResult())) {
                        lists2.addAll(mResult.getResult());
                        index++;
                    } else {
                        lists2.clear();
                        index = 1;
                    }
                    adapter2.notifyDataSetChanged();
                    // Groups are expanded again after every change because groups added to an
                    // ExpandableListView start collapsed.
                    expand(m_listview2.getListView());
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
        // Only stops the refresh indicators; the list keeps its current contents.
        onRefreshComplete();
    }

    // 获取数据
    private void loadDataSchool_1() {
        HttpRequest.Get_School_1(this, true, FUNID1, this, province);
    }

    private void onRefreshComplete() {
        m_listview2.setRefreshing(false);
        m_listview2.onRefreshComplete();
        m_listview2.onLoadComplete();
    }

    /**
     * A null reply leaves more data enabled. Otherwise pull-to-load is switched on only while
     * index is below getTotal.
     */
    private void setMore(ResultList mResult) {
        if (mResult == null) {
            m_listview2.setHasMoreData(true);
        } else {
            int pageTotal = mResult.getTotal();
            if (index < pageTotal) {
                m_listview2.setHasMoreData(true);
                m_listview2.setPullLoadEnabled(true);
            } else {
                m_listview2.setHasMoreData(false);
                m_listview2.setPullLoadEnabled(false);
            }
        }
    }

    private void setExpandableListView(ExpandableListView exListView) {
        exListView.setGroupIndicator(null);
        exListView.setDivider(null);
        expand(exListView);
        exListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Returning true consumes the group click, so groups stay expanded and tapping
                // cannot collapse them.
                return true;
            }
        });
        exListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // The result carries only the province name under the "province" extra; the tapped
                // group and child positions are not included.
                Intent intent = new Intent();
                intent.putExtra("province",province);
                setResult(Activity.RESULT_OK, intent);
                finish();
                return true;
            }
        });
    }

    private void expand(ExpandableListView exListView) {
        // Uses the adapter's group count, so the loop does nothing while lists2 is empty.
        int groupCount = adapter2.getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            exListView.expandGroup(i);
        }
    }
	@Override
	public void onBtnCancel() {
		// Cancelling still reports RESULT_OK with the current province, the same result a city tap
		// gives.
		Intent intent = new Intent();
        intent.putExtra("province",province);
        setResult(Activity.RESULT_OK, intent);
        finish();
	}
}
