/*
 * Shows the full profile of one shop for the supplierId extra, which is 0 when absent: avatar,
 * nickname, company, service hours, service phone and introduction. init binds the views and calls
 * GoodsApi directly, with no presenter. The response is mapped through HttpResultFunc2, delivered
 * on the main thread and passed to showShopDetail. The subscription is added to the inherited
 * subscription holder, and the success path and the error path both hide the progress dialog.
 */
package cn.tellazo.sf.ui.goods;

import android.widget.ImageView;
import android.widget.TextView;

import cn.tellazo.sf.Api.goods.GoodsApi;
import cn.tellazo.sf.R;
import cn.tellazo.sf.base.BaseWhiteActivity;
import cn.tellazo.sf.bean.remote.goods.ShopDetail;
import cn.tellazo.sf.domain.rxjava.HttpResultFunc2;
import cn.tellazo.sf.util.ImageUrlUtils;
import cn.tellazo.sf.util.ToastUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 店铺简介: the whole description of a shop and how to reach it, keyed by the int extra
 * supplierId.
 */
@Route(path = "/activity/supplierMoreDetail")
public class ShopDetailIntroActivity extends BaseWhiteActivity {

    private ImageView ivShopHead;
    private TextView tvShopName;
    private TextView tvCompanyName;
    private TextView tvServiceTime;
    private TextView tvServicePhone;
    private TextView tvIntroduction;

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_detail_intro;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("店铺简介");
    }

    @Override
    public void init() {
        ivShopHead = (ImageView) findViewById(R.id.iv_shop_head);
        tvShopName = (TextView) findViewById(R.id.tv_shop_name);
        tvCompanyName = (TextView) findViewById(R.id.tv_company_name);
        tvServiceTime = (TextView) findViewById(R.id.tv_service_time);
        tvServicePhone = (TextView) findViewById(R.id.tv_service_phone);
        tvIntroduction = (TextView) findViewById(R.id.tv_introduction);

        int supplierId = getIntent().getIntExtra("supplierId", 0);
        showProgressDialog();
        // Results are moved to the main thread because both callbacks touch views.
        subscription.add(GoodsApi.getInstance().getShopDetail(String.valueOf(supplierId))
                .map(new HttpResultFunc2<ShopDetail>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ShopDetail>() {
                    @Override
                    public void call(ShopDetail shopDetail) {
                        hideProgressDialog();
                        // A null result leaves the views as the layout defines them.
                        if (shopDetail != null) {
                            showShopDetail(shopDetail);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideProgressDialog();
                        // Any error is reported to the user as a toast.
                        ToastUtil.throwableToast(throwable);
                    }
                }));
    }

    /**
     * Fills every view from one ShopDetail; it is called only from the success callback, on the
     * main thread.
     */
    private void showShopDetail(ShopDetail shopDetail) {
        Glide.with(this).load(ImageUrlUtils.addImagePrefix(shopDetail.getHeadPortraitPath()))
                .error(R.mipmap.ic_default_avatar).into(ivShopHead);
        tvShopName.setText(shopDetail.getNickName());
        // A null field becomes an empty string so the label stands alone: a null company name
        // shows "公司名称：" and not "公司名称：null", which plain string concatenation would give.
        tvCompanyName.setText("公司名称：" + (shopDetail.getCompanyName() == null ? "" : shopDetail.getCompanyName()));
        tvServiceTime.setText("客服时间：" + (shopDetail.getServiceTime() == null ? "" : shopDetail.getServiceTime()));
        tvServicePhone.setText("客服电话：" + (shopDetail.getServicePhone() == null ? "" : shopDetail.getServicePhone()));
        // The introduction is set as it comes, with no label.
        tvIntroduction.setText(shopDetail.getIntroduction());
    }
}
