import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A frame holding one KeyWakeupPanel, the Ports J and H window. It disposes itself when closed.
 */
public class KeyWakeupView extends Frame {
	public KeyWakeupPanel keyWakeupPanel = null;

	public KeyWakeupView() {
		super();
		setName("KeyWakeupView");
		setLayout(new BorderLayout());
		setTitle("Ports J and H");
		add(getKeyWakeupPanel(), BorderLayout.CENTER);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				dispose();
			}
		});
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
