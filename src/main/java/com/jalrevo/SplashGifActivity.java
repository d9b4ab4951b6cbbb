/*
 * Pages through two animated GIF intro screens in a ViewPager with a row of dots beneath, then
 * opens the main screen. onCreate builds the pages and dots and hands them to GuidePageAdapter,
 * which loads each GIF when its page is instantiated and records the display size derived from the
 * screen width. GuidePageChangeListener writes the swipe state held in the activity's fields
 * (mPosition, left, lastValue, count) to catch a further forward swipe on the last page. That
 * swipe calls onBtnCancel, which frees both GIF bitmaps and starts MainActivity. Back frees the
 * bitmaps and ends the process.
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
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalrevo.activity.MainActivity;
import com.jalrevo.util.Utils;
import com.jalrevo.widget.gifview.GifView;

import java.util.ArrayList;

public class SplashGifActivity extends Activity {
    private ViewGroup viewPics;
    private ViewGroup viewPoints;
    private ViewPager viewPager;
    private ImageView[] imageViews;
    private ImageView imageView;
    private GifView m_img1;
    private GifView m_img2;
    private LinearLayout m_root;

    private ArrayList<View> pageViews;// 把每一页数加到这个list中

    /**
     * heightGlobal holds m_root's laid-out height; width and height hold the GIF display size set
     * in instantiateItem.
     */
    private int heightGlobal = 0;
    private float width = 0;
    private float height = 0;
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
        pageViews.add(inflater.inflate(R.layout.activity_splash_gif1, null));
        pageViews.add(inflater.inflate(R.layout.activity_splash_gif2, null));

        // One dot per page, so imageViews.length - 1 is also the index of the last page, which the
        // listener compares against.
        imageViews = new ImageView[pageViews.size()];

        // The guide layout serves as the container here, supplying both the ViewPager and the dot
        // row.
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
        ViewTreeObserver vto = m_root.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes the centring run only once, on the first
                // layout pass.
                m_root.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                heightGlobal = m_root.getHeight();

                // 将内容垂直居中
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) m_root.getLayoutParams();
                // Half the spare height goes above the content: with heightGlobal 2000 and height
                // 1920 the top margin is (2000 - 1920) / 2 = 40.
                layoutParams.topMargin = (heightGlobal - (int) height) / 2;
                m_root.setLayoutParams(layoutParams);
            }
        });

        viewPager.setAdapter(new GuidePageAdapter());// 设置Adapter
        viewPager.setOnPageChangeListener(new GuidePageChangeListener());// 设置Listener

    }

    private void setGuided() {
        SharedPreferences userset = this.getSharedPreferences("settings", Context.MODE_PRIVATE);
        userset.edit().putString("user.default.guide_activity", "true").commit();
    }

    private void onBtnCancel() {
        // The GIF bitmaps are freed before the next screen starts.
        recycle();
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 销毁图片
     */
    private void recycle() {
        // Each GIF is stopped before its bitmap is recycled and its memory freed; the isRecycled
        // check makes a second call skip a bitmap already released.
        if (m_img1.getBitmap() != null && !m_img1.getBitmap().isRecycled()) {

            m_img1.stop();
            m_img1.getBitmap().recycle();
            m_img1.setBitmap(m_img1.getBitmap());
            m_img1.freeMem();
        }

        if (m_img2.getBitmap() != null && !m_img2.getBitmap().isRecycled()) {

            m_img2.stop();
            m_img2.getBitmap().recycle();
            m_img2.setBitmap(m_img2.getBitmap());
            m_img2.freeMem();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: // 监控/拦截/屏蔽返回键
                recycle();
                finish();
                // Back ends the whole process after finishing, and returning true keeps the
                // default Back handling from also running.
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
            // Removes every child of the pager, not only the page at position; instantiateItem
            // adds a page back when the pager asks for it again.
            container.removeAllViews();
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
            width = Utils.getScreenWidth(SplashGifActivity.this);
            // The GIF is scaled to the screen width at a 720:1280 ratio, for example width 1080
            // gives height 1080 * 1280 / 720 = 1920.
            height = (width * 1280) / 720;

            if (position == 0) {
                // findViewById runs on the whole pager, so it finds the GIF view in whichever
                // attached page carries that id.
                m_img1 = (GifView) container.findViewById(R.id.m_img1);

                m_img1.setShowDimension((int) width, (int) height);
                m_img1.setGifImage(R.raw.start_gif1);
            } else if (position == 1) {
                m_img2 = (GifView) container.findViewById(R.id.m_img2);

                m_img2.setShowDimension((int) width, (int) height);
                m_img2.setGifImage(R.raw.start_gif2);
            }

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
            // position is the left-most page on screen, so at rest on the last page mPosition
            // equals imageViews.length - 1.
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
                // exactly one shows as on.
                imageViews[position].setBackgroundResource(R.drawable.home_ico_on);
                if (position != i) {
                    imageViews[i].setBackgroundResource(R.drawable.home_ico_off);
                }
            }
        }

    }

}
