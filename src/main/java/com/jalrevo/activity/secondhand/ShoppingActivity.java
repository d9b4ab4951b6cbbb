/*
 * Shows a paged, pull-to-refresh grid of goods, either the second-hand market (no "type" extra) or
 * a campus mall category named by "type", which also becomes the title. Every goods load goes
 * through setRefresh or the pull listener's onLoad. Each load sends one FUNID1 request carrying
 * the shared filters GoodsClass, key and Orderby plus the page number index, and dataSuccess then
 * replaces or extends lists and advances index. The category list for the filter popup is fetched
 * once in onCreate, under FUNID2 or FUNID3, and appended to listsShoppingType. Picking a category
 * or sort order, searching, or an OK return from a mall detail screen reloads from page 1.
 */
package com.jalrevo.activity.secondhand;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.jalrevo.R;
import com.jalrevo.adapter.ShoppingAdapter;
import com.jalrevo.common.BaseAsyncTaskInterface;
import com.jalrevo.common.BaseTitleActivity;
import com.jalrevo.common.HttpRequest;
import com.jalrevo.entity.ShoppingEntity;
import com.jalrevo.entity.ShoppingTypeEntity;
import com.jalrevo.http.ResultList;
import com.jalrevo.popupwindow.PopupWindowShoppingSort;
import com.jalrevo.popupwindow.PopupWindowShoppingType;
import com.jalrevo.util.MyToast;
import com.jalrevo.util.StringUtils;
import com.jalrevo.widget.PullToRefreshGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShoppingActivity extends BaseTitleActivity implements View.OnClickListener, BaseAsyncTaskInterface {
    private ImageView m_search_btn, m_close;
    private EditText m_search;

    private LinearLayout m_layout1, m_layout2;
    private TextView m_tv1, m_tv2;
    private PopupWindowShoppingType popShoppingType;
    private PopupWindowShoppingSort popShoppingSort;

    private PullToRefreshGridView m_listview;

    /**
     * Request tags passed to HttpRequest; dataParse and dataSuccess switch on them. FUNID1 is
     * shared by both goods-list endpoints, FUNID2 is for market categories and FUNID3 for mall
     * categories.
     */
    private final int FUNID1 = 100;
    private final int FUNID2 = 200;
    private final int FUNID3 = 300;

    private ShoppingAdapter adapter;
    /**
     * Backing list for adapter. While more pages exist, its last element is a null placeholder for
     * the footer row, and setMore removes it before the next page is merged.
     */
    private ArrayList<ShoppingEntity> lists;
    private ArrayList<ShoppingTypeEntity> listsShoppingType;
    /**
     * Search text sent with every goods request. TextFilter updates it on each keystroke, so a
     * pull-to-refresh also filters by whatever is typed, even without pressing search.
     */
    private String key = "";
    /**
     * 1-based number of the page to request next.
     */
    private int index = 1;
    /**
     * When true, the next successful goods response clears lists before appending, so page 1
     * replaces the old content.
     */
    private boolean isRefresh = true;
    /**
     * Category filter sent to the server; empty means all categories.
     */
    private String GoodsClass = "";
    private String Orderby = "Timedes";
    private String type = "";//校园超市分类标签

    // 是否是校园超市
    private boolean isMall;
    /**
     * Lets only the first category load run with isShow false; any later call would pass true.
     */
    private boolean isIsfirst = true;
    /**
     * True until the first goods response arrives; only that response can switch the screen to the
     * empty-tip view.
     */
    private boolean isfirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        listsShoppingType = new ArrayList<ShoppingTypeEntity>();

        // A non-empty "type" selects mall mode, which changes the adapter flag, the request
        // endpoints and the detail screen opened on tap.
        type = getIntent().getStringExtra("type");
        if (StringUtils.isEmpty(type)) {
            isMall = false;
            this.setTitle("二手市场");
        } else {
            isMall = true;
            this.setTitle(type);
        }

        updateSuccessView();
        initView();
        initData();

        m_listview.startFirst();

        // Runs after initData because the response handler writes into lists and adapter, which
        // are created there.
        setRefresh();
        if (StringUtils.isEmpty(type)) {
            loadDataGoodClass();
        } else {
            loadDataMallGoodsClass();
        }
    }

    private void initView() {
        m_search_btn = this.getViewById(R.id.m_search_btn);
        m_search = this.getViewById(R.id.m_search);
        m_close = this.getViewById(R.id.m_close);

        m_layout1 = this.getViewById(R.id.m_layout1);
        m_layout2 = this.getViewById(R.id.m_layout2);
        m_tv1 = getViewById(R.id.m_tv1);
        m_tv2 = getViewById(R.id.m_tv2);
        m_listview = this.getViewById(R.id.m_listview);
    }

    private void initData() {
        //输入框变化监听
        m_search.addTextChangedListener(new TextFilter(m_close));
        //输入框键盘监听
        m_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Accepts both the keyboard search action and a hardware search key; event can be
                // null for editor actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {

                    key = StringUtils.getEditText(m_search);
                    setRefresh();

                    return true;
                }
                return false;
            }
        });

        m_search_btn.setOnClickListener(this);
        m_close.setOnClickListener(this);
        m_layout1.setOnClickListener(this);
        m_layout2.setOnClickListener(this);
        lists = new ArrayList<ShoppingEntity>();
        // The adapter shares this lists instance, so changes to lists appear after
        // notifyDataSetChanged.
        adapter = new ShoppingAdapter(this, lists, R.layout.listitem_shop_list, null, isMall);
        // Starts enabled so that setMore's first call sees the footer flag set.
        adapter.setFootreViewEnable(true);
        m_listview.setAdapter(adapter);
        m_listview.setOnPullListener(new PullToRefreshGridView.OnPullListener() {

            @Override
            public void onRefresh() {
                setRefresh();
            }

            @Override
            public void onLoad() {
                if (adapter != null) {
                    adapter.setFooterViewStatus(2);
                }
                // After a refresh that failed, index is 1 again and page 1 replaces the list.
                isRefresh = index == 1;
                if (StringUtils.isEmpty(type)) {
                    loadDataGoods();
                } else {
                    loadDataMallGoodsList();
                }
            }

        });
        m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Only the mall detail is started for a result; an OK return for request 1000
                // reloads the list in onActivityResult.
                if (isMall) {
                    Intent intent = new Intent(ShoppingActivity.this, ShoppingMallDetailActivity.class);
                    intent.putExtra("item", (Serializable) lists.get(position));
                    startActivityForResult(intent, 1000);
                } else {
                    Intent intent = new Intent(ShoppingActivity.this, ShoppingDetailActivity.class);
                    intent.putExtra("item", (Serializable) lists.get(position));
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    setRefresh();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Resets to page 1, marks the next response as a replacement, and requests with the current
     * filters from the endpoint that type selects.
     */
    private void setRefresh() {
        index = 1;
        isRefresh = true;
        if (StringUtils.isEmpty(type)) {
            loadDataGoods();
        } else {
            loadDataMallGoodsList();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m_layout1:
                // The popup receives the shared listsShoppingType, so it shows whichever
                // categories have arrived by the time it opens; a selection comes back through
                // listener1.
                popShoppingType = new PopupWindowShoppingType(this, v.getWidth(), listsShoppingType, listener1, true);
                popShoppingType.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.translucent_popupwindow));
                popShoppingType.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {

                    }
                });
                popShoppingType.showAsDropDown(v, 0, 4);
                break;
            case R.id.m_layout2:
                // The sort popup gets null as its list; a selection comes back through listener2.
                popShoppingSort = new PopupWindowShoppingSort(this, v.getWidth(), null, listener2);
                popShoppingSort.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.translucent_popupwindow));
                popShoppingSort.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {

                    }
                });
                popShoppingSort.showAsDropDown(v, 0, 4);
                break;
            // 搜索
            case R.id.m_search_btn:
                key = StringUtils.getEditText(m_search);
                setRefresh();
                break;
            // 搜索输入框后的图标
            case R.id.m_close:
                // Clearing the text also clears key and hides this icon through TextFilter, but it
                // does not reload the list.
                m_search.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_shopping;
    }

    @Override
    public void dataSubmit(int funId) {
    }

    @Override
    public Object dataParse(int funId, String json) throws Exception {
        Object result = null;
        switch (funId) {
            case FUNID1:
                // Both goods endpoints share FUNID1 and parse to a list of ShoppingEntity.
                result = ResultList.parse(json, new TypeToken<List<ShoppingEntity>>() {
                }.getType());
                break;
            case FUNID2:
                // FUNID2 and FUNID3 parse the same way; they differ only in which request produced
                // them.
                result = ResultList.parse(json, new TypeToken<List<ShoppingTypeEntity>>() {
                }.getType());
                break;
            case FUNID3:
                result = ResultList.parse(json, new TypeToken<List<ShoppingTypeEntity>>() {
                }.getType());
                break;
        }
        return result;
    }

    @Override
    public void dataSuccess(int funId, Object result) {
        switch (funId) {
            case FUNID1:
                // Stops the pull indicators first, so they clear even when the server reports an
                // error.
                onRefreshComplete();
                // 是否需要刷新
                ResultList mResult = (ResultList) result;

                // Runs before new items are added: it drops the previous trailing null and sets
                // the footer and pull-load state. At this point index still holds the page just
                // loaded, so with index 2 and total 3 loading stays enabled, and with index 3 and
                // total 3 it is disabled.
                setMore(mResult);
                if ("0".equals(mResult.getError())) {
                    // Clears only on the first successful response after setRefresh, so after a
                    // failed refresh the old items stay visible.
                    if (isRefresh) {
                        isRefresh = false;
                        lists.clear();
                    }
                    // 处理数据
                    if (!StringUtils.isEmpty(mResult.getResult())) {
                        lists.addAll(mResult.getResult());
                        int pageTotal = mResult.getTotal();
                        // 处理footerview
                        if (index < pageTotal) {
                            lists.add(null);
                        }
                        // Advances only when the page had items, so an empty page is requested
                        // again on the next load.
                        index++;
                    }
                } else {
                    MyToast.showLongToast(this, ((ResultList) result).getError());
                }
                adapter.notifyDataSetChanged();
                // Only the first response can show the empty tip. Later responses switch back to
                // the success view when rows exist, and otherwise leave the current view
                // unchanged.
                if (isfirst) {
                    isfirst = false;
                    if (adapter.getCount() == 0) {
                        updateErrorView();
                        setEmpty_tip("暂没有商品信息~");
                    }
                } else {
                    if (adapter.getCount() != 0) {
                        updateSuccessView();
                    }
                }
                break;
            case FUNID2:
                mResult = (ResultList) result;
                if ("0".equals(mResult.getError())) {
                    // 处理数据
                    if (!StringUtils.isEmpty(mResult.getResult())) {
                        // Appends rather than replaces, so a repeated category load would
                        // duplicate entries.
                        listsShoppingType.addAll(mResult.getResult());
                    }
                } else {
                    MyToast.showLongToast(this, mResult.getError());
                }
                break;
            case FUNID3:
                mResult = (ResultList) result;
                if ("0".equals(mResult.getError())) {
                    // 处理数据
                    if (!StringUtils.isEmpty(mResult.getResult())) {
                        listsShoppingType.addAll(mResult.getResult());
                    }
                } else {
                    MyToast.showLongToast(this, mResult.getError());
                }
                break;
        }
    }

    @Override
    public void dataError(int funId) {
        // On failure only the indicators stop; lists, index and isRefresh are left as they were.
        onRefreshComplete();
    }

    /**
     * 获取二手市场各类商品
     */
    private void loadDataGoods() {
        boolean isShow = false;
        // isShow is always false for page loads, and index is sent as a decimal string.
        HttpRequest.Get_Goods(this, isShow, FUNID1, this, GoodsClass, key, Orderby, index + "");
    }

    /**
     * 获取校园超市商品信息
     */
    private void loadDataMallGoodsList() {
        boolean isShow = false;
        // The mall variant also sends type, ahead of the same filters the market request uses.
        HttpRequest.Get_MallGoodsList(this, isShow, FUNID1, this, type, GoodsClass, key, Orderby, index + "");
    }

    /**
     * 停止下拉刷新
     */
    private void onRefreshComplete() {
        m_listview.setRefreshing(false);
        m_listview.onRefreshComplete();
        m_listview.onLoadComplete();
    }

    /**
     * 底部更多设置
     * @param mResult
     */
    private void setMore(ResultList mResult) {
        // When the footer flag is set, removes the last element, which is the null placeholder
        // from the previous page. On an empty list the remove call throws, and the catch ignores
        // it.
        try {
            if (adapter.isFooterViewEnable()) {
                lists.remove(lists.size() - 1);
            }
        } catch (Exception e) {
        }
        // Without a result, more data stays allowed.
        if (mResult == null) {
            m_listview.setHasMoreData(true);
        } else {
            int pageTotal = mResult.getTotal();
            if (index < pageTotal) {
                m_listview.setHasMoreData(true);
                m_listview.setPullLoadEnabled(true);
                adapter.setFootreViewEnable(true);
            } else {
                m_listview.setHasMoreData(false);
                m_listview.setPullLoadEnabled(false);
                adapter.setFootreViewEnable(false);
            }
        }
    }

    /**
     * 获取商品类别
     */
    private void loadDataGoodClass() {
        boolean isShow;
        if (isIsfirst) {
            isIsfirst = false;
            isShow = false;
        } else {
            isShow = true;
        }
        HttpRequest.Get_GoodClass(this, isShow, FUNID2, this);
    }

    /**
     * 获取校园超市商品类别
     */
    private void loadDataMallGoodsClass() {
        boolean isShow;
        if (isIsfirst) {
            isIsfirst = false;
            isShow = false;
        } else {
            isShow = true;
        }
        HttpRequest.Get_MallGoodsClass(this, isShow, FUNID3, this, type);
    }

    private AdapterView.OnItemClickListener listener1 = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            popShoppingType.dismiss();
            // Each popup row carries its ShoppingTypeEntity as the tag of its m_name view; the
            // entity is not looked up by position.
            ShoppingTypeEntity result = (ShoppingTypeEntity) view.findViewById(R.id.m_name).getTag();
            m_tv1.setText("全部".equals(result.getName()) ? "全部" : result.getName());

            GoodsClass = result.getName();
            // Choosing "全部" clears GoodsClass, so no class filter is sent.
            if ("全部".equals(result.getName())) {
                GoodsClass = "";
            }
            setRefresh();
        }
    };

    private AdapterView.OnItemClickListener listener2 = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            popShoppingSort.dismiss();
            ShoppingTypeEntity result = (ShoppingTypeEntity) view.findViewById(R.id.m_name).getTag();
            m_tv2.setText(result.getName());

            // The sort entity's ID is sent as Orderby, replacing the initial "Timedes".
            Orderby = result.getID();
            setRefresh();
        }
    };

    // 搜索框输入变化监听
    class TextFilter implements TextWatcher {
        private ImageView imageView;

        public TextFilter(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            // The clear icon is shown only while the box has text.
            if (!TextUtils.isEmpty(charSequence)) {
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.INVISIBLE);
            }
            // Keeps key matching the box on every change, including when m_close clears it.
            key = StringUtils.getEditText(m_search);
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }
}
