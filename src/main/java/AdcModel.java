/**
 * The analog to digital converter (0x60-0x69, 0x6F-0x7F). The ADC window sets the voltage on
 * each of the eight channels as a value from 0 to 255; a write to ATDCTL5 converts them into the
 * result registers at once.
 */
public class AdcModel {
	public static final int ATDCTL2 = 0x62, ATDCTL5 = 0x65, ATDSTAT = 0x66, PORTAD = 0x6f,
		ADR0H = 0x70, VECTOR = 0xffd2;

	public int[] channelValues = new int[8];
	public int[] registers = new int[0x80];
	/** Set by the emulator: a finished sequence raises the ATD interrupt through it. */
	public InterruptModel interrupts;

	public final void setChannelValue(int channel, int value) {
		channelValues[channel] = value;
	}

	/**
	 * Fills the result registers from the channels ATDCTL5 selects: 4 conversions, or 8 with
	 * S8CM; of one channel, or of successive channels with MULT. Then every CCF and SCF are set.
	 * Nothing happens while ADPU (ATDCTL2 bit 7) is clear.
	 */
	private final void convert() {
		if ((registers[ATDCTL2] & 0x80) == 0)
			return;
		int control = registers[ATDCTL5];
		int count = (control & 0x40) != 0 ? 8 : 4;
		// With 8 conversions MULT starts at channel 0, with 4 at channel 0 or 4.
		int first = (control & 0x10) == 0 ? control & 7 : control & (count == 8 ? 0 : 4);
		for (int i = 0; i < count; i++)
			registers[ADR0H + 2 * i] = channelValues[(control & 0x10) != 0 ? first + i : first];
		registers[ATDSTAT] = 0x80;
		registers[ATDSTAT + 1] = (1 << count) - 1;
		updateInterrupt();
	}

	/**
	 * ASCIF follows SCF, and the interrupt is pending while both it and ASCIE are set.
	 */
	private final void updateInterrupt() {
		boolean done = (registers[ATDSTAT] & 0x80) != 0;
		registers[ATDCTL2] = (registers[ATDCTL2] & 0xfe) | (done ? 1 : 0);
		interrupts.setInterruptPending(VECTOR, done && (registers[ATDCTL2] & 0x02) != 0);
	}

	/**
	 * The stored value, with no side effects. PORTAD reads each channel as a digital input: 1 from
	 * half scale up.
	 */
	public final int readRegister(int address) {
		if (address != PORTAD)
			return registers[address];
		int port = 0;
		for (int i = 0; i < 8; i++)
			if (channelValues[i] >= 0x80)
				port |= 1 << i;
		return port;
	}

	/**
	 * A read by the program. In SCAN mode the conversions run again before a status or result
	 * read; with AFFC (ATDCTL2 bit 6) reading a result clears SCF and the result's CCF.
	 */
	public final int readStatus(int address) {
		boolean result = address >= ADR0H && (address & 1) == 0;
		if ((registers[ATDCTL5] & 0x20) != 0 && (result || address == ATDSTAT))
			convert();
		int value = readRegister(address);
		if (result && (registers[ATDCTL2] & 0x40) != 0) {
			registers[ATDSTAT] &= 0x7f;
			registers[ATDSTAT + 1] &= ~(1 << ((address - ADR0H) / 2));
			updateInterrupt();
		}
		return value;
	}

	/**
	 * Status and result registers are read-only; a write to ATDCTL5 starts a conversion sequence.
	 */
	public final void writeRegister(int address, int data) {
		if (address == ATDSTAT || address == ATDSTAT + 1 || address >= PORTAD)
			return;
		registers[address] = data & 0xff;
		if (address == ATDCTL5) {
			registers[ATDSTAT] = 0;
			registers[ATDSTAT + 1] = 0;
			convert();
		}
		updateInterrupt();
	}

	public final void reset() {
		registers = new int[0x80];
		updateInterrupt();
	}
}
