package unnamed;

/**
 * Prints one line on the console for each message, in its formatter's pattern.
 */
public final class LogAppender {
    private PatternFormatter formatter = new PatternFormatter();

    public void setFormatter(PatternFormatter formatter) {
        this.formatter = formatter;
    }

    void append(String level, String message, Throwable thrown) {
        System.out.println(formatter.format(level, message, thrown));
    }
}
