package com.alipay.sdk.app;

/**
 * For tests only: sets how the Alipay stand-in answers a payment, e.g. paid ("9000"). The app itself can't reach this.
 */
public class AlipayAnswers {

    public static void set(PayTask.Answer answer) {
        PayTask.answer = answer;
    }

    /** Back to the stand-in's own answer: the user left ("6001"). */
    public static void leave() {
        PayTask.answer = orderInfo -> "6001";
    }
}
