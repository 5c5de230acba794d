/*
 * Class whose only member is a main method with an empty body.
 */
package com.mellerex.transporttruck.entity.home;

public class MyOrderGoodsEntityBackEntity {

	public static void main(String[] args) {
	}
}
