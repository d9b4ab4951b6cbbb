/*
 * For each system bar that the window already marks translucent, adds a coloured View to the decor
 * view, sized to that bar's platform height. The tints start hidden. Callers show them with the
 * enable methods and colour them with setTintColor, and every method skips a bar whose tint was
 * never created. The window flags are read only once, here, so they must be set before
 * construction.
 */
package com.jalrevo.widget;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * 给半透明的状态栏（和导航栏）垫一块底色：在 DecorView 上加一块系统栏高的 View。
 * 只给窗口已设为半透明的栏加。
 */
public class SystemBarTintManager {

	private View m_status_tint;
	private View m_navigation_tint;

	public SystemBarTintManager(Activity activity) {
		Window window = activity.getWindow();
		ViewGroup decor = (ViewGroup) window.getDecorView();
		int flags = window.getAttributes().flags;
		Resources res = activity.getResources();
		// Checks the flags the window has at this moment. A bar made translucent later gets no
		// tint from this instance.
		if ((flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) {
			m_status_tint = new View(activity);
			m_status_tint.setVisibility(View.GONE);
			// The decor view is a FrameLayout, so gravity TOP pins the strip under the status bar,
			// and BOTTOM pins the other strip over the navigation bar.
			decor.addView(m_status_tint, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					getDimension(res, "status_bar_height"), Gravity.TOP));
		}
		if ((flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0) {
			m_navigation_tint = new View(activity);
			m_navigation_tint.setVisibility(View.GONE);
			decor.addView(m_navigation_tint, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					getDimension(res, "navigation_bar_height"), Gravity.BOTTOM));
		}
	}

	private static int getDimension(Resources res, String name) {
		// Looks up the platform's own dimen by name. If the name is missing, the id is 0 and the
		// strip gets zero height.
		int id = res.getIdentifier(name, "dimen", "android");
		return id > 0 ? res.getDimensionPixelSize(id) : 0;
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		if (m_status_tint != null) {
			m_status_tint.setVisibility(enabled ? View.VISIBLE : View.GONE);
		}
	}

	public void setNavigationBarTintEnabled(boolean enabled) {
		if (m_navigation_tint != null) {
			m_navigation_tint.setVisibility(enabled ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * 状态栏和导航栏的底色
	 */
	public void setTintColor(int color) {
		if (m_status_tint != null) {
			m_status_tint.setBackgroundColor(color);
		}
		if (m_navigation_tint != null) {
			m_navigation_tint.setBackgroundColor(color);
		}
	}
}
