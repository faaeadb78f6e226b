package cn.tellazo.sf.util;

import android.content.SharedPreferences;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Stores a bean in SharedPreferences, one preference per field, under the field's name. Fields
 * of type String, int, long, boolean and float (or their boxed forms) are stored.
 */
public class PreferenceUtil {

    /**
     * Copies every field of src into target (the same class), then stores them. A null target is
     * skipped and only the stored copy is written. A null field removes its preference.
     */
    public static void updateBean(SharedPreferences sp, Object target, Object src) {
        SharedPreferences.Editor editor = sp.edit();
        try {
            for (Field field : beanFields(src.getClass())) {
                Object value = field.get(src);
                if (target != null) {
                    field.set(target, value);
                }
                if (value == null) {
                    editor.remove(field.getName());
                } else if (value instanceof String) {
                    editor.putString(field.getName(), (String) value);
                } else if (value instanceof Integer) {
                    editor.putInt(field.getName(), (Integer) value);
                } else if (value instanceof Long) {
                    editor.putLong(field.getName(), (Long) value);
                } else if (value instanceof Boolean) {
                    editor.putBoolean(field.getName(), (Boolean) value);
                } else if (value instanceof Float) {
                    editor.putFloat(field.getName(), (Float) value);
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        editor.commit();
    }

    /**
     * Reads back a bean stored by updateBean. Returns null when none of its fields is stored.
     */
    public static <T> T getBeanValue(SharedPreferences sp, Class<T> cls) {
        try {
            T bean = null;
            for (Field field : beanFields(cls)) {
                String key = field.getName();
                if (!sp.contains(key)) {
                    continue;
                }
                Class<?> type = field.getType();
                Object value;
                if (type == String.class) {
                    value = sp.getString(key, null);
                } else if (type == int.class || type == Integer.class) {
                    value = sp.getInt(key, 0);
                } else if (type == long.class || type == Long.class) {
                    value = sp.getLong(key, 0);
                } else if (type == boolean.class || type == Boolean.class) {
                    value = sp.getBoolean(key, false);
                } else if (type == float.class || type == Float.class) {
                    value = sp.getFloat(key, 0);
                } else {
                    continue;
                }
                if (bean == null) {
                    bean = cls.newInstance();
                }
                field.set(bean, value);
            }
            return bean;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The instance fields declared by the class itself, made accessible.
     */
    private static List<Field> beanFields(Class<?> cls) {
        List<Field> fields = new ArrayList<>();
        for (Field field : cls.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                continue;
            }
            field.setAccessible(true);
            fields.add(field);
        }
        return fields;
    }
}
