package com.elsavia.cloudmeetingsdk.net;

import e.b_2;
import e.c.a_2;
import e.c.f_2;
import e.c.k;
import e.c.o;
import e.c.u;
import e.c.x;

import java.util.Map;

import okhttp3.ac;

public interface ApiService {

    @o
    b_2<HttpResponse> postBody(
            @x String url, @a_2 ac body);

    /**
     * postJson and postJsonRaw differ only in response type. Both declare a JSON content type,
     * unlike postBody, which carries multipart uploads.
     */
    @k({"Content-Type:application/json;charset=utf-8"})
    @o
    b_2<HttpResponse> postJson(
            @x String url, @a_2 ac body);

    @k({"Content-Type:application/json;charset=utf-8"})
    @o
    b_2<RawResponse> postJsonRaw(
            @x String url, @a_2 ac body);

    @f_2
    b_2<HttpResponse> getRequest(
            @x String url,
            @u Map<String, Object> params);
}
