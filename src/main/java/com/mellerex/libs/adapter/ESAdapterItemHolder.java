package com.mellerex.libs.adapter;

/**
 * 列表项持有者的基类：子类的 @ViewInject 字段与 @OnClick 方法由 ViewInjectUitls.injectAdapterView 注入
 */
public class ESAdapterItemHolder {
}
