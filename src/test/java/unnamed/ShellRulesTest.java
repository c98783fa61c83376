package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/** Rules under the jobs that need no phone: the map's iterators and the string table. */
public class ShellRulesTest {

	/** Iteration after the table grew, removal through an iterator, the null key, putAll. */
	@Test
	public void filterHashMapIteratesAndRemovesEveryEntry() {
		FilterHashMap map = new FilterHashMap();
		for (int i = 0; i < 100; i++) {
			map.put(new Integer(i), "v" + i);
		}
		map.put(null, "none");
		Set<Object> keys = new HashSet<Object>();
		for (TableIterator i = map.keySet().iterator(); i.hasNext();) {
			keys.add(i.next());
		}
		assertEquals(101, keys.size());
		assertEquals(true, keys.contains(null));

		for (TableIterator i = map.entrySet().iterator(); i.hasNext();) {
			KeyValuePair e = (KeyValuePair) i.next();
			if (e.getKey() == null || ((Integer) e.getKey()).intValue() % 2 == 0) {
				i.remove();
			}
		}
		assertEquals(50, map.size());
		assertNull(map.get(new Integer(4)));
		assertEquals("v5", map.get(new Integer(5)));

		FilterHashMap copy = new FilterHashMap();
		copy.putAll(map);
		assertEquals(50, copy.size());
		assertEquals("v99", copy.get(new Integer(99)));
		int values = 0;
		for (TableIterator i = copy.values().iterator(); i.hasNext(); i.next()) {
			values++;
		}
		assertEquals(50, values);
	}

	/** The list bridges (add/get/set/iterator) and removal through its iterator. */
	@Test
	public void segmentArrayListKeepsOrderThroughItsIterator() {
		SegmentArrayList list = new SegmentArrayList();
		list.add("a");
		list.add("b");
		list.add("c");
		assertEquals("b", list.set(1, "B"));
		TableIterator i = list.iterator();
		assertEquals("a", i.next());
		i.remove();
		assertEquals("B", i.next());
		assertEquals("c", i.next());
		assertFalse(i.hasNext());
		assertEquals(2, list.size());
		assertEquals("B", list.get(0));
		list.clear();
		assertEquals(0, list.size());
	}

	/** A locale without a file of its own reads the English one; a missing id is null. */
	@Test
	public void stringTableFallsBackToEnglish() throws Exception {
		StringTable.load("/xx.loc");
		assertEquals("Exit", StringTable.get(51));
		assertEquals(" days left", StringTable.get(173));
		assertNull(StringTable.get(9999));
	}
}
