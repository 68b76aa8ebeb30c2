// Stand-in for the Weibo SDK's message types (com.sina.weibo.sdk.api), a share service: not the real SDK.
package com.sina.weibo.sdk.api

class WebpageObject {
    var identify: String? = null
    var actionUrl: String? = null
    var title: String? = null
    var description: String? = null
    var defaultText: String? = null
    var thumbData: ByteArray? = null
}

class WeiboMultiMessage {
    var mediaObject: WebpageObject? = null
}
