/*
 * Holds the column names of the area table and the SQL that creates it if absent, with an
 * autoincrement _id and every other column as text.
 */
package com.mellerex.transporttruck.db.tb;

public class AreaTb {

	public static String TABLE_NAME="AreaTb";
	
	public static String _ID="_id";
	public static String Area_no="Area_no";
	public static String Area_areaname="Area_areaname";
	public static String Area_topno="Area_topno";
	public static String Area_areacode="Area_areacode";
	public static String Area_arealevel="Area_arealevel";
	public static String Area_typename="Area_typename";
	public static String Area_id="Area_id";
    public static String Area_coordinate="Area_coordinate";
    public static String Area_allurl="Area_allurl";
    public static String Area_allname="Area_allname";
	
	/**
	 * Built once during class initialization. It must stay below the column fields, which are
	 * initialized first in text order, or toTable would read nulls. Changing a column field later
	 * does not change this string.
	 */
	public static String CREATE_TABLE=toTable();
	
	
	private static String toTable(){
		String s1="CREATE TABLE IF NOT EXISTS "+TABLE_NAME;
		
		StringBuffer sql= new StringBuffer();
		sql.append(s1).append("(");
		sql.append(_ID+" INTEGER PRIMARY KEY AUTOINCREMENT,");
		sql.append(Area_no+" text,");
		sql.append(Area_areaname+" text,");
		sql.append(Area_topno+" text,");
		sql.append(Area_areacode+" text,");
		sql.append(Area_typename+" text,");
		sql.append(Area_id+" text,");
		sql.append(Area_coordinate+" text,");
		sql.append(Area_allurl+" text,");
		sql.append(Area_allname+" text,");
		sql.append(Area_arealevel+" text");
		sql.append(")");
		
		
		return sql.toString();
	}
	
}
