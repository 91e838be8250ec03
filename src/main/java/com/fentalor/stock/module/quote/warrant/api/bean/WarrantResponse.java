package com.fentalor.stock.module.quote.warrant.api.bean;

import java.util.ArrayList;
import java.util.List;

/** A page of warrants and the number of all that match. */
public class WarrantResponse {
    public int total;
    public List<WarrantStock> warrants = new ArrayList<>();
}
