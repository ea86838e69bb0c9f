package com.zenvarix.antlife;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

public class LocaleWrapper{
    /**Returns a context whose configuration carries the given locale, and makes that locale the
     * default. An empty language returns the base unchanged.*/
    static Context wrap(Context context, String language, String country){
        if (language.isEmpty())
            return context;
        Locale locale=new Locale(language, country);
        Locale.setDefault(locale);
        Configuration configuration=new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
