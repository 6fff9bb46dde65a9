/*
 * Serializable base for view objects that reads and writes its own properties by name through
 * reflection and can build up a StringBuffer of dynamic content. Property lookups print the
 * exception and return null rather than throw, so a null result can mean either a missing property
 * or a null value.
 */
package com.evravan.appplatform.vo;

import com.evravan.base.util.EvravanReflection;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;

public class BaseVO implements Serializable {

	private static final long serialVersionUID = -2296264476071328203L;
	private int listIndexId = System.identityHashCode(this);
	private StringBuffer dynamicContent;

	public int getListIndexId() {
		return listIndexId;
	}

	public void setListIndexId(int listIndexId) {
		this.listIndexId = listIndexId;
	}

	public String getTypeName(String propertyName) {
		// The property must be declared on the runtime class, because a null type from getType is
		// dereferenced here.
		return this.getType(propertyName).getName();
	}

	public Class<?> getType(String propertyName) {
		try {
			// getDeclaredField sees only fields declared on the runtime class itself, so an
			// inherited field such as listIndexId gives NoSuchFieldException and a null result.
			return this.getClass().getDeclaredField(propertyName).getType();
		} catch (NoSuchFieldException | SecurityException e) {
			e.printStackTrace();
		}
		return null;
	}

	public Object getValue(String propertyName) {
		try {
			// Delegates to EvravanReflection; any of the listed failures is printed and null is
			// returned.
			return EvravanReflection.getProperty(this, propertyName);
		} catch (NoSuchFieldException | SecurityException | NoSuchMethodException | IllegalAccessException
				| IllegalArgumentException | InvocationTargetException e) {
			e.printStackTrace();
		}
		return null;
	}

	public void setValue(String propertyName, Object object) {
		try {
			EvravanReflection.setProperty(this, propertyName, object);
		} catch (NoSuchFieldException | SecurityException | NoSuchMethodException | IllegalAccessException
				| IllegalArgumentException | InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Equal when listIndexId matches, whatever the other contents; hashCode is listIndexId.
	 */
	@Override
	public boolean equals(Object object) {
		if (!(object instanceof BaseVO)) {
			return false;
		}
		BaseVO vo = (BaseVO) object;
		if (this.getListIndexId() == vo.getListIndexId()) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		return getListIndexId();
	}

	public StringBuffer getDynamicContent() {
		return dynamicContent;
	}

	public void setDynamicContent(StringBuffer dynamicContent) {
		// Passing null clears the buffer: this branch sets it to null and the else branch below
		// sets null again. A non-null argument is appended to an existing buffer; when none
		// exists, the caller's own StringBuffer is stored, so later appends also change the
		// caller's object.
		if (dynamicContent == null)
			this.dynamicContent = dynamicContent;
		if (this.dynamicContent != null)
			this.dynamicContent.append(dynamicContent);
		else
			this.dynamicContent = dynamicContent;
	}

}
