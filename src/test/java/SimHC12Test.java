/*
 * Checks the main window end to end by typing into its fields, pressing its buttons and handing
 * menu choices to its event handler, all on the AWT event thread. Each check then reads both the
 * emulator model and the views that SimHC12 refreshes from it. Startup options and file arguments
 * are tested through main, which builds and shows its own frame, found afterwards among the open
 * frames. Runs that the simulation view starts on its own thread are awaited by polling the
 * displayed text. Log output and S19 files go to a per-test temporary folder.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Checkbox;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.MenuItem;
import java.awt.Toolkit;
import java.awt.TextField;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The main window's jobs, through the components and the event handler as SimHC12 joins them.
 */
class SimHC12Test {
    @TempDir
    Path dir;
    SimHC12 sim;

    @AfterEach
    void tearDown() {
        // Closes any log file a test opened before all frames are disposed.
        Emulator.closeLog();
        for (Frame f : Frame.getFrames())
            f.dispose();
    }

    /** Runs on the event thread and waits for it, so text events have been handled. */
    static void onEventThread(Runnable r) throws Exception {
        EventQueue.invokeAndWait(r);
        // The empty task queues behind any events the first task posted, such as the text event
        // from setText, so waiting for it waits for them too.
        EventQueue.invokeAndWait(() -> { });
    }

    static void type(TextField field, String text) throws Exception {
        onEventThread(() -> field.setText(text));
    }

    static void press(Component c) throws Exception {
        // dispatchEvent delivers the ActionEvent synchronously to the component's listeners, as
        // Enter in a field or a button click would.
        onEventThread(() -> c.dispatchEvent(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, "")));
    }

    /** A menu choice, as the menu hands it to the window's event handler. */
    void choose(MenuItem item) throws Exception {
        // Skips the menu bar and hands the item's ActionEvent straight to the window's event
        // handler.
        onEventThread(() -> sim.ivjSimHC12EventHandler.actionPerformed(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, "")));
    }

    /** Waits up to five seconds for a run on the simulation view's own thread. */
    static void waitFor(BooleanSupplier done) throws Exception {
        // Polls 100 times at 50 ms; the final assertion fails the test if the condition never
        // held.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++)
            Thread.sleep(50);
        assertTrue(done.getAsBoolean());
    }

    void program(int address, int... bytes) throws Exception {
        for (int i = 0; i < bytes.length; i++)
            sim.simulationModel.getMemory().writeMemory(address + i, bytes[i]);
    }

    static SimHC12 shownFrame() {
        // main keeps no reference to the frame it shows, so the frame is found among all open
        // frames.
        for (Frame f : Frame.getFrames())
            if (f instanceof SimHC12 && f.isShowing())
                return (SimHC12) f;
        return null;
    }

    String s19(String name, String... records) throws Exception {
        Path file = dir.resolve(name);
        // Joins the given records with newlines and always appends an S9 end record.
        Files.write(file, String.join("\n", records).concat("\nS9030000FC\n").getBytes());
        return file.toString();
    }

    @Test
    void optionsChooseTheMemoryModelAndTitle() throws Exception {
        // Rows of cases line up with models: each option's title suffix and the memory class it
        // must select.
        String[][] cases = { { "-s", "(Student Mode)" }, { "-r", "(Requested Mode)" }, { "-c", "(Single Chip Mode)" } };
        Class<?>[] models = { StudentMemory.class, IdleDevice.class, SystemMemory.class };
        for (int i = 0; i < cases.length; i++) {
            SimHC12.main(new String[] { cases[i][0] });
            SimHC12 shown = shownFrame();
            assertEquals("68HC12 Simulator " + cases[i][1], shown.getTitle());
            assertSame(models[i], shown.simulationModel.getMemory().getClass());
            // The window's mode field must be the very memory object the emulator uses.
            assertSame(shown.simulationModel.getMemory(), shown.mode);
            shown.dispose();
        }
        // An unknown option ends the process, so it runs in a separate JVM with this test's class
        // path, and stderr is merged into the captured output.
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
            System.getProperty("java.class.path"), "SimHC12", "-x").redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        assertEquals(1, p.waitFor());
        assertTrue(out.contains("Unknown option -x"), out);
    }

    @Test
    void filesNamedAtStartAreLoadedThenTheMachineIsReset() throws Exception {
        // One data record and one vector record; the load is followed by a reset, so the PC
        // expected is the one the vector record supplies.
        String file = s19("prog.s19", "S00600004844521B", "S100A125E24E97DD", "S105FFFE0900F4");
        SimHC12.main(new String[] { file });
        SimHC12 shown = shownFrame();
        assertEquals("68HC12 Simulator", shown.getTitle());
        assertEquals(0x0900, shown.simulationModel.getRegisters().getPc());
        assertTrue(shown.ivjSimulationView1.disasmText.getText().startsWith("0900  NOP"));
        type(shown.ivjMemoryView.addressField, "0900");
        press(shown.ivjMemoryView.addressField);
        // The memory view dumps from the address entered, so the line must start with the loaded
        // bytes.
        assertTrue(shown.ivjMemoryView.dumpArea.getText().startsWith("0900  A7 A7 A7 CE"), shown.ivjMemoryView.dumpArea.getText());
    }

    @Test
    void badRecordShowsTheFileLoadErrorDialog() throws Exception {
        sim = new SimHC12(new MemoryBus());
        String file = s19("bad.s19", "S1060900A7A7A7FC");
        // The error dialog holds the loading thread until OK is pressed, so the load runs off the
        // test thread.
        Thread load = new Thread(() -> sim.loadS19File("", file));
        load.start();
        // Waits both for the dialog to be created and for it to show, since the field is null
        // until then.
        for (int i = 0; i < 100 && (sim.ivjErrorDialog == null || !sim.ivjErrorDialog.isShowing()); i++)
            Thread.sleep(50);
        assertTrue(sim.ivjErrorDialog.isShowing());
        assertEquals("File Load Error", sim.ivjFileErrorLabel.getText());
        assertEquals("Unknown S record type -1", sim.ivjErrorMessageLabel.getText());
        press(sim.ivjErrorOkButton);
        load.join(5000);
        assertFalse(load.isAlive());
        // The rejected record's bytes must not be in memory.
        assertNotEquals(0xa7, sim.simulationModel.getMemory().peek(0x0900).intValue());
    }

    @Test
    void registerTypedInReachesTheModelAndNextInstruction() throws Exception {
        sim = new SimHC12(new MemoryBus());
        Emulator emu = sim.simulationModel;
        emu.getMemory().writeMemory(0x0900, 0x87);
        // Stopped beforehand, so the assertion below shows that entering a PC puts the simulator
        // back in RUN.
        emu.getSimulator().state = Simulator.STOP;
        // Field 6 is the PC field, and field 0, used below, is A.
        IntInputField pc = sim.ivjRegisterView.fields[6];
        type(pc, "0900");
        press(pc);
        assertEquals(0x0900, emu.getRegisters().getPc());
        assertEquals(Simulator.RUN, emu.getSimulator().getState());
        assertEquals("0900  CLRA", sim.ivjSimulationView1.disasmText.getText());
        // An edit without Enter is taken before a step.
        type(sim.ivjRegisterView.fields[0], "55");
        // Only text was typed into A, with no Enter; the handler's beforeChange commits pending
        // field edits. D then reads 5500 because A is D's high byte.
        onEventThread(() -> sim.ivjSimHC12EventHandler.beforeChange(new ValueEvent(sim.ivjSimulationView1)));
        assertEquals(0x55, emu.getRegisters().getA());
        assertEquals(0x5500, emu.getRegisters().getD());
    }

    @Test
    void byteWrittenInTheMemoryViewReachesTheModel() throws Exception {
        sim = new SimHC12(new MemoryBus());
        Emulator emu = sim.simulationModel;
        emu.getRegisters().setPc(0x0900);
        type(sim.ivjMemoryView.addressField, "0900");
        type(sim.ivjMemoryView.dataField, "C7");
        // Write stores the data byte at the address, and both the disassembly at the PC and the
        // dump refresh.
        press(sim.ivjMemoryView.writeButton);
        assertEquals(0xc7, emu.getMemory().peek(0x0900).intValue());
        assertEquals("0900  CLRB", sim.ivjSimulationView1.disasmText.getText());
        assertTrue(sim.ivjMemoryView.dumpArea.getText().startsWith("0900  C7"));
    }

    @Test
    void logGoesToTheChosenFileAndBackToTheConsole() throws Exception {
        sim = new SimHC12(new MemoryBus());
        Memory memory = sim.simulationModel.getMemory();
        // Opening a log file enables Use Console, which is disabled once the log is back on
        // System.out.
        sim.createLogFile(dir.toString() + File.separator, "sim.log");
        assertTrue(sim.ivjUseConsoleItem.isEnabled());
        // The log button writes a snapshot block between the two marker lines checked below.
        press(sim.ivjClipFrame.logButton);
        sim.ivjLogCswItem.setState(true);
        // Checking the item and sending its SELECTED event turns on logging of chip-select writes.
        sim.ivjSimHC12EventHandler.itemStateChanged(new ItemEvent(sim.ivjLogCswItem,
            ItemEvent.ITEM_STATE_CHANGED, sim.ivjLogCswItem, ItemEvent.SELECTED));
        memory.writeByte(0x3c, 0x01);
        // The logged line carries the address and then the value twice: 2a hex is 42 decimal.
        memory.writeByte(0x0200, 0x2a);
        sim.ivjSimHC12EventHandler.actionPerformed(new ActionEvent(sim.ivjUseConsoleItem, ActionEvent.ACTION_PERFORMED, ""));
        assertSame(System.out, Emulator.log);
        assertFalse(sim.ivjUseConsoleItem.isEnabled());
        // The file is read only after switching to the console, when its output has been written
        // out.
        String log = Files.readString(dir.resolve("sim.log"));
        assertTrue(log.contains("*****Snapshot*****"), log);
        assertTrue(log.contains("*****End of Snapshot*****"), log);
        assertTrue(log.contains("CS0W,"), log);
        assertTrue(log.contains(",200,42,2a"), log);
    }

    @Test
    void snapshotCopiesItsTextToTheClipboard() throws Exception {
        sim = new SimHC12(new MemoryBus());
        CpuState r = sim.simulationModel.getRegisters();
        r.setD(0x1234);
        r.setPc(0x0800);
        type(sim.ivjClipFrame.messageField, "checkpoint");
        sim.ivjClipFrame.memCheckBox1.setState(true); // the range it opens with, 800 to 9ff
        // With range one ticked, memory from 800 to 9ff is dumped 16 bytes a line. The last line
        // therefore starts at 09F0 and none at 0A00.
        press(sim.ivjClipFrame.copyButton);
        String text = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
        assertTrue(text.startsWith("checkpoint"), text);
        // D = 1234 shows as A = 12 and B = 34, its high and low bytes.
        assertTrue(text.contains("A=12 B=34 (D=1234) X=0000 Y=0000 PC=0800"), text);
        assertTrue(text.contains("\n0800  BE AD FA CE"), text);
        assertTrue(text.contains("\n09F0  "), text);
        assertFalse(text.contains("\n0A00  "), text);
    }

    @Test
    void resetTakesThePcFromTheVectorAndRefreshesTheViews() throws Exception {
        sim = new SimHC12(new MemoryBus());
        Emulator emu = sim.simulationModel;
        // The reset vector at FFFE points the PC at 0900.
        program(0xfffe, 0x09, 0x00);
        program(0x0900, 0x87);
        program(0x0800, 0xa7);
        emu.getRegisters().setPc(0x0800);
        emu.getRegisters().setCcr(0);
        // One step makes the cycle count nonzero, so the reset's return to zero can be seen.
        emu.step();
        choose(sim.ivjResetItem);
        assertEquals(0x0900, emu.getRegisters().getPc());
        // Reset sets CCR to D0 whatever was written before, and the register, clock and code views
        // all show the new state.
        assertEquals(0xd0, emu.getRegisters().getCcr());
        assertEquals(0, emu.getCycleCounter().getCycles());
        assertEquals("0900", sim.ivjRegisterView.fields[6].getText());
        assertEquals("Cycles: 0", sim.ivjClockView.cyclesLabel.getText());
        assertEquals("0900  CLRA", sim.ivjSimulationView1.disasmText.getText());
    }

    @Test
    void stepStepOverGoToABreakpointAndGoUntilStop() throws Exception {
        sim = new SimHC12(new MemoryBus());
        SimulationView view = sim.ivjSimulationView1;
        CpuState r = sim.simulationModel.getRegisters();
        program(0x0800, 0xcf, 0x0a, 0x00, // LDS #$0A00
            0x10, 0x7f, // ANDCC #$7F: STOP is enabled
            0x16, 0x09, 0x00, // JSR $0900
            0x87, // CLRA
            0xc7, // CLRB, the breakpoint
            0x18, 0x3e); // STOP
        program(0x0900, 0x42, 0x42, 0x3d); // INCA, INCA, RTS
        r.setPc(0x0800);
        r.setB(5);
        // A count of 2 runs LDS (3 bytes) and ANDCC (2 bytes), so PC = 0x0800 + 3 + 2 = 0x0805.
        type(view.countInput, "2");
        press(view.stepButton);
        assertEquals(0x0805, r.getPc());
        assertEquals("0805", sim.ivjRegisterView.fields[6].getText());

        // Step over runs the whole subroutine on the view's thread. After two INCA A is 2, and RTS
        // restores SP to 0A00 before the view reaches 0808.
        press(view.stepOverButton);
        waitFor(() -> view.disasmText.getText().startsWith("0808"));
        assertEquals(2, r.getA());
        assertEquals(0x0a00, r.getSp());

        press(view.breakpointsButton);
        type(view.addressInput, "0809");
        press(view.addButton);
        press(view.closeButton);
        press(view.goButton);
        // Go runs CLRA and halts before the CLRB at 0809, so A is 0 but B keeps its 5.
        waitFor(() -> view.haltDialog != null && view.haltDialog.isShowing());
        assertEquals("Breakpoint reached", view.messageLabel.getText());
        press(view.okButton);
        waitFor(() -> view.disasmText.getText().startsWith("0809"));
        assertEquals(0, r.getA());
        assertEquals(5, r.getB());

        // With no breakpoints, go runs CLRB and then STOP, leaving PC at 0x080a + 2 = 0x080c and
        // Go enabled again.
        press(view.deleteAllButton);
        press(view.goButton);
        waitFor(() -> view.runningText.getText().equals("Stop"));
        assertEquals(0, r.getB());
        assertEquals(0x080c, r.getPc());
        assertTrue(view.goButton.isEnabled());
    }

    @Test
    void clockViewShowsCyclesAndTimeAfterSteps() throws Exception {
        sim = new SimHC12(new MemoryBus());
        program(0x0800, 0xa7, 0xa7, 0xa7); // NOP: one cycle each
        sim.simulationModel.getRegisters().setPc(0x0800);
        type(sim.ivjSimulationView1.countInput, "3");
        press(sim.ivjSimulationView1.stepButton);
        assertEquals("Cycles: 3", sim.ivjClockView.cyclesLabel.getText());
        // Three one-cycle NOPs show 0.375us, that is 3 × 0.125 us per cycle.
        assertEquals("Time: 0.375us", sim.ivjClockView.timeLabel.getText());
    }

    @Test
    void irqTickedInTheInterruptPanelEndsAWait() throws Exception {
        sim = new SimHC12(new MemoryBus());
        SimulationView view = sim.ivjSimulationView1;
        CpuState r = sim.simulationModel.getRegisters();
        // The three steps run LDS, CLI and WAI, leaving the CPU waiting with interrupts enabled.
        program(0x0800, 0xcf, 0x0a, 0x00, 0x10, 0xef, 0x3e); // LDS #$0A00, CLI, WAI
        // The IRQ vector at FFF2 sends the handler to 0900.
        program(0xfff2, 0x09, 0x00);
        program(0x0900, 0x42, 0x20, 0xfe); // INCA, BRA *
        r.setPc(0x0800);
        r.setA(0);
        type(view.countInput, "3");
        press(view.stepButton);
        assertEquals("Wait", view.runningText.getText());
        Checkbox irq = sim.ivjInterruptView.irqCheckbox;
        // Ticking the box alone sends no event, so the ItemEvent is dispatched by hand on the
        // event thread to raise IRQ.
        onEventThread(() -> {
            irq.setState(true);
            irq.dispatchEvent(new ItemEvent(irq, ItemEvent.ITEM_STATE_CHANGED, irq, ItemEvent.SELECTED));
        });
        assertEquals("Pending: 1", sim.ivjInterruptView.pendingLabel.getText());
        // Register 08 shows the pending IRQ in bit 1 beside the bits stored in it.
        Memory m = sim.simulationModel.getMemory();
        m.writeByte(0x09, 0x03);
        m.writeByte(0x08, 0x03);
        assertEquals(0x03, m.readByte(0x08));
        // After two more steps the handler's INCA has run once, with A at 1 and BRA at 0901 next.
        // I, cleared by CLI, is set again by the interrupt entry.
        type(view.countInput, "2");
        press(view.stepButton);
        assertEquals("Run", view.runningText.getText());
        assertEquals(1, r.getA());
        assertTrue(r.isFlagI());
        assertEquals("0901  BRA", view.disasmText.getText().substring(0, 9));
    }

    @Test
    void codeViewerListsFromTheAddressTypedIn() throws Exception {
        sim = new SimHC12(new MemoryBus());
        // CLRA and CLRB take one byte each and JSR extended takes three, so the listing lines
        // start at 0900, 0901, 0902 and 0905.
        program(0x0900, 0x87, 0xc7, 0x16, 0x09, 0x00);
        choose(sim.ivjCodeViewerItem);
        CodeView code = sim.ivjCodeViewFrame;
        assertTrue(code.isShowing());
        type(code.addressField, "0900");
        press(code.addressField);
        assertTrue(code.codeArea.getText().startsWith("0900  CLRA\n0901  CLRB\n0902  JSR   $0900\n0905  "),
            code.codeArea.getText());
    }
}
