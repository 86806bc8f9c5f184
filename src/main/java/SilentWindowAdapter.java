/*
 * A window listener whose closing handler does nothing, so a closing request gets no response from
 * it.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class SilentWindowAdapter
extends WindowAdapter
{
	public SilentWindowAdapter()
	{
		super();
	}
	/**
	 * Ignores window closing requests.
	 */
	public final void windowClosing(WindowEvent e)
	{
	}
}
