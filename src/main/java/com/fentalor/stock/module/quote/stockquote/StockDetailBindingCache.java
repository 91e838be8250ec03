package com.fentalor.stock.module.quote.stockquote;

import com.fentalor.stock.databinding.FragmentStockDetailBinding;

import java.util.Stack;

/** Views of stock detail pages whose fragment left the pager, kept by the activity for the next page to reuse. */
public class StockDetailBindingCache {
    private final Stack<FragmentStockDetailBinding> stack = new Stack<>();

    public Stack<FragmentStockDetailBinding> getStack() {
        return stack;
    }
}
