/*
 * Maps an account's currency code to a localized display name from string resources, matching
 * codes without regard to case.
 */
package account.naming;

import com.fentalor.stock.R;
import com.fentalor.stock.utils.ResourceUtils;

/** Display name of an account currency; unknown codes are shown as they are ("" for null). */
public final class AccountTypeResolver {
    private AccountTypeResolver() {
    }

    public static String getDisplayName(String currency) {
        if (currency == null) {
            return "";
        }
        // Upper-casing first lets "usd" or "Usd" hit the USD case, while the default branch
        // returns the input as given, so "eur" stays "eur".
        switch (currency.toUpperCase()) {
            case "USD":
                return ResourceUtils.getString(R.string.us_dollar);
            case "HKD":
                return ResourceUtils.getString(R.string.hk_dollar);
            case "CNY":
                return ResourceUtils.getString(R.string.chinese_yuan);
            case "JPY":
                return ResourceUtils.getString(R.string.stock_unit_jpy);
            default:
                return currency;
        }
    }
}
