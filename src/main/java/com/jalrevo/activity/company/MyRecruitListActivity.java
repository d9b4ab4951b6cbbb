/*
 * Shows the company's posted jobs for the category passed in as the "cate" extra. It loads them
 * with Get_MyJobs (FUNID1) in onCreate, and again whenever the add or detail screen returns
 * RESULT_OK. Replies pass through dataParse, which turns the JSON into a ResultList or a Result
 * depending on funId. They then reach dataSuccess, which refills the shared lists field and
 * rebuilds the adapter. Tapping a row's front view opens the detail screen, and an adapter
 * callback with action 0 deletes a job (FUNID2), after which the reply removes the row saved in
 * positionTemp.
 */
package com.jalrevo.activity.company;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.jalrevo.R;
import com.jalrevo.activity.recruit.MyRecruitDetailActivity;
import com.jalrevo.adapter.MyRecruitAdapter;
import com.jalrevo.common.BaseAsyncTaskInterface;
import com.jalrevo.common.BaseTitleActivity;
import com.jalrevo.common.HttpRequest;
import com.jalrevo.entity.RecruitEntity;
import com.jalrevo.http.Result;
import com.jalrevo.http.ResultList;
import com.jalrevo.util.CustomListener;
import com.jalrevo.util.MyShared;
import com.jalrevo.util.MyToast;
import com.jalrevo.util.StringUtils;
import com.jalrevo.util.Utils;
import com.jalrevo.widget.swiplistview.BaseSwipeListViewListener;
import com.jalrevo.widget.swiplistview.SwipeListView;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MyRecruitListActivity extends BaseTitleActivity implements View.OnClickListener, BaseAsyncTaskInterface {

    private SwipeListView m_listview;

    private MyRecruitAdapter adapter;
    /**
     * Backing list shared with every adapter built here; dataSuccess clears and refills it in
     * place, so positions from the adapter and swipe callbacks index into it.
     */
    private ArrayList<RecruitEntity> lists;

    /**
     * Request ids passed to HttpRequest and handed back to dataParse and dataSuccess, telling the
     * job-list reply (100) from the delete reply (200).
     */
    private final int FUNID1 = 100;
    private final int FUNID2 = 200;

    private String cate = "";
    /**
     * Request codes for startActivityForResult: LAYOUT1 for the add screen, LAYOUT2 for the detail
     * screen; onActivityResult reloads the list for either.
     */
    private final int LAYOUT1 = 1000;
    private final int LAYOUT2 = 2000;

    private boolean isfirst = true;//标记是否是第一次加载
    /**
     * Position given by the most recent adapter callback; the delete reply removes the row at this
     * index, so it must still point at that row when the reply arrives.
     */
    private int positionTemp = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // May be null when the extra is missing; it is forwarded unchanged to Get_MyJobs and to
        // the add and detail screens.
        cate = getIntent().getStringExtra("cate");

        setTitle("职位列表");
        setShowRight1(true);
        setTvRight1("添加职位");

        // Shows the content view before the first load; dataSuccess may switch to the empty view
        // once the first reply turns out to have no rows.
        updateSuccessView();

        initView();
        initData();

        loadDataMyJobs();
    }

    private void initView() {
        m_listview = getViewById(R.id.m_listview);
    }

    private void initData() {

        lists = new ArrayList<>();
        // This adapter is not attached to the list here; dataSuccess builds and attaches a fresh
        // one on each successful reply.
        adapter = new MyRecruitAdapter(this, lists, R.layout.listitem_my_recruit, listener);

        // Left offset is screen width minus 100 dp; for example, a 1080 px wide screen where Dp2Px
        // returns 300 gives 780.
        m_listview.setOffsetLeft(Utils.getScreenWidth(MyRecruitListActivity.this) - Utils.Dp2Px(MyRecruitListActivity.this, 100));


        m_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Closes any swiped-open rows and returns true so the long press is consumed.
                m_listview.closeOpenedItems();
                return true;
            }
        });
        m_listview.setSwipeListViewListener(new BaseSwipeListViewListener() {
            @Override
            public void onClickFrontView(int position) {
                super.onClickFrontView(position);
            }

            @Override
            public void onStartOpen(int position, int action, boolean right) {
                m_listview.closeOpenedItems();
            }
        });
        m_listview.setSwipeListViewListener(new BaseSwipeListViewListener() {
            @Override
            public void onClickFrontView(int position) {
                super.onClickFrontView(position);
                // Opens the detail screen with the tapped job; the cast throws ClassCastException
                // unless RecruitEntity is Serializable, and the LAYOUT2 result triggers a reload.
                Intent intent = new Intent(MyRecruitListActivity.this, MyRecruitDetailActivity.class);
                intent.putExtra("cate", cate);
                intent.putExtra("isMy", true);
                intent.putExtra("item", (Serializable) lists.get(position));
                startActivityForResult(intent, LAYOUT2);
            }

            @Override
            public void onStartOpen(int position, int action, boolean right) {
                // Closing already open rows as a new swipe starts keeps earlier rows from staying
                // open beside it.
                m_listview.closeOpenedItems();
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
    public void action_Right1(View v) {
        // With a complete profile the add screen opens for LAYOUT1; otherwise validate has already
        // shown a toast and the profile editor opens as a plain activity, so nothing reloads when
        // it closes.
        if (validate()) {
            Intent intent = new Intent(MyRecruitListActivity.this, CompanyRecruitUploadActivity.class);
            intent.putExtra("cate", cate);
            startActivityForResult(intent, LAYOUT1);
        } else {
            Intent intent = new Intent(this, CompanyInfoUploadActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Reads six company profile values saved in MyShared; if any one is empty it shows a long
     * toast and returns false, so all six must be non-empty to pass.
     */
    private boolean validate() {
        boolean valid = true;

        String companyName = MyShared.GetString(this, "user.default.companyName");//公司名称
        String intro = MyShared.GetString(this, "user.default.intro");//简介
        String trade = MyShared.GetString(this, "user.default.trade");//所属行业
        String property = MyShared.GetString(this, "user.default.property");//公司性质
        String size = MyShared.GetString(this, "user.default.size");//公司规模
        String companyAddress = MyShared.GetString(this, "user.default.companyAddress");//公司地址
        if (StringUtils.isEmpty(companyName) || StringUtils.isEmpty(intro) || StringUtils.isEmpty(trade)
                || StringUtils.isEmpty(property) || StringUtils.isEmpty(size) || StringUtils.isEmpty(companyAddress)) {
            Toast.makeText(this, "请完善企业信息", Toast.LENGTH_LONG).show();
            valid = false;
        }

        return valid;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK reloads; a cancelled add or detail screen leaves the list as it is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case LAYOUT1://添加职位

                    loadDataMyJobs();
                    break;
                case LAYOUT2://更新或删除职位

                    loadDataMyJobs();
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_my_recruit;
    }

    @Override
    public void dataSubmit(int funId) {

    }

    @Override
    public Object dataParse(int funId, String json) throws Exception {
        Object result = null;
        switch (funId) {
            case FUNID1:
                // The anonymous TypeToken subclass keeps the generic List<RecruitEntity> type so
                // ResultList.parse can build typed rows.
                Type type = new TypeToken<List<RecruitEntity>>() {
                }.getType();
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
                ResultList mResult1 = (ResultList) result;
                // An error value of "0" means success; any other value is shown to the user as the
                // message text.
                if ("0".equals(mResult1.getError())) {
                    lists.clear();
                    // Clearing before adding replaces the whole list with this reply; an empty
                    // result leaves the list empty.
                    if (!StringUtils.isEmpty(mResult1.getResult())) {
                        lists.addAll(mResult1.getResult());
                    }
                    adapter = new MyRecruitAdapter(this, lists, R.layout.listitem_my_recruit, listener);
                    m_listview.setAdapter(adapter);
                } else {
                    MyToast.showLongToast(this, mResult1.getError());
                }

                // Only the first reply can switch to the empty view, when it has no rows; later
                // replies switch back to content once rows exist. For example, a first load with 0
                // rows shows the tip, and a reload after adding one job shows the content view.
                if (isfirst) {
                    isfirst = false;
                    if (adapter.getCount() == 0) {
                        updateErrorView();
                        setEmpty_tip("暂没有发布职位信息~");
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

                    // Removes by the position saved when the delete was requested; the list is not
                    // reloaded from the server.
                    lists.remove(positionTemp);
                    adapter.notifyDataSetChanged();
                } else {
                    MyToast.showLongToast(this, mResult2.getError());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void dataError(int funId) {

    }


    private void loadDataMyJobs() {
        HttpRequest.Get_MyJobs(this, true, FUNID1, this, cate);
    }

    private void loadDataDeleteJob(String Jobid) {
        HttpRequest.Get_DeleteJob(this, true, FUNID2, this, Jobid);
    }

    /**
     * Adapter callback that saves the row position for the delete reply, casts value to
     * RecruitEntity, and for action 0 sends a delete with that job's ID; other actions only update
     * positionTemp.
     */
    private CustomListener listener = new CustomListener() {
        @Override
        public void onCustomListener(int action, Object value, int position) {
            positionTemp = position;
            RecruitEntity entity = (RecruitEntity) value;
            switch (action) {
                case 0:
                    loadDataDeleteJob(entity.getID());
                    break;
                default:
                    break;
            }
        }
    };
}
