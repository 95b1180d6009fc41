package mirevel.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import org.junit.jupiter.api.Test;

class MethodUtilsTest {

	public static class Server {
		int port;
		boolean secure;
		String name;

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

		public void setName(String name) {
			this.name = name;
		}
	}

	@Test
	void gettersSettersAndTextProperties() {
		assertEquals("getPort", MethodUtils.getGetter("port", Server.class).getName());
		assertEquals("isSecure", MethodUtils.getGetter("secure", Server.class).getName());
		assertEquals("setPort", MethodUtils.getSetter("port", int.class, Server.class).getName());
		assertNull(MethodUtils.getSetter("port", String.class, Server.class));
		assertEquals("setName", MethodUtils.getSetter("name", Server.class).getName());
		assertNull(MethodUtils.getInvoke("setName", Server.class));

		Server server = new Server();
		MethodUtils.setProperty(server, "port", "8080");
		MethodUtils.setProperty(server, "secure", "true");
		MethodUtils.setProperty(server, "name", "web");
		assertEquals(List.of(8080, true, "web"), List.of(server.port, server.secure, server.name));
		assertThrows(RuntimeException.class, () -> MethodUtils.setProperty(server, "missing", "x"));
	}
}
