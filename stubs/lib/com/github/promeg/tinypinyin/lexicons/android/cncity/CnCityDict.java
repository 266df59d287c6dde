// Stand-in for TinyPinyin's Android city lexicon (tinypinyin-lexicons-android-cncity; not served by
// any registry here): hands on to the served java lexicon of the same words (io.github.biezhi:TinyPinyin).
package com.github.promeg.tinypinyin.lexicons.android.cncity;

import android.content.Context;

import com.github.promeg.pinyinhelper.PinyinMapDict;

import java.util.Map;

/** Pinyin of Chinese city names, for Pinyin.newConfig().with(...). */
public final class CnCityDict extends PinyinMapDict {

    private static volatile CnCityDict instance;

    private CnCityDict() {
    }

    public static CnCityDict getInstance(Context context) {
        if (instance == null) {
            synchronized (CnCityDict.class) {
                if (instance == null) {
                    instance = new CnCityDict();
                }
            }
        }
        return instance;
    }

    @Override
    public Map<String, String[]> mapping() {
        return com.github.promeg.tinypinyin.lexicons.java.cncity.CnCityDict.getInstance().mapping();
    }
}
