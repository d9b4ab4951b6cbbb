/*
 * Lists the children of the row passed in as "item" and returns the tapped child to the caller.
 * onCreate must read that extra before initData, because the query builds its ParentCode filter
 * from the entity's code. A tap sets RESULT_OK with the tapped row under "item" and finishes the
 * screen; AreaActivity reads that row in its onActivityResult. The parse and success callbacks can
 * append network rows to the same list that backs the adapter.
 */
package com.jalrevo.activity.company;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.jalrevo.R;
import com.jalrevo.adapter.AreaAdapter;
import com.jalrevo.common.BaseAsyncTaskInterface;
import com.jalrevo.common.BaseTitleActivity;
import com.jalrevo.common.HttpRequest;
import com.jalrevo.db.ReadDbHelper;
import com.jalrevo.entity.AreaEntity;
import com.jalrevo.http.ResultList;
import com.jalrevo.util.MyToast;
import com.jalrevo.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AreaSubActivity extends BaseTitleActivity implements View.OnClickListener, BaseAsyncTaskInterface {
    private ListView m_listview;

    private List<AreaEntity> lists;
    /**
     * Parent row taken from the launching intent; initData dereferences it, so it must be present.
     */
    private AreaEntity entity;
    private AreaAdapter adapter;

    private final int FUNID1 = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to run before initData, which calls entity.getCode().
        entity = (AreaEntity) getIntent().getSerializableExtra("item");
        setTitle("选择城市");
        updateSuccessView();
        initView();
        initData();
    }

    private void initView() {
        m_listview = getViewById(R.id.m_listview);
    }

    private void initData() {
        lists = new ArrayList<AreaEntity>();

        // The parent's code is placed between single quotes; a code X gives the filter ParentCode
        // = 'X'.
        lists = ReadDbHelper.getSingleDM(AreaSubActivity.this, "area", null, "ParentCode = '" + entity.getCode() + "' ", null);
        adapter = new AreaAdapter(AreaSubActivity.this, lists, R.layout.listitem_type_list);
        m_listview.setAdapter(adapter);
        m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(AreaSubActivity.this, AreaSubActivity.class);
                // The row goes back under the same "item" key that AreaActivity reads, sent as a
                // Serializable extra.
                intent.putExtra("item", (Serializable) lists.get(position));
                setResult(Activity.RESULT_OK, intent);
                // Finishing right after setResult is what delivers the choice to the caller's
                // onActivityResult.
                finish();
            }
        });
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
        return R.layout.activity_type_list;
    }

    @Override
    public void dataSubmit(int funId) {

    }

    @Override
    public Object dataParse(int funId, String json) throws Exception {
        Object result = null;
        switch (funId) {
            case FUNID1:
                // Any funId other than FUNID1 leaves result null.
                result = ResultList.parse(json, new TypeToken<List<AreaEntity>>() {
                }.getType());
                break;
        }
        return result;
    }

    @Override
    public void dataSuccess(int funId, Object result) {
        switch (funId) {
            case FUNID1:
                ResultList mResult = (ResultList) result;
                // Only error "0" adds rows; any other error string is shown to the user and the
                // list is unchanged.
                if ("0".equals(mResult.getError())) {
                    if (!StringUtils.isEmpty(mResult.getResult())) {
                        // Network rows are appended after the rows already loaded from the
                        // database.
                        lists.addAll(mResult.getResult());
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    MyToast.showLongToast(AreaSubActivity.this, mResult.getError());
                }
                break;
        }
    }

    @Override
    public void dataError(int funId) {

    }

    private void loadData() {
        HttpRequest.Get_GoodClass(this, true, FUNID1, this);
    }
}
