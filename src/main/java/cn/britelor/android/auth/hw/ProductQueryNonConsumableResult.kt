/*
 * Queries Huawei non-consumable products by suspending on authBuild.payProductQueryQueryRun with
 * the first activity of pa, the non-consumable id list and that price code, returning the product
 * list.
 */
package cn.britelor.android.auth.hw

import android.app.Activity
import cn.britelor.android.auth.RYPriceType
import com.huawei.hms.iap.entity.ProductInfo

/** 华为非消耗型商品查询 */
internal class ProductQueryNonConsumableResult(
    private val authBuild: AuthBuildForHW,
    private val productListNonConsumable: List<String>,
    private val pa: Pair<Activity, Activity?>
) {
    suspend operator fun invoke(): List<ProductInfo> {
        return authBuild.payProductQueryQueryRun(
            pa = pa.first,
            productList = productListNonConsumable,
            priceType = RYPriceType.NonConsumable.code
        )
    }
}
