// Stands in for the goods-source and car-source part of the app's backend (the resource/* paths), which can't be had:
// goods sources with their bids (resource/acceptOrder, a path named here for the bid screen), deal, driver dispatch,
// start, container/seal numbers, arrive, leave, done, history and fees with lock; car sources and their bookings; the
// ORDER / CAR_ORDER / APPT messages these actions send, and the VIP / port notices a booking number brings from the
// port records (PortQueries). Kept in memory by BackendServer, which routes the requests here.
package com.mellerex.transporttruck.backend;

import static com.mellerex.transporttruck.backend.BackendServer.blank;
import static com.mellerex.transporttruck.backend.BackendServer.fail;
import static com.mellerex.transporttruck.backend.BackendServer.id;
import static com.mellerex.transporttruck.backend.BackendServer.now;
import static com.mellerex.transporttruck.backend.BackendServer.o;
import static com.mellerex.transporttruck.backend.BackendServer.ok;
import static com.mellerex.transporttruck.backend.BackendServer.page;
import static com.mellerex.transporttruck.backend.BackendServer.s;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mellerex.transporttruck.backend.BackendServer.User;

class BackendOrders {

	/** 货源（运单）。status: -1 已取消, 0 待成交, 1 已成交, 2 已派车, 3 作业中, 4 已完成 */
	static final class Goods {
		long id, owner, dealUser, appointed;
		String code, carryType, imExType, loadingPlace, unloadingPlace, getPlace, backPlace, loadingTime, containerType,
				clearanceType, weight, firstFee, payStyle, guaranteeType, remark, status = "0", publishTime;
		String bookingNo = "", cntrNo = "", sealNo = "", dealFee = "";
		String fee1 = "0", fee2 = "0", fee3 = "0", feeStatus = "1";
		final Set<Long> relUsers = new LinkedHashSet<Long>();
		final List<Bid> bids = new ArrayList<Bid>();
		final List<Hist> history = new ArrayList<Hist>();
	}

	/** 司机的报价；lost 表示未成交或货源已取消 */
	static final class Bid {
		long user;
		String price, time;
		boolean lost;
	}

	static final class Hist {
		String name, desc, url = "", time, location = "";
		long user;
	}

	/** 车源。status: 0 可预订, 1 已接单, -1 已取消 */
	static final class CarSrc {
		long id, owner;
		String carType, startPlace, freeStartTime, remainWeight, supportTwin, remark, status = "0", publishTime;
		final List<long[]> books = new ArrayList<long[]>();
		final List<String> bookTimes = new ArrayList<String>();
		final Set<Long> relUsers = new LinkedHashSet<Long>();
	}

	private static final List<String> STAGES = Arrays.asList("START", "ADD_OTHER", "ARRIVE", "LEAVE", "DONE");
	private static final String[] STAGE_DESC = { "开始作业", "补充柜号封条号", "到厂确认", "离厂确认", "完成运输" };

	private final BackendServer srv;
	final List<Goods> goods = new ArrayList<Goods>();
	final List<CarSrc> carSources = new ArrayList<CarSrc>();

	BackendOrders(BackendServer srv) {
		this.srv = srv;
	}

	/** 发布数：未取消的货源与车源 */
	int pubNum(User u) {
		int n = 0;
		for (Goods g : goods) {
			if (g.owner == u.id && !"-1".equals(g.status)) {
				n++;
			}
		}
		for (CarSrc c : carSources) {
			if (c.owner == u.id && !"-1".equals(c.status)) {
				n++;
			}
		}
		return n;
	}

	/** 接单数：成交给他的运单 */
	int recNum(User u) {
		int n = 0;
		for (Goods g : goods) {
			if (g.dealUser == u.id && !"-1".equals(g.status)) {
				n++;
			}
		}
		return n;
	}

	// ---------------------------------------------------------------- helpers

	private Goods goods(JsonObject b) {
		long id = id(b, "goods_source_id");
		for (Goods g : goods) {
			if (g.id == id) {
				return g;
			}
		}
		return null;
	}

	private CarSrc carSource(JsonObject b) {
		long id = id(b, "car_source_id");
		for (CarSrc c : carSources) {
			if (c.id == id) {
				return c;
			}
		}
		return null;
	}

	private static Bid bid(Goods g, long user) {
		for (Bid x : g.bids) {
			if (x.user == user) {
				return x;
			}
		}
		return null;
	}

	private static int activeBids(Goods g) {
		int n = 0;
		for (Bid x : g.bids) {
			if (!x.lost) {
				n++;
			}
		}
		return n;
	}

	private static boolean visible(Goods g, User me) {
		return g.relUsers.isEmpty() || g.relUsers.contains(me.id) || g.owner == me.id;
	}

	/** 运单在这个人眼中的状态：报价中为 0，未成交或已取消为 -1，其余同运单 */
	private static String statusFor(Goods g, User me) {
		if (g.owner == me.id || g.dealUser == me.id || g.appointed == me.id) {
			return g.status;
		}
		Bid x = bid(g, me.id);
		if (x != null) {
			return x.lost || "-1".equals(g.status) ? "-1" : "0".equals(g.status) ? "0" : "-1";
		}
		return g.status;
	}

	/** 经手的司机（成交方或被指派的司机） */
	private static boolean carrier(Goods g, User me) {
		return g.dealUser == me.id || g.appointed == me.id;
	}

	/** 运单的一方：货主或承运方 */
	private static boolean party(Goods g, User me) {
		return g.owner == me.id || carrier(g, me);
	}

	static String money(String v) {
		try {
			return new BigDecimal(blank(v) ? "0" : v.trim()).stripTrailingZeros().toPlainString();
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static String total(Goods g) {
		return money(new BigDecimal(money(g.dealFee)).add(new BigDecimal(g.fee1)).add(new BigDecimal(g.fee2))
				.add(new BigDecimal(g.fee3)).toPlainString());
	}

	/** 客户端发的 "yyyy-M-d" 或 "yyyy-M-d H:mm"（日期时间对话框在中间留三个空格）补齐成 "yyyy-MM-dd HH:mm:ss" */
	static String fullTime(String v) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2})(?:\\s+(\\d{1,2}):(\\d{2}))?").matcher(v.trim());
		if (m.matches()) {
			return String.format("%s-%02d-%02d %02d:%s:00", m.group(1), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)),
					m.group(4) == null ? 0 : Integer.parseInt(m.group(4)), m.group(5) == null ? "00" : m.group(5));
		}
		return v.trim();
	}

	private static String km(String from, String to) {
		double d = BackendData.km(from, to);
		return d < 0 ? "" : String.valueOf(Math.round(d));
	}

	private void notifyOwner(Goods g, String title, String content) {
		srv.message(g.owner, "ORDER", title, content, "url|resource/myGoodsSourceInfo,goods_source_id|" + g.id);
	}

	private void notifyDriver(Goods g, long user, String title, String content) {
		srv.message(user, "ORDER", title, content, "url|resource/getRecGoodsInfo,goods_source_id|" + g.id);
	}

	private static String name(User u) {
		return u == null ? "" : blank(u.name) ? u.phone : u.name;
	}

	/** 货源的全部字段（GoodsSourceEntity、GoodsSourceListEntity、MyOrderGoodsEntity、MGoodsSourceInfoEntity 共用） */
	private JsonObject goodsJson(Goods g, User me) {
		User owner = srv.users.get(g.owner);
		Bid mine = bid(g, me.id);
		String status = statusFor(g, me);
		boolean dealt = !"0".equals(g.status) && !"-1".equals(g.status);
		String mileage = !blank(g.unloadingPlace) ? km(BackendData.coordinate(g.loadingPlace), BackendData.coordinate(g.unloadingPlace)) : "";
		return o("goods_source_id", g.id, "goods_source_code", g.code, "carry_type", g.carryType, "im_ex_type", g.imExType,
				"loading_place", g.loadingPlace, "unloading_place", g.unloadingPlace, "get_place", g.getPlace,
				"back_place", g.backPlace, "loading_time", g.loadingTime, "mileage", mileage,
				"distance", km(me.location, BackendData.coordinate(g.loadingPlace)), "container_type", g.containerType,
				"container_type_desc", BackendData.dictName("CONTAINER_TYPE", g.containerType), "weight", g.weight,
				"clearance_type", g.clearanceType, "clearance_type_desc", blank(g.clearanceType) ? "" : BackendData.dictName("CLEARANCE_TYPE", g.clearanceType),
				"pay_style", g.payStyle, "guarantee_type", g.guaranteeType, "remark", g.remark, "first_fee", g.firstFee,
				"amount", dealt ? total(g) : g.firstFee, "publish_time", g.publishTime,
				"goods_user_name", owner.name, "goods_user_type", owner.type, "goods_user_type_desc", srv.typeDesc(owner),
				"goods_user_photo", owner.faceUrl, "goods_user_id", owner.id, "goods_user_level", owner.level,
				"goods_user_sign", owner.signFlag, "goods_user_phone", owner.phone, "pub_num", pubNum(owner),
				"rec_num", recNum(owner), "booking_num", activeBids(g), "booking_flag", mine != null && !mine.lost ? "1" : "0",
				"status", status, "status_desc", BackendData.dictName("ORDER_STATUS", status), "booking_no", g.bookingNo,
				"cntr_no", g.cntrNo, "ship_seal_no", g.sealNo, "high_way_fee", g.fee1, "over_night_fee", g.fee2,
				"other_fee", g.fee3, "second_fee", mine == null ? "" : mine.price);
	}

	/** 运单详情里的司机卡片（GoodsSourceInfoEntity） */
	private JsonObject carUserJson(User u, String price, String time, String carNumber) {
		return o("car_user_id", u.id, "car_user_name", u.name, "car_user_type", u.type, "car_user_type_desc", srv.typeDesc(u),
				"car_user_photo", u.faceUrl, "car_user_level", u.level, "car_user_sign", u.signFlag, "pub_num", pubNum(u),
				"rec_num", recNum(u), "car_user_phone", u.phone, "car_number", carNumber, "booking_flag", "1",
				"booking_time", time, "car_user_price", price);
	}

	private JsonObject carSourceJson(CarSrc c, User me) {
		User owner = srv.users.get(c.owner);
		boolean booked = false;
		for (long[] x : c.books) {
			booked |= x[0] == me.id;
		}
		String statusDesc = "1".equals(c.status) ? "已接单" : "-1".equals(c.status) ? "已取消" : "未接单";
		List<JsonObject> userList = new ArrayList<JsonObject>();
		for (int i = 0; i < c.books.size(); i++) {
			User u = srv.users.get(c.books.get(i)[0]);
			userList.add(o("goods_user_id", u.id, "goods_user_name", u.name, "goods_user_photo", u.faceUrl,
					"goods_user_type", u.type, "goods_user_type_desc", srv.typeDesc(u), "goods_user_sign", u.signFlag,
					"goods_user_phone", u.phone, "goods_user_level", u.level, "booking_time", c.bookTimes.get(i),
					"booking_flag", "1", "pub_num", pubNum(u), "rec_num", recNum(u)));
		}
		return o("car_source_id", c.id, "car_type", c.carType, "car_type_desc", BackendData.dictName("CAR_TYPE", c.carType),
				"start_place", c.startPlace, "free_start_time", c.freeStartTime, "support_twin", c.supportTwin,
				"support_twin_desc", BackendData.dictName("CAR_SOURCE_TYPE", c.supportTwin), "remain_weight", c.remainWeight,
				"remark", c.remark, "publish_time", c.publishTime, "status", c.status, "status_desc", statusDesc,
				"booking_num", c.books.size(), "booking_flag", booked ? "1" : "0", "car_user_name", owner.name,
				"car_user_type", owner.type, "car_user_type_desc", srv.typeDesc(owner), "car_user_photo", owner.faceUrl,
				"car_user_id", owner.id, "car_user_level", owner.level, "car_user_sign", owner.signFlag,
				"car_user_phone", owner.phone, "pub_num", pubNum(owner), "rec_num", recNum(owner), "userList", userList);
	}

	private static Hist stage(Goods g, String name) {
		for (Hist h : g.history) {
			if (h.name.equals(name)) {
				return h;
			}
		}
		return null;
	}

	/** 记一个作业节点（同名节点再记时覆盖） */
	private void log(Goods g, User me, String name, String url) {
		Hist h = stage(g, name);
		if (h == null) {
			h = new Hist();
			h.name = name;
			g.history.add(h);
		}
		h.desc = STAGE_DESC[STAGES.indexOf(name)];
		h.url = url == null ? "" : url;
		h.user = me.id;
		h.location = me.location;
		h.time = now();
		g.history.sort((a, b) -> STAGES.indexOf(a.name) - STAGES.indexOf(b.name));
		notifyOwner(g, "运单状态更新", "运单" + g.code + "：" + h.desc);
	}

	/** 向港口数据查询（PortQueries），取回 data 数组；查不到时为空 */
	private static JsonArray port(String path, JsonObject req) {
		try {
			Object r = PortQueries.handle(path, req);
			JsonElement e = r == null ? null : BackendServer.GSON.toJsonTree(r);
			if (e != null && e.isJsonObject() && e.getAsJsonObject().has("data") && e.getAsJsonObject().get("data").isJsonArray()) {
				return e.getAsJsonObject().getAsJsonArray("data");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new JsonArray();
	}

	/** 订舱号对应的港口通知：有查验记录发 VIP（YDX）通知，有未过有效期的有效订舱发提柜派位通知 */
	private void portNotices(Goods g, User owner) {
		if ("0".equals(owner.portMessage)) {
			return;
		}
		// VIP 通知的内容是被查验的柜号，逗号分隔，消息页逐个打开集装箱追踪
		List<String> inspected = new ArrayList<String>();
		for (JsonElement e : port("ygx/queryInspectInfo", o("bookingNo", g.bookingNo, "phoneNo", owner.phone))) {
			JsonElement depts = e.getAsJsonObject().get("inspectDeptInfoList");
			if (depts != null && depts.isJsonArray() && depts.getAsJsonArray().size() > 0) {
				inspected.add(s(e.getAsJsonObject(), "cntrNo"));
			}
		}
		if (!inspected.isEmpty()) {
			srv.message(owner.id, "YDX", "海关查验通知", String.join(",", inspected), "booking_no|" + g.bookingNo + ",goods_source_id|" + g.id);
		}
		for (JsonElement e : port("ygx/queryBooking", o("bookingNo", g.bookingNo, "phoneNo", owner.phone))) {
			JsonObject bk = e.getAsJsonObject();
			if ("A".equals(s(bk, "bookingStatus")) && s(bk, "bookingExpiryDatetime").compareTo(now()) > 0) {
				StringBuilder text = new StringBuilder("订舱号" + g.bookingNo + "已派位，有效期至" + s(bk, "bookingExpiryDatetime"));
				JsonElement rows = bk.get("bookingRequestDetailList");
				if (rows != null && rows.isJsonArray()) {
					for (JsonElement r : rows.getAsJsonArray()) {
						JsonObject d = r.getAsJsonObject();
						text.append("；").append(s(d, "pkupLsLocationType")).append(" ").append(s(d, "cntrSize"))
								.append(s(d, "cntrType")).append(" × ").append(s(d, "requestedCntrQuantity"));
					}
				}
				// 港区通知的内容以“车牌,<车牌号>,”开头，消息页据此打开该车的飞仔查询；还没有车时不发
				if (!blank(plate(g))) {
					srv.message(owner.id, "PORT_ALLOCATION", "提柜派位", "车牌," + plate(g) + "," + text, "booking_no|" + g.bookingNo + ",goods_source_id|" + g.id);
				}
			}
		}
	}

	/** 运单的车牌：派到的司机在接单人车队中的车，其次司机或接单人自己的车牌 */
	private String plate(Goods g) {
		User deal = srv.users.get(g.dealUser);
		User appointed = srv.users.get(g.appointed);
		BackendServer.Driver d = appointed == null ? null : srv.teamDriver(g.dealUser, appointed.id);
		BackendServer.Car car = d == null ? null : srv.carOf(d);
		if (car != null) {
			return car.number;
		}
		if (appointed != null && !blank(appointed.carNumber)) {
			return appointed.carNumber;
		}
		return deal == null ? "" : deal.carNumber;
	}

	/** 柜号对应的还柜派位通知（给补录柜号的司机） */
	private void returnNotice(Goods g, User me) {
		if ("0".equals(me.portMessage) || blank(plate(g))) {
			return;
		}
		for (JsonElement e : port("ygx/queryTrackCntrInfo", o("cntrNo", g.cntrNo, "phoneNo", me.phone))) {
			JsonObject c = e.getAsJsonObject();
			srv.message(me.id, "PORT_ALLOCATION", "还柜派位", "车牌," + plate(g) + ",柜号" + g.cntrNo + "：" + s(c, "vessel") + " " + s(c, "voyage")
					+ "，截柜时间" + s(c, "cyClosing"), "cntr_no|" + g.cntrNo + ",goods_source_id|" + g.id);
			break;
		}
	}

	/** 费用参数：0–99999 的数，空为 0；不合法为 null */
	private static String fee(JsonObject b, String key) {
		String v = money(s(b, key));
		return v == null || new BigDecimal(v).signum() < 0 || new BigDecimal(v).compareTo(new BigDecimal(99999)) > 0 ? null : v;
	}

	// ---------------------------------------------------------------- routes

	void routes() {
		srv.on("resource/addGoodsSource", (b, me) -> {
			String carry = s(b, "carry_type");
			if (!Arrays.asList("1", "2", "3").contains(carry)) {
				return fail("请选择运输类型");
			}
			if (blank(s(b, "loading_time"))) {
				return fail("请选择时间");
			}
			if ("3".equals(carry) ? blank(s(b, "get_place")) : blank(s(b, "loading_place"))) {
				return fail("请选择地点");
			}
			Goods g = new Goods();
			g.id = srv.nextId();
			g.owner = me.id;
			g.code = "HY" + now().substring(0, 10).replace("-", "") + String.format("%05d", g.id);
			g.carryType = carry;
			g.imExType = s(b, "im_ex_type");
			g.loadingPlace = s(b, "loading_place");
			g.unloadingPlace = s(b, "unloading_place");
			g.getPlace = s(b, "get_place");
			g.backPlace = s(b, "back_place");
			g.loadingTime = fullTime(s(b, "loading_time"));
			g.containerType = s(b, "container_type");
			g.clearanceType = s(b, "clearance_type");
			g.weight = s(b, "weight");
			g.firstFee = s(b, "first_fee");
			g.payStyle = s(b, "pay_style");
			g.guaranteeType = s(b, "guarantee_type");
			g.remark = s(b, "remark");
			g.publishTime = now();
			for (String uid : BackendServer.split(s(b, "rel_user_ids"), ",")) {
				long u = BackendServer.toInt(uid, -1);
				if (srv.users.containsKey(u) && u != me.id) {
					g.relUsers.add(u);
				}
			}
			goods.add(g);
			for (long u : g.relUsers) {
				srv.message(u, "APPT", "指定货源", name(me) + "给您指定了货源" + g.code + "，"
						+ BackendData.dictName("CARRY_TYPE", carry) + "，" + g.loadingTime,
						"goods_source_id|" + g.id + ",carry_type|" + carry);
			}
			return ok("货源发布成功", null);
		});
		srv.on("resource/getGoodsSourceList", (b, me) -> {
			String area = s(b, "loading_area_type");
			String day = s(b, "loading_time");
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (int i = goods.size() - 1; i >= 0; i--) {
				Goods g = goods.get(i);
				if (!"0".equals(g.status) || !visible(g, me)
						|| (!blank(s(b, "carry_type")) && !s(b, "carry_type").equals(g.carryType))
						|| (!blank(day) && !g.loadingTime.startsWith(day))
						|| (!blank(s(b, "container_type")) && !s(b, "container_type").equals(g.containerType))) {
					continue;
				}
				if ("2".equals(area)) {
					double d = BackendData.km(me.location, BackendData.coordinate(g.loadingPlace));
					if (d < 0 || d > BackendServer.toInt(me.radius, 0)) {
						continue;
					}
				}
				if ("3".equals(area)) {
					boolean in = false;
					for (String no : me.careAreas) {
						in |= BackendData.under(g.loadingPlace, no);
					}
					if (!in) {
						continue;
					}
				}
				rows.add(goodsJson(g, me));
			}
			return page("获取货源列表成功", rows, b);
		});
		srv.on("resource/acceptOrder", (b, me) -> {
			Goods g = goods(b);
			if (g == null || !visible(g, me)) {
				return fail("该货源不存在");
			}
			if (!"0".equals(g.status)) {
				return fail("该货源已成交或已取消");
			}
			if (g.owner == me.id) {
				return fail("不能接自己发布的货源");
			}
			Bid x = bid(g, me.id);
			if (x != null && !x.lost) {
				return fail("您已接过此单");
			}
			String price = blank(s(b, "first_fee")) ? g.firstFee : money(s(b, "first_fee"));
			if (price == null || blank(price)) {
				return fail("请输入报价");
			}
			if (x == null) {
				x = new Bid();
				x.user = me.id;
				g.bids.add(x);
			}
			x.lost = false;
			x.price = price;
			x.time = now();
			notifyOwner(g, "有司机接单", name(me) + "以" + price + "元接了您的运单" + g.code);
			return ok("接单成功", null);
		});
		srv.on("resource/cancleMyOrderGoods", (b, me) -> {
			Goods g = goods(b);
			Bid x = g == null ? null : bid(g, me.id);
			if (x == null || x.lost) {
				return fail("您没有接这个单");
			}
			if (!"0".equals(g.status)) {
				return fail("运单已成交，不能取消接单");
			}
			g.bids.remove(x);
			notifyOwner(g, "司机取消接单", name(me) + "取消了运单" + g.code + "的接单");
			return ok("取消接单成功", null);
		});
		srv.on("resource/getRecGoodsInfo", (b, me) -> {
			Goods g = goods(b);
			if (g == null || (!visible(g, me) && bid(g, me.id) == null && !carrier(g, me))) {
				return fail("该货源不存在");
			}
			return ok("获取运单详情成功", goodsJson(g, me));
		});
		srv.on("resource/getAppointGoodsInfo", (b, me) -> {
			Goods g = goods(b);
			if (g == null || "-1".equals(g.status) || !g.relUsers.contains(me.id)) {
				return ok("该单已经不存在", new JsonObject());
			}
			return ok("获取指定货源成功", goodsJson(g, me));
		});
		srv.on("resource/myGoodsSourceList", (b, me) -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (int i = goods.size() - 1; i >= 0; i--) {
				Goods g = goods.get(i);
				if (g.owner == me.id && (blank(s(b, "status")) || s(b, "status").equals(g.status))) {
					rows.add(goodsJson(g, me));
				}
			}
			return page("获取我的货源成功", rows, b);
		});
		srv.on("resource/myGoodsSourceCount", (b, me) -> {
			int[] n = new int[5];
			for (Goods g : goods) {
				int st = BackendServer.toInt(g.status, -1);
				if (g.owner == me.id && st >= 0 && st <= 4) {
					n[st]++;
				}
			}
			return ok("获取货源统计成功", o("undeal", n[0], "deal", n[1], "send", n[2], "working", n[3], "done", n[4]));
		});
		srv.on("resource/myGoodsSourceInfo", (b, me) -> {
			Goods g = goods(b);
			if (g == null || !party(g, me)) {
				return fail("该货源不存在");
			}
			JsonObject j = goodsJson(g, me);
			List<JsonObject> userList = new ArrayList<JsonObject>();
			if ("0".equals(g.status)) {
				for (Bid x : g.bids) {
					User u = srv.users.get(x.user);
					userList.add(carUserJson(u, x.price, x.time, u.carNumber));
				}
			} else if (g.dealUser != 0) {
				User deal = srv.users.get(g.dealUser);
				Bid x = bid(g, g.dealUser);
				User appointed = srv.users.get(g.appointed);
				String plate = deal.carNumber;
				BackendServer.Driver d = appointed == null ? null : srv.teamDriver(g.dealUser, appointed.id);
				BackendServer.Car car = d == null ? null : srv.carOf(d);
				if (car != null) {
					plate = car.number;
				} else if (appointed != null && !blank(appointed.carNumber)) {
					plate = appointed.carNumber;
				}
				userList.add(carUserJson(deal, g.dealFee, x == null ? "" : x.time, plate));
				if (appointed != null && appointed.id != deal.id) {
					userList.add(carUserJson(appointed, g.dealFee, x == null ? "" : x.time, plate));
				}
			}
			j.add("userList", BackendServer.tree(userList));
			return ok("获取运单详情成功", j);
		});
		srv.on("resource/goodsSourceConfirm", (b, me) -> {
			Goods g = goods(b);
			if (g == null || g.owner != me.id) {
				return fail("该货源不存在");
			}
			if (!"0".equals(g.status)) {
				return fail("该货源已成交或已取消");
			}
			Bid x = bid(g, id(b, "driver_user_id"));
			if (x == null || x.lost) {
				return fail("该司机没有接这个单");
			}
			String fee = blank(s(b, "deal_fee")) ? x.price : money(s(b, "deal_fee"));
			if (fee == null) {
				return fail("成交价格不正确");
			}
			g.status = "1";
			g.dealUser = x.user;
			g.dealFee = fee;
			for (Bid other : g.bids) {
				if (other != x) {
					other.lost = true;
					notifyDriver(g, other.user, "未成交", "运单" + g.code + "已与其他司机成交");
				}
			}
			notifyDriver(g, x.user, "成交通知", name(me) + "以" + fee + "元与您成交了运单" + g.code);
			return ok("成交成功", null);
		});
		srv.on("resource/cancleMyGoodsSource", (b, me) -> {
			Goods g = goods(b);
			if (g == null || g.owner != me.id) {
				return fail("该货源不存在");
			}
			if (!"0".equals(g.status) && !"1".equals(g.status)) {
				return fail("运单已派车或在作业，不能取消");
			}
			g.status = "-1";
			for (Bid x : g.bids) {
				if (!x.lost) {
					x.lost = true;
					notifyDriver(g, x.user, "货源已取消", "运单" + g.code + "已被货主取消");
				}
			}
			return ok("取消成功", null);
		});
		srv.on("resource/addBookingNo", (b, me) -> {
			Goods g = goods(b);
			if (g == null || g.owner != me.id) {
				return fail("该货源不存在");
			}
			if ("4".equals(g.status) || "-1".equals(g.status)) {
				return fail("运单已完成或已取消");
			}
			if (blank(s(b, "booking_no"))) {
				return fail("请输入订舱号");
			}
			g.bookingNo = s(b, "booking_no").toUpperCase();
			portNotices(g, me);
			return ok("订舱号填写成功", null);
		});
		srv.on("resource/operateHisList", (b, me) -> {
			Goods g = goods(b);
			if (g == null || !party(g, me)) {
				return fail("该货源不存在");
			}
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (Hist h : g.history) {
				rows.add(o("goods_source_id", g.id, "op_status", "1", "op_status_desc", h.desc, "op_status_name", h.name,
						"op_url", h.url, "op_user_id", h.user, "op_location", h.location, "remark", "", "create_time", h.time));
			}
			return ok("获取运单状态成功", rows);
		});
		srv.on("resource/appointDriver", (b, me) -> {
			Goods g = goods(b);
			if (g == null || g.dealUser != me.id) {
				return fail("该运单不存在");
			}
			if (!"1".equals(g.status) && !"2".equals(g.status)) {
				return fail("运单当前状态不能派车");
			}
			long driver = id(b, "driver_user_id");
			if (driver != me.id && srv.teamDriver(me.id, driver) == null) {
				return fail("该司机不在您的车队中");
			}
			g.appointed = driver;
			g.status = "2";
			if (driver != me.id) {
				notifyDriver(g, driver, "派车通知", name(me) + "指派您执行运单" + g.code);
			}
			notifyOwner(g, "已派车", "运单" + g.code + "已指派司机" + name(srv.users.get(driver)));
			return ok("司机指派成功", null);
		});
		srv.on("resource/startConfirm", (b, me) -> {
			Goods g = goods(b);
			if (g == null || !carrier(g, me)) {
				return fail("该运单不存在");
			}
			if (!"1".equals(g.status) && !"2".equals(g.status)) {
				return fail("运单当前状态不能开始作业");
			}
			g.status = "3";
			log(g, me, "START", "");
			return ok("开始作业", null);
		});
		srv.on("resource/addOtherInfo", (b, me) -> {
			Goods g = goods(b);
			if (g == null || !carrier(g, me)) {
				return fail("该运单不存在");
			}
			if (!Arrays.asList("1", "2", "3").contains(g.status)) {
				return fail("运单当前状态不能补料");
			}
			if (blank(s(b, "cntr_no")) && blank(s(b, "ship_seal_no"))) {
				return fail("请输入柜号或封条号");
			}
			if (!blank(s(b, "cntr_no"))) {
				g.cntrNo = s(b, "cntr_no").toUpperCase();
			}
			if (!blank(s(b, "ship_seal_no"))) {
				g.sealNo = s(b, "ship_seal_no").toUpperCase();
			}
			log(g, me, "ADD_OTHER", "");
			if (!blank(g.cntrNo)) {
				returnNotice(g, me);
			}
			return ok("补料成功", null);
		});
		srv.on("resource/arriveConfirm", (b, me) -> stageWithPhoto(b, me, "ARRIVE", "arrive_url"));
		srv.on("resource/leaveConfirm", (b, me) -> stageWithPhoto(b, me, "LEAVE", "leave_url"));
		srv.on("resource/doneConfirm", (b, me) -> {
			Goods g = goods(b);
			if (g == null || !party(g, me)) {
				return fail("该运单不存在");
			}
			if (!"3".equals(g.status)) {
				return fail("运单不在作业中");
			}
			g.status = "4";
			log(g, me, "DONE", "");
			return ok("运输完成", null);
		});
		srv.on("resource/otherFeeList", (b, me) -> {
			Goods g = goods(b);
			if (g == null || !party(g, me)) {
				return fail("该运单不存在");
			}
			return ok("获取费用成功", o("deal_fee", money(g.dealFee), "fee1", g.fee1, "fee2", g.fee2, "fee3", g.fee3,
					"total_fee", total(g), "status", g.feeStatus));
		});
		srv.on("resource/addOtherFee", (b, me) -> saveFees(b, me, false));
		srv.on("resource/lockFee", (b, me) -> saveFees(b, me, true));
		srv.on("resource/myOrderGoodsList", (b, me) -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (int i = goods.size() - 1; i >= 0; i--) {
				Goods g = goods.get(i);
				if ((bid(g, me.id) != null || carrier(g, me)) && g.owner != me.id
						&& (blank(s(b, "status")) || s(b, "status").equals(statusFor(g, me)))) {
					rows.add(goodsJson(g, me));
				}
			}
			return page("获取我的接单成功", rows, b);
		});

		srv.on("resource/addCarSource", (b, me) -> {
			if (blank(s(b, "start_place"))) {
				return fail("请选择出发地");
			}
			if (blank(s(b, "free_start_time"))) {
				return fail("请选择空车时间");
			}
			CarSrc c = new CarSrc();
			c.id = srv.nextId();
			c.owner = me.id;
			c.carType = blank(s(b, "car_type")) ? "1" : s(b, "car_type");
			c.startPlace = s(b, "start_place");
			c.freeStartTime = fullTime(s(b, "free_start_time"));
			c.remainWeight = s(b, "remain_weight");
			c.supportTwin = s(b, "support_twin");
			c.remark = s(b, "remark");
			c.publishTime = now();
			for (String uid : BackendServer.split(s(b, "rel_user_ids"), ",")) {
				long u = BackendServer.toInt(uid, -1);
				if (srv.users.containsKey(u) && u != me.id) {
					c.relUsers.add(u);
				}
			}
			carSources.add(c);
			return ok("发布完成", null);
		});
		srv.on("resource/getCarSourceList", (b, me) -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (int i = carSources.size() - 1; i >= 0; i--) {
				CarSrc c = carSources.get(i);
				if ("-1".equals(c.status) || !(c.relUsers.isEmpty() || c.relUsers.contains(me.id) || c.owner == me.id)
						|| (!blank(s(b, "start_place")) && !BackendData.under(c.startPlace, s(b, "start_place")))
						|| (!blank(s(b, "free_start_time")) && !c.freeStartTime.startsWith(fullTime(s(b, "free_start_time")).split(" ")[0]))
						|| (!blank(s(b, "support_twin")) && !s(b, "support_twin").equals(c.supportTwin))) {
					continue;
				}
				rows.add(carSourceJson(c, me));
			}
			return page("获取车源列表成功", rows, b);
		});
		srv.on("resource/acceptCarSource", (b, me) -> {
			CarSrc c = carSource(b);
			if (c == null || "-1".equals(c.status)) {
				return fail("该车源不存在");
			}
			if (c.owner == me.id) {
				return fail("不能预订自己发布的车源");
			}
			for (long[] x : c.books) {
				if (x[0] == me.id) {
					return fail("您已预订过此车源");
				}
			}
			c.books.add(new long[] { me.id });
			c.bookTimes.add(now());
			c.status = "1";
			srv.message(c.owner, "CAR_ORDER", "车源被预订", name(me) + "预订了您的车源",
					"url|resource/myCarSourceInfo,car_source_id|" + c.id);
			return ok("预约成功", null);
		});
		srv.on("resource/cancleMyOrderCar", (b, me) -> {
			CarSrc c = carSource(b);
			int at = -1;
			for (int i = 0; c != null && i < c.books.size(); i++) {
				if (c.books.get(i)[0] == me.id) {
					at = i;
				}
			}
			if (at < 0) {
				return fail("您没有预订这个车源");
			}
			c.books.remove(at);
			c.bookTimes.remove(at);
			if (c.books.isEmpty() && "1".equals(c.status)) {
				c.status = "0";
			}
			srv.message(c.owner, "CAR_ORDER", "取消预订", name(me) + "取消了对您车源的预订",
					"url|resource/myCarSourceInfo,car_source_id|" + c.id);
			return ok("取消预订成功", null);
		});
		srv.on("resource/myCarSourceList", (b, me) -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (int i = carSources.size() - 1; i >= 0; i--) {
				CarSrc c = carSources.get(i);
				if (c.owner == me.id && !"-1".equals(c.status)) {
					rows.add(carSourceJson(c, me));
				}
			}
			return page("获取我的车源成功", rows, b);
		});
		srv.on("resource/myCarSourceInfo", (b, me) -> {
			CarSrc c = carSource(b);
			if (c == null) {
				return fail("该车源不存在");
			}
			return ok("获取车源详情成功", carSourceJson(c, me));
		});
		srv.on("resource/cancleMyCarSource", (b, me) -> {
			CarSrc c = carSource(b);
			if (c == null || c.owner != me.id || "-1".equals(c.status)) {
				return fail("该车源不存在");
			}
			c.status = "-1";
			for (long[] x : c.books) {
				srv.message(x[0], "CAR_ORDER", "车源已取消", name(me) + "取消了您预订的车源",
						"url|resource/myCarSourceInfo,car_source_id|" + c.id);
			}
			c.books.clear();
			c.bookTimes.clear();
			return ok("取消成功", null);
		});
		srv.on("resource/myOrderCarList", (b, me) -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (int i = carSources.size() - 1; i >= 0; i--) {
				CarSrc c = carSources.get(i);
				for (long[] x : c.books) {
					if (x[0] == me.id) {
						rows.add(carSourceJson(c, me));
					}
				}
			}
			return page("获取我预订的车成功", rows, b);
		});
	}

	private JsonObject stageWithPhoto(JsonObject b, User me, String stage, String urlKey) {
		Goods g = goods(b);
		if (g == null || !carrier(g, me)) {
			return fail("该运单不存在");
		}
		if (!"3".equals(g.status)) {
			return fail("运单不在作业中");
		}
		if ("3".equals(g.carryType)) {
			return fail("该运输类型没有到厂离厂环节");
		}
		if (blank(s(b, urlKey))) {
			return fail("请先上传照片");
		}
		log(g, me, stage, s(b, urlKey));
		return ok("ARRIVE".equals(stage) ? "到厂确认成功" : "离厂确认成功", null);
	}

	private JsonObject saveFees(JsonObject b, User me, boolean lock) {
		Goods g = goods(b);
		if (g == null || g.owner != me.id) {
			return fail("该运单不存在");
		}
		if (g.dealUser == 0 || "-1".equals(g.status)) {
			return fail("运单未成交");
		}
		if ("2".equals(g.feeStatus)) {
			return fail("费用已锁定，不能修改");
		}
		if (lock && !"4".equals(g.status)) {
			return fail("运单完成后才能锁定费用");
		}
		String f1 = fee(b, "fee1"), f2 = fee(b, "fee2"), f3 = fee(b, "fee3");
		if (f1 == null || f2 == null || f3 == null) {
			return fail("费用须在0到99999之间");
		}
		g.fee1 = f1;
		g.fee2 = f2;
		g.fee3 = f3;
		if (lock) {
			g.feeStatus = "2";
			notifyDriver(g, g.dealUser, "费用已锁定", "运单" + g.code + "费用合计" + total(g) + "元，已锁定");
		}
		JsonObject r = ok(lock ? "费用已锁定" : "保存成功", o("deal_fee", money(g.dealFee), "fee1", g.fee1, "fee2", g.fee2,
				"fee3", g.fee3, "total_fee", total(g), "status", g.feeStatus));
		for (String k : new String[] { "deal_fee", "fee1", "fee2", "fee3", "total_fee", "status" }) {
			r.add(k, r.getAsJsonObject("data").get(k));
		}
		return r;
	}
}
