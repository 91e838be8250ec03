/*
 * Creates a screen's ViewBinding by reflection. findBindingClass walks the screen's class
 * hierarchy for a ViewBinding type argument, and inflate calls that class's static inflate method.
 * It throws IllegalStateException when no such type is named or the reflective call fails.
 */
package com.yx.basic.base;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/** Inflates the ViewBinding class that a screen names as its type argument (BaseBindActivity<XBinding>). */
final class BindingFactory {
    private BindingFactory() {
    }

    @SuppressWarnings("unchecked")
    static <T extends ViewBinding> T inflate(Class<?> screenClass, LayoutInflater inflater, ViewGroup parent) {
        Class<?> bindingClass = findBindingClass(screenClass);
        if (bindingClass == null) {
            throw new IllegalStateException(screenClass.getName() + " names no ViewBinding type");
        }
        try {
            try {
                // Tries the three-argument inflate first, passing false so the binding's root is
                // not attached to parent; bindings generated for a merge-rooted layout have only
                // the two-argument form, which is used as the fallback.
                Method m = bindingClass.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
                return (T) m.invoke(null, inflater, parent, false);
            } catch (NoSuchMethodException e) {
                Method m = bindingClass.getMethod("inflate", LayoutInflater.class, ViewGroup.class);
                return (T) m.invoke(null, inflater, parent);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot inflate " + bindingClass.getName(), e);
        }
    }

    /** The first ViewBinding class among the type arguments, from the screen's class upwards. */
    private static Class<?> findBindingClass(Class<?> cls) {
        // Example: for MainActivity extends BaseBindActivity<ActivityMainBinding>, the first step
        // reads BaseBindActivity<ActivityMainBinding> and returns ActivityMainBinding. Only plain
        // class arguments count, so a type variable is passed over and the search continues with
        // the superclass.
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                    if (arg instanceof Class && ViewBinding.class.isAssignableFrom((Class<?>) arg)) {
                        return (Class<?>) arg;
                    }
                }
            }
        }
        return null;
    }
}
