package com.valvivio.video.bean;

/**
 * A country of the country code list: its name, its calling code with the "+" (for example
 * "+86"), the pinyin (the spelling in Latin letters) that the list is searched and sorted by, and
 * the upper-case first letter of that spelling ("#" when it starts with no letter), which heads
 * its section.
 */
public class CountryCodeEntity {
    private final String name;
    private final String code;
    private final String pinyin;
    private final String sortLetter;

    public CountryCodeEntity(String name, String code, String pinyin) {
        this.name = name;
        this.code = code;
        this.pinyin = pinyin;
        char first = pinyin.isEmpty() ? '#' : Character.toUpperCase(pinyin.charAt(0));
        this.sortLetter = first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getSortLetter() {
        return sortLetter;
    }
}
