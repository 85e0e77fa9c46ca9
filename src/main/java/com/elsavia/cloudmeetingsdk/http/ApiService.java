package com.elsavia.cloudmeetingsdk.http;

import d.c.k;
import d.c.o;
import d.c.u;
import d.c.x;

import java.util.Map;

import okhttp3.RequestBody;

/**
 * Every method returns ApiResponse; callers cast the callback result to it.
 */
public interface ApiService {
    @d.c.f
    d.b_2<ApiResponse> getWithQuery(@x String url, @u Map<String, Object> map);

    @k("Content-Type:application/json;charset=utf-8")
    @o
    d.b_2<ApiResponse> postJson(@x String url, @d.c.a_2 RequestBody body);


    @o
    d.b_2<ApiResponse> postRaw(@x String url, @d.c.a_2 RequestBody body);


}
