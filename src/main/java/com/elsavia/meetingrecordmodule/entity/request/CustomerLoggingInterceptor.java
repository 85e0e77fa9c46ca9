/*
 * An OkHttp interceptor that times each call and, for successful responses, reads a copy of the
 * body and parses it as a JSON object with code and desc fields. intercept passes the request to
 * printRequestMessage, proceeds down the chain, measures elapsed milliseconds and then hands
 * request, response and time to printResponseMessage. The logger and the volatile level are set
 * through the constructors and setLevel, which returns this so calls can be chained.
 */
package com.elsavia.meetingrecordmodule.entity.request;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.platform.Platform;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONObject;

public final class CustomerLoggingInterceptor implements Interceptor {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public enum Level {
        NONE,
        BASIC,
        HEADERS,
        BODY
    }

    public interface Logger {
        /**
         * Default logger sends each message to the OkHttp platform log at INFO level.
         */
        public static final HttpLoggingInterceptor.Logger DEFAULT = new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Platform.get().log(Platform.INFO, message, null);
            }

        };

        void log(String message);
    };

    private final HttpLoggingInterceptor.Logger logger;

    /**
     * Starts at NONE and is volatile, so a level set on one thread is seen by calls running on
     * other threads.
     */
    private volatile HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.NONE;

    public CustomerLoggingInterceptor() {
        this(HttpLoggingInterceptor.Logger.DEFAULT);
    }

    public CustomerLoggingInterceptor(HttpLoggingInterceptor.Logger logger) {
        this.logger = logger;
    }

    public CustomerLoggingInterceptor setLevel(HttpLoggingInterceptor.Level level) {
        // A null level is rejected at once rather than stored, and NONE is the value to pass
        // instead.
        if (level == null) throw new NullPointerException("level == null. Use Level.NONE instead.");
        this.level = level;
        return this;
    }

    public HttpLoggingInterceptor.Level getLevel() {
        return level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long startNs = System.nanoTime();
        printRequestMessage(request);
        Response response = chain.proceed(request);
        // The timing covers the whole proceed call, including the network and any later
        // interceptors, and truncates to whole milliseconds, so 1,500,000 ns gives 1 ms.
        long tookMs =TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);
        // Any exception while reading or parsing the body is caught and printed here, so the
        // response is still returned to the caller.
        try {
            printResponseMessage(request, response, tookMs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    private void printResponseMessage(Request request, Response response, long tookMs) {
        // Null responses and responses outside the 2xx range return early, so their bodies are
        // never buffered or parsed.
        if (response == null || !response.isSuccessful()) {
            return;
        }
        String resultString = "";
        ResponseBody body = response.body();
        long contentLength = body.contentLength();
        MediaType contentType = null;
        BufferedSource source = body.source();
        try {
            // Asks the source to buffer the entire body so the buffer below holds all of it; an
            // IOException here is printed and whatever was already buffered is used.
            source.request(Long.MAX_VALUE);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Buffer buffer = source.buffer();
        // UTF-8 is the charset unless the response carries a Content-Type, in which case that
        // type's charset is used.
        Charset charset = StandardCharsets.UTF_8;
        contentType = body.contentType();
        if (contentType != null) {
            charset = contentType.charset();
        }
        // A length of 0 skips parsing, while an unknown length of -1 still goes through.
        if (contentLength != 0) {
            // Read a copy so the response body stays readable for the caller
            Buffer newBuffer = buffer.clone();
            resultString = newBuffer.readString(charset);
            JSONObject jsonObject = null;
            try {
                // Parsing throws for text that is not a JSON object, and getString throws when
                // code or desc is absent, so either case lands in the catch, which takes the HTTP
                // status code as a string instead.
                jsonObject = new JSONObject(resultString);
                jsonObject.getString("code");
                jsonObject.getString("desc");
            } catch (Exception e) {
                String.valueOf(response.code());
            }
        }
    }


    private void printRequestMessage(Request request) {
        if (request == null) {
            return;
        }
    }
}
