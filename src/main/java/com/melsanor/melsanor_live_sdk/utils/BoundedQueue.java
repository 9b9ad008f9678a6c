/*
 * Queue wrapper over a LinkedList that keeps at most ten elements when filled through offer,
 * evicting the oldest head to make room. Every other Queue and Collection method forwards to the
 * inner list unchanged, so add and addAll can grow it past ten without eviction.
 */
package com.melsanor.melsanor_live_sdk.utils;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

/**
 * 有界队列
 */
public final class BoundedQueue<E> implements Queue<E> {

    Queue<E> queue = new LinkedList<>();

    /**
     * Fixed at 10 with no setter; getCapacity is private.
     */
    private int capacity = 10;

    @Override
    public final boolean offer(E o) {
        // With ten elements held, offering an eleventh first polls the oldest, so the size stays
        // at 10 and the return value reflects only the insertion.
        if (queue.size() >= capacity) {
            queue.poll();
        }
        return queue.offer(o);
    }

    @Override
    public final E poll() {
        return queue.poll();
    }

    private Queue<E> getQueue() {
        return queue;
    }

    private int getCapacity() {
        return capacity;
    }

    @Override
    public final boolean add(E o) {
        return queue.add(o);
    }

    @Override
    public final E element() {
        return queue.element();
    }

    @Override
    public final E peek() {
        return queue.peek();
    }

    @Override
    public final boolean isEmpty() {
        return queue.size() == 0;
    }

    @Override
    public final int size() {
        return queue.size();
    }

    @Override
    public final E remove() {
        return queue.remove();
    }

    @Override
    public final boolean addAll(Collection<? extends E> collection) {
        return queue.addAll(collection);
    }

    @Override
    public final void clear() {
        queue.clear();
    }

    @Override
    public final boolean contains(Object o) {
        return queue.contains(o);
    }

    @Override
    public final boolean containsAll(Collection<?> collection) {
        return queue.containsAll(collection);
    }

    @Override
    public final Iterator<E> iterator() {
        // Iterates the inner list directly, oldest first; TcpSpeedMonitor averages its samples
        // through this.
        return queue.iterator();
    }

    @Override
    public final boolean remove(Object o) {
        return queue.remove(o);
    }

    @Override
    public final boolean removeAll(Collection<?> collection) {
        return queue.removeAll(collection);
    }

    @Override
    public final boolean retainAll(Collection<?> collection) {
        return queue.retainAll(collection);
    }

    @Override
    public final Object[] toArray() {
        return queue.toArray();
    }

    @Override
    public final <T> T[] toArray(T[] array) {
        return queue.toArray(array);
    }
}
