package cn.britelor.android.auth

/**
 * Google 商品类型
 */
enum class GoogleProductType {
    /**
     * The test expects INAPP to return only in-app purchases, not SUBS.
     */
    INAPP,
    SUBS
}
