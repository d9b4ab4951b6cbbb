/*
 * Shows a single-choice list of seven fixed salary labels and reports the tapped
 * ShoppingTypeEntity through DialogAlertListener.onDialogOk. onCreate binds the views, notifies
 * the listener with param, then fills the list in a fixed order and attaches the adapter.
 * Canceling from the left button or the back key goes through onBtnCancel. Results tagged FUNID1
 * from the BaseAsyncTaskInterface methods are appended to the same list.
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
import com.jalrevo.adapter.ShoppingTypeAdapter;
import com.jalrevo.common.BaseAsyncTaskInterface;
import com.jalrevo.entity.ShoppingTypeEntity;
import com.jalrevo.http.ResultList;
import com.jalrevo.util.DialogAlertListener;
import com.jalrevo.util.MyToast;

import java.util.ArrayList;
import java.util.List;

public class DialogSelectListWorkMoney extends Dialog implements View.OnClickListener, BaseAsyncTaskInterface {
    /**
     * Request tag matched in dataParse and dataSuccess; any other funId gives null and no update.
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
    private ShoppingTypeAdapter adapter;
    /**
     * This dialog creates the list and shares it with the adapter, so list changes plus
     * notifyDataSetChanged are what update the rows.
     */
    private ArrayList<ShoppingTypeEntity> lists;

    public DialogSelectListWorkMoney(Activity context, DialogAlertListener listener, Object param) {
        super(context, R.style.dialog_alert);
        this.context = context;
        this.listener = listener;
        this.param = param;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_select_list);
        // Touches outside the dialog are ignored, so only the left button or the back key cancels
        // it.
        this.setCanceledOnTouchOutside(false);
        // 关联控件
        m_left = (TextView) findViewById(R.id.m_left);
        m_left.setOnClickListener(this);
        m_title = (TextView) findViewById(R.id.m_title);
        m_title.setText("选择薪资待遇");
        m_listview = (ListView) findViewById(R.id.m_listview);


        if (listener != null) {
            // Runs before the list is built, so the listener sees the views with no entries yet.
            listener.onDialogCreate(this, this.param);
        }
        // 加载数据
        lists = new ArrayList<ShoppingTypeEntity>();
        // Only the name is set on each entry, so every other field stays at its default; rows
        // appear in insertion order, with the first entry at position 0.
        ShoppingTypeEntity temp = new ShoppingTypeEntity();
        temp.setName("面议");
        lists.add(temp);
        ShoppingTypeEntity temp1 = new ShoppingTypeEntity();
        temp1.setName("1000~1500/月");
        lists.add(temp1);
        ShoppingTypeEntity temp2 = new ShoppingTypeEntity();
        temp2.setName("1500~2000/月");
        lists.add(temp2);
        ShoppingTypeEntity temp3 = new ShoppingTypeEntity();
        temp3.setName("2000~3000/月");
        lists.add(temp3);
        ShoppingTypeEntity temp4 = new ShoppingTypeEntity();
        temp4.setName("3000~5000/月");
        lists.add(temp4);
        ShoppingTypeEntity temp5 = new ShoppingTypeEntity();
        temp5.setName("5000~10000/月");
        lists.add(temp5);
        ShoppingTypeEntity temp6 = new ShoppingTypeEntity();
        temp6.setName("1万以上/月");
        lists.add(temp6);
        // With no confirm button, a row tap is the whole selection.
        adapter = new ShoppingTypeAdapter(context, lists, R.layout.listitem_dialog_list);
        m_listview.setAdapter(adapter);
        m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reports the tapped entity, found by using position directly as an index into
                // lists. This handler leaves the dialog open.
                listener.onDialogOk(DialogSelectListWorkMoney.this, lists.get(position));
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == m_left) {
            this.onBtnCancel();
        }
    }

    private void onBtnCancel() {
        // Cancels before notifying the listener, which receives the param given at construction.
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
        // Default Dialog key handling still runs after the cancel path, for back and for every
        // other key.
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
                object = ResultList.parse(json, new TypeToken<List<ShoppingTypeEntity>>() {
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
                // "0" marks success; any other value is treated as error text and shown in a long
                // toast.
                if ("0".equals(mResult2.getError())) {
                    // Casts the payload to a single entity, appends it, and refreshes the adapter.
                    lists.add((ShoppingTypeEntity) mResult2.getResult());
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
}
