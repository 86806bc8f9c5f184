/**
 * Checked exception carrying the message for a failed memory access.
 */
public class MemoryException extends Exception {
    public MemoryException(String s) {
        super(s);
    }

    public MemoryException() {
        super();
    }
}
