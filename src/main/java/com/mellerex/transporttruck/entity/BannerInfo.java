/*
 * Serializable carousel-ad record whose four string fields are public and default to empty
 * strings.
 */
package com.mellerex.transporttruck.entity;

import java.io.Serializable;

/**
 * 轮播广告信息
 * 
 * @ClassName: BannerInfo
 */
public class BannerInfo implements Serializable{
	private static final long serialVersionUID = -8019834472689219445L;
	
	/** 广告页URL*/
	public String ad_url = "";
	/** 轮播顺序ID*/
	public String index = "";
	/** 广告详情URL */ 
	public String ad_detail_url = "";
	/** 广告标题 */ 
	public String ad_title = "";
	
	
	/**
	 * Only ad_url has a setter; the other fields are assigned directly, and this one stores its
	 * argument as given.
	 */
	public void setAd_url(String ad_url){
		this.ad_url = ad_url;
	}
	
}
