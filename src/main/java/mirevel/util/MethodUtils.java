package mirevel.util;

import com.google.common.base.Throwables;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import mirevel.context.Context;
import mirevel.engine.context.Err;
import mirevel.engine.context.Log;

/**
 * Reflection helpers that find JavaBean-style accessors by property name, set a property from a
 * string, and call every method marked with a given annotation, taking its arguments from the
 * Context. Accessor names come from getMethodName, which adds a get, is or set prefix and
 * upper-cases the first letter, so "name" gives getName.
 */
public class MethodUtils {
	static final Object[] NO_ARGS_PARAM = new Object[0];

	static final Class[] NO_ARGS_PARAM_SIG = new Class[0];

	public static Method getGetter(String propertyName, Class c) {
		// Tries the get form first and falls back to the is form, so a property that has both
		// returns getX; only public no-argument methods match.
		Method m = getGetter(propertyName, c, false);
		if (m == null) {
			m = getGetter(propertyName, c, true);
		}
		return m;
	}

	public static Method getGetter(String propertyName, Class c, boolean is) {
		String getMethod = getMethodName(propertyName, true, is);
		// getter(对象方法)
		return getInvoke(getMethod, c);
	}

	public static Method getInvoke(String name, Class c) {
		try {
			return c.getMethod(name, NO_ARGS_PARAM_SIG);
		} catch (NoSuchMethodException e) {
			return null;
		}
	}

	public static Method getSetter(String propertyName, Class type, Class c) {
		String setMethod = getMethodName(propertyName, false, false);
		try {
			return c.getMethod(setMethod, type);
		} catch (NoSuchMethodException e) {
			return null;
		}
	}

	public static Method getSetter(String name, Class c) {
		String mname = getMethodName(name, false, false);
		// Matches by name alone and returns the first public method found, whatever its
		// parameters; with overloads, which one is returned depends on getMethods order.
		for (Method m : c.getMethods()) {
			if (m.getName().equals(mname)) {
				return m;
			}
		}
		return null;
	}

	public static void setProperty(Object ref, String name, String value) {
		Method m = getSetter(name, ref.getClass());
		if (m == null) {
			throw new RuntimeException("没有找到属性" + name);
		}
		// The string is converted to the setter's first parameter type; any failure of the call is
		// rethrown through Throwables.propagate, which wraps checked exceptions in a
		// RuntimeException.
		Object p = Convertor.fromString(value, m.getParameterTypes()[0]);
		try {
			m.invoke(ref, p);
		} catch (Exception e) {
			throw Throwables.propagate(e);
		}
	}

	private static String getMethodName(String name, boolean getter, boolean is) {
		StringBuffer sb = new StringBuffer();
		if (getter) {
			if (is) {
				sb.append("is");
			} else {
				sb.append("get");
			}
		} else {
			sb.append("set");
		}
		sb.append(Character.toUpperCase(name.charAt(0)));
		sb.append(name.substring(1));
		return sb.toString();
	}

	public static void callAnnotatedMethod(Object module, Class<? extends Annotation> ann) {
		Class c = module.getClass();
		// Only methods declared by the object's own class are scanned, not inherited ones.
		for (Method m : c.getDeclaredMethods()) {
			if (m.isAnnotationPresent(ann)) {
				callMethodInContext(m, module, c);
			}
		}
	}

	private static void callMethodInContext(Method m, Object module, Class c) {
		Object[] args = null;
		boolean ok = true;
		Class[] pTypes = m.getParameterTypes();
		// Each parameter gets the Context instance of its type; every missing one is recorded as
		// an error, and the method is then skipped.
		if (pTypes.length > 0) {
			args = new Object[pTypes.length];
			for (int i = 0, size = args.length; i < size; i++) {
				args[i] = Context.getInstance(pTypes[i]);
				if (args[i] == null) {
					Err.addError("当前Context没有类型%s", pTypes[i].getName());
					ok = false;
				}
			}
		}
		if (!ok) {
			return;
		}
		try {
			Log.info("calling %s.%s", c.getName(), m.getName());
			if (args == null) {
				m.invoke(module);
			} else {
				m.invoke(module, args);
			}
			Log.info("成功调用方法%s.%s!", c.getName(), m.getName());
		} catch (InvocationTargetException ie) {
			// The cause of the wrapped exception is what gets logged and recorded, so the report
			// shows the method's own failure.
			Log.error(ie.getCause(), m.getName());
			Err.addError(ie.getCause(), "calling module method %s.%s failed!", c.getName(), m.getName());
		} catch (Exception e) {
			Log.error(e, m.getName());
			Err.addError(e, "calling module method %s.%s failed!", c.getName(), m.getName());
		}
	}
}
