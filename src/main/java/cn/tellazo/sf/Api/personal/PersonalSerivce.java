/*
 * Declares three parameterless POST endpoints: online customer service, the message list and a
 * version check. Because they send no fields, none of them carries @FormUrlEncoded.
 */
package cn.tellazo.sf.Api.personal;

import cn.tellazo.sf.bean.remote.VersionBean;
import cn.tellazo.sf.bean.remote.personal.MessageResult;
import cn.tellazo.sf.bean.remote.personal.WebCall;
import cn.tellazo.sf.domain.rxjava.BaseResponse2;

import retrofit2.http.POST;

import rx.Observable;

public interface PersonalSerivce {

    /**
     * 获取在线客服接口
     */
    @POST("app/v1/365webcall/webcall")
    Observable<BaseResponse2<WebCall>> webcall();

    /**
     * 获取消息列表接口
     */
    @POST("app/v1/365webcall/messageList")
    Observable<MessageResult> messageList();

    /**
     * 检查版本号
     */
    @POST("app/v1/home/checkVersion")
    Observable<BaseResponse2<VersionBean>> checkVersion();
}
