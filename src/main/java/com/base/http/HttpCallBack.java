/*
 * Callbacks for one request's outcome: an exception, a non-OK status code, or success with a
 * result.
 */
package com.base.http;

public interface HttpCallBack {

    public void onException(RequestInfo requestInfo, Exception e);

    public void onStatusFail(RequestInfo requestInfo, int responseCode);

    public void onStatusOk(RequestInfo requestInfo, Object result);


}
