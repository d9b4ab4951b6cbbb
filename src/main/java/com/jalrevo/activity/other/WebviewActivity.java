/*
 * Shows a detail page in a WebView for the content type named by the "type" extra. The title bar
 * holds a favourite toggle and a share button, and an optional sign-up button sits below the page.
 * onCreate reads every extra and sets both right-hand icons. initData then chooses the title and
 * URL from the type and hides the icons that do not apply. A favourite tap sends a collect or
 * uncollect request, always tagged FUNID1. dataSuccess flips iscollect and the icon and sets
 * isChange, which onBtnCancel uses to return the new favourite state to the caller.
 */
package com.jalrevo.activity.other;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.jalrevo.R;
import com.jalrevo.activity.login.LoginActivity;
import com.jalrevo.common.BaseAsyncTaskInterface;
import com.jalrevo.common.BaseTitleActivity;
import com.jalrevo.common.HttpRequest;
import com.jalrevo.http.Result;
import com.jalrevo.umeng.UmengShare;
import com.jalrevo.util.MyShared;
import com.jalrevo.util.MyToast;
import com.jalrevo.util.StringUtils;

/**
 * @ClassName: WebviewActivity
 * @Description: 所有WebView的展示界面
 * 
 */
public class WebviewActivity extends BaseTitleActivity implements View.OnClickListener, BaseAsyncTaskInterface {

  /**
   * 公共控制
   */
  private final int FUNID1 = 100;
  private final int FUNID2 = 200;

  private String type = "";
  private String id = "";
  private String name = "";
  /**
   * "1" means the item is already a favourite; any other value, including null, counts as not a
   * favourite.
   */
  private String iscollect = "";
  private String ActivityUrl = "";

  /** 控件uixml */
  private WebView m_webview;
  private LinearLayout m_submit_layout, m_submit;

  private String url = "";
  private boolean isChange = false;
  /**
   * Serves as the share image and also as the page address for the "联系我们" type and for unknown
   * types.
   */
  private String picUrl = "";
  /**
   * When true, the sign-up bar is shown and linked to SignUpActivity.
   */
  private boolean isSign = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    type = getIntent().getStringExtra("type");
    id = getIntent().getStringExtra("id");
    name = getIntent().getStringExtra("name");
    iscollect = getIntent().getStringExtra("iscollect");
    picUrl = getIntent().getStringExtra("picUrl");
    isSign = getIntent().getBooleanExtra("isSign", false);
    ActivityUrl = getIntent().getStringExtra("ActivityUrl");
    setTitle("详细内容");
    setShowRight1(true);
    setShowRight2(true);
    setResourceRight1(R.drawable.icon_favourite_normal);
    setResourceRight2(R.drawable.selector_icon_share);
    // The filled favourite icon replaces the outline one only when the caller says the item is
    // already collected.
    if ("1".equals(iscollect)) {
      setResourceRight1(R.drawable.icon_favourite_click);
    }
    updateSuccessView();
    initView();
    initData();
  }

  private void initView() {
    m_webview = getViewById(R.id.m_webview);
    m_submit_layout = getViewById(R.id.m_submit_layout);
    m_submit = getViewById(R.id.m_submit);
  }

  private void initData() {
    m_webview.setHorizontalScrollBarEnabled(false);
    m_webview.setVerticalScrollBarEnabled(false);
    m_webview.getSettings().setJavaScriptEnabled(true);
    m_webview.getSettings().setSupportZoom(false);
    m_webview.getSettings().setBuiltInZoomControls(false);
    m_webview.getSettings().setDefaultTextEncodingName("UTF-8");
    m_webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    // 设置WebView的缓存模式
    m_webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    // News ("新闻"), school ("学校") and tutor ("导师") build a fixed detail-page address with the id
    // appended. For example, type "学校" with id "42" loads the school page for 42. The event type
    // ("活动") loads ActivityUrl and hides the favourite icon. "联系我们" hides both icons. Any other
    // type loads picUrl with only the share icon left.
    if ("新闻".equals(type)) {
      setTitle("资讯详情");
      url = "http://www.campus.example/NewsDetail.aspx?id=" + id;
    } else if ("学校".equals(type)) {
      setTitle("学校详情");
      url = "http://www.campus.example/CollegeDetail.aspx?id=" + id;
    } else if ("导师".equals(type)) {
      setTitle("导师详情");
      url = "http://www.campus.example/TutorDetail.aspx?id=" + id;
    } else if ("活动".equals(type)) {
      setTitle("活动详情");
      url = ActivityUrl;
      setShowRight1(false);
    } else if ("联系我们".equals(type)) {
      setTitle("联系我们");
      url = picUrl;
      setShowRight1(false);
      setShowRight2(false);
    } else {
      setTitle("详情");
      url = picUrl;
      setShowRight1(false);
    }
    m_webview.loadUrl(url);
    // The bar stays in its layout default state unless isSign is set. Its click listener is
    // attached only in that case.
    if (isSign) {
      m_submit_layout.setVisibility(View.VISIBLE);
      m_submit.setOnClickListener(this);
    }
  }

  @Override
  public void action_Right1(View v) {
    // A user who is not logged in is sent to LoginActivity instead, and no request is made.
    boolean islogin = MyShared.GetBoolean(this, "user.default.isLogin");
    if (islogin) {
      // The op code is the opposite of the current state: "1" adds a favourite and "0" removes it.
      // Types other than news, school and tutor send nothing.
      if (!"1".equals(iscollect)) {
        if ("新闻".equals(type)) {
          loadDataCollectNews("1");
        } else if ("学校".equals(type)) {
          loadDataCollectCollege("1");
        } else if ("导师".equals(type)) {
          loadDataCollectTutors("1");
        }
      } else {
        if ("新闻".equals(type)) {
          loadDataCollectNews("0");
        } else if ("学校".equals(type)) {
          loadDataCollectCollege("0");
        } else if ("导师".equals(type)) {
          loadDataCollectTutors("0");
        }
      }
    } else {
      Intent intent = new Intent(this, LoginActivity.class);
      startActivity(intent);
    }
  }

  @Override
  public void action_Right2(View v) {
    try {
      // The page name serves as both the share title and the share text. The same page URL goes to
      // both URL slots.
      String titleStr = name;
      String contentStr = name;
      String urlStr = url;
      String urlStr_WX = url;
      // 没有图片时使用空地址
      if (StringUtils.isEmpty(picUrl)) {
        picUrl = "";
      }
      UmengShare.addQQPlatform(this, url);
      UmengShare.openShare_Setting(this, titleStr, contentStr, urlStr, urlStr_WX, picUrl);
    } catch (Exception e) {

    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.m_submit:
        // Passes this page's name along, so the sign-up is filed against it.
        Intent intent = new Intent(this, SignUpActivity.class);
        intent.putExtra("name", name);
        startActivity(intent);
        break;
    }
  }

  @Override
  public int getMainLayout() {
    return R.layout.activity_webviewdetail;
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
    }
    return result;
  }

  @Override
  public void dataSuccess(int funId, Object result) {
    switch (funId) {
      case FUNID1:
        Result mResult1 = (Result) result;
        // A success always flips the stored state. For example, iscollect "0" becomes "1" and the
        // filled icon appears. isChange stays true even if the user toggles twice, and the result
        // then carries the latest state.
        if ("0".equals(mResult1.getError())) {
          isChange = true;
          if ("1".equals(iscollect)) {
            iscollect = "0";
            setResourceRight1(R.drawable.icon_favourite_normal);
            MyToast.showLongToast(this, "取消收藏成功");
          } else {
            iscollect = "1";
            setResourceRight1(R.drawable.icon_favourite_click);
            MyToast.showLongToast(this, "收藏成功");
          }
        } else {
          MyToast.showLongToast(this, mResult1.getError());
        }
        break;
    }
  }

  @Override
  public void dataError(int funId) {
    switch (funId) {
      case FUNID1:
        break;
    }
  }

  /**
   * @Description:收藏或取消收藏资讯
   * @param Op
   * @return void
   */
  private void loadDataCollectNews(String Op) {
    HttpRequest.Get_CollectNews(this, true, FUNID1, this, id, Op);
  }

  /**
   * @Description:收藏或取消收藏学校
   * @param Op
   * @return void
   */
  private void loadDataCollectCollege(String Op) {
    HttpRequest.Get_CollectCollege(this, true, FUNID1, this, id, Op);
  }

  /**
   * @Description:收藏或取消收藏导师
   * @param Op
   * @return void
   */
  private void loadDataCollectTutors(String Op) {
    HttpRequest.Get_CollectTutors(this, true, FUNID1, this, id, Op);
  }

  @Override
  public void onBtnCancel() {
    // A result is set only after at least one successful toggle, so a caller that sees RESULT_OK
    // can trust the "iscollect" extra.
    if (isChange) {
      isChange = false;
      Intent intent = new Intent();
      intent.putExtra("iscollect", iscollect);
      setResult(RESULT_OK, intent);
    }
    super.onBtnCancel();
  }

}
