import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;

/**
 * The simulated machine: a memory map, the CPU12 core with its registers, the cycle counter with
 * its timers, the SCI, the ATD, the key wakeup ports and the interrupt sources, built and joined
 * here.
 */
public class Emulator {
	/**
	 * Where every part reports: the console until File > Log... opens a file.
	 */
	public static PrintStream log = System.out;

	public Memory memory;
	public CpuState registers = new CpuState();
	public InterruptModel interrupts = new InterruptModel();
	public CycleCounter cycleCounter = new CycleCounter(interrupts);
	public SciRegisters sciRegisters = new SciRegisters();
	public Controller controller = new Controller();
	public AdcModel adcModel = new AdcModel();
	public Simulator simulator;

	/**
	 * The expanded memory map.
	 */
	public Emulator() {
		this(new MemoryBus());
	}

	public Emulator(Memory memory) {
		this.memory = memory;
		adcModel.interrupts = interrupts;
		sciRegisters.setBaseAddress(0xc0);
		// The devices must be joined before the memory takes them in attach, and the interrupt
		// model needs the memory and the registers before nextInterrupt looks past the first five
		// sources.
		sciRegisters.attachMachine(this);
		interrupts.attach(this);
		memory.attach(this);
		simulator = new Simulator(memory, registers, cycleCounter, interrupts);
	}

	/**
	 * Sends the log to the named file from now on.
	 */
	public static final void openLog(String fileName) throws FileNotFoundException {
		closeLog();
		log = new PrintStream(new FileOutputStream(fileName), true);
	}

	/**
	 * Closes a log file and returns the log to the console.
	 */
	public static final void closeLog() {
		if (log != System.out)
			log.close();
		log = System.out;
	}

	public final Memory getMemory() { return memory; }
	public final CpuState getRegisters() { return registers; }
	public final Simulator getSimulator() { return simulator; }
	public final CycleCounter getCycleCounter() { return cycleCounter; }
	public final SciRegisters getSciRegisters() { return sciRegisters; }
	public final Controller getController() { return controller; }
	public final AdcModel getAdcModel() { return adcModel; }
	public final InterruptModel getInterrupts() { return interrupts; }

	/**
	 * Executes one instruction, or enters one interrupt. The timers advance as the cycles are
	 * counted; the SCI is ticked once for every cycle the step took, even when the memory aborts
	 * it.
	 */
	public final void step() throws MemoryException {
		long start = cycleCounter.getCycles();
		try {
			simulator.step();
		} finally {
			for (long n = cycleCounter.getCycles() - start; n > 0; n--)
				sciRegisters.tick();
		}
	}

	public final void step(int count) throws MemoryException {
		for (int i = 0; i < count; i++)
			step();
	}

	/**
	 * Resets the memory's control registers, the devices, the pending interrupts and the CPU,
	 * which takes its PC from the reset vector. The cycle count starts again from zero.
	 */
	public final void reset() throws MemoryException {
		memory.reset();
		sciRegisters.reset();
		controller.reset();
		adcModel.reset();
		interrupts.clearPending();
		simulator.reset();
		cycleCounter.reset();
	}
}
