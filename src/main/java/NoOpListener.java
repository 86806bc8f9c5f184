/**
 * Placement for no operation listener
 * @see MemoryListener
 */
public class NoOpListener
	implements MemoryListener
{
	/**
	 * Discards every event, for places that require a MemoryListener but need no reaction.
	 */
	public final void onEvent(CodeLabel id)
	{
	}
}
