import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Label;
import java.awt.Panel;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class SerialView
    extends Panel
    implements ActionListener,
        ItemListener,
        KeyListener,
        PropertyChangeListener {

  /**
   * 0 before the first key, and -1 once the character has been taken.
   */
  public int inputChar = 0;
  public transient PropertyChangeSupport changeSupport;
  /**
   * -1 once taken, so that sending the same character again still counts as a change.
   */
  public int outputChar = 0;
  public Label inputLabel = null;
  public Label titleLabel = null;
  public Panel panel = null;
  public Button clearButton = null;
  public Checkbox turboCheckbox = null;
  public boolean turbo = false;
  public CrtCanvas crtCanvas = null;


//
// Sets turbo value from checkbox and notifies listeners
  private final void setTurbo(
        boolean newTurbo) {
    boolean oldValue = this.turbo;
    this.turbo = newTurbo;
    // PropertyChangeSupport fires only when the value actually changes, so setting the same state
    // twice notifies nobody.
    firePropertyChange("turbo", new Boolean(oldValue), new Boolean(newTurbo));
  }


//
// Sets output character to be shown on terminal emulator
// and notifies listeners
  public final void setOutputChar(
        int newChar) {
    int oldChar = outputChar;
    outputChar = newChar;
    // This view listens to itself, so the canvas draws the character and outputChar is reset to -1
    // before this call returns. Because of that reset, a repeated character still fires.
    firePropertyChange("characterOut", new Integer(oldChar), new Integer(newChar));
  }


//
// Sets input character from keyboard input coming from
// the terminal emulator and notifies listeners
  private final void setInputChar(
        int newChar) {
    int oldChar = inputChar;
    inputChar = newChar;
    getInputLabel().setText("Input Character " + HexFormat.toHex(newChar));
    // A key equal to the untaken previous one fires no event; after takeInputChar, the -1 makes
    // the next key fire.
    firePropertyChange("characterIn", new Integer(oldChar), new Integer(newChar));
  }


//
// Processes keyboard input coming from the terminal
// emulator and notifies listeners.
  public final void processKey(
        java.awt.event.KeyEvent event) {
    char c = event.getKeyChar();
    // map LF to CR unless Control is held
    if (c == '\n' && ((event.getModifiers() & Event.CTRL_MASK) == 0))
      c = 0x0D;
    // Consumed so the canvas does no further handling of the key.
    event.consume();
    setInputChar(c);
  }


//
// Calls put char on CrtCanvas
  public final void sendToCanvas(
        int outputChar) {
    // The int is narrowed to a 16-bit char.
    getCrtCanvas().putChar((char) outputChar);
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
    // Only this view's own characterOut events draw on the canvas; characterIn and turbo go only
    // to outside listeners.
    if(event.getSource() == this &&
               event.getPropertyName().equals("characterOut"))
      onOutputChanged(event);
  }


//
// KeyListener method
  public final void keyTyped(
        KeyEvent event) {
    // Only keys typed in the canvas count as terminal input.
    if(event.getSource() == getCrtCanvas())
      onKeyTyped(event);
  }


//
// KeyListener method
  public final void keyReleased(
        KeyEvent event) {
    // ignored
  }


//
// KeyListener method
  public final void keyPressed(
        KeyEvent event) {
    // ignored
  }


//
// ItemListener method
  public final void itemStateChanged(
        ItemEvent event) {
    if(event.getSource() == getTurboCheckbox())
      onTurboToggled(event);
  }


//
// Method to construct the GUI.
// Also manages the registerListeners method calls.
  private final void buildView() {
    // Any error while building is discarded, which can leave a partly built view.
    try {
      setName("SerialView");
      setLayout(new BorderLayout());
      setSize(478, 246);
      add(getPanel(), "North");
      add(getCrtCanvas(), "Center");
      registerListeners();
    } catch(Throwable exception) {}
  }


//
// Registers PropertyChange listeners on this instance.
// Also registers listeners on constituents components.
  private final void registerListeners() {
    // Self-registration is what makes setOutputChar draw right away.
    addPropertyChangeListener(this);
    getTurboCheckbox().addItemListener(this);
    getCrtCanvas().addKeyListener(this);
    getClearButton().addActionListener(this);
  }


//
// Getter method for turbo state
  public final boolean isTurbo() {
    return turbo;
  }


//
// Method to initialize the changeSupport field
  public final PropertyChangeSupport getChangeSupport() {
    if(changeSupport == null)
      changeSupport = new PropertyChangeSupport(this);
    return changeSupport;
  }


//
// Method that instantiates the Panel, but only once.
// Also manages the construction of child components.
  private final Panel getPanel() {
    if(panel == null) {
      try {
        // panel is assigned before the getPanel() calls below, so those calls return it instead of
        // recursing.
        panel = new Panel();
        panel.setName("Panel1");
        panel.setLayout(new FlowLayout());
        panel.setBackground(SystemColor.control);
        panel.add(getTitleLabel());
        // FlowLayout ignores the name passed as a constraint; it only affects ordering by add
        // sequence.
        getPanel().add(getInputLabel(), getInputLabel().getName());
        getPanel().add(getClearButton(), getClearButton().getName());
        getPanel().add(getTurboCheckbox(), getTurboCheckbox().getName());
      } catch(Throwable exception) {}
    }
    return panel;
  }


//
// Method that instantiates label's title, but only once.
  private final Label getTitleLabel() {
    if(titleLabel == null) {
      try {
        titleLabel = new Label();
        titleLabel.setName("Label1");
        titleLabel.setFont(new Font("dialog", Font.BOLD, 12));
        titleLabel.setText("SCI Terminal Emulator");
      } catch(Throwable exception) {}
    }
    return titleLabel;
  }


//
// Method that creates and names a Label
  private final Label getInputLabel() {
    if(inputLabel == null) {
      try {
        inputLabel = new Label();
        inputLabel.setName("InputLabel");
        inputLabel.setText("Input Character (none)");
      } catch(Throwable exception) {}
    }
    return inputLabel;
  }


//
// Method that creates and names a CrtCanvas object
  private final CrtCanvas getCrtCanvas() {
    if(crtCanvas == null) {
      try {
        crtCanvas = new CrtCanvas();
        crtCanvas.setName("CRTCanvas1");
      } catch(Throwable exception) {}
    }
    return crtCanvas;
  }


//
// Method that creates and names the Checkbox
  private final Checkbox getTurboCheckbox() {
    if(turboCheckbox == null) {
      try {
        turboCheckbox = new Checkbox();
        turboCheckbox.setName("Checkbox1");
        turboCheckbox.setLabel("Turbo");
        // Starts unchecked to match turbo being false.
        turboCheckbox.setState(false);
      } catch(Throwable exception) {}
    }
    return turboCheckbox;
  }


//
// Returns the current output character and sets
// the outputChar field to -1.
  public final int takeOutputChar() {
    // Resetting to -1 makes the next setOutputChar fire even for a repeated character.
    int old = outputChar;
    outputChar = -1;
    return old;
  }


//
// Returns the current input character and sets
// the inputChar field to -1.
  public final int takeInputChar() {
    // The label is reset even if no key was pending; -1 is returned when no new key arrived since
    // the last take.
    getInputLabel().setText("Input Character (none)");
    int old = inputChar;
    inputChar = -1;
    return old;
  }


//
// Method that creates the clear button
  private final Button getClearButton() {
    if(clearButton == null) {
      try {
        clearButton = new Button();
        clearButton.setName("Button1");
        clearButton.setLabel("Clear");
      } catch(Throwable exception) {}
    }
    return clearButton;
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
// Clears the terminal when the clear button is pressed
  private final void onClearAction(
        java.awt.event.ActionEvent event) {
    try {
      clearTerminal();
    } catch(Throwable exception) {}
  }


//
// Applies the turbo checkbox state
  private final void onTurboToggled(
        java.awt.event.ItemEvent event) {
    try {
      // Reads the checkbox state rather than the event, so turbo always mirrors the box.
      setTurbo(getTurboCheckbox().getState());
    } catch(Throwable exception) {}
  }


//
// Updates the SCI-based terminal emulator window with
// the specified character as read from the outputChar field
  private final void onOutputChanged(
        PropertyChangeEvent event) {
    try {
      sendToCanvas(takeOutputChar());
    } catch(Throwable exception) {}
  }


//
// Processes keyboard input coming from the SCI-based
// terminal emulator
  private final void onKeyTyped(
        java.awt.event.KeyEvent event) {
    try {
      processKey(event);
    } catch(Throwable exception) {}
  }


//
// Clears the SCI-based terminal emulator window by writing
// control-z character to the CRT Canvas.
  public final void clearTerminal() {
    getCrtCanvas().putChar((char) 0x1a);
  }


//
// method to add PropertyChangeListeners 
  public final synchronized void addPropertyChangeListener(
        PropertyChangeListener listener) {
    getChangeSupport().addPropertyChangeListener(listener);
  }


//
// ActionListener methods
  public final void actionPerformed(
        java.awt.event.ActionEvent event) {
    if(event.getSource() == getClearButton())
      onClearAction(event);
  }


  public SerialView() {
    buildView();
  }

}
