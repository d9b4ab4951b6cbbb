/*
 * Abstract base activity that builds a shared home screen: onCreate sets the base layout, inflates
 * a header (city label and search field) into the title container and the subclass's
 * getMainLayout() into the main container, then starts in the loading state. Subclasses switch
 * state by calling updateSuccessView or updateErrorView after loading, and override action_city
 * and action_search to handle header taps, which mOnClick routes by view id. The back key needs
 * two presses within two seconds, then the activity finishes and the process exits.
 */
package com.jalrevo.common;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrevo.R;

/**
 * Activity基类
 *
 */
public abstract class BaseHomeActivity extends FragmentActivity {

    /**
     * 主布局
     */
    public View view_main;
    /**
     * 标题布局
     */
    public View view_title;

    public LinearLayout layout_main;
    public LinearLayout layout_title;
    /**
     * view装载器
     */
    public LayoutInflater inflater;
    /**
     * 正在加载
     */
    public View prompt_loading;
    /**
     * 加载出错
     */
    public View prompt_loading_error;

    /**
     * 获取要显示的main布局
     *
     * @return layoutId
     */
    public abstract int getMainLayout();

    /***
     * 增加点击事件
     *
     * @param item item
     */
    public abstract void action(View item);

    /**
     * 顶层布局
     */
    private RelativeLayout id_top;
    public TextView m_city;
    public EditText m_search;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 始终隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The base layout must be set before initBaseView, because every findViewById there
        // searches it.
        setContentView(R.layout.base_activity);
        // 初始化布局
        initBaseView();
    }

    /**
     * 初始化布局
     */
    private void initBaseView() {
        inflater = getLayoutInflater();
        layout_title = (LinearLayout) findViewById(R.id.view_title);
        layout_main = (LinearLayout) findViewById(R.id.view_main);
        prompt_loading = findViewById(R.id.prompt_loading);
        prompt_loading_error = findViewById(R.id.prompt_loading_error);
        // The casts mean the header layout's root must be a RelativeLayout and the subclass's main
        // layout root a LinearLayout, or a ClassCastException is thrown here.
        view_title = (RelativeLayout) inflater.inflate(R.layout.base_header_home, null);
        view_main = (LinearLayout) inflater.inflate(getMainLayout(), null);
        layout_title.addView(view_title);
        layout_main.addView(view_main, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // These lookups go through the activity, so they only find the header views because
        // view_title was added to layout_title just above.
        id_top = (RelativeLayout) findViewById(R.id.id_top);
        m_city = (TextView) findViewById(R.id.m_city);
        m_search = (EditText) findViewById(R.id.m_search);

        m_city.setOnClickListener(mOnClick);
        m_search.setOnClickListener(mOnClick);
        // Runs last, after all views are bound, so an overriding init can use them; the base
        // version shows only the loading prompt.
        init();
    }

    /**
     * 初始化
     */
    public void init() {
        layout_main.setVisibility(View.INVISIBLE);
        prompt_loading.setVisibility(View.VISIBLE);
        prompt_loading_error.setVisibility(View.INVISIBLE);
    }

    /**
     * 通过类型判断元素
     *
     * @param resId id
     * @return T
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T getViewById(int resId) {
        // The cast is unchecked, so asking for the wrong T fails with ClassCastException where the
        // result is assigned, not here.
        return (T) findViewById(resId);
    }

    /**
     * 通过类型判断元素
     *
     * @param resView view
     * @param resId   id
     * @return T
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T getViewById(View resView, int resId) {
        return (T) resView.findViewById(resId);
    }


    /**
     * 加载出错页面
     */
    public void updateErrorView() {
        layout_main.setVisibility(View.INVISIBLE);
        prompt_loading.setVisibility(View.INVISIBLE);
        prompt_loading_error.setVisibility(View.VISIBLE);
    }

    /**
     * 加载成功
     */
    public void updateSuccessView() {
        layout_main.setVisibility(View.VISIBLE);
        prompt_loading.setVisibility(View.INVISIBLE);
        prompt_loading_error.setVisibility(View.INVISIBLE);
    }

    /**
     * 返回操作
     *
     * @param view view
     */
    public void back(View view) {
        // Exits at once, without the two-press check used for the hardware back key.
        onBtnCancel();
    }

    /**
     * Empty hook; subclasses override it to react to a tap on m_city.
     */
    public void action_city(View view) {

    }

    public void action_search(View view) {

    }

    public void setTitle(String title_str){

    }

    public void setCity(String city_str) {
        m_city.setText(city_str);
    }

    /**
     * 顶部View的点击事件监听
     */
    private View.OnClickListener mOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Taps on any other view fall to default and are ignored.
            switch (view.getId()) {
                case R.id.m_city://城市
                    action_city(view);
                    break;
                case R.id.m_search://搜索
                    action_search(view);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }




    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        System.out.println("配置有改变啦！！");
    }



    //退出程序
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default finish never runs and dialogExit
        // alone decides whether to leave.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialogExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Holds the time of the last back press that showed the toast; starting at 0 makes the first
     * press always show it.
     */
    private long firstTime = 0;

    private void dialogExit() {
        long secondTime = System.currentTimeMillis();
        // Example: a press at t shows the toast and stores t; a second press at t+1500 exits,
        // while one at t+2500 shows the toast again and stores t+2500.
        if (secondTime - firstTime > 2000) {
            Toast.makeText(BaseHomeActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            firstTime = secondTime;
        } else {
            onBtnCancel();
        }

    }

    /**
     * 直接退出
     */
    public void onBtnCancel() {
        finish();
        // Ends the whole process after finish, not just this activity.
        System.exit(0);
    }
}
