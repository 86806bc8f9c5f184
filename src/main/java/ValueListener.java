import java.util.EventListener;

/**
 * Listener told before and after the simulation view runs or steps the program.
 */
public interface ValueListener
	extends EventListener
{
	void beforeChange(ValueEvent e);
	void afterChange(ValueEvent e);
}
