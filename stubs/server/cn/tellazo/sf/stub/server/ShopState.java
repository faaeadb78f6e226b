package cn.tellazo.sf.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * In-memory state of the shop stand-in server, seeded from the data file (stubs/server/shop.json).
 * Two kinds of values in the file are rewritten when it loads: a string starting with "img/" or "h5/"
 * gets the server's base URL in front (each part of a comma-separated list), and "now", "now+30d" or
 * "now-1d" becomes that time in milliseconds. Everything else is answered as written.
 * Not thread-safe: the server calls it under one lock.
 */
public class ShopState {

    private static final Pattern TIME = Pattern.compile("now(?:([+-]\\d+)d)?");
    /** Under /h5/, the comments page of a goods: this, then its goodsSn. */
    private static final String COMMENTS = "shop/goodsComment/comment_all/";

    private final JSONObject data;
    private final String baseUrl;
    /**
     * Login token -> user of the data file. A login adds one; tokens live until the server stops.
     */
    private final Map<String, JSONObject> tokens = new HashMap<>();
    /**
     * The last id handed out for a new record (cart line, order, address, ...); ids are unique across kinds.
     */
    private long lastId = 90000;

    public ShopState(Path file, String baseUrl) throws IOException {
        String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        this.baseUrl = baseUrl;
        data = (JSONObject) resolve(JSON.parseObject(text, Feature.OrderedField), baseUrl, System.currentTimeMillis());
    }

    private static Object resolve(Object value, String baseUrl, long now) {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            for (Map.Entry<String, Object> entry : object.entrySet()) {
                entry.setValue(resolve(entry.getValue(), baseUrl, now));
            }
        } else if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.size(); i++) {
                array.set(i, resolve(array.get(i), baseUrl, now));
            }
        } else if (value instanceof String) {
            String text = (String) value;
            Matcher time = TIME.matcher(text);
            if (time.matches()) {
                int days = time.group(1) != null ? Integer.parseInt(time.group(1)) : 0;
                return now + TimeUnit.DAYS.toMillis(days);
            }
            if (text.startsWith("img/") || text.startsWith("h5/")) {
                String[] parts = text.split(",");
                for (int i = 0; i < parts.length; i++) {
                    parts[i] = baseUrl + parts[i];
                }
                return String.join(",", parts);
            }
        }
        return value;
    }

    /**
     * Everything the server holds but the login tokens, as the data file lays it out.
     */
    public JSONObject data() {
        return data;
    }

    // ******************* start and shell *******************

    public JSONObject menuConfig() {
        return data.getJSONObject("menuConfig");
    }

    public JSONObject splashMaterial() {
        return data.getJSONObject("splash");
    }

    public JSONObject version() {
        return data.getJSONObject("version");
    }

    /**
     * "true" opens the safe keyboard on the password login screen.
     */
    public String keyBoardStatus() {
        return String.valueOf(data.getBooleanValue("safeKeyBoard"));
    }

    /**
     * result false when the data has no pop advertisement.
     */
    public JSONObject popAdvertisement() {
        JSONObject adv = data.getJSONObject("popAdvertisement");
        JSONObject answer = new JSONObject(true);
        answer.put("result", adv != null);
        answer.put("popAdvertisement", adv);
        return answer;
    }

    /**
     * Hands the user every coupon of the data file the user does not hold yet, and answers those.
     * So the first call after a login shows the coupons, and later calls answer an empty list.
     */
    public JSONArray drawCoupons(JSONObject user) {
        JSONArray held = user.getJSONArray("coupons");
        if (held == null) {
            held = new JSONArray();
            user.put("coupons", held);
        }
        JSONArray drawn = new JSONArray();
        for (JSONObject coupon : objects(data.getJSONArray("coupons"))) {
            if (!held.contains(coupon.getString("id"))) {
                held.add(coupon.getString("id"));
                drawn.add(coupon);
            }
        }
        return drawn;
    }

    // ******************* home *******************

    public JSONArray hotWords() {
        return data.getJSONArray("hotWords");
    }

    /**
     * home/search: the goods whose name holds the keyword, sorted by sales (XIAOLIANGYOUXIAN) or price (JIAGE) in
     * sortDir ("asc" or "desc"), else (ZONGHEPAIXU) in the data file's order; a page at a time.
     */
    public JSONArray search(String keyword, String sortBy, String sortDir, int start, int limit) {
        List<JSONObject> cards = new ArrayList<>();
        for (JSONObject goods : objects(data.getJSONArray("goods"))) {
            if (keyword != null && goods.getString("name").contains(keyword.trim())) {
                cards.add(card(goods));
            }
        }
        String key = "XIAOLIANGYOUXIAN".equals(sortBy) ? "salesCount" : "JIAGE".equals(sortBy) ? "salePrice" : null;
        if (key != null) {
            cards.sort((a, b) -> Double.compare(a.getDoubleValue(key), b.getDoubleValue(key)));
            if (!"asc".equals(sortDir)) {
                Collections.reverse(cards);
            }
        }
        return page(new JSONArray(new ArrayList<>(cards)), start, limit);
    }

    /**
     * home/allCategory: the categories (data "categories") with their children, for the category screen.
     */
    public JSONObject allCategories() {
        JSONArray parents = new JSONArray();
        for (JSONObject category : objects(data.getJSONArray("categories"))) {
            JSONObject parent = new JSONObject(true);
            parent.putAll(category);
            parent.remove("homeShow");
            parent.put("children", children(category));
            parents.add(parent);
        }
        JSONObject answer = new JSONObject(true);
        answer.put("dtoList", parents);
        return answer;
    }

    /**
     * home/toCategory: the category of this sign (rootCategory) and its children; null for an unknown sign.
     */
    public JSONObject category(String sign) {
        for (JSONObject category : objects(data.getJSONArray("categories"))) {
            if (category.getString("sign").equals(sign)) {
                JSONObject root = new JSONObject(true);
                root.put("id", category.get("id"));
                root.put("name", category.get("name"));
                JSONObject answer = new JSONObject(true);
                answer.put("rootCategory", root);
                answer.put("childrenCategories", children(category));
                return answer;
            }
        }
        return null;
    }

    /**
     * The children of a category as the app reads them: without the goods they hold.
     */
    private static JSONArray children(JSONObject category) {
        JSONArray children = new JSONArray();
        for (JSONObject child : objects(category.getJSONArray("children"))) {
            JSONObject copy = new JSONObject(true);
            copy.putAll(child);
            copy.remove("goods");
            children.add(copy);
        }
        return children;
    }

    /**
     * category/loadOne: the goods of a child category (its "goods", by goodsSn), a page at a time.
     */
    public JSONArray childCategoryGoods(String categoryId, int start, int limit) {
        JSONArray cards = new JSONArray();
        for (JSONObject category : objects(data.getJSONArray("categories"))) {
            for (JSONObject child : objects(category.getJSONArray("children"))) {
                if (child.getString("id").equals(categoryId)) {
                    for (Object goodsSn : child.getJSONArray("goods")) {
                        cards.add(card(goods((String) goodsSn)));
                    }
                }
            }
        }
        return page(cards, start, limit);
    }

    public JSONArray searchTexts() {
        return data.getJSONArray("searchTexts");
    }

    public JSONArray categories() {
        return data.getJSONArray("categories");
    }

    /**
     * home/material: the hot activity goods.
     */
    public JSONObject homeMaterial() {
        JSONArray cards = new JSONArray();
        for (Object goodsSn : data.getJSONArray("hotGoods")) {
            cards.add(card(goods((String) goodsSn)));
        }
        JSONObject answer = new JSONObject(true);
        answer.put("goodsMiddle", cards);
        return answer;
    }

    /**
     * home/material2: the carousel.
     */
    public JSONObject carousel() {
        JSONObject answer = new JSONObject(true);
        answer.put("material", data.getJSONArray("carousel"));
        return answer;
    }

    /**
     * The modules of a scene, each with its items as a JSON text (the app parses that text itself).
     * An unknown scene has none. A value after "^" (支付完成页^orderSn) is not part of the scene.
     */
    public JSONArray modules(String sceneName) {
        JSONArray answer = new JSONArray();
        JSONArray modules = sceneName != null ? data.getJSONObject("modules").getJSONArray(sceneName.split("\\^")[0]) : null;
        if (modules != null) {
            for (JSONObject module : objects(modules)) {
                JSONObject copy = new JSONObject(true);
                copy.putAll(module);
                copy.put("items", JSON.toJSONString(module.getJSONArray("items")));
                answer.add(copy);
            }
        }
        return answer;
    }

    /**
     * home/fresh: all goods, a page at a time.
     */
    public JSONArray fresh(int start, int limit) {
        JSONArray cards = new JSONArray();
        for (JSONObject goods : objects(data.getJSONArray("goods"))) {
            cards.add(card(goods));
        }
        return page(cards, start, limit);
    }

    /**
     * The goods of a goods group ("groups" of each goods), a page at a time.
     */
    public JSONArray groupGoods(String groupName, int start, int limit) {
        JSONArray cards = new JSONArray();
        for (JSONObject goods : objects(data.getJSONArray("goods"))) {
            JSONArray groups = goods.getJSONArray("groups");
            if (groups != null && groups.contains(groupName)) {
                cards.add(card(goods));
            }
        }
        return page(cards, start, limit);
    }

    /**
     * category/loadAll: the goods of a category, a page at a time.
     */
    public JSONArray categoryGoods(String categoryId, int start, int limit) {
        JSONArray cards = new JSONArray();
        for (JSONObject goods : objects(data.getJSONArray("goods"))) {
            if (goods.getString("categoryId").equals(categoryId)) {
                cards.add(card(goods));
            }
        }
        return page(cards, start, limit);
    }

    public JSONArray headlines() {
        return data.getJSONArray("headlines");
    }

    // ******************* goods pages, shops, news, messages, discover *******************

    /**
     * A shop (ShopDetail): its name from "suppliers", the rest from "shops" of the data file; 3001 when unknown.
     */
    public JSONObject shopDetail(String supplierId) {
        JSONObject supplier = supplier(supplierId);
        JSONObject shop = new JSONObject(true);
        shop.put("id", supplier.get("id"));
        shop.put("nickName", supplier.get("name"));
        JSONObject more = data.getJSONObject("shops").getJSONObject(supplierId);
        if (more != null) {
            shop.putAll(more);
            shop.remove("companyImage");
            shop.remove("businesImage");
        }
        return shop;
    }

    /**
     * supplier/supplierGoodsVo: the goods the shop sells.
     */
    public JSONArray shopGoods(String supplierId) {
        supplier(supplierId);
        JSONArray cards = new JSONArray();
        for (JSONObject goods : objects(data.getJSONArray("goods"))) {
            if (goods.getString("supplierId").equals(supplierId)) {
                cards.add(card(goods));
            }
        }
        return cards;
    }

    /**
     * supplier/toSupplierDetail: the shop's licence pictures (SupplierDetail).
     */
    public JSONObject shopLicences(String supplierId) {
        supplier(supplierId);
        JSONObject more = data.getJSONObject("shops").getJSONObject(supplierId);
        JSONObject answer = new JSONObject(true);
        answer.put("companyImage", more != null ? more.get("companyImage") : null);
        answer.put("businesImage", more != null ? more.get("businesImage") : null);
        return answer;
    }

    private JSONObject supplier(String supplierId) {
        for (JSONObject supplier : objects(data.getJSONArray("suppliers"))) {
            if (supplier.getString("id").equals(supplierId)) {
                return supplier;
            }
        }
        throw new ShopServer.ShopError("3001", "该店铺不存在");
    }

    /**
     * news/newsDetail: the headline's article ("articles" of the data file) and whether the user (null when logged
     * out) likes it.
     */
    public JSONObject newsDetail(String newsId, JSONObject user) {
        JSONObject news = new JSONObject(true);
        for (JSONObject headline : objects(data.getJSONArray("headlines"))) {
            if (headline.getString("id").equals(newsId)) {
                news.put("id", headline.get("id"));
                news.put("title", headline.get("title"));
            }
        }
        JSONObject article = article(newsId);
        news.put("content", article.get("content"));
        news.put("likeCount", article.get("likeCount"));
        JSONObject answer = new JSONObject(true);
        answer.put("isLike", user != null && article.getJSONArray("likedBy").contains(user.getString("userId")));
        answer.put("news", news);
        return answer;
    }

    /**
     * news/doNewsLike: the user likes the article (isLike) or takes the like back; answers the article's like count.
     */
    public int likeNews(String newsId, JSONObject user, boolean isLike) {
        return like(article(newsId), "likeCount", user, isLike);
    }

    private JSONObject article(String newsId) {
        JSONObject article = data.getJSONObject("articles").getJSONObject(newsId);
        if (article == null) {
            throw new ShopServer.ShopError("3001", "该头条不存在");
        }
        return article;
    }

    /**
     * Puts the user into the record's likedBy (like) or takes the user out, and changes its count by as much;
     * answers the count.
     */
    private static int like(JSONObject record, String countKey, JSONObject user, boolean like) {
        JSONArray likedBy = record.getJSONArray("likedBy");
        String userId = user.getString("userId");
        if (like != likedBy.contains(userId)) {
            if (like) {
                likedBy.add(userId);
            } else {
                likedBy.remove(userId);
            }
            record.put(countKey, record.getIntValue(countKey) + (like ? 1 : -1));
        }
        return record.getIntValue(countKey);
    }

    /**
     * 365webcall/messageList: the user's conversations ("messages" of the data file), lastTime in seconds.
     */
    public JSONArray messages(JSONObject user) {
        JSONArray answer = new JSONArray();
        for (JSONObject message : objects(data.getJSONArray("messages"))) {
            if (message.getString("userId").equals(user.getString("userId"))) {
                JSONObject copy = new JSONObject(true);
                copy.putAll(message);
                copy.remove("userId");
                copy.put("lastTime", message.getLongValue("lastTime") / 1000);
                answer.add(copy);
            }
        }
        return answer;
    }

    /**
     * video/getAllVideo: the videos ("videos" of the data file) with their goods, and whether the user (null when
     * logged out) likes each.
     */
    public JSONArray videos(JSONObject user) {
        JSONArray answer = new JSONArray();
        for (JSONObject video : objects(data.getJSONArray("videos"))) {
            JSONObject copy = new JSONObject(true);
            copy.putAll(video);
            copy.remove("goods");
            copy.remove("likedBy");
            copy.put("isLike", user != null && video.getJSONArray("likedBy").contains(user.getString("userId")));
            JSONArray goodsList = new JSONArray();
            for (Object goodsSn : video.getJSONArray("goods")) {
                goodsList.add(card(goods((String) goodsSn)));
            }
            copy.put("goodsList", goodsList);
            answer.add(copy);
        }
        return answer;
    }

    /**
     * video/doVideoLike: a like of the user's turns the like on, or off when it was on; answers "true" when it is
     * now on, else "false".
     */
    public String likeVideo(String videoId, JSONObject user) {
        for (JSONObject video : objects(data.getJSONArray("videos"))) {
            if (video.getString("id").equals(videoId)) {
                boolean like = !video.getJSONArray("likedBy").contains(user.getString("userId"));
                like(video, "supportCount", user, like);
                return String.valueOf(like);
            }
        }
        throw new ShopServer.ShopError("3001", "该视频不存在");
    }

    // ******************* account *******************
    // A user made by binding a QQ or WeChat account has no password until user/setPassword; "oauth" of a user holds
    // the accounts bound to it: {"wx": openId, "qq": unionid}.

    /**
     * SMS codes sent and not used yet, "type:mobile" -> code: what the phone received (tests read it here).
     */
    private final Map<String, String> smsCodes = new HashMap<>();
    /**
     * Keys of passed code checks (sms/verify), key -> "type:mobile", each good for one user/register.
     */
    private final Map<String, String> smsKeys = new HashMap<>();

    /**
     * Makes a new login token for the user with this mobile and password, or throws 1002.
     */
    public JSONObject login(String mobile, String password) {
        JSONObject user = userOfMobile(mobile);
        if (user == null || !password.equals(user.getString("password"))) {
            throw new ShopServer.ShopError("1002", "手机号或密码错误");
        }
        return logIn(user);
    }

    private JSONObject logIn(JSONObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        return userInfo(user, token);
    }

    /**
     * The user of this mobile, or null.
     */
    public JSONObject userOfMobile(String mobile) {
        for (JSONObject user : objects(data.getJSONArray("users"))) {
            if (user.getString("mobile").equals(mobile)) {
                return user;
            }
        }
        return null;
    }

    private JSONObject userOfOauth(String type, String openId) {
        for (JSONObject user : objects(data.getJSONArray("users"))) {
            JSONObject oauth = user.getJSONObject("oauth");
            if (oauth != null && openId.equals(oauth.getString(type))) {
                return user;
            }
        }
        return null;
    }

    /**
     * The code sent to the mobile for this type (reg, modify, bing) and not used yet, or null.
     */
    public String smsCode(String mobile, String type) {
        return smsCodes.get(type + ":" + mobile);
    }

    /**
     * user/sms/send: sends the mobile a new code, printed as the phone shows it. 1009 when the mobile to register
     * has an account, 1003 when the one to reset has none, 1013 when the one to bind is bound to another account
     * of that kind (channelSource).
     */
    public Object sendSms(String mobile, String type, String channelSource) {
        JSONObject user = userOfMobile(mobile);
        if ("reg".equals(type) && user != null) {
            throw new ShopServer.ShopError("1009", "该手机号已注册");
        }
        if ("modify".equals(type) && user == null) {
            throw new ShopServer.ShopError("1003", "该手机号未注册");
        }
        if ("bing".equals(type) && user != null && user.getJSONObject("oauth") != null
                && user.getJSONObject("oauth").get(channelSource) != null) {
            throw new ShopServer.ShopError("1013", "该手机号已绑定其他账号");
        }
        String code = String.valueOf(100000 + new java.util.Random().nextInt(900000));
        smsCodes.put(type + ":" + mobile, code);
        System.out.println("[shop] SMS to " + mobile + ": 您的验证码是" + code);
        return null;
    }

    /**
     * Uses up the code sent to the mobile for this type: 20007 when none was sent, 1005 when it is another.
     */
    private void useSmsCode(String mobile, String type, String code) {
        String sent = smsCode(mobile, type);
        if (sent == null) {
            throw new ShopServer.ShopError("20007", "验证码未发送");
        }
        if (!sent.equals(code)) {
            throw new ShopServer.ShopError("1005", "验证码错误");
        }
        smsCodes.remove(type + ":" + mobile);
    }

    /**
     * user/sms/verify: the key that lets user/register go on for this mobile and type.
     */
    public JSONObject verifySms(String mobile, String type, String code) {
        useSmsCode(mobile, type, code);
        String key = UUID.randomUUID().toString().replace("-", "");
        smsKeys.put(key, type + ":" + mobile);
        JSONObject answer = new JSONObject(true);
        answer.put("key", key);
        return answer;
    }

    /**
     * user/register: with the key of a reg check, a new user of this mobile and password; with the key of a modify
     * check, the user's new password. 1005 for a key not handed out for this mobile (or used), 1009 for a mobile
     * registered meanwhile.
     */
    public String register(String key, String mobile, String password) {
        String check = key != null ? smsKeys.remove(key) : null;
        if (check == null || !check.endsWith(":" + mobile)) {
            throw new ShopServer.ShopError("1005", "验证码已失效，请重新获取");
        }
        JSONObject user = userOfMobile(mobile);
        if (check.startsWith("modify:")) {
            user.put("password", password);
            return "密码已重置";
        }
        if (user != null) {
            throw new ShopServer.ShopError("1009", "该手机号已注册");
        }
        newUser(mobile, "用户" + mobile.substring(mobile.length() - 4), password);
        return "注册成功";
    }

    private JSONObject newUser(String mobile, String userName, String password) {
        String id = String.valueOf(nextId());
        JSONObject user = new JSONObject(true);
        user.put("userId", id);
        user.put("member_id", id);
        user.put("mobile", mobile);
        user.put("password", password);
        user.put("userName", userName);
        user.put("memberLevel", "V1");
        user.put("cart", new JSONArray());
        user.put("addresses", new JSONArray());
        data.getJSONArray("users").add(user);
        return user;
    }

    /**
     * GET user/oauthQQ: the unionid of the QQ account an access token stands for (the QQ stand-in's tokens each
     * stand for one account).
     */
    public JSONObject oauthQQ(String accessToken) {
        JSONObject answer = new JSONObject(true);
        answer.put("unionid", "union-" + accessToken);
        return answer;
    }

    /**
     * user/judgeBing: logs in the user this QQ/WeChat account is bound to; 1012 when it is bound to none, 1016 when
     * that user has no password yet.
     */
    public JSONObject judgeBing(String type, String openId) {
        JSONObject user = userOfOauth(type, openId);
        if (user == null) {
            throw new ShopServer.ShopError("1012", "请绑定手机号");
        }
        if (user.getString("password") == null) {
            throw new ShopServer.ShopError("1016", "请设置登录密码");
        }
        return logIn(user);
    }

    /**
     * user/userBing: binds the QQ/WeChat account to the user of the mobile (a new one, named as that account, when
     * the mobile has none) once the code sent to it (type bing) checks out. Logs that user in, or answers an empty
     * login token while the user has no password.
     */
    public JSONObject userBing(String type, String openId, String userName, String mobile, String code) {
        useSmsCode(mobile, "bing", code);
        JSONObject user = userOfMobile(mobile);
        if (user == null) {
            user = newUser(mobile, userName, null);
        }
        if (user.getJSONObject("oauth") == null) {
            user.put("oauth", new JSONObject(true));
        }
        user.getJSONObject("oauth").put(type, openId);
        return user.getString("password") == null ? userInfo(user, "") : logIn(user);
    }

    /**
     * user/setPassword: gives the user this QQ/WeChat account is bound to its password, and logs it in; 1012 when
     * the account is bound to none.
     */
    public JSONObject setPassword(String openId, String password, String channelSource) {
        JSONObject user = userOfOauth(channelSource, openId);
        if (user == null) {
            throw new ShopServer.ShopError("1012", "请绑定手机号");
        }
        user.put("password", password);
        return logIn(user);
    }

    /**
     * The user a login token belongs to; 1001 when there is no token or it is unknown.
     */
    public JSONObject user(String token) {
        if (token == null) {
            throw new ShopServer.ShopError("1001", "请先登录");
        }
        JSONObject user = tokens.get(token);
        if (user == null) {
            throw new ShopServer.ShopError("1001", "登录已失效，请重新登录");
        }
        return user;
    }

    /**
     * The user as the app keeps it (UserInfo): no password, cart or coupons.
     */
    public JSONObject userInfo(JSONObject user, String token) {
        JSONObject info = new JSONObject(true);
        info.put("loginToken", token);
        for (String key : new String[]{"userId", "member_id", "mobile", "userName", "avatar", "memberLevel"}) {
            info.put(key, user.get(key));
        }
        return info;
    }

    // ******************* personal, vip, profile, settings, safe centre *******************

    // What the personal screens keep of a user beyond the shared record is in "members" of the data file, by userId:
    // gender (M/F), birthday (yyyy-MM-dd), growth [{operation, detail, orderSn, createDate}] (newest first),
    // safeProblem {id, answer, ask, ...} once set, mobileCode {mobile, code} while a mobile change waits for its code.

    /**
     * The user's entry of "members", made empty when the user has none yet.
     */
    public JSONObject member(JSONObject user) {
        JSONObject members = data.getJSONObject("members");
        JSONObject member = members.getJSONObject(user.getString("userId"));
        if (member == null) {
            member = new JSONObject(true);
            member.put("growth", new JSONArray());
            members.put(user.getString("userId"), member);
        }
        return member;
    }

    /**
     * 365webcall/webcall: the call centre page and phone.
     */
    public JSONObject webCall() {
        return data.getJSONObject("webCall");
    }

    /**
     * user/memberHtml: the page on how growth is earned, as {memberHtmlPath}.
     */
    public JSONObject memberHtml() {
        return data.getJSONObject("memberHtml");
    }

    /**
     * user/toMemberInfo: the growth value, the user's records added up (manual decreases and refunds taken off),
     * and the level its band gives: from 60 白银, 500 黄金, 2000 铂金, 6000 钻石 (VipGrowUtil's steps).
     */
    public JSONObject memberInfo(JSONObject user) {
        int value = 0;
        for (JSONObject record : objects(member(user).getJSONArray("growth"))) {
            String operation = record.getString("operation");
            value += ("TIAOJIAN".equals(operation) || "AFTERSALE".equals(operation) ? -1 : 1) * record.getIntValue("detail");
        }
        String[] levels = {"普通会员", "白银会员", "黄金会员", "铂金会员", "钻石会员"};
        int band = value >= 6000 ? 4 : value >= 2000 ? 3 : value >= 500 ? 2 : value >= 60 ? 1 : 0;
        JSONObject answer = new JSONObject(true);
        answer.put("memberLevel", levels[band]);
        answer.put("growValue", value);
        return answer;
    }

    /**
     * user/toMemberDetail: the user's growth records.
     */
    public JSONObject memberDetail(JSONObject user) {
        JSONObject answer = new JSONObject(true);
        answer.put("memberValueRecords", member(user).getJSONArray("growth"));
        return answer;
    }

    /**
     * user/toMyInfoList: the profile.
     */
    public JSONObject myInfo(JSONObject user) {
        JSONObject member = member(user);
        JSONObject answer = new JSONObject(true);
        for (String key : new String[]{"avatar", "userName", "mobile"}) {
            answer.put(key, user.get(key));
        }
        answer.put("gender", member.get("gender"));
        answer.put("birthday", member.get("birthday"));
        return answer;
    }

    /**
     * saveUserName, saveGender, saveBrithday: the name is the user's own field, the others the member's.
     */
    public String saveInfo(JSONObject user, String key, String value) {
        (key.equals("userName") ? user : member(user)).put(key, value);
        return "保存成功";
    }

    /**
     * user/sendCode: a code for moving the account to a new mobile, "sent" by printing it; 1013 when an account
     * (this one included) has that mobile.
     */
    public String sendMobileCode(JSONObject user, String mobile) {
        for (JSONObject other : objects(data.getJSONArray("users"))) {
            if (other.getString("mobile").equals(mobile)) {
                throw new ShopServer.ShopError("1013", "该手机号已被绑定");
            }
        }
        JSONObject sent = new JSONObject(true);
        sent.put("mobile", mobile);
        sent.put("code", String.valueOf(100000 + (int) (Math.random() * 900000)));
        member(user).put("mobileCode", sent);
        System.out.println("[shop]   sms to " + mobile + ": 验证码 " + sent.getString("code"));
        return "发送成功";
    }

    /**
     * user/changeBing: the account takes the new mobile when the code sent to it is given; 1005 otherwise.
     */
    public String changeMobile(JSONObject user, String mobile, String code) {
        JSONObject sent = member(user).getJSONObject("mobileCode");
        if (sent == null || !sent.getString("mobile").equals(mobile) || !sent.getString("code").equals(code)) {
            throw new ShopServer.ShopError("1005", "验证码错误");
        }
        member(user).remove("mobileCode");
        user.put("mobile", mobile);
        return "绑定成功";
    }

    /**
     * user/logout: the token is forgotten.
     */
    public String logout(String token) {
        user(token);
        tokens.remove(token);
        return "退出成功";
    }

    /**
     * user/modifyPassword: 1007 when the mobile and old password are not the user's.
     */
    public String modifyPassword(JSONObject user, String mobile, String password, String newPassword) {
        if (!user.getString("mobile").equals(mobile) || !user.getString("password").equals(password)) {
            throw new ShopServer.ShopError("1007", "原密码错误");
        }
        user.put("password", newPassword);
        return "修改成功";
    }

    /**
     * user/addSuggent: kept in "suggestions".
     */
    public String addSuggestion(JSONObject user, String content, String mobile) {
        JSONObject suggestion = new JSONObject(true);
        suggestion.put("userId", user.get("userId"));
        suggestion.put("mobile", mobile);
        suggestion.put("content", content);
        suggestion.put("createDate", System.currentTimeMillis());
        data.getJSONArray("suggestions").add(suggestion);
        return "提交成功";
    }

    /**
     * user/addSale: the safe question, its fields kept as sent.
     */
    public String addSafeProblem(JSONObject user, String answer, String ask) {
        JSONObject problem = new JSONObject(true);
        problem.put("id", String.valueOf(nextId()));
        problem.put("memberId", user.get("member_id"));
        problem.put("createDate", System.currentTimeMillis());
        member(user).put("safeProblem", problem);
        return updateSafeProblem(user, problem.getString("id"), answer, ask);
    }

    /**
     * user/updateSale: 1010 when the user's safe question has another id.
     */
    public String updateSafeProblem(JSONObject user, String id, String answer, String ask) {
        JSONObject problem = member(user).getJSONObject("safeProblem");
        if (problem == null || !problem.getString("id").equals(id)) {
            throw new ShopServer.ShopError("1010", "安全问题不存在");
        }
        problem.put("answer", answer);
        problem.put("ask", ask);
        problem.put("modifyDate", System.currentTimeMillis());
        return "设置成功";
    }

    // ******************* cart *******************
    /**
     * shop/cartItem/showCart: the user's cart lines, grouped by shop (Shop, with its productList of Product), the
     * shops in the order of their first line.
     */
    public JSONArray showCart(JSONObject user) {
        Map<Object, JSONObject> shops = new LinkedHashMap<>();
        for (JSONObject line : objects(user.getJSONArray("cart"))) {
            JSONObject goods = goodsOfProduct(line.getLongValue("productId"));
            JSONObject product = product(line.getLongValue("productId"));
            JSONObject shop = shops.get(goods.get("supplierId"));
            if (shop == null) {
                shop = new JSONObject(true);
                shop.put("id", goods.get("supplierId"));
                shop.put("nickName", supplierName(goods));
                shop.put("productList", new JSONArray());
                shops.put(goods.get("supplierId"), shop);
            }
            JSONObject item = new JSONObject(true);
            item.put("cartItemId", line.get("id"));
            item.put("goodsSn", goods.get("goodsSn"));
            item.put("goodsName", goods.get("name"));
            item.put("goodsImageUrl", goods.getString("images").split(",")[0]);
            item.put("spcName", product.get("name"));
            item.put("salePrice", product.get("salePrice"));
            item.put("quantity", line.get("quantity"));
            item.put("xgCount", 0);
            shop.getJSONArray("productList").add(item);
        }
        return new JSONArray(new ArrayList<Object>(shops.values()));
    }

    /**
     * shop/cartItem/updateCart: sets the quantity of a cart line (1 to the product's store).
     */
    public String updateCart(JSONObject user, long cartId, int quantity) {
        JSONObject line = cartLine(user, cartId);
        if (quantity < 1 || quantity > product(line.getLongValue("productId")).getIntValue("store")) {
            throw new ShopServer.ShopError("3003", "库存不足");
        }
        line.put("quantity", quantity);
        return "修改成功";
    }

    /**
     * shop/cartItem/removeCart/{id} and removeCarts ("cartIds[]" = "3,7"): takes the lines out of the cart.
     */
    public String removeCart(JSONObject user, String cartIds) {
        for (String id : cartIds.split(",")) {
            user.getJSONArray("cart").remove(cartLine(user, Long.parseLong(id.trim())));
        }
        return "删除成功";
    }

    /**
     * shop/cartItem/findGroup: the goods of a recommend group ("findGroups" of the data file), as the lists show them.
     */
    public JSONArray findGroup(String groupName) {
        JSONArray cards = new JSONArray();
        JSONArray group = groupName != null ? data.getJSONObject("findGroups").getJSONArray(groupName) : null;
        if (group != null) {
            for (Object goodsSn : group) {
                cards.add(card(goods((String) goodsSn)));
            }
        }
        return cards;
    }

    JSONObject cartLine(JSONObject user, long cartId) {
        for (JSONObject line : objects(user.getJSONArray("cart"))) {
            if (line.getLongValue("id") == cartId) {
                return line;
            }
        }
        throw new ShopServer.ShopError("3002", "购物车中没有该商品");
    }

    private String supplierName(JSONObject goods) {
        for (JSONObject supplier : objects(data.getJSONArray("suppliers"))) {
            if (supplier.get("id").equals(goods.get("supplierId"))) {
                return supplier.getString("name");
            }
        }
        return null;
    }


    /**
     * The badge number: the quantities of the user's cart added up.
     */
    public int cartCount(JSONObject user) {
        int count = 0;
        for (JSONObject line : objects(user.getJSONArray("cart"))) {
            count += line.getIntValue("quantity");
        }
        return count;
    }

    /**
     * Puts quantity of a product into the user's cart: onto its line when the cart has one, else on a new line.
     */
    public JSONObject addCart(JSONObject user, long productId, int quantity) {
        product(productId);
        JSONObject line = null;
        for (JSONObject each : objects(user.getJSONArray("cart"))) {
            if (each.getLongValue("productId") == productId) {
                line = each;
            }
        }
        if (line == null) {
            line = new JSONObject(true);
            line.put("id", nextId());
            line.put("productId", productId);
            user.getJSONArray("cart").add(line);
        }
        line.put("quantity", line.getIntValue("quantity") + quantity);
        JSONObject answer = new JSONObject(true);
        answer.put("message", "添加成功");
        return answer;
    }

    // ******************* checkout and pay *******************

    // A checkout (pay/toCartPay, pay/toBuyNow) hands out a token that the order it ends in (pay/cartPay, buyNowV2)
    // sends back, once. Each payment asked for (cartPay, buyNowV2, continuePayOrder, continuePay) is a trade with its
    // own sysTradeNo over the orders it pays, named in the order string for WeChat Pay (prepayid) or Alipay
    // (out_trade_no); the payment provider tells the server when a trade was paid (tradePaid), and pay/queryPay
    // answers from that.

    /** Checkout token -> {userId, cartIds ("3,7") or productId}. */
    private final Map<String, JSONObject> checkouts = new HashMap<>();
    /** sysTradeNo -> {userId, orderIds, payType, paid}. */
    private final Map<String, JSONObject> trades = new HashMap<>();

    /**
     * pay/toCartPay: the cart lines to pay, by shop, priced for the default address, with the coupons they may use.
     */
    public JSONObject toCartPay(JSONObject user, String cartIdArray) {
        JSONObject address = defaultAddress(user);
        String province = address != null ? address.getString("province") : null;
        Map<Object, JSONObject> suppliers = new LinkedHashMap<>();
        BigDecimal total = BigDecimal.ZERO;
        for (String id : cartIdArray.split(",")) {
            JSONObject line = cartLine(user, Long.parseLong(id.trim()));
            long productId = line.getLongValue("productId");
            JSONObject goods = goodsOfProduct(productId);
            JSONObject supplier = suppliers.get(goods.get("supplierId"));
            if (supplier == null) {
                supplier = new JSONObject(true);
                supplier.put("supplierName", supplierName(goods));
                supplier.put("memo", "");
                supplier.put("orderGoodsList", new JSONArray());
                suppliers.put(goods.get("supplierId"), supplier);
            }
            JSONObject item = goodsLine(productId, line.getIntValue("quantity"));
            item.put("cartId", line.get("id"));
            supplier.getJSONArray("orderGoodsList").add(item);
            total = total.add(price(productId, province).multiply(BigDecimal.valueOf(line.getIntValue("quantity"))));
        }
        JSONObject answer = new JSONObject(true);
        answer.put("token", checkout(user, "cartIds", cartIdArray));
        answer.put("defaultAddress", address);
        answer.put("supplierList", new JSONArray(new ArrayList<Object>(suppliers.values())));
        answer.put("availableCoupon", usableCoupons(user, total));
        answer.put("deliveryDateList", new JSONArray());
        return answer;
    }

    /**
     * pay/cartPay (JSON body): one unpaid order per cart line of the checkout, all under one payment, each with its
     * shop's memo (cartArray [{cartId, memo}], a cart id of the shop each) and the address, the coupon on one of them;
     * the lines leave the cart.
     */
    public JSONObject cartPay(JSONObject user, JSONObject body) {
        JSONObject checkout = checkout(user, body.getString("token"), "cartIds", null);
        JSONObject ship = ship(body.getString("shipName"), body.getString("shipMobile"), body.getString("province"),
                body.getString("city"), body.getString("area"), body.getString("addr"));
        String payType = payType(body.getString("payType"));
        long paymentId = nextId();
        List<JSONObject> made = new ArrayList<>();
        List<JSONObject> lines = new ArrayList<>();
        for (String id : checkout.getString("cartIds").split(",")) {
            JSONObject line = cartLine(user, Long.parseLong(id.trim()));
            JSONObject order = newOrder(user, goodsOfProduct(line.getLongValue("productId")).get("supplierId"),
                    paymentId, payType, ship);
            addLine(order, line.getLongValue("productId"), line.getIntValue("quantity"));
            made.add(order);
            lines.add(line);
        }
        for (JSONObject memo : objects(body.getJSONArray("cartArray"))) {
            Object supplierId = goodsOfProduct(cartLine(user, memo.getLongValue("cartId")).getLongValue("productId"))
                    .get("supplierId");
            for (JSONObject order : made) {
                if (order.get("supplierId").equals(supplierId)) {
                    order.put("memo", memo.getString("memo") != null ? memo.getString("memo") : "");
                }
            }
        }
        takeCoupon(user, body.getString("couponId"), made);
        user.getJSONArray("cart").removeAll(lines);
        checkouts.remove(body.getString("token"));
        data.getJSONArray("orders").addAll(made);
        return payBean(user, made, payType);
    }

    /**
     * pay/toBuyNow: one product to buy now, priced for the default address (in a group buy at the group price of its
     * running group buy, as tuangou/goodsDetail gives it), with the coupons it may use (none in a group buy).
     */
    public JSONObject toBuyNow(JSONObject user, String productId, int quantity, boolean isGroupBuy) {
        long id = Long.parseLong(productId);
        JSONObject address = defaultAddress(user);
        BigDecimal total = price(id, address != null ? address.getString("province") : null)
                .multiply(BigDecimal.valueOf(quantity));
        JSONObject answer = new JSONObject(true);
        answer.put("token", checkout(user, "productId", productId));
        answer.put("supplierName", supplierName(goodsOfProduct(id)));
        answer.put("defaultAddress", address);
        JSONObject goodsInfo = goodsLine(id, quantity);
        if (goodsInfo.get("provincePrice") != null) {
            // the buy-now screen takes the province price as that of the whole quantity
            goodsInfo.put("provincePrice", price(id, goodsInfo.getString("regionFeatureProvinceName"))
                    .multiply(BigDecimal.valueOf(quantity)).toPlainString());
        }
        if (isGroupBuy) {
            for (JSONObject tuangou : objects(tuangou().getJSONArray("goods"))) {
                Object price = tuangouPrice(tuangou, id);
                if (tuangouOn(tuangou) && price != null) {
                    goodsInfo.put("salePrice", price);
                }
            }
        }
        answer.put("goodsInfo", goodsInfo);
        answer.put("availableCoupon", isGroupBuy ? new JSONArray() : usableCoupons(user, total));
        answer.put("deliveryDateList", "");
        return answer;
    }

    /**
     * pay/buyNowV2: an unpaid order of one product, with the memo, the gift's buyer, the coupon and the group-buy
     * fields as sent; in a group buy it opens or joins the group (groupBuy). Without a payType (a free group leader)
     * nothing is to be paid.
     */
    public JSONObject buyNowV2(JSONObject user, Map<String, String> form) {
        checkout(user, form.get("token"), "productId", form.get("productId"));
        JSONObject ship = ship(form.get("shipName"), form.get("shipMobile"), form.get("province"), form.get("city"),
                form.get("area"), form.get("addr"));
        String payType = form.get("payType") != null ? payType(form.get("payType")) : null;
        long productId = Long.parseLong(form.get("productId"));
        JSONObject order = newOrder(user, goodsOfProduct(productId).get("supplierId"), nextId(), payType, ship);
        addLine(order, productId, Integer.parseInt(form.get("quantity")));
        order.put("memo", form.get("memos") != null ? form.get("memos") : "");
        for (String key : new String[]{"isSongLi", "buyerName", "buyerPhoneNumber", "isGroupBuy", "groupBuyType",
                "groupBuyRecordId", "groupBuyActivityId"}) {
            order.put(key, form.get(key));
        }
        if ("true".equals(form.get("isGroupBuy"))) {
            groupBuy(user, order, form.get("groupBuyType"), form.get("groupBuyRecordId"), form.get("groupBuyActivityId"));
        }
        takeCoupon(user, form.get("couponId"), Collections.singletonList(order));
        checkouts.remove(form.get("token"));
        data.getJSONArray("orders").add(order);
        JSONObject payBean = payType != null ? payBean(user, Collections.singletonList(order), payType) : new JSONObject(true);
        payBean.put("orderSn", order.get("orderSn"));
        payBean.put("recordId", order.get("groupBuyRecordId"));
        return payBean;
    }

    /**
     * pay/toOrderPay: the unpaid orders of a payment, their lines by shop (the shop's memo on its first), with their
     * address and totals (OrderCommitBean).
     */
    public JSONObject toOrderPay(JSONObject user, long paymentId) {
        List<JSONObject> orders = unpaidOrders(user, paymentId);
        BigDecimal total = BigDecimal.ZERO;
        BigDecimal favorable = BigDecimal.ZERO;
        Map<Object, JSONObject> suppliers = new LinkedHashMap<>();
        for (JSONObject order : orders) {
            total = total.add(orderTotal(order));
            favorable = favorable.add(order.getBigDecimal("couponPrice"));
            JSONObject supplier = suppliers.computeIfAbsent(order.get("supplierId"), id -> {
                JSONObject first = new JSONObject(true);
                first.put("supplierName", supplierName(goodsOfProduct(order.getJSONArray("lines").getJSONObject(0)
                        .getLongValue("productId"))));
                first.put("orderGoodsList", new JSONArray());
                return first;
            });
            JSONArray goodsList = supplier.getJSONArray("orderGoodsList");
            for (JSONObject line : objects(order.getJSONArray("lines"))) {
                JSONObject item = goodsLine(line.getLongValue("productId"), line.getIntValue("quantity"));
                item.put("salePrice", line.getString("price"));
                item.put("quantity", line.getString("quantity"));
                item.put("memo", goodsList.isEmpty() ? order.get("memo") : null);
                goodsList.add(item);
            }
        }
        JSONObject ship = orders.get(0).getJSONObject("ship");
        JSONObject address = new JSONObject(true);
        address.put("shipName", ship.get("name"));
        address.put("shipMobile", ship.get("mobile"));
        for (String key : new String[]{"province", "city", "area", "addr"}) {
            address.put(key, ship.get(key));
        }
        JSONObject answer = new JSONObject(true);
        answer.put("totalPrice", total);
        answer.put("totalFavorablePrice", favorable);
        answer.put("totalDepositPrice", BigDecimal.ZERO);
        answer.put("address", address);
        answer.put("orderSupplier", new JSONArray(new ArrayList<Object>(suppliers.values())));
        return answer;
    }

    /**
     * pay/continuePayOrder: a new trade over the unpaid orders of a payment, by the pay type they were made with
     * (ContinuePayBean; its orderSn in the form ["SN"]).
     */
    public JSONObject continuePayOrder(JSONObject user, long paymentId) {
        List<JSONObject> orders = unpaidOrders(user, paymentId);
        JSONObject payBean = payBean(user, orders, orders.get(0).getString("payType"));
        payBean.put("payType", orders.get(0).getString("payType"));
        payBean.put("orderSn", orderSns(orders));
        return payBean;
    }

    /**
     * pay/continuePay: a new trade for one unpaid order (its orderSn plain or ["SN"]), by the pay type given.
     */
    public JSONObject continuePay(JSONObject user, String orderSn, String payType) {
        String sn = orderSn.startsWith("[\"") ? orderSn.substring(2, orderSn.length() - 2) : orderSn;
        for (JSONObject order : orders(user)) {
            if (order.getString("orderSn").equals(sn) && order.getString("status").equals("NOPAY")) {
                order.put("payType", payType(payType));
                return payBean(user, Collections.singletonList(order), payType);
            }
        }
        throw new ShopServer.ShopError("4006", "订单已支付或已取消");
    }

    /**
     * pay/queryPay: TRADE_SUCCESS once the provider told the trade was paid, else WAIT_BUYER_PAY; with the orderSns of
     * its orders in the form ["SN"] (the app cuts two characters off each end).
     */
    public JSONObject queryPay(JSONObject user, String sysTradeNo) {
        JSONObject trade = trades.get(sysTradeNo);
        if (trade == null || !trade.getString("userId").equals(user.getString("userId"))) {
            throw new ShopServer.ShopError("4005", "交易不存在");
        }
        List<JSONObject> orders = new ArrayList<>();
        for (JSONObject order : objects(data.getJSONArray("orders"))) {
            if (trade.getJSONArray("orderIds").contains(order.get("id"))) {
                orders.add(order);
            }
        }
        JSONObject answer = new JSONObject(true);
        answer.put("code", trade.getBooleanValue("paid") ? "TRADE_SUCCESS" : "WAIT_BUYER_PAY");
        answer.put("orderSn", orderSns(orders));
        return answer;
    }

    /**
     * The payment provider's notice that a trade was paid: its orders that are still unpaid are paid (PAYFINISH).
     */
    public void tradePaid(String sysTradeNo) {
        JSONObject trade = trades.get(sysTradeNo);
        trade.put("paid", true);
        for (JSONObject order : objects(data.getJSONArray("orders"))) {
            if (trade.getJSONArray("orderIds").contains(order.get("id")) && order.getString("status").equals("NOPAY")) {
                order.put("status", "PAYFINISH");
                order.put("payType", trade.get("payType"));
            }
        }
    }

    /**
     * A new trade over the orders: PayBean {orderSn, orderStr, sysTradeNo}. The order string is what the app hands
     * to WeChat Pay (JSON, read into PayRequest) or to Alipay.
     */
    private JSONObject payBean(JSONObject user, List<JSONObject> orders, String payType) {
        String sysTradeNo = "T" + nextId();
        JSONObject trade = new JSONObject(true);
        trade.put("userId", user.get("userId"));
        trade.put("orderIds", new JSONArray());
        trade.put("payType", payType);
        BigDecimal amount = BigDecimal.ZERO;
        List<String> sns = new ArrayList<>();
        for (JSONObject order : orders) {
            trade.getJSONArray("orderIds").add(order.get("id"));
            amount = amount.add(orderTotal(order));
            sns.add(order.getString("orderSn"));
        }
        trades.put(sysTradeNo, trade);
        String orderStr;
        if (payType.equals("APP_WEIXIN")) {
            JSONObject request = new JSONObject(true);
            request.put("appid", "YOUR_WECHAT_APP_ID");
            request.put("partnerid", "1900000109");
            request.put("prepayid", sysTradeNo);
            request.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
            request.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            request.put("package", "Sign=WXPay");
            orderStr = request.toJSONString();
        } else {
            orderStr = "out_trade_no=" + sysTradeNo + "&total_amount=" + amount + "&subject=" + String.join(",", sns);
        }
        JSONObject payBean = new JSONObject(true);
        payBean.put("orderSn", String.join(",", sns));
        payBean.put("orderStr", orderStr);
        payBean.put("sysTradeNo", sysTradeNo);
        return payBean;
    }

    /** A new checkout of the user, its token. */
    private String checkout(JSONObject user, String key, String value) {
        String token = UUID.randomUUID().toString().replace("-", "");
        JSONObject checkout = new JSONObject(true);
        checkout.put("userId", user.get("userId"));
        checkout.put(key, value);
        checkouts.put(token, checkout);
        return token;
    }

    /** The user's checkout of this token (of this product, when one is given); 4001 when there is none. */
    private JSONObject checkout(JSONObject user, String token, String key, String value) {
        JSONObject checkout = token != null ? checkouts.get(token) : null;
        if (checkout == null || !checkout.getString("userId").equals(user.getString("userId"))
                || !checkout.containsKey(key) || value != null && !value.equals(checkout.getString(key))) {
            throw new ShopServer.ShopError("4001", "订单已提交或已失效，请重新下单");
        }
        return checkout;
    }

    /** The user's default address as the checkouts answer it (DefaultAddress), or null. */
    private JSONObject defaultAddress(JSONObject user) {
        for (JSONObject address : objects(user.getJSONArray("addresses"))) {
            if (address.getBooleanValue("isDefault")) {
                return shipAddress(address.getString("fullName"), address.getString("mobile"),
                        address.getString("province"), address.getString("city"), address.getString("area"),
                        address.getString("address"));
            }
        }
        return null;
    }

    private static JSONObject shipAddress(String name, String mobile, String province, String city, String area, String addr) {
        JSONObject address = new JSONObject(true);
        address.put("shipName", name);
        address.put("shipMobile", mobile);
        address.put("province", province);
        address.put("city", city);
        address.put("area", area);
        address.put("addr", addr);
        return address;
    }

    /** An order's ship record; 4002 when a part is missing. */
    private static JSONObject ship(String name, String mobile, String province, String city, String area, String addr) {
        for (String part : new String[]{name, mobile, province, city, area, addr}) {
            if (part == null || part.trim().isEmpty()) {
                throw new ShopServer.ShopError("4002", "请选择收货地址");
            }
        }
        JSONObject ship = new JSONObject(true);
        ship.put("name", name);
        ship.put("mobile", mobile);
        ship.put("province", province);
        ship.put("city", city);
        ship.put("area", area);
        ship.put("addr", addr);
        return ship;
    }

    private static String payType(String payType) {
        if (!"APP_WEIXIN".equals(payType) && !"APP_ALIPAY".equals(payType)) {
            throw new ShopServer.ShopError("4003", "请选择支付方式");
        }
        return payType;
    }

    private JSONObject newOrder(JSONObject user, Object supplierId, long paymentId, String payType, JSONObject ship) {
        long id = nextId();
        JSONObject order = new JSONObject(true);
        order.put("id", id);
        order.put("orderSn", "SF" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + id);
        order.put("paymentId", paymentId);
        order.put("userId", user.get("userId"));
        order.put("supplierId", supplierId);
        order.put("status", "NOPAY");
        order.put("payType", payType);
        order.put("lines", new JSONArray());
        order.put("postFee", 0);
        order.put("couponId", null);
        order.put("couponPrice", 0);
        order.put("memo", "");
        order.put("ship", ship);
        order.put("createDate", System.currentTimeMillis());
        return order;
    }

    /** Adds a line of the product at its price for the order's province. */
    private void addLine(JSONObject order, long productId, int quantity) {
        JSONObject line = new JSONObject(true);
        line.put("productId", productId);
        line.put("quantity", quantity);
        line.put("price", price(productId, order.getJSONObject("ship").getString("province")));
        order.getJSONArray("lines").add(line);
    }

    /**
     * Takes the coupon the user holds off the orders (onto the one with the most goods), if it may be used for
     * their goods; 4004 when it may not. The coupon is then used (couponList).
     */
    private void takeCoupon(JSONObject user, String couponId, List<JSONObject> orders) {
        if (couponId == null || couponId.isEmpty()) {
            return;
        }
        BigDecimal total = BigDecimal.ZERO;
        for (JSONObject order : orders) {
            total = total.add(orderTotal(order));
        }
        for (JSONObject coupon : objects(usableCoupons(user, total))) {
            if (coupon.getString("userCouponId").equals(couponId)) {
                JSONObject order = Collections.max(orders, (a, b) -> orderTotal(a).compareTo(orderTotal(b)));
                order.put("couponId", couponId);
                order.put("couponPrice", orderTotal(order).min(coupon.getBigDecimal("costPrice")));
                return;
            }
        }
        throw new ShopServer.ShopError("4004", "优惠券不可用");
    }

    /**
     * The coupons the user holds, not used, valid now and whose needPrice the total reaches (AvailableCoupon).
     */
    private JSONArray usableCoupons(JSONObject user, BigDecimal total) {
        JSONArray usable = new JSONArray();
        long now = System.currentTimeMillis();
        for (Object id : heldCoupons(user)) {
            JSONObject coupon = coupon((String) id);
            if (!couponUsed(user, id) && coupon.getLongValue("beginDate") <= now && now < coupon.getLongValue("endDate")
                    && total.compareTo(coupon.getBigDecimal("needPrice")) >= 0) {
                usable.add(couponRow(coupon));
            }
        }
        return usable;
    }

    /** The goods of a product line as the checkouts show them, with its province price ("regionPrices"), if any. */
    private JSONObject goodsLine(long productId, int quantity) {
        JSONObject goods = goodsOfProduct(productId);
        JSONObject product = product(productId);
        JSONObject item = new JSONObject(true);
        item.put("goodsName", goods.get("name"));
        item.put("productName", product.get("name"));
        item.put("goodsImg", goods.getString("images").split(",")[0]);
        item.put("salePrice", product.get("salePrice"));
        item.put("quantity", quantity);
        JSONObject region = regionPrice(productId);
        item.put("regionFeatureProvinceName", region != null ? region.get("province") : null);
        item.put("provincePrice", region != null ? region.getString("price") : null);
        return item;
    }

    private JSONObject regionPrice(long productId) {
        for (JSONObject region : objects(data.getJSONArray("regionPrices"))) {
            if (region.getLongValue("productId") == productId) {
                return region;
            }
        }
        return null;
    }

    /** The product's price in the province: its province price there, else its sale price. */
    private BigDecimal price(long productId, String province) {
        JSONObject region = regionPrice(productId);
        return region != null && region.getString("province").equals(province) ? region.getBigDecimal("price")
                : product(productId).getBigDecimal("salePrice");
    }

    /** What the order costs: its lines, the post fee, less the coupon. */
    private static BigDecimal orderTotal(JSONObject order) {
        BigDecimal total = order.getBigDecimal("postFee").subtract(order.getBigDecimal("couponPrice"));
        for (JSONObject line : objects(order.getJSONArray("lines"))) {
            total = total.add(line.getBigDecimal("price").multiply(line.getBigDecimal("quantity")));
        }
        return total;
    }

    /** The user's unpaid orders of a payment; 4006 when there are none. */
    private List<JSONObject> unpaidOrders(JSONObject user, long paymentId) {
        List<JSONObject> unpaid = new ArrayList<>();
        for (JSONObject order : orders(user)) {
            if (order.getLongValue("paymentId") == paymentId && order.getString("status").equals("NOPAY")) {
                unpaid.add(order);
            }
        }
        if (unpaid.isEmpty()) {
            throw new ShopServer.ShopError("4006", "订单已支付或已取消");
        }
        return unpaid;
    }

    private static String orderSns(List<JSONObject> orders) {
        JSONArray sns = new JSONArray();
        for (JSONObject order : orders) {
            sns.add(order.get("orderSn"));
        }
        return sns.toJSONString();
    }


    // ******************* orders *******************

    /**
     * The numeric status codes of order/list: a status's place in this list ("6" has no status here).
     */
    private static final List<String> STATUS_CODES =
            java.util.Arrays.asList("NOPAY", "PAYFINISH", "SHIPPED", "FINISHED", "CANCEL", "OVERTIME", "", "CLOSEED");
    /**
     * The types of order/list other than "all", in the order of the statuses they show.
     */
    private static final List<String> LIST_TYPES = java.util.Arrays.asList("nopay", "payfinish", "shipped", "finish");

    /**
     * order/list: the user's orders of a type (all, nopay, payfinish, shipped, finish), a page at a time, each as
     * one row (OrderBean) with its first line's goods and its status as a numeric code.
     */
    public JSONArray orderList(JSONObject user, String type, int start, int limit) {
        JSONArray rows = new JSONArray();
        int shown = LIST_TYPES.indexOf(type);
        for (JSONObject order : orders(user)) {
            if (!"all".equals(type) && (shown < 0 || !STATUS_CODES.get(shown).equals(order.getString("status")))) {
                continue;
            }
            JSONObject line = order.getJSONArray("lines").getJSONObject(0);
            JSONObject goods = goodsOfProduct(line.getLongValue("productId"));
            JSONObject row = new JSONObject(true);
            row.put("orderId", order.getString("id"));
            row.put("orderSn", order.get("orderSn"));
            row.put("paymentId", order.get("paymentId"));
            row.put("payType", order.get("payType"));
            row.put("orderStatus", String.valueOf(STATUS_CODES.indexOf(order.getString("status"))));
            row.put("supplierId", order.getString("supplierId"));
            row.put("supplierName", supplier(order.getString("supplierId")).get("name"));
            row.put("goodsSn", goods.get("goodsSn"));
            row.put("goodsName", goods.get("name"));
            row.put("goodsImg", goods.getString("images").split(",")[0]);
            row.put("productName", product(line.getLongValue("productId")).get("name"));
            row.put("productPrice", line.getString("price"));
            row.put("quantity", line.getString("quantity"));
            rows.add(row);
        }
        return page(rows, start, limit);
    }

    /**
     * order/order_view (OrderDetailResult): the order with its status name, ship fields and lines, its shop, the
     * goods of its first line, the last express step, its latest work order, whether that goods offers flash
     * compensation (preRefund: the goods' isPreRefund), and the totals: totalPrice is the lines' prices times
     * quantities, platformAmount what is paid (that plus postFee, less the coupon). The order number may come as
     * the pay check gives it (["SN"], or ["SN1","SN2"] for a payment of several orders: the first).
     */
    public JSONObject orderView(JSONObject user, String orderSn) {
        JSONObject order = order(user, "orderSn", orderSn.replaceAll("[\\[\\]\"]", "").split(",")[0]);
        JSONObject ship = order.getJSONObject("ship");
        JSONObject view = new JSONObject(true);
        for (String key : new String[]{"orderSn", "payType", "supplierId", "postFee", "createDate"}) {
            view.put(key, order.get(key));
        }
        view.put("id", order.getString("id"));
        view.put("orderStatus", order.get("status"));
        view.put("recordId", order.get("groupBuyRecordId"));
        view.put("memo", "".equals(order.getString("memo")) ? null : order.get("memo"));
        view.put("shipName", ship.get("name"));
        view.put("shipMobile", ship.get("mobile"));
        for (String key : new String[]{"province", "city", "area", "addr"}) {
            view.put(key, ship.get(key));
        }
        java.math.BigDecimal total = java.math.BigDecimal.ZERO;
        JSONArray items = new JSONArray();
        for (JSONObject line : objects(order.getJSONArray("lines"))) {
            JSONObject goods = goodsOfProduct(line.getLongValue("productId"));
            JSONObject item = new JSONObject(true);
            item.put("productId", line.get("productId"));
            item.put("goodsId", goods.get("id"));
            item.put("goodsSn", goods.get("goodsSn"));
            item.put("goodsName", goods.get("name"));
            item.put("productName", product(line.getLongValue("productId")).get("name"));
            item.put("goodsImage", goods.getString("images").split(",")[0]);
            item.put("productPrice", line.getString("price"));
            item.put("quantity", line.getString("quantity"));
            items.add(item);
            total = total.add(line.getBigDecimal("price").multiply(line.getBigDecimal("quantity")));
        }
        view.put("orderItemList", items);
        java.math.BigDecimal coupon = order.getBigDecimal("couponPrice") != null ? order.getBigDecimal("couponPrice")
                : java.math.BigDecimal.ZERO;
        view.put("platformCouponPrice", coupon);
        view.put("supplierCouponPrice", java.math.BigDecimal.ZERO);
        view.put("depositAmount", "0");
        view.put("platformAmount", total.add(order.getBigDecimal("postFee")).subtract(coupon).toPlainString());

        JSONObject goods = goodsOfProduct(items.getJSONObject(0).getLongValue("productId"));
        JSONObject goodsView = new JSONObject(true);
        goodsView.put("goodsSn", goods.get("goodsSn"));
        goodsView.put("name", goods.get("name"));
        goodsView.put("goodsImagePath", items.getJSONObject(0).get("goodsImage"));
        JSONObject supplierView = new JSONObject(true);
        supplierView.put("supplierId", order.get("supplierId"));
        supplierView.put("nickName", supplier(order.getString("supplierId")).get("name"));
        JSONObject result = new JSONObject(true);
        result.put("order", view);
        result.put("goods", goodsView);
        result.put("supplier", supplierView);
        JSONObject express = order.getJSONObject("express");
        if (express != null) {
            result.put("expressInfo", expressSteps(express).get(0));
        }
        result.put("totalPrice", total.doubleValue());
        result.put("workOrder", orderWorkOrder(order));
        result.put("preRefund", goods.getBooleanValue("isPreRefund"));
        return result;
    }

    /**
     * order/cancel: an unpaid order is closed (CANCEL), with the reason given; a reason is needed.
     */
    public String cancelOrder(JSONObject user, String orderId, String reason) {
        if (reason == null || reason.trim().isEmpty()) {
            throw new ShopServer.ShopError("2003", "请填写取消原因");
        }
        moveOrder(user, orderId, "NOPAY", "CANCEL").put("cancelReason", reason);
        return "订单已取消";
    }

    /**
     * user/receive: a shipped order is received and so finished.
     */
    public String receiveOrder(JSONObject user, String orderId) {
        moveOrder(user, orderId, "SHIPPED", "FINISHED").put("receiveDate", System.currentTimeMillis());
        return "已确认收货";
    }

    /**
     * order/delete: a finished or closed order goes from the server.
     */
    public String deleteOrder(JSONObject user, String orderId) {
        JSONObject order = order(user, "id", orderId);
        if (!java.util.Arrays.asList("FINISHED", "CANCEL", "OVERTIME", "CLOSEED").contains(order.getString("status"))) {
            throw new ShopServer.ShopError("2002", "订单状态已变更");
        }
        data.getJSONArray("orders").remove(order);
        return "订单已删除";
    }

    /**
     * user/express (CheckLogisticsBean): the waybill of a shipped order, its state and its steps, newest first.
     */
    public JSONObject express(JSONObject user, String orderId) {
        JSONObject order = order(user, "id", orderId);
        JSONObject express = order.getJSONObject("express");
        if (express == null) {
            throw new ShopServer.ShopError("2004", "暂无物流信息");
        }
        JSONObject answer = new JSONObject(true);
        answer.put("orderStatus", express.getString("company") + ("FINISHED".equals(order.getString("status")) ? " 已签收" : " 运输中"));
        answer.put("deliveryNo", express.get("deliveryNo"));
        answer.put("expressDetail", expressSteps(express));
        return answer;
    }

    private static JSONArray expressSteps(JSONObject express) {
        JSONArray steps = new JSONArray();
        for (JSONObject step : objects(express.getJSONArray("steps"))) {
            JSONObject shown = new JSONObject(true);
            shown.put("context", step.get("context"));
            shown.put("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(step.getLongValue("time")));
            steps.add(shown);
        }
        return steps;
    }

    /**
     * The user's order whose key holds this value; 2001 when the user has none.
     */
    private JSONObject order(JSONObject user, String key, String value) {
        for (JSONObject order : orders(user)) {
            if (order.getString(key).equals(value)) {
                return order;
            }
        }
        throw new ShopServer.ShopError("2001", "订单不存在");
    }

    /**
     * Moves the user's order from one status to the next; 2002 when it is no longer in the first.
     */
    private JSONObject moveOrder(JSONObject user, String orderId, String from, String to) {
        JSONObject order = order(user, "id", orderId);
        if (!order.getString("status").equals(from)) {
            throw new ShopServer.ShopError("2002", "订单状态已变更");
        }
        order.put("status", to);
        return order;
    }

    /**
     * The user's orders, newest first. An order of the data file ("orders") is one goods line of a payment:
     * id, orderSn, paymentId (shared by the orders one payment covers), userId, supplierId, status (NOPAY, PAYFINISH,
     * SHIPPED, FINISHED, CANCEL, OVERTIME, CLOSEED), payType, lines [{productId, quantity, price}], postFee,
     * couponId, couponPrice, memo, ship {name, mobile, province, city, area, addr}, createDate (ms), and once
     * shipped express {company, deliveryNo, steps [{context, time}]}.
     */
    List<JSONObject> orders(JSONObject user) {
        List<JSONObject> orders = new ArrayList<>();
        for (JSONObject order : objects(data.getJSONArray("orders"))) {
            if (order.getString("userId").equals(user.getString("userId"))) {
                orders.add(order);
            }
        }
        orders.sort((a, b) -> Long.compare(b.getLongValue("createDate"), a.getLongValue("createDate")));
        return orders;
    }

    /**
     * order/listCount: the user's orders in each open status, and all of them.
     */
    public JSONObject orderCounts(JSONObject user) {
        Map<String, Integer> counts = new HashMap<>();
        List<JSONObject> orders = orders(user);
        for (JSONObject order : orders) {
            counts.merge(order.getString("status"), 1, Integer::sum);
        }
        JSONObject answer = new JSONObject(true);
        answer.put("nopayCount", String.valueOf(counts.getOrDefault("NOPAY", 0)));
        answer.put("payfinishCount", String.valueOf(counts.getOrDefault("PAYFINISH", 0)));
        answer.put("shippedCount", String.valueOf(counts.getOrDefault("SHIPPED", 0)));
        answer.put("finishCount", String.valueOf(counts.getOrDefault("FINISHED", 0)));
        answer.put("totalCount", String.valueOf(orders.size()));
        return answer;
    }

    // ******************* addresses *******************
    // A user's addresses ("addresses" of the user) are kept as user/searchAddress answers them (AddressBean):
    // id, fullName, mobile, province, city, area, address, isDefault.

    /**
     * user/addAddress (addressId null) and user/modifyAddress: the fields sent (realName, mobile, province, city,
     * area, AccAddress, isDefault "1" or "0") are kept under the names searchAddress answers; a new address needs
     * all but the area. A new default takes the default from the others.
     */
    public String saveAddress(JSONObject user, String addressId, Map<String, String> params) {
        JSONObject address;
        if (addressId == null) {
            for (String name : new String[]{"realName", "mobile", "province", "city", "AccAddress"}) {
                if (params.get(name) == null || params.get(name).trim().isEmpty()) {
                    throw new ShopServer.ShopError("4001", "请填写完整的地址信息");
                }
            }
            address = new JSONObject(true);
            address.put("id", String.valueOf(nextId()));
            user.getJSONArray("addresses").add(address);
        } else {
            address = address(user, addressId);
        }
        String[] sent = {"realName", "mobile", "province", "city", "area", "AccAddress"};
        String[] kept = {"fullName", "mobile", "province", "city", "area", "address"};
        for (int i = 0; i < sent.length; i++) {
            if (params.containsKey(sent[i])) {
                address.put(kept[i], params.get(sent[i]));
            }
        }
        if ("1".equals(params.get("isDefault"))) {
            for (JSONObject each : objects(user.getJSONArray("addresses"))) {
                each.put("isDefault", false);
            }
        }
        if (params.containsKey("isDefault") || addressId == null) {
            address.put("isDefault", "1".equals(params.get("isDefault")));
        }
        return addressId == null ? "地址已添加" : "地址已修改";
    }

    public String deleteAddress(JSONObject user, String addressId) {
        user.getJSONArray("addresses").remove(address(user, addressId));
        return "地址已删除";
    }

    /**
     * The user's address of this id; 4002 when there is none.
     */
    private static JSONObject address(JSONObject user, String addressId) {
        for (JSONObject address : objects(user.getJSONArray("addresses"))) {
            if (address.getString("id").equals(addressId)) {
                return address;
            }
        }
        throw new ShopServer.ShopError("4002", "地址不存在");
    }

    // ******************* coupons *******************

    /**
     * coupon/couponList (MyCouponBean): the coupons the user holds that are still usable, or with isExpire "true"
     * those past their end date or used by one of the user's orders (couponId). userCouponId is the coupon's id.
     */
    public JSONArray couponList(JSONObject user, boolean invalid) {
        JSONArray list = new JSONArray();
        for (Object id : heldCoupons(user)) {
            JSONObject coupon = coupon((String) id);
            if (invalid == (couponUsed(user, id) || coupon.getLongValue("endDate") < System.currentTimeMillis())) {
                list.add(couponRow(coupon));
            }
        }
        return list;
    }

    /**
     * coupon/exchangeCoupon: the coupon whose rule has this sign ("exchangeCoupons" of the data file) goes to the
     * user, and is answered; 5001 for an unknown sign, 5002 when the user holds it already.
     */
    public JSONArray exchangeCoupon(JSONObject user, String ruleSign) {
        for (JSONObject coupon : objects(data.getJSONArray("exchangeCoupons"))) {
            if (coupon.getString("ruleSign").equals(ruleSign)) {
                if (heldCoupons(user).contains(coupon.getString("id"))) {
                    throw new ShopServer.ShopError("5002", "您已兑换过该优惠券");
                }
                heldCoupons(user).add(coupon.getString("id"));
                JSONArray answer = new JSONArray();
                answer.add(coupon);
                return answer;
            }
        }
        throw new ShopServer.ShopError("5001", "兑换码不存在");
    }

    /** Whether one of the user's orders used the coupon. */
    private boolean couponUsed(JSONObject user, Object id) {
        for (JSONObject order : orders(user)) {
            if (id.equals(order.getString("couponId"))) {
                return true;
            }
        }
        return false;
    }

    /** A coupon as the coupon lists answer it (MyCouponBean, AvailableCoupon): userCouponId is the coupon's id. */
    private static JSONObject couponRow(JSONObject coupon) {
        JSONObject row = new JSONObject(true);
        row.put("userCouponId", coupon.get("id"));
        for (String key : new String[]{"couponSn", "couponName", "needPrice", "costPrice", "beginDate", "endDate"}) {
            row.put(key, coupon.get(key));
        }
        row.put("limitDescribe", coupon.get("couponDescribe"));
        return row;
    }

    /**
     * The ids of the coupons the user holds ("coupons" of the user, made when missing).
     */
    private static JSONArray heldCoupons(JSONObject user) {
        if (user.getJSONArray("coupons") == null) {
            user.put("coupons", new JSONArray());
        }
        return user.getJSONArray("coupons");
    }

    /**
     * A coupon of "coupons" or "exchangeCoupons" by its id.
     */
    private JSONObject coupon(String id) {
        for (String list : new String[]{"coupons", "exchangeCoupons"}) {
            for (JSONObject coupon : objects(data.getJSONArray(list))) {
                if (coupon.getString("id").equals(id)) {
                    return coupon;
                }
            }
        }
        throw new IllegalStateException("no coupon " + id);
    }

    // ******************* after-sales *******************
    // A work order ("workOrders") is one after-sale case of an order (orderId), kept as workOrder/afterSaleDetail
    // answers it (WorkOrder): id, orderId, woSn, woStatus (AFTER_SALES_AUDIT, SELLER_HANDLED, SELLER_AGREED_REFUND,
    // WAIT_USER_CONFIRM, APPEAL_AUDIT, PLATFORM_HANDLED, REFUND_SUCCESS, USER_REVOKE, AFTER_SALES_CLOSURE),
    // isPreRefund, isAppeal, isAppealOutTime, goodsStatus, applyCause, description, contactNumber, refundAmount (asked;
    // the seller's amount while WAIT_USER_CONFIRM), finnalRefundMoney, voucherList, appealCause, appealDesc,
    // appealVoucherList, closeCause, closeOtherCause, appealCloseCause, appealCloseExplain, createDate (ms), and once
    // refunded refundSn and refundDate (ms). The seller's and the platform's answers are set in the data.

    /**
     * The pictures sent with work orders, by their path (img/wo/ID.jpg); read by the server outside its lock.
     */
    private final Map<String, byte[]> pictures = new ConcurrentHashMap<>();

    /**
     * A picture that was sent to the server, by its path; null when there is none.
     */
    public byte[] picture(String path) {
        return pictures.get(path);
    }

    /**
     * workOrder/searchApply: the user's work orders, oldest first, each with its order's first line.
     */
    public JSONArray workOrders(JSONObject user) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject order : orders(user)) {
            for (JSONObject workOrder : objects(data.getJSONArray("workOrders"))) {
                if (workOrder.getString("orderId").equals(order.getString("id"))) {
                    JSONObject row = new JSONObject(true);
                    row.put("workOrderId", workOrder.get("id"));
                    row.put("orderId", order.getString("id"));
                    row.put("orderSn", order.get("orderSn"));
                    row.put("workOrderStatus", workOrder.get("woStatus"));
                    row.put("createDate", workOrder.get("createDate"));
                    row.put("appOrderItemList", orderItem(order));
                    rows.add(row);
                }
            }
        }
        rows.sort((a, b) -> Long.compare(a.getLongValue("createDate"), b.getLongValue("createDate")));
        return new JSONArray(new ArrayList<>(rows));
    }

    /**
     * workOrder/getRefundMoney: what the order was paid (its lines and post fee, less the coupon), less what its
     * work orders refunded, with two decimals.
     */
    public String refundMoney(JSONObject user, String orderId) {
        return refundable(afterSaleOrder(user, orderId)).toPlainString();
    }

    /**
     * workOrder/afterSale: a new work order under audit, with the pictures of fileCode (data URIs, each ended by "^").
     * A refund before shipping (isRefund) of an order that has shipped is refused with 0002.
     */
    public JSONObject afterSale(JSONObject user, Map<String, String> params) {
        JSONObject order = afterSaleOrder(user, params.get("orderId"));
        if ("true".equals(params.get("isRefund")) && !"PAYFINISH".equals(order.getString("status"))) {
            throw new ShopServer.ShopError("0002", "商品已经发货");
        }
        JSONObject workOrder = newWorkOrder(order, params);
        workOrder.put("woStatus", "AFTER_SALES_AUDIT");
        workOrder.put("goodsStatus", params.get("goodsStatus"));
        workOrder.put("contactNumber", params.get("contactNumber"));
        workOrder.put("voucherList", vouchers(params.get("fileCode")));
        return ids(workOrder, "oId");
    }

    /**
     * workOrder/afterSaleDetail: the work order (by its id, else the order's latest), with its order, order line,
     * shop and refund.
     */
    public JSONObject afterSaleDetail(JSONObject user, String workOrderId, String orderId) {
        JSONObject workOrder = workOrder(user, workOrderId, orderId);
        JSONObject order = afterSaleOrder(user, workOrder.getString("orderId"));
        JSONObject orderPart = new JSONObject(true);
        orderPart.put("orderStatus", order.get("status"));
        orderPart.put("payType", order.get("payType"));
        orderPart.put("paidAmount", paid(order).toPlainString());
        orderPart.put("isAppealOutTime", workOrder.getBooleanValue("isAppealOutTime"));
        orderPart.put("refundDate", workOrder.get("refundDate"));
        JSONObject supplier = new JSONObject(true);
        for (JSONObject shop : objects(data.getJSONArray("suppliers"))) {
            if (shop.getString("id").equals(order.getString("supplierId"))) {
                supplier.put("nickName", shop.get("name"));
                supplier.put("mobile", shop.containsKey("mobile") ? shop.get("mobile") : "");
            }
        }
        JSONObject answer = new JSONObject(true);
        answer.put("workOrder", workOrder);
        answer.put("order", orderPart);
        answer.put("orderItem", orderItem(order));
        answer.put("supplier", supplier);
        answer.put("payType", order.get("payType"));
        if (workOrder.containsKey("refundSn")) {
            JSONObject refund = new JSONObject(true);
            refund.put("refundStatus", "SUCCESS");
            refund.put("refundSn", workOrder.get("refundSn"));
            refund.put("refundAmount", workOrder.getBigDecimal("finnalRefundMoney").setScale(2, RoundingMode.HALF_UP)
                    .toPlainString());
            answer.put("refund", refund);
        }
        return answer;
    }

    /**
     * workOrder/cancelApply: the user revokes a work order under audit (or under appeal); answered with 8002.
     */
    public ShopServer.Root cancelApply(JSONObject user, String workOrderId) {
        JSONObject workOrder = workOrder(user, workOrderId, null);
        if (!"AFTER_SALES_AUDIT".equals(workOrder.getString("woStatus"))
                && !"APPEAL_AUDIT".equals(workOrder.getString("woStatus"))) {
            throw new ShopServer.ShopError("8001", "售后已处理，不能撤销");
        }
        workOrder.put("woStatus", "USER_REVOKE");
        ShopServer.Root answer = new ShopServer.Root();
        answer.put("errorCode", "8002");
        answer.put("message", "撤销成功");
        return answer;
    }

    /**
     * workOrder/cancelAppeal: the user revokes an appeal under audit.
     */
    public String cancelAppeal(JSONObject user, String workOrderId) {
        JSONObject workOrder = workOrder(user, workOrderId, null);
        if (!"APPEAL_AUDIT".equals(workOrder.getString("woStatus"))) {
            throw new ShopServer.ShopError("8001", "申诉已处理，不能撤销");
        }
        workOrder.put("woStatus", "USER_REVOKE");
        return "撤销成功";
    }

    /**
     * workOrder/agreeRefundAmount: the user takes the seller's amount; the seller then refunds it.
     */
    public String agreeRefundAmount(JSONObject user, String workOrderId) {
        JSONObject workOrder = workOrder(user, workOrderId, null);
        if (!"WAIT_USER_CONFIRM".equals(workOrder.getString("woStatus"))) {
            throw new ShopServer.ShopError("8001", "没有待确认的退款金额");
        }
        workOrder.put("woStatus", "SELLER_AGREED_REFUND");
        workOrder.put("finnalRefundMoney", workOrder.getBigDecimal("refundAmount"));
        return "成功";
    }

    /**
     * workOrder/applyAppeal: the platform is asked to step in on a work order that the seller has answered.
     */
    public JSONObject applyAppeal(JSONObject user, Map<String, String> params) {
        JSONObject workOrder = workOrder(user, params.get("workOrderId"), params.get("orderId"));
        String status = workOrder.getString("woStatus");
        if (workOrder.getBooleanValue("isAppealOutTime") || status.equals("AFTER_SALES_AUDIT")
                || status.equals("APPEAL_AUDIT")) {
            throw new ShopServer.ShopError("8001", "当前不能申请平台介入");
        }
        workOrder.put("woStatus", "APPEAL_AUDIT");
        workOrder.put("isAppeal", true);
        workOrder.put("appealCause", params.get("appealCause"));
        workOrder.put("appealDesc", params.get("appealDesc"));
        workOrder.put("appealVoucherList", vouchers(params.get("fileCode")));
        workOrder.remove("appealCloseCause");
        return ids(workOrder, "orderId");
    }

    /**
     * workOrder/uploadImage: keeps a picture (a data URI) and answers its URL.
     */
    public JSONObject uploadImage(String base64Voucher) {
        JSONObject answer = new JSONObject(true);
        answer.put("imageUrl", keepImage(base64Voucher));
        return answer;
    }

    /**
     * workOrder/deleteImage: drops a kept picture; deleteResult "false" when there was none at that URL.
     */
    public JSONObject deleteImage(String imgUrl) {
        boolean kept = imgUrl != null && pictures.remove(imgUrl.replace(baseUrl, "")) != null;
        JSONObject answer = new JSONObject(true);
        answer.put("deleteResult", String.valueOf(kept));
        return answer;
    }

    /**
     * workOrder/applyPreRefund: flash compensation, refunded at once, with the uploaded pictures (fileCode: their
     * URLs, each followed by ",").
     */
    public JSONObject applyPreRefund(JSONObject user, Map<String, String> params) {
        JSONObject workOrder = newWorkOrder(afterSaleOrder(user, params.get("orderId")), params);
        JSONArray vouchers = new JSONArray();
        for (String url : params.getOrDefault("fileCode", "").split(",")) {
            if (!url.isEmpty()) {
                vouchers.add(url);
            }
        }
        workOrder.put("isPreRefund", true);
        workOrder.put("voucherList", vouchers);
        workOrder.put("woStatus", "REFUND_SUCCESS");
        workOrder.put("refundSn", "RF" + workOrder.get("id"));
        workOrder.put("refundDate", System.currentTimeMillis());
        return ids(workOrder, "oId");
    }

    /**
     * The order's latest work order, as order/order_view answers it (WorkOrder); null when it has none.
     */
    private JSONObject orderWorkOrder(JSONObject order) {
        JSONObject found = null;
        for (JSONObject workOrder : objects(data.getJSONArray("workOrders"))) {
            if (workOrder.getString("orderId").equals(order.getString("id"))) {
                found = workOrder;
            }
        }
        return found;
    }

    private JSONObject afterSaleOrder(JSONObject user, String orderId) {
        for (JSONObject order : orders(user)) {
            if (order.getString("id").equals(orderId)) {
                return order;
            }
        }
        throw new ShopServer.ShopError("3002", "订单不存在");
    }

    /**
     * The user's work order of this id, or when there is no id the latest of the order; 8000 when there is none.
     */
    private JSONObject workOrder(JSONObject user, String workOrderId, String orderId) {
        JSONObject found = null;
        for (JSONObject workOrder : objects(data.getJSONArray("workOrders"))) {
            if (workOrderId != null ? workOrder.getString("id").equals(workOrderId)
                    : workOrder.getString("orderId").equals(orderId)) {
                found = workOrder;
            }
        }
        if (found == null) {
            throw new ShopServer.ShopError("8000", "售后单不存在");
        }
        afterSaleOrder(user, found.getString("orderId"));
        return found;
    }

    /**
     * A new work order of the order for the amount asked (refundAmount, at most what can be refunded: else 8003).
     */
    private JSONObject newWorkOrder(JSONObject order, Map<String, String> params) {
        BigDecimal amount = new BigDecimal(params.get("refundAmount")).setScale(2, RoundingMode.HALF_UP);
        if (amount.compareTo(refundable(order)) > 0) {
            throw new ShopServer.ShopError("8003", "超过赔付金额，赔付金额不能大于订单总额");
        }
        long id = nextId();
        JSONObject workOrder = new JSONObject(true);
        workOrder.put("id", id);
        workOrder.put("orderId", order.get("id"));
        workOrder.put("woSn", "WO" + id);
        workOrder.put("isPreRefund", false);
        workOrder.put("isAppeal", false);
        workOrder.put("applyCause", params.get("applyCause"));
        workOrder.put("description", params.get("description"));
        workOrder.put("refundAmount", amount.toPlainString());
        workOrder.put("finnalRefundMoney", amount);
        workOrder.put("createDate", System.currentTimeMillis());
        data.getJSONArray("workOrders").add(workOrder);
        return workOrder;
    }

    private BigDecimal paid(JSONObject order) {
        BigDecimal paid = order.getBigDecimal("postFee").subtract(order.getBigDecimal("couponPrice"));
        for (JSONObject line : objects(order.getJSONArray("lines"))) {
            paid = paid.add(line.getBigDecimal("price").multiply(line.getBigDecimal("quantity")));
        }
        return paid.setScale(2, RoundingMode.HALF_UP);
    }

    private BigDecimal refundable(JSONObject order) {
        BigDecimal refundable = paid(order);
        for (JSONObject workOrder : objects(data.getJSONArray("workOrders"))) {
            if (workOrder.getString("orderId").equals(order.getString("id"))
                    && "REFUND_SUCCESS".equals(workOrder.getString("woStatus"))) {
                refundable = refundable.subtract(workOrder.getBigDecimal("finnalRefundMoney"));
            }
        }
        return refundable.setScale(2, RoundingMode.HALF_UP);
    }

    /**
     * The order's first line as the after-sale screens show it (OrderItem).
     */
    private JSONObject orderItem(JSONObject order) {
        JSONObject line = order.getJSONArray("lines").getJSONObject(0);
        JSONObject goods = goodsOfProduct(line.getLongValue("productId"));
        JSONObject item = new JSONObject(true);
        item.put("goodsName", goods.get("name"));
        item.put("productName", product(line.getLongValue("productId")).get("name"));
        item.put("goodsImage", goods.getString("images").split(",")[0]);
        item.put("productPrice", line.get("price"));
        item.put("quantity", line.get("quantity"));
        return item;
    }

    /**
     * Keeps the pictures of a fileCode (data URIs, each ended by "^") and answers their URLs.
     */
    private JSONArray vouchers(String fileCode) {
        JSONArray urls = new JSONArray();
        for (String picture : fileCode != null ? fileCode.split("\\^") : new String[0]) {
            if (!picture.isEmpty()) {
                urls.add(keepImage(picture));
            }
        }
        return urls;
    }

    private String keepImage(String dataUri) {
        String path = "img/wo/" + nextId() + ".jpg";
        pictures.put(path, Base64.getMimeDecoder().decode(dataUri.substring(dataUri.indexOf(',') + 1)));
        return baseUrl + path;
    }

    private static JSONObject ids(JSONObject workOrder, String orderKey) {
        JSONObject answer = new JSONObject(true);
        answer.put(orderKey, workOrder.getString("orderId"));
        answer.put("workOrderId", workOrder.getString("id"));
        return answer;
    }

    // ******************* express *******************
    // Waybills made by express/createExpress ("expresses": deliveryNo, userId, the fields sent, steps) and the shipped
    // orders' express records answer express/queryExpress. Each user's queries are counted by day ("expressQueries"
    // of the user: {"yyyy-MM-dd": count}).

    /**
     * express/toGetCount: the queries the user made today.
     */
    public int expressQueries(JSONObject user) {
        JSONObject counts = user.getJSONObject("expressQueries");
        return counts != null ? counts.getIntValue(today()) : 0;
    }

    /**
     * express/checkCount: counts one more query today and answers the count; the eleventh is refused.
     */
    public String checkExpressQuery(JSONObject user) {
        int count = expressQueries(user);
        if (count >= 10) {
            throw new ShopServer.ShopError("9001", "每天最多查询10次，请明天再来");
        }
        if (!user.containsKey("expressQueries")) {
            user.put("expressQueries", new JSONObject());
        }
        user.getJSONObject("expressQueries").put(today(), count + 1);
        return String.valueOf(count + 1);
    }

    /**
     * express/queryExpress: the steps of a waybill, newest first (ExpressBean); state 0 when there is no such waybill.
     */
    public JSONObject queryExpress(String queryNo) {
        JSONArray steps = null;
        for (JSONObject order : objects(data.getJSONArray("orders"))) {
            JSONObject express = order.getJSONObject("express");
            if (express != null && express.getString("deliveryNo").equals(queryNo)) {
                steps = express.getJSONArray("steps");
            }
        }
        for (JSONObject waybill : objects(data.getJSONArray("expresses"))) {
            if (waybill.getString("deliveryNo").equals(queryNo)) {
                steps = waybill.getJSONArray("steps");
            }
        }
        JSONArray details = new JSONArray();
        for (JSONObject step : objects(steps)) {
            JSONObject detail = new JSONObject(true);
            detail.put("context", step.get("context"));
            detail.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(step.getLongValue("time"))));
            details.add(detail);
        }
        JSONObject answer = new JSONObject(true);
        answer.put("state", steps != null ? 1 : 0);
        answer.put("details", details);
        return answer;
    }

    /**
     * express/createExpress: a new waybill (a 12-character number) for the parcel that the courier collects at the
     * address sent; 9002 when a field is missing.
     */
    public String createExpress(JSONObject user, Map<String, String> params) {
        JSONObject waybill = new JSONObject(true);
        waybill.put("deliveryNo", String.format("SF%010d", nextId()));
        waybill.put("userId", user.get("userId"));
        for (String key : new String[]{"contactName", "mobile", "provinceName", "cityName", "countyName", "address",
                "cargoName"}) {
            if (params.get(key) == null || params.get(key).trim().isEmpty()) {
                throw new ShopServer.ShopError("9002", "寄件信息不完整");
            }
            waybill.put(key, params.get(key));
        }
        JSONObject step = new JSONObject(true);
        step.put("context", "已下单，等待收派员上门收件：" + params.get("provinceName") + params.get("cityName")
                + params.get("countyName") + params.get("address"));
        step.put("time", System.currentTimeMillis());
        waybill.put("steps", new JSONArray(Collections.singletonList(step)));
        data.getJSONArray("expresses").add(waybill);
        return waybill.getString("deliveryNo");
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    // ******************* group purchase *******************
    // "tuangou" of the data file: "material" (the carousel of the group-buy index), "goods" (the group buys: id,
    // activityId, activityName, goodsSn, type "1" leader free or "2" normal, applyUser 0 anyone, 1 new users only,
    // 2 old users only, tuangouCount (the members a group needs), hours (the time a group has to fill), tuanXgCount
    // (the most a user buys), endDate (of the activity), link (shared), products [{productId, tuangouPrices}] (the
    // specs it sells)) and "records" (the groups: id, tuangouId, createDate, endDate, members [{userId, orderId,
    // joinDate}], the leader first, each with the id of the member's order in "orders"). A group has succeeded ("1")
    // once it has all its members, has failed ("2") when its endDate passed without them, and runs ("0") till then.

    /**
     * The group part of an order that pay/buyNowV2 makes in a group buy: GroupBuyTypeOpen opens a group of the
     * group buy activityId with the user as its leader (who pays nothing in a leader-free one), GroupBuyTypeJoin adds
     * the user to the running group recordId; its lines take the group price, and its groupBuyRecordId the group's.
     * 3001 when the group buy has ended or the group doesn't run, or already has the user.
     */
    void groupBuy(JSONObject user, JSONObject order, String type, String recordId, String activityId) {
        JSONObject record = null;
        for (JSONObject each : objects(tuangou().getJSONArray("records"))) {
            record = each.getString("id").equals(recordId) ? each : record;
        }
        boolean join = "GroupBuyTypeJoin".equals(type);
        if (join && (record == null || !"0".equals(recordStatus(record)) || recordMember(record, user) != null)) {
            throw new ShopServer.ShopError("3001", "该拼团已结束或已参加");
        }
        JSONObject tuangou = join ? tuangouOf(record) : null;
        for (JSONObject each : objects(tuangou().getJSONArray("goods"))) {
            tuangou = !join && each.getString("activityId").equals(activityId) && tuangouOn(each) ? each : tuangou;
        }
        if (tuangou == null || tuangouPrice(tuangou, orderProductId(order)) == null) {
            throw new ShopServer.ShopError("3001", "该团购活动已结束");
        }
        for (JSONObject line : objects(order.getJSONArray("lines"))) {
            line.put("price", !join && "1".equals(tuangou.getString("type")) ? 0
                    : tuangouPrice(tuangou, line.getLongValue("productId")));
        }
        JSONObject member = new JSONObject(true);
        member.put("userId", user.get("userId"));
        member.put("orderId", order.get("id"));
        member.put("joinDate", order.get("createDate"));
        if (!join) {
            record = new JSONObject(true);
            record.put("id", String.valueOf(nextId()));
            record.put("tuangouId", tuangou.get("id"));
            record.put("createDate", order.get("createDate"));
            record.put("endDate", order.getLongValue("createDate") + TimeUnit.HOURS.toMillis(tuangou.getIntValue("hours")));
            record.put("members", new JSONArray());
            tuangou().getJSONArray("records").add(record);
        }
        record.getJSONArray("members").add(member);
        order.put("groupBuyRecordId", record.get("id"));
    }

    /**
     * The user of a login token; null when there is none or it is unknown (for answers that need no login).
     */
    public JSONObject userOrNull(String token) {
        return token != null ? tokens.get(token) : null;
    }

    public JSONObject tuangouMaterial() {
        JSONObject answer = new JSONObject(true);
        answer.put("material", tuangou().getJSONArray("material"));
        return answer;
    }

    /**
     * tuangou/barrage: every join of every group, newest first.
     */
    public JSONObject tuangouBarrages() {
        List<JSONObject> barrages = new ArrayList<>();
        for (JSONObject record : objects(tuangou().getJSONArray("records"))) {
            for (JSONObject member : objects(record.getJSONArray("members"))) {
                JSONObject user = tuangouUser(member.getString("userId"));
                JSONObject barrage = new JSONObject(true);
                barrage.put("createDate", member.getString("joinDate"));
                barrage.put("goodsName", goods(tuangouOf(record).getString("goodsSn")).get("name"));
                barrage.put("mobile", user.get("mobile"));
                barrage.put("avatar", user.get("avatar"));
                barrages.add(barrage);
            }
        }
        barrages.sort((a, b) -> Long.compare(b.getLongValue("createDate"), a.getLongValue("createDate")));
        JSONObject answer = new JSONObject(true);
        answer.put("barrages", barrages);
        return answer;
    }

    /**
     * tuangou/allGoods: the group buys still on, the leader-free ones or the others, a page at a time, with their
     * first spec; waitTuanTotal is the number of running groups the user is in (0 logged out).
     */
    public JSONArray tuangouGoods(JSONObject user, boolean leaderFree, int start, int limit) {
        int waiting = 0;
        for (JSONObject record : objects(tuangou().getJSONArray("records"))) {
            if (user != null && recordMember(record, user) != null && "0".equals(recordStatus(record))) {
                waiting++;
            }
        }
        JSONArray cards = new JSONArray();
        for (JSONObject tuangou : objects(tuangou().getJSONArray("goods"))) {
            if (tuangouOn(tuangou) && "1".equals(tuangou.getString("type")) == leaderFree) {
                JSONObject card = card(goods(tuangou.getString("goodsSn")));
                tuangouProduct(card, tuangou, tuangou.getJSONArray("products").getJSONObject(0).getLongValue("productId"));
                card.put("id", tuangou.get("id"));
                card.put("tuangouCount", tuangou.get("tuangouCount"));
                card.put("applyUser", tuangou.get("applyUser"));
                card.put("waitTuanTotal", waiting);
                cards.add(card);
            }
        }
        return page(cards, start, limit);
    }

    /**
     * tuangou/goodsDetail, read raw: the group buy of a goods (result), the specs with their group prices, and its
     * running groups (joinedTuan: their leaders); 3001 when the goods has no group buy on.
     */
    public ShopServer.Root tuangouGoodsDetail(String goodsSn, JSONObject user) {
        for (JSONObject tuangou : objects(tuangou().getJSONArray("goods"))) {
            if (tuangou.getString("goodsSn").equals(goodsSn) && tuangouOn(tuangou)) {
                ShopServer.Root root = tuangouRoot(tuangou,
                        tuangou.getJSONArray("products").getJSONObject(0).getLongValue("productId"), user);
                JSONArray joined = new JSONArray();
                for (JSONObject record : objects(tuangou().getJSONArray("records"))) {
                    if (tuangouOf(record) == tuangou && "0".equals(recordStatus(record))) {
                        joined.add(joined(record, 0));
                    }
                }
                root.put("joinedTuan", joined);
                return root;
            }
        }
        throw new ShopServer.ShopError("3001", "该团购活动已结束");
    }

    /**
     * tuangou/likeGoods: the running groups of the other group buys (goodsId is a group buy's id), a page at a time.
     */
    public JSONArray tuangouLikeGoods(String tuangouId, int start, int limit) {
        JSONArray like = new JSONArray();
        for (JSONObject record : objects(tuangou().getJSONArray("records"))) {
            JSONObject tuangou = tuangouOf(record);
            if (!tuangou.getString("id").equals(tuangouId) && "0".equals(recordStatus(record))) {
                JSONObject leader = joined(record, 0);
                JSONObject goods = goods(tuangou.getString("goodsSn"));
                JSONObject item = new JSONObject(true);
                item.put("activityId", tuangou.get("activityId"));
                item.put("activityName", tuangou.get("activityName"));
                item.put("goodsId", tuangou.get("id"));
                item.put("goodsImagePath", goods.get("images"));
                item.put("goodsName", goods.get("name"));
                for (String key : new String[]{"curtMemberCount", "devCount", "recordId", "createDate"}) {
                    item.put(key, leader.get(key));
                }
                item.put("tuangouCount", tuangou.get("tuangouCount"));
                tuangouProduct(item, tuangou, orderProductId(tuangouOrder(record.getJSONArray("members").getJSONObject(0))));
                item.put("isEnd", "false");
                like.add(item);
            }
        }
        return page(like, start, limit);
    }

    /**
     * tuangou/tuanGouDetail, read raw: a group (joinedTuan: its leader, then the members who joined) with the goods
     * and spec of the leader's order (result, whose orderSn is the user's own order in the group); 3001 for an
     * unknown group.
     */
    public ShopServer.Root tuanGouDetail(String recordId, JSONObject user) {
        JSONObject record = null;
        for (JSONObject each : objects(tuangou().getJSONArray("records"))) {
            if (each.getString("id").equals(recordId)) {
                record = each;
            }
        }
        if (record == null) {
            throw new ShopServer.ShopError("3001", "该拼团不存在");
        }
        JSONArray members = record.getJSONArray("members");
        ShopServer.Root root = tuangouRoot(tuangouOf(record), orderProductId(tuangouOrder(members.getJSONObject(0))), user);
        JSONObject mine = user != null ? recordMember(record, user) : null;
        root.getJSONObject("result").put("orderSn", mine != null ? tuangouOrder(mine).get("orderSn") : null);
        JSONArray joined = new JSONArray();
        for (int i = 0; i < members.size(); i++) {
            joined.add(joined(record, i));
        }
        root.put("joinedTuan", joined);
        return root;
    }

    /**
     * tuangou/orderList: the groups of the user with this member_id, newest first, a page at a time, each with the
     * user's own order.
     */
    public JSONArray tuangouOrderList(String memberId, int start, int limit) {
        JSONArray list = new JSONArray();
        for (JSONObject user : objects(data.getJSONArray("users"))) {
            if (user.getString("member_id").equals(memberId)) {
                List<JSONObject> records = new ArrayList<>();
                for (JSONObject record : objects(tuangou().getJSONArray("records"))) {
                    if (recordMember(record, user) != null) {
                        records.add(record);
                    }
                }
                records.sort((a, b) -> Long.compare(b.getLongValue("createDate"), a.getLongValue("createDate")));
                for (JSONObject record : records) {
                    JSONObject tuangou = tuangouOf(record);
                    JSONObject goods = goods(tuangou.getString("goodsSn"));
                    JSONObject order = tuangouOrder(recordMember(record, user));
                    JSONObject item = new JSONObject(true);
                    item.put("recordId", record.get("id"));
                    item.put("recordStatus", recordStatus(record));
                    item.put("orderSn", order.get("orderSn"));
                    item.put("goodsName", goods.get("name"));
                    item.put("goodsImagePath", goods.get("images"));
                    tuangouProduct(item, tuangou, orderProductId(order));
                    item.put("tuangouCount", tuangou.get("tuangouCount"));
                    list.add(item);
                }
            }
        }
        return page(list, start, limit);
    }

    /**
     * The goods detail of a group buy's goods, with the group buy in its result (for the spec of productId), the
     * specs it doesn't sell in notShowProducts and the others' group prices, and surplusTuanGouCount: what the user
     * may still buy of it.
     */
    private ShopServer.Root tuangouRoot(JSONObject tuangou, long productId, JSONObject user) {
        ShopServer.Root root = goodsDetail(tuangou.getString("goodsSn"));
        JSONObject result = root.getJSONObject("result");
        tuangouProduct(result, tuangou, productId);
        for (String key : new String[]{"id", "activityId", "type", "applyUser", "tuanXgCount"}) {
            result.put(key, tuangou.get(key));
        }
        String status = tuangouOn(tuangou) ? "on" : "PINTUAN_END";
        result.put("status", status);
        result.put("tuanGouStatus", status);
        result.put("goodsLink", tuangou.get("link"));
        result.put("tuanGouGoodsLink", tuangou.get("link"));
        int bought = 0;
        for (JSONObject record : objects(tuangou().getJSONArray("records"))) {
            JSONObject mine = user != null && tuangouOf(record) == tuangou ? recordMember(record, user) : null;
            for (JSONObject line : mine != null ? objects(tuangouOrder(mine).getJSONArray("lines")) : new ArrayList<JSONObject>()) {
                bought += line.getIntValue("quantity");
            }
        }
        result.put("surplusTuanGouCount", String.valueOf(tuangou.getIntValue("tuanXgCount") - bought));
        List<String> notShown = new ArrayList<>();
        for (JSONObject product : objects(root.getJSONArray("allProduct"))) {
            Object price = tuangouPrice(tuangou, product.getLongValue("id"));
            if (price == null) {
                notShown.add(product.getString("id"));
            }
            product.put("tuangouPrices", price);
        }
        result.put("notShowProducts", String.join(",", notShown));
        return root;
    }

    /**
     * A member of a group as the group pages show it (GP_Joined).
     */
    private JSONObject joined(JSONObject record, int index) {
        JSONObject tuangou = tuangouOf(record);
        JSONArray members = record.getJSONArray("members");
        JSONObject member = members.getJSONObject(index);
        JSONObject user = tuangouUser(member.getString("userId"));
        JSONObject joined = new JSONObject(true);
        joined.put("activityId", tuangou.get("activityId"));
        joined.put("goodsId", tuangou.get("id"));
        joined.put("recordId", record.get("id"));
        joined.put("isFirst", index == 0);
        joined.put("memberId", user.get("member_id"));
        joined.put("userName", user.get("userName"));
        joined.put("memberImagePath", user.get("avatar"));
        joined.put("mobile", user.get("mobile"));
        joined.put("orderSn", tuangouOrder(member).get("orderSn"));
        joined.put("joinDate", member.get("joinDate"));
        joined.put("tuangouCout", tuangou.get("tuangouCount"));
        joined.put("curtMemberCount", members.size());
        joined.put("devCount", Math.max(tuangou.getIntValue("tuangouCount") - members.size(), 0));
        joined.put("createDate", record.get("createDate"));
        joined.put("endDate", record.get("endDate"));
        joined.put("recordStatus", recordStatus(record));
        return joined;
    }

    /**
     * Puts the spec's id, name, sale price and group price.
     */
    private void tuangouProduct(JSONObject target, JSONObject tuangou, long productId) {
        JSONObject product = product(productId);
        target.put("productId", productId);
        target.put("productName", product.get("name"));
        target.put("salePrice", product.get("salePrice"));
        target.put("tuangouPrices", tuangouPrice(tuangou, productId));
    }

    /**
     * The group price of a spec; null when the group buy doesn't sell it.
     */
    private static Object tuangouPrice(JSONObject tuangou, long productId) {
        for (JSONObject item : objects(tuangou.getJSONArray("products"))) {
            if (item.getLongValue("productId") == productId) {
                return item.get("tuangouPrices");
            }
        }
        return null;
    }

    private JSONObject tuangou() {
        return data.getJSONObject("tuangou");
    }

    private static boolean tuangouOn(JSONObject tuangou) {
        return tuangou.getLongValue("endDate") > System.currentTimeMillis();
    }

    private JSONObject tuangouOf(JSONObject record) {
        for (JSONObject tuangou : objects(tuangou().getJSONArray("goods"))) {
            if (tuangou.getString("id").equals(record.getString("tuangouId"))) {
                return tuangou;
            }
        }
        throw new IllegalStateException("no group buy " + record.get("tuangouId"));
    }

    private JSONObject tuangouUser(String userId) {
        for (JSONObject user : objects(data.getJSONArray("users"))) {
            if (user.getString("userId").equals(userId)) {
                return user;
            }
        }
        throw new IllegalStateException("no user " + userId);
    }

    /**
     * The order of a group's member.
     */
    private JSONObject tuangouOrder(JSONObject member) {
        for (JSONObject order : objects(data.getJSONArray("orders"))) {
            if (order.getLongValue("id") == member.getLongValue("orderId")) {
                return order;
            }
        }
        throw new IllegalStateException("no order " + member.get("orderId"));
    }

    private static long orderProductId(JSONObject order) {
        return order.getJSONArray("lines").getJSONObject(0).getLongValue("productId");
    }

    /**
     * The user's entry among the group's members; null when the user is not in it.
     */
    private static JSONObject recordMember(JSONObject record, JSONObject user) {
        for (JSONObject member : objects(record.getJSONArray("members"))) {
            if (member.getString("userId").equals(user.getString("userId"))) {
                return member;
            }
        }
        return null;
    }

    private String recordStatus(JSONObject record) {
        if (record.getJSONArray("members").size() >= tuangouOf(record).getIntValue("tuangouCount")) {
            return "1";
        }
        return record.getLongValue("endDate") < System.currentTimeMillis() ? "2" : "0";
    }

    // ******************* web pages *******************

    /**
     * The page at /h5/PATH, from "pages" of the data file ({"PATH": {"title": ..., "body": ...}}), else the page of a
     * goods (goods/GOODSSN) or of its comments (shop/goodsComment/comment_all/GOODSSN), as plain HTML; null when there
     * is none.
     */
    public String page(String path) {
        JSONObject page = data.getJSONObject("pages").getJSONObject(path);
        if (page == null) {
            String goodsSn = path.substring(path.lastIndexOf('/') + 1);
            try {
                return path.equals("goods/" + goodsSn) ? goodsPage(goodsSn)
                        : path.equals(COMMENTS + goodsSn) ? commentsPage(goodsSn) : null;
            } catch (ShopServer.ShopError noSuchGoods) {
                return null;
            }
        }
        return html(page.getString("title"), "<p>" + page.getString("body") + "</p>");
    }

    /**
     * goods/goodsDetailFromLink, the web part of the goods pages: the goods' name, title and pictures, and a link to
     * its comments; 3001 for an unknown goods, as goods/goodsDetail.
     */
    public String goodsPage(String goodsSn) {
        JSONObject goods = goods(goodsSn);
        StringBuilder body = new StringBuilder("<p>" + goods.getString("title") + "</p><p>");
        for (String image : goods.getString("images").split(",")) {
            body.append("<img src=\"").append(image).append("\">");
        }
        body.append("</p><p><a href=\"").append(baseUrl).append("h5/").append(COMMENTS).append(goodsSn).append("\">全部评价(")
                .append(objects(goods.getJSONArray("comments")).size()).append(")</a></p>");
        return html(goods.getString("name"), body.toString());
    }

    /**
     * The comments of a goods ("comments" of the goods in the data file), each with its user's name.
     */
    private String commentsPage(String goodsSn) {
        JSONObject goods = goods(goodsSn);
        StringBuilder body = new StringBuilder();
        for (JSONObject comment : objects(goods.getJSONArray("comments"))) {
            body.append("<p>").append(tuangouUser(comment.getString("userId")).getString("userName")).append("：")
                    .append(comment.getString("content")).append("</p>");
        }
        return html(goods.getString("name") + " 全部评价", body.length() > 0 ? body.toString() : "<p>暂无评价</p>");
    }

    private static String html(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>"
                + body + "</body></html>";
    }

    // ******************* goods *******************

    private JSONObject goods(String goodsSn) {
        for (JSONObject goods : objects(data.getJSONArray("goods"))) {
            if (goods.getString("goodsSn").equals(goodsSn)) {
                return goods;
            }
        }
        throw new ShopServer.ShopError("3001", "该商品已下架");
    }

    /**
     * The goods that holds a product (spec) of this id; 3001 when none does.
     */
    JSONObject goodsOfProduct(long productId) {
        for (JSONObject goods : objects(data.getJSONArray("goods"))) {
            for (JSONObject product : objects(goods.getJSONArray("products"))) {
                if (product.getLongValue("id") == productId) {
                    return goods;
                }
            }
        }
        throw new ShopServer.ShopError("3001", "该商品已下架");
    }

    /**
     * The product (spec) of this id; 3001 when no goods has it.
     */
    JSONObject product(long productId) {
        for (JSONObject product : objects(goodsOfProduct(productId).getJSONArray("products"))) {
            if (product.getLongValue("id") == productId) {
                return product;
            }
        }
        throw new IllegalStateException();
    }

    /**
     * goods/goodsDetail, read raw by the app: the goods (result, with its purchase limit xgCount, 0 for none, and its
     * shop's introduction), its products (specs, one group) and that group.
     */
    public ShopServer.Root goodsDetail(String goodsSn) {
        JSONObject goods = goods(goodsSn);
        JSONObject result = card(goods);
        result.put("defaultImage", result.get("showImage"));
        result.put("supplierId", goods.get("supplierId"));
        for (JSONObject supplier : objects(data.getJSONArray("suppliers"))) {
            if (supplier.get("id").equals(goods.get("supplierId"))) {
                result.put("nickName", supplier.get("name"));
            }
        }
        result.put("xgCount", goods.getIntValue("xgCount"));
        result.put("goodsLink", baseUrl + "h5/goods/" + goodsSn);
        JSONObject shop = data.getJSONObject("shops").getJSONObject(goods.getString("supplierId"));
        result.put("shopIntr", shop != null ? shop.get("introduction") : null);
        JSONArray products = new JSONArray();
        for (JSONObject product : objects(goods.getJSONArray("products"))) {
            JSONObject item = new JSONObject(true);
            item.put("id", product.get("id"));
            item.put("name", product.get("name"));
            item.put("salePrice", product.get("salePrice"));
            item.put("store", product.get("store"));
            item.put("imgPath", result.get("showImage"));
            item.put("productPropertyId", "1");
            products.add(item);
        }
        JSONObject property = new JSONObject(true);
        property.put("id", "1");
        property.put("groupProperty", "规格");
        ShopServer.Root root = new ShopServer.Root();
        root.put("result", result);
        root.put("allProduct", products);
        root.put("productProperty", Collections.singletonList(property));
        return root;
    }

    /**
     * A goods as the lists show it (GoodInfoBean, GoodsTop, GoodsMiddle): with the price, id and name
     * of its first product (spec).
     */
    private static JSONObject card(JSONObject goods) {
        JSONObject product = goods.getJSONArray("products").getJSONObject(0);
        String images = goods.getString("images");
        JSONObject card = new JSONObject(true);
        card.put("id", goods.get("id"));
        card.put("goodsSn", goods.get("goodsSn"));
        card.put("name", goods.get("name"));
        card.put("title", goods.get("title"));
        card.put("goodsImagePath", images);
        card.put("showImage", images.split(",")[0]);
        card.put("goodsCategoryId", goods.getString("categoryId"));
        card.put("salesCount", goods.get("salesCount"));
        card.put("marketPrice", goods.get("marketPrice"));
        card.put("salePrice", product.get("salePrice"));
        card.put("productId", product.get("id"));
        card.put("productName", product.get("name"));
        return card;
    }

    long nextId() {
        return ++lastId;
    }

    private static JSONArray page(JSONArray all, int start, int limit) {
        JSONArray page = new JSONArray();
        for (int i = Math.max(start, 0); i < all.size() && page.size() < limit; i++) {
            page.add(all.get(i));
        }
        return page;
    }

    private static List<JSONObject> objects(JSONArray array) {
        List<JSONObject> objects = new ArrayList<>();
        if (array != null) {
            for (Object item : array) {
                objects.add((JSONObject) item);
            }
        }
        return objects;
    }
}
