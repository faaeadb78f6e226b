package cn.tellazo.sf.ui.goods;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import cn.tellazo.sf.R;

/**
 * 分享弹框: the group-buy share dialog without its countdown. Shares a web page to Wechat, Wechat
 * moments or QQ through MobShareUtil.
 * 使用方法：初始化-》setShareContent-》show
 */
public class ShareDialog extends GPShareDialog {

    public ShareDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.tv_left_count).setVisibility(View.GONE);
        findViewById(R.id.cdview).setVisibility(View.GONE);
    }
}
