package app.billing

/**
 * Whether this device holds a subscription, and the words for a billing period.
 */
object PremiumState {

    @Volatile
    private var premium = false

    private val units = mapOf('D' to "day", 'W' to "week", 'M' to "month", 'Y' to "year")

    fun setPremium(isPremium: Boolean) {
        premium = isPremium
    }

    /**
     * An ISO-8601 period of one unit in words: a trial counts it ("3 days", "1 month"), a price
     * names a single unit alone ("month", as in "€4.99 / month") and counts more ("3 months").
     * "?" when unknown.
     */
    fun formatPeriod(iso: String?, isTrial: Boolean): String {
        val match = iso?.let { Regex("P(\\d+)([DWMY])").matchEntire(it) } ?: return "?"
        val count = match.groupValues[1].toInt()
        val unit = units.getValue(match.groupValues[2][0])
        return when {
            count == 1 && !isTrial -> unit
            count == 1 -> "1 $unit"
            else -> "$count ${unit}s"
        }
    }
}
