/*
 * Holds the server's quote for one exchange pair as read-only fields: the source and target
 * amounts, apply limits, status codes, market flags and a per-currency balance list. Only getters
 * exist, so the fields are filled from outside this class. The one method that computes anything
 * is getWithdrawBalanceByCurrentType, which searches balanceList.
 */
package com.fentalor.stock.module.trade.api.response;

import java.util.List;

/** The quote for one exchange pair: sourceAmount buys targetAmount, with balance, limits and account flags. */
public class InitCurrencyExchangeResponse {
    /**
     * This top-level balance is separate from the per-currency values in balanceList.
     */
    private String withdrawBalance;
    private String minApplyAmount;
    private String sourceAmount;
    private String targetAmount;
    private String approveAmount;
    private String canApplyAmount;
    private int userStatus;
    private int accountStatus;
    private boolean canApplyExchangeFlag;
    private boolean canApplyExchangeDateFlag;
    private boolean canTradeInHK;
    private boolean canTradeInUS;
    private List<CurrencyBalance> balanceList;

    /** The withdrawable balance of one currency in the account, or null when not listed. */
    public String getWithdrawBalanceByCurrentType(String currency) {
        // A reply without a balance list gives null, the same result as a currency that is not
        // listed.
        if (balanceList == null) return null;
        for (CurrencyBalance b : balanceList) {
            // The match ignores case, so "usd" finds "USD"; entries with a null currency are
            // skipped, and the first match wins when a currency repeats.
            if (b.currency != null && b.currency.equalsIgnoreCase(currency)) return b.withdrawBalance;
        }
        return null;
    }

    public static class CurrencyBalance {
        public String currency;
        public String withdrawBalance;
    }

    public String getWithdrawBalance() { return withdrawBalance; }
    public String getMinApplyAmount() { return minApplyAmount; }
    public String getSourceAmount() { return sourceAmount; }
    public String getTargetAmount() { return targetAmount; }
    public String getApproveAmount() { return approveAmount; }
    public String getCanApplyAmount() { return canApplyAmount; }
    public int getUserStatus() { return userStatus; }
    public int getAccountStatus() { return accountStatus; }
    public boolean isCanApplyExchangeFlag() { return canApplyExchangeFlag; }
    public boolean isCanApplyExchangeDateFlag() { return canApplyExchangeDateFlag; }
    public boolean isCanTradeInHK() { return canTradeInHK; }
    public boolean isCanTradeInUS() { return canTradeInUS; }
}
