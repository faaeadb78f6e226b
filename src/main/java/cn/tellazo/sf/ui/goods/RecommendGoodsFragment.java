/*
 * Fragment showing recommended goods in a horizontal scrolling list. newInstance1 puts the list
 * into the arguments Bundle, onCreateView reads it back from there and hands it to a
 * HorizontalListViewAdapter. The hidden, pause, resume and user-visible callbacks each call super
 * first and then report the same event to VdsAgent.
 */
package cn.tellazo.sf.ui.goods;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.tellazo.sf.R;
import cn.tellazo.sf.bean.remote.goods.OtherGoods;
import cn.tellazo.sf.widget.horizontalscrollview.HorizontalListView;
import cn.tellazo.sf.widget.horizontalscrollview.HorizontalListViewAdapter;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.Serializable;
import java.util.List;

@Instrumented
public class RecommendGoodsFragment extends Fragment {
    /**
     * Only ARG_PARAM1 is written and read here.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    public View mView;
    public HorizontalListView mHorizontalListView;
    public  List<OtherGoods> mRecommendGoodsBeanList ;

    /**
     * The list is stored on the field and, cast to Serializable, in the arguments; the cast throws
     * at run time if the List implementation is not Serializable.
     */
    public static RecommendGoodsFragment newInstance1(List<OtherGoods> list) {
        RecommendGoodsFragment fragment = new RecommendGoodsFragment();
        fragment.mRecommendGoodsBeanList = list;
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, (Serializable) list);
        fragment.setArguments(args);
        return fragment;
    }
    public RecommendGoodsFragment() {
        // Required empty public constructor
    }
    /**
     * The field is replaced with the list from the arguments before inflating, and the arguments
     * Bundle is kept by the framework when the fragment is re-created; a fragment built without
     * newInstance1 has no arguments to read.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mRecommendGoodsBeanList = (List<OtherGoods>) getArguments().getSerializable(ARG_PARAM1);
        mView = inflater.inflate(R.layout.fragment_recommend_goods, container, false);
        initView();
        return mView;
    }

    private void initView() {

        // Needs mView, so it only works after the inflate in onCreateView.
        mHorizontalListView = (HorizontalListView) mView.findViewById(R.id.hlv);
        mHorizontalListView.setAdapter(new HorizontalListViewAdapter(getActivity(), mRecommendGoodsBeanList));

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }

}
