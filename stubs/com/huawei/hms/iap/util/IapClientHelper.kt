// Stand-in for Huawei's IAP SDK (com.huawei.hms.iap.util), a billing service: not the real SDK.
package com.huawei.hms.iap.util

import android.content.Intent
import com.huawei.hms.iap.RETURN_CODE
import com.huawei.hms.iap.entity.OrderStatusCode

object IapClientHelper {
    /** The return code that a login or payment page answered with. */
    fun parseRespCodeFromIntent(intent: Intent) = intent.getIntExtra(RETURN_CODE, OrderStatusCode.ORDER_STATE_FAILED)
}
