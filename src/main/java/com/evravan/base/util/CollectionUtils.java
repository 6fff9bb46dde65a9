package com.evravan.base.util;

import java.util.List;
import java.util.Objects;

import com.evravan.base.exception.BaseException;

/**
 * Lookups in lists of beans or maps.
 */
public class CollectionUtils {

	/**
	 * First element whose property (read by getter, or the Map entry for maps) equals the value.
	 *
	 * @return the element itself, or null when none matches
	 * @throws BaseException when an element has no such property
	 */
	public Object filterUniqueObject(List<?> list, String property, Object value) throws BaseException {
		if (list == null) {
			return null;
		}
		for (Object element : list) {
			if (element == null) {
				continue;
			}
			try {
				if (Objects.equals(EvravanReflection.executeGetterMethod(element, property), value)) {
					return element;
				}
			} catch (NoSuchFieldException | RuntimeException e) {
				throw new BaseException(CollectionUtils.class.getName(), "filterUniqueObject",
						"Cannot read " + property + " of " + element.getClass().getName(), e);
			}
		}
		return null;
	}

	/**
	 * Position of the very object in the list (by identity, else by equals), -1 if absent.
	 */
	public static int getIndex(List<?> list, Object object) {
		if (list == null) {
			return -1;
		}
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i) == object) {
				return i;
			}
		}
		return list.indexOf(object);
	}
}
