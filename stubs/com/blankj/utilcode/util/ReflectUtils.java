/*
 * Stand-in for blankj AndroidUtilCode (com.blankj:utilcodex), whose AAR is not used here.
 * ReflectUtils: real reflection over an object's fields, as the library does.
 */
package com.blankj.utilcode.util;

import java.lang.reflect.Field;

public class ReflectUtils {
    private final Class<?> type;
    private final Object object;

    private ReflectUtils(Class<?> type, Object object) {
        this.type = type;
        this.object = object;
    }

    public static ReflectUtils reflect(Object object) throws ReflectException {
        return new ReflectUtils(object == null ? Object.class : object.getClass(), object);
    }

    /**
     * The named field of the object (declared by its class or a superclass, at any access).
     */
    public ReflectUtils field(String name) throws ReflectException {
        for (Class<?> t = type; t != null; t = t.getSuperclass()) {
            try {
                Field field = t.getDeclaredField(name);
                field.setAccessible(true);
                return new ReflectUtils(field.getType(), field.get(object));
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            } catch (Exception e) {
                throw new ReflectException(e);
            }
        }
        throw new ReflectException(new NoSuchFieldException(name));
    }

    @SuppressWarnings("unchecked")
    public <T> T get() {
        return (T) object;
    }

    public static class ReflectException extends RuntimeException {
        public ReflectException(Throwable cause) {
            super(cause);
        }
    }
}
