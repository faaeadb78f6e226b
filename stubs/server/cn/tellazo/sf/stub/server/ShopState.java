package cn.tellazo.sf.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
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

    // ******************* account *******************

    /**
     * Makes a new login token for the user with this mobile and password, or throws 1002.
     */
    public JSONObject login(String mobile, String password) {
        for (JSONObject user : objects(data.getJSONArray("users"))) {
            if (user.getString("mobile").equals(mobile)) {
                if (!user.getString("password").equals(password)) {
                    break;
                }
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, user);
                return userInfo(user, token);
            }
        }
        throw new ShopServer.ShopError("1002", "手机号或密码错误");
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
     * pay/cartPay (JSON body): one unpaid order per shop from the checkout's cart lines, with the shop's memo (cartArray
     * [{cartId, memo}], a cart id of the shop each), the address and the coupon; the lines leave the cart.
     */
    public JSONObject cartPay(JSONObject user, JSONObject body) {
        JSONObject checkout = checkout(user, body.getString("token"), "cartIds", null);
        JSONObject ship = ship(body.getString("shipName"), body.getString("shipMobile"), body.getString("province"),
                body.getString("city"), body.getString("area"), body.getString("addr"));
        String payType = payType(body.getString("payType"));
        long paymentId = nextId();
        Map<Object, JSONObject> orders = new LinkedHashMap<>();
        List<JSONObject> lines = new ArrayList<>();
        for (String id : checkout.getString("cartIds").split(",")) {
            JSONObject line = cartLine(user, Long.parseLong(id.trim()));
            Object supplierId = goodsOfProduct(line.getLongValue("productId")).get("supplierId");
            if (!orders.containsKey(supplierId)) {
                orders.put(supplierId, newOrder(user, supplierId, paymentId, payType, ship));
            }
            addLine(orders.get(supplierId), line.getLongValue("productId"), line.getIntValue("quantity"));
            lines.add(line);
        }
        for (JSONObject memo : objects(body.getJSONArray("cartArray"))) {
            JSONObject line = cartLine(user, memo.getLongValue("cartId"));
            orders.get(goodsOfProduct(line.getLongValue("productId")).get("supplierId"))
                    .put("memo", memo.getString("memo") != null ? memo.getString("memo") : "");
        }
        List<JSONObject> made = new ArrayList<>(orders.values());
        takeCoupon(user, body.getString("couponId"), made);
        user.getJSONArray("cart").removeAll(lines);
        checkouts.remove(body.getString("token"));
        data.getJSONArray("orders").addAll(made);
        return payBean(user, made, payType);
    }

    /**
     * pay/toBuyNow: one product to buy now, priced for the default address, with the coupons it may use (none in a
     * group buy).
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
        answer.put("goodsInfo", goodsInfo);
        answer.put("availableCoupon", isGroupBuy ? new JSONArray() : usableCoupons(user, total));
        answer.put("deliveryDateList", "");
        return answer;
    }

    /**
     * pay/buyNowV2: an unpaid order of one product, with the memo, the gift's buyer, the coupon and the group-buy
     * fields as sent. Without a payType (a free group leader) nothing is to be paid.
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
        takeCoupon(user, form.get("couponId"), Collections.singletonList(order));
        checkouts.remove(form.get("token"));
        data.getJSONArray("orders").add(order);
        JSONObject payBean = payType != null ? payBean(user, Collections.singletonList(order), payType) : new JSONObject(true);
        payBean.put("orderSn", order.get("orderSn"));
        payBean.put("recordId", form.get("groupBuyRecordId"));
        return payBean;
    }

    /**
     * pay/toOrderPay: the unpaid orders of a payment, by shop, with their address and totals (OrderCommitBean).
     */
    public JSONObject toOrderPay(JSONObject user, long paymentId) {
        List<JSONObject> orders = unpaidOrders(user, paymentId);
        BigDecimal total = BigDecimal.ZERO;
        BigDecimal favorable = BigDecimal.ZERO;
        JSONArray suppliers = new JSONArray();
        for (JSONObject order : orders) {
            total = total.add(orderTotal(order));
            favorable = favorable.add(order.getBigDecimal("couponPrice"));
            JSONObject supplier = new JSONObject(true);
            supplier.put("supplierName", supplierName(goodsOfProduct(order.getJSONArray("lines").getJSONObject(0)
                    .getLongValue("productId"))));
            JSONArray goodsList = new JSONArray();
            for (JSONObject line : objects(order.getJSONArray("lines"))) {
                JSONObject item = goodsLine(line.getLongValue("productId"), line.getIntValue("quantity"));
                item.put("salePrice", line.getString("price"));
                item.put("quantity", line.getString("quantity"));
                item.put("memo", goodsList.isEmpty() ? order.get("memo") : null);
                goodsList.add(item);
            }
            supplier.put("orderGoodsList", goodsList);
            suppliers.add(supplier);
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
        answer.put("orderSupplier", suppliers);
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
     * their goods; 4004 when it may not. The coupon is used up.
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
                user.getJSONArray("coupons").remove(couponId);
                return;
            }
        }
        throw new ShopServer.ShopError("4004", "优惠券不可用");
    }

    /** The coupons the user holds that are valid now and whose needPrice the total reaches (AvailableCoupon). */
    private JSONArray usableCoupons(JSONObject user, BigDecimal total) {
        JSONArray usable = new JSONArray();
        long now = System.currentTimeMillis();
        for (JSONObject coupon : objects(data.getJSONArray("coupons"))) {
            JSONArray held = user.getJSONArray("coupons");
            if (held != null && held.contains(coupon.getString("id")) && coupon.getLongValue("beginDate") <= now
                    && now < coupon.getLongValue("endDate") && total.compareTo(coupon.getBigDecimal("needPrice")) >= 0) {
                JSONObject available = new JSONObject(true);
                available.put("userCouponId", coupon.get("id"));
                for (String key : new String[]{"couponSn", "couponName", "costPrice", "needPrice", "beginDate", "endDate"}) {
                    available.put(key, coupon.get(key));
                }
                available.put("limitDescribe", coupon.get("couponDescribe"));
                usable.add(available);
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
