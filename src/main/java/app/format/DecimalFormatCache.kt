/*
 * Keeps four per-thread DecimalFormat slots behind an enabled flag fixed at false.
 */
package app.format

import java.text.DecimalFormat

object DecimalFormatCache {
    private val enabled: Boolean = false
    private val formatters = Array(4) { ThreadLocal<DecimalFormat>() }

    @JvmStatic
    fun isEnabled(): Boolean {
        return enabled
    }
}
