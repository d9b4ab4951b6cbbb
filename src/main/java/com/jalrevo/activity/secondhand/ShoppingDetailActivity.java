/*
 * Shows one second-hand item passed in the "item" extra: an image carousel built from its
 * pipe-separated picture paths, the price and the struck-through original price, and the detail
 * HTML in a WebView. A buyer can call the phone number shown, add the item to the cart, or buy
 * now; both cart actions send FUNID1, and isBuyNow decides whether the cart screen opens on
 * success. With "isEdit" set, the buy buttons are hidden and only delete (FUNID2) and an edit
 * action remain. An edit returned as OK replaces entity, redraws the screen and passes RESULT_OK
 * on through onBtnCancel.
 */
package com.jalrevo.activity.secondhand;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrevo.R;
import com.jalrevo.activity.my.MyShoppingUploadActivity;
import com.jalrevo.activity.shopping.ShoppingCartListActivity;
import com.jalrevo.common.BaseAsyncTaskInterface;
import com.jalrevo.common.BaseTitleActivity;
import com.jalrevo.common.HttpRequest;
import com.jalrevo.entity.Home_AdEntity;
import com.jalrevo.entity.ShoppingEntity;
import com.jalrevo.http.Result;
import com.jalrevo.util.MyToast;
import com.jalrevo.util.StringUtils;
import com.jalrevo.widget.SlideShowViewSquare;

import java.util.ArrayList;

public class ShoppingDetailActivity extends BaseTitleActivity implements View.OnClickListener, BaseAsyncTaskInterface {
    private SlideShowViewSquare slideShowView;
    private TextView m_name, m_price, m_oprice, m_time, m_phone, m_school;
    private WebView m_description;
    private LinearLayout m_submit1, m_submit2, m_submit3, m_submit4;

    private final int FUNID1 = 100;
    private final int FUNID2 = 200;

    private ShoppingEntity entity;
    /**
     * Set just before each add-order request and read in dataSuccess to decide whether to open the
     * cart.
     */
    private boolean isBuyNow;
    private boolean isEdit;// 是否编辑

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        // setData draws nothing when entity is null.
        entity = (ShoppingEntity) getIntent().getSerializableExtra("item");

        setTitle("商品详情");
        updateSuccessView();
        initView();
        initData();

        // Edit mode shows the right title action and leaves only the delete button, m_submit4.
        if (isEdit) {
            this.setShowRight1(true);
            this.setResourceRight1(R.drawable.selector_image_edit);
            m_submit1.setVisibility(View.GONE);
            m_submit2.setVisibility(View.GONE);
            m_submit3.setVisibility(View.GONE);
            m_submit4.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        slideShowView = getViewById(R.id.index_product_images_container);
        m_name = getViewById(R.id.m_name);
        m_price = getViewById(R.id.m_price);
        m_oprice = getViewById(R.id.m_oprice);
        m_time = getViewById(R.id.m_time);
        m_school = getViewById(R.id.m_school);
        m_phone = getViewById(R.id.m_phone);
        m_description = getViewById(R.id.m_description);
        m_submit1 = getViewById(R.id.m_submit1);
        m_submit2 = getViewById(R.id.m_submit2);
        m_submit3 = getViewById(R.id.m_submit3);
        m_submit4 = getViewById(R.id.m_submit4);
    }

    private void initData() {
        // 删除线
        m_oprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        m_submit1.setOnClickListener(this);
        m_submit2.setOnClickListener(this);
        m_submit3.setOnClickListener(this);
        m_submit4.setOnClickListener(this);

        m_description.setHorizontalScrollBarEnabled(false);
        m_description.setVerticalScrollBarEnabled(false);
        m_description.getSettings().setSupportZoom(false);
        m_description.getSettings().setBuiltInZoomControls(false);
        // Matches the charset given in the MIME type passed to loadDataWithBaseURL.
        m_description.getSettings().setDefaultTextEncodingName("UTF-8");

        setData();
    }

    private void setData() {
        if (entity != null) {
            //轮播图
            ArrayList<Home_AdEntity> list = new ArrayList<Home_AdEntity>();
            // Pics holds one path or several joined by '|', and each path gets the server URL as a
            // prefix. For example, "a.jpg|b.jpg" gives two slides, "a.jpg" gives one, and null
            // gives none.
            if (entity.getPics() != null && entity.getPics().contains("|")) {
                // The regex [|] matches a literal pipe; a bare "|" would be an empty alternation
                // and split between every character.
                String[] picArr = entity.getPics().split("[|]");
                if (picArr != null) {
                    for (int i = 0; i < picArr.length; i++) {
                        String pic = entity.getServerURL() + picArr[i];
                        Home_AdEntity adEntity = new Home_AdEntity();
                        adEntity.setPicUrl(pic);
                        list.add(adEntity);
                    }
                }
            } else if (entity.getPics() != null) {
                Home_AdEntity adEntity = new Home_AdEntity();
                adEntity.setPicUrl(entity.getServerURL() + entity.getPics());
                list.add(adEntity);
            }
            slideShowView.initData(list);
            m_name.setText(entity.getTitle());
            m_price.setText("¥" + entity.getPrice());
            m_oprice.setText("¥" + entity.getOPrice());
            m_time.setText(StringUtils.friendly_time(entity.getCreateTime()));
            m_school.setText(entity.getSchool());
            m_phone.setText(entity.getPhone());
            // Wraps the detail so images scale to the view width and the text uses a grey 14px
            // style.
            String contentStr = "<style>img{width:100%;height:auto;}</style><div style=\"color:#666666; font-size:14px\">" + entity.getDetail() + "</div>";
            // Relative references inside the detail HTML resolve against this base URL.
            m_description.loadDataWithBaseURL("http://www.campus.example/", contentStr, "text/html; charset=UTF-8", null, null);
        }
    }

    @Override
    public void action_Right1(View v) {
        if (isEdit) {
            Intent intent = new Intent(this, MyShoppingUploadActivity.class);
            intent.putExtra("item",  entity);
            // Request code 1000 is matched in onActivityResult, which reads the updated item from
            // the returned "item" extra.
            startActivityForResult(intent, 1000);
        }
    }

    /**
     * Records that an edit succeeded, so that onBtnCancel reports RESULT_OK to the caller.
     */
    private boolean isChange = false;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    isChange = true;
                    entity = (ShoppingEntity) data.getSerializableExtra("item");
                    setData();
                    // Calls onBtnCancel at once, so a successful edit reports RESULT_OK to the
                    // caller right away.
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
            // 拨打电话
            case R.id.m_submit1:
                try {
                    // ACTION_CALL dials directly and needs the CALL_PHONE permission. A
                    // SecurityException or a missing handler is caught, and the tap then does
                    // nothing.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + entity.getPhone()));
                    startActivity(intent);
                } catch (Exception e) {

                }
                break;
            // 加入购物车
            case R.id.m_submit2:
                isBuyNow = false;
                // Both add to cart and buy now add one unit; only isBuyNow differs between them.
                loadDataAddOrderItem(entity.getID(), "1");
                break;
            // 立即购买
            case R.id.m_submit3:
                isBuyNow = true;
                loadDataAddOrderItem(entity.getID(), "1");
                break;
            //删除商品
            case R.id.m_submit4:
                loadDataDeleteGood(entity.getID());
                break;
        }
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_shopping_detail;
    }

    @Override
    public void dataSubmit(int funId) {
    }

    @Override
    public Object dataParse(int funId, String json) throws Exception {
        Object result = null;
        switch (funId) {
            case FUNID1:
                result = Result.parse(json);
                break;
            case FUNID2:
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
                if ("0".equals(mResult.getError())) {
                    MyToast.showLongToast(this, "加入购物车成功");
                    if (isBuyNow) {
                        Intent intent = new Intent(this, ShoppingCartListActivity.class);
                        startActivity(intent);
                    }
                } else {
                    MyToast.showLongToast(this, mResult.getError());
                }
                break;
            case FUNID2:
                mResult = (Result) result;
                if ("0".equals(mResult.getError())) {
                    MyToast.showLongToast(this, "删除成功");
                    Intent intent = new Intent();
                    // An empty intent with RESULT_OK tells the caller the item was deleted, and
                    // then the screen closes.
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    MyToast.showLongToast(this, mResult.getError());
                }
                break;
        }
    }

    @Override
    public void dataError(int funId) {
    }

    /**
     * 加入购物车
     * @param Goodid
     * @param Num
     */
    private void loadDataAddOrderItem(String Goodid, String Num) {
        // Passes true where the list screen's page loads pass false for isShow.
        HttpRequest.Get_AddOrderItem(this, true, FUNID1, this, Goodid, Num);
    }

    /**
     * 删除商品
     * @param Goodid
     */
    private void loadDataDeleteGood(String Goodid) {
        HttpRequest.Get_DeleteGood(this, true, FUNID2, this, Goodid);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (slideShowView != null) {
            // Releases the carousel bitmaps when the screen is destroyed.
            slideShowView.destoryBitmaps();
        }
    }

    @Override
    public void onBtnCancel() {
        // Clears the flag, so the OK result is set once per successful edit.
        if (isChange) {
            isChange = false;
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
        }
        super.onBtnCancel();
    }
}
