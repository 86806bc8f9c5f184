/*
 * Declares an event listener whose callback receives a CodeLabel per event.
 */
import java.util.EventListener;

public interface MemoryListener extends EventListener {
    void onEvent(CodeLabel codeLabel);
}
