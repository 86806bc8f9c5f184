/**
 * The CPU12 core. Each step executes one instruction, or enters one interrupt, on the memory and
 * the registers, and adds the instruction's cycles to the cycle counter; the memory models add
 * their own wait states as they are accessed. Results, flags and cycle counts follow the CPU12
 * reference manual.
 */
public final class Simulator {
	public static final int RUN = 0, STOP = 1, WAIT = 2;
	public static final int SWI_VECTOR = 0xfff6, TRAP_VECTOR = 0xfff8, PPAGE = 0x35;

	public Memory memory;
	public CpuState cpu;
	public CycleCounter clock;
	public InterruptModel interrupts;
	public int state = RUN;
	/**
	 * The kind of the last indexed operand, which decides its cycle count: 0 for a 5-bit,
	 * accumulator or auto increment form, 1 for a 9-bit offset, 2 for a 16-bit offset and 3 for
	 * the indirect forms.
	 */
	public int indexKind;
	/** Where the last indirect operand's address was read from. */
	public int pointer;
	/** The temporary register that TFR and EXG code 3 name; programs cannot see it otherwise. */
	public int tmp;

	public Simulator(Memory memory, CpuState cpu, CycleCounter clock, InterruptModel interrupts) {
		this.memory = memory;
		this.cpu = cpu;
		this.clock = clock;
		this.interrupts = interrupts;
	}

	/**
	 * 0 Run, 1 Stop (after STOP), 2 Wait (after WAI).
	 */
	public final int getState() {
		return state;
	}

	/**
	 * A new program or an edited register returns the CPU to Run.
	 */
	public final void clear() {
		state = RUN;
	}

	/**
	 * An edited memory byte returns the CPU to Run.
	 */
	public final void send(CodeLabel label) {
		state = RUN;
	}

	/**
	 * CPU reset: S, X and I set, PC from the reset vector.
	 */
	public final void reset() throws MemoryException {
		resetTo(InterruptModel.RESET);
	}

	private final void resetTo(int vector) throws MemoryException {
		cpu.setCcr(0xd0);
		cpu.setPc(read16(vector));
		state = RUN;
	}

	/**
	 * Enters a pending interrupt if one can be serviced, which also ends WAI and STOP; otherwise
	 * executes one instruction, or waits a cycle in WAI. The vectors from 0xFFFA up are resets.
	 */
	public final void step() throws MemoryException {
		int vector = interrupts.nextInterrupt();
		if (vector >= 0xfffa) {
			resetTo(vector);
		} else if (vector != 0) {
			// WAI and STOP have stacked the registers already.
			if (state == RUN)
				stackRegisters();
			clock.addCycles(state == RUN ? 9 : 5);
			enter(vector);
		} else if (state == WAIT) {
			clock.addCycle();
		} else if (state == RUN) {
			execute(fetch());
		}
	}

	/**
	 * Sets I, and X for XIRQ, and jumps through the vector; the state returns to Run.
	 */
	private final void enter(int vector) throws MemoryException {
		cpu.ccr |= CpuState.I | (vector == InterruptModel.XIRQ ? CpuState.X : 0);
		cpu.setPc(read16(vector));
		state = RUN;
	}

	/**
	 * Stacks the return address, Y, X, A, B and CCR, CCR ending at the top.
	 */
	private final void stackRegisters() throws MemoryException {
		push16(cpu.pc);
		push16(cpu.y);
		push16(cpu.x);
		push8(cpu.a);
		push8(cpu.b);
		push8(cpu.ccr);
	}

	// ---------------------------------------------------------------- memory and stack access

	private final int read8(int address) throws MemoryException {
		return memory.readByte(address & 0xffff);
	}

	private final int read16(int address) throws MemoryException {
		return memory.readWord(address & 0xffff);
	}

	private final void write8(int address, int value) throws MemoryException {
		memory.writeByte(address & 0xffff, value & 0xff);
	}

	private final void write16(int address, int value) throws MemoryException {
		memory.writeWord(address & 0xffff, value & 0xffff);
	}

	private final int fetch() throws MemoryException {
		int value = read8(cpu.pc);
		cpu.setPc(cpu.pc + 1);
		return value;
	}

	private final int fetch16() throws MemoryException {
		int value = read16(cpu.pc);
		cpu.setPc(cpu.pc + 2);
		return value;
	}

	private final void push8(int value) throws MemoryException {
		cpu.setSp(cpu.sp - 1);
		write8(cpu.sp, value);
	}

	private final void push16(int value) throws MemoryException {
		cpu.setSp(cpu.sp - 2);
		write16(cpu.sp, value);
	}

	private final int pull8() throws MemoryException {
		int value = read8(cpu.sp);
		cpu.setSp(cpu.sp + 1);
		return value;
	}

	private final int pull16() throws MemoryException {
		int value = read16(cpu.sp);
		cpu.setSp(cpu.sp + 2);
		return value;
	}

	// ---------------------------------------------------------------- addressing modes

	/** X, Y, SP or PC by the two-bit code of an indexed postbyte. */
	private final int indexRegister(int code) {
		switch (code & 3) {
			case 0: return cpu.x;
			case 1: return cpu.y;
			case 2: return cpu.sp;
			default: return cpu.pc;
		}
	}

	private final void setIndexRegister(int code, int value) {
		switch (code & 3) {
			case 0: cpu.setX(value); break;
			case 1: cpu.setY(value); break;
			default: cpu.setSp(value);
		}
	}

	/**
	 * Decodes an indexed postbyte and its extension bytes into an effective address. A PC base is
	 * the address after the extension bytes.
	 */
	private final int indexed() throws MemoryException {
		int xb = fetch();
		indexKind = 0;
		if ((xb & 0x20) == 0) {
			// rr0nnnnn: 5-bit signed constant offset
			return indexRegister(xb >> 6) + ((xb & 0x10) != 0 ? (xb & 0x1f) - 0x20 : xb & 0x1f) & 0xffff;
		}
		if ((xb & 0xe0) != 0xe0) {
			// rr1pnnnn: pre (p = 0) or post (p = 1) change by 1 to 8 or -8 to -1
			int change = (xb & 8) != 0 ? (xb & 0xf) - 16 : (xb & 0xf) + 1;
			int base = indexRegister(xb >> 6);
			int changed = base + change & 0xffff;
			setIndexRegister(xb >> 6, changed);
			return (xb & 0x10) != 0 ? base : changed;
		}
		int code = xb >> 3;
		int offset;
		switch (xb & 7) {
			case 0:
				indexKind = 1;
				offset = fetch();
				break;
			case 1:
				indexKind = 1;
				offset = fetch() - 0x100;
				break;
			case 2:
				indexKind = 2;
				offset = fetch16();
				break;
			case 3:
				indexKind = 3;
				offset = fetch16();
				pointer = indexRegister(code) + offset & 0xffff;
				return read16(pointer);
			case 4:
				offset = cpu.a;
				break;
			case 5:
				offset = cpu.b;
				break;
			case 6:
				offset = cpu.getD();
				break;
			default:
				indexKind = 3;
				pointer = indexRegister(code) + cpu.getD() & 0xffff;
				return read16(pointer);
		}
		return indexRegister(code) + offset & 0xffff;
	}

	/** The cycle count of an indexed instruction by the kind of its operand. */
	private final int byKind(int short5, int offset9, int offset16, int indirect) {
		switch (indexKind) {
			case 0: return short5;
			case 1: return offset9;
			case 2: return offset16;
			default: return indirect;
		}
	}

	/**
	 * The operand address of the 0x80-0xFF rows, whose bits 5-4 select immediate, direct, indexed
	 * or extended. An immediate operand is read where it stands, after which PC passes it.
	 */
	private final int operandAddress(int op, int size) throws MemoryException {
		switch (op >> 4 & 3) {
			case 0: {
				int address = cpu.pc;
				cpu.setPc(cpu.pc + size);
				return address;
			}
			case 1: return fetch();
			case 2: return indexed();
			default: return fetch16();
		}
	}

	// ---------------------------------------------------------------- flags

	private final void setFlag(int flag, boolean on) {
		cpu.ccr = on ? cpu.ccr | flag : cpu.ccr & ~flag;
	}

	/** Sets N and Z from an 8-bit result and clears V. */
	private final int logic8(int result) {
		result &= 0xff;
		setFlag(CpuState.N, (result & 0x80) != 0);
		setFlag(CpuState.Z, result == 0);
		setFlag(CpuState.V, false);
		return result;
	}

	private final int logic16(int result) {
		result &= 0xffff;
		setFlag(CpuState.N, (result & 0x8000) != 0);
		setFlag(CpuState.Z, result == 0);
		setFlag(CpuState.V, false);
		return result;
	}

	/**
	 * A CCR written by software: the X bit can be cleared but not set.
	 */
	private final void writeCcr(int value) {
		cpu.setCcr(value & (0xbf | cpu.ccr));
	}

	private final int carry() {
		return cpu.ccr & CpuState.C;
	}

	private final int add8(int a, int m, int c) {
		int r = a + m + c;
		setFlag(CpuState.H, ((a ^ m ^ r) & 0x10) != 0);
		setFlag(CpuState.V, (~(a ^ m) & (a ^ r) & 0x80) != 0);
		setFlag(CpuState.C, r > 0xff);
		setFlag(CpuState.N, (r & 0x80) != 0);
		setFlag(CpuState.Z, (r & 0xff) == 0);
		return r & 0xff;
	}

	private final int sub8(int a, int m, int c) {
		int r = a - m - c;
		setFlag(CpuState.V, ((a ^ m) & (a ^ r) & 0x80) != 0);
		setFlag(CpuState.C, r < 0);
		setFlag(CpuState.N, (r & 0x80) != 0);
		setFlag(CpuState.Z, (r & 0xff) == 0);
		return r & 0xff;
	}

	private final int add16(int a, int m) {
		int r = a + m;
		setFlag(CpuState.V, (~(a ^ m) & (a ^ r) & 0x8000) != 0);
		setFlag(CpuState.C, r > 0xffff);
		setFlag(CpuState.N, (r & 0x8000) != 0);
		setFlag(CpuState.Z, (r & 0xffff) == 0);
		return r & 0xffff;
	}

	private final int sub16(int a, int m) {
		int r = a - m;
		setFlag(CpuState.V, ((a ^ m) & (a ^ r) & 0x8000) != 0);
		setFlag(CpuState.C, r < 0);
		setFlag(CpuState.N, (r & 0x8000) != 0);
		setFlag(CpuState.Z, (r & 0xffff) == 0);
		return r & 0xffff;
	}

	/**
	 * NEG, COM, INC, DEC, LSR, ROL, ROR, ASR and ASL by the low nibble of their opcode (0 to 8),
	 * and CLR (9). Shifts set C from the bit shifted out and V to N xor C.
	 */
	private final int unary(int operation, int m) {
		int r;
		switch (operation) {
			case 0:
				return sub8(0, m, 0);
			case 1:
				r = logic8(~m);
				setFlag(CpuState.C, true);
				return r;
			case 2:
				setFlag(CpuState.V, m == 0x7f);
				r = m + 1 & 0xff;
				break;
			case 3:
				setFlag(CpuState.V, m == 0x80);
				r = m - 1 & 0xff;
				break;
			case 9:
				setFlag(CpuState.C, false);
				return logic8(0);
			default:
				boolean out = operation == 5 || operation == 8 ? (m & 0x80) != 0 : (m & 1) != 0;
				if (operation == 4)
					r = m >> 1;
				else if (operation == 5)
					r = (m << 1 | carry()) & 0xff;
				else if (operation == 6)
					r = m >> 1 | carry() << 7;
				else if (operation == 7)
					r = m >> 1 | m & 0x80;
				else
					r = m << 1 & 0xff;
				setFlag(CpuState.C, out);
				setFlag(CpuState.V, ((r & 0x80) != 0) != out);
		}
		setFlag(CpuState.N, (r & 0x80) != 0);
		setFlag(CpuState.Z, r == 0);
		return r;
	}

	/**
	 * The branch condition of a 0x2x (or page-two 0x2x) opcode's low nibble.
	 */
	private final boolean condition(int code) {
		boolean c = cpu.isFlagC(), z = cpu.isFlagZ(), n = cpu.isFlagN(), v = cpu.isFlagV();
		boolean result;
		switch (code >> 1) {
			case 0: result = true; break;
			case 1: result = !(c || z); break;
			case 2: result = !c; break;
			case 3: result = !z; break;
			case 4: result = !v; break;
			case 5: result = !n; break;
			case 6: result = n == v; break;
			default: result = !z && n == v;
		}
		// Odd codes are the opposite condition of the even code before them.
		return (code & 1) == 0 ? result : !result;
	}

	// ---------------------------------------------------------------- execution

	private final void execute(int op) throws MemoryException {
		if (op >= 0x80) {
			executeAlu(op);
			return;
		}
		int address, value;
		switch (op) {
			case 0x00: // BGND: no background debug module here, so it does nothing
				clock.addCycles(5);
				break;
			case 0x01:
				membership();
				break;
			case 0x02:
				cpu.setY(cpu.y + 1);
				setFlag(CpuState.Z, cpu.y == 0);
				clock.addCycles(1);
				break;
			case 0x03:
				cpu.setY(cpu.y - 1);
				setFlag(CpuState.Z, cpu.y == 0);
				clock.addCycles(1);
				break;
			case 0x04:
				loopPrimitive();
				break;
			case 0x05:
				address = indexed();
				cpu.setPc(address);
				clock.addCycles(byKind(3, 3, 4, 6));
				break;
			case 0x06:
				cpu.setPc(fetch16());
				clock.addCycles(3);
				break;
			case 0x07:
				value = HexFormat.signExtend(fetch());
				push16(cpu.pc);
				cpu.setPc(cpu.pc + value);
				clock.addCycles(4);
				break;
			case 0x08:
				cpu.setX(cpu.x + 1);
				setFlag(CpuState.Z, cpu.x == 0);
				clock.addCycles(1);
				break;
			case 0x09:
				cpu.setX(cpu.x - 1);
				setFlag(CpuState.Z, cpu.x == 0);
				clock.addCycles(1);
				break;
			case 0x0a: // RTC
				write8(PPAGE, pull8());
				cpu.setPc(pull16());
				clock.addCycles(6);
				break;
			case 0x0b: // RTI
				writeCcr(pull8());
				cpu.setB(pull8());
				cpu.setA(pull8());
				cpu.setX(pull16());
				cpu.setY(pull16());
				cpu.setPc(pull16());
				clock.addCycles(8);
				break;
			case 0x0c:
			case 0x0d:
				address = indexed();
				bitSet(op, address, fetch());
				clock.addCycles(byKind(4, 4, 6, 6));
				break;
			case 0x0e:
			case 0x0f:
				address = indexed();
				bitBranch(op, address);
				clock.addCycles(byKind(4, 6, 8, 6));
				break;
			case 0x10:
				cpu.setCcr(cpu.ccr & fetch());
				clock.addCycles(1);
				break;
			case 0x11: // EDIV: Y:D / X, unsigned
				divide32(false);
				clock.addCycles(11);
				break;
			case 0x12:
				cpu.setD(cpu.a * cpu.b);
				setFlag(CpuState.C, (cpu.b & 0x80) != 0);
				clock.addCycles(3);
				break;
			case 0x13:
				multiply16(cpu.getD() * (long) cpu.y);
				break;
			case 0x14:
				writeCcr(cpu.ccr | fetch());
				clock.addCycles(1);
				break;
			case 0x15:
				address = indexed();
				push16(cpu.pc);
				cpu.setPc(address);
				clock.addCycles(byKind(4, 4, 5, 7));
				break;
			case 0x16:
			case 0x17:
				address = op == 0x16 ? fetch16() : fetch();
				push16(cpu.pc);
				cpu.setPc(address);
				clock.addCycles(4);
				break;
			case 0x18:
				executePage2(fetch());
				break;
			case 0x19:
				cpu.setY(indexed());
				clock.addCycles(2);
				break;
			case 0x1a:
				cpu.setX(indexed());
				clock.addCycles(2);
				break;
			case 0x1b:
				cpu.setSp(indexed());
				clock.addCycles(2);
				break;
			case 0x1c:
			case 0x1d:
				address = fetch16();
				bitSet(op, address, fetch());
				clock.addCycles(4);
				break;
			case 0x1e:
			case 0x1f:
				bitBranch(op, fetch16());
				clock.addCycles(5);
				break;
			case 0x30: cpu.setX(pull16()); clock.addCycles(3); break;
			case 0x31: cpu.setY(pull16()); clock.addCycles(3); break;
			case 0x32: cpu.setA(pull8()); clock.addCycles(3); break;
			case 0x33: cpu.setB(pull8()); clock.addCycles(3); break;
			case 0x34: push16(cpu.x); clock.addCycles(2); break;
			case 0x35: push16(cpu.y); clock.addCycles(2); break;
			case 0x36: push8(cpu.a); clock.addCycles(2); break;
			case 0x37: push8(cpu.b); clock.addCycles(2); break;
			case 0x38: writeCcr(pull8()); clock.addCycles(3); break;
			case 0x39: push8(cpu.ccr); clock.addCycles(2); break;
			case 0x3a: cpu.setD(pull16()); clock.addCycles(3); break;
			case 0x3b: push16(cpu.getD()); clock.addCycles(2); break;
			case 0x3c:
				// WAV runs to completion here, so no interrupt ever leaves one to resume: wavr
				// runs the weighted average again from the registers.
				weightedAverage();
				break;
			case 0x3d:
				cpu.setPc(pull16());
				clock.addCycles(5);
				break;
			case 0x3e: // WAI stacks the registers now, so the interrupt that ends it does not
				stackRegisters();
				state = WAIT;
				clock.addCycles(8);
				break;
			case 0x3f:
				trap(SWI_VECTOR, 9);
				break;
			case 0x49: // LSRD
				setFlag(CpuState.C, (cpu.b & 1) != 0);
				cpu.setD(logic16(cpu.getD() >> 1));
				setFlag(CpuState.V, cpu.isFlagC());
				clock.addCycles(1);
				break;
			case 0x59: // ASLD
				setFlag(CpuState.C, (cpu.a & 0x80) != 0);
				cpu.setD(logic16(cpu.getD() << 1));
				setFlag(CpuState.V, cpu.isFlagN() != cpu.isFlagC());
				clock.addCycles(1);
				break;
			case 0x4a:
			case 0x4b:
				call(op);
				break;
			case 0x4c:
			case 0x4d:
				address = fetch();
				bitSet(op, address, fetch());
				clock.addCycles(4);
				break;
			case 0x4e:
			case 0x4f:
				bitBranch(op, fetch());
				clock.addCycles(4);
				break;
			default:
				if (op >= 0x20 && op < 0x30) {
					value = HexFormat.signExtend(fetch());
					if (condition(op & 0xf)) {
						cpu.setPc(cpu.pc + value);
						clock.addCycles(3);
					} else
						clock.addCycles(1);
				} else if (op < 0x60 && (op & 0xf) < 9) {
					// NEGA..ASLA, NEGB..ASLB
					if (op < 0x50)
						cpu.a = unary(op & 0xf, cpu.a);
					else
						cpu.b = unary(op & 0xf, cpu.b);
					clock.addCycles(1);
				} else if ((op & 0xf) < 10 && op >= 0x60) {
					// NEG..ASL and CLR on memory, indexed (0x6x) or extended (0x7x)
					address = op < 0x70 ? indexed() : fetch16();
					int operation = op & 0xf;
					write8(address, unary(operation, operation == 9 ? 0 : read8(address)));
					if (op < 0x70)
						clock.addCycles(operation == 9 ? byKind(2, 3, 3, 5) : byKind(3, 4, 5, 6));
					else
						clock.addCycles(operation == 9 ? 3 : 4);
				} else
					store(op);
		}
	}

	/**
	 * STAA, STAB, STD, STY, STX and STS: direct at 0x5A-0x5F, indexed at 0x6A-0x6F, extended at
	 * 0x7A-0x7F.
	 */
	private final void store(int op) throws MemoryException {
		int address;
		if (op < 0x60) {
			address = fetch();
			clock.addCycles(2);
		} else if (op < 0x70) {
			address = indexed();
			clock.addCycles(byKind(2, 3, 3, 5));
		} else {
			address = fetch16();
			clock.addCycles(3);
		}
		switch (op & 0xf) {
			case 0xa: write8(address, logic8(cpu.a)); break;
			case 0xb: write8(address, logic8(cpu.b)); break;
			case 0xc: write16(address, logic16(cpu.getD())); break;
			case 0xd: write16(address, logic16(cpu.y)); break;
			case 0xe: write16(address, logic16(cpu.x)); break;
			default: write16(address, logic16(cpu.sp));
		}
	}

	/**
	 * The 0x80-0xFF rows: A at 0x80-0xBF and B at 0xC0-0xFF, immediate, direct, indexed and
	 * extended; column 3 and columns C-F work on 16 bits, column 7 holds CLR, TST, NOP and TFR.
	 */
	private final void executeAlu(int op) throws MemoryException {
		int column = op & 0xf;
		int mode = op >> 4 & 3;
		boolean onB = op >= 0xc0;
		if (column == 7) {
			special(op);
			return;
		}
		boolean word = column == 3 || column >= 0xc;
		int address = operandAddress(op, word ? 2 : 1);
		int m = word ? read16(address) : read8(address);
		// Immediate costs 1 cycle for a byte and 2 for a word; every other mode costs the same
		// for both.
		clock.addCycles(mode == 0 ? (word ? 2 : 1) : mode == 2 ? byKind(3, 3, 4, 6) : 3);
		if (word) {
			switch (column) {
				case 3:
					cpu.setD(onB ? add16(cpu.getD(), m) : sub16(cpu.getD(), m));
					return;
				case 0xc:
					if (onB)
						cpu.setD(logic16(m));
					else
						sub16(cpu.getD(), m);
					return;
				case 0xd:
					if (onB)
						cpu.setY(logic16(m));
					else
						sub16(cpu.y, m);
					return;
				case 0xe:
					if (onB)
						cpu.setX(logic16(m));
					else
						sub16(cpu.x, m);
					return;
				default:
					if (onB)
						cpu.setSp(logic16(m));
					else
						sub16(cpu.sp, m);
					return;
			}
		}
		int r = onB ? cpu.b : cpu.a;
		switch (column) {
			case 0: r = sub8(r, m, 0); break;
			case 1: sub8(r, m, 0); return;
			case 2: r = sub8(r, m, carry()); break;
			case 4: r = logic8(r & m); break;
			case 5: logic8(r & m); return;
			case 6: r = logic8(m); break;
			case 8: r = logic8(r ^ m); break;
			case 9: r = add8(r, m, carry()); break;
			case 0xa: r = logic8(r | m); break;
			default: r = add8(r, m, 0);
		}
		if (onB)
			cpu.b = r;
		else
			cpu.a = r;
	}

	/**
	 * Column 7: CLRA, TSTA, NOP, TFR/EXG, CLRB, TSTB, TST indexed and TST extended.
	 */
	private final void special(int op) throws MemoryException {
		switch (op) {
			case 0x87: cpu.a = unary(9, 0); break;
			case 0xc7: cpu.b = unary(9, 0); break;
			case 0x97: test(cpu.a); break;
			case 0xd7: test(cpu.b); break;
			case 0xa7: break;
			case 0xb7: transfer(fetch()); break;
			case 0xe7:
				test(read8(indexed()));
				clock.addCycles(byKind(3, 3, 4, 6) - 1);
				break;
			default:
				test(read8(fetch16()));
				clock.addCycles(2);
		}
		clock.addCycles(1);
	}

	private final void test(int value) {
		logic8(value);
		setFlag(CpuState.C, false);
	}

	/**
	 * TFR and EXG by their postbyte: bits 6-4 the source, bits 2-0 the destination, bit 7 for EXG.
	 * A byte moved into a 16-bit register is sign-extended by TFR and zero-extended by EXG; a
	 * 16-bit register moved into a byte gives its low byte.
	 */
	private final void transfer(int postbyte) {
		int source = postbyte >> 4 & 7;
		int destination = postbyte & 7;
		int sourceValue = transferRegister(source);
		if ((postbyte & 0x80) != 0) {
			int destinationValue = transferRegister(destination);
			setTransferRegister(destination, sourceValue);
			setTransferRegister(source, destinationValue);
		} else {
			if (source < 3 && destination >= 3)
				sourceValue = HexFormat.signExtend(sourceValue);
			setTransferRegister(destination, sourceValue);
		}
	}

	private final int transferRegister(int code) {
		switch (code) {
			case 0: return cpu.a;
			case 1: return cpu.b;
			case 2: return cpu.ccr;
			case 3: return tmp;
			case 4: return cpu.getD();
			case 5: return cpu.x;
			case 6: return cpu.y;
			default: return cpu.sp;
		}
	}

	private final void setTransferRegister(int code, int value) {
		switch (code) {
			case 0: cpu.setA(value); break;
			case 1: cpu.setB(value); break;
			case 2: writeCcr(value); break;
			case 3: tmp = value & 0xffff; break;
			case 4: cpu.setD(value); break;
			case 5: cpu.setX(value); break;
			case 6: cpu.setY(value); break;
			default: cpu.setSp(value);
		}
	}

	/**
	 * BSET (opcode bit 0 clear) or BCLR on the byte at the address.
	 */
	private final void bitSet(int op, int address, int mask) throws MemoryException {
		int m = read8(address);
		write8(address, logic8((op & 1) == 0 ? m | mask : m & ~mask));
	}

	/**
	 * BRSET (opcode bit 0 clear) branches when every mask bit is set, BRCLR when every mask bit
	 * is clear.
	 */
	private final void bitBranch(int op, int address) throws MemoryException {
		int m = read8(address);
		int mask = fetch();
		int displacement = HexFormat.signExtend(fetch());
		int tested = (op & 1) == 0 ? ~m : m;
		if ((tested & mask) == 0)
			cpu.setPc(cpu.pc + displacement);
	}

	/**
	 * DBEQ, DBNE, TBEQ, TBNE, IBEQ and IBNE: postbyte bits 7-5 the operation, bit 4 the sign of
	 * the 9-bit displacement, bits 2-0 the register (A, B, D, X, Y or SP).
	 */
	private final void loopPrimitive() throws MemoryException {
		int postbyte = fetch();
		int displacement = fetch() | ((postbyte & 0x10) != 0 ? ~0xff : 0);
		int code = postbyte & 7;
		int operation = postbyte >> 5 & 7;
		int change = operation < 2 ? -1 : operation < 4 ? 0 : 1;
		int value = transferRegister(code) + change & (code < 2 ? 0xff : 0xffff);
		setTransferRegister(code, value);
		if ((value == 0) == ((operation & 1) == 0))
			cpu.setPc(cpu.pc + displacement);
		clock.addCycles(3);
	}

	/**
	 * CALL: the return address and PPAGE are stacked, then PPAGE and PC are loaded. The indirect
	 * forms read the page after the address they read.
	 */
	private final void call(int op) throws MemoryException {
		int address, page;
		if (op == 0x4a) {
			address = fetch16();
			page = fetch();
			clock.addCycles(8);
		} else {
			address = indexed();
			if (indexKind == 3)
				page = read8(pointer + 2);
			else
				page = fetch();
			clock.addCycles(byKind(8, 8, 9, 10));
		}
		push16(cpu.pc);
		push8(read8(PPAGE));
		write8(PPAGE, page);
		cpu.setPc(address);
	}

	/**
	 * SWI and TRAP: the registers are stacked, I is set and PC comes from the vector.
	 */
	private final void trap(int vector, int cycles) throws MemoryException {
		stackRegisters();
		enter(vector);
		clock.addCycles(cycles);
	}

	private final void multiply16(long product) {
		cpu.setY((int) (product >> 16));
		cpu.setD((int) product);
		setFlag(CpuState.N, (product & 0x80000000L) != 0);
		setFlag(CpuState.Z, (product & 0xffffffffL) == 0);
		setFlag(CpuState.C, (product & 0x8000) != 0);
		clock.addCycles(3);
	}

	/**
	 * EDIV and EDIVS: Y:D / X, the quotient to Y and the remainder to D. C flags a zero divisor and
	 * V a quotient that does not fit; the registers are then left alone.
	 */
	private final void divide32(boolean signed) {
		long dividend = (long) cpu.y << 16 | cpu.getD();
		long divisor = cpu.x;
		if (signed) {
			dividend = (int) dividend;
			divisor = (short) divisor;
		}
		setFlag(CpuState.C, divisor == 0);
		if (divisor == 0)
			return;
		long quotient = dividend / divisor;
		boolean overflow = signed ? quotient != (short) quotient : quotient > 0xffff;
		setFlag(CpuState.V, overflow);
		if (overflow)
			return;
		cpu.setY((int) quotient);
		cpu.setD((int) (dividend % divisor));
		setFlag(CpuState.N, (quotient & 0x8000) != 0);
		setFlag(CpuState.Z, (quotient & 0xffff) == 0);
	}

	/**
	 * IDIV, IDIVS and FDIV: D / X, the quotient to X and the remainder to D. A zero divisor sets C
	 * and gives 0xFFFF.
	 */
	private final void divide16(int kind) {
		int dividend = cpu.getD(), divisor = cpu.x, quotient, remainder;
		setFlag(CpuState.C, divisor == 0);
		setFlag(CpuState.V, false);
		if (kind == 1) {
			// FDIV: the fraction D / X, which overflows unless D < X
			setFlag(CpuState.V, divisor <= dividend);
			if (divisor == 0 || divisor <= dividend) {
				quotient = 0xffff;
				remainder = dividend;
			} else {
				quotient = (int) (((long) dividend << 16) / divisor);
				remainder = (int) (((long) dividend << 16) % divisor);
			}
		} else if (divisor == 0) {
			quotient = 0xffff;
			remainder = dividend;
		} else if (kind == 2) {
			// IDIVS: signed; only -32768 / -1 overflows
			quotient = (short) dividend / (short) divisor;
			remainder = (short) dividend % (short) divisor;
			setFlag(CpuState.V, quotient == 0x8000);
			setFlag(CpuState.N, (quotient & 0x8000) != 0);
		} else {
			quotient = dividend / divisor;
			remainder = dividend % divisor;
		}
		cpu.setX(quotient);
		cpu.setD(remainder);
		setFlag(CpuState.Z, cpu.x == 0);
		clock.addCycles(12);
	}

	// ---------------------------------------------------------------- page two

	private final void executePage2(int op) throws MemoryException {
		int address, value, source;
		switch (op) {
			case 0x00: // MOVW #, indexed: the destination postbyte comes first
				address = indexed();
				write16(address, fetch16());
				clock.addCycles(4);
				break;
			case 0x01:
				address = indexed();
				write16(address, read16(fetch16()));
				clock.addCycles(5);
				break;
			case 0x02:
				source = indexed();
				value = read16(source);
				write16(indexed(), value);
				clock.addCycles(5);
				break;
			case 0x03:
				value = fetch16();
				write16(fetch16(), value);
				clock.addCycles(5);
				break;
			case 0x04:
				value = read16(fetch16());
				write16(fetch16(), value);
				clock.addCycles(6);
				break;
			case 0x05:
				value = read16(indexed());
				write16(fetch16(), value);
				clock.addCycles(5);
				break;
			case 0x08:
				address = indexed();
				write8(address, fetch());
				clock.addCycles(4);
				break;
			case 0x09:
				address = indexed();
				write8(address, read8(fetch16()));
				clock.addCycles(5);
				break;
			case 0x0a:
				value = read8(indexed());
				write8(indexed(), value);
				clock.addCycles(5);
				break;
			case 0x0b:
				value = fetch();
				write8(fetch16(), value);
				clock.addCycles(4);
				break;
			case 0x0c:
				value = read8(fetch16());
				write8(fetch16(), value);
				clock.addCycles(6);
				break;
			case 0x0d:
				value = read8(indexed());
				write8(fetch16(), value);
				clock.addCycles(5);
				break;
			case 0x06:
				cpu.a = add8(cpu.a, cpu.b, 0);
				clock.addCycles(2);
				break;
			case 0x07:
				decimalAdjust();
				break;
			case 0x0e:
				cpu.b = logic8(cpu.a);
				clock.addCycles(2);
				break;
			case 0x0f:
				cpu.a = logic8(cpu.b);
				clock.addCycles(2);
				break;
			case 0x10:
				divide16(0);
				break;
			case 0x11:
				divide16(1);
				break;
			case 0x12:
				multiplyAccumulate();
				break;
			case 0x13:
				multiply16((long) (short) cpu.getD() * (short) cpu.y);
				break;
			case 0x14:
				divide32(true);
				clock.addCycles(12);
				break;
			case 0x15:
				divide16(2);
				break;
			case 0x16:
				cpu.a = sub8(cpu.a, cpu.b, 0);
				clock.addCycles(2);
				break;
			case 0x17:
				sub8(cpu.a, cpu.b, 0);
				clock.addCycles(2);
				break;
			case 0x18: case 0x19: case 0x1a: case 0x1b:
			case 0x1c: case 0x1d: case 0x1e: case 0x1f:
				minMax(op);
				break;
			case 0x3a:
				ruleEvaluation(false);
				break;
			case 0x3b:
				ruleEvaluation(true);
				break;
			case 0x3c:
				weightedAverage();
				break;
			case 0x3d:
			case 0x3f:
				tableLookup(op == 0x3f);
				break;
			case 0x3e:
				// STOP with S set does nothing; otherwise it stacks the registers and stops the
				// clocks until an interrupt.
				if (cpu.isFlagS()) {
					clock.addCycles(2);
				} else {
					stackRegisters();
					state = STOP;
					clock.addCycles(9);
				}
				break;
			default:
				if (op >= 0x20 && op < 0x30) {
					value = fetch16();
					if (condition(op & 0xf)) {
						cpu.setPc(cpu.pc + value);
						clock.addCycles(4);
					} else
						clock.addCycles(3);
				} else
					// Unused page-two opcodes trap, returning after the opcode.
					trap(TRAP_VECTOR, 11);
		}
	}

	/**
	 * DAA corrects A after a BCD addition, using C and H.
	 */
	private final void decimalAdjust() {
		int a = cpu.a, correction = 0;
		if (cpu.isFlagH() || (a & 0xf) > 9)
			correction = 0x06;
		if (cpu.isFlagC() || a > 0x99)
			correction |= 0x60;
		int r = a + correction;
		cpu.a = logic8(r);
		setFlag(CpuState.C, cpu.isFlagC() || r > 0xff);
		clock.addCycles(3);
	}

	/**
	 * MAXA, MINA, EMAXD, EMIND into the register and MAXM, MINM, EMAXM, EMINM into memory, all
	 * unsigned; the flags come from comparing the register with the memory operand.
	 */
	private final void minMax(int op) throws MemoryException {
		int address = indexed();
		boolean word = (op & 2) != 0;
		boolean max = (op & 1) == 0;
		boolean toMemory = op >= 0x1c;
		int register = word ? cpu.getD() : cpu.a;
		int m = word ? read16(address) : read8(address);
		if (word)
			sub16(register, m);
		else
			sub8(register, m, 0);
		int result = max == (m > register) ? m : register;
		if (toMemory) {
			if (word)
				write16(address, result);
			else
				write8(address, result);
			clock.addCycles(byKind(4, 5, 6, 7));
		} else {
			if (word)
				cpu.setD(result);
			else
				cpu.setA(result);
			clock.addCycles(byKind(4, 4, 5, 7));
		}
	}

	/**
	 * TBL and ETBL interpolate between the byte or word at the effective address and the one
	 * after it, with B as the fraction: A (or D) = Y1 + B * (Y2 - Y1) / 256. C tells that the
	 * truncated fraction was half or more.
	 */
	private final void tableLookup(boolean word) throws MemoryException {
		int address = indexed();
		int y1 = word ? read16(address) : read8(address);
		int y2 = word ? read16(address + 2) : read8(address + 1);
		int scaled = (y1 << 8) + cpu.b * (y2 - y1);
		if (word)
			cpu.setD(logic16(scaled >> 8));
		else
			cpu.a = logic8(scaled >> 8);
		setFlag(CpuState.C, (scaled & 0x80) != 0);
		clock.addCycles(word ? 10 : 8);
	}

	/**
	 * EMACS: the signed product of the words at X and Y is added to the 32-bit value at the
	 * extended address.
	 */
	private final void multiplyAccumulate() throws MemoryException {
		int address = fetch16();
		long product = (long) (short) read16(cpu.x) * (short) read16(cpu.y);
		int accumulated = read16(address) << 16 | read16(address + 2);
		long sum = accumulated + product;
		write16(address, (int) (sum >> 16));
		write16(address + 2, (int) sum);
		setFlag(CpuState.N, (sum & 0x80000000L) != 0);
		setFlag(CpuState.Z, (int) sum == 0);
		setFlag(CpuState.V, sum != (int) sum);
		setFlag(CpuState.C, (accumulated & 0xffffffffL) + (product & 0xffffffffL) > 0xffffffffL);
		clock.addCycles(13);
	}

	/**
	 * MEM: grade of membership of input A in the trapezoid at X (point 1, point 2, slope 1,
	 * slope 2; a zero slope is vertical), stored at Y. X advances by 4 and Y by 1.
	 */
	private final void membership() throws MemoryException {
		int point1 = read8(cpu.x), point2 = read8(cpu.x + 1);
		int slope1 = read8(cpu.x + 2), slope2 = read8(cpu.x + 3);
		int a = cpu.a, grade = 0;
		if (a >= point1 && a <= point2) {
			int rising = slope1 == 0 ? 0xff : (a - point1) * slope1;
			int falling = slope2 == 0 ? 0xff : (point2 - a) * slope2;
			grade = Math.min(0xff, Math.min(rising, falling));
		}
		write8(cpu.y, grade);
		cpu.setX(cpu.x + 4);
		cpu.setY(cpu.y + 1);
		clock.addCycles(5);
	}

	/**
	 * REV and REVW: fuzzy rule evaluation. REV reads rule bytes at X as offsets from Y, $FE
	 * separating antecedents from consequents and $FF ending the list; REVW reads addresses, with
	 * $FFFE and $FFFF, and weights at Y when C is set. A holds the minimum of the antecedents,
	 * which is maxed into each consequent; V tells which half of a rule is being read.
	 */
	private final void ruleEvaluation(boolean words) throws MemoryException {
		int cycles = 2;
		while (true) {
			int entry = words ? read16(cpu.x) : read8(cpu.x);
			cpu.setX(cpu.x + (words ? 2 : 1));
			cycles += 3;
			int marker = words ? entry - 0xff00 : entry;
			if (marker == 0xff)
				break;
			if (marker == 0xfe) {
				if (cpu.isFlagV()) {
					cpu.a = 0xff;
				} else if (words && cpu.isFlagC()) {
					cpu.a = cpu.a * (read8(cpu.y) + 1) >> 8;
					cpu.setY(cpu.y + 1);
				}
				setFlag(CpuState.V, !cpu.isFlagV());
				continue;
			}
			int address = words ? entry : cpu.y + entry;
			int m = read8(address);
			if (!cpu.isFlagV())
				cpu.a = Math.min(cpu.a, m);
			else if (cpu.a > m)
				write8(address, cpu.a);
		}
		clock.addCycles(cycles);
	}

	/**
	 * WAV: over B pairs, sums singleton (at X) times grade (at Y) into Y:D and the grades into X.
	 */
	private final void weightedAverage() throws MemoryException {
		long products = 0;
		int grades = 0, count = cpu.b;
		for (int i = 0; i < count; i++) {
			int grade = read8(cpu.y + i);
			products += read8(cpu.x + i) * grade;
			grades += grade;
		}
		cpu.setY((int) (products >> 16));
		cpu.setD((int) products);
		cpu.setX(grades);
		setFlag(CpuState.Z, grades == 0);
		clock.addCycles(8 * count + 9);
	}
}
