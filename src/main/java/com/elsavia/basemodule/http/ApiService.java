package com.elsavia.basemodule.http;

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

/**
 * Describe: 网络提供基本方法
 */

public interface ApiService {

    /**
     * post
     *
     * @param url  任意接口
     * @param body body
     */
    @Headers("Content-Type:application/json;charset=utf-8")
    @POST
    Call<BaseResponse2> postJson(@Url String url, @Body RequestBody body);

    /**
     * get
     *
     * @param url    任意接口
     * @param params params
     */
    @GET
    Call<BaseResponse2> get(@Url String url, @QueryMap Map<String, Object> params);

    /**
     * put
     *
     * @param url  任意接口
     * @param body body
     */
    @Headers("Content-Type:application/json;charset=utf-8")
    @PUT
    Call<BaseResponse2> put(@Url String url, @Body RequestBody body);


    /**
     * delete
     *
     * @param url 任意接口
     */
    @DELETE
    @Headers("Content-Type:application/json;charset=utf-8")
    Call<BaseResponse2> delete(@Url String url);

    /**
     * 上传文件
     * @param url  接口地址
     * @param requestBody 文件
     */
    @POST
    Call<BaseResponse2> postMultipart(@Url String url, @Body MultipartBody requestBody);
}
