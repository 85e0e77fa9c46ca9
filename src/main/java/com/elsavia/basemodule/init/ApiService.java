/*
 * Declares the Retrofit calls used by OkHttpProcessor; each takes the request path through @Url,
 * resolved against ApiClient's base URL, and returns an unstarted Call decoded by Gson into
 * BaseResponse2.
 */
package com.elsavia.basemodule.init;

import com.elsavia.basemodule.base.BaseResponse2;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ApiService {

    /**
     * Retrofit sends this Content-Type in place of the body's own media type.
     */
    @Headers("Content-Type:application/json;charset=utf-8")
    @POST
    Call<BaseResponse2> postJson(@Url String url, @Body RequestBody params);

    @Headers("Content-Type:application/json;charset=utf-8")
    @PUT
    Call<BaseResponse2> putJson(@Url String url, @Body RequestBody params);

    @GET
    Call<BaseResponse2> getWithQuery(@Url String url, @QueryMap Map<String, Object> params);

    /**
     * Sends an HTTP DELETE with no body.
     */
    @DELETE
    @Headers("Content-Type:application/json;charset=utf-8")
    Call<BaseResponse2> get(@Url String url);

    @POST
    Call<BaseResponse2> uploadMultipart(@Url String url,
                                         @Body MultipartBody requestBody);
}
