/*
 * String (and one int) constants shared across the app: intent and bundle keys, event keys,
 * payment channel codes, order and after-sale status codes with their Chinese labels, dialog type
 * tags, toast texts and charset names. The static final Strings are compile-time constants, so
 * Java copies their values into every class that uses them, and a changed value only takes effect
 * once those classes are recompiled. Codes and labels are plain strings compared with
 * String.equals, so case and spelling must match the other side exactly. Some groups pair an
 * upper-case code with a *_CN display text.
 */
package cn.tellazo.sf;

/**
 * 常量
 */
public class Constants {

    /**
     * The value is identical to the field name, including its mixed case.
     */
    public static final String Scheme_order_Id = "Scheme_order_Id";
    public static final String FindDetailURL = "finddetailurl";
    /**
     * Short lower-case tags for the three supported third-party platforms; their PAY_TYPE_*
     * counterparts further down use a different, upper-case form.
     */
    public final static String QQ = "qq";
    public final static String WX = "wx";
    public final static String ALI = "ali";
    /**
     * The literal strings "true" and "false", for flags passed as text; compare them with equals
     * rather than Boolean parsing.
     */
    public final static String TRUE = "true";
    public final static String FALSE = "false";
    /**
     * 用户类型
     * NOMAL              普通用户
     * WXNEWUSER          微信新用户
     */
    public final static String NOMAL = "NOMAL";
    /**
     * The value repeats the constant name, so the stored user type reads the same as the code that
     * checks it.
     */
    public final static String WXNEWUSER = "WXNEWUSER";

    /**
     * 推送提醒
     */
    public final static String COUNT = "count";//显示数量
    /**
     * Lower-case action word, paired with COUNT above.
     */
    public final static String REMOVE = "remove";

    /**
     * 界面跳转中tag参数
     */
    public final static String ACTIVITY_TAG = "activity_tag";

    /**
     * 跳转来源
     */
    public final static String ACTIVITY_TAG_MAINACTIVITY_SHOPCART = "activity_tag_mainactivity_shopcart";
    /**
     * Each value is the constant name in lower case, which keeps the tags unique within the
     * ACTIVITY_TAG family.
     */
    public final static String ACTIVITY_TAG_MAINACTIVITY_PERSONAL = "activity_tag_mainactivity_personal";
    public final static String ACTIVITY_TAG_OTHERS = "activity_tag_others";

    /**
     * EVENT_KEY
     */
    public final static String EVENT_KEY_NAVIGATION_TO_MAINACTIVITY_HOME = "navigation_to_mainactivity_home";
    /**
     * Event keys drop the EVENT_KEY_ prefix in their values; each tab (home, find, shopcart,
     * personal) has its own key.
     */
    public final static String EVENT_KEY_NAVIGATION_TO_MAINACTIVITY_FIND = "navigation_to_mainactivity_find";
    public final static String EVENT_KEY_NAVIGATION_TO_MAINACTIVITY_SHOPCART = "navigation_to_mainactivity_shopcart";
    public final static String EVENT_KEY_NAVIGATION_TO_MAINACTIVITY_PERSONAL = "navigation_to_mainactivity_personal";
    /**
     * Separate from the navigation keys, so user-info listeners and tab listeners do not trigger
     * each other.
     */
    public final static String EVENT_KEY_USERINFO_UPDATE = "userinfo_update";

    /**
     *  支付类型   微信
     */
    public final static String PAY_TYPE_WECHAT = "APP_WEIXIN";
    /**
     *  支付类型   qq
     */
    public final static String PAY_TYPE_QQ = "APP_QQQB";
    /**
     *  支付类型   alipay
     */
    public final static String PAY_TYPE_ALI = "APP_ALIPAY";

    /**
     * Chinese message texts shown as-is rather than codes; "INVALIABLE" is part of the field name
     * and must be kept when referencing it.
     */
    public static final String ADDRESS_INVALIABLE = "无效地址";
    public static final String NETWORK_INVALIABLE = "网络异常，请检查您的网络配置";

    /**
     * 团购
     * 活动状态
     */
    public static final String GP_STATUS_NO_START = "NO_START";
    /**
     * Group-buy status codes: not started, in progress, ended, and LOES_EFFCT, spelled exactly as
     * the matching string must be.
     */
    public static final String GP_STATUS_PINTUAN_ING = "PINTUAN_ING";
    public static final String GP_STATUS_PINTUAN_END = "PINTUAN_END";
    public static final String GP_STATUS_LOES_EFFCT = "LOES_EFFCT";
    /**
     * 游客状态
     */
    public static final String USER_BIND_BUNDLE = "userBindBundle";//用户绑定手机接收用户ID BUNDLE KEY
    /**
     * Operation types for phone-related flows; the values are compared verbatim, e.g. TYPE_BIND
     * holds "bing", not "bind".
     */
    public static final String TYPE_REGISTER = "reg";
    public static final String TYPE_MODIFY = "modify";
    public static final String TYPE_BIND = "bing";

    /**
     * Keys for values carried in bundles or requests; KEY_OPENID uses camel case ("openId"), the
     * others are lower case.
     */
    public static final String KEY_KEY = "key";
    public static final String KEY_OPENID = "openId";
    public static final String KEY_PHONE = "phone";

    /**
     * Lower-case answer words, distinct from TRUE/FALSE above.
     */
    public final static String CHECK = "check";
    public final static String YES = "yes";
    public final static String NO = "no";

    /**
     * 记录的bage count
     */
    public static int BAGE_COUNT = 0;

    /**
     *订单状态
     */
    public static final String ORDER_STATUS_NOPAY = "NOPAY";//未付款
    /**
     * Order status codes are upper case, while the ORDER_TYPE_* tabs below are Chinese labels, so
     * a status code never equals a tab label.
     */
    public static final String ORDER_STATUS_CANCEL = "CANCEL";//交易取消
    public static final String ORDER_STATUS_OVERTIME = "OVERTIME";//超时未付款
    public static final String ORDER_STATUS_PAYFINISH = "PAYFINISH";//交易支付完成
    public static final String ORDER_STATUS_SHIPPED = "SHIPPED";//卖家已发货
    public static final String ORDER_STATUS_FINISHED = "FINISHED";//交易完成
    public static final String ORDER_STATUS_CLOSEED = "CLOSEED";//交易关闭

    /**
     * 收货状态
     */
    public static final String RECEIPT_STATUS_NO = "未收到商品";
    public static final String RECEIPT_STATUS_YES = "已收到商品";

    /**
     * ORDER 跳转
     */
    public static final String ORDER_ID   = "order_id";
    /**
     * ORDER_ID and ORDER_NUM are separate keys, so a screen can be given either one.
     */
    public static final String ORDER_NUM  = "order_num";
    public static final String ORDER_TYPE = "order_type";

    /**
     * Chinese labels, one per order list filter; ORDER_TYPE_ALL ("全部") is the unfiltered case.
     */
    public static final String ORDER_TYPE_ALL = "全部";//全部
    public static final String ORDER_TYPE_WAIT_PAYMENT = "待付款";
    public static final String ORDER_TYPE_WAIT_DELIVERY = "待发货";
    public static final String ORDER_TYPE_WAIT_RECEIPT = "待收货";
    public static final String ORDER_TYPE_TRADED = "交易完成";
    public static final String ORDER_TYPE_CANCEL = "交易取消";
    public static final String ORDER_TYPE_OVERTIME = "超时未付款";
    public static final String ORDER_TYPE_CLOSEED = "交易关闭";

    /**
     * 售后详情 申请售后
     */
    public final static String AFTER_SALE = "申请售后";
    /**
     * Three distinct Chinese button texts for the after-sale entry points.
     */
    public final static String AFTER_SALE_DETAIL = "售后详情";
    public final static String AFTER_SALE_REFUND = "申请退款";

    /**
     * 售后单状态   公共部分
     */
    /**退款成功*/
    public final static String REFUND_SUCCESS = "REFUND_SUCCESS";
    /**等待用户确认*/
    public final static String WAIT_USER_CONFIRM = "WAIT_USER_CONFIRM";
    /**部分退款*/
    public final static String PARTIAL_REFUND = "PARTIAL_REFUND";
    /**
     * Chinese display text for PARTIAL_REFUND; the same code/_CN pairing is used for FULL_REFUND,
     * NO_REFUND, RESEND, OTHER_HANDLE, PLATFORM_HANDLE and SPECIAL_HANDLE.
     */
    public final static String PARTIAL_REFUND_CN = "部分退款";
    /**全额退款*/
    public final static String FULL_REFUND = "FULL_REFUND";
    public final static String FULL_REFUND_CN = "全额退款";
    /**商家同意您的退款金额*/
    public final static String SELLER_AGREED_REFUND = "SELLER_AGREED_REFUND";

    /**不退款*/
    public final static String NO_REFUND = "NO_REFUND";
    public final static String NO_REFUND_CN = "不退款";
    /**再寄一份*/
    public final static String RESEND = "RESEND";
    public final static String RESEND_CN = "再寄一份";
    /**其他处理*/
    public final static String OTHER_HANDLE = "OTHER_HANDLE";
    public final static String OTHER_HANDLE_CN = "其他处理";

    /**平台介入中*/
    public final static String PLATFORM_HANDLED = "PLATFORM_HANDLED";
    /**
     * PLATFORM_HANDLE and PLATFORM_HANDLED are two different codes one letter apart; only
     * PLATFORM_HANDLE has a _CN label.
     */
    public final static String PLATFORM_HANDLE = "PLATFORM_HANDLE";
    public final static String PLATFORM_HANDLE_CN = "平台介入中";
    /**卖家处理中*/
    public final static String SELLER_HANDLED = "SELLER_HANDLED";

    /**申请超时*/
    public final static String AFTER_SALE_APPLY_OVERTIME = "申请超时";
    /**商家同意您的退款金额*/
    public static final String SELLER_AGREED_REFUND_MONEY = "商家同意您的退款金额";
    /**商家不同意您的退款金额*/
    public final static String SELLER_UNAGREED_REFUND_MONEY = "SELLER_UNAGREED_REFUND_MONEY";

    /**
     * 人民币符号
     */
    public static final String MONEY_RMB = "￥";
    /**
     * CHANNEL
     */
    public static final String CHANNEL = "channelSource";
    /**售后单状态*/
    public static final String AFTER_SALES_AUDIT = "AFTER_SALES_AUDIT";
    /**
     * After-sale status codes: audit, closure and user revoke.
     */
    public static final String AFTER_SALES_CLOSURE = "AFTER_SALES_CLOSURE";
    public static final String USER_REVOKE = "USER_REVOKE";


    /**
     * Chinese texts for cart and loading messages; the trailing comments give the same text.
     */
    public final static String REFUSEBUY = "请选择商品";   // 请选择商品
    public final static String ADD_CART = "添加到购物车";  // 添加到购物车
    public final static String ADD_CART_SUCCESS = "成功加入购物车"; // 添加到购物车成功
    public final static String LOAD_FAIL = "加载失败"; // 加载失败
    public final static String NO_MORE = "无更多内容"; // 无更多了
    public final static String UPDATE_FAIL = "修改数量失败";
    public final static String DELETE_FAIL = "商品删除失败"; // 商品删除失败
    public final static String UPDATE_BAGEVIEW = "更新小标点"; // 更新小标点
    /**
     * Code plus Chinese label, following the same pairing as the refund handling codes.
     */
    public final static String SPECIAL_HANDLE = "SPECIAL_HANDLE"; // 特殊处理
    public final static String SPECIAL_HANDLE_CN = "特殊处理"; // 特殊处理
    public final static String PAY_SUCCESS = "支付成功"; // 支付成功

    /*联系客服*/
    public static final String CUSTOMER_SERVICE_PHONE = "000-00000000";

    /**
     * The constant VIP_LEVEL_1.
     */
    public final static String VIP_LEVEL_1 = "普通会员";

    /**
     * The constant VIP_LEVEL_2.
     */
    public final static String VIP_LEVEL_2 = "白银会员";

    /**
     * The constant VIP_LEVEL_3.
     */
    public final static String VIP_LEVEL_3 = "黄金会员";

    /**
     * The constant VIP_LEVEL_4.
     */
    public final static String VIP_LEVEL_4 = "铂金会员";

    /**
     * The constant VIP_LEVEL_5.
     */
    public final static String VIP_LEVEL_5 = "钻石会员";

    /**
     * Lower-case tags telling apart the update action and two dialog kinds.
     */
    public final static String UPDATE = "update";
    public final static String DELETE_DIALOG = "delete_dialog";
    public final static String CONFIRM_RECEIVE_DIALOG = "confirm_receive_dialog";
    /**
     * The constant SONGLI.
     */
    public final static String SONGLI = "SONGLI";

    public final static String APPEAL_AUDIT = "APPEAL_AUDIT";
    public static final String APP_ID = "YOUR_WECHAT_APP_ID"; // 微信支付的APPID
    /**
     * TIPS_ORDER_DIALOG_TYPE is the key; the five values below it say which confirmation dialog to
     * show.
     */
    public static final String TIPS_ORDER_DIALOG_TYPE = "tips_dialog_type";
    public static final String TIPS_ORDER_DIALOG_TYPE_CONFIRM_ORDER = "confirm_order";
    public static final String TIPS_ORDER_DIALOG_TYPE_DELETE_ADDRESS = "delete_address";
    public static final String TIPS_ORDER_DIALOG_TYPE_DELETE_ORDER = "delete_order";
    public static final String TIPS_ORDER_DIALOG_TYPE_CANCEL_APPLY = "cancel_apply";
    public static final String TIPS_ORDER_DIALOG_TYPE_LOGOUT = "logout";
    /**
     * Charset names for Java APIs; charset lookup ignores case, so "utf-8" and "UTF-8" name the
     * same charset.
     */
    public static final String ENCODE_GBK = "GBK";
    public static final String ENCODE_UTF8 = "utf-8";
}
