package com.evravan.base.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the entity (EO) property a value-object field maps to, and for collection fields the
 * entity class of the elements.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface EntityProperty {

	/** The entity property name. */
	String columnName();

	/** Fully qualified entity class of the elements of a collection field. */
	String entity() default "";
}
