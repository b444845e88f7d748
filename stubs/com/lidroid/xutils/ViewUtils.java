/* Replacement for xUtils 2's ViewUtils (com.lidroid.xutils), written from this app's callers: not the real library. */
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {

	/**
	 * Sets each @ViewInject field (static ones too) to findViewById(id) and wires each @OnClick method (View)
	 * to the views with its ids, for the activity's class and its app superclasses. Missing views are skipped.
	 */
	public static void inject(Activity activity) {
		// xUtils 2 also sets the layout named by a class's @ContentView; this only looks views up.
		// The activity must already have its content view when inject runs, or every view is
		// missing and skipped.
		for (Class<?> c = activity.getClass(); c != null && !c.getName().startsWith("android.")
				&& !c.getName().startsWith("java."); c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject == null) {
					continue;
				}
				View view = activity.findViewById(inject.value());
				if (view == null) {
					continue;
				}
				field.setAccessible(true);
				try {
					field.set(activity, view);
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
			}
			for (Method method : c.getDeclaredMethods()) {
				OnClick onClick = method.getAnnotation(OnClick.class);
				if (onClick == null) {
					continue;
				}
				method.setAccessible(true);
				for (int id : onClick.value()) {
					View view = activity.findViewById(id);
					if (view != null) {
						view.setOnClickListener(new MethodClickListener(activity, method));
					}
				}
			}
		}
	}

	private static class MethodClickListener implements View.OnClickListener {
		private final Object target;
		private final Method method;

		MethodClickListener(Object target, Method method) {
			this.target = target;
			this.method = method;
		}

		@Override
		public void onClick(View v) {
			try {
				method.invoke(target, v);
			} catch (InvocationTargetException e) {
				Throwable cause = e.getCause();
				throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
