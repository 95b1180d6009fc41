package mirevel.log;

/**
 * 日志接口，由调用者实现
 */
public interface ILog {

	/**
	 * @param format String.format格式，如"%s"
	 * @param args 格式参数
	 */
	void info(String format, Object... args);

	void debug(String message);

	void error(Throwable e, String message);
}
