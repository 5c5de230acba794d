package com.mellerex.libs;

/**
 * 库中工具类的共同基类
 */
public class ESObject {
}
