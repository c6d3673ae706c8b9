/*
 * Tests ArrayQueue through the QueueADT interface. The tests cover FIFO order across wrap-around
 * and two doublings, null elements together with indexOf positions, and the IllegalStateException
 * from an empty queue.
 */
package utility.collection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ArrayQueueTest {

    @Test
    void keepsFifoOrderAcrossWrapAroundAndGrowth() {
        QueueADT<Integer> queue = new ArrayQueue<>(4);
        int next = 0;
        int expected = 0;
        for (; next < 3; next++) {
            queue.enqueue(next);
        }
        // After these two removals, front is 2 and only the value 2 is held.
        assertEquals(expected++, queue.dequeue());
        assertEquals(expected++, queue.dequeue());
        // the rear now wraps to the start of the array, then the array grows twice
        for (; next < 15; next++) {
            // Trace: 3 goes to slot 3 and 4 wraps to slot 0. Adding 6 finds four slots full, so
            // the array doubles to 8. Adding 10 doubles it to 16, and 13 values remain when 14 is
            // in.
            queue.enqueue(next);
        }
        assertEquals(13, queue.size());
        while (!queue.isEmpty()) {
            assertEquals(expected++, queue.dequeue());
        }
        // expected reaches 15 only if every value from 0 to 14 came out once and in order.
        assertEquals(15, expected);
    }

    @Test
    void keepsNullsAndFindsElements() {
        // A capacity of 2 with three adds forces one doubling while the null is held.
        QueueADT<String> queue = new ArrayQueue<>(2);
        queue.enqueue("a");
        queue.enqueue(null);
        queue.enqueue("b");
        assertEquals("a", queue.first());
        assertEquals(0, queue.indexOf("a"));
        assertEquals(1, queue.indexOf(null));
        assertEquals(2, queue.indexOf("b"));
        assertEquals(-1, queue.indexOf("c"));
        assertEquals("a", queue.dequeue());
        assertNull(queue.first());
        assertNull(queue.dequeue());
        // The null is gone, and the search covers only the count slots, so the cleared slot left
        // by dequeue is not matched.
        assertEquals(-1, queue.indexOf(null));
        assertEquals("b", queue.dequeue());
        assertTrue(queue.isEmpty());
    }

    @Test
    void emptyQueueThrows() {
        QueueADT<String> queue = new ArrayQueue<>(2);
        assertThrows(IllegalStateException.class, queue::dequeue);
        assertThrows(IllegalStateException.class, queue::first);
        queue.enqueue("a");
        assertFalse(queue.isEmpty());
        queue.dequeue();
        // A queue emptied by dequeue throws the same way as a new one.
        assertThrows(IllegalStateException.class, queue::dequeue);
    }
}
