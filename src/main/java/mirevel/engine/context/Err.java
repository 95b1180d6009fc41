/*
 * Collects errors as Exception objects inside an Err that is seeded by type into the current
 * Context. enter must run before any other static method, because every one of them finds the list
 * through Context.getInstance. String.format builds each message, and toException wraps the whole
 * list.
 */
package mirevel.engine.context;

import com.google.common.collect.Lists;

import java.util.List;

import mirevel.context.Context;
import mirevel.exception.ErrorsException;

/**
 * 当前Context中收集的错误
 */
public class Err {

	private final List<Exception> errors = Lists.newArrayList();

	/**
	 * 在当前Context中开始新的错误收集，随Context结束
	 */
	public static void enter() {
		// Seeding replaces any Err already stored under this type in the top DynObject, so errors
		// gathered there earlier can no longer be reached.
		Context.seed(Err.class, new Err());
	}

	public static void addError(String format, Object... args) {
		current().add(new Exception(String.format(format, args)));
	}

	public static void addError(Throwable e, String format, Object... args) {
		current().add(new Exception(String.format(format, args), e));
	}

	public static boolean hasErrors() {
		return !current().isEmpty();
	}

	public static ErrorsException toException(String message) {
		return new ErrorsException(message, current());
	}

	private static List<Exception> current() {
		return Context.getInstance(Err.class).errors;
	}
}
