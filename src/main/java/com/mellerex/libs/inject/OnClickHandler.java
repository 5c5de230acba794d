/*
 * Backs a dynamic listener proxy. addMethod maps a listener method name such as onClick to a
 * method of target, and invoke calls that method on target with the listener's arguments. Unmapped
 * equals, hashCode and toString are answered from the proxy's identity, and any other unmapped
 * call returns null.
 */
package com.mellerex.libs.inject;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 监听器代理：把监听器方法的调用转给目标对象上注册的方法
 */
public class OnClickHandler implements InvocationHandler {
	private Object target;
	private Map<String, Method> methods = new HashMap<String, Method>();

	public OnClickHandler(Object target) {
		this.target = target;
	}

	public void addMethod(String listenerMethodName, Method target) {
		methods.put(listenerMethodName, target);
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		Method targetMethod = methods.get(method.getName());
		if (targetMethod != null) {
			try {
				return targetMethod.invoke(target, args);
			} catch (InvocationTargetException e) {
				// Rethrows what the target method itself threw instead of the reflection wrapper,
				// so callers see the real exception.
				throw e.getCause();
			}
		}
		// Object 的方法由代理自己回答
		if ("equals".equals(method.getName())) {
			return proxy == args[0];
		} else if ("hashCode".equals(method.getName())) {
			return System.identityHashCode(proxy);
		} else if ("toString".equals(method.getName())) {
			return "OnClickHandler@" + Integer.toHexString(System.identityHashCode(proxy)) + " -> " + target;
		}
		return null;
	}
}
