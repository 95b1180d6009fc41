/*
 * Turns a string into a value of a given type by calling that type's public constructor that takes
 * one string argument.
 */
package mirevel.util;

import com.google.common.primitives.Primitives;

/**
 * 字符串到指定类型的转换
 */
public class Convertor {

	/**
	 * 用type（基本类型先装箱）的单参数公共构造器由字符串生成值，如"8080"转为int时得到Integer 8080
	 */
	public static Object fromString(String value, Class type) {
		return ReflectExtensions.newInstance(Primitives.wrap(type), new Object[] { value });
	}
}
