/*
 * Checks that StackThreadLocal gives each thread its own stack, starting from initialStackElement.
 */
package mirevel.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.Test;

class StackThreadLocalTest {

	@Test
	void eachThreadHasItsOwnSeededStack() throws Exception {
		StackThreadLocal<String> stack = new StackThreadLocal<String>() {
			@Override
			protected String initialStackElement() {
				return "root";
			}
		};
		stack.push("a");
		// with pushes "b" only while the callback runs, leaving "a" on top afterwards.
		stack.with("b", () -> assertEquals("b", stack.peek()));
		// Another thread sees only its own seeded root, not "a".
		assertEquals("root", CompletableFuture.supplyAsync(stack::peek).get());
		assertEquals("a", stack.pop());
		assertEquals("root", stack.pop());
		// Popping the seed empties the stack, and peek then returns null.
		assertNull(stack.peek());
	}
}
