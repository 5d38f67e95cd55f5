/*
 * Checks that SerializeNode carries objects that are not Serializable through standard Java
 * serialization: the node is written with ObjectOutputStream and read back, and unserialize
 * rebuilds the original object, including a final field and an object nested in an array.
 */
package core.utils.serialize;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

public class SerializeNodeTest {

    // not Serializable, and with no constructor that takes no arguments
    private static class Point {
        final int x;
        String name;

        Point(int x, String name) {
            this.x = x;
            this.name = name;
        }
    }

    /**
     * Serializes a node wrapping the target into memory, reads it back, then asks the node to
     * rebuild the object.
     */
    private static Object roundTrip(Object target) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(new SerializeNode(target));
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            return ((SerializeNode) in.readObject()).unserialize();
        }
    }

    @Test
    public void rebuildsANonSerializableObjectFromItsNodes() throws Exception {
        Point p = (Point) roundTrip(new Point(3, "a"));
        assertEquals(3, p.x);
        assertEquals("a", p.name);
    }

    @Test
    public void serializesAnArrayWhoseLaterElementIsNotSerializable() throws Exception {
        // The first element is Serializable and the second is not, so one array must carry both
        // kinds.
        Object[] a = (Object[]) roundTrip(new Object[]{"s", new Point(1, "b")});
        assertEquals("s", a[0]);
        assertEquals("b", ((Point) a[1]).name);
    }
}
