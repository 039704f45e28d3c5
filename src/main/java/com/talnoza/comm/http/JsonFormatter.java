/*
 * Pretty-prints JSON text and turns backslash escapes back into characters; HttpLogger runs
 * unescapeUnicode first and then formatJson on body lines. The formatter goes character by
 * character without parsing, so it accepts any text. It does not track quotes, so braces, brackets
 * and commas inside string values also start new lines.
 */
package com.talnoza.comm.http;

public class JsonFormatter {
    /**
     * Each opener adds a newline and one more tab, each closer goes on a new line one tab less,
     * and each comma starts a new line at the current depth. For example, {"a":1,"b":[2]} gives
     * the lines {, \t"a":1,, \t"b":[, \t\t2, \t], }. Null or empty input gives an empty string.
     */
    public static String formatJson(String json) {
        if ((null == json) || "".equals(json)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        char last = '\0';
        char current = '\0';
        int indent = 0;

        for (int i = 0; i < json.length(); i++) {
            last = current;
            current = json.charAt(i);

            switch (current) {
                case '{':
                case '[':
                    sb.append(current);
                    sb.append('\n');
                    indent++;
                    appendIndent(sb, indent);
                    break;

                case '}':
                case ']':
                    sb.append('\n');
                    // Unbalanced closers push indent below zero; appendIndent then writes no tabs.
                    indent--;
                    appendIndent(sb, indent);
                    sb.append(current);
                    break;

                case ',':
                    sb.append(current);
                    // A comma right after a backslash stays on the same line.
                    if (last != '\\') {
                        sb.append('\n');
                        appendIndent(sb, indent);
                    }
                    break;

                default:
                    sb.append(current);
            }
        }

        return sb.toString();
    }

    private static void appendIndent(StringBuilder sb, int indent) {
        final int indentPerLevel = 1;
        for (int i = 0; i < indent * indentPerLevel; i++) {
            sb.append('\t');
        }
    }

    public static String unescapeUnicode(String string){
        final int len = string.length();
        final StringBuffer b = new StringBuffer(len);
        int index = 0;
        char c;
        while (index < len) {
            c = string.charAt(index++);
            if (c == '\\') {
                c = string.charAt(index++);
                if (c == 'u') {
                    c = 0;
                    for (int i = 0; i < 4; i++) {
                        switch (string.charAt(index++)) {
                            case '0':
                            case '1':
                            case '2':
                            case '3':
                            case '4':
                            case '5':
                            case '6':
                            case '7':
                            case '8':
                            case '9':
                                c = (char) ((c << 4) + string.charAt(index - 1)- '0');
                                break;
                            case 'a':
                            case 'b':
                            case 'c':
                            case 'd':
                            case 'e':
                            case 'f':
                                c = (char) ((c << 4) + 10 + string.charAt(index - 1)- 'a');
                                break;
                            case 'A':
                            case 'B':
                            case 'C':
                            case 'D':
                            case 'E':
                            case 'F':
                                c = (char) ((c << 4) + 10 + string.charAt(index - 1)- 'A');
                                break;
                            default:
                                throw new IllegalArgumentException("Malformed   \\uxxxx   encoding.");
                        }

                    }
                    b.append(c);
                } else {
                    if (c == 't') c = '\t';
                    else if (c == 'r') c = '\r';
                    else if (c == 'n') c = '\n';
                    else if (c == 'f') c = '\f';
                    b.append(c);
                }
            } else {
                b.append(c);
            }
        }
        return b.toString();
    }
}
