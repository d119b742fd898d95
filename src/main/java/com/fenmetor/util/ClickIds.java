package com.fenmetor.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Kept at runtime because ViewInjector reads it by reflection on both fields and methods. The three
 * forms are equivalent; ViewInjector binds their union.
 */
@Target({ ElementType.METHOD, ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface ClickIds {
	int[] value() default {};

	int[] ids() default {};

	int[] viewIds() default {};
}
