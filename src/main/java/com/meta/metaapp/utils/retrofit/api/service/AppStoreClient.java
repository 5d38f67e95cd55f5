/*
 * Retrofit endpoint that searches the app store by keyword, sent as the kw query parameter,
 * returning a SearchResponse.
 */
package com.meta.metaapp.utils.retrofit.api.service;

import com.meta.metaapp.utils.retrofit.api.model.SearchResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AppStoreClient {
    @GET("/myapp/searchAjax.htm")
    Call<SearchResponse> appsForKeyword(@Query("kw") String keyword);
}
