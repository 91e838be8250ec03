/*
 * Switches the process to a language tag like "zh_HK": the part before the underscore is the
 * language, the optional second part the country. It sets both the JVM default locale and the
 * application's resource configuration, so later resource lookups and default-locale formatting
 * use it.
 */
package com.fentalor.stock.utils;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;

import com.yx.basic.base.BaseApplication;

import java.util.Locale;

/** Applies a chosen app language ("zh_HK", "zh_CN", "en_US") to the running process at once. */
public final class LanguageSettings {
    private static final LanguageSettings INSTANCE = new LanguageSettings();

    private LanguageSettings() {
    }

    public static LanguageSettings getInstance() {
        return INSTANCE;
    }

    public void setLanguage(String language) {
        // For example, "zh_HK" becomes Locale("zh", "HK"), and "en" becomes a language-only
        // locale.
        String[] parts = language.split("_");
        Locale locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
        Locale.setDefault(locale);
        Resources res = BaseApplication.get().getResources();
        // Copies the current configuration so that only the locale changes.
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(locale);
        config.setLocales(new LocaleList(locale));
        res.updateConfiguration(config, res.getDisplayMetrics());
    }
}
