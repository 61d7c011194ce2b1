/*
 * Builds the theme for the one-key login authorization screen. It sets a fixed layout of logo,
 * number, login button and privacy line, and adds an inflated cancel view pinned near the bottom.
 * It then adds up to two privacy agreements whose labels and links come from the JS-supplied map.
 * The result is applied to OneKeyLoginManager before each openLoginAuth call.
 */
package com.welredor

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig
import com.facebook.react.bridge.ReadableMap

class ConfigUtils {
  companion object {
    fun getConfig(context: Context, config: ReadableMap): ShanYanUIConfig? {
      val draw = context.getResources().getDrawable(R.drawable.shanyan_auth_btn)
      val logo = context.getResources().getDrawable(R.mipmap.shanyan_logo)

      /** 添加授权页自定义控件 */
      val custom1Button: View = LayoutInflater.from(context).inflate(R.layout.shanyan_cancel_btn, null)
      // Wrap-content size keeps the inflated view at its own measured size, and the rules below
      // center it horizontally and anchor it to the parent's bottom edge, raised 80 dp by the
      // bottom margin.
      val custom1ButtonLP: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
      )
      custom1ButtonLP.setMargins(0, 0, 0, AbScreenUtils.dp2px(context, 80))
      custom1ButtonLP.addRule(RelativeLayout.CENTER_HORIZONTAL)
      custom1ButtonLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)

      custom1Button.setLayoutParams(custom1ButtonLP)

      val uiConfig: ShanYanUIConfig.Builder = ShanYanUIConfig.Builder()
        .setNavText("")
        .setLogoImgPath(logo)
        .setNumFieldOffsetY(150)
        .setNumberSize(20)
        .setSloganOffsetY(190)
        .setLogBtnOffsetY(250)
        .setLogBtnImgPath(draw)
        .setPrivacyState(false)
        .setCheckBoxHidden(false)
        .setPrivacyOffsetBottomY(120)
        .setAppPrivacyColor(Color.parseColor("#666666"), Color.parseColor("#F52A01"))
        .setPrivacyText("我已认真阅读，理解并同意", "以及", "和", "", "并授权获取本机号码")
        .setPrivacyOffsetGravityLeft(true)
        .addCustomView(custom1Button, true, false, null)


      // Each agreement is added only when its label is non-null; the link is passed on as read, so
      // a label without a link still reaches the builder.
      val privacyFirstLabel = config.getString("privacyFirstLabel")
      val privacyFirstLink = config.getString("privacyFirstLink")
      if (privacyFirstLabel != null) {
        uiConfig.setAppPrivacyOne(privacyFirstLabel, privacyFirstLink)
      }
      val privacySecondLabel = config.getString("privacySecondLabel")
      val privacySecondLink = config.getString("privacySecondLink")
      if (privacySecondLabel != null) {
        uiConfig.setAppPrivacyTwo(privacySecondLabel, privacySecondLink)
      }

      return uiConfig.build()
    }
  }
}
