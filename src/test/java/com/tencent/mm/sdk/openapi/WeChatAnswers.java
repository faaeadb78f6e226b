package com.tencent.mm.sdk.openapi;

/**
 * For tests only: sets how the WeChat stand-in answers a request, e.g. paid (0). The app itself can't reach this.
 */
public class WeChatAnswers {

    public static void set(WXAPIFactory.Answer answer) {
        WXAPIFactory.answer = answer;
    }

    /** Back to the stand-in's own answer: the user cancelled (-2). */
    public static void cancel() {
        WXAPIFactory.answer = req -> -2;
    }
}
