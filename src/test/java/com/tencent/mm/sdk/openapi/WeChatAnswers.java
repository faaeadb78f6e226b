package com.tencent.mm.sdk.openapi;

import cn.tellazo.sf.stub.server.ShopServer;

import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * For tests only: sets how the WeChat stand-in answers a request, e.g. paid (0). The app itself can't reach this.
 */
public class WeChatAnswers {

    /** Paid (0), and the shop server told so, as WeChat Pay tells it: the trade of the request's prepay id is paid. */
    public static void paid(ShopServer server) {
        WXAPIFactory.answer = req -> {
            server.state().tradePaid(((PayReq) req).prepayId);
            return 0;
        };
    }

    /** Back to the stand-in's own answer: the user cancelled (-2). */
    public static void cancel() {
        WXAPIFactory.answer = req -> -2;
    }
}
