package com.evravan.base.util;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Reads and writes bean properties by name through their public getters and setters (inherited
 * ones included).
 */
public final class EvravanReflection {

	private EvravanReflection() {
	}

	/**
	 * Value of a property read through get&lt;Name&gt;() or is&lt;Name&gt;(); a Map gives its entry.
	 * Without an accessor a field of that name (declared here or in a superclass) is read directly.
	 *
	 * @throws NoSuchFieldException when the bean has neither an accessor nor a field of that name
	 */
	public static Object executeGetterMethod(Object bean, String property) throws NoSuchFieldException {
		if (bean instanceof Map) {
			return ((Map<?, ?>) bean).get(property);
		}
		Method getter = findGetter(bean.getClass(), property);
		try {
			if (getter != null) {
				return getter.invoke(bean);
			}
			Field field = findField(bean.getClass(), property);
			field.setAccessible(true);
			return field.get(bean);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException("Cannot read " + property + " of " + bean.getClass().getName(), e);
		} catch (InvocationTargetException e) {
			throw new IllegalStateException("Getter of " + property + " failed", e.getCause());
		}
	}

	/**
	 * Value of a property read through its getter.
	 *
	 * @throws NoSuchFieldException  when the bean has no such property at all
	 * @throws NoSuchMethodException when the property exists but has no getter
	 */
	public static Object getProperty(Object bean, String name) throws NoSuchFieldException, NoSuchMethodException,
			IllegalAccessException, InvocationTargetException {
		Method getter = findGetter(bean.getClass(), name);
		if (getter == null) {
			findField(bean.getClass(), name);
			throw new NoSuchMethodException(NotationUtils.getterMethodName(name));
		}
		return getter.invoke(bean);
	}

	/**
	 * Writes a property through its one-argument setter; the setter whose parameter accepts the
	 * value is chosen.
	 *
	 * @throws NoSuchFieldException  when the bean has no such property at all
	 * @throws NoSuchMethodException when the property exists but no setter accepts the value
	 */
	public static void setProperty(Object bean, String name, Object value) throws NoSuchFieldException,
			NoSuchMethodException, IllegalAccessException, InvocationTargetException {
		String setterName = NotationUtils.setterMethodName(name);
		for (Method method : bean.getClass().getMethods()) {
			if (method.getName().equals(setterName) && method.getParameterTypes().length == 1
					&& accepts(method.getParameterTypes()[0], value)) {
				method.invoke(bean, value);
				return;
			}
		}
		findField(bean.getClass(), name);
		throw new NoSuchMethodException(setterName);
	}

	private static Method findGetter(Class<?> type, String property) {
		String suffix = NotationUtils.getterMethodName(property).substring(3);
		for (String prefix : new String[] { "get", "is" }) {
			try {
				Method method = type.getMethod(prefix + suffix);
				if (method.getReturnType() != void.class) {
					return method;
				}
			} catch (NoSuchMethodException e) {
				// try the next prefix
			}
		}
		return null;
	}

	private static Field findField(Class<?> type, String name) throws NoSuchFieldException {
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			try {
				return c.getDeclaredField(name);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name + " in " + type.getName());
	}

	private static boolean accepts(Class<?> parameter, Object value) {
		if (value == null) {
			return !parameter.isPrimitive();
		}
		if (parameter.isPrimitive()) {
			Class<?> v = value.getClass();
			return (parameter == int.class && v == Integer.class) || (parameter == long.class && v == Long.class)
					|| (parameter == double.class && v == Double.class) || (parameter == float.class && v == Float.class)
					|| (parameter == boolean.class && v == Boolean.class) || (parameter == short.class && v == Short.class)
					|| (parameter == byte.class && v == Byte.class) || (parameter == char.class && v == Character.class);
		}
		return parameter.isInstance(value);
	}
}
