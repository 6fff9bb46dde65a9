package com.evravan.base.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Put on the fields of generated value objects: the map key the field is read from and written
 * to, and for list or one-to-one fields the class of the nested value object.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface MapProperty {

	/** The map key of the field. */
	String keyName();

	/** Fully qualified class of the nested value object; empty for plain fields. */
	String type() default "";
}
