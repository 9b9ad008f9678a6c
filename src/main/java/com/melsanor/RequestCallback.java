/*
 * Subclasses must implement onSuccess; the failure hooks are optional and do nothing unless
 * overridden.
 */
package com.melsanor;

import com.melsanor.comm_core.net.BaseModel;

/**
 * Receives the outcome of a repository request: onSuccess with the data when err is 0, else
 * onException with the whole reply (null when no reply came).
 */
public abstract class RequestCallback<T> {
    public abstract void onSuccess(T data);

    /**
     * Empty by default, so a failure the subclass does not handle is dropped.
     */
    public void onException(BaseModel<?> model) {
    }

    /** The call itself failed: no reply came. */
    public void onError(Throwable t) {
        onException(null);
    }
}
