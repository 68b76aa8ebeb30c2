// Stand-in for the Weibo SDK (com.sina.weibo.sdk.common), a share service: not the real SDK.
package com.sina.weibo.sdk.common

class UiError(val errorCode: Int, val errorMessage: String?, val errorDetail: String?)
