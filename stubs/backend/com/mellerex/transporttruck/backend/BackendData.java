// Stands in for the reference tables of the app's backend (ApiUrls.baseUrl), which can't be had: the dictionaries that
// dict/getDcParams returns (the type codes the app reads, with their codes, names and sort indexes) and the area tree
// that area/getAreaList returns (a few provinces, cities and districts with their coordinates). BackendServer serves them.
package com.mellerex.transporttruck.backend;

import java.util.ArrayList;
import java.util.List;

class BackendData {

	/** 一行字典：类型编码、类型名、编码、名称、排序号 */
	static final class Dict {
		final String typeCode, typeName, code, name, index;

		Dict(String typeCode, String typeName, String code, String name, String index) {
			this.typeCode = typeCode;
			this.typeName = typeName;
			this.code = code;
			this.name = name;
			this.index = index;
		}
	}

	/** 一个地区：no 是地区键（行政区划代码），topno 是上级的 no（省为 "0"），coordinate 是 "经度,纬度" */
	static final class Area {
		final String no, name, topno, code, level, typename, coordinate;

		Area(String no, String name, String topno, String code, String level, String typename, String coordinate) {
			this.no = no;
			this.name = name;
			this.topno = topno;
			this.code = code;
			this.level = level;
			this.typename = typename;
			this.coordinate = coordinate;
		}
	}

	static final List<Dict> DICTS = new ArrayList<Dict>();
	static final List<Area> AREAS = new ArrayList<Area>();

	private static void type(String typeCode, String typeName, String... codeNamePairs) {
		for (int i = 0; i < codeNamePairs.length; i += 2) {
			DICTS.add(new Dict(typeCode, typeName, codeNamePairs[i], codeNamePairs[i + 1], String.valueOf(i / 2 + 1)));
		}
	}

	static {
		type("USER_TYPE", "用户类型", "1", "司机", "2", "拖车公司", "3", "拖车行", "4", "车主", "5", "货主", "6", "货代",
				"7", "报关", "8", "船公司", "9", "船代", "10", "其他");
		// 搜索页把 type 附加参数按 code-1 当下标取名称，编码须按排序号 1、2、3
		type("CARRY_TYPE", "运输类型", "1", "整车", "2", "带货", "3", "带空箱");
		type("LOADING_AREA_TYPE", "装货地范围", "1", "全部装货地", "2", "附近货源", "3", "地区货源");
		type("CONTAINER_TYPE", "柜型", "1", "20尺（需要拼孖柜的请选此项）", "2", "40尺", "3", "45尺");
		// 货源搜索按 "-" 后的文字显示并发送 dict_index，故 dict_index 等于 CONTAINER_TYPE 的编码；编码是空柜查询的 cntrSize
		type("EMPTY_CNTR_SIZE_TYPE", "箱尺寸", "20", "20-20尺", "40", "40-40尺", "45", "45-45尺");
		type("EMPTY_CNTR_TYPE", "箱型", "GP", "GP", "HC", "HC", "RF", "RF", "OT", "OT");
		type("CLEARANCE_TYPE", "报关类型", "1", "清关", "2", "转关");
		type("PAY_STYLE_TYPE", "支付方式", "1", "结算支付", "2", "消卡支付");
		type("GET_BACK_PLACE", "提还柜地点", "1", "盐田国际", "2", "蛇口码头", "3", "赤湾码头", "4", "妈湾港", "5", "南沙港",
				"6", "黄埔新港");
		type("CAR_TYPE", "车型", "1", "集装箱车", "2", "平板车", "3", "高栏车");
		// 车源筛选发送的是行下标，故编码从 "0" 起等于下标
		type("CAR_SOURCE_TYPE", "拼车类型", "0", "不支持拼车", "1", "支持拼车");
		type("NEAR_TYPE", "附近范围", "5", "5公里以内", "10", "10公里以内", "20", "20公里以内", "30", "30公里以内", "40", "40公里以内");
		type("ORDER_STATUS", "运单状态", "-1", "已取消", "0", "待成交", "1", "已成交", "2", "已派车", "3", "作业中", "4", "已完成");
		type("TRACTOR_OPER_TYPE", "作业类型", "WK", "提空", "WC", "提重", "O", "空重所有", "X", "还箱", "I", "进口", "YK", "空车入场",
				"YZ", "重车出场", "YO", "长期停放", "YU", "单重车", "IO", "进出场");
		type("APP_TYPE", "应用类型", "1", "安卓");
		type("LISENCE_TYPE", "证件类型", "1", "身份证", "2", "驾驶证", "3", "行驶证", "4", "营业照", "5", "门头照");
		type("LISENCE_STATUS", "审核状态", "1", "待审核", "2", "审核通过", "3", "审核不通过");
		type("IM_EX_TYPE", "进出口", "1", "进口", "2", "出口");
		type("MESSAGE_TYPE", "消息类型", "SYS", "系统消息", "REL", "好友消息", "APPT", "指定货源", "ORDER", "运单状态",
				"CAR_ORDER", "约车状态", "YDX", "VIP消息", "PORT_ALLOCATION", "港口作业");
		type("ADVICE_TYPE", "反馈类型", "1", "功能建议", "2", "问题反馈");
		type("CAR_SOURCE", "车辆来源", "1", "自有", "2", "挂靠");
		type("OTHER_FEE_STATUS", "费用状态", "1", "未锁定", "2", "已锁定");

		String gd = area("广东省", "0", "440000", "1", "省", "113.27,23.13");
		String gz = area("广州市", gd, "440100", "2", "市", "113.264,23.129");
		area("天河区", gz, "440106", "3", "区", "113.361,23.125");
		area("越秀区", gz, "440104", "3", "区", "113.267,23.129");
		area("黄埔区", gz, "440112", "3", "区", "113.459,23.106");
		area("番禺区", gz, "440113", "3", "区", "113.384,22.938");
		area("南沙区", gz, "440115", "3", "区", "113.525,22.801");
		String sz = area("深圳市", gd, "440300", "2", "市", "114.058,22.543");
		area("福田区", sz, "440304", "3", "区", "114.055,22.521");
		area("南山区", sz, "440305", "3", "区", "113.930,22.533");
		area("宝安区", sz, "440306", "3", "区", "113.883,22.555");
		area("盐田区", sz, "440308", "3", "区", "114.237,22.557");
		String dg = area("东莞市", gd, "441900", "2", "市", "113.752,23.021");
		area("莞城街道", dg, "", "3", "街道", "113.751,23.044");
		area("虎门镇", dg, "", "3", "镇", "113.672,22.815");
		area("长安镇", dg, "", "3", "镇", "113.803,22.816");
		String fs = area("佛山市", gd, "440600", "2", "市", "113.122,23.021");
		area("禅城区", fs, "440604", "3", "区", "113.122,23.009");
		area("南海区", fs, "440605", "3", "区", "113.143,23.029");
		area("顺德区", fs, "440606", "3", "区", "113.293,22.805");
		String hn = area("湖南省", "0", "430000", "1", "省", "112.982,28.194");
		String cs = area("长沙市", hn, "430100", "2", "市", "112.939,28.228");
		area("芙蓉区", cs, "430102", "3", "区", "113.032,28.185");
		area("岳麓区", cs, "430104", "3", "区", "112.931,28.235");
	}

	private static String area(String name, String topno, String code, String level, String typename, String coordinate) {
		// 地区键即行政区划代码（选城市页按代码识别广东省及其片区）；没有代码的街道镇用上级代码加序号
		String no = code.isEmpty() ? topno + String.format("%03d", AREAS.size() + 1) : code;
		AREAS.add(new Area(no, name, topno, code, level, typename, coordinate));
		return no;
	}

	static Dict dict(String typeCode, String code) {
		for (Dict d : DICTS) {
			if (d.typeCode.equals(typeCode) && d.code.equals(code)) {
				return d;
			}
		}
		return null;
	}

	/** 编码对应的名称，没有时返回编码本身 */
	static String dictName(String typeCode, String code) {
		Dict d = dict(typeCode, code);
		return d == null ? (code == null ? "" : code) : d.name;
	}

	static Area area(String no) {
		for (Area a : AREAS) {
			if (a.no.equals(no)) {
				return a;
			}
		}
		return null;
	}

	/** place 是 ancestor 本身或在它之下 */
	static boolean under(String place, String ancestor) {
		Area a = area(place);
		while (a != null) {
			if (a.no.equals(ancestor)) {
				return true;
			}
			a = area(a.topno);
		}
		return false;
	}

	/** 两个 "经度,纬度" 之间的公里数（客户端上传的位置带 "|地址" 部分），任一不可用时为 -1 */
	static double km(String from, String to) {
		try {
			String[] a = from.split("\\|")[0].split(",");
			String[] b = to.split("\\|")[0].split(",");
			double lng1 = Math.toRadians(Double.parseDouble(a[0].trim())), lat1 = Math.toRadians(Double.parseDouble(a[1].trim()));
			double lng2 = Math.toRadians(Double.parseDouble(b[0].trim())), lat2 = Math.toRadians(Double.parseDouble(b[1].trim()));
			double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2)
					+ Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin((lng2 - lng1) / 2), 2);
			return 2 * 6371.0 * Math.asin(Math.sqrt(h));
		} catch (RuntimeException e) {
			return -1;
		}
	}

	/** 地区的坐标，未知地区为 "" */
	static String coordinate(String no) {
		Area a = area(no);
		return a == null ? "" : a.coordinate;
	}
}
