/*
 * Shows a list of resume packages fetched over HTTP and returns the tapped ResumePackagesEntity
 * through DialogAlertListener.onDialogOk. onCreate binds the views, notifies the listener,
 * attaches an adapter over an empty list, and only then starts the request tagged FUNID1. The
 * reply goes through dataParse, which builds a ResultList. dataSuccess then appends its items to
 * the list the adapter shows. The left button and the back key cancel through onBtnCancel.
 */
package com.jalrevo.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.jalrevo.R;
import com.jalrevo.adapter.ResumePackagesAdapter;
import com.jalrevo.common.BaseAsyncTaskInterface;
import com.jalrevo.common.HttpRequest;
import com.jalrevo.entity.ResumePackagesEntity;
import com.jalrevo.http.ResultList;
import com.jalrevo.util.DialogAlertListener;
import com.jalrevo.util.MyToast;

import java.util.ArrayList;
import java.util.List;

public class DialogSelectListResumePackages extends Dialog implements View.OnClickListener, BaseAsyncTaskInterface {
    /**
     * Tags the package request so that dataParse and dataSuccess recognise its reply.
     */
    private final int FUNID1 = 100;
    private Activity context;
    private DialogAlertListener listener;
    private Object param;
    /* 控件 */
    private TextView m_left;
    private TextView m_title;
    private ListView m_listview;
    /* 数据 */
    private ResumePackagesAdapter adapter;
    /**
     * Starts empty and is filled only by dataSuccess; taps index into it, so positions match the
     * rows shown.
     */
    private ArrayList<ResumePackagesEntity> lists;

    public DialogSelectListResumePackages(Activity context, DialogAlertListener listener, Object param) {
        super(context, R.style.dialog_alert);
        this.context = context;
        this.listener = listener;
        this.param = param;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_select_list);
        this.setCanceledOnTouchOutside(false);
        // 关联控件
        m_left = (TextView) findViewById(R.id.m_left);
        m_left.setOnClickListener(this);
        m_title = (TextView) findViewById(R.id.m_title);
        m_title.setText("选择简历包");
        m_listview = (ListView) findViewById(R.id.m_listview);


        if (listener != null) {
            listener.onDialogCreate(this, this.param);
        }
        // 加载数据
        lists = new ArrayList<ResumePackagesEntity>();
        // The adapter is attached to the empty list before the request starts, so a later
        // notifyDataSetChanged is enough to show the results.
        adapter = new ResumePackagesAdapter(context, lists, R.layout.listitem_dialog_list_resume_packages);
        m_listview.setAdapter(adapter);
        m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onDialogOk(DialogSelectListResumePackages.this, lists.get(position));
                // The dialog closes itself right after reporting the choice, without calling
                // onDialogCancel.
                dismiss();
            }
        });
        // Must run after lists and the adapter exist, since the reply writes into them.
        loadDataResumePackages();
    }

    @Override
    public void onClick(View v) {
        if (v == m_left) {
            this.onBtnCancel();
        }
    }

    private void onBtnCancel() {
        this.cancel();
        if (listener != null) {
            listener.onDialogCancel(this, this.param);
        }
    }

    /**
     * 重写监听取消键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.onBtnCancel();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void dataSubmit(int funId) {

    }

    @Override
    public Object dataParse(int funId, String json) throws Exception {
        Object object = null;
        switch (funId) {
            case FUNID1:
                object = ResultList.parse(json, new TypeToken<List<ResumePackagesEntity>>() {
                }.getType());
                break;
        }
        return object;
    }

    @Override
    public void dataSuccess(int funId, Object result) {
        switch (funId) {
            case FUNID1:
                ResultList mResult2 = (ResultList) result;
                if ("0".equals(mResult2.getError())) {
                    // Adds every returned package at once; error "0" means success, and any other
                    // value is shown in a toast.
                    lists.addAll(mResult2.getResult());
                    adapter.notifyDataSetChanged();
                } else {
                    MyToast.showLongToast(context, mResult2.getError());
                }
                break;
        }
    }

    @Override
    public void dataError(int funId) {

    }

    /**
     * 加载简历包
     */
    private void loadDataResumePackages() {
        // Passes this dialog as the callback and FUNID1 as the tag, along with the fixed string
        // arguments "1" and "50".
        HttpRequest.Get_ResumePackages(context, true, FUNID1, this, "1", "50");
    }
}
