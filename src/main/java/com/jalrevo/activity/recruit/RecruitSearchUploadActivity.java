/*
 * Collects job-search criteria and opens a category job list with them: title, full or part time,
 * education, years of experience, salary, sex, job category and work area. Optional intent extras
 * seed the screen: a category "id" that presets full or part time, default category levels, and a
 * previous filter "item" whose fields override the defaults. The full/part-time and sex choices
 * are kept only as the selected state of their icons, with text colour as the visual cue. Dialogs
 * fill education, experience and salary, and sub-screens fill the category (request 1000) and the
 * area (2000). On submit, everything is read back from the views into a new
 * RecruitSearchUploadEntity and passed on with the category id.
 */
package com.jalrevo.activity.recruit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrevo.R;
import com.jalrevo.activity.cate.CateListRecruitActivity;
import com.jalrevo.activity.company.AreaSubCityActivity;
import com.jalrevo.activity.company.RecruitTypeListActivity;
import com.jalrevo.common.BaseAsyncTaskInterface;
import com.jalrevo.common.BaseTitleActivity;
import com.jalrevo.dialog.DialogSelectListEducation;
import com.jalrevo.dialog.DialogSelectListWorkMoney;
import com.jalrevo.dialog.DialogSelectListWorkTime;
import com.jalrevo.entity.RecruitSearchUploadEntity;
import com.jalrevo.entity.ShoppingTypeEntity;
import com.jalrevo.http.Result;
import com.jalrevo.util.DialogAlertListener;
import com.jalrevo.util.MyToast;
import com.jalrevo.util.StringUtils;
import com.jalrevo.util.Utils;

/* 人才招聘搜索 */
public class RecruitSearchUploadActivity extends BaseTitleActivity implements View.OnClickListener, BaseAsyncTaskInterface {
    /**
     * Request code that selects Result parsing in dataParse and the error toast in dataSuccess.
     */
    private final int FUNID1 = 100;

    private EditText m_work_name;// 职位名称
    private TextView m_part_tv, m_all_tv;// 全兼职
    /**
     * The text shown in this and the next two fields is itself the value sent on submit, as set by
     * the list dialogs.
     */
    private TextView m_education;// 学历
    private TextView m_work_time;// 工作经验 长度
    private TextView m_work_money;// 薪资水平
    private TextView m_man_tv, m_woman_tv, m_sex_all_tv;// 性别
    /**
     * Shows both category levels joined by a space; the levels themselves are kept in JobClass1
     * and JobClass2.
     */
    private TextView m_work_position;// 职位类别
    private TextView m_work_addr;// 工作地区
    private TextView m_submit;// 搜索

    private LinearLayout m_property_part, m_property_all;
    private LinearLayout m_man_layout, m_woman_layout, m_sex_all_layout;
    private LinearLayout m_education_layout,// 学历
            m_work_time_layout,// 工作经验 长度
            m_work_money_layout,// 薪资水平
            m_work_position_layout,// 职位类别
            m_work_addr_layout;// 工作地区

    /**
     * The selected state of these icons is the only record of the full/part-time and sex choices;
     * submit reads it back.
     */
    private ImageView m_part_ico, m_all_ico, m_man_ico, m_woman_ico, m_sex_all_ico;

    /**
     * Category from the "id" extra; it presets full or part time and is sent with the search and
     * as the next screen's "id".
     */
    private String cate = "";
    // 职位类别 一级 二级
    private String JobClass1 = "";
    private String JobClass2 = "";

    // 传过来的搜索条件
    private RecruitSearchUploadEntity entity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        entity = (RecruitSearchUploadEntity) getIntent().getSerializableExtra("item");
        String id = getIntent().getStringExtra("id");
        String cate1 = getIntent().getStringExtra("cate1");
        String cate2 = getIntent().getStringExtra("cate2");
        // Empty or missing extras keep the "" defaults instead of storing null.
        if (!StringUtils.isEmpty(id)) {
            cate = id;
        }
        if (!StringUtils.isEmpty(cate1)) {
            JobClass1 = cate1;
        }
        if (!StringUtils.isEmpty(cate2)) {
            JobClass2 = cate2;
        }
        setTitle("职位搜索");
        updateSuccessView();
        // initView must run first, because initData attaches listeners to the views it finds.
        initView();
        initData();
    }

    private void initView() {
        m_work_name = getViewById(R.id.m_work_name);
        m_part_tv = getViewById(R.id.m_part_tv);
        m_all_tv = getViewById(R.id.m_all_tv);
        m_education = getViewById(R.id.m_education);
        m_work_time = getViewById(R.id.m_work_time);
        m_work_money = getViewById(R.id.m_work_money);
        m_man_tv = getViewById(R.id.m_man_tv);
        m_woman_tv = getViewById(R.id.m_woman_tv);
        m_sex_all_tv = getViewById(R.id.m_sex_all_tv);
        m_work_position = getViewById(R.id.m_work_position);
        m_work_addr = getViewById(R.id.m_work_addr);
        m_submit = getViewById(R.id.m_submit);

        m_property_part = getViewById(R.id.m_property_part);
        m_property_all = getViewById(R.id.m_property_all);

        m_man_layout = getViewById(R.id.m_man_layout);
        m_woman_layout = getViewById(R.id.m_woman_layout);
        m_sex_all_layout = getViewById(R.id.m_sex_all_layout);
        m_education_layout = getViewById(R.id.m_education_layout);
        m_work_time_layout = getViewById(R.id.m_work_time_layout);
        m_work_money_layout = getViewById(R.id.m_work_money_layout);
        m_work_position_layout = getViewById(R.id.m_work_position_layout);
        m_work_addr_layout = getViewById(R.id.m_work_addr_layout);

        m_part_ico = getViewById(R.id.m_part_ico);
        m_all_ico = getViewById(R.id.m_all_ico);
        m_man_ico = getViewById(R.id.m_man_ico);
        m_woman_ico = getViewById(R.id.m_woman_ico);
        m_sex_all_ico = getViewById(R.id.m_sex_all_ico);
    }

    private void initData() {
        m_property_part.setOnClickListener(this);
        m_property_all.setOnClickListener(this);
        m_man_layout.setOnClickListener(this);
        m_woman_layout.setOnClickListener(this);
        m_sex_all_layout.setOnClickListener(this);
        m_education_layout.setOnClickListener(this);
        m_work_time_layout.setOnClickListener(this);
        m_work_money_layout.setOnClickListener(this);
        m_work_position_layout.setOnClickListener(this);
        m_work_addr_layout.setOnClickListener(this);
        m_submit.setOnClickListener(this);

        // Only the exact category "兼职招聘" presets part time; any other category, or none, presets
        // full time. performClick runs onClick, so the icons and colours update as if tapped.
        if (!StringUtils.isEmpty(cate)) {// 如果是兼职
            if ("兼职招聘".equals(cate)) {
                m_property_part.performClick();
            } else {
                m_property_all.performClick();
            }
        } else {
            m_property_all.performClick();
        }

        // 不限
        m_sex_all_layout.performClick();

        // A passed filter overrides the presets above, including the full/part-time choice made
        // from the category. Its category levels also replace those from the extras. For example,
        // a filter with an empty property selects part time, because only "全职" selects full time.
        if (entity != null) {
            JobClass1 = entity.getJobClass1();
            JobClass2 = entity.getJobClass2();
            m_work_name.setText(entity.getTitle());
            m_education.setText(entity.getEducationReq());
            m_work_time.setText(entity.getYearsReq());
            m_work_money.setText(entity.getSalary());
            m_work_addr.setText(entity.getWorkArea());
            m_work_position.setText(JobClass1 + " " + JobClass2);

            if ("全职".equals(entity.getProperty())) {
                m_property_all.performClick();
            } else {
                m_property_part.performClick();
            }
            // Any sex value other than "男" or "女" falls back to the unrestricted row.
            if ("男".equals(entity.getSexReq())) {
                m_man_layout.performClick();
            } else if ("女".equals(entity.getSexReq())) {
                m_woman_layout.performClick();
            } else {
                m_sex_all_layout.performClick();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m_property_all:// 全职
                // Full and part time are exclusive: each case selects one icon, clears the other
                // and sets the darker text colour on the chosen label.
                m_part_ico.setSelected(false);
                m_part_tv.setTextColor(0xff999999);
                m_all_ico.setSelected(true);
                m_all_tv.setTextColor(0xff333333);
                break;

            case R.id.m_property_part:// 兼职
                m_part_ico.setSelected(true);
                m_part_tv.setTextColor(0xff333333);
                m_all_ico.setSelected(false);
                m_all_tv.setTextColor(0xff999999);
                break;

            case R.id.m_education_layout:// 学历
                // The education list dialog hands back a ShoppingTypeEntity on OK, and its name
                // becomes the field text; cancel only closes the dialog.
                Dialog dlg = new DialogSelectListEducation(this, new DialogAlertListener() {
                    @Override
                    public void onDialogOk(Dialog dlg, Object param) {
                        // The dialog is closed before the chosen name is written into the field.
                        dlg.cancel();
                        ShoppingTypeEntity entity = (ShoppingTypeEntity) param;
                        m_education.setText(entity.getName());
                    }

                    @Override
                    public void onDialogCreate(Dialog dlg, Object param) {
                    }

                    @Override
                    public void onDialogCancel(Dialog dlg, Object param) {
                        dlg.cancel();
                    }

                    @Override
                    public void onDialogControl(Dialog dlg, Object param) {
                    }
                }, "");
                dlg.show();
                Utils.showWindow(dlg.getWindow());
                break;

            case R.id.m_work_time_layout:// 工作经验 长度
                // Same pattern as education: the chosen entry's name becomes the experience text.
                Dialog dlg1 = new DialogSelectListWorkTime(this, new DialogAlertListener() {
                    @Override
                    public void onDialogOk(Dialog dlg, Object param) {
                        dlg.cancel();
                        ShoppingTypeEntity entity = (ShoppingTypeEntity) param;
                        m_work_time.setText(entity.getName());
                    }

                    @Override
                    public void onDialogCreate(Dialog dlg, Object param) {
                    }

                    @Override
                    public void onDialogCancel(Dialog dlg, Object param) {
                        dlg.cancel();
                    }

                    @Override
                    public void onDialogControl(Dialog dlg, Object param) {
                    }
                }, "");
                dlg1.show();
                Utils.showWindow(dlg1.getWindow());
                break;

            case R.id.m_work_money_layout:// 薪资水平
                // Same pattern as education: the chosen entry's name becomes the salary text.
                Dialog dlg2 = new DialogSelectListWorkMoney(this, new DialogAlertListener() {
                    @Override
                    public void onDialogOk(Dialog dlg, Object param) {
                        dlg.cancel();
                        ShoppingTypeEntity entity = (ShoppingTypeEntity) param;
                        m_work_money.setText(entity.getName());
                    }

                    @Override
                    public void onDialogCreate(Dialog dlg, Object param) {
                    }

                    @Override
                    public void onDialogCancel(Dialog dlg, Object param) {
                        dlg.cancel();
                    }

                    @Override
                    public void onDialogControl(Dialog dlg, Object param) {
                    }
                }, "");
                dlg2.show();
                Utils.showWindow(dlg2.getWindow());
                break;

            case R.id.m_man_layout:// 男
                // The three sex rows are exclusive: each case sets all three icons, so exactly one
                // stays selected.
                m_man_ico.setSelected(true);
                m_man_tv.setTextColor(0xff333333);
                m_woman_ico.setSelected(false);
                m_woman_tv.setTextColor(0xff999999);
                m_sex_all_ico.setSelected(false);
                m_sex_all_tv.setTextColor(0xff999999);
                break;

            case R.id.m_woman_layout:// 女
                m_man_ico.setSelected(false);
                m_man_tv.setTextColor(0xff999999);
                m_woman_ico.setSelected(true);
                m_woman_tv.setTextColor(0xff333333);
                m_sex_all_ico.setSelected(false);
                m_sex_all_tv.setTextColor(0xff999999);
                break;

            case R.id.m_sex_all_layout:// 不限
                m_man_ico.setSelected(false);
                m_man_tv.setTextColor(0xff999999);
                m_woman_ico.setSelected(false);
                m_woman_tv.setTextColor(0xff999999);
                m_sex_all_ico.setSelected(true);
                m_sex_all_tv.setTextColor(0xff333333);
                break;

            case R.id.m_work_addr_layout:// 工作地区
                Intent intentArea = new Intent(this, AreaSubCityActivity.class);
                // The area picker returns the chosen area name as the "result" extra under request
                // 2000.
                startActivityForResult(intentArea, 2000);
                break;

            case R.id.m_work_position_layout:// 职位类别
                Intent intent = new Intent(this, RecruitTypeListActivity.class);// 以下 选 职位
                // The category picker returns the "cate1" and "cate2" extras under request 1000.
                startActivityForResult(intent, 1000);
                break;

            case R.id.m_submit:// 查询
                // 职位
                RecruitSearchUploadEntity entityUpload = new RecruitSearchUploadEntity();
                entityUpload.setTitle(StringUtils.getEditText(m_work_name));

                // 工作经验
                entityUpload.setYearsReq(StringUtils.getEditText(m_work_time));

                // 薪资水平
                entityUpload.setSalary(StringUtils.getEditText(m_work_money));

                // 学历
                entityUpload.setEducationReq(StringUtils.getEditText(m_education));

                // 工作人群
                String sex = "";
                // The checks run in order, and sex stays "" only if no row is selected, which the
                // click handlers never leave after initData.
                if (m_man_ico.isSelected()) {
                    sex = "男";
                } else if (m_woman_ico.isSelected()) {
                    sex = "女";
                } else if (m_sex_all_ico.isSelected()) {
                    sex = "不限";
                }
                entityUpload.setSexReq(sex);

                // 工作地区 名称
                entityUpload.setWorkArea(StringUtils.getEditText(m_work_addr));

                // 详细地址
                entityUpload.setWorkAddress("");

                // 职位类型
                String property = m_all_ico.isSelected() ? "全职" : "兼职";
                entityUpload.setProperty(property);

                // 职位种类
                entityUpload.setCate(cate);

                // 职位类别 第一级类别
                entityUpload.setJobClass1(JobClass1);

                // 职位类别 第二级类别
                entityUpload.setJobClass2(JobClass2);

                // Opens the category list with the category as "id" and the criteria as "item";
                // this screen stays open under it.
                Intent intentSearch = new Intent(this, CateListRecruitActivity.class);
                intentSearch.putExtra("id", cate);
                intentSearch.putExtra("item", entityUpload);
                startActivity(intentSearch);
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    // Both levels are replaced by the picker's result and shown joined by a space.
                    JobClass1 = data.getStringExtra("cate1");
                    JobClass2 = data.getStringExtra("cate2");
                    m_work_position.setText(JobClass1 + " " + JobClass2);
                    break;
                case 2000:
                    // The chosen area name is shown as it was returned, and submit reads it back
                    // from the view.
                    String name = data.getStringExtra("result");
                    m_work_addr.setText(name);
                    break;
            }
        }
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_recruit_search_upload;
    }

    @Override
    public void dataSubmit(int funId) {
    }

    @Override
    public Object dataParse(int funId, String json) throws Exception {
        // Unknown ids return null.
        Object result = null;
        switch (funId) {
            case FUNID1:
                // Parses the reply into a plain Result that carries only an error value.
                result = Result.parse(json);
                break;
        }
        return result;
    }

    @Override
    public void dataSuccess(int funId, Object result) {
        switch (funId) {
            case FUNID1:
                Result mResult = (Result) result;
                // An error value of "0" means success and shows nothing; any other value is shown
                // as a long toast.
                if (!"0".equals(mResult.getError())) {
                    MyToast.showLongToast(this, mResult.getError());
                }
                break;
        }
    }

    @Override
    public void dataError(int funId) {
    }

    /**
     * Always returns true, so it accepts any input.
     */
    private boolean validate() {
        return true;
    }
}
