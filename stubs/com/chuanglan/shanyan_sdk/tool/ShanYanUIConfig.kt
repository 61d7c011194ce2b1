// Stand-in for the Shanyan one-key login SDK's auth-page theme: there is no page to draw, so the
// builder accepts each setting and builds an empty theme.
package com.chuanglan.shanyan_sdk.tool

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View

interface ShanYanCustomInterface {
  fun onClick(context: Context, view: View)
}

class ShanYanUIConfig private constructor() {
  class Builder {
    fun setNavText(text: String) = this
    fun setLogoImgPath(logo: Drawable) = this
    fun setNumFieldOffsetY(offset: Int) = this
    fun setNumberSize(size: Int) = this
    fun setSloganOffsetY(offset: Int) = this
    fun setLogBtnOffsetY(offset: Int) = this
    fun setLogBtnImgPath(image: Drawable) = this
    fun setPrivacyState(checked: Boolean) = this
    fun setCheckBoxHidden(hidden: Boolean) = this
    fun setPrivacyOffsetBottomY(offset: Int) = this
    fun setAppPrivacyColor(baseColor: Int, linkColor: Int) = this
    fun setPrivacyText(before: String, and1: String, and2: String, and3: String, after: String) = this
    fun setPrivacyOffsetGravityLeft(left: Boolean) = this
    fun addCustomView(view: View, finish: Boolean, onNav: Boolean, listener: ShanYanCustomInterface?) = this
    fun setAppPrivacyOne(label: String, link: String?) = this
    fun setAppPrivacyTwo(label: String, link: String?) = this
    fun build() = ShanYanUIConfig()
  }
}
