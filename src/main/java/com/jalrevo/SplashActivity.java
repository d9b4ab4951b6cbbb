/*
 * Shows the splash layout for one second, then opens the guide pages on a first launch or the main
 * screen otherwise, and closes itself. The choice rests on the stored "isFirstGuid" flag, read
 * with a default of true; the guide's finishing step is where it is set to false, so the guide
 * keeps appearing until it has been completed once. The BaseAsyncTaskInterface callbacks handle
 * module 100 by parsing a Result and toasting any error other than "0".
 */
package com.jalrevo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.ImageView;

import com.jalrevo.activity.MainActivity;
import com.jalrevo.common.BaseAsyncTaskInterface;
import com.jalrevo.http.Result;
import com.jalrevo.util.MyShared;
import com.jalrevo.util.MyToast;

/**
 * 启动加载界面
 */
public class SplashActivity extends Activity implements BaseAsyncTaskInterface {
    private final int FUNID1 = 100;// 调用模块号

    private static final int LOAD_DISPLAY_TIME = 1000;

    private ImageView m_img;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 32位像素格式并开启抖动
        getWindow().setFormat(PixelFormat.RGBA_8888);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);

        setContentView(R.layout.activity_splash);

        m_img = (ImageView) findViewById(R.id.m_img);

        // The Handler is created on the main thread, so the Runnable runs there after
        // LOAD_DISPLAY_TIME milliseconds.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // Back during the splash has finished it: the user left, and nothing is opened.
                if (isFinishing()) {
                    return;
                }
                // 首次启动进入引导界面，否则进入主界面
                boolean isFirstGuid = MyShared.GetBooleanDefault(SplashActivity.this, "isFirstGuid", true);
                if (isFirstGuid) {
                    Intent intent = new Intent(SplashActivity.this, SplashGuidActivity.class);// 引导界面
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(intent);
                }
                // Finishing takes the splash off the back stack, so Back from the next screen does
                // not return here.
                finish();

            }
        }, LOAD_DISPLAY_TIME);
    }

    @Override
    public void dataSubmit(int funID) {
    }

    @Override
    public Object dataParse(int funID, String content) throws Exception {
        Object item = null;
        // Only FUNID1 produces a parsed Result; any other funID returns null.
        switch (funID) {
            case FUNID1:
                item = Result.parse(content);
                break;
            default:
                break;
        }
        return item;
    }

    @Override
    public void dataSuccess(int funID, Object item) {
        switch (funID) {
            case FUNID1:
                // An error code of "0" counts as success and stays silent; any other value is
                // itself shown as the toast text.
                if (!"0".equals(((Result) item).getError())) {
                    MyToast.showLongToast(this, ((Result) item).getError());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void dataError(int funID) {
    }
}
