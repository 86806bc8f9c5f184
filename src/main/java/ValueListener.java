import java.util.EventListener;

/**
 * Listener told about additions and removals through a ValueEvent.
 */
public interface ValueListener
	extends EventListener
{
	void addListener(ValueEvent e);
	void removeListener(ValueEvent e);
}
