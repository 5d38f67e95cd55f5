// Stand-in for VirtualApp's reflection helper (obfuscated a.d.a): wrap an object, call a method by name, unwrap.
package com.lody.virtual.a.d;

import java.lang.reflect.Method;

public class a {
    private final Object object;

    private a(Object object) {
        this.object = object;
    }

    public static a a(Object object) {
        return new a(object);
    }

    // calls the no-argument method of that name and wraps its result
    public a d(String name) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod(name);
                m.setAccessible(true);
                return new a(m.invoke(object));
            } catch (NoSuchMethodException e) {
                // look in the superclass
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        throw new RuntimeException(new NoSuchMethodException(name));
    }

    @SuppressWarnings("unchecked")
    public <T> T a() {
        return (T) object;
    }
}
