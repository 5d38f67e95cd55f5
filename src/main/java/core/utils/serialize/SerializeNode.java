/*
 * Builds a tree that mirrors an object graph so it can be Java-serialized even when parts of it
 * are not Serializable. A value passing canSerialize is kept whole in base_value. Otherwise the
 * node records the class name and one child per array element, iterator item, collection item, map
 * entry, entry key and value, or field. All nodes of one tree share a hash_cache keyed by identity
 * hash, so a repeated instance gets children only once. unserialize rebuilds objects from class
 * names and children in the same order.
 */
package core.utils.serialize;

import android.util.Log;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 对一个实例节点进行判断是否可以序列化的封装，序列化的整体结构将在这个类中分析与构建。
 */
public class SerializeNode implements Serializable {
	private static final long serialVersionUID = -728355055995785125L;
	/**
	 * Being transient, it is null after deserialization, so unserialize rebuilds it; on a freshly
	 * built tree it still holds the original, which is returned as is.
	 */
	private transient Object target;// 对应的实例
	private List<SerializeNode> children;// 对应子节点列表
	private String class_name;// 类名
	private Object base_value;// 序列化的值

	/**
	 * Identity hash of the target, set only for nodes not stored whole; it keys hash_cache for
	 * repeat detection and rebuild.
	 */
	private int hash_code;
	private Map<Integer, SerializeNode> hash_cache;

	private boolean is_null = false;// 是否是空值

	/**
	 * 构造函数
	 * 
	 * @param target
	 *            对应的实例
	 */
	public SerializeNode(Object target) {
		initWrap(target, null);
	}

	/**
	 * The second argument is the parent node, whose hash_cache map is shared, not copied.
	 */
	public SerializeNode(Object target, SerializeNode hash_cache) {
		initWrap(target, hash_cache);
	}

	private void addChild(Object obj) {
		if (null == children) {
			children = new ArrayList<SerializeNode>();
		}
		// The child builds its own subtree in its constructor, so the whole tree exists once the
		// root constructor returns.
		children.add(new SerializeNode(obj, this));
	}

	/**
	 * 判断是否可序列化
	 * 
	 * @param obj
	 *            要判断的实例
	 * @return true代表可以序列化，false代表不能序列化
	 */
	public static boolean canSerialize(Object obj) {
		return canSerialize(obj, obj);
	}

	/**
	 * Every level checks root_obj, so a non-Serializable root fails whatever it contains; a
	 * Serializable ArrayList of Strings passes, while a HashMap with one non-Serializable value
	 * fails at its entry.
	 */
	private static boolean canSerialize(Object obj, Object root_obj) {
		// 首先要实现Serializable接口
		if (!(root_obj instanceof Serializable)) {
			return false;
		}
		if (null == obj) {
			return true;
		}

		if (obj.getClass().isArray()) {
			int len = Array.getLength(obj);
			if (0 == len) {
				return true;
			}
			for (int i = 0; i < len; ++i) {
				Object chd = Array.get(obj, i);
				if (null != chd && !canSerialize(chd, root_obj)) { // 每个非空元素都要能序列化
					return false;
				}
			}
			return true;
		}
		if (obj instanceof Iterator) {
			Iterator<?> it = (Iterator<?>) obj;
			while (it.hasNext()) {
				Object chd_obj = it.next();
				if (!canSerialize(chd_obj, root_obj)) {
					return false;
				}
			}
			return true;
		}
		if (obj instanceof Collection<?>) {
			Collection<?> it = (Collection<?>) obj;
			return canSerialize(it.iterator(), root_obj);
		}
		if (obj instanceof Map<?, ?>) {
			@SuppressWarnings("rawtypes")
			Map map = (Map) obj;
			return canSerialize(map.entrySet().iterator(), root_obj);
		}
		if (obj instanceof Entry<?, ?>) {
			Entry<?, ?> entry = (Entry<?, ?>) obj;
			return canSerialize(entry.getKey(), root_obj)
					&& canSerialize(entry.getValue(), root_obj);
		}
		// Plain objects are judged by their own type only, not by their fields.
		return (obj instanceof Serializable);
	}

	private void init(Object target, SerializeNode hash_cache)
			throws IllegalArgumentException, IllegalAccessException {
		this.target = target;
		this.is_null = (null == target);

		if (is_null) {
			return;
		}

		// Only the root creates the map; every descendant takes its parent's.
		this.hash_cache = (null == hash_cache ? new HashMap<Integer, SerializeNode>()
				: hash_cache.hash_cache);
		this.base_value = canSerialize(target) ? target : null;
		if (null != this.base_value) { // 如果有序列化的值，则不需要继续判断下去了
			return;
		}

		Class<?> clz = target.getClass();
		class_name = clz.getName();
		hash_code = System.identityHashCode(target);

		// A repeated instance keeps class_name and hash_code but gets no children; unserialize
		// resolves it through the first node, and this also stops endless recursion on cycles.
		if (this.hash_cache.containsKey(hash_code)) {
			return;
		}
		this.hash_cache.put(hash_code, this);

		// 如果不能直接序列化， 那么为每个元素或属性建立子节点
		if (clz.isArray()) {
			int len = Array.getLength(target);
			for (int i = 0; i < len; ++i) {
				Object obj = Array.get(target, i);
				addChild(obj);
			}
		} else if (target instanceof Iterator) {
			Iterator<?> it = (Iterator<?>) target;
			while (it.hasNext()) {
				Object obj = it.next();
				addChild(obj);
			}
		} else if (target instanceof Collection) {
			@SuppressWarnings("rawtypes")
			Collection c = (Collection) target;
			for (Object obj : c) {
				addChild(obj);
			}
		} else if (target instanceof Map) {
			@SuppressWarnings("rawtypes")
			Map map = (Map) target;
			for (Object obj : map.entrySet()) {
				addChild(obj);
			}
		} else if (target instanceof Entry) {
			Entry<?, ?> entry = (Entry<?, ?>) target;
			addChild(entry.getKey());
			addChild(entry.getValue());
		} else {
			// The same fields() order is used again in unserialize to match children to fields.
			for (Field field : fields(clz)) {
				addChild(field.get(target));
			}
		}
	}

	/**
	 * 建立子节点和还原时按同样顺序访问的属性: 自身及父类的非静态, 非transient属性。
	 * 主要用于处理非静态内部类， 过滤掉了this指针
	 */
	private static List<Field> fields(Class<?> clz) {
		List<Field> fields = new ArrayList<Field>();
		// Walks from the class up to Object, subclass fields first.
		for (Class<?> c = clz; null != c; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (!Modifier.isTransient(field.getModifiers()) && !Modifier.isStatic(field.getModifiers())
						&& !field.getName().startsWith("this$")) { // 用来排除非静态内部类的this指针
					field.setAccessible(true);
					fields.add(field);
				}
			}
		}
		return fields;
	}

	/**
	 * Reflection failures are printed and the node is left partly built.
	 */
	private void initWrap(Object target, SerializeNode hash_cache) {
		try {
			init(target, hash_cache);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	private static void log(Object obj) {
		Log.e("SerializeNode", obj.toString());
	}

	/**
	 * Logs each node's base_value or "null", indenting two spaces per level; nodes rebuilt from
	 * children show "null".
	 */
	private void show(String prefix) {
		if (null == base_value) {
			log(prefix + "null");
		} else {
			log(prefix + base_value.getClass().getName() + " -- " + base_value); 
		}
		if (null != this.children) {
			for (SerializeNode node : children) {
				node.show(prefix + "  ");
			}
		}
	}

	public void show() {
		show("");
	}

	/**
	 * 把序列化后的节点实例还原
	 * 
	 * @return
	 */
	public Object unserialize() {
		// A set target is either the original object or an earlier result, so each node is rebuilt
		// once.
		if (null != target) {
			return target;
		}
		if (is_null) {
			return null;
		}
		target = base_value;
		// The cached node is the first one built for this identity. Arrays, collections, maps and
		// plain objects assign target before restoring children, so a reference back to an
		// ancestor gets that same instance.
		if (null == target && this != hash_cache.get(hash_code)) { // 同一实例再次出现, 还原为首次出现的节点的实例
			target = hash_cache.get(hash_code).unserialize();
		} else if (null == target) { // 不能直接序列化的实例, 由类名和子节点重建
			try {
				Class<?> clz = Class.forName(class_name);
				// No children gives an empty list, so an empty array is rebuilt with length 0.
				List<SerializeNode> nodes = null == children ? new ArrayList<SerializeNode>() : children;
				if (clz.isArray()) {
					target = Array.newInstance(clz.getComponentType(), nodes.size());
					for (int i = 0; i < nodes.size(); ++i) {
						Array.set(target, i, nodes.get(i).unserialize());
					}
				} else if (Iterator.class.isAssignableFrom(clz)) { // 迭代器还原为同样元素的列表的迭代器
					List<Object> list = new ArrayList<Object>();
					for (SerializeNode node : nodes) {
						list.add(node.unserialize());
					}
					// Any iterator comes back as an iterator over a new ArrayList of the same
					// items.
					target = list.iterator();
				} else if (Collection.class.isAssignableFrom(clz)) {
					@SuppressWarnings("unchecked")
					Collection<Object> c = (Collection<Object>) clz.getConstructor().newInstance();
					target = c;
					for (SerializeNode node : nodes) {
						c.add(node.unserialize());
					}
				} else if (Map.class.isAssignableFrom(clz)) {
					@SuppressWarnings("unchecked")
					Map<Object, Object> map = (Map<Object, Object>) clz.getConstructor().newInstance();
					target = map;
					for (SerializeNode node : nodes) {
						Entry<?, ?> entry = (Entry<?, ?>) node.unserialize();
						map.put(entry.getKey(), entry.getValue());
					}
				} else if (Entry.class.isAssignableFrom(clz)) {
					// An entry always comes back as a SimpleEntry built from its two children, key
					// first.
					target = new AbstractMap.SimpleEntry<Object, Object>(nodes.get(0).unserialize(),
							nodes.get(1).unserialize());
				} else { // 不调用构造函数创建实例, 再按建立子节点时的顺序给属性赋值
					// allocateInstance, reached by reflection, creates the object without running
					// any constructor; fields are then filled from the children in fields() order.
					Class<?> unsafe_class = Class.forName("sun.misc.Unsafe");
					Field unsafe = unsafe_class.getDeclaredField("theUnsafe");
					unsafe.setAccessible(true);
					target = unsafe_class.getMethod("allocateInstance", Class.class).invoke(unsafe.get(null), clz);
					Iterator<SerializeNode> it = nodes.iterator();
					for (Field field : fields(clz)) {
						field.set(target, it.next().unserialize());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return target;
	}
}
