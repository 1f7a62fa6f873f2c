package unnamed;

/**
 * One usage event; label and value may be null.
 */
public final class TrackerEvent {
    final String category;
    final String action;
    final String label;
    final Integer value;

    public TrackerEvent(String category, String action, String label, Integer value) {
        this.category = category;
        this.action = action;
        this.label = label;
        this.value = value;
    }
}
