// Stand-in for the zsxf app framework's server: each request is answered from the data file (the resource
// /zsxf-server.json, or the file named by the system property "zsxf.data"), computed from the request's fields.
// Orders, devices, feedback and what payments give live in memory, anew for each Application.
package com.zsxf.framework.server;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqConfig;
import com.zsxf.framework.bean.req.ReqDevice;
import com.zsxf.framework.bean.req.ReqFeedBackList;
import com.zsxf.framework.bean.req.ReqGetAdListBean;
import com.zsxf.framework.bean.req.ReqOrderBean;
import com.zsxf.framework.bean.req.ReqRechageBean;
import com.zsxf.framework.bean.req.ReqUser;
import com.zsxf.framework.bean.req.ReqUserFuction;
import com.zsxf.framework.bean.req.ReqVersion;
import com.zsxf.framework.bean.req.ReqVideoBean;
import com.zsxf.framework.bean.req.ReqVideoExtBean;
import com.zsxf.framework.pay.InitPayConfig;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;

public class StubServer {
    private static final String PERMANENT = "2099-12-31 23:59:59";
    private static final long DAY = 24L * 3600 * 1000;
    private static final String DATE = "yyyy-MM-dd HH:mm:ss";

    private static Application app;
    private static String source;
    private static JsonObject data;
    private static JsonArray orders, devices;
    private static int orderSeq;

    /** Computes the reply now (the request is sent) and hands it to the callback on the main thread later. */
    public static void send(StringCallback callback, Callable<JsonObject> request) {
        // Unlike an OkHttp request, the reply is computed on the caller's thread before send
        // returns, and only the callback is posted to the main thread; onError always gets a null
        // Call.
        Handler main = new Handler(Looper.getMainLooper());
        try {
            String reply = request.call().toString();
            main.post(() -> callback.onResponse(reply, 0));
        } catch (Exception e) {
            main.post(() -> callback.onError(null, e, 0));
        }
    }

    private static synchronized JsonObject data() {
        Application now = Utils.getApp();
        String file = System.getProperty("zsxf.data");
        String src = file == null ? "/zsxf-server.json" : file;
        if (data == null || now != app || !src.equals(source)) {
            try (InputStream in = file == null ? StubServer.class.getResourceAsStream(src) : new FileInputStream(file)) {
                data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (Exception e) {
                throw new IllegalStateException("zsxf data file " + src + " unreadable", e);
            }
            app = now;
            source = src;
            orders = new JsonArray();
            devices = new JsonArray();
            orderSeq = 0;
        }
        return data;
    }

    // ---- requests ----

    public static JsonObject config(ReqConfig req) {
        if (!knownApp(req.getAppId())) return head("1", "unknown app");
        JsonArray list = new JsonArray();
        JsonElement entry = data().getAsJsonObject("config").get(str(req.getKeyword()));
        if (entry != null) {
            JsonObject e = entry.getAsJsonObject().deepCopy();
            e.addProperty("configKey", req.getKeyword());
            list.add(e);
        }
        return ok("data", list);
    }

    public static JsonObject adList(ReqGetAdListBean req) {
        if (!knownApp(req.getAppId())) return head("1", "unknown app");
        JsonElement materials = data().getAsJsonObject("ads").get(str(req.getCode()));
        JsonObject ad = new JsonObject();
        ad.addProperty("code", req.getCode());
        ad.add("dataList", materials == null ? new JsonArray() : materials.deepCopy());
        return ok("data", ad);
    }

    public static JsonObject videos(ReqVideoBean req) {
        if (!knownApp(req.getAppId())) return head("1", "unknown app");
        JsonArray all = new JsonArray();
        for (JsonElement v : data().getAsJsonArray("videos")) {
            if (str(v, "categoryId").equals(req.getCategoryId())) all.add(v);
        }
        return rows(page(all, "1", req.getPageSize(), 1000), all.size());
    }

    public static JsonObject videoExt(ReqVideoExtBean req) {
        if (!knownApp(req.getAppId())) return head("1", "unknown app");
        JsonElement episodes = data().getAsJsonObject("episodes").get(str(req.getVideoId()));
        if (episodes == null || episodes.getAsJsonArray().size() == 0) return head("1", "no episodes");
        return rows(episodes.getAsJsonArray().deepCopy(), episodes.getAsJsonArray().size());
    }

    public static JsonObject products(ReqRechageBean req) {
        if (!knownApp(req.getAppId())) return head("1", "unknown app");
        JsonArray list = new JsonArray();
        for (JsonElement p : data().getAsJsonArray("products")) {
            if (str(p, "useType").equals(req.getUseType())
                    && (str(req.getProductCode()).isEmpty() || str(p, "productCode").equals(req.getProductCode()))) {
                list.add(p.deepCopy());
            }
        }
        return ok("data", list);
    }

    public static JsonObject login(String account, String appId) {
        JsonObject user = find(data().getAsJsonArray("users"), "account", account);
        if (user == null || (appId != null && !knownApp(appId))) return head("1", "account unknown");
        JsonObject reply = head("0", "success");
        reply.addProperty("data", str(user, "token"));
        return reply;
    }

    public static JsonObject userInfo(ReqUser req) {
        JsonObject user = userOf(req.getToken());
        if (user == null) return head("401", "login expired");
        JsonObject info = new JsonObject();
        for (String key : new String[]{"userName", "avatar", "userType", "endDate"}) {
            info.addProperty(key, str(user, key));
        }
        return ok("data", info);
    }

    public static JsonObject userFunction(ReqUserFuction req) {
        JsonObject user = userOf(req.getToken());
        if (user == null) return head("401", "login expired");
        String code = str(req.getProductCode());
        JsonObject function = new JsonObject();
        if ("cube".equals(code) && user.has("cube")) {
            function = user.getAsJsonObject("cube").deepCopy();
        } else {
            function.addProperty("endDate", str(functions(user), code));
        }
        function.addProperty("productCode", code);
        return ok("data", function);
    }

    public static JsonObject order(ReqOrderBean req) {
        JsonObject user = userOf(req.getToken());
        if (user == null || !knownApp(req.getAppId())) return head("401", "please log in");
        JsonObject product = find(data().getAsJsonArray("products"), "productId", req.getProductId());
        if (product == null) return head("1", "no such product");
        orderSeq++;
        String stamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
        JsonObject order = new JsonObject();
        order.addProperty("outTradeNo", "SO" + stamp + orderSeq);
        order.addProperty("prepayid", "PP" + stamp + orderSeq);
        order.addProperty("account", str(user, "account"));
        order.addProperty("productId", req.getProductId());
        order.addProperty("productName", str(product, "name"));
        order.addProperty("payType", req.getPayType());
        order.addProperty("channelNumber", req.getChannelNumber());
        order.addProperty("status", "unpaid");
        order.addProperty("createTime", format(new Date()));
        orders.add(order);
        JsonObject pay = new JsonObject();
        pay.addProperty("outTradeNo", str(order, "outTradeNo"));
        pay.addProperty("prepayid", str(order, "prepayid"));
        boolean h5 = req.getPayType() == 1 && InitPayConfig.WX_H5_INIT_FLAG;
        // The H5 link and the pay domain point at example.com, a reserved domain, so no real
        // payment page stands behind them.
        pay.addProperty("mwebUrl", h5 ? "https://example.com/h5pay?outTradeNo=" + str(order, "outTradeNo") : "");
        pay.addProperty("payDomain", "https://example.com");
        return ok("data", pay);
    }

    public static JsonObject notifyOrder(String prepayid) {
        return pay(prepayid) ? head("0", "success") : head("1", "no unpaid order " + prepayid);
    }

    /** Marks the order (by outTradeNo or prepayid) paid and gives its user what the product gives. */
    public static synchronized boolean pay(String orderNo) {
        data();
        JsonObject order = find(orders, "outTradeNo", orderNo);
        if (order == null) order = find(orders, "prepayid", orderNo);
        if (order == null || !"unpaid".equals(str(order, "status"))) return false;
        order.addProperty("status", "paid");
        order.addProperty("payTime", format(new Date()));
        JsonObject product = find(data.getAsJsonArray("products"), "productId", str(order, "productId"));
        JsonObject user = find(data.getAsJsonArray("users"), "account", str(order, "account"));
        int days = product.has("days") ? product.get("days").getAsInt() : 0;
        if ("0".equals(str(product, "useType"))) {
            user.addProperty("userType", "1");
            user.addProperty("endDate", extend(str(user, "endDate"), days));
        } else {
            JsonObject functions = functions(user);
            String code = str(product, "productCode");
            functions.addProperty(code, extend(str(functions, code), days));
        }
        return true;
    }

    public static JsonObject paidOrders(ReqOrderBean req) {
        if (!knownApp(req.getAppId())) return head("1", "unknown app");
        data();
        JsonArray paid = new JsonArray();
        for (int i = orders.size() - 1; i >= 0; i--) {
            JsonObject order = orders.get(i).getAsJsonObject();
            if ("paid".equals(str(order, "status"))) {
                String account = str(order, "account");
                JsonObject row = new JsonObject();
                row.addProperty("userName", account.length() > 7 ? account.substring(0, 3) + "****" + account.substring(7) : account);
                row.addProperty("productName", str(order, "productName"));
                row.addProperty("payTime", str(order, "payTime"));
                paid.add(row);
            }
        }
        return rows(page(paid, req.getPageIndex(), req.getPageSize(), 20), paid.size());
    }

    public static JsonObject feedback(ReqFeedBackList req) {
        if (!knownApp(req.getAppId())) return head("1", "unknown app");
        JsonArray mine = new JsonArray();
        for (JsonElement f : data().getAsJsonArray("feedback")) {
            if ("*".equals(str(f, "imei")) || str(f, "imei").equals(req.getImei())) mine.add(f);
        }
        return rows(page(mine, req.getPageIndex(), req.getPageSize(), 10), mine.size());
    }

    public static JsonObject addDevice(ReqDevice req) {
        if (!knownApp(req.getAppId()) || str(req.getDeviceNo()).isEmpty()) return head("1", "bad device");
        data();
        JsonObject device = find(devices, "deviceNo", req.getDeviceNo());
        if (device == null) {
            device = new JsonObject();
            devices.add(device);
        }
        device.addProperty("appId", req.getAppId());
        device.addProperty("deviceNo", req.getDeviceNo());
        device.addProperty("channelNumber", req.getChannelNumber());
        device.addProperty("brand", req.getBrand());
        device.addProperty("model", req.getModel());
        device.addProperty("time", format(new Date()));
        return head("0", "success");
    }

    public static JsonObject version(ReqVersion req) {
        JsonElement version = data().getAsJsonObject("versions").get(str(req.getAppId()));
        return version == null ? head("1", "no version") : ok("data", version.deepCopy());
    }

    /** The stream url for a bilibili page link, null when unknown. */
    public static String bilibiliStream(String sourceLink) {
        JsonElement url = data().getAsJsonObject("bilibili").get(str(sourceLink));
        return url == null ? null : url.getAsString();
    }

    // ---- test hooks: what the server recorded ----

    public static synchronized JsonArray getOrders() {
        data();
        return orders.deepCopy();
    }

    public static synchronized JsonArray getDevices() {
        data();
        return devices.deepCopy();
    }

    public static synchronized JsonObject getUser(String account) {
        JsonObject user = find(data().getAsJsonArray("users"), "account", account);
        return user == null ? null : user.deepCopy();
    }

    public static synchronized void addFeedBack(String imei, String phone, String opinion) {
        JsonObject f = new JsonObject();
        f.addProperty("imei", imei);
        f.addProperty("phone", phone);
        f.addProperty("opinion", opinion);
        f.addProperty("reply", "");
        f.addProperty("createTime", format(new Date()));
        data().getAsJsonArray("feedback").add(f);
    }

    // ---- helpers ----

    private static boolean knownApp(String appId) {
        return str(data(), "appId").equals(appId);
    }

    private static JsonObject userOf(String token) {
        return str(token).isEmpty() ? null : find(data().getAsJsonArray("users"), "token", token);
    }

    private static JsonObject functions(JsonObject user) {
        if (!user.has("functions")) user.add("functions", new JsonObject());
        return user.getAsJsonObject("functions");
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            if (!str(value).isEmpty() && str(e, key).equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonArray page(JsonArray all, String index, String size, int defaultSize) {
        int s = number(size, defaultSize);
        int first = (number(index, 1) - 1) * s;
        JsonArray page = new JsonArray();
        for (int i = first; i < all.size() && i < first + s; i++) page.add(all.get(i).deepCopy());
        return page;
    }

    private static int number(String value, int fallback) {
        try {
            int n = Integer.parseInt(value.trim());
            return n > 0 ? n : fallback;
        } catch (Exception e) {
            return fallback;
        }
    }

    /** The end date days later than endDate (or now, when later); 3650 days or more is for good. */
    private static String extend(String endDate, int days) {
        if (days >= 3650) return PERMANENT;
        long from = System.currentTimeMillis();
        try {
            from = Math.max(from, new SimpleDateFormat(DATE, Locale.CHINA).parse(endDate).getTime());
        } catch (Exception ignored) {
        }
        return format(new Date(from + days * DAY));
    }

    private static String format(Date date) {
        return new SimpleDateFormat(DATE, Locale.CHINA).format(date);
    }

    private static String str(String s) {
        return s == null ? "" : s;
    }

    private static String str(JsonElement o, String key) {
        JsonElement v = o.getAsJsonObject().get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static JsonObject ok(String key, JsonElement value) {
        JsonObject reply = head("0", "success");
        reply.add(key, value);
        return reply;
    }

    /** A list reply: the rows of one page and the count of all rows. */
    private static JsonObject rows(JsonArray rows, int total) {
        JsonObject reply = ok("rows", rows);
        reply.addProperty("total", String.valueOf(total));
        return reply;
    }

    private static JsonObject head(String code, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        return reply;
    }
}
