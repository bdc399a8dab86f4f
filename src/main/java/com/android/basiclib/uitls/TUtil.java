package com.android.basiclib.uitls;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Reads the generic type arguments of a class, e.g. the presenter class P of
 * {@code FooActivity extends BasicActivity<FooPresenter>}.
 */
public class TUtil {

    /**
     * The class given as the i-th type argument of the nearest generic superclass of o, or null
     * when the class is used raw.
     */
    public static Class<?> getInstance(Object o, int i) {
        Class<?> clazz = o.getClass();
        while (clazz != null && clazz != Object.class) {
            Type type = clazz.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) type).getActualTypeArguments();
                if (i < args.length) {
                    Type arg = args[i];
                    if (arg instanceof Class) {
                        return (Class<?>) arg;
                    }
                    if (arg instanceof ParameterizedType && ((ParameterizedType) arg).getRawType() instanceof Class) {
                        return (Class<?>) ((ParameterizedType) arg).getRawType();
                    }
                }
            }
            clazz = clazz.getSuperclass();
        }
        return null;
    }
}
