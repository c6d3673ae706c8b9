/*
 * Generic queue contract that the observer proxies use to buffer pending deliveries.
 */
package utility.collection;

public interface QueueADT<T> {
    public abstract void enqueue(T element);

    public abstract T dequeue();

    public abstract T first();

    public abstract int indexOf(T e);

    public abstract boolean isEmpty();

    public abstract int size();
}
