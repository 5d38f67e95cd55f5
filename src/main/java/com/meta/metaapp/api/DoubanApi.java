/*
 * Declares Retrofit endpoints for book, music and movie searches, details and charts, each
 * returning an RxJava Observable of an untyped body.
 */
package com.meta.metaapp.api;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface DoubanApi {
	@GET("v2/book/search")
	Observable<Object> searchBookByTag(@Query("tag") String tag);

	@GET("v2/book/{id}")
	Observable<Object> getBookDetail(@Path("id") String id);

	@GET("v2/music/search")
	Observable<Object> searchMusicByTag(@Query("tag") String tag);

	@GET("v2/music/{id}")
	Observable<Object> getMusicDetail(@Path("id") String id);

	/**
	 * Pages by offset and size, e.g. start 0 and count 20 request
	 * v2/movie/top250?start=0&count=20.
	 */
	@GET("v2/movie/top250")
	Observable<Object> getTop250(@Query("start") int start, @Query("count") int count);

	@GET("v2/movie/us_box")
	Observable<Object> getUsBox();

	@GET("v2/movie/in_theaters")
	Observable<Object> getLiveFilm();

	@GET("v2/movie/subject/{id}")
	Observable<Object> getFilmDetail(@Path("id") String id);
}
