/* Replacement for xUtils 2's @ViewInject (com.lidroid.xutils), written from this app's callers: not the real library. */
package com.lidroid.xutils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The field gets findViewById(value) from {@link com.lidroid.xutils.ViewUtils#inject}. */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
	int value();
}
