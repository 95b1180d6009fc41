/*
 * Exercises ReflectExtensions on Host, a bean with a public field, package-private fields, setters
 * of several types, a Comparable<Host> interface and Named and Deprecated annotations. One test
 * covers property reading, construction, invocation, subtype checks, generic interface lookup and
 * qualifier lookup. The other shows setProperty going from setters to the public field, and
 * converting arrays and strings.
 */
package mirevel.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.collect.Iterables;

import java.util.List;
import java.util.Set;

import javax.inject.Named;

import org.junit.jupiter.api.Test;

class ReflectExtensionsTest {

	@Named("host")
	@Deprecated
	public static class Host implements Comparable<Host> {
		public String name;
		/**
		 * Has a setter but no getter and is not public, which makes getProperty fail for it.
		 */
		String label;
		int port;
		boolean secure;
		List<String> tags;
		Set<String> roles;

		public int getPort() {
			return port;
		}

		public void setPort(int port) {
			this.port = port;
		}

		public boolean isSecure() {
			return secure;
		}

		public void setSecure(boolean secure) {
			this.secure = secure;
		}

		public void setLabel(String label) {
			this.label = label;
		}

		public void setTags(List<String> tags) {
			this.tags = tags;
		}

		public void setRoles(Set<String> roles) {
			this.roles = roles;
		}

		@Override
		public int compareTo(Host o) {
			return 0;
		}
	}

	@Test
	void reflectiveAccess() throws Exception {
		Host host = new Host();
		host.port = 80;
		host.name = "web";
		assertEquals(80, ReflectExtensions.getProperty(Host.class, host, "port"));
		assertEquals("web", ReflectExtensions.getProperty(Host.class, host, "name"));
		// name has no getter but is read as a public field; label has neither, so it throws.
		assertThrows(NoSuchMethodException.class, () -> ReflectExtensions.getProperty(Host.class, host, "label"));

		assertEquals("ab", ReflectExtensions.newInstance(StringBuilder.class, new Object[] { "ab" }).toString());
		// No Host constructor takes a String, so construction throws IllegalStateException.
		assertThrows(IllegalStateException.class, () -> ReflectExtensions.newInstance(Host.class, new Object[] { "x" }));
		assertEquals(80, ReflectExtensions.invoke(Host.class, host, "getPort", List.of()));
		// A null target invokes a static method: "7" goes to parseInt and yields 7.
		assertEquals(7, ReflectExtensions.invoke(Integer.class, null, "parseInt", List.of("7")));
		// A null target for an instance method throws IllegalStateException.
		assertThrows(IllegalStateException.class, () -> ReflectExtensions.invoke(Host.class, null, "getPort", List.of()));

		// Primitive int counts as a subtype of Number, but Integer is not a subtype of int.
		assertTrue(ReflectExtensions.isSubType(int.class, Number.class));
		assertFalse(ReflectExtensions.isSubType(Integer.class, int.class));
		// Returns the parameterized interface, whose type argument is Host, or null when the class
		// does not implement it.
		assertEquals(Host.class, ReflectExtensions.genericInterface(Host.class, Comparable.class).getActualTypeArguments()[0]);
		assertNull(ReflectExtensions.genericInterface(Host.class, Runnable.class));
		// Named is the only class annotation marked with Qualifier, so Deprecated is excluded.
		assertEquals(Named.class, Iterables.getOnlyElement(
				ReflectExtensions.annotatedAnnotation(Host.class, javax.inject.Qualifier.class)).annotationType());
	}

	@Test
	void setPropertyFallsBackStepByStep() throws Exception {
		Host host = new Host();
		// label and port are set through their setters, port by unboxing the Integer; name has no
		// setter and is set as a public field.
		ReflectExtensions.setProperty(Host.class, host, "label", "edge", String.class);
		ReflectExtensions.setProperty(Host.class, host, "port", 8080, Integer.class);
		ReflectExtensions.setProperty(Host.class, host, "name", "web", String.class);
		assertEquals(List.of("edge", 8080, "web"), List.of(host.label, host.port, host.name));

		// A String array becomes a Set for roles, dropping the duplicate "a", and a List for tags,
		// keeping order and duplicates.
		ReflectExtensions.setProperty(Host.class, host, "roles", new String[] { "a", "b", "a" }, String[].class);
		ReflectExtensions.setProperty(Host.class, host, "tags", new String[] { "b", "a", "b" }, String[].class);
		assertEquals(Set.of("a", "b"), host.roles);
		assertEquals(List.of("b", "a", "b"), host.tags);

		// A String value is converted to the int that setPort takes.
		ReflectExtensions.setProperty(Host.class, host, "port", "9090", String.class);
		assertEquals(9090, host.port);
		assertThrows(NoSuchMethodException.class,
				() -> ReflectExtensions.setProperty(Host.class, host, "missing", "x", String.class));
	}
}
