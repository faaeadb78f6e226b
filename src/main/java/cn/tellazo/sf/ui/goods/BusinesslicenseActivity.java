/*
 * Shows a supplier's licence pictures, fetched from the server, as a vertical stack of full-width
 * images. init reads the extras, shows a progress dialog and subscribes to the supplier-detail
 * request. Results are delivered on the main thread, and both the success and the error path hide
 * the dialog. addImages appends one ImageView per path to llImages and records its prefixed URL in
 * imageUrls. That list is shared by both addImages calls, so the indices run on from the company
 * images into the business ones, and a tap opens the browser at the index of the picture tapped.
 */
package cn.tellazo.sf.ui.goods;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.tellazo.sf.Api.goods.GoodsApi;
import cn.tellazo.sf.R;
import cn.tellazo.sf.base.BaseWhiteActivity;
import cn.tellazo.sf.bean.remote.goods.SupplierDetail;
import cn.tellazo.sf.domain.rxjava.HttpResultFunc2;
import cn.tellazo.sf.ui.ImageBrowseActivity;
import cn.tellazo.sf.util.ImageUrlUtils;
import cn.tellazo.sf.util.ToastUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 营业执照: a shop's licence pictures, the company images first and then the business ones. Keyed
 * by the int extra supplierId; the String extra type is handed to the server as it came.
 */
@Route(path = "/activity/supplierLicense")
public class BusinesslicenseActivity extends BaseWhiteActivity {

    private LinearLayout llImages;
    /**
     * Holds every picture URL in the order its view was added. The click listeners turn it into an
     * array only when tapped, so the browser also gets the pictures added after the one tapped.
     */
    private final List<String> imageUrls = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_businesslicense;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("营业执照");
    }

    @Override
    public void init() {
        llImages = (LinearLayout) findViewById(R.id.ll_images);

        // A missing extra gives 0, and that is still sent to the server, as "0".
        int supplierId = getIntent().getIntExtra("supplierId", 0);
        String type = getIntent().getStringExtra("type");
        showProgressDialog();
        // The callbacks touch views and the dialog, so the result is observed on the main thread.
        subscription.add(GoodsApi.getInstance().toSupplierDetail(String.valueOf(supplierId), type)
                .map(new HttpResultFunc2<SupplierDetail>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SupplierDetail>() {
                    @Override
                    public void call(SupplierDetail supplierDetail) {
                        hideProgressDialog();
                        // A null detail leaves the page blank, with no message.
                        if (supplierDetail != null) {
                            // Company images are added first, so their indices come first. For
                            // example, two company images and one business image give indices 0, 1
                            // and 2.
                            addImages(supplierDetail.companyImage);
                            addImages(supplierDetail.businesImage);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideProgressDialog();
                        ToastUtil.throwableToast(throwable);
                    }
                }));
    }

    /**
     * One full-width picture per path; a null array adds nothing. A tap on a picture shows all of
     * them in ImageBrowseActivity, from that one.
     */
    private void addImages(String[] paths) {
        if (paths == null) {
            return;
        }
        for (String path : paths) {
            ImageView imageView = new ImageView(this);
            imageView.setAdjustViewBounds(true);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // LayoutParams margins are raw pixels, so this gap is 12 px whatever the screen
            // density.
            lp.bottomMargin = 12;
            llImages.addView(imageView, lp);
            imageUrls.add(ImageUrlUtils.addImagePrefix(path));
            Glide.with(this).load(ImageUrlUtils.addImagePrefix(path)).error(R.mipmap.ic_bottom_column_grey).into(imageView);
            // Captured before the next path is added, so it is this URL's position in imageUrls.
            // With two earlier pictures it is 2.
            final int index = imageUrls.size() - 1;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    startActivity(new Intent(BusinesslicenseActivity.this, ImageBrowseActivity.class)
                            .putExtra("imgSet", imageUrls.toArray(new String[0])).putExtra("curIndex", index));
                }
            });
        }
    }
}
