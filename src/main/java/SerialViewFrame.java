import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class SerialViewFrame
    extends Frame
    implements WindowListener,
        PropertyChangeListener {

  /**
   * Created on first call to getSerialView and shared from then on.
   */
  public SerialView serialView = null;
  /**
   * Transient, so it is null after deserialization; getChangeSupport recreates it.
   */
  public transient PropertyChangeSupport changeSupport;


//
// handler for WindowOpened event
  public final void windowOpened(
        WindowEvent event) {
    // ignored
  }


//
// handler for WindowIconified event
  public final void windowIconified(
        WindowEvent event) {
    // ignored
  }


//
// handler for WindowDeiconified event
  public final void windowDeiconified(
        WindowEvent event) {
    // ignored
  }


//
// handler for WindowDeactivated event
  public final void windowDeactivated(
        WindowEvent event) {
    // ignored
  }


//
// handler for WindowClosing event
  public final void windowClosing(
        WindowEvent event) {
    // Closing disposes only this frame; the application keeps running.
    if(event.getSource() == this)
      closeFrame(event);
  }


//
// handler for WindowClosed event
  public final void windowClosed(
        WindowEvent event) {
    // ignored
  }


//
// handler for WindowActivated event
  public final void windowActivated(
        WindowEvent event) {
    // ignored
  }


//
// method to remove PropertyChangeListeners 
  public final synchronized void removePropertyChangeListener(
        PropertyChangeListener listener) {
    getChangeSupport().removePropertyChangeListener(listener);
  }


//
// handler for PropertyChange event
  public final void propertyChange(
        PropertyChangeEvent event) {
    // The view's events are re-fired under names prefixed "serialView1", so a frame listener can
    // tell them from the frame's own properties.
    if(event.getSource() == getSerialView() &&
               event.getPropertyName().equals("characterIn"))
      forwardInputChange(event);
    if(event.getSource() == getSerialView() &&
               event.getPropertyName().equals("characterOut"))
      forwardOutputChange(event);
    if(event.getSource() == getSerialView() &&
               event.getPropertyName().equals("turbo"))
      forwardTurboChange(event);
  }


//
// Initialization method to construct the GUI
// and register listeners to respond to events
  private final void buildFrame() {
    setName("SerialViewFrame");
    setLayout(new BorderLayout());
    // Fixed size of 426 by 240 pixels, set before the view is added.
    setSize(426, 240);
    setTitle("68HC12 Simulator");
    add(getSerialView(), "Center");
    // Listeners are registered after the view is added; both use the same lazily created view.
    registerListeners();
  }


//
// Registers Window, Property listeners on this and components
  private final void registerListeners() {
    addWindowListener(this);
    getSerialView().addPropertyChangeListener(this);
  }


//
// Method to instantiate SerialView1, but only once
  public final SerialView getSerialView() {
    // If construction throws, the error is discarded and null is returned; the next call tries
    // again.
    if(serialView == null) {
      try {
        serialView = new SerialView();
        serialView.setName("SerialView1");
      } catch(Throwable exception) {}
    }
    return serialView;
  }


//
// Method to initialize the changeSupport field
  public final PropertyChangeSupport getChangeSupport() {
    // Created lazily because the transient field may be null after deserialization.
    if(changeSupport == null)
      changeSupport = new PropertyChangeSupport(this);
    return changeSupport;
  }


//
// Method to support listener notification 
  public final void firePropertyChange(
        String name, 
        Object oldvalue, 
        Object newvalue) {
    getChangeSupport().firePropertyChange(name, oldvalue, newvalue);
  }


//
// Forwards SerialView1 Turbo change
  private final void forwardTurboChange(
        PropertyChangeEvent event) {
    try {
      // Old and new values pass through unchanged; PropertyChangeSupport drops the event when they
      // are equal and non-null.
      firePropertyChange("serialView1Turbo", event.getOldValue(), event.getNewValue());
    } catch(Throwable exception) {}
  }


//
// Forwards SerialView1 CharacterOut change
  private final void forwardOutputChange(
        PropertyChangeEvent event) {
    try {
      firePropertyChange("serialView1CharacterOut", event.getOldValue(), event.getNewValue());
    } catch(Throwable exception) {}
  }


//
// Forwards SerialView1 CharacterIn change
  private final void forwardInputChange(
        PropertyChangeEvent event) {
    try {
      firePropertyChange("serialView1CharacterIn", event.getOldValue(), event.getNewValue());
    } catch(Throwable exception) {}
  }


//
// Method to dispose the Frame in response to Window closing
  private final void closeFrame(
        WindowEvent event) {
    // Any error from dispose is discarded.
    try {
      dispose();
    } catch(Throwable exception) {}
  }


//
// method to add PropertyChangeListeners 
  public final synchronized void addPropertyChangeListener(
        PropertyChangeListener listener) {
    getChangeSupport().addPropertyChangeListener(listener);
  }


  public SerialViewFrame() {
    buildFrame();
  }

}
