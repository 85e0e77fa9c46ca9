/*
 * Hands a finished Response to its Request by calling deliverResponse or deliverError. The only
 * instance is built with a null Handler, and nothing reassigns it. So postResponse runs delivery
 * inline on the calling thread, which for BaseRequest is its background worker.
 */
package com.iflytek.crash.idata.crashupload.network.http;

import android.os.Handler;

public class ExecutorDelivery {
    private final String TAG = "ExecutorDelivery";
    private Handler handler;

    public static ExecutorDelivery getInstance() {
        return InstanceHolder.instance;
    }

    public static class InstanceHolder {
        public static ExecutorDelivery instance = new ExecutorDelivery(null);

        private InstanceHolder() {
        }
    }

    private ExecutorDelivery(Handler handler) {
        this.handler = handler;
    }


    /**
     * With a Handler, the same runnable would be posted to that Handler's thread instead.
     */
    public void postResponse(Request request, Response response) {
        if(handler == null) {
            new ResponseDeliveryRunnable(request, response).run();
        } else {
            handler.post(new ResponseDeliveryRunnable(request, response));
        }
    }

    public class ResponseDeliveryRunnable implements Runnable {
        private final Request mRequest;
        private final Response mResponse;
        
        public ResponseDeliveryRunnable(Request request, Response response) {
            this.mRequest = request;
            this.mResponse = response;
        }

        @Override
        public void run() {
            // Null parts are ignored, and a canceled request gets no callback at all, neither
            // success nor error.
            if(this.mRequest != null && this.mResponse != null) {
                if(this.mRequest.isCanceled()) {
                    return;
                }
                if(this.mResponse.isSuccess()) {
                    this.mRequest.deliverResponse(this.mResponse.result);
                } else {
                    this.mRequest.deliverError(this.mResponse.errorInfo);
                }
            }
        }
    }
}
