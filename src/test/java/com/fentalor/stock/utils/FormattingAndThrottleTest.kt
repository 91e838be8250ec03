/*
 * Checks extension functions for number formatting, StockLinkMapper used as a Regex replacement
 * transform, the global ClickThrottle window and RetryWithDelay with retryWhen. Each test calls
 * the utility directly; only the throttle test relies on real time passing.
 */
package com.fentalor.stock.utils

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function
import java.math.BigDecimal
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Number formatting (DecimalUtilsKt), stock links (StockLinkMapper), click throttle and retry. */
@RunWith(RobolectricTestRunner::class)
class FormattingAndThrottleTest {

    @Test
    fun numbersAreGroupedRoundedAndSigned() {
        // Rounds to two places: .891 becomes .89, with commas every three integer digits.
        assertEquals("1,234,567.89", BigDecimal("1234567.891").formatWithComma(2))
        // A scale of -1 keeps the digits as given, so 1234.5 stays 1,234.5.
        assertEquals("1,234.5", BigDecimal("1234.5").formatWithComma(-1))
        assertEquals("1,235", BigDecimal("1234.6").formatWithComma(0))
        // 0.004 rounds to 0.00 and still gets a plus sign.
        assertEquals("+0.00", "0.004".roundNumberString(2))
        // Half-up rounding away from zero: -1.235 becomes -1.24.
        assertEquals("-1.24", "-1.235".roundNumberString(2))
        assertEquals("+1,234.50", "1234.5".roundNumberString(2, willAddPlus = true))
        // A non-number placeholder comes back unchanged.
        assertEquals("--", "--".roundNumberString(2))
        // Rounds without a sign or grouping.
        assertEquals("12.35", "12.345".roundDecimalString(2))
    }

    @Test
    fun stockTagsBecomeLinks() {
        val text = "Buy \$Tesla(TSLA.US)\$ now"
        // The pattern matches one $...$ span; StockLinkMapper turns each match into link text.
        val linked = Regex("\\$[^$]+\\$").replace(text, StockLinkMapper)
        // The market comes from the ".US" suffix in lower case, and the code keeps "TSLA".
        assertTrue(linked, linked.contains("stock_quote?market=us&code=TSLA\""))
        assertEquals("no tag", Regex("\\$[^$]+\\$").replace("no tag", StockLinkMapper))
    }

    @Test
    fun clickThrottleRejectsWithinTheWindow() {
        ClickThrottle.setIntervalMillis(300)
        // The 350 ms sleep pushes any click from an earlier test out of the 300 ms window first.
        Thread.sleep(350)
        assertTrue(ClickThrottle.isClickAllowed())
        // Called immediately after an allowed click, inside the window, so it is rejected.
        assertFalse(ClickThrottle.isClickAllowed())
        Thread.sleep(350)
        assertTrue(ClickThrottle.isClickAllowed())
    }

    @Test
    fun retryWithDelayRetriesThenFails() {
        val attempts = AtomicInteger()
        // defer re-runs the block on each resubscription, so attempts counts tries: tries 1 and 2
        // fail, and try 3 emits "up".
        val source = Observable.defer {
            if (attempts.incrementAndGet() < 3) Observable.error(IllegalStateException("down")) else Observable.just("up")
        }
        @Suppress("UNCHECKED_CAST")
        val retry = RetryWithDelay(2, 10) as Function<Observable<Throwable>, Observable<*>>
        assertEquals("up", source.retryWhen(retry).timeout(5, TimeUnit.SECONDS).blockingFirst())
        // From -5 every attempt stays below 3, so each try fails and a single retry cannot reach
        // success.
        attempts.set(-5)
        val failed = source.retryWhen(RetryWithDelay(1, 10) as Function<Observable<Throwable>, Observable<*>>)
            .timeout(5, TimeUnit.SECONDS).blockingIterable().runCatching { first() }
        assertTrue(failed.isFailure)
    }
}
