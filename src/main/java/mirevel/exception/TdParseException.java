/*
 * Unchecked exception for a resource that fails to parse, keeping both a message and a cause.
 */
package mirevel.exception;

/**
 * 资源解析失败
 */
public class TdParseException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public TdParseException(String message, Throwable cause) {
		super(message, cause);
	}
}
