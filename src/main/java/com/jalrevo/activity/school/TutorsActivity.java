/*
 * Shows a searchable, paged list of tutors fetched from the server and lets the user open one in a
 * web view. Each load goes through loadDataTutors with the current key and page index, tagged with
 * FUNID1; dataParse turns the JSON into a ResultList and dataSuccess merges its rows into lists,
 * which backs the adapter. Pull-down, the search button and the keyboard search action all call
 * setRefresh to start again at page 1, while pull-up asks for the page held in index. A collect
 * flag changed in the web view returns through onActivityResult and is written into the row
 * recorded in positionTemp.
 */
package com.jalrevo.activity.school;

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
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.jalrevo.R;
import com.jalrevo.activity.other.WebviewActivity;
import com.jalrevo.adapter.TutorsAdapter;
import com.jalrevo.common.BaseAsyncTaskInterface;
import com.jalrevo.common.BaseTitleActivity;
import com.jalrevo.common.HttpRequest;
import com.jalrevo.entity.TutorsEntity;
import com.jalrevo.http.ResultList;
import com.jalrevo.util.MyToast;
import com.jalrevo.util.StringUtils;
import com.jalrevo.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 创业导师
 */
public class TutorsActivity extends BaseTitleActivity implements
        View.OnClickListener, BaseAsyncTaskInterface {
    private PullToRefreshListView m_listview;
    private EditText m_search;
    private ImageView m_search_btn, m_close;

    private TutorsAdapter adapter;
    private ArrayList<TutorsEntity> lists;

    /**
     * Tag for the list request; dataParse and dataSuccess handle only this value.
     */
    private final int FUNID1 = 100;
    /**
     * Search text sent with each request; starts empty and tracks the field through TextFilter, so
     * a pull also uses the text currently typed.
     */
    private String key="";
    /**
     * Next 1-based page to request; reset to 1 by setRefresh and advanced only after a page that
     * returned rows.
     */
    private int index = 1;
    /**
     * When true, the next successful response clears lists first, so page 1 replaces the list
     * instead of appending.
     */
    private boolean isRefresh = true;
    /**
     * Row index of the last tutor opened, read back in onActivityResult; -1 until a row is
     * clicked.
     */
    private int positionTemp = -1;
    /**
     * True until the first response arrives; only that response can show the empty tip.
     */
    private boolean isfirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("创业导师");
        updateSuccessView();
        initView();
        initData();
        // Runs after initData so the first page arrives with the adapter and listeners already in
        // place.
        setRefresh();
    }

    private void initView() {
        m_search_btn = getViewById(R.id.m_search_btn);
        m_search = getViewById(R.id.m_search);
        m_close = getViewById(R.id.m_close);
        m_listview = getViewById(R.id.m_listview);
    }

    private void initData() {
        m_search.addTextChangedListener(new TextFilter(m_close));
        m_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Accepts the IME search action or a hardware search key; event may be null, hence
                // the check.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {
                    key = StringUtils.getEditText(m_search);
                    setRefresh();
                    return true;
                }
                // Any other editor action is not consumed and keeps its default handling.
                return false;
            }
        });
        m_search_btn.setOnClickListener(this);
        m_close.setOnClickListener(this);

        // lists is created once here and afterwards only cleared or filled, never reassigned.
        lists = new ArrayList<TutorsEntity>();
        adapter = new TutorsAdapter(this, lists, R.layout.listitem_tutors, null);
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
                loadDataTutors();
            }
        });
        m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Remembered so onActivityResult can update this row; request code 1000 ties the
                // two together.
                positionTemp = position;
                Intent intent = new Intent(TutorsActivity.this, WebviewActivity.class);
                intent.putExtra("type", "导师");
                intent.putExtra("id", lists.get(position).getID());
                intent.putExtra("name", lists.get(position).getName());
                intent.putExtra("iscollect", lists.get(position).getIsCollect());
                // The tutor's head image URL is passed as the picture for the web view.
                intent.putExtra("picUrl", lists.get(position).getHeadURL());
                startActivityForResult(intent, 1000);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    // Sets the returned flag on the stored entity and reinserts it at the same
                    // index, so the row keeps its place before the adapter redraws.
                    String iscollect = data.getStringExtra("iscollect");
                    TutorsEntity entity = lists.get(positionTemp);
                    entity.setIsCollect(iscollect);
                    lists.remove(positionTemp);
                    lists.add(positionTemp, entity);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * Restarts paging: page 1 is requested and its response will replace the current rows.
     */
    private void setRefresh(){
        index = 1;
        isRefresh = true;
        loadDataTutors();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m_search_btn:
                key = StringUtils.getEditText(m_search);
                setRefresh();
                break;
            case R.id.m_close:
                // Only empties the field; TextFilter then hides this button and updates key, but
                // nothing reloads until a search or pull.
                m_search.setText("");
                break;
        }
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_tutors;
    }

    @Override
    public void dataSubmit(int funId) {

    }

    @Override
    public Object dataParse(int funId, String json) throws Exception {
        Object result = null;
        switch (funId) {
            case FUNID1:
                // The element type is passed through a Gson TypeToken so the rows come back as
                // TutorsEntity objects.
                result = ResultList.parse(json,
                        new TypeToken<List<TutorsEntity>>() {
                        }.getType());
                break;
        }
        // Any other funId yields null.
        return result;
    }

    @Override
    public void dataSuccess(int funId, Object result) {
        switch (funId) {
            case FUNID1:
                // Stops the refresh and load indicators before the response is applied, whichever
                // pull started it.
                onRefreshComplete();
                ResultList mResult = (ResultList) result;
                // Called before index is increased, so setMore compares the page just received
                // with getTotal: index 1 with a total of 2 keeps loading on, index 2 with a total
                // of 2 switches it off.
                setMore(mResult);
                // An error value of "0" marks success; anything else is shown as a toast and
                // leaves lists untouched.
                if ("0".equals(mResult.getError())) {
                    if (isRefresh) {
                        isRefresh = false;
                        lists.clear();
                    }
                    if (!StringUtils.isEmpty(mResult.getResult())) {
                        lists.addAll(mResult.getResult());
                        // Advancing only on a page with rows means an empty page is requested
                        // again on the next pull-up.
                        index++;
                    } else if (index == 1) {
                        // An empty first page empties the list; an empty later page keeps the rows.
                        lists.clear();
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    MyToast.showLongToast(TutorsActivity.this,
                            mResult.getError());
                }
                // On the first response an empty adapter switches to the error view with the
                // no-tutors tip; later responses switch back to the success view only when the
                // adapter has rows, otherwise the view stays as it is.
                if (isfirst) {
                    isfirst = false;
                    if (adapter.getCount() == 0) {
                        updateErrorView();
                        setEmpty_tip("暂没有导师信息~");
                    }
                } else {
                    if (adapter.getCount() != 0) {
                        updateSuccessView();
                    }
                }
                break;
        }
    }

    @Override
    public void dataError(int funId) {
        // A failed request only stops the indicators; lists, index and isRefresh stay as they
        // were, so the next pull repeats the same page.
        onRefreshComplete();
    }

    // 导师列表
    private void loadDataTutors() {
        // The page number is sent as its decimal string, e.g. index 2 becomes "2".
        HttpRequest.Get_Tutors(TutorsActivity.this, false, FUNID1, this, key,
                index + "");
    }

    //文本监听
    class TextFilter implements TextWatcher {
        private ImageView imageView;

        public TextFilter(ImageView imageView) {
            this.imageView = imageView;
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Shows the clear button while the field has text and hides it, keeping its space,
            // when empty; key is refreshed on every edit.
            if (!TextUtils.isEmpty(s)) {
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.INVISIBLE);
            }
            key = StringUtils.getEditText(m_search);
        }
        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /******************************** 公用方法 *********************************/
    private void onRefreshComplete() {
        // Clears both refresh and load states, since one completion path serves pull-down and
        // pull-up.
        m_listview.setRefreshing(false);
        m_listview.onRefreshComplete();
        m_listview.onLoadComplete();
    }

    private void setMore(ResultList mResult) {
        // With no result the list still reports more data, so pull-up stays possible.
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
