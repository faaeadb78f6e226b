package cn.tellazo.sf.ui.goods;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.tellazo.sf.R;
import cn.tellazo.sf.base.BaseWhiteActivity;
import cn.tellazo.sf.bean.remote.goods.ChildrenCategories;
import cn.tellazo.sf.bean.remote.goods.GoodsCategory;
import cn.tellazo.sf.bean.remote.goods.RootCategory;
import cn.tellazo.sf.ui.FragmentAdapter;
import cn.tellazo.sf.ui.goods.presenter.GoodContract;
import cn.tellazo.sf.ui.goods.presenter.GoodPresenter;
import cn.tellazo.sf.ui.message.MessageActivity;
import cn.tellazo.sf.ui.search.SearchActivity;
import cn.tellazo.sf.util.StringUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类商品: the goods of the category firstSign, a "全部" tab first and then one tab per
 * subcategory. The tab whose sign is secondSign is shown first; "" shows "全部".
 */
@Route(path = "/activity/goodsCategoryList")
public class ClassifyGoodsActivity extends BaseWhiteActivity implements GoodContract.GoodView {
    @BindView(R.id.ll_tosearch)
    LinearLayout llSearch;
    @BindView(R.id.tabL_classifygood)
    TabLayout tabLClassifygood;
    @BindView(R.id.vp_classify)
    ViewPager vpClassify;
    @BindView(R.id.iv_classify)
    ImageView ivScanning;
    @BindView(R.id.iv_return)
    ImageView ivReturn;
    @BindView(R.id.iv_home_message)
    ImageView ivHomeMessage;
    @BindView(R.id.divider)
    View divider;

    private String firstSign;
    private String secondSign;
    private GoodPresenter mPresenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_classify_goods;
    }

    @Override
    public void addTitleType() {

    }

    @Override
    public void init() {
        firstSign = getIntent().getStringExtra("firstSign");
        secondSign = getIntent().getStringExtra("secondSign");

        // Same search bar as ClassifyActivity: no scan icon, a back icon instead.
        ivScanning.setVisibility(View.GONE);
        ivReturn.setVisibility(View.VISIBLE);
        llSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        Intent intent = new Intent(ClassifyGoodsActivity.this, SearchActivity.class);
                        startActivity(intent);
                        break;
                }
                return true;
            }
        });

        mPresenter = new GoodPresenter();
        mPresenter.attachView(this);
        // A failure is only logged by the presenter, so the page then stays without tabs.
        mPresenter.getGoodCategory(firstSign);
    }

    /**
     * Builds the pages: "全部" loads every goods of the root category (loadAll), each other tab the
     * goods of one subcategory (loadOne).
     */
    @Override
    public void getGoodCategory(GoodsCategory goodsCategory) {
        if (goodsCategory == null || goodsCategory.getRootCategory() == null) {
            return;
        }
        RootCategory rootCategory = goodsCategory.getRootCategory();
        // Flowers are shown as a two-column staggered grid of their flower images.
        boolean isFlower = rootCategory.getName() != null && rootCategory.getName().contains("鲜花");

        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        ClassifyGoodsFragment allFragment = newGoodsFragment(rootCategory.getId(), isFlower);
        allFragment.setIsLoadAll();
        fragments.add(allFragment);
        titles.add("全部");

        int currentIndex = 0;
        List<ChildrenCategories> children = goodsCategory.getChildrenCategories();
        if (children != null) {
            for (ChildrenCategories child : children) {
                fragments.add(newGoodsFragment(child.getId(), isFlower));
                titles.add(child.getName());
                if (StringUtil.isValid(secondSign) && secondSign.equals(child.getSign())) {
                    currentIndex = fragments.size() - 1;
                }
            }
        }

        // Every page is kept once created, so switching tabs does not reload its list.
        vpClassify.setOffscreenPageLimit(fragments.size());
        vpClassify.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments, titles));
        tabLClassifygood.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLClassifygood.setupWithViewPager(vpClassify);
        // A category without subcategories has only "全部": no tab bar then.
        if (fragments.size() == 1) {
            tabLClassifygood.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
        vpClassify.setCurrentItem(currentIndex);
    }

    private ClassifyGoodsFragment newGoodsFragment(int categoryId, boolean isFlower) {
        ClassifyGoodsFragment fragment = new ClassifyGoodsFragment();
        fragment.setCategoryId(categoryId);
        if (isFlower) {
            fragment.setIsFlower();
        }
        return fragment;
    }

    @Override
    @OnClick({R.id.iv_return, R.id.iv_home_message})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.iv_return:
                finish();
                break;
            case R.id.iv_home_message:
                startActivity(new Intent(this, MessageActivity.class));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        mPresenter.detachView();
        super.onDestroy();
    }
}
