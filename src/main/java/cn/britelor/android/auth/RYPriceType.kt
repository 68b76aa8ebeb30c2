/*
 * Lists three product price kinds, each fixed to an integer code from 0 to 2.
 */
package cn.britelor.android.auth

/**
 * 商品价格类型
 */
enum class RYPriceType(val code: Int) {
    Consumable(0),
    NonConsumable(1),
    Subscription(2)
}
