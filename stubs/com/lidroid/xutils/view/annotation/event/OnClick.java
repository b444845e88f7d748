/* Replacement for xUtils 2's @OnClick (com.lidroid.xutils), written from this app's callers: not the real library. */
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The method (View) is called when any of the views with these ids is clicked; see {@link com.lidroid.xutils.ViewUtils#inject}. */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnClick {
	int[] value();
}
