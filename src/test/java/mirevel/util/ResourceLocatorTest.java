/*
 * Checks that ResourceLocator resolves files, URLs, streams and parsed XML relative to a root
 * directory, including sub-locators and failure cases.
 */
package mirevel.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import mirevel.exception.TdParseException;

class ResourceLocatorTest {

	@Test
	void locatesFilesAndReadsXmlUnderItsRoot(@TempDir Path root) throws Exception {
		Files.createDirectories(root.resolve("conf"));
		Files.writeString(root.resolve("conf/app.xml"), "<app><db url='x'/></app>");
		// subLocator gives a locator rooted at conf under the parent's root.
		ResourceLocator conf = new ResourceLocator(root.toString()).subLocator("conf");

		assertEquals(root.resolve("conf/app.xml").toFile(), conf.getFile("app.xml"));
		assertEquals(root.resolve("conf/app.xml").toUri().toURL(), conf.getResource("app.xml"));
		try (InputStream in = conf.getResourceAsStream("app.xml")) {
			// Reading five bytes is enough to see the opening tag.
			assertEquals("<app>", new String(in.readNBytes(5)));
		}
		assertEquals("x", conf.getXML("app.xml").element("db").attributeValue("url"));
	}

	@Test
	void missingOrMalformedFiles(@TempDir Path root) throws Exception {
		ResourceLocator locator = new ResourceLocator(root.toString());
		// A missing file gives a null stream, while getXML turns both a missing and a malformed
		// file into TdParseException.
		assertNull(locator.getResourceAsStream("missing.xml"));
		assertThrows(TdParseException.class, () -> locator.getXML("missing.xml"));
		Files.writeString(root.resolve("bad.xml"), "<app>");
		assertThrows(TdParseException.class, () -> locator.getXML("bad.xml"));
	}
}
