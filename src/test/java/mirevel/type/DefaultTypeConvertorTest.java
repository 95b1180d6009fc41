/*
 * Tests DefaultTypeConvertor. A builder binds instanceOf checks to convertors that are tried in
 * order, with an optional fallback, and addFirst and addLast insert bindings after building.
 * defaultTypeConvertor keeps one convertor per target type on each DynObject.
 */
package mirevel.type;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.google.common.base.Predicates;

import java.io.File;
import java.nio.charset.Charset;

import org.junit.jupiter.api.Test;

import mirevel.core.DynObject;

class DefaultTypeConvertorTest {

	@Test
	void builderConvertsByFirstMatchingBindingThenDefault() {
		DefaultTypeConvertor<String> c = DefaultTypeConvertor.<String> builder("test")
				.instanceOf(Integer.class, from -> "int " + from)
				.instanceOf(Number.class, from -> "number " + from)
				.defaultConvertor(from -> "other " + from).build();
		// 1 matches Integer first, 1.5 skips to Number, and "x" matches neither and reaches the
		// default.
		assertEquals("int 1", c.convert(1));
		assertEquals("number 1.5", c.convert(1.5));
		assertEquals("other x", c.convert("x"));
	}

	@Test
	void addFirstRanksBeforeAndAddLastAfterEarlierBindings() {
		DefaultTypeConvertor<String> c = DefaultTypeConvertor.<String> builder("test")
				.instanceOf(Number.class, from -> "number").build();
		c.addLast("test", Predicates.alwaysTrue(), from -> "last");
		c.addFirst("test", Predicates.instanceOf(Integer.class), from -> "first");
		// addFirst's Integer check ranks ahead of the built Number binding, while addLast's
		// always-true check only catches values that nothing earlier took.
		assertEquals("first", c.convert(1));
		assertEquals("number", c.convert(1.5));
		assertEquals("last", c.convert("x"));
	}

	@Test
	void noMatchWithoutDefaultFails() {
		DefaultTypeConvertor<String> c = DefaultTypeConvertor.<String> builder("test")
				.instanceOf(Number.class, from -> "number").build();
		// With no default, a value that matches no binding throws.
		assertThrows(RuntimeException.class, () -> c.convert("x"));
	}

	@Test
	void defaultTypeConvertorKeepsOneConvertorPerTypeOnADynObject() {
		DynObject obj = new DynObject();
		DefaultTypeConvertor<File> files = DefaultTypeConvertor.defaultTypeConvertor(obj, File.class);
		// The same DynObject and type return the same instance; another type or another DynObject
		// returns a new one.
		assertSame(files, DefaultTypeConvertor.defaultTypeConvertor(obj, File.class));
		assertNotSame(files, DefaultTypeConvertor.defaultTypeConvertor(obj, Charset.class));
		assertNotSame(files, DefaultTypeConvertor.defaultTypeConvertor(new DynObject(), File.class));
	}
}
