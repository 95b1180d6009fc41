/*
 * Gives each thread its own stack, created on first use with an optional starting element from
 * initialStackElement, which subclasses override.
 */
package mirevel.util;

import com.google.common.base.Objects;

import java.util.Stack;

@SuppressWarnings("all")
public class StackThreadLocal<T extends Object> extends ThreadLocal<Stack<T>> {
  @Override
  protected Stack<T> initialValue() {
    final Stack<T> stack = new Stack<T>();
    final T start = this.initialStackElement();
    if ((!Objects.equal(start, null))) {
      stack.push(start);
    }
    return stack;
  }
  
  public void push(final T value) {
    this.get().push(value);
  }
  
  public T pop() {
    return this.get().pop();
  }
  
  public T peek() {
    // Returns null on an empty stack, where pop would throw EmptyStackException.
    if (this.get().isEmpty()) {
      return null;
    }
    return this.get().peek();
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
