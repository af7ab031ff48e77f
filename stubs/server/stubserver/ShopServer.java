// Stand-in for the shop's server, which is not available: answers the app's endpoints from stubs/server/shop.json, keeping carts and addresses in memory.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ShopServer {
	private static final int PAGE_SIZE = 20;
	private static final String[] ADDRESS_FIELDS = {"user_name", "user_tel", "province_name", "city_name", "detail_address"};

	/** A failed request: its status and the message the app shows. */
	private static class Fail extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final String status;

		Fail(String status, String desc) {
			super(desc);
			this.status = status;
		}
	}

	private final JSONObject data;
	private final long startMillis = System.currentTimeMillis();
	private final Map<String, List<JSONObject>> carts = new HashMap<>();
	private final Map<String, List<JSONObject>> addresses = new HashMap<>();
	private int counter = 1;

	private ShopServer(JSONObject data) {
		this.data = data;
	}

	public static HttpServer start(int port) throws IOException {
		String text = Files.readString(Path.of("stubs/server/shop.json"), StandardCharsets.UTF_8);
		ShopServer shop = new ShopServer(JSON.parseObject(text, Feature.OrderedField));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", shop::handle);
		server.start();
		return server;
	}

	public static void main(String[] a) throws IOException {
		int port = a.length > 0 ? Integer.parseInt(a[0]) : 8089;
		start(port);
		System.out.println("Shop stand-in server on http://127.0.0.1:" + port);
	}

	private void handle(HttpExchange ex) throws IOException {
		try (ex) {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/img/")) {
				String name = path.substring(5);
				Path file = Path.of("stubs/server/img", name);
				if (name.isEmpty() || name.contains("/") || name.contains("..") || !Files.isRegularFile(file)) {
					ex.sendResponseHeaders(404, -1);
					return;
				}
				send(ex, "image/png", Files.readAllBytes(file));
				return;
			}
			Map<String, String> p = new HashMap<>();
			parse(ex.getRequestURI().getRawQuery(), p);
			parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
			String host = ex.getRequestHeaders().getFirst("Host");
			if (host == null) host = "127.0.0.1:" + ex.getLocalAddress().getPort();
			JSONObject answer;
			try {
				synchronized (this) {
					answer = answer(path, p, host);
				}
			} catch (Fail f) {
				answer = obj("status", f.status, "desc", f.getMessage(), "data", obj());
			}
			send(ex, "application/json;charset=utf-8", JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private static void parse(String s, Map<String, String> into) {
		if (s == null || s.isEmpty()) return;
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	/** An ordered JSON object from key, value pairs. */
	private static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject(true);
		for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
		return o;
	}

	private static JSONObject ok(String desc, Object... kv) {
		return obj("status", "1", "desc", desc, "data", obj(kv));
	}

	private static String str(Map<String, String> p, String key) {
		String v = p.get(key);
		return v == null ? "" : v.trim();
	}

	private static int num(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			throw new Fail("2", "参数错误");
		}
	}

	private static String img(String host, String path) {
		return "http://" + host + "/" + path;
	}

	private List<JSONObject> list(String key) {
		JSONArray a = data.getJSONArray(key);
		List<JSONObject> l = new ArrayList<>();
		for (int i = 0; i < a.size(); i++) l.add(a.getJSONObject(i));
		return l;
	}

	private JSONObject find(String key, String id) {
		return list(key).stream().filter(o -> o.getString("id").equals(id)).findFirst().orElse(null);
	}

	private static boolean open(JSONObject r) {
		return r.getIntValue("now_people") < r.getIntValue("need_people");
	}

	private static int remaining(JSONObject r) {
		return r.getIntValue("need_people") - r.getIntValue("now_people");
	}

	private JSONObject openRoundOf(String goodId) {
		return list("rounds").stream().filter(r -> open(r) && r.getString("good_id").equals(goodId)).findFirst().orElse(null);
	}

	private static JSONObject row(JSONObject r, String host) {
		int need = r.getIntValue("need_people"), now = r.getIntValue("now_people");
		return obj("id", r.getString("id"), "good_id", r.getString("good_id"), "good_name", r.getString("good_name"),
				"good_header", img(host, r.getString("good_header")), "good_period", r.getString("good_period"),
				"progress", String.valueOf(now * 100 / need), "need_people", String.valueOf(need),
				"now_people", String.valueOf(now), "good_single_price", r.getIntValue("good_single_price"));
	}

	private JSONObject user(Map<String, String> p) {
		String id = str(p, "user_id");
		JSONObject u = id.isEmpty() ? null : find("users", id);
		if (u == null) throw new Fail("3", "请先登录");
		return u;
	}

	private JSONObject answer(String path, Map<String, String> p, String host) {
		switch (path) {
		case "/login": {
			JSONObject u = list("users").stream().filter(x -> x.getString("phone").equals(str(p, "phone"))).findFirst().orElse(null);
			if (u == null || !u.getString("password").equals(str(p, "password"))) throw new Fail("2", "手机号或密码错误");
			return ok("登录成功", "user", obj("id", u.getString("id"), "nick_name", u.getString("nick_name"), "phone", u.getString("phone"),
					"user_header", img(host, u.getString("user_header")), "get_money", u.getIntValue("get_money")));
		}
		case "/advertList": {
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject a : list("adverts"))
				l.add(obj("id", a.getString("id"), "header", img(host, a.getString("header")), "url", a.getString("url"), "is_jump", a.getString("is_jump")));
			return ok("成功", "advertList", l);
		}
		case "/goodsTypeData": {
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject t : list("goodsTypes"))
				l.add(obj("id", t.getString("id"), "goods_type_name", t.getString("goods_type_name"),
						"goods_type_header", img(host, t.getString("goods_type_header"))));
			return ok("成功", "goodsTypeList", l);
		}
		case "/goodsTypeList": {
			String type = str(p, "goods_type_id");
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject r : list("rounds"))
				if (open(r) && (type.isEmpty() || type.equals(r.getString("goods_type_id")))) l.add(row(r, host));
			return ok("成功", "goodsTypeList", l);
		}
		case "/fightDetail": {
			JSONObject r = find("rounds", str(p, "fight_id"));
			if (r == null) throw new Fail("2", "商品不存在");
			return ok("成功", "fight", row(r, host));
		}
		case "/willDoGoodsList": return willDo(p, host);
		case "/tuHaoData": {
			List<JSONObject> users = list("users");
			users.sort(Comparator.comparingInt((JSONObject u) -> u.getIntValue("get_money")).reversed());
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject u : users)
				l.add(obj("id", u.getString("id"), "nick_name", u.getString("nick_name"),
						"user_header", img(host, u.getString("user_header")), "get_money", String.valueOf(u.getIntValue("get_money"))));
			JSONObject a = ok("成功");
			a.put("list", l);
			return a;
		}
		case "/shopCartList": case "/addShopCart": case "/updateShopCart": case "/delShopCart":
			return cart(path, p, host, carts.computeIfAbsent(user(p).getString("id"), k -> new ArrayList<>()));
		case "/addressList": case "/addAddress": case "/editAddress": case "/changeDefaultAddress": case "/delAddress":
			return address(path, p, addresses.computeIfAbsent(user(p).getString("id"), k -> new ArrayList<>()));
		default:
			throw new Fail("2", "接口不存在");
		}
	}

	private JSONObject willDo(Map<String, String> p, String host) {
		String pageText = str(p, "page");
		int page = Math.max(1, pageText.isEmpty() ? 1 : num(pageText));
		List<JSONObject> full = new ArrayList<>();
		for (JSONObject r : list("rounds")) if (!open(r)) full.add(r);
		full.sort(Comparator.comparingLong((JSONObject r) -> r.getLongValue("draw_after")).reversed());
		long now = System.currentTimeMillis();
		List<JSONObject> l = new ArrayList<>();
		for (int i = (page - 1) * PAGE_SIZE; i < Math.min(full.size(), page * PAGE_SIZE); i++) {
			JSONObject r = full.get(i);
			long left = startMillis + r.getLongValue("draw_after") * 1000 - now;
			JSONObject o = obj("id", r.getString("id"), "good_name", r.getString("good_name"), "good_header", img(host, r.getString("good_header")));
			if (left > 0) {
				o.putAll(obj("status", "倒计时", "is_show_daojishi", "y", "daojishi_time", String.valueOf(left),
						"daojishi_message", "即将揭晓", "nick_name", ""));
			} else {
				JSONObject w = find("users", r.getString("winner"));
				o.putAll(obj("status", "已揭晓", "is_show_daojishi", "n", "daojishi_time", "0",
						"daojishi_message", "已揭晓", "nick_name", w == null ? "" : w.getString("nick_name")));
			}
			l.add(o);
		}
		return ok("成功", "willKnowFightList", l);
	}

	private JSONObject cart(String path, Map<String, String> p, String host, List<JSONObject> cart) {
		switch (path) {
		case "/shopCartList": {
			List<JSONObject> l = new ArrayList<>();
			int total = 0;
			for (JSONObject c : cart) {
				JSONObject r = find("rounds", c.getString("goods_fight_id"));
				int n = c.getIntValue("goods_buy_num");
				total += n;
				l.add(obj("id", c.getString("id"), "goods_fight_id", r.getString("id"), "good_name", r.getString("good_name"),
						"good_header", img(host, r.getString("good_header")), "need_people", String.valueOf(r.getIntValue("need_people")),
						"now_people", String.valueOf(r.getIntValue("now_people")), "goods_buy_num", n,
						"good_single_price", r.getIntValue("good_single_price")));
			}
			return ok("成功", "shopCartList", l, "all_price", String.valueOf(total));
		}
		case "/addShopCart": {
			String[] goods = str(p, "good_ids").split(","), nums = str(p, "nums").split(",");
			if (goods.length != nums.length || str(p, "good_ids").isEmpty()) throw new Fail("2", "参数错误");
			Map<String, Integer> totals = new LinkedHashMap<>();
			for (int i = 0; i < goods.length; i++) {
				JSONObject r = openRoundOf(goods[i].trim());
				if (r == null) throw new Fail("2", "商品不存在");
				int n = num(nums[i]);
				if (n < 1) throw new Fail("2", "超出剩余人次");
				totals.merge(r.getString("id"), n, Integer::sum);
			}
			for (Map.Entry<String, Integer> e : totals.entrySet()) {
				JSONObject c = cartRow(cart, e.getKey());
				int have = c == null ? 0 : c.getIntValue("goods_buy_num");
				if (have + e.getValue() > remaining(find("rounds", e.getKey()))) throw new Fail("2", "超出剩余人次");
			}
			for (Map.Entry<String, Integer> e : totals.entrySet()) {
				JSONObject c = cartRow(cart, e.getKey());
				if (c == null) cart.add(obj("id", String.valueOf(counter++), "goods_fight_id", e.getKey(), "goods_buy_num", e.getValue()));
				else c.put("goods_buy_num", c.getIntValue("goods_buy_num") + e.getValue());
			}
			return ok("已加入清单");
		}
		case "/updateShopCart": {
			String id = str(p, "id");
			JSONObject c = cart.stream().filter(x -> x.getString("id").equals(id)).findFirst().orElse(null);
			if (c == null) throw new Fail("2", "清单中没有该商品");
			int n = num(str(p, "num"));
			if (n < 1 || n > remaining(find("rounds", c.getString("goods_fight_id")))) throw new Fail("2", "超出剩余人次");
			c.put("goods_buy_num", n);
			return ok("修改成功");
		}
		default: {
			List<String> ids = Arrays.asList(str(p, "ids").split(","));
			if (!cart.removeIf(c -> ids.contains(c.getString("id")))) throw new Fail("2", "删除失败");
			return ok("删除成功");
		}
		}
	}

	private static JSONObject cartRow(List<JSONObject> cart, String roundId) {
		return cart.stream().filter(c -> c.getString("goods_fight_id").equals(roundId)).findFirst().orElse(null);
	}

	private JSONObject address(String path, Map<String, String> p, List<JSONObject> list) {
		if (path.equals("/addressList")) return ok("成功", "addressList", list);
		if (path.equals("/addAddress")) {
			JSONObject a = obj("id", String.valueOf(counter), "is_default", list.isEmpty() ? "y" : "n");
			fill(a, p);
			counter++;
			list.add(a);
			return ok("添加成功", "address", a);
		}
		String id = str(p, "id");
		JSONObject a = list.stream().filter(x -> x.getString("id").equals(id)).findFirst().orElse(null);
		if (a == null) throw new Fail("2", "地址不存在");
		switch (path) {
		case "/editAddress":
			fill(a, p);
			return ok("修改成功", "address", a);
		case "/changeDefaultAddress":
			for (JSONObject x : list) x.put("is_default", x == a ? "y" : "n");
			return ok("设置成功");
		default:
			list.remove(a);
			if ("y".equals(a.getString("is_default")) && !list.isEmpty()) list.get(0).put("is_default", "y");
			return ok("删除成功");
		}
	}

	/** Sets the five address fields, all or none. */
	private static void fill(JSONObject a, Map<String, String> p) {
		for (String f : ADDRESS_FIELDS) if (str(p, f).isEmpty()) throw new Fail("2", "请填写完整");
		for (String f : ADDRESS_FIELDS) a.put(f, str(p, f));
	}
}
