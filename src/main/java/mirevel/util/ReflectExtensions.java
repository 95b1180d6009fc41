/*
 * Provides static reflection helpers that read and write properties by name, find generic
 * interface and meta-annotation information, build instances, and call methods by name.
 * getProperty tries a public getter and then a public field. setProperty runs a chain of
 * fallbacks, and it enters each stage only when the stage before fails with a lookup, access or
 * argument error. newInstance and invoke scan public members by parameter count and move on when a
 * candidate rejects the arguments. An exception thrown inside called code arrives wrapped as
 * InvocationTargetException and is rethrown, not swallowed, so callers see it.
 */
package mirevel.util;

import com.google.common.primitives.Primitives;

import java.lang.annotation.Annotation;
import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.xtext.xbase.lib.BooleanExtensions;
import org.eclipse.xtext.xbase.lib.Conversions;
import org.eclipse.xtext.xbase.lib.Exceptions;
import org.eclipse.xtext.xbase.lib.Functions;
import org.eclipse.xtext.xbase.lib.IntegerExtensions;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.ObjectExtensions;
import org.eclipse.xtext.xbase.lib.StringExtensions;

public class ReflectExtensions {

    /**
     * 判断subType是否为superType的子类，是时返回true。 subType为int,boolean,char等基本类型时会被装箱。
     */
    public static boolean isSubType(final Type subType, final Type superType) {
        // Both arguments must be Class objects at runtime, because the casts reject other Type
        // kinds such as ParameterizedType. Only subType is boxed, so isSubType(int.class,
        // Number.class) is true through Integer, while isSubType(Integer.class, int.class) is
        // false.
        return ((Class<?>) superType).isAssignableFrom(Primitives.wrap((Class<?>) subType));
    }

    /**
     * 查找指定接口对应的ParameterizedType
     */
    public static ParameterizedType genericInterface(final Class clazz, final Class interfaceClass) {
        // Matches only parameterized interfaces whose raw type is the very interfaceClass object;
        // a raw implements clause, such as plain Comparable, is not a ParameterizedType and yields
        // false.
        final Functions.Function1<Type,Boolean> _function = new Functions.Function1<Type,Boolean>() {
            public Boolean apply(final Type it) {
                boolean _matched = false;
                if (!_matched) {
                    if (it instanceof ParameterizedType) {
                        _matched=true;
                        return ObjectExtensions.identityEquals(interfaceClass, ((ParameterizedType)it).getRawType());
                    }
                }
                if (!_matched) {
                    return false;
                }
                return null;
            }
        };
        // Searches only the interfaces declared directly on clazz, not those of its superclasses.
        // For class Foo implements Comparable<Foo>, genericInterface(Foo.class, Comparable.class)
        // gives Comparable<Foo>; when nothing matches, findFirst returns null.
        return (ParameterizedType) IterableExtensions.<Type>findFirst(((Iterable<Type>)Conversions.doWrapArray(clazz.getGenericInterfaces())), _function);
    }

    /**
     * 查找指定元素上自身带有annotationClass注解的注解。
     */
    public static Iterable<Annotation> annotatedAnnotation(final AnnotatedElement element, final Class<? extends Annotation> annotationClass) {
        // Keeps an annotation when its own annotation type carries annotationClass, which is one
        // level of meta-annotation.
        final Functions.Function1<Annotation,Boolean> _function = new Functions.Function1<Annotation,Boolean>() {
            public Boolean apply(final Annotation it) {
                return Boolean.valueOf(it.annotationType().isAnnotationPresent(annotationClass));
            }
        };
        // For a class element, getAnnotations also includes inherited annotations; the result is a
        // filtered view, so the predicate runs as it is iterated.
        return IterableExtensions.<Annotation>filter(((Iterable<Annotation>)Conversions.doWrapArray(element.getAnnotations())), _function);
    }

    /**
     * 根据名称获取属性值。尝试方法getName()和公共成员name
     */
    public static Object getProperty(final Class ownerClass, final Object target, final String name) throws Exception {
        Object value = null;
        try {
            {
                // The getter name is "get" plus name with its first letter upper-cased, so "age"
                // becomes getAge; an isAge getter is not looked up.
                String _firstUpper = StringExtensions.toFirstUpper(name);
                String _plus = StringExtensions.operator_plus("get", _firstUpper);
                // getMethod finds only public no-argument methods, inherited ones included.
                final Method getter = ownerClass.getMethod(_plus);
                // A failure inside the getter arrives as InvocationTargetException, goes to the
                // else branch below, and is rethrown without the field being tried.
                value = getter.invoke(target);
            }
        } catch (final Throwable _t) {
            if (_t instanceof NoSuchMethodException) {
                final NoSuchMethodException e = (NoSuchMethodException)_t;
                try {
                    {
                        // Reached only when no public getter exists; getField finds public fields
                        // only, inherited ones included.
                        final Field field = ownerClass.getField(name);
                        value = field.get(target);
                    }
                } catch (final Throwable _t_1) {
                    if (_t_1 instanceof NoSuchFieldException) {
                        // When neither a getter nor a field exists, the getter's
                        // NoSuchMethodException is rethrown rather than the field error.
                        throw e;
                    } else {
                        // For example, an IllegalArgumentException when target is not an instance
                        // of the field's class.
                        throw Exceptions.sneakyThrow(_t_1);
                    }
                }
            } else {
                throw Exceptions.sneakyThrow(_t);
            }
        }
        return value;
    }

    /**
     * 使用set方法设置属性值。依次尝试：参数类型为paramClass的setter、参数为对应基本类型的setter、公共成员、
     * 任意同名单参数setter（值为数组时会转换为Set或List），最后用值构造setter参数类型的实例后调用该setter。
     *
     * @param ownerClass 类对象
     * @param target 目标对象
     * @param attr 属性名
     * @param value 值，也可能是一个数组
     * @param paramClass 值的类型
     */
    public static void setProperty(final Class ownerClass, final Object target, final String attr, final Object value, final Class paramClass) throws InvocationTargetException, IllegalAccessException, NoSuchMethodException {
        {
            String _firstUpper = StringExtensions.toFirstUpper(attr);
            // The setter name is "set" plus attr with its first letter upper-cased, so "count"
            // gives setCount.
            final String name = StringExtensions.operator_plus("set", _firstUpper);
            try {
                {
                    // Stage one looks for a public setter whose single parameter type is exactly
                    // paramClass; getMethod does not match by assignability, so setCount(Number)
                    // is not found for Integer.class.
                    final Method setter = ownerClass.getMethod(name, paramClass);
                    setter.invoke(target, value);
                    // Each stage returns on success, so a later stage runs only after every
                    // earlier one has failed.
                    return;
                }
            } catch (final Throwable _t) {
                boolean _matched = false;
                if (!_matched) {
                    if (_t instanceof IllegalArgumentException) {
                        _matched=true;
                    }
                }
                if (!_matched) {
                    if (_t instanceof IllegalAccessException) {
                        _matched=true;
                    }
                }
                if (!_matched) {
                    if (_t instanceof NoSuchMethodException) {
                        _matched=true;
                    }
                }
                // Only lookup, access and argument-type failures move on to the next stage; an
                // exception thrown by the setter itself is rethrown at the end of this catch.
                if (_matched) {
                    try {
                        {
                            // Stage two: unwrap maps a wrapper to its primitive, such as
                            // Integer.class to int.class, so setCount(int) is found; a non-wrapper
                            // paramClass comes back unchanged, and the lookup repeats stage one.
                            final Class<?> primitive = Primitives.<Object>unwrap(paramClass);
                            final Method setter = ownerClass.getMethod(name, primitive);
                            setter.invoke(target, value);
                            return;
                        }
                    } catch (final Throwable _t_1) {
                        boolean _matched_1 = false;
                        if (!_matched_1) {
                            if (_t_1 instanceof NoSuchFieldException) {
                                _matched_1=true;
                            }
                        }
                        if (!_matched_1) {
                            if (_t_1 instanceof IllegalArgumentException) {
                                _matched_1=true;
                            }
                        }
                        if (!_matched_1) {
                            if (_t_1 instanceof IllegalAccessException) {
                                _matched_1=true;
                            }
                        }
                        if (!_matched_1) {
                            if (_t_1 instanceof NoSuchMethodException) {
                                _matched_1=true;
                            }
                        }
                        if (_matched_1) {
                            try {
                                {
                                    // Stage three assigns a public field named attr directly;
                                    // Field.set unboxes the value for a primitive field such as
                                    // int count.
                                    final Field field = ownerClass.getField(attr);
                                    if (Modifier.isPublic(field.getModifiers())) {
                                        field.set(target, value);
                                        return;
                                    }
                                }
                            } catch (final Throwable _t_2) {
                                // A missing field falls through to the method scan; any other
                                // failure, such as a value of the wrong type for the field, is
                                // rethrown.
                                if (_t_2 instanceof NoSuchFieldException) {
                                } else {
                                    throw Exceptions.sneakyThrow(_t_2);
                                }
                            }
                            // Stage four scans every public method, inherited ones included, for
                            // the setter name with exactly one parameter of any type.
                            final Method[] sets = ownerClass.getMethods();
                            // set remembers the last matching one-parameter setter in getMethods
                            // order, for use in stage five.
                            Method set = null;
                            for (final Method m : sets) {
                                {
                                    final Class<?>[] types = m.getParameterTypes();
                                    boolean _matched_2 = false;
                                    String _name = m.getName();
                                    boolean _equals = name.equals(_name);
                                    if (!_matched_2) {
                                        if (_equals) {
                                            _matched_2=true;
                                            int _size = ((List<Class<?>>)Conversions.doWrapArray(types)).size();
                                            boolean _equals_1 = IntegerExtensions.operator_equals(_size, 1);
                                            if (_equals_1) {
                                                try {
                                                    {
                                                        set = m;
                                                        // The value is passed unchanged first; a type
                                                        // mismatch raises IllegalArgumentException, which is
                                                        // caught below, and the collection conversion is
                                                        // then tried.
                                                        m.invoke(target, value);
                                                        return;
                                                    }
                                                } catch (final Throwable _t_3) {
                                                    boolean _matched_3 = false;
                                                    if (!_matched_3) {
                                                        if (_t_3 instanceof IllegalArgumentException) {
                                                            _matched_3=true;
                                                        }
                                                    }
                                                    if (!_matched_3) {
                                                        if (_t_3 instanceof IllegalAccessException) {
                                                            _matched_3=true;
                                                        }
                                                    }
                                                    if (_matched_3) {
                                                    } else {
                                                        throw Exceptions.sneakyThrow(_t_3);
                                                    }
                                                }
                                                // True when the parameter type is Collection or one
                                                // of its subtypes, such as List or Set.
                                                boolean _isAssignableFrom = Collection.class.isAssignableFrom(types[0]);
                                                // value.getClass() is reached only for a collection
                                                // parameter, so only collection setters get the
                                                // array test.
                                                boolean _operator_and = false;
                                                if (!_isAssignableFrom) {
                                                    _operator_and = false;
                                                } else {
                                                    Class<? extends Object> _class = value.getClass();
                                                    boolean _isArray = _class.isArray();
                                                    _operator_and = BooleanExtensions.operator_and(_isAssignableFrom, _isArray);
                                                }
                                                // An array value meets a collection-typed setter
                                                // here: new String[]{"a","b"} becomes a HashSet for
                                                // setTags(Set) and a fixed-size Arrays.asList list
                                                // for setTags(List).
                                                if (_operator_and) {
                                                    try {
                                                        {
                                                            // Holds only when the parameter is Set or Collection
                                                            // itself; those get a HashSet, which drops duplicate
                                                            // elements. Any other collection type gets the list,
                                                            // which is accepted only if that type is a supertype
                                                            // of it.
                                                            boolean _isAssignableFrom_1 = (types[0]).isAssignableFrom(Set.class);
                                                            if (_isAssignableFrom_1) {
                                                                final Object[] values = ((Object[]) value);
                                                                final List<Object> list = Arrays.asList(values);
                                                                Set<Object> s1 = new HashSet<Object>(list);
                                                                m.invoke(target, s1);
                                                            } else {
                                                                final Object[] values_1 = ((Object[]) value);
                                                                final List<Object> list_1 = Arrays.asList(values_1);
                                                                m.invoke(target, list_1);
                                                            }
                                                            return;
                                                        }
                                                    } catch (final Throwable _t_4) {
                                                        boolean _matched_4 = false;
                                                        if (!_matched_4) {
                                                            if (_t_4 instanceof IllegalArgumentException) {
                                                                _matched_4=true;
                                                            }
                                                        }
                                                        if (!_matched_4) {
                                                            if (_t_4 instanceof IllegalAccessException) {
                                                                _matched_4=true;
                                                            }
                                                        }
                                                        // Argument and access failures let the loop go on to
                                                        // the next method with the same name.
                                                        if (_matched_4) {
                                                        } else {
                                                            throw Exceptions.sneakyThrow(_t_4);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Stage five runs only when at least one one-parameter setter with
                            // this name was seen; it builds an instance of that setter's parameter
                            // type from the value.
                            boolean _operator_notEquals = ObjectExtensions.operator_notEquals(set, null);
                            if (_operator_notEquals) {
                                try {
                                    {
                                        // wrap turns a primitive parameter into its wrapper so
                                        // that a constructor can be found. For setCount(int) with
                                        // paramClass String and value "5", this calls new
                                        // Integer("5") and then setCount with the result; the
                                        // constructor must take exactly paramClass.
                                        final Constructor<? extends Object> cons = Primitives.wrap(set.getParameterTypes()[0]).getConstructor(paramClass);
                                        set.invoke(target, cons.newInstance(value));
                                        return;
                                    }
                                } catch (final Throwable _t_5) {
                                    boolean _matched_5 = false;
                                    if (!_matched_5) {
                                        if (_t_5 instanceof NoSuchMethodException) {
                                            _matched_5=true;
                                        }
                                    }
                                    if (!_matched_5) {
                                        if (_t_5 instanceof IllegalAccessException) {
                                            _matched_5=true;
                                        }
                                    }
                                    if (!_matched_5) {
                                        if (_t_5 instanceof InstantiationException) {
                                            _matched_5=true;
                                        }
                                    }
                                    // A missing constructor or a failed instantiation falls
                                    // through to the final exception, while a constructor that
                                    // throws, as new Integer("x") does, arrives as
                                    // InvocationTargetException and is rethrown.
                                    if (_matched_5) {
                                    } else {
                                        throw Exceptions.sneakyThrow(_t_5);
                                    }
                                }
                            }
                            // Reached when every stage fails; the message names the class, the
                            // setter name and paramClass.
                            throw new NoSuchMethodException(ownerClass + "." + name + "(" + paramClass + ")");
                        } else {
                            throw Exceptions.sneakyThrow(_t_1);
                        }
                    }
                } else {
                    throw Exceptions.sneakyThrow(_t);
                }
            }
        }
    }

    /**
     * 使用参数个数与args相同的公共构造器实例化ownerClass。
     *
     * @param ownerClass 类对象
     * @param args 构造参数
     */
    public static Object newInstance(final Class ownerClass, final Object[] args) {
        // Constructors are tried in getConstructors order and matched only by parameter count;
        // args of length 2 tries each public two-argument constructor until one accepts the
        // values.
        for (final Constructor c : ownerClass.getConstructors()) {
            {
                Class<?>[] _parameterTypes = c.getParameterTypes();
                boolean _equals = IntegerExtensions.operator_equals(((List<Class<?>>)Conversions.doWrapArray(_parameterTypes)).size(), ((List<Object>)Conversions.doWrapArray(args)).size());
                if (_equals) {
                    try {
                        {
                            // Wrapper arguments are unboxed for primitive parameters, and a type
                            // mismatch raises IllegalArgumentException, so the next constructor is
                            // tried.
                            return c.newInstance(args);
                        }
                    } catch (final Throwable _t) {
                        boolean _matched = false;
                        if (!_matched) {
                            if (_t instanceof IllegalAccessException) {
                                _matched=true;
                            }
                        }
                        if (!_matched) {
                            if (_t instanceof InstantiationException) {
                                _matched=true;
                            }
                        }
                        if (!_matched) {
                            if (_t instanceof IllegalArgumentException) {
                                _matched=true;
                            }
                        }
                        if (_matched) {
                        } else {
                            // An exception from the constructor body, wrapped as
                            // InvocationTargetException, is rethrown instead of moving on.
                            throw Exceptions.sneakyThrow(_t);
                        }
                    }
                }
            }
        }
        // Reached when no public constructor has the right count or every such constructor
        // rejected the arguments.
        throw new IllegalStateException("No Constructor on " + ownerClass);
    }

    /**
     * 反射调用类方法。
     * <br/>静态方法的target参数必须为null，且该静态方法必须声明在ownerClass中；target不为null时只匹配非静态方法。
     */
    public static Object invoke(final Class ownerClass, final Object target, final String methodName, final List arg) throws Exception {
        // Searches only public methods, inherited ones included, and tries overloads with the same
        // name and arity in getMethods order.
        for (final Method m : ownerClass.getMethods()) {
            {
                boolean _matched = false;
                boolean _operator_and = false;
                boolean _xifexpression = false;
                String _name = m.getName();
                boolean _operator_equals = ObjectExtensions.operator_equals(_name, methodName);
                // Name and parameter count must both match; arg.size() is compared only after the
                // name has matched.
                if (_operator_equals) {
                    Class<?>[] _parameterTypes = m.getParameterTypes();
                    int _size = ((List<Class<?>>)Conversions.doWrapArray(_parameterTypes)).size();
                    int _size_1 = arg.size();
                    boolean _operator_equals_1 = IntegerExtensions.operator_equals(_size, _size_1);
                    _xifexpression = _operator_equals_1;
                }
                _operator_and = BooleanExtensions.operator_and(_operator_equals, _xifexpression);
                boolean _operator_and_1 = false;
                boolean _xifexpression_1 = false;
                int _modifiers = m.getModifiers();
                boolean _isStatic = Modifier.isStatic(_modifiers);
                boolean _operator_equals_2 = ObjectExtensions.operator_equals(target, null);
                // A method's static flag must equal whether target is null, so a null target
                // selects only static methods and a non-null target only instance methods.
                boolean _operator_equals_3 = BooleanExtensions.operator_equals(_isStatic, _operator_equals_2);
                _xifexpression_1 = _operator_equals_3;
                _operator_and_1 = BooleanExtensions.operator_and(_operator_and, _xifexpression_1);
                boolean _operator_and_2 = false;
                boolean _xblockexpression = false;
                {
                    // With a null target, the static method must also be declared in ownerClass
                    // itself, so a static method inherited from a superclass is skipped; a
                    // non-null target passes this test at once.
                    boolean _operator_notEquals = ObjectExtensions.operator_notEquals(target, null);
                    boolean _operator_or = false;
                    if (_operator_notEquals) {
                        _operator_or = true;
                    } else {
                        Class<? extends Object> _declaringClass = m.getDeclaringClass();
                        boolean _operator_equals_4 = ObjectExtensions.operator_equals(_declaringClass, ownerClass);
                        _operator_or = BooleanExtensions.operator_or(_operator_notEquals, _operator_equals_4);
                    }
                    _xblockexpression = (_operator_or);
                }
                _operator_and_2 = BooleanExtensions.operator_and(_operator_and_1, _xblockexpression);
                _matched = _operator_and_2;
                if (_matched) {
                    try {
                        {
                            // Arguments go in list order: invoke(Foo.class, null, "parse", ["1"])
                            // calls a static Foo.parse(String) declared in Foo. A wrong argument
                            // type gives IllegalArgumentException, and the next candidate is
                            // tried.
                            return m.invoke(target, arg.toArray());
                        }
                    } catch (final Throwable _t) {
                        boolean _matched_1 = false;
                        if (!_matched_1) {
                            if (_t instanceof IllegalAccessException) {
                                _matched_1=true;
                            }
                        }
                        if (!_matched_1) {
                            if (_t instanceof IllegalArgumentException) {
                                _matched_1=true;
                            }
                        }
                        if (_matched_1) {
                        } else {
                            // An exception from the method body, arriving as
                            // InvocationTargetException, is rethrown.
                            throw Exceptions.sneakyThrow(_t);
                        }
                    }
                }
            }
        }
        // Thrown when no method matched or every candidate rejected the arguments.
        throw new IllegalStateException("No Method: " + methodName + " on " + ownerClass);
    }
}
