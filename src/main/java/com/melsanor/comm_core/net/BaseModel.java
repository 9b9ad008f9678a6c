/*
 * Fields are public and set straight from JSON by the Gson converter.
 */
package com.melsanor.comm_core.net;

/**
 * The server's reply envelope: err 0 is success, any other err is a failure that msg explains;
 * data is the payload.
 */
public class BaseModel<T> {
    public int err;
    public String msg;
    public T data;
}
