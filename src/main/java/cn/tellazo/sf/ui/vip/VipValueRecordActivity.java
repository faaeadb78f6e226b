/*
 * Shows a member's growth-value history in a list: init builds the XRecyclerView and fetches
 * records, and each result is applied as a fresh page or an appended page depending on which of
 * two flags is set. The flags isRefash and isLoadMore lock refresh and load-more against each
 * other, and currentIndex holds the page number, which is rolled back when a load-more fails.
 */
package cn.tellazo.sf.ui.vip;

import android.support.v7.widget.LinearLayoutManager;

import butterknife.BindView;

import cn.tellazo.sf.Api.account.AccountApi;
import cn.tellazo.sf.R;
import cn.tellazo.sf.base.BaseWhiteActivity;
import cn.tellazo.sf.bean.remote.personal.VipRecordResult;
import cn.tellazo.sf.domain.rxjava.HttpResultFunc2;
import cn.tellazo.sf.util.MultiPageUtils;
import cn.tellazo.sf.util.ToastUtil;

import com.jcodecraeer.xrecyclerview.ArrowRefreshHeader;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class VipValueRecordActivity extends BaseWhiteActivity implements XRecyclerView.LoadingListener {
    @BindView(R.id.rv)
    XRecyclerView rv;
    VipRecordAdapter adapter;
    /**
     * Page size; a returned page shorter than this marks the list as having no more data, e.g. 12
     * records against 20.
     */
    private int pageNum = 20;
    private int currentIndex = 0;//当前页卡
    private boolean isLoadMore = false;
    private boolean isRefash = false;

    @Override
    public int getLayoutId() {
        return R.layout.recyclerview;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("成长值明细");
    }

    @Override
    public void init() {
        initRecyclerView();
    }

    /**
     * Pull-to-refresh and load-more are switched off in the view, but the listener is still
     * registered; the first page is requested with isRefash set so its result replaces the adapter
     * contents.
     */
    private void initRecyclerView() {
        rv.setLayoutManager(new LinearLayoutManager(this));

        adapter = new VipRecordAdapter();
        rv.setAdapter(adapter);
        rv.setPullRefreshEnabled(false);
        rv.setLoadingMoreEnabled(false);
        rv.setLoadingListener(this);
        rv.setRefreshHeader(new ArrowRefreshHeader(this));

        currentIndex = 0;
        isRefash = true;
        loadValueRecord(MultiPageUtils.startNum(pageNum, currentIndex));
    }

    private void loadValueRecord(String start) {
        Subscription subscribe = AccountApi.getInstance().toMemberDetail()
                .map(new HttpResultFunc2<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<VipRecordResult>() {
                    @Override
                    public void call(VipRecordResult vipRecordResult) {
                            showMyGPList(vipRecordResult.memberValueRecords);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the view is reset, and for a load-more currentIndex is
                        // decremented so the next attempt asks for the same page again.
                        rv.reset();
                        if (isLoadMore) {
                            currentIndex--;
                        }
                        isLoadMore = false;
                        isRefash = false;
                        ToastUtil.toToast("列表异常");
                    }
                });

        subscription.add(subscribe);
    }

    public void showMyGPList(List<VipRecordResult.MemberValueRecords> orderBean) {
        // The response goes to whichever flag is set and clears it; if neither is set, only the
        // view is reset and the records are dropped.
        rv.reset();
        if (isRefash) {
            isRefash = false;
            if (orderBean != null && orderBean.size() > 0) {
                adapter.bind(orderBean);
                if (orderBean.size() < pageNum) {
                    rv.setNoMoreWithOutStyle(true);
                }
            } else {
                adapter.clear();
            }
        } else if (isLoadMore) {
            isLoadMore = false;
            // An empty appended page adds nothing and leaves the no-more state unchanged.
            if (orderBean != null && orderBean.size() > 0) {
                adapter.loadMore(orderBean);
                if (orderBean.size() < pageNum) {
                    rv.setNoMoreWithOutStyle(true);
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // Refresh is refused while a load-more is pending; the view's refresh indicator is closed
        // instead.
        if (!isLoadMore) {
            currentIndex = 0;
            isRefash = true;
            loadValueRecord(MultiPageUtils.startNum(pageNum, currentIndex));
        } else {
            ToastUtil.toToast("正在加载..");
            rv.refreshComplete();
        }
    }

    @Override
    public void onLoadMore() {
        // Load-more is refused while a refresh is pending; otherwise the index advances before the
        // request, e.g. from 0 to 1 for the second page.
        if (!isRefash) {
            isLoadMore = true;
            currentIndex++;
            loadValueRecord(MultiPageUtils.startNum(pageNum, currentIndex));
        } else {
            ToastUtil.toToast("正在刷新..");
            rv.loadMoreComplete();
        }
    }
}
