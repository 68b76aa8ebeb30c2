package cn.britelor.android.auth

/**
 * 订阅替换模式
 */
enum class ReplacementMode(val code: Int) {
    /**
     * Unknown replacement mode.
     */
    UNKNOWN_REPLACEMENT_MODE(0),
    /**
     * Replacement takes effect immediately, and the remaining time will be prorated and
     * credited to the user.
     */
    WITH_TIME_PRORATION(1),
    /**
     * Replacement takes effect immediately, and the billing cycle remains the same.
     * The price for the remaining period will be charged.
     */
    CHARGE_PRORATED_PRICE(2),
    /**
     * Replacement takes effect immediately, and the new price will be charged on next recurrence
     * time. The billing cycle stays the same.
     */
    WITHOUT_PRORATION(3),
    /**
     * Replacement takes effect immediately, and the user is charged full price of new plan
     * and is given a full billing cycle of subscription, plus remaining prorated time from the old
     * plan.
     */
    CHARGE_FULL_PRICE(5),
    /**
     * Replacement takes effect when the old plan expires, and the new price will be charged at
     * the same time.
     */
    DEFERRED(6),
}
