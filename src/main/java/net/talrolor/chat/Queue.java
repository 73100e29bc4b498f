package net.talrolor.chat;

import java.util.LinkedList;

/**
 * Monitor-guarded queue. get() blocks while empty and only peeks at the head, so a consumer must
 * call remove(item) after handling an item or it will read the same item again.
 */
class Queue<T> {

    private LinkedList<T> queue = new LinkedList<T>();

    /**
     * Insert an object at head of queue
     */
    public synchronized T prepend(T item) {
        queue.addFirst(item);
        notify(); // Tells that an object has arrived
        return item;
    }

    /**
     * Insert an object at tail of queue
     */
    public synchronized T append(T item) {
        queue.addLast(item);
        notify(); // Tells that an object has arrived
        return item;
    }

    /**
     * Get head queue object
     */
    public synchronized T get() throws InterruptedException {
        while (queue.isEmpty()) { // Sleep thread until an object arrives
            wait();
        }
        return queue.getFirst();
    }

    public synchronized void remove(T item) {
        // The item itself is removed, not the head, which a prepend may have changed meanwhile.
        if (queue.remove(item)) {
            notify();
        }
    }

    /**
     * Returns a copy of the queue contents
     */
    public synchronized LinkedList<T> getQueueCopy() {
        return new LinkedList<T>(queue);
    }

    public synchronized void setQueue(LinkedList<T> queue) {
        // Copies the list, so later changes to the caller's list don't reach this queue.
        this.queue = new LinkedList<T>(queue);
        notify(); // Tells that objects may have arrived
    }
}
