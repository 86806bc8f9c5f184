import java.util.EventObject;

/**
 * Sent by RegisterView and MemoryView when the user edits a register or a memory byte.
 */
public class CodeLabel extends EventObject {
	public CodeLabel(Object source) {
		super(source);
	}
}
