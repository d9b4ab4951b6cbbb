/*
 * Shows the shopping cart in a plain ListView with a select-all toggle, a total price and a
 * checkout count, and syncs it with the server through the same three requests: FUNID1 loads,
 * FUNID2 changes a quantity by one and FUNID3 deletes. setMoney is the hub. After each load,
 * quantity change, toggle or row action it recomputes the total and count of checked rows, writes
 * them to the footer, shows or hides the delete button and re-derives the select-all state.
 * Checkout and delete act only on checked rows.
 */
package com.jalrevo.activity.shopping;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.jalrevo.R;
import com.jalrevo.adapter.ShoppingCartAdapter1;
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

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 购物车
 */

public class ShoppingCartListActivity1 extends BaseTitleActivity implements View.OnClickListener, BaseAsyncTaskInterface {

    private ListView m_listview;
    private ArrayList<ShoppingCartEntity> cpList;
    private ShoppingCartAdapter1 adapter;
    private ArrayList<ShoppingCartEntity> lists;
    private final int FUNID1 = 100;
    private final int FUNID2 = 200;
    private final int FUNID3 = 300;
    /**
     * Select-all toggle, whose selected state setMoney keeps in step with the rows.
     */
    private ImageView m_check;
    /**
     * Footer text views that setMoney fills with the total and the checkout count.
     */
    private TextView m_total_price;
    private LinearLayout m_submit;
    private int index = 1;
    private boolean isRefresh = true;
    private TextView m_tip;
    private boolean isfirst = true;
    private ShoppingCartEntity orderListItem = null;
    private int job = -1;// -1未知，1减，2加
    /**
     * Written by setMoney; count gates checkout in onClick.
     */
    private float sum = 0;
    private int count = 0;
    /**
     * Both gates must be open for a minus or plus request, so one is in flight at a time; each is
     * reopened in dataSuccess or dataError.
     */
    private boolean isJian = true;
    private boolean isJia = true;
    public static boolean isChange = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, and setRefresh last, so views and the adapter exist
        // when the response arrives.
        super.onCreate(savedInstanceState);
        initView();
        initData();
        setTitle("购物车");
        setTvRight1("删除");
        updateSuccessView();
        isChange = false;
        setRefresh();
    }

    @Override
    public int getMainLayout() {
        // Uses its own layout, which holds the footer views found in initView.
        return R.layout.activity_shoppingcart_list1;
    }

    private void initView() {
        m_listview = getViewById(R.id.m_listview);
        m_check = getViewById(R.id.m_check);
        m_total_price = getViewById(R.id.m_total_price);
        m_submit = getViewById(R.id.m_submit);
        m_tip = getViewById(R.id.m_tip);

    }

    private void initData() {
        // lists is created before the adapter and is then only cleared and refilled, so the
        // adapter and setMoney share it.
        lists = new ArrayList<ShoppingCartEntity>();
        adapter = new ShoppingCartAdapter1(ShoppingCartListActivity1.this, lists, R.layout.listitem_shoppingcart1,
                listener);
        m_listview.setAdapter(adapter);
        m_check.setOnClickListener(this);
        m_submit.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m_submit:// 提交
                // count comes from the last setMoney run. Only checked rows are copied, so three
                // rows with two checked send a two-item list.
                if (count > 0) {
                    cpList = new ArrayList<ShoppingCartEntity>();
                    for (int i = 0; i < lists.size(); i++) {
                        if (lists.get(i).isCheck()) {
                            cpList.add(lists.get(i));
                        }
                    }
                    Intent intent = new Intent(ShoppingCartListActivity1.this, ShoppingOrderActivity.class);
                    intent.putExtra("list", cpList);
                    startActivity(intent);
                } else {
                    MyToast.showShortToast(ShoppingCartListActivity1.this, "您还未选择商品");
                }
                break;
            case R.id.m_check:// 选中、取消
                // Flips the toggle and then pushes its new state to every row: with two of three
                // checked and the toggle off, one tap checks all three. setMoney then re-derives
                // the toggle, so an empty list leaves it off.
                m_check.setSelected(!m_check.isSelected());
                for (int i = 0; i < lists.size(); i++) {
                    lists.get(i).setIsCheck(m_check.isSelected());
                }
                adapter.notifyDataSetChanged();
                setMoney();
                break;
            default:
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
                    // Joins the IDs of checked rows and drops the trailing comma, so 12 and 15
                    // give "12,15". setMoney calls setShowRight1 with count > 0, tying the delete
                    // button to checked rows. Exceptions are swallowed.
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
            // Any action other than 1 or 2 only recomputes totals.
            setMoney();
            switch (action) {
                case 1: // 减
                    if (isJian && isJia) {
                        // The cast sits inside the case, so only actions 1 and 2 need an entity.
                        // Both gates must be open; a tap while a change is pending is ignored.
                        ShoppingCartEntity cartSub = (ShoppingCartEntity) value;
                        orderListItem = cartSub;
                        job = 1;
                        isJian = false;
                        loadDataAddOrderItemNum(cartSub.getID(), "-1");
                    }
                    break;
                case 2: // 加
                    if (isJian && isJia) {
                        ShoppingCartEntity cartSub = (ShoppingCartEntity) value;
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
                    MyToast.showLongToast(ShoppingCartListActivity1.this, mResult.getError());
                }

                // The first response shows the empty view if nothing came back; later non-empty
                // responses restore the success view, and later empty ones leave the view as it
                // is.
                if (isfirst) {
                    isfirst = false;
                    if (adapter.getCount() == 0) {
                        updateErrorView();
                        setEmpty_tip("暂没有选购任何商品信息~");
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
                    // The server has accepted the change, so it is mirrored locally: a row at 3
                    // with job 1 becomes 2. job keeps its value afterwards.
                    if (1 == job) {
                        isJian = true;
                        orderListItem.setNum((orderListItem.getNum() - 1));
                    } else if (2 == job) {
                        isJia = true;
                        orderListItem.setNum((orderListItem.getNum() + 1));
                    } else {
                        MyToast.showShortToast(ShoppingCartListActivity1.this, "数据加载失败");
                    }
                    adapter.notifyDataSetChanged();
                    setMoney();
                } else {
                    // A rejection reopens both gates whatever job holds, and the quantity stays as
                    // it was.
                    isJian = true;
                    isJia = true;
                    MyToast.showLongToast(ShoppingCartListActivity1.this, mResult2.getError());
                }

                break;
            case FUNID3:
                Result mResult3 = (Result) result;
                if ("0".equals(mResult3.getError())) {
                    // A successful delete reloads the whole cart rather than removing rows
                    // locally.
                    setRefresh();
                } else {
                    MyToast.showLongToast(ShoppingCartListActivity1.this, mResult3.getError());
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void dataError(int funId) {
        // Only quantity requests reopen a gate; failed list or delete requests are not handled.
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
        // Resets the totals so every call rebuilds them from lists alone.
        sum = 0;
        count = 0;
        BigDecimal total = BigDecimal.ZERO;
        for (int i = 0; i < lists.size(); i++) {
            if (lists.get(i).isCheck()) {
                // Adds price times quantity for checked rows, in decimals, so price "19.9" with
                // quantity 3 adds 59.7 exactly. A non-numeric price makes BigDecimal throw.
                total = total.add(new BigDecimal(lists.get(i).getPrice()).multiply(new BigDecimal(lists.get(i).getNum())));
                count++;
            }
        }
        // The decimal total is turned into a float for display, so 59.7 shows as "￥59.7".
        sum = total.floatValue();
        m_total_price.setText("￥" + sum);
        // The checkout label counts checked rows, not units.
        m_tip.setText("去结算（" + count + "）");

        // The delete button is shown only while at least one row is checked.
        if (count > 0) {
            setShowRight1(true);
        } else {
            setShowRight1(false);
        }
        // Select-all shows selected only when every row is checked and the list is not empty:
        // three of three selects it, two of three or an empty cart clears it.
        int countCheck = 0;
        for (int i = 0; i < lists.size(); i++) {
            if (lists.get(i).isCheck()) {
                countCheck++;
            }
        }
        if (countCheck >= lists.size() && countCheck > 0) {
            m_check.setSelected(true);
        } else {
            m_check.setSelected(false);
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
