package unnamed;

import java.util.Date;

/**
 * Fills a pattern: %t the thread, %d the date and time, %P the level, %m the message and %T the
 * throwable, which is left empty when none was logged. Other characters are copied.
 */
public final class PatternFormatter {
    private String pattern = "%m";

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    String format(String level, String message, Throwable thrown) {
        StringBuffer line = new StringBuffer();
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if (c != '%' || i + 1 == pattern.length()) {
                line.append(c);
                continue;
            }
            c = pattern.charAt(++i);
            if (c == 't') {
                line.append(Thread.currentThread().getName());
            } else if (c == 'd') {
                line.append(new Date());
            } else if (c == 'P') {
                line.append(level);
            } else if (c == 'm') {
                line.append(message);
            } else if (c == 'T') {
                line.append(thrown == null ? "" : thrown.toString());
            } else {
                line.append('%').append(c);
            }
        }
        return line.toString();
    }
}
