package event;

/**
 * Hears a screen of the reader opening or closing.
 */
public interface ActivityTransition {
    void onTransition(String from, String to);
}
