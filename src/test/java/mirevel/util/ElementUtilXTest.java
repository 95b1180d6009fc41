/*
 * Checks ElementUtilX's helpers for dotted child paths on dom4j elements.
 */
package mirevel.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.junit.jupiter.api.Test;

class ElementUtilXTest {

	@Test
	void attributesByDottedPath() {
		Element root = DocumentHelper.createElement("root");
		// Creates each missing element along "db.pool" before setting the attribute.
		ElementUtilX.setChildAttr(root, "db.pool", "size", "5");
		Element db = root.element("db");
		assertEquals("5", db.element("pool").attributeValue("size"));
		assertEquals("5", ElementUtilX.getChildAttr(root, "db.pool", "size"));
		// A missing path returns null without creating the missing element.
		assertNull(ElementUtilX.getChildAttr(root, "db.cache", "size"));
		assertNull(db.element("cache"));

		assertSame(db, ElementUtilX.child(root, "db"));
		// child returns an existing child, or creates a new one and attaches it.
		assertSame(root, ElementUtilX.child(root, "web").getParent());
	}
}
