package com.yx.basic.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.LocaleList;

import java.util.Locale;

/**
 * The language the user chose (1 simplified Chinese, 2 traditional Chinese, 3 English), kept in the
 * preferences and applied to every new activity's context.
 */
public final class LocalLanguageManage {
    private static final String KEY_LANGUAGE = "KEY_SELECT_LANGUAGE";
    public static final int LANG_SIMPLE = 1;
    public static final int LANG_TRADITIONAL = 2;
    public static final int LANG_EN = 3;

    private LocalLanguageManage() {
    }

    public static void saveSelectLanguage(Context context, int type) {
        SharedPrefsUtils.getTools().saveInteger(KEY_LANGUAGE, type);
    }

    /** The saved language, or the one that matches the system locale when none was chosen. */
    public static int getSelectLanguage(Context context) {
        int type = SharedPrefsUtils.getTools().getInteger(KEY_LANGUAGE, 0);
        if (type >= LANG_SIMPLE && type <= LANG_EN) {
            return type;
        }
        return typeOf(Locale.getDefault());
    }

    private static int typeOf(Locale locale) {
        if (!"zh".equals(locale.getLanguage())) {
            return "en".equals(locale.getLanguage()) ? LANG_EN : LANG_TRADITIONAL;
        }
        String script = locale.getScript();
        if ("Hans".equals(script) || (script.isEmpty() && "CN".equals(locale.getCountry()))) {
            return LANG_SIMPLE;
        }
        return LANG_TRADITIONAL;
    }

    public static Locale getLocale(int type) {
        switch (type) {
            case LANG_SIMPLE:
                return Locale.SIMPLIFIED_CHINESE;
            case LANG_EN:
                return Locale.US;
            case LANG_TRADITIONAL:
            default:
                return new Locale("zh", "HK");
        }
    }

    /** A context whose resources use the chosen language. */
    public static Context attachBaseContext(Context context) {
        Locale locale = getLocale(getSelectLanguage(context));
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        config.setLocales(new LocaleList(locale));
        return context.createConfigurationContext(config);
    }
}
