import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/**
 * Shows the CPU registers and lets the user edit them. Enter in a field writes the edit to the
 * model at once and sends a CodeLabel to the listeners; before a run, update() takes every field
 * that was edited without Enter.
 */
public class RegisterView extends Panel implements ActionListener {
	public static final String[] NAMES = { "A", "B", "D", "X", "Y", "SP", "PC", "CCR" };

	public CpuState model = null;
	public IntInputField[] fields = null;
	/**
	 * The values refresh last showed. Only a field that differs from them has been edited, so
	 * an edited A is not undone by the D field that still shows the old A.
	 */
	public int[] shown = new int[NAMES.length];
	public Vector listeners = new Vector();

	public RegisterView() {
		super();
		setName("RegisterView");
		setLayout(new GridLayout(NAMES.length, 2));
		for (int i = 0; i < NAMES.length; i++) {
			add(new Label(NAMES[i], Label.RIGHT));
			add(getFields()[i]);
		}
	}

	/**
	 * One hex field per register: two digits for A, B and CCR, four for the others.
	 */
	private final IntInputField[] getFields() {
		if (fields == null) {
			try {
				fields = new IntInputField[NAMES.length];
				for (int i = 0; i < NAMES.length; i++) {
					int digits = i < 2 || i == 7 ? 2 : 4;
					fields[i] = new IntInputField();
					fields[i].setName(NAMES[i] + "Field");
					fields[i].setDigits(digits);
					fields[i].setColumns(digits + 1);
					fields[i].setMax(digits == 2 ? 0xff : 0xffff);
					fields[i].addActionListener(this);
				}
			} catch (Throwable e) {
			}
		}
		return fields;
	}

	public final void setModel(CpuState model) {
		this.model = model;
		refresh();
	}

	public final void addValueListener(MemoryListener listener) {
		listeners.addElement(listener);
	}

	private final int registerValue(int index) {
		switch (index) {
			case 0: return model.getA();
			case 1: return model.getB();
			case 2: return model.getD();
			case 3: return model.getX();
			case 4: return model.getY();
			case 5: return model.getSp();
			case 6: return model.getPc();
			default: return model.getCcr();
		}
	}

	private final void setRegisterValue(int index, int value) {
		switch (index) {
			case 0: model.setA(value); break;
			case 1: model.setB(value); break;
			case 2: model.setD(value); break;
			case 3: model.setX(value); break;
			case 4: model.setY(value); break;
			case 5: model.setSp(value); break;
			case 6: model.setPc(value); break;
			default: model.setCcr(value);
		}
	}

	/**
	 * Model to fields.
	 */
	public final void refresh() {
		for (int i = 0; i < NAMES.length; i++) {
			shown[i] = registerValue(i);
			getFields()[i].setValue(shown[i]);
		}
	}

	/**
	 * Fields to model: each field that parses and was edited since the last refresh.
	 */
	public final void update() {
		for (int i = 0; i < NAMES.length; i++) {
			IntInputField field = getFields()[i];
			if (field.isParsed() && field.getValue() != shown[i])
				setRegisterValue(i, field.getValue());
		}
		refresh();
	}

	/**
	 * Enter in a register field.
	 */
	public final void actionPerformed(ActionEvent e) {
		update();
		CodeLabel label = new CodeLabel(this);
		for (int i = 0; i < listeners.size(); i++)
			((MemoryListener) listeners.elementAt(i)).onEvent(label);
	}
}
