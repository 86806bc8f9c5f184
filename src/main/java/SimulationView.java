/*
 * A panel that drives an Emulator model: it shows the next instruction and the simulator state,
 * steps a chosen count of instructions, runs freely with Go, steps over calls, stops on request or
 * at breakpoints, and sets the memory error mode. The constructor builds every control through
 * lazy getters, and addListeners registers this object as the single listener for all of them.
 * actionPerformed then routes each event by source to small handlers, in a fixed order. Go and
 * multi-instruction step over run on a low-priority thread executing run, which shares
 * stopRequested, untilAddress, stepRequested and breakpoints with the event thread and restores
 * the buttons when it ends. A model must be supplied through setSimulationModel before stepping,
 * because stepping and the display read the model and the simulator and memory fields it fills in.
 */
import java.awt.Panel;
import java.awt.SystemColor;

/**
 * A view which shows simulation details.
 */
public class SimulationView extends Panel implements java.awt.event.ActionListener, java.awt.event.ItemListener, java.awt.event.TextListener, java.awt.event.WindowListener, java.beans.PropertyChangeListener, java.lang.Runnable {
    /**
     * Starts with no items; initialize adds Ignore, Log and Abort, and the selected index is what
     * reaches memory.setErrorMode.
     */
    public java.awt.Choice errorModeChoice = null;
    public java.awt.Label countLabel = null;
    public java.awt.Label memoryErrorsLabel = null;
    public java.awt.Label stateLabel = null;
    public java.awt.Label nextInstructionLabel = null;
    /**
     * Holds the step count used by Step; its parse state enables or disables the Step button.
     */
    public IntInputField countInput = null;
    public java.awt.Panel controlPanel = null;
    public java.awt.Panel disasmPanel = null;
    public java.awt.Panel buttonPanel = null;
    public java.awt.Button stepButton = null;
    /**
     * Copied from the model by refreshMemory. Only the error-mode handler reads it, so it stays
     * null until a model is set.
     */
    public Memory memory = null;
    /**
     * Transient and created on first use by getPropertyChangeSupport, so it is rebuilt lazily
     * rather than stored with the panel.
     */
    public transient java.beans.PropertyChangeSupport propertyChangeSupport;
    /**
     * Null means nobody listens, and both notify methods return at once. setViewListener grows it
     * through ValueListenerMulticaster.combine, so it can stand for several listeners.
     */
    public transient ValueListener viewListener = null;
    public java.awt.Button okButton = null;
    public java.awt.Panel haltPanel = null;
    public java.awt.Dialog haltDialog = null;
    public java.awt.Label haltedLabel = null;
    public java.awt.Label messageLabel = null;
    public java.awt.Panel okPanel = null;
    /**
     * Re-entry guard. It is true only while refreshModel or reloadModel call setSimulationModel
     * with the current model, so the nested call does not start another re-apply.
     */
    public boolean ivjConnPtoP1Aligning = false;
    public java.awt.TextField disasmText = null;
    public java.awt.TextField runningText = null;
    /**
     * Copied from the model by refreshSimulator. stepOver, run and updateDisplay all read its
     * state, so it must be non-null before any of them runs.
     */
    public Simulator simulator = null;
    public Emulator simulationModel = null;
    public java.awt.Checkbox decimalCheckbox = null;
    /**
     * Written by the Stop handler on the event thread and read by the driver thread before each
     * step; volatile makes the write visible to that thread. Both run's cleanup and the
     * single-step path of stepOver reset it to false.
     */
    public volatile boolean stopRequested;
    public java.awt.Button addButton = null;
    public java.awt.Button breakpointsButton = null;
    public java.awt.Button closeButton = null;
    public java.awt.Panel contentsPanel = null;
    public java.awt.Button deleteAllButton = null;
    public java.awt.Button deleteButton = null;
    public java.awt.Dialog breakpointsDialog = null;
    public java.awt.Button goButton = null;
    public IntInputField addressInput = null;
    public java.awt.Panel rightPanel = null;
    public java.awt.Button stopButton = null;
    /**
     * Integer addresses kept at the same indexes as the items of breakpointList.
     * deleteSelectedBreakpoint removes the same index from both, so the two must always be changed
     * together.
     */
    public java.util.Vector breakpoints = new java.util.Vector();
    public java.awt.List breakpointList = null;
    /**
     * Target pc for a step over; -1 means no target. run resets it to -1 when it ends, so a later
     * Go is not cut short at an old address.
     */
    public int untilAddress = -1;
    public java.awt.Button stepOverButton = null;
    /**
     * Set only on the waiting branch of stepOver and cleared by run's cleanup.
     */
    public boolean stepRequested = false;

/**
 * Handle a step over request.
 */
private final void stepOver() {
    //
    // Decide how to step over the instruction at the current pc.
    //
    int pc = getSimulationModel().getRegisters().getPc();
    // Reads the byte at the current pc, which is compared against the listed opcodes.
    int instruction = getSimulationModel().getMemory().peek(pc);
    // The six listed opcodes (BSR, JSR and CALL) are stepped over as a unit. The driver thread
    // runs until pc reaches the address just after this instruction. Every other opcode executes
    // once here on the calling thread, unless the simulator is waiting.
    boolean isCall = instruction == 0x07 || instruction == 0x15 || instruction == 0x16 || instruction == 0x17 || instruction == 0x4A || instruction == 0x4B;
    // A listed opcode takes the step-over branch even while waiting, because that test comes
    // first.
    boolean isWaiting = simulator.getState() == Simulator.WAIT;

    if (!isCall && !isWaiting) {
        //
        // Execute just this one instruction.
        //
        try {
            // Runs on the event thread, so the halt dialog and the button reset below happen
            // before this handler returns.
            getSimulationModel().step();
        } catch (Exception e) {
            // The halt dialog is modal, so show returns only after OK disposes it, and the buttons
            // are reset after that.
            getMessageLabel().setText(e.getMessage());
            getHaltDialog().show();
        }
        // Undoes what actionPerformed did before calling here: Stop enabled, and Step, Go and Step
        // Over disabled.
        getStepButton().setEnabled(true);
        getStepOverButton().setEnabled(true);
        getStopButton().setEnabled(false);
        getGoButton().setEnabled(true);
        stopRequested = false;
        // Pairs with the before-change notice sent by onStepOverNotify just before this method.
        notifyAfterChange(new ValueEvent(this));
        updateDisplay();
        // Returning here means no driver thread starts for a plain single step.
        return;
    } else if (isCall) {
        //
        // find the address of the following instruction.
        //
        Hc11Disassembler disasm = new Hc11Disassembler();
        // The disassembler reads the same memory and registers as the model, starting at the
        // call's own address.
        disasm.setMemory(getSimulationModel().getMemory());
        disasm.setRegisters(getSimulationModel().getRegisters());
        disasm.setPc(pc);
        // Decoding moves the disassembler's pc past the whole instruction, operands included. For
        // example, a call at 0x1000 that decodes as three bytes leaves its pc at 0x1003.
        disasm.decodeInstruction();

        // If execution never reaches this address, the run continues until Stop, a breakpoint,
        // the STOP state or an error ends it.
        untilAddress = disasm.getPc();
    } else {
        // With this set, the run loop keeps stepping while the simulator stays waiting. It ends
        // after the first step that leaves that state.
        stepRequested = true;
    }
    
    // The thread runs this view's run method, which reads untilAddress or stepRequested as set
    // just above.
    Thread driver = new Thread(this);
    driver.setPriority(Thread.MIN_PRIORITY);
    // stepOver returns at once; the buttons stay in running state until run's cleanup restores
    // them.
    driver.start();
}
/**
 * Set the simulationModel property value.
 */
public final void setSimulationModel(Emulator newValue) {
    // The assignment comes before the refreshes because refreshSimulator and refreshMemory read
    // the simulator and memory from the new model. reloadModel re-enters here with the same value
    // and so returns at once.
    if (simulationModel != newValue) {
        // Any Throwable from the refreshes or the display goes to handleError and is dropped. For
        // example, a null model makes updateDisplay throw, and the call still returns normally.
        try {
            // The old value is captured before the assignment so the property change event carries
            // both models.
            Emulator oldValue = getSimulationModel();
            simulationModel = newValue;
            reloadModel();
            refreshSimulator();
            refreshMemory();
            /* Fire the necessary property change */
            firePropertyChange("simulationModel", oldValue, newValue);
            //
            // display the current state
            //
            updateDisplay();
        } catch (java.lang.Throwable ivjExc) {
            handleError(ivjExc);
        };
    }
}
/**
 * Set the memory property value.
 */
private final void setMemory(Memory memory) {
    // Only stores the reference; no event is fired and nothing is redrawn.
    if (this.memory != memory) {
        try {
            this.memory = memory;
        } catch (java.lang.Throwable ivjExc) {
            handleError(ivjExc);
        };
    }
}
/**
 * Set the simulator property value.
 */
private final void setSimulator(Simulator newValue) {
    // Only stores the reference; the new state shows on the next updateDisplay.
    if (simulator != newValue) {
        try {
            simulator = newValue;
        } catch (java.lang.Throwable ivjExc) {
            handleError(ivjExc);
        };
    }
}
/**
 * Method for driving the simulator from this thread.
 */
public final void run() 
{
    // Checked before every step, so a press while the simulator is already stopped executes
    // nothing. An untilAddress of -1 sets no target pc, so only the other exits end the loop.
    while (!stopRequested && simulator.getState() != Simulator.STOP && untilAddress != getSimulationModel().getRegisters().getPc()) {
        try { 
            // Each pass runs one step and then checks for a breakpoint. The loop test is evaluated
            // again before the next step, so Stop takes effect between steps, never during one.
            getSimulationModel().step(); 
        } catch (Exception e) {
            // The message goes into the halt dialog before it is shown. show is called from the
            // driver thread, and because the dialog is modal this thread waits there until OK is
            // pressed.
            getMessageLabel().setText(e.getMessage());
            getHaltDialog().show();
            break;
        }

        // When the list is empty, the pc is not boxed and searched after every step.
        if (!breakpoints.isEmpty()) {
            // Boxed so that Vector.contains compares by equals against the stored Integer values.
            Integer pc = new Integer(getSimulationModel().getRegisters().getPc());
            // The test comes after the step, so a breakpoint at the starting pc does not stop the
            // first step. With pc 0x1000 and a breakpoint at 0x1000, Go executes that instruction
            // and stops only when pc returns to 0x1000.
            if (breakpoints.contains(pc)) {
                getMessageLabel().setText("Breakpoint reached");
                getHaltDialog().show();
                break;
            }
        }

        // Set only by stepOver while waiting. It turns the loop into "run until the wait ends".
        if (stepRequested) {
            // The loop ends after the first step that leaves the waiting state, so that step is
            // still executed.
            if (simulator.getState() != Simulator.WAIT) {
                break;
            }
        }
    }
    // Cleanup runs however the loop ended (Stop, STOP state, target reached, breakpoint, error or
    // end of wait), so no step-over target or wait mode is carried into the next run.
    stepRequested = false;
    untilAddress = -1;
    // Puts the buttons back to their idle state, undoing the running state that actionPerformed
    // set before the thread started.
    getStepButton().setEnabled(true);
    getStopButton().setEnabled(false);
    getStepOverButton().setEnabled(true);
    getGoButton().setEnabled(true);
    // Clears a Stop press so the next Go does not end before its first step.
    stopRequested = false;
    // Pairs with the before-change notice sent by Go or Step Over before the thread started.
    notifyAfterChange(new ValueEvent(this));
    updateDisplay();
}
/**
 * Removes a PropertyChangeListener from this component.
 */
public final synchronized void removePropertyChangeListener(java.beans.PropertyChangeListener listener) {
    // Delegates to the shared support object, creating it if it does not exist yet.
    getPropertyChangeSupport().removePropertyChangeListener(listener);
}
/**
 * Update the display
 */
public final void updateDisplay() {
    //
    // show the next instruction
    //
    Hc11Disassembler disasm = new Hc11Disassembler();
    // A new disassembler is made for each refresh and positioned at the live pc, so it always
    // shows the instruction that will run next.
    disasm.setMemory(getSimulationModel().getMemory());
    disasm.setRegisters(getSimulationModel().getRegisters());
    disasm.setPc(getSimulationModel().getRegisters().getPc());
    // The checkbox state is read on every refresh, so toggling it only takes effect when this
    // method runs again.
    disasm.setDecimalMode(getDecimalCheckbox().getState());
    
    // disassembleLine renders the instruction at pc as one line of text.
    getDisasmText().setText(disasm.disassembleLine());
    
    //
    // show the state of the simulation
    //
    String state;
    // Only the three states are named here; any other value shows "??".
    switch (simulator.getState()) {
    case Simulator.RUN:
        state = "Run";
        break;
    case Simulator.STOP:
        state = "Stop";
        break;
    case Simulator.WAIT:
        state = "Wait";
        break;
    default:
        state = "??";
        break;
    }
    // The text field starts with the text "Run" and is overwritten here with the mapped state.
    getRunningText().setText(state);
}
/**
 * Listen on the model
 */
public final void propertyChange(java.beans.PropertyChangeEvent evt) {
    // Only this view's own simulationModel events count; events from other sources or for other
    // properties are ignored.
    if (evt.getSource() == this && evt.getPropertyName().equals("simulationModel")) 
        refreshModel();
}
private final void initialize() {
    setName("SimulationView");
    // Three rows, filled in the order of the add calls below: controls, buttons, then the
    // next-instruction display.
    setLayout(createMainLayout());
    setBackground(SystemColor.control);
    setSize(483, 166);
    // Calling each getter builds its panel and all the child controls inside it.
    add(getControlPanel());
    add(getButtonPanel(), getButtonPanel().getName());
    add(getDisasmPanel(), getDisasmPanel().getName());
    // Listeners are registered after the panels are built; addListeners calls the same getters,
    // which return the existing controls.
    addListeners();
    //
    // add the Ignore, Log and Abort items to the error mode choice
    //
    addIgnoreItem();
    // Order matters, because each item's index is the error mode sent to the memory.
    addLogItem();
    // Adding items here does not call onErrorModeChanged, so no mode is sent to memory until the
    // user picks one.
    addAbortItem();
}
/**
 * Add any listeners required.
 */
private final void addListeners() {
    // Registering on itself routes this view's own simulationModel changes back into
    // propertyChange.
    addPropertyChangeListener(this);
    getErrorModeChoice().addItemListener(this);
    getStepButton().addActionListener(this);
    // Each edit to the count re-checks whether Step may be enabled.
    getCountInput().addTextListener(this);
    getOkButton().addActionListener(this);
    getDecimalCheckbox().addItemListener(this);
    getGoButton().addActionListener(this);
    getStopButton().addActionListener(this);
    getBreakpointsButton().addActionListener(this);
    getCloseButton().addActionListener(this);
    // Opening the dialog packs it, and closing its window disposes it; see windowOpened and
    // windowClosing.
    getBreakpointsDialog().addWindowListener(this);
    getAddressInput().addTextListener(this);
    getAddButton().addActionListener(this);
    getDeleteButton().addActionListener(this);
    getDeleteAllButton().addActionListener(this);
    // Action events from the address field add the typed address as a breakpoint and then clear
    // the field.
    getAddressInput().addActionListener(this);
    getStepOverButton().addActionListener(this);
    // No model exists yet during construction, so these calls either find nothing to change or
    // throw inside their own try blocks, where the error is dropped.
    refreshModel();
    refreshSimulator();
    refreshMemory();
}
/**
 * Errors are ignored.
 */
private final void handleError(java.lang.Throwable exception) 
{
}
/**
 * Run the simulator on a background thread.
 */
public final void startThread() {
    // Each call starts a new thread. Go is disabled before this runs, so a second press cannot
    // start a second loop until run re-enables it.
    Thread driver = new Thread(this);
    driver.setPriority(Thread.MIN_PRIORITY);
    driver.start();
}
/**
 * Return the DecimalCheckbox property value.
 */
private final java.awt.Checkbox getDecimalCheckbox() {
    // Built once; later calls return the same checkbox, which updateDisplay reads for the number
    // base.
    if (decimalCheckbox == null) {
        try {
            decimalCheckbox = new java.awt.Checkbox();
            decimalCheckbox.setName("UseDecimalCB");
            decimalCheckbox.setLabel("Decimal");
        } catch (java.lang.Throwable ivjExc) {
            handleError(ivjExc);
        }
    }
    return decimalCheckbox;
}
/**
 * Return the RunningText property value.
 */
private final java.awt.TextField getRunningText() {
    // The initial "Run" text remains until the first updateDisplay replaces it.
    if (runningText == null) {
        try {
            runningText = new java.awt.TextField();
            runningText.setName("TextFieldRunning");
            runningText.setText("Run");
            runningText.setEditable(false);
        } catch (java.lang.Throwable ivjExc) {
            handleError(ivjExc);
        }
    }
    return runningText;
}
/**
 * Return the StopButton property value.
 */
private final java.awt.Button getStopButton() {
    // Starts disabled. It is enabled only while Go or Step Over is in progress, and the code that
    // finishes them disables it again.
    if (stopButton == null) {
        try {
            stopButton = new java.awt.Button();
            stopButton.setName("StopButton");
            stopButton.setEnabled(false);
            stopButton.setLabel("Stop");
        } catch (java.lang.Throwable ivjExc) {
            handleError(ivjExc);
        }
    }
    return stopButton;
}
/**
 * Return the StepButton property value.
 */
private final java.awt.Button getStepButton() {
    // The action command is set, but dispatch compares the event source rather than the command.
    if (stepButton == null) {
        try {
            stepButton = new java.awt.Button();
            stepButton.setName("StepButton");
            stepButton.setActionCommand("StepButton");
            stepButton.setLabel("Step");
        } catch (java.lang.Throwable ivjExc) {
            handleError(ivjExc);
        }
    }
    return stepButton;
}
/**
 * Return the MainLayout property value.
 */
private final java.awt.GridLayout createMainLayout() {
    // A new layout object on each call; initialize calls this once.
    java.awt.GridLayout ivjMainLayout = null;
    try {
        ivjMainLayout = new java.awt.GridLayout();
        // GridLayout defaults to one row and computed columns; three rows stack the three panels
        // vertically.
        ivjMainLayout.setRows(3);
    } catch (java.lang.Throwable ivjExc) {
        handleError(ivjExc);
    }
    return ivjMainLayout;
}
/**
 * Return the SimulationModel property value.
 */
public final Emulator getSimulationModel() {
    // May return null before a model is set, and callers such as refreshMemory then throw inside
    // their own try blocks.
    return simulationModel;
}
/**
 * Return the PropertyChangeSupport property value.
 */
public final java.beans.PropertyChangeSupport getPropertyChangeSupport() {
    if (propertyChangeSupport == null) {
        // Lazily created because the field is transient and can be null after the panel is
        // restored.
        propertyChangeSupport = new java.beans.PropertyChangeSupport(this);
    }
    return propertyChangeSupport;
}
/**
 * Return the RightPanel property value.
 */
private final java.awt.Panel getRightPanel() {
    // These constraint objects are created on every call but are used only when the panel is first
    // built.
    java.awt.GridBagConstraints constraintsCloseButton = new java.awt.GridBagConstraints();
    java.awt.GridBagConstraints constraintsDeleteAllButton = new java.awt.GridBagConstraints();
    java.awt.GridBagConstraints constraintsDeleteButton = new java.awt.GridBagConstraints();
    java.awt.GridBagConstraints constraintsAddButton = new java.awt.GridBagConstraints();
    java.awt.GridBagConstraints constraintsAddressInput = new java.awt.GridBagConstraints();

    // The nested getRightPanel calls below find the field already set, so they return this panel
    // instead of rebuilding it.
    if (rightPanel == null) {
        try {
            rightPanel = new java.awt.Panel();
            rightPanel.setName("Panel4");
            rightPanel.setLayout(new java.awt.GridBagLayout());
            // RELATIVE places the address field in the first row, above the buttons at gridy 1 to
            // 4.
            constraintsAddressInput.gridx = java.awt.GridBagConstraints.RELATIVE;
            constraintsAddressInput.gridy = java.awt.GridBagConstraints.RELATIVE;
            constraintsAddressInput.gridwidth = 1;
            constraintsAddressInput.gridheight = 1;
            constraintsAddressInput.fill = java.awt.GridBagConstraints.HORIZONTAL;
            constraintsAddressInput.anchor = java.awt.GridBagConstraints.CENTER;
            constraintsAddressInput.weightx = 0.0;
            // A vertical weight of 1.0 on each row shares extra height evenly among the five rows.
            constraintsAddressInput.weighty = 1.0;
            getRightPanel().add(getAddressInput(), constraintsAddressInput);

            constraintsAddButton.gridx = 0;
            // Add, Delete, Delete All and Close sit in column 0 at rows 1 to 4, below the address
            // field.
            constraintsAddButton.gridy = 1;
            constraintsAddButton.gridwidth = 1;
            constraintsAddButton.gridheight = 1;
            constraintsAddButton.fill = java.awt.GridBagConstraints.HORIZONTAL;
            constraintsAddButton.anchor = java.awt.GridBagConstraints.WEST;
            constraintsAddButton.weightx = 0.0;
            constraintsAddButton.weighty = 1.0;
            getRightPanel().add(getAddButton(), constraintsAddButton);

            constraintsDeleteButton.gridx = 0;
            constraintsDeleteButton.gridy = 2;
            constraintsDeleteButton.gridwidth = 1;
            constraintsDeleteButton.gridheight = 1;
            constraintsDeleteButton.fill = java.awt.GridBagConstraints.HORIZONTAL;
            constraintsDeleteButton.anchor = java.awt.GridBagConstraints.WEST;
            constraintsDeleteButton.weightx = 0.0;
            constraintsDeleteButton.weighty = 1.0;
            getRightPanel().add(getDeleteButton(), constraintsDeleteButton);

            constraintsDeleteAllButton.gridx = 0;
            constraintsDeleteAllButton.gridy = 3;
            constraintsDeleteAllButton.gridwidth = 1;
            constraintsDeleteAllButton.gridheight = 1;
            constraintsDeleteAllButton.fill = java.awt.GridBagConstraints.HORIZONTAL;
            constraintsDeleteAllButton.anchor = java.awt.GridBagConstraints.WEST;
            constraintsDeleteAllButton.weightx = 0.0;
            constraintsDeleteAllButton.weighty = 1.0;
            getRightPanel().add(getDeleteAllButton(), constraintsDeleteAllButton);

            constraintsCloseButton.gridx = 0;
            constraintsCloseButton.gridy = 4;
            constraintsCloseButton.gridwidth = 1;
            constraintsCloseButton.gridheight = 1;
            constraintsCloseButton.fill = java.awt.GridBagConstraints.HORIZONTAL;
            constraintsCloseButton.anchor = java.awt.GridBagConstraints.WEST;
            constraintsCloseButton.weightx = 0.0;
            constraintsCloseButton.weighty = 1.0;
            getRightPanel().add(getCloseButton(), constraintsCloseButton);
        } catch (java.lang.Throwable ivjExc) {
            handleError(ivjExc);
        }
    }
    return rightPanel;
}
/**
 * Return the ButtonPanel property value.
 */
private final java.awt.Panel getButtonPanel() {
    // FlowLayout places these buttons left to right in the order added; Step lives in the control
    // panel instead.
    if (buttonPanel == null) {
        try {
            buttonPanel = new java.awt.Panel();
            buttonPanel.setName("Panel3");
            buttonPanel.setLayout(new java.awt.FlowLayout());
            getButtonPanel().add(getStepOverButton(), getStepOverButton().getName());
            getButtonPanel().add(getGoButton(), getGoButton().getName());
            getButtonPanel().add(getStopButton(), getStopButton().getName());
            getButtonPanel().add(getBreakpointsButton(), getBreakpointsButton().getName());
        } catch (java.lang.Throwable ivjExc) {
            handleError(ivjExc);
        }
    }
    return buttonPanel;
}
/**
 * Return the OkPanel property value.
 */
private final java.awt.Panel getOkPanel() {
    if (okPanel == null) {
        try {
            okPanel = new java.awt.Panel();
            okPanel.setName("Panel21");
            okPanel.setLayout(new java.awt.FlowLayout());
            // The OK button is the only child; its press disposes the halt dialog.
            okPanel.add(getOkButton());
        } catch (java.lang.Throwable ivjExc) {
            handleError(ivjExc);
        }
    }
    return okPanel;
}
/**
 * Return the DisasmPanel property value.
 */
private final java.awt.Panel getDisasmPanel() {
    if (disasmPanel == null) {
        try {
            disasmPanel = new java.awt.Panel();
            disasmPanel.setName("Panel2");
            disasmPanel.setLayout(new java.awt.FlowLayout());
            // Label, disassembly text and decimal toggle are laid out left to right in this order.
            disasmPanel.add(getNextInstructionLabel());
            getDisasmPanel().add(getDisasmText(), getDisasmText().getName());
            getDisasmPanel().add(getDecimalCheckbox(), getDecimalCheckbox().getName());
        } catch (java.lang.Throwable ivjExc) {
            handleError(ivjExc);
        }
    }
    return disasmPanel;
}
/**
 * Return the ControlPanel property value.
 */
private final java.awt.Panel getControlPanel() {
    if (controlPanel == null) {
        try {
            controlPanel = new java.awt.Panel();
            controlPanel.setName("Panel1");
            controlPanel.setLayout(new java.awt.FlowLayout());
            // Step comes first, then the count it uses, the error-mode choice with its label, and
            // the state display.
            controlPanel.add(getStepButton());
            getControlPanel().add(getCountLabel(), getCountLabel().getName());
            getControlPanel().add(getCountInput(), getCountInput().getName());
            getControlPanel().add(getMemoryErrorsLabel(), getMemoryErrorsLabel().getName());
            getControlPanel().add(getErrorModeChoice(), getErrorModeChoice().getName());
            getControlPanel().add(getStateLabel(), getStateLabel().getName());
            getControlPanel().add(getRunningText(), getRunningText().getName());
        } catch (java.lang.Throwable ivjExc) {
            handleError(ivjExc);
        }
    }
    return controlPanel;
}
/**
 * Return the AddressInput property value.
 */
private final IntInputField getAddressInput() {
    if (addressInput == null) {
        try {
            addressInput = new IntInputField();
            addressInput.setName("NumberInput2");
            // The address field accepts values up to 0xffff; its text starts at "0".
            addressInput.setMax(0xffff);
            addressInput.setText("0");
            addressInput.setDigits(4);
            addressInput.setColumns(4);
        } catch (java.lang.Throwable ivjExc) {
            handleError(ivjExc);
        }
    }
    return addressInput;
}
/**
 * Return the CountInput property value.
 */
private final IntInputField getCountInput() {
    if (countInput == null) {
        try {
            countInput = new IntInputField();
            countInput.setName("NumberInput1");
            countInput.setText("1");
            // With a minimum of 1 and a starting value of 1, a fresh view steps one instruction
            // per press.
            countInput.setMin(1);
            countInput.setValue(1);
            countInput.setColumns(5);
        } catch (java.lang.Throwable ivjExc) {
            handleError(ivjExc);
        }
    }
    return countInput;
}
/**
 * Return the MessageLabel property value.
 */
private final java.awt.Label getMessageLabel() {
    if (messageLabel == null) {
        try {
            messageLabel = new java.awt.Label();
            messageLabel.setName("Label41");
            // The placeholder is always replaced by an error message or "Breakpoint reached"
            // before the halt dialog is shown.
            messageLabel.setText("Label4");
        } catch (java.lang.Throwable ivjExc) {
            handleError(ivjExc);
        }
    }
    return messageLabel;
}
/**
 * Return the NextInstructionLabel property value.
 */
private final java.awt.Label getNextInstructionLabel() {
    if (nextInstructionLabel == null) {
        try {
            nextInstructionLabel = new java.awt.Label();
            nextInstructionLabel.setName("Label4");
            nextInstructionLabel.setAlignment(java.awt.Label.RIGHT);
            nextInstructionLabel.setText("Next Instruction");
        } catch (java.lang.Throwable ivjExc) {
            handleError(ivjExc);
        }
    }
    return nextInstructionLabel;
}
/**
 * Return the HaltedLabel property value.
 */
private final java.awt.Label getHaltedLabel() {
    if (haltedLabel == null) {
        try {
            haltedLabel = new java.awt.Label();
            haltedLabel.setName("Label31");
            haltedLabel.setAlignment(java.awt.Label.CENTER);
            haltedLabel.setText("Simulation Halted");
        } catch (java.lang.Throwable ivjExc) {
            handleError(ivjExc);
        }
    }
    return haltedLabel;
}
/**
 * Return the StateLabel property value.
 */
private final java.awt.Label getStateLabel() {
    if (stateLabel == null) {
        try {
            stateLabel = new java.awt.Label();
            stateLabel.setName("Label3");
            stateLabel.setAlignment(java.awt.Label.RIGHT);
            stateLabel.setText("State");
        } catch (java.lang.Throwable ivjExc) {
            handleError(ivjExc);
        }
    }
    return stateLabel;
}
/**
 * Return the Label2 property value.
 */
private final java.awt.Label getMemoryErrorsLabel() {
    if (memoryErrorsLabel == null) {
        try {
            memoryErrorsLabel = new java.awt.Label();
            memoryErrorsLabel.setName("Label2");
            memoryErrorsLabel.setAlignment(java.awt.Label.RIGHT);
            memoryErrorsLabel.setText("Memory errors");
        } catch (java.lang.Throwable ivjExc) {
            handleError(ivjExc);
        }
    }
    return memoryErrorsLabel;
}
/**
 * Return the CountLabel property value.
 */
private final java.awt.Label getCountLabel() {
    if (countLabel == null) {
        try {
            countLabel = new java.awt.Label();
            countLabel.setName("Label1");
            countLabel.setAlignment(java.awt.Label.RIGHT);
            countLabel.setText("Count");
        } catch (java.lang.Throwable ivjExc) {
            handleError(ivjExc);
        }
    }
    return countLabel;
}
/**
 * Return the GoButton property value.
 */
private final java.awt.Button getGoButton() {
    if (goButton == null) {
        try {
            goButton = new java.awt.Button();
            goButton.setName("GoButton");
            goButton.setLabel("Go");
        } catch (java.lang.Throwable ivjExc) {
            handleError(ivjExc);
        }
    }
    return goButton;
}
/**
 * Return the DisasmText property value.
 */
private final java.awt.TextField getDisasmText() {
    if (disasmText == null) {
        try {
            disasmText = new java.awt.TextField();
            disasmText.setName("DisasmText");
            disasmText.setEditable(false);
            disasmText.setColumns(42);
        } catch (java.lang.Throwable ivjExc) {
            handleError(ivjExc);
        }
    }
    return disasmText;
}
/**
 * Return the BreakpointsDialog property value.
 */
private final java.awt.Dialog getBreakpointsDialog() {
    if (breakpointsDialog == null) {
        try {
            // Owned by a new, hidden Frame rather than by this panel's window.
            breakpointsDialog = new java.awt.Dialog(new java.awt.Frame());
            breakpointsDialog.setName("Dialog2");
            breakpointsDialog.setLayout(new java.awt.BorderLayout());
            breakpointsDialog.setBackground(SystemColor.menu);
            breakpointsDialog.setBounds(40, 270, 313, 187);
            // Non-modal, so breakpoints can be edited while the main view keeps running.
            breakpointsDialog.setModal(false);
            breakpointsDialog.setTitle("Breakpoints");
            getBreakpointsDialog().add(getContentsPanel(), "Center");
        } catch (java.lang.Throwable ivjExc) {
            handleError(ivjExc);
        }
    }
    return breakpointsDialog;
}
/**
 * Return the HaltDialog property value.
 */
private final java.awt.Dialog getHaltDialog() {
    if (haltDialog == null) {
        try {
            // Also owned by a fresh hidden Frame; the dialog is built once and reused for every
            // halt.
            haltDialog = new java.awt.Dialog(new java.awt.Frame());
            haltDialog.setName("Dialog1");
            haltDialog.setLayout(new java.awt.BorderLayout());
            haltDialog.setBounds(425, 209, 332, 126);
            // Modal, so whichever thread calls show waits until OK disposes the dialog.
            haltDialog.setModal(true);
            haltDialog.setTitle("68HC12 Simulator");
            getHaltDialog().add(getHaltPanel(), "Center");
        } catch (java.lang.Throwable ivjExc) {
            handleError(ivjExc);
        }
    }
    return haltDialog;
}
/**
 * Return the DeleteButton property value.
 */
private final java.awt.Button getDeleteButton() {
    if (deleteButton == null) {
        try {
            deleteButton = new java.awt.Button();
            deleteButton.setName("DeleteButton");
            deleteButton.setLabel("Delete");
        } catch (java.lang.Throwable ivjExc) {
            handleError(ivjExc);
        }
    }
    return deleteButton;
}
/**
 * Return the DeleteAllButton property value.
 */
private final java.awt.Button getDeleteAllButton() {
    if (deleteAllButton == null) {
        try {
            deleteAllButton = new java.awt.Button();
            deleteAllButton.setName("DelAllButton");
            deleteAllButton.setLabel("Delete All");
        } catch (java.lang.Throwable ivjExc) {
            handleError(ivjExc);
        }
    }
    return deleteAllButton;
}
/**
 * Return the HaltLayout property value.
 */
private final java.awt.GridLayout createHaltLayout() {
    java.awt.GridLayout ivjHaltLayout = null;
    try {
        // One column of three rows: the halted label, the message, and the OK panel.
        ivjHaltLayout = new java.awt.GridLayout(3, 1);
    } catch (java.lang.Throwable ivjExc) {
        handleError(ivjExc);
    }
    return ivjHaltLayout;
}
/**
 * Return the HaltPanel property value.
 */
private final java.awt.Panel getHaltPanel() {
    if (haltPanel == null) {
        try {
            haltPanel = new java.awt.Panel();
            haltPanel.setName("ContentsPane1");
            haltPanel.setLayout(createHaltLayout());
            // Added in top-to-bottom order to match the three grid rows.
            getHaltPanel().add(getHaltedLabel(), getHaltedLabel().getName());
            getHaltPanel().add(getMessageLabel(), getMessageLabel().getName());
            getHaltPanel().add(getOkPanel(), getOkPanel().getName());
        } catch (java.lang.Throwable ivjExc) {
            handleError(ivjExc);
        }
    }
    return haltPanel;
}
/**
 * Return the ContentsPanel property value.
 */
private final java.awt.Panel getContentsPanel() {
    if (contentsPanel == null) {
        try {
            contentsPanel = new java.awt.Panel();
            contentsPanel.setName("ContentsPane");
            contentsPanel.setLayout(new java.awt.BorderLayout());
            // The list takes the centre and the address field and buttons take the east side.
            getContentsPanel().add(getBreakpointList(), "Center");
            getContentsPanel().add(getRightPanel(), "East");
        } catch (java.lang.Throwable ivjExc) {
            handleError(ivjExc);
        }
    }
    return contentsPanel;
}
/**
 * Return the ErrorModeChoice property value.
 */
private final java.awt.Choice getErrorModeChoice() {
    if (errorModeChoice == null) {
        try {
            errorModeChoice = new java.awt.Choice();
            // Items are added later by initialize, not here.
            errorModeChoice.setName("Choice1");
        } catch (java.lang.Throwable ivjExc) {
            handleError(ivjExc);
        }
    }
    return errorModeChoice;
}
/**
 * Return the CallButton property value.
 */
private final java.awt.Button getStepOverButton() {
    if (stepOverButton == null) {
        try {
            stepOverButton = new java.awt.Button();
            // Dispatch compares against this instance, so the component name plays no part in
            // event handling.
            stepOverButton.setName("CallButton");
            stepOverButton.setLabel("Step Over");
        } catch (java.lang.Throwable ivjExc) {
            handleError(ivjExc);
        }
    }
    return stepOverButton;
}
/**
 * Return the OkButton property value.
 */
private final java.awt.Button getOkButton() {
    if (okButton == null) {
        try {
            okButton = new java.awt.Button();
            okButton.setName("Button2");
            okButton.setLabel("OK");
        } catch (java.lang.Throwable ivjExc) {
            handleError(ivjExc);
        }
    }
    return okButton;
}
/**
 * Return the CloseButton property value.
 */
private final java.awt.Button getCloseButton() {
    if (closeButton == null) {
        try {
            closeButton = new java.awt.Button();
            closeButton.setName("Button1");
            closeButton.setLabel("Close");
        } catch (java.lang.Throwable ivjExc) {
            handleError(ivjExc);
        }
    }
    return closeButton;
}
/**
 * Return the BreakpointsButton property value.
 */
private final java.awt.Button getBreakpointsButton() {
    if (breakpointsButton == null) {
        try {
            breakpointsButton = new java.awt.Button();
            breakpointsButton.setName("BreakpointsButton");
            breakpointsButton.setLabel("View Breakpoints");
        } catch (java.lang.Throwable ivjExc) {
            handleError(ivjExc);
        }
    }
    return breakpointsButton;
}
/**
 * Return the BreakpointList property value.
 */
private final java.awt.List getBreakpointList() {
    if (breakpointList == null) {
        try {
            breakpointList = new java.awt.List();
            breakpointList.setName("BreakpointList");
            breakpointList.setBackground(SystemColor.window);
        } catch (java.lang.Throwable ivjExc) {
            handleError(ivjExc);
        }
    }
    return breakpointList;
}
/**
 * Return the AddButton property value.
 */
private final java.awt.Button getAddButton() {
    if (addButton == null) {
        try {
            addButton = new java.awt.Button();
            addButton.setName("AddButton");
            addButton.setLabel("Add");
        } catch (java.lang.Throwable ivjExc) {
            handleError(ivjExc);
        }
    }
    return addButton;
}
public final void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
    // PropertyChangeSupport fires nothing when the old and new values are equal and non-null.
    getPropertyChangeSupport().firePropertyChange(propertyName, oldValue, newValue);
}
/**
 * Notify the view listeners before a change.
 */
public final void notifyBeforeChange(ValueEvent e) 
{
    // A null listener means no one is registered, so the event is dropped.
    if (viewListener == null) {
        return;
    }
    viewListener.beforeChange(e);
}
/**
 * Notify the view listeners after a change.
 */
public final void notifyAfterChange(ValueEvent e) 
{
    if (viewListener == null) {
        return;
    }
    // When several listeners are combined, the multicaster forwards the call to each of them.
    viewListener.afterChange(e);
}
/**
 * Delete the selected breakpoint.
 */
public final void deleteSelectedBreakpoint() 
{
    // Returns -1 when nothing is selected, and the method then does nothing.
    int which = getBreakpointList().getSelectedIndex();
    if (which == -1) return;
    
    // The same index is removed from the list and the vector, which keeps the two aligned.
    getBreakpointList().delItem(which);
    breakpoints.removeElementAt(which);
}
/**
 * Clear out the breakpoints.
 */
public final void clearBreakpoints() {
    // Clears both the vector and the list so that they stay parallel.
    breakpoints.removeAllElements();
    getBreakpointList().removeAll();
}
/**
 * A property has changed. Revalidate.
 */
private final void refreshMemory() {
    try {
        // Throws when no model is set; the exception is dropped and the old memory reference
        // stays.
        setMemory(getSimulationModel().getMemory());
    } catch (java.lang.Throwable ivjExc) {
        handleError(ivjExc);
    }
}
/**
 * A property has changed. Revalidate.
 */
private final void refreshSimulator() {
    try {
        // Throws when no model is set; the exception is dropped and the old simulator reference
        // stays.
        setSimulator(getSimulationModel().getSimulator());
    } catch (java.lang.Throwable ivjExc) {
        handleError(ivjExc);
    }
}
/**
 * Re-apply the simulation model.
 */
private final void refreshModel() {
    try {
        // The flag is set around the call so that a re-entry through propertyChange finds it true
        // and skips.
        if (ivjConnPtoP1Aligning == false) {
            ivjConnPtoP1Aligning = true;
            setSimulationModel(getSimulationModel());
            ivjConnPtoP1Aligning = false;
        }
    } catch (java.lang.Throwable ivjExc) {
        // Cleared on failure as well, so that an exception cannot leave re-applying blocked for
        // good.
        ivjConnPtoP1Aligning = false;
        handleError(ivjExc);
    }
}
/**
 * A property has changed. Revalidate.
 */
private final void reloadModel() {
    try {
        // Same guard as refreshModel. setSimulationModel calls this after the assignment, so the
        // nested call sees no change and returns at once.
        if (ivjConnPtoP1Aligning == false) {
            ivjConnPtoP1Aligning = true;
            setSimulationModel(getSimulationModel());
            ivjConnPtoP1Aligning = false;
        }
    } catch (java.lang.Throwable ivjExc) {
        ivjConnPtoP1Aligning = false;
        handleError(ivjExc);
    }
}
/**
 * Enable or disable the stepping depending on whether we have a count.
 */
private final void updateStepEnabled(java.awt.event.TextEvent e) {
    try {
        // Step is enabled only while the count text parses within the field's limits, for example
        // not while it is empty.
        getStepButton().setEnabled(getCountInput().isParsed());
    } catch (java.lang.Throwable ivjExc) {
        handleError(ivjExc);
    }
}
/**
 * Show the halt dialog.
 */
private final void showHaltDialog(Throwable e) {
    try {
        // Because the dialog is modal, this returns only after OK closes it.
        getHaltDialog().show();
    } catch (java.lang.Throwable ivjExc) {
        handleError(ivjExc);
    }
}
/**
 * Set the message text
 */
private final void setMessageText(java.lang.String msg) {
    try {
        // Replaces the halt dialog's message row.
        getMessageLabel().setText(msg);
    } catch (java.lang.Throwable ivjExc) {
        handleError(ivjExc);
    }
}
/**
 * User toggled decimal.
 */
private final void onDecimalToggled(java.awt.event.ItemEvent e) {
    try {
        // Redraws the next instruction in the base that was just chosen.
        updateDisplay();
    } catch (java.lang.Throwable ivjExc) {
        handleError(ivjExc);
    }
}
/**
 * Return the message of the given exception.
 */
public final String getErrorMessage(Throwable e) {
    // The message may be null for exceptions created without one.
    return e.getMessage();
}
/**
 * Execute a certain number of steps based on the user's interaction.
 */
private final void executeCount(java.awt.event.ActionEvent e) {
    try {
        // Runs the whole count on the event thread, unlike Go, and this view checks no breakpoints
        // during it; only run does that.
        getSimulationModel().step(getCountInput().getValue());
    } catch (Throwable ivjExc) {
        // The message is set before the modal dialog opens, so the dialog shows the failure text.
        showError(ivjExc);
        showHaltDialog(ivjExc);
    }
}
/**
 * Set the memory error mode from the choice.
 */
private final void onErrorModeChanged(java.awt.event.ItemEvent e) {
    try {
        // The selected index is passed as the mode, so it follows the order in which initialize
        // adds the items: 0 Ignore, 1 Log, 2 Abort. memory is null until a model is set; the
        // call then throws and is discarded.
        memory.setErrorMode(getErrorModeChoice().getSelectedIndex());
    } catch (java.lang.Throwable ivjExc) {
        handleError(ivjExc);
    }
}
/**
 * Add the "Abort" item
 */
private final void addAbortItem() {
    try {
        // Added last, so it takes index 2 and mode 2.
        getErrorModeChoice().add("Abort");
    } catch (java.lang.Throwable ivjExc) {
        handleError(ivjExc);
    }
}
/**
 * Disable step over button.
 */
private final void onStepOverDisable(java.awt.event.ActionEvent e) {
    try {
        // Reached from a Go press; the Step Over path uses onStepOverDisabled.
        getStepOverButton().setEnabled(false);
    } catch (java.lang.Throwable ivjExc) {
        handleError(ivjExc);
    }
}
/**
 * Disable step over button.
 */
private final void onStepOverDisabled(java.awt.event.ActionEvent e) {
    try {
        // Reached from a Step Over press, before stepOver runs.
        getStepOverButton().setEnabled(false);
    } catch (java.lang.Throwable ivjExc) {
        handleError(ivjExc);
    }
}
private final void disableStep(java.awt.event.ActionEvent e) {
    try {
        // Keeps Step from running while a Step Over may be driving the model on another thread.
        getStepButton().setEnabled(false);
    } catch (java.lang.Throwable ivjExc) {
        handleError(ivjExc);
    }
}
private final void disableGo(java.awt.event.ActionEvent e) {
    try {
        // Keeps Go from starting a second driver thread during a Step Over.
        getGoButton().setEnabled(false);
    } catch (java.lang.Throwable ivjExc) {
        handleError(ivjExc);
    }
}
/**
 * Enable the stop button.
 */
private final void enableStop(java.awt.event.ActionEvent e) {
    try {
        // Lets the user end a step over whose return address is never reached.
        getStopButton().setEnabled(true);
    } catch (java.lang.Throwable ivjExc) {
        handleError(ivjExc);
    }
}
private final void clearAddress(java.awt.event.ActionEvent e) {
    try {
        // Clearing the text fires textValueChanged, which recomputes whether Add is enabled.
        getAddressInput().setText("");
    } catch (java.lang.Throwable ivjExc) {
        handleError(ivjExc);
    }
}
/**
 * Add the "Log" item
 */
private final void addLogItem() {
    try {
        // Added second, so it takes index 1 and mode 1.
        getErrorModeChoice().add("Log");
    } catch (java.lang.Throwable ivjExc) {
        handleError(ivjExc);
    }
}
private final void updateAddButton(java.awt.event.TextEvent e) {
    try {
        // Add is enabled only while the typed address parses.
        getAddButton().setEnabled(getAddressInput().isParsed());
    } catch (java.lang.Throwable ivjExc) {
        handleError(ivjExc);
    }
}
/**
 * Close the breakpoints dialog.
 */
private final void closeBreakpointsDialog(java.awt.event.WindowEvent e) {
    try {
        // Dispose frees the window. The getter keeps the same instance, so View Breakpoints can
        // show it again.
        getBreakpointsDialog().dispose();
    } catch (java.lang.Throwable ivjExc) {
        handleError(ivjExc);
    }
}
/**
 * Disable the go button.
 */
private final void onGoDisabled(java.awt.event.ActionEvent e) {
    try {
        // Disabled before the thread starts so that Go cannot be pressed twice while running.
        getGoButton().setEnabled(false);
    } catch (java.lang.Throwable ivjExc) {
        handleError(ivjExc);
    }
}
/**
 * Pack the breakpoints dialog when it opens.
 */
private final void packBreakpointsDialog(java.awt.event.WindowEvent e) {
    try {
        // Packing on open sizes the dialog to its contents instead of to the bounds set when it
        // was built.
        getBreakpointsDialog().pack();
    } catch (java.lang.Throwable ivjExc) {
        handleError(ivjExc);
    }
}
/**
 * Make the breakpoints dialog visible.
 */
private final void showBreakpointsDialog(java.awt.event.ActionEvent e) {
    try {
        // The dialog is non-modal, so this returns at once.
        getBreakpointsDialog().show();
    } catch (java.lang.Throwable ivjExc) {
        handleError(ivjExc);
    }
}
/**
 * Close the breakpoints dialog.
 */
private final void hideBreakpointsDialog(java.awt.event.ActionEvent e) {
	try {
		// Same effect as closing the window; the breakpoint list and vector are kept.
		getBreakpointsDialog().dispose();
	} catch (java.lang.Throwable ivjExc) {
		handleError(ivjExc);
	}
}
/**
 * Enable the stop button.
 */
private final void onStopEnabled(java.awt.event.ActionEvent e) {
    try {
        // Enabled before the driver thread starts so that the run can be stopped.
        getStopButton().setEnabled(true);
    } catch (java.lang.Throwable ivjExc) {
        handleError(ivjExc);
    }
}
/**
 * Disable the step button.
 */
private final void onStepDisabled(java.awt.event.ActionEvent e) {
    try {
        // Disabled so that a count step cannot run on the event thread while the driver thread
        // steps.
        getStepButton().setEnabled(false);
    } catch (java.lang.Throwable ivjExc) {
        handleError(ivjExc);
    }
}
/**
 * Refresh the state of the display on the user's request.
 */
private final void onRefresh(java.awt.event.ActionEvent e) {
    try {
        // After a count step, this shows the new pc and state.
        updateDisplay();
    } catch (java.lang.Throwable ivjExc) {
        handleError(ivjExc);
    }
}
/**
 * Close the halt dialog.
 */
private final void closeHaltDialog(java.awt.event.ActionEvent e) {
    try {
        // Disposing the modal dialog lets its blocked show call return, which resumes the waiting
        // thread.
        getHaltDialog().dispose();
    } catch (java.lang.Throwable ivjExc) {
        handleError(ivjExc);
    }
}
private final void addIgnoreItem() {
    try {
        // Added first, so it takes index 0 and mode 0.
        getErrorModeChoice().add("Ignore");
    } catch (java.lang.Throwable ivjExc) {
        handleError(ivjExc);
    }
}
/**
 * Delete a specific breakpoint.
 */
private final void onDeleteBreakpoint(java.awt.event.ActionEvent e) {
    try {
        // Does nothing if no list item is selected.
        deleteSelectedBreakpoint();
    } catch (java.lang.Throwable ivjExc) {
        handleError(ivjExc);
    }
}
/**
 * Add a breakpoint.
 */
private final void onAddBreakpointChecked(java.awt.event.ActionEvent e) {
    try {
        // This path comes from the address field itself, which can fire even when the text does
        // not parse, so the parse flag is passed and checked.
        addBreakpoint(getAddressInput().getValue(), getAddressInput().isParsed());
    } catch (java.lang.Throwable ivjExc) {
        handleError(ivjExc);
    }
}
/**
 * Add a breakpoint
 */
private final void onAddBreakpoint(java.awt.event.ActionEvent e) {
    try {
        // Unchecked path. The Add button is enabled only while the address parses, and duplicates
        // are still rejected.
        addBreakpoint(getAddressInput().getValue());
    } catch (java.lang.Throwable ivjExc) {
        handleError(ivjExc);
    }
}
/**
 * Request to stop the "go"
 */
private final void onStopRequested(java.awt.event.ActionEvent e) {
    try {
        // Only sets the flag; run sees it before its next step, so the step in progress still
        // completes.
        stopRequested = true;
    } catch (java.lang.Throwable ivjExc) {
        handleError(ivjExc);
    }
}
/**
 * Notify listeners before running.
 */
private final void onGoPressed(java.awt.event.ActionEvent e) {
    try {
        // The before-change notice goes out before any button changes or the thread starts.
        notifyBeforeChange(new ValueEvent(this));
    } catch (java.lang.Throwable ivjExc) {
        handleError(ivjExc);
    }
}
/**
 * Run the simulation using the "Go"
 */
private final void onRunPressed(java.awt.event.ActionEvent e) {
    try {
        // Called last in the Go sequence, after the buttons are already in running state.
        startThread();
    } catch (java.lang.Throwable ivjExc) {
        handleError(ivjExc);
    }
}
/**
 * Display the handled error and return the message to display.
 */
private final String showError(Throwable e) {
    String msg = null;
    try {
        // The same text is returned to the caller and put into the halt dialog.
        msg = getErrorMessage(e);
        setMessageText(msg);
    } catch (java.lang.Throwable ivjExc) {
        handleError(ivjExc);
    }
    return msg;
}
/**
 * Notify listeners after a step.
 */
private final void onStepPressed(java.awt.event.ActionEvent e) {
    try {
        // Sent after the count steps, whether they finished or failed.
        notifyAfterChange(new ValueEvent(this));
    } catch (java.lang.Throwable ivjExc) {
        handleError(ivjExc);
    }
}
/**
 * Execute the step over
 */
private final void onStepOverPressed(java.awt.event.ActionEvent e) {
    try {
        // Any Throwable that escapes stepOver is dropped, and in that case the buttons stay in
        // running state.
        stepOver();
    } catch (java.lang.Throwable ivjExc) {
        handleError(ivjExc);
    }
}
/**
 * Notify listeners before stepping over.
 */
private final void onStepOverNotify(java.awt.event.ActionEvent e) {
    try {
        // Sent before the button changes and before stepOver touches the model.
        notifyBeforeChange(new ValueEvent(this));
    } catch (java.lang.Throwable ivjExc) {
        handleError(ivjExc);
    }
}
/**
 * Clear all breakpoints.
 */
private final void onClearBreakpoints(java.awt.event.ActionEvent e) {
    try {
        // Empties both the breakpoint vector and the visible list.
        clearBreakpoints();
    } catch (java.lang.Throwable ivjExc) {
        handleError(ivjExc);
    }
}
/**
 * Notify listeners before stepping.
 */
private final void onStepNotify(java.awt.event.ActionEvent e) {
    try {
        // Sent before executeCount changes the model.
        notifyBeforeChange(new ValueEvent(this));
    } catch (java.lang.Throwable ivjExc) {
        handleError(ivjExc);
    }
}
/**
 * Adds a PropertyChangeListener to this component.
 */
public final synchronized void addPropertyChangeListener(java.beans.PropertyChangeListener listener) {
    // Synchronized on this view, like removePropertyChangeListener.
    getPropertyChangeSupport().addPropertyChangeListener(listener);
}
/**
 * Adds a listener to the view listeners.
 */
public final void setViewListener(ValueListener newValue) 
{
    // Combines rather than replaces, so each call adds one more listener to those already
    // registered.
    viewListener = ValueListenerMulticaster.combine(viewListener, newValue);
}
/**
 * Add a breakpoint if the address is valid.
 */
public final void addBreakpoint(int address, boolean valid) 
{
    // Unparsed input is ignored, so the field's value is not used unless it parsed.
    if (valid == false) return;
    
    Integer addr = new Integer(address);
    // A duplicate address is rejected before it reaches either collection, so each address appears
    // once.
    if (breakpoints.contains(addr)) return;
    breakpoints.addElement(addr);
    // The list shows the address in hex at the same index as its Integer in the vector.
    getBreakpointList().add(HexFormat.toHex(address));
}
/**
 * Add a breakpoint.
 */
public final void addBreakpoint(int address) 
{
    Integer addr = new Integer(address);
    // Same duplicate rule as the checked overload, without the parse test.
    if (breakpoints.contains(addr)) return;
    breakpoints.addElement(addr);
    getBreakpointList().add(HexFormat.toHex(address));
}
/**
 * For a given source, handlers run in the order written. For Go the order is: before-change
 * notice, Step disabled, Stop enabled, Go and Step Over disabled, and only then the driver thread
 * starts. The buttons are thus already in running state before run can reset them. For Step Over
 * the buttons change before stepOver, which restores them itself when it starts no thread.
 */
public final void actionPerformed(java.awt.event.ActionEvent e) {
                // For Step the order is: before-change notice, the count steps, after-change
                // notice, then the redisplay further down.
                if (e.getSource() == getStepButton()) 
                    onStepNotify(e);
                if (e.getSource() == getStepButton()) 
                    executeCount(e);
                if (e.getSource() == getStepButton()) 
                    onStepPressed(e);
                // OK closes the halt dialog and releases the thread waiting in show.
                if (e.getSource() == getOkButton()) 
                    closeHaltDialog(e);
                if (e.getSource() == getStepButton()) 
                    onRefresh(e);
                if (e.getSource() == getGoButton()) 
                    onGoPressed(e);
                if (e.getSource() == getGoButton()) 
                    onStepDisabled(e);
                if (e.getSource() == getGoButton()) 
                    onStopEnabled(e);
                if (e.getSource() == getStopButton()) 
                    onStopRequested(e);
                if (e.getSource() == getBreakpointsButton()) 
                    showBreakpointsDialog(e);
                if (e.getSource() == getCloseButton()) 
                    hideBreakpointsDialog(e);
                if (e.getSource() == getGoButton()) 
                    onGoDisabled(e);
                if (e.getSource() == getAddButton()) 
                    onAddBreakpoint(e);
                if (e.getSource() == getDeleteButton()) 
                    onDeleteBreakpoint(e);
                if (e.getSource() == getDeleteAllButton()) 
                    onClearBreakpoints(e);
                // For the address field, the breakpoint is added before the text is cleared; the
                // clear must come second because the add reads that text.
                if (e.getSource() == getAddressInput()) 
                    onAddBreakpointChecked(e);
                if (e.getSource() == getAddressInput()) 
                    clearAddress(e);
                // For Step Over, the notice and all button changes come before stepOver, so a
                // started thread finds the buttons already set for running.
                if (e.getSource() == getStepOverButton()) 
                    onStepOverNotify(e);
                if (e.getSource() == getStepOverButton()) 
                    enableStop(e);
                if (e.getSource() == getStepOverButton()) 
                    disableGo(e);
                if (e.getSource() == getStepOverButton()) 
                    disableStep(e);
                if (e.getSource() == getStepOverButton()) 
                    onStepOverDisabled(e);
                if (e.getSource() == getStepOverButton()) 
                    onStepOverPressed(e);
                // The last two Go handlers disable Step Over and then start the thread.
                if (e.getSource() == getGoButton()) 
                    onStepOverDisable(e);
                if (e.getSource() == getGoButton()) 
                    onRunPressed(e);
            }
public SimulationView() {
    // initialize builds and wires all controls. The model stays null until setSimulationModel is
    // called.
    super();
    initialize();
}
public final void windowOpened(java.awt.event.WindowEvent e) {
                // Only the breakpoints dialog is packed on open; the halt dialog keeps its fixed
                // bounds.
                if (e.getSource() == getBreakpointsDialog()) 
                    packBreakpointsDialog(e);
            }
public final void windowIconified(java.awt.event.WindowEvent e) {
            }
public final void windowDeiconified(java.awt.event.WindowEvent e) {
            }
public final void windowDeactivated(java.awt.event.WindowEvent e) {
            }
public final void windowClosing(java.awt.event.WindowEvent e) {
                // Only the breakpoints dialog reacts to its close box.
                if (e.getSource() == getBreakpointsDialog()) 
                    closeBreakpointsDialog(e);
            }
public final void windowClosed(java.awt.event.WindowEvent e) {
            }
public final void windowActivated(java.awt.event.WindowEvent e) {
            }
public final void textValueChanged(java.awt.event.TextEvent e) {
                // Count edits control Step, and address edits control Add.
                if (e.getSource() == getCountInput()) 
                    updateStepEnabled(e);
                if (e.getSource() == getAddressInput()) 
                    updateAddButton(e);
            }
public final void itemStateChanged(java.awt.event.ItemEvent e) {
                // Changing the choice sets the memory error mode, and toggling the checkbox
                // redraws the instruction.
                if (e.getSource() == getErrorModeChoice()) 
                    onErrorModeChanged(e);
                if (e.getSource() == getDecimalCheckbox()) 
                    onDecimalToggled(e);
            }
}
