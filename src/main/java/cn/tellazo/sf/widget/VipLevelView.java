/*
 * Shows a level as five icons joined by eight dividers, lighting every icon from the first up to
 * the given level. The constructor inflates the layout into this view and has ButterKnife fill
 * both arrays before setLevel can run. setLevel first paints everything in the default image and
 * color, then lights one icon and its two dividers per level reached, so each call fully replaces
 * the previous state.
 */
package cn.tellazo.sf.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindViews;
import butterknife.ButterKnife;

import cn.tellazo.sf.R;

import com.zhy.autolayout.AutoFrameLayout;

public class VipLevelView extends AutoFrameLayout {
    Context mContext;

    View containView;
    @BindViews({R.id.iv_level1,R.id.iv_level2,R.id.iv_level3,R.id.iv_level4,R.id.iv_level5})
    ImageView[] ivsLevel;
    /**
     * Two dividers for each of the first four levels, stored in pairs, so level k uses indexes 2k
     * and 2k+1.
     */
    @BindViews({R.id.v_level1_1,R.id.v_level1_2,R.id.v_level2_1,R.id.v_level2_2,R.id.v_level3_1,R.id.v_level3_2,R.id.v_level4_1,R.id.v_level4_2})
    View[] vsLevel;

    public VipLevelView(Context context) {
        this(context,null );
    }

    public VipLevelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipLevelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext=context;
        containView = LayoutInflater.from(context).inflate(R.layout.layout_vip_level,this);
        ButterKnife.bind(this,containView);
    }

    public void setLevel(int level){
        setDefaultState();
        // Any level outside 0..4 keeps the reset state; level 2, for example, lights icons 0–2 and
        // dividers 0–5.
        if(level>=0&&level<=4){
            // every level up to and including the given one is highlighted
            setLevelHighlight(ivsLevel[0],vsLevel[1],vsLevel[0]);
            if(level==0)return;
            setLevelHighlight(ivsLevel[1],vsLevel[3],vsLevel[2]);
            if(level==1)return;
            setLevelHighlight(ivsLevel[2],vsLevel[5],vsLevel[4]);
            if(level==2)return;
            setLevelHighlight(ivsLevel[3],vsLevel[7],vsLevel[6]);
            if(level==3)return;
            // The fifth icon has no dividers of its own.
            ivsLevel[4].setImageResource(R.mipmap.ic_vip1);
        }

    }

    private void setDefaultState(){
        for(int i=0;i<ivsLevel.length;i++){
            ivsLevel[i].setImageResource(R.mipmap.ic_vip2);
        }
        for(int i=0;i<vsLevel.length;i++){
            vsLevel[i].setBackgroundColor(mContext.getResources().getColor(R.color.vip_text));
        }

    }
    /**
     * Callers pass the second divider of each pair as leftDivider; both get the same color, so the
     * order has no effect.
     */
    private void setLevelHighlight(ImageView levelImage,View leftDivider,View rightDivider){
        levelImage.setImageResource(R.mipmap.ic_vip1);
        leftDivider.setBackgroundColor(mContext.getResources().getColor(R.color.vip_divider));
        rightDivider.setBackgroundColor(mContext.getResources().getColor(R.color.vip_divider));
    }


}
