/*
 * Lets the user pick a city from a fixed set and then an area within it, and returns both names
 * joined into one string. initData loads the rows under a single hard-coded parent code. Tapping
 * one stores its name in city and opens AreaSubCityAreaActivity for a result, passing the row as
 * "item". When that screen returns RESULT_OK, onActivityResult stores the area name and calls
 * onBtnCancel. onBtnCancel sets "result" to city followed by area, but only if an area was chosen.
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

public class AreaSubCityActivity extends BaseTitleActivity implements View.OnClickListener,BaseAsyncTaskInterface {
    private ListView m_listview;

    private List<AreaEntity> lists;
    private AreaAdapter adapter;

    /**
     * Request id matched in dataParse and dataSuccess; other ids are ignored.
     */
    private final int FUNID1 = 100;
    /**
     * Updated on each tap before the area screen opens, then combined with area when that screen
     * returns.
     */
    private String city = "";
    /**
     * Empty until the area screen returns RESULT_OK; onBtnCancel checks it before setting any
     * result.
     */
    private String area = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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

        // cities are listed under the fixed parent code 530000
        lists = ReadDbHelper.getSingleDM(AreaSubCityActivity.this, "area", null, " ParentCode = '530000' ", null);
        adapter = new AreaAdapter(AreaSubCityActivity.this, lists, R.layout.listitem_type_list);
        m_listview.setAdapter(adapter);
        m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                city =  lists.get(position).getName();
                Intent intent = new Intent(AreaSubCityActivity.this,AreaSubCityAreaActivity.class);
                // The row is passed whole so the area screen can query by its code.
                intent.putExtra("item", (Serializable) lists.get(position));
                // Request code 1000 must match the case in onActivityResult, or the chosen area is
                // lost.
                startActivityForResult(intent,1000);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A back press in the area screen gives a result other than RESULT_OK, so nothing changes
        // and this screen stays open.
        if (resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case 1000:
                    // AreaSubCityAreaActivity attaches "item" whenever it returns RESULT_OK, so
                    // the extra is read only in that branch.
                    AreaEntity entity = (AreaEntity) data.getSerializableExtra("item");
                    area = entity.getName();
                    // Closes this screen straight after an area is chosen, carrying the joined
                    // result.
                    onBtnCancel();
                    break;
                default:
                    break;
            }
        }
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
                // Any funId other than FUNID1 yields null here.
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
                // Error "0" means success; other error strings are toasted and the list is left
                // unchanged.
                if ("0".equals(mResult.getError())) {
                    if(!StringUtils.isEmpty(mResult.getResult())){
                        // Appends to the rows already read from the database rather than replacing
                        // them.
                        lists.addAll(mResult.getResult());
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    MyToast.showLongToast(AreaSubCityActivity.this, mResult.getError());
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

    // returns city and area joined to the caller once an area has been picked
    @Override
    public void onBtnCancel() {
        // With no area chosen, no result intent is set and the caller gets no location string.
        if(!StringUtils.isEmpty(area)){
            Intent intent = new Intent();
            // The names are concatenated without a separator: city "A" and area "B" give "AB", so
            // the caller gets one string and not two fields.
            intent.putExtra("result",city + area);
            setResult(Activity.RESULT_OK,intent);
        }
        super.onBtnCancel();
    }
}
