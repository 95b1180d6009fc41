package mirevel.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import org.eclipse.xtext.xbase.lib.BooleanExtensions;
import org.eclipse.xtext.xbase.lib.CollectionExtensions;
import org.eclipse.xtext.xbase.lib.CollectionLiterals;
import org.eclipse.xtext.xbase.lib.Functions;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.ObjectExtensions;
import org.eclipse.xtext.xbase.lib.Pair;

/**
 * Helpers over Xtend iterables and lists: splitting a sequence at its longest passing prefix,
 * consuming such a prefix from a list iterator, and combining two lists element by element.
 */
public class ListExtensions {

	/**
	 * Folds over c with a flag that starts true and stays true only while p passes, so left gets
	 * the longest prefix satisfying p and right gets everything after it. Example: [1, 2, 5, 3]
	 * with p = x < 4 gives left [1, 2] and right [5, 3]. The 3 lands in right because the flag is
	 * already false, and once the flag is false p is no longer called.
	 */
	public static Pair<ArrayList<Object>, ArrayList<Object>> span(
			final Iterable c, final Functions.Function1<? super Object, ? extends Boolean> p) {
		Pair<ArrayList<Object>, ArrayList<Object>> _xblockexpression = null;
		{
			final ArrayList<Object> left = CollectionLiterals
					.<Object> newArrayList();
			final ArrayList<Object> right = CollectionLiterals
					.<Object> newArrayList();
			final Functions.Function2<Boolean, Object, Boolean> _function = (
					Boolean bleft, Object it) -> {
				boolean _xifexpression = false;
				boolean _operator_and = false;
				if (!(bleft).booleanValue()) {
					_operator_and = false;
				} else {
					final Boolean applied0 = p.apply(it);
					_operator_and = BooleanExtensions.operator_and(bleft,
							(applied0).booleanValue());
				}
				if (_operator_and) {
					boolean _xblockexpression_1 = false;
					{
						left.add(it);
						_xblockexpression_1 = true;
					}
					_xifexpression = _xblockexpression_1;
				} else {
					boolean _xblockexpression_2 = false;
					{
						right.add(it);
						_xblockexpression_2 = false;
					}
					_xifexpression = _xblockexpression_2;
				}
				return Boolean.valueOf(_xifexpression);
			};
			IterableExtensions.fold(c, Boolean.valueOf(true), _function);
			_xblockexpression = ObjectExtensions.operator_mappedTo(left, right);
		}
		return _xblockexpression;
	}

	public static ArrayList<Object> takeWhile(final ListIterator li,
			final Functions.Function1<? super Object, ? extends Boolean> p) {
		ArrayList<Object> _xblockexpression = null;
		{
			final ArrayList<Object> left = CollectionLiterals
					.<Object> newArrayList();
			boolean more = li.hasNext();
			while (more) {
				{
					final Object v = li.next();
					final Boolean applied0 = p.apply(v);
					final boolean _operator_not = BooleanExtensions
							.operator_not((applied0).booleanValue());
					// Stepping back leaves the rejected element as the iterator's next one, so the
					// caller can continue from it. For example, [1, 2, 5] with x < 4 returns [1,
					// 2] and leaves 5 as next.
					if (_operator_not) {
						li.previous();
						return left;
					}
					CollectionExtensions.operator_add(left, v);
					more = li.hasNext();
				}
			}
			_xblockexpression = left;
		}
		return _xblockexpression;
	}

	public static <A, B, C> List<C> zipWith(
			final Functions.Function2<A, B, C> f, final List<A> a, final List<B> b) {
		List<C> _xblockexpression = null;
		{
			final ArrayList<C> result = new ArrayList<C>();
			Iterator<B> bi = b.iterator();
			// The output has one element per element of a, and b must hold at least as many
			// elements, since each step takes the next element of b.
			for (final A aa : a) {
				{
					final B b_1 = bi.next();
					final C applied0 = f.apply(aa, b_1);
					CollectionExtensions.operator_add(result, applied0);
				}
			}
			_xblockexpression = result;
		}
		return _xblockexpression;
	}
}
