package unnamed;

public final class LoggerFactory {
    public static Logger getLogger() {
        return new Logger();
    }
}
