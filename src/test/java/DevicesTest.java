import static org.junit.jupiter.api.Assertions.*;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Vector;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The devices through the memory map, as the machine (and for the windows, SimHC12) joins them.
 */
class DevicesTest {
    Emulator emu;
    Memory m;

    @AfterEach
    void tearDown() {
        Emulator.log = System.out;
        for (Frame f : Frame.getFrames())
            f.dispose();
    }

    void machine(Memory memory) {
        emu = new Emulator(memory);
        m = emu.getMemory();
    }

    /** The machine as the main window joins it to its views. */
    SimHC12 window() {
        SimHC12 sim = new SimHC12(new MemoryBus());
        emu = sim.simulationModel;
        m = emu.getMemory();
        return sim;
    }

    void program(int address, int... bytes) throws Exception {
        for (int i = 0; i < bytes.length; i++)
            m.writeMemory(address + i, bytes[i]);
    }

    /** Runs the program from 0x0800 until the cycle count reaches the limit. */
    void runUntil(long cycles) throws Exception {
        while (emu.getCycleCounter().getCycles() < cycles)
            emu.step();
    }

    boolean pending(int vector) {
        return emu.getInterrupts().isPending(vector);
    }

    @Test
    void outputCompareInterruptHandlerCountsInRam() throws Exception {
        machine(new MemoryBus());
        program(0x0800, 0xcf, 0x0a, 0x00, // LDS #$0A00
            0x86, 0x80, 0x5a, 0x86, // TSCR: TEN
            0x86, 0x01, 0x5a, 0x80, 0x5a, 0x8c, // TIOS and TMSK1: channel 0
            0xcc, 0x00, 0x40, 0x5c, 0x90, // TC0 = $0040
            0x10, 0xef, // CLI
            0x20, 0xfe); // BRA *
        program(0x0820, 0x72, 0x09, 0x00, // INC $0900
            0x86, 0x01, 0x5a, 0x8e, // clear C0F by writing 1
            0x0b); // RTI
        program(0xffee, 0x08, 0x20);
        program(0x0900, 0);
        emu.getRegisters().setPc(0x0800);
        runUntil(200000);
        // Matches at TCNT = $0040, then every 65536 cycles.
        assertEquals(4, m.peek(0x0900).intValue());
        assertEquals(0, m.readRegister(0x8e) & 1);
    }

    @Test
    void timerOverflowCompareResetAndPrescaler() throws Exception {
        machine(new MemoryBus());
        CycleCounter clock = emu.getCycleCounter();
        m.writeByte(0x86, 0x80); // TEN
        m.writeByte(0x8d, 0x88); // TOI and TCRE
        m.writeByte(0x80, 0x80); // channel 7 output compare
        m.writeWord(0x9e, 0x0100);
        clock.addCycles(0x0100);
        assertEquals(0x80, m.readByte(0x8e)); // C7F
        assertEquals(0, m.readWord(0x84)); // TCRE reset TCNT
        assertFalse(pending(CycleCounter.TOF_VECTOR));
        m.writeByte(0x80, 0);
        clock.addCycles(0x10000);
        assertEquals(0x80, m.readByte(0x8f));
        assertTrue(pending(CycleCounter.TOF_VECTOR));
        m.writeByte(0x8f, 0x80);
        assertEquals(0, m.readByte(0x8f));
        assertFalse(pending(CycleCounter.TOF_VECTOR));
        m.writeByte(0x8d, 0x02); // E / 4
        int before = m.readWord(0x84);
        clock.addCycles(40);
        assertEquals(before + 10, m.readWord(0x84));
    }

    @Test
    void realTimeInterrupt() throws Exception {
        machine(new MemoryBus());
        m.writeByte(0x14, 0x81); // RTIE, period 2^13 cycles
        emu.getCycleCounter().addCycles(8191);
        assertEquals(0, m.readByte(0x15));
        emu.getCycleCounter().addCycles(1);
        assertEquals(0x80, m.readByte(0x15));
        assertTrue(pending(CycleCounter.RTI_VECTOR));
        m.writeByte(0x15, 0x80);
        assertFalse(pending(CycleCounter.RTI_VECTOR));
    }

    @Test
    void atdSequenceReadsTheAdcWindowValues() throws Exception {
        SimHC12 sim = window();
        AdcModel adc = sim.adcView.getModel();
        assertSame(emu.getAdcModel(), adc);
        for (int ch = 0; ch < 8; ch++)
            adc.setChannelValue(ch, 0x20 * ch + 0x0f);
        m.writeByte(0x65, 0x10);
        assertEquals(0, m.readByte(0x66)); // not powered up: no conversion
        m.writeByte(0x62, 0x82); // ADPU, ASCIE
        m.writeByte(0x65, 0x14); // MULT, channels 4 to 7
        assertEquals(0x80, m.readByte(0x66));
        assertEquals(0x0f, m.readByte(0x67));
        assertEquals(0x8f, m.readByte(0x70));
        assertEquals(0xef, m.readByte(0x76));
        assertTrue(pending(AdcModel.VECTOR));
        m.writeByte(0x65, 0x42); // 8 conversions of channel 2
        assertEquals(0xff, m.readByte(0x67));
        assertEquals(0x4f, m.readByte(0x7e));
        assertEquals(0xf0, m.readByte(0x6f)); // PORTAD: channels from half scale up
        m.writeByte(0x62, 0xc0); // AFFC: reading a result clears SCF and its CCF
        m.readByte(0x72);
        assertEquals(0, m.readByte(0x66));
        assertEquals(0xfd, m.readByte(0x67));
        assertFalse(pending(AdcModel.VECTOR));
        // PAD0 at step 128 in the shown window: its field keeps 128 * 5 / 255 volts after the text
        // event parses what it shows.
        AdcView view = sim.adcView;
        EventQueue.invokeAndWait(() -> sim.ivjSimHC12EventHandler.actionPerformed(
            new ActionEvent(sim.ivjAdcItem, ActionEvent.ACTION_PERFORMED, "")));
        EventQueue.invokeAndWait(() -> view.onScrollbar0Adjusted(new AdjustmentEvent(view.scrollbar0,
            AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, AdjustmentEvent.TRACK, 128)));
        EventQueue.invokeAndWait(() -> { });
        assertEquals(128 * 5.0 / 255, view.numberInput0.getValue());
    }

    @Test
    void echoProgramAnswersKeysTypedInTheSciViewer() throws Exception {
        SimHC12 sim = window();
        SerialView view = sim.serialView;
        Vector out = new Vector();
        view.addPropertyChangeListener(e -> {
            if (e.getPropertyName().equals("characterOut") && ((Integer) e.getNewValue()).intValue() >= 0)
                out.addElement(e.getNewValue());
        });
        program(0x0800, 0x86, 0x0c, 0x5a, 0xc3, // TE and RE
            0x96, 0xc4, 0x85, 0x20, 0x27, 0xfa, // wait for RDRF
            0xd6, 0xc7, // LDAB data
            0x96, 0xc4, 0x85, 0x80, 0x27, 0xfa, // wait for TDRE
            0x5b, 0xc7, // STAB data
            0x20, 0xee);
        emu.getRegisters().setPc(0x0800);
        runUntil(1000);
        view.processKey(new KeyEvent(view, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'k'));
        runUntil(3000);
        assertEquals(1, out.size());
        assertEquals((int) 'k', ((Integer) out.elementAt(0)).intValue());
    }

    @Test
    void keyWakeupRegistersAndLogging() throws Exception {
        SimHC12 sim = window();
        KeyWakeupPanel panel = sim.keyWakeupPanel;
        m.writeByte(0x29, 0xf0); // DDRJ
        m.writeByte(0x28, 0x5a); // PORTJ
        panel.refreshCheckboxes();
        assertEquals("0", panel.pj5Value.getText());
        assertEquals("1", panel.pj6Value.getText());
        assertEquals("Z", panel.pj0Value.getText());
        panel.pj0Checkbox.setState(true);
        panel.itemStateChanged(new ItemEvent(panel.pj0Checkbox, ItemEvent.ITEM_STATE_CHANGED, panel.pj0Checkbox, ItemEvent.SELECTED));
        assertEquals(0x01, m.readByte(0x2a)); // KWIEJ written by the window
        m.writeByte(0x2b, 0x00);
        emu.getController().registers[0x2b] = 0x03;
        m.writeByte(0x2b, 0x01); // flags clear by writing 1
        assertEquals(0x02, m.readByte(0x2b));
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        Emulator.log = new PrintStream(log, true);
        panel.logChangesCheckbox.setState(true);
        panel.itemStateChanged(new ItemEvent(panel.logChangesCheckbox, ItemEvent.ITEM_STATE_CHANGED, panel.logChangesCheckbox, ItemEvent.SELECTED));
        m.writeByte(0x24, 0x3c);
        assertEquals("Port register 24 written with 3C", log.toString().trim());
    }

    /** LAT, the byte, EEPGM for 10 ms, then EEPGM and LAT cleared. */
    void programEeprom(int address, int value) throws Exception {
        m.writeByte(0xf3, 0x02); // LAT
        m.writeByte(address, value);
        m.writeByte(0xf3, 0x03); // EEPGM: the latched byte is programmed
        emu.getCycleCounter().addCycles(80000);
        m.writeByte(0xf3, 0x02);
        m.writeByte(0xf3, 0x00);
    }

    @Test
    void eepromProgramAndEraseWithTheProgrammingTimeInCycles() throws Exception {
        // The expanded map's data memory at 1000 and the single-chip EEPROM at F000.
        Memory[] maps = {new MemoryBus(), new SystemMemory()};
        for (int i = 0; i < maps.length; i++) {
            machine(maps[i]);
            int base = i == 0 ? 0x1000 : 0xf000;
            programEeprom(base + 0x10, 0x5a);
            assertEquals(0xff, m.readByte(base + 0x10)); // every block protected after reset
            m.writeByte(0xf1, 0x3f); // EEPROT: the first 2K block unprotected
            assertEquals(0xbf, m.readByte(0xf1));
            assertEquals(0, m.readByte(0xf2));
            programEeprom(base + 0x10, 0x5a);
            programEeprom(base + 0x810, 0x5a);
            assertEquals(0x5a, m.readByte(base + 0x10));
            assertEquals(0xff, m.readByte(base + 0x810));
        }
        // Erase: ERASE and LAT, a write to select, then EEPGM.
        m.writeByte(0xf3, 0x06);
        m.writeByte(0xf010, 0);
        m.writeByte(0xf3, 0x07);
        m.setErrorMode(2);
        MemoryException e = assertThrows(MemoryException.class, () -> m.writeByte(0xf3, 0x06));
        assertEquals("Programming time too short by 10.0ms", e.getMessage());
        m.writeByte(0xf3, 0x00);
        assertEquals(0xff, m.readByte(0xf010));
    }
}
