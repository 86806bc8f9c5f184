public final class SciRegisters {

  /**
   * The due cycles are checked for equality in tick, so each completes only on that exact cycle.
   */
  public long cycleCount = 0, txDueCycle, rxDueCycle;
  public int baseAddress;
  public boolean fastMode = false, txPending = false;
  public InterruptModel interrupts;
  /**
   * Holds the 16-bit divisor. Each character takes 10 * 16 * baudDivisor cycles, for example 640
   * cycles at the default of 4.
   */
  public int baudDivisor = 4; // baud rate divisor, high and low bytes
  public int control1 = 0;
  public int control2 = 0;
  /**
   * Bits 0x80 and 0x40 start set, meaning ready for a new output character and idle.
   */
  public int status1 = 0xC0;
  /**
   * Flags are cleared only if they were set when this snapshot was taken.
   */
  public int savedStatus = 0; // copy of status1 taken on the last status read
  public int status2 = 0;
  public int dataHigh = 0x00;
  public int receivedChar = 0; // last character taken from the serial view
  public int pendingChar = 0; // next character queued for output

  public int txChar = 0; // character being sent to the serial view
  /**
   * The serial view acts as an I/O device for the CPU
   */
  public SerialView serialView = new SerialView();

  public final void setFastMode(boolean fastMode) {
    this.fastMode = fastMode;
  }

  /**
   * Takes the interrupt model from the given machine.
   */
  public final void attachMachine(Emulator machine) {
    // Must be called before any register write, status read or tick that updates the interrupt, or
    // updateInterrupt dereferences null.
    interrupts = machine.getInterrupts();
  }

  /**
   * Public setter method for the serial view.
   */
  public final void setSerialView(SerialView newSerialView) {
    serialView = newSerialView;
  }

  /**
   * Write the specified byte at the specified register address,
   * relative to the base address of these SCI registers.
   */
  public final synchronized void writeRegister(int address, int data) {
    int regOffset;
    regOffset = address - baseAddress;
    switch (regOffset) {
      case 0: // baud divisor high byte
        // data must be 0 to 255. For example, divisor 0x0004 with a high byte of 0x01 gives
        // 0x0104, which is 260.
        baudDivisor = (baudDivisor & 0xFF) + (data << 8);
        break;
      case 1: // baud divisor low byte
        // For example, 0x0104 with a low byte of 0x1A gives 0x011A.
        baudDivisor = (baudDivisor & 0xFF00) + data;
        break;
      case 2:
        control1 = data;
        break;
      case 3:
        control2 = data;
        updateInterrupt();
        break;
      case 4: // read-only
        break;
      case 5: // read-only
        break;
      case 6:
        // Only bit 0x40 is kept.
        dataHigh = (data & 0x040);
        break;
      case 7: // data register
        // clear the flags seen in the last status read
        status1 &= ~(savedStatus & 0xc0);
        updateInterrupt();
        // The write is dropped unless ready (0x80) was seen at the last status read.
        if ((savedStatus & 0x80) == 0)
          break;
        // The write is also dropped while control bit 0x08 is clear.
        if ((control2 & 8) == 0)
          break;

        pendingChar = data;

        // start sending unless a character is already in progress
        if (txPending)
          break;
        txChar = pendingChar;
        if (fastMode)
          txDueCycle = cycleCount + 1;
        else
          txDueCycle = cycleCount + 10 * 16 * baudDivisor;
        txPending = true;
        // Ready is set again at once, because the character went straight to txChar and the queue
        // is free.
        status1 |= 0x80;
        updateInterrupt();
        break;
      default:
        break;
    }
  }

  /**
   * Handles register addressing relative to assigned
   * base address for these SCI registers.
   */
  public final void setBaseAddress(int literal) {
    baseAddress = literal;
  }

  public final void reset() {
    baudDivisor = 4;
    control1 = 0;
    control2 = 0;
    status1 = 0xC0;
    savedStatus = 0;
    status2 = 0;
    dataHigh = 0;
    receivedChar = 0;
    pendingChar = 0;
    txPending = false;
    txDueCycle = 0;
    rxDueCycle = 0;
    cycleCount = 0;
    // Any key typed before the reset is dropped.
    getSerialView().takeInputChar();
  }

  /**
   * Schedules reading the next input character.
   */
  public final synchronized void startReceive() {
    // Called on the AWT thread while tick runs on the simulation thread: synchronized, so that no
    // tick passes between reading cycleCount and setting rxDueCycle.
    // With control bit 0x04 clear, a waiting key is discarded instead of being received.
    if ((control2 & 0x04) == 0) {
      getSerialView().takeInputChar();
    }
    if (fastMode) {
      // Each call schedules a single receive; tick does not reschedule it.
      rxDueCycle = cycleCount + 1;
    } else {
      rxDueCycle = cycleCount + 10 * 16 * baudDivisor;
    }
    status2 = 1;
  }

  /**
   * Reads the register at the specified address without
   * side effects on the flags.
   */
  public final synchronized int readRegister(int address) {
    int regOffset;
    regOffset = address - baseAddress;
    switch (regOffset) {
      case 0: // baud divisor high byte
        return baudDivisor >> 8;
      case 1: // baud divisor low byte
        return baudDivisor & 0xff;
      case 2:
        return control1;
      case 3:
        return control2;
      case 4:
        return status1;
      case 5:
        return status2;
      case 6:
        return dataHigh;
      case 7:
        return receivedChar;
      default:
        return 0;
    }
  }

  /**
   * Each machine cycle ticks this method once. It increments
   * cycleCount and completes due output and input characters.
   */
  public final synchronized void tick() {
    cycleCount++;
    if ((cycleCount == txDueCycle) && ((control2 & 0x08) != 0)) {
      getSerialView().setOutputChar(txChar);
      // Ready being clear means a write queued pendingChar during this character, so it is sent
      // next.
      if ((status1 & 0x80) == 0) { 
        // another character is queued: send it next
        if (fastMode)
          txDueCycle = cycleCount + 1;
        else
          txDueCycle = cycleCount + 10 * 16 * baudDivisor;
        status1 |= 0x80;
        txChar = pendingChar;
      } else { 
        // Nothing queued: the line goes idle and bit 0x40 is set.
        txPending = false;
        status1 |= 0x40;
      }
      updateInterrupt();
    }
    if (cycleCount == rxDueCycle) {
      // Can be -1 when no key was typed since the last take.
      receivedChar = getSerialView().takeInputChar(); 
      if ((control2 & 0x04) != 0) {
        // If 0x20 is still set from an unread earlier character, 0x08 is set as well.
        if ((status1 & 0x20) != 0)
          status1 |= 0x08;
        status1 |= 0x30;
        status2 = 0;
      }
      updateInterrupt();
    }
  }

  /**
   * The serial view acts as an I/O device for the CPU
   */
  public final SerialView getSerialView() { return serialView; }

  /**
   * Unlike readRegister, this has side effects: offset 4 takes the snapshot, and offset 7 clears
   * the low six flags seen in it.
   */
  public final synchronized int readStatus(int address) {
    int regOffset;
    regOffset = address - baseAddress;
    switch (regOffset) {
      case 0: // baud divisor high byte
        return baudDivisor >> 8;
      case 1: // baud divisor low byte
        return baudDivisor & 0xff;
      case 2:
        return control1;
      case 3:
        return control2;
      case 4:
        savedStatus = status1;
        return status1;
      case 5:
        return status2;
      case 6:
        return dataHigh;
      case 7:
        // clear the flags seen in the last status read
        status1 &= ~(savedStatus & 0x3f);
        updateInterrupt();
        return receivedChar;
      default:
        return 0;
    }
  }
  
  public final int getBaseAddress() {
    return baseAddress;
  }

  private final void updateInterrupt() {
    // Vector 0xFFD6 is used when the base is 0xC0, and 0xFFD4 otherwise. An interrupt is pending
    // when any of the top four bits is set in both control2 and status1.
    interrupts.setInterruptPending
      (
       (getBaseAddress() == 0xC0) ? 0xFFD6 : 0xFFD4,
       (control2 & status1 & 0xF0) != 0
      );
  }
}
