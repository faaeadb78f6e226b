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

    /**
     * 365webcall/webcall: the web customer service page (webcall), and the service phone for when there is none.
     */
    public JSONObject webCall() {
        return data.getJSONObject("webCall");
    }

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
