/*
 * Single-method contract that turns an arbitrary input value into a T.
 */
package mirevel.type;

/**
 * 类型转换器，把值转换为T类型
 */
public interface TypeConvertor<T> {

	T convert(Object from);
}
