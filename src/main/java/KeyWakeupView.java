import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
 * A frame holding one KeyWakeupPanel, the Ports J and H window. It disposes itself when closed.
 */
public class KeyWakeupView extends Frame implements WindowListener {
	public KeyWakeupPanel keyWakeupPanel = null;

	public KeyWakeupView() {
		super();
		setName("KeyWakeupView");
		setLayout(new BorderLayout());
		setTitle("Ports J and H");
		add(getKeyWakeupPanel(), BorderLayout.CENTER);
		addWindowListener(this);
	}

	public final void windowClosing(WindowEvent e) {
		dispose();
	}

	public final void windowOpened(WindowEvent e) {
	}

	public final void windowClosed(WindowEvent e) {
	}

	public final void windowIconified(WindowEvent e) {
	}

	public final void windowDeiconified(WindowEvent e) {
	}

	public final void windowActivated(WindowEvent e) {
	}

	public final void windowDeactivated(WindowEvent e) {
	}

	/**
	 * Created on the first call and reused afterwards. A failure is swallowed and leaves the
	 * panel null.
	 */
	public final KeyWakeupPanel getKeyWakeupPanel() {
		if (keyWakeupPanel == null) {
			try {
				keyWakeupPanel = new KeyWakeupPanel();
				keyWakeupPanel.setName("KeyWakeupPanel1");
			} catch (Throwable e) {
			}
		}
		return keyWakeupPanel;
	}
}
