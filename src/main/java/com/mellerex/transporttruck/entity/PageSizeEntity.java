/*
 * Paging values held as strings; setParams sets the total and current page together and leaves
 * pageSize at its default unless setPageSize changes it.
 */
package com.mellerex.transporttruck.entity;

/**
 * 分页数据
 */
public class PageSizeEntity {
	public String totalPage = "";
	public String currentPage = "";
	public String pageSize = "10";
	
	public void setParams(String totalPage,String currentPage){
		this.totalPage = totalPage;
		this.currentPage = currentPage;
	}
	
	public void setPageSize(String pageSize){
		this.pageSize = pageSize;
	}
}
