package com.pelmelia

import com.igexin.sdk.PushService

/**
 * 继承 PushService 的个推推送服务
 */
class GeTuiPushService : PushService()
