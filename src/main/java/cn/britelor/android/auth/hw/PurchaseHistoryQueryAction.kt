/*
 * Queries a user's Huawei purchases when invoked with two activities. The first builds the IAP
 * client, and the optional second is passed to the success and failure listeners, which report
 * through authBuild. The record flag chooses between purchase history records and currently owned
 * purchases for the same request.
 */
package cn.britelor.android.auth.hw

import android.app.Activity
import com.huawei.hms.iap.Iap
import com.huawei.hms.iap.entity.OwnedPurchasesReq

/** 华为购买记录查询 */
internal class PurchaseHistoryQueryAction(
    /// true: 查询购买历史记录; false: 查询已拥有的商品
    private val record: Boolean,
    /// 查询请求
    private val req: OwnedPurchasesReq,
    /** AuthBuild */
    private val authBuild: AuthBuildForHW
) : (Activity, Activity?) -> Unit {
    override fun invoke(a: Activity, af: Activity?) {
        val task = if (record) {
            Iap.getIapClient(a).obtainOwnedPurchaseRecord(req)
        } else {
            Iap.getIapClient(a).obtainOwnedPurchases(req)
        }

        // Both task kinds give the same result type, so one pair of listeners serves either query.
        task
            .addOnSuccessListener(
                PurchaseHistoryQuerySuccessListener(
                    authBuild = authBuild,
                    activity = af
                )
            )
            .addOnFailureListener(
                PurchaseHistoryQueryFailureListener(
                    authBuild = authBuild,
                    activity = af
                )
            )
    }
}
