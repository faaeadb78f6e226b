/*
 * Shows the signed-in user's group-buy records as a paged pull-to-refresh list, and opens either a
 * share dialog or the order detail screen when an item is tapped. init first looks up the member
 * id, then initRecyclerView builds the list and requests the first page; onRefresh and onLoadMore
 * request further pages through loadMyGroupPurchase, and showMyGPList applies each response. The
 * isRefash and isLoadMore flags mark which kind of request is in flight, keep a refresh and a
 * load-more from overlapping, and tell showMyGPList whether to replace or append.
 */
package cn.tellazo.sf.ui.group_purchase.my_gp;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.BindView;

import cn.tellazo.sf.Api.account.AccountApi;
import cn.tellazo.sf.Api.goods.GoodsApi;
import cn.tellazo.sf.R;
import cn.tellazo.sf.UserInfo;
import cn.tellazo.sf.UserManager;
import cn.tellazo.sf.base.BaseActivity;
import cn.tellazo.sf.base.listener.DKClickListener;
import cn.tellazo.sf.bean.remote.group_purchase.GP_GoodsDetailRoot;
import cn.tellazo.sf.bean.remote.group_purchase.GP_Joined;
import cn.tellazo.sf.bean.remote.group_purchase.MyGroupPurchase;
import cn.tellazo.sf.bean.remote.group_purchase.Result;
import cn.tellazo.sf.domain.rxjava.BaseResponse2;
import cn.tellazo.sf.domain.rxjava.HttpResultFunc2;
import cn.tellazo.sf.ui.goods.ShareDialog;
import cn.tellazo.sf.ui.order.order_deatil.OrderDetailActivity;
import cn.tellazo.sf.util.ImageUrlUtils;
import cn.tellazo.sf.util.Logger;
import cn.tellazo.sf.util.MultiPageUtils;
import cn.tellazo.sf.util.ParseUtil;
import cn.tellazo.sf.util.ToastUtil;

import com.jcodecraeer.xrecyclerview.ArrowRefreshHeader;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MyGroupPurchaseActivity extends BaseActivity implements XRecyclerView.LoadingListener,
        DKClickListener {
    //我的拼团
    @BindView(R.id.rv)
    XRecyclerView rv;
    MyGroupPurchaseAdapter adatper;
    /**
     * Page size sent to the server, not a page number; a page shorter than this means the last
     * page was reached.
     */
    private int pageNum = 20;
    /**
     * Zero-based page index: a refresh resets it to 0, a load-more increments it, and a failed
     * load-more decrements it back.
     */
    private int currentIndex = 0;
    private boolean isLoadMore = false;
    /**
     * True while a refresh request is pending; onLoadMore refuses to start while it is set, and
     * showMyGPList reads it to replace rather than append.
     */
    private boolean isRefash=false;
    /**
     * Member id from the lookup in init; stays null if that lookup failed, in which case
     * checkIsLeader falls back to the id cached in UserManager.
     */
    private String memberId;

    @Override
    public int getLayoutId() {
        return R.layout.recyclerview;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("我的拼团", true);
    }

    @Override
    public void init() {


        // The list is set up after this lookup finishes, even if it fails. If userInfo is null, memberId stays
        // null but the list still loads.
        subscription.add(AccountApi.getInstance().checkUserInfo(UserManager.getUserInfo().getLoginToken())
                .map(new HttpResultFunc2<>())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Action1<UserInfo>() {
                    @Override
                    public void call(UserInfo userInfo) {

                        if (userInfo != null) {
                            memberId = userInfo.getMember_id();

                        }
                        initRecyclerView();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e("获取用户MemberId 异常");
                        initRecyclerView();
                    }
                }));



    }

    /**
     * Runs from both outcomes of the init lookup, so the list is built once per init; the first
     * page is requested as a refresh with index 0.
     */
    private void initRecyclerView() {
        rv.setLayoutManager(new LinearLayoutManager(this));
        adatper = new MyGroupPurchaseAdapter();
        adatper.setClickListener(this);
        rv.setAdapter(adatper);
        rv.setPullRefreshEnabled(true);
        rv.setLoadingMoreEnabled(true);
        rv.setLoadingListener(this);
        rv.setRefreshHeader(new ArrowRefreshHeader(this));
        currentIndex = 0;
        isRefash=true;
        loadMyGroupPurchase(MultiPageUtils.startNum(pageNum, currentIndex));
    }

    /**
     * Fetches the member id again through checkUserInfo on every page request, then asks
     * obtainMyGpList for pageNum records from the start offset; the unwrapped list goes to
     * showMyGPList on the main thread.
     */
    private void loadMyGroupPurchase(final String start) {

        subscription.add(AccountApi.getInstance().checkUserInfo(UserManager.getUserInfo().getLoginToken())
                .map(new HttpResultFunc2<>())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<UserInfo, Observable<BaseResponse2<List<MyGroupPurchase>>>>() {
                    @Override
                    public Observable<BaseResponse2<List<MyGroupPurchase>>> call(UserInfo userInfo) {
                        return GoodsApi.getInstance().obtainMyGpList(userInfo.getMember_id(), start, String.valueOf(pageNum));
                    }
                })
                .map(new HttpResultFunc2<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<MyGroupPurchase>>() {
                    @Override
                    public void call(List<MyGroupPurchase> list) {
                        showMyGPList(list);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the indicators are cleared, a failed load-more gives back its
                        // page index so the next load-more asks for the same page, and both flags
                        // are cleared so either action can start again.
                        rv.reset();
                        if (isLoadMore) {
                            currentIndex--;
                        }
                        isLoadMore = false;
                        isRefash = false;
                        ToastUtil.toToast("列表异常");
                    }
                }));
    }


    /**
     * rv.reset() also clears any earlier no-more state, which is set again only when this page is
     * short, for example 12 records with pageNum 20. A refresh replaces the adapter contents, or
     * clears them when the list is null or empty; a load-more appends and leaves the list
     * unchanged on an empty page. With neither flag set, the response is ignored.
     */
    public void showMyGPList(List<MyGroupPurchase> orderBean) {
        rv.reset();
        if (isRefash) {
            isRefash = false;
            if (orderBean != null && orderBean.size() > 0) {
                adatper.bind(orderBean);
                if (orderBean.size() < pageNum) {
                    rv.setNoMoreWithOutStyle(true);
                }
            } else {

                adatper.clear();
            }
        } else if (isLoadMore) {
            isLoadMore = false;
            if (orderBean != null && orderBean.size() > 0) {
                adatper.loadMore(orderBean);
                if (orderBean.size() < pageNum) {

                    rv.setNoMoreWithOutStyle(true);
                }
            }

        }

    }


    @Override
    public void onRefresh() {
        // Declined while a load-more is pending; refreshComplete then closes the pulled header
        // without making a request.
        if (!isLoadMore) {
            currentIndex = 0;
            isRefash=true;
            loadMyGroupPurchase(MultiPageUtils.startNum(pageNum, currentIndex));
        } else {
            ToastUtil.toToast("正在加载..");
            rv.refreshComplete();
        }
    }

    @Override
    public void onLoadMore() {
        // Declined while a refresh is pending, with loadMoreComplete closing the footer; otherwise
        // the next page index is requested.
        if (!isRefash) {
            isLoadMore = true;
            currentIndex++;
            loadMyGroupPurchase(MultiPageUtils.startNum(pageNum, currentIndex));
        } else {
            ToastUtil.toToast("正在刷新..");
            rv.loadMoreComplete();
        }

    }

    /**
     * Items whose recordStatus is "0" fetch the group-buy detail and open the share dialog with
     * it; any other status opens OrderDetailActivity for the record's orderSn, marked as a
     * group-buy order.
     */
    @Override
    public void clickDetail(Object o) {

        MyGroupPurchase myGroupPurchase = (MyGroupPurchase) o;

        if (myGroupPurchase.getRecordStatus().equals("0")) {
            subscription.add(GoodsApi.getInstance().tuanGouDetail(myGroupPurchase.getRecordId())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Response<GP_GoodsDetailRoot>>() {
                        @Override
                        public void call(Response<GP_GoodsDetailRoot> gp_goodsDetailRootResponse) {
                            if (gp_goodsDetailRootResponse != null) {
                                showShareDialog(gp_goodsDetailRootResponse.body());
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            ToastUtil.toToast("拼团详情异常");
                        }
                    }));


        } else {

            startActivity(new Intent(this, OrderDetailActivity.class)
                    .putExtra("orderSn", myGroupPurchase.getOrderSn())
                    .putExtra("isTuangouOrder", true)
            );

        }
    }

    /**
     * 展示分享对话框
     */
    private void showShareDialog(GP_GoodsDetailRoot body) {

        ShareDialog shareDialog = new ShareDialog(this, R.style.Theme_Light_Dialog);

        // The dialog is filled and shown only when the detail has a result, and any exception
        // while building the text is printed, so no dialog appears. The image is the first entry
        // of the comma-separated path, so "a.jpg,b.jpg" gives "a.jpg" before the prefix is added.
        // The title states the remaining spots of the first joined group, and it omits the price
        // when isFree, which holds when the type is "1" and the current user leads that group.
        try {

            String imgPath = "";
            Result result = body.getResult();
            if (result != null) {
                if (result.getGoodsImagePath() != null) {
                    imgPath = result.getGoodsImagePath().split(",")[0];
                }
                imgPath = ImageUrlUtils.addImagePrefix(imgPath);

                boolean isFree = false;
                if ("1".equals(result.getType())
                        && checkIsLeader(body.getJoinedTuan())) {
                    isFree = true;
                } else {
                    isFree = false;
                }
                String title = "【仅剩" + body.getJoinedTuan().get(0).getDevCount() + "个名额】 ";
                title += "我" + (isFree ? "" : ParseUtil.getFormatMoney(result.getTuangouPrices()) + "元")
                        + "拼了" + result.getName() + ",一起拼更便宜哦！";
                String des = result.getTitle() + "，顺丰大当家，品质担当更爱家";

                String link = result.getTuanGouGoodsLink();
                shareDialog.setShareContent(title, des, imgPath, link);
                shareDialog.show();

            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * The leader is the member of the first joined entry; a null or empty list gives false, and
     * the member id from init is used in preference to the one cached in UserManager.
     */
    private boolean checkIsLeader(List<GP_Joined> joinedTuan) {
        boolean flag = false;
        if (joinedTuan != null) {

            if (joinedTuan.size() > 0) {
                String myMember = memberId;
                if (memberId == null) {
                    myMember = UserManager.getUserInfo().getMember_id();
                }
                //是团长
                flag = joinedTuan.get(0).getMemberId().equals(myMember);
            }
        }
        return flag;

    }
}
