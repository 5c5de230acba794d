/*
 * Marks a method as the click handler for each view id in value. The ViewInjectEvent
 * meta-annotation names View.OnClickListener, its setter setOnClickListener and its callback
 * onClick for injection code to use.
 */
package com.mellerex.libs.inject;

import android.view.View;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 点击事件注入：把方法设为这些 id 的控件的 OnClickListener
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@ViewInjectEvent(listenerType = View.OnClickListener.class, listenerSettr = "setOnClickListener", methodName = "onClick")
public @interface OnClick {
	int[] value();
}
