package unnamed;

import java.lang.reflect.Field;

/**
 * Reads a declared field by name through reflection. getDeclaredField searches only
 * declaringClass, not its superclasses, and lookup or access failures throw.
 */
public class ReflectionHelper {

    /**
     * The value of a field that {@code declaringClass} declares, read from {@code target} even when private.
     */
    public static Object getFieldValue(Object target, Class<?> declaringClass, String fieldName) throws Exception {
        Field field = declaringClass.getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(target);
    }
}
