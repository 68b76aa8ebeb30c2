/*
 * Queries Huawei consumable products by suspending on authBuild.payProductQueryQueryRun with the
 * first activity of pa, the consumable id list and the consumable price code, then returns the
 * resulting product list.
 */
package cn.britelor.android.auth.hw

import android.app.Activity
import cn.britelor.android.auth.RYPriceType
import com.huawei.hms.iap.entity.ProductInfo

/** 华为消耗型商品查询 */
internal class ProductQueryConsumableResult(
    private val authBuild: AuthBuildForHW,
    private val productListConsumable: List<String>,
    private val pa: Pair<Activity, Activity?>
) {
    suspend operator fun invoke(): List<ProductInfo> {
        return authBuild.payProductQueryQueryRun(
            pa = pa.first,
            productList = productListConsumable,
            priceType = RYPriceType.Consumable.code
        )
    }
}
