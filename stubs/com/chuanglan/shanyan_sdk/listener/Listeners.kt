// Stand-in for the Shanyan one-key login SDK's listeners: one callback each.
package com.chuanglan.shanyan_sdk.listener

interface InitListener {
  fun getInitStatus(code: Int, result: String?)
}

interface GetPhoneInfoListener {
  fun getPhoneInfoStatus(code: Int, result: String?)
}

interface OpenLoginAuthListener {
  fun getOpenLoginAuthStatus(code: Int, result: String?)
}

interface OneKeyLoginListener {
  fun getOneKeyLoginStatus(code: Int, result: String?)
}
