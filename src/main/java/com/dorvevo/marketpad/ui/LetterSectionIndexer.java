/*
 * Maps list positions to alphabetical sections for a fast-scroll index. setSections fixes the
 * section letters and resets the position cache, and must run before either lookup, which
 * otherwise returns 0. Letters are matched with a Collator at PRIMARY strength, so case and
 * accents are ignored when an item's first character is compared with a section letter.
 */
package com.dorvevo.marketpad.ui;

import android.widget.SectionIndexer;

import java.text.Collator;
import java.util.HashMap;
import java.util.Map;

public class LetterSectionIndexer implements SectionIndexer {
    /**
     * Cache from section letter to the first matching item position, filled lazily by
     * getPositionForSection.
     */
    private Map positionMap;
    private String[] sectionLetters;

    protected String[] items;
    private String alphabet = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private Collator collator = Collator.getInstance();

    public LetterSectionIndexer() {
        collator.setStrength(Collator.PRIMARY);
    }

    protected int compareToSection(String s1, String s2) {
        // A null or empty item is compared as a single space.
        String s = s1 == null || s1.length() == 0 ? " " : s1.substring(0, 1);
        return collator.compare(s, s2);
    }

    /** 设置所支持的字母索引 */
    public void setSections(String[] items) {
        // "#" always becomes section 0; any other letter is kept only if some item equals exactly
        // that one-letter string. For items {"A","Apple","C","Cat"} the sections are "#","A","C".
        this.items = items;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < alphabet.length(); i++) {
            char c = alphabet.charAt(i);
            // 特殊处理 “#”
            if (i != 0) {
                for (int j = 0; j < this.items.length; j++) {
                    if ((this.items[j] != null) && (this.items[j].equals(String.valueOf(c)))) {
                        sb.append(c);
                        break;
                    }
                }
            } else {
                sb.append(c);
            }
        }
        positionMap = new HashMap(sb.length());
        sectionLetters = new String[sb.length()];
        for (int i = 0; i < sb.length(); i++) {
            sectionLetters[i] = String.valueOf(sb.charAt(i));
        }
    }

    @Override
    public int getPositionForSection(int section) {
        int position = 0;
        Integer catPos;

        Map map = positionMap;
        // Section 0 ("#") and a missing item array both map to position 0; a section past the end
        // is clamped to the last one.
        if ((items != null) && (section > 0)) {
            if (section >= sectionLetters.length) {
                section = sectionLetters.length - 1;
            }

            String key = sectionLetters[section];
            catPos = (Integer)map.get(key);
            if (catPos == null) {
                // The first item starting with the letter wins: with the items above, section 2
                // ("C") gives position 2. A letter with no match returns 0 and is not cached, so
                // the scan repeats.
                for (int i = 0; i < items.length; i++) {
                    if (compareToSection(items[i], key) == 0) {
                        catPos = Integer.valueOf(i);
                        map.put(key, catPos);
                        break;
                    }
                }
            }

            if (catPos != null) {
                position = catPos.intValue();
            }
        }
        return position;
    }

    /** map 从位置转换为位置对应的节 */
    @Override
    public int getSectionForPosition(int pos) {
        // An out-of-range position, or a call before setSections, ends in the catch and returns
        // section 0; "Cat" at position 3 gives section 2.
        try {
            String s = items[pos];
            for (int i = 0; i < sectionLetters.length; i++) {
                if (compareToSection(s, sectionLetters[i]) == 0) {
                    return i;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public Object[] getSections() {
        return sectionLetters;
    }
}
