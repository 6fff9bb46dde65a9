package com.evravan.base.util;

import java.io.Serializable;

/**
 * Class loader of the classes generated at run time for dynamic objects. It is Serializable so
 * that a value object holding it can still be serialized (the loader state itself is not kept).
 */
public class DynamicClassLoader extends ClassLoader implements Serializable {
	private static final long serialVersionUID = -3390142751634025188L;
}
