package com.mellerex.transporttruck.entity;

import java.io.Serializable;

/**
 * 车辆列表
 * 
 * @ClassName: GoodPublishAllCarEntity
 */
public class GoodPublishAllCarEntity implements Serializable{
	/**
	 * Every field except status and status_desc starts as "". Those two have no default and stay
	 * null until set, and goZhuangTai defaults to "0".
	 */
	private static final long serialVersionUID = 1L;
	
	/** 列表中的车辆id*/
	public String id = "";
	/** 类型*/
	public String leiXing = "";
	/** 装卸地*/
	public String zhuangXieDi = "";
	/** 提柜*/
	public String tiGui = "";
	/** 还柜*/
	public String huanGui = "";
	/** 柜型（箱型）*/
	public String guiXing = "";
	/** 到厂时间*/
	public String daoChangShiJian = "";
	/** 报关*/
	public String baoGuan = "";
	/** 重量/数量*/
	public String huoWuZhongLiangNum = "";
	/** 重量/数量备注*/
	public String huoWuZhongLiangNote = "";
	/** 替柜*/
	public String yiXiangJianGeNum = "";
	/** 替柜备注*/
	public String yiXiangJianGeNote = "";
	/** 备注   其他*/
	public String beiZhu = "";
	/** 是否需要空配： 1 对空配抢有要求  0对空配抢没有要求*/
	public String isKongPei = "";
	/** 是否现金付款： 1 现金付款抢有要求  0现金付款抢有要求*/
	public String isXianJinSuan = "";
	/** 理程*/
	public String liCheng = "";
	/** 装货地 冗余*/
	public String zhuangHuoDi = "";
	/** 卸货地 冗余*/
	public String xieZaiDi = "";
	/** 装货时间*/
	public String zhuangHuoShiJian = "";
	/** 有空时间*/
	public String youKongShiJian = "";
	/** 货源类型*/
	public String sourceType = "";
	/** 议价价格*/
	public String yiJianJiaGe = "";
	/** 进　出  默认 装到码头   1  进装    0  出装 */
	public String goZhuangTai = "0";
	/** 集装箱标记*/
	public String jiZhuangXiangHao = "";
	/** 封条发放号 -- 封条号*/
	public String fengTiaoHao = "";
	/** 到厂图片*/
	public String daoChangPic = "";
	/** 离厂图片*/
	public String liChangPic = "";
	/**订单号*/
	public String orderId = "";
	/** 叮仓号*/
	public String dingCangHao = "";
	/** 结算方式*/
	public String jieSuanFangShi = "";
	
	/** 发布者名称*/
	public String goods_user_name = "";
	/** 发布者类型  1为个人账户  2为企业账户*/
	public String goods_user_type = "";
	/** 发布数量*/
	public String pub_num = "";
	/** 接单数量*/
	public String rec_num = "";
	/** 发布者签名信息 */
	public String goods_user_sign = "";
	/** 发布者星级 */
	public String goods_user_level = "";
	/** 发布者认证信息（企业请显示企业名称） 货主 个人*/
	public String goods_user_type_desc = "";
	/** 发布者头像地址*/
	public String goods_user_photo = "";
	/** 车源状态 1表示车源已接单  0表示车源已被其它司机接单 */
	public String status;
	/** 车源状态提醒  1表示车源已接单  0表示车源已被其它司机接单 */
	public String status_desc;
}
