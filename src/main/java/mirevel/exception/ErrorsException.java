/*
 * Combines collected errors into one checked exception. Each error's message is appended on its
 * own tab-indented line, and each error is attached as suppressed; e.g. "failed" with errors "a"
 * and "b" gives "failed\n\ta\n\tb".
 */
package mirevel.exception;

import java.util.List;

/**
 * 收集到的多个错误，每个错误作为suppressed异常保存，并带有其原因
 */
public class ErrorsException extends Exception {

	private static final long serialVersionUID = 1L;

	public ErrorsException(String message, List<Exception> errors) {
		super(message + describe(errors));
		for (Exception e : errors) {
			addSuppressed(e);
		}
	}

	private static String describe(List<Exception> errors) {
		StringBuilder sb = new StringBuilder();
		for (Exception e : errors) {
			sb.append("\n\t").append(e.getMessage());
		}
		return sb.toString();
	}
}
