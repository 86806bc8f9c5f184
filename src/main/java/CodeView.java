/*
 * The Code Viewer window lists LINES disassembled instructions from the shared Memory, starting at
 * the address in its hex field. Each refresh builds a new Hc11Disassembler and redraws the listing
 * from the current memory. A refresh follows Enter in the field, setMemory, showLabel and the
 * window opening. Closing the window disposes it.
 */
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
 * The Code Viewer: disassembles memory from the address typed in. The disassembler runs in bare
 * mode, since this window has no registers to show effective addresses with.
 */
public class CodeView extends Frame implements ActionListener, WindowListener {
	/**
	 * Used both as the text area's visible rows and as the number of instructions each refresh
	 * disassembles.
	 */
	public static final int LINES = 16;

	public Memory memory = null;
	public IntInputField addressField = null;
	public TextArea codeArea = null;

	public CodeView() {
		super();
		setName("CodeView");
		setTitle("Code Viewer");
		setLayout(new BorderLayout());
		Panel controls = new Panel(new FlowLayout(FlowLayout.LEFT));
		controls.add(new Label("Address"));
		controls.add(getAddressField());
		add(controls, BorderLayout.NORTH);
		add(getCodeArea(), BorderLayout.CENTER);
		addWindowListener(this);
	}

	/**
	 * Memory may have changed while the window was closed.
	 */
	public final void windowOpened(WindowEvent e) {
		refresh();
	}

	public final void windowClosing(WindowEvent e) {
		dispose();
	}

	public final void windowClosed(WindowEvent e) {
	}

	public final void windowIconified(WindowEvent e) {
	}

	public final void windowDeiconified(WindowEvent e) {
	}

	public final void windowActivated(WindowEvent e) {
	}

	public final void windowDeactivated(WindowEvent e) {
	}

	private final IntInputField getAddressField() {
		if (addressField == null) {
			try {
				addressField = new IntInputField();
				addressField.setName("AddressField");
				addressField.setDigits(4);
				addressField.setColumns(5);
				addressField.setMax(0xffff);
				// The field starts at 0x0800, so a listing appears before any address is typed;
				// the limit of 0xffff keeps the start inside the 16-bit address space.
				addressField.setValue(0x0800);
				addressField.addActionListener(this);
			} catch (Throwable e) {
			}
		}
		return addressField;
	}

	private final TextArea getCodeArea() {
		if (codeArea == null) {
			try {
				codeArea = new TextArea("", LINES, 40, TextArea.SCROLLBARS_VERTICAL_ONLY);
				codeArea.setName("CodeArea");
				codeArea.setEditable(false);
				codeArea.setFont(new Font("Monospaced", Font.PLAIN, 12));
			} catch (Throwable e) {
			}
		}
		return codeArea;
	}

	public final void setMemory(Memory memory) {
		this.memory = memory;
		refresh();
	}

	public final void refresh() {
		// A fresh disassembler on every refresh makes each listing start at the field's address,
		// not where the previous listing ended.
		Hc11Disassembler disassembler = new Hc11Disassembler();
		disassembler.setMemory(memory);
		disassembler.setBare(true);
		disassembler.setPc(getAddressField().getValue());
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < LINES; i++)
			text.append(disassembler.disassembleLine()).append('\n');
		getCodeArea().setText(text.toString());
	}

	/**
	 * The edit may have changed bytes in the listing, so the label's contents are ignored and the
	 * whole listing is redrawn.
	 */
	public final void showLabel(CodeLabel label) {
		refresh();
	}

	/**
	 * Enter in the address field.
	 */
	public final void actionPerformed(ActionEvent e) {
		refresh();
	}
}
