/*
 * Checks charsetConvertor and fileConvertor; the latter resolves paths against the ResourceLocator
 * seeded into a DynObject entered on the context.
 */
package mirevel.type;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.junit.jupiter.api.Test;

import mirevel.context.Context;
import mirevel.core.DynObject;
import mirevel.util.ResourceLocator;

class TypeConvertorsTest {

	@Test
	void charsetConvertorTakesAName() {
		assertEquals(StandardCharsets.UTF_8, TypeConvertors.charsetConvertor.convert("utf-8"));
	}

	@Test
	void fileConvertorResolvesUnderTheContextsResourceLocator() {
		Context.enter(new DynObject());
		try {
			Context.seed(ResourceLocator.class, new ResourceLocator("conf"));
			assertEquals(new File("conf", "db.xml"), TypeConvertors.fileConvertor.convert("db.xml"));
			Element element = DocumentHelper.createElement("file");
			element.setText("  logs/app.log ");
			// Element text is trimmed before use, so "  logs/app.log " maps to conf/logs/app.log.
			assertEquals(new File("conf", "logs/app.log"), TypeConvertors.fileConvertor.convert(element));
		} finally {
			Context.exit();
		}
	}
}
