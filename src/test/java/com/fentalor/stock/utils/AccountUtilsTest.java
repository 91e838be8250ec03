/*
 * Checks the mappings AccountUtils makes between market names, market ids, currency codes and
 * resource texts, including null and unknown input.
 */
package com.fentalor.stock.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import com.fentalor.stock.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Market codes, currencies and order-status texts (AccountUtils). */
@RunWith(RobolectricTestRunner.class)
public class AccountUtilsTest {

    @Test
    public void marketCodesAndCurrencies() {
        // Upper-case input is accepted, as is "HK" in getCurrencyCode below.
        assertEquals(5, AccountUtils.getMarketId("US"));
        // "usoption" maps to an id that converts back to plain "us".
        assertEquals("us", AccountUtils.toMarketCode(AccountUtils.getMarketId("usoption")));
        assertEquals("hk", AccountUtils.intToMarketCode(AccountUtils.getMarketId("hk")));
        // Null gives an empty code rather than throwing; an unknown market below gives -1.
        assertEquals("", AccountUtils.toMarketCode(null));
        assertEquals(-1, AccountUtils.getMarketId("sg"));
        assertEquals("hkd", AccountUtils.getCurrencyCode("HK"));
        assertEquals("usd", AccountUtils.getCurrencyCode("cryptoosl"));
        assertEquals("rmb", AccountUtils.getCurrencyCode("hs"));
    }

    @Test
    public void orderStatusAndCurrencyTexts() {
        Context c = RuntimeEnvironment.getApplication();
        assertEquals(c.getString(R.string.traded_all), AccountUtils.getOrderStatusText("0"));
        assertEquals(c.getString(R.string.part_traded), AccountUtils.getOrderStatusText("3"));
        // A null status gives the all-orders text.
        assertEquals(c.getString(R.string.all_order2), AccountUtils.getOrderStatusText(null));
        assertNotEquals(AccountUtils.getOrderStatusText("6"), AccountUtils.getOrderStatusText("7"));
        assertEquals(c.getString(R.string.us_dollar), AccountUtils.getCurrencyName(1));
        // Currency names are looked up by integer id, here 1 and 7.
        assertEquals(c.getString(R.string.chinese_yuan), AccountUtils.getCurrencyName(7));
    }
}
