/*
 * Checks DimenIds by reflection. Every declared field is read with getInt(null), so each must be a
 * static int, and is keyed by name in a TreeMap, which returns them in name order. There must be
 * 326 fields, each strictly above the one before it, above 2131100307 and at most 2131100639, a
 * range that holds 332 values.
 */
package app.dimens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

public class DimenIdsTest {

    /** Every value, blank finals included, is set, distinct, and rises in name order. */
    @Test
    public void valuesAreSetDistinctAndRiseInNameOrder() throws Exception {
        Map<String, Integer> byName = new TreeMap<>();
        for (Field field : DimenIds.class.getDeclaredFields()) {
            byName.put(field.getName(), field.getInt(null));
        }
        assertEquals(326, byName.size());
        int previous = 2131100307;
        for (Map.Entry<String, Integer> entry : byName.entrySet()) {
            assertTrue(entry.getKey(), entry.getValue() > previous && entry.getValue() <= 2131100639);
            previous = entry.getValue();
        }
    }
}
