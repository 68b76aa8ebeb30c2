/*
 * Resumes a suspended product query from a completed task, either with the product list or with a
 * failure when the return code is not success.
 */
package cn.britelor.android.auth.hw

import com.huawei.hmf.tasks.OnSuccessListener
import com.huawei.hms.iap.entity.OrderStatusCode
import com.huawei.hms.iap.entity.ProductInfo
import com.huawei.hms.iap.entity.ProductInfoResult
import kotlin.coroutines.Continuation

internal class PayProductQueryQueryRunSuccessListener(
    private val continuation: Continuation<List<ProductInfo>>,
    private val authBuild: AuthBuildForHW
) : OnSuccessListener<ProductInfoResult> {
    override fun onSuccess(result: ProductInfoResult) {
        // runCatching turns the thrown exception into a failed Result, so a single resumeWith call
        // delivers either outcome to the waiting caller.
        val r = runCatching {
            if (result.returnCode != OrderStatusCode.ORDER_STATE_SUCCESS) {
                throw Exception("code: ${result.returnCode}  msg: ${result.errMsg}")
            }

            result.productInfoList
        }

        continuation.resumeWith(r)
    }
}
