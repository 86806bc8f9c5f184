/**
 * The CPU12 programmer's model: accumulators A and B (D is A:B), index registers X and Y, the
 * stack pointer, the program counter and the condition code register S X H I N Z V C.
 */
public final class CpuState {
	public static final int S = 0x80, X = 0x40, H = 0x20, I = 0x10, N = 0x08, Z = 0x04, V = 0x02, C = 0x01;

	public int a, b, x, y, sp, pc, ccr = 0xd0;

	public final int getA() { return a; }
	public final int getB() { return b; }
	public final int getD() { return (a << 8) | b; }
	public final int getX() { return x; }
	public final int getY() { return y; }
	public final int getSp() { return sp; }
	public final int getPc() { return pc; }
	public final int getCcr() { return ccr; }

	public final void setA(int value) { a = value & 0xff; }
	public final void setB(int value) { b = value & 0xff; }
	public final void setD(int value) { a = (value >> 8) & 0xff; b = value & 0xff; }
	public final void setX(int value) { x = value & 0xffff; }
	public final void setY(int value) { y = value & 0xffff; }
	public final void setSp(int value) { sp = value & 0xffff; }
	public final void setPc(int value) { pc = value & 0xffff; }
	public final void setCcr(int value) { ccr = value & 0xff; }

	public final boolean isFlagS() { return (ccr & S) != 0; }
	public final boolean isFlagX() { return (ccr & X) != 0; }
	public final boolean isFlagH() { return (ccr & H) != 0; }
	public final boolean isFlagI() { return (ccr & I) != 0; }
	public final boolean isFlagN() { return (ccr & N) != 0; }
	public final boolean isFlagZ() { return (ccr & Z) != 0; }
	public final boolean isFlagV() { return (ccr & V) != 0; }
	public final boolean isFlagC() { return (ccr & C) != 0; }

	/** XIRQ is masked while the X bit is set. */
	public final boolean isXirqMasked() { return isFlagX(); }

	/** IRQ and the other maskable sources are masked while the I bit is set. */
	public final boolean isIrqMasked() { return isFlagI(); }
}
