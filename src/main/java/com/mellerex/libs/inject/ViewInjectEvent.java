/*
 * Meta-annotation on event annotations such as OnClick: it names the listener interface to proxy,
 * the setter that installs it, and the callback to route.
 */
package com.mellerex.libs.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 事件注解的元注解：监听器类型、设置监听器的方法名、监听器里被回调的方法名
 */
@Target(ElementType.ANNOTATION_TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInjectEvent {
	Class<?> listenerType();

	String listenerSettr();

	String methodName();
}
