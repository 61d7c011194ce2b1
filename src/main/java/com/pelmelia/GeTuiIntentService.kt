/*
 * Receives the GeTui SDK's callbacks in its intent service and forwards the ones JavaScript uses
 * as events through GeTuiPushModule.sendEvent. Pass-through messages, client ID assignment, and
 * notification arrival and click each copy the message fields into a WritableMap and emit it under
 * their own event type. The process ID and online state are only logged, and command results are
 * ignored. No state is kept between callbacks, and delivery depends on the module's shared context
 * having been set.
 */
package com.pelmelia

import android.content.Context
import android.util.Log
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.igexin.sdk.GTIntentService
import com.igexin.sdk.message.GTCmdMessage
import com.igexin.sdk.message.GTNotificationMessage
import com.igexin.sdk.message.GTTransmitMessage

class GeTuiIntentService : GTIntentService() {
  override fun onReceiveServicePid(context: Context, pid: Int) {
    Log.d(TAG, "onReceiveServicePid -> $pid")
  }

  // 透传消息到达时回调
  override fun onReceiveMessageData(context: Context, msg: GTTransmitMessage) {
    val payload = msg.payload
    if (payload == null) {
      Log.e(TAG, "receiver payload = null")
      return
    }

    // Kotlin's String(ByteArray) decodes the payload as UTF-8, and JS receives it as text, not
    // bytes.
    val data = String(payload)
    Log.d(TAG, "receiver payload = $data")

    val eventData = Arguments.createMap().apply {
      putString("appId", msg.appid)
      putString("taskId", msg.taskId)
      putString("messageId", msg.messageId)
      putString("payload", data)
    }

    // Dropped if no GeTuiPushModule was constructed in this process.
    GeTuiPushModule.sendEvent(GeTuiPushModule.TRANSMISSION_RECEIVE, eventData)
  }

  // 设备连接成功, 用于获取 cid
  override fun onReceiveClientId(context: Context, clientId: String) {
    Log.e(TAG, "onReceiveClientId -> clientId = $clientId")

    val eventData = Arguments.createMap().apply {
      putString("clientId", clientId)
    }

    // If no module exists yet, this event is dropped, and JS can still read the ID later through
    // GeTuiPushModule.clientId.
    GeTuiPushModule.sendEvent(GeTuiPushModule.CLIENT_ID, eventData)
  }

  // cid 离线上线通知
  override fun onReceiveOnlineState(context: Context, online: Boolean) {
    Log.d(TAG, "onReceiveOnlineState -> ${if (online) "online" else "offline"}")
  }

  /**
   * Command results produce no event.
   */
  override fun onReceiveCommandResult(context: Context, gtCmdMessage: GTCmdMessage) {
  }

  // 通知展示到达时回调
  override fun onNotificationMessageArrived(context: Context, msg: GTNotificationMessage) {
    Log.d(TAG, """
      onNotificationMessageArrived ->
      title = ${msg.title}
      content = ${msg.content}
    """.trimIndent())

    // Arrival and click send the same six fields and differ only in event type, so JS tells them
    // apart by the type field.
    val eventData = Arguments.createMap().apply {
      putString("appId", msg.appid)
      putString("taskId", msg.taskId)
      putString("messageId", msg.messageId)
      putString("clientId", msg.clientId)
      putString("title", msg.title)
      putString("content", msg.content)
    }

    GeTuiPushModule.sendEvent(GeTuiPushModule.NOTIFICATION_ARRIVED, eventData)
  }

  // 通知点击时回调
  override fun onNotificationMessageClicked(context: Context, msg: GTNotificationMessage) {
    Log.d(TAG, """
      onNotificationMessageClicked ->
      title = ${msg.title}
      content = ${msg.content}
    """.trimIndent())

    val eventData = Arguments.createMap().apply {
      putString("appId", msg.appid)
      putString("taskId", msg.taskId)
      putString("messageId", msg.messageId)
      putString("clientId", msg.clientId)
      putString("title", msg.title)
      putString("content", msg.content)
    }

    GeTuiPushModule.sendEvent(GeTuiPushModule.NOTIFICATION_CLICKED, eventData)
  }

  companion object {
    private const val TAG = "GeTuiIntentService"
  }
}
