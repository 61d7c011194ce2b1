// Stand-in for the GeTui push SDK's messages: plain holders that the SDK's side fills.
package com.igexin.sdk.message

class GTTransmitMessage(
  var appid: String? = null,
  var taskId: String? = null,
  var messageId: String? = null,
  var payload: ByteArray? = null
)

class GTNotificationMessage(
  var appid: String? = null,
  var taskId: String? = null,
  var messageId: String? = null,
  var clientId: String? = null,
  var title: String? = null,
  var content: String? = null
)

class GTCmdMessage
