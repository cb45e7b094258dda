/*
 * Tests SortedList, which hands items out in ascending order and keeps duplicates, and
 * ObjectsComparator, which compares two objects only on the fields named in its map.
 */
package com.evrolin.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.evrolin.core.mediablock.plugin.IngestState;
import com.evrolin.core.mediablock.plugin.IngestStatus;
import com.evrolin.core.projector.plugin.mock.ProjectorMock;

public class SortedListTest {

	@Test
	public void itemsComeOutInAscendingOrder() {
		SortedList<Integer> list = new SortedList<Integer>();
		// In these four calls, offer answers true only for the items that became the new head: 5
		// into the empty list, then 1.
		assertTrue(list.offer(5));
		assertFalse(list.offer(9));
		assertTrue(list.offer(1));
		assertFalse(list.offer(5));
		List<Integer> seen = new ArrayList<Integer>();
		for (Integer item : list) {
			seen.add(item);
		}
		assertEquals("[1, 5, 5, 9]", seen.toString());
		// Removes one of the two 5s, leaving [1, 5, 9]; a 7 that is absent gives false.
		assertTrue(list.remove(5));
		assertFalse(list.remove(7));
		// After polling 1, the list is [5, 9]; two more polls empty it, and a poll on the empty
		// list gives null rather than throwing.
		assertEquals(Integer.valueOf(1), list.poll());
		assertEquals(Integer.valueOf(5), list.peek());
		list.poll();
		list.poll();
		assertTrue(list.isEmpty());
		assertNull(list.poll());
	}

	@Test
	public void objectsAreComparedOnTheChosenFieldsOnly() {
		// The map pairs each field name with its type; any field not named here is ignored, which
		// is why the change to globalPercent below leaves the objects equal.
		Map<String, Class<?>> fields = new HashMap<String, Class<?>>();
		fields.put("state", IngestState.class);
		fields.put("errorCount", Integer.class);
		ObjectsComparator<IngestStatus> comparator = new ObjectsComparator<IngestStatus>(fields);

		IngestStatus first = new IngestStatus();
		IngestStatus second = new IngestStatus();
		second.setGlobalPercent(40);
		assertTrue(comparator.areObjectsEqual(first, second));
		second.setErrorCount(2);
		assertFalse(comparator.areObjectsEqual(first, second));
		// Null against an object is unequal, while two nulls are equal.
		assertFalse(comparator.areObjectsEqual(first, null));
		assertTrue(comparator.areObjectsEqual(null, null));

		// a private field without a getter is read directly
		ObjectsComparator<ProjectorMock> byLamp = new ObjectsComparator<ProjectorMock>(
				Collections.<String, Class<?>> singletonMap("lamp", Boolean.class));
		ProjectorMock one = new ProjectorMock();
		ProjectorMock two = new ProjectorMock();
		assertTrue(byLamp.areObjectsEqual(one, two));
		// Turning the lamp on changes the one field compared.
		two.onLamp();
		assertFalse(byLamp.areObjectsEqual(one, two));
	}
}
