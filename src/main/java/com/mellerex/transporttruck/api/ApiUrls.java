/*
 * Builds request URLs by appending a path suffix to the shared base address.
 */
package com.mellerex.transporttruck.api;

public class ApiUrls {
	
	public static String baseUrl = "http://server.example:8083/";
	
	public static String buildUrl(String suffix) {
		return baseUrl + suffix; 
	}
}
