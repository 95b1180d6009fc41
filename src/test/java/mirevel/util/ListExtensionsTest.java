/*
 * Checks span, takeWhile and zipWith from ListExtensions.
 */
package mirevel.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.ListIterator;

import org.junit.jupiter.api.Test;

class ListExtensionsTest {

	@Test
	void spanTakeWhileAndZipWith() {
		List<Integer> numbers = List.of(1, 2, 5, 3);
		var span = ListExtensions.span(numbers, x -> (Integer) x < 3);
		// span splits at the first element that fails the predicate, 5, giving [1, 2] and [5, 3].
		assertEquals(List.of(1, 2), span.getKey());
		assertEquals(List.of(5, 3), span.getValue());

		ListIterator<Integer> it = numbers.listIterator();
		assertEquals(List.of(1, 2), ListExtensions.takeWhile(it, x -> (Integer) x < 3));
		// The failing element is not consumed, so the iterator's next value is 5.
		assertEquals(5, it.next());

		// Stops at the shorter list: 1+10 and 2+20, and 30 is never used.
		assertEquals(List.of(11, 22), ListExtensions.zipWith((Integer a, Integer b) -> a + b, List.of(1, 2), List.of(10, 20, 30)));
	}
}
