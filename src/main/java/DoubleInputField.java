import java.awt.Color;
import java.awt.TextField;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Text field that parses its text as a double on every edit. Valid text updates value and fires a
 * "value" change. Bad or out-of-range text only turns the background to the error color.
 */
public class DoubleInputField
	extends TextField
	implements TextListener
{
	public transient PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
	public final void 	textValueChanged(TextEvent e) {
		// The field registers itself as its own text listener, so only its own events are handled.
		if (e.getSource() == this)
			onTextChanged(e);
	}

	public Color errorColor = Color.red;
	public final Color getErrorColor()
	{
		return errorColor;
	}
	public Color validColor = null;
	public final Color getValidColor()
	{
		return validColor;
	}
	public final void setValidColor(Color value)
	{
		validColor = value;
	}

	public double value = 0;
	public final double getValue() {
		return value;
	}
	/**
	 * The text shows all of Double.toString, since the text event parses it back into value: a
	 * shortened text would replace 3.14159 with 3.141, or 1.0E10 with 10.
	 */
	public final void setValue(double val) {
		double oldValue = value;
		
		// get string representation
		String s = Double.toString(val);

    setText(s);
    
		value = val;

		// fire update event
		firePropertyChange("value", new Double(oldValue), new Double(value));

		setBackground(getValidColor());
	}

	/**
	 * set value without parsing the text
	 */
	private final void applyValue(double val) {
		double oldValue = value;
	  
		value = val;

		// fire update event
		firePropertyChange("value", new Double(oldValue), new Double(value));

		setBackground(getValidColor());
	}

	public double min = 0;
	public final double getMin()
	{
    return min;
	}
	public double max = 0;
	public final double getMax()
	{
		return max;
	}
	public final void setMax(double value)
	{
		max = value;
	}


	public DoubleInputField()
	{
		super();
		init();
	}

  private final void init()
  {
    // validColor is still null here, so the valid color defaults to the field's initial
    // background.
    if (getValidColor() == null)
      setValidColor(getBackground());
    setName("NumberInput");
    setSize(125, 30);

    addListeners();
    setBackground(getValidColor());  
	}

	private final void addListeners()
	{
		addTextListener(this);
	}
	/**
	 * Adds a PropertyChangeListener.
	 *
	 * @see #removePropertyChangeListener
	 */
	public final synchronized void addPropertyChangeListener(PropertyChangeListener listener)
	{
		changeSupport.addPropertyChangeListener(listener);
	}
	/**
	 * Removes a PropertyChangeListener.
	 */
	public final synchronized void removePropertyChangeListener(PropertyChangeListener listener)
	{
		changeSupport.removePropertyChangeListener(listener);
	}
	/**  * Support for reporting bound property changes
	 */
	public final void firePropertyChange(String propertyName, Object oldValue, Object newValue)
	{
		changeSupport.firePropertyChange(propertyName, oldValue, newValue);
	}
	/**
	 * Apply valid color
	 */
	private final void applyValidColor()
	{
		try {
			setBackground(getValidColor());
		} catch (Throwable e) {
		}
	}
	/**
	 * Apply error color
	 * @param e
	 */
	private final void applyErrorColor(Throwable e)
	{
		try {
			setBackground(getErrorColor());
		} catch (Throwable e1) {
		}
	}

	private final void onTextChanged(TextEvent event)
	{
		
			// Any failure leaves value unchanged and only switches the background to the error
			// color.
			try {
				parseValue(getText());
				applyValidColor();
			} catch (Throwable e) {
				applyErrorColor(e);
			}
	}
	/**
	 * Parse current value
	 * @param s string to parse
	 */

	private final void parseValue(String s)
	{
    String text = s.trim();
    // Blank text counts as invalid rather than as zero.
    if (text.length() == 0)
      throw new NumberFormatException("empty string");
    // Text that cannot be parsed throws NumberFormatException, which onTextChanged handles.
    double d = Double.valueOf(text).doubleValue();
    // when manual set min > max, do not use min/max to parse value
    if ((getMin() < getMax()) && (d < getMin() || d > getMax()))
      throw new NumberFormatException("number out of range");

    applyValue(d);
	}
}
