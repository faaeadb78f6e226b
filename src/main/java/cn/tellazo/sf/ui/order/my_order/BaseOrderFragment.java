/*
 * Shows one type of order list, chosen by the orderType argument, as a paged pull-to-refresh list,
 * and sends each row button (cancel, pay, confirm receipt, delete, customer service, logistics,
 * supplier) to a dialog, a screen or a presenter call. initView reads the argument and builds the
 * list. initData then registers the WeChat API, attaches OrderPresenterImp and starts the first
 * refresh, so initView must run first for rv to exist. The presenter answers through the OrderView
 * callbacks such as showOrderList, continuePaySuccess and toWXPay. Paying again runs from
 * continuePayOrder to the presenter's continuePay, then either to Alipay with a server check in
 * payCheck or to an order-detail fetch that ends in toWXPay.
 */
package cn.tellazo.sf.ui.order.my_order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;

import cn.tellazo.sf.Api.order.OrderApi;
import cn.tellazo.sf.Api.pay.PayApi;
import cn.tellazo.sf.Api.shop_cart.ShopCartApi;
import cn.tellazo.sf.MyApplication;
import cn.tellazo.sf.R;
import cn.tellazo.sf.base.LazyLoadFragment;
import cn.tellazo.sf.bean.remote.address.AddressBean;
import cn.tellazo.sf.bean.remote.order.OrderBean;
import cn.tellazo.sf.bean.remote.order.OrderDetailResult;
import cn.tellazo.sf.bean.remote.pay.ContinuePayBean;
import cn.tellazo.sf.bean.remote.pay.PayBean;
import cn.tellazo.sf.bean.remote.pay.PayCheck;
import cn.tellazo.sf.domain.rxjava.HttpResultFunc2;
import cn.tellazo.sf.ui.goods.ShopDetailActivity;
import cn.tellazo.sf.ui.group_purchase.gp_detail.GroupPurchaseDetailActivity;
import cn.tellazo.sf.ui.order.CancelOrderDialogFragment;
import cn.tellazo.sf.ui.order.CheckLogisticsActivity;
import cn.tellazo.sf.ui.order.TipsOrderDialogFragment;
import cn.tellazo.sf.ui.order.order_deatil.OrderDetailActivity;
import cn.tellazo.sf.ui.pay.DKAliPay;
import cn.tellazo.sf.ui.pay.DKPayReq;
import cn.tellazo.sf.ui.pay.PayRequest;
import cn.tellazo.sf.ui.personal_service.CustomerServiceActivity;
import cn.tellazo.sf.util.CustomerServiceHelper;
import cn.tellazo.sf.util.LogUtil;
import cn.tellazo.sf.util.MultiPageUtils;
import cn.tellazo.sf.util.ParseUtil;
import cn.tellazo.sf.util.ToastUtil;
import cn.tellazo.sf.widget.HelperDialog;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.agent.VdsAgent;
import com.jcodecraeer.xrecyclerview.ArrowRefreshHeader;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * @description: BaseOrderFragments基类
 */
public class BaseOrderFragment extends LazyLoadFragment implements OrderContract.OrderView, XRecyclerView.LoadingListener {
    /**
     * List view, created in initRecyclerView; every method that touches it assumes initView has
     * already run.
     */
    XRecyclerView rv;
    OrderListAdapter mAdapter;
    /**
     * Created and attached in initData and detached in onDestroy; each caller checks it for null,
     * so refreshes or clicks while it is unset send no request.
     */
    OrderPresenterImp orderPresenter;
    /**
     * Page size, despite its name: it is sent as the page length and compared with each returned
     * page, and a page shorter than 20 means there is nothing more to load.
     */
    private int pageNum = 20;
    /**
     * Zero-based page index: reset to 0 on refresh and incremented before each load-more request.
     */
    private int currentIndex = 0;
    /**
     * isLoadMore and isRefash mark which request is in flight; each blocks the other from
     * starting, and showOrderList reads and clears them to decide whether to replace or append
     * rows.
     */
    private boolean isLoadMore = false;
    private boolean isRefash = false;
    private String orderType;
    /**
     * Pay type from the latest continuePayOrder response, handed on to the presenter.
     */
    private String payType;
    /**
     * WeChat API handle, created and registered in initData and unregistered in onDestroy.
     */
    private IWXAPI api;

    /**
     * Stores orderType in the arguments bundle, which Android keeps when the fragment is
     * re-created; initView reads it back under the same key.
     */
    public static BaseOrderFragment getInstants(String orderType) {
        BaseOrderFragment baseOrderFragment = new BaseOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("orderType", orderType);
        baseOrderFragment.setArguments(bundle);
        return baseOrderFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recyclerview;
    }

    @Override
    protected void initView() {
        // Without arguments orderType stays null and is passed as is to the adapter and to every
        // list request.
        if (getArguments() != null) {
            orderType = getArguments().getString("orderType");
        }
        LogUtil.e("order", "initView");
        initRecyclerView();
    }

    @Override
    protected void initData() {
        //微信支付注册
        api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID");
        // Registration has to happen before toWXPay calls sendReq on this handle.
        api.registerApp("YOUR_WX_APP_ID");
        orderPresenter = new OrderPresenterImp();
        orderPresenter.attachView(this);
        LogUtil.e("order", "initData");
        // Triggers onRefresh through the loading listener set in initRecyclerView, which resets
        // the page index and requests page 0.
        rv.refresh();
    }

    /**
     * Presenter callback once a continue-pay request has produced a PayBean. Alipay pays in place
     * and, on success, confirms the trade with the server via payCheck. WeChat first needs the
     * order detail, so the presenter is asked for it and the flow resumes in toWXPay. Any other
     * pay type, or a null payBean, does nothing.
     */
    @Override
    public void continuePaySuccess(final PayBean payBean, final String payType, final OrderBean orderBean) {

        if (payBean != null) {
            if ("APP_ALIPAY".equals(payType)) {
                //支付宝充值
                DKAliPay.pay(getActivity(), payBean.getOrderStr(), new DKAliPay.PayResultListener() {
                    @Override
                    public void onSuccess() {
                        // The Alipay SDK result is not acted on directly; the trade number is
                        // checked with the server first.
                        payCheck(payBean.getSysTradeNo(), orderBean);
                    }

                    @Override
                    public void onFailure() {
                        ToastUtil.toToast("抱歉，支付失败");
                    }

                    // Quitting the Alipay screen leaves the list as it is and shows no message.
                    @Override
                    public void onQuit() {

                    }
                });
            } else if ("APP_WEIXIN".equals(payType)) {
                //点击后请求详情接口

                if (orderPresenter != null && orderBean != null) {
                    orderPresenter.getOrderDetail(orderBean.orderSn, payBean, orderBean);
                }
            }
        }
    }


    /**
     * Parses the JSON in payBean.getOrderStr() into PayRequest and copies each signed field into a
     * WeChat PayReq. Before sendReq, the shipping address, formatted total, trade number,
     * group-buy flag and order number are stored in MyApplication.payReq, so the app still holds
     * them after control passes to WeChat. Callers must pass a non-null orderDetailResult with its
     * order set.
     */
    @Override
    public void toWXPay(OrderDetailResult orderDetailResult, PayBean payBean, OrderBean orderBean) {
        String payR = payBean.getOrderStr();
        PayRequest payRequest = JSON.parseObject(payR, PayRequest.class);
        PayReq payReq = new PayReq();
        payReq.appId = payRequest.getAppid();
        payReq.prepayId = payRequest.getPrepayid();
        payReq.partnerId = payRequest.getPartnerid();
        payReq.nonceStr = payRequest.getNoncestr();
        payReq.sign = payRequest.getSign();
        payReq.packageValue = payRequest.getPackage();
        payReq.timeStamp = payRequest.getTimestamp();

        //订单信息需要存储在app中

        DKPayReq dkPayReq = new DKPayReq();
        //prepareData
        AddressBean addressBean = new AddressBean();
        addressBean.fullName = orderDetailResult.order.shipName;
        addressBean.mobile = orderDetailResult.order.shipMobile;
        addressBean.province = orderDetailResult.order.province;
        addressBean.city = orderDetailResult.order.city;
        addressBean.area = orderDetailResult.order.area;
        addressBean.address = orderDetailResult.order.addr;
        dkPayReq.setAddressBean(addressBean);
        dkPayReq.setmPrice(ParseUtil.getFormatMoney(orderDetailResult.totalPrice));
        dkPayReq.setSysTradeNo(payBean.getSysTradeNo());
        dkPayReq.setTuanGou(orderBean.isTuangouOrder);
        dkPayReq.setOrderSn(orderBean.orderSn);
        //存值
        MyApplication.payReq = dkPayReq;
        //发起消息
        api.sendReq(payReq);
    }

    /**
     * Asks the server for the status of sysTradeNo. On TRADE_SUCCESS it toasts, refreshes the list
     * and, for group-buy orders, fetches the group-buy record. Any other code opens
     * OrderDetailActivity for the returned orderSn. A null result does nothing, and a failed
     * request only shows a toast.
     */
    public void payCheck(String sysTradeNo, final OrderBean orderBean) {
        // HttpResultFunc2 unwraps the PayCheck body, and observeOn moves the result to the main
        // thread, where the toasts and view calls have to run.
        subscription.add(PayApi.getInstance().checkPay(sysTradeNo)
                .map(new HttpResultFunc2<PayCheck>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PayCheck>() {
                    @Override
                    public void call(PayCheck payCheck) {
                        if (payCheck != null) {
                            if (PayCheck.TRADE_SUCCESS.equals(payCheck.getCode())) {
                                ToastUtil.toToast("支付成功！");
                                rv.refresh();
                                if (orderBean.isTuangouOrder) {
                                    try {
                                        // Drops the first two and last two characters of the
                                        // returned orderSn before the detail lookup; for a
                                        // 10-character value only indices 2 to 7 are kept. A null
                                        // or too-short orderSn throws, and the empty catch turns
                                        // that into no navigation.
                                        getRecordId(payCheck.getOrderSn().substring(2, payCheck.getOrderSn().length() - 2));
                                    } catch (Exception e) {
                                    }
                                }
                            } else {
                                // The unmodified orderSn and the group-buy flag go to the detail
                                // screen; the host activity is finished right after, so back
                                // navigation does not return to this list.
                                getActivity().startActivity(new Intent(getActivity(), OrderDetailActivity.class).putExtra("orderSn", payCheck.getOrderSn()).putExtra("isTuangouOrder", orderBean.isTuangouOrder));
                                getActivity().finish();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtil.toToast("查询订单失败");
                    }
                }));
    }

    /**
     * Loads the order detail for orderSn and opens GroupPurchaseDetailActivity with
     * order.recordId. An exception inside the callback, such as a null order, is only printed, and
     * a request error is shown as a toast and logged.
     */
    private void getRecordId(String orderSn) {
        //订单详情，取团购记录id
        subscription.add(OrderApi.getInstance().order_view(orderSn)
                .map(new HttpResultFunc2<OrderDetailResult>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<OrderDetailResult>() {
                    @Override
                    public void call(OrderDetailResult orderDetailResult) {
                        if (orderDetailResult != null) {
                            try {
                                Intent intent = new Intent(getActivity(), GroupPurchaseDetailActivity.class);
                                intent.putExtra("recordId", orderDetailResult.order.recordId);
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtil.throwableToast(throwable);
                        LogUtil.e(throwable.getMessage());
                    }
                }));
    }


    /**
     * Detaches the presenter and unregisters WeChat before the base class teardown runs.
     */
    @Override
    public void onDestroy() {
        if (orderPresenter != null) {
            orderPresenter.detachView();
        }
        if (api != null) {
            api.unregisterApp();
        }
        super.onDestroy();
    }

    //初始化列表
    private void initRecyclerView() {
        rv = (XRecyclerView) findView(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new OrderListAdapter(getActivity(), orderType);
        rv.setAdapter(mAdapter);
        rv.setPullRefreshEnabled(true);
        rv.setLoadingMoreEnabled(true);
        // This fragment itself receives onRefresh and onLoadMore.
        rv.setLoadingListener(this);
        rv.setRefreshHeader(new ArrowRefreshHeader(getActivity()));
        //操作状态的点击事件
        mAdapter.setOperationClickListener(new OperationManager());
    }


    /**
     * Handles a page from the presenter after rv.reset() clears the list's refresh and load-more
     * state. A refresh replaces the rows, or clears them on a null or empty page; a load-more
     * appends and leaves an empty page unmarked. In both cases a page shorter than pageNum marks
     * the end: with 20 per page, a 12-row reply sets no-more and a 20-row reply does not. A reply
     * while neither flag is set is ignored.
     */
    @Override
    public void showOrderList(List<OrderBean> orderBean) {
        rv.reset();
        if (isRefash) {
            isRefash = false;
            if (orderBean != null && orderBean.size() > 0) {
                mAdapter.update(orderBean);
                if (orderBean.size() < pageNum) {
                    rv.setNoMoreWithOutStyle(true);
                }
            } else {
                mAdapter.clear();
            }
        } else if (isLoadMore) {
            isLoadMore = false;
            if (orderBean != null && orderBean.size() > 0) {
                mAdapter.loadMore(orderBean);
                if (orderBean.size() < pageNum) {
                    rv.setNoMoreWithOutStyle(true);
                }
            }
        }
    }

    /**
     * Requests page 0 unless a load-more is in flight, in which case it toasts and closes the
     * refresh header. Example: after pages 0 to 2 have loaded, a pull resets currentIndex from 2
     * to 0 and the reply replaces the list.
     */
    @Override
    public void onRefresh() {
        if (!isLoadMore) {
            currentIndex = 0;
            isRefash = true;
            if (orderPresenter != null) {
                orderPresenter.getOrderList(orderType, MultiPageUtils.startNum(pageNum, currentIndex), Integer.toString(pageNum));
            }
        } else {
            ToastUtil.toToast("正在加载..");
            rv.refreshComplete();
        }
    }

    /**
     * Mirror of onRefresh: currentIndex is advanced before the request, so the first load-more
     * after a refresh asks for index 1. While a refresh is running it only toasts and closes the
     * footer.
     */
    @Override
    public void onLoadMore() {
        if (!isRefash) {
            isLoadMore = true;
            currentIndex++;
            if (orderPresenter != null) {
                orderPresenter.getOrderList(orderType, MultiPageUtils.startNum(pageNum, currentIndex), Integer.toString(pageNum));
            }
        } else {
            ToastUtil.toToast("正在刷新..");
            rv.loadMoreComplete();
        }
    }

    /**
     * 从订单详情页面返回的时候刷新数据
     */
    @Override
    public void onResume() {
        super.onResume();
        // Only resumes after isFirstLoad has cleared reload the list; the first load comes from
        // initData.
        if (!isFirstLoad) {
            rv.refresh();
        }
    }

    @Override
    public void errorToast(String msg) {
        ToastUtil.toToast(msg);
    }

    /**
     * cancelSuccess, deleteSuccess and receiveSuccess each toast and then reload from page 0, so
     * the changed order shows its new state.
     */
    @Override
    public void cancelSuccess() {
        ToastUtil.toToast("订单取消成功");
        //取消成功后刷新页面
        rv.refresh();
    }

    @Override
    public void deleteSuccess() {
        ToastUtil.toToast("订单删除成功");
        //删除成功后刷新页面
        rv.refresh();
    }

    @Override
    public void receiveSuccess() {
        ToastUtil.toToast("已确认收货");
        //确认成功后刷新页面
        rv.refresh();
    }

    /**
     * Two overloads: ToastUtil turns a Throwable into a message, and a String is shown as is.
     */
    @Override
    public void error(Throwable t) {
        ToastUtil.throwableToast(t);
    }

    @Override
    public void error(String msg) {
        ToastUtil.toToast(msg);
    }

    /**
     * 操作事件
     */
    class OperationManager implements OrderListAdapter.OperationClickListener {
        //订单取消
        @Override
        public void cancel(final OrderBean orderBean) {
            // The reason picked in the dialog goes to cancelOrder with orderId parsed as an int; a
            // null or non-numeric orderId throws NumberFormatException.
            CancelOrderDialogFragment cancelOrderDialogFragment = new CancelOrderDialogFragment();
            cancelOrderDialogFragment.setOnCancelListener(new CancelOrderDialogFragment.OnCancelListener() {
                @Override
                public void onCancel(String reasontype) {
                    if (orderPresenter != null) {
                        orderPresenter.cancelOrder(Integer.parseInt(orderBean.orderId), reasontype);
                    }
                }
            });
            FragmentManager fragmentManager = getFragmentManager();
            if (cancelOrderDialogFragment instanceof DialogFragment) {
                // Shown with a null tag, so the fragment manager cannot look this dialog up by tag
                // later.
                VdsAgent.showDialogFragment((DialogFragment) cancelOrderDialogFragment, fragmentManager, null);
            } else {
                cancelOrderDialogFragment.show(fragmentManager, null);
            }
        }

        /**
         * Starts the continue-pay chain that begins in continuePayOrder.
         */
        @Override
        public void pay(OrderBean orderBean, long paymentId) {
            //订单支付
            continuePayOrder(paymentId, orderBean);
        }


        /**
         * Only shows a toast; no request is sent.
         */
        @Override
        public void reminderDelivery(OrderBean orderBean) {
            //提醒发货
            ToastUtil.toToast("提醒发货成功！请耐心等候");
        }

        /**
         * The confirm listener is attached just after show; show commits the dialog
         * asynchronously, so the listener is in place before the user can tap. Success comes back
         * through receiveSuccess.
         */
        @Override
        public void receipt(final OrderBean orderBean) {
            //确认收货
            TipsOrderDialogFragment tipsOrderDialogFragment = new TipsOrderDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putString("tips_dialog_type", "confirm_order");
            tipsOrderDialogFragment.setArguments(bundle);
            FragmentManager fragmentManager = getFragmentManager();
            if (tipsOrderDialogFragment instanceof DialogFragment) {
                VdsAgent.showDialogFragment((DialogFragment) tipsOrderDialogFragment, fragmentManager, null);
            } else {
                tipsOrderDialogFragment.show(fragmentManager, null);
            }

            tipsOrderDialogFragment.setOnTipsListener(new TipsOrderDialogFragment.OnTipsListener() {
                @Override
                public void onTips() {
                    if (orderPresenter != null) {
                        orderPresenter.receiveOrder(Integer.parseInt(orderBean.orderId));
                    }
                }
            });
        }

        /**
         * Same dialog as receipt but with the delete_order type; confirming calls deleteOrder, and
         * success comes back through deleteSuccess.
         */
        @Override
        public void delete(final OrderBean orderBean) {
            //删除订单
            TipsOrderDialogFragment tipsOrderDialogFragment = new TipsOrderDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putString("tips_dialog_type", "delete_order");
            tipsOrderDialogFragment.setArguments(bundle);
            FragmentManager fragmentManager = getFragmentManager();
            if (tipsOrderDialogFragment instanceof DialogFragment) {
                VdsAgent.showDialogFragment((DialogFragment) tipsOrderDialogFragment, fragmentManager, null);
            } else {
                tipsOrderDialogFragment.show(fragmentManager, null);
            }

            tipsOrderDialogFragment.setOnTipsListener(new TipsOrderDialogFragment.OnTipsListener() {
                @Override
                public void onTips() {
                    if (orderPresenter != null) {
                        orderPresenter.deleteOrder(Integer.parseInt(orderBean.orderId));
                    }
                }
            });
        }

        /**
         * CustomerServiceHelper is given the URL and the supplier phone and answers through one of
         * two callbacks: one opens CustomerServiceActivity with the URL, the other shows
         * HelperDialog with the number.
         */
        @Override
        public void callService(OrderBean orderBean) {
            final String webCallParam = orderBean.webcallParam;//请求url
            final String supplierMoblie = orderBean.supplierMobile;//供应商电话
            new CustomerServiceHelper(webCallParam, supplierMoblie, new CustomerServiceHelper.CustomerServiceCallBack() {
                @Override
                public void toActivity() {
                    startActivity(new Intent(getActivity(), CustomerServiceActivity.class)
                            .putExtra("finddetailurl", webCallParam)
                            .putExtra("title", "联系商家"));
                }

                @Override
                public void showServiceDialog(String supplierMoblie) {
                    HelperDialog helperDialog = new HelperDialog(getActivity(), R.style.Theme_Light_Dialog);
                    helperDialog.setTel(supplierMoblie);
                    helperDialog.show();
                }
            });
        }

        /**
         * orderId is passed as a String under order_id, together with the goods image.
         */
        @Override
        public void checkLogistics(OrderBean orderBean) {
            //查看物流
            startActivity(new Intent(getActivity(), CheckLogisticsActivity.class)
                    .putExtra("order_id", orderBean.orderId)
                    .putExtra("goodsImg", orderBean.goodsImg));
        }

        /**
         * supplierId is parsed to an int before it is sent; a null or non-numeric id throws.
         */
        @Override
        public void goToSupplier(OrderBean orderBean) {
            //去供应商
            Intent toShopDetail = new Intent(getActivity(), ShopDetailActivity.class);
            toShopDetail.putExtra("supplierId", Integer.parseInt(orderBean.supplierId));
            getActivity().startActivity(toShopDetail);
        }


    }

    /**
     * 订单界面  继续支付
     */
    public void continuePayOrder(Long paymentId, final OrderBean orderBean) {
        // The progress dialog is hidden on error and on any response.
        showProgressDialog();
        // Asks the server to resume payment for paymentId and reads back the pay type, which goes
        // with the order to orderPresenter.continuePay. Both branches hide the progress dialog. A
        // null body leaves payType unchanged and starts no payment, and errors are only logged.
        subscription.add(ShopCartApi.getInstance().continuePayOrder(paymentId)
                .map(new HttpResultFunc2<ContinuePayBean>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ContinuePayBean>() {
                    @Override
                    public void call(ContinuePayBean payBean) {
                        hideProgressDialog();
                        if (payBean != null) {
                            payType = payBean.getPayType();
                            orderPresenter.continuePay(orderBean, payType);
                        }
                        Log.e("call: ", "payBean " + payBean);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.e("call: ", "throwable " + throwable.getMessage());
                        hideProgressDialog();
                    }
                }));
    }


}
