import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;

/**
 * Shows the machine's cycle count and the time it stands for at 8000 cycles a millisecond.
 */
public class ClockView extends Panel {
	public CycleCounter model = null;
	public Label cyclesLabel = null;
	public Label timeLabel = null;

	public ClockView() {
		super();
		setName("ClockView");
		setLayout(new GridLayout(2, 1));
		add(getCyclesLabel());
		add(getTimeLabel());
	}

	public final void setModel(CycleCounter model) {
		this.model = model;
		refresh();
	}

	/**
	 * Times of a millisecond and more are shown in ms to four decimals, shorter ones in us, as the
	 * snapshot shows them.
	 */
	public final void refresh() {
		long cycles = model.getCycles();
		getCyclesLabel().setText("Cycles: " + cycles);
		getTimeLabel().setText("Time: " + (cycles >= 8000
			? Math.round(1.25 * cycles) / 10000.0 + "ms" : cycles * 0.125 + "us"));
	}

	private final Label getCyclesLabel() {
		if (cyclesLabel == null) {
			try {
				cyclesLabel = new Label("Cycles: 0          ");
				cyclesLabel.setName("CyclesLabel");
			} catch (Throwable e) {
			}
		}
		return cyclesLabel;
	}

	private final Label getTimeLabel() {
		if (timeLabel == null) {
			try {
				timeLabel = new Label("Time: 0.0us          ");
				timeLabel.setName("TimeLabel");
			} catch (Throwable e) {
			}
		}
		return timeLabel;
	}
}
