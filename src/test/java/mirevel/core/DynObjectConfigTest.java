/*
 * Tests how DynObjectConfig runs modules, given either as classes or as instances, through the
 * BeforeConfig, Config and AfterConfig stages, filling each method's parameters by type. A static
 * calls list records every invocation and is cleared before each test, while a RecordingLog
 * captures log output. The first test checks stage order, reverse Config order, nested
 * custom-annotation calls and log lines. The second checks that a missing parameter, a throwing
 * method or a module that cannot be instantiated ends with an ErrorsException naming it.
 */
package mirevel.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import mirevel.annotations.AfterConfig;
import mirevel.annotations.BeforeConfig;
import mirevel.annotations.Config;
import mirevel.exception.ErrorsException;
import mirevel.log.ILog;

class DynObjectConfigTest {

	/**
	 * Static, so that methods on module instances created by the code under test can still record
	 * into it.
	 */
	static final List<String> calls = new ArrayList<String>();

	final RecordingLog log = new RecordingLog();

	/**
	 * Turns every log call into one string so tests can assert on it; error lines read "error
	 * <message> <cause message>".
	 */
	static class RecordingLog implements ILog {
		final List<String> lines = new ArrayList<String>();

		@Override
		public void info(String format, Object... args) {
			lines.add(String.format(format, args));
		}

		@Override
		public void debug(String message) {
			lines.add(message);
		}

		@Override
		public void error(Throwable e, String message) {
			lines.add("error " + message + " " + e.getMessage());
		}
	}

	@Retention(RetentionPolicy.RUNTIME)
	@interface Custom {
	}

	public static class First {
		@BeforeConfig
		public void before(ILog log) {
			// Records whether the ILog it received is the RecordingLog that the test passed to
			// config.
			calls.add("First.before " + (log instanceof RecordingLog));
		}

		@Config
		public void config(DynObjectConfig config) throws ErrorsException {
			calls.add("First.config");
			// Calls every @Custom method across the modules from inside the Config stage; the
			// expected order, First then Second, shows these run in module order rather than
			// reverse order.
			DynObjectConfig.CallAnnotatedMethod(Custom.class);
		}

		@AfterConfig
		public void after() {
			calls.add("First.after");
		}

		@Custom
		public void custom() {
			calls.add("First.custom");
		}
	}

	public static class Second {
		@BeforeConfig
		public void before() {
			calls.add("Second.before");
		}

		@Config
		public void config(String value) {
			calls.add("Second.config " + value);
		}

		@AfterConfig
		public void after() {
			calls.add("Second.after");
		}

		@Custom
		public void custom() {
			calls.add("Second.custom");
		}
	}

	/**
	 * The context never holds a Runnable, so this BeforeConfig method cannot be given its
	 * argument.
	 */
	public static class NeedsRunnable {
		@BeforeConfig
		public void before(Runnable r) {
			calls.add("NeedsRunnable.before");
		}
	}

	public static class Throws {
		@Config
		public void config() {
			throw new IllegalStateException("boom");
		}

		@AfterConfig
		public void after() {
			calls.add("Throws.after");
		}
	}

	/**
	 * Has no no-argument constructor, so passing this class makes instantiation fail.
	 */
	public static class NoDefaultConstructor {
		public NoDefaultConstructor(String s) {
		}
	}

	@BeforeEach
	void clear() {
		calls.clear();
	}

	@Test
	void configCallsEachStageInModuleOrderAndConfigInReverse() throws ErrorsException {
		DynObject obj = new DynObject();
		obj.putInstance(String.class, null, "from caller");
		// Mixes a module given as a class with one given as an instance.
		DynObjectConfig.configure(First.class, new Second()).config(log, obj);

		// BeforeConfig runs First then Second, Config runs Second then First, First.config
		// triggers both custom calls in module order, and AfterConfig returns to module order.
		assertEquals(List.of("First.before true", "Second.before", "Second.config from caller",
				"First.config", "First.custom", "Second.custom", "First.after", "Second.after"), calls);
		// Only containment is checked, so other log lines may appear around these.
		assertTrue(log.lines.containsAll(List.of("loading module " + First.class.getName(),
				"calling @Config method......", "完成调用注释方法@AfterConfig")), log.lines.toString());
	}

	@Test
	void failuresEndTheirStageInAnErrorsExceptionNamingThem() {
		ErrorsException missing = assertThrows(ErrorsException.class,
				() -> DynObjectConfig.configure(NeedsRunnable.class, Second.class).config(log, new DynObject()));
		// The missing Runnable is named in the message, yet Second.before still ran: a failure
		// does not stop the other modules in the same stage, but Config never starts.
		assertTrue(missing.getMessage().contains("java.lang.Runnable"), missing.getMessage());
		assertEquals(List.of("Second.before"), calls);

		calls.clear();
		ErrorsException thrown = assertThrows(ErrorsException.class,
				() -> DynObjectConfig.configure(Throws.class).config(log, new DynObject()));
		// The message names the method as class.method, the suppressed error keeps "boom" as its
		// cause, the failure is also logged, and no AfterConfig runs.
		assertTrue(thrown.getMessage().contains(Throws.class.getName() + ".config"), thrown.getMessage());
		assertEquals("boom", thrown.getSuppressed()[0].getCause().getMessage());
		assertTrue(log.lines.contains("error config boom"), log.lines.toString());
		assertEquals(List.of(), calls);

		ErrorsException created = assertThrows(ErrorsException.class,
				() -> DynObjectConfig.configure(NoDefaultConstructor.class, Second.class).config(log, new DynObject()));
		// Instantiation fails before any stage begins, since not even Second.before is recorded.
		assertTrue(created.getMessage().contains(NoDefaultConstructor.class.getName()), created.getMessage());
		assertEquals(List.of(), calls);
	}
}
