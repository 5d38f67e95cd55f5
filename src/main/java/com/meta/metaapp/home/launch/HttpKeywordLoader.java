/*
 * Fetches hot search keywords with one GET request through the shared HttpClient, parsing the body
 * as HotKeyResponse and passing the result or the ErrorMessage to an optional KeywordCallback.
 */
package com.meta.metaapp.home.launch;

import com.example.eagleweb.shttplib.http.ErrorMessage;
import com.example.eagleweb.shttplib.http.HttpClient;
import com.example.eagleweb.shttplib.http.HttpDefaultCallback;
import com.meta.metaapp.bean.search.HotKeyResponse;

public class HttpKeywordLoader {

	public static void fetchKeywords(final KeywordCallback<HotKeyResponse> callback){
		String url = "http://api.hotword.example:8080/common/getKeyWord";
		HttpClient.getInstance().get(url, null, HotKeyResponse.class, true,
				new HttpDefaultCallback() {
					@Override
					protected void success(Object response) {
						HotKeyResponse data = (HotKeyResponse) response;
						// Casts the parsed body and forwards it to the typed overload below.
						success(data);
					}
					@Override
					protected void failed(ErrorMessage error) {
						// A null callback is allowed; the result is then dropped.
						if(callback != null)
							callback.onFailed(error);
					}
					protected void success(HotKeyResponse response){
						if(callback != null)
							callback.onSuccess(response);
					}
				});

	}
	public static interface KeywordCallback<A> {
		public void onSuccess(A result);
		public void onFailed(ErrorMessage error);
	}

}
