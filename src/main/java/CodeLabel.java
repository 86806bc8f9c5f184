import java.util.EventObject;

/**
 * Sent by RegisterView and MemoryView when the user edits a register or a memory byte. The
 * address is the edited location; it is 0 for a register edit.
 */
public class CodeLabel extends EventObject {
	public int address;

	public CodeLabel(Object source, int address) {
		super(source);
		this.address = address;
	}
}
