/*
 * Holds either a successful result or an error code and message. The constructor used decides
 * which, and isConnection tells the two apart.
 */
package com.garrolio.app.netutil;

/**
 * 一次请求的结果：isConnection为true时有结果，否则有错误码和错误信息（105：未登录）。
 */
public class HttpResultObject<T> {
	private boolean connection;
	private T result;
	private int errorCode;
	private String errorInfo;

	/**
	 * This counts as success even when result is null; getResult then returns the caller's
	 * default.
	 */
	public HttpResultObject(T result) {
		this.connection = true;
		this.result = result;
	}

	public HttpResultObject(int errorCode, String errorInfo) {
		this.errorCode = errorCode;
		this.errorInfo = errorInfo;
	}

	public boolean isConnection() {
		return connection;
	}

	/** 没有结果时返回defaultResult */
	public T getResult(T defaultResult) {
		return result == null ? defaultResult : result;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorInfo() {
		return errorInfo;
	}
}
