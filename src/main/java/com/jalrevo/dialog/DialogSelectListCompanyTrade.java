/*
 * Shows a multi-choice list of industry names and returns the checked names through
 * DialogAlertListener. onCreate binds the views and notifies the listener with param. It then
 * parses a fixed JSON array with Gson into ShoppingTypeEntity items and attaches them to the
 * adapter. Row taps go to the adapter's changeState. The right button later reads each entity's
 * isCheck flag to build the result. The left button and the back key share onBtnCancel, and
 * results tagged FUNID1 from the BaseAsyncTaskInterface methods land in the same list.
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
import com.jalrevo.adapter.ShoppingTypeMultiAdapter;
import com.jalrevo.common.BaseAsyncTaskInterface;
import com.jalrevo.entity.ShoppingTypeEntity;
import com.jalrevo.http.ResultList;
import com.jalrevo.util.DialogAlertListener;
import com.jalrevo.util.JsonUtil;
import com.jalrevo.util.MyToast;
import com.jalrevo.util.StringUtils;

import java.util.List;

public class DialogSelectListCompanyTrade extends Dialog implements View.OnClickListener, BaseAsyncTaskInterface {
    /**
     * Request tag matched in dataParse and dataSuccess; any other funId parses to null and causes
     * no update.
     */
    private final int FUNID1 = 100;
    private Activity context;
    private DialogAlertListener listener;
    private Object param;
    /* 控件 */
    private TextView m_left;
    private TextView m_title;
    private TextView m_right;
    private ListView m_listview;
    /* 数据 */
    private ShoppingTypeMultiAdapter adapter;
    /**
     * The adapter and onClick share this list, so the checked state the adapter works with is what
     * onClick reads back.
     */
    private List<ShoppingTypeEntity> lists;

    public DialogSelectListCompanyTrade(Activity context, DialogAlertListener listener, Object param) {
        super(context, R.style.dialog_alert);
        this.context = context;
        this.listener = listener;
        this.param = param;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_select_list);
        // Touches outside the dialog are ignored, so cancelling only happens through onBtnCancel,
        // from the left button or the back key.
        this.setCanceledOnTouchOutside(false);
        // 关联控件
        m_left = (TextView) findViewById(R.id.m_left);
        m_left.setOnClickListener(this);
        m_title = (TextView) findViewById(R.id.m_title);
        m_title.setText("选择所属行业");
        m_right = (TextView) findViewById(R.id.m_right);
        m_right.setOnClickListener(this);
        // The confirm button must be visible because the selection is only submitted from onClick,
        // never on a row tap.
        m_right.setVisibility(View.VISIBLE);
        m_listview = (ListView) findViewById(R.id.m_listview);


        if (listener != null) {
            // Runs after the views are bound but before lists and the adapter exist, so the
            // listener sees an empty ListView.
            listener.onDialogCreate(this, this.param);
        }
        // 加载数据
        String data = "[{\"id\":\"92\",\"Name\":\"机械/设备/重工\"},{\"id\":\"93\",\"Name\":\"互联网/电子商务\"},{\"id\":\"94\",\"Name\":\"贸易/进出口\"},{" +
                "\"id\":\"95\",\"Name\":\"建筑/建材/工程\"},{\"id\":\"96\",\"Name\":\"房地产开发\"},{\"id\":\"97\",\"Name\":\"教育/培训\"},{\"id" +
                "\":\"97\",\"Name\":\"计算机服务\"},{\"Name\":\"石油/石化/化工\"},{\"Name\":\"汽车及零配件\"},{\"Name\":\"计算机软件\"},{\"Name\":\"制药/生物工程\"},{\"Name\":\"零售/批发\"},{\"Name\":\"原材料及加工\"},{\"Name\":\"其他行业\"},{\"Name\":\"快速消费品(饮食/烟酒/日化)\"},{\"Name\":\"银行/证券/基金/期货\"},{\"Name\":\"投资\"},{\"Name\":\"投资\"},{\"Name\":\"家居/室内设计/装饰装潢\"},{\"Name\":\"电子技术/半导体/集成电路\"},{\"Name\":\"农/林/牧/渔\"},{\"Name\":\"广告/会展/公关\"},{\"Name\":\"仪器仪表/工业自动化\"},{\"Name\":\"医疗/卫生\"},{\"Name\":\"专业服务(咨询/财会/法律)\"},{\"Name\":\"媒体/出版/影视/文化\"},{\"Name\":\"环保\"},{\"Name\":\"服饰/纺织/皮革\"},{\"Name\":\"交通/运输/物流\"},{\"Name\":\"医疗设备/器械\"},{\"Name\":\"通信(设备/运营/增值服务)\"},{\"Name\":\"跨行业多种经营\"},{\"Name\":\"物业管理/商业中心\"},{\"Name\":\"餐饮业\"},{\"Name\":\"酒店/旅游\"},{\"Name\":\"电力/水利\"},{\"Name\":\"计算机硬件\"},{\"Name\":\"中介服务\"},{\"Name\":\"矿产/采掘/冶炼\"},{\"Name\":\"家具/家电\"},{\"Name\":\"印刷/包装/造纸\"},{\"Name\":\"生活服务\"},{\"Name\":\"保险\"},{\"Name\":\"信托/担保/拍卖/典当\"},{\"Name\":\"新能源\"},{\"Name\":\"礼品/玩具/工艺品/收藏品\"},{\"Name\":\"娱乐/休闲/体育\"},{\"Name\":\"美容/保健\"},{\"Name\":\"办公用品及设备\"},{\"Name\":\"学术/科研\"},{\"Name\":\"检验/检测/认证\"},{\"Name\":\"政府/公共事业/非营利机构\"},{\"Name\":\"租赁服务\"},{\"Name\":\"网络游戏\"}]";
        // Entries without an "id" key leave that field at the entity's default; onClick only uses
        // the Name values.
        lists = JsonUtil.convertJsonToList(data, new TypeToken<List<ShoppingTypeEntity>>() {
        }.getType());
        adapter = new ShoppingTypeMultiAdapter(context, lists, R.layout.listitem_dialog_list_multi);
        m_listview.setAdapter(adapter);
        m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap does not close the dialog; it passes the tapped entity to the adapter, and
                // the choice is only collected when the right button is pressed.
                adapter.changeState(lists.get(position));
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == m_left) {
            this.onBtnCancel();
        } else if (v == m_right) {
            // names collects the checked Name values in list order, joined by
            // commas with the trailing comma removed. For example, checking 机械/设备/重工 and 贸易/进出口
            // yields "机械/设备/重工,贸易/进出口".
            String names = "";
            StringBuilder buffer = new StringBuilder();
            for (int i = 0; i < lists.size(); i++) {
                if (lists.get(i).isCheck()) {
                    buffer.append(lists.get(i).getName() + ",");
                }
            }
            // This guard is needed because substring(0, -1) on an empty buffer would throw; with
            // nothing checked, names stays "".
            if (buffer.length() > 0) {
                names = buffer.toString().substring(0, buffer.length() - 1);
            }
            // An empty selection shows a toast and keeps the dialog open. Otherwise the joined
            // string goes to onDialogOk, and this method does not dismiss the dialog.
            if (StringUtils.isEmpty(names)) {
                MyToast.showLongToast(context, "请至少选择一个所属行业");
            } else {
                this.listener.onDialogOk(this, names);
            }
        }
    }

    private void onBtnCancel() {
        // Cancels the dialog first, then passes the listener the same param given at construction.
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
        // The back key still reaches Dialog's default key handling after the listener has been
        // notified.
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
                // Builds a ResultList whose payload type is List<ShoppingTypeEntity>.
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
                // Error "0" means success; any other error string is shown as-is in a long toast.
                if ("0".equals(mResult2.getError())) {
                    // Appends the payload to the shared list and refreshes the adapter so the new
                    // row appears.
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
