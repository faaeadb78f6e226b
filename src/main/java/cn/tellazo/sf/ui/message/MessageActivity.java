/*
 * Screen listing the user's message threads, loaded in one request at init, on pull-to-refresh and
 * on each onRestart. Every load checks login first: a logged-out user is sent to the password
 * login screen, or on restart the activity simply closes. Each new request cancels the previous
 * one through the single subscription field, and onDestroy cancels the last, so a stale result
 * does not reach the list.
 */
package cn.tellazo.sf.ui.message;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.tellazo.sf.Api.personal.PersonalApi;
import cn.tellazo.sf.R;
import cn.tellazo.sf.UserManager;
import cn.tellazo.sf.base.BaseWhiteActivity;
import cn.tellazo.sf.bean.remote.personal.MessageResult;
import cn.tellazo.sf.ui.account.PasswordLoginActivity;
import cn.tellazo.sf.ui.message.adapter.MessageAdapter;
import cn.tellazo.sf.util.LogUtil;
import cn.tellazo.sf.util.ToastUtil;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class MessageActivity extends BaseWhiteActivity implements XRecyclerView.LoadingListener {
    @BindView(R.id.rv_message)
    XRecyclerView rvMessage;
    @BindView(R.id.tv_tip)
    TextView tv_tip;//没消息
    private MessageAdapter messageAdapter;
    /**
     * The in-flight messageList request, if any; replaced on each refresh.
     */
    Subscription subscription;

    @Override
    public int getLayoutId() {
        return R.layout.activity_messsage;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("消息", 0, null);
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MessageActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void init() {
        rvMessage.setLayoutManager(new LinearLayoutManager(this));
        messageAdapter = new MessageAdapter(this);
        rvMessage.setAdapter(messageAdapter);
        rvMessage.setPullRefreshEnabled(true);
        // Paging is switched off, which is why onLoadMore is left empty.
        rvMessage.setLoadingMoreEnabled(false);
        rvMessage.setLoadingListener(this);
        // Needs the loading listener set above, because refresh() drives this first load through
        // onRefresh.
        rvMessage.refresh();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A user who logged out while this screen was in the background gets it closed instead of
        // reloaded.
        if (UserManager.unLogined()) {
            finish();
        } else {
            rvMessage.refresh();
        }
    }

    @Override
    public void onRefresh() {
        if (UserManager.unLogined()) {
            PasswordLoginActivity.startActivity(this, "activity_tag_others");
            // reset() stops the refresh indicator, which would otherwise keep spinning since no
            // request is made.
            rvMessage.reset();
        } else {
            // Cancelling the earlier request keeps an older, slower response from overwriting a
            // newer one.
            if (subscription != null) subscription.unsubscribe();
            subscription = PersonalApi.getInstance().messageList()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<MessageResult>() {
                        @Override
                        public void call(MessageResult messageResult) {
                            rvMessage.reset();
                            // Only an errorCode of "0001" is handled as data; any other code shows
                            // the failure toast and leaves the current list as it was.
                            if ("0001".equals(messageResult.errorCode)) {
                                if (messageResult.result == null || messageResult.result.size() == 0) {
                                    // For an empty result the list is hidden rather than cleared,
                                    // because MessageAdapter.update ignores empty lists and would
                                    // keep the old rows.
                                    rvMessage.setVisibility(View.GONE);
                                    tv_tip.setVisibility(View.VISIBLE);
                                } else {
                                    messageAdapter.update(messageResult.result);
                                    rvMessage.setVisibility(View.VISIBLE);
                                    tv_tip.setVisibility(View.GONE);
                                }
                            } else {
                                ToastUtil.toToast("消息获取失败");
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            rvMessage.reset();
                            ToastUtil.toToast("消息获取失败");
                            if (throwable != null) LogUtil.e(throwable.getMessage());
                        }
                    });
        }
    }


    @Override
    public void onLoadMore() {

    }

    @Override
    protected void onDestroy() {
        if (subscription != null) subscription.unsubscribe();
        super.onDestroy();
    }
}
