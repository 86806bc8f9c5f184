import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
 * A frame holding one AdcView. It listens to its own window events and disposes itself when
 * closed.
 */
public class AdcViewFrame
extends Frame
implements WindowListener {

	/**
	 * Graphic container for the simulated Analog-to-Digital
	 * Converter.
	*/
	public AdcView adcView = null;

	/**
	 * Creates an ADC frame.
	 */
	public AdcViewFrame() {
		super();
		initUi();
	}

	/**
	 * This method invoked when a window is activated.
	*/
	public final void windowActivated(WindowEvent value) {
	}

	/**
	 * This method invoked when a window is closed.
	*/
	public final void windowClosed(WindowEvent value) {
	}

	/**
	 * This method invoked when a window is in the process of being
	 * closed. The close operation can be overridden at this point.
	*/
	public final void windowClosing(WindowEvent value) {
		// Only closing events from this frame dispose it.
		if (value.getSource() == this)
			onWindowClosing(value);
	}

	/**
	 * This method invoked when a Window is de-activated.
	*/
	public final void windowDeactivated(WindowEvent value) {
	}

	/**
	 * This method invoked when a window is de-iconified.
	*/
	public final void windowDeiconified(WindowEvent value) {
	}

	/**
	 * This method invoked when a window is iconified.
	*/
	public final void windowIconified(WindowEvent value) {
	}

	/**
	 * This method invoked when a window is opened.
	*/
	public final void windowOpened(WindowEvent value) {
	}

	/**
	 * Sets up the frame layout and listeners.
	*/
	private final void initUi() {
		setName("ADCViewFrame");
		setLayout(new BorderLayout());
		// The size is fixed here, and the view fills the centre of the layout.
		setSize(215, 238);
		setTitle("68HC12 Simulator");
		this.add(getAdcView(), BorderLayout.CENTER);
		this.registerListeners();
	}

	private final void registerListeners() {
		this.addWindowListener(this);
	} // private void registerListeners

	/**
	 * This getter method returns adcView.
	*/
	public final AdcView getAdcView() {
		// Created on the first call and reused afterwards. A failure is swallowed and leaves
		// adcView null.
		if (adcView == null) {
			try {
				adcView = new AdcView();
				adcView.setName("ADCView1");
			} catch (Throwable e) {
			}
		}
		return adcView;
	}

	private final void onWindowClosing(WindowEvent value) {
		try {
			// Any error while disposing is swallowed.
			this.dispose();
		} catch (Throwable ex) {
		}
	} // private void onWindowClosing
}
