package cn.tellazo.sf.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Stands in for the shop server the app talks to (BaseApi.BASE_URL + "app/v1/...", pointed here with
 * the system property sf.baseUrl), which can't be had. A small HTTP server on 127.0.0.1 (the JDK's
 * com.sun.net.httpserver): it answers the app's endpoints at their exact paths, in the envelope
 * {"errorCode":"0001","message":...,"result":...} that BaseResponse2 and HttpResultFunc2 unwrap (any other
 * code becomes an ApiException "code,message"), from the state in ShopState, seeded from the data file
 * (system property sf.shopData, else stubs/server/shop.json under the working directory). It also serves
 * every image URL it hands out: GET /img/NAME.png answers a plain PNG of one colour, picked from the name (an
 * uploaded picture, kept under its own img/ path, is answered as it was sent), and
 * the web pages of its data: GET /h5/PATH answers the page "PATH" of "pages" (or of a goods) as plain HTML with its
 * title.
 * Each request is logged on standard output.
 */
public class ShopServer {

    public static final String DATA_FILE = "stubs/server/shop.json";

    private final HttpServer http;
    private final ExecutorService executor;
    private ShopState state;
    private final String baseUrl;
    /**
     * "METHOD path" (path without the leading "/") -> endpoint.
     */
    private final Map<String, Endpoint> routes = new LinkedHashMap<>();

    /**
     * Starts the server on 127.0.0.1 at the port given, 0 for any free port.
     */
    public static ShopServer start(int port) throws IOException {
        return new ShopServer(port);
    }

    /**
     * Starts the server on the port given (argument, default 0 = any free one), prints its base URL and
     * serves until killed.
     */
    public static void main(String[] args) throws IOException {
        ShopServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.baseUrl());
    }

    private ShopServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        reset();
        addRoutes();
        executor = Executors.newCachedThreadPool();
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
    }

    /**
     * "http://127.0.0.1:PORT/"
     */
    public String baseUrl() {
        return baseUrl;
    }

    /**
     * Seeds the state again from the data file: every change and login token is gone.
     */
    public synchronized void reset() throws IOException {
        state = new ShopState(Paths.get(System.getProperty("sf.shopData", DATA_FILE)), baseUrl);
    }

    /**
     * The state now, for tests to check what the server holds.
     */
    public ShopState state() {
        return state;
    }

    public void stop() {
        http.stop(0);
        executor.shutdown();
    }

    private void addRoutes() {
        // ******************* start and shell *******************
        post("app/v1/menu/menuConfigList", r -> state.menuConfig());
        post("app/v1/material/startMaterial", r -> state.splashMaterial());
        post("app/v1/home/checkVersion", r -> state.version());
        post("app/v1/user/getKeyBoardStatus", r -> state.keyBoardStatus());
        post("app/v1/shop/cartItem/getCount", r -> {
            JSONObject count = new JSONObject();
            count.put("count", state.cartCount(state.user(r.token)));
            return count;
        });
        // Logged out: no coupons, but no error either, so the app goes on to the pop advertisement.
        post("app/v1/coupon/drawCoupon", r -> r.token == null ? new JSONArray() : state.drawCoupons(state.user(r.token)));
        post("app/v1/popAdvertisement/list", r -> state.popAdvertisement());

        // ******************* home *******************
        get("app/v1/home/hotWord", r -> state.hotWords());
        post("app/v1/home/search", r -> state.search(r.param("keyword"), r.param("sortBy"), r.param("sortDir"),
                r.intParam("start", 0), r.intParam("limit", 20)));
        post("app/v1/home/allCategory", r -> state.allCategories());
        post("app/v1/home/toCategory", r -> state.category(r.param("sign")));
        post("app/v1/category/loadOne", r -> state.childCategoryGoods(r.param("categoryId"),
                r.intParam("start", 0), r.intParam("limit", 20)));
        get("app/v1/home/searchText", r -> state.searchTexts());
        get("app/v1/home/search/category", r -> state.categories());
        get("app/v1/home/material", r -> state.homeMaterial());
        get("app/v1/home/material2", r -> state.carousel());
        post("app/v1/moduleAdvert/getShowAdvert", r -> state.modules(r.param("sceneName")));
        post("app/v1/home/fresh", r -> state.fresh(r.intParam("start", 0), r.intParam("limit", 20)));
        get("app/v1/home/getGroupGoods", r -> state.groupGoods(r.param("groupName"),
                r.intParam("start", 0), r.intParam("limit", 20)));
        post("app/v1/news/getAll", r -> state.headlines());
        post("app/v1/goods/goodsDetail", r -> state.goodsDetail(r.param("goodsSn")));
        post("app/v1/category/loadAll", r -> state.categoryGoods(r.param("categoryId"),
                r.intParam("start", 0), r.intParam("limit", 20)));

        // ******************* goods pages, shops, news, messages, discover *******************
        post("app/v1/supplier/supplierDetial/{}", r -> state.shopDetail(r.pathValue));
        post("app/v1/supplier/supplierGoodsVo/{}", r -> state.shopGoods(r.pathValue));
        post("app/v1/supplier/toSupplierDetail", r -> state.shopLicences(r.param("supplierId")));
        post("app/v1/news/newsDetail", r -> state.newsDetail(r.param("newsId"), r.token == null ? null : state.user(r.token)));
        post("app/v1/news/doNewsLike", r -> state.likeNews(r.param("newsId"), state.user(r.token),
                Boolean.parseBoolean(r.param("isLike"))));
        post("app/v1/365webcall/messageList", r -> state.messages(state.user(r.token)));
        post("app/v1/video/getAllVideo", r -> state.videos(r.token == null ? null : state.user(r.token)));
        post("app/v1/video/doVideoLike", r -> state.likeVideo(r.param("videoId"), state.user(r.token)));

        // ******************* account *******************
        post("app/v1/user/login", r -> state.login(r.param("mobile"), r.param("password")));
        get("app/v1/user/userInfo", r -> state.userInfo(state.user(r.token), r.token));
        post("app/v1/user/sms/send", r -> state.sendSms(r.param("mobile"), r.param("type"), r.param("channelSource")));
        post("app/v1/user/sms/verify", r -> state.verifySms(r.param("mobile"), r.param("type"), r.param("code")));
        post("app/v1/user/register", r -> state.register(r.param("key"), r.param("mobile"), r.param("password")));
        get("app/v1/user/oauthQQ", r -> state.oauthQQ(r.param("accessToken")));
        post("app/v1/user/judgeBing", r -> state.judgeBing(r.param("type"), r.param("openId")));
        post("app/v1/user/userBing", r -> state.userBing(r.param("type"), r.param("openId"), r.param("userName"),
                r.param("mobile"), r.param("code")));
        post("app/v1/user/setPassword", r -> state.setPassword(r.param("openId"), r.param("password"),
                r.param("channelSource")));
        get("app/v1/user/staticHtml", r -> state.data().getJSONObject("staticHtml"));

        // ******************* personal, vip, profile, settings, safe centre *******************
        post("app/v1/365webcall/webcall", r -> state.webCall());
        get("app/v1/user/memberHtml", r -> state.memberHtml());
        post("app/v1/user/toMemberInfo", r -> state.memberInfo(state.user(r.token)));
        post("app/v1/user/toMemberDetail", r -> state.memberDetail(state.user(r.token)));
        post("app/v1/user/toMyInfoList", r -> state.myInfo(state.user(r.token)));
        post("app/v1/user/saveUserName", r -> state.saveInfo(state.user(r.token), "userName", r.param("userName")));
        post("app/v1/user/saveGender", r -> state.saveInfo(state.user(r.token), "gender", r.param("gender")));
        post("app/v1/user/saveBrithday", r -> state.saveInfo(state.user(r.token), "birthday", r.param("birthday")));
        post("app/v1/user/sendCode", r -> state.sendMobileCode(state.user(r.token), r.param("mobile")));
        post("app/v1/user/changeBing", r -> state.changeMobile(state.user(r.token), r.param("changeMobile"),
                r.param("verCode")));
        get("app/v1/user/logout", r -> state.logout(r.token));
        post("app/v1/user/modifyPassword", r -> state.modifyPassword(state.user(r.token), r.param("mobile"),
                r.param("password"), r.param("newPassword")));
        post("app/v1/user/addSuggent", r -> state.addSuggestion(state.user(r.token), r.param("content"),
                r.param("mobile")));
        post("app/v1/user/getSale", r -> state.member(state.user(r.token)).getJSONObject("safeProblem"));
        post("app/v1/user/addSale", r -> state.addSafeProblem(state.user(r.token), r.param("answer"), r.param("ask")));
        post("app/v1/user/updateSale", r -> state.updateSafeProblem(state.user(r.token), r.param("id"),
                r.param("answer"), r.param("ask")));

        // ******************* cart *******************
        get("app/v1/shop/cartItem/showCart", r -> state.showCart(state.user(r.token)));
        post("app/v1/shop/cartItem/updateCart", r -> state.updateCart(state.user(r.token),
                Long.parseLong(r.param("cartId")), r.intParam("quantity", 0)));
        post("app/v1/shop/cartItem/removeCart/{}", r -> state.removeCart(state.user(r.token), r.pathValue));
        post("app/v1/shop/cartItem/removeCarts", r -> state.removeCart(state.user(r.token), r.param("cartIds[]")));
        post("app/v1/shop/cartItem/findGroup", r -> state.findGroup(r.param("groupName")));
        post("app/v1/shop/cartItem/addCart", r -> state.addCart(state.user(r.token),
                Long.parseLong(r.param("pId")), r.intParam("quantity", 1)));

        // ******************* checkout and pay *******************
        post("app/v1/pay/toCartPay", r -> state.toCartPay(state.user(r.token), r.param("cartIdArray")));
        post("app/v1/pay/cartPay", r -> state.cartPay(state.user(r.token), r.json));
        post("app/v1/pay/toBuyNow", r -> state.toBuyNow(state.user(r.token), r.param("productId"),
                r.intParam("quantity", 1), Boolean.parseBoolean(r.param("isGroupBuy"))));
        post("app/v1/pay/buyNowV2", r -> state.buyNowV2(state.user(r.token), r.params));
        post("app/v1/pay/queryPay", r -> state.queryPay(state.user(r.token), r.param("sysTradeNo")));
        post("app/v1/pay/toOrderPay", r -> state.toOrderPay(state.user(r.token), Long.parseLong(r.param("paymentId"))));
        post("app/v1/pay/continuePayOrder", r -> state.continuePayOrder(state.user(r.token),
                Long.parseLong(r.param("paymentId"))));
        post("app/v1/pay/continuePay", r -> state.continuePay(state.user(r.token), r.param("orderSn"),
                r.param("payType")));

        // ******************* orders *******************
        post("app/v1/order/list", r -> state.orderList(state.user(r.token), r.param("type"),
                r.intParam("start", 0), r.intParam("limit", 20)));
        get("app/v1/order/order_view", r -> state.orderView(state.user(r.token), r.param("orderSn")));
        get("app/v1/order/cancel", r -> state.cancelOrder(state.user(r.token), r.param("orderId"), r.param("reasonType")));
        get("app/v1/order/delete", r -> state.deleteOrder(state.user(r.token), r.param("orderId")));
        post("app/v1/user/receive", r -> state.receiveOrder(state.user(r.token), r.param("orderId")));
        post("app/v1/user/express", r -> state.express(state.user(r.token), r.param("orderId")));
        post("app/v1/order/listCount", r -> state.orderCounts(state.user(r.token)));

        // ******************* addresses *******************
        get("app/v1/user/searchAddress", r -> state.user(r.token).getJSONArray("addresses"));
        post("app/v1/user/addAddress", r -> state.saveAddress(state.user(r.token), null, r.params));
        post("app/v1/user/modifyAddress", r -> state.saveAddress(state.user(r.token), r.param("addressId"), r.params));
        post("app/v1/user/deleteAddress", r -> state.deleteAddress(state.user(r.token), r.param("addressId")));

        // ******************* coupons *******************
        post("app/v1/coupon/couponList", r -> state.couponList(state.user(r.token), "true".equals(r.param("isExpire"))));
        post("app/v1/coupon/exchangeCoupon", r -> state.exchangeCoupon(state.user(r.token), r.param("ruleSign")));

        // ******************* after-sales *******************
        post("app/v1/workOrder/searchApply", r -> state.workOrders(state.user(r.token)));
        post("app/v1/workOrder/getRefundMoney", r -> state.refundMoney(state.user(r.token), r.param("orderId")));
        post("app/v1/workOrder/afterSale", r -> state.afterSale(state.user(r.token), r.params));
        post("app/v1/workOrder/afterSaleDetail", r -> state.afterSaleDetail(state.user(r.token),
                r.param("workOrderId"), r.param("orderId")));
        post("app/v1/workOrder/cancelApply", r -> state.cancelApply(state.user(r.token), r.param("workOrderId")));
        post("app/v1/workOrder/cancelAppeal", r -> state.cancelAppeal(state.user(r.token), r.param("workOrderId")));
        post("app/v1/workOrder/agreeRefundAmount", r -> state.agreeRefundAmount(state.user(r.token),
                r.param("workOrderId")));
        post("app/v1/workOrder/applyAppeal", r -> state.applyAppeal(state.user(r.token), r.params));
        post("app/v1/workOrder/uploadImage", r -> {
            state.user(r.token);
            return state.uploadImage(r.param("base64Voucher"));
        });
        post("app/v1/workOrder/deleteImage", r -> {
            state.user(r.token);
            return state.deleteImage(r.param("imgUrl"));
        });
        post("app/v1/workOrder/applyPreRefund", r -> state.applyPreRefund(state.user(r.token), r.params));

        // ******************* express *******************
        post("app/v1/express/toGetCount", r -> String.valueOf(state.expressQueries(state.user(r.token))));
        post("app/v1/express/checkCount", r -> state.checkExpressQuery(state.user(r.token)));
        post("app/v1/express/queryExpress", r -> state.queryExpress(r.param("queryNo")));
        post("app/v1/express/createExpress", r -> state.createExpress(state.user(r.token), r.params));

        // ******************* group purchase *******************
        post("app/v1/tuangou/material", r -> state.tuangouMaterial());
        post("app/v1/tuangou/barrage", r -> state.tuangouBarrages());
        post("app/v1/tuangou/allGoods", r -> state.tuangouGoods(state.userOrNull(r.token), "true".equals(r.param("type")),
                r.intParam("start", 0), r.intParam("limit", 20)));
        post("app/v1/tuangou/goodsDetail", r -> state.tuangouGoodsDetail(r.param("goodsSn"), state.userOrNull(r.token)));
        post("app/v1/tuangou/likeGoods", r -> state.tuangouLikeGoods(r.param("goodsId"),
                r.intParam("start", 0), r.intParam("limit", 6)));
        post("app/v1/tuangou/user/isNew", r -> {
            JSONObject answer = new JSONObject();
            answer.put("isNewUser", state.orders(state.user(r.token)).isEmpty());
            return answer;
        });
        post("app/v1/tuangou/tuanGouDetail", r -> state.tuanGouDetail(r.param("recordId"), state.userOrNull(r.token)));
        post("app/v1/tuangou/orderList", r -> state.tuangouOrderList(r.param("memberId"),
                r.intParam("start", 0), r.intParam("limit", 20)));

        // ******************* web pages *******************
        get("app/v1/goods/goodsDetailFromLink", r -> new Html(state.goodsPage(r.param("goodsSn"))));
    }

    private void post(String path, Endpoint endpoint) {
        routes.put("POST " + path, endpoint);
    }

    private void get(String path, Endpoint endpoint) {
        routes.put("GET " + path, endpoint);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath().substring(1);
            byte[] kept = state.picture(path);
            if (method.equals("GET") && (kept != null || path.startsWith("img/") && path.endsWith(".png"))) {
                System.out.println("[shop] " + method + " /" + path);
                send(exchange, 200, kept != null ? "image/jpeg" : "image/png", kept != null ? kept : png(path));
                return;
            }
            if (method.equals("GET") && path.startsWith("h5/")) {
                System.out.println("[shop] " + method + " /" + path);
                String html = state.page(path.substring("h5/".length()));
                send(exchange, html != null ? 200 : 404, "text/html; charset=UTF-8",
                        (html != null ? html : "<html><body>no such page</body></html>").getBytes(StandardCharsets.UTF_8));
                return;
            }
            Request request = new Request(exchange);
            System.out.println("[shop] " + method + " /" + path + " " + request.params
                    + (request.json != null ? " " + request.json : ""));
            Endpoint endpoint = routes.get(method + " " + path);
            if (endpoint == null && path.lastIndexOf('/') > 0) {
                // a path that ends in a value, as Retrofit's @Path puts it: registered with "{}" in its place
                endpoint = routes.get(method + " " + path.substring(0, path.lastIndexOf('/')) + "/{}");
                request.pathValue = path.substring(path.lastIndexOf('/') + 1);
            }
            if (endpoint == null) {
                System.out.println("[shop]   no such endpoint");
                send(exchange, 404, "text/plain; charset=UTF-8", "no such endpoint".getBytes(StandardCharsets.UTF_8));
                return;
            }
            JSONObject envelope = new JSONObject(true);
            try {
                Object result;
                synchronized (this) {
                    result = endpoint.answer(request);
                }
                if (result instanceof Html) {
                    send(exchange, 200, "text/html; charset=UTF-8", ((Html) result).text.getBytes(StandardCharsets.UTF_8));
                    return;
                }
                envelope.put("errorCode", "0001");
                envelope.put("message", "成功");
                if (result instanceof Root) {
                    envelope.putAll((Root) result);
                } else {
                    envelope.put("result", result);
                }
            } catch (ShopError e) {
                System.out.println("[shop]   " + e.code + "," + e.getMessage());
                envelope.put("errorCode", e.code);
                envelope.put("message", e.getMessage());
            }
            send(exchange, 200, "application/json; charset=UTF-8",
                    JSON.toJSONString(envelope).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * A 64 x 64 PNG of one colour: the hue comes from the name, so each image differs from the next.
     */
    private static byte[] png(String name) throws IOException {
        float hue = (name.hashCode() & 0xffff) / 65536f;
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB(hue, 0.45f, 0.9f);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /**
     * One endpoint: answers the result, or throws ShopError for an error code.
     */
    interface Endpoint {
        Object answer(Request request);
    }

    /**
     * An answer whose keys stand beside errorCode and message, for the bodies the app reads raw.
     */
    static class Root extends JSONObject {
    }

    /**
     * An answer that is a web page, sent as it is.
     */
    static class Html {
        final String text;

        Html(String text) {
            this.text = text;
        }
    }

    /**
     * An answer with an error code other than "0001".
     */
    static class ShopError extends RuntimeException {
        final String code;

        ShopError(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /**
     * A request as the endpoints read it: the GET query or form POST fields, a JSON body (@Body), and the
     * login token: the loginToken field if sent, else the header login_token (null when neither is there).
     */
    static class Request {
        final Map<String, String> params = new LinkedHashMap<>();
        JSONObject json;
        final String token;
        /**
         * The last part of the path, for an endpoint registered with "{}" there (supplierDetial/{}).
         */
        String pathValue;

        Request(HttpExchange exchange) throws IOException {
            parse(exchange.getRequestURI().getRawQuery());
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            String body = read(exchange.getRequestBody());
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                parse(body);
            } else if (contentType != null && contentType.startsWith("application/json") && !body.isEmpty()) {
                json = JSON.parseObject(body);
            }
            String header = exchange.getRequestHeaders().getFirst("login_token");
            String field = params.get("loginToken");
            token = field != null && !field.isEmpty() ? field : header != null && !header.isEmpty() ? header : null;
        }

        String param(String name) {
            return params.get(name);
        }

        int intParam(String name, int defaultValue) {
            String value = params.get(name);
            return value != null && !value.isEmpty() ? Integer.parseInt(value.trim()) : defaultValue;
        }

        private void parse(String query) throws UnsupportedEncodingException {
            if (query == null || query.isEmpty()) {
                return;
            }
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }

        private static String read(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
