/*
 * Shows each Material as a tappable image, loaded by Glide after ImageUrlUtils adds a prefix to
 * the stored URL. A tap opens one of two screens. When getIsLink() is true, FindDetailActivity
 * gets the material's URL. Otherwise GoodDetailActivity gets the URL's last path segment as the
 * goods serial.
 */
package cn.tellazo.sf.ui.main.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.tellazo.sf.R;
import cn.tellazo.sf.base.BaseRecyclerAdapter;
import cn.tellazo.sf.bean.remote.home.Material;
import cn.tellazo.sf.ui.goods.GoodDetailActivity;
import cn.tellazo.sf.ui.main.FindDetailActivity;
import cn.tellazo.sf.util.ImageUrlUtils;
import cn.tellazo.sf.util.ToastUtil;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zhy.autolayout.utils.AutoUtils;

/**
 * 描述：发现页面适配器
 */
public class FindAdapter extends BaseRecyclerAdapter<Material, FindAdapter.ViewHolder> {

    /**
     * Inflates rvitem_find without attaching it to parent, since the RecyclerView attaches rows
     * itself.
     */
    @Override

    public FindAdapter.ViewHolder onCreateItemHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.rvitem_find, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(FindAdapter.ViewHolder holder, final Material material, int position) {
        // Each bind loads the new image into the row's view, so a recycled row does not keep the
        // picture of its earlier material.
        String url = ImageUrlUtils.addImagePrefix(material.getImageUrl());
        Glide.with(context).load(url).crossFade().into(holder.ivGood);
        holder.ivGood.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (material.getIsLink()) {
                    Intent intent = new Intent(context, FindDetailActivity.class);
                    intent.putExtra("finddetailurl",material.getUrl());
                    context.startActivity(intent);
                }else{
                    try {
                        Intent intent = new Intent(context, GoodDetailActivity.class);
                        // The serial is the text after the last '/', so ".../goods/123" gives
                        // "123". A URL with no '/' gives -1 + 1 = 0, and the whole URL is passed.
                        // A null URL throws here and ends in the toast below.
                        intent.putExtra("goodsSn",material.getUrl().substring(material.getUrl().lastIndexOf("/")+1));
                        context.startActivity(intent);
                    }catch (Exception e){
                        ToastUtil.toToast("无效地址");
                    }

                }
            }
        });


    }

    public class ViewHolder extends BaseRecyclerAdapter.ViewHolder {
        private ImageView ivGood;

        public ViewHolder(View itemView) {
            super(itemView);
            AutoUtils.auto(itemView);
            ivGood = (ImageView) itemView.findViewById(R.id.iv_good);
        }


        /**
         * Builds a holder from any layout id, inflated without attaching to parent; ivGood is null
         * when that layout has no iv_good view.
         */
        public ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int layId) {
            View view = inflater.inflate(layId, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

    }
}
