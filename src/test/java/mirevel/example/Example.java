/*
 * Runnable demo that configures DbModule, given as a class, and WebModule, given as an instance,
 * then prints a line from each annotated method. main puts a ResourceLocator rooted at "conf" into
 * the DynObject it passes to config, so modules can find it by type. DbModule's Config uses
 * fileConvertor, which resolves "db.xml" against the ResourceLocator in the current context, as
 * TypeConvertorsTest shows.
 */
package mirevel.example;

import java.io.File;

import mirevel.annotations.AfterConfig;
import mirevel.annotations.BeforeConfig;
import mirevel.annotations.Config;
import mirevel.core.DynObject;
import mirevel.core.DynObjectConfig;
import mirevel.log.ILog;
import mirevel.type.TypeConvertors;
import mirevel.util.ResourceLocator;

/**
 * 示例：配置两个模块，输出注解方法的调用顺序
 */
public class Example {

	/**
	 * 输出到标准输出的日志
	 */
	static class ConsoleLog implements ILog {
		@Override
		public void info(String format, Object... args) {
			System.out.println("[info] " + String.format(format, args));
		}

		@Override
		public void debug(String message) {
			System.out.println("[debug] " + message);
		}

		@Override
		public void error(Throwable e, String message) {
			System.out.println("[error] " + message + ": " + e);
		}
	}

	public static class DbModule {
		@BeforeConfig
		public void before(ILog log) {
			log.info("DbModule @BeforeConfig");
		}

		@Config
		public void config() {
			File file = TypeConvertors.fileConvertor.convert("db.xml");
			System.out.println("DbModule @Config: db file " + file.getPath());
		}

		@AfterConfig
		public void after() {
			System.out.println("DbModule @AfterConfig");
		}
	}

	public static class WebModule {
		@BeforeConfig
		public void before() {
			System.out.println("WebModule @BeforeConfig");
		}

		@Config
		public void config(DynObjectConfig config) {
			System.out.println("WebModule @Config, run by " + config.getClass().getSimpleName());
		}

		@AfterConfig
		public void after() {
			System.out.println("WebModule @AfterConfig");
		}
	}

	public static void main(String[] args) throws Exception {
		DynObject obj = new DynObject();
		obj.putInstance(ResourceLocator.class, null, new ResourceLocator("conf"));
		DynObjectConfig.configure(DbModule.class, new WebModule()).config(new ConsoleLog(), obj);
	}
}
