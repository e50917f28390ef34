package com.selnovia.wanyemarket.utils;

import com.selnovia.wanyemarket.bean.Brand;

import java.util.Comparator;

/**
 * Orders brands for the lettered list: the "我的机型" group (type 1) first, then by first
 * letter, then by pinyin, so that each letter's brands stay together.
 */
public class LetterComparator implements Comparator<Brand> {

    @Override
    public int compare(Brand a, Brand b) {
        boolean aMine = a.getType() == 1;
        boolean bMine = b.getType() == 1;
        if (aMine != bMine) {
            return aMine ? -1 : 1;
        }
        int byLetter = nonNull(a.getFirstLetter()).compareToIgnoreCase(nonNull(b.getFirstLetter()));
        if (byLetter != 0) {
            return byLetter;
        }
        return nonNull(a.getPinyin()).compareToIgnoreCase(nonNull(b.getPinyin()));
    }

    private static String nonNull(String text) {
        return text == null ? "" : text;
    }
}
