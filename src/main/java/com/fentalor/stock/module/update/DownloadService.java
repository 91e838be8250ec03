/*
 * Retrofit endpoint that fetches a file from any absolute URL as a streamed body, emitted through
 * an RxJava Observable.
 */
package com.fentalor.stock.module.update;

import androidx.annotation.Keep;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import okhttp3.ResponseBody;

@Keep
public interface DownloadService {

  @Streaming
  @GET
  Observable<ResponseBody> downloadFile(@Url String fileUrl);
}
