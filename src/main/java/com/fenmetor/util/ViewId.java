/*
 * Runtime retention lets reflection read the ids from fields while the app runs; FIELD targeting
 * rejects the annotation anywhere else.
 */
package com.fenmetor.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * View id of a field set by ViewInjector: value()[0], or id() when value is empty.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewId {
	int[] value() default {};

	int id() default 0;
}
