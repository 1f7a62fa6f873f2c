package unnamed;

import java.util.Vector;

/**
 * Hands each message, with its level, to every appender added. With none added, nothing is
 * written.
 */
public final class Logger {
    private static Vector appenders = new Vector();

    public static void addAppender(LogAppender appender) {
        appenders.addElement(appender);
    }

    public void debug(String message) {
        write("DEBUG", message, null);
    }

    public void trace(String message) {
        write("TRACE", message, null);
    }

    public void error(String message) {
        write("ERROR", message, null);
    }

    public void error(String message, Throwable thrown) {
        write("ERROR", message, thrown);
    }

    private void write(String level, String message, Throwable thrown) {
        for (int i = 0; i < appenders.size(); i++) {
            ((LogAppender) appenders.elementAt(i)).append(level, message, thrown);
        }
    }
}
