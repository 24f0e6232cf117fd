/*
 * Wraps one private SharedPreferences file named "sp_data". putPref picks the typed setter from
 * the runtime class of the value. getPref picks the typed getter from the runtime class of the
 * default, so a read must pass a default of the type the key was written with. Every write is
 * finished through ApplyHelper.
 */
package com.telmeno.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 轻量级存储，相对于sharedPreferences再次封装
 */
public class PrefsUtils {

	public static void putPref(Context context, String key, Object value) {
		SharedPreferences pref = context.getSharedPreferences("sp_data",Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		if (value instanceof String) {
			edit.putString(key, (String) value);
		} else if (value instanceof Integer) {
			edit.putInt(key, (Integer) value);
		} else if (value instanceof Boolean) {
			edit.putBoolean(key, (Boolean) value);
		} else if (value instanceof Float) {
			edit.putFloat(key, (Float) value);
		} else if (value instanceof Long) {
			edit.putLong(key, (Long) value);
		} else {
			// Other types, such as Double, are stored as their toString text. A null value throws
			// NullPointerException here.
			edit.putString(key, value.toString());
		}
		ApplyHelper.applyEditor(edit);
	}

	public static Object getPref(Context context, String key, Object defaultValue) {
		SharedPreferences pref = context.getSharedPreferences("sp_data",Context.MODE_PRIVATE);
		if (defaultValue instanceof String) {
			return pref.getString(key, (String) defaultValue);
		} else if (defaultValue instanceof Float) {
			return pref.getFloat(key, (Float) defaultValue);
		} else if (defaultValue instanceof Integer) {
			// getInt on a key written with another type throws ClassCastException.
			return pref.getInt(key, (Integer) defaultValue);
		} else if (defaultValue instanceof Boolean) {
			return pref.getBoolean(key, (Boolean) defaultValue);
		} else if (defaultValue instanceof Long) {
			return pref.getLong(key, (Long) defaultValue);
		}
		return pref.getLong(key, (Long) defaultValue);
	}

	// 优先用反射调用apply，找不到时退回commit
	private static class ApplyHelper {
		/**
		 * Looked up once, when ApplyHelper is first used. It is null if Editor has no apply
		 * method.
		 */
		private static final Method applyMethod = findApplyMethod();

		private static Method findApplyMethod() {
			try {
				return SharedPreferences.Editor.class.getMethod("apply");
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
			return null;
		}

		public static void applyEditor(SharedPreferences.Editor editor) {
			try {
				if (applyMethod != null) {
					applyMethod.invoke(editor);
					return;
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
			// Reached when apply is unavailable or its reflective call failed. apply writes
			// asynchronously, while commit writes synchronously and returns a success flag that is
			// ignored here.
			editor.commit();
		}
	}
}
