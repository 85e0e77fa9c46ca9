/*
 * Declares the four endpoints the request helpers use; each takes a full or relative URL at call
 * time through @Url, resolved against the base URL set in RetrofitProvider, and returns an
 * ApiResponse converted by Gson.
 */
package com.elsavia.cloudmeetingsdk.net;

import com.elsavia.cloudmeetingsdk.http.ApiResponse;

import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ApiService {

    @POST
    Call<ApiResponse> postBody(
            @Url String url, @Body RequestBody body);

    /**
     * postJson and postJsonRaw both declare a JSON content type, unlike postBody, which carries
     * multipart uploads.
     */
    @Headers({"Content-Type:application/json;charset=utf-8"})
    @POST
    Call<ApiResponse> postJson(
            @Url String url, @Body RequestBody body);

    @Headers({"Content-Type:application/json;charset=utf-8"})
    @POST
    Call<ApiResponse> postJsonRaw(
            @Url String url, @Body RequestBody body);

    /**
     * Each map entry becomes a query parameter, its value turned into a string.
     */
    @GET
    Call<ApiResponse> getRequest(
            @Url String url,
            @QueryMap Map<String, Object> params);
}
