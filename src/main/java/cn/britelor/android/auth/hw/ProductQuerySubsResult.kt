/*
 * Queries Huawei subscription products by suspending on authBuild.payProductQueryQueryRun with the
 * first activity of pa, the subscription id list and that price code, returning the product list.
 */
package cn.britelor.android.auth.hw

import android.app.Activity
import cn.britelor.android.auth.RYPriceType
import com.huawei.hms.iap.entity.ProductInfo

/** 华为订阅型商品查询 */
internal class ProductQuerySubsResult(
    private val authBuild: AuthBuildForHW,
    private val productListSubs: List<String>,
    private val pa: Pair<Activity, Activity?>
) {
    suspend operator fun invoke(): List<ProductInfo> {
        return authBuild.payProductQueryQueryRun(
            pa = pa.first,
            productList = productListSubs,
            priceType = RYPriceType.Subscription.code
        )
    }
}
