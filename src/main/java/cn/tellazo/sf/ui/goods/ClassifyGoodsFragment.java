/*
 * Shows a paged list of goods for one category, filled by a GoodPresenter that calls back through
 * the GoodView2 methods. setCategoryId, setIsLoadAll and setIsFlower must run before init, because
 * init builds the layout and sends the first request from those fields. Each load-more moves
 * currentIndex to the next page and asks either the category endpoint or getAll, depending on
 * loadALL. A result replaces the list when the adapter is empty and is appended otherwise. An
 * empty page or a failure ends further loading.
 */
package cn.tellazo.sf.ui.goods;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import cn.tellazo.sf.R;
import cn.tellazo.sf.base.BaseFragment;
import cn.tellazo.sf.bean.remote.home.GoodInfoBean;
import cn.tellazo.sf.ui.goods.adapter.ClassifyGoodsAdapter;
import cn.tellazo.sf.ui.goods.presenter.GoodContract;
import cn.tellazo.sf.ui.goods.presenter.GoodPresenter;
import cn.tellazo.sf.util.GridSpacingDecorator;
import cn.tellazo.sf.util.MultiPageUtils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

/**
 * Description:分类商品Fragment
 */

public class ClassifyGoodsFragment extends BaseFragment implements GoodContract.GoodView2,XRecyclerView.LoadingListener {
    @BindView(R.id.rv_classify)
    XRecyclerView rvClassify;
    private int mCategoryId;
    private ClassifyGoodsAdapter mAdapter;
    private GoodPresenter mPresenter;
    /**
     * Page size, sent as the item count of each request.
     */
    private int pageNum =  20;
    private boolean pullToRefresh;
    /**
     * Zero-based page index; MultiPageUtils turns it and the page size into the start offset.
     */
    private int currentIndex = 0;
    /**
     * Chooses getAll instead of the category endpoint for every request.
     */
    private boolean loadALL;
    /**
     * Chooses a two-column staggered grid with spacing instead of a single-column list.
     */
    private boolean isFlower;

    public ClassifyGoodsFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_classifygood;
    }

    @Override
    protected void init() {
        initAdapter();
        // Pull-to-refresh is off, so onRefresh is never used and paging only moves forward.
        rvClassify.setPullRefreshEnabled(false);
        rvClassify.setLoadingMoreEnabled(true);
        rvClassify.setLoadingListener(this);
        mPresenter = new GoodPresenter();
        mPresenter.attachGoodView2(this);
        loadData();
    }

    private void initAdapter() {
        mAdapter = new ClassifyGoodsAdapter();
        if (isFlower) {
            mAdapter.setIsFlower();
            rvClassify.addItemDecoration(new GridSpacingDecorator(10));
            rvClassify.setLayoutManager(new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL));
        } else {
            rvClassify.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        rvClassify.setAdapter(mAdapter);

    }
    private void loadData(){
        if (!loadALL){
            mPresenter.getGoodListByChildCategory(Integer.toString(mCategoryId)
                    ,MultiPageUtils.startNum(pageNum,currentIndex),Integer.toString(pageNum));
        }else{

            mPresenter.getAll(Integer.toString(mCategoryId),MultiPageUtils.startNum(pageNum,currentIndex),Integer.toString(pageNum));

        }

    }
    public  void setCategoryId(int categoryId){
        mCategoryId = categoryId;


    }

    public void setIsLoadAll(){
        loadALL = true;

    }
    public void setIsFlower(){
        isFlower = true;
    }


    @Override
    public void getGoodListByChildCategory(List<GoodInfoBean> goodInfoBeans) {
        // The first page replaces the adapter's content. Later pages are appended, and an empty or
        // null page stops further loading.
        if (mAdapter.isEmpty() || pullToRefresh) {
            mAdapter.bind(goodInfoBeans);
        } else {
            mAdapter.loadMore(goodInfoBeans);
            if (goodInfoBeans == null || goodInfoBeans.size() == 0)
                rvClassify.setNoMore(true);
            else rvClassify.loadMoreComplete();
        }


    }

    @Override
    public void getGoodListFailure() {
        // A failed request ends paging. It is not retried.
        rvClassify.setNoMore(true);
    }

    @Override
    public void loadAll(List<GoodInfoBean> goodInfoBeans) {

        if (mAdapter.isEmpty() || pullToRefresh) {
            mAdapter.bind(goodInfoBeans);
        } else {
            mAdapter.loadMore(goodInfoBeans);
            if (goodInfoBeans == null || goodInfoBeans.size() == 0)
                rvClassify.setNoMore(true);
            else rvClassify.loadMoreComplete();
        }

    }

    @Override
    public void loadAllFailure() {
        rvClassify.setNoMore(true);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the presenter so its callbacks no longer reach this destroyed fragment.
        mPresenter.detachView();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
// Example: the first scroll to the bottom raises the index from 0 to 1, so the second page of 20
// is requested.
currentIndex += 1;
        loadData();
    }
}
