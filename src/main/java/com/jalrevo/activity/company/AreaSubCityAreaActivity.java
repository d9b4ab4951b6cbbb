/*
 * Shows the areas under the row passed in as "item" and returns the tapped one to the caller.
 * onCreate reads that extra before initData, because the ParentCode filter is built from that
 * row's code. A tap puts the tapped row under "item" in a blank intent, sets RESULT_OK and
 * finishes. AreaSubCityActivity reads that row in its onActivityResult. The parse and success
 * callbacks can append network rows to the list the adapter shows.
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

public class AreaSubCityAreaActivity extends BaseTitleActivity implements View.OnClickListener, BaseAsyncTaskInterface {
    private ListView m_listview;

    private List<AreaEntity> lists;
    /**
     * Parent row from the launching intent; initData needs it non-null to build its query.
     */
    private AreaEntity entity;
    private AreaAdapter adapter;

    private final int FUNID1 = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initData, which reads entity.getCode().
        entity = (AreaEntity) getIntent().getSerializableExtra("item");
        setTitle("选择区域");
        updateSuccessView();
        initView();
        initData();
    }

    private void initView() {
        m_listview = getViewById(R.id.m_listview);
    }

    private void initData() {
        lists = new ArrayList<AreaEntity>();

        // The parent's code is quoted into the filter; a code X gives ParentCode = 'X', and the
        // surrounding spaces do not affect the query.
        lists = ReadDbHelper.getSingleDM(AreaSubCityAreaActivity.this, "area", null, " ParentCode = '" + entity.getCode() + "' ", null);
        adapter = new AreaAdapter(AreaSubCityAreaActivity.this, lists, R.layout.listitem_type_list);
        m_listview.setAdapter(adapter);
        m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A blank intent is enough because it only carries the result extra back to the
                // caller.
                Intent intent = new Intent();
                // Sent under "item", the key AreaSubCityActivity reads in onActivityResult.
                intent.putExtra("item", (Serializable) lists.get(position));
                setResult(Activity.RESULT_OK, intent);
                // Finishing right after setResult hands the selection to the caller.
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
                // Only error "0" adds rows; any other value is shown as a long toast.
                if ("0".equals(mResult.getError())) {
                    if (!StringUtils.isEmpty(mResult.getResult())) {
                        lists.addAll(mResult.getResult());
                    }
                    // Tells the list to redraw after rows may have been appended.
                    adapter.notifyDataSetChanged();
                } else {
                    MyToast.showLongToast(AreaSubCityAreaActivity.this, mResult.getError());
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
