/*
 * Holds elements in a circular array where front is the slot of the oldest element and count is
 * how many are held, so the rear slot is (front + count) modulo the length. enqueue first calls
 * expandCapacity when every slot is taken, then writes at the rear. dequeue reads through first,
 * which throws on an empty queue, then clears the slot and moves front forward. indexOf maps
 * logical positions to slots with the same modulo rule.
 */
package utility.collection;

import java.util.Objects;

/**
 * A queue kept in a circular array that doubles when it is full,
 * so no element is ever refused. null is a valid element.
 */
public class ArrayQueue<T> implements QueueADT<T> {
    /**
     * Its length is the capacity; slots outside the count slots starting at front hold null.
     */
    private T[] elements;
    /**
     * Always in the range 0 to length minus one, because every change to it is taken modulo the
     * length or reset to zero.
     */
    private int front;
    private int count;

    /**
     * Constructor for ArrayQueue takes the initial capacity
     * of its array.
     */
    @SuppressWarnings("unchecked")
    public ArrayQueue(int capacity) {
        elements = (T[]) new Object[capacity];
        front = 0;
        count = 0;
    }

    /**
     * Adds the element at the rear, doubling the array when it is full.
     */
    @Override
    public void enqueue(T element) {
        if (count == elements.length) {
            expandCapacity();
        }
        // With length 4, front 2 and count 2, the new element goes to slot (2 + 2) % 4 = 0,
        // wrapping to the start.
        elements[(front + count) % elements.length] = element;
        count++;
    }

    /**
     * Removes and returns the front element.
     * @throws IllegalStateException if the queue is empty
     */
    @Override
    public T dequeue() {
        T element = first();
        // Clearing the slot drops the array's reference to the removed element.
        elements[front] = null;
        front = (front + 1) % elements.length;
        count--;
        return element;
    }

    /**
     * Returns the front element without removing it.
     * @throws IllegalStateException if the queue is empty
     */
    @Override
    public T first() {
        if (isEmpty()) {
            throw new IllegalStateException("Queue is empty");
        }
        return elements[front];
    }

    /**
     * Returns the position, counted from the front, of the first
     * element equal to e, or -1 if there is none.
     */
    @Override
    public int indexOf(T e) {
        for (int i = 0; i < count; i++) {
            // Objects.equals lets both e and the stored element be null, so a null element can be
            // found.
            if (Objects.equals(e, elements[(front + i) % elements.length])) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean isEmpty() {
        return count == 0;
    }

    @Override
    public int size() {
        return count;
    }

    /**
     * Copies the elements, front first, into an array of twice the length.
     */
    @SuppressWarnings("unchecked")
    private void expandCapacity() {
        T[] larger = (T[]) new Object[elements.length * 2];
        for (int i = 0; i < count; i++) {
            // Unrolls the wrap: with front 3, count 4 and length 4, old slots 3, 0, 1, 2 land in
            // slots 0 to 3 of the new length-8 array, so the next rear slot is 4.
            larger[i] = elements[(front + i) % elements.length];
        }
        elements = larger;
        // The copy put the oldest element at slot 0, so front has to follow it there.
        front = 0;
    }
}
