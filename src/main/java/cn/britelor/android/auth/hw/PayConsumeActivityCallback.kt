/*
 * Takes two activities: it uses the first to get an IAP client and consume the purchase described
 * by req. It hands the second, which may be null, to the success and failure listeners that report
 * the outcome through authBuild.
 */
package cn.britelor.android.auth.hw

import android.app.Activity

import com.huawei.hms.iap.Iap
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq

/**
 * 消耗数据回调
 */
class PayConsumeActivityCallback(
    private val req: ConsumeOwnedPurchaseReq,
    private val authBuild: AuthBuildForHW,
) : (Activity, Activity?) -> Unit {
    override fun invoke(a: Activity, af: Activity?) {
        Iap.getIapClient(a).consumeOwnedPurchase(req)
            .addOnSuccessListener(
                PayConsumeSuccessListener(
                    authBuild, af,
                ),
            ) // 获取Task，并为其添加成功或失败回调函数。
            .addOnFailureListener(
                PayConsumeFailureListener(
                    authBuild, af,
                ),
            )
    }
}
