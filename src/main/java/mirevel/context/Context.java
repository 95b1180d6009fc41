/*
 * Keeps a per-thread stack of DynObject instances, with the top one as the current context. enter
 * pushes and exit pops, so each enter must be matched by an exit. seed and getInstance read and
 * write the top object by type, under a null key.
 */
package mirevel.context;

import mirevel.core.DynObject;
import mirevel.util.StackThreadLocal;

/**
 * 线程绑定的上下文，保存当前线程的DynObject栈，栈顶为当前上下文
 */
public class Context {

	private static final StackThreadLocal<DynObject> stack = new StackThreadLocal<DynObject>();

	public static void enter(DynObject obj) {
		stack.push(obj);
	}

	public static void exit() {
		stack.pop();
	}

	/**
	 * 在当前上下文中按类型放入实例
	 */
	public static <T> void seed(Class<T> type, T value) {
		stack.peek().putInstance(type, null, value);
	}

	/**
	 * @return 当前上下文中该类型的实例，没有时返回null
	 */
	@SuppressWarnings("unchecked")
	public static <T> T getInstance(Class<T> type) {
		return (T) stack.peek().getInstance(type, null);
	}
}
