// Stands in for the app's backend (ApiUrls.baseUrl, http://server.example:8083/), which can't be had: a small working
// replacement on 127.0.0.1 with a free port, keeping everything in memory. Plain JSON POST bodies in, replies
// {rcd, msg, totalPage, currentPage, token, data} out (rcd "0" = success, always an integer string; a bad token gets
// "10000001"); "//mes/..." is the same path as "mes/...". It serves users and their profile, SMS codes, log in/out with
// a token, verification records, uploads (served back by GET /files/...), dictionaries and areas (BackendData), ads,
// app version, share text, followed areas, messages, friends and the fleet (cars, drivers); goods and car sources are
// in BackendOrders; the port and customs queries (ygx/*) are answered by PortQueries. Paths no line of the old code
// names, named here for the screens that need them: ytgUser/login (LoginEntity → LoginBackEntity, token at the top
// level), resource/acceptOrder (the bid), area/addCareArea, area/delCareArea, area/getMyCareArea (followed areas).
// Demo data: 13800000001 陈货主 (货主), 13800000002 李车队 (拖车公司, friend of the first) whose fleet holds driver
// 13800000003 王司机 with car 粤B12345, two open goods sources by the first (整车 from 盐田区, 带空箱); log in with getIdentifyCode + ytgUser/login (lastCode(phone) reads the code).
// Tests and the start launcher: server = BackendServer.start(); ApiUrls.baseUrl = server.baseUrl(); ... server.stop().
// release(versionCode, versionName, desc, force, apk) publishes a newer app version: version/getVersion offers it to older
// clients, GET files/transporttruck-<versionName>.apk serves its bytes (with a Content-Length); GET download.html, the
// share text's link, shows the current version and links its package once published.
package com.mellerex.transporttruck.backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import net.sourceforge.pinyin4j.PinyinHelper;

public class BackendServer {

	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	/** 验证码有效期 */
	static final long CODE_TTL = 5 * 60 * 1000L;
	/** 令牌无效时的返回码，app 收到后清除登录并回到登录页 */
	static final String RCD_RELOGIN = "10000001";

	interface Api {
		JsonObject call(JsonObject body, User me) throws Exception;
	}

	static final class User {
		long id;
		String phone = "", type = "", name = "", gender = "", realName = "", idcard = "", carNumber = "", faceUrl = "";
		String areaFlag = "0", nearFlag = "0", radius = "10", signFlag = "0", portMessage = "1", location = "";
		int level = 1;
		final List<Licence> licences = new ArrayList<Licence>();
		final Set<String> careAreas = new LinkedHashSet<String>();
	}

	static final class Licence {
		long id;
		String type, url, status;
	}

	static final class Message {
		long id, userId;
		String type, title, content, appUrl, time, read = "0";
	}

	static final class Car {
		long id, owner, driverId;
		String number, type, source, time;
	}

	static final class Driver {
		long id, owner, userId;
		String phone, remark, time;
	}

	private final HttpServer server;
	private final ExecutorService pool;
	private final String baseUrl;
	private final SecureRandom random = new SecureRandom();
	private final Map<String, Api> apis = new HashMap<String, Api>();
	private final Set<String> open = new LinkedHashSet<String>();
	private long seq = 1;

	final Map<Long, User> users = new LinkedHashMap<Long, User>();
	private final Map<String, Long> tokens = new HashMap<String, Long>();
	/** 手机号 → {验证码, 到期毫秒, 已用 "1"/未用 "0"} */
	private final Map<String, String[]> codes = new HashMap<String, String[]>();
	final List<Message> messages = new ArrayList<Message>();
	/** 好友关系 "小id-大id" */
	private final Set<String> friends = new LinkedHashSet<String>();
	/** 待处理的好友请求 "发起人>对方" */
	private final Set<String> friendRequests = new LinkedHashSet<String>();
	final List<Car> cars = new ArrayList<Car>();
	final List<Driver> drivers = new ArrayList<Driver>();
	private final List<String[]> advices = new ArrayList<String[]>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final List<String[]> ads = new ArrayList<String[]>();
	/** 已发布的最新版本 {versionCode, versionName, desc, forceupdate}：起初就是 app 自己的版本 1 */
	private String[] release = { "1", "1.0", "集卡运输首个版本", "0" };
	final BackendOrders orders;

	private BackendServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "backend-stub");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(pool);
		server.createContext("/", this::exchange);
		orders = new BackendOrders(this);
		routes();
		orders.routes();
		seed();
	}

	/** 在 127.0.0.1 的空闲端口上启动 */
	public static BackendServer start() throws IOException {
		BackendServer s = new BackendServer();
		s.server.start();
		return s;
	}

	/** "http://127.0.0.1:端口/" */
	public String baseUrl() {
		return baseUrl;
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	/** 最近一次为该手机号生成的验证码，没有时为 null */
	public synchronized String lastCode(String phone) {
		String[] c = codes.get(phone);
		return c == null ? null : c[0];
	}

	/** 发布新版本：安装包由 GET files/transporttruck-版本名.apk 提供（带 Content-Length），version/getVersion 向版本号更低的客户端推荐它 */
	public synchronized void release(int versionCode, String versionName, String desc, boolean force, byte[] apk) {
		release = new String[] { String.valueOf(versionCode), versionName, desc, force ? "1" : "0" };
		files.put(releaseApk(), apk);
	}

	private String releaseApk() {
		return "transporttruck-" + release[1] + ".apk";
	}

	/** 下载页（分享文本链接到这里）：当前版本，已有安装包时附下载链接 */
	private byte[] downloadPage() {
		String link = files.containsKey(releaseApk()) ? "<a href=\"files/" + releaseApk() + "\">下载安装包</a>" : "安装包尚未发布";
		return ("<html><body><h3>集卡运输 " + release[1] + "</h3><p>" + release[2] + "</p>" + link + "</body></html>")
				.getBytes(StandardCharsets.UTF_8);
	}

	/** 该手机号用户最近上传的位置（ytgUser/modUserInfo 的 location），没有该用户时为 null */
	public synchronized String location(String phone) {
		User u = byPhone(phone);
		return u == null ? null : u.location;
	}

	// ---------------------------------------------------------------- wire

	private void exchange(HttpExchange ex) throws IOException {
		try {
			String path = path(ex.getRequestURI());
			if ("GET".equalsIgnoreCase(ex.getRequestMethod())) {
				byte[] file;
				synchronized (this) {
					file = path.startsWith("files/") ? files.get(path.substring(6)) : "download.html".equals(path) ? downloadPage() : null;
				}
				if (file == null) {
					send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
				} else {
					send(ex, 200, contentType(path), file);
				}
				return;
			}
			JsonObject body = parse(readAll(ex.getRequestBody()));
			JsonObject reply;
			int status = 200;
			synchronized (this) {
				reply = dispatch(path, body);
			}
			if (reply == null) {
				status = 404;
				reply = fail("接口不存在：" + path);
			}
			send(ex, status, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	/** 请求路径去掉开头的斜杠并合并重复的斜杠：“//mes/x” 与 “mes/x” 相同 */
	static String path(URI uri) {
		String raw = uri.getScheme() != null ? uri.getRawPath() : uri.toString();
		int q = raw.indexOf('?');
		if (q >= 0) {
			raw = raw.substring(0, q);
		}
		raw = raw.replaceAll("/+", "/");
		return raw.startsWith("/") ? raw.substring(1) : raw;
	}

	private JsonObject dispatch(String path, JsonObject body) {
		try {
			if (path.startsWith("ygx/")) {
				Object r = PortQueries.handle(path, body);
				if (r == null) {
					return null;
				}
				JsonElement e = GSON.toJsonTree(r);
				return e.isJsonObject() ? e.getAsJsonObject() : ok("查询成功", e);
			}
			Api api = apis.get(path);
			if (api == null) {
				return null;
			}
			User me = userOf(body);
			if (me == null && !open.contains(path)) {
				JsonObject r = fail("登录已失效，请重新登录");
				r.addProperty("rcd", RCD_RELOGIN);
				return r;
			}
			return api.call(body, me);
		} catch (Exception e) {
			e.printStackTrace();
			return fail("服务器处理失败：" + e);
		}
	}

	private static JsonObject parse(byte[] in) {
		try {
			JsonElement e = JsonParser.parseString(new String(in, StandardCharsets.UTF_8));
			return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
		} catch (RuntimeException e) {
			return new JsonObject();
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[16384];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static String contentType(String path) {
		if (path.endsWith(".png")) {
			return "image/png";
		}
		if (path.endsWith(".jpg")) {
			return "image/jpeg";
		}
		if (path.endsWith(".html")) {
			return "text/html; charset=utf-8";
		}
		return "application/octet-stream";
	}

	void on(String path, Api api) {
		apis.put(path, api);
	}

	/** 登录前也能调用的接口 */
	void onOpen(String path, Api api) {
		apis.put(path, api);
		open.add(path);
	}

	private User userOf(JsonObject body) {
		Long id = tokens.get(s(body, "token"));
		return id == null ? null : users.get(id);
	}

	// ---------------------------------------------------------------- json helpers

	/** 字段的文本值，缺失或 null 时为 ""（数字按原样转成文本） */
	static String s(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		if (e == null || e.isJsonNull()) {
			return "";
		}
		return e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
	}

	/** 数字或数字文本形式的 id，无效时为 -1 */
	static long id(JsonObject o, String key) {
		try {
			return Long.parseLong(s(o, key));
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	static int toInt(String v, int def) {
		try {
			return Integer.parseInt(v.trim());
		} catch (RuntimeException e) {
			return def;
		}
	}

	static boolean blank(String v) {
		return v == null || v.trim().isEmpty();
	}

	/** 修改接口的规则：请求带了该字段（非空）就取它，否则保留原值 */
	static String or(JsonObject b, String key, String current) {
		return blank(s(b, key)) ? current : s(b, key);
	}

	static JsonElement tree(Object v) {
		if (v == null) {
			return new JsonPrimitive("");
		}
		if (v instanceof JsonElement) {
			return (JsonElement) v;
		}
		if (v instanceof String) {
			return new JsonPrimitive((String) v);
		}
		if (v instanceof Number) {
			return new JsonPrimitive((Number) v);
		}
		if (v instanceof Boolean) {
			return new JsonPrimitive((Boolean) v);
		}
		if (v instanceof Collection) {
			JsonArray a = new JsonArray();
			for (Object x : (Collection<?>) v) {
				a.add(tree(x));
			}
			return a;
		}
		JsonElement e = GSON.toJsonTree(v);
		return e == null ? JsonNull.INSTANCE : e;
	}

	/** 由 键, 值, 键, 值 … 组成的对象；null 值写成 "" */
	static JsonObject o(Object... kv) {
		JsonObject j = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			j.add((String) kv[i], tree(kv[i + 1]));
		}
		return j;
	}

	static JsonObject ok(String msg, Object data) {
		JsonObject r = o("rcd", "0", "msg", msg, "totalPage", "1", "currentPage", "1", "token", "");
		if (data != null) {
			r.add("data", tree(data));
		}
		return r;
	}

	static JsonObject fail(String msg) {
		return o("rcd", "1", "msg", msg, "totalPage", "1", "currentPage", "1", "token", "");
	}

	/** 按 page（从 1 起）和 pageSize 分页，带回 totalPage 与 currentPage */
	static JsonObject page(String msg, List<JsonObject> rows, JsonObject body) {
		int size = Math.max(1, toInt(s(body, "pageSize"), 10));
		int page = Math.max(1, toInt(s(body, "page"), 1));
		int total = Math.max(1, (rows.size() + size - 1) / size);
		JsonArray data = new JsonArray();
		for (int i = (page - 1) * size; i < rows.size() && i < page * size; i++) {
			data.add(rows.get(i));
		}
		JsonObject r = ok(msg, data);
		r.addProperty("totalPage", String.valueOf(total));
		r.addProperty("currentPage", String.valueOf(page));
		return r;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	synchronized long nextId() {
		return seq++;
	}

	static List<String> split(String v, String regex) {
		List<String> out = new ArrayList<String>();
		for (String x : v.split(regex)) {
			if (!x.trim().isEmpty()) {
				out.add(x.trim());
			}
		}
		return out;
	}

	// ---------------------------------------------------------------- users

	User byPhone(String phone) {
		for (User u : users.values()) {
			if (u.phone.equals(phone)) {
				return u;
			}
		}
		return null;
	}

	private User newUser(String phone) {
		User u = new User();
		u.id = nextId();
		u.phone = phone;
		users.put(u.id, u);
		message(u.id, "SYS", "欢迎使用", "欢迎加入集卡运输平台，完善资料并认证后即可发布和接收货源。", "type|sys,url|");
		return u;
	}

	/** 名字拼音的大写首字母，不是字母时为 "#" */
	static String initial(String name) {
		if (blank(name)) {
			return "#";
		}
		char c = name.trim().charAt(0);
		String[] py = null;
		try {
			py = PinyinHelper.toHanyuPinyinStringArray(c);
		} catch (RuntimeException e) {
			py = null;
		}
		if (py != null && py.length > 0 && !py[0].isEmpty()) {
			c = py[0].charAt(0);
		}
		c = Character.toUpperCase(c);
		return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
	}

	JsonObject licenceJson(Licence l) {
		return o("license_id", l.id, "license_type", l.type, "license_type_desc", BackendData.dictName("LISENCE_TYPE", l.type),
				"picture_url", l.url, "status", l.status, "status_desc", BackendData.dictName("LISENCE_STATUS", l.status));
	}

	String typeDesc(User u) {
		return blank(u.type) ? "" : BackendData.dictName("USER_TYPE", u.type);
	}

	/** UserInfoEntity（也合 GetFriendInfoBackEntity.FriendInfo 的整数字段） */
	JsonObject userJson(User u) {
		List<JsonObject> lic = new ArrayList<JsonObject>();
		for (Licence l : u.licences) {
			lic.add(licenceJson(l));
		}
		return o("phone", u.phone, "user_id", u.id, "user_type", u.type, "user_type_desc", typeDesc(u), "user_name", u.name,
				"user_account", u.phone, "level", u.level, "gender", u.gender, "real_name", u.realName, "idcard", u.idcard,
				"car_number", u.carNumber, "face_url", u.faceUrl, "Initial", initial(u.name), "area_flag", u.areaFlag,
				"near_flag", u.nearFlag, "area_list_flag", u.careAreas.isEmpty() ? "0" : "1", "radius", toInt(u.radius, 0),
				"sign_flag", u.signFlag, "pub_num", orders.pubNum(u), "rec_num", orders.recNum(u), "port_message", u.portMessage,
				"licenseList", lic);
	}

	private JsonObject userReply(String msg, User u, JsonObject body) {
		JsonObject r = ok(msg, userJson(u));
		r.addProperty("token", s(body, "token"));
		return r;
	}

	/** 核对并用掉该手机号最近一次未过期的验证码 */
	private boolean useCode(String phone, String code) {
		String[] c = codes.get(phone);
		if (c == null || blank(code) || "1".equals(c[2]) || !c[0].equals(code.trim())
				|| System.currentTimeMillis() > Long.parseLong(c[1])) {
			return false;
		}
		c[2] = "1";
		return true;
	}

	// ---------------------------------------------------------------- messages

	Message message(long userId, String type, String title, String content, String appUrl) {
		Message m = new Message();
		m.id = nextId();
		m.userId = userId;
		m.type = type;
		m.title = title;
		m.content = content;
		m.appUrl = appUrl;
		m.time = now();
		messages.add(m);
		return m;
	}

	private static JsonObject messageJson(Message m) {
		return o("message_id", m.id, "user_id", m.userId, "message_type", m.type, "title", m.title, "content", m.content,
				"app_url", m.appUrl, "web_ur", "", "read_status", m.read, "create_time", m.time);
	}

	/** 某人某类消息，新的在前；列出即算已读 */
	private JsonObject messageList(User me, String type, JsonObject body) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (int i = messages.size() - 1; i >= 0; i--) {
			Message m = messages.get(i);
			if (m.userId == me.id && m.type.equalsIgnoreCase(type)) {
				rows.add(messageJson(m));
			}
		}
		JsonObject r = page("获取消息成功", rows, body);
		for (JsonElement e : r.getAsJsonArray("data")) {
			long id = e.getAsJsonObject().get("message_id").getAsLong();
			for (Message m : messages) {
				if (m.id == id) {
					m.read = "1";
				}
			}
		}
		return r;
	}

	// ---------------------------------------------------------------- friends and fleet

	private static String pair(long a, long b) {
		return Math.min(a, b) + "-" + Math.max(a, b);
	}

	boolean isFriend(long a, long b) {
		return friends.contains(pair(a, b));
	}

	private List<JsonObject> carList(User me) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (Car c : cars) {
			if (c.owner != me.id) {
				continue;
			}
			Driver d = driver(me, c.driverId);
			rows.add(o("car_id", c.id, "car_number", c.number, "car_type", c.type,
					"car_type_desc", BackendData.dictName("CAR_TYPE", c.type), "car_source", c.source,
					"car_source_desc", BackendData.dictName("CAR_SOURCE", c.source), "createTime", c.time,
					"remark_name", d == null ? "" : d.remark, "driver_user_id", d == null ? "" : String.valueOf(d.userId),
					"driver_id", d == null ? "" : String.valueOf(d.id), "phone", d == null ? "" : d.phone));
		}
		return rows;
	}

	private List<JsonObject> driverList(User me, boolean unlinkedOnly) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (Driver d : drivers) {
			if (d.owner != me.id || (unlinkedOnly && carOf(d) != null)) {
				continue;
			}
			rows.add(o("driver_user_id", d.userId, "driver_id", d.id, "phone", d.phone, "remark_name", d.remark,
					"createTime", d.time));
		}
		return rows;
	}

	Driver driver(User owner, long driverId) {
		for (Driver d : drivers) {
			if (d.owner == owner.id && d.id == driverId) {
				return d;
			}
		}
		return null;
	}

	Car carOf(Driver d) {
		for (Car c : cars) {
			if (c.owner == d.owner && c.driverId == d.id) {
				return c;
			}
		}
		return null;
	}

	/** 车队 owner 里 userId 这位司机，不在车队时为 null */
	Driver teamDriver(long owner, long userId) {
		for (Driver d : drivers) {
			if (d.owner == owner && d.userId == userId) {
				return d;
			}
		}
		return null;
	}

	private JsonObject areaJson(BackendData.Area a) {
		return o("no", a.no, "areaname", a.name, "topno", a.topno, "areacode", a.code, "arealevel", a.level,
				"typename", a.typename, "id", a.no, "coordinate", a.coordinate);
	}

	private List<JsonObject> careAreas(User me) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (String no : me.careAreas) {
			rows.add(areaJson(BackendData.area(no)));
		}
		return rows;
	}

	/** 把证件照片登记为待审核；类型不在 types 里或缺图片时整单不收 */
	private String verify(User me, JsonObject body, String... types) {
		JsonElement list = body.get("licenseList");
		if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) {
			return "请上传证件照片";
		}
		List<String> allowed = java.util.Arrays.asList(types);
		for (JsonElement e : list.getAsJsonArray()) {
			JsonObject l = e.getAsJsonObject();
			if (!allowed.contains(s(l, "license_type")) || blank(s(l, "picture_url"))) {
				return "请上传证件照片";
			}
		}
		for (JsonElement e : list.getAsJsonArray()) {
			JsonObject l = e.getAsJsonObject();
			Licence found = null;
			for (Licence x : me.licences) {
				if (x.type.equals(s(l, "license_type"))) {
					found = x;
				}
			}
			if (found == null) {
				found = new Licence();
				found.id = nextId();
				found.type = s(l, "license_type");
				me.licences.add(found);
			}
			found.url = s(l, "picture_url");
			found.status = "1";
		}
		message(me.id, "SYS", "认证资料已提交", "您提交的认证资料已收到，正在审核中。", "type|sys,url|");
		return null;
	}

	private String store(byte[] bytes, String ext) {
		String name = nextId() + ext;
		files.put(name, bytes);
		return baseUrl + "files/" + name;
	}

	/** 一块纯色的 PNG（RGB，8 位） */
	static byte[] png(int rgb, int width, int height) {
		byte[] raw = new byte[(width * 3 + 1) * height];
		for (int y = 0, i = 0; y < height; y++) {
			raw[i++] = 0;
			for (int x = 0; x < width; x++) {
				raw[i++] = (byte) (rgb >> 16);
				raw[i++] = (byte) (rgb >> 8);
				raw[i++] = (byte) rgb;
			}
		}
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		try (DeflaterOutputStream out = new DeflaterOutputStream(z)) {
			out.write(raw);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		ByteBuffer ihdr = ByteBuffer.allocate(13).putInt(width).putInt(height).put(new byte[] { 8, 2, 0, 0, 0 });
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' }, 0, 8);
		chunk(png, "IHDR", ihdr.array());
		chunk(png, "IDAT", z.toByteArray());
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream png, String type, byte[] data) {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		png.write(ByteBuffer.allocate(4).putInt(data.length).array(), 0, 4);
		png.write(t, 0, 4);
		png.write(data, 0, data.length);
		png.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
	}

	// ---------------------------------------------------------------- routes

	private void routes() {
		onOpen("ytgUser/getIdentifyCode", (b, me) -> {
			String phone = s(b, "phone");
			if (!phone.matches("1\\d{10}")) {
				return fail("请输入正确的手机号码");
			}
			String code = String.format("%04d", random.nextInt(10000));
			codes.put(phone, new String[] { code, String.valueOf(System.currentTimeMillis() + CODE_TTL), "0" });
			return ok("验证码已发送", o("phone", phone, "identify_code", code));
		});
		onOpen("ytgUser/login", (b, me) -> {
			String phone = s(b, "phone");
			if (!phone.matches("1\\d{10}")) {
				return fail("请输入正确的手机号码");
			}
			if (!useCode(phone, s(b, "identify_code"))) {
				return fail("验证码错误或已过期");
			}
			User u = byPhone(phone);
			if (u == null) {
				u = newUser(phone);
			}
			byte[] t = new byte[16];
			random.nextBytes(t);
			String token = String.format("%032x", new java.math.BigInteger(1, t));
			tokens.put(token, u.id);
			JsonObject r = ok("登录成功", userJson(u));
			r.addProperty("token", token);
			return r;
		});
		on("ytgUser/getUserInfo", (b, me) -> userReply("获取用户信息成功", me, b));
		on("ytgUser/modUserInfo", (b, me) -> {
			String phone = s(b, "phone");
			if (!blank(phone) && !phone.equals(me.phone)) {
				if (!phone.matches("1\\d{10}")) {
					return fail("请输入正确的手机号码");
				}
				if (byPhone(phone) != null) {
					return fail("该手机号已被使用");
				}
				if (!useCode(phone, s(b, "identify_code"))) {
					return fail("验证码错误或已过期");
				}
			}
			if (!blank(s(b, "user_type")) && BackendData.dict("USER_TYPE", s(b, "user_type")) == null) {
				return fail("用户类型不存在");
			}
			if (!blank(phone)) {
				me.phone = phone;
			}
			me.type = or(b, "user_type", me.type);
			me.name = or(b, "user_name", me.name);
			me.gender = or(b, "gender", me.gender);
			me.faceUrl = or(b, "face_url", me.faceUrl);
			me.areaFlag = or(b, "area_flag", me.areaFlag);
			me.nearFlag = or(b, "near_flag", me.nearFlag);
			me.radius = or(b, "radius", me.radius);
			me.location = or(b, "location", me.location);
			me.portMessage = or(b, "port_message", me.portMessage);
			return userReply("修改成功", me, b);
		});
		on("ytgUser/upload", (b, me) -> {
			byte[] bytes;
			try {
				String str = s(b, "picture_str").replaceAll("\\s", "");
				bytes = Base64.getDecoder().decode(str.substring(str.indexOf(',') + 1));
			} catch (IllegalArgumentException e) {
				bytes = new byte[0];
			}
			if (bytes.length < 4) {
				return fail("图片格式不正确");
			}
			String ext = (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8 ? ".jpg" : ".png";
			return ok("上传成功", o("picture_url", store(bytes, ext)));
		});
		on("ytgUser/idcardVerify", (b, me) -> {
			String err = verify(me, b, "1");
			if (err != null) {
				return fail(err);
			}
			me.realName = or(b, "real_name", me.realName);
			me.idcard = or(b, "idcard", me.idcard);
			return userReply("提交成功，请等待审核", me, b);
		});
		on("ytgUser/driverVerify", (b, me) -> {
			String err = verify(me, b, "2", "3");
			if (err != null) {
				return fail(err);
			}
			me.carNumber = or(b, "car_number", me.carNumber);
			return userReply("提交成功，请等待审核", me, b);
		});
		on("ytgUser/enterpriseVerify", (b, me) -> {
			String err = verify(me, b, "4", "5");
			return err != null ? fail(err) : userReply("提交成功，请等待审核", me, b);
		});
		on("ytgUser/addAdvice", (b, me) -> {
			if (blank(s(b, "content"))) {
				return fail("请输入反馈内容");
			}
			advices.add(new String[] { String.valueOf(me.id), s(b, "advice_type"), s(b, "content"), now() });
			return ok("感谢您的反馈", null);
		});
		on("system/logout", (b, me) -> {
			tokens.remove(s(b, "token"));
			return ok("退出成功", null);
		});

		onOpen("dict/getDcParams", (b, me) -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (BackendData.Dict d : BackendData.DICTS) {
				rows.add(o("dict_type_code", d.typeCode, "dict_type_name", d.typeName, "dict_code", d.code,
						"dict_name", d.name, "dict_index", d.index));
			}
			return ok("获取字典成功", rows);
		});
		onOpen("area/getAreaList", (b, me) -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (BackendData.Area a : BackendData.AREAS) {
				rows.add(areaJson(a));
			}
			return ok("获取地区列表成功", rows);
		});
		on("area/getMyCareArea", (b, me) -> ok("获取关注地区成功", careAreas(me)));
		on("area/addCareArea", (b, me) -> {
			List<String> nos = split(s(b, "no") + "|" + s(b, "id"), "\\|");
			nos.removeIf(no -> BackendData.area(no) == null);
			if (nos.isEmpty()) {
				return fail("请选择要关注的地区");
			}
			me.careAreas.addAll(nos);
			return ok("关注地区成功", careAreas(me));
		});
		on("area/delCareArea", (b, me) -> {
			BackendData.Area removed = null;
			for (String no : split(s(b, "no") + "|" + s(b, "id"), "\\|")) {
				if (me.careAreas.remove(no) && removed == null) {
					removed = BackendData.area(no);
				}
			}
			if (removed == null) {
				return fail("未关注该地区");
			}
			return ok("取消关注地点成功", areaJson(removed));
		});

		onOpen("ad/getSystemAd", (b, me) -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (String[] ad : ads) {
				rows.add(o("ad_url", ad[0], "index", ad[1], "ad_detail_url", ad[2], "ad_title", ad[3]));
			}
			return ok("获取广告成功", rows);
		});
		onOpen("version/getVersion", (b, me) -> {
			byte[] apk = files.get(releaseApk());
			return ok("获取版本成功", o("versionName", release[1], "versionCode", release[0],
					"url", baseUrl + "files/" + releaseApk(), "desc", release[2],
					"isUpgrade", toInt(release[0], 0) > toInt(s(b, "versionCode"), 0) ? 1 : 0, "forceupdate", release[3],
					"versionSize", apk == null ? 0 : apk.length));
		});
		onOpen("system/sysShare", (b, me) -> ok("获取分享内容成功",
				o("sys_share", "集卡运输：找货找车，一个 APP 就够了。下载地址：" + baseUrl + "download.html")));

		on("mes/myMessage", (b, me) -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (String type : new String[] { "SYS", "REL", "APPT", "ORDER", "CAR_ORDER", "YDX", "PORT_ALLOCATION" }) {
				for (int i = messages.size() - 1; i >= 0; i--) {
					Message m = messages.get(i);
					if (m.userId == me.id && m.type.equals(type)) {
						rows.add(messageJson(m));
						break;
					}
				}
			}
			return ok("获取消息成功", rows);
		});
		on("mes/mySysMessage", (b, me) -> messageList(me, "SYS", b));
		on("mes/myRelMessage", (b, me) -> messageList(me, "REL", b));
		on("mes/myAppointMessage", (b, me) -> messageList(me, "APPT", b));
		on("mes/myOrderMessage", (b, me) -> messageList(me, "ORDER", b));
		on("mes/myCarOrderMessage", (b, me) -> messageList(me, "CAR_ORDER", b));
		on("mes/myMessageByMessageType", (b, me) -> messageList(me, s(b, "message_type"), b));
		on("mes/delMessage", (b, me) -> {
			long id = id(b, "message_id");
			for (Iterator<Message> it = messages.iterator(); it.hasNext();) {
				Message m = it.next();
				if (m.id == id && m.userId == me.id) {
					it.remove();
					// 删掉好友请求消息即拒绝了这次请求，对方可以再次申请
					if ("REL".equals(m.type)) {
						friendRequests.remove(m.appUrl.replaceAll("^friend_user_id\\|(\\d+),.*$", "$1") + ">" + me.id);
					}
					return ok("删除成功", null);
				}
			}
			return fail("消息不存在");
		});

		on("ytgFriend/getFriendList", (b, me) -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (User u : users.values()) {
				if (u.id != me.id && isFriend(me.id, u.id)) {
					rows.add(userJson(u));
				}
			}
			return ok("获取好友成功", rows);
		});
		on("ytgFriend/getNotFriendList", (b, me) -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			User u = byPhone(s(b, "phone"));
			if (u != null && u.id != me.id && !isFriend(me.id, u.id)) {
				rows.add(userJson(u));
			}
			return ok("查询成功", rows);
		});
		on("ytgFriend/addFriend", (b, me) -> {
			User u = byPhone(s(b, "phone"));
			if (u == null) {
				return fail("用户不存在");
			}
			if (u.id == me.id) {
				return fail("不能添加自己为好友");
			}
			if (isFriend(me.id, u.id)) {
				return fail("你们已经是好友了");
			}
			if (friendRequests.remove(u.id + ">" + me.id)) {
				friendRequests.remove(me.id + ">" + u.id);
				friends.add(pair(me.id, u.id));
				return ok("已添加为好友", null);
			}
			if (friendRequests.add(me.id + ">" + u.id)) {
				message(u.id, "REL", "好友请求", (blank(me.name) ? me.phone : me.name) + "请求添加您为好友",
						"friend_user_id|" + me.id + ",phone|" + me.phone + ",face_url|" + me.faceUrl);
			}
			return ok("好友请求已发送", null);
		});
		on("ytgFriend/delFriend", (b, me) -> {
			if (!friends.remove(pair(me.id, id(b, "friend_id")))) {
				return fail("对方不是您的好友");
			}
			return ok("删除好友成功", null);
		});
		on("ytgFriend/getFriendInfo", (b, me) -> {
			User u = users.get(id(b, "friend_user_id"));
			if (u == null) {
				return fail("用户不存在");
			}
			JsonObject j = userJson(u);
			j.addProperty("friend_status", isFriend(me.id, u.id) ? "1" : "0");
			return ok("获取用户信息成功", j);
		});

		on("carTeam/getCarList", (b, me) -> ok("获取车辆成功", carList(me)));
		on("carTeam/addCarInfo", (b, me) -> {
			String number = s(b, "car_number").toUpperCase();
			if (number.length() < 3) {
				return fail("请输入车牌号");
			}
			for (Car c : cars) {
				if (c.owner == me.id && c.number.equals(number)) {
					return fail("该车辆已在车队中");
				}
			}
			Driver d = null;
			if (!blank(s(b, "driver_id"))) {
				d = driver(me, id(b, "driver_id"));
				if (d == null) {
					return fail("司机不存在");
				}
				if (carOf(d) != null) {
					return fail("该司机已关联其他车辆");
				}
			}
			Car c = new Car();
			c.id = nextId();
			c.owner = me.id;
			c.number = number;
			c.type = s(b, "car_type");
			c.source = s(b, "car_source");
			c.time = now();
			c.driverId = d == null ? 0 : d.id;
			cars.add(c);
			return ok("添加车辆成功", carList(me));
		});
		on("carTeam/updateCarInfo", (b, me) -> {
			Car car = null;
			for (Car c : cars) {
				if (c.owner == me.id && c.id == id(b, "car_id")) {
					car = c;
				}
			}
			if (car == null) {
				return fail("车辆不存在");
			}
			if (!blank(s(b, "driver_id"))) {
				Driver d = driver(me, id(b, "driver_id"));
				if (d == null) {
					return fail("司机不存在");
				}
				for (Car c : cars) {
					if (c.owner == me.id && c.driverId == d.id) {
						c.driverId = 0;
					}
				}
				car.driverId = d.id;
			}
			if (!blank(s(b, "car_number"))) {
				car.number = s(b, "car_number").toUpperCase();
			}
			car.type = or(b, "car_type", car.type);
			car.source = or(b, "car_source", car.source);
			return ok("修改车辆成功", carList(me));
		});
		on("carTeam/delCarInfo", (b, me) -> {
			if (!cars.removeIf(c -> c.owner == me.id && c.id == id(b, "car_id"))) {
				return fail("车辆不存在");
			}
			return ok("删除车辆成功", carList(me));
		});
		on("carTeam/getDriverList", (b, me) -> ok("获取司机成功", driverList(me, false)));
		on("carTeam/unRelDriverList", (b, me) -> ok("获取司机成功", driverList(me, true)));
		on("carTeam/addDriverInfo", (b, me) -> {
			String phone = s(b, "phone");
			if (!phone.matches("1\\d{10}")) {
				return fail("请输入正确的手机号码");
			}
			if (blank(s(b, "remark_name"))) {
				return fail("请输入司机姓名");
			}
			for (Driver d : drivers) {
				if (d.owner == me.id && d.phone.equals(phone)) {
					return fail("该司机已在车队中");
				}
			}
			User u = byPhone(phone);
			if (u == null) {
				u = newUser(phone);
				u.name = s(b, "remark_name");
				u.type = "1";
			}
			Driver d = new Driver();
			d.id = nextId();
			d.owner = me.id;
			d.userId = u.id;
			d.phone = phone;
			d.remark = s(b, "remark_name");
			d.time = now();
			drivers.add(d);
			return ok("添加司机成功", driverList(me, false));
		});
		on("carTeam/updateDriverInfo", (b, me) -> {
			Driver d = driver(me, id(b, "driver_id"));
			if (d == null) {
				return fail("司机不存在");
			}
			d.remark = or(b, "remark_name", d.remark);
			return ok("修改司机成功", driverList(me, false));
		});
		on("carTeam/delDriverInfo", (b, me) -> {
			Driver d = driver(me, id(b, "driver_id"));
			if (d == null) {
				return fail("司机不存在");
			}
			for (Car c : cars) {
				if (c.owner == me.id && c.driverId == d.id) {
					c.driverId = 0;
				}
			}
			drivers.remove(d);
			return ok("删除司机成功", driverList(me, false));
		});
	}

	// ---------------------------------------------------------------- seed

	private User seedUser(String phone, String name, String type, int level, String sign, String carNumber,
			String... approvedLicenceTypes) {
		User u = newUser(phone);
		u.name = name;
		u.type = type;
		u.level = level;
		u.signFlag = sign;
		u.carNumber = carNumber;
		u.gender = "男";
		for (String t : approvedLicenceTypes) {
			Licence l = new Licence();
			l.id = nextId();
			l.type = t;
			l.status = "2";
			l.url = store(png(0x90A4AE, 160, 100), ".png");
			u.licences.add(l);
		}
		return u;
	}

	/** 货主发布的一条待接货源，装货时间为明天 8 点 */
	private void seedGoods(User owner, String carry, String loading, String unloading, String get, String back,
			String container, String fee) {
		BackendOrders.Goods g = new BackendOrders.Goods();
		g.id = nextId();
		g.owner = owner.id;
		g.code = "HY" + now().substring(0, 10).replace("-", "") + String.format("%05d", g.id);
		g.carryType = carry;
		g.loadingPlace = loading;
		g.unloadingPlace = unloading;
		g.getPlace = get;
		g.backPlace = back;
		g.loadingTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L)) + " 08:00:00";
		g.containerType = container;
		g.clearanceType = "1";
		g.weight = "20";
		g.firstFee = fee;
		g.payStyle = "1";
		g.remark = "";
		g.publishTime = now();
		orders.goods.add(g);
	}

	/** 演示数据：货主、车队、车队里的司机和车，两条待接货源，两条广告 */
	private void seed() {
		User owner = seedUser("13800000001", "陈货主", "5", 4, "1", "", "4", "5");
		User fleet = seedUser("13800000002", "李车队", "2", 4, "0", "", "1");
		User driverUser = seedUser("13800000003", "王司机", "1", 3, "0", "粤B12345", "2", "3");
		friends.add(pair(owner.id, fleet.id));
		Driver d = new Driver();
		d.id = nextId();
		d.owner = fleet.id;
		d.userId = driverUser.id;
		d.phone = driverUser.phone;
		d.remark = driverUser.name;
		d.time = now();
		drivers.add(d);
		Car c = new Car();
		c.id = nextId();
		c.owner = fleet.id;
		c.number = driverUser.carNumber;
		c.type = "集装箱车";
		c.source = "1";
		c.time = now();
		c.driverId = d.id;
		cars.add(c);
		seedGoods(owner, "1", "440308", "440106", "1", "2", "2", "1800");
		seedGoods(owner, "3", "", "", "4", "1", "1", "600");
		String notice = "<html><head><meta charset=\"utf-8\"><title>平台公告</title></head><body><h3>平台公告</h3>"
				+ "<p>发布货源、车源与港口查询均已开放。</p></body></html>";
		String page = store(notice.getBytes(StandardCharsets.UTF_8), ".html");
		ads.add(new String[] { store(png(0x1E88E5, 320, 120), ".png"), "1", "app_user_verify", "实名认证" });
		ads.add(new String[] { store(png(0xFB8C00, 320, 120), ".png"), "2", page, "平台公告" });
	}
}
