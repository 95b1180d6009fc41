/*
 * Forwards info and error calls to the ILog stored by type in the current Context, so an ILog must
 * be seeded before either is called.
 */
package mirevel.engine.context;

import mirevel.context.Context;
import mirevel.log.ILog;

/**
 * 通过当前Context中的ILog输出日志
 */
public class Log {

	public static void info(String format, Object... args) {
		Context.getInstance(ILog.class).info(format, args);
	}

	public static void error(Throwable e, String message) {
		Context.getInstance(ILog.class).error(e, message);
	}
}
