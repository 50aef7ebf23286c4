package com.bridetra.platform.auth;

/**
 * 返回给上层的结果。
 * 
 */
public interface ResultListener {
	public void onSuccess(int resultId, Object object);
	/**
	 * apiId names the operation (for example 704 for login).
	 */
	public void onFailure(int apiId, int errorCode, String errorMessage);
}
