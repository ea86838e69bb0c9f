/*
 * Turns a saved language choice into a language and country code pair. The choice is an int read
 * from the app's private file "lan". Index 0, or any read failure, falls back to the device's
 * first system locale. Indexes 1 to 16 map to fixed codes, and any other index yields two empty
 * strings.
 */
package com.zenvarix.antlife;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Locale;

public class LanguageLoader{
    /**Loads the saved language choice. Order: language, country*/
    static String[] loadLanguage(Context context){
        String[] result={"",""};
        int languageIndex=0;
        // A missing or unreadable file throws an IOException, which is swallowed, so languageIndex
        // stays 0 and the system locale is used.
        try (FileInputStream fis=context.openFileInput("lan");
             ObjectInputStream ois=new ObjectInputStream(fis)) {
            languageIndex=ois.readInt();
        } catch (IOException e) {
            e.getMessage();
        }
        switch (languageIndex){
            case 0:
                Locale l;
                Configuration configuration = Resources.getSystem().getConfiguration();
                // From API 24 the configuration holds a locale list whose first entry is the
                // preferred one; older versions expose a single locale.
                if (Build.VERSION.SDK_INT>=24)
                    l=configuration.getLocales().get(0);
                else
                    l=configuration.locale;
                result[0]=l.getLanguage();result[1]=l.getCountry();
                break;
            case 1: result[0]="de"; break;
            case 2: result[0]="en"; break;
            case 3: result[0]="es"; break;
            case 4: result[0]="fr"; break;
            case 5: result[0]="hi"; break;
            case 6: result[0]="in"; break;
            case 7: result[0]="it"; break;
            case 8: result[0]="ja"; break;
            case 9: result[0]="ko"; break;
            case 10: result[0]="pt"; break;
            case 11: result[0]="ru"; break;
            case 12: result[0]="th"; break;
            case 13: result[0]="tr"; break;
            case 14: result[0]="vi"; break;
            case 15: result[0]="zh"; break;
            // Index 16 is the only fixed choice that also sets a country.
            case 16: result[0]="zh"; result[1]="TW"; break;
            default:
        }
        return result;
    }
}
