/*
 * Wraps the express endpoints of ExpressService as RxJava observables, building each form body
 * from the caller's arguments. getInstance lazily creates one shared object, whose constructor
 * asks BaseApi's Retrofit instance for the service implementation. Each method copies the
 * arguments it accepts into a map, calls the matching service method and moves subscription onto
 * the io scheduler. Callers that want results on another thread must add their own observeOn.
 */
package cn.tellazo.sf.Api.express;

import cn.tellazo.sf.base.BaseApi;
import cn.tellazo.sf.bean.remote.express.ExpressBean;
import cn.tellazo.sf.domain.rxjava.BaseResponse2;
import cn.tellazo.sf.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.schedulers.Schedulers;

public class ExpressApi {

    /**
     * Retrofit-generated implementation, set once in the constructor and reused by every call.
     */
    ExpressService mService;

    /**
     * Shared object handed out by getInstance; it stays null until the first call.
     */
    public static ExpressApi mInstance;

    private ExpressApi(){

        mService = BaseApi.getRetrofitInstance().create(ExpressService.class);

    }

    public static ExpressApi getInstance() {

        // Lazy creation: the first call builds the object, and each later call returns that same
        // object.
        if (mInstance == null) {
            mInstance = new ExpressApi();
        }
        return mInstance;
    }


    /**
     * 获取快递物流信息
     * @param queryNo 运单号
     * @return 物流信息
     */
    public Observable<BaseResponse2<ExpressBean>> queryExpress(String queryNo){

        Map<String, String> map = new HashMap<>();

        // The queryNo field is sent only when StringUtil.isValid accepts it; otherwise the posted
        // map is empty.
        if (StringUtil.isValid(queryNo)) {
            map.put("queryNo", queryNo);
        }

        return mService.queryExpress(map).subscribeOn(Schedulers.io());

    }


    /**
     * 创建顺丰运单
     * @param contactName 用户部门名称
     * @param mobile 用户联系方式
     * @param provinceName 用户省份
     * @param cityName 用户城市
     * @param countyName 用户地区
     * @param address 用户地址
     * @param cargoName 货物信息
     * @return 运单号
     */
    public Observable<BaseResponse2<String>> createExpress(String contactName,String mobile,String provinceName
            ,String cityName,String countyName,String address,String cargoName){

        Map<String, String> map = new HashMap<>();

        // Each argument is checked separately, so a value that StringUtil.isValid rejects is
        // simply missing from the form while the others are still posted.
        if (StringUtil.isValid(contactName)) {
            map.put("contactName", contactName);
        }
        if (StringUtil.isValid(mobile)) {
            map.put("mobile", mobile);
        }
        if (StringUtil.isValid(provinceName)) {
            map.put("provinceName", provinceName);
        }
        if (StringUtil.isValid(cityName)) {
            map.put("cityName", cityName);
        }
        if (StringUtil.isValid(countyName)) {
            map.put("countyName", countyName);
        }
        if (StringUtil.isValid(address)) {
            map.put("address", address);
        }
        if (StringUtil.isValid(cargoName)) {
            map.put("cargoName", cargoName);
        }

        // No unsubscribeOn is set here, so unsubscribing runs on whichever thread performs it.
        return mService.createExpress(map).subscribeOn(Schedulers.io());

    }


    /**
     * 确认收货
     * @return 成功值
     */
    public Observable<BaseResponse2<String>> queryCheckCount(){
        return mService.queryCheckCount().subscribeOn(Schedulers.io());
    }


    /**
     * 退货自提确认提货
     * @return 状态值
     */
    public Observable<BaseResponse2<String>> toGetCount(){
        return mService.toGetCount().subscribeOn(Schedulers.io());
    }

}
