/*
 * Hosts the discover list: init builds and attaches the presenter, sets up the list and adapter,
 * then requests the data, so the presenter exists before initData runs. Results arrive in
 * getDiscoverListSuccess, which fills the adapter and tags the page for GrowingIO analytics. A
 * like tap reaches the presenter only when checkIsLogin returns true, and any like result reloads
 * the whole list.
 */
package cn.tellazo.sf.ui.main.discover;

import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;

import butterknife.BindView;

import cn.tellazo.sf.GioAnalyze.GioUtils;
import cn.tellazo.sf.R;
import cn.tellazo.sf.base.BaseFragment;
import cn.tellazo.sf.base.listener.DKClickListener;
import cn.tellazo.sf.ui.main.discover.bean.DiscoverBean;

import com.growingio.android.sdk.collection.GrowingIO;

import java.util.List;

public class DiscoverFragment extends BaseFragment implements DiscoverContract.View {
    @BindView(R.id.rv_discover)
    RecyclerView rvDiscover;
    private DiscoverAdapter discoverAdapter;
    private DiscoverPresenter mPresenter;    // p层

    @Override
    public int getLayoutId() {
        return R.layout.fragment_discover;
    }

    @Override
    public void init() {
        initComponents();
        initData();
    }

    public void initComponents() {
        // P层
        mPresenter = new DiscoverPresenter();
        mPresenter.attachView(this);

        // 初始化发现fragmentAdapter
        discoverAdapter = new DiscoverAdapter();
        discoverAdapter.setClickListener(new DKClickListener<DiscoverBean>() {
            @Override
            public void clickDetail(DiscoverBean discoverBean) {//点赞
                if (checkIsLogin()) {
                    mPresenter.doVideoLike(String.valueOf(discoverBean.getId()));
                }
            }
        });    // 点赞/取消赞监听
        // recyclerview
        rvDiscover.setHasFixedSize(true);
        rvDiscover.setLayoutManager(new LinearLayoutManager(getActivity()));
        ((SimpleItemAnimator) rvDiscover.getItemAnimator()).setSupportsChangeAnimations(false);  //关闭动画
        rvDiscover.setAdapter(discoverAdapter);
    }

    public void initData() {
        mPresenter.getDiscoverList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching clears the presenter's view reference and cancels its pending requests.
        if (mPresenter != null) mPresenter.detachView();
    }

    @Override
    public void getDiscoverListSuccess(List<DiscoverBean> discoverBeen) {
        GioUtils.setBannerGio(discoverBeen, rvDiscover);
        discoverAdapter.bind(discoverBeen);
        // The analytics page group reads the first entry's nickname, so it is set only for a
        // non-empty list.
        if (!discoverBeen.isEmpty()) {
            setFragmentGio(DiscoverFragment.this, "discoverfragment_1", discoverBeen.get(0));
        }
        GioUtils.setBannerGio(discoverBeen, rvDiscover);

    }

    //设置fragmentGio
    public void setFragmentGio(Fragment fragment, String pageGroup, DiscoverBean discoverBean) {
        GrowingIO growingIO = GrowingIO.getInstance();
        growingIO.setPageGroup(fragment, pageGroup);
        growingIO.setPS1(fragment, discoverBean.getNickName());
    }

    @Override
    public void doVideoLike(boolean isLike) {
        // Both like and unlike are handled by fetching the list again, which rebinds every icon
        // and count from the new data.
        mPresenter.getDiscoverList();
    }
}
