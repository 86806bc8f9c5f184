/*
 * Drives the emulator one instruction at a time and checks registers, memory, flags and cycle
 * counts after each step. Each test starts from the shared fixture built in setUp: a fresh
 * Emulator, its register file and memory, a stack pointer of 0x0a00 and a cleared condition code
 * register. The run helper writes the opcode bytes, points the PC at them, steps once and returns
 * the change in the cycle counter, so bytes, setup and expected cycles sit side by side. Within a
 * test, later steps reuse the flags, registers and memory left by earlier ones, so reordering
 * lines can change the results.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The CPU12 core through Emulator.step(), on instructions written into RAM at 0x0800 of the
 * expanded memory map, which adds no wait states there. Grouped by instruction family; each
 * checks the result, the flags and the cycles.
 */
class SimulatorTest {
    /**
     * Recreated by setUp before every test, so no state carries from one test to the next; r and m
     * are obtained from this instance.
     */
    Emulator emu;
    CpuState r;
    Memory m;

    @BeforeEach
    void setUp() throws Exception {
        emu = new Emulator();
        r = emu.getRegisters();
        m = emu.getMemory();
        // Pushes therefore land at 0x09ff and below, in the same RAM the tests read back with
        // peek.
        r.setSp(0x0a00);
        // Gives flags() an empty baseline; tests that need a flag set it explicitly with setCcr
        // before running.
        r.setCcr(0);
    }

    /** Writes the bytes at 0x0800, executes one instruction there and returns its cycles. */
    int run(int... bytes) throws Exception {
        poke(0x0800, bytes);
        r.setPc(0x0800);
        // Taking a difference makes the count independent of cycles consumed by earlier steps in
        // the same test.
        long start = emu.getCycleCounter().getCycles();
        // Exceptions from the step propagate to the caller, which the abort-mode test relies on.
        emu.step();
        return (int) (emu.getCycleCounter().getCycles() - start);
    }

    void poke(int address, int... bytes) throws Exception {
        // Bytes go to consecutive addresses, so a word is given high byte first, e.g. poke(0x0900,
        // 0x12, 0x34) stores 0x1234.
        for (int i = 0; i < bytes.length; i++)
            m.writeMemory(address + i, bytes[i]);
    }

    int peek(int address) {
        return m.peek(address).intValue();
    }

    String flags() {
        return (r.isFlagN() ? "N" : "") + (r.isFlagZ() ? "Z" : "") + (r.isFlagV() ? "V" : "")
            + (r.isFlagC() ? "C" : "");
    }

    @Test
    void loadsAndStores() throws Exception {
        // Bit 7 of 0x80 sets N, and the load leaves Z and V clear.
        assertEquals(1, run(0x86, 0x80)); // LDAA #$80
        assertEquals(0x80, r.getA());
        assertEquals("N", flags());
        poke(0x0900, 0x12, 0x34);
        assertEquals(3, run(0xfc, 0x09, 0x00)); // LDD $0900
        assertEquals(0x1234, r.getD());
        // The high byte A = 0x12 goes to the lower address.
        assertEquals(3, run(0x7c, 0x09, 0x10)); // STD $0910
        assertEquals(0x12, peek(0x0910));
        assertEquals(0x34, peek(0x0911));
        r.setX(0x0920);
        r.setY(0x8000);
        // Stores the high byte 0x80 at X; N comes from bit 15 of Y.
        assertEquals(2, run(0x6d, 0x00)); // STY 0,X
        assertEquals(0x80, peek(0x0920));
        assertEquals("N", flags());
        // Presetting C shows that CLR clears it, leaving only Z.
        r.setCcr(CpuState.C);
        assertEquals(3, run(0x79, 0x09, 0x00)); // CLR $0900
        assertEquals(0, peek(0x0900));
        assertEquals("Z", flags());
    }

    @Test
    void arithmeticAndFlags() throws Exception {
        r.setA(0x7f);
        // 0x7f + 1 = 0x80: two positive operands give a negative result, so V is set, and 0xf +
        // 0x1 carries out of bit 3, so H is set.
        assertEquals(1, run(0x8b, 0x01)); // ADDA #1
        assertEquals(0x80, r.getA());
        assertEquals("NV", flags());
        assertTrue(r.isFlagH());
        r.setA(0);
        // 0 - 1 borrows, giving 0xff with C set; the next ADCA uses that carry.
        run(0x80, 0x01); // SUBA #1
        assertEquals(0xff, r.getA());
        assertEquals("NC", flags());
        r.setA(0x10);
        // 0x10 + 0x20 + 1 from the carry left by SUBA = 0x31.
        run(0x89, 0x20); // ADCA #$20 with C set
        assertEquals(0x31, r.getA());
        r.setD(0xffff);
        // 0xffff + 1 wraps to 0 with a carry out of bit 15, hence Z and C.
        assertEquals(2, run(0xc3, 0x00, 0x01)); // ADDD #1
        assertEquals(0, r.getD());
        assertEquals("ZC", flags());
        r.setX(5);
        // The comparison subtracts without storing, so X keeps 5 and only the flags change.
        run(0x8e, 0x00, 0x05); // CPX #5
        assertEquals("Z", flags());
        assertEquals(5, r.getX());
        poke(0x0900, 0x7f);
        assertEquals(4, run(0x72, 0x09, 0x00)); // INC $0900
        assertEquals(0x80, peek(0x0900));
        assertEquals("NV", flags());
        r.setA(0x80);
        // 0x80 is its own negation, which sets V; C is set because the result is nonzero.
        run(0x40); // NEGA
        assertEquals(0x80, r.getA());
        assertEquals("NVC", flags());
        r.setA(0x15);
        // The binary sum is 0x3c; the low digit 0xc exceeds 9, so DAA adds 6 and gives 0x42, the
        // BCD sum of 15 and 27.
        run(0x8b, 0x27); // ADDA #$27, then DAA
        assertEquals(3, run(0x18, 0x07));
        assertEquals(0x42, r.getA());
    }

    @Test
    void logicAndShifts() throws Exception {
        r.setA(0xf0);
        // 0xf0 & 0x3c = 0x30, then 0x30 | 0x0f = 0x3f, then 0x3f ^ 0xff = 0xc0.
        run(0x84, 0x3c); // ANDA
        assertEquals(0x30, r.getA());
        run(0x8a, 0x0f); // ORAA
        assertEquals(0x3f, r.getA());
        run(0x88, 0xff); // EORA
        assertEquals(0xc0, r.getA());
        // 0xc0 & 0x3f = 0 sets Z, but the result is discarded.
        run(0x85, 0x3f); // BITA leaves A
        assertEquals(0xc0, r.getA());
        assertEquals("Z", flags());
        r.setA(0x01);
        // Bit 0 moves into C and the result is 0; V = N xor C = 0 xor 1 = 1.
        run(0x44); // LSRA
        assertEquals(0, r.getA());
        assertEquals("ZVC", flags());
        r.setB(0x40);
        // The C left by LSRA enters bit 0: (0x40 << 1) | 1 = 0x81; bit 7 was clear, so C clears
        // and V = N xor C = 1.
        run(0x55); // ROLB takes C in
        assertEquals(0x81, r.getB());
        assertEquals("NV", flags());
        r.setA(0x82);
        // 0x82 >> 1 with bit 7 copied back in gives 0xc1.
        run(0x47); // ASRA keeps the sign
        assertEquals(0xc1, r.getA());
        r.setD(0x8001);
        // Bit 15 of 0x8001 goes into C; the result 0x0002 is positive, so V = N xor C = 1.
        run(0x59); // ASLD
        assertEquals(0x0002, r.getD());
        assertEquals("VC", flags());
        r.setA(0x0f);
        // The complement 0xf0 sets N, and COMA sets C whatever the input.
        run(0x41); // COMA
        assertEquals(0xf0, r.getA());
        assertEquals("NC", flags());
    }

    @Test
    void branchesAndLoopPrimitives() throws Exception {
        // Flags are clear from setUp, so Z is clear and the branch is taken; the target is 0x0802,
        // the end of the two-byte instruction, plus 0x10.
        assertEquals(3, run(0x26, 0x10)); // BNE taken
        assertEquals(0x0812, r.getPc());
        r.setCcr(CpuState.Z);
        assertEquals(1, run(0x26, 0x10)); // BNE not taken
        assertEquals(0x0802, r.getPc());
        r.setCcr(CpuState.N);
        // N = 1 and V = 0 differ, so the branch goes to 0x0802 + 4.
        run(0x2d, 0x04); // BLT: N != V
        assertEquals(0x0806, r.getPc());
        // BGT needs Z clear and N equal to V; N still differs from V, so it falls through.
        run(0x2e, 0x04); // BGT not taken
        assertEquals(0x0802, r.getPc());
        r.setCcr(CpuState.Z);
        // The 16-bit offset 0x0100 is added to 0x0804, the end of the four-byte instruction.
        assertEquals(4, run(0x18, 0x27, 0x01, 0x00)); // LBEQ taken
        assertEquals(0x0904, r.getPc());
        r.setCcr(0);
        assertEquals(3, run(0x18, 0x27, 0x01, 0x00));
        assertEquals(0x0804, r.getPc());
        r.setA(2);
        // Postbyte 0x30 selects decrement-and-branch-if-not-zero on A with the offset's sign bit
        // set, so 0xfd is -3 from 0x0803, back to 0x0800.
        assertEquals(3, run(0x04, 0x30, 0xfd)); // DBNE A back to itself
        assertEquals(1, r.getA());
        assertEquals(0x0800, r.getPc());
        // Re-executes the same bytes: A reaches 0, so the branch is not taken.
        emu.step();
        assertEquals(0, r.getA());
        assertEquals(0x0803, r.getPc());
        r.setX(0xffff);
        // X wraps from 0xffff to 0, so the branch is taken: 0x0803 + 0x10.
        run(0x04, 0x85, 0x10); // IBEQ X
        assertEquals(0, r.getX());
        assertEquals(0x0813, r.getPc());
        poke(0x0900, 0x81);
        // Every bit of mask 0x81 is set in 0x81, so the branch goes from 0x0805, the end of the
        // five-byte instruction.
        assertEquals(5, run(0x1e, 0x09, 0x00, 0x81, 0x10)); // BRSET $0900 #$81
        assertEquals(0x0815, r.getPc());
        // Bit 0 of 0x81 is set, so "all masked bits clear" fails.
        run(0x1f, 0x09, 0x00, 0x01, 0x10); // BRCLR not taken
        assertEquals(0x0805, r.getPc());
    }

    @Test
    void indexedModes() throws Exception {
        r.setX(0x0900);
        // Fills 0x0880 to 0x0a7f with the low byte of each address's distance from 0x0880, e.g.
        // 0x08ff holds 0x7f, leaving the instruction bytes below untouched.
        for (int i = 0; i < 0x200; i++)
            m.writeMemory(0x0880 + i, i & 0xff);
        // 5-bit offset -1 from X reads 0x08ff.
        assertEquals(3, run(0xa6, 0x1f)); // LDAA -1,X
        assertEquals(0x7f, r.getA());
        assertEquals(3, run(0xa6, 0xe0, 0x10)); // LDAA $10,X
        assertEquals(0x90, r.getA());
        // The sign bit in postbyte 0xe1 makes 0xf0 mean -0x10, so 0x08f0 is read.
        run(0xa6, 0xe1, 0xf0); // LDAA -$10,X
        assertEquals(0x70, r.getA());
        // The 16-bit offset costs one cycle more than the 9-bit form.
        assertEquals(4, run(0xa6, 0xe2, 0x00, 0x20)); // LDAA $20,X
        assertEquals(0xa0, r.getA());
        r.setB(0x05);
        // B is the offset: 0x0905 holds 0x85.
        assertEquals(3, run(0xa6, 0xe5)); // LDAA B,X
        assertEquals(0x85, r.getA());
        // Puts pointer 0x0940, whose byte is 0xc0, at 0x0900; 0x0900 now holds 0x09.
        poke(0x0900, 0x09, 0x40);
        assertEquals(6, run(0xa6, 0xe3, 0x00, 0x00)); // LDAA [0,X]
        assertEquals(0xc0, r.getA());
        r.setD(0);
        // With D = 0 the indirect address is X again, so the same pointer is used.
        assertEquals(6, run(0xa6, 0xe7)); // LDAA [D,X]
        assertEquals(0xc0, r.getA());
        // Reads at X, which now holds 0x09, then adds 1 to X.
        run(0xa6, 0x30); // LDAA 1,X+
        assertEquals(0x09, r.getA());
        assertEquals(0x0901, r.getX());
        // Subtracts 2 first, 0x0901 to 0x08ff, then reads 0x7f there.
        run(0xa6, 0x2e); // LDAA 2,-X
        assertEquals(0x7f, r.getA());
        assertEquals(0x08ff, r.getX());
        poke(0x0900, 0x55);
        r.setY(0x0900);
        // Postbyte 0x40 selects Y with offset 0.
        run(0xe6, 0x40); // LDAB 0,Y
        assertEquals(0x55, r.getB());
        // The base is 0x0802, so 0x0804, holding 0x77, is read.
        run(0xa6, 0xc2, 0x00, 0x00, 0x77); // LDAA 2,PC: the PC after the postbyte
        assertEquals(0x77, r.getA());
    }

    @Test
    void stackAndSubroutines() throws Exception {
        // Pushes return address 0x0803 high byte first, moving SP from 0x0a00 to 0x09fe.
        assertEquals(4, run(0x16, 0x09, 0x00)); // JSR $0900
        assertEquals(0x0900, r.getPc());
        assertEquals(0x09fe, r.getSp());
        assertEquals(0x08, peek(0x09fe));
        assertEquals(0x03, peek(0x09ff));
        poke(0x0900, 0x3d); // RTS
        r.setPc(0x0900);
        emu.step();
        assertEquals(0x0803, r.getPc());
        assertEquals(0x0a00, r.getSp());
        // Pushes 0x0802 and branches to 0x0802 + 0x10.
        assertEquals(4, run(0x07, 0x10)); // BSR
        assertEquals(0x0812, r.getPc());
        assertEquals(0x02, peek(0x09ff));
        r.setA(0x5a);
        // SP goes from 0x09fe to 0x09fd and back, so A ends up in B.
        assertEquals(2, run(0x36)); // PSHA
        assertEquals(3, run(0x33)); // PULB
        assertEquals(0x5a, r.getB());
        assertEquals(0x09fe, r.getSp());
        poke(0x0900, 0x0a); // RTC
        // A nonzero old page shows that CALL stacks it and RTC restores it.
        m.writeByte(Simulator.PPAGE, 0x02);
        // Pushes return address 0x0804 and the old page, SP 0x09fe to 0x09fb, then loads page 5.
        assertEquals(8, run(0x4a, 0x09, 0x00, 0x05)); // CALL $0900,5
        assertEquals(0x05, m.readByte(Simulator.PPAGE));
        assertEquals(0x02, peek(0x09fb));
        emu.step();
        assertEquals(0x02, m.readByte(Simulator.PPAGE));
        assertEquals(0x0804, r.getPc());
        r.setA(0x80);
        // An 8-bit source into a 16-bit register sign-extends 0x80 to 0xff80.
        run(0xb7, 0x05); // TFR A,X sign-extends
        assertEquals(0xff80, r.getX());
        r.setB(0x11);
        run(0xb7, 0x81); // EXG A,B
        assertEquals(0x11, r.getA());
        assertEquals(0x80, r.getB());
        r.setCcr(0);
        r.setA(0x51);
        run(0xb7, 0x02); // TFR A,CCR cannot set X
        assertEquals(0x11, r.getCcr());
    }

    @Test
    void multiplyAndDivide() throws Exception {
        r.setA(0x10);
        r.setB(0x10);
        assertEquals(3, run(0x12)); // MUL
        assertEquals(0x0100, r.getD());
        r.setD(0x1000);
        r.setY(0x0010);
        // 0x1000 * 0x0010 = 0x00010000: high word in Y, low word in D.
        assertEquals(3, run(0x13)); // EMUL
        assertEquals(0x0001, r.getY());
        assertEquals(0x0000, r.getD());
        r.setX(0x0010);
        // Divides Y:D = 0x00010000 by X = 0x10: quotient 0x1000 in Y, remainder 0 in D.
        assertEquals(11, run(0x11)); // EDIV
        assertEquals(0x1000, r.getY());
        assertEquals(0, r.getD());
        r.setD(100);
        r.setX(7);
        // 100 / 7 = 14 remainder 2: quotient in X, remainder in D.
        assertEquals(12, run(0x18, 0x10)); // IDIV
        assertEquals(14, r.getX());
        assertEquals(2, r.getD());
        r.setX(0);
        // Dividing by zero sets C and leaves 0xffff in X.
        run(0x18, 0x10);
        assertTrue(r.isFlagC());
        assertEquals(0xffff, r.getX());
        r.setD(-100);
        r.setX(7);
        // -100 / 7 truncates toward zero: quotient -14 (0xfff2), remainder -2 (0xfffe); N follows
        // the quotient.
        run(0x18, 0x15); // IDIVS
        assertEquals(0xfff2, r.getX());
        assertEquals(0xfffe, r.getD());
        assertEquals("N", flags());
        r.setD(1);
        r.setX(2);
        // 1 / 2 as a binary fraction: 0x10000 / 2 = 0x8000.
        run(0x18, 0x11); // FDIV
        assertEquals(0x8000, r.getX());
        r.setY(0xffff);
        r.setD(0xfffe);
        r.setX(0xfffe);
        // Y:D = 0xfffffffe is -2, divided by X = -2.
        assertEquals(12, run(0x18, 0x14)); // EDIVS: -2 / -2
        assertEquals(1, r.getY());
        // Word 3 at 0x0900, word -2 at 0x0902 and the 32-bit accumulator 10 at 0x0904.
        poke(0x0900, 0x00, 0x03, 0xff, 0xfe, 0, 0, 0, 10);
        r.setX(0x0900);
        r.setY(0x0902);
        assertEquals(13, run(0x18, 0x12, 0x09, 0x04)); // EMACS $0904: 10 + 3 * -2
        // The low byte of the 32-bit sum is at the highest address.
        assertEquals(4, peek(0x0907));
    }

    @Test
    void moves() throws Exception {
        assertEquals(4, run(0x18, 0x0b, 0xaa, 0x09, 0x00)); // MOVB #$AA,$0900
        assertEquals(0xaa, peek(0x0900));
        poke(0x0902, 0x12, 0x34);
        assertEquals(6, run(0x18, 0x04, 0x09, 0x02, 0x09, 0x10)); // MOVW $0902,$0910
        assertEquals(0x12, peek(0x0910));
        assertEquals(0x34, peek(0x0911));
        r.setX(0x0910);
        r.setY(0x0920);
        // Both postbytes post-increment: 0x12 is copied from 0x0910 to 0x0920.
        assertEquals(5, run(0x18, 0x0a, 0x30, 0x70)); // MOVB 1,X+,1,Y+
        assertEquals(0x12, peek(0x0920));
        assertEquals(0x0911, r.getX());
        assertEquals(0x0921, r.getY());
        // The destination postbyte comes before the immediate word; Y is 0x0921 from the previous
        // move.
        assertEquals(4, run(0x18, 0x00, 0x40, 0xbe, 0xef)); // MOVW #$BEEF,0,Y
        assertEquals(0xbe, peek(0x0921));
        assertEquals(0xef, peek(0x0922));
    }

    @Test
    void bitOperations() throws Exception {
        poke(0x0900, 0x30);
        assertEquals(4, run(0x1c, 0x09, 0x00, 0x0f)); // BSET $0900 #$0F
        assertEquals(0x3f, peek(0x0900));
        r.setX(0x0900);
        // 0x3f & ~0x3c = 0x03, which is positive and nonzero, so no flag is set.
        assertEquals(4, run(0x0d, 0x00, 0x3c)); // BCLR 0,X #$3C
        assertEquals(0x03, peek(0x0900));
        assertEquals("", flags());
        // 0x03 & 0xf0 = 0, so the branch goes to 0x0804 + 0x10.
        assertEquals(4, run(0x0f, 0x00, 0xf0, 0x10)); // BRCLR 0,X #$F0 taken
        assertEquals(0x0814, r.getPc());
        poke(0x0910, 0x81);
        // 0x0900 + 0x10 = 0x0910 holds 0x81; the instruction is five bytes, so the target is
        // 0x0805 + 0x10.
        assertEquals(6, run(0x0e, 0xe0, 0x10, 0x01, 0x10)); // BRSET $10,X #$01: 9-bit offset
        assertEquals(0x0815, r.getPc());
        assertEquals(8, run(0x0e, 0xe2, 0x00, 0x10, 0x80, 0x10)); // BRSET $0010,X #$80: 16-bit
        assertEquals(0x0816, r.getPc());
    }

    @Test
    void minAndMax() throws Exception {
        r.setX(0x0900);
        poke(0x0900, 0x09, 0x10, 0x00);
        r.setA(5);
        // 5 - 9 is negative with a borrow, giving NC, and A takes the larger value 9.
        assertEquals(4, run(0x18, 0x18, 0x00)); // MAXA 0,X
        assertEquals(9, r.getA());
        assertEquals("NC", flags());
        r.setA(3);
        assertEquals(4, run(0x18, 0x1d, 0x00)); // MINM 0,X
        assertEquals(3, peek(0x0900));
        r.setD(0x1234);
        // D takes the smaller of 0x1234 and the word 0x1000 at 0x0901.
        run(0x18, 0x1b, 0x01); // EMIND 1,X
        assertEquals(0x1000, r.getD());
        r.setD(0x2000);
        run(0x18, 0x1e, 0x01); // EMAXM 1,X
        assertEquals(0x20, peek(0x0901));
    }

    @Test
    void fuzzyAndTable() throws Exception {
        r.setX(0x0900);
        poke(0x0900, 0x10, 0x30);
        r.setB(0x80);
        // B = 0x80 is halfway: 0x10 + 0x20 * 0x80 / 0x100 = 0x20.
        assertEquals(8, run(0x18, 0x3d, 0x00)); // TBL 0,X
        assertEquals(0x20, r.getA());
        poke(0x0900, 0x10, 0x00, 0x20, 0x00);
        r.setB(0x40);
        // 0x1000 + 0x1000 * 0x40 / 0x100 = 0x1400.
        assertEquals(10, run(0x18, 0x3f, 0x00)); // ETBL 0,X
        assertEquals(0x1400, r.getD());
        // Points 0x20 and 0x80, slopes 4 and 4: for A = 0x40, (0x40 - 0x20) * 4 = 0x80 and (0x80 -
        // 0x40) * 4 caps at 0xff; the smaller, 0x80, is stored at Y.
        poke(0x0900, 0x20, 0x80, 0x04, 0x04);
        r.setY(0x0910);
        r.setA(0x40);
        assertEquals(5, run(0x01)); // MEM
        assertEquals(0x80, peek(0x0910));
        assertEquals(0x0904, r.getX());
        assertEquals(0x0911, r.getY());
        poke(0x0900, 0x00, 0xfe, 0x01, 0xff); // REV rule: input 0 -> output 1
        poke(0x0910, 0x60, 0x10);
        r.setX(0x0900);
        r.setY(0x0910);
        // With A at 0xff, the first input, 0x60 at Y + 0, becomes the running minimum; the output
        // at Y + 1 takes the larger of 0x10 and 0x60.
        r.setA(0xff);
        run(0x18, 0x3a);
        assertEquals(0x60, peek(0x0911));
        assertEquals(0x0904, r.getX());
        poke(0x0900, 10, 20);
        poke(0x0910, 0x40, 0x40);
        r.setX(0x0900);
        r.setB(2);
        // Sums value times weight, 10 * 0x40 + 20 * 0x40 = 0x780, into Y:D and the weights 0x40 +
        // 0x40 into X.
        assertEquals(25, run(0x18, 0x3c)); // WAV
        assertEquals(0x0780, r.getD());
        assertEquals(0x0080, r.getX());
    }

    @Test
    void interruptsWaitStopSwiAndTrap() throws Exception {
        m.writeByte(0x3e, 0); // no wait states on the vectors in external RAM
        // Vectors: IRQ 0xfff2 to 0x0900, SWI 0xfff6 to 0x0910, opcode trap 0xfff8 to 0x0920, XIRQ
        // 0xfff4 to 0x0930.
        poke(0xfff2, 0x09, 0x00);
        poke(0xfff6, 0x09, 0x10);
        poke(0xfff8, 0x09, 0x20);
        poke(0xfff4, 0x09, 0x30);
        // Stacks the nine-byte frame of return address, Y, X, A, B and CCR before waiting.
        assertEquals(8, run(0x3e)); // WAI stacks and waits
        assertEquals(Simulator.WAIT, emu.getSimulator().getState());
        assertEquals(0x0a00 - 9, r.getSp());
        // With nothing pending, the step stays waiting.
        emu.step();
        assertEquals(Simulator.WAIT, emu.getSimulator().getState());
        emu.getInterrupts().setInterruptPending(InterruptModel.IRQ, true);
        // The frame is already stacked, so the IRQ goes straight to its vector and sets I.
        emu.step();
        assertEquals(Simulator.RUN, emu.getSimulator().getState());
        assertEquals(0x0900, r.getPc());
        assertTrue(r.isFlagI());
        // Cleared so the following steps are not interrupted again.
        emu.getInterrupts().setInterruptPending(InterruptModel.IRQ, false);
        poke(0x0900, 0x0b); // RTI
        emu.step();
        assertEquals(0x0801, r.getPc());
        assertEquals(0x0a00, r.getSp());
        assertFalse(r.isFlagI());

        r.setCcr(0);
        r.setA(0x12);
        assertEquals(9, run(0x3f)); // SWI
        assertEquals(0x0910, r.getPc());
        assertEquals(0x00, peek(0x09f7)); // CCR at the top, then B, A, X, Y, return address
        assertEquals(0x12, peek(0x09f9));
        assertEquals(0x08, peek(0x09fe));
        assertEquals(0x01, peek(0x09ff));
        r.setSp(0x0a00);
        // The stacked return address is 0x0802, past both bytes.
        assertEquals(11, run(0x18, 0x30)); // unused page-two opcode traps
        assertEquals(0x0920, r.getPc());
        assertEquals(0x02, peek(0x09ff));

        r.setSp(0x0a00);
        r.setCcr(CpuState.S);
        // With S set, STOP runs as a two-cycle no-op.
        assertEquals(2, run(0x18, 0x3e)); // STOP with S set does nothing
        assertEquals(Simulator.RUN, emu.getSimulator().getState());
        r.setCcr(0);
        run(0x18, 0x3e);
        assertEquals(Simulator.STOP, emu.getSimulator().getState());
        // X is clear, so XIRQ is accepted, setting X and leaving STOP.
        emu.getInterrupts().setInterruptPending(InterruptModel.XIRQ, true);
        emu.step();
        assertEquals(0x0930, r.getPc());
        assertTrue(r.isFlagX());
        assertEquals(Simulator.RUN, emu.getSimulator().getState());
        emu.getInterrupts().setInterruptPending(InterruptModel.XIRQ, false);

        poke(0xfffe, 0x08, 0x40);
        emu.getInterrupts().setInterruptPending(InterruptModel.RESET, true);
        emu.step();
        assertEquals(0x0840, r.getPc());
        // 0xd0 = S 0x80 + X 0x40 + I 0x10.
        assertEquals(0xd0, r.getCcr());
    }

    @Test
    void abortModeEndsTheStepWithTheMemoryError() throws Exception {
        // In mode 2 an invalid access throws out of step; in mode 0 it is ignored.
        m.setErrorMode(2);
        // A store to $8000, which memory rejects as an invalid write.
        MemoryException e = assertThrows(MemoryException.class, () -> run(0x7a, 0x80, 0x00));
        assertEquals("Invalid write of location 8000", e.getMessage());
        m.setErrorMode(0);
        run(0x7a, 0x80, 0x00); // ignored
        // The dropped store still completes the three-byte instruction.
        assertEquals(0x0803, r.getPc());
    }
}
