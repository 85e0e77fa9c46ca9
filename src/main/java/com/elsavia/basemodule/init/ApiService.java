package com.elsavia.basemodule.init;

import com.elsavia.basemodule.base.BaseResponse2;

import e.c.f_2;
import e.c.k;
import e.c.o;
import e.c.p;
import e.c.u;
import e.c.x;

import java.util.Map;

import okhttp3.ac;

/**
 * Each method takes its URL per call. The JSON Content-Type header is fixed on postJson, putJson
 * and get.
 */
public interface ApiService {

    @k("Content-Type:application/json;charset=utf-8")
    @o
    e.b_2<BaseResponse2> postJson(@x String url, @e.c.a_2 ac params);

    @k("Content-Type:application/json;charset=utf-8")
    @p
    e.b_2<BaseResponse2> putJson(@x String url, @e.c.a_2 ac params);

    /**
     * Query parameters come from the map, with no fixed header.
     */
    @f_2
    e.b_2<BaseResponse2> getWithQuery(@x String url, @u Map<String, Object> params);

    @e.c.b_2
    @k("Content-Type:application/json;charset=utf-8")
    e.b_2<BaseResponse2> get(@x String url);

    @o
    e.b_2<BaseResponse2> uploadMultipart(@x String url,
                                         @e.c.a_2 okhttp3.x requestBody);
}
