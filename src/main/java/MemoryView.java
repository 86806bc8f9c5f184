import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/**
 * Shows rows of 16 bytes from the row holding the address, and writes the data byte at the
 * address with Write (or Enter in the data field). A write goes through writeMemory, so it costs
 * no cycles and passes the flash latch, and is then sent to the listeners as a CodeLabel.
 */
public class MemoryView extends Panel implements ActionListener {
	public static final int ROWS = 8;

	public Memory memory = null;
	public IntInputField addressField = null;
	public IntInputField dataField = null;
	public Button writeButton = null;
	public TextArea dumpArea = null;
	public Vector listeners = new Vector();

	public MemoryView() {
		super();
		setName("MemoryView");
		setLayout(new BorderLayout());
		Panel controls = new Panel(new FlowLayout(FlowLayout.LEFT));
		controls.add(new Label("Address"));
		controls.add(getAddressField());
		controls.add(new Label("Data"));
		controls.add(getDataField());
		controls.add(getWriteButton());
		add(controls, BorderLayout.NORTH);
		add(getDumpArea(), BorderLayout.CENTER);
	}

	private final IntInputField getAddressField() {
		if (addressField == null) {
			try {
				addressField = new IntInputField();
				addressField.setName("AddressField");
				addressField.setDigits(4);
				addressField.setColumns(5);
				addressField.setMax(0xffff);
				addressField.setValue(0x0800);
				addressField.addActionListener(this);
			} catch (Throwable e) {
			}
		}
		return addressField;
	}

	private final IntInputField getDataField() {
		if (dataField == null) {
			try {
				dataField = new IntInputField();
				dataField.setName("DataField");
				dataField.setDigits(2);
				dataField.setColumns(3);
				dataField.setMax(0xff);
				dataField.setValue(0);
				dataField.addActionListener(this);
			} catch (Throwable e) {
			}
		}
		return dataField;
	}

	private final Button getWriteButton() {
		if (writeButton == null) {
			try {
				writeButton = new Button("Write");
				writeButton.setName("WriteButton");
				writeButton.addActionListener(this);
			} catch (Throwable e) {
			}
		}
		return writeButton;
	}

	private final TextArea getDumpArea() {
		if (dumpArea == null) {
			try {
				dumpArea = new TextArea("", ROWS, 56, TextArea.SCROLLBARS_NONE);
				dumpArea.setName("DumpArea");
				dumpArea.setEditable(false);
				dumpArea.setFont(new Font("Monospaced", Font.PLAIN, 12));
			} catch (Throwable e) {
			}
		}
		return dumpArea;
	}

	public final void setMemory(Memory memory) {
		this.memory = memory;
		refresh();
	}

	public final void addValueListener(MemoryListener listener) {
		listeners.addElement(listener);
	}

	/**
	 * Reads the rows through peek, so the display counts no cycles; "??" marks a location that
	 * cannot be read.
	 */
	public final void refresh() {
		StringBuffer text = new StringBuffer();
		int row = getAddressField().getValue() & 0xfff0;
		for (int i = 0; i < ROWS; i++, row = row + 16 & 0xffff) {
			text.append(HexFormat.word(row)).append(' ');
			for (int col = 0; col < 16; col++)
				text.append(' ').append(HexFormat.formatByte(memory.peek(row + col)));
			text.append('\n');
		}
		getDumpArea().setText(text.toString());
	}

	public final void showLabel(CodeLabel label) {
		refresh();
	}

	/**
	 * Enter in the address field shows that address; Write, or Enter in the data field, writes
	 * the byte.
	 */
	public final void actionPerformed(ActionEvent e) {
		if (e.getSource() == getAddressField()) {
			refresh();
			return;
		}
		if (!getAddressField().isParsed() || !getDataField().isParsed())
			return;
		int address = getAddressField().getValue();
		try {
			memory.writeMemory(address, getDataField().getValue());
		} catch (MemoryException ex) {
			Emulator.log.println(ex.getMessage());
		}
		CodeLabel label = new CodeLabel(this);
		for (int i = 0; i < listeners.size(); i++)
			((MemoryListener) listeners.elementAt(i)).onEvent(label);
	}
}
