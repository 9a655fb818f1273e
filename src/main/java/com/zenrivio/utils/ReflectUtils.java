/*
 * Creates objects through non-public serialization factory methods found by reflection, and copies
 * instance field values between objects. The static block tries three lookups separately and
 * leaves a field null when its method is absent; newInstance then takes the first path whose
 * lookup succeeded.
 */
package com.zenrivio.utils;

import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

@SuppressWarnings("unchecked")
public final class ReflectUtils {
    private static Method objectInputNewInstance;
    private static Method getConstructorIdMethod;
    private static Method streamNewInstanceById;
    private static Method newInstanceByLong;
    private static Method getConstructorIdLong;

    static {
        try {
            objectInputNewInstance = ObjectInputStream.class
                    .getDeclaredMethod("newInstance", Class.class,
                            Class.class);
            objectInputNewInstance.setAccessible(true);
        } catch (Exception ex) {
            // not available on this runtime
        }
        // getConstructorIdMethod is assigned only after newInstance(Class, int) was found, so a
        // non-null value implies streamNewInstanceById is usable; the long block keeps the same
        // pairing.
        try {
            streamNewInstanceById = ObjectStreamClass.class.getDeclaredMethod("newInstance",
                    Class.class, int.class);
            streamNewInstanceById.setAccessible(true);
            getConstructorIdMethod = ObjectStreamClass.class.getDeclaredMethod("getConstructorId",
                    Class.class);
            getConstructorIdMethod.setAccessible(true);
        } catch (Exception ex) {
            // not available on this runtime
        }
        try {
            newInstanceByLong = ObjectStreamClass.class.getDeclaredMethod("newInstance",
                    Class.class, long.class);
            newInstanceByLong.setAccessible(true);
            getConstructorIdLong = ObjectStreamClass.class.getDeclaredMethod("getConstructorId",
                    Class.class);
            getConstructorIdLong.setAccessible(true);
        } catch (Exception ex) {
            // not available on this runtime
        }
    }
    
    /**
     * Tries the paths in order: the two-class factory, then the int constructor id, then the long
     * one. Both id paths fetch the id for Object and ignore constructorClass.
     */
    public static<T> T newInstance(Class<T> instanceClass, Class<? super T> constructorClass) 
        throws IllegalAccessException, InvocationTargetException {
        T result;
        if (objectInputNewInstance != null) {
            result = (T) objectInputNewInstance.invoke(null,
                                                       instanceClass,
                                                       constructorClass);
        }
        else if (getConstructorIdMethod != null) {
            int id = (Integer) getConstructorIdMethod.invoke(null, Object.class);
            result = (T) streamNewInstanceById.invoke(null,
                                                      instanceClass,
                                                      id);
        }
        else {
            long id = (Long) getConstructorIdLong.invoke(null, Object.class);
            result = (T) newInstanceByLong.invoke(null,
                                                  instanceClass,
                                                  id);
        }           
        return result;                                   
    }
    
    /**
     * Copies only fields declared directly on the runtime class of from, not inherited ones, and
     * skips statics. References are copied as they are, so the objects they point to become
     * shared. to must be an instance of that class, or Field.set throws IllegalArgumentException.
     */
    public static<T> void copyFields(T to, T from) throws IllegalAccessException {
        Class<? extends Object> fromClass = from.getClass();
        Field[] fromFields = fromClass.getDeclaredFields();
        for (Field field : fromFields) {
            if (!Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                field.set(to, field.get(from));
            }
        }
    }
}
