/*
 * Writes each observed Throwable's text through Logger.i with an "excption:" prefix and shows no
 * toast.
 */
package com.melsanor.comm_core.base.mvvm

import androidx.lifecycle.Observer
import com.melsanor.comm_core.net.Logger

/*
*<pre>
*
*    desc   : 异常打印
*</pre>
*/
internal object ExceptionLogObserver : Observer<Throwable> {
    override fun onChanged(it: Throwable) {
        Logger.i("excption:$it")
    }
}
