package com.jalrevo.common;

/**
 * 网络请求回调
 * <p>
 * BaseAsyncTask calls dataSubmit before the request, dataParse with the reply on the background
 * thread, then dataSuccess with what dataParse returned on the main thread. A failed request, an
 * exception in dataParse or a null parse result goes to dataError instead.
 */
public interface BaseAsyncTaskInterface {

	/**
	 * 请求开始前
	 */
	void dataSubmit(int funId);

	/**
	 * 解析数据(后台线程)
	 */
	Object dataParse(int funId, String json) throws Exception;

	/**
	 * 请求成功
	 */
	void dataSuccess(int funId, Object result);

	/**
	 * 请求失败
	 */
	void dataError(int funId);
}
