package mirevel.util;

import org.dom4j.Element;
import org.eclipse.xtext.xbase.lib.BooleanExtensions;
import org.eclipse.xtext.xbase.lib.IntegerExtensions;
import org.eclipse.xtext.xbase.lib.ObjectExtensions;

/**
 * Reads and writes attributes on dom4j elements addressed by a dotted path of child names below a
 * node, one path segment per level. Writing creates any missing elements along the path through
 * child. Reading only follows existing elements and yields null where the path breaks.
 */
public class ElementUtilX {
	/**
	 * Returns the existing child named key, or adds a new empty one when there is none, so for a
	 * non-null node the result is never null.
	 */
	public static Element child(final Element node, final String key) {
		Element _xblockexpression = null;
		{
			final Element c = node.element(key);
			Element _xifexpression = null;
			boolean _equals = ObjectExtensions.operator_equals(c, null);
			if (_equals) {
				_xifexpression = node.addElement(key);
			} else {
				_xifexpression = c;
			}
			_xblockexpression = _xifexpression;
		}
		return _xblockexpression;
	}

	public static void setChildAttr(final Element node, final String key,
			final String attr, final String value) {
		// With no dot, key names the direct child; otherwise the first segment is resolved here
		// and the rest is handled recursively.
		final int dotIndex = key.indexOf(".");
		final int _minus = IntegerExtensions.operator_minus(1);
		final boolean _equals = IntegerExtensions.operator_equals(dotIndex,
				_minus);
		if (_equals) {
			final Element childNode = ElementUtilX.child(node, key);
			boolean _operator_and = false;
			final boolean _operator_notEquals = ObjectExtensions
					.operator_notEquals(attr, null);
			if (!_operator_notEquals) {
				_operator_and = false;
			} else {
				final boolean _operator_notEquals_1 = ObjectExtensions
						.operator_notEquals(value, null);
				_operator_and = BooleanExtensions.operator_and(
						_operator_notEquals, _operator_notEquals_1);
			}
			// The child element is created even when attr or value is null; only the attribute
			// write is skipped.
			if (_operator_and) {
				childNode.setAttributeValue(attr, value);
			}
		} else {
			final int firstDot = key.indexOf(".");
			// The split is at the first dot: "a.b.c" gives before "a" and after "b.c".
			final String before = key.substring(0, firstDot);
			final int _plus = IntegerExtensions.operator_plus(firstDot, 1);
			final String after = key.substring(_plus);
			final Element curElement = ElementUtilX.child(node, before);
			// Example: key "a.b" with attr "x" and value "1" makes sure node/a/b exists and sets
			// x="1" on b.
			ElementUtilX.setChildAttr(curElement, after, attr, value);
		}
	}

	public static String getChildAttr(final Element node, final String key,
			final String attr) {
		String _xblockexpression = null;
		{
			String _xifexpression = null;
			// Example: key "a.b" reads attribute attr of node/a/b; if a or b is absent the result
			// is null and nothing is created.
			final int dotIndex = key.indexOf(".");
			final int _minus = IntegerExtensions.operator_minus(1);
			final boolean _equals = IntegerExtensions.operator_equals(dotIndex,
					_minus);
			if (_equals) {
				String _xblockexpression_1 = null;
				{
					final Element element = node.element(key);
					String _xifexpression_1 = null;
					if ((element == null)) {
						_xifexpression_1 = null;
					} else {
						_xifexpression_1 = element.attributeValue(attr);
					}
					_xblockexpression_1 = _xifexpression_1;
				}
				_xifexpression = _xblockexpression_1;
			} else {
				String _xblockexpression_2 = null;
				{
					final int firstDot = key.indexOf(".");
					final String first = key.substring(0, firstDot);
					final Element node_1 = node.element(first);
					String _xifexpression_2 = null;
					final boolean _equals_1 = ObjectExtensions.operator_equals(
							node_1, null);
					if (_equals_1) {
						_xifexpression_2 = null;
					} else {
						String _xblockexpression_3 = null;
						{
							final int _plus = IntegerExtensions
									.operator_plus(firstDot, 1);
							final String rest = key.substring(_plus);
							_xblockexpression_3 = ElementUtilX.getChildAttr(
									node_1, rest, attr);
						}
						_xifexpression_2 = _xblockexpression_3;
					}
					_xblockexpression_2 = _xifexpression_2;
				}
				_xifexpression = _xblockexpression_2;
			}
			_xblockexpression = _xifexpression;
		}
		return _xblockexpression;
	}
}
