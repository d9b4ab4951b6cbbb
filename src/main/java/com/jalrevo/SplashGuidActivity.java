/*
 * Shows four static guide pages in a ViewPager with a row of dots beneath and opens the main
 * screen once the guide is done. onCreate builds the pages and dots, GuidePageAdapter attaches the
 * pages and wires the button on the fourth page, and GuidePageChangeListener tracks drag direction
 * and idle states to catch a further forward swipe on the last page. Both the button and that
 * swipe lead to onBtnCancel, which sets "isFirstGuid" to false so later launches skip the guide,
 * then starts MainActivity. Back instead ends the process without touching that flag.
 */
package com.jalrevo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalrevo.activity.MainActivity;
import com.jalrevo.util.MyShared;

import java.util.ArrayList;

public class SplashGuidActivity extends Activity {
    private ViewGroup viewPics;
    private ViewGroup viewPoints;
    private ViewPager viewPager;

    private ImageView[] imageViews;
    private ImageView imageView;
    private ImageView m_btn;
    private LinearLayout m_root;

    private ArrayList<View> pageViews;// 把每一页数加到这个list中

    /**
     * Swipe-tracking state written by GuidePageChangeListener; lastValue starts at -1, so the
     * first offset of 0 seen while dragging compares as larger and counts as a forward move.
     */
    private int mPosition = 0;
    private boolean isScrolling = false;
    private boolean left = false;
    private int lastValue = -1;
    private int count = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = getLayoutInflater();
        pageViews = new ArrayList<View>();
        pageViews.add(inflater.inflate(R.layout.activity_splash_guid1, null));
        pageViews.add(inflater.inflate(R.layout.activity_splash_guid2, null));
        pageViews.add(inflater.inflate(R.layout.activity_splash_guid3, null));
        pageViews.add(inflater.inflate(R.layout.activity_splash_guid4, null));

        // One dot per page, so imageViews.length - 1 = 3 is the last page index the listener
        // compares against.
        imageViews = new ImageView[pageViews.size()];

        viewPics = (ViewGroup) inflater.inflate(R.layout.activity_splash_guid, null);
        viewPoints = (ViewGroup) viewPics.findViewById(R.id.viewGroup);
        viewPager = (ViewPager) viewPics.findViewById(R.id.guidePages);

        for (int i = 0; i < pageViews.size(); i++) {
            imageView = new ImageView(this);// 创建一个ImageView, 并设置宽高. 将该对象放入到数组中.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Layout margins are in pixels: 8 on each side puts adjacent dots 16 pixels apart.
            params.leftMargin = 8;
            params.rightMargin = 8;
            imageView.setLayoutParams(params);
            imageViews[i] = imageView;
            if (i == 0) {
                // 默认选中第一张图片
                imageViews[i].setBackgroundResource(R.drawable.home_ico_on);
            } else {
                imageViews[i].setBackgroundResource(R.drawable.home_ico_off);
            }
            viewPoints.addView(imageViews[i]);// 将imageView加入到ViewGroup
        }
        setContentView(viewPics);

        m_root = (LinearLayout) findViewById(R.id.m_root);

        viewPager.setAdapter(new GuidePageAdapter());// 设置Adapter
        viewPager.setOnPageChangeListener(new GuidePageChangeListener());// 设置Listener

    }

    private void setGuided() {
        SharedPreferences userset = this.getSharedPreferences("settings", Context.MODE_PRIVATE);
        userset.edit().putString("user.default.guide_activity", "true").commit();
    }

    private void onBtnCancel() {
        // Storing false here is what sends SplashActivity straight to MainActivity on every later
        // start.
        MyShared.SetBoolean(this, "isFirstGuid", false);
        // 进入主界面
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: // 监控/拦截/屏蔽返回键
                // Back ends the whole process, so the guide shows again on the next launch, and
                // returning true keeps the default Back handling from also running.
                finish();
                System.exit(0);
                result = true;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        m_root.removeAllViews();
        m_root.removeAllViewsInLayout();
        // The decor is swapped for the view_null layout before a collection is requested.
        setContentView(R.layout.view_null);
        System.gc();
        super.onDestroy();
    }

    // ********************继承PagerAdapter的类****************************//
    private class GuidePageAdapter extends PagerAdapter {

        // 销毁position位置的界面
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            System.out.println("移出所有");
            // Only this page's view is detached, leaving it free to be added again when the pager
            // re-creates that position; Android refuses to add a view that still has a parent.
            container.removeView(pageViews.get(position));
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so an identity check is enough.
            return view == object;
        }

        // 初始化position位置的界面
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pageViews.get(position));

            // Index 3 is the fourth and last page. The button is looked up after its page has been
            // added, because findViewById only searches views already attached to the container.
            if (position == 3) {
                // 最后一页的按钮进入主界面
                m_btn = (ImageView) container.findViewById(R.id.m_btn);
                m_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBtnCancel();
                    }
                });
            }

            // The returned key is the page view itself, which isViewFromObject and destroyItem
            // rely on.
            return pageViews.get(position);
        }

        @Override
        public Parcelable saveState() {
            // Returning null saves no adapter state, and restoreState ignores whatever it is
            // given.
            return null;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

    }

    // 指引页面更改事件监听器
    class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
            // The direction of a drag is tracked while the finger drags, not while the page
            // settles after it.
            isScrolling = state == ViewPager.SCROLL_STATE_DRAGGING;
            // 在最后一页再次滑动时跳转并结束该Activity
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // On the last page, the first idle only arms count at 1 and sets left. Each later
                // idle while still on that page calls onBtnCancel, unless the drag before it went
                // back toward the first page. Settling on any earlier page resets count to 0.
                if (mPosition >= imageViews.length - 1) {
                    count++;
                    if (count > 0) {
                        if (count > 1) {
                            count = 1;
                            if (left) {
                                onBtnCancel();
                            }
                        }
                    }
                    left = true;
                } else if (mPosition < imageViews.length - 1) {
                    count = 0;
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position is the left-most page on screen, so at rest on the fourth page mPosition is
            // 3.
            mPosition = position;
            // 为左或右滑动
            if (isScrolling) {
                // A shrinking offset means the drag is heading back toward the previous page: for
                // example lastValue 150 then 100 sets left false, while 100 then 150 sets it true.
                if (lastValue > positionOffsetPixels) {// 右滑
                    left = false;
                } else if (lastValue < positionOffsetPixels) {// 左滑
                    left = true;
                }
            }
            lastValue = positionOffsetPixels;
        }

        @Override
        public void onPageSelected(int position) {
            // 设置底部小点选中状态
            for (int i = 0; i < imageViews.length; i++) {
                // The selected dot is set on every pass and each other dot is switched off, so
                // exactly one of the four shows as on.
                imageViews[position].setBackgroundResource(R.drawable.home_ico_on);
                if (position != i) {
                    imageViews[i].setBackgroundResource(R.drawable.home_ico_off);
                }
            }
        }

    }

}
