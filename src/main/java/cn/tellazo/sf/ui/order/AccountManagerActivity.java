/*
 * Shows the signed-in user's name and avatar on the account screen and opens the address list from
 * it. The user data is read from UserManager on every onResume, so changes made on other screens
 * appear when this one returns. The address row starts AddressManagerActivity.
 */
package cn.tellazo.sf.ui.order;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.tellazo.sf.R;
import cn.tellazo.sf.UserManager;
import cn.tellazo.sf.base.BaseWhiteActivity;
import cn.tellazo.sf.util.ImageUrlUtils;
import cn.tellazo.sf.util.StringUtil;
import cn.tellazo.sf.widget.CircleImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zhy.autolayout.AutoFrameLayout;

public class AccountManagerActivity extends BaseWhiteActivity {

    @BindView(R.id.atfl_address_manager)
    AutoFrameLayout atfl_address_manager;

    @BindView(R.id.iv_user_avatar)
    CircleImageView iv_user_avatar;

    @BindView(R.id.tv_user_name)
    TextView tv_user_name;

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_manager;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("账号管理", 0, null);
    }

    @Override
    public void init() {

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reading here rather than in init refreshes the header each time the screen comes back to
        // the foreground.
        readUserInfo();
    }

    private void readUserInfo() {
        String userName = UserManager.getUserInfo().getUserName();
        // Falls back to an empty string, so setText always gets a non-null value.
        if (!StringUtil.isValid(userName))
            userName = "";
        tv_user_name.setText(userName);

        String userAvatarUrl = UserManager.getUserInfo().getAvatar();
        // Without a valid avatar URL the view keeps its current image. The isFinishing check skips
        // starting a Glide load for an activity that is closing.
        if (StringUtil.isValid(userAvatarUrl) && !isFinishing()) {
            // The stored value goes through ImageUrlUtils.addImagePrefix and is decoded as a
            // Bitmap. Glide hands it to the anonymous SimpleTarget, which puts it on the circular
            // view.
            Glide.with(this).load(ImageUrlUtils.addImagePrefix(userAvatarUrl))
                    .asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    iv_user_avatar.setImageBitmap(resource);
                }
            });
        }
    }

    @OnClick({R.id.atfl_address_manager})
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.atfl_address_manager:
                // Started without the "fromConfirmOrder" extra, so AddressManagerActivity stays in
                // management mode and tapping an item does not return it.
                Intent intent = new Intent(this, AddressManagerActivity.class);
                startActivity(intent);
                break;
        }
    }
}
