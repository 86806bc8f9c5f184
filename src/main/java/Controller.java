/**
 * The key wakeup ports H and J (0x24-0x2E): PORTH, DDRH, KWIEH, KWIFH, PORTJ, DDRJ, KWIEJ, KWIFJ,
 * KPOLJ, PUPSJ and PULEJ. Nothing drives the pins from outside, so the registers hold what the
 * program and the Ports J and H window write.
 */
public class Controller {
	public static final int PORTH = 0x24, DDRH = 0x25, KWIEH = 0x26, KWIFH = 0x27, PORTJ = 0x28,
		DDRJ = 0x29, KWIEJ = 0x2a, KWIFJ = 0x2b;

	public int[] registers = new int[0x2f];
	public boolean logChanges = false;

	public final int readStatus(int address) {
		return registers[address];
	}

	/**
	 * Wakeup flags are cleared by writing 1 to them. While Log Changes is on, every write is
	 * printed to the log.
	 */
	public final void writeRegister(int address, int data) {
		data &= 0xff;
		if (logChanges)
			Emulator.log.println("Port register " + HexFormat.byteHex(address) + " written with "
				+ HexFormat.byteHex(data));
		if (address == KWIFH || address == KWIFJ)
			registers[address] &= ~data;
		else
			registers[address] = data;
	}

	public final void setLogChanges(boolean on) {
		logChanges = on;
	}

	public final int getPjDirection() { return registers[DDRJ]; }
	public final int getPjData() { return registers[PORTJ]; }
	public final int getPjEnable() { return registers[KWIEJ]; }
	public final void setPjEnable(int mask) { registers[KWIEJ] = mask & 0xff; }
	public final int getPhDirection() { return registers[DDRH]; }
	public final int getPhData() { return registers[PORTH]; }
	public final int getPhEnable() { return registers[KWIEH]; }
	public final void setPhEnable(int mask) { registers[KWIEH] = mask & 0xff; }

	public final void reset() {
		registers = new int[0x2f];
	}
}
