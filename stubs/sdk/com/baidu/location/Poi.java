// Stand-in for the Baidu location SDK's Poi: a named point of interest near a fix. No device gives a position here,
// so BDLocation.getPoiList is empty and no Poi is made; only the name the callers read is declared.
package com.baidu.location;

public class Poi {
	public String getName() {
		return null;
	}
}
