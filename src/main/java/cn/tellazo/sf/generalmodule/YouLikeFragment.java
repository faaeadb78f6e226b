/*
 * Shows a set of goods either as a RecyclerView grid or as a horizontally scrolling row of
 * inflated item views. Each factory fills one of three lists and copies it into the arguments:
 * OtherGoods with a shop name and avatar URL, guess-you-like goods, or group-top goods. onCreate
 * restores every field from those arguments. onCreateView picks the mode from isListView; in row
 * mode it shows the first non-empty list, checked in the order guess, goods, group-top, together
 * with that list's header. Each row item opens GoodDetailActivity for its goodsSn, and the
 * lifecycle overrides report events to GrowingIO's VdsAgent.
 */
package cn.tellazo.sf.generalmodule;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tellazo.sf.R;
import cn.tellazo.sf.bean.remote.goods.OtherGoods;
import cn.tellazo.sf.bean.remote.goods.goodsdetail.GroupNameTopListBean;
import cn.tellazo.sf.bean.remote.goods.goodsdetail.GuessLikeGoodsBean;
import cn.tellazo.sf.ui.goods.GoodDetailActivity;
import cn.tellazo.sf.ui.goods.adapter.RelativeGoodsAdapter;
import cn.tellazo.sf.util.ImageUrlUtils;
import cn.tellazo.sf.widget.CircleImageView;
import cn.tellazo.sf.widget.DKGridManager;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.Serializable;
import java.util.List;

@Instrumented
public class YouLikeFragment extends Fragment {
    /**
     * newInstance stores the shop name under this key and the other factories store fromto.
     * onCreate reads it into both name and fromto.
     */
    private static final String ARG_PARAM1 = "fromto";
    /**
     * A value of "rv" selects grid mode; any other value selects row mode.
     */
    private static final String ARG_PARAM2 = "isListView";
    /**
     * Shop avatar URL; only newInstance writes it, and only the goods branch of row mode loads it.
     */
    private static final String ARG_PARAM3 = "url";
    private static final String ARG_PARAM4 = "goodsList";
    private static final String ARG_PARAM5 = "guessList";
    private static final String ARG_PARAM6 = "groupNameTopList";
    /**
     * Passed to RelativeGoodsAdapter in grid mode.
     */
    private String fromto;
    private String isListView;
    /**
     * Shop name shown beside the avatar when row mode displays the OtherGoods list.
     */
    private String name;
    private String url;
    /**
     * The factories also put these lists in the arguments, which onCreate reads back, so they are
     * restored when the framework re-creates the fragment.
     */
    private List<OtherGoods> goodsList;
    private List<GuessLikeGoodsBean> guessList;

    private List<GroupNameTopListBean> groupNameTopListBeen;

    /**
     * Looked up only in initRecyclerView, so it stays null in row mode.
     */
    private RecyclerView rvRelative;
    /**
     * Grid-mode section; onCreateView makes it visible only when isListView is "rv".
     */
    private LinearLayout all_youlike;
    /**
     * Row-mode section, made visible for any other isListView value, even when all three lists are
     * empty.
     */
    private LinearLayout all_dwy;
    private HorizontalScrollView hsv;
    private TextView tv_shopname;
    private CircleImageView iv_shopimg;
    /**
     * Headers for the goods, guess and group-top lists; in row mode onCreateView reveals only the
     * one matching the list it shows.
     */
    private AutoRelativeLayout dwy;
    private AutoLinearLayout like;
    private AutoLinearLayout baokuai;
    /**
     * Horizontal parent to which the initSview methods append one item view per element.
     */
    public LinearLayout containers;
    private RelativeGoodsAdapter mAdapter;
    private View mView;
    /**
     * Kept from onCreateView so the initSview methods, called later in the same call, can inflate
     * item views with it.
     */
    private LayoutInflater inflater;

    public List<GuessLikeGoodsBean> getGuessList() {
        return guessList;
    }

    public void setGuessList(List<GuessLikeGoodsBean> guessList) {
        this.guessList = guessList;
    }

    public List<GroupNameTopListBean> getGroupNameTopListBeen() {
        return groupNameTopListBeen;
    }

    public void setGroupNameTopListBeen(List<GroupNameTopListBean> groupNameTopListBeen) {
        this.groupNameTopListBeen = groupNameTopListBeen;
    }
    /**
     * The factories call these setters on the new instance, and onCreate then assigns the same
     * fields again from the arguments.
     */
    public void setGoodsList(List<OtherGoods> goodsList) {
        this.goodsList = goodsList;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param isListView "rv" to show the goods as a grid list
     * @return A new instance of fragment YouLikeFragment.
     */
    public static YouLikeFragment newInstance(String name, List<OtherGoods> goodsList, String isListView, String url) {
        // Only this factory stores a shop avatar url. The list is cast to Serializable, so it must
        // be a serializable List such as ArrayList or the cast throws ClassCastException; a null
        // list passes the cast.
        YouLikeFragment fragment = new YouLikeFragment();
        fragment.setGoodsList(goodsList);
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, name);
        args.putString(ARG_PARAM2, isListView);
        args.putString(ARG_PARAM3, url);
        args.putSerializable(ARG_PARAM4, (Serializable) goodsList);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Stores the guess list under ARG_PARAM5 and no url, so url reads back as null.
     */
    public static YouLikeFragment newInstanceGuess(String fromto, List<GuessLikeGoodsBean> goodsList, String isListView) {
        YouLikeFragment fragment = new YouLikeFragment();
        fragment.setGuessList(goodsList);
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, fromto);
        args.putString(ARG_PARAM2, isListView);
        args.putSerializable(ARG_PARAM5, (Serializable) goodsList);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Stores the group-top list under ARG_PARAM6 and leaves the other two list keys absent.
     */
    public static YouLikeFragment newInstanceBao(String fromto, List<GroupNameTopListBean> goodsList, String isListView) {
        YouLikeFragment fragment = new YouLikeFragment();
        fragment.setGroupNameTopListBeen(goodsList);
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, fromto);
        args.putString(ARG_PARAM2, isListView);
        args.putSerializable(ARG_PARAM6, (Serializable) goodsList);
        fragment.setArguments(args);
        return fragment;
    }
    public YouLikeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment made by one of the factories has exactly one list key present, and the two
        // absent keys read back as null.
        if (getArguments() != null) {
            name = getArguments().getString(ARG_PARAM1);
            fromto = getArguments().getString(ARG_PARAM1);
            isListView = getArguments().getString(ARG_PARAM2);
            url = getArguments().getString(ARG_PARAM3);
            // The casts are unchecked, so element types are only verified when elements are read.
            goodsList = (List<OtherGoods>) getArguments().getSerializable(ARG_PARAM4);
            guessList = (List<GuessLikeGoodsBean>) getArguments().getSerializable(ARG_PARAM5);
            groupNameTopListBeen = (List<GroupNameTopListBean>) getArguments().getSerializable(ARG_PARAM6);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_you_like, container, false);
        // Stored before the branches below, whose initSview methods inflate with it.
        this.inflater=inflater;
        // Must run before either branch, since both use the views it looks up.
        initView();
        // isListView must not be null here, because equals is called on it; each factory stores
        // whatever value it was given.
        if(isListView.equals("rv")){
            // Grid mode binds only goodsList, so the guess and group-top lists are not shown in
            // it.
            initRecyclerView();
            all_youlike.setVisibility(View.VISIBLE);
        }else {

            all_dwy.setVisibility(View.VISIBLE);
            // Only the first non-empty list is shown. For example, a non-empty guess list hides
            // the goods and group-top lists, and with all three empty no items or header appear.
            if(guessList!=null && guessList.size()>0){
                initSviewG(guessList);
                like.setVisibility(View.VISIBLE);
                hsv.setVisibility(View.VISIBLE);
            }else if(goodsList!=null && goodsList.size()>0){
                initSview(goodsList);
                // Only this branch uses url and name, which newInstance supplies; a failed load
                // shows ic_default_avatar.
                Glide.with(getActivity())
                        .load(url)
                        .error(R.mipmap.ic_default_avatar)
                        .into(iv_shopimg);
                tv_shopname.setText(name);
                dwy.setVisibility(View.VISIBLE);
                hsv.setVisibility(View.VISIBLE);
            }else if(groupNameTopListBeen!=null && groupNameTopListBeen.size()>0){
                initSviewB(groupNameTopListBeen);
                baokuai.setVisibility(View.VISIBLE);
                hsv.setVisibility(View.VISIBLE);
            }
        }

        return mView;
    }
    /**
     * Inflates one rvitem_recommend_goods view per element, fills its image, title, price and spec
     * text, and appends it to containers. An empty list adds nothing. The parameter guessList
     * shadows the field of that name.
     */
    private void initSview(final List<OtherGoods> guessList) {
        int count = guessList.size(); //获取list_item 的总数
        String url;
        int count2 = count;
        for (int i = 0; i < count2; i++) {
            //装载item布局
            View mViewChild=inflater.inflate(R.layout.rvitem_recommend_goods,null,false);
            final View rootView=mViewChild.findViewById(R.id.ll_item);
            // The position is stored on the clickable root so the listener can look the element up
            // again; the third item gets tag 2 and opens guessList.get(2).
            rootView.setTag(new Integer(i));
            final ImageView imageView = (ImageView) mViewChild.findViewById(R.id.iv_goods);
            TextView tvTitle =(TextView)mViewChild.findViewById(R.id.tv_title);
            TextView tvprice =(TextView)mViewChild.findViewById(R.id.tv_money);
            TextView tvDanwei =(TextView)mViewChild.findViewById(R.id.tv_danwei);
            TextView view = (TextView) mViewChild.findViewById(R.id.tv_left);
            TextView tv_guige =(TextView)mViewChild.findViewById(R.id.tv_guige);
            TextView view1 = (TextView) mViewChild.findViewById(R.id.tv_member_count);
            String name=guessList.get(i).getName();
            String productName=guessList.get(i).getProductName();
            String url2=guessList.get(i).getShowImage();
            String shopImgUrl=guessList.get(i).getShowImage();
            String title=guessList.get(i).getTitle();
            double price=guessList.get(i).getSalePrice();
            // showImage may hold several comma-separated URLs, and only the first is used:
            // "a.jpg,b.jpg" gives "a.jpg", and a string without commas is kept whole. A null value
            // is passed on as null.
            if(url2!=null){
                url=url2.split(",")[0];
            }else{
                url=url2;
            }
            // The prefix is applied to the chosen URL before Glide loads it; a failed load shows
            // ic_bottom_column_grey.
            url=ImageUrlUtils.addImagePrefix(url);
            Glide.with(getActivity())
                    .load(url)
                    .error(R.mipmap.ic_bottom_column_grey).into(imageView);
            // The price uses the double's default text form, so 12.5 shows as "12.5" and 12 as
            // "12.0".
            tvprice.setText(String.valueOf(price));
            // productName fills both the spec label and the unit text after the slash.
            tv_guige.setText("规格："+productName);
            tvDanwei.setText("/"+productName);
            tvTitle.setText(name);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    // Reports the click to GrowingIO before opening the detail page.
                    VdsAgent.onClick(this, view);
                    // Reads back the index set on the clicked root view above.
                    int potision=(Integer)view.getTag();
                    Intent intent=new Intent(getActivity(),GoodDetailActivity.class);
                    //将商品的ID传过去
                    intent.putExtra("goodsSn",guessList.get(potision).getGoodsSn());
                    getActivity().startActivity(intent);
                }
            });
            // Appended in list order, so the row shows items in the same order as the list.
            containers.addView(mViewChild);
        }

    }
    /**
     * Same construction as initSview, for guess-you-like goods; its click handler also prints the
     * chosen element to standard output.
     */
    private void initSviewG(final List<GuessLikeGoodsBean> guessList) {
        int count =guessList.size(); //获取list_item 的总数
        String url;
        int count2 = count;
        for (int i = 0; i < count2; i++) {
            //装载item布局
            View mViewChild=inflater.inflate(R.layout.rvitem_recommend_goods,null,false);
            final View rootView=mViewChild.findViewById(R.id.ll_item);
            rootView.setTag(new Integer(i));
            final ImageView imageView = (ImageView) mViewChild.findViewById(R.id.iv_goods);
            TextView tvTitle =(TextView)mViewChild.findViewById(R.id.tv_title);
            TextView tvprice =(TextView)mViewChild.findViewById(R.id.tv_money);
            TextView tvDanwei =(TextView)mViewChild.findViewById(R.id.tv_danwei);
            TextView view = (TextView) mViewChild.findViewById(R.id.tv_left);
            TextView tv_guige =(TextView)mViewChild.findViewById(R.id.tv_guige);
            TextView view1 = (TextView) mViewChild.findViewById(R.id.tv_member_count);
            final String name=guessList.get(i).getName();
            String productName=guessList.get(i).getProductName();
            String url2=guessList.get(i).getShowImage();
            String title=guessList.get(i).getTitle();
            double price=guessList.get(i).getSalePrice();
            // Same first-URL rule as in initSview.
            if(url2!=null){
                url=url2.split(",")[0];
            }else{
                url=url2;
            }
            url=ImageUrlUtils.addImagePrefix(url);
            Glide.with(getActivity())
                    .load(url)
                    .error(R.mipmap.ic_bottom_column_grey)
                    .into(imageView);
            tvTitle.setText(name);
            tvprice.setText(String.valueOf(price));
            tv_guige.setText("规格："+productName);
            tvDanwei.setText("/"+productName);

            //为每一个item设置监听事件
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    int potision=(Integer)view.getTag();
                    Intent intent=new Intent(getActivity(),GoodDetailActivity.class);
                    //将商品的ID传过去
                    intent.putExtra("goodsSn",guessList.get(potision).getGoodsSn());
                    System.out.println(guessList.get(potision)+"lzffffpotision");
                    getActivity().startActivity(intent);
                }
            });
            containers.addView(mViewChild);
        }
    }
    /**
     * Same construction again, for group-top goods with their own element type.
     */
    private void initSviewB(final List<GroupNameTopListBean> guessList) {
        int count = guessList.size(); //获取list_item 的总数
        String url;
        int count2 = count;
        for (int i = 0; i < count2; i++) {
            //装载item布局
            View mViewChild=inflater.inflate(R.layout.rvitem_recommend_goods,null,false);
            final View rootView=mViewChild.findViewById(R.id.ll_item);
            rootView.setTag(new Integer(i));
            final ImageView imageView = (ImageView) mViewChild.findViewById(R.id.iv_goods);
            TextView tvTitle =(TextView)mViewChild.findViewById(R.id.tv_title);
            TextView tvprice =(TextView)mViewChild.findViewById(R.id.tv_money);
            TextView tvDanwei =(TextView)mViewChild.findViewById(R.id.tv_danwei);
            TextView view = (TextView) mViewChild.findViewById(R.id.tv_left);
            TextView tv_guige =(TextView)mViewChild.findViewById(R.id.tv_guige);
            TextView view1 = (TextView) mViewChild.findViewById(R.id.tv_member_count);
            String name=guessList.get(i).getName();
            String productName=guessList.get(i).getProductName();
            String url2=guessList.get(i).getShowImage();
            String title=guessList.get(i).getTitle();
            double price=guessList.get(i).getSalePrice();
            // Same first-URL rule as in initSview.
            if(url2!=null){
                url=url2.split(",")[0];
            }else{
                url=url2;
            }
            url=ImageUrlUtils.addImagePrefix(url);
            Glide.with(getActivity())
                    .load(url)
                    .error(R.mipmap.ic_bottom_column_grey).into(imageView);
            tvTitle.setText(name);
            tvprice.setText(String.valueOf(price));
            tv_guige.setText("规格："+productName);
            tvDanwei.setText("/"+productName);

            //为每一个item设置监听事件
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    int potision=(Integer)view.getTag();
                    Intent intent=new Intent(getActivity(),GoodDetailActivity.class);
                    //将商品的ID传过去
                    intent.putExtra("goodsSn",guessList.get(potision).getGoodsSn());
                    getActivity().startActivity(intent);
                }
            });
            containers.addView(mViewChild);
        }
    }
    /**
     * Looks up the views shared by both modes; rvRelative is left to initRecyclerView.
     */
    private void initView(){
        all_youlike=(LinearLayout)mView.findViewById(R.id.all_youlike);
        all_dwy=(LinearLayout)mView.findViewById(R.id.all_dwy);
        like = (AutoLinearLayout) mView.findViewById(R.id.like);
        baokuai = (AutoLinearLayout) mView.findViewById(R.id.baokuai);
        hsv = (HorizontalScrollView) mView.findViewById(R.id.hsv);
        dwy=(AutoRelativeLayout)mView.findViewById(R.id.dwy);
        containers = (LinearLayout) mView.findViewById(R.id.container);
        tv_shopname=(TextView)mView.findViewById(R.id.tv_shopname);
        iv_shopimg=(CircleImageView)mView.findViewById(R.id.iv_shopimg);
    }
    /**
     * Gives the list a DKGridManager built with the value 2 and binds goodsList through a
     * RelativeGoodsAdapter constructed with fromto; goodsList is null for fragments made by the
     * guess and group-top factories.
     */
    private void initRecyclerView() {
        rvRelative = (RecyclerView) mView.findViewById(R.id.rv_gooddetailrelative);
        rvRelative.setLayoutManager(new DKGridManager(getActivity(),2));
        mAdapter = new RelativeGoodsAdapter(fromto);
        mAdapter.bind(goodsList);
        rvRelative.setAdapter(mAdapter);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each of these overrides calls super first and then reports the event to GrowingIO's
        // VdsAgent.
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

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this,isVisibleToUser);
    }
}
