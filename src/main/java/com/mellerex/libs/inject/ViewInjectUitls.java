/*
 * Binds Android views and listeners to annotated members by reflection, for an Activity, an
 * adapter item holder or a support Fragment. A class-level ContentView supplies a layout id, which
 * is set on the Activity or inflated for the Fragment. Each declared field marked ViewInject is
 * then filled with the view whose id it names. Last, every public method carrying an annotation
 * that is itself marked ViewInjectEvent gets a dynamic proxy listener, built around
 * OnClickHandler, and that listener is attached to each view id the annotation lists. The layout
 * step must run before the field and event steps, because those look views up in the layout.
 */
package com.mellerex.libs.inject;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mellerex.libs.adapter.ESAdapterItemHolder;
import com.mellerex.libs.adapter.ESViewHolder;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class ViewInjectUitls {
	/**
	 * Returns null for View.NO_ID without a lookup, and also when the lookup throws, so callers
	 * only need a null check.
	 */
	private static View findView(Activity activity, int id) {
		View findViewById = null;
		if (View.NO_ID != id) {
			try {
				findViewById = activity.findViewById(id);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return findViewById;
	}

	/**
	 * Calls the reflected findViewById on obj and stores the view in the field; on success it
	 * returns the view, and otherwise null.
	 */
	private static Object invokeAndSetField(Context obj, Method findViewById_m, Field field, int id) {
		Object result = null;
		if (findViewById_m != null) {
			try {
				Object view = findViewById_m.invoke(obj, id);
				// Throwing here sends a missing view into the catch below, so the field keeps its
				// current value and the method returns null.
				if (view == null) {
					throw new NullPointerException();
				}
				field.setAccessible(true);
				field.set(obj, view);
				result = view;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Class.getMethod sees only public methods, inherited ones included; when no match exists the
	 * exception is logged and null is returned.
	 */
	private static Method findMethod(Class cls, String methodName, Class... paramTypes) {
		Method mothod = null;
		try {
			mothod = cls.getMethod(methodName, paramTypes);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		return mothod;
	}

	/**
	 * Activity注入
	 * 
	 * @param activity
	 */
	public static void injectActivity(Activity activity) {
		// Step one: if the class has ContentView, the layout is set before any lookups, since
		// findViewById needs the content view in place.
		Class cls = activity.getClass();
		ContentView annotation = (ContentView) cls.getAnnotation(ContentView.class);

		if (annotation != null) {
			Method setContentView_m = findMethod(cls, "setContentView", int.class);
			if (setContentView_m != null) {
				int value = annotation.value();
				try {
					setContentView_m.setAccessible(true);
					setContentView_m.invoke(activity, value);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
		}
		cls = activity.getClass();
		// getDeclaredFields covers only the concrete class, so ViewInject fields declared in a
		// superclass are not filled.
		Field[] fields = cls.getDeclaredFields();
		if (fields != null && fields.length > 0) {
			Field field;
			ViewInject annotation1;
			int findViewById_v;
			// Looked up once and reused for every field; each field is handled in its own call, so
			// one failure does not stop the rest.
			Method findViewById_m = findMethod(cls, "findViewById", int.class);
			for (Field field_f : fields) {
				field = field_f;
				annotation1 = field.getAnnotation(ViewInject.class);
				if (annotation1 != null) {
					findViewById_v = annotation1.value();
					invokeAndSetField(activity, findViewById_m, field, findViewById_v);
				}
			}
		}

		// getMethods returns public methods only, inherited ones included, so non-public handlers
		// are never wired.
		Method[] methods = activity.getClass().getMethods();
		if (methods != null && methods.length > 0) {
			for (Method method : methods) {
				Annotation[] anns = method.getAnnotations();
				if (anns != null && anns.length > 0) {
					for (Annotation annotationn : anns) {
						Class clsn = annotationn.annotationType();
						// Only annotations whose own type carries ViewInjectEvent count as event
						// bindings; every other annotation on the method is skipped.
						ViewInjectEvent viewInject = (ViewInjectEvent) clsn.getAnnotation(ViewInjectEvent.class);
						if (viewInject == null) {
							continue;
						}
						Class listenerType = viewInject.listenerType();
						String listenerSettr = viewInject.listenerSettr();
						String methodName = viewInject.methodName();
						try {
							Method valueMethod = clsn.getDeclaredMethod("value");
							// The event annotation's value() must return int[], the ids of the
							// views that get this listener.
							int[] invoke = (int[]) valueMethod.invoke(annotationn, null);

							// One handler and one proxy per annotated method; the same proxy
							// instance is set on every listed view.
							OnClickHandler handler = new OnClickHandler(activity);
							handler.addMethod(methodName, method);
							// The proxy implements listenerType and forwards each call to the
							// handler, which has the annotated method registered under the
							// ViewInjectEvent method name.
							Object o = Proxy.newProxyInstance(listenerType.getClassLoader(),
									new Class<?>[] { listenerType }, handler);
							View findViewById;
							for (int id : invoke) {
								findViewById = findView(activity, id);
								// Ids that resolve to no view are skipped silently.
								if (findViewById != null) {
									// The setter is found by the name from listenerSettr with
									// listenerType as its single parameter, e.g. a setter taking
									// the listener interface.
									Method setListener = findMethod(findViewById.getClass(), listenerSettr,
											listenerType);
									setListener.invoke(findViewById, o);
								}
							}
						} catch (NoSuchMethodException e) {
							e.printStackTrace();
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						} catch (InvocationTargetException e) {
							e.printStackTrace();
						}

					}
				}
			}
		}
	}

	/**
	 * Adapter注入
	 * 
	 * @param adapterView
	 */
	public static void injectAdapterView(ESViewHolder viewHolder, ESAdapterItemHolder adapterView) {
		// 变量注入
		Field[] fields = adapterView.getClass().getDeclaredFields();
		// Views come from the holder's getView, not from findViewById; all fields share one try,
		// so the first exception stops injection of the remaining fields.
		if (fields != null && fields.length > 0) {
			try {
				for (Field field : fields) {
					ViewInject annotation1 = field.getAnnotation(ViewInject.class);
					if (annotation1 != null) {
						int viewId = annotation1.value();
						View findViewById = viewHolder.getView(viewId);
						if (findViewById != null) {
							field.setAccessible(true);
							field.set(adapterView, findViewById);
						}
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		// 方法注入
		Method[] methods = adapterView.getClass().getMethods();
		if (methods != null && methods.length > 0) {
			for (Method method : methods) {
				Annotation[] anns = method.getAnnotations();
				if (anns != null && anns.length > 0) {
					for (Annotation annotationn : anns) {
						Class clsn = annotationn.annotationType();
						ViewInjectEvent viewInject = (ViewInjectEvent) clsn.getAnnotation(ViewInjectEvent.class);
						if (viewInject == null) {
							continue;
						}
						Class listenerType = viewInject.listenerType();
						String listenerSettr = viewInject.listenerSettr();
						String methodName = viewInject.methodName();
						try {
							Method valueMethod = clsn.getDeclaredMethod("value");
							int[] invoke = (int[]) valueMethod.invoke(annotationn, null);
							// The handler targets the item holder, so callbacks run on it rather
							// than on the view holder.
							OnClickHandler handler = new OnClickHandler(adapterView);
							handler.addMethod(methodName, method);
							Object o = Proxy.newProxyInstance(listenerType.getClassLoader(),
									new Class<?>[] { listenerType }, handler);
							View findViewById;
							for (int id : invoke) {
								findViewById = viewHolder.getView(id);
								// Every listed id must exist in the holder; this
								// NullPointerException is outside the caught types and reaches the
								// caller.
								if (findViewById == null) {
									throw new NullPointerException();
								}
								// The ESViewHolder is stored as the view's tag, so code handling
								// the event can get it back from the view.
								findViewById.setTag(viewHolder);
								Method setListener = findMethod(findViewById.getClass(), listenerSettr, listenerType);
								setListener.invoke(findViewById, o);
							}
						} catch (NoSuchMethodException e) {
							e.printStackTrace();
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						} catch (InvocationTargetException e) {
							e.printStackTrace();
						}

					}
				}
			}
		}
	}

	/**
	 * Fragment注入，先完成变量注入，再完成方法注入。
	 * 
	 * @param fragment
	 */
	public static View injectFragment(Fragment fragment, LayoutInflater inflater, ViewGroup container) {
		ContentView annotation = fragment.getClass().getAnnotation(ContentView.class);
		View view = null;
		if (annotation != null) {
			int value = annotation.value();
			// attachToRoot is false: the view is only returned, for the caller to hand back from
			// onCreateView.
			view = inflater.inflate(value, container, false);
		}
		// 变量注入
		Field[] fields = fragment.getClass().getDeclaredFields();
		if (fields != null && fields.length > 0) {
			try {
				for (Field field : fields) {
					ViewInject annotation1 = field.getAnnotation(ViewInject.class);
					if (annotation1 != null) {
						int viewId = annotation1.value();
						// With no ContentView, view is null, and the resulting exception is caught
						// below, ending field injection.
						View findViewById = view.findViewById(viewId);
						if (findViewById != null) {
							field.setAccessible(true);
							field.set(fragment, findViewById);
						}
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		// 方法注入
		Method[] methods = fragment.getClass().getMethods();
		if (methods != null && methods.length > 0) {
			for (Method method : methods) {
				Annotation[] anns = method.getAnnotations();
				if (anns != null && anns.length > 0) {
					for (Annotation annotationn : anns) {
						Class clsn = annotationn.annotationType();
						ViewInjectEvent viewInject = (ViewInjectEvent) clsn.getAnnotation(ViewInjectEvent.class);
						if (viewInject == null) {
							continue;
						}
						Class listenerType = viewInject.listenerType();
						String listenerSettr = viewInject.listenerSettr();
						String methodName = viewInject.methodName();
						try {
							Method valueMethod = clsn.getDeclaredMethod("value");
							int[] invoke = (int[]) valueMethod.invoke(annotationn, null);
							OnClickHandler handler = new OnClickHandler(fragment);
							handler.addMethod(methodName, method);
							Object o = Proxy.newProxyInstance(listenerType.getClassLoader(),
									new Class<?>[] { listenerType }, handler);
							View findViewById;
							for (int id : invoke) {
								// Here a null view is checked, so without ContentView no listeners
								// are attached.
								findViewById = view == null ? null : view.findViewById(id);
								if (findViewById != null) {
									Method setListener = findMethod(findViewById.getClass(), listenerSettr, listenerType);
									setListener.invoke(findViewById, o);
								}
							}
						} catch (NoSuchMethodException e) {
							e.printStackTrace();
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						} catch (InvocationTargetException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		// Null when the Fragment class has no ContentView.
		return view;
	}

}
