/*
 * Tests ClassLoaderBuilder by building a temporary layout of class files, jars and stray files,
 * chaining jar, dir, glob and url entries, then checking the TdClassLoader it builds. The
 * assertions fix the lookup order, which entries are dropped, and how toString lists the places
 * searched.
 */
package mirevel.loader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import mirevel.log.ILog;

class ClassLoaderBuilderTest {

	/**
	 * No-op log: the builder takes one, but this test checks nothing about logging.
	 */
	static final ILog log = new ILog() {
		@Override
		public void info(String format, Object... args) {
		}

		@Override
		public void debug(String message) {
		}

		@Override
		public void error(Throwable e, String message) {
		}
	};

	/**
	 * Its class file is copied into the classes directory so the built loader can define the class
	 * itself.
	 */
	public static class Probe {
	}

	/**
	 * Writes a jar holding one UTF-8 text entry and returns the path, so the call can be passed
	 * inline to the builder.
	 */
	static Path jar(Path file, String entry, String text) throws Exception {
		try (OutputStream out = Files.newOutputStream(file); JarOutputStream jar = new JarOutputStream(out)) {
			jar.putNextEntry(new JarEntry(entry));
			jar.write(text.getBytes(StandardCharsets.UTF_8));
		}
		return file;
	}

	static String read(ClassLoader loader, String name) throws Exception {
		try (InputStream in = loader.getResourceAsStream(name)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	void buildLoadsFromThePlacesGivenInOrder(@TempDir Path tmp) throws Exception {
		Path classes = tmp.resolve("classes");
		// Resource path of Probe's class file, with the package dots turned into slashes.
		String probe = Probe.class.getName().replace('.', '/') + ".class";
		Files.createDirectories(classes.resolve(probe).getParent());
		try (InputStream in = Probe.class.getClassLoader().getResourceAsStream(probe)) {
			Files.copy(in, classes.resolve(probe));
		}
		Files.writeString(classes.resolve("where.txt"), "dir");
		Path lib = Files.createDirectories(tmp.resolve("lib"));
		// A jar with an upper-case extension, a non-jar file and a jar one directory down test
		// what glob picks up.
		jar(lib.resolve("Upper.JAR"), "upper.txt", "upper");
		Files.writeString(lib.resolve("notes.txt"), "not a jar");
		jar(Files.createDirectories(lib.resolve("sub")).resolve("nested.jar"), "nested.txt", "nested");

		ClassLoader loader = new ClassLoaderBuilder(log)
				.jar(jar(tmp.resolve("first.jar"), "where.txt", "jar").toString())
				.dir(tmp.resolve("missing").toString())
				.dir(classes.toString())
				.jar(tmp.resolve("missing.jar").toString())
				.glob(lib.toString())
				.url(tmp.resolve("remote/").toUri().toString())
				.build(ClassLoader.getPlatformClassLoader());

		assertTrue(loader instanceof TdClassLoader);
		assertSame(loader, loader.loadClass(Probe.class.getName()).getClassLoader());
		// first.jar and classes both hold where.txt; getting "jar" shows that earlier entries win.
		assertEquals("jar", read(loader, "where.txt"));
		assertEquals("upper", read(loader, "upper.txt"));
		// nested.txt is not found, so glob does not descend into subdirectories.
		assertNull(loader.getResource("nested.txt"));
		assertNotNull(loader.getResource(probe));
		String places = loader.toString();
		// toString lists the kept places in the order they were added; the missing dir, the
		// missing jar and notes.txt are left out.
		assertTrue(places.matches(".*first\\.jar.*classes/.*Upper\\.JAR.*remote.*"), places);
		assertFalse(places.contains("missing") || places.contains("notes.txt"), places);
	}
}
