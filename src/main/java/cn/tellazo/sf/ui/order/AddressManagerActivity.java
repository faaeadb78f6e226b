/*
 * Lists the user's saved addresses with pull-to-refresh and lets them be added, edited and
 * deleted. When opened with "fromConfirmOrder", an address can also be picked and returned. Every
 * load goes through onRefresh, which runs at start, in onRestart and after a delete, and stores
 * the list in mAddressResult. The first load also remembers the default address in chosen, and
 * onBack later looks that address up in the latest list so the caller gets its current data. One
 * subscription field is shared by the load and delete requests and is cancelled in onDestroy.
 */
package cn.tellazo.sf.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import cn.tellazo.sf.Api.order.OrderApi;
import cn.tellazo.sf.R;
import cn.tellazo.sf.UserManager;
import cn.tellazo.sf.base.BaseWhiteActivity;
import cn.tellazo.sf.bean.remote.address.AddressBean;
import cn.tellazo.sf.domain.rxjava.HttpResultFunc2;
import cn.tellazo.sf.ui.account.PasswordLoginActivity;
import cn.tellazo.sf.ui.order.adapter.AddressManagerAdapter;
import cn.tellazo.sf.util.LogUtil;
import cn.tellazo.sf.util.ToastUtil;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class AddressManagerActivity extends BaseWhiteActivity implements
        AddressManagerAdapter.OnAddressClickListener,
        AddressManagerAdapter.OnItemClickListener,
        XRecyclerView.LoadingListener {

    @BindView(R.id.rv_address_manager)
    XRecyclerView rv_address_manager;

    @BindView(R.id.atll_no_address)
    AutoLinearLayout atll_no_address;

    AddressManagerAdapter adapter;

    /**
     * Holds whichever request started last, load or delete. Only that one is cancelled in
     * onDestroy.
     */
    Subscription subscription;

    /**
     * True when the caller passed "fromConfirmOrder". Only then does tapping an item return it.
     */
    private boolean selectAddress;
    /**
     * The list from the latest successful load. It is null until a load arrives, or when the
     * server sends null.
     */
    List<AddressBean> mAddressResult;
    /**
     * The address that the checkout shows as it opens this list: the default one of the first load
     * (null when there is none).
     */
    private AddressBean chosen;
    /**
     * Set after the first successful load, so later refreshes leave chosen as it is.
     */
    private boolean loaded;
    private boolean CommitOrderActivity;
    @Override
    public int getLayoutId() {
        return R.layout.activity_address_manager;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("收货地址", 0, null);


    }

    @Override
    public void init() {
        selectAddress = getIntent().getBooleanExtra("fromConfirmOrder", false);
        CommitOrderActivity = getIntent().getBooleanExtra("CommitOrderActivity", false);

        initRecyclerView();
        // Triggers onRefresh through the loading listener registered in initRecyclerView, which
        // starts the first load.
        rv_address_manager.refresh();
    }

    private void initRecyclerView() {
        rv_address_manager.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AddressManagerAdapter(this);
        adapter.setOnItemClickListener(this);
        adapter.setOnAddressClickListener(this);
        rv_address_manager.setAdapter(adapter);

        rv_address_manager.setPullRefreshEnabled(true);
        // Only pull-to-refresh is enabled because the whole list comes in one request, which is
        // why onLoadMore is empty.
        rv_address_manager.setLoadingMoreEnabled(false);

        rv_address_manager.setLoadingListener(this);
    }

    @OnClick({R.id.atfl_add_address})
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.atfl_add_address:
                Intent intent = new Intent(this, AddAddressActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads when the user comes back from another screen, such as AddAddressActivity, which
        // saves on the server and finishes without passing a result.
        rv_address_manager.refresh();
    }

    @Override
    public void onBack() {
        // adapter.flag -2 (nothing edited or deleted) closes with no result. Otherwise the chosen
        // address, as last loaded, is returned under "mAddressResult", or -1 when it is gone.
        // Callers read result code 888.
        if(adapter.flag==-2){
            finish();
        }else {
            Intent intent=new Intent();
            intent.putExtra("mAddressResult",-1);
            // The loop has no break, so if ids repeat, the last match is the one returned. When
            // the first load found no default, chosen is null and the loop never runs.
            for (int i = 0; chosen != null && mAddressResult != null && i < mAddressResult.size(); i++) {
                if (mAddressResult.get(i).id.equals(chosen.id)) {
                    intent.putExtra("mAddressResult", mAddressResult.get(i));
                }
            }
            setResult(888,intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroy();

    }

    @Override
    public void onEdit(AddressBean ab) {
        Intent intent = new Intent(this, ModityAddressActivity.class);
        // Passes the tapped bean to the edit screen. The list reloads through onRestart when that
        // screen closes.
        intent.putExtra("AddressBean", ab);
        startActivity(intent);
    }

    @Override
    public void onDelete(final AddressBean ab) {
        TipsOrderDialogFragment tipsOrderDialogFragment = new TipsOrderDialogFragment();
        Bundle mbundle = new Bundle();
        mbundle.putString("tips_dialog_type", "delete_address");
        tipsOrderDialogFragment.setArguments(mbundle);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // Shows the confirmation dialog. The delete request runs only from its onTips callback.
        VdsAgent.showDialogFragment(tipsOrderDialogFragment,supportFragmentManager,"");
        tipsOrderDialogFragment.setOnTipsListener(new TipsOrderDialogFragment.OnTipsListener() {
            @Override
            public void onTips() {
                // Uses the bean captured when the delete icon was tapped, which is why the
                // parameter is final.
                subscription = OrderApi.getInstance().deleteAddress(ab.id)
                        .map(new HttpResultFunc2<String>())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<String>() {
                            @Override
                            public void call(String addressResult) {
                                LogUtil.e(addressResult);
                                // Reloads so the removed row disappears. The refreshed list is
                                // also what onBack searches.
                                rv_address_manager.refresh();
                                // After a delete, onBack answers for the chosen address.
                                adapter.flag=-1;
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                ToastUtil.toToast("服务器异常，操作失败");
                                LogUtil.e(throwable.getMessage());
                            }
                        });
            }
        });
    }

    @Override
    public void onItemClick(AddressBean bean) {
        // Outside selection mode a tap does nothing. In selection mode, RESULT_OK carries the
        // tapped bean and the screen closes.
        if (selectAddress) {
            Intent intent = new Intent();
            intent.putExtra("AddressBean", bean);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onRefresh() {
        // Sends a logged-out user to password login with the "activity_tag_others" tag.
        if (UserManager.unLogined()) {
            ToastUtil.toToast("用户异常，请重新登录");
            PasswordLoginActivity.startActivity(this,"activity_tag_others");
        }
        String token = UserManager.getUserInfo().getLoginToken();
        subscription = OrderApi.getInstance().searchAddress(token)
                .map(new HttpResultFunc2<List<AddressBean>>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<AddressBean>>() {
                    @Override
                    public void call(List<AddressBean> addressResult) {

                        // A null or empty list shows the placeholder. The adapter still receives
                        // the new value.
                        if (addressResult == null || addressResult.size() == 0) {
                            atll_no_address.setVisibility(View.VISIBLE);
                        } else {
                            atll_no_address.setVisibility(View.GONE);
                        }
                        mAddressResult=addressResult;
                        // Runs only on the first load. There is no break, so when several entries
                        // are marked default the last one wins. With none marked, chosen stays
                        // null.
                        for (int i = 0; !loaded && addressResult != null && i < addressResult.size(); i++) {
                            if (addressResult.get(i).isDefault) {
                                chosen = addressResult.get(i);
                            }
                        }
                        loaded = true;
                        adapter.update(addressResult);
                        // Ends the pull-to-refresh indicator. The error path does the same, so the
                        // spinner does not keep running.
                        rv_address_manager.reset();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtil.toToast("服务器异常，数据获取失败");
                        LogUtil.e(throwable.getMessage());
                        rv_address_manager.reset();
                    }
                });
    }

    @Override
    public void onLoadMore() {

    }
}
