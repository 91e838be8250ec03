package com.yxzq.support.skin.content.res;

/** Stand-in for the skin-support library's SkinCompatResources: knows the current skin's name. */
public class SkinCompatResources {
    private static final SkinCompatResources INSTANCE = new SkinCompatResources();
    private String skinName = "";

    public static SkinCompatResources getInstance() {
        return INSTANCE;
    }

    public void setSkinName(String skinName) {
        this.skinName = skinName == null ? "" : skinName;
    }

    public boolean isDefaultSkin() {
        return skinName.isEmpty();
    }
}
