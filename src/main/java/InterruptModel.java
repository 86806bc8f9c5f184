import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Tracks the pending state of the interrupt sources.
 */
public final class InterruptModel {
	public Emulator mcu;
	public Memory memory;
	public CpuState cpuState;
			
	/**
	 * One flag per vector address, counting down from 0xfffe in steps of two. Entry i belongs to
	 * address 0xfffe - 2*i, so 64 entries reach 0xff80.
	 */
	public boolean pendingFlags[] = new boolean[64];
	/**
	 * Kept equal to the number of true flags. Only setInterruptPending and clearPending change it.
	 */
	public int pendingCount = 0;
    public static final String PROPERTY_INTERRUPT_KEY = "interrupt";
/**
 * Constructor.
 */
public InterruptModel () {
	super();
}
    
	/**
	 * Attaches this model to an emulator and caches its memory and CPU state.
	 */
	public final void attach(Emulator mcu) {
		// Must run before nextInterrupt looks past the first five sources, since it then reads
		// memory and CPU state.
		this.mcu = mcu;
		memory = mcu.getMemory();
		cpuState = mcu.getRegisters();
	}
    
    public transient PropertyChangeSupport changeSupport;
    public static final int RESET = 0xfffe;
    public static final int IRQ = 0xfff2;
    
    public static final int XIRQ = 0xfff4;
    public final void setInterruptPending(int source, boolean value) {
    	boolean oldValue = isPending(source);
    	// Only a real change updates anything, so setting the same value twice never counts twice.
    	if (value ^ oldValue) {
    		// Update pending flags
    		int index = (RESET - source) / 2;
    		pendingFlags[index] = value;
    		pendingCount += (value?1:-1);
	        // Publicize important interrupts only
	        switch (source) {
	            case RESET:
	            case IRQ:
	            case XIRQ:
	                // Other sources change without an event. The fall-through into the empty
	                // default has no effect.
	                fireChange(PROPERTY_INTERRUPT_KEY, new Boolean(oldValue), new Boolean(value));
	            default:
    		}
    	}
    }

    
    public final void clearPending() {
    	for (int i=0; i<64; i++)
    		pendingFlags[i] = false;
    	// No change event is fired here.
    	pendingCount = 0;
    }
    
    /**
     * Removes a PropertyChangeListener.
     */
    public final synchronized void removeChangeListener(PropertyChangeListener l) {
        getChangeSupport().removePropertyChangeListener(l);
    }
    
    /**
     * Returns an appropriate interrupt vector index if an interrupt is pending and unmasked,
     * or zero if not.  Clears the pending flag of the first five sources when returning one of them.
     */
    public final int nextInterrupt() {
    	if (pendingCount == 0) return 0;
    	// If there's an interrupt waiting, then service it.
    	for (int i=0; i<5; i++) {
    		if (pendingFlags[i]) {
		    	// Entries 0 to 4 (0xfffe down to 0xfff6) are returned and cleared regardless of
		    	// masks.
		    	int result = (RESET - (i << 1));
		    	setInterruptPending(result, false);
		    	return result;
    		}
    	}
    	
    	// Check for unmasked XIRQ
    	if (pendingFlags[5] && !cpuState.isXirqMasked())
    		return XIRQ;
		// Check for unmasked IRQ
		if (cpuState.isIrqMasked()) return 0;
		// Check for the high-demand interrupt
		int pri = memory.readRegister(31);
		// The byte at 31 picks a vector in page 0xff00; for example 0xf2 gives 0xfff2, which is
		// IRQ. Values from 0xf4 up fail the next check.
		int firstIntSource = 0xff00 + pri;
		if (firstIntSource < XIRQ &&
			pendingFlags[(RESET - firstIntSource) >> 1] &&
			isServiceable(firstIntSource)) {
			return firstIntSource;
		}
    	// Otherwise return first servicable (not blocked) intsource.
		for (int i=6; i<64; i++) {
			if (pendingFlags[i]) {
				int result = (RESET - (i << 1));
				// firstIntSource was already tried above. Flags of sources returned from here stay
				// set.
				if (result != firstIntSource && isServiceable(result))
					return result;
			}
		}
		return 0;
    }
	public final int getPendingCount() {
		return pendingCount;
	}

	public final PropertyChangeSupport getChangeSupport() {
        if (changeSupport == null)
            changeSupport = new PropertyChangeSupport(this);
        return changeSupport;
    }
	public final boolean isPending(int index) {
		// Takes a vector address, not a flag index.
		return pendingFlags[(RESET - index) / 2];
	}

	/**
	 * Fires property change in order to notify change listeners.
	 * @param propertyName the changed property
	 * @param oldValue the old value
	 * @param newValue the new value
	 */
	public final void fireChange(String propertyName, Object oldValue, Object newValue) {
		getChangeSupport().firePropertyChange(propertyName, oldValue, newValue);
	}
	/**
	 * Tells whether the given interrupt source may be serviced now.
	 * @param firstIntSource the interrupt vector address
	 * @return boolean
	 */
	private final boolean isServiceable(int firstIntSource) {
		// IRQ needs bit 6 (value 64) of the byte at 30. Addresses 0xffce through 0xfff0 are always
		// serviceable, and anything below 0xffce never is.
		if (firstIntSource == IRQ)
		    return (memory.readRegister(30) & 64) != 0;
		else
		// Enable bits of these sources are not checked.
		if (firstIntSource >= 0xffda && firstIntSource <= 0xfff0) 
			return true;
		if (firstIntSource >= 0xffd4 && firstIntSource <= 0xffd8)
			return true;
		if (firstIntSource == 0xffd2)
			return true;
		else
		if (firstIntSource == 0xffce || firstIntSource == 0xffd0)
		    return true;
		else
		    return false;
	}
	/**
	 * Adds a PropertyChangeListener.
	 */
	public final synchronized void addChangeListener(PropertyChangeListener l) {
		getChangeSupport().addPropertyChangeListener(l);
	}
}
