package com.yx.basic;

/** White-label organizations; each build runs as one app type (see Global.getAppType()). */
public enum Organization {
    BETA(1), YUANYU(2), FUCE(3), SHIFU(4), FUCHANG(5), FUCHANG_HS(6), DASHENG(7), HUAYING(8), CAITONG(9);

    private final int appType;

    Organization(int appType) {
        this.appType = appType;
    }

    public int getAppType() {
        return appType;
    }
}
