/*
 * Chains two ValueListeners so one reference forwards each before and after call to a and then b;
 * combine builds such chains, returning the other argument when one is null.
 */
import java.awt.AWTEventMulticaster;

public class ValueListenerMulticaster
	extends AWTEventMulticaster
	implements ValueListener
{
	public ValueListenerMulticaster(ValueListener a, ValueListener b)
	{
		super(a, b);
	}

	public final void beforeChange(ValueEvent e)
	{
		((ValueListener) a).beforeChange(e);
		((ValueListener) b).beforeChange(e);
	}

	public final void afterChange(ValueEvent e)
	{
		((ValueListener) a).afterChange(e);
		((ValueListener) b).afterChange(e);
	}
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
