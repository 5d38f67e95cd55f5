/*
 * Checks by reflection that each listed enumeration class has a static String array items_ whose
 * name at position i is also a static int field equal to i, and that getItemId and getItemName map
 * between names and ids both ways. Ids -1 and items_.length give an empty name, and an unknown
 * name gives -1.
 */
package enumeration;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EnumerationTest {
	@Test
	public void namesAndIdsMatchBothWaysAndOutOfRangeIsEmpty() throws Exception {
		Class<?>[] all = { DataProxyType.class, GoldChangeType.class, PlayerStateType.class, QuestFinishCondition.class,
				QuestRewardReturnType.class, QuestType.class, ReturnType.class, SyncPlayerDataFieldType.class };
		// Expected items_ lengths, matched by index with the classes above.
		int[] sizes = { 3, 2, 3, 4, 5, 4, 3, 5 };
		for (int c = 0; c < all.length; c++) {
			Class<?> e = all[c];
			String[] items = (String[]) e.getField("items_").get(null);
			assertEquals(e.getSimpleName(), sizes[c], items.length);
			for (int i = 0; i < items.length; i++) {
				assertEquals(items[i], i, e.getField(items[i]).getInt(null));
				assertEquals(i, e.getMethod("getItemId", String.class).invoke(null, items[i]));
				assertEquals(items[i], e.getMethod("getItemName", int.class).invoke(null, i));
			}
			assertEquals("", e.getMethod("getItemName", int.class).invoke(null, -1));
			assertEquals("", e.getMethod("getItemName", int.class).invoke(null, items.length));
			assertEquals(-1, e.getMethod("getItemId", String.class).invoke(null, "unknown"));
		}
	}
}
