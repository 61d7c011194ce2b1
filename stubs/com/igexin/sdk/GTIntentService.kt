// Stand-in for the GeTui push SDK's GTIntentService: the service whose callbacks the SDK calls
// with what its servers send.
package com.igexin.sdk

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import com.igexin.sdk.message.GTCmdMessage
import com.igexin.sdk.message.GTNotificationMessage
import com.igexin.sdk.message.GTTransmitMessage

abstract class GTIntentService : Service() {
  override fun onBind(intent: Intent?): IBinder? = null

  abstract fun onReceiveServicePid(context: Context, pid: Int)

  abstract fun onReceiveMessageData(context: Context, msg: GTTransmitMessage)

  abstract fun onReceiveClientId(context: Context, clientId: String)

  abstract fun onReceiveOnlineState(context: Context, online: Boolean)

  abstract fun onReceiveCommandResult(context: Context, gtCmdMessage: GTCmdMessage)

  abstract fun onNotificationMessageArrived(context: Context, msg: GTNotificationMessage)

  abstract fun onNotificationMessageClicked(context: Context, msg: GTNotificationMessage)
}
