/*
 * Shows a two-pane category browser: a vertical list of top-level categories on the left and a
 * three-column grid of the selected category's subcategories on the right. init registers this
 * activity as the click listener of both adapters, then fetches all categories; the reply fills
 * the left list and shows the first category's children in the grid. dtoList and curSel are shared
 * by the two click paths. A left tap either swaps the grid and records curSel, or opens the goods
 * list directly for a category without children. A grid tap opens the goods list for the category
 * at curSel and the tapped child.
 */
package cn.tellazo.sf.ui.classify;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.tellazo.sf.Api.goods.GoodsApi;
import cn.tellazo.sf.R;
import cn.tellazo.sf.base.BaseWhiteActivity;
import cn.tellazo.sf.bean.remote.goods.AllClassify;
import cn.tellazo.sf.domain.rxjava.HttpResultFunc2;
import cn.tellazo.sf.ui.goods.ClassifyGoodsActivity;
import cn.tellazo.sf.ui.message.MessageActivity;
import cn.tellazo.sf.ui.search.SearchActivity;
import cn.tellazo.sf.util.Logger;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ClassifyActivity extends BaseWhiteActivity implements ClassifyTitleAdapter.OnItemClickListener,ClassifyTypeAdapter.OnItemClickListener{
    @BindView(R.id.rv_left)
    RecyclerView rvLeft;
    @BindView(R.id.rv_right)
    RecyclerView rvRight;
    @BindView(R.id.iv_classify)
    ImageView ivScanning;
    @BindView(R.id.iv_return)
    ImageView ivReturn;
    @BindView(R.id.ll_tosearch)
    LinearLayout llSearch;
    private ClassifyTitleAdapter titleAdapter;
    private ClassifyTypeAdapter typeAdapter;
    private List<AllClassify.Classify> dtoList;
    /**
     * Index into dtoList of the category whose children the grid shows; it starts at 0 to match
     * loadClassify showing the first category's children.
     */
    private int curSel=0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_classify;
    }

    @Override
    public void addTitleType() {

    }

    @Override
    public void init() {
        // Views and adapters must exist before initData, because the reply callback binds data
        // into both adapters.
        initView();
        initData();
    }

    private void initData() {
        showProgressDialog();

        Subscription subscribe = GoodsApi.getInstance().allCategory()
                .map(new HttpResultFunc2<AllClassify>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<AllClassify>() {
                    @Override
                    public void call(AllClassify allClassify) {
                        if (allClassify!=null){
                            loadClassify(allClassify);
                        }
                        Logger.e("success");
                        // The dialog is closed on both success and error; a null result closes it
                        // without loading anything.
                        hideProgressDialog();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e("error");
                        hideProgressDialog();
                    }
                });

        subscription.add(subscribe);


    }

    private void loadClassify(AllClassify allClassify) {
        dtoList = allClassify.dtoList;
        if (dtoList!=null&&dtoList.size()>0){
            titleAdapter.bind(dtoList);
            // If the first category has no children, the grid is left unbound and stays empty.
            if (dtoList.get(0).children!=null&&dtoList.get(0).children.size()>0){
                typeAdapter.bind(dtoList.get(0).children);
            }
        }

    }

    private void initView() {

        rvLeft.setLayoutManager((new LinearLayoutManager(this)));
        titleAdapter = new ClassifyTitleAdapter();
        titleAdapter.setOnItemClickListener(this);
        rvLeft.setAdapter(titleAdapter);

        rvRight.setLayoutManager(new GridLayoutManager(this,3));
        typeAdapter = new ClassifyTypeAdapter();
        typeAdapter.setOnItemClickListener(this);
        rvRight.setAdapter(typeAdapter);



        ivScanning.setVisibility(View.GONE);
        ivReturn.setVisibility(View.VISIBLE);

        llSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        Intent intent = new Intent(ClassifyActivity.this, SearchActivity.class);
                        startActivity(intent);
                        break;
                }
                // Returning true for every event, including ACTION_DOWN, keeps the following
                // ACTION_UP coming to this listener, so one tap starts the search screen once.
                return true;
            }
        });
    }

    @Override
    public void onClick(List<AllClassify.Classify.Children> list,int pos) {
        if (list!=null&&list.size()>0){
            // curSel changes only for categories with children, so after a leaf tap the grid and
            // curSel still refer to the earlier category.
            curSel = pos;
            typeAdapter.bind(list);
        }else {
            // Leaf category: for example, tapping row 2 with no children opens the goods list with
            // firstSign = dtoList.get(2).sign and an empty secondSign.
            startActivity(new Intent(this, ClassifyGoodsActivity.class).putExtra("firstSign",dtoList.get(pos).sign).putExtra("secondSign",""));
        }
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
                Intent m = new Intent(ClassifyActivity.this, MessageActivity.class);
                startActivity(m);
                break;
        }
    }
    @Override
    public void navigation2List(String childSign) {
        // firstSign comes from curSel, so it is the category whose children are currently shown in
        // the grid.
        startActivity(new Intent(this, ClassifyGoodsActivity.class).putExtra("firstSign",dtoList
                .get(curSel).sign).putExtra("secondSign",childSign));
    }
}
