/*
 * Checks how MethodUtils finds getters and setters and sets properties from strings, using
 * ReflectExtensionsTest.Host.
 */
package mirevel.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import org.junit.jupiter.api.Test;

import mirevel.util.ReflectExtensionsTest.Host;

class MethodUtilsTest {

	@Test
	void gettersSettersAndTextProperties() {
		assertEquals("getPort", MethodUtils.getGetter("port", Host.class).getName());
		// A boolean property is found through its is-prefixed getter.
		assertEquals("isSecure", MethodUtils.getGetter("secure", Host.class).getName());
		assertEquals("setPort", MethodUtils.getSetter("port", int.class, Host.class).getName());
		// Host has no setPort taking a String, so this lookup gives null.
		assertNull(MethodUtils.getSetter("port", String.class, Host.class));
		assertEquals("setLabel", MethodUtils.getSetter("label", Host.class).getName());
		assertNull(MethodUtils.getInvoke("setLabel", Host.class));

		Host host = new Host();
		// String values are converted to the setter's parameter type: "8080" to int and "true" to
		// boolean.
		MethodUtils.setProperty(host, "port", "8080");
		MethodUtils.setProperty(host, "secure", "true");
		MethodUtils.setProperty(host, "label", "web");
		assertEquals(List.of(8080, true, "web"), List.of(host.port, host.secure, host.label));
		// An unknown property name throws.
		assertThrows(RuntimeException.class, () -> MethodUtils.setProperty(host, "missing", "x"));
	}
}
