/*
 * Exits the JVM with status 0 when a watched window begins closing.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class ExitOnCloseAdapter
    extends WindowAdapter {

  public final void windowClosing(
        WindowEvent event) {
          System.exit(0);
  }

}
