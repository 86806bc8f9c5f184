/**
 * The machine's clock: it counts E-clock cycles (8000 a millisecond) and runs the devices that
 * live on that count. These are the timer (0x80-0xA3, 0xAD-0xAF), the real time interrupt
 * (0x14-0x15), the COP registers (0x16-0x17) and the registers at 0x40-0x43 and 0x47, which are
 * only stored.
 */
public final class CycleCounter {
	public static final int RTICTL = 0x14, RTIFLG = 0x15, TIOS = 0x80, TCNT = 0x84,
		TSCR = 0x86, TMSK1 = 0x8c, TMSK2 = 0x8d, TFLG1 = 0x8e, TFLG2 = 0x8f, TC0 = 0x90;
	public static final int RTI_VECTOR = 0xfff0, TC0_VECTOR = 0xffee, TOF_VECTOR = 0xffde;

	public long cycles = 0;
	public int[] registers = new int[0x100];
	public int tcnt = 0;
	/** Cycles counted towards the next TCNT increment and the next real time interrupt. */
	public int prescaleCycles = 0, rtiCycles = 0;
	public InterruptModel interrupts;

	public CycleCounter(InterruptModel interrupts) {
		this.interrupts = interrupts;
	}

	public final long getCycles() {
		return cycles;
	}

	public final void addCycle() {
		addCycles(1);
	}

	/**
	 * Counts the cycles and runs the timer and the real time interrupt over them.
	 */
	public final void addCycles(int n) {
		cycles += n;
		if ((registers[TSCR] & 0x80) != 0) {
			// TMSK2 bits 2-0 divide the E-clock by 1 to 32 before TCNT.
			int prescale = registers[TMSK2] & 7;
			prescaleCycles += n;
			while (prescaleCycles >= 1 << prescale) {
				prescaleCycles -= 1 << prescale;
				countTimer();
			}
		}
		// RTICTL bits 2-0: 0 stops the real time interrupt, 1 to 7 give a period of 2^13 to 2^19
		// cycles.
		int rate = registers[RTICTL] & 7;
		if (rate != 0) {
			rtiCycles += n;
			while (rtiCycles >= 1 << (12 + rate)) {
				rtiCycles -= 1 << (12 + rate);
				registers[RTIFLG] |= 0x80;
				updateInterrupts();
			}
		}
	}

	/**
	 * One TCNT increment: an overflow sets TOF, and each output compare channel whose TCn equals
	 * the new count sets its flag. A channel 7 match resets the count when TCRE is set.
	 */
	private final void countTimer() {
		// Interrupts are recomputed only when a flag is set, since this runs on every count.
		tcnt = (tcnt + 1) & 0xffff;
		if (tcnt == 0) {
			registers[TFLG2] |= 0x80;
			updateInterrupts();
		}
		int compare = registers[TIOS];
		for (int channel = 0; compare != 0 && channel < 8; channel++) {
			if ((compare & (1 << channel)) != 0 && tcnt == getTimerCompare(channel)) {
				registers[TFLG1] |= 1 << channel;
				updateInterrupts();
				if (channel == 7 && (registers[TMSK2] & 0x08) != 0)
					tcnt = 0;
			}
		}
	}

	private final int getTimerCompare(int channel) {
		return (registers[TC0 + 2 * channel] << 8) | registers[TC0 + 2 * channel + 1];
	}

	/**
	 * A source is pending while its flag and its enable are both set.
	 */
	private final void updateInterrupts() {
		int flags = registers[TFLG1] & registers[TMSK1];
		for (int channel = 0; channel < 8; channel++)
			interrupts.setInterruptPending(TC0_VECTOR - 2 * channel, (flags & (1 << channel)) != 0);
		interrupts.setInterruptPending(TOF_VECTOR, (registers[TFLG2] & registers[TMSK2] & 0x80) != 0);
		interrupts.setInterruptPending(RTI_VECTOR, (registers[RTIFLG] & registers[RTICTL] & 0x80) != 0);
	}

	/**
	 * The stored value, with no side effects.
	 */
	public final int readRegister(int address) {
		if (address == TCNT)
			return tcnt >> 8;
		if (address == TCNT + 1)
			return tcnt & 0xff;
		return registers[address];
	}

	/**
	 * A read by the program. These registers have no read side effects.
	 */
	public final int readStatus(int address) {
		return readRegister(address);
	}

	/**
	 * Flag registers are cleared by writing 1 to a flag, and TCNT is read-only.
	 */
	public final void writeRegister(int address, int data) {
		data &= 0xff;
		switch (address) {
			case RTIFLG:
			case TFLG1:
			case TFLG2:
				registers[address] &= ~data;
				break;
			case TCNT:
			case TCNT + 1:
				break;
			default:
				registers[address] = data;
		}
		updateInterrupts();
	}

	/**
	 * Zeroes the count, the timer and every register.
	 */
	public final void reset() {
		cycles = 0;
		tcnt = 0;
		prescaleCycles = 0;
		rtiCycles = 0;
		registers = new int[0x100];
		updateInterrupts();
	}
}
