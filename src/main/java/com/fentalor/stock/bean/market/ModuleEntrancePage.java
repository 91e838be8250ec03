package com.fentalor.stock.bean.market;

import java.util.List;

/** The entrance grid row of a market page. */
public class ModuleEntrancePage {
    private final List<ModuleEntranceItem> entranceItemList;

    public ModuleEntrancePage(List<ModuleEntranceItem> entranceItemList) {
        this.entranceItemList = entranceItemList;
    }

    public List<ModuleEntranceItem> getEntranceItemList() {
        return entranceItemList;
    }
}
