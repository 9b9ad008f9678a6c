/*
 * An exception with a numeric code; CountDownObserver uses code -1 for other errors.
 */
package com.melsanor.comm_core.utils.rx.exception

class ApiException(val code: Int, message: String?) : Exception(message)
