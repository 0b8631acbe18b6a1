/*
 * Holds the text one emoji types, built from a code point, a single char or a string.
 * fromCodePoint yields two chars for code points above U+FFFF, e.g. 0x1F600 becomes a surrogate
 * pair.
 */
package com.calravo.emoji.bean;

/**
 * One emoji or text emoticon: the text it types.
 */
public class Emojicon {
    private final String emoji;

    public Emojicon(String emoji) {
        this.emoji = emoji;
    }

    public static Emojicon fromCodePoint(int codePoint) {
        // An invalid code point makes Character.toChars throw IllegalArgumentException.
        return new Emojicon(new String(Character.toChars(codePoint)));
    }

    public static Emojicon fromChar(char ch) {
        return new Emojicon(String.valueOf(ch));
    }

    public static Emojicon fromChars(String chars) {
        return new Emojicon(chars);
    }

    public String getEmoji() {
        return emoji;
    }
}
