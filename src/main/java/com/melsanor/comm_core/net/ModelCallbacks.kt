/*
 * A second name for RequestCallback; both denote the same type.
 */
package com.melsanor.comm_core.net

import com.melsanor.RequestCallback

typealias ModelCallbacks<T> = RequestCallback<T>
