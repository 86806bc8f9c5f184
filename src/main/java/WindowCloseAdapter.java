/*
 * Handles window-closing events with an empty method, so closing does nothing here.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class WindowCloseAdapter extends WindowAdapter {
	/**
	 * Ignores window closing events.
	 */
	public final void windowClosing(WindowEvent e) {
	}
}
