package com.ixratia.boss.utils;

import java.lang.reflect.Field;

/**
 * Writing a field by reflection.
 */
public class FieldUtils {

    /**
     * Sets the named field, declared by the object's class or a superclass, even when private.
     * Returns false when no such field exists or it cannot be written.
     */
    public static boolean setFieldValue(Object target, String fieldName, Object value) {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(fieldName);
                field.setAccessible(true);
                field.set(target, value);
                return true;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }
}
