package com.welredor

import android.content.Context

class AbScreenUtils {
  companion object {
    /**
     * Converts density-independent pixels to whole pixels on this display.
     */
    fun dp2px(context: Context, dp: Int): Int {
      // Math.round rounds halves up, so 80dp at density 1.5 gives 120px.
      return Math.round(dp * context.resources.displayMetrics.density)
    }
  }
}
