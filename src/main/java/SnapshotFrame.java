import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.SystemColor;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * This class is a GUI component of the simulator. It relies on Emulator and
 * Hc11Disassembler.
 */
public class SnapshotFrame extends Frame implements ActionListener, WindowListener {

    /* ********************************************************************* */

    /* Fields */

    public Button copyButton = null;
    public Button logButton = null;
    public Checkbox codeCheckBox = null;
    public Panel contentsPanel = null;
    public IntInputField end1Field = null;
    public IntInputField end2Field = null;
    public Label to1Label = null;
    public Label to2Label = null;
    public Checkbox memCheckBox1 = null;
    public Checkbox memCheckBox2 = null;
    public Panel memory1Panel = null;
    public Panel memory2Panel = null;
    public Panel buttonPanel = null;
    public Checkbox regCheckBox = null;
    public IntInputField start1Field = null;
    public IntInputField start2Field = null;
    public Panel sectionPanel = null;
    public TextField messageField = null;
    public Checkbox timeCheckBox = null;
    /**
     * Model, cpuState and memory are set together by setModel. Every snapshot section except the
     * message reads them, so setModel must run before Log or Copy is used.
     */
    public Emulator model;
    /**
     * Transient, so after deserialization it is null; getChangeSupport recreates it on first use.
     */
    public transient PropertyChangeSupport changeSupport;
    public CpuState cpuState;
    public Memory memory;

    /* ********************************************************************* */

    /**
     * Creates an snapshot window.
     */
    public SnapshotFrame() {
        super();
        initUi();
    }

    /**
     * Computes a description of the current emulator state and writes it to the log. The
     * description is written below a user-specified line of text.
     *
     * @see #getMessageField()
     * @see #getTimeCheckBox()
     * @see #getRegCheckBox()
     * @see #getCodeCheckBox()
     * @see #getMemCheckBox1()
     * @see #getMemCheckBox2()
     */
    private void dumpSnapshot() {
        // The snapshot text already ends with line separators, so it is printed without an extra
        // one between the two markers.
        Emulator.log.println("*****Snapshot*****");
        String snapshot = buildSnapshotText();
        Emulator.log.print(snapshot);
        Emulator.log.println("*****End of Snapshot*****");
    }

    /**
     * Formats, in hexadecimal format, one line of memory.
     */
    private String formatMemoryRow(int row) {
        // Builds one row of 16 bytes: the row address, then bytes row to row+15 in two groups of
        // eight with an extra space between them, then their printable characters between bars.
        // Callers pass multiples of 16 so the columns line up with the header.
        StringBuffer text = new StringBuffer(HexFormat.formatWord(row));
        StringBuffer ascii = new StringBuffer();
        Integer data;
        int col;

        text.append("  ");

        // Hex bytes 0..7
        for (col = 0; col < 8; col++) {
            data = memory.peek(row + col);
            text.append(HexFormat.formatByte(data));
            text.append(' ');

            // peek may return null for an address. The ASCII column then shows a space.
            if (null != data) {
                // byteValue is signed, so bytes from 0x80 up become chars from 0xFF80 up. These
                // fall outside ' '..'~' and show as spaces.
                char c = (char) data.byteValue();
                if (c >= ' ' && c <= '~') {
                    ascii.append(c);
                } else {
                    ascii.append(' ');
                }
            } else {
                ascii.append(' ');
            }
        }

        text.append(" ");

        // Second group of eight, columns 8 to F, under the same rules as the first.
        for (col = 8; col < 16; col++) {
            data = memory.peek(row + col);
            text.append(HexFormat.formatByte(data));
            text.append(' ');

            if (null != data) {
                char c = (char) data.byteValue();
                if (c >= ' ' && c <= '~') {
                    ascii.append(c);
                } else {
                    ascii.append(' ');
                }
            } else {
                ascii.append(' ');
            }
        }

        text.append(" |");

        // ASCII bytes
        text.append(ascii);
        text.append('|');

        return text.toString();
    }

    /**
     * Builds the snapshot text from the message and the selected sections.
     */
    private final String buildSnapshotText() {
        // The platform line separator gives the log and the clipboard native line endings.
        final String EOL = System.getProperty("line.separator");
        // Two separators end a section with a blank line.
        final String EOL2 = EOL + EOL;

        StringBuffer text = new StringBuffer();

        // User message
        text.append(getMessageField().getText());
        text.append(EOL);

        // Hardware timer
        if (getTimeCheckBox().getState()) {
            // The count is converted at 0.125 us per cycle, so 8 cycles make one microsecond.
            long cycles = getModel().getCycleCounter().getCycles();

            text.append("Time=");

            // 8000 cycles are 1000 us, so times of one millisecond and more are shown in ms.
            if (cycles >= 8000) {
                // Milliseconds, rounded to four decimals
                long tenthsOfMicroseconds = Math.round(1.25 * cycles);
                String ms = Double.toString(tenthsOfMicroseconds / 10000.0) + "ms";
                text.append(ms);
            } else {
                // Microseconds
                // For example, 100 cycles print as 12.5us.
                String us = Double.toString(cycles * 0.125) + "us";
                text.append(us);
            }
            text.append(EOL2);
        } else {
            // Without the time line the message is still followed by a blank line.
            text.append(EOL);
        }

        // Registers
        if (getRegCheckBox().getState()) {
            text.append("A=");
            text.append(HexFormat.formatByte(cpuState.getA()));
            text.append(" B=");
            text.append(HexFormat.formatByte(cpuState.getB()));
            text.append(" (D=");
            // D is shown alongside A and B.
            text.append(HexFormat.formatWord(cpuState.getD()));
            text.append(") X=");
            text.append(HexFormat.formatWord(cpuState.getX()));
            text.append(" Y=");
            text.append(HexFormat.formatWord(cpuState.getY()));
            text.append(" PC=");
            text.append(HexFormat.formatWord(cpuState.getPc()));
            text.append(" SP=");
            text.append(HexFormat.formatWord(cpuState.getSp()));
            // Flags appear in the order S X H I N Z V C, with a dash for each flag that is clear.
            text.append(" FLAGS=");
            text.append(cpuState.isFlagS() ? "S" : "-");
            text.append(cpuState.isFlagX() ? "X" : "-");
            text.append(cpuState.isFlagH() ? "H" : "-");
            text.append(cpuState.isFlagI() ? "I" : "-");
            text.append(cpuState.isFlagN() ? "N" : "-");
            text.append(cpuState.isFlagZ() ? "Z" : "-");
            text.append(cpuState.isFlagV() ? "V" : "-");
            text.append(cpuState.isFlagC() ? "C" : "-");
            text.append(EOL2);
        }

        // Disassembled instruction
        if (getCodeCheckBox().getState()) {
            Hc11Disassembler disassembler;

            // A fresh disassembler is made for each snapshot and placed at the current PC, so the
            // line shows the instruction about to run.
            disassembler = new Hc11Disassembler();
            disassembler.setMemory(memory);
            disassembler.setRegisters(cpuState);
            disassembler.setPc(cpuState.getPc());

            text.append(disassembler.disassembleLine());
            text.append(EOL2);
        }

        // Memory block 1
        if (getMemCheckBox1().getState()
                && getStart1Field().isParsed()
                && getEnd1Field().isParsed()) {
            // The block is left out entirely unless it is checked and both addresses parse.
            int start;
            int end;

            // Round down the starting address to be a multiple of 16
            start = getStart1Field().getValue() & 0xfff0;

            // Round up the ending address to be a multiple of 16 minus 1
            end = (getEnd1Field().getValue() & 0xfff0) + 15;

            // The header columns match formatMemoryRow: two groups of eight, then the ASCII
            // column.
            text.append("Addr  0  1  2  3  4  5  6  7   8  9  A  B  C  D  E  F   '0123456789ABCDEF'");
            text.append(EOL);

            // end is always 15 past a multiple of 16 and start is a multiple of 16, so the last
            // row printed starts at end - 15. For example, 0x805 to 0x9FF covers rows 0x800
            // through 0x9F0, which is 32 rows. A start above the end prints only the header.
            while (start < end) {
                text.append(formatMemoryRow(start));
                text.append(EOL);

                start += 16;
            }

            text.append(EOL);
        }

        // Memory block 2
        if (getMemCheckBox2().getState()
                && getStart2Field().isParsed()
                && getEnd2Field().isParsed()) {
            // Same rules as block 1, using the second pair of fields.
            int start;
            int end;

            // Round down the starting address to be a multiple of 16
            start = getStart2Field().getValue() & 0xfff0;

            // Round up the ending address to be a multiple of 16 minus 1
            end = (getEnd2Field().getValue() & 0xfff0) + 15;

            text.append("Addr  0  1  2  3  4  5  6  7   8  9  A  B  C  D  E  F   '0123456789ABCDEF'");
            text.append(EOL);

            while (start < end) {
                text.append(formatMemoryRow(start));
                text.append(EOL);

                start += 16;
            }

            text.append(EOL);
        }

        return text.toString();
    }

    private final void initUi() {
        setName("ClipFrame");
        setTitle("Snapshot");
        setLayout(new BorderLayout());

        setBackground(SystemColor.control);
        setSize(426, 240);
        // The frame cannot be resized, so the five grid rows keep the space given by the size
        // above.
        setResizable(false);
        add(getContentsPanel(), BorderLayout.CENTER);


        // The frame handles its own window events and clicks on both buttons.
        registerListeners();
    }

    private final void registerListeners() {
        addWindowListener(this);
        getLogButton().addActionListener(this);
        getCopyButton().addActionListener(this);
    }

    /**
     * Returns the getter for the field "end1Field".
     */
    private final IntInputField getEnd1Field() {
        // Created on the first call and reused afterwards. Any failure while building is
        // swallowed, which leaves the field null or partly set up. The other component getters
        // follow the same pattern.
        if (end1Field == null) {
            try {
                end1Field = new IntInputField();
                end1Field.setName("end1");
                end1Field.setMax(0xffff);
                end1Field.setText("9ff");
                end1Field.setValue(0x9ff);
                end1Field.setColumns(4);
            } catch (Throwable e) {
            }
        }
        return end1Field;
    }

    /**
     * Returns the getter for the field "end2Field".
     */
    private final IntInputField getEnd2Field() {
        if (end2Field == null) {
            try {
                end2Field = new IntInputField();
                end2Field.setName("end2");
                end2Field.setMax(0xffff);
                end2Field.setText("9ff");
                end2Field.setValue(0x9ff);
                end2Field.setColumns(4);
            } catch (Throwable e) {
            }
        }
        return end2Field;
    }

    /**
     * Returns the getter for the field "to1Label".
     */
    private final Label getTo1Label() {
        if (to1Label == null) {
            try {
                to1Label = new Label();
                to1Label.setName("Label1");
                to1Label.setText("to");
            } catch (Throwable e) {
            }
        }
        return to1Label;
    }

    /**
     * Returns the getter for the field "to2Label".
     */
    private final Label getTo2Label() {
        if (to2Label == null) {
            try {
                to2Label = new Label();
                to2Label.setName("Label11");
                to2Label.setText("to");
            } catch (Throwable e) {
            }
        }
        return to2Label;
    }

    /**
     * Returns the getter for the field "memCheckBox1".
     */
    private final Checkbox getMemCheckBox1() {
        if (memCheckBox1 == null) {
            try {
                memCheckBox1 = new Checkbox();
                memCheckBox1.setName("MemCheckBox1");
                memCheckBox1.setLabel("Show Memory, from");
            } catch (Throwable e) {
            }
        }
        return memCheckBox1;
    }

    /**
     * Returns the getter for the field "memCheckBox2".
     */
    private final Checkbox getMemCheckBox2() {
        if (memCheckBox2 == null) {
            try {
                memCheckBox2 = new Checkbox();
                memCheckBox2.setName("MemCheckBox2");
                memCheckBox2.setLabel("Show Memory, from");
            } catch (Throwable e) {
            }
        }
        return memCheckBox2;
    }

    /**
     * Returns the getter for the field "memory1Panel".
     */
    private final Panel getMemory1Panel() {
        if (memory1Panel == null) {
            try {
                memory1Panel = new Panel();
                memory1Panel.setName("Panel1");
                memory1Panel.setLayout(createLeftLayoutForMemory1Panel());
                // Row order is checkbox, start field, "to", end field, so the row reads as an
                // address range.
                getMemory1Panel().add(getMemCheckBox1(), getMemCheckBox1().getName());
                getMemory1Panel().add(getStart1Field(), getStart1Field().getName());
                getMemory1Panel().add(getTo1Label(), getTo1Label().getName());
                getMemory1Panel().add(getEnd1Field(), getEnd1Field().getName());
            } catch (Throwable e) {
            }
        }
        return memory1Panel;
    }

    /**
     * Returns the getter for the field "memory2Panel".
     */
    private final Panel getMemory2Panel() {
        if (memory2Panel == null) {
            try {
                memory2Panel = new Panel();
                memory2Panel.setName("Panel2");
                memory2Panel.setLayout(createLeftLayout());
                getMemory2Panel().add(getMemCheckBox2(), getMemCheckBox2().getName());
                getMemory2Panel().add(getStart2Field(), getStart2Field().getName());
                getMemory2Panel().add(getTo2Label(), getTo2Label().getName());
                getMemory2Panel().add(getEnd2Field(), getEnd2Field().getName());
            } catch (Throwable e) {
            }
        }
        return memory2Panel;
    }

    /**
     * Returns the getter for the field "buttonPanel".
     */
    private final Panel getButtonPanel() {
        if (buttonPanel == null) {
            try {
                buttonPanel = new Panel();
                buttonPanel.setName("Panel3");
                buttonPanel.setLayout(new FlowLayout());
                buttonPanel.add(getCopyButton());
                getButtonPanel().add(getLogButton(), getLogButton().getName());
            } catch (Throwable e) {
            }
        }
        return buttonPanel;
    }

    /**
     * Returns the getter for the field "sectionPanel".
     */
    private final Panel getSectionPanel() {
        if (sectionPanel == null) {
            try {
                sectionPanel = new Panel();
                sectionPanel.setName("Panel4");
                sectionPanel.setLayout(new FlowLayout());
                // Section checkboxes: time starts cleared, while registers and next instruction
                // start checked.
                getSectionPanel().add(getTimeCheckBox(), getTimeCheckBox().getName());
                sectionPanel.add(getRegCheckBox());
                sectionPanel.add(getCodeCheckBox());
            } catch (Throwable e) {
            }
        }
        return sectionPanel;
    }

    /**
     * This getter returns a text component.
     *
     * @return java.awt.TextField
     */
    private final TextField getMessageField() {
        if (messageField == null) {
            try {
                messageField = new TextField();
                messageField.setName("TextField");
                messageField.setText("Snapshot Message");
            } catch (Throwable e) {
            }
        }
        return messageField;
    }

    private final void onLogClicked(ActionEvent e) {
        try {
            // Any error while building or writing the snapshot is swallowed, so the click then
            // shows nothing.
            dumpSnapshot();
        } catch (Throwable ex) {
        }
    }

    private final void onWindowClosing(WindowEvent e) {
        try {
            // Closing disposes the frame rather than hiding it.
            dispose();
        } catch (Throwable ex) {
        }
    }

    /**
     * This getter returns the check box for the Code field.
     */
    private final Checkbox getCodeCheckBox() {
        if (codeCheckBox == null) {
            try {
                codeCheckBox = new Checkbox();
                codeCheckBox.setName("CodeCheckBox");
                codeCheckBox.setLabel("Show Next Instruction");
                // The next instruction is shown by default.
                codeCheckBox.setState(true);
            } catch (Throwable e) {
            }
        }
        return codeCheckBox;
    }

    /**
     * Returns the getter for the field "copyButton".
     *
     * @return java.awt.Button
     */
    private final Button getCopyButton() {
        if (copyButton == null) {
            try {
                copyButton = new Button();
                copyButton.setName("Button1");
                copyButton.setLabel("Copy to Clipboard");
            } catch (Throwable e) {
            }
        }
        return copyButton;
    }

    /**
     * This getter returns the check box for the Register field.
     */
    private final Checkbox getRegCheckBox() {
        if (regCheckBox == null) {
            try {
                regCheckBox = new Checkbox();
                regCheckBox.setName("RegCheckBox");
                regCheckBox.setLabel("Show Registers");
                regCheckBox.setState(true);
            } catch (Throwable e) {
            }
        }
        return regCheckBox;
    }

    private final void onCopyClicked(ActionEvent e) {
        try {
            // Any error while building the text or reaching the clipboard is swallowed.
            copyToClipboard();
        } catch (Throwable ex) {
        }
    }

    /**
     * Creates the grid layout on which the checkboxes and other components are positionned.
     *
     * @return java.awt.GridLayout
     */
    private final GridLayout createGridLayout() {
        GridLayout gridLayout = null;
        try {
            // Five rows, one for each component added in getContentsPanel.
            gridLayout = new GridLayout(5, 1);
        } catch (Throwable e) {
        }
        return gridLayout;
    }

    /**
     * Gets the central panel containing the checkboxes and such.
     * 
     * @return java.awt.Panel
     */
    private final Panel getContentsPanel() {
        if (contentsPanel == null) {
            try {
                contentsPanel = new Panel();
                contentsPanel.setName("ContentsPane");
                contentsPanel.setLayout(createGridLayout());
                // Grid order from top to bottom: message, section checkboxes, memory range 1,
                // memory range 2, buttons.
                getContentsPanel().add(getMessageField(), getMessageField().getName());
                getContentsPanel().add(getSectionPanel(), getSectionPanel().getName());
                getContentsPanel().add(getMemory1Panel(), getMemory1Panel().getName());
                getContentsPanel().add(getMemory2Panel(), getMemory2Panel().getName());
                getContentsPanel().add(getButtonPanel(), getButtonPanel().getName());
            } catch (Throwable e) {
            }
        }
        return contentsPanel;
    }

    /**
     * Definition of the left-justified layout.
     *
     * @return java.awt.FlowLayout
     */
    private final FlowLayout createLeftLayout() {
        FlowLayout flowLayout1 = null;
        try {
            flowLayout1 = new FlowLayout();
            flowLayout1.setAlignment(FlowLayout.LEFT);
        } catch (Throwable e) {
        }
        return flowLayout1;
    }

    /**
     * Definition of the left-justified layout.
     *
     * @return java.awt.FlowLayout
     */
    private final FlowLayout createLeftLayoutForMemory1Panel() {
        FlowLayout flowLayout2 = null;
        try {
            flowLayout2 = new FlowLayout();
            flowLayout2.setAlignment(FlowLayout.LEFT);
        } catch (Throwable e) {
        }
        return flowLayout2;
    }

    /**
     * Returns the getter for the field "start1Field".
     */
    private final IntInputField getStart1Field() {
        if (start1Field == null) {
            try {
                start1Field = new IntInputField();
                start1Field.setName("start1");
                start1Field.setMax(0xffff);
                start1Field.setText("800");
                start1Field.setValue(0x800);
                start1Field.setColumns(4);
            } catch (Throwable e) {
            }
        }
        return start1Field;
    }

    /**
     * Returns the getter for the field "start2Field".
     */
    private final IntInputField getStart2Field() {
        if (start2Field == null) {
            try {
                start2Field = new IntInputField();
                start2Field.setName("start2");
                start2Field.setMax(0xffff);
                start2Field.setText("800");
                start2Field.setValue(0x800);
                start2Field.setColumns(4);
            } catch (Throwable e) {
            }
        }
        return start2Field;
    }

    /**
     * This getter returns the check box for the Time field.
     */
    private final Checkbox getTimeCheckBox() {
        if (timeCheckBox == null) {
            try {
                timeCheckBox = new Checkbox();
                timeCheckBox.setName("TimeCheckBox");
                timeCheckBox.setLabel("Show Time");
            } catch (Throwable e) {
            }
        }
        return timeCheckBox;
    }

    /**
     * Returns the getter for the field "logButton".
     */
    private final Button getLogButton() {
        if (logButton == null) {
            try {
                logButton = new Button();
                logButton.setName("Button2");
                logButton.setLabel("Write to Log");
            } catch (Throwable e) {
            }
        }
        return logButton;
    }

    private final void copyToClipboard() {
        // Make the snapshot and copy it to clipboard
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Clipboard clipboard = toolkit.getSystemClipboard();
        String text = buildSnapshotText();
        StringSelection data = new StringSelection(text);
        // The selection is also passed as the clipboard owner.
        clipboard.setContents(data, data);
    }

    public final void windowOpened(WindowEvent e) {
    }

    public final void windowIconified(WindowEvent e) {
    }

    public final void windowDeiconified(WindowEvent e) {
    }

    public final void windowDeactivated(WindowEvent e) {
    }

    /**
     * Closes this window when it is being closed by the user.
     */
    public final void windowClosing(WindowEvent e) {
        // Only closing events for this frame dispose it.
        if (e.getSource() == this) {
            onWindowClosing(e);
        }
    }

    public final void windowClosed(WindowEvent e) {
    }

    public final void windowActivated(WindowEvent e) {
    }

    /**
     * Returns the property change support for this frame, creating it on first use.
     */
    public final PropertyChangeSupport getChangeSupport() {
        // Created lazily, which also covers the transient field after deserialization.
        if (changeSupport == null) {
            changeSupport = new PropertyChangeSupport(this);
        }

        return changeSupport;
    }

    /**
     * Remove a listener from this model.
     *
     * @param l The PropertyChangeListener to be removed
     */
    public final synchronized void removePropertyChangeListener(PropertyChangeListener l) {
        getChangeSupport().removePropertyChangeListener(l);
    }

    /**
     * @return Returns the model.
     */
    public final Emulator getModel() {
        return model;
    }

    /**
     * @param model The model to set.
     */
    public final void setModel(Emulator model) {
        Emulator oldValue;

        // PropertyChangeSupport fires nothing when the old and new models are equal and non-null.
        // The state and memory below are re-read either way.
        oldValue = this.model;
        this.model = model;
        firePropertyChange("simulationModel", oldValue, model);

        // model must not be null. Its CPU state and memory are cached for the snapshot sections,
        // so switching the model's state or memory needs another setModel.
        cpuState = model.getRegisters();
        memory = model.getMemory();
    }

    /**
     * Dispatches change events
     *
     * @param property The name of the property changed
     * @param oldValue The old value of the property changed
     * @param newValue The new value of the property changed
     */
    public final void firePropertyChange(String property, Object oldValue, Object newValue) {
        // Tell the Beans model that a property has changed.
        getChangeSupport().firePropertyChange(property, oldValue, newValue);
    }

    /**
     * Add a listener to this model.
     *
     * @param l The PropertyChangeListener to be added
     */
    public final synchronized void addPropertyChangeListener(PropertyChangeListener l) {
        getChangeSupport().addPropertyChangeListener(l);
    }

    /**
     * Dispatches events to many specialized handlers.
     *
     * @param e The event being processed.
     */
    public final void actionPerformed(ActionEvent e) {
        Object sourceObject;
        sourceObject = e.getSource();

        // Two separate checks, so each button is matched on its own.
        if (sourceObject == getLogButton()) {
            onLogClicked(e);
        }
        if (sourceObject == getCopyButton()) {
            onCopyClicked(e);
        }
    }
}
