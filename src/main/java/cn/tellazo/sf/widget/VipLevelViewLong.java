/*
 * Draws a long progress bar with five milestone icons and maps a raw level value onto it
 * piecewise. The constructor binds the views through ButterKnife and records each icon's drawable
 * from the layout. setLevel restores those drawables before lighting icons, so a lower level set
 * after a higher one dims the extra icons again. Icons light for every band reached, and the
 * switch lights the next icon when the value lands exactly on a breakpoint.
 */
package cn.tellazo.sf.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import cn.tellazo.sf.R;

import com.zhy.autolayout.AutoFrameLayout;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * 长条形的vip等级图
 */

public class VipLevelViewLong extends AutoFrameLayout {
    Context mContext;

    View containView;

    @BindView(R.id.vip_progressbar)
    ProgressBar vip_progressbar;

    @BindViews({R.id.iv_level1,R.id.iv_level2,R.id.iv_level3,R.id.iv_level4,R.id.iv_level5})
    ImageView[] ivsLevel;

    /**
     * Held in the same order as ivsLevel and used by setLevel to undo earlier highlighting.
     */
    Drawable[] ivsLevelDefault;


    public VipLevelViewLong(Context context) {
        this(context,null );
    }

    public VipLevelViewLong(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipLevelViewLong(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext=context;
        containView = LayoutInflater.from(context).inflate(R.layout.layout_vip_levellong,this);
        ButterKnife.bind(this,containView);
        // Must run after bind and before any setLevel call, so it captures the layout's own images
        // and not highlighted ones.
        ivsLevelDefault = new Drawable[ivsLevel.length];
        for (int i = 0; i < ivsLevel.length; i++) {
            ivsLevelDefault[i] = ivsLevel[i].getDrawable();
        }
    }

    /**
     * Maps level onto progress in four bands, each 1500 wide, with breakpoints at 60, 500, 2000
     * and 6000: a band's start plus the level's part of the band. Negative levels change nothing.
     */
    public void setLevel(int level) {
        BigDecimal levelbigdecimal = new BigDecimal(level);
        if (level >= 0) {
            for (int i = 0; i < ivsLevel.length; i++) {
                ivsLevel[i].setImageDrawable(ivsLevelDefault[i]);
            }
            // Values above 6000 therefore take the last band and the 6000 case of the switch,
            // which lights the fifth icon.
            if (level > 6000) {
                level = 6000;
            }

            if(level<=60){
                // Each divide passes DECIMAL32 because ratios such as 1500/440 never end, and an
                // unrounded BigDecimal divide would throw ArithmeticException. Here 1500/60 is
                // exactly 25, so 30 maps to 750 and 60 maps to 1500.
                levelbigdecimal =   levelbigdecimal.multiply(new BigDecimal(1500).divide(new BigDecimal(60),MathContext.DECIMAL32));

                // Inside this band only the first icon lights; the second lights only at exactly
                // 60, through the switch below.
                ivsLevel[0].setImageResource(R.mipmap.ic_vip1);

            }else if(level>60&&level<=500){
                // 1500 plus 1500/440 per point above 60: 61 maps to 1503 and 500 maps to 3000.
                levelbigdecimal =   new BigDecimal(1500).add(levelbigdecimal.subtract(new BigDecimal(60)).multiply(new BigDecimal(1500).divide(new BigDecimal(500 - 60),MathContext.DECIMAL32)));

                ivsLevel[0].setImageResource(R.mipmap.ic_vip1);
                ivsLevel[1].setImageResource(R.mipmap.ic_vip1);

            }else if(level>500&&level<=2000){
                // 3000 plus 1 per point above 500, so 2000 maps to 4500.
                levelbigdecimal =   new BigDecimal(3000).add(levelbigdecimal.subtract(new BigDecimal(500)).multiply(new BigDecimal(1500).divide(new BigDecimal(2000 - 500),MathContext.DECIMAL32)));

                ivsLevel[0].setImageResource(R.mipmap.ic_vip1);
                ivsLevel[1].setImageResource(R.mipmap.ic_vip1);
                ivsLevel[2].setImageResource(R.mipmap.ic_vip1);

            }else if(level>2000&&level<=6000){
                // 4500 plus 0.375 per point above 2000, so 6000 maps to 6000.
                levelbigdecimal =   new BigDecimal(4500).add(levelbigdecimal.subtract(new BigDecimal(2000)).multiply(new BigDecimal(1500).divide(new BigDecimal(6000 - 2000),MathContext.DECIMAL32)));

                ivsLevel[0].setImageResource(R.mipmap.ic_vip1);
                ivsLevel[1].setImageResource(R.mipmap.ic_vip1);
                ivsLevel[2].setImageResource(R.mipmap.ic_vip1);
                ivsLevel[3].setImageResource(R.mipmap.ic_vip1);
            }

            // intValue drops the fraction: 280 maps to 2250.00002 and shows 2250.
            vip_progressbar.setProgress(levelbigdecimal.intValue());

            // Runs on the clamped value. At an exact breakpoint the band is full, so the next
            // milestone icon lights too: 500 lights three icons where its band alone lit two. Case
            // 0 repeats what the first band already did.
            switch (level) {
                case 0:
                    ivsLevel[0].setImageResource(R.mipmap.ic_vip1);
                    break;
                case 60:
                    ivsLevel[0].setImageResource(R.mipmap.ic_vip1);
                    ivsLevel[1].setImageResource(R.mipmap.ic_vip1);
                    break;
                case 500:
                    ivsLevel[0].setImageResource(R.mipmap.ic_vip1);
                    ivsLevel[1].setImageResource(R.mipmap.ic_vip1);
                    ivsLevel[2].setImageResource(R.mipmap.ic_vip1);
                    break;
                case 2000:
                    ivsLevel[0].setImageResource(R.mipmap.ic_vip1);
                    ivsLevel[1].setImageResource(R.mipmap.ic_vip1);
                    ivsLevel[2].setImageResource(R.mipmap.ic_vip1);
                    ivsLevel[3].setImageResource(R.mipmap.ic_vip1);
                    break;
                case 6000:
                    ivsLevel[0].setImageResource(R.mipmap.ic_vip1);
                    ivsLevel[1].setImageResource(R.mipmap.ic_vip1);
                    ivsLevel[2].setImageResource(R.mipmap.ic_vip1);
                    ivsLevel[3].setImageResource(R.mipmap.ic_vip1);
                    ivsLevel[4].setImageResource(R.mipmap.ic_vip1);
                    break;
            }

        }
    }

}
