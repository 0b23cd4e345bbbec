/* Stand-in for Brigadier's StringReader: the command text and a cursor. */
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) { this.string = string; }

    public String getString() { return string; }
    public int getCursor() { return cursor; }
    public void setCursor(int c) { cursor = c; }
    public boolean canRead() { return cursor < string.length(); }
    public char peek() { return string.charAt(cursor); }
    public void skip() { cursor++; }
    public String getRemaining() { return string.substring(cursor); }

    /**
     * Stops only at a space; Brigadier also stops at any character besides digits, letters,
     * underscore, hyphen, dot and plus.
     */
    public String readUnquotedString() {
        int start = cursor;
        while (canRead() && peek() != ' ') cursor++;
        return string.substring(start, cursor);
    }

    public String readString() throws CommandSyntaxException {
        if (!canRead() || peek() != '"') return readUnquotedString();
        skip();
        StringBuilder sb = new StringBuilder();
        // Any escaped character is kept; Brigadier accepts only an escaped quote or backslash.
        while (canRead() && peek() != '"') { if (peek() == '\\') skip(); sb.append(peek()); skip(); }
        if (!canRead()) throw new CommandSyntaxException("Unclosed quoted string");
        skip();
        return sb.toString();
    }

    public int readInt() throws CommandSyntaxException {
        String s = readUnquotedString();
        try { return Integer.parseInt(s); } catch (NumberFormatException e) { throw new CommandSyntaxException("Invalid integer '" + s + "'"); }
    }

    public double readDouble() throws CommandSyntaxException {
        String s = readUnquotedString();
        try { return Double.parseDouble(s); } catch (NumberFormatException e) { throw new CommandSyntaxException("Invalid double '" + s + "'"); }
    }

    public boolean readBoolean() throws CommandSyntaxException {
        String s = readUnquotedString();
        if (s.equals("true")) return true;
        if (s.equals("false")) return false;
        throw new CommandSyntaxException("Invalid bool, expected true or false but found '" + s + "'");
    }
}
