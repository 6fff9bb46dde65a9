package com.evravan.base.util;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.context.support.ClassPathXmlApplicationContext;

import com.evravan.base.exception.BaseException;

/**
 * Copies bean properties between entity objects (EO) and value objects (VO), and gives access to
 * beans defined in Spring XML files on the classpath.
 * <p>
 * Only properties with the same name, a getter on the source and a setter on the target are
 * copied. Read-only or derived properties (no setter on the target) are skipped and their getters
 * are never called. Nested collections of EOs/VOs are converted element by element: the element
 * class is found by swapping the package <code>.entity.</code>/<code>.vo.</code> and the suffix
 * EO/VO.
 */
public class SpringBeanUtils {

	private static final String CLASS_NAME = SpringBeanUtils.class.getName();

	/**
	 * One Spring context per XML file, built on first use.
	 */
	private static final Map<String, ClassPathXmlApplicationContext> CONTEXTS = new ConcurrentHashMap<String, ClassPathXmlApplicationContext>();

	/**
	 * Property descriptors per class, by property name.
	 */
	private static final Map<Class<?>, Map<String, PropertyDescriptor>> DESCRIPTORS = new ConcurrentHashMap<Class<?>, Map<String, PropertyDescriptor>>();

	/**
	 * Copies the entity's properties into the VO.
	 *
	 * @return the filled VO
	 */
	public Object populateEOToVO(Object eo, Object vo) throws BaseException {
		return copy(eo, vo, "populateEOToVO");
	}

	/**
	 * Copies the VO's properties into the entity (including loggedUserId and orgId).
	 *
	 * @return the filled entity
	 */
	public Object populateVOToEO(Object vo, Object eo) throws BaseException {
		return copy(vo, eo, "populateVOToEO");
	}

	/**
	 * Builds one VO of voPrototype's class per entity, adds them to vos (a new list when null) and
	 * returns that list.
	 */
	public List<Object> populateEOListToVOList(List<?> eos, List<Object> vos, Object voPrototype) throws BaseException {
		if (vos == null) {
			vos = new ArrayList<Object>();
		}
		if (eos == null) {
			return vos;
		}
		if (voPrototype == null) {
			throw new BaseException(CLASS_NAME, "populateEOListToVOList", "VO prototype is null", null);
		}
		Class<?> voClass = voPrototype.getClass();
		for (Object eo : eos) {
			if (eo == null) {
				vos.add(null);
				continue;
			}
			vos.add(copy(eo, newInstance(voClass, "populateEOListToVOList"), "populateEOListToVOList"));
		}
		return vos;
	}

	/**
	 * Returns the bean beanId from the Spring XML file xmlFile on the classpath. The context of each
	 * file is loaded once and kept.
	 */
	public static Object getInstance(String xmlFile, String beanId) throws BaseException {
		try {
			ClassPathXmlApplicationContext context = CONTEXTS.get(xmlFile);
			if (context == null) {
				synchronized (CONTEXTS) {
					context = CONTEXTS.get(xmlFile);
					if (context == null) {
						context = new ClassPathXmlApplicationContext(xmlFile);
						CONTEXTS.put(xmlFile, context);
					}
				}
			}
			return context.getBean(beanId);
		} catch (RuntimeException e) {
			throw new BaseException(CLASS_NAME, "getInstance",
					"Cannot get bean '" + beanId + "' from '" + xmlFile + "': " + e.getMessage(), e);
		}
	}

	private Object copy(Object source, Object target, String method) throws BaseException {
		if (source == null || target == null) {
			return target;
		}
		Map<String, PropertyDescriptor> sourceProps = descriptors(source.getClass(), method);
		Map<String, PropertyDescriptor> targetProps = descriptors(target.getClass(), method);
		for (Map.Entry<String, PropertyDescriptor> entry : targetProps.entrySet()) {
			PropertyDescriptor targetProp = entry.getValue();
			Method setter = targetProp.getWriteMethod();
			if (setter == null) {
				continue;
			}
			PropertyDescriptor sourceProp = sourceProps.get(entry.getKey());
			if (sourceProp == null || sourceProp.getReadMethod() == null) {
				continue;
			}
			Object value;
			try {
				value = sourceProp.getReadMethod().invoke(source);
			} catch (InvocationTargetException e) {
				if (e.getCause() instanceof BaseException) {
					throw (BaseException) e.getCause();
				}
				throw new BaseException(CLASS_NAME, method, "Cannot read property '" + entry.getKey() + "' of "
						+ source.getClass().getName(), e);
			} catch (Exception e) {
				throw new BaseException(CLASS_NAME, method, "Cannot read property '" + entry.getKey() + "' of "
						+ source.getClass().getName(), e);
			}
			Class<?> targetType = setter.getParameterTypes()[0];
			if (value == null && !"populateVOToEO".equals(method)) {
				// An entity's missing child collection becomes an empty one on the VO.
				value = emptyCollection(targetType);
			}
			value = convert(value, targetType, method);
			if (value == null && targetType.isPrimitive()) {
				continue;
			}
			if (value != null && !wrap(targetType).isInstance(value)) {
				// Same name, incompatible type: not copied.
				continue;
			}
			try {
				setter.invoke(target, value);
			} catch (InvocationTargetException e) {
				if (e.getCause() instanceof BaseException) {
					throw (BaseException) e.getCause();
				}
				throw new BaseException(CLASS_NAME, method, "Cannot set property '" + entry.getKey() + "' of "
						+ target.getClass().getName(), e);
			} catch (Exception e) {
				throw new BaseException(CLASS_NAME, method, "Cannot set property '" + entry.getKey() + "' of "
						+ target.getClass().getName(), e);
			}
		}
		return target;
	}

	/**
	 * Converts collections of EOs/VOs (and single nested EOs/VOs) to the other side's classes.
	 * Anything else is returned as it is.
	 */
	private Object convert(Object value, Class<?> targetType, String method) throws BaseException {
		if (value == null) {
			return null;
		}
		if (value instanceof Collection) {
			Collection<?> source = (Collection<?>) value;
			Collection<Object> result;
			if (List.class.isAssignableFrom(targetType)) {
				result = new ArrayList<Object>();
			} else if (Set.class.isAssignableFrom(targetType) || Collection.class.equals(targetType)
					|| Object.class.equals(targetType)) {
				result = new LinkedHashSet<Object>();
			} else {
				return value;
			}
			for (Object element : source) {
				result.add(convertElement(element, method));
			}
			return result;
		}
		if (value instanceof Map) {
			return new LinkedHashMap<Object, Object>((Map<?, ?>) value);
		}
		if (!targetType.isInstance(value)) {
			Class<?> counterpart = counterpartClass(value.getClass());
			if (counterpart != null && targetType.isAssignableFrom(counterpart)) {
				return copy(value, newInstance(counterpart, method), method);
			}
		}
		return value;
	}

	private static Collection<Object> emptyCollection(Class<?> targetType) {
		if (Set.class.equals(targetType) || Collection.class.equals(targetType)) {
			return new LinkedHashSet<Object>();
		}
		if (List.class.equals(targetType)) {
			return new ArrayList<Object>();
		}
		return null;
	}

	private Object convertElement(Object element, String method) throws BaseException {
		if (element == null) {
			return null;
		}
		Class<?> counterpart = counterpartClass(element.getClass());
		if (counterpart == null) {
			return element;
		}
		return copy(element, newInstance(counterpart, method), method);
	}

	/**
	 * a.b.entity.XxxEO gives a.b.vo.XxxVO and the reverse; null when the name does not follow the
	 * pattern or the class does not exist.
	 */
	private static Class<?> counterpartClass(Class<?> type) {
		String name = type.getName();
		String other = null;
		if (name.endsWith("EO") && name.contains(".entity.")) {
			other = replaceLast(name, ".entity.", ".vo.");
			other = other.substring(0, other.length() - 2) + "VO";
		} else if (name.endsWith("VO") && name.contains(".vo.")) {
			other = replaceLast(name, ".vo.", ".entity.");
			other = other.substring(0, other.length() - 2) + "EO";
		}
		if (other == null) {
			return null;
		}
		try {
			ClassLoader loader = type.getClassLoader();
			return Class.forName(other, true, loader != null ? loader : SpringBeanUtils.class.getClassLoader());
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	private static String replaceLast(String text, String from, String to) {
		int index = text.lastIndexOf(from);
		return text.substring(0, index) + to + text.substring(index + from.length());
	}

	private static Object newInstance(Class<?> type, String method) throws BaseException {
		try {
			return type.getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new BaseException(CLASS_NAME, method, "Cannot create " + type.getName(), e);
		}
	}

	/**
	 * Property descriptors by name. Introspector keeps getGUID/setGUID as property "GUID" on both
	 * sides and reads boolean isXxx() getters.
	 */
	private static Map<String, PropertyDescriptor> descriptors(Class<?> type, String method) throws BaseException {
		Map<String, PropertyDescriptor> map = DESCRIPTORS.get(type);
		if (map == null) {
			try {
				BeanInfo info = Introspector.getBeanInfo(type, Object.class);
				map = new HashMap<String, PropertyDescriptor>();
				for (PropertyDescriptor pd : info.getPropertyDescriptors()) {
					map.put(pd.getName(), pd);
				}
				DESCRIPTORS.put(type, map);
			} catch (IntrospectionException e) {
				throw new BaseException(CLASS_NAME, method, "Cannot introspect " + type.getName(), e);
			}
		}
		return map;
	}

	private static Class<?> wrap(Class<?> type) {
		if (!type.isPrimitive()) {
			return type;
		}
		if (type == int.class) {
			return Integer.class;
		} else if (type == long.class) {
			return Long.class;
		} else if (type == boolean.class) {
			return Boolean.class;
		} else if (type == double.class) {
			return Double.class;
		} else if (type == float.class) {
			return Float.class;
		} else if (type == short.class) {
			return Short.class;
		} else if (type == byte.class) {
			return Byte.class;
		} else if (type == char.class) {
			return Character.class;
		}
		return type;
	}
}
