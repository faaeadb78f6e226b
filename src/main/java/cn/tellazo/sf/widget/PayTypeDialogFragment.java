/*
 * Dialog fragment that lets the user pick a payment method and passes the choice to a registered
 * listener. ButterKnife.bind in onCreateView routes clicks on the cancel view and the three method
 * rows to onClick. Each click closes the dialog, and two of the rows first call onTips with a
 * payment code.
 */
package cn.tellazo.sf.widget;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tellazo.sf.R;
import cn.tellazo.sf.util.ToastUtil;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 支付方式 如微信 支付宝
 */
public class PayTypeDialogFragment extends DialogFragment implements View.OnClickListener {

    private OnClickPayTypeListener onClickPayTypeListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle takes effect only before the dialog is created, and onCreate runs before that.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_Light_Dialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_pay_type, container);
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick({R.id.tv_no, R.id.atll_wechat, R.id.atll_alipay, R.id.atll_qqqb})
    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            // Rows map to results this way: atll_wechat sends APP_WEIXIN and atll_alipay sends
            // APP_ALIPAY to onTips, atll_qqqb shows a notice, and tv_no just closes. When no
            // listener is set, the two payment rows only dismiss.
            case R.id.tv_no:
                dismiss();
                break;
            //微信支付
            case R.id.atll_wechat:
                if (onClickPayTypeListener != null) {
                    onClickPayTypeListener.onTips("APP_WEIXIN");
                }
                dismiss();
                break;
            //支付宝支付
            case R.id.atll_alipay:
                if (onClickPayTypeListener != null) {
                    onClickPayTypeListener.onTips("APP_ALIPAY");
                }
                dismiss();
                break;
            case R.id.atll_qqqb:
                if (onClickPayTypeListener != null) {
                    ToastUtil.toToast("此功能暂未开放");
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    public interface OnClickPayTypeListener {
        void onTips(String payType);
    }

    /**
     * Register the listener before the user can tap. It is held in a plain field, so a recreated
     * fragment instance starts without it.
     */
    public void setOnTipsListener(OnClickPayTypeListener onTipsListener) {
        this.onClickPayTypeListener = onTipsListener;
    }
}
