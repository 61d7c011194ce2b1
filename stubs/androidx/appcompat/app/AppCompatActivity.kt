// Stand-in for androidx.appcompat's AppCompatActivity, the supertype of React Native's
// ReactActivity: the real appcompat's resources do not compile with Debian's aapt, so a plain
// Activity takes its place.
package androidx.appcompat.app

import android.app.Activity

open class AppCompatActivity : Activity()
