/*
 * Reads R's public nested classes by reflection and checks each public field's int value. Every
 * value must have top byte 0x7f. Each class must keep one second byte that no other class uses,
 * and no value may repeat.
 */
package com.veltarix.veltarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import org.junit.Test;

public class RTest {

    @Test
    public void eachNestedClassHoldsOneAppResourceTypeWithUniqueIds() throws Exception {
        Map<Integer, String> typeOwners = new HashMap<>();
        Set<Integer> ids = new HashSet<>();
        for (Class<?> nested : R.class.getClasses()) {
            Integer type = null;
            for (Field field : nested.getFields()) {
                int id = field.getInt(null);
                String name = nested.getSimpleName() + "." + field.getName();
                assertEquals(name + " is not in the app package", 0x7f, id >>> 24);
                if (type == null) {
                    // The first field fixes the class's type byte: 0x7f020001 >>> 16 is 0x7f02,
                    // and masking leaves 0x02.
                    type = (id >>> 16) & 0xff;
                    String owner = typeOwners.put(type, nested.getSimpleName());
                    assertNull(name + " shares its type with " + owner, owner);
                }
                assertEquals(name + " has another type", (int) type, (id >>> 16) & 0xff);
                assertTrue(name + " repeats an id", ids.add(id));
            }
        }
        // A nested class with no fields records no type, so it lowers the map size and fails this
        // check.
        assertEquals(R.class.getDeclaredClasses().length, typeOwners.size());
    }
}
