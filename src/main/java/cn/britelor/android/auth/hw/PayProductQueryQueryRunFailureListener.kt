/*
 * Ends a suspended product query by resuming its continuation with the task's exception, so the
 * caller awaiting the product list throws that same exception.
 */
package cn.britelor.android.auth.hw

import com.huawei.hmf.tasks.OnFailureListener
import com.huawei.hms.iap.entity.ProductInfo
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

internal class PayProductQueryQueryRunFailureListener(
    private val continuation: Continuation<List<ProductInfo>>
) : OnFailureListener {
    override fun onFailure(e: Exception) {
        continuation.resumeWithException(e)
    }
}
