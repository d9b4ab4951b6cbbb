/*
 * Shows the shopping cart in a swipeable pull-to-refresh list and keeps it in step with the server
 * through three requests: FUNID1 loads the cart, FUNID2 changes one row's quantity by one, and
 * FUNID3 deletes rows. Each request goes out through HttpRequest with this activity as the
 * callback. dataParse turns the JSON into a ResultList or Result, and dataSuccess or dataError
 * then updates the shared lists, the adapter and the totals. Row buttons reach the activity
 * through the CustomListener handed to the adapter. Every successful delete ends in setRefresh,
 * which reloads the whole cart.
 */
package com.jalrevo.activity.shopping;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.jalrevo.R;
import com.jalrevo.adapter.ShoppingCartAdapter;
import com.jalrevo.common.BaseAsyncTaskInterface;
import com.jalrevo.common.BaseTitleActivity;
import com.jalrevo.common.HttpRequest;
import com.jalrevo.dialog.DialogAlert;
import com.jalrevo.entity.ShoppingCartEntity;
import com.jalrevo.http.Result;
import com.jalrevo.http.ResultList;
import com.jalrevo.util.CustomListener;
import com.jalrevo.util.DialogAlertListener;
import com.jalrevo.util.MyToast;
import com.jalrevo.util.StringUtils;
import com.jalrevo.util.Utils;
import com.jalrevo.widget.PullToRefreshSwipeListView;
import com.jalrevo.widget.swiplistview.BaseSwipeListViewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车
 */

public class ShoppingCartListActivity extends BaseTitleActivity implements View.OnClickListener, BaseAsyncTaskInterface {

    private PullToRefreshSwipeListView m_listview;
    private LinearLayout m_submit;
    /**
     * Fresh ArrayList filled at checkout with the same entries as lists and passed to
     * ShoppingOrderActivity.
     */
    private ArrayList<ShoppingCartEntity> cpList;
    private ShoppingCartAdapter adapter;
    /**
     * The one list the adapter shows; it is cleared and refilled in place, never replaced, so the
     * adapter keeps seeing it.
     */
    private ArrayList<ShoppingCartEntity> lists;
    /**
     * Request codes passed to HttpRequest and routed on in dataParse and dataSuccess.
     */
    private final int FUNID1 = 100;
    private final int FUNID2 = 200;
    private final int FUNID3 = 300;
    /**
     * Reset to 1 by setRefresh and raised after each list response that brings rows; no request
     * here sends it.
     */
    private int index = 1;
    /**
     * While true, the next list response replaces the rows instead of appending to them.
     */
    private boolean isRefresh = true;
    /**
     * Lets only the first list response switch to the empty view.
     */
    private boolean isfirst = true;
    /**
     * orderListItem and job hold the row and direction (1 minus, 2 plus) of the quantity request
     * in flight, so dataSuccess can apply it locally; job starts at -1.
     */
    private ShoppingCartEntity orderListItem = null;
    private int job = -1;
    /**
     * Total price and number of checked rows, written by setMoney.
     */
    private float sum = 0;
    private int count = 0;
    /**
     * Minus and plus gates. Both must be open for either request, so one quantity change is in
     * flight at a time; each is reopened in dataSuccess or dataError.
     */
    private boolean isJian = true;
    private boolean isJia = true;
    public static boolean isChange = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, which uses m_listview and m_submit; setRefresh comes
        // last so the adapter exists when the cart response arrives.
        super.onCreate(savedInstanceState);
        initView();
        initData();
        setTitle("购物车");
        setTvRight1("删除");
        // Starts on the success view; the first list response switches to the empty view if the
        // cart is empty.
        updateSuccessView();
        isChange = false;
        setRefresh();
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_shoppingcart_list;
    }

    private void initView() {
        m_listview = getViewById(R.id.m_listview);
        m_submit = getViewById(R.id.m_submit);
    }

    private void initData() {
        m_submit.setOnClickListener(this);
        // Sets up swiping on the inner list before the adapter is attached.
        reload();
        lists = new ArrayList<ShoppingCartEntity>();
        adapter = new ShoppingCartAdapter(ShoppingCartListActivity.this, lists, R.layout.listitem_shoppingcart,
                listener);
        m_listview.setAdapter(adapter);
        m_listview.setOnPullListener(new PullToRefreshSwipeListView.OnPullListener() {

            @Override
            public void onRefresh() {
                // Pull-down starts again from a cleared list.
                setRefresh();
            }

            @Override
            public void onLoad() {
                // A load would append to the rows already shown rather than replace them.
                isRefresh = false;
                loadDataMyOrderItemList();
            }
        });
        // The cart comes whole (Get_MyOrderItemList sends no page), so nothing loads at its end.
        m_listview.setPullLoadEnabled(false);
        m_listview.getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press, so it only closes open rows.
                m_listview.getListView().closeOpenedItems();
                return true;
            }
        });
        m_listview.getListView().setSwipeListViewListener(new BaseSwipeListViewListener() {
            @Override
            public void onClickFrontView(int position) {
                super.onClickFrontView(position);
            }

            @Override
            public void onStartOpen(int position, int action, boolean right) {
                // Closes any rows already open as a new one starts to open.
                m_listview.getListView().closeOpenedItems();

            }
        });
    }

    private void reload() {
        m_listview.getListView().setSwipeMode(3);
        // Offset is the screen width minus 100 dp in pixels; on a 1080 px screen where 100 dp is
        // 300 px this gives 780.
        m_listview.getListView().setOffsetLeft(
                (Utils.getScreenWidth(ShoppingCartListActivity.this)) - Utils.Dp2Px(ShoppingCartListActivity.this, 100));
        m_listview.getListView().setSwipeCloseAllItemsWhenMoveList(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m_submit:// 提交
                // Checkout sends every row in the cart, checked or not, as a fresh ArrayList
                // holding the same entries.
                if (!StringUtils.isEmpty(lists)) {
                    cpList = new ArrayList<ShoppingCartEntity>();
                    for (int i = 0; i < lists.size(); i++) {
                        cpList.add(lists.get(i));
                    }
                    Intent intent = new Intent(ShoppingCartListActivity.this, ShoppingOrderActivity.class);
                    intent.putExtra("list", cpList);
                    startActivity(intent);
                } else {
                    MyToast.showShortToast(ShoppingCartListActivity.this, "您还未选择商品");
                }
                break;
        }
    }

    /**
     * 删除
     */
    @Override
    public void action_Right1(View v) {
        DialogAlert dlg = new DialogAlert(this, new DialogAlertListener() {
            @Override
            public void onDialogOk(Dialog dialog, Object param) {
                dialog.cancel();
                try {
                    // Joins the IDs of checked rows, then drops the trailing comma; IDs 12 and 15
                    // give "12,15," and then "12,15". With no row checked the empty string is
                    // still sent. Any exception while building or sending is swallowed and the
                    // cart stays as it was.
                    StringBuffer ids = new StringBuffer("");
                    for (int i = 0; i < lists.size(); i++) {
                        if (lists.get(i).isCheck()) {
                            ids.append(lists.get(i).getID() + ",");
                        }
                    }
                    if (ids.length() > 1) {
                        ids.deleteCharAt(ids.length() - 1);
                    }
                    ids.append("");
                    loadDataDeleteOrderItem(ids.toString());
                } catch (Exception e) {
                }
            }

            @Override
            public void onDialogCreate(Dialog dialog, Object param) {
            }

            @Override
            public void onDialogCancel(Dialog dialog, Object param) {
                dialog.cancel();
            }

            @Override
            public void onDialogControl(Dialog dialog, Object param) {
            }
        }, "", "确定要删除选中商品?", "取消", "确定");
        dlg.show();
    }

    /**
     * 重新开始刷新
     */
    private void setRefresh() {
        // Clears totals and index, and sets isRefresh so the response replaces the rows.
        sum = 0;
        count = 0;
        index = 1;
        isRefresh = true;
        loadDataMyOrderItemList();
    }

    /**
     * 自定义监听
     */
    private CustomListener listener = new CustomListener() {
        @Override
        public void onCustomListener(int action, Object value, int position) {
            // Totals are recomputed from the state before the action; dataSuccess recomputes them
            // once the server answers.
            setMoney();
            // The cast runs before the switch, so value must be a ShoppingCartEntity for every
            // action.
            ShoppingCartEntity cartSub = (ShoppingCartEntity) value;
            switch (action) {
                case 0: // 删除
                    // A single-row delete has no confirm dialog; success reloads the whole cart.
                    loadDataDeleteOrderItem(cartSub.getID());
                    break;
                case 1: // 减
                    // With both gates open, a minus sets job 1, closes isJian and sends "-1". A
                    // tap while any change is pending is ignored.
                    if (isJian && isJia) {
                        orderListItem = cartSub;
                        job = 1;
                        isJian = false;
                        loadDataAddOrderItemNum(cartSub.getID(), "-1");
                    }
                    break;
                case 2: // 加
                    if (isJian && isJia) {
                        orderListItem = cartSub;
                        job = 2;
                        isJia = false;
                        loadDataAddOrderItemNum(cartSub.getID(), "1");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void dataSubmit(int funId) {
    }

    @Override
    public Object dataParse(int funId, String json) {
        // An unknown funId gives null.
        Object result = null;
        switch (funId) {
            case FUNID1:
                result = ResultList.parse(json, new TypeToken<List<ShoppingCartEntity>>() {
                }.getType());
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
                ResultList mResult = (ResultList) result;
                // Error "0" means success; any other value is shown as the toast text.
                if ("0".equals(mResult.getError())) {
                    // The first response after setRefresh drops the old rows.
                    if (isRefresh) {
                        isRefresh = false;
                        lists.clear();
                    }
                    if (!StringUtils.isEmpty(mResult.getResult())) {
                        lists.addAll(mResult.getResult());
                        index++;
                    }
                    adapter.notifyDataSetChanged();
                    setMoney();
                } else {
                    MyToast.showLongToast(ShoppingCartListActivity.this, mResult.getError());
                }

                // Only the first response can switch to the empty view; later empty responses
                // leave the current view.
                if (isfirst) {
                    isfirst = false;
                    if (adapter.getCount() == 0) {
                        updateErrorView();
                        setEmpty_tip("暂没有选购任何商品信息~");
                    }
                }
                break;
            case FUNID2:
                Result mResult2 = (Result) result;
                if ("0".equals(mResult2.getError())) {
                    // The server has accepted the change, so it is mirrored locally: a row at 3
                    // with job 2 becomes 4. job keeps its value afterwards.
                    if (1 == job) {
                        isJian = true;
                        orderListItem.setNum((orderListItem.getNum() - 1));
                    } else if (2 == job) {
                        isJia = true;
                        orderListItem.setNum((orderListItem.getNum() + 1));
                    } else {
                        MyToast.showShortToast(ShoppingCartListActivity.this, "数据加载失败");
                    }
                    adapter.notifyDataSetChanged();
                    setMoney();
                } else {
                    // A rejection reopens both gates whatever job holds, and the quantity stays as
                    // it was.
                    isJian = true;
                    isJia = true;
                    MyToast.showLongToast(ShoppingCartListActivity.this, mResult2.getError());
                }
                break;
            case FUNID3:
                Result mResult3 = (Result) result;
                if ("0".equals(mResult3.getError())) {
                    // A successful delete reloads the cart rather than removing rows locally.
                    setRefresh();
                } else {
                    MyToast.showLongToast(ShoppingCartListActivity.this, mResult3.getError());
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void dataError(int funId) {
        // Only quantity requests reopen a gate here; failed list or delete requests are not
        // handled.
        if (funId == FUNID2) {
            if (1 == job) {
                isJian = true;
            }
            if (2 == job) {
                isJia = true;
            }
        }
    }

    /**
     * 获取-获取购物车信息
     */
    private void loadDataMyOrderItemList() {
        HttpRequest.Get_MyOrderItemList(this, true, FUNID1, this);
    }

    /**
     * 获取-删除购物车商品信息
     */
    private void loadDataDeleteOrderItem(String ids) {
        HttpRequest.Get_DeleteOrderItem(this, true, FUNID3, this, ids);
    }

    /**
     * 设置金额
     */
    private void setMoney() {
        // Sums price times quantity over checked rows in float; price "10.5" with quantity 2 adds
        // 21.0. count counts checked rows, not units. A price that is not a number makes
        // parseFloat throw. The results are only stored in sum and count.
        sum = 0;
        count = 0;
        for (int i = 0; i < lists.size(); i++) {
            if (lists.get(i).isCheck()) {
                sum += (Float.parseFloat(lists.get(i).getPrice())) * (lists.get(i).getNum());
                count++;
            }
        }
    }

    /**
     * 获取-更改购物车商品数量信息
     */
    private void loadDataAddOrderItemNum(String ItemID, String AddNum) {
        // The delta is sent as the string "1" or "-1".
        HttpRequest.Get_AddOrderItemNum(this, true, FUNID2, this, ItemID, AddNum);
    }
}
