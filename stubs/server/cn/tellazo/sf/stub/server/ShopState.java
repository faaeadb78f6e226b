package cn.tellazo.sf.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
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

    private final JSONObject data;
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
     * An unknown scene has none.
     */
    public JSONArray modules(String sceneName) {
        JSONArray answer = new JSONArray();
        JSONArray modules = sceneName != null ? data.getJSONObject("modules").getJSONArray(sceneName) : null;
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

    // ******************* cart *******************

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

    // ******************* orders *******************

    /**
     * The user's orders, newest first. An order of the data file ("orders") is one shop's part of a payment:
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

    // ******************* coupons *******************

    // ******************* after-sales *******************

    // ******************* express *******************

    // ******************* group purchase *******************

    // ******************* web pages *******************

    /**
     * The page at /h5/PATH, from "pages" of the data file ({"PATH": {"title": ..., "body": ...}}), as plain HTML;
     * null when there is none.
     */
    public String page(String path) {
        JSONObject page = data.getJSONObject("pages").getJSONObject(path);
        if (page == null) {
            return null;
        }
        return "<html><head><meta charset=\"utf-8\"><title>" + page.getString("title") + "</title></head><body><h1>"
                + page.getString("title") + "</h1><p>" + page.getString("body") + "</p></body></html>";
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
     * goods/goodsDetail, read raw by the app: the goods (result), its products (specs, one group) and that group.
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
