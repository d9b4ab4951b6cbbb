/*
 * Lets a company user create a job posting or edit an existing one, then send it to the server.
 * onCreate reads the category and an optional existing posting from the launching intent. initView
 * binds the views, and initData wires the click listeners, sets default choices and fills the form
 * when editing. Row clicks toggle selection groups, open picker dialogs, or launch picker
 * activities whose results come back through onActivityResult. The title bar's right button
 * validates the form, builds an upload entity and sends it; dataSuccess hands the server's copy
 * back to the caller and closes the screen.
 */
package com.jalrevo.activity.company;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrevo.R;
import com.jalrevo.common.BaseAsyncTaskInterface;
import com.jalrevo.common.BaseTitleActivity;
import com.jalrevo.common.HttpRequest;
import com.jalrevo.dialog.DialogAlert;
import com.jalrevo.dialog.DialogSelectListEducation;
import com.jalrevo.dialog.DialogSelectListWorkMoney;
import com.jalrevo.dialog.DialogSelectListWorkTime;
import com.jalrevo.entity.RecruitEntity;
import com.jalrevo.entity.RecruitUploadEntity;
import com.jalrevo.entity.ShoppingTypeEntity;
import com.jalrevo.http.MyApplication;
import com.jalrevo.http.Result;
import com.jalrevo.util.DialogAlertListener;
import com.jalrevo.util.JsonUtil;
import com.jalrevo.util.MyToast;
import com.jalrevo.util.StringUtils;
import com.jalrevo.util.Utils;

/**
 * Serves as its own click listener for every selectable row and as the async callback for its
 * network requests, so the funId values route each response to the right branch.
 */
public class CompanyRecruitUploadActivity extends BaseTitleActivity implements View.OnClickListener, BaseAsyncTaskInterface {
    /**
     * Request id passed to HttpRequest for the add or edit job call; dataParse and dataSuccess
     * both switch on it.
     */
    private final int FUNID1 = 100;
    /**
     * Second request id handled in dataParse and dataSuccess; no request in this class sends it.
     */
    private final int FUNID2 = 200;

    /**
     * Recruitment category from the intent extra "cate". It decides which job property rows are
     * shown and is sent as the posting's category, but it is replaced by the edited posting's own
     * category when one is passed in.
     */
    private String cate = "";
    /**
     * Posting being edited, or null when creating. The null check decides the title, whether an ID
     * is sent and which success toast appears; after a successful save it holds the server's
     * returned copy.
     */
    private RecruitEntity entity;

    private EditText m_work_name, m_count, m_summary, m_contact, m_phone;
    private LinearLayout m_property_part, m_property_all, m_man_layout, m_woman_layout, m_sex_all_layout, m_education_layout, m_work_time_layout, m_work_money_layout, m_work_position_layout, m_work_addr_layout;
    private TextView m_all_tv, m_education, m_work_time, m_work_money, m_man_tv, m_woman_tv, m_sex_all_tv, m_work_position, m_work_addr, m_part_tv;
    private ImageView m_part_ico, m_all_ico, m_man_ico, m_woman_ico, m_sex_all_ico;

    /**
     * Job class levels chosen in RecruitTypeListActivity or taken from the edited posting; they
     * are sent as they are, not parsed back from the position label.
     */
    private String JobClass1 = "";
    private String JobClass2 = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no "cate" extra this is null, and none of the category branches in initData match.
        cate = getIntent().getStringExtra("cate");
        entity = (RecruitEntity) getIntent().getSerializableExtra("item");

        if (entity == null) {
            setTitle("发布职位");
        } else {
            setTitle("修改职位");
        }
        // The right title button acts as submit; its clicks arrive in action_Right1.
        this.setShowRight1(true);
        this.setTvRight1("发布");

        updateSuccessView();

        initView();
        initData();
    }

    private void initView() {
        m_work_name = this.getViewById(R.id.m_work_name);
        m_count = this.getViewById(R.id.m_count);
        m_summary = this.getViewById(R.id.m_summary);
        m_contact = this.getViewById(R.id.m_contact);
        m_phone = this.getViewById(R.id.m_phone);

        m_part_tv = this.getViewById(R.id.m_part_tv);
        m_all_tv = this.getViewById(R.id.m_all_tv);
        m_education = this.getViewById(R.id.m_education);
        m_work_time = this.getViewById(R.id.m_work_time);
        m_work_money = this.getViewById(R.id.m_work_money);

        m_man_tv = this.getViewById(R.id.m_man_tv);
        m_woman_tv = this.getViewById(R.id.m_woman_tv);
        m_sex_all_tv = this.getViewById(R.id.m_sex_all_tv);

        m_work_position = this.getViewById(R.id.m_work_position);
        m_work_addr = this.getViewById(R.id.m_work_addr);

        m_property_part = this.getViewById(R.id.m_property_part);
        m_property_all = this.getViewById(R.id.m_property_all);
        m_man_layout = this.getViewById(R.id.m_man_layout);
        m_woman_layout = this.getViewById(R.id.m_woman_layout);
        m_sex_all_layout = this.getViewById(R.id.m_sex_all_layout);
        m_education_layout = this.getViewById(R.id.m_education_layout);
        m_work_time_layout = this.getViewById(R.id.m_work_time_layout);
        m_work_money_layout = this.getViewById(R.id.m_work_money_layout);
        m_work_position_layout = this.getViewById(R.id.m_work_position_layout);
        m_work_addr_layout = this.getViewById(R.id.m_work_addr_layout);

        m_part_ico = this.getViewById(R.id.m_part_ico);
        m_all_ico = this.getViewById(R.id.m_all_ico);
        m_man_ico = this.getViewById(R.id.m_man_ico);
        m_woman_ico = this.getViewById(R.id.m_woman_ico);
        m_sex_all_ico = this.getViewById(R.id.m_sex_all_ico);
    }

    /**
     * Listeners must be attached before the performClick calls below, because performClick only
     * runs onClick when a listener is set; otherwise the default choices would never be marked.
     */
    private void initData() {
        this.m_property_part.setOnClickListener(this);
        this.m_property_all.setOnClickListener(this);
        this.m_man_layout.setOnClickListener(this);
        this.m_woman_layout.setOnClickListener(this);
        this.m_sex_all_layout.setOnClickListener(this);
        this.m_education_layout.setOnClickListener(this);
        this.m_work_time_layout.setOnClickListener(this);
        this.m_work_money_layout.setOnClickListener(this);
        this.m_work_position_layout.setOnClickListener(this);
        this.m_work_addr_layout.setOnClickListener(this);

        // Defaults are full-time property and the male option. For a category that matches none of
        // the branches below, both property rows stay visible with full-time selected.
        this.m_property_all.performClick();
        this.m_man_layout.performClick();
        // Each known category shows only the property row that applies to it and selects it, so
        // loadData's property value follows the category: employment and internship become
        // full-time, and part-time becomes part-time.
        if ("就业招聘".equals(cate)) {
            this.m_property_part.setVisibility(View.GONE);
            this.m_property_all.setVisibility(View.VISIBLE);
            this.m_property_all.performClick();
        } else if ("实习招聘".equals(cate)) {
            this.m_property_part.setVisibility(View.GONE);
            this.m_property_all.setVisibility(View.VISIBLE);
            this.m_property_all.performClick();
        } else if ("兼职招聘".equals(cate)) {
            this.m_property_part.setVisibility(View.VISIBLE);
            this.m_property_all.setVisibility(View.GONE);
            this.m_property_part.performClick();
        }

        // Edit mode fills the form from the existing posting; the property selection is left as
        // the category branch above set it.
        if (entity != null) {
            // Runs after the visibility choice, so the rows shown follow the intent's category
            // while the submitted category comes from the posting.
            cate = this.entity.getCate();
            JobClass1 = this.entity.getJobClass1();
            JobClass2 = this.entity.getJobClass2();

            this.m_work_name.setText(this.entity.getTitle());
            this.m_count.setText(this.entity.getNum());
            this.m_summary.setText(this.entity.getIntro());
            this.m_work_addr.setText(this.entity.getWorkArea());
            this.m_contact.setText(this.entity.getContactPerson());
            this.m_phone.setText(this.entity.getPhone());
            this.m_education.setText(this.entity.getEducationReq());
            this.m_work_time.setText(this.entity.getYearsReq());
            this.m_work_money.setText(this.entity.getSalary());
            // The position label joins the two class levels with a space, the same format
            // onActivityResult uses.
            this.m_work_position.setText(JobClass1 + " " + JobClass2);

            // Any sex requirement other than the male or female value, including the unrestricted
            // value or null, selects the unrestricted option.
            if ("男".equals(this.entity.getSexReq())) {
                this.m_man_layout.performClick();
            } else if ("女".equals(this.entity.getSexReq())) {
                this.m_woman_layout.performClick();
            } else {
                this.m_sex_all_layout.performClick();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The three-way sex group and the two-way property group act like radio buttons kept by
        // hand: the chosen icon is selected with dark text (0xFF333333), and the others are
        // deselected with grey text (0xFF999999). loadData reads only the icon selected flags, so
        // any new option must update every icon in its group.
        switch (v.getId()) {
            case R.id.m_property_part: {
                this.m_part_ico.setSelected(true);
                this.m_part_tv.setTextColor(0xFF333333);

                this.m_all_ico.setSelected(false);
                this.m_all_tv.setTextColor(0xFF999999);
            }
            break;

            case R.id.m_property_all: {
                this.m_part_ico.setSelected(false);
                this.m_part_tv.setTextColor(0xFF999999);

                this.m_all_ico.setSelected(true);
                this.m_all_tv.setTextColor(0xFF333333);
            }
            break;

            case R.id.m_education_layout: {
                // The dialog returns its choice as a ShoppingTypeEntity in onDialogOk. Only its
                // name is kept, as label text that loadData later reads back. The work time and
                // salary rows below follow the same pattern.
                Dialog dlg = new DialogSelectListEducation(CompanyRecruitUploadActivity.this, new DialogAlertListener() {
                    @Override
                    public void onDialogOk(Dialog dlg, Object param) {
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
            }
            break;

            case R.id.m_work_time_layout: {
                Dialog dlg = new DialogSelectListWorkTime(CompanyRecruitUploadActivity.this, new DialogAlertListener() {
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
                dlg.show();

                Utils.showWindow(dlg.getWindow());
            }
            break;

            case R.id.m_work_money_layout: {
                Dialog dlg = new DialogSelectListWorkMoney(CompanyRecruitUploadActivity.this, new DialogAlertListener() {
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
                dlg.show();

                Utils.showWindow(dlg.getWindow());
            }
            break;

            case R.id.m_man_layout: {
                this.m_man_ico.setSelected(true);
                this.m_man_tv.setTextColor(0xFF333333);

                this.m_woman_ico.setSelected(false);
                this.m_woman_tv.setTextColor(0xFF999999);

                this.m_sex_all_ico.setSelected(false);
                this.m_sex_all_tv.setTextColor(0xFF999999);
            }
            break;

            case R.id.m_woman_layout: {
                this.m_man_ico.setSelected(false);
                this.m_man_tv.setTextColor(0xFF999999);

                this.m_woman_ico.setSelected(true);
                this.m_woman_tv.setTextColor(0xFF333333);

                this.m_sex_all_ico.setSelected(false);
                this.m_sex_all_tv.setTextColor(0xFF999999);
            }
            break;

            case R.id.m_sex_all_layout: {
                this.m_man_ico.setSelected(false);
                this.m_man_tv.setTextColor(0xFF999999);

                this.m_woman_ico.setSelected(false);
                this.m_woman_tv.setTextColor(0xFF999999);

                this.m_sex_all_ico.setSelected(true);
                this.m_sex_all_tv.setTextColor(0xFF333333);
            }
            break;

            // Request codes 2000 and 1000 must match the cases in onActivityResult.
            case R.id.m_work_addr_layout: {
                Intent intent = new Intent(CompanyRecruitUploadActivity.this, AreaSubCityActivity.class);
                startActivityForResult(intent, 2000);
            }
            break;

            case R.id.m_work_position_layout: {
                Intent intent = new Intent(CompanyRecruitUploadActivity.this, RecruitTypeListActivity.class);
                startActivityForResult(intent, 1000);
            }
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker returns another result code and leaves the current labels and job
        // classes unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Job category picked
                case 1000: {
                    // The picker returns two levels; for example, cate1 "A" and cate2 "B" give the
                    // label "A B".
                    JobClass1 = data.getStringExtra("cate1");
                    JobClass2 = data.getStringExtra("cate2");

                    this.m_work_position.setText(JobClass1 + " " + JobClass2);
                }
                break;

                // Work area picked
                case 2000: {
                    // The area picker returns one string in "result", which is shown as is and
                    // later sent as the work area.
                    String result = data.getStringExtra("result");
                    this.m_work_addr.setText(result);
                }
                break;
            }
        }
    }

    @Override
    public void action_Right1(View view) {
        // Nothing is sent when validation fails, because validate has already shown the reason.
        if (this.validate()) {
            MyApplication.hideSoftInput(view);
            loadData();
        }
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_company_recruit_upload;
    }

    @Override
    public void dataSubmit(int funId) {
    }

    @Override
    public Object dataParse(int funId, String json) throws Exception {
        // Both request ids parse into a Result; an unknown id yields null.
        Object result = null;
        switch (funId) {
            case FUNID1: {
                result = Result.parse(json);
            }
            break;

            case FUNID2: {
                result = Result.parse(json);
            }
            break;
        }

        return result;
    }

    @Override
    public void dataSuccess(int funId, Object result) {
        switch (funId) {
            case FUNID1: {
                Result mResult = (Result) result;
                // The server signals success with the error string "0"; any other value is shown
                // to the user as the message.
                if ("0".equals(mResult.getError())) {
                    // The toast is chosen before entity is replaced below, so it still shows
                    // whether this was an edit.
                    if (entity != null) {
                        MyToast.showLongToast(this, "修改成功");
                    } else {
                        MyToast.showLongToast(this, "发布成功");
                    }

                    // Replaces the local posting with the server's returned copy, so the caller
                    // receives the saved version.
                    this.entity = JsonUtil.convertJsonToObject(mResult.getResult(), RecruitEntity.class);

                    // The result uses the same "item" key that onCreate reads, so the caller can
                    // pass it straight back for a later edit.
                    Intent intent = new Intent();
                    intent.putExtra("item", this.entity);

                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    MyToast.showLongToast(this, mResult.getError());
                }
            }
            break;

            case FUNID2: {
                Result mResult = (Result) result;
                if ("0".equals(mResult.getError())) {
                    JsonUtil.getString(mResult.getResult(), "serverURL");
                    JsonUtil.getString(mResult.getResult(), "filePath");
                } else {
                    MyToast.showLongToast(this, mResult.getError());
                }
            }
            break;
        }
    }

    @Override
    public void dataError(int funId) {
    }

    /**
     * Checks the required fields in order and stops at the first empty one, showing a single toast
     * for it. Education, experience, salary, work area and summary are optional. For example, with
     * a name filled in but no position chosen, only the position toast appears and false is
     * returned.
     */
    private boolean validate() {
        boolean ret = false;
        if (StringUtils.isEmpty(this.m_work_name)) {
            Toast.makeText(this, "请填写职位名称", Toast.LENGTH_LONG).show();
        } else if (StringUtils.isEmpty(this.m_work_position)) {
            Toast.makeText(this, "请选择职位类别", Toast.LENGTH_LONG).show();
        } else if (StringUtils.isEmpty(this.m_count)) {
            Toast.makeText(this, "请填写招聘人数", Toast.LENGTH_LONG).show();
        } else if (StringUtils.isEmpty(this.m_contact)) {
            Toast.makeText(this, "请填写联系人", Toast.LENGTH_LONG).show();
        } else if (StringUtils.isEmpty(this.m_phone)) {
            Toast.makeText(this, "请填写手机号码", Toast.LENGTH_LONG).show();
        } else {
            ret = true;
        }
        return ret;
    }

    private void loadData() {
        // Builds the request from the current form. The ID is set only when editing, and it is the
        // only field that separates a new posting from an edit in this request.
        RecruitUploadEntity entityUpload = new RecruitUploadEntity();
        if (this.entity != null) {
            entityUpload.setID(this.entity.getID());
        }

        entityUpload.setTitle(StringUtils.getEditText(this.m_work_name));
        entityUpload.setYearsReq(StringUtils.getEditText(this.m_work_time));
        entityUpload.setSalary(StringUtils.getEditText(this.m_work_money));
        entityUpload.setEducationReq(StringUtils.getEditText(this.m_education));
        // Stays empty only if no sex icon is selected, which initData's default click on the male
        // row prevents.
        String sex = "";
        if (this.m_man_ico.isSelected()) {
            sex = "男";
        } else if (this.m_woman_ico.isSelected()) {
            sex = "女";
        } else if (this.m_sex_all_ico.isSelected()) {
            sex = "不限";
        }
        entityUpload.setSexReq(sex);
        entityUpload.setNum(StringUtils.getEditText(this.m_count));
        // Age range and work address have no input on this form and are always sent empty.
        entityUpload.setAgeRange("");
        entityUpload.setWorkArea(StringUtils.getEditText(this.m_work_addr));
        entityUpload.setWorkAddress("");
        entityUpload.setIntro(StringUtils.getEditText(this.m_summary));
        entityUpload.setContactPerson(StringUtils.getEditText(this.m_contact));
        entityUpload.setPhone(StringUtils.getEditText(this.m_phone));
        // Any state other than full-time selected, including the part-time row being selected,
        // sends the part-time value.
        entityUpload.setProperty(this.m_all_ico.isSelected() ? "全职" : "兼职");
        entityUpload.setCate(this.cate);
        entityUpload.setJobClass1(JobClass1);
        entityUpload.setJobClass2(JobClass2);

        // The response comes back through dataParse and then dataSuccess with FUNID1.
        HttpRequest.Get_AddJob(this, true, FUNID1, this, entityUpload);
    }

    @Override
    public void onBtnCancel() {
        // Asks for confirmation before leaving. Confirming finishes without saving, and cancelling
        // only closes the dialog.
        DialogAlert dlg = new DialogAlert(this, new DialogAlertListener() {
            @Override
            public void onDialogOk(Dialog dlg, Object param) {
                dlg.cancel();
                finish();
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
        }, "", "确定要放弃当前操作吗？", "取消", "确定");
        dlg.show();
    }
}
