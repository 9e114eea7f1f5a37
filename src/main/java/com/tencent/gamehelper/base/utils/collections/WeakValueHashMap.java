/*
 * A HashMap whose values are held weakly, so a value with no other strong reference can be
 * collected and its mapping disappears. Each stored value is wrapped in a ValueReference that
 * remembers its key and is registered with a reference queue. expungeStaleEntries drains that
 * queue and removes the matching mappings. size, containsKey, put and entry iteration expunge
 * first; get and remove do not, so they may return null for a key still present. The entry set and
 * values views wrap the backing entries and unwrap each reference into a WeakEntry holding a
 * strong copy of the value.
 */
package com.tencent.gamehelper.base.utils.collections;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.AbstractCollection;
import java.util.AbstractSet;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

public class WeakValueHashMap extends HashMap {
	/**
	 * Receives each stored ValueReference once its value is collected; it is drained by
	 * expungeStaleEntries.
	 */
	private ReferenceQueue queue = new ReferenceQueue();
	/**
	 * The backing HashMap's own entry set, whose values are ValueReferences; it is set only by
	 * entrySet, so EntrySet iterators work only after entrySet has been called.
	 */
	private Set rawEntries = null;
	private Set entries = null;
	private transient Collection valuesView = null;


	/**
	 * Counts by walking the entry set, so this is linear in the map size and expunges collected
	 * entries first.
	 */
	public int size() {
		return this.entrySet().size();
	}

	public boolean isEmpty() {
		return this.size() == 0;
	}

	public boolean containsKey(Object key) {
		this.expungeStaleEntries();
		return super.containsKey(key);
	}

	public boolean containsValue(Object value) {
		// Wraps the probe in a queue-less ValueReference; ValueReference.equals compares
		// referents, so this matches by value equality. A null probe stays null and matches only
		// mappings stored with a null value.
		return super.containsValue(ValueReference.wrap(value));
	}

	public Object get(Object key) {
		WeakReference ref = (WeakReference)super.get(key);
		return this.unwrap(ref);
	}

	public Object put(Object key, Object value) {
		this.expungeStaleEntries();
		// A null value is stored as a null reference, so the key stays present with get returning
		// null. The returned old value is null if it was already collected.
		ValueReference ref = (ValueReference)super.put(key, ValueReference.wrap(key, value, this.queue));
		return this.unwrap(ref);
	}

	public Object remove(Object key) {
		WeakReference res = (WeakReference)super.remove(key);
		return this.unwrap(res);
	}


	private final Object unwrap(WeakReference ref) {
		return ref == null?null:ref.get();
	}

	private void expungeStaleEntries() {
		ValueReference ref;
		while((ref = (ValueReference)this.queue.poll()) != null) {
			// Removes the mapping only if it still holds this exact reference. A later put for the
			// same key may have replaced it before the old value was collected.
			if (super.get(ref.key) == ref) {
				super.remove(ref.key);
			}
		}
	}

	/**
	 * The wrapper and the raw entry set are created together on first call and reused afterwards.
	 */
	public Set entrySet() {
		if (this.entries == null) {
			this.rawEntries = super.entrySet();
			this.entries = new EntrySet();
		}
		return this.entries;
	}

	public Collection values() {
		if (this.valuesView == null) {
			this.valuesView = new AbstractCollection() {
				public Iterator iterator() {
					return new Iterator() {
						private Iterator delegate;

						{
							this.delegate = WeakValueHashMap.this.entrySet().iterator();
						}

						public boolean hasNext() {
							return this.delegate.hasNext();
						}

						public Object next() {
							return ((WeakValueHashMap.WeakEntry)this.delegate.next()).getValue();
						}

						public void remove() {
							this.delegate.remove();
						}
					};
				}

				public int size() {
					return WeakValueHashMap.this.size();
				}

				public boolean contains(Object o) {
					return WeakValueHashMap.this.containsValue(o);
				}
			};
		}

		return this.valuesView;
	}





	/**
	 * A live view over rawEntries: iteration unwraps each reference, and removal goes through the
	 * backing entries.
	 */
	private class EntrySet extends AbstractSet {
		private EntrySet() {
		}

		public Iterator iterator() {
			WeakValueHashMap.this.expungeStaleEntries();
			return new Iterator() {
				Iterator delegate;
				WeakValueHashMap.WeakEntry current;

				{
					this.delegate = WeakValueHashMap.this.rawEntries.iterator();
					this.current = null;
				}

				// Advances the backing iterator and stores the unwrapped entry in current. next
				// hands that entry over and clears current, calling hasNext itself when nothing is
				// stored. A value collected but not yet expunged appears with a null value.
				public boolean hasNext() {
					if (this.delegate.hasNext()) {
						Map.Entry next = (Map.Entry)this.delegate.next();
						ValueReference ref = (ValueReference)next.getValue();
						Object value = ref == null?null:ref.get();
						this.current = WeakValueHashMap.this.new WeakEntry(next, value);
						return true;
					} else {
						return false;
					}
				}

				public Object next() {
					if (this.current == null && !this.hasNext()) {
						throw new NoSuchElementException();
					} else {
						WeakValueHashMap.WeakEntry res = this.current;
						this.current = null;
						return res;
					}
				}

				public void remove() {
					this.delegate.remove();
				}
			};
		}

		public boolean isEmpty() {
			return !this.iterator().hasNext();
		}

		/**
		 * Counts by full iteration, since collected values can shrink the map at any time.
		 */
		public int size() {
			int n = 0;
			for(Iterator it = this.iterator(); it.hasNext(); ++n) {
				it.next();
			}
			return n;
		}

		public boolean remove(Object o) {
			if (o instanceof Map.Entry) {
				Map.Entry entry = (Map.Entry)o;
				Object k = entry.getKey();
				Object v = entry.getValue();
				Object v2 = WeakValueHashMap.this.get(k);
				if (v2 == null) {
					// A null-valued entry is removed only if the key is present, as for a mapping
					// stored with a null value. Example: after put("a", null), removing the entry
					// ("a", null) succeeds.
					if (v == null && WeakValueHashMap.this.containsKey(k)) {
						WeakValueHashMap.this.remove(k);
						return true;
					}
				} else if (v2.equals(v)) {
					WeakValueHashMap.this.remove(k);
					return true;
				}
			}

			return false;
		}

		/**
		 * Sums key hash XOR referent hash, matching WeakEntry.hashCode, and skips keys stored with
		 * a null value.
		 */
		public int hashCode() {
			int h = 0;
			for (Object o : WeakValueHashMap.this.rawEntries) {
				Map.Entry entry = (Map.Entry)o;
				ValueReference ref = (ValueReference)entry.getValue();
				if (ref != null) {
					Object key = entry.getKey();
					h += (key == null ? 0 : key.hashCode()) ^ ref.hashCode();
				}
			}
			return h;
		}
	}

	/**
	 * Holds a strong copy of the value taken at iteration time, so getValue stays stable even if
	 * the map's reference is later cleared.
	 */
	private class WeakEntry implements Map.Entry {
		private Map.Entry entry;
		private Object value;

		WeakEntry(Map.Entry entry0, Object value0) {
			this.entry = entry0;
			this.value = value0;
		}

		public Object getKey() {
			return this.entry.getKey();
		}

		public Object getValue() {
			return this.value;
		}

		public Object setValue(Object newValue) {
			Object oldValue = this.value;
			this.value = newValue;
			// Stores a fresh reference registered with the queue, so the new value is expunged
			// after collection like any put; a null value stores a null reference.
			this.entry.setValue(ValueReference.wrap(this.getKey(), newValue, WeakValueHashMap.this.queue));
			return oldValue;
		}

		private boolean equalsNullable(Object o1, Object o2) {
			return o1 == null?o2 == null:o1.equals(o2);
		}

		public boolean equals(Object obj) {
			if (!(obj instanceof Map.Entry)) {
				return false;
			} else {
				Map.Entry that = (Map.Entry)obj;
				if (!this.equalsNullable(this.entry.getKey(), that.getKey())) {
					return false;
				} else if (!this.equalsNullable(this.value, that.getValue())) {
					return false;
				} else {
					return true;
				}
			}
		}

		public int hashCode() {
			Object key = this.entry.getKey();
			return (key == null?0:key.hashCode()) ^ (this.value != null?this.value.hashCode():0);
		}
	}


	/**
	 * Carries the key so expungeStaleEntries can find the mapping after the value is gone.
	 */
	private static class ValueReference extends WeakReference {
		private Object key;

		/**
		 * A queue-less reference with no key, used only as a lookup probe in containsValue.
		 */
		private ValueReference(Object referent) {
			super(referent);
		}

		private static ValueReference wrap(Object o) {
			return o == null?null:new ValueReference(o);
		}

		private ValueReference(Object key0, Object value, ReferenceQueue q) {
			super(value, q);
			this.key = key0;
		}

		private static ValueReference wrap(Object key, Object value, ReferenceQueue q) {
			return value == null?null:new ValueReference(key, value, q);
		}

		/**
		 * Compares referents, so two cleared references are equal because both yield null.
		 */
		public boolean equals(Object o) {
			if (this == o) {
				return true;
			} else if (!(o instanceof ValueReference)) {
				return false;
			} else {
				Object t = this.get();
				Object u = ((ValueReference)o).get();

				if (t == u) {
					return true;
				} else if (t != null && u != null) {
					return t.equals(u);
				} else {
					return false;
				}
			}
		}

		public int hashCode() {
			Object o = this.get();
			return o == null?0:o.hashCode();
		}
	}
}
