/*
 * Stand-in for the app's API server (local runs and tests): membership, invites, coin account and
 * withdrawals, daily tasks, the points service (goods, exchange, details, reward tasks) and themes.
 * Products, invitees, tasks, goods and themes come from stubs/server/data/member.json; orders,
 * accounts, withdrawals and point records are kept in memory while it runs. Powers (membership) are
 * the user's "powers" (users.json), which MineRoutes lists.
 * Coins, points and the account balance are the user's "point" (users.json), which the login
 * answer shows as pointResult.point.
 *
 * Payment is an outside billing service that is not here: an order is created unpaid and stays so;
 * POST /billing/notify?orderId= stands for the billing service telling the server an order was
 * paid (only a test calls it), which grants the membership (power type 1) for the product's days.
 * A withdrawal is recorded as pending (status 0) and its coins are frozen; nothing is paid out.
 * Theme packs are the zips the build writes to target/themes from stubs/server/themes/<sign>.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

class MemberRoutes {

    /** Permission type the app reads as membership (EquityManager.hasPermissionType). */
    private static final int MEMBER_POWER = 1;

    private final ClientState state;
    private final String baseUrl;
    private final JsonObject data;
    /** Coins per yuan (config.account.setting rate), for the cash of a withdrawal. */
    private final double exchangeRate;
    private final Map<String, JsonObject> orders = new HashMap<>();
    private final Map<Integer, Account> accounts = new HashMap<>();
    private int nextId = 1;

    /** What one user did while the server runs. */
    private static class Account {
        final List<JsonObject> addresses = new ArrayList<>();
        final List<JsonObject> withdrawals = new ArrayList<>();
        final List<JsonObject> pointRecords = new ArrayList<>();
        final Set<String> tasksDone = new HashSet<>();
        double frozen;
    }

    private MemberRoutes(Path dataDir, ClientState state, String baseUrl) throws IOException {
        this.state = state;
        this.baseUrl = baseUrl;
        this.data = Catalog.read(dataDir, "member.json");
        JsonObject setting = Catalog.read(dataDir, "config.json").getAsJsonObject("config")
                .getAsJsonObject("config.account.setting");
        this.exchangeRate = setting == null ? 0 : setting.get("rate").getAsDouble();
    }

    static void register(Map<String, ApiServer.Route> routes, Path dataDir, ClientState state, String baseUrl) throws IOException {
        MemberRoutes m = new MemberRoutes(dataDir, state, baseUrl);
        // membership (V1): products, orders; the billing service's notice
        routes.put("/api/v2/member/getProducts", r -> ApiServer.Answer.ok(m.data.get("products")));
        routes.put("/api/v2/member/createOrder", r -> m.createOrder(r.token(), r.intParam("productId", 0)));
        routes.put("/billing/orders", r -> m.billingOrders());
        routes.put("/billing/notify", r -> m.orderPaid(r.param("orderId", "")));
        // invites
        routes.put("/api/v2/invite/getStatistic", r -> m.inviteStatistic(r.token()));
        routes.put("/api/v2/invite/getList", r -> m.inviteList(r.token(), r.intParam("status", -1)));
        // coin account, payout accounts, withdrawals
        routes.put("/api/v2/account/getUserAccount", r -> m.userAccount(r.token()));
        routes.put("/api/withdraw/address/getMyList", r -> m.addresses(r.token()));
        routes.put("/api/withdraw/address/add", r -> m.addAddress(r.token(), r.params));
        routes.put("/api/withdraw/address/delete", r -> m.deleteAddress(r.token(), r.intParam("id", 0)));
        routes.put("/api/withdraw/apply", r -> m.withdraw(r.token(), r.intParam("addrId", 0), r.param("coin", "0")));
        routes.put("/api/withdraw/getMyList", r -> m.withdrawals(r.token()));
        // daily tasks and the points service
        routes.put("/api/task/getMyDailyTaskList.do", r -> m.dailyTasks(r.token()));
        routes.put("/api/task/report", r -> m.reportTask(r.token(), r.intParam("task_id", 0)));
        routes.put("/api/sku/list", r -> ApiServer.Answer.ok(m.data.get("goods")));
        routes.put("/api/user/uinfo", r -> m.pointUser(r.token()));
        routes.put("/api/point/list", r -> m.pointRecords(r.token()));
        routes.put("/api/point/exchange", r -> m.exchange(r.token(), r.intParam("goods_id", 0)));
        // themes
        routes.put("/api/ex/v3/theme/list", r -> m.themes());
        for (JsonElement theme : m.data.getAsJsonArray("themes")) {
            String sign = theme.getAsJsonObject().get("sign").getAsString();
            routes.put("/theme/" + sign + ".skin", r -> themePack(sign));
        }
    }

    private static ApiServer.Answer loginFirst() {
        return ApiServer.Answer.fail(401, "请先登录");
    }

    private Account account(JsonObject user) {
        return accounts.computeIfAbsent(user.get("id").getAsInt(), id -> new Account());
    }

    private static double points(JsonObject user) {
        return user.get("point").getAsDouble();
    }

    private static JsonObject find(JsonArray list, String key, int id) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get(key).getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Adds (or takes, when negative) points and keeps the record the details list shows. */
    private void addPoints(JsonObject user, int delta, String mark) {
        user.addProperty("point", points(user) + delta);
        JsonObject record = new JsonObject();
        record.addProperty("id", nextId++);
        record.addProperty("type", delta >= 0 ? 1 : 2);
        record.addProperty("point", Math.abs(delta));
        record.addProperty("mark", mark);
        record.addProperty("create_time", System.currentTimeMillis() / 1000);
        account(user).pointRecords.add(0, record);
    }

    /** Adds days to a power of the user (users.json "powers", which MineRoutes answers with the power list). */
    private static void grantPower(JsonObject user, int type, int days) {
        if (!user.has("powers")) {
            user.add("powers", new JsonArray());
        }
        JsonObject power = null;
        for (JsonElement e : user.getAsJsonArray("powers")) {
            if (e.getAsJsonObject().get("permission_type").getAsInt() == type) {
                power = e.getAsJsonObject();
            }
        }
        if (power == null) {
            power = new JsonObject();
            power.addProperty("permission_type", type);
            power.addProperty("expire_time", 0L);
            user.getAsJsonArray("powers").add(power);
        }
        long from = Math.max(System.currentTimeMillis() / 1000, power.get("expire_time").getAsLong());
        power.addProperty("expire_time", from + days * 86400L);
    }

    // ---- membership ----

    synchronized ApiServer.Answer createOrder(String token, int productId) {
        JsonObject user = state.userOf(token);
        if (user == null) {
            return loginFirst();
        }
        JsonObject product = find(data.getAsJsonArray("products"), "id", productId);
        if (product == null) {
            return ApiServer.Answer.fail(500, "商品不存在");
        }
        JsonObject order = new JsonObject();
        order.addProperty("orderId", UUID.randomUUID().toString().replace("-", "").substring(0, 16));
        order.addProperty("productId", productId);
        order.addProperty("price", product.get("actualPrice").getAsString());
        // 0: waiting for the billing service, which the stand-in does not have
        order.addProperty("status", 0);
        JsonObject kept = order.deepCopy();
        kept.add("userId", user.get("id"));
        orders.put(order.get("orderId").getAsString(), kept);
        System.out.println("order " + order.get("orderId").getAsString() + " of user " + user.get("id")
                + " for product " + productId + ": unpaid");
        return ApiServer.Answer.ok(order);
    }

    synchronized ApiServer.Answer orderPaid(String orderId) {
        JsonObject order = orders.get(orderId);
        if (order == null) {
            return ApiServer.Answer.fail(404, "订单不存在");
        }
        if (order.get("status").getAsInt() == 1) {
            return ApiServer.Answer.fail(500, "订单已支付");
        }
        order.addProperty("status", 1);
        JsonObject user = state.findUser("id", order.get("userId").getAsString());
        JsonObject product = find(data.getAsJsonArray("products"), "id", order.get("productId").getAsInt());
        grantPower(user, MEMBER_POWER, product.get("vipTime").getAsInt());
        return ApiServer.Answer.ok(order);
    }

    /** The orders the billing service would see, with their status (0 unpaid, 1 paid). */
    synchronized ApiServer.Answer billingOrders() {
        JsonArray list = new JsonArray();
        orders.values().forEach(list::add);
        return ApiServer.Answer.ok(list);
    }

    // ---- invites ----

    private List<JsonObject> invitees(JsonObject user) {
        JsonObject all = data.getAsJsonObject("invites");
        return all.has(user.get("id").getAsString()) ? Catalog.objects(all, user.get("id").getAsString()) : new ArrayList<>();
    }

    synchronized ApiServer.Answer inviteStatistic(String token) {
        JsonObject user = state.userOf(token);
        if (user == null) {
            return loginFirst();
        }
        int processing = 0, success = 0, failed = 0;
        double reward = 0;
        for (JsonObject invitee : invitees(user)) {
            int status = invitee.get("status").getAsInt();
            if (status == 0) {
                processing++;
            } else if (status == 3) {
                success++;
                reward += invitee.get("bounty").getAsDouble();
            } else {
                failed++;
            }
        }
        JsonObject statistic = new JsonObject();
        statistic.addProperty("processingCount", processing);
        statistic.addProperty("successCount", success);
        statistic.addProperty("failedCount", failed);
        statistic.addProperty("totalReward", reward);
        return ApiServer.Answer.ok(statistic);
    }

    synchronized ApiServer.Answer inviteList(String token, int status) {
        JsonObject user = state.userOf(token);
        if (user == null) {
            return loginFirst();
        }
        JsonArray list = new JsonArray();
        for (JsonObject invitee : invitees(user)) {
            if (invitee.get("status").getAsInt() == status) {
                list.add(invitee);
            }
        }
        return ApiServer.Answer.ok(list);
    }

    // ---- coin account and withdrawals ----

    synchronized ApiServer.Answer userAccount(String token) {
        JsonObject user = state.userOf(token);
        if (user == null) {
            return loginFirst();
        }
        JsonObject json = new JsonObject();
        json.addProperty("balance", points(user));
        json.addProperty("freezeAmount", account(user).frozen);
        json.add("userId", user.get("id"));
        return ApiServer.Answer.ok(json);
    }

    synchronized ApiServer.Answer addresses(String token) {
        JsonObject user = state.userOf(token);
        if (user == null) {
            return loginFirst();
        }
        JsonArray list = new JsonArray();
        account(user).addresses.forEach(list::add);
        return ApiServer.Answer.ok(list);
    }

    synchronized ApiServer.Answer addAddress(String token, Map<String, String> params) {
        JsonObject user = state.userOf(token);
        if (user == null) {
            return loginFirst();
        }
        String type = params.getOrDefault("type", "").trim();
        String number = params.getOrDefault("number", "").trim();
        String name = params.getOrDefault("name", "").trim();
        if (type.isEmpty() || number.isEmpty() || name.isEmpty()) {
            return ApiServer.Answer.fail(500, "账户信息不完整");
        }
        JsonObject address = new JsonObject();
        address.addProperty("id", nextId++);
        address.addProperty("type", type);
        address.addProperty("number", number);
        address.addProperty("name", name);
        address.addProperty("mark", params.getOrDefault("mark", ""));
        account(user).addresses.add(address);
        return ApiServer.Answer.ok(new JsonPrimitive("添加成功"));
    }

    synchronized ApiServer.Answer deleteAddress(String token, int id) {
        JsonObject user = state.userOf(token);
        if (user == null) {
            return loginFirst();
        }
        boolean removed = account(user).addresses.removeIf(a -> a.get("id").getAsInt() == id);
        if (!removed) {
            return ApiServer.Answer.fail(500, "账户不存在");
        }
        JsonObject json = new JsonObject();
        json.addProperty("id", id);
        json.addProperty("result", true);
        return ApiServer.Answer.ok(json);
    }

    synchronized ApiServer.Answer withdraw(String token, int addressId, String coinText) {
        JsonObject user = state.userOf(token);
        if (user == null) {
            return loginFirst();
        }
        JsonObject address = null;
        for (JsonObject a : account(user).addresses) {
            if (a.get("id").getAsInt() == addressId) {
                address = a;
            }
        }
        if (address == null) {
            return ApiServer.Answer.fail(500, "提现账户不存在");
        }
        double coin;
        try {
            coin = Double.parseDouble(coinText);
        } catch (NumberFormatException e) {
            coin = 0;
        }
        if (coin <= 0) {
            return ApiServer.Answer.fail(500, "提现金额不正确");
        }
        if (coin > points(user)) {
            return ApiServer.Answer.fail(500, "金币不足");
        }
        double rate = exchangeRate;
        user.addProperty("point", points(user) - coin);
        account(user).frozen += coin;
        JsonObject record = new JsonObject();
        record.addProperty("balance", nextId++);
        record.addProperty("addrId", addressId);
        record.add("addrType", address.get("type"));
        record.add("addrNumber", address.get("number"));
        record.add("addrName", address.get("name"));
        record.add("addrMark", address.get("mark"));
        record.addProperty("coin", coin);
        record.addProperty("cash", rate > 0 ? coin / rate : 0);
        // 0: applied for; the stand-in pays nothing, so it stays pending
        record.addProperty("status", 0);
        record.addProperty("retStatus", 0);
        record.addProperty("reason", "");
        record.addProperty("addTime", System.currentTimeMillis());
        record.add("uid", user.get("id"));
        record.add("uname", user.get("username"));
        account(user).withdrawals.add(0, record);
        return ApiServer.Answer.ok(new JsonPrimitive("申请成功"));
    }

    synchronized ApiServer.Answer withdrawals(String token) {
        JsonObject user = state.userOf(token);
        if (user == null) {
            return loginFirst();
        }
        JsonArray list = new JsonArray();
        account(user).withdrawals.forEach(list::add);
        return ApiServer.Answer.ok(list);
    }

    // ---- tasks and the points service ----

    private String today(int taskId) {
        return LocalDate.now() + "#" + taskId;
    }

    /** Today's tasks; a guest sees them all open. */
    synchronized ApiServer.Answer dailyTasks(String token) {
        JsonObject user = state.userOf(token);
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("tasks")) {
            JsonObject task = e.getAsJsonObject().deepCopy();
            boolean done = user != null && account(user).tasksDone.contains(today(task.get("id").getAsInt()));
            task.addProperty("status", done ? 1 : 0);
            list.add(task);
        }
        return ApiServer.Answer.ok(list);
    }

    /** A task done: its reward once a day (daily tasks by id, reward-ad tasks of the points service). */
    synchronized ApiServer.Answer reportTask(String token, int taskId) {
        JsonObject user = state.userOf(token);
        if (user == null) {
            return loginFirst();
        }
        JsonObject task = find(data.getAsJsonArray("tasks"), "id", taskId);
        int reward = task != null ? task.get("reward").getAsInt() : 0;
        if (task == null) {
            task = find(data.getAsJsonArray("pointTasks"), "id", taskId);
            reward = task != null ? task.get("point").getAsInt() : 0;
        }
        if (task == null) {
            return ApiServer.Answer.fail(404, "任务不存在");
        }
        if (!account(user).tasksDone.add(today(taskId))) {
            return ApiServer.Answer.fail(500, "今天已完成该任务");
        }
        addPoints(user, reward, "完成任务：" + task.get("name").getAsString());
        return ApiServer.Answer.ok(null);
    }

    synchronized ApiServer.Answer pointUser(String token) {
        JsonObject user = state.userOf(token);
        if (user == null) {
            return loginFirst();
        }
        JsonObject json = new JsonObject();
        json.add("nickname", user.get("nickname"));
        json.addProperty("avatar", baseUrl + "/img/avatar-" + user.get("id").getAsInt() + ".png");
        json.addProperty("point", (int) points(user));
        JsonArray tasks = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("pointTasks")) {
            if (!account(user).tasksDone.contains(today(e.getAsJsonObject().get("id").getAsInt()))) {
                tasks.add(e);
            }
        }
        json.add("task_list", tasks);
        return ApiServer.Answer.ok(json);
    }

    synchronized ApiServer.Answer pointRecords(String token) {
        JsonObject user = state.userOf(token);
        if (user == null) {
            return loginFirst();
        }
        JsonArray list = new JsonArray();
        account(user).pointRecords.forEach(list::add);
        return ApiServer.Answer.ok(list);
    }

    /** Exchanges goods for points; refused (code 5001) when the points do not cover the goods. */
    synchronized ApiServer.Answer exchange(String token, int goodsId) {
        JsonObject user = state.userOf(token);
        if (user == null) {
            return loginFirst();
        }
        JsonObject goods = find(data.getAsJsonArray("goods"), "goods_id", goodsId);
        if (goods == null) {
            return ApiServer.Answer.fail(404, "商品不存在");
        }
        int cost = goods.get("point").getAsInt();
        if (points(user) < cost) {
            return ApiServer.Answer.fail(5001, "积分不足");
        }
        addPoints(user, -cost, "兑换：" + goods.get("goods_name").getAsString());
        if (goods.has("power")) {
            grantPower(user, goods.get("power").getAsInt(), goods.get("days").getAsInt());
        }
        return ApiServer.Answer.ok(null);
    }

    // ---- themes ----

    ApiServer.Answer themes() {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("themes")) {
            JsonObject theme = e.getAsJsonObject().deepCopy();
            String sign = theme.get("sign").getAsString();
            theme.addProperty("link", baseUrl + "/theme/" + sign + ".skin");
            theme.addProperty("picLink", baseUrl + "/img/theme-" + sign + ".png");
            list.add(theme);
        }
        JsonObject json = new JsonObject();
        json.addProperty("code", 200);
        json.addProperty("msg", "success");
        json.add("data", list);
        return ApiServer.Answer.json(json);
    }

    /** The theme's pack as the build zipped it (target/themes, or api.themes). */
    private static ApiServer.Answer themePack(String sign) throws IOException {
        Path pack = Paths.get(System.getProperty("api.themes", "target/themes"), sign + ".skin");
        if (!Files.isRegularFile(pack)) {
            return ApiServer.Answer.fail(404, "no theme pack " + sign).status(404);
        }
        return ApiServer.Answer.bytes("application/zip", Files.readAllBytes(pack));
    }
}
