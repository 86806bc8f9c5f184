/*
 * A PropertyChangeListener that receives every property change event and does nothing with it.
 */
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class NoOpPropertyListener
    implements PropertyChangeListener {

  public final void propertyChange(
        PropertyChangeEvent event) {
    // ignored
  }

}
