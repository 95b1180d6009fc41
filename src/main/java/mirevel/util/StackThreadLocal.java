package mirevel.util;

import com.google.common.base.Objects;

import java.util.Stack;

@SuppressWarnings("all")
public class StackThreadLocal<T extends Object> extends ThreadLocal<Stack<T>> {
  /**
   * Each thread gets its own stack, seeded with initialStackElement() when that is non-null.
   */
  @Override
  protected Stack<T> initialValue() {
    Stack<T> _xblockexpression = null;
    {
      final Stack<T> stack = new Stack<T>();
      final T start = this.initialStackElement();
      if ((!Objects.equal(start, null))) {
        stack.push(start);
      }
      _xblockexpression = stack;
    }
    return _xblockexpression;
  }
  
  public void push(final T value) {
    Stack<T> _get = this.get();
    _get.push(value);
  }
  
  public T pop() {
    Stack<T> _get = this.get();
    T _pop = _get.pop();
    return _pop;
  }
  
  /**
   * Returns null on an empty stack, whereas pop throws EmptyStackException.
   */
  public T peek() {
    Stack<T> _get = this.get();
    boolean _isEmpty = _get.isEmpty();
    if (_isEmpty) {
      return null;
    }
    Stack<T> _get_1 = this.get();
    T _peek = _get_1.peek();
    return _peek;
  }
  
  public void with(final T value, final Runnable runnable) {
    this.push(value);
    try {
      runnable.run();
    } finally {
      this.pop();
    }
  }
  
  protected T initialStackElement() {
    return null;
  }
}
