/*
 * Shows the user's collected goods as a paged, swipeable list. Tapping a row opens its detail
 * screen, and swiping a row can remove it from the collection. setRefresh loads page 1 on start,
 * on pull-to-refresh and when the detail screen returns RESULT_OK. Pull-up loads the page in
 * index. Both the list and uncollect requests answer through dataParse and dataSuccess, told apart
 * by FUNID1 and FUNID2. index, isRefresh, isfirst and positionTemp carry state between each
 * request and its response.
 */
package com.jalrevo.activity.company;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.jalrevo.R;
import com.jalrevo.activity.secondhand.ShoppingMallDetailActivity;
import com.jalrevo.adapter.MyCollectShoppingAdapter;
import com.jalrevo.common.BaseAsyncTaskInterface;
import com.jalrevo.common.BaseTitleActivity;
import com.jalrevo.common.HttpRequest;
import com.jalrevo.entity.ShoppingEntity;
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
 * @description: 我收藏的商品
 */
public class MyCollectShoppingActivity extends BaseTitleActivity implements
        View.OnClickListener, BaseAsyncTaskInterface {

    /**
     * Request ids returned to the callbacks: FUNID1 for a page of goods, FUNID2 for an uncollect
     * request.
     */
    private final int FUNID1 = 100, FUNID2 = 200;
    //控件
    private PullToRefreshSwipeListView m_listview;
    //私密变量
    private int index = 1;//起始页码
    /**
     * isRefresh makes the next successful page replace lists instead of extending it. isfirst lets
     * only the first page response show the empty tip.
     */
    private boolean isRefresh = true, isfirst = true;//刷新，第一次进入该页
    private MyCollectShoppingAdapter adapter;
    private ArrayList<ShoppingEntity> lists;

    /**
     * Consulted only when an uncollect succeeds, to choose the row to remove.
     */
    private int positionTemp = -1;//临时记录取消收藏的position

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("商品列表");
        updateSuccessView();

        // initView must come before initData, because reload and the listeners use m_listview.
        initView();
        initData();
        setRefresh();
    }

    private void initView() {
        m_listview = getViewById(R.id.m_listview);
    }

    private void initData() {
        reload();
        lists = new ArrayList<ShoppingEntity>();
        // The adapter shares this lists instance, so edits show after notifyDataSetChanged. The
        // listener receives a row's uncollect action.
        adapter = new MyCollectShoppingAdapter(MyCollectShoppingActivity.this, lists, R.layout.listitem_my_collect_shopping, listener);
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
                loadDataMallMyCollectGoods();
            }
        });

        m_listview
                .getListView()
                .setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                                   int position, long id) {
                        // Closes any open row and returns true, so the long click is consumed.
                        m_listview.getListView().closeOpenedItems();
                        return true;
                    }
                });


        m_listview.getListView().setSwipeListViewListener(
                new BaseSwipeListViewListener() {

                    @Override
                    public void onClickFrontView(int position) {
                        super.onClickFrontView(position);

                        // Overwritten here too, but an uncollect sets it again before its request.
                        positionTemp = position;

                        Intent goIntent = new Intent(MyCollectShoppingActivity.this,
                                ShoppingMallDetailActivity.class);
                        // Passes the entity as a Serializable extra. Request code 1000 lets a
                        // RESULT_OK reply trigger a reload.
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
                    // Reloads page 1, so changes made on the detail screen show in the list.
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

            final ShoppingEntity m_shoppingEntity = (ShoppingEntity) value;
            switch (action) {
                case 0:// 取消收藏
                    // Action 0 sends op "0" for the good's ID. Other actions do nothing.
                    loadDataMallCollectGood(m_shoppingEntity.getID(), "0");
                    break;

                default:
                    break;
            }

        }
    };

    private void reload() {
        m_listview.getListView().setSwipeMode(3);
        // For example, a 1080-pixel screen where Dp2Px returns 300 gives an offset of 780.
        m_listview.getListView().setOffsetLeft(Utils.getScreenWidth(this) - Utils.Dp2Px(this, 100));
        m_listview.getListView().setSwipeCloseAllItemsWhenMoveList(true);
    }

    private void setRefresh() {
        // Page 1 plus isRefresh means the reply replaces the whole list.
        index = 1;
        isRefresh = true;
        loadDataMallMyCollectGoods();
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
                Type type = new TypeToken<List<ShoppingEntity>>() {
                }.getType();
                // The TypeToken carries List<ShoppingEntity> so ResultList can parse each element.
                // Unknown funIds return null.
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
                // The indicators stop whether the page succeeded or reported an error.
                onRefreshComplete();
                ResultList mResult1 = (ResultList) result;
                // Runs before index++, so it checks the page just requested. With a total of 4,
                // index 3 keeps pull-load on and index 4 disables it.
                setMore(mResult1);
                // Only an error of "0" counts as success. Otherwise the message is toasted and the
                // list stays as it was.
                if ("0".equals(mResult1.getError())) {
                    if (isRefresh) {
                        isRefresh = false;
                        lists.clear();
                    }
                    // An empty page keeps index, so the next pull-up repeats the same page.
                    if (!StringUtils.isEmpty(mResult1.getResult())) {
                        lists.addAll(mResult1.getResult());
                        index++;
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    MyToast.showLongToast(MyCollectShoppingActivity.this, mResult1.getError());
                }

                // The first response may show the empty tip. Any later response with rows switches
                // back to the list view.
                if (isfirst) {
                    isfirst = false;
                    if (adapter.getCount() == 0) {
                        updateErrorView();
                        setEmpty_tip("暂没有收藏商品信息~");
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
                    // Removes the row saved in positionTemp, then closes the swiped row and
                    // redraws.
                    lists.remove(positionTemp);
                    m_listview.getListView().closeOpenedItems();
                    m_listview.getListView().invalidate();
                    adapter.notifyDataSetChanged();
                } else {
                    MyToast.showLongToast(MyCollectShoppingActivity.this,
                            mResult2.getError());
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void dataError(int funId) {
        // Only stops the indicators. index, isRefresh and lists are unchanged, so a retry repeats
        // the same page.
        onRefreshComplete();
    }


    /**
     * 我的商品收藏列表
     */
    private void loadDataMallMyCollectGoods() {
        // Sends index as the page number and 10 as the page size.
        HttpRequest.Get_MallMyCollectGoods(MyCollectShoppingActivity.this, true, FUNID1, this, index + "", "10");
    }

    /**
     * 收藏和取消收藏商品
     */
    private void loadDataMallCollectGood(String GoodID, String Op) {
        HttpRequest.Get_MallCollectGood(MyCollectShoppingActivity.this, true, FUNID2, this, GoodID, Op);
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
        // A null result announces more data and leaves pull-load unchanged. Otherwise both follow
        // index < total.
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
