package com.melsarel.base.utils;

import java.lang.reflect.Method;

/**
 * Calls a (possibly hidden) method by name; lookup and call failures are thrown to the caller.
 */
public class ReflectUtil {

	/**
	 * receiver null calls a static method of clazz.
	 */
	public static Object invoke(Class<?> clazz, Object receiver, String methodName, Class<?>[] paramTypes, Object[] args) throws Exception {
		Method method = findMethod(clazz, methodName, paramTypes);
		// Needed so private and protected methods can be called too.
		method.setAccessible(true);
		return method.invoke(receiver, args);
	}

	public static Object invoke(Object receiver, String methodName, Class<?>[] paramTypes, Object[] args) throws Exception {
		// receiver must not be null. The lookup starts at its run-time class, not at the declared
		// type.
		return invoke(receiver.getClass(), receiver, methodName, paramTypes, args);
	}

	public static Object invokeMethod(Object receiver, String methodName, Class<?>[] paramTypes, Object[] args) throws Exception {
		return invoke(receiver, methodName, paramTypes, args);
	}

	public static void invokeMethodNotReturn(Object receiver, String methodName, Class<?>[] paramTypes, Object[] args) throws Exception {
		invoke(receiver, methodName, paramTypes, args);
	}

	/**
	 * Searches the class and its superclasses, so non-public methods are found too.
	 */
	private static Method findMethod(Class<?> clazz, String methodName, Class<?>[] paramTypes) throws NoSuchMethodException {
		for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
			try {
				// getDeclaredMethod sees one class only and needs exact parameter types, with no
				// boxing or widening.
				return c.getDeclaredMethod(methodName, paramTypes);
			} catch (NoSuchMethodException e) {
			}
		}
		// Also finds public methods that the superclass walk misses, such as interface defaults.
		// Throws NoSuchMethodException when nothing matches.
		return clazz.getMethod(methodName, paramTypes);
	}
}
