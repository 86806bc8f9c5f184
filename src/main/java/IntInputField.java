/*
 * An AWT text field that holds an int, reads typed text as a number, colors its background by
 * whether that text is valid, and reports each accepted number as a bound "value" property change.
 * Typed text reaches textValueChanged, which passes through onTextChanged to parseValue;
 * parseValue turns the text into an int, checks it against min and max, and stores it through
 * applyValue, which fires the event. setValue works the other way, writing text for a given
 * number. The parsed flag is false while a parse runs or after one fails, and true once a value is
 * stored.
 */
import java.awt.Color;
import java.awt.TextField;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class IntInputField
    extends TextField
    implements TextListener
{
  public transient PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
  /**
   * Only events from this field itself are handled, since addListeners registers the field as its
   * own text listener.
   */
  public final void textValueChanged(TextEvent e)
  {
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

  /**
   * Holds the last accepted number; a failed parse throws before applyValue, so this keeps its
   * earlier value.
   */
  public int value = 0;

  public final int getValue()
  {
    return value;
  }

  public final void setValue(int val)
  {
    // The old value is widened so both sides of the event are Double objects;
    // PropertyChangeSupport does not fire when old and new are equal, so setting the same number
    // notifies no listener.
    double oldValue = value;

    // get string representation
    if (getDigits() > 0) {
      setText(HexFormat.formatHex(val, getDigits()));
    } else {
      // With no digit count the text is written in base 16, matching how parseValue reads unsigned
      // text. For example, 255 gives "ff". A negative value keeps base 10, as parseValue reads
      // text with a sign: -16 gives "-16".
      String s = Integer.toString(val, val < 0 ? 10 : 16);
      setText(s);
    }

    value = val;

    // fire update event
    firePropertyChange("value", new Double(oldValue), new Double(value));

    setBackground(getValidColor());
    parsed = true;
  }

  /**
   * set value without parsing the text
   */
  private final void applyValue(int val)
  {
    double oldValue = value;

    value = val;

    // fire update event
    firePropertyChange("value", new Double(oldValue), new Double(value));

    setBackground(getValidColor());
    parsed = true;
  }

  /**
   * Min and max limit accepted values only when min is below max; with both left at 0 any int
   * passes, while with min 0 and max 255 the text "100" reads as 256 and is rejected.
   */
  public int min = 0;

  public final int getMin()
  {
    return min;
  }

  public final void setMin(int value)
  {
    min = value;
  }

  public int max = 0;

  public final int getMax()
  {
    return max;
  }

  public final void setMax(int value)
  {
    max = value;
  }

  /**
   * A count above 0 makes setValue format the text with HexFormat.formatHex using that count; 0 or
   * below uses Integer.toString.
   */
  public int digits = 0;

  public final int getDigits()
  {
    return digits;
  }

  public final void setDigits(int value)
  {
    digits = value;
  }

  public IntInputField()
  {
    super();
    init();
  }

  private final void init()
  {
    try {
      if (getValidColor() == null)
        setValidColor(getBackground());
      setName("NumberInput");
      setSize(125, 30);
      // The valid color ends up white whatever background was copied just above.
      setValidColor(Color.white);

      addListeners();
    } catch (Throwable e) {
    }
    // Outside the try, so the background is still set if a setup step threw.
    setBackground(getValidColor());
  }

  private final void addListeners()
  {
    addTextListener(this);
  }

  public final synchronized void addPropertyChangeListener(PropertyChangeListener listener)
  {
    changeSupport.addPropertyChangeListener(listener);
  }

  public final synchronized void removePropertyChangeListener(PropertyChangeListener listener)
  {
    changeSupport.removePropertyChangeListener(listener);
  }

  public final void firePropertyChange(String propertyName, Object oldValue, Object newValue)
  {
    changeSupport.firePropertyChange(propertyName, oldValue, newValue);
  }

  private final void applyValidColor()
  {
    try {
      setBackground(getValidColor());
    } catch (Throwable e) {
    }
  }

  private final void applyErrorColor(Throwable e)
  {
    try {
      setBackground(getErrorColor());
    } catch (Throwable e1) {
    }
  }

  /**
   * Empty text, bad digits, int overflow or an out-of-range number all end in the error color,
   * while value keeps its previous number.
   */
  private final void onTextChanged(TextEvent event)
  {
    try {
      parseValue(getText());
      applyValidColor();
    } catch (Throwable e) {
      applyErrorColor(e);
    }
  }

  public boolean parsed = false;
  public final boolean isParsed()
  {
    return parsed;
  }
  private final void parseValue(String str)
  {
    int val = 0;
    // Cleared first so isParsed reports false if any step below throws.
    parsed = false;
    String text = str.trim();
    // The first character picks the base: "+10" reads as decimal 10, "-10" as -10, and unsigned
    // "10" as hex 16; "80000000" overflows int and throws.
    if (text.length() == 0)
      throw new NumberFormatException("empty string");
    // use decimal format only when the first char is + or -
    if (text.charAt(0) == '+')
      val = Integer.parseInt(text.substring(1),10);
    else if (text.charAt(0) == '-')
      val = Integer.parseInt(text,10);
    else
      val = Integer.parseInt(text, 16);

    // when manual set min > max, do not use min/max to parse value
    if ((getMin() < getMax()) && (val < getMin() || val > getMax()))
      throw new NumberFormatException("number out of range");

    applyValue(val);
    parsed = true;
  }
}
