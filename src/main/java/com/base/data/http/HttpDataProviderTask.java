/*
 * Async task that sends a RequestInfo through the shared BaseHttp instance off the main thread,
 * then hands the HttpResult to the listener given at construction.
 */
package com.base.data.http;

import com.base.http.BaseHttp;
import com.base.http.HttpResult;
import com.base.http.RequestInfo;
import com.base.task.HttpAsyncTask;

public class HttpDataProviderTask extends HttpAsyncTask<RequestInfo, Integer, HttpResult> {

	private HttpDataListener listener;

	public HttpDataProviderTask(HttpDataListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected HttpResult doInBackground(RequestInfo... params) {
		// Only the first request is used, so execute must get at least one argument.
		RequestInfo info = params[0];
		return BaseHttp.getInstance().execute(info);
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(HttpResult result) {
		listener.onReceived(result);
	}
}
