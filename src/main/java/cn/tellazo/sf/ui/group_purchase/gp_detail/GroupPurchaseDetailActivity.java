/*
 * Shows one group-buy record: the goods, its leader and members, the record's state, and the
 * buttons to join, share, reopen or view the order. Loading is callback-driven: init asks the
 * presenter for the user, the getUserInfo callback stores the member id and requests the detail,
 * and tuanGouDetail paints the screen through resetView and showWithRecordState. The fields root,
 * result and leader are filled by that callback and then read by the share, join and order
 * handlers, so those handlers act on whatever detail loaded last. Joining opens AddCartDialog,
 * whose commitChoice checks purchase limits and user type before starting ConfirmOrderActivity.
 */
package cn.tellazo.sf.ui.group_purchase.gp_detail;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.tellazo.sf.ActivityManager;
import cn.tellazo.sf.R;
import cn.tellazo.sf.UserManager;
import cn.tellazo.sf.base.BaseActivity;
import cn.tellazo.sf.base.listener.DKClickListener;
import cn.tellazo.sf.bean.remote.goods.AllProduct;
import cn.tellazo.sf.bean.remote.group_purchase.GP_GoodsDetailRoot;
import cn.tellazo.sf.bean.remote.group_purchase.GP_Joined;
import cn.tellazo.sf.bean.remote.group_purchase.GP_MayBe_Like;
import cn.tellazo.sf.bean.remote.group_purchase.Result;
import cn.tellazo.sf.otto.AppBus;
import cn.tellazo.sf.otto.BusEventData;
import cn.tellazo.sf.ui.confirm_order.ConfirmOrderActivity;
import cn.tellazo.sf.ui.goods.AddCartDialog;
import cn.tellazo.sf.ui.goods.GPShareDialog;
import cn.tellazo.sf.ui.group_purchase.GroupPurchaseGoodsDetailActivity;
import cn.tellazo.sf.ui.group_purchase.adapter.GP_MaybeLikeAdapter;
import cn.tellazo.sf.ui.order.order_deatil.OrderDetailActivity;
import cn.tellazo.sf.util.ImageUrlUtils;
import cn.tellazo.sf.util.LogUtil;
import cn.tellazo.sf.util.MobShareUtil;
import cn.tellazo.sf.util.ParseUtil;
import cn.tellazo.sf.util.TimeUtil;
import cn.tellazo.sf.util.ToastUtil;
import cn.tellazo.sf.widget.CircleImageView;
import cn.tellazo.sf.widget.DKGridManager;
import cn.tellazo.sf.widget.JoinGpStepView;
import cn.iwgang.countdownview.CountdownView;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.List;

/**
 * Reachable through the router path as well as a plain Intent; the class is the presenter's view,
 * the add-cart dialog's choice listener and the joined-member adapter's click listener.
 */
@Route(path = "/activity/groupBuyDetail")
public class GroupPurchaseDetailActivity extends BaseActivity implements GP_DetailContract.GP_DetailView
        , AddCartDialog.CommitChoiceListener, DKClickListener {

    @BindView(R.id.iv_goods)
    ImageView iv_goods;
    @BindView(R.id.tv_product_name)
    TextView tvProductName;
    @BindView(R.id.tv_good_name)
    TextView tvGoodName;
    @BindView(R.id.tv_sale_price)
    TextView tvSalePrice;
    @BindView(R.id.iv_avatar)
    CircleImageView leaderAvatar;
    @BindView(R.id.tv_leader_name)
    TextView tvLeaderName;
    @BindView(R.id.tv_tuangou_count)
    TextView tvTuangouCount;
    @BindView(R.id.tv_tuangou_prices)
    TextView tvTuangouPrices;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.rv_maybe_like)
    RecyclerView rvRelative;
    @BindView(R.id.ll_maybe_like)
    AutoLinearLayout llMaybeLike;
    @BindView(R.id.iv_state)
    ImageView ivState;
    @BindView(R.id.tv_date_state)
    TextView tvDateState;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.tv_date)
    TextView tv_date;
    @BindView(R.id.cdview)
    CountdownView cdView;
    @BindView(R.id.joinStepView)
    JoinGpStepView joinStepView;
    @BindView(R.id.tv_left_count)
    TextView tvLeftCount;
    @BindView(R.id.tv_only_invite)
    TextView tvOnlyInvite;
    @BindView(R.id.tv_join)
    TextView tvJoin;
    @BindView(R.id.tv_open)
    TextView tvOpen;
    @BindView(R.id.tv_open_again)
    TextView tvOpenAgain;
    @BindView(R.id.tv_check_order)
    TextView tvCheckOrder;
    @BindView(R.id.ll_rules)
    AutoLinearLayout llRules;
    @BindView(R.id.ll_share)
    AutoLinearLayout llShare;
    @BindView(R.id.ll_operation)
    AutoLinearLayout llOperation;
    @BindView(R.id.ll_countdown)
    AutoLinearLayout llCountdown;
    @BindView(R.id.tv_finish)
    TextView tvFinish;
    @BindView(R.id.ll_joined)
    AutoLinearLayout ll_joined;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.ll_joined_top)
    AutoLinearLayout llJoinedTop;
    @BindView(R.id.ll_operation_top)
    AutoLinearLayout llOperationTop;
    @BindView(R.id.iv_leader_avatar)
    CircleImageView ivLeaderAvatar;
    @BindView(R.id.iv_join)
    CircleImageView joinedAvatar;
    @BindView(R.id.tv_morethan_2)
    TextView tvMorethan2;
    @BindView(R.id.rv_joined)
    RecyclerView rvJoined;
    @BindView(R.id.ll_rules_des)
    AutoLinearLayout llRulesDes;

    /**
     * Record whose detail is loaded; injected by the router and read again from the intent extra
     * in init.
     */
    @Autowired
    String recordId;
    /**
     * Created and attached in init; it answers through the GP_DetailView callbacks tuanGouDetail,
     * maybeLike, getUserInfo and isNewUser.
     */
    private GP_DetailPresenter presenter;
    private GP_MaybeLikeAdapter mAdapter;
    private JoinedAdapter adapter;
    /**
     * Starts false, so the first onResume only flips it; the first detail request comes from the
     * getUserInfo callback instead, and only later resumes reload.
     */
    private boolean isFirstLoad;  //第一次加载不请求
    private MobShareUtil mobShareUtil;
    /**
     * The four share strings are filled by configShareContent and showShareDialog refuses to open
     * while any of them is empty.
     */
    private String shareTitle;
    private String shareDes;
    private String shareGoodsImagePath;
    private String shareGoodsLink;
    /**
     * Last loaded detail; root, result and leader are reused by the click handlers and
     * commitChoice after tuanGouDetail returns.
     */
    private GP_GoodsDetailRoot root;
    /**
     * Member id from the presenter; checkIsIJoined and checkIsLeader prefer it over the one held
     * by UserManager, and onResume reloads only once it is set.
     */
    private String memberId;
    /**
     * Defaults to false until the isNewUser callback arrives, so the new-user-only check in
     * commitChoice rejects the user before then.
     */
    private boolean isNewUser;
    private Result result;
    /**
     * First entry of the joined list, treated as the group leader; its status, end date and
     * remaining count drive the state view and the share dialog.
     */
    private GP_Joined leader;

    @Override
    public int getLayoutId() {
        return R.layout.activity_gp_detail;
    }

    @Override
    public void addTitleType() {
        // The title's menu opens the share dialog; showWithRecordState hides menu item 0 once a
        // group has ended and resetView shows it again on every reload.
        addCommonTitle("拼团详情", R.menu.gp_detail_menu, menuitem -> {
            showShareDialog();
            return false;
        }, true);
    }

    private void showShareDialog() {
        // Silently does nothing until a detail with a leader has loaded, because
        // configShareContent fills these strings only when both result and leader exist.
        if (TextUtils.isEmpty(shareTitle) || TextUtils.isEmpty(shareDes) || TextUtils.isEmpty(shareGoodsImagePath) || TextUtils.isEmpty(shareGoodsLink) || root == null) {
            return;
        }
        GPShareDialog shareDialog = new GPShareDialog(this, R.style.Theme_Light_Dialog);
        try {
            // Remaining time is the leader's end date minus now in milliseconds; the count and
            // time are set on the dialog after show().
            if (result != null && leader != null) {
                long overTime = leader.getEndDate();
                long leftTime = overTime - System.currentTimeMillis();
                shareDialog.setShareContent(shareTitle, shareDes, shareGoodsImagePath, shareGoodsLink);
                shareDialog.show();
                shareDialog.setLeftCountAndTime(leader.getDevCount(), leftTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the share texts from result and leader; isFree is true only when the viewer is the
     * leader of a free-for-leader activity, and then the price part is dropped from the title.
     */
    private void configShareContent(boolean isFree) {
        try {
            if (result != null && leader != null) {
                if (result.getGoodsImagePath() != null) {
                    // Image paths come as a comma-separated string and only the first is shared,
                    // e.g. "a.jpg,b.jpg" gives "a.jpg" before the prefix is added.
                    shareGoodsImagePath = result.getGoodsImagePath().split(",")[0];
                }
                shareGoodsImagePath = ImageUrlUtils.addImagePrefix(shareGoodsImagePath);
                // With 2 places left the title begins "【仅剩2个名额】 我", followed by the formatted
                // group price plus "元" unless isFree, then "拼了" and the goods name.
                shareTitle = "【仅剩" + leader.getDevCount() + "个名额】 我" + (isFree ? "" : (ParseUtil.getFormatMoney(result.getTuangouPrices()) + "元")) + "拼了" + result.getName() + ",一起拼更便宜哦！";
                shareDes = result.getTitle() + "，顺丰大当家，品质担当更爱家";
                shareGoodsLink = result.getTuanGouGoodsLink();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void init() {

        if (getIntent() != null) {
            // Read from the extra as well so launches that bypass router injection still carry the
            // record id.
            recordId = getIntent().getStringExtra("recordId");
        }
        presenter = new GP_DetailPresenter();
        presenter.attachView(this);
        initRecyclerView();
        initMobUtil();
        // Starts the load chain: the presenter answers through getUserInfo, which stores the
        // member id and calls loadDetail.
        presenter.getUserInfo();
    }

    private void initRecyclerView() {
        // Three-column grid for the "maybe like" goods; the joined members below use a horizontal
        // list whose item clicks come back through clickDetail.
        rvRelative.setLayoutManager(new DKGridManager(this, 3));
        mAdapter = new GP_MaybeLikeAdapter();
        rvRelative.setAdapter(mAdapter);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(OrientationHelper.HORIZONTAL);
        rvJoined.setLayoutManager(manager);
        adapter = new JoinedAdapter();
        adapter.setClickListener(this);
        rvJoined.setAdapter(adapter);
    }

    private void initMobUtil() {
        mobShareUtil = new MobShareUtil();
        mobShareUtil.setOnMobShareListener(new MobShareUtil.OnMobShareListener() {
            @Override
            public void onComplete() {
                ToastUtil.toToast("分享成功");
            }

            @Override
            public void onError(Throwable throwable) {
                ToastUtil.toToast("分享失败");
                LogUtil.d("thirdshare", "onError: " + throwable);
            }

            @Override
            public void onCancel() {
                ToastUtil.toToast("取消分享");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Later resumes reload the detail so the state shown is current after returning from order
        // or goods screens; the memberId check keeps a reload from running before the user is
        // known.
        if (memberId != null && isFirstLoad) {
            loadDetail();
        } else
            isFirstLoad = true;
    }

    /**
     * The progress dialog opened here is closed in tuanGouDetail's finally block.
     */
    private void loadDetail() {
        showProgressDialog();
        presenter.tuanGouDetail(recordId);
    }

    @Override
    public void tuanGouDetail(GP_GoodsDetailRoot root) {

        try {
            // Runs before the null check so every load, even an empty one, starts from the same
            // hidden state and does not keep buttons from an earlier status.
            resetView();
            if (root == null) {
                return;
            }

            this.root = root;
            result = root.getResult();
            String goodsImg = result.getShowImage();
            String goodsName = result.getName();
            double salePrice = result.getSalePrice();
            double tuangouPrice = result.getTuangouPrices();
            // Saving is sale price minus group price, e.g. 59.9 - 39.9 = 20.0, shown later as the
            // "拼团立省" text.
            double save = salePrice - tuangouPrice;

            String productName = result.getProductName();

            Glide.with(this)
                    .load(ImageUrlUtils.addImagePrefix(goodsImg))
                    .error(R.mipmap.ic_bottom_column_grey)
                    .into(iv_goods);

            tvGoodName.setText(goodsName);
            tvProductName.setText(productName);
            tvSalePrice.setText(ParseUtil.getFormatMoneyWithRMB(salePrice));
            // setFlags replaces the paint's flags, so anti-aliasing is set again together with the
            // strike-through that crosses out the original price.
            tvSalePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            List<GP_Joined> list = root.getJoinedTuan();
            // Without any joined member there is no leader, so the state section, share texts and
            // joined list are left as resetView set them.
            if (list == null || list.size() <= 0)
                return;
            leader = list.get(0);

            //团长信息
            Glide.with(this)
                    .load(ImageUrlUtils.addImagePrefix(leader.getMemberImagePath()))
                    .error(R.mipmap.ic_default_avatar)
                    .into(ivLeaderAvatar);
            tvLeaderName.setText(leader.getUserName());
            tvTuangouCount.setText(leader.getTuangouCout() + "人团");
            // Both checks read the joined list before the extra entry is appended below, so that
            // entry never counts as a member.
            boolean isJoined = checkIsIJoined(root.getJoinedTuan());  //我是否已参团
            boolean isLeaderFree = ("1".equals(result.getType()));  //团长是否免费拼
            boolean isLeader = checkIsLeader(root.getJoinedTuan());
            // A leader of a type "1" activity pays nothing, so the price shows 0 and the saving
            // becomes the full sale price; e.g. with sale 59.9 the saving reads 59.9 instead of
            // 20.0.
            tvTuangouPrices.setText(ParseUtil.df.format((isLeader && isLeaderFree) ? 0 : tuangouPrice));
            configShareContent(isLeader && isLeaderFree);    //团长免费拼时,分享文案不带价格
            String savePrices = ParseUtil.df.format((isLeader && isLeaderFree) ? salePrice : save);
            String tuangouSave = "拼团立省" + savePrices + "元";
            tvSave.setText(tuangouSave);

            // An extra entry with only the leader's remaining count and a fixed member id is
            // appended, so the adapter receives one item more than there are members.
            GP_Joined gp_joined = new GP_Joined();
            gp_joined.setDevCount(leader.getDevCount());
            gp_joined.setMemberId("0x0111101");
            list.add(gp_joined);
            adapter.bind(list);
            // Runs last because it reads the leader and result set above.
            showWithRecordState(isJoined);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            hideProgressDialog();
        }


    }

    private void showWithRecordState(boolean isJoined) {
        // Status "0" is an open group, "1" and "3" are painted the same way as a finished group,
        // and "2" is a failed one; any other value changes nothing beyond resetView.
        String recordState = leader.getRecordStatus();
        long overTime = leader.getEndDate();
        switch (recordState) {
            case "0": //拼团中
                ivState.setImageResource(R.mipmap.pic_state_wait);
                tv_date.setText(TimeUtil.getDateYMDHMS(leader.getCreateDate()));
                tvDateState.setText("开团");
                tvState.setText("还差" + leader.getDevCount() + "人，" + (isJoined ? "赶快邀请好友来拼单吧" : "赶快来拼单吧"));
                llCountdown.setVisibility(View.VISIBLE);
                // Time left until the leader's end date in milliseconds, fed to the countdown
                // view.
                long leftTime = overTime - System.currentTimeMillis();
                cdView.start(leftTime);
                // A member of an open group is asked to share; a visitor gets the rules and the
                // join button.
                if (isJoined) {
                    joinStepView.setStep(1);
                    llShare.setVisibility(View.VISIBLE);
                    tvLeftCount.setVisibility(View.VISIBLE);
                    tvLeftCount.setText("还差 " + leader.getDevCount() + " 人，赶快邀请好友来拼单吧");
                    // Only values "1" and "2" restrict who can be invited; any other value leaves
                    // the hint empty and its view hidden.
                    String applyUser = result.getApplyUser();//可参团用户:1:新用户,2：老用户
                    String onlyInviteText = "";
                    if ("1".equals(applyUser))
                        onlyInviteText = "只能邀请新用户才能成功参团哦!";
                    else if ("2".equals(applyUser))
                        onlyInviteText = "只能邀请老用户才能成功参团哦!";
                    if (!TextUtils.isEmpty(onlyInviteText)) {
                        tvOnlyInvite.setVisibility(View.VISIBLE);
                        SpannableStringBuilder builder = new SpannableStringBuilder(onlyInviteText);
                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);
                        // Colours the characters at indices 4 to 6, which are the user-type word
                        // in both hint texts.
                        builder.setSpan(foregroundColorSpan, 4, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvOnlyInvite.setText(builder);
                    }
                } else {
                    llRulesDes.setVisibility(View.VISIBLE);
                    joinStepView.setStep(0);
                    llOperation.setVisibility(View.VISIBLE);
                    tvJoin.setVisibility(View.VISIBLE);
                }
                break;
            case "1"://成功
                ivState.setImageResource(R.mipmap.pic_state_success);
                tv_date.setText(TimeUtil.getDateYMDHMS(overTime));
                tvDateState.setText("结束");
                tvState.setText("团长在这里感谢大家的参与~");
                tvFinish.setVisibility(View.VISIBLE);
                llOperation.setVisibility(View.GONE);
                // A finished group shown to a member moves the member avatars and actions to the
                // top block; a visitor sees the rules and the joined list instead.
                if (isJoined) {
                    llRules.setVisibility(View.GONE);
                    ll_joined.setVisibility(View.GONE);
                    llOperationTop.setVisibility(View.VISIBLE);
                    llJoinedTop.setVisibility(View.VISIBLE);
                    try {
                        // Fewer than two entries means there is no second member avatar to show,
                        // so the top block is hidden.
                        if (root == null || root.getJoinedTuan() == null || root.getJoinedTuan().size() <= 1) {
                            llJoinedTop.setVisibility(View.GONE);
                        } else {
                            Glide.with(this)
                                    .load(ImageUrlUtils.addImagePrefix(leader.getMemberImagePath()))
                                    .error(R.mipmap.ic_default_avatar)
                                    .into(leaderAvatar);
                            Glide.with(this)
                                    .load(ImageUrlUtils.addImagePrefix(root.getJoinedTuan().get(1).getMemberImagePath()))
                                    .error(R.mipmap.ic_default_avatar)
                                    .into(joinedAvatar);
                            // The "more than" label appears only when the list holds more than
                            // three entries.
                            if (root.getJoinedTuan().size() > 3) {
                                tvMorethan2.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    joinStepView.setStep(2);
                } else {
                    joinStepView.setStep(-1);
                    llRules.setVisibility(View.VISIBLE);
                    ll_joined.setVisibility(View.VISIBLE);
                }
                // Sharing an ended group is pointless, so the title's share item is hidden;
                // resetView shows it again for the next load.
                mToolBar.getMenu().getItem(0).setVisible(false);
                break;
            case "2":  //失败
                joinStepView.setStep(-1);
                ivState.setImageResource(R.mipmap.pic_state_fail);
                tv_date.setText(TimeUtil.getDateYMDHMS(overTime));
                tvDateState.setText("结束");
                tvState.setText("已超过24小时\n拼团失败，您可以选择重新拼团或申请退款");
                tvFinish.setVisibility(View.VISIBLE);
                // A visitor can open a new group; a member gets the "open again" button instead.
                tvOpen.setVisibility(isJoined ? View.GONE : View.VISIBLE);
                tvOpenAgain.setVisibility(isJoined ? View.VISIBLE : View.GONE);
                llOperation.setVisibility(View.VISIBLE);
                llRules.setVisibility(View.GONE);
                mToolBar.getMenu().getItem(0).setVisible(false);
                break;
            // Handled exactly like status "1", including hiding the share item.
            case "3":
                ivState.setImageResource(R.mipmap.pic_state_success);
                tv_date.setText(TimeUtil.getDateYMDHMS(overTime));
                tvDateState.setText("结束");
                tvState.setText("团长在这里感谢大家的参与~");
                tvFinish.setVisibility(View.VISIBLE);
                llOperation.setVisibility(View.GONE);
                if (isJoined) {
                    llRules.setVisibility(View.GONE);
                    ll_joined.setVisibility(View.GONE);
                    llOperationTop.setVisibility(View.VISIBLE);
                    llJoinedTop.setVisibility(View.VISIBLE);
                    try {
                        if (root == null || root.getJoinedTuan() == null || root.getJoinedTuan().size() <= 1) {
                            llJoinedTop.setVisibility(View.GONE);
                        } else {
                            Glide.with(this)
                                    .load(ImageUrlUtils.addImagePrefix(leader.getMemberImagePath()))
                                    .error(R.mipmap.ic_default_avatar)
                                    .into(leaderAvatar);
                            Glide.with(this)
                                    .load(ImageUrlUtils.addImagePrefix(root.getJoinedTuan().get(1).getMemberImagePath()))
                                    .error(R.mipmap.ic_default_avatar)
                                    .into(joinedAvatar);
                            if (root.getJoinedTuan().size() > 3) {
                                tvMorethan2.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    joinStepView.setStep(2);
                } else {
                    joinStepView.setStep(-1);
                    llRules.setVisibility(View.VISIBLE);
                    ll_joined.setVisibility(View.VISIBLE);
                }
                mToolBar.getMenu().getItem(0).setVisible(false);
                break;
        }
    }

    /**
     * Returns every state-dependent view to its default: action buttons, hints, countdown and top
     * blocks hidden, the joined list and the share menu item shown.
     */
    private void resetView() {
        llOperation.setVisibility(View.GONE);
        tvOpen.setVisibility(View.GONE);
        tvOpenAgain.setVisibility(View.GONE);
        tvCheckOrder.setVisibility(View.GONE);
        tvBack.setVisibility(View.GONE);
        tvJoin.setVisibility(View.GONE);
        llRulesDes.setVisibility(View.GONE);
        tvLeftCount.setVisibility(View.GONE);
        tvOnlyInvite.setVisibility(View.GONE);
        llShare.setVisibility(View.GONE);
        llCountdown.setVisibility(View.GONE);
        tvFinish.setVisibility(View.GONE);
        ll_joined.setVisibility(View.VISIBLE);
        mToolBar.getMenu().getItem(0).setVisible(true);

        llJoinedTop.setVisibility(View.GONE);
        llOperationTop.setVisibility(View.GONE);
        tvMorethan2.setVisibility(View.GONE);
    }

    /**
     * True when any joined entry has the current member id; the id comes from the presenter
     * callback if present, otherwise from UserManager.
     */
    private boolean checkIsIJoined(List<GP_Joined> joinedTuan) {
        if (joinedTuan == null || joinedTuan.size() <= 0) {
            return false;
        }
        String memberId;
        if (this.memberId != null) {
            memberId = this.memberId;
        } else {
            memberId = UserManager.getUserInfo().getMember_id();
        }
        for (int i = 0; i < joinedTuan.size(); i++) {
            if (joinedTuan.get(i).getMemberId().equals(memberId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The leader is the first entry, the same one tuanGouDetail stores in leader, so only that
     * entry is compared.
     */
    private boolean checkIsLeader(List<GP_Joined> joinedTuan) {
        if (joinedTuan == null || joinedTuan.size() <= 0) {
            return false;
        }
        String memberId;
        if (this.memberId != null) {
            memberId = this.memberId;
        } else {
            memberId = UserManager.getUserInfo().getMember_id();
        }
        return joinedTuan.get(0).getMemberId().equals(memberId);
    }

    /**
     * Hides the whole "maybe like" section when the list is null or empty rather than showing an
     * empty grid.
     */
    @Override
    public void maybeLike(List<GP_MayBe_Like> gp_mayBe_likes) {
        if (gp_mayBe_likes != null && gp_mayBe_likes.size() > 0) {
            llMaybeLike.setVisibility(View.VISIBLE);
            mAdapter.bind(gp_mayBe_likes);
        } else {
            llMaybeLike.setVisibility(View.GONE);
        }
    }

    @Override
    public void getUserInfo(String memberId) {
        // Storing the id first lets onResume reload later, and the membership checks use it for
        // this load.
        this.memberId = memberId;
        loadDetail();
    }

    @Override
    public void isNewUser(String userInfo) {
        // The flag is read from the "isNewUser" key of the JSON text the presenter passes in.
        isNewUser = JSON.parseObject(userInfo).getBoolean("isNewUser");
    }

    private void share(String platformName) {
        // Share content is passed again on every share so the latest values from
        // configShareContent are used.
        mobShareUtil.init(shareTitle, shareDes, shareGoodsImagePath, shareGoodsLink);
        mobShareUtil.share(platformName);
    }

    @OnClick({R.id.tv_join, R.id.tv_back, R.id.ll_wechat, R.id.ll_wechatmoments, R.id.ll_qq, R.id.ll_qq_space
            , R.id.tv_open, R.id.tv_open_again, R.id.tv_open_again2, R.id.tv_check_order, R.id.tv_check_order2,
            R.id.fl_goods_info})
    @Override
    public void onClick(View view) {
        // The base class handles the click first; the switch then acts on the views bound in the
        // annotation.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.fl_goods_info:
                Intent intent = new Intent(this, GroupPurchaseGoodsDetailActivity.class);
                // Uses result from the last load, so this needs a detail to have arrived first.
                intent.putExtra("goodsSn", result.getGoodsSn());
                startActivity(intent);
                break;
            case R.id.tv_check_order2:
            case R.id.tv_check_order:
                // Opens the order of this record and flags it as a group-buy order.
                startActivity(new Intent(this, OrderDetailActivity.class).putExtra("orderSn", result.getOrderSn()).putExtra("isTuangouOrder", true));
                break;
            case R.id.tv_open_again2:
            case R.id.tv_open:
            case R.id.tv_open_again:
                startActivity(new Intent(this, GroupPurchaseGoodsDetailActivity.class).putExtra("goodsSn", result.getGoodsSn()));
                break;
            case R.id.tv_join:
                try {
                    // Ended or lapsed groups are refused with a toast before the dialog opens;
                    // with no result yet both checks are skipped.
                    if (result != null && "PINTUAN_END".equals(result.getTuanGouStatus())) {
                        ToastUtil.toToast("拼团已结束");
                        return;
                    }
                    if (result != null && "LOES_EFFCT".equals(result.getTuanGouStatus())) {
                        ToastUtil.toToast("拼团已失效");
                        return;
                    }
                    // The dialog is shown only when root is set, so a click before the detail
                    // loads does nothing.
                    openShopCartDialog(AddCartDialog.Mode.CREATE_GROUP);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.tv_back:
                // Closes every activity except the top one, then posts an event for the main
                // activity to switch to its home page.
                ActivityManager.getAppManager().finishAllWithoutTopActivity();
                AppBus.getInstance().post(new BusEventData<>("navigation_to_mainactivity_home"));
                break;
            case R.id.ll_wechat:
                share(Wechat.NAME);
                break;
            case R.id.ll_wechatmoments:
                share(WechatMoments.NAME);
                break;
            case R.id.ll_qq:
            // QQ and QQ space both share through the QQ platform.
            case R.id.ll_qq_space:
                share(QQ.NAME);
                break;
        }

    }

    /**
     * 拼团商品选择
     *
     * @param mode 弹窗模式
     */
    private void openShopCartDialog(AddCartDialog.Mode mode) {
        // The listener is set on every dialog, but data is set and the dialog shown only when a
        // detail has loaded.
        AddCartDialog addCartDialog = new AddCartDialog(this, mode);
        addCartDialog.setCommitChoiceListener(this);
        if (root != null) {
            addCartDialog.setData(root);
            addCartDialog.show();
        }
    }

    @Override
    public void commitChoice(AddCartDialog.Mode mode, AllProduct product, String price, String buyCount) {
        // The purchase checks apply only to group mode; the only dialog this class opens uses
        // CREATE_GROUP.
        if (mode == AddCartDialog.Mode.CREATE_GROUP) {
            //检查是否超过限购数量
            try {
                // E.g. with 2 left and a buy count of 3 the order is refused, and the toast shows
                // the limit count, or 0 when it is empty; if either number fails to parse the
                // exception is caught and the limit check is skipped.
                int surplusTuanGouCount = Integer.parseInt(result.getSurplusTuanGouCount());
                int buycount = Integer.parseInt(buyCount);
                if (buycount > surplusTuanGouCount) {
                    ToastUtil.toToast("商品限购买" + (TextUtils.isEmpty(result.getTuanXgCount()) ? 0 : result.getTuanXgCount()) + "个");
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Applicable user "1" admits only new users and "2" only old ones, checked against the
            // isNewUser flag from the presenter.
            if ("1".equals(result.getApplyUser()) && !isNewUser) {
                ToastUtil.toToast("该商品仅限新用户购买");
                return;
            }
            if ("2".equals(result.getApplyUser()) && isNewUser) {
                ToastUtil.toToast("该商品仅限老用户购买");
                return;
            }
        }
        Intent intent = new Intent(this, ConfirmOrderActivity.class);
        intent.putExtra("productId", product.getId());
        intent.putExtra("quantity", buyCount);
        intent.putExtra("price", price);
        // isGroupBuy is true only for CREATE_GROUP, while the type always says the user is joining
        // this record.
        intent.putExtra("isGroupBuy", mode.equals(AddCartDialog.Mode.CREATE_GROUP));
        intent.putExtra("groupBuyType", "GroupBuyTypeJoin");
        intent.putExtra("groupBuyRecordId", recordId);
        intent.putExtra("groupBuyActivityId", root.getResult().getActivityId());
        intent.putExtra("productImg", product.getImgPath());
        startActivity(intent);
    }

    @Override
    public void clickDetail(Object o) {
        // A click in the joined list opens the share dialog unless there is no leader or the group
        // has failed (status "2").
        if (leader != null && !"2".equals(leader.getRecordStatus())) showShareDialog();
    }
}
