package com.tf.common.i18n;

import java.util.Locale;

/**
 * The user interface language (the default locale).
 */
public class LocaleManager {

    private static final LocaleManager INSTANCE = new LocaleManager();

    private LocaleManager() {
    }

    public static LocaleManager getInstance() {
        return INSTANCE;
    }

    /** The ISO 639 code of the language, such as "en". */
    public String getLanguageName() {
        return Locale.getDefault().getLanguage();
    }
}
