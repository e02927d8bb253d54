/*
 * Builds WeChat share requests for images, web pages and mini-program cards and sends them through
 * the open SDK. Each share first gets a freshly registered API object and returns false without
 * sending when WeChat is not installed. The message and its thumbnail are then filled in:
 * thumbData scales a bitmap down to a JPEG byte array. buildReq wraps the message with a per-type
 * transaction tag and maps the scene number to chat or moments. The result is whatever sendReq
 * returns.
 */
package com.renvofen.hmm2cproject.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.renvofen.hmm2cproject.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * Shares to WeChat through the WeChat open SDK. scene 0 is a chat (friend), 1 is moments. Each share
 * answers false when WeChat is not installed (or refuses the request).
 */
public class ShareUtil {
    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * 小程序原始id
     */
    private static final String MINI_PROGRAM_ID = "YOUR_MINI_PROGRAM_ID";
    /**
     * This is the largest side, in pixels, of image and web-page thumbnails; mini-program cards
     * use 500 instead.
     */
    private static final int THUMB_SIZE = 150;

    /**
     * A new API object is created and registered on every share call; none is cached between
     * calls.
     */
    private static IWXAPI getApi(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, WECHAT_APP_ID, true);
        api.registerApp(WECHAT_APP_ID);
        return api;
    }

    /**
     * 分享图片
     */
    public static boolean sharePic(Context context, Bitmap bitmap, int scene) {
        IWXAPI api = getApi(context);
        // A null bitmap gives the same false as a missing WeChat, so callers cannot tell the two
        // apart.
        if (!api.isWXAppInstalled() || bitmap == null) {
            return false;
        }
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
        msg.thumbData = thumbData(bitmap, THUMB_SIZE);
        return api.sendReq(buildReq("img", msg, scene));
    }

    /**
     * 分享网页
     */
    public static boolean shareUrl(Context context, String url, String title, Bitmap thumb, String description, int scene) {
        IWXAPI api = getApi(context);
        if (!api.isWXAppInstalled()) {
            return false;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        if (thumb != null) {
            msg.thumbData = thumbData(thumb, THUMB_SIZE);
        }
        return api.sendReq(buildReq("webpage", msg, scene));
    }

    /**
     * 分享小程序到微信聊天; the page path opens in the mini program, webpageUrl is the fallback for old
     * WeChat versions. The caller sends no message of its own, so "not installed" is told here.
     */
    public static boolean shareProgram(Context context, String path, String webpageUrl, String title, Bitmap thumb, String description) {
        IWXAPI api = getApi(context);
        if (!api.isWXAppInstalled()) {
            // Only the mini-program share shows its own toast; the other shares leave the false
            // result for the caller to report.
            ToastHelper.getInstance().displayToastCenterShort(context.getString(R.string.wechat_not_install));
            return false;
        }
        WXMiniProgramObject program = new WXMiniProgramObject();
        program.webpageUrl = webpageUrl;
        program.userName = MINI_PROGRAM_ID;
        program.path = path;
        program.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
        WXMediaMessage msg = new WXMediaMessage(program);
        msg.title = title;
        msg.description = description;
        if (thumb != null) {
            msg.thumbData = thumbData(thumb, 500);
        }
        // Scene 0 always sends the card to a chat, never to moments.
        return api.sendReq(buildReq("miniProgram", msg, 0));
    }

    private static SendMessageToWX.Req buildReq(String type, WXMediaMessage msg, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The tag is the type plus the current milliseconds, for example "img" and 1234 giving
        // "img1234", so requests of one type differ by time.
        req.transaction = type + System.currentTimeMillis();
        req.message = msg;
        // Only 1 selects moments; 0 and any other value, such as 2, fall back to a chat.
        req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        return req;
    }

    /**
     * The bitmap scaled to fit maxSize on its longer side, as JPEG bytes.
     */
    private static byte[] thumbData(Bitmap bitmap, int maxSize) {
        // The scale is capped at 1, so images are never enlarged: 600x300 with maxSize 150 gives
        // 0.25, while 100x80 stays 1.
        float scale = Math.min(1f, (float) maxSize / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        // The floor of 1 keeps thin images valid, for example 1000x2 at 0.15 would give a height
        // of 0 and becomes 1.
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                Math.max(1, (int) (bitmap.getHeight() * scale)), true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The JPEG is written at quality 85 into memory, and its bytes become the thumbData.
        thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
        return out.toByteArray();
    }
}
