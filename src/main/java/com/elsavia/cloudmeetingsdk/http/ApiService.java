/*
 * Retrofit interface whose three calls each take a full or relative URL per request and return
 * ApiResponse: a GET with query parameters, a JSON POST, and a POST whose body sets its own type.
 */
package com.elsavia.cloudmeetingsdk.http;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import java.util.Map;

import okhttp3.RequestBody;

public interface ApiService {
    @GET
    Call<ApiResponse> getWithQuery(@Url String url, @QueryMap Map<String, Object> map);

    @Headers("Content-Type:application/json;charset=utf-8")
    @POST
    Call<ApiResponse> postJson(@Url String url, @Body RequestBody body);


    @POST
    Call<ApiResponse> postRaw(@Url String url, @Body RequestBody body);


}
