/*
 * Shows a three-step progress strip, each step an icon plus a label, and highlights the steps from
 * the first up to a chosen one. The constructor inflates layout_join_gp_step into this view, binds
 * the six child views through ButterKnife and resolves both text colours once. setStep then
 * repaints every step from those fields.
 */
package cn.tellazo.sf.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.tellazo.sf.R;

import com.zhy.autolayout.AutoFrameLayout;

public class JoinGpStepView extends AutoFrameLayout {
    @BindView(R.id.iv_step1)
    ImageView ivStep1;
    @BindView(R.id.tv_step1)
    TextView tvStep1;
    @BindView(R.id.iv_step2)
    ImageView ivStep2;
    @BindView(R.id.tv_step2)
    TextView tvStep2;
    @BindView(R.id.iv_step3)
    ImageView ivStep3;
    @BindView(R.id.tv_step3)
    TextView tvStep3;

    /**
     * Label colours resolved once in the constructor: defTextColor for plain steps,
     * hLightTextColorl for highlighted ones.
     */
    int defTextColor;
    int hLightTextColorl;

    public JoinGpStepView(Context context) {
        this(context, null, 0);
    }

    public JoinGpStepView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JoinGpStepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_join_gp_step, this);
        ButterKnife.bind(this, view);

        defTextColor = context.getResources().getColor(R.color.black666);
        hLightTextColorl = context.getResources().getColor(R.color.orange);
    }

    /**
     * 设置步骤，-1 表示不高亮任何步骤
     *
     * @param step
     */
    public void setStep(int step) {
        // Every step is first reset to its plain icon and colour, so calling with a lower step
        // after a higher one clears the extra highlights.
        ivStep1.setImageResource(R.mipmap.ic_step1);
        tvStep1.setTextColor(defTextColor);
        ivStep2.setImageResource(R.mipmap.ic_step2);
        tvStep2.setTextColor(defTextColor);
        ivStep3.setImageResource(R.mipmap.ic_step3);
        tvStep3.setTextColor(defTextColor);

        // Highlighting is cumulative: 0 lights step 1, 1 lights steps 1 and 2, and any value other
        // than -1, 0 or 1 (2, 7 or -5, for example) lights all three.
        if (step != -1) {
            ivStep1.setImageResource(R.mipmap.ic_red_step1);
            tvStep1.setTextColor(hLightTextColorl);
            if (step == 0) {
                return;
            }
            ivStep2.setImageResource(R.mipmap.ic_red_step2);
            tvStep2.setTextColor(hLightTextColorl);
            if (step == 1) {
                return;
            }
            ivStep3.setImageResource(R.mipmap.ic_red_step3);
            tvStep3.setTextColor(hLightTextColorl);
        }
    }
}
