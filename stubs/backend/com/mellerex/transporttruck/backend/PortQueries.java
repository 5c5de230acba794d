/*
 * 替身（stand-in）：港口经营方与海关的查询服务，即 app 后端在 ygx/* 路径下转发的码头/海关/国检查询。
 * The real services can't be had; this answers the app's ygx/* requests from a small reference data set
 * of port records (port-data.json beside this class, read from the class path): containers with their
 * tracking, vessel calls and cut-offs, customs/CIQ inspections and documents, fast scans, arrival reports,
 * bookings, empty-container stock, tractor operations, gate slips (飞仔), the tractor registry, port codes
 * and the CE notice. Each query filters these records by the keys the request carries.
 * Times in the data written "T+n HH:mm" are n days from today, resolved when loaded (reloaded each day).
 * Dictionary codes the data expects from dict/getDcParams: EMPTY_CNTR_SIZE_TYPE codes 20/40/45 with names
 * "20-20尺"/"40-40尺"/"45-45尺" (booking rows carry the names), EMPTY_CNTR_TYPE codes and names GP/HC/RF,
 * TRACTOR_OPER_TYPE codes WK, WC, O, X, I, YK, YZ, YO, YU, IO.
 */
package com.mellerex.transporttruck.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PortQueries {

	/** 本港代码：卸货港为本港的箱为进口箱 */
	private static final String HOME_PORT = "CNYTN";
	private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private static final Pattern RELATIVE = Pattern.compile("^T([+-]\\d+)(?: (\\d{1,2}):(\\d{2})(?::(\\d{2}))?)?$");

	private static JsonObject data;
	private static LocalDate loadedFor;

	/** ygx/* 的入口：返回要序列化的应答，未知路径返回 null */
	public static Object handle(String path, JsonObject body) {
		String p = path == null ? "" : path.replaceAll("^/+", "");
		if (!p.startsWith("ygx/")) {
			return null;
		}
		JsonObject req = body == null ? new JsonObject() : body;
		switch (p.substring(4)) {
		case "queryTrackCntrInfo":
			return trackCntrInfo(req);
		case "queryCommAnnouncement":
			return announcement();
		case "queryPortCode":
			return portCode(req);
		case "queryFastScanInfo":
			return fastScanInfo(req);
		case "queryInspectInfo":
			return inspectInfo(req);
		case "queryInspectDoc":
			return inspectDoc(req);
		case "queryArrivedReport":
			return arrivedReport(req);
		case "queryBooking":
			return booking(req);
		case "queryEmptyCntrInfo":
			return emptyCntrInfo(req);
		case "queryShippingBox":
			return shippingBox(req);
		case "queryShippingInfo":
			return shippingInfo(req);
		case "queryTractorOperInfo":
			return tractorOperInfo(req);
		case "queryMarkInfo":
			return markInfo(req);
		case "querytrackInOutInfo":
			return trackInOutInfo(req);
		default:
			return null;
		}
	}

	// ---------------------------------------------------------------- 集装箱追踪 / 快检 / 查验 / 报检单 / 运抵报告

	private static JsonObject trackCntrInfo(JsonObject req) {
		List<JsonObject> found = containersByKey(req);
		if (found == null) {
			return fail("请输入箱号、订舱号或提单号");
		}
		JsonArray out = new JsonArray();
		for (JsonObject c : found) {
			JsonObject t = copy(c, "cntrNo", "bookingNo", "billNo", "owner", "sizeType", "cntrStatus", "pod", "fd", "holdCode",
					"status", "interminalTime", "closeTime", "dctime", "deptime", "sealListGeneral", "grossWeight");
			JsonObject v = vessel(c);
			t.addProperty("vessel", s(v, "vessel"));
			t.addProperty("voyage", s(v, "voyage"));
			t.addProperty("eta", s(v, "eta"));
			t.addProperty("etd", s(v, "etd"));
			t.addProperty("etb", s(v, "etb"));
			// 截重、截柜时间取本船该箱主的截止时间
			JsonObject cutOff = first(arr(v, "ownerList"), o -> s(o, "owner").equals(s(c, "owner")));
			t.addProperty("cyClosing", s(cutOff, "cutOffTime"));
			t.addProperty("rvCutoff", s(cutOff, "cyCloseTime"));
			// 车头及进出场时间取该箱最近一次提/还柜作业
			JsonObject op = lastBoxOp(s(c, "cntrNo"));
			t.addProperty("tractorNo", s(op, "tractorNo"));
			t.addProperty("tractorGateIn", s(op, "interminal"));
			t.addProperty("tractorGateOut", s(op, "outerminal"));
			JsonObject scan = first(table("fastScans"), f -> s(f, "cntrNo").equals(s(c, "cntrNo")));
			t.addProperty("fastScanTime", s(scan, "fastScanTime"));
			// 通知查验时间取最近一次通知；全部查验结束才有解除时间
			String[] ccis = inspectTimes(s(c, "cntrNo"), "海关");
			String[] ciq = inspectTimes(s(c, "cntrNo"), "国检");
			t.addProperty("ccisInspectTime", ccis[0]);
			t.addProperty("ccisReleaseTime", ccis[1]);
			t.addProperty("ciqInspectTime", ciq[0]);
			t.addProperty("ciqReleaseTime", ciq[1]);
			out.add(t);
		}
		return ok(out);
	}

	private static JsonObject fastScanInfo(JsonObject req) {
		List<JsonObject> found = containersByKey(req);
		if (found == null) {
			return fail("请输入箱号、订舱号或提单号");
		}
		JsonArray out = new JsonArray();
		for (JsonObject c : found) {
			JsonObject scan = first(table("fastScans"), f -> s(f, "cntrNo").equals(s(c, "cntrNo")));
			if (scan == null) {
				continue;
			}
			JsonObject r = copy(c, "cntrNo", "bookingNo", "billNo", "sizeType");
			JsonObject v = vessel(c);
			r.addProperty("vesselCode", s(v, "vesselCode"));
			r.addProperty("vessel", s(v, "vessel"));
			r.addProperty("voyage", s(v, "voyage"));
			r.addProperty("tractorNo", s(lastBoxOp(s(c, "cntrNo")), "tractorNo"));
			r.addProperty("status", s(scan, "status"));
			r.addProperty("fastScanTime", s(scan, "fastScanTime"));
			r.addProperty("feeStatus", s(scan, "feeStatus"));
			out.add(r);
		}
		return ok(out);
	}

	private static JsonObject inspectInfo(JsonObject req) {
		List<JsonObject> found = containersByKey(req);
		if (found == null) {
			return fail("请输入箱号、订舱号或提单号");
		}
		JsonArray out = new JsonArray();
		for (JsonObject c : found) {
			JsonObject r = copy(c, "cntrNo", "bookingNo", "billNo");
			r.addProperty("size", s(c, "sizeType"));
			JsonObject v = vessel(c);
			r.addProperty("vessel", s(v, "vessel"));
			r.addProperty("voyage", s(v, "voyage"));
			List<JsonObject> rows = filter(table("inspections"), i -> s(i, "cntrNo").equals(s(c, "cntrNo")));
			rows.sort(Comparator.comparing(i -> s(i, "notifyTime")));
			JsonArray depts = new JsonArray();
			boolean open = false;
			for (JsonObject i : rows) {
				depts.add(copy(i, "inspectDept", "inspectType", "notifyTime", "inspectTime", "endTime", "inspectPlace", "inspectOrder"));
				open |= s(i, "endTime").isEmpty();
			}
			r.addProperty("status", rows.isEmpty() ? "未布控" : open ? "查验中" : "查验完成");
			r.add("inspectDeptInfoList", depts);
			out.add(r);
		}
		return ok(out);
	}

	private static JsonObject inspectDoc(JsonObject req) {
		String cntrNo = key(req, "cntrNo");
		if (cntrNo.isEmpty()) {
			return fail("箱号为空");
		}
		JsonObject c = first(table("containers"), x -> s(x, "cntrNo").equals(cntrNo));
		List<JsonObject> docs = filter(table("inspectDocs"), d -> s(d, "cntrNo").equals(cntrNo));
		docs.sort(Comparator.comparing((JsonObject d) -> s(d, "docTime")).reversed());
		JsonArray out = new JsonArray();
		for (JsonObject d : docs) {
			JsonObject r = copy(d, "cntrNo", "docTime", "docNo", "inspectType", "operCont", "inspectDept", "feeItem", "docStatus", "remarks");
			r.addProperty("owner", s(c, "owner"));
			r.addProperty("size", s(c, "sizeType"));
			r.addProperty("status", s(c, "cntrStatus"));
			out.add(r);
		}
		return ok(out);
	}

	private static JsonObject arrivedReport(JsonObject req) {
		String cntrNo = key(req, "cntrNo");
		String billNo = key(req, "billNo");
		if (cntrNo.isEmpty() && billNo.isEmpty()) {
			return fail("请输入箱号或提单号");
		}
		JsonArray out = new JsonArray();
		for (JsonObject a : table("arrivals")) {
			JsonObject c = first(table("containers"), x -> s(x, "cntrNo").equals(s(a, "cntrNo")));
			if (c == null || !(cntrNo.isEmpty() ? s(c, "billNo").equals(billNo) : s(c, "cntrNo").equals(cntrNo))) {
				continue;
			}
			JsonObject r = copy(a, "cntrNo", "sendTime", "status");
			JsonObject v = vessel(c);
			r.addProperty("imoNo", s(v, "vessel"));
			r.addProperty("voyage", s(v, "voyage"));
			out.add(r);
		}
		return ok(out);
	}

	// ---------------------------------------------------------------- 提柜点 / 空柜 / 码头代码 / 通知

	private static JsonObject booking(JsonObject req) {
		String bookingNo = key(req, "bookingNo");
		if (bookingNo.isEmpty()) {
			return fail("请输入订舱号");
		}
		JsonArray out = new JsonArray();
		for (JsonObject b : filter(table("bookings"), x -> s(x, "bookingNo").equals(bookingNo))) {
			JsonObject r = copy(b, "bookingCompanyCode", "tmlBookingNo", "bookingStatus", "bookingExpiryDatetime");
			r.add("bookingRequestDetailList", b.get("bookingRequestDetailList").deepCopy());
			out.add(r);
		}
		return ok(out);
	}

	/** 空柜量：按船公司、尺寸、箱型查存量并给出等级；码头不存此类箱时为空 */
	private static JsonObject emptyCntrInfo(JsonObject req) {
		String carrier = key(req, "carrier");
		String size = key(req, "cntrSize");
		String type = key(req, "cntrType");
		if (carrier.isEmpty() || size.isEmpty() || type.isEmpty()) {
			return fail("请选择船公司、尺寸和箱型");
		}
		JsonObject stock = first(table("emptyStock"),
				x -> s(x, "carrier").equals(carrier) && s(x, "cntrSize").equals(size) && s(x, "cntrType").equals(type));
		String count = "";
		if (stock != null) {
			int n = stock.get("count").getAsInt();
			count = n <= 0 ? "没柜" : n <= 5 ? "很少" : n <= 20 ? "较少" : n <= 50 ? "少量" : "有柜";
		}
		JsonObject r = new JsonObject();
		r.addProperty("cntrCount", count);
		return ok(r);
	}

	private static JsonObject portCode(JsonObject req) {
		String codeType = key(req, "codeType");
		JsonArray out = new JsonArray();
		for (JsonObject c : filter(table("portCodes"), x -> s(x, "codeType").equals(codeType))) {
			out.add(copy(c, "code", "descCn", "descEn"));
		}
		return ok(out);
	}

	/** 当前生效的CE应急解锁通知；没有则 data 为空 */
	private static JsonObject announcement() {
		String now = LocalDateTime.now().format(TIME);
		JsonObject current = null;
		for (JsonObject a : table("announcements")) {
			if (s(a, "startDatetime").compareTo(now) <= 0 && s(a, "endDatetime").compareTo(now) >= 0
					&& (current == null || s(a, "startDatetime").compareTo(s(current, "startDatetime")) > 0)) {
				current = a;
			}
		}
		return ok(current == null ? JsonNull.INSTANCE : copy(current, "content", "startDatetime", "endDatetime"));
	}

	// ---------------------------------------------------------------- 船期

	private static JsonObject shippingBox(JsonObject req) {
		String vesselName = key(req, "vessel");
		String voyage = key(req, "voyage");
		if (vesselName.isEmpty() && voyage.isEmpty()) {
			return fail("请输入船名或航次");
		}
		LocalDate from = day(s(req, "dateFrom"));
		LocalDate to = day(s(req, "dateTo"));
		if (from == null || to == null) {
			return fail("日期格式不正确");
		}
		List<JsonObject> calls = filter(table("vessels"), v -> {
			LocalDate eta = day(s(v, "eta"));
			return (vesselName.isEmpty() || s(v, "vessel").contains(vesselName))
					&& (voyage.isEmpty() || s(v, "voyage").equals(voyage))
					&& !eta.isBefore(from) && !eta.isAfter(to);
		});
		calls.sort(Comparator.comparing(v -> s(v, "eta")));
		JsonArray out = new JsonArray();
		for (JsonObject v : calls) {
			out.add(copy(v, "id", "vessel", "voyage", "eta"));
		}
		return ok(out);
	}

	private static JsonObject shippingInfo(JsonObject req) {
		String id = s(req, "id");
		JsonObject v = first(table("vessels"), x -> s(x, "id").equals(id));
		if (v == null) {
			return fail("未找到该船期");
		}
		JsonObject r = copy(v, "vessel", "voyage", "imo", "vesselCode", "state", "eta", "etd", "etb");
		r.add("ownerList", v.get("ownerList").deepCopy());
		return ok(r);
	}

	// ---------------------------------------------------------------- 拖车作业 / 飞仔 / 车头备案与提还重柜

	/** 作业类型代码（TRACTOR_OPER_TYPE）到作业记录的条件 */
	private static Predicate<JsonObject> operType(String type, List<JsonObject> ops) {
		switch (type) {
		case "WK": // 提空记录
			return o -> is(o, "D") && s(o, "status").equals("E");
		case "WC": // 提重记录
			return o -> is(o, "D") && s(o, "status").equals("F");
		case "O": // 空重所有记录（提柜与还柜）
			return o -> is(o, "D") || is(o, "R");
		case "X": // 还箱记录
			return o -> is(o, "R");
		case "I": // 进口记录：卸货港为本港的箱
			return o -> (is(o, "D") || is(o, "R")) && HOME_PORT.equals(s(container(s(o, "cntrNo")), "pod"));
		case "YK": // 空车入场
			return o -> is(o, "I") && s(o, "status").equals("E");
		case "YZ": // 重车出场
			return o -> is(o, "O") && s(o, "status").equals("F");
		case "YO": // 长期停放：入场后同一车头再无出场记录
			return o -> is(o, "I") && first(ops, x -> is(x, "O") && s(x, "tractorNo").equals(s(o, "tractorNo"))
					&& s(x, "outerminal").compareTo(s(o, "interminal")) > 0) == null;
		case "YU": // 单重车：同一次进场只带一个重柜
			return o -> (is(o, "D") || is(o, "R")) && s(o, "status").equals("F")
					&& filter(ops, x -> (is(x, "D") || is(x, "R")) && s(x, "status").equals("F") && s(x, "tractorNo").equals(s(o, "tractorNo"))
							&& s(x, "interminal").equals(s(o, "interminal"))).size() == 1;
		case "IO": // 进出场
			return o -> is(o, "I") || is(o, "O");
		default:
			return null;
		}
	}

	private static JsonObject tractorOperInfo(JsonObject req) {
		String tractorNo = plate(s(req, "tractorNo"));
		if (tractorNo.isEmpty()) {
			return fail("请输入车牌号");
		}
		LocalDate date = day(s(req, "date"));
		if (date == null) {
			return fail("日期格式不正确");
		}
		List<JsonObject> ops = table("tractorOps");
		Predicate<JsonObject> typeRule = operType(key(req, "type"), ops);
		if (typeRule == null) {
			return fail("不支持的查询类型");
		}
		List<JsonObject> found = filter(ops, o -> s(o, "tractorNo").equals(tractorNo) && date.equals(opDay(o)) && typeRule.test(o));
		found.sort(Comparator.comparing(o -> s(o, "interminal").isEmpty() ? s(o, "outerminal") : s(o, "interminal")));
		JsonArray out = new JsonArray();
		for (JsonObject o : found) {
			JsonObject c = container(s(o, "cntrNo"));
			JsonObject r = copy(o, "tractorNo", "operTyper", "cntrNo", "status", "checkCotr", "interminal", "outerminal");
			JsonObject v = vessel(c);
			r.addProperty("owner", s(c, "owner"));
			r.addProperty("vessel", s(v, "vessel"));
			r.addProperty("voyage", s(v, "voyage"));
			r.addProperty("cntrSize", s(c, "sizeType"));
			r.addProperty("sealNo", s(c, "sealListGeneral"));
			r.addProperty("pod", s(c, "pod"));
			r.addProperty("fd", s(c, "fd"));
			r.addProperty("weight", s(c, "grossWeight"));
			r.addProperty("billNo", s(c, "billNo"));
			out.add(r);
		}
		return ok(out);
	}

	private static JsonObject markInfo(JsonObject req) {
		String tractorNo = plate(s(req, "tractorNo"));
		if (tractorNo.isEmpty()) {
			return fail("请输入车牌号");
		}
		List<JsonObject> marks = filter(table("marks"), m -> s(m, "tractorNo").equals(tractorNo));
		marks.sort(Comparator.comparing((JsonObject m) -> s(m, "markTime")).reversed());
		JsonArray out = new JsonArray();
		for (JsonObject m : marks) {
			JsonObject c = container(s(m, "cntrNo"));
			JsonObject r = copy(m, "tractorNo", "markNo", "markTime", "markType", "cntrNo", "location");
			JsonObject v = vessel(c);
			r.addProperty("owner", s(c, "owner"));
			r.addProperty("status", s(c, "cntrStatus"));
			r.addProperty("size", s(c, "sizeType"));
			r.addProperty("vessel", s(v, "vessel"));
			r.addProperty("voyage", s(v, "voyage"));
			r.addProperty("pod", s(c, "pod"));
			r.addProperty("fd", s(c, "fd"));
			out.add(r);
		}
		return ok(out);
	}

	/** QE：车头是否备案（Y/N）；QS：前十天提还重柜次数 */
	private static JsonObject trackInOutInfo(JsonObject req) {
		String tractorNo = plate(s(req, "tractorNo"));
		String function = key(req, "function");
		String result;
		if ("QE".equals(function)) {
			boolean registered = false;
			for (JsonElement t : load().getAsJsonArray("tractors")) {
				registered |= plate(t.getAsString()).equals(tractorNo);
			}
			result = registered ? "Y" : "N";
		} else if ("QS".equals(function)) {
			LocalDate today = LocalDate.now();
			result = String.valueOf(filter(table("tractorOps"), o -> s(o, "tractorNo").equals(tractorNo)
					&& (is(o, "D") || is(o, "R")) && s(o, "status").equals("F")
					&& !opDay(o).isBefore(today.minusDays(10)) && !opDay(o).isAfter(today)).size());
		} else {
			return fail("不支持的查询功能");
		}
		JsonObject r = new JsonObject();
		r.addProperty("function", function);
		r.addProperty("result", result);
		return ok(r);
	}

	// ---------------------------------------------------------------- 共用

	/** 按请求中箱号、订舱号、提单号之一查箱；三者皆空返回 null */
	private static List<JsonObject> containersByKey(JsonObject req) {
		for (String k : new String[] { "cntrNo", "bookingNo", "billNo" }) {
			String value = key(req, k);
			if (!value.isEmpty()) {
				return filter(table("containers"), c -> s(c, k).equals(value));
			}
		}
		return null;
	}

	private static JsonObject container(String cntrNo) {
		return cntrNo.isEmpty() ? null : first(table("containers"), c -> s(c, "cntrNo").equals(cntrNo));
	}

	private static JsonObject vessel(JsonObject container) {
		return first(table("vessels"), v -> s(v, "id").equals(s(container, "call")));
	}

	/** 该箱最近一次提柜或还柜作业 */
	private static JsonObject lastBoxOp(String cntrNo) {
		JsonObject last = null;
		for (JsonObject o : table("tractorOps")) {
			if (s(o, "cntrNo").equals(cntrNo) && (is(o, "D") || is(o, "R"))
					&& (last == null || s(o, "interminal").compareTo(s(last, "interminal")) > 0)) {
				last = o;
			}
		}
		return last;
	}

	/** {最近通知查验时间, 解除时间（全部结束时的最晚结束时间）} */
	private static String[] inspectTimes(String cntrNo, String dept) {
		String notify = "";
		String release = "";
		boolean open = false;
		for (JsonObject i : filter(table("inspections"), x -> s(x, "cntrNo").equals(cntrNo) && s(x, "inspectDept").equals(dept))) {
			notify = s(i, "notifyTime").compareTo(notify) > 0 ? s(i, "notifyTime") : notify;
			release = s(i, "endTime").compareTo(release) > 0 ? s(i, "endTime") : release;
			open |= s(i, "endTime").isEmpty();
		}
		return new String[] { notify, open ? "" : release };
	}

	private static boolean is(JsonObject op, String operTyper) {
		return s(op, "operTyper").equals(operTyper);
	}

	private static LocalDate opDay(JsonObject op) {
		return day(s(op, "interminal").isEmpty() ? s(op, "outerminal") : s(op, "interminal"));
	}

	/** 宽松解析日期：yyyy-MM-dd、yyyy-M-d（可带时间或尾随空格）、yyyyMMdd */
	private static LocalDate day(String text) {
		String d = text.trim().split("\\s+")[0];
		try {
			if (d.matches("\\d{8}")) {
				return LocalDate.of(Integer.parseInt(d.substring(0, 4)), Integer.parseInt(d.substring(4, 6)), Integer.parseInt(d.substring(6)));
			}
			String[] p = d.split("[-/.]");
			if (p.length == 3) {
				return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
			}
		} catch (RuntimeException e) {
			// 无法解析，按无日期处理
		}
		return null;
	}

	private static String key(JsonObject req, String k) {
		return s(req, k).toUpperCase();
	}

	private static String plate(String text) {
		return text.replaceAll("\\s+", "").toUpperCase();
	}

	private static String s(JsonObject o, String k) {
		JsonElement e = o == null ? null : o.get(k);
		return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString().trim();
	}

	private static JsonObject copy(JsonObject from, String... keys) {
		JsonObject r = new JsonObject();
		for (String k : keys) {
			r.addProperty(k, s(from, k));
		}
		return r;
	}

	private static List<JsonObject> arr(JsonObject o, String k) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		if (o != null && o.has(k)) {
			for (JsonElement e : o.getAsJsonArray(k)) {
				list.add(e.getAsJsonObject());
			}
		}
		return list;
	}

	private static List<JsonObject> table(String name) {
		return arr(load(), name);
	}

	private static List<JsonObject> filter(List<JsonObject> rows, Predicate<JsonObject> rule) {
		List<JsonObject> r = new ArrayList<JsonObject>();
		for (JsonObject o : rows) {
			if (rule.test(o)) {
				r.add(o);
			}
		}
		return r;
	}

	private static JsonObject first(List<JsonObject> rows, Predicate<JsonObject> rule) {
		List<JsonObject> r = filter(rows, rule);
		return r.isEmpty() ? null : r.get(0);
	}

	private static JsonObject ok(JsonElement payload) {
		JsonObject r = new JsonObject();
		r.addProperty("rcd", "0");
		r.addProperty("msg", "查询成功");
		r.add("data", payload);
		return r;
	}

	private static JsonObject fail(String msg) {
		JsonObject r = new JsonObject();
		r.addProperty("rcd", "1");
		r.addProperty("msg", msg);
		return r;
	}

	/** 读入数据并把相对日期换成当天起算的日期；日期变了重读 */
	private static synchronized JsonObject load() {
		LocalDate today = LocalDate.now();
		if (data == null || !today.equals(loadedFor)) {
			try (InputStream in = PortQueries.class.getResourceAsStream("port-data.json")) {
				if (in == null) {
					throw new IllegalStateException("port-data.json is not on the class path next to PortQueries");
				}
				JsonObject raw = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
				resolve(raw, today);
				data = raw;
				loadedFor = today;
			} catch (java.io.IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return data;
	}

	private static JsonElement resolve(JsonElement e, LocalDate today) {
		if (e.isJsonObject()) {
			for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
				entry.setValue(resolve(entry.getValue(), today));
			}
		} else if (e.isJsonArray()) {
			JsonArray a = e.getAsJsonArray();
			for (int i = 0; i < a.size(); i++) {
				a.set(i, resolve(a.get(i), today));
			}
		} else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
			Matcher m = RELATIVE.matcher(e.getAsString());
			if (m.matches()) {
				LocalDate d = today.plusDays(Integer.parseInt(m.group(1)));
				if (m.group(2) == null) {
					return new JsonPrimitive(d.format(DAY));
				}
				return new JsonPrimitive(d.atTime(Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)),
						m.group(4) == null ? 0 : Integer.parseInt(m.group(4))).format(TIME));
			}
		}
		return e;
	}
}
