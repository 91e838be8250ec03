package com.fentalor.stock.module.update;

import androidx.annotation.Keep;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import network.DownloadBody;

@Keep
public interface DownloadService {

  @Streaming
  @GET
  Observable<DownloadBody> downloadFile(@Url String fileUrl);
}
