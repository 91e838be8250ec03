package com.fentalor.stock.module.user;

/** Replaces the bound email: the bind screen, with the login password asked as well. */
public class ModifyEmailActivity extends BindEmailActivity {
    @Override
    protected boolean isModify() {
        return true;
    }
}
