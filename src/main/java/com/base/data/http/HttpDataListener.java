/*
 * Callback that receives the HttpResult of a finished request.
 */
package com.base.data.http;

import com.base.http.HttpResult;

public interface HttpDataListener {
	public void onReceived(HttpResult result);
}
