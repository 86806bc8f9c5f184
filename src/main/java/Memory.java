/**
 * Memory map of the emulated device.
 * <p/>
 * The error mode set with setErrorMode() decides what happens on an invalid
 * access through readByte(), readWord(), writeByte() and writeWord():
 * 0 ignores it, 1 prints a report and 2 throws a MemoryException.
 * <p/>
 * writeMemory() stores a value without counting access cycles and without
 * going through the flash latch; peek() reads a location without counting
 * access cycles and returns null where the read fails.
 */

public interface Memory {

    /**
     * Call this before any access that counts cycles or reaches a peripheral register.
     */
    void attach(Emulator emulator);

    void setDebugTrace(boolean turnItOn);

    void writeWord(int waddr, int wdata) throws MemoryException;

    void writeByte(int waddr, int wdata) throws MemoryException;

    void setErrorMode(int mode);

    void reset();

    void writeMemory(int waddr, int wdata) throws MemoryException;

    int readWord(int raddr) throws MemoryException;

    int readByte(int raddr) throws MemoryException;

    Integer peek(int raddr);

    /**
     * Returns the stored register value with no cycle counting and no error handling.
     */
    int readRegister(int raddr);

    void initBuffer();
}
