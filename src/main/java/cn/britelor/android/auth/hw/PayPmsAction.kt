/*
 * Starts a Huawei in-app purchase for one product when invoked with an activity, and sends the
 * outcome to listeners that report back through authBuild. The request carries the product id, the
 * price type's code and the order payload. The success listener also receives that payload and the
 * optional public key.
 */
package cn.britelor.android.auth.hw

import cn.britelor.android.auth.RYPriceType
import com.huawei.hms.iap.Iap
import com.huawei.hms.iap.entity.PurchaseIntentReq

/** 华为支付 */
internal class PayPmsAction(
    /// 商品标识
    private val productId: String,
    /// 支付的价格类型
    private val priceType: RYPriceType,
    /// 订单 sn
    private val developerPayload: String,
    /** AuthBuild */
    private val authBuild: AuthBuildForHW,
    /** pms 验签公钥 */
    private val publicKey: String?
) : (AuthActivityForHW) -> Unit {
    override fun invoke(activity: AuthActivityForHW) {
        val req = PurchaseIntentReq().also {
            it.productId = productId
            it.priceType = priceType.code
            it.developerPayload = developerPayload // 开发者透传字段
        }

        // Nothing is returned here; results arrive only through the two listeners.
        Iap.getIapClient(activity).createPurchaseIntent(req)
            .addOnSuccessListener(
                PayPmsSuccessListener(
                    activity = activity,
                    authBuild = authBuild,
                    publicKey = publicKey,
                    developerPayload = developerPayload
                )
            )
            .addOnFailureListener(
                PayPmsFailureListener(
                    authBuild = authBuild,
                    activity = activity
                )
            )
    }
}
