/*
 * Builds a non-scrolling page of advertising modules for one scene name. The scene name travels
 * through the fragment arguments into onCreate. onCreateView sets up the RecyclerView with a
 * shared view pool and an empty DelegateAdapter, then requests data. The response is unwrapped by
 * HttpResultFunc2 and delivered on the main thread to onLoadModuleData, which turns each module
 * into one or more sub-adapters and installs them together. The stored subscription is cancelled
 * in onDestroyView, and the remaining overrides report lifecycle and visibility events to
 * GrowingIO's VdsAgent.
 */
package cn.tellazo.sf.generalmodule;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.tellazo.sf.Api.home.HomeApi;
import cn.tellazo.sf.R;
import cn.tellazo.sf.bean.remote.home.ModuleBean;
import cn.tellazo.sf.bean.remote.home.ModuleItem;
import cn.tellazo.sf.domain.rxjava.HttpResultFunc2;
import cn.tellazo.sf.ui.home.module_adapter.DividerAdapter;
import cn.tellazo.sf.ui.home.module_adapter.GoodsScrollAdapter;
import cn.tellazo.sf.ui.home.module_adapter.HeadlineAdapter;
import cn.tellazo.sf.ui.home.module_adapter.NavigationAdapter;
import cn.tellazo.sf.ui.home.module_adapter.OnPlusFourAdapter;
import cn.tellazo.sf.ui.home.module_adapter.ShowWindowAdapter;
import cn.tellazo.sf.ui.home.module_adapter.SingleGoodsAdapter;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscription;
import rx.functions.Action1;

@Instrumented
public class AdvertisingFragment extends Fragment {
    /**
     * Argument key shared by newInstance, which writes the scene name, and onCreate, which reads
     * it back.
     */
    private static final String ARG_SCENENAME = "ARG_SCENENAME";

    /**
     * Scene name sent to getShowAdvert; it stays null when the fragment has no arguments.
     */
    private String arg_scenename;

    /**
     * Created empty in configModuleRecyclerView and given its whole set of sub-adapters by
     * onLoadModuleData.
     */
    private DelegateAdapter delegateAdapter;
    /**
     * Set on rvGroup and also handed to each GoodsScrollAdapter, so all of them draw from the same
     * per-type caps.
     */
    private RecyclerView.RecycledViewPool viewPool;
    private RecyclerView rvGroup;
    /**
     * Root view inflated in onCreateView; initView looks up rvGroup inside it.
     */
    private View mview;
    /**
     * Held so onDestroyView can cancel a request that has not finished yet.
     */
    private Subscription mSubscription;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @return A new instance of fragment AdvertisingFragment.
     */
    public static AdvertisingFragment newInstance(String param1) {
        // Keeping the scene name in the arguments rather than only in a field lets it survive the
        // framework re-creating the fragment through the empty constructor.
        AdvertisingFragment fragment = new AdvertisingFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SCENENAME, param1);
        fragment.setArguments(args);
        return fragment;
    }

    public AdvertisingFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments arg_scenename stays null, and that null is what obtainHomeData later
        // receives.
        if (getArguments() != null) {
            arg_scenename = getArguments().getString(ARG_SCENENAME);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mview = inflater.inflate(R.layout.fragment_advertising, container, false);
        // initView runs before the view is returned, so the request starts as soon as the view
        // exists.
        initView();
        return mview;
    }
    private void initView() {
        rvGroup = (RecyclerView) mview.findViewById(R.id.rv_group);
        // The layout manager, pool and adapter must exist before the request starts, since
        // onLoadModuleData writes into delegateAdapter and passes viewPool on.
        configModuleRecyclerView();
        obtainHomeData(arg_scenename);
    }
    private void configModuleRecyclerView() {
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getActivity());
        // The RecyclerView does not scroll on its own.
        layoutManager.setNoScrolling(true);
        rvGroup.setLayoutManager(layoutManager);

        // 设置回收复用池大小，（如果一屏内相同类型的 View 个数比较多，需要设置一个合适的大小，防止来回滚动时重新创建 View）
        viewPool = new RecyclerView.RecycledViewPool();
        rvGroup.setRecycledViewPool(viewPool);
        // Caps are per view type id: for example type 1 keeps up to 20 spare views and type 3 only
        // 2, and the pool drops any view recycled beyond its type's cap.
        viewPool.setMaxRecycledViews(0, 5);
        viewPool.setMaxRecycledViews(1, 20);
        viewPool.setMaxRecycledViews(2, 20);
        viewPool.setMaxRecycledViews(3, 2);
        viewPool.setMaxRecycledViews(4, 5);
        viewPool.setMaxRecycledViews(5, 20);

        // Starts with no sub-adapters; setAdapters later replaces the whole set at once.
        delegateAdapter = new DelegateAdapter(layoutManager, false);
        rvGroup.setAdapter(delegateAdapter);

    }
    /**
     * Converts modules into sub-adapters in the order they arrive and installs them with a single
     * setAdapters call, so a null or empty list leaves the current adapters untouched. For
     * example, NAVIGATION followed by GOODSSCROLL yields four adapters: Navigation, Divider,
     * GoodsScroll, Divider.
     */
    public void onLoadModuleData(List<ModuleBean> moduleBeen) {
        // Collects the item titles of every parsed module, for GrowingIO banner tracking.
        List<String> strings = new ArrayList<>();
        List<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        if (moduleBeen != null && moduleBeen.size() > 0) {
            for (int i = 0; i < moduleBeen.size(); i++) {
                ModuleBean bean = moduleBeen.get(i);
                List<ModuleItem> items = null;
                // Items arrive as a JSON string: only a non-empty string starting with "[" is
                // parsed as a ModuleItem array, otherwise items stays null and that null is what
                // the adapter below receives.
                String itemsString=bean.getItems();
                if(!TextUtils.isEmpty(itemsString) && itemsString.startsWith("[")){
                    items = JSON.parseArray(itemsString,ModuleItem.class);
                    for (ModuleItem MmoduleItem:items){
                        strings.add(MmoduleItem.getTitle());
                    }
                }

                // Two navigation type names share one adapter, HEADLINE is built without the
                // parsed items, and unrecognised types add nothing, so their module is skipped.
                switch (bean.getModuleType()) {
                    case "NAVIGATION":
                    case "NAVIGATION_MIN":
                        NavigationAdapter navigationAdapter = new NavigationAdapter(getActivity(),items);
                        adapters.add(navigationAdapter);
                        break;
                    case "SHOPWINDOW":
                        ShowWindowAdapter homeShowWindowAdapter = new ShowWindowAdapter(getActivity(),items);

                        adapters.add(homeShowWindowAdapter);
                        break;
                    case "SINGLEGOODS":
                        SingleGoodsAdapter homeSingleGoodsAdapter = new SingleGoodsAdapter(getActivity(),items);

                        adapters.add(homeSingleGoodsAdapter);
                        break;
                    case "GOODSSCROLL":
                        // GOODSSCROLL is framed by a divider adapter before and after, giving
                        // three entries for one module.
                        DividerAdapter dividerAdapter1 = new DividerAdapter(getActivity());
                        adapters.add(dividerAdapter1);
                        GoodsScrollAdapter homeGoodsScrollAdapter = new GoodsScrollAdapter(getActivity(),items,false, viewPool,bean.getModuleName());

                        adapters.add(homeGoodsScrollAdapter);
                        DividerAdapter dividerAdapter2 = new DividerAdapter(getActivity());
                        adapters.add(dividerAdapter2);
                        break;
                    case "GOODSGROUP":
                        // Group variant: it passes true and no module name, and adds no dividers.
                        GoodsScrollAdapter homeGoodsInGroupAdapter = new GoodsScrollAdapter(getActivity(),items,true, viewPool,null);
                        adapters.add(homeGoodsInGroupAdapter);
                        break;
                    case "HEADLINE":
                        HeadlineAdapter homeHeadlineAdapter = new HeadlineAdapter(getActivity());
                        adapters.add(homeHeadlineAdapter);
                        break;
                    case "ONEFOURADVERT":
                        // Framed by dividers in the same way as GOODSSCROLL.
                        DividerAdapter dividerAdapter3 = new DividerAdapter(getActivity());
                        adapters.add(dividerAdapter3);
                        OnPlusFourAdapter homeOnePlusFourAdapter = new OnPlusFourAdapter(getActivity(),items);
                        adapters.add(homeOnePlusFourAdapter);
                        DividerAdapter dividerAdapter4 = new DividerAdapter(getActivity());
                        adapters.add(dividerAdapter4);
                        break;
                    default:
                        break;
                }
                // Runs once per module with the titles gathered so far, so the last call carries
                // every title.
                GrowingIO.getInstance().trackBanner(rvGroup, strings);
            }
            // Reached only for a non-empty list; if every module type is unrecognised, an empty
            // adapter set is installed.
            delegateAdapter.setAdapters(adapters);

        }

    }
    /**
     * HttpResultFunc2 unwraps the result or throws ApiException, which RxJava routes to the second
     * Action1. observeOn moves both callbacks to the main thread, which onLoadModuleData needs
     * because it changes views. Each call replaces the Subscription held in mSubscription.
     */
    public void obtainHomeData(String sceneName) {
        mSubscription = HomeApi.getInstance()
                .getShowAdvert(sceneName)
                .map(new HttpResultFunc2<List<ModuleBean>>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<ModuleBean>>() {
                    @Override
                    public void call(List<ModuleBean> dataBean) {
                        // A null result is ignored, leaving the current modules on screen.
                        if (dataBean != null) {
                            onLoadModuleData(dataBean);
                        }
                    }
                }, new Action1<Throwable>() {
                    // Failures, including ApiException, end here and leave the page as it is.
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing before the view goes away stops a late response from reaching rvGroup
        // after it is gone.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each of these overrides calls super first and then reports the event to GrowingIO's
        // VdsAgent.
        VdsAgent.setFragmentUserVisibleHint(this,isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }
}
