package com.elsavia.cloudmeetingsdk.wechat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.elsavia.cloudmeetingsdk.R;
import com.elsavia.cloudmeetingsdk.helper.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

public class WeChatShare {

    public  void shareWebpage(int targetScene, Context context, String shareUrl, String title, String description) {
        if (!isApiSupported(context)) {
            ToastUtil.showCustomToast(context, context.getString(R.string.pay_wechat_error), Toast.LENGTH_LONG).show();
            return;
        }
        if (shareUrl == null || shareUrl.length() == 0) {
            return;
        }

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ifly_share_icon);
        msg.setThumbImage(thumb);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = targetScene == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

        WeChatApiFactory.createApi(context).sendReq(req);
    }

    private boolean isApiSupported(Context context) {
        return WeChatApiFactory.createApi(context).getWXAppSupportAPI() >= 553779201;
    }
}
