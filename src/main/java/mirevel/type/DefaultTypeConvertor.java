/*
 * Converts a value to T by trying its bindings in list order, where each binding pairs a predicate
 * with a converter. The first predicate that accepts the input picks the converter, and a default
 * converter handles anything left over. addFirst puts a binding at the front so it takes priority,
 * while addLast and instanceOf append to the back. BUILDER fills one instance fluently, and
 * defaultTypeConvertor keeps one shared instance per target type on a DynObject.
 */
package mirevel.type;

import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.google.common.collect.Lists;

import java.util.LinkedList;

import mirevel.core.DynObject;

/**
 * 类型转换器
 * 
 *
 */

public class DefaultTypeConvertor<T> implements TypeConvertor<T> {
	
	private static final class TypeConvertorBinding<T> {
		private final Object source;
		private final Predicate<?> predicate; // 能处理的类型
		private final TypeConvertor<T> converter;
		
		public TypeConvertorBinding(Object source, Predicate<?> p,
				TypeConvertor<T> converter) {
			this.source = Preconditions.checkNotNull(source, "source");
			this.predicate = Preconditions.checkNotNull(p, "Predicate");
			this.converter = Preconditions.checkNotNull(converter);
		}
	}

	private final LinkedList<TypeConvertorBinding<? extends T>> bindings = Lists
			.newLinkedList();

	private TypeConvertor<T> defaultConvertor;

	@Override
	public T convert(Object from) {
		// Once a binding matches, later ones are never consulted, so an earlier broad predicate
		// hides later narrow ones.
		for (TypeConvertorBinding<? extends T> binding : bindings) {
			if (((Predicate) binding.predicate).apply(from)) {
				return binding.converter.convert(from);
			}
		}
		// With no matching binding and no default, conversion fails with a RuntimeException that
		// names the input.
		if (defaultConvertor == null) {
			throw new RuntimeException("未配置类型转换器" + from.toString() + " -> "); // 值类型 ->
																// java类型
		}
		return defaultConvertor.convert(from);
	}

	public void setDefaultConvertor(TypeConvertor defaultConvertor) {
		this.defaultConvertor = defaultConvertor;
	}

	public void addFirst(Object source, Predicate<?> p,
			TypeConvertor<T> converter) {
		bindings.addFirst(new TypeConvertorBinding<T>(source, p, converter));
	}

	public void addLast(Object source, Predicate<?> p, TypeConvertor<T> converter) {
		bindings.addLast(new TypeConvertorBinding<T>(source, p, converter));
	}

	public <R> void instanceOf(Object source, Class<R> c, TypeConvertor<T> t) {
		addLast(source, Predicates.instanceOf(c), t);
	}

	public static <T> BUILDER<T> builder() {
		return new BUILDER<T>();
	}

	public static <T> BUILDER<T> builder(Object source) {
		BUILDER<T> b = new BUILDER<T>();
		b.source = source;
		return b;
	}

	@SuppressWarnings("unchecked")
	public static <T> DefaultTypeConvertor<T> defaultTypeConvertor(DynObject obj,
			Class<T> toType) {
		// Reuses the instance stored on obj under TypeConvertor and toType, creating and
		// registering one on the first request, so repeated calls with the same pair return the
		// same object.
		DefaultTypeConvertor<T> dc = (DefaultTypeConvertor<T>) obj.getInstance(
				TypeConvertor.class, toType);
		if (dc == null) {
			dc = new DefaultTypeConvertor<T>();
			obj.putInstance(TypeConvertor.class, toType, dc);
		}
		return dc;
	}

	public static class BUILDER<T> {
		private Object source = null;

		private DefaultTypeConvertor<T> dt = new DefaultTypeConvertor<T>();

		private BUILDER() {

		}

		public <R> BUILDER<T> instanceOf(Class<R> c, TypeConvertor<T> t) {
			dt.instanceOf(source, c, t);
			return this;
		}

		public BUILDER<T> defaultConvertor(TypeConvertor<T> c) {
			dt.setDefaultConvertor(c);
			return this;
		}

		/**
		 * Returns the instance being filled, not a copy, so later calls on this builder still
		 * change it.
		 */
		public DefaultTypeConvertor<T> build() {
			return dt;
		}
	}

}
