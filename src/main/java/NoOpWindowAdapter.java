/*
 * Window adapter that answers windowClosing by doing nothing with the event.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class NoOpWindowAdapter
    extends WindowAdapter {

  public final void windowClosing(
        WindowEvent event) {
          // ignored
  }

}
