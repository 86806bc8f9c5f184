/**
 * Implements the device's memory map. It decodes each address into one of these regions: buffer
 * RAM, program memory, peripheral registers, flash-backed data memory, external RAM or one of four
 * chip-select windows. While it does so it charges wait-state cycles to the shared cycle counter.
 * Byte and word accesses all go through writeInternal and readInternal, which take an error mode
 * and a data-cycle number; a word is split into two byte accesses, high byte first. The sfrs array
 * holds peripheral state and also the values that steer decoding: chip-select enables, wait
 * states, flash control and write protection. attach must run before any access that counts cycles
 * or reaches a peripheral.
 */
public class MemoryBus implements Memory {

    /**
     * Indexed directly by register address 0x000-0x1ff. Entries 0x3c (chip-select enables), 0x3e
     * and 0x3f (wait states), 0xf1 (data memory protection) and 0xf3 (flash control) change how
     * other addresses decode.
     */
    public int[] sfrs;
    /**
     * Each chip-select array is sized to its window: cs0 covers 0x200-0x3ff, cs1 0x300-0x3ff, cs2
     * 0x380-0x3ff and cs3 0x280-0x2ff. An address goes to the first enabled window in the order
     * cs3, cs2, cs1, cs0.
     */
    public int[] cs0Memory;
    public int[] cs1Memory;
    public int[] cs2Memory;
    public int[] cs3Memory;
    public int[] bufferRam;
    /**
     * Backs data memory 0x1000-0x1fff at offset 0x1000.
     */
    public int[] xram;
    /**
     * Serves 0x4000-0x7fff at offset 0x4000, and any unmatched address in 0x0000-0x3fff at its own
     * index, so 0x4005 and 0x0005 share one entry.
     */
    public int[] codeMemory;
    /**
     * Backs 0x8000-0xffff at offset 0x8000. Reads reach it always, but only writeMemory stores
     * into it.
     */
    public int[] externalRam;

    /**
     * Used by readByte, readWord, writeByte and writeWord, and to re-handle failures caught in
     * writeMemory. Modes 3 and 4 are passed internally by writeMemory and peek.
     */
    public int errorMode;

    public Emulator host;
    public CycleCounter clock;
    public SciRegisters sciRegisters;
    public Controller controller;
    public AdcModel adcModel;

    public boolean debugTrace;

    /**
     * Cycle count taken when FP (bit 0 of 0xf3) is set; clearing FP checks it against an
     * 80000-cycle minimum.
     */
    public long lastProgramTime;

    /**
     * Flash-mode writes collect here until FP is set. latchAddress and latchData hold one byte,
     * and latchHighData holds the byte at latchAddress + 1 when latchPending is true.
     */
    public int latchAddress;
    public int latchData;
    public int latchHighData;
    public boolean latchPending;


    /**
     * Caches the host's cycle counter and peripherals. Until this runs those fields are null, so
     * any access that counts cycles or reaches a peripheral fails.
     */
    final public void attach(Emulator host) {
        this.host = host;
        clock = this.host.getCycleCounter();
        sciRegisters = this.host.getSciRegisters();
        controller = this.host.getController();
        adcModel = this.host.getAdcModel();
    }

    /**
     * Sends the high byte to address as data cycle 1 and the low byte to address + 1 as data cycle
     * 2. This gives the wait-state rule for aligned and misaligned words, and lets both bytes
     * share the flash latch.
     */
    final public void writeWord(int address, int data) throws MemoryException {
        writeInternal(address, data >> 8, errorMode, 1);
        writeInternal(address + 1, data, errorMode, 2);
    }

    final public void writeByte(int address, int data) throws MemoryException {
        writeInternal(address, data, errorMode, 1);
    }

    final public void setDebugTrace(boolean debugTrace) {
        this.debugTrace = debugTrace;
    }

    /**
     * Stores a data memory byte unless the 0xf1 bit guarding its block is set, in which case the
     * write is dropped. Blocks halve from 2K at bit 6 to 64 bytes at bit 1, and bit 0 guards
     * everything above 0x1fbf. Example: with 0xf1 = 0xbf only bit 6 is clear, so 0x1200 is written
     * but 0x1900 is not.
     */
    final private void writeXram(int location, int data) {
        int protectRegister = sfrs[0xf1];

        if (location >= 0x1000 && (location <= 0x17ff)) {
            if ((protectRegister & 0x40) != 0)
                return;
        } else if (location >= 0x1800 && (location <= 0x1bff)) {
            if ((protectRegister & 0x20) != 0) {
                return;
            }
        } else if (location >= 0x1c00 && (location <= 0x1dff)) {
            if ((protectRegister & 0x10) != 0) {
                return;
            }
        } else if (location >= 0x1e00 && (location <= 0x1eff)) {
            if ((protectRegister & 0x08) != 0) {
                return;
            }
        } else if (location >= 0x1f00 && (location <= 0x1f7f)) {
            if ((protectRegister & 0x04) != 0) {
                return;
            }
        } else if (location >= 0x1f80 && (location <= 0x1fbf)) {
            if ((protectRegister & 0x02) != 0) {
                return;
            }
        } else if ((protectRegister & 0x01) != 0) {
            return;
        }

        xram[location - 0x1000] = data;
    }

    public final void setErrorMode(int errorMode) {
        this.errorMode = errorMode;
    }

    // Error mode 3 is used by writeMemory() to store straight into memory
    final private void writeInternal(int waddr, int wdata, int errorMode,
                                     int datacycle) throws MemoryException {
        // Address as originally requested, used in the trace output
        int origAddress = waddr;

        // BUFFER RAM, 0x0800 to 0x0bff
        if (waddr >= 0x0800 && waddr <= 0x0bff) {
            // Buffer RAM counts no cycles and reports no errors in any mode.
            bufferRam[waddr - 0x0800] = wdata & 0xff;
            return;
        }

        // PROGRAM MEMORY
        // Addresses 0x4000 to 0x7fff
        else if (waddr >= 0x4000 && waddr <= 0x7fff) {
            // Determine number of access cycles
            if (datacycle == 1) {
                // Data cycle 1 adds the wait states in bits 0-1 of 0x3e. Data cycle 2 adds one
                // plus those wait states only at an even address, meaning the word started at an
                // odd one; data cycle 0 adds nothing. Example with 0x3e = 0x3f: writeWord(0x4000)
                // costs 3 cycles, writeWord(0x4001) costs 3 + 4 = 7.
                clock.addCycles(sfrs[0x3e] & 3);
            } else if (datacycle == 2 && (waddr & 1) != 1) {
                clock.addCycles(1 + (sfrs[0x3e] & 3));
            }

            codeMemory[waddr - 0x4000] = wdata & 0xff;
            return;
        }

        // Peripheral registers
        else if ((waddr >= 0x0008 && waddr <= 0x001f) || (waddr >= 0x0022 && waddr <= 0x01ff)) {
            // Registers handled by the cycle counter
            if ((waddr >= 0x0014 && waddr <= 0x0017) || (waddr >= 0x0040 && waddr <= 0x0043) || waddr == 0x0047 ||
                    (waddr >= 0x0080 && waddr <= 0x00a3) || (waddr >= 0x00ad && waddr <= 0x00af)) {
                // These addresses belong to the cycle counter and are never stored in sfrs here.
                clock.writeRegister(waddr, wdata);
                return;
            }

            if (waddr >= 0x00c0 && waddr <= 0x00c7) {
                // SCI registers 0xc0-0xc7 are handed over whole.
                sciRegisters.writeRegister(waddr, wdata);
                return;
            }

            // ATD converter
            if (((waddr >= 0x0060 && waddr <= 0x0069)) || (waddr >= 0x006f && waddr <= 0x007f)) {
                // The ATD model owns these registers.
                adcModel.writeRegister(waddr, wdata);
                return;
            }

            switch (waddr) {
                // Key wakeup ports H and J
                case 0x0024:
                case 0x0025:
                case 0x0026:
                case 0x0027:
                case 0x0028:
                case 0x0029:
                case 0x002a:
                case 0x002b:
                case 0x002c:
                case 0x002d:
                case 0x002e:
                    // Both key wakeup ports are kept by the controller, not sfrs.
                    controller.writeRegister(waddr, wdata);
                    return;

                // Interrupt status
                case 0x0008:
                    // Only bits enabled in 0x0009 can be written
                    int newval = wdata & sfrs[0x0009];

                    // Bit 4 of 0x000a works the other way round
                    newval &= ~(sfrs[0x000a] ^ 0x10);

                    // Bit 4 survives only when bit 4 of 0x0a is set; other bits survive only where
                    // 0x0a has a 0, and since 0x0a keeps bits 0-1 clear those always pass.
                    // Example: wdata 0xff with 0x09 = 0x13 and 0x0a = 0 gives 0x03.
                    sfrs[0x0008] = newval;
                    return;

                case 0x0009:
                    sfrs[0x0009] = wdata & 0xff;
                    return;
                case 0x000a:
                    // Bits 0-1 are always stored as 0, which the interrupt mask above relies on.
                    sfrs[0x000a] = wdata & 0xfc;
                    return;

                // Can't write to the input ports at all
                case 0x000b:
                    return;

                case 0x000c:
                case 0x000d:
                    // Page and range registers keep all eight bits.
                    sfrs[waddr] = wdata & 0xff;
                    return;

                // Read-only registers
                case 0x0010:
                case 0x0011:
                case 0x0012:
                case 0x0013:
                    return;

                case 0x001e:
                    // Only bits 5-7 are kept.
                    sfrs[0x1e] = wdata & 0xe0;
                    return;

                case 0x001f:
                    // Bits 6-7 are forced to 1 and bit 0 cleared, so writing 0xff stores 0xfe.
                    sfrs[0x1f] = (wdata & 0x3e) | 0xc0;
                    return;

                case 0x0035:
                    sfrs[0x35] = wdata & 0xff;
                    return;

                // Memory mapping register
                case 0x003c:
                    sfrs[0x3c] = wdata & 0xff;
                    return;

                case 0x003d:
                    // Only bits 3-6 are kept.
                    sfrs[0x3d] = wdata & 0x78;
                    return;
                case 0x003e:
                    // Bits 0-1 set program memory wait states and bits 2-3 external RAM read wait
                    // states; bits 6-7 are dropped.
                    sfrs[0x3e] = wdata & 0x3f;
                    return;

                case 0x003f:
                    // Four 2-bit wait-state fields, bits 0-1 for CS0 up to bits 6-7 for CS3.
                    sfrs[0x3f] = wdata & 0xff;
                    return;

                // Emulation control register
                case 0x00f0:
                    // Only bits 0 and 2 can be written to
                    sfrs[0xf0] = ((wdata | 0xf8) & 0xfd);
                    // Example: writing 0x00 stores 0xf8 and writing 0x05 stores 0xfd.
                    return;

                // Writes here are dropped while bit 0 of 0x00f3 is set
                case 0x00f1:
                    // This keeps write protection fixed for as long as FP is set.
                    if ((sfrs[0xf3] & 1) == 0) {
                        // Bit 7 always reads as 1; bits 6-0 protect the data memory blocks.
                        sfrs[0xf1] = (wdata & 0xff) | 0x80;
                    }
                    return;

                // Writes here have no effect
                case 0x00f2:
                    return;

                case 0x00f3:
                    if ((sfrs[0xf3] & 1) != 0) {
                        // While FP is set only bit 0 can change; LAT and the erase bits keep their
                        // values.
                        sfrs[0xf3] = (sfrs[0xf3] & 0xfe) | (wdata & 0x01);

                        // Check whether the programming time has been too short
                        if ((wdata & 1) == 0 && (clock.getCycles() - lastProgramTime < 80000)) {
                            // The shortfall is reported in ms at 8000 cycles per ms: clearing FP
                            // 40000 cycles after it was set reports 5.0ms. The register is already
                            // updated, so FP stays clear even when this throws. Mode 3 from
                            // writeMemory also throws here.
                            switch (errorMode) {
                                case 0:
                                    break;
                                case 1:
                                    Emulator.log.println("Programming time too short by " +
                                            ((80000 - (clock.getCycles() - lastProgramTime)) / 8000.0) +
                                            "ms");
                                    break;
                                case 2:
                                case 3:
                                    throw new MemoryException("Programming time too short by " +
                                            ((80000 - (clock.getCycles() - lastProgramTime)) / 8000.0) +
                                            "ms");
                                default:
                                    throw new MemoryException("Unknown memory error reporting mode");
                            }
                        }
                    } else if ((wdata & 1) != 0 && (sfrs[0xf3] & 2) != 0) {
                        // Only allow FP to go high if we're in
                        // programming mode, i.e. if LAT is set
                        sfrs[0xf3] = (wdata & 0xff);

                        // Take a note of when we started programming
                        lastProgramTime = clock.getCycles();
                        // Committing here means flushLatch reads the erase and page bits from this
                        // same written byte.
                        flushLatch();
                    } else {
                        // Setting FP without LAT is refused: the other bits are stored but bit 0
                        // stays clear.
                        sfrs[0xf3] = (wdata & 0xfe);
                    }
                    return;

                default:
                    // Mode 3 is silent so writeMemory can load any register. In modes 0, 1 and 3
                    // the byte is then stored below.
                    switch (errorMode) {
                        case 0:
                        case 3:
                            break;

                        case 1:
                            Emulator.log.println("Write to port address " + Integer.toString(waddr, 16) +
                                    " of " + Integer.toString((wdata & 0xff), 16));
                            break;

                        case 2:
                            throw new MemoryException("Invalid write to port " + Integer.toString(waddr, 16));
                        default:
                            throw new MemoryException("Unknown memory error reporting mode");
                    }
            }

            // If we get this far, we just wing it and write the value as requested
            // even though we don't have the most accurate info yet
            sfrs[waddr] = wdata & 0xff;
            return;
        }

        // DATA MEMORY/XRAM   0x1000 to 0x1fff
        else if (waddr >= 0x1000 && waddr <= 0x1fff) {
            // writeMemory stores straight into data memory, past both the flash latch and the 0xf1
            // protection.
            if (errorMode == 3) {
                xram[waddr - 0x1000] = wdata & 0xff;
                return;
            }

            // Check if we're in flash mode
            if ((sfrs[0xf3] & 3) == 2) {
                // Flash mode means LAT set with FP clear. A byte is held as the pending second
                // half only if it is at the odd address right after the latched one and arrived as
                // data cycle 2. For example, writeWord(0x1200, 0xabcd) latches 0xab at 0x1200 and
                // pends 0xcd for 0x1201; any other write restarts the latch with one byte.
                if (waddr == (latchAddress + 1) && (waddr & 1) != 0 && datacycle == 2) {
                    latchPending = true;
                    latchHighData = wdata & 0xff;
                } else {
                    latchAddress = waddr;
                    latchData = wdata & 0xff;
                    latchPending = false;
                }

                // Only latch the data, it is programmed later
                return;
            }
        }

        // EXTERNAL RAM
        else if ((waddr >= 0x8000 && waddr <= 0xffff)) {
            // Writes from other callers leave this branch and reach the unmapped-address handling
            // at the end.
            if (errorMode == 3) {
                externalRam[waddr - 0x8000] = wdata & 0xff;
                return;
            }
        }

        // Chip select memory 0x200 to 0x3ff
        else if ((waddr >= 0x200 && waddr < 0x400)) {
            // CS3 is tested first, so where windows overlap the highest-numbered enabled chip
            // select wins. Its wait states, bits 6-7 of 0x3f, need no mask because the stored
            // register stays within a byte.
            if (waddr >= 0x280 && waddr <= 0x2ff && ((sfrs[0x3c] & 8) != 0)) {
                cs3Memory[waddr - 0x280] = wdata & 0xff;
                if (datacycle == 1) {
                    clock.addCycles(sfrs[0x3f] >> 6);
                } else if (datacycle == 2 && (waddr & 1) != 1) {
                    clock.addCycles(1 + (sfrs[0x3f] >> 6));
                }
                // Each trace line holds CSnW, the cycle count, the hex address, the data in
                // decimal and in hex. Loads made by writeMemory are not traced.
                if (errorMode != 3 && debugTrace) {
                    Emulator.log.println("CS3W," + clock.getCycles() + "," +
                            Integer.toString(origAddress, 16) + "," +
                            Integer.toString(wdata) + "," +
                            Integer.toString(wdata, 16));
                }
                return;
            }

            else if (waddr >= 0x0380 && waddr <= 0x03ff && ((sfrs[0x3c] & 4) != 0)) {
                // CS2 takes its wait states from bits 4-5 of 0x3f.
                cs2Memory[waddr - 0x0380] = wdata & 0xff;
                if (datacycle == 1) {
                    clock.addCycles((sfrs[0x3f] >> 4) & 3);
                } else if (datacycle == 2 && (waddr & 1) != 1) {
                    clock.addCycles(1 + ((sfrs[0x3f] >> 4) & 3));
                }
                if (errorMode != 3 && debugTrace) {
                    Emulator.log.println("CS2W," + clock.getCycles() + "," +
                            Integer.toString(origAddress, 16) + "," +
                            Integer.toString(wdata) + "," +
                            Integer.toString(wdata, 16));
                }
                return;
            }

            else if (waddr >= 0x0300 && waddr <= 0x03ff && ((sfrs[0x3c] & 2) != 0)) {
                // CS1 takes its wait states from bits 2-3 of 0x3f.
                cs1Memory[waddr - 0x0300] = wdata & 0xff;
                if (datacycle == 1) {
                    clock.addCycles((sfrs[0x3f] >> 2) & 3);
                } else if (datacycle == 2 && (waddr & 1) != 1) {
                    clock.addCycles(1 + ((sfrs[0x3f] >> 2) & 3));
                }
                if (errorMode != 3 && debugTrace) {
                    Emulator.log.println("CS1W," + clock.getCycles() + "," +
                            Integer.toString(origAddress, 16) + "," +
                            Integer.toString(wdata) + "," +
                            Integer.toString(wdata, 16));
                }
                return;
            }

            // CS0 one
            else if (waddr >= 0x0200 && waddr <= 0x03ff && ((sfrs[0x3c] & 1) != 0)) {
                // CS0 takes bits 0-1 of 0x3f and covers whatever of 0x200-0x3ff the other enabled
                // windows leave.
                cs0Memory[waddr - 0x0200] = wdata & 0xff;
                if (datacycle == 1) {
                    clock.addCycles(sfrs[0x3f] & 3);
                } else if (datacycle == 2 && (waddr & 1) != 1) {
                    clock.addCycles(1 + (sfrs[0x3f] & 3));
                }
                if (errorMode != 3 && debugTrace) {
                    Emulator.log.println("CS0W," + clock.getCycles() + "," +
                            Integer.toString(origAddress, 16) + "," +
                            Integer.toString(wdata) + "," +
                            Integer.toString(wdata, 16));
                }
                return;
            }
        }

        // Anything in 0x0000-0x3fff not matched above lands in codeMemory at its own index with
        // program wait states. This includes chip-select addresses when no window is enabled, as
        // after reset where 0x3c = 0x20.
        if (waddr >= 0 && waddr <= 0x3fff) {
            if (datacycle == 1) {
                clock.addCycles(sfrs[0x3e] & 3);
            } else if (datacycle == 2 && (waddr & 1) != 1) {
                clock.addCycles(1 + (sfrs[0x3e] & 3));
            }
            codeMemory[waddr] = wdata & 0xff;
            return;
        }


        // End of the road - nothing is mapped at the specified address

        switch (errorMode) {
            // Mode 3 throws here so that writeMemory can re-handle an unmapped address under the
            // errorMode the caller set.
            case 0:
                break;

            case 1:
                Emulator.log.println("Invalid write of location " + Integer.toString(waddr, 16));
                break;

            case 2:
            case 3:

                throw new MemoryException("Invalid write of location " + Integer.toString(waddr, 16));

            default:
                throw new MemoryException("Unknown memory error reporting mode");
        }
    }

    /**
     * Restores the control registers to the values the constructor gives them and zeroes the
     * interrupt, page and 0x35 registers. Memory arrays, the latch, lastProgramTime, 0x0b and
     * 0x10-0x13 are left as they are.
     */
    public void reset() {
        // Set up registers
        // Interrupt control and priority (zero all out)
        sfrs[0x8] = 0;
        sfrs[0x9] = 0;
        sfrs[0xa] = 0;

        // SFR page and range
        sfrs[0xc] = 0x00;
        sfrs[0xd] = 0x00;

        // SPI chip select and port control
        sfrs[0x1f] = 0xf2;
        sfrs[0x1e] = 0x60;

        // Memory mapping register
        sfrs[0x3c] = 0x20;

        // Bus control register
        sfrs[0x3d] = 0x00;

        // Wait states for program and external memory
        sfrs[0x3e] = 0x3f;

        // Wait state generation
        sfrs[0x3f] = 0xff;

        sfrs[0x35] = 0x00;

        // Emulation control registers
        sfrs[0xf0] = 0xfc;
        // After reset every data memory block is protected and FP and LAT are clear, so a program
        // must set LAT before writes are latched.
        sfrs[0xf1] = 0xff;
        sfrs[0xf3] = 0x80;
    }

    /**
     * Passes mode 3 and data cycle 0, so no cycles are counted. Any exception from mode 3 is
     * handled by the current errorMode: 0 drops it, 1 logs it, 2 rethrows it and any other value
     * throws an unknown-mode exception.
     */
    final public void writeMemory(int waddr, int wdata) throws MemoryException {
        try {
            writeInternal(waddr, wdata, 3, 0);
        } catch (MemoryException me) {
            switch (errorMode) {
                case 0:
                    break;
                case 1:
                    Emulator.log.println(me);
                    break;
                case 2:
                    throw me;
                default:
                    throw new MemoryException("Unknown memory error reporting mode");
            }
        }
    }

    /**
     * With bit 2 of 0xf3 clear it programs: each latched byte is ANDed into the stored one, so
     * bits only go from 1 to 0, and 0xf0 programmed over 0x0f gives 0x00. With bit 2 set it erases
     * to 0xff, either just the latched bytes when bit 4 is set, or a page or all of data memory
     * when bit 7 is clear. Every store goes through writeXram, so 0xf1 protection applies.
     */
    final private void flushLatch() {
        int emuregister = sfrs[0xf3];

        if ((emuregister & 4) != 0) {
            if (((emuregister >> 4) & 1) != 0) {
                // just flush the latched bytes
                if (latchPending) {
                    writeXram(latchAddress + 1, 0xff);
                    latchPending = false;
                }
                writeXram(latchAddress, 0xff);
            } else {
                // Dropping the pending byte is enough because a pending pair starts at an even
                // address, so both bytes lie inside any erased page.
                latchPending = false;
                // Do nothing if ROM disabled
                if ((emuregister & 128) == 0) {
                    int high, low;
                    if (((emuregister >> 3) & 1) != 0) {
                        // Flush a page
                        low = latchAddress & 0xffe0;
                        high = low + 31;
                    } else {
                        low = 0x1000;
                        high = 0x1fff;
                    }
                    for (int i = low; i <= high; i++) {
                        writeXram(i, 0xff);
                    }
                }
            }
        } else {
            if (latchPending) {
                writeXram(latchAddress + 1,
                        latchHighData & xram[latchAddress + 1 - 0x1000]);
                latchPending = false;
            }
            writeXram(latchAddress, latchData & xram[latchAddress - 0x1000]);
        }
    }

    /**
     * The byte at raddr is the high half and raddr + 1 the low half; cycles are charged as in
     * writeWord.
     */
    final public int readWord(int raddr) throws MemoryException {
        int result = readInternal(raddr, errorMode, 1) << 8;
        result += readInternal(raddr + 1, errorMode, 2);

        return result;
    }

    final public int readByte(int raddr) throws MemoryException {
        return readInternal(raddr, errorMode, 1);
    }

    final public Integer peek(int raddr) {
        try {
            // Mode 4 reads cycle counter, SCI and ATD registers through readRegister and throws
            // on every invalid address, so those give null. Data cycle 0 counts no cycles.
            int retval = readInternal(raddr, 4, 0);
            return new Integer(retval);
        } catch (MemoryException me) {
            return null;
        }
    }

    /**
     * Returns the stored byte with no peripheral decoding and no cycles; raddr must lie within the
     * 512-entry array.
     */
    final public int readRegister(int raddr) {
        return sfrs[raddr];
    }

    // Error mode 4 is used by peek()
    final private int readInternal(int raddr, int errorMode, int datacycle) throws MemoryException {
        // BUFFER RAM, 0x0800 to 0x0bff
        if (raddr >= 0x0800 && raddr <= 0x0bff) {
            // Buffer RAM reads cost no cycles.
            return bufferRam[raddr - 0x0800];
        }

        // PROGRAM MEMORY
        if (raddr >= 0x4000 && raddr <= 0x7fff) {
            // Determine number of access cycles
            if (datacycle == 1) {
                clock.addCycles(sfrs[0x3e] & 3);
            } else if (datacycle == 2 && (raddr & 1) != 1) {
                clock.addCycles(1 + (sfrs[0x3e] & 3));
            }
            return codeMemory[raddr - 0x4000];
        }

        // Peripheral registers
        else if ((raddr >= 0x0008 && raddr <= 0x001f) || (raddr >= 0x0022 && raddr <= 0x01ff)) {
            // Registers handled by the cycle counter
            if ((raddr >= 0x14 && raddr <= 0x17)
                    || (raddr >= 0x40 && raddr <= 0x43)
                    || raddr == 0x47
                    || (raddr >= 0x80 && raddr <= 0xa3)
                    || (raddr >= 0xad && raddr <= 0xaf)) {
                // Only peek's mode 4 uses readRegister; normal reads go through readStatus.
                if (errorMode == 4) {
                    return clock.readRegister(raddr);
                } else {
                    return clock.readStatus(raddr);
                }
            }

            if (raddr >= 0xc0 && raddr <= 0xc7) {
                if (errorMode == 4)
                    return sciRegisters.readRegister(raddr);
                else
                    return sciRegisters.readStatus(raddr);
            }

            // ATD converter
            if ((raddr >= 0x60 && raddr <= 0x69)
                    || (raddr >= 0x6f && raddr <= 0x7f)) {
                if (errorMode == 4)
                    return adcModel.readRegister(raddr);
                else
                    return adcModel.readStatus(raddr);
            }

            // Key wakeup ports H and J
            if (raddr >= 0x0024 && raddr <= 0x002e) {
                // Key wakeup ports use readStatus for every caller, peek included.
                return controller.readStatus(raddr);
            }

            switch (raddr) {
                // Interrupt register
                case 0x0008:
                    // The bottom two bits reflect pending interrupts at
                    // vectors 0xfff2 and 0xfff4
                    int wdata;
                    // With both interrupts pending, bits 1-0 read 11 before the stored and masked
                    // bits are ORed in.
                    if (host.getInterrupts().isPending(0xfff2))
                        wdata = 0x2;
                    else
                        wdata = 0x0;
                    if (host.getInterrupts().isPending(0xfff4))
                        wdata += 0x1;

                    // Then we mask the rest just like a write does
                    wdata = wdata | (sfrs[0x8] & sfrs[0x9] & ~(sfrs[0x0a] ^ 0x10));
                    return wdata;

                case 0x35:
                case 0x0c:
                case 0x0d:
                case 0x3c:
                case 0x3d:
                case 0x09:
                case 0x0a:
                case 0x0b:
                case 0x3e:
                case 0x3f:
                case 0x1e:
                case 0x1f:
                case 0x00f0:
                case 0x00f1:
                case 0x00f2:
                case 0x00f3:
                case 0x10:
                case 0x11:
                case 0x12:
                case 0x13: {
                    // Returned as stored, including 0x0b and 0x10-0x13, which only the constructor
                    // sets.
                    return sfrs[raddr];
                }

                default: {
                    // Modes 0 and 1 fall through to return the stored byte; mode 4 throws, so peek
                    // gives null.
                    switch (errorMode) {
                        case 0:
                            break;

                        case 1:
                            Emulator.log.println("Read from unsimulated register location " +
                                    Integer.toString(raddr, 16));
                            break;

                        case 2:
                        case 4:
                            throw new MemoryException("Read of unsimulated register location " +
                                    Integer.toString(raddr, 16));
                        default:
                            throw new MemoryException("Unknown memory error reporting mode");
                    }
                }
            }

            // If we get this far, we just wing it and return whatever the currently stored
            // value is.
            return sfrs[raddr];
        }

        // DATA MEMORY 0x1000 to 0x1fff
        if (raddr >= 0x1000 && raddr <= 0x1fff) {
            // Data memory adds no wait states, only one cycle for the second byte of a misaligned
            // word.
            if (datacycle == 2 && (raddr & 1) != 1)
                clock.addCycle();

            // While LAT is set the stored value is not returned and the address goes on to the
            // checks below.
            if ((sfrs[0xf3] & 2) == 0) {
                return xram[raddr - 0x1000];
            }
        }

        // External RAM
        if ((raddr >= 0x8000 && raddr <= 0xffff)) {
            if (datacycle == 1) {
                // External RAM wait states come from bits 2-3 of 0x3e, so 0x3e = 0x3f gives 3
                // cycles per byte.
                clock.addCycles((sfrs[0x3e] >> 2) & 3);
            } else if (datacycle == 2 && (raddr & 1) != 1) {
                clock.addCycles(1 + ((sfrs[0x3e] >> 2) & 3));
            }
            return externalRam[raddr - 0x8000];
        }

        // Chip selects
        if ((raddr >= 0x200 && raddr < 0x400)) {
            // Windows are tested in the same order and with the same wait-state fields as writes.
            if (raddr >= 0x280 && raddr <= 0x2ff && ((sfrs[0x3c] & 8) != 0)) {
                if (datacycle == 1) {
                    clock.addCycles(sfrs[0x3f] >> 6);
                } else if (datacycle == 2 && (raddr & 1) != 1) {
                    clock.addCycles(1 + (sfrs[0x3f] >> 6));
                }
                return cs3Memory[raddr - 0x0280];
            }

            else if (raddr >= 0x0380 && raddr <= 0x03ff && ((sfrs[0x3c] & 4) != 0)) {
                if (datacycle == 1) {
                    clock.addCycles((sfrs[0x3f] >> 4) & 3);
                } else if (datacycle == 2 && (raddr & 1) != 1) {
                    clock.addCycles(1 + ((sfrs[0x3f] >> 4) & 3));
                }
                return cs2Memory[raddr - 0x0380];
            }

            else if (raddr >= 0x0300 && raddr <= 0x03ff && ((sfrs[0x3c] & 2) != 0)) {
                if (datacycle == 1) {
                    clock.addCycles((sfrs[0x3f] >> 2) & 3);
                } else if (datacycle == 2 && (raddr & 1) != 1) {
                    clock.addCycles(1 + ((sfrs[0x3f] >> 2) & 3));
                }
                return cs1Memory[raddr - 0x0300];
            }

            else if (raddr >= 0x0200 && raddr <= 0x03ff && ((sfrs[0x3c] & 1) != 0)) {
                if (datacycle == 1) {
                    clock.addCycles(sfrs[0x3f] & 3);
                } else if (datacycle == 2 && (raddr & 1) != 1) {
                    clock.addCycles(1 + (sfrs[0x3f] & 3));
                }
                return cs0Memory[raddr - 0x0200];
            }
        }

        // Same fallback into codeMemory as writes, with program wait states.
        if ((raddr >= 0 && raddr <= 0x3fff)) {
            if (datacycle == 1) {
                clock.addCycles(sfrs[0x3e] & 3);
            } else if (datacycle == 2 && (raddr & 1) != 1) {
                clock.addCycles(1 + (sfrs[0x3e] & 3));
            }
            return codeMemory[raddr];
        }

        // If we get this far, we just wing it and return FF
        switch (errorMode) {
            // In modes 0 and 1 an unmapped read returns 0xff.
            case 0:
                break;

            case 1:
                Emulator.log.println("Invalid read of location " + Integer.toString(raddr, 16));
                break;

            case 2:
            case 4:
                throw new MemoryException("Invalid read of location " + Integer.toString(raddr, 16));

            default:
                throw new MemoryException("Unknown memory error reporting mode");
        }
        return 0xff;
    }

    /**
     * Repeats the same four bytes 256 times across all 0x400 buffer entries. The constructor calls
     * it; reset does not.
     */
    public void initBuffer() {
        for (int i = 0; i < 0x400; i += 4) {
            bufferRam[i] = 0xbe;
            bufferRam[i + 1] = 0xad;
            bufferRam[i + 2] = 0xfa;
            bufferRam[i + 3] = 0xce;
        }
    }

    /**
     * Sizes each array to its address window and sets the control registers to their reset values.
     * xram starts at 0xff, the value an erase writes. attach must still be called before use.
     */
    public MemoryBus() {
        // Initialise our memory storage stuff
        sfrs = new int[512];

        cs0Memory = new int[512];
        cs1Memory = new int[256];
        cs2Memory = new int[128];
        cs3Memory = new int[128];

        bufferRam = new int[0x0400];

        xram = new int[0x1000];

        codeMemory = new int[0x4000];
        externalRam = new int[0x8000];

        latchAddress = 0x1000;
        latchData = 0x00;
        latchHighData = 0x00;
        latchPending = false;

        errorMode = 0;
        lastProgramTime = 0;
        debugTrace = false;

        // Set up registers
        sfrs[0xb] = 0xf0;
        sfrs[0x10] = 0x08;
        sfrs[0x11] = 0x00;
        sfrs[0x12] = 0x11;
        sfrs[0x13] = 0x13;

        sfrs[0x1f] = 0xf2;
        sfrs[0x1e] = 0x60;

        sfrs[0x3c] = 0x20;
        sfrs[0x3e] = 0x3f;
        sfrs[0x3f] = 0xff;

        sfrs[0x00f0] = 0xfc;
        sfrs[0x00f1] = 0xff;
        sfrs[0x00f3] = 0x80;

        for (int i = 0; i < 0x1000; i++) {
            xram[i] = 0xff;
        }

        initBuffer();
    }
}
