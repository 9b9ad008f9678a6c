/*
 * Holds pending courseware operations in one process-wide priority queue ordered by ascending
 * sequence, and hands them to a single listener in that order. Producers call enqueue, which tags
 * each operation with its type code. The consumer calls drainUntil with a sequence cutoff to
 * receive every queued operation at or below it.
 */
package com.melsanor.melsanor_live_sdk.courseware;

import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.BaseOperation;

import java.util.Comparator;
import java.util.PriorityQueue;

public class OperationQueue {

    private volatile static OperationQueue INSTANCE = null;
    private OperationListener listener;
    private PriorityQueue<BaseOperation> operationQueue;

    /**
     * Double-checked locking on the volatile field means at most one instance is created, even
     * when threads race on first use.
     */
    public static OperationQueue getInstance() {
        if (INSTANCE == null) {
            synchronized (OperationQueue.class) {
                if (INSTANCE == null) {
                    INSTANCE = new OperationQueue();
                }
            }
        }
        return INSTANCE;
    }

    private OperationQueue() {
        Comparator<BaseOperation> comparator = new Comparator<BaseOperation>() {
            @Override
            public int compare(BaseOperation x, BaseOperation y) {
                // Sorts by ascending getSequence, so peek and poll return the lowest sequence
                // first. Operations with equal sequences come out in no fixed order.
                return (int) (x.getSequence() - y.getSequence());
            }
        };
        operationQueue = new PriorityQueue<>(11, comparator);
    }

    public final void setListener(OperationListener listener) {
        this.listener = listener;
    }

    public final void enqueue(BaseOperation operation, int type) {
        if (operation == null) {
            return;
        }

        operation.setOperationType(type);
        operationQueue.add(operation);
    }

    /**
     * Example: with sequences 5, 8 and 12 queued, drainUntil(9) delivers 5 and then 8, and stops
     * at 12, which stays queued.
     */
    public final void drainUntil(long sequence) {
        while (operationQueue.size() != 0) {
            BaseOperation operation = operationQueue.peek();
            if (operation != null && operation.getSequence() <= sequence) {
                operation = operationQueue.poll();
                // The operation is removed before notifying, so it is dropped when no listener is
                // set.
                notifyListener(operation);
            } else {
                break;
            }
        }
    }

    private void notifyListener(BaseOperation operation) {
        if (listener != null) {
            listener.onOperation(operation);
        }
    }

    public final void clear() {
        operationQueue.clear();
    }

    /**
     * Unlike clear, this also detaches the listener, so later drains deliver nothing until
     * setListener is called again.
     */
    public final void release() {
        operationQueue.clear();
        listener = null;
    }

    public interface OperationListener {
        void onOperation(BaseOperation operation);
    }
}
