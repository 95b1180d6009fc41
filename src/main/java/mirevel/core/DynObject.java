/*
 * Stores instances in a hash map keyed by the two-element list [type, key], so a lookup must match
 * both by equality. A null key marks the per-type instance, and putting again under the same pair
 * replaces the earlier value.
 */
package mirevel.core;

import com.google.common.collect.Maps;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 动态对象，按类型和键保存实例。键为null时表示按类型保存的实例
 */
public class DynObject {

	private final Map<List<Object>, Object> instances = Maps.newHashMap();

	public void putInstance(Class type, Object key, Object value) {
		instances.put(Arrays.asList(type, key), value);
	}

	/**
	 * @return 对应的实例，没有时返回null
	 */
	public Object getInstance(Class type, Object key) {
		return instances.get(Arrays.asList(type, key));
	}
}
