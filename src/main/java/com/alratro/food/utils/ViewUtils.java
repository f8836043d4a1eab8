/*
 * Sets the loading labels of a pull-to-refresh list: the end layout (pull up) gets load-more texts
 * and the start layout (pull down) gets refresh texts.
 */
package com.alratro.food.utils;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;

public class ViewUtils {
	public static void setLoadingShowView(PullToRefreshAdapterViewBase pullToRefreshAdapterViewBase){
		// getLoadingLayoutProxy(false, true) targets only the end layouts; the calls with (true,
		// false) below target only the start layouts.
		pullToRefreshAdapterViewBase.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载");// 刷新时
		pullToRefreshAdapterViewBase.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");// 下来达到一定距离时，显示的提示
		pullToRefreshAdapterViewBase.getLoadingLayoutProxy(false, true).setReleaseLabel("释放开始加载"); // 放开刷新
		pullToRefreshAdapterViewBase.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");// 刷新时
		pullToRefreshAdapterViewBase.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");// 下来达到一定距离时，显示的提示
		pullToRefreshAdapterViewBase.getLoadingLayoutProxy(true, false).setReleaseLabel("释放开始刷新"); // 放开刷新
	}
}
