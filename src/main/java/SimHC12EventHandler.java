//
// Adapter that forwards events to SimHC12 by invoking
// its public static handler methods.
public class SimHC12EventHandler
    implements ValueListener,
        MemoryListener,
        java.awt.event.ActionListener,
        java.awt.event.ItemListener,
        java.awt.event.WindowListener,
        java.beans.PropertyChangeListener {

  /**
   * Set once by the constructor and passed to every static accessor and invoke call, so all
   * matching is against this one simulator's components.
   */
  public SimHC12 simulator;


//
// Constructor
// Stores the simulator
  public SimHC12EventHandler(
        SimHC12 simulator) {
    // No null check is made here; the reference is used unchanged on every later event.
    this.simulator = simulator;
  }


//
// WindowListener methods
  public final void windowOpened(
        java.awt.event.WindowEvent event) {
    // ignored
  }

  /**
   * This and the other empty window handlers exist only to satisfy WindowListener; windowClosing
   * is the only window event that leads to any call.
   */
  public final void windowIconified(
        java.awt.event.WindowEvent event) {
    // ignored
  }

  public final void windowDeiconified(
        java.awt.event.WindowEvent event) {
    // ignored
  }

  public final void windowDeactivated(
        java.awt.event.WindowEvent event) {
    // ignored
  }

  /**
   * One listener serves both the main window and the about dialog, so the event source decides
   * which close routine runs.
   */
  public final void windowClosing(
        java.awt.event.WindowEvent event) {
    // The source is compared by reference with the simulator object itself, not with a component
    // fetched from it.
    if(event.getSource() == this.simulator)
      SimHC12.invokeCloseMainWindow(this.simulator, event);
    // The about dialog is looked up again on each event, so a dialog created after this handler
    // still matches; since an EventObject never has a null source, a null result matches nothing.
    if(event.getSource() == SimHC12.aboutDialogOf(this.simulator))
      SimHC12.invokeCloseAboutWindow(this.simulator, event);
  }

  public final void windowClosed(
        java.awt.event.WindowEvent event) {
    // ignored
  }

  public final void windowActivated(
        java.awt.event.WindowEvent event) {
    // ignored
  }


//
// PropertyChangeListener method
  public final void propertyChange(
        java.beans.PropertyChangeEvent event) {
    // Property names are matched exactly and case-sensitively, and only events from the serial view
    // are forwarded.
    if(event.getSource() == SimHC12.serialViewOf(this.simulator) &&
               event.getPropertyName().equals("characterIn"))
      SimHC12.invokeSerialChange(this.simulator, event);
    // Only "characterIn" and "turbo" are forwarded; a "characterOut" event from the serial view
    // reaches neither branch and is dropped here.
    if(event.getSource() == SimHC12.serialViewOf(this.simulator) &&
               event.getPropertyName().equals("turbo"))
      SimHC12.invokeTurboChange(this.simulator, event);
  }


//
// ValueListener methods
  public final void beforeChange(
        ValueEvent event) {
    // Before a change, only the registers are updated; clock, memory, interrupts and key wakeup
    // are refreshed only after it.
    if(event.getSource() == SimHC12.simulationViewOf(this.simulator))
      SimHC12.invokeUpdateRegistersBeforeChange(this.simulator, event);
  }

  /**
   * All five checks re-read simulationViewOf, so each refresh depends on the accessor still
   * returning the event's source at that moment.
   */
  public final void afterChange(
        ValueEvent event) {
    // These are separate ifs, not else-ifs: one event from the simulation view runs all five
    // refreshes, in this order.
    if(event.getSource() == SimHC12.simulationViewOf(this.simulator))
      SimHC12.invokeRefreshRegistersAfterChange(this.simulator, event);
    // The clock refresh runs after the register refresh, so it runs after any register state that
    // refresh updates.
    if(event.getSource() == SimHC12.simulationViewOf(this.simulator))
      SimHC12.invokeRefreshClockAfterChange(this.simulator, event);
    if(event.getSource() == SimHC12.simulationViewOf(this.simulator))
      SimHC12.invokeRefreshMemoryAfterChange(this.simulator, event);
    if(event.getSource() == SimHC12.simulationViewOf(this.simulator))
      SimHC12.invokeRefreshInterruptsAfterChange(this.simulator, event);
    if(event.getSource() == SimHC12.simulationViewOf(this.simulator))
      SimHC12.invokeRefreshKeyWakeupAfterChange(this.simulator, event);
  }


//
// MemoryListener method
  public final void onEvent(
        CodeLabel label) {
    // Every matching branch runs, in source order: a register view event clears the simulator
    // before setting the label, and a memory view event runs its six calls top to bottom.
    if(label.getSource() == SimHC12.registerViewOf(this.simulator))
      SimHC12.invokeClearSimulatorWithError(this.simulator);
    // For a memory view edit, the simulation is refreshed before the code view, label display and
    // clock refreshes further down.
    if(label.getSource() == SimHC12.memoryViewOf(this.simulator))
      SimHC12.invokeRefreshSimulationOnEdit(this.simulator);
    // Register view events reach only this call and the clear above it; none of the memory view
    // refreshes run for them.
    if(label.getSource() == SimHC12.registerViewOf(this.simulator))
      SimHC12.invokeSimulationLabel(this.simulator, label);
    if(label.getSource() == SimHC12.memoryViewOf(this.simulator))
      SimHC12.invokeRefreshCodeView(this.simulator, label);
    if(label.getSource() == SimHC12.memoryViewOf(this.simulator))
      SimHC12.invokeShowMemoryLabel(this.simulator, label);
    if(label.getSource() == SimHC12.memoryViewOf(this.simulator))
      SimHC12.invokeSendSimulatorLabel(this.simulator, label);
    if(label.getSource() == SimHC12.memoryViewOf(this.simulator))
      SimHC12.invokeRefreshClockOnEdit(this.simulator, label);
    // Unlike the other memory view calls except the simulation refresh, the key wakeup refresh
    // takes no label.
    if(label.getSource() == SimHC12.memoryViewOf(this.simulator))
      SimHC12.invokeRefreshKeyWakeupOnEdit(this.simulator);
  }


//
// ItemListener method
  public final void itemStateChanged(
        java.awt.event.ItemEvent event) {
    // Item events from any other source are ignored.
    if(event.getSource() == SimHC12.logCswItemOf(this.simulator))
      SimHC12.invokeSetLogEnabled(this.simulator, event);
  }


//
// ActionListener method
  public final void actionPerformed(
        java.awt.event.ActionEvent event) {
    // The exit item causes two calls: this window close first, then invokeExitProgram much further
    // down, after every other check has been tested and failed for this source.
    if(event.getSource() == SimHC12.exitItemOf(this.simulator))
      SimHC12.invokeCloseWindow(this.simulator, event);
    // A reset click runs five calls in source order: reset simulation, refresh registers, refresh
    // clock, reset the simulation view, then refresh memory last.
    if(event.getSource() == SimHC12.resetItemOf(this.simulator))
      SimHC12.invokeResetSimulation(this.simulator, event);
    if(event.getSource() == SimHC12.resetItemOf(this.simulator))
      SimHC12.invokeRefreshRegistersOnReset(this.simulator, event);
    if(event.getSource() == SimHC12.resetItemOf(this.simulator))
      SimHC12.invokeRefreshClockOnReset(this.simulator, event);
    // A load click runs seven calls in source order: show the dialog, load the S19 file, set the
    // filter, refresh memory, refresh the simulation, refresh the code view, then clear the
    // simulator.
    if(event.getSource() == SimHC12.loadItemOf(this.simulator))
      SimHC12.invokeShowS19Dialog(this.simulator, event);
    if(event.getSource() == SimHC12.loadItemOf(this.simulator))
      SimHC12.invokeLoadS19(this.simulator, event);
    if(event.getSource() == SimHC12.loadItemOf(this.simulator))
      SimHC12.invokeSetS19Filter(this.simulator, event);
    // The error dialog's OK button only disposes that dialog.
    if(event.getSource() == SimHC12.errorOkButtonOf(this.simulator))
      SimHC12.invokeDisposeErrorDialog(this.simulator, event);
    if(event.getSource() == SimHC12.loadItemOf(this.simulator))
      SimHC12.invokeRefreshMemoryOnLoad(this.simulator, event);
    if(event.getSource() == SimHC12.loadItemOf(this.simulator))
      SimHC12.invokeRefreshSimulationOnLoad(this.simulator, event);
    if(event.getSource() == SimHC12.resetItemOf(this.simulator))
      SimHC12.invokeResetSimulationView(this.simulator, event);
    // The code viewer is packed before it is shown, so it is laid out before it appears.
    if(event.getSource() == SimHC12.codeViewerItemOf(this.simulator))
      SimHC12.invokePackCodeView(this.simulator, event);
    if(event.getSource() == SimHC12.codeViewerItemOf(this.simulator))
      SimHC12.invokeShowCodeView(this.simulator, event);
    if(event.getSource() == SimHC12.loadItemOf(this.simulator))
      SimHC12.invokeRefreshCodeViewOnLoad(this.simulator, event);
    // The info dialog's OK button only disposes it.
    if(event.getSource() == SimHC12.infoOkButtonOf(this.simulator))
      SimHC12.invokeDisposeInfo(this.simulator, event);
    // Clearing the simulator is the last of the seven load calls, after all refreshes.
    if(event.getSource() == SimHC12.loadItemOf(this.simulator))
      SimHC12.invokeClearSimulator(this.simulator, event);
    // Opening the log dialog comes before saving, so the save runs only once the dialog call has
    // returned.
    if(event.getSource() == SimHC12.logItemOf(this.simulator))
      SimHC12.invokeShowLogDialog(this.simulator, event);
    if(event.getSource() == SimHC12.logItemOf(this.simulator))
      SimHC12.invokeSaveLog(this.simulator, event);
    // The console item leads to a single disconnect call.
    if(event.getSource() == SimHC12.useConsoleItemOf(this.simulator))
      SimHC12.invokeDisconnectConsole(this.simulator, event);
    if(event.getSource() == SimHC12.resetItemOf(this.simulator))
      SimHC12.invokeRefreshMemoryOnReset(this.simulator, event);
    // Same pack-then-show order as the code viewer, here for the serial frame.
    if(event.getSource() == SimHC12.sciItemOf(this.simulator))
      SimHC12.invokePackSerialFrame(this.simulator, event);
    if(event.getSource() == SimHC12.sciItemOf(this.simulator))
      SimHC12.invokeShowSerialFrame(this.simulator, event);
    if(event.getSource() == SimHC12.exitItemOf(this.simulator))
      SimHC12.invokeExitProgram(this.simulator, event);
    // The about dialog is packed and then shown, in that order.
    if(event.getSource() == SimHC12.aboutItemOf(this.simulator))
      SimHC12.invokePackAboutDialog(this.simulator, event);
    if(event.getSource() == SimHC12.aboutItemOf(this.simulator))
      SimHC12.invokeShowAbout(this.simulator, event);
    // The about OK button first disposes, then closes the about dialog, two separate calls.
    if(event.getSource() == SimHC12.okButton1Of(this.simulator))
      SimHC12.invokeDisposeAbout(this.simulator, event);
    if(event.getSource() == SimHC12.okButton1Of(this.simulator))
      SimHC12.invokeCloseAboutDialog(this.simulator, event);
    // The ports item packs the key wakeup frame before showing it.
    if(event.getSource() == SimHC12.portsItemOf(this.simulator))
      SimHC12.invokePackKeyWakeupFrame(this.simulator, event);
    if(event.getSource() == SimHC12.portsItemOf(this.simulator))
      SimHC12.invokeShowKeyWakeup(this.simulator, event);
    // The home page item opens the documentation with one call.
    if(event.getSource() == SimHC12.homePageItemOf(this.simulator))
      SimHC12.invokeOpenDocs(this.simulator, event);
    // The ADC frame follows the same pack-then-show order.
    if(event.getSource() == SimHC12.adcItemOf(this.simulator))
      SimHC12.invokePackAdcFrame(this.simulator, event);
    if(event.getSource() == SimHC12.adcItemOf(this.simulator))
      SimHC12.invokeShowAdcFrame(this.simulator, event);
    // The snapshot item packs and then shows the clip frame, the last pair checked.
    if(event.getSource() == SimHC12.snapshotItemOf(this.simulator))
      SimHC12.invokePackClipFrame(this.simulator, event);
    if(event.getSource() == SimHC12.snapshotItemOf(this.simulator))
      SimHC12.invokeShowClip(this.simulator, event);
  }

}
