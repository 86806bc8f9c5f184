import java.util.EventObject;

/**
 * Event delivered to a <code>ValueListener</code>.
 * @see ValueListener
 */
public class ValueEvent extends EventObject
{
	
	/**
	 * Carries only its source. EventObject rejects a null source.
	 */
	public ValueEvent(Object source)
	{
		super(source);
	}

}
