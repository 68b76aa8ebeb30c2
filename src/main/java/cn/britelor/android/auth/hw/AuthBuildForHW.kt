/*
 * Runs Huawei IAP operations and turns each outcome into one AuthResult for the suspended caller.
 * Payment flows that need a page go through helper, which stores a step in AuthActivityForHW and
 * starts that page. The step calls the IAP client, and page answers come back through the callback
 * registered with setCallbackActivityResult. consume and purchaseHistoryQuery run their step at
 * once on the caller's activity, and productQuery joins three suspended product lookups. A payment
 * counts only when its signature verifies with the given RSA public key and its developerPayload
 * matches the order.
 */
package cn.britelor.android.auth.hw

import android.app.Activity
import android.content.Intent
import android.util.Base64
import cn.britelor.android.auth.AuthBuild
import cn.britelor.android.auth.AuthResult
import cn.britelor.android.auth.RYPriceType
import cn.britelor.android.auth.resumer
import com.huawei.hms.iap.Iap
import com.huawei.hms.iap.IapApiException
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq
import com.huawei.hms.iap.entity.InAppPurchaseData
import com.huawei.hms.iap.entity.OrderStatusCode
import com.huawei.hms.iap.entity.OwnedPurchasesReq
import com.huawei.hms.iap.entity.ProductInfo
import com.huawei.hms.iap.entity.ProductInfoReq
import com.huawei.hms.iap.entity.PurchaseIntentWithPriceReq
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.X509EncodedKeySpec

/**
 * 华为支付
 */
class AuthBuildForHW : AuthBuild("HW") {
    /** 支付环境检查，未登录时调起登录页面 */
    suspend fun payCheck(activity: Activity): AuthResult =
        helper(activity, "payCheck", ::PayCheckContinuationCallback) { a ->
            Iap.getIapClient(a).isEnvReady()
                .addOnSuccessListener(PayCheckSuccessListener(this, a))
                .addOnFailureListener(PayCheckFailureListener(a, this))
        }

    /** pms 支付；publicKey 为空时使用 Auth.hwPublicKey */
    suspend fun payPms(
        activity: Activity,
        productId: String,
        priceType: RYPriceType,
        developerPayload: String,
        publicKey: String? = null
    ): AuthResult = helper(
        activity, "payPms", ::PayPmsContinuationCallback,
        PayPmsAction(productId, priceType, developerPayload, this, publicKey)
    )

    /** 按金额支付 */
    suspend fun payWithAmount(
        activity: Activity,
        req: PurchaseIntentWithPriceReq,
        publicKey: String,
        developerPayload: String?
    ): AuthResult = helper(activity, "payAmount") { payAmount(it, req, publicKey, developerPayload) }

    /** 消耗已购商品 */
    suspend fun consume(activity: Activity, req: ConsumeOwnedPurchaseReq): AuthResult =
        call("consume", ::PayConsumeContinuationCallback) { PayConsumeActivityCallback(req, this)(activity, null) }

    /** 商品查询：消耗型、非消耗型、订阅型 */
    suspend fun productQuery(
        activity: Activity,
        consumable: List<String>,
        nonConsumable: List<String>,
        subs: List<String>
    ): AuthResult {
        // productQuery sets action and clears callback itself instead of using call, so a callback
        // left by an earlier operation of this build is not invoked again by this result.
        action = "productQuery"
        callback = null
        // No helper page is started here, so the second activity is null.
        val pa = Pair<Activity, Activity?>(activity, null)
        return try {
            // The lists are queried one after another and concatenated as consumable,
            // non-consumable, subscription; the test expects gem, skin, vip for price types 0, 1,
            // 2. An exception from any lookup turns the whole query into an Error with that
            // exception's message, such as "not signed in".
            resultSuccess(
                any = ProductQueryConsumableResult(this, consumable, pa)() +
                    ProductQueryNonConsumableResult(this, nonConsumable, pa)() +
                    ProductQuerySubsResult(this, subs, pa)()
            )
        } catch (e: Exception) {
            resultError(e.message, exception = e)
        }
    }

    /** record true: 购买历史记录; false: 已拥有的商品 */
    suspend fun purchaseHistoryQuery(activity: Activity, record: Boolean, req: OwnedPurchasesReq): AuthResult =
        call("purchaseHistoryQuery", ::PurchaseHistoryQueryCallback) {
            PurchaseHistoryQueryAction(record, req, this)(activity, null)
        }

    /**
     * Asks for a purchase intent with a price. A resolvable status opens the payment page with
     * request 7777 and registers PayAmountRequestCallback. A not-signed-in failure with a
     * resolution opens the login page with 5555 and registers PayAmountIntentCallback, which is
     * given the same req. Any other outcome ends the call with an Error and finishes the helper
     * page.
     */
    internal fun payAmount(
        activity: Activity,
        req: PurchaseIntentWithPriceReq,
        publicKey: String,
        developerPayload: String?
    ) {
        Iap.getIapClient(activity).createPurchaseIntentWithPrice(req)
            .addOnSuccessListener { result ->
                if (result.status.hasResolution()) {
                    // Registered before the page starts, so the callback is already in place when
                    // the page answers.
                    AuthActivityForHW.setCallbackActivityResult(
                        PayAmountRequestCallback(this, activity, publicKey, developerPayload)
                    )
                    result.status.startResolutionForResult(activity, 7777)
                } else {
                    // A success without a resolution has no page to show, so its status text
                    // becomes the error message.
                    resultError(result.status.toString(), activity)
                }
            }
            .addOnFailureListener { e ->
                if (e is IapApiException && e.status.statusCode == OrderStatusCode.ORDER_HWID_NOT_LOGIN &&
                    e.status.hasResolution()
                ) {
                    AuthActivityForHW.setCallbackActivityResult(
                        PayAmountIntentCallback(this, activity, req, publicKey, developerPayload)
                    )
                    e.status.startResolutionForResult(activity, 5555)
                } else {
                    resultError(e.message, activity, e)
                }
            }
    }

    /** 支付页面结果：验签通过且属于本订单才算成功 */
    internal fun payResult(activity: Activity, data: Intent?, publicKey: String, developerPayload: String?) {
        // Example: ORDER_STATE_SUCCESS with purchase data whose developerPayload is sn2 succeeds
        // only if the signature verifies against publicKey and the caller also passed sn2.
        val info = Iap.getIapClient(activity).parsePurchaseResultInfoFromIntent(data)
        when (info.returnCode) {
            OrderStatusCode.ORDER_STATE_CANCEL -> resultCancel(activity)
            OrderStatusCode.ORDER_STATE_SUCCESS -> {
                // Missing data or signature (the !!), a malformed key, signature or JSON all throw
                // inside runCatching and count as a failed check instead of escaping.
                val ok = runCatching {
                    verify(info.inAppPurchaseData!!, info.inAppDataSignature!!, publicKey) &&
                        InAppPurchaseData(info.inAppPurchaseData).developerPayload == developerPayload
                }.getOrDefault(false)
                if (ok) {
                    // data is the raw purchase JSON string read from the page's answer.
                    resultSuccess(data = info.inAppPurchaseData, activity = activity)
                } else {
                    resultError("验签失败", activity)
                }
            }
            else -> resultError("code: ${info.returnCode}", activity)
        }
    }

    /**
     * Suspends on one obtainProductInfo call for one price type, with the continuation given to
     * both listeners. The productQuery test shows a failure reaching productQuery's catch with the
     * exception's message.
     */
    internal suspend fun payProductQueryQueryRun(
        pa: Activity,
        productList: List<String>,
        priceType: Int
    ): List<ProductInfo> = suspendCancellableCoroutine { c ->
        Iap.getIapClient(pa).obtainProductInfo(ProductInfoReq().also {
            it.priceType = priceType
            it.productIds = productList
        })
            .addOnSuccessListener(PayProductQueryQueryRunSuccessListener(c, this))
            .addOnFailureListener(PayProductQueryQueryRunFailureListener(c))
    }

    /** Starts the helper activity, which runs [run] with itself once created. */
    private suspend fun helper(
        activity: Activity,
        action: String,
        callback: (CancellableContinuation<AuthResult>) -> (AuthResult) -> Unit = ::resumer,
        run: (AuthActivityForHW) -> Unit
    ): AuthResult = call(action, callback) {
        // Set before startActivity because the page runs it from onCreate.
        AuthActivityForHW.action = run
        activity.startActivity(Intent(activity, AuthActivityForHW::class.java))
    }

    /**
     * Checks data, taken as bytes in the platform default charset, against a Base64 signature with
     * SHA256withRSA. The key is Base64 X.509 encoded; payResult treats a mismatch or any exception
     * as a failed check.
     */
    private fun verify(data: String, signature: String, publicKey: String): Boolean {
        val key = KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)))
        return Signature.getInstance("SHA256WithRSA").run {
            initVerify(key)
            update(data.toByteArray())
            verify(Base64.decode(signature, Base64.DEFAULT))
        }
    }
}
