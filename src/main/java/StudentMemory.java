/**
 * The memory model of the -s option: the expanded map of MemoryBus, as IdleDevice is for -r.
 */
public final class StudentMemory
    extends MemoryBus {
}
