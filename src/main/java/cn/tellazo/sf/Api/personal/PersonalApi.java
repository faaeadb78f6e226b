/*
 * Forwards three parameterless calls from PersonalSerivce, setting each one to subscribe on
 * Schedulers.io(); the private constructor builds the service proxy from BaseApi's Retrofit
 * instance.
 */
package cn.tellazo.sf.Api.personal;

import cn.tellazo.sf.base.BaseApi;
import cn.tellazo.sf.bean.remote.VersionBean;
import cn.tellazo.sf.bean.remote.personal.MessageResult;
import cn.tellazo.sf.bean.remote.personal.WebCall;
import cn.tellazo.sf.domain.rxjava.BaseResponse2;

import rx.Observable;
import rx.schedulers.Schedulers;

public class PersonalApi {
    PersonalSerivce personalSerivce;
    private static PersonalApi instance;
    private PersonalApi() {
        this.personalSerivce = BaseApi.getRetrofitInstance().create(PersonalSerivce.class);
    }

    public static PersonalApi getInstance(){
        return instance !=null ?instance : new PersonalApi();

    }

    public Observable<BaseResponse2<WebCall>> webcall(){
        return personalSerivce.webcall().subscribeOn(Schedulers.io());
    }
    /**
     * Unlike the other two calls, this one returns MessageResult itself rather than a
     * BaseResponse2 wrapper.
     */
    public Observable<MessageResult> messageList(){
        return personalSerivce.messageList().subscribeOn(Schedulers.io());
    }
    public Observable<BaseResponse2<VersionBean>> checkVersion(){
        return personalSerivce.checkVersion().subscribeOn(Schedulers.io());
    }
}
