/*
 * Lets the user pick a province and then a city, and hands both names back to whoever started this
 * screen. initData reads the top-level rows of the local "area" table into lists, which backs the
 * adapter. Tapping a row records its name in province and opens AreaSubActivity for a result,
 * passing that row as the "item" extra. When AreaSubActivity returns RESULT_OK, onActivityResult
 * stores the returned row's name in city and calls onBtnCancel. onBtnCancel sets "result1" and
 * "result2" only when city is non-empty, then defers to the base class.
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

public class AreaActivity extends BaseTitleActivity implements View.OnClickListener,BaseAsyncTaskInterface {
    private ListView m_listview;

    /**
     * Backing list for the adapter; the database query in initData replaces it wholesale, so the
     * ArrayList created just before that query is discarded.
     */
    private List<AreaEntity> lists;
    private AreaAdapter adapter;

    /**
     * Request id passed to HttpRequest.Get_GoodClass and matched in dataParse and dataSuccess; any
     * other id parses to null and is ignored on success.
     */
    private final int FUNID1 = 100;

    /**
     * Set on each row tap before the sub-screen opens, so it holds the province of the last tap
     * when a city comes back.
     */
    private String province = "";
    /**
     * Stays empty until a city is returned; onBtnCancel uses the empty value to decide whether to
     * set a result at all.
     */
    private String city = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择省份");
        updateSuccessView();
        initView();
        initData();
    }

    private void initView() {
        m_listview = getViewById(R.id.m_listview);
    }

    private void initData() {
        lists = new ArrayList<AreaEntity>();

        // ParentCode '0' selects the rows at the top of the hierarchy; the child screen then
        // queries by the chosen row's code.
        lists = ReadDbHelper.getSingleDM(AreaActivity.this, "area", null, "ParentCode = '0'", null);
        adapter = new AreaAdapter(AreaActivity.this, lists, R.layout.listitem_type_list);
        m_listview.setAdapter(adapter);
        m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                province = lists.get(position).getName();

                Intent intent = new Intent(AreaActivity.this,AreaSubActivity.class);
                // The whole entity is passed so that AreaSubActivity can read its code for the
                // child query.
                intent.putExtra("item", (Serializable) lists.get(position));
                // Request code 1000 must match the case in onActivityResult, or the chosen city is
                // dropped.
                startActivityForResult(intent,1000);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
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
                // Error string "0" means success; any other value is shown as a long toast and the
                // list is left as it is.
                if ("0".equals(mResult.getError())) {
                    if(!StringUtils.isEmpty(mResult.getResult())){
                        // Appends rather than replaces, so rows from the database and from the
                        // network end up in one list.
                        lists.addAll(mResult.getResult());
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    MyToast.showLongToast(AreaActivity.this, mResult.getError());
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A back press in the child gives a result other than RESULT_OK, so city keeps its value
        // and this screen stays open.
        if (resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case 1000:
                    // data is read only after RESULT_OK, and AreaSubActivity attaches "item" in
                    // that case.
                    AreaEntity entity = (AreaEntity) data.getSerializableExtra("item");
                    city = entity.getName();
                    // Reuses the cancel path to close this screen with a result, so picking a city
                    // also finishes the province screen.
                    onBtnCancel();
                    break;
                default:
                    break;
            }
        }
    }

    // returns the chosen province and city to the caller once a city has been picked
    @Override
    public void onBtnCancel() {
        // Without a chosen city no result intent is set, so the caller receives no province or
        // city.
        if(!StringUtils.isEmpty(city)){
            Intent intent = new Intent(this,AreaSubActivity.class);
            intent.putExtra("result1",province);
            intent.putExtra("result2",city);
            setResult(Activity.RESULT_OK,intent);
        }
        super.onBtnCancel();
    }
}
