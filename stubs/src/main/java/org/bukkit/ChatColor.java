// Stand-in of the Bukkit 1.12.2 API type org.bukkit.ChatColor, written for this project's stand-in
// server. Not the real Bukkit software.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The chat colour and format codes. Each one prints as the section sign followed by its code
 * character, e.g. GREEN is "\u00A7a".
 */
public enum ChatColor {
    BLACK('0', false),
    DARK_BLUE('1', false),
    DARK_GREEN('2', false),
    DARK_AQUA('3', false),
    DARK_RED('4', false),
    DARK_PURPLE('5', false),
    GOLD('6', false),
    GRAY('7', false),
    DARK_GRAY('8', false),
    BLUE('9', false),
    GREEN('a', false),
    AQUA('b', false),
    RED('c', false),
    LIGHT_PURPLE('d', false),
    YELLOW('e', false),
    WHITE('f', false),
    MAGIC('k', true),
    BOLD('l', true),
    STRIKETHROUGH('m', true),
    UNDERLINE('n', true),
    ITALIC('o', true),
    RESET('r', false);

    /** The section sign that starts every code. */
    public static final char COLOR_CHAR = '\u00A7';

    private static final Pattern STRIP_PATTERN = Pattern.compile("(?i)" + COLOR_CHAR + "[0-9A-FK-OR]");
    private static final Map<Character, ChatColor> BY_CHAR = new HashMap<Character, ChatColor>();

    static {
        for (ChatColor color : values()) {
            BY_CHAR.put(color.code, color);
        }
    }

    private final char code;
    private final boolean format;
    private final String text;

    ChatColor(char code, boolean format) {
        this.code = code;
        this.format = format;
        this.text = new String(new char[] {COLOR_CHAR, code});
    }

    public char getChar() {
        return code;
    }

    @Override
    public String toString() {
        return text;
    }

    public boolean isFormat() {
        return format;
    }

    /** True for the sixteen colours; false for the formats and RESET. */
    public boolean isColor() {
        return !format && this != RESET;
    }

    /** The colour for a code character (either case), or null. */
    public static ChatColor getByChar(char code) {
        return BY_CHAR.get(Character.toLowerCase(code));
    }

    /** The colour for the first character of the string, or null. */
    public static ChatColor getByChar(String code) {
        if (code == null || code.isEmpty()) {
            return null;
        }
        return getByChar(code.charAt(0));
    }

    /** The text without any colour or format codes; null stays null. */
    public static String stripColor(String input) {
        if (input == null) {
            return null;
        }
        return STRIP_PATTERN.matcher(input).replaceAll("");
    }

    /** Replaces altColorChar followed by a valid code character with the section sign form. */
    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        char[] chars = textToTranslate.toCharArray();
        for (int i = 0; i < chars.length - 1; i++) {
            if (chars[i] == altColorChar && "0123456789AaBbCcDdEeFfKkLlMmNnOoRr".indexOf(chars[i + 1]) >= 0) {
                chars[i] = COLOR_CHAR;
                chars[i + 1] = Character.toLowerCase(chars[i + 1]);
            }
        }
        return new String(chars);
    }
}
