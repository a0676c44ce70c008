/*
 * Lets one Runnable fan out to callbacks: each run call invokes every entry of tickers in list
 * order.
 */
package net.sellaro.common.interfaces

interface Ticker : Runnable {

    val tickers: MutableList<Runnable>

    override fun run() {
        tickers.forEach(Runnable::run)
    }

    fun onTick(runnable: Runnable) {
        tickers.add(runnable)
    }

    /**
     * Adding the same Runnable twice makes it run twice per tick, and this removes only its first
     * occurrence.
     */
    fun removeTick(runnable: Runnable) {
        tickers.remove(runnable)
    }
}
