import java.awt.AWTEventMulticaster;

public class ValueListenerMulticaster
	extends AWTEventMulticaster
	implements ValueListener
{
	public ValueListenerMulticaster(ValueListener a, ValueListener b)
	{
		super(a, b);
	}

	public final void addListener(ValueEvent e)
	{
		((ValueListener) a).addListener(e);
		((ValueListener) b).addListener(e);
	}

	public final void removeListener(ValueEvent e)
	{
		((ValueListener) a).removeListener(e);
		((ValueListener) b).removeListener(e);
	}
	/**
	 * If either side is null, the other is returned unwrapped. Two listeners are wrapped so both
	 * receive each call, a first.
	 */
	public static ValueListener combine(ValueListener a, ValueListener b)
	{
		if (a == null)
			return b;
		else if (b == null)
			return a;
		else
			return new ValueListenerMulticaster(a, b);
	}

}
