/*
 * Builds and runs the main window of a 68HC12 simulator around one Emulator, which is created from
 * the Memory passed to the constructor. buildWindow lays out fixed register, interrupt, clock,
 * memory and simulation panels plus menus and dialogs, each made on first use by a getter, and
 * then binds every view to the matching part of the emulator. One SimHC12EventHandler is
 * registered on every menu item, button and view. It calls back through the public static
 * forwarders at the bottom, which reach the private handlers. main picks the memory model from
 * command-line options, loads any S19 files named after them, resets the emulator and shows the
 * frame.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CheckboxMenuItem;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;

public class SimHC12 extends Frame {
	/**
	 * Fields with the ivj prefix stay null until their getter first runs, so code in this class
	 * reaches them through the getter rather than reading the field.
	 */
	public ClockView ivjClockView = null;
	public Panel ivjContentsPane = null;
	public InterruptPanel ivjInterruptView = null;
	public MemoryView ivjMemoryView = null;
	public RegisterView ivjRegisterView = null;
	/**
	 * Set in the constructor before buildWindow runs, so the bind steps all see the emulator built
	 * on the caller's memory.
	 */
	public Emulator simulationModel = null;
	/**
	 * Filled by bindSimulator from the emulator; clearSimulator and sendSimulatorLabel use this
	 * field directly rather than going back to the emulator.
	 */
	public Simulator simulator = null;
	public Menu ivjFileMenu = null;
	public MenuItem ivjLoadItem = null;
	public MenuItem ivjResetItem = null;
	public MenuItem ivjExitItem = null;
	public MenuBar ivjMenuBar = null;
	public FileDialog ivjS19Dialog = null;
	public SimulationView ivjSimulationView1 = null;
	public Button ivjErrorOkButton = null;
	public Panel ivjErrorPanel = null;
	public Dialog ivjErrorDialog = null;
	public Label ivjErrorMessageLabel = null;
	public Panel ivjErrorOkPanel = null;
	public Label ivjFileErrorLabel = null;
	public Menu ivjViewMenu = null;
	public MenuItem ivjCodeViewerItem = null;
	public Button ivjInfoOkButton = null;
	public Panel ivjInfoPanel = null;
	public Dialog ivjInfoDialog = null;
	public Label ivjInfoLabel = null;
	public Panel ivjInfoOkPanel = null;
	public MenuItem ivjUseConsoleItem = null;
	public FileDialog ivjLogDialog = null;
	public MenuItem ivjLogItem = null;
	public MenuItem ivjSeparatorItem2 = null;
	public MenuItem ivjSciItem = null;
	/**
	 * The frame is kept so its serial view can be pulled out by bindSerialFrame and shown or
	 * packed from the View menu.
	 */
	public SerialViewFrame ivjSerialViewFrame = null;
	public CodeView ivjCodeViewFrame = null;
	/**
	 * serialModel and serialView are linked only by attachSerialView, which needs both to be
	 * non-null.
	 */
	public SciRegisters serialModel = null;
	public SerialView serialView = null;
	/**
	 * Transient, so it can be null after deserialization; getPropertyChangeSupport recreates it
	 * whenever it is missing.
	 */
	public transient PropertyChangeSupport propertyChangeSupport;

	/**
	 * Only main changes this, from the -applet option; main keeps its own local copy to decide
	 * whether an unknown option ends the JVM.
	 */
	public boolean standalone = true;
	public Button ivjOkButton1 = null;
	public Panel ivjAboutPanel = null;
	public Dialog ivjAboutDialog = null;
	public Label ivjTitleLabel = null;
	public Label ivjCopyrightLabel = null;
	public Label ivjVersionLabel = null;
	public Label ivjLicenseLabel = null;
	public Menu ivjHelpMenu = null;
	public MenuItem ivjAboutItem = null;
	public Panel ivjOkPanel = null;
	/**
	 * Taken from the key wakeup frame by bindKeyWakeupFrame; the refresh handlers below call it
	 * without a null check.
	 */
	public KeyWakeupPanel keyWakeupPanel = null;
	public KeyWakeupView ivjKeyWakeupViewFrame = null;
	public MenuItem ivjPortsItem = null;
	public CheckboxMenuItem ivjLogCswItem = null;
	/**
	 * Holds the emulator's memory after bindMode; setLogEnabled turns debug tracing on or off on
	 * this object.
	 */
	public Memory mode = null;
	public MenuItem ivjSeparatorItem = null;
	public MenuItem ivjHomePageItem = null;
	public AdcView adcView = null;
	public AdcViewFrame ivjADCViewFrame = null;
	public MenuItem ivjAdcItem = null;
	/**
	 * Snapshot frame, bound to the whole emulator rather than to one part of it.
	 */
	public SnapshotFrame ivjClipFrame = null;
	public MenuItem ivjSnapshotItem = null;

/**
 * Field initializers run before the constructor body, so the handler already exists when
 * buildWindow registers it on every component.
 */
public SimHC12EventHandler ivjSimHC12EventHandler = new SimHC12EventHandler(this);
/**
 * The emulator must be built before buildWindow. Otherwise each bind step would call
 * getSimulationModel, find it null and create a default Emulator that ignores mm.
 */
public SimHC12(Memory mm) {
	simulationModel = new Emulator(mm);
	buildWindow();
}

/**
 * Moves the handler's listener from the old view to the new one, so property changes are heard
 * only from the view currently held.
 */
private final void setSerialView(SerialView arg1) {
	if (serialView != arg1) {
		try {

			if (serialView != null)
				serialView.removePropertyChangeListener(ivjSimHC12EventHandler);
			serialView = arg1;
			if (serialView != null)
				serialView.addPropertyChangeListener(ivjSimHC12EventHandler);

			// Both this setter and setSerialModel call attachSerialView, so the link is made by
			// whichever of the two is set second.
			attachSerialView();
		} catch (Throwable e) {
			logException(e);
		}
	}
}

/**
 * After the link is made, listeners added through addPropertyChangeListener get the old and new
 * model under the name simulationModel1SerialModel.
 */
private final void setSerialModel(SciRegisters arg1) {
	if (serialModel != arg1) {
		try {
			SciRegisters value = serialModel;
			serialModel = arg1;
			attachSerialView();
			firePropertyChange("simulationModel1SerialModel", value, arg1);
		} catch (Throwable e) {
			logException(e);
		}
	}
}

/**
 * Only stores the reference; the equality check skips the assignment when the same memory is
 * passed again.
 */
private final void setMode(Memory arg1) {
	if (mode != arg1) {
		try {
			mode = arg1;
		} catch (Throwable e) {
			logException(e);
		}
	}
}

public final void setStandalone(boolean arg1) {
	standalone = arg1;
}

/**
 * Same listener swap as setSerialView, then the new panel is pointed at the emulator's key wakeup
 * model. A null panel just drops the listener.
 */
private final void setKeyWakeupPanel(KeyWakeupPanel arg1) {
	if (keyWakeupPanel != arg1) {
		try {

			if (keyWakeupPanel != null)
				keyWakeupPanel.removePropertyChangeListener(ivjSimHC12EventHandler);
			keyWakeupPanel = arg1;
			if (keyWakeupPanel != null)
				keyWakeupPanel.addPropertyChangeListener(ivjSimHC12EventHandler);
			bindKeyWakeupPanel();
		} catch (Throwable e) {
			logException(e);
		}
	}
}

/**
 * Stores the emulator's simulator; nothing is registered on it here.
 */
private final void setSimulator(Simulator arg1) {
	if (simulator != arg1) {
		try {
			simulator = arg1;

		} catch (Throwable e) {
			logException(e);
		}
	}
}

/**
 * Same listener swap for the ADC view, then bindAdcView points the new view at the emulator's ADC
 * model.
 */
private final void setAdcView(AdcView arg1) {
	if (adcView != arg1) {
		try {

			if (adcView != null)
				adcView.removePropertyChangeListener(ivjSimHC12EventHandler);
			adcView = arg1;
			if (adcView != null)
				adcView.addPropertyChangeListener(ivjSimHC12EventHandler);
			bindAdcView();
		} catch (Throwable e) {
			logException(e);
		}
	}
}

/**
 * Synchronized on this frame, as is addPropertyChangeListener, so adding and removing listeners do
 * not interleave.
 */
synchronized public final void removePropertyChangeListener(PropertyChangeListener arg1) {
	getPropertyChangeSupport().removePropertyChangeListener(arg1);
}

/**
 * Relative paths here are resolved against the working directory when openDocsBrowser builds the
 * file URL; main replaces the default from the -p option.
 */
public String docsDirectory = "docs";
/**
 * Opens a new help browser each time, showing sim0001.html from docsDirectory. The same file URL
 * is used as both the home page and the first page loaded.
 */
public final void openDocsBrowser() {

    HelpBrowser hb = new HelpBrowser();
    File hpf = new File(docsDirectory + File.separator + "sim0001.html");
    String url = "file:///" + hpf.getAbsolutePath();
    hb.setHomeUrl(url);
    hb.loadUrl(url);
    hb.display();
}

/**
 * Loads a S19 file into the memory object.
 * 
 */
public final void loadS19File(String path, String file) {
	// Both are null when the file dialog was cancelled, and then nothing is read and no error is
	// shown.
	if (path == null || file == null)
		return;
	String message = "";
	boolean success = true;
	BufferedReader fr = null;
	try {
		// Path and file are joined with no separator added, so path must already end with one;
		// main passes an empty path so names are taken relative to the working directory.
		fr = new BufferedReader(new FileReader(path + file));
		// One record per line: type 9 ends the load, type 0 is skipped, type 1 is written to
		// memory, and any other type stops the load with an error message.
		while (true) {
			String s = fr.readLine();
			SRecordParser p = new SRecordParser(s);
			if (p.getRecordType() == 9)
				break; // termination
			else if (p.getRecordType() == 0)
				continue; // ignore header
			else if (p.getRecordType() != 1) {
				message = "Unknown S record type " + Integer.toString(p.getRecordType());
				success = false;
				break;
			}
			// Memory is fetched for each record, so every record writes into whatever memory the
			// emulator holds at that moment.
			Memory m = getSimulationModel().getMemory();
			// Bytes go to consecutive addresses from the record address. A record at 0x0800 with
			// three data bytes writes 0x0800, 0x0801 and 0x0802. Records written before a failing
			// line stay in memory.
			for (int i = 0; i < p.getData().length; i++) {
				m.writeMemory(p.getAddress() + i, p.getData()[i]);
			}
		}
	} catch (Exception e) {
		// Any exception, from opening the file, parsing a line or writing memory, ends the load,
		// and its message becomes the dialog text.
		success = false;
		message = e.getMessage();
	} finally {
		// Errors while closing are dropped so that they cannot replace the load result.
		try {
			if (fr != null)
				fr.close();
		} catch (Exception e2) {
		}
	}
	// The error dialog is modal, so show returns only after the user dismisses it. The emulator is
	// not reset here, and main calls initializeSimulation after loading.
	if (!success) {
		getErrorMessageLabel().setText(message);
		getErrorDialog().show();
	}
}

/**
 * terminateProgram runs only through exitProgram, whose catch only logs, because System.exit
 * normally does not return.
 */
private final void terminateProgram() {
	// Exits with status 0 whether or not it runs standalone.
	System.exit(0);
}

/**
 * Options must come before file names. The option loop stops at the first argument that does not
 * start with a dash, or at a dash option it does not know, and the second loop handles that
 * argument.
 */
public static void main(String[] args) {
	try {
		boolean standalone = true;
		Memory mode = null;
		String modeName = null;
		int i = 0;
		String docsDir = "docs";
		// The -applet test uses equals, so it is checked before the -p prefix test. Any other
		// argument that starts with -p, such as -pmanual, sets the docs directory to manual.
		while (args.length > i && args[i].startsWith("-")) {
			if (args[i].equals("-applet"))
				standalone = false;
			else if (args[i].startsWith("-p"))
				docsDir = args[i].substring(2);
			else if (args[i].equals("-s")) {
				// Among -s, -r and -c, the last one given picks the memory model and the title
				// suffix.
				mode = new StudentMemory();
				modeName = " (Student Mode)";
			} else if (args[i].equals("-r")) {
				mode = new IdleDevice();
				modeName = " (Requested Mode)";
			} else if (args[i].equals("-c")) {
				mode = new SystemMemory();
				modeName = " (Single Chip Mode)";
			} else {
				break;
			}
			i++;
		}
		// With no mode option, the emulator runs on a MemoryBus and the title gets no suffix.
		if (mode == null)
			mode = new MemoryBus();

		SimHC12 aSimHC12;
		aSimHC12 = new SimHC12(mode);
		aSimHC12.docsDirectory = docsDir;
		// Each remaining argument is loaded as an S19 file in order. A dash argument here, which
		// the first loop stopped on as unknown, ends startup before the window is shown, with exit
		// status 1 when standalone.
		if (args.length >= i) {
			for (; i < args.length; i++) {
				if (args[i].startsWith("-")) {
					System.out.println("Unknown option " + args[i]);
					if (standalone)
						System.exit(1);
					return;
				}
				aSimHC12.loadS19File("", args[i]);
			}
			// Resets the emulator and refreshes the views after every file is loaded, so execution
			// starts from the loaded image.
			aSimHC12.initializeSimulation();
		}
		if (modeName != null)
			aSimHC12.setTitle(aSimHC12.getTitle() + modeName);
		aSimHC12.setStandalone(standalone);
		// Added alongside the handler's own window listener, which buildWindow registered on this
		// frame.
		aSimHC12.addWindowListener(new ExitOnCloseAdapter());
		aSimHC12.setVisible(true);
		aSimHC12.show();
	} catch (Throwable exception) {
		// Any failure during startup is printed here and main returns without a window.
		System.err.println("Exception occurred in main() of java.awt.Frame");
		exception.printStackTrace(System.out);
	}
}

/**
 * Null arguments mean the save dialog was cancelled. A FileNotFoundException from opening the log
 * goes back to saveLog, which logs it.
 */
public final void createLogFile(String path, String filename) throws FileNotFoundException {
	if (path == null || filename == null)
		return;
	// Only makes sure the emulator exists before the static openLog call; the log belongs to the
	// Emulator class, not to this instance.
	getSimulationModel();
	Emulator.openLog(path + filename);
	// The Use Console item is enabled only here and disabled again by disconnectConsole after the
	// log is closed.
	getUseConsoleItem().setEnabled(true);

}

/**
 * The menu bar and contents are added first, then listeners and model bindings, then packWindow.
 * pack sizes the frame from its contents' preferred sizes, so the setSize value holds only until
 * then.
 */
private final void buildWindow() {
	try {
		setName("SimHC12");
		setMenuBar(getMainMenuBar());
		setResizable(false);
		setLayout(new BorderLayout());
		setSize(574, 458);
		setTitle("68HC12 Simulator");
		add(getContentsPane(), "Center");
		bindListeners();
		packWindow();
	} catch (Throwable e) {
		logException(e);
	}
}

/**
 * The single handler is registered on every event source, and then each view is bound to its part
 * of the emulator. bindSerialModel and bindSerialFrame each try attachSerialView, so the serial
 * link is made by whichever of them runs second.
 */
private final void bindListeners() {
	getRegisterView().addValueListener(ivjSimHC12EventHandler);
	getExitItem().addActionListener(ivjSimHC12EventHandler);
	getResetItem().addActionListener(ivjSimHC12EventHandler);
	getLoadItem().addActionListener(ivjSimHC12EventHandler);
	getSimulationView().setViewListener(ivjSimHC12EventHandler);
	getErrorOkButton().addActionListener(ivjSimHC12EventHandler);
	getMemoryView().addValueListener(ivjSimHC12EventHandler);
	getCodeViewerItem().addActionListener(ivjSimHC12EventHandler);
	getInfoOkButton().addActionListener(ivjSimHC12EventHandler);
	getLogItem().addActionListener(ivjSimHC12EventHandler);
	getUseConsoleItem().addActionListener(ivjSimHC12EventHandler);
	getSciItem().addActionListener(ivjSimHC12EventHandler);
	addWindowListener(ivjSimHC12EventHandler);
	getAboutItem().addActionListener(ivjSimHC12EventHandler);
	getOkButton1().addActionListener(ivjSimHC12EventHandler);
	getOkButton1().addActionListener(ivjSimHC12EventHandler);
	getAboutDialog().addWindowListener(ivjSimHC12EventHandler);
	getPortsItem().addActionListener(ivjSimHC12EventHandler);
	getLogCswItem().addItemListener(ivjSimHC12EventHandler);
	getHomePageItem().addActionListener(ivjSimHC12EventHandler);
	getAdcItem().addActionListener(ivjSimHC12EventHandler);
	getSnapshotItem().addActionListener(ivjSimHC12EventHandler);
	// Each bind step catches and logs its own failure, so one failing view does not stop the rest
	// from being bound.
	bindClockView();
	bindInterruptView();
	bindMemoryView();
	bindRegisterView();
	bindSimulator();
	bindSimulationView();
	bindCodeView();
	bindSerialModel();
	bindSerialFrame();
	attachSerialView();
	bindKeyWakeupFrame();
	bindKeyWakeupPanel();
	bindMode();
	bindAdcFrame();
	bindAdcView();
	bindClipFrame();
}

/**
 * Nearly every method here routes failures to this method, so exceptions are printed to standard
 * output instead of reaching the AWT event thread.
 */
private final void logException(Throwable exception) {
	System.out.println("--------- UNCAUGHT EXCEPTION ---------");
	exception.printStackTrace(System.out);
}

/**
 * Lazy getter: the component is created and named on the first call, and the same instance is
 * returned after that. If construction throws, the field stays null and every later call tries
 * again.
 */
private final SimulationView getSimulationView() {
	if (ivjSimulationView1 == null) {
		try {
			ivjSimulationView1 = new SimulationView();
			ivjSimulationView1.setName("SimulationView1");
		} catch (Throwable e) {
			logException(e);
		}
	}
	return ivjSimulationView1;
}

/**
 * The constructor already set simulationModel, so the fallback no-argument Emulator is built only
 * if that field is null.
 */
private final Emulator getSimulationModel() {

	if (simulationModel == null) {
		try {
			simulationModel = new Emulator();
		} catch (Throwable e) {
			logException(e);
		}
	}
	return simulationModel;
}

/**
 * Menus appear left to right in the order added: File, View, Help.
 */
private final MenuBar getMainMenuBar() {
	if (ivjMenuBar == null) {
		try {
			ivjMenuBar = new MenuBar();
			ivjMenuBar.add(getFileMenu());
			ivjMenuBar.add(getViewMenu());
			ivjMenuBar.add(getHelpMenu());
		} catch (Throwable e) {
			logException(e);
		}
	}
	return ivjMenuBar;
}

private final SerialViewFrame getSerialViewFrame() {

	if (ivjSerialViewFrame == null) {
		try {
			ivjSerialViewFrame = new SerialViewFrame();
			ivjSerialViewFrame.setName("SerialViewFrame1");
			ivjSerialViewFrame.setResizable(false);
		} catch (Throwable e) {
			logException(e);
		}
	}
	return ivjSerialViewFrame;
}

private final RegisterView getRegisterView() {
	if (ivjRegisterView == null) {
		try {
			ivjRegisterView = new RegisterView();
			ivjRegisterView.setName("RegisterView1");
		} catch (Throwable e) {
			logException(e);
		}
	}
	return ivjRegisterView;
}

/**
 * Created on demand because the field is transient and may be null after deserialization.
 */
public final PropertyChangeSupport getPropertyChangeSupport() {
	if (propertyChangeSupport == null)
		propertyChangeSupport = new PropertyChangeSupport(this);
	return propertyChangeSupport;
}

private final Panel getInfoOkPanel() {
	if (ivjInfoOkPanel == null) {
		try {
			ivjInfoOkPanel = new Panel();
			ivjInfoOkPanel.setName("Panel211");
			ivjInfoOkPanel.setLayout(new FlowLayout());
			ivjInfoOkPanel.add(getInfoOkButton());
		} catch (Throwable e) {
			logException(e);
		}
	}
	return ivjInfoOkPanel;
}

private final Panel getErrorOkPanel() {
	if (ivjErrorOkPanel == null) {
		try {
			ivjErrorOkPanel = new Panel();
			ivjErrorOkPanel.setName("Panel21");
			ivjErrorOkPanel.setLayout(new FlowLayout());
			ivjErrorOkPanel.add(getErrorOkButton());
		} catch (Throwable e) {
			logException(e);
		}
	}
	return ivjErrorOkPanel;
}

/**
 * Holds only the About dialog's OK button, centred by FlowLayout.
 */
private final Panel getOkPanel() {
	if (ivjOkPanel == null) {
		try {
			ivjOkPanel = new Panel();
			ivjOkPanel.setName("Panel1");
			ivjOkPanel.setLayout(new FlowLayout());
			// The inner getOkPanel call returns the field just assigned, so it does not recurse
			// further.
			getOkPanel().add(getOkButton1(), getOkButton1().getName());
		} catch (Throwable e) {
			logException(e);
		}
	}
	return ivjOkPanel;
}

/**
 * A menu item has only one parent, so each separator in the File menu needs its own instance. AWT
 * draws an item labelled - as a separator line.
 */
private final MenuItem getSeparatorItem() {
	if (ivjSeparatorItem == null) {
		try {
			ivjSeparatorItem = new MenuItem();
			ivjSeparatorItem.setLabel("-");
		} catch (Throwable e) {
			logException(e);
		}
	}
	return ivjSeparatorItem;
}

private final MenuItem getSeparatorItem2() {
	if (ivjSeparatorItem2 == null) {
		try {
			ivjSeparatorItem2 = new MenuItem();
			ivjSeparatorItem2.setLabel("-");
		} catch (Throwable e) {
			logException(e);
		}
	}
	return ivjSeparatorItem2;
}

private final MenuItem getAdcItem() {
	if (ivjAdcItem == null) {
		try {
			ivjAdcItem = new MenuItem();
			ivjAdcItem.setLabel("ADC...");
		} catch (Throwable e) {
			logException(e);
		}
	}
	return ivjAdcItem;
}

private final MenuItem getHomePageItem() {
	if (ivjHomePageItem == null) {
		try {
			ivjHomePageItem = new MenuItem();
			ivjHomePageItem.setLabel("Home Page");
		} catch (Throwable e) {
			logException(e);
		}
	}
	return ivjHomePageItem;
}

private final MenuItem getPortsItem() {
	if (ivjPortsItem == null) {
		try {
			ivjPortsItem = new MenuItem();
			ivjPortsItem.setLabel("Ports J and H...");
		} catch (Throwable e) {
			logException(e);
		}
	}
	return ivjPortsItem;
}

private final MenuItem getAboutItem() {
	if (ivjAboutItem == null) {
		try {
			ivjAboutItem = new MenuItem();
			ivjAboutItem.setLabel("About...");
		} catch (Throwable e) {
			logException(e);
		}
	}
	return ivjAboutItem;
}

private final MenuItem getSciItem() {
	if (ivjSciItem == null) {
		try {
			ivjSciItem = new MenuItem();
			ivjSciItem.setLabel("SCI Viewer...");
		} catch (Throwable e) {
			logException(e);
		}
	}
	return ivjSciItem;
}

private final MenuItem getCodeViewerItem() {
	if (ivjCodeViewerItem == null) {
		try {
			ivjCodeViewerItem = new MenuItem();
			ivjCodeViewerItem.setLabel("Code Viewer...");
		} catch (Throwable e) {
			logException(e);
		}
	}
	return ivjCodeViewerItem;
}

private final MenuItem getExitItem() {
	if (ivjExitItem == null) {
		try {
			ivjExitItem = new MenuItem();
			ivjExitItem.setLabel("Exit");
		} catch (Throwable e) {
			logException(e);
		}
	}
	return ivjExitItem;
}

private final MenuItem getResetItem() {
	if (ivjResetItem == null) {
		try {
			ivjResetItem = new MenuItem();
			ivjResetItem.setLabel("Reset");
		} catch (Throwable e) {
			logException(e);
		}
	}
	return ivjResetItem;
}

private final MenuItem getSnapshotItem() {
	if (ivjSnapshotItem == null) {
		try {
			ivjSnapshotItem = new MenuItem();
			ivjSnapshotItem.setLabel("Snapshot...");
		} catch (Throwable e) {
			logException(e);
		}
	}
	return ivjSnapshotItem;
}

private final MenuItem getLoadItem() {
	if (ivjLoadItem == null) {
		try {
			ivjLoadItem = new MenuItem();
			ivjLoadItem.setLabel("Load...");
		} catch (Throwable e) {
			logException(e);
		}
	}
	return ivjLoadItem;
}

private final Menu getHelpMenu() {
	if (ivjHelpMenu == null) {
		try {
			ivjHelpMenu = new Menu();
			ivjHelpMenu.setLabel("Help");
			ivjHelpMenu.add(getHomePageItem());
			ivjHelpMenu.add(getAboutItem());
		} catch (Throwable e) {
			logException(e);
		}
	}
	return ivjHelpMenu;
}

/**
 * Each View item opens a separate frame. The handler is registered on each item in bindListeners
 * and reaches the matching show and pack methods.
 */
private final Menu getViewMenu() {
	if (ivjViewMenu == null) {
		try {
			ivjViewMenu = new Menu();
			ivjViewMenu.setLabel("View");
			ivjViewMenu.add(getCodeViewerItem());
			ivjViewMenu.add(getSciItem());
			ivjViewMenu.add(getPortsItem());
			ivjViewMenu.add(getAdcItem());
			ivjViewMenu.add(getSnapshotItem());
		} catch (Throwable e) {
			logException(e);
		}
	}
	return ivjViewMenu;
}

/**
 * File menu order: Load, Reset, separator, Log, Use Console, Log CSW, separator, Exit.
 */
private final Menu getFileMenu() {
	if (ivjFileMenu == null) {
		try {
			ivjFileMenu = new Menu();
			ivjFileMenu.setActionCommand("Menu1");
			ivjFileMenu.setLabel("File");
			ivjFileMenu.add(getLoadItem());
			ivjFileMenu.add(getResetItem());
			ivjFileMenu.add(getSeparatorItem2());
			ivjFileMenu.add(getLogItem());
			ivjFileMenu.add(getUseConsoleItem());
			ivjFileMenu.add(getLogCswItem());
			ivjFileMenu.add(getSeparatorItem());
			ivjFileMenu.add(getExitItem());
		} catch (Throwable e) {
			logException(e);
		}
	}
	return ivjFileMenu;
}

private final MemoryView getMemoryView() {
	if (ivjMemoryView == null) {
		try {
			ivjMemoryView = new MemoryView();
			ivjMemoryView.setName("MemoryView1");
		} catch (Throwable e) {
			logException(e);
		}
	}
	return ivjMemoryView;
}

private final MenuItem getLogItem() {
	if (ivjLogItem == null) {
		try {
			ivjLogItem = new MenuItem();
			ivjLogItem.setLabel("Log...");
		} catch (Throwable e) {
			logException(e);
		}
	}
	return ivjLogItem;
}

private final Label getLicenseLabel() {
	if (ivjLicenseLabel == null) {
		try {
			ivjLicenseLabel = new Label();
			ivjLicenseLabel.setName("Label5");
			ivjLicenseLabel.setAlignment(Label.CENTER);
			ivjLicenseLabel.setText("Licensed for educational and personal, non-commercial use only.");
		} catch (Throwable e) {
			logException(e);
		}
	}
	return ivjLicenseLabel;
}

/**
 * The placeholder text is replaced by showError before the info dialog is shown.
 */
private final Label getInfoLabel() {
	if (ivjInfoLabel == null) {
		try {
			ivjInfoLabel = new Label();
			ivjInfoLabel.setName("Label41");
			ivjInfoLabel.setText("Label4");
		} catch (Throwable e) {
			logException(e);
		}
	}
	return ivjInfoLabel;
}

/**
 * The placeholder text is replaced by loadS19File with the failure message before the error dialog
 * is shown.
 */
private final Label getErrorMessageLabel() {
	if (ivjErrorMessageLabel == null) {
		try {
			ivjErrorMessageLabel = new Label();
			ivjErrorMessageLabel.setName("Label4");
			ivjErrorMessageLabel.setText("Label4");
		} catch (Throwable e) {
			logException(e);
		}
	}
	return ivjErrorMessageLabel;
}

/**
 * Fixed heading for the top row of the error dialog; the changing message goes in the row below
 * it.
 */
private final Label getFileErrorLabel() {
	if (ivjFileErrorLabel == null) {
		try {
			ivjFileErrorLabel = new Label();
			ivjFileErrorLabel.setName("Label31");
			ivjFileErrorLabel.setAlignment(Label.CENTER);
			ivjFileErrorLabel.setText("File Load Error");
		} catch (Throwable e) {
			logException(e);
		}
	}
	return ivjFileErrorLabel;
}

private final Label getVersionLabel() {
	if (ivjVersionLabel == null) {
		try {
			ivjVersionLabel = new Label();
			ivjVersionLabel.setName("Label3");
			ivjVersionLabel.setAlignment(Label.CENTER);
			ivjVersionLabel.setText("Version of August, 2000");
		} catch (Throwable e) {
			logException(e);
		}
	}
	return ivjVersionLabel;
}

private final Label getCopyrightLabel() {
	if (ivjCopyrightLabel == null) {
		try {
			ivjCopyrightLabel = new Label();
			ivjCopyrightLabel.setName("Label2");
			ivjCopyrightLabel.setAlignment(Label.CENTER);
			ivjCopyrightLabel.setText("Copyright \u00a9 1998 by Dana Whitcombe, All Rights Reserved");
		} catch (Throwable e) {
			logException(e);
		}
	}
	return ivjCopyrightLabel;
}

private final Label getTitleLabel() {
	if (ivjTitleLabel == null) {
		try {
			ivjTitleLabel = new Label();
			ivjTitleLabel.setName("Label1");
			ivjTitleLabel.setAlignment(Label.CENTER);
			ivjTitleLabel.setText("Simulator for Motorola 68HC12 Microcontroller");
		} catch (Throwable e) {
			logException(e);
		}
	}
	return ivjTitleLabel;
}

public final boolean isStandalone() {
	return standalone;
}

private final KeyWakeupView getKeyWakeupFrame() {
	if (ivjKeyWakeupViewFrame == null) {
		try {
			ivjKeyWakeupViewFrame = new KeyWakeupView();
			ivjKeyWakeupViewFrame.setName("KeyWakeupViewFrame1");
		} catch (Throwable e) {
			logException(e);
		}
	}
	return ivjKeyWakeupViewFrame;
}

private final InterruptPanel getInterruptView() {
	if (ivjInterruptView == null) {
		try {
			ivjInterruptView = new InterruptPanel();
			ivjInterruptView.setName("InterruptView1");
		} catch (Throwable e) {
			logException(e);
		}
	}
	return ivjInterruptView;
}

/**
 * Modal, so showAboutDialog blocks until the dialog is disposed by its OK button or its window
 * close event.
 */
private final Dialog getAboutDialog() {
	if (ivjAboutDialog == null) {
		try {
			ivjAboutDialog = new Dialog(this);
			ivjAboutDialog.setName("Frame1");
			ivjAboutDialog.setResizable(false);
			ivjAboutDialog.setLayout(new BorderLayout());
			ivjAboutDialog.setBounds(301, 93, 313, 196);
			ivjAboutDialog.setModal(true);
			ivjAboutDialog.setTitle("About 68HC12 Simulator");
			// As in getOkPanel, the inner getAboutDialog call finds the field already set and
			// returns it.
			getAboutDialog().add(getAboutPanel(), "Center");
		} catch (Throwable e) {
			logException(e);
		}
	}
	return ivjAboutDialog;
}

/**
 * SAVE mode lets the user type a new file name. saveLog reads the chosen directory and file from
 * this same instance after it closes.
 */
private final FileDialog getLogDialog() {

	if (ivjLogDialog == null) {
		try {
			ivjLogDialog = new FileDialog(this);
			ivjLogDialog.setName("FileDialog2");
			ivjLogDialog.setLayout(null);
			ivjLogDialog.setMode(FileDialog.SAVE);
			ivjLogDialog.setTitle("Create Log File");
		} catch (Throwable e) {
			logException(e);
		}
	}
	return ivjLogDialog;
}

/**
 * Uses the default load mode; setS19Filter puts back the *.s19 file pattern, which the user may
 * have changed during an earlier load.
 */
private final FileDialog getS19Dialog() {
	if (ivjS19Dialog == null) {
		try {
			ivjS19Dialog = new FileDialog(this);
			ivjS19Dialog.setName("FileDialog1");
			ivjS19Dialog.setLayout(null);
			ivjS19Dialog.setFile("*.s19");
			ivjS19Dialog.setTitle("S19 File to Load");
		} catch (Throwable e) {
			logException(e);
		}
	}
	return ivjS19Dialog;
}

/**
 * Two rows: the message label filled by showError, and the OK button panel.
 */
private final Dialog getInfoDialog() {
	if (ivjInfoDialog == null) {
		try {
			ivjInfoDialog = new Dialog(this);
			ivjInfoDialog.setName("Dialog11");
			ivjInfoDialog.setResizable(false);
			ivjInfoDialog.setLayout(new BorderLayout());
			ivjInfoDialog.setBounds(428, 249, 212, 106);
			ivjInfoDialog.setModal(true);
			ivjInfoDialog.setTitle("68HC12 Simulator");
			getInfoDialog().add(getInfoPanel(), "Center");
		} catch (Throwable e) {
			logException(e);
		}
	}
	return ivjInfoDialog;
}

/**
 * Modal, so the call in loadS19File waits until the OK button handler disposes it.
 */
private final Dialog getErrorDialog() {
	if (ivjErrorDialog == null) {
		try {
			ivjErrorDialog = new Dialog(this);
			ivjErrorDialog.setName("Dialog1");
			ivjErrorDialog.setResizable(false);
			ivjErrorDialog.setLayout(new BorderLayout());
			ivjErrorDialog.setBounds(339, 334, 282, 124);
			ivjErrorDialog.setModal(true);
			ivjErrorDialog.setTitle("68HC12 Simulator");
			getErrorDialog().add(getErrorPanel(), "Center");
		} catch (Throwable e) {
			logException(e);
		}
	}
	return ivjErrorDialog;
}

private final GridLayout createGrid5x1() {
	GridLayout ivjGrid5x1 = null;
	try {
		ivjGrid5x1 = new GridLayout(5, 1);
	} catch (Throwable e) {
		logException(e);
	}
	return ivjGrid5x1;
}

private final Panel getAboutPanel() {
	if (ivjAboutPanel == null) {
		try {
			ivjAboutPanel = new Panel();
			ivjAboutPanel.setName("ContentsPane2");
			ivjAboutPanel.setLayout(createGrid5x1());
			getAboutPanel().add(getTitleLabel(), getTitleLabel().getName());
			getAboutPanel().add(getVersionLabel(), getVersionLabel().getName());
			getAboutPanel().add(getCopyrightLabel(), getCopyrightLabel().getName());
			getAboutPanel().add(getLicenseLabel(), getLicenseLabel().getName());
			getAboutPanel().add(getOkPanel(), getOkPanel().getName());
		} catch (Throwable e) {
			logException(e);
		}
	}
	return ivjAboutPanel;
}

/**
 * Three rows for the error dialog: heading, message and OK panel.
 */
private final GridLayout createGrid3x1() {
	GridLayout ivjGrid3x1 = null;
	try {
		ivjGrid3x1 = new GridLayout(3, 1);
	} catch (Throwable e) {
		logException(e);
	}
	return ivjGrid3x1;
}

/**
 * Two rows for the info dialog: message and OK panel.
 */
private final GridLayout createGrid2x1() {
	GridLayout ivjGrid1x1 = null;
	try {
		ivjGrid1x1 = new GridLayout(2, 1);
	} catch (Throwable e) {
		logException(e);
	}
	return ivjGrid1x1;
}

private final Panel getInfoPanel() {
	if (ivjInfoPanel == null) {
		try {
			ivjInfoPanel = new Panel();
			ivjInfoPanel.setName("ContentsPane11");
			ivjInfoPanel.setLayout(createGrid2x1());
			getInfoPanel().add(getInfoLabel(), getInfoLabel().getName());
			getInfoPanel().add(getInfoOkPanel(), getInfoOkPanel().getName());
		} catch (Throwable e) {
			logException(e);
		}
	}
	return ivjInfoPanel;
}

private final Panel getErrorPanel() {
	if (ivjErrorPanel == null) {
		try {
			ivjErrorPanel = new Panel();
			ivjErrorPanel.setName("ContentsPane1");
			ivjErrorPanel.setLayout(createGrid3x1());
			getErrorPanel().add(getFileErrorLabel(), getFileErrorLabel().getName());
			getErrorPanel().add(getErrorMessageLabel(), getErrorMessageLabel().getName());
			getErrorPanel().add(getErrorOkPanel(), getErrorOkPanel().getName());
		} catch (Throwable e) {
			logException(e);
		}
	}
	return ivjErrorPanel;
}

/**
 * Registers on the west, interrupts on the east, the clock in the centre, memory on the south and
 * simulation controls on the north.
 */
private final Panel getContentsPane() {
	if (ivjContentsPane == null) {
		try {
			ivjContentsPane = new Panel();
			ivjContentsPane.setName("ContentsPane");
			ivjContentsPane.setLayout(new BorderLayout());
			getContentsPane().add(getRegisterView(), "West");
			getContentsPane().add(getInterruptView(), "East");
			getContentsPane().add(getClockView(), "Center");
			getContentsPane().add(getMemoryView(), "South");
			getContentsPane().add(getSimulationView(), "North");
		} catch (Throwable e) {
			logException(e);
		}
	}
	return ivjContentsPane;
}

/**
 * Starts disabled because no log is open yet; createLogFile enables it once a log file has been
 * opened.
 */
private final MenuItem getUseConsoleItem() {
	if (ivjUseConsoleItem == null) {
		try {
			ivjUseConsoleItem = new MenuItem();
			ivjUseConsoleItem.setEnabled(false);
			ivjUseConsoleItem.setLabel("Use Console");
		} catch (Throwable e) {
			logException(e);
		}
	}
	return ivjUseConsoleItem;
}

/**
 * The code viewer frame shares the emulator's memory through bindCodeView and is refreshed after a
 * load.
 */
private final CodeView getCodeViewFrame() {
	if (ivjCodeViewFrame == null) {
		try {
			ivjCodeViewFrame = new CodeView();
			ivjCodeViewFrame.setName("CodeViewFrame1");
		} catch (Throwable e) {
			logException(e);
		}
	}
	return ivjCodeViewFrame;
}

private final ClockView getClockView() {
	if (ivjClockView == null) {
		try {
			ivjClockView = new ClockView();
			ivjClockView.setName("ClockView1");
		} catch (Throwable e) {
			logException(e);
		}
	}
	return ivjClockView;
}

private final SnapshotFrame getClipFrame() {
	if (ivjClipFrame == null) {
		try {
			ivjClipFrame = new SnapshotFrame();
			ivjClipFrame.setName("ClipFrame1");
		} catch (Throwable e) {
			logException(e);
		}
	}
	return ivjClipFrame;
}

/**
 * Starts unchecked. Toggling it sends an item event to the handler, which leads to setLogEnabled.
 */
private final CheckboxMenuItem getLogCswItem() {
	if (ivjLogCswItem == null) {
		try {
			ivjLogCswItem = new CheckboxMenuItem();
			ivjLogCswItem.setLabel("Log CSW");
			ivjLogCswItem.setState(false);
		} catch (Throwable e) {
			logException(e);
		}
	}
	return ivjLogCswItem;
}

private final Button getInfoOkButton() {
	if (ivjInfoOkButton == null) {
		try {
			ivjInfoOkButton = new Button();
			ivjInfoOkButton.setName("Button21");
			ivjInfoOkButton.setLabel("OK");
		} catch (Throwable e) {
			logException(e);
		}
	}
	return ivjInfoOkButton;
}

private final Button getErrorOkButton() {
	if (ivjErrorOkButton == null) {
		try {
			ivjErrorOkButton = new Button();
			ivjErrorOkButton.setName("Button2");
			ivjErrorOkButton.setLabel("OK");
		} catch (Throwable e) {
			logException(e);
		}
	}
	return ivjErrorOkButton;
}

private final Button getOkButton1() {
	if (ivjOkButton1 == null) {
		try {
			ivjOkButton1 = new Button();
			ivjOkButton1.setName("Button1");
			ivjOkButton1.setLabel("OK");
		} catch (Throwable e) {
			logException(e);
		}
	}
	return ivjOkButton1;
}

private final AdcViewFrame getAdcFrame() {
	if (ivjADCViewFrame == null) {
		try {
			ivjADCViewFrame = new AdcViewFrame();
			ivjADCViewFrame.setName("ADCViewFrame1");
			ivjADCViewFrame.setResizable(false);
		} catch (Throwable e) {
			logException(e);
		}
	}
	return ivjADCViewFrame;
}

/**
 * Goes through getPropertyChangeSupport so that the support object exists even if no listener was
 * ever added.
 */
public final void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
	getPropertyChangeSupport().firePropertyChange(propertyName, oldValue, newValue);
}

private final void bindSerialFrame() {
	try {

		// The serial view lives inside its frame, so the frame is created first and the view is
		// taken from it.
		setSerialView(getSerialViewFrame().getSerialView());
	} catch (Throwable e) {
		logException(e);
	}
}

private final void bindSerialModel() {
	try {

		// Fires the simulationModel1SerialModel property change when the model differs from the
		// one already held.
		setSerialModel(getSimulationModel().getSciRegisters());

	} catch (Throwable e) {
		logException(e);
	}
}

private final void bindSimulationView() {
	try {

		getSimulationView().setSimulationModel(getSimulationModel());
	} catch (Throwable e) {
		logException(e);
	}
}

private final void bindCodeView() {
	try {

		getCodeViewFrame().setMemory(getSimulationModel().getMemory());
	} catch (Throwable e) {
		logException(e);
	}
}

private final void bindSimulator() {
	try {

		// Takes the simulator from the emulator and keeps it in the simulator field.
		setSimulator(getSimulationModel().getSimulator());
	} catch (Throwable e) {
		logException(e);
	}
}

private final void bindRegisterView() {
	try {

		// The register view reads and shows the emulator's register set.
		getRegisterView().setModel(getSimulationModel().getRegisters());
	} catch (Throwable e) {
		logException(e);
	}
}

private final void bindMemoryView() {
	try {

		getMemoryView().setMemory(getSimulationModel().getMemory());
	} catch (Throwable e) {
		logException(e);
	}
}

private final void bindInterruptView() {
	try {
		getInterruptView().setModel(getSimulationModel().getInterrupts());
	} catch (Throwable e) {
		logException(e);
	}
}

private final void bindClockView() {
	try {

		getClockView().setModel(getSimulationModel().getCycleCounter());
	} catch (Throwable e) {
		logException(e);
	}
}

private final void bindClipFrame() {
	try {

		getClipFrame().setModel(getSimulationModel());
	} catch (Throwable e) {
		logException(e);
	}
}

/**
 * Does nothing until setAdcView has stored a view.
 */
private final void bindAdcView() {
	try {
		// Does nothing until setAdcView has stored a view.
		if (adcView != null)
			adcView.setModel(getSimulationModel().getAdcModel());
	} catch (Throwable e) {
		logException(e);
	}
}

private final void bindAdcFrame() {
	try {
		// setAdcView moves the listener and then calls bindAdcView itself.
		setAdcView(getAdcFrame().getAdcView());
	} catch (Throwable e) {
		logException(e);
	}
}

private final void bindMode() {
	try {

		// The emulator's memory becomes mode, which setLogEnabled later uses to turn tracing on or
		// off.
		setMode(getSimulationModel().getMemory());
	} catch (Throwable e) {
		logException(e);
	}
}

/**
 * bindListeners calls this after bindKeyWakeupFrame, whose setter has already bound the panel, so
 * the second call sets the same model again.
 */
private final void bindKeyWakeupPanel() {
	try {
		if (keyWakeupPanel != null)
			keyWakeupPanel.setModel(getSimulationModel().getController());
	} catch (Throwable e) {
		logException(e);
	}
}

private final void bindKeyWakeupFrame() {
	try {

		setKeyWakeupPanel(getKeyWakeupFrame().getKeyWakeupPanel());
	} catch (Throwable e) {
		logException(e);
	}
}

/**
 * Called from both serial setters and from bindListeners; with either side still null it does
 * nothing, and it links them once both exist.
 */
private final void attachSerialView() {
	try {

		if (serialModel != null && serialView != null)
			serialModel.setSerialView(serialView);
	} catch (Throwable e) {
		logException(e);
	}
}

/**
 * The handlers from here down each do one view or model call and log any failure, so one failing
 * listener does not stop others from running.
 */
private final void refreshRegistersAfterChange(ValueEvent argument1) {
	try {
		getRegisterView().refresh();
	} catch (Throwable e) {
		logException(e);
	}
}

private final void refreshClockOnEdit(CodeLabel argument1) {
	try {
		getClockView().refresh();
	} catch (Throwable e) {
		logException(e);
	}
}

private final void updateRegistersBeforeChange(ValueEvent argument1) {
	try {
		getRegisterView().update();
	} catch (Throwable e) {
		logException(e);
	}
}

private final void refreshClockOnReset(ActionEvent argument1) {
	try {
		getClockView().refresh();
	} catch (Throwable e) {
		logException(e);
	}
}

private final void showClipFrame(ActionEvent argument1) {
	try {

		getClipFrame().show();
	} catch (Throwable e) {
		logException(e);
	}
}

private final void refreshRegistersOnReset(ActionEvent argument1) {
	try {
		getRegisterView().refresh();
	} catch (Throwable e) {
		logException(e);
	}
}

private final void packClipFrame(ActionEvent argument1) {
	try {
		getClipFrame().pack();
	} catch (Throwable e) {
		logException(e);
	}
}

private final void showAdcFrame(ActionEvent argument1) {
	try {

		getAdcFrame().show();
	} catch (Throwable e) {
		logException(e);
	}
}

private final void packAdcFrame(ActionEvent argument1) {
	try {

		getAdcFrame().pack();
	} catch (Throwable e) {
		logException(e);
	}
}

/**
 * Reads the checkbox's current state rather than the event, so the trace flag always matches the
 * menu check mark.
 */
private final void setLogEnabled(ItemEvent argument1) {
	try {

		mode.setDebugTrace(getLogCswItem().getState());
	} catch (Throwable e) {
		logException(e);
	}
}

private final void refreshKeyWakeupOnEdit() {
	try {
		keyWakeupPanel.refreshCheckboxes();
	} catch (Throwable e) {
		logException(e);
	}
}

private final void refreshKeyWakeupAfterChange(ValueEvent argument1) {
	try {
		keyWakeupPanel.refreshCheckboxes();
	} catch (Throwable e) {
		logException(e);
	}
}

private final void showKeyWakeup(ActionEvent argument1) {
	try {
		getKeyWakeupFrame().show();
	} catch (Throwable e) {
		logException(e);
	}
}

/**
 * The handler calls this before showKeyWakeup, so the frame is laid out before it appears.
 */
private final void packKeyWakeupFrame(ActionEvent argument1) {
	try {
		// The data boxes are sized by their text when packed: fill them from the ports first.
		keyWakeupPanel.refreshCheckboxes();
		getKeyWakeupFrame().pack();
	} catch (Throwable e) {
		logException(e);
	}
}

private final void closeAboutWindow(WindowEvent argument1) {
	try {
		getAboutDialog().dispose();
	} catch (Throwable e) {
		logException(e);
	}
}

private final void closeAboutDialog(ActionEvent argument1) {
	try {
		getAboutDialog().dispose();
	} catch (Throwable e) {
		logException(e);
	}
}

/**
 * Resets only the emulator; the views are brought up to date by the separate refresh handlers
 * registered on the Reset item.
 */
private final void resetSimulation(ActionEvent argument1) {
	try {
		getSimulationModel().reset();
	} catch (Throwable e) {
		logException(e);
	}
}

private final void showSerialFrame(ActionEvent argument1) {
	try {
		getSerialViewFrame().show();
	} catch (Throwable e) {
		logException(e);
	}
}

private final void packSerialFrame(ActionEvent argument1) {
	try {
		getSerialViewFrame().pack();
	} catch (Throwable e) {
		logException(e);
	}
}

private final void refreshMemoryOnReset(ActionEvent argument1) {
	try {
		getMemoryView().refresh();
	} catch (Throwable e) {
		logException(e);
	}
}

private final void disableConsole() {
	try {
		getUseConsoleItem().setEnabled(false);
	} catch (Throwable e) {
		logException(e);
	}
}

/**
 * Closes the static log and then disables Use Console, which keeps that item enabled only while
 * createLogFile's log is open.
 */
private final void disconnectConsole(ActionEvent argument1) {
	try {
		Emulator.closeLog();

		disableConsole();

	} catch (Throwable e) {
		logException(e);
	}
}

private final void showLogDialog(ActionEvent argument1) {
	try {
		getLogDialog().show();
	} catch (Throwable e) {
		logException(e);
	}
}

/**
 * Failures are only logged here, while clearSimulatorWithError shows them to the user.
 */
private final void clearSimulator(ActionEvent argument1) {
	try {
		simulator.clear();
	} catch (Throwable e) {
		logException(e);
	}
}

private final void disposeInfoDialog(ActionEvent argument1) {
	try {
		getInfoDialog().dispose();
	} catch (Throwable e) {
		logException(e);
	}
}

/**
 * Passes the label to the simulator held in the simulator field set by bindSimulator.
 */
private final void sendSimulatorLabel(CodeLabel argument1) {
	try {

		simulator.send(argument1);
	} catch (Throwable e) {
		logException(e);
	}
}

private final void showMemoryLabel(CodeLabel argument1) {
	try {

		getMemoryView().showLabel(argument1);
	} catch (Throwable e) {
		logException(e);
	}
}

private final void packAboutDialog(ActionEvent argument1) {
	try {
		getAboutDialog().pack();
	} catch (Throwable e) {
		logException(e);
	}
}

private final void disposeAboutDialog(ActionEvent argument1) {
	try {
		getAboutDialog().dispose();
	} catch (Throwable e) {
		logException(e);
	}
}

private final void refreshCodeViewOnLoad(ActionEvent argument1) {
	try {
		getCodeViewFrame().refresh();
	} catch (Throwable e) {
		logException(e);
	}
}

private final void packCodeView(ActionEvent argument1) {
	try {
		getCodeViewFrame().pack();
	} catch (Throwable e) {
		logException(e);
	}
}

private final void refreshCodeView(CodeLabel argument1) {
	try {

		getCodeViewFrame().showLabel(argument1);
	} catch (Throwable e) {
		logException(e);
	}
}

/**
 * Copies the view's turbo flag into the serial model's fast mode whenever the serial view reports
 * a property change that the handler sends here.
 */
private final void onTurboChange(PropertyChangeEvent argument1) {
	try {

		if (serialView != null)
			serialModel.setFastMode(serialView.isTurbo());
	} catch (Throwable e) {
		logException(e);
	}
}

/**
 * Sets the file pattern back to *.s19 each time, since the user may have typed another name in the
 * dialog.
 */
private final void setS19Filter(ActionEvent argument1) {
	try {
		getS19Dialog().setFile("*.s19");
	} catch (Throwable e) {
		logException(e);
	}
}

private final void showS19Dialog(ActionEvent argument1) {
	try {
		getS19Dialog().show();
	} catch (Throwable e) {
		logException(e);
	}
}

/**
 * Starts a receive on the serial model when the serial view reports the property change that the
 * handler sends here.
 */
private final void onSerialChange(PropertyChangeEvent argument1) {
	try {
		serialModel.startReceive();
	} catch (Throwable e) {
		logException(e);
	}
}

private final void showCodeView(ActionEvent argument1) {
	try {
		getCodeViewFrame().show();
	} catch (Throwable e) {
		logException(e);
	}
}

private final void onSimulationReset(ActionEvent argument1) {
	try {
		getSimulationView().updateDisplay();
	} catch (Throwable e) {
		logException(e);
	}
}

/**
 * Disposes only this frame; exitProgram instead ends the JVM through terminateProgram.
 */
private final void closeWindow(ActionEvent argument1) {
	try {
		dispose();
	} catch (Throwable e) {
		logException(e);
	}
}

private final void packWindow() {
	try {
		pack();
	} catch (Throwable e) {
		logException(e);
	}
}

private final void showAboutDialog(ActionEvent argument1) {
	try {
		getAboutDialog().show();
	} catch (Throwable e) {
		logException(e);
	}
}

private final void refreshSimulationOnLoad(ActionEvent argument1) {
	try {
		getSimulationView().updateDisplay();
	} catch (Throwable e) {
		logException(e);
	}
}

private final void refreshMemoryOnLoad(ActionEvent argument1) {
	try {
		getMemoryView().refresh();
	} catch (Throwable e) {
		logException(e);
	}
}

private final void refreshSimulationLabel(CodeLabel argument1) {
	try {
		getSimulationView().updateDisplay();
	} catch (Throwable e) {
		logException(e);
	}
}

private final void refreshSimulationOnEdit() {
	try {
		getSimulationView().updateDisplay();
	} catch (Throwable e) {
		logException(e);
	}
}

private final void disposeErrorDialog(ActionEvent argument1) {
	try {
		getErrorDialog().dispose();
	} catch (Throwable e) {
		logException(e);
	}
}

private final void refreshInterruptsAfterChange(ValueEvent argument1) {
	try {
		getInterruptView().refreshCheckboxes();
	} catch (Throwable e) {
		logException(e);
	}
}

private final void refreshMemoryAfterChange(ValueEvent argument1) {
	try {
		getMemoryView().refresh();
	} catch (Throwable e) {
		logException(e);
	}
}

private final void refreshClockAfterChange(ValueEvent argument1) {
	try {
		getClockView().refresh();
	} catch (Throwable e) {
		logException(e);
	}
}

/**
 * The info label shows the exception's message and the modal info dialog waits until its OK button
 * disposes it.
 */
public final void showError(Throwable e) {
	getInfoLabel().setText(e.getMessage());
	getInfoDialog().show();
}

/**
 * A failure to clear is shown in the info dialog. showErrorSafely logs any failure while showing
 * that dialog.
 */
private final void clearSimulatorWithError() {
	try {
		simulator.clear();
	} catch (Throwable e) {
		showErrorSafely(e);
	}
}

private final void onOpenDocs(ActionEvent argument1) {
	try {
		openDocsBrowser();
	} catch (Throwable e) {
		logException(e);

	}
}

private final void exitProgram(ActionEvent argument1) {
	try {
		terminateProgram();
	} catch (Throwable e) {
		logException(e);
	}
}

/**
 * Called after the log dialog closes. A cancelled dialog gives null directory and file, which
 * createLogFile ignores.
 */
private final void saveLog(ActionEvent argument1) {
	try {
		createLogFile(getLogDialog().getDirectory(), getLogDialog().getFile());
	} catch (Throwable e) {
		logException(e);
	}
}

/**
 * Called after the S19 dialog closes, using the directory and file chosen there. A cancel gives
 * nulls, which loadS19File ignores.
 */
private final void onLoadS19(ActionEvent argument1) {
	try {
		loadS19File(getS19Dialog().getDirectory(), getS19Dialog().getFile());
	} catch (Throwable e) {
		logException(e);
	}
}

private final void showErrorSafely(Throwable exception) {
	try {
		showError(exception);
	} catch (Throwable e) {
		logException(e);
	}
}

private final void closeMainWindow(WindowEvent argument1) {
	try {
		dispose();
	} catch (Throwable e) {
		logException(e);
	}
}

/**
 * Resets the emulator and then refreshes registers, clock, simulation display and memory in that
 * order. A MemoryException ends the method quietly, leaving the remaining refreshes undone; other
 * exceptions reach the caller.
 */
public final void initializeSimulation() {
	try {
		getSimulationModel().reset();

		getRegisterView().refresh();
		getClockView().refresh();
		getSimulationView().updateDisplay();
		getMemoryView().refresh();
	} catch (MemoryException e) {
	}
}

/**
 * Listeners added here receive the simulationModel1SerialModel change fired by setSerialModel.
 */
synchronized public final void addPropertyChangeListener(PropertyChangeListener arg1) {
	getPropertyChangeSupport().addPropertyChangeListener(arg1);
}

/**
 * Entry points for SimHC12EventHandler: each returns a component or calls the private handler of
 * the same purpose, so the handlers stay private to this class.
 */
public static final void invokeCloseMainWindow(SimHC12 s, WindowEvent e) { s.closeMainWindow(e); }
public static final Dialog aboutDialogOf(SimHC12 s) { return s.getAboutDialog(); }
public static final void invokeCloseAboutWindow(SimHC12 s, WindowEvent e) { s.closeAboutWindow(e); }
/**
 * Returns the field itself, so the result is null until bindSerialFrame has stored a view.
 */
public static final SerialView serialViewOf(SimHC12 s) { return s.serialView; }
public static final void invokeSerialChange(SimHC12 s, PropertyChangeEvent e) { s.onSerialChange(e); }
public static final void invokeTurboChange(SimHC12 s, PropertyChangeEvent e) { s.onTurboChange(e); }
public static final SimulationView simulationViewOf(SimHC12 s) { return s.getSimulationView(); }
public static final void invokeUpdateRegistersBeforeChange(SimHC12 s, ValueEvent e) { s.updateRegistersBeforeChange(e); }
public static final void invokeRefreshRegistersAfterChange(SimHC12 s, ValueEvent e) { s.refreshRegistersAfterChange(e); }
public static final void invokeRefreshClockAfterChange(SimHC12 s, ValueEvent e) { s.refreshClockAfterChange(e); }
public static final void invokeRefreshMemoryAfterChange(SimHC12 s, ValueEvent e) { s.refreshMemoryAfterChange(e); }
public static final void invokeRefreshInterruptsAfterChange(SimHC12 s, ValueEvent e) { s.refreshInterruptsAfterChange(e); }
public static final void invokeRefreshKeyWakeupAfterChange(SimHC12 s, ValueEvent e) { s.refreshKeyWakeupAfterChange(e); }
public static final RegisterView registerViewOf(SimHC12 s) { return s.getRegisterView(); }
/**
 * Routes to clearSimulatorWithError, which shows a clear failure to the user instead of only
 * logging it.
 */
public static final void invokeClearSimulatorWithError(SimHC12 s) { s.clearSimulatorWithError(); }
public static final MemoryView memoryViewOf(SimHC12 s) { return s.getMemoryView(); }
public static final void invokeRefreshSimulationOnEdit(SimHC12 s) { s.refreshSimulationOnEdit(); }
public static final void invokeSimulationLabel(SimHC12 s, CodeLabel e) { s.refreshSimulationLabel(e); }
public static final void invokeRefreshCodeView(SimHC12 s, CodeLabel e) { s.refreshCodeView(e); }
public static final void invokeShowMemoryLabel(SimHC12 s, CodeLabel e) { s.showMemoryLabel(e); }
public static final void invokeSendSimulatorLabel(SimHC12 s, CodeLabel e) { s.sendSimulatorLabel(e); }
public static final void invokeRefreshClockOnEdit(SimHC12 s, CodeLabel e) { s.refreshClockOnEdit(e); }
public static final void invokeRefreshKeyWakeupOnEdit(SimHC12 s) { s.refreshKeyWakeupOnEdit(); }
public static final CheckboxMenuItem logCswItemOf(SimHC12 s) { return s.getLogCswItem(); }
public static final void invokeSetLogEnabled(SimHC12 s, ItemEvent e) { s.setLogEnabled(e); }
public static final MenuItem exitItemOf(SimHC12 s) { return s.getExitItem(); }
public static final void invokeCloseWindow(SimHC12 s, ActionEvent e) { s.closeWindow(e); }
public static final MenuItem resetItemOf(SimHC12 s) { return s.getResetItem(); }
public static final void invokeResetSimulation(SimHC12 s, ActionEvent e) { s.resetSimulation(e); }
public static final void invokeRefreshRegistersOnReset(SimHC12 s, ActionEvent e) { s.refreshRegistersOnReset(e); }
public static final void invokeRefreshClockOnReset(SimHC12 s, ActionEvent e) { s.refreshClockOnReset(e); }
public static final MenuItem loadItemOf(SimHC12 s) { return s.getLoadItem(); }
public static final void invokeShowS19Dialog(SimHC12 s, ActionEvent e) { s.showS19Dialog(e); }
/**
 * Reads the file chosen in the S19 dialog and loads it into the emulator's memory.
 */
public static final void invokeLoadS19(SimHC12 s, ActionEvent e) { s.onLoadS19(e); }
public static final void invokeSetS19Filter(SimHC12 s, ActionEvent e) { s.setS19Filter(e); }
public static final Button errorOkButtonOf(SimHC12 s) { return s.getErrorOkButton(); }
public static final void invokeDisposeErrorDialog(SimHC12 s, ActionEvent e) { s.disposeErrorDialog(e); }
public static final void invokeRefreshMemoryOnLoad(SimHC12 s, ActionEvent e) { s.refreshMemoryOnLoad(e); }
public static final void invokeRefreshSimulationOnLoad(SimHC12 s, ActionEvent e) { s.refreshSimulationOnLoad(e); }
public static final void invokeResetSimulationView(SimHC12 s, ActionEvent e) { s.onSimulationReset(e); }
public static final MenuItem codeViewerItemOf(SimHC12 s) { return s.getCodeViewerItem(); }
public static final void invokePackCodeView(SimHC12 s, ActionEvent e) { s.packCodeView(e); }
public static final void invokeShowCodeView(SimHC12 s, ActionEvent e) { s.showCodeView(e); }
public static final void invokeRefreshCodeViewOnLoad(SimHC12 s, ActionEvent e) { s.refreshCodeViewOnLoad(e); }
public static final Button infoOkButtonOf(SimHC12 s) { return s.getInfoOkButton(); }
public static final void invokeDisposeInfo(SimHC12 s, ActionEvent e) { s.disposeInfoDialog(e); }
public static final void invokeClearSimulator(SimHC12 s, ActionEvent e) { s.clearSimulator(e); }
public static final MenuItem logItemOf(SimHC12 s) { return s.getLogItem(); }
public static final void invokeShowLogDialog(SimHC12 s, ActionEvent e) { s.showLogDialog(e); }
/**
 * Opens the log chosen in the save dialog; createLogFile then enables the Use Console item.
 */
public static final void invokeSaveLog(SimHC12 s, ActionEvent e) { s.saveLog(e); }
public static final MenuItem useConsoleItemOf(SimHC12 s) { return s.getUseConsoleItem(); }
public static final void invokeDisconnectConsole(SimHC12 s, ActionEvent e) { s.disconnectConsole(e); }
public static final void invokeRefreshMemoryOnReset(SimHC12 s, ActionEvent e) { s.refreshMemoryOnReset(e); }
public static final MenuItem sciItemOf(SimHC12 s) { return s.getSciItem(); }
public static final void invokePackSerialFrame(SimHC12 s, ActionEvent e) { s.packSerialFrame(e); }
public static final void invokeShowSerialFrame(SimHC12 s, ActionEvent e) { s.showSerialFrame(e); }
public static final void invokeExitProgram(SimHC12 s, ActionEvent e) { s.exitProgram(e); }
public static final MenuItem aboutItemOf(SimHC12 s) { return s.getAboutItem(); }
public static final void invokePackAboutDialog(SimHC12 s, ActionEvent e) { s.packAboutDialog(e); }
public static final void invokeShowAbout(SimHC12 s, ActionEvent e) { s.showAboutDialog(e); }
public static final Button okButton1Of(SimHC12 s) { return s.getOkButton1(); }
public static final void invokeDisposeAbout(SimHC12 s, ActionEvent e) { s.disposeAboutDialog(e); }
public static final void invokeCloseAboutDialog(SimHC12 s, ActionEvent e) { s.closeAboutDialog(e); }
public static final MenuItem portsItemOf(SimHC12 s) { return s.getPortsItem(); }
/**
 * Refreshes the key wakeup checkboxes and packs the frame before it is shown.
 */
public static final void invokePackKeyWakeupFrame(SimHC12 s, ActionEvent e) { s.packKeyWakeupFrame(e); }
public static final void invokeShowKeyWakeup(SimHC12 s, ActionEvent e) { s.showKeyWakeup(e); }
public static final MenuItem homePageItemOf(SimHC12 s) { return s.getHomePageItem(); }
public static final void invokeOpenDocs(SimHC12 s, ActionEvent e) { s.onOpenDocs(e); }
public static final MenuItem adcItemOf(SimHC12 s) { return s.getAdcItem(); }
public static final void invokePackAdcFrame(SimHC12 s, ActionEvent e) { s.packAdcFrame(e); }
public static final void invokeShowAdcFrame(SimHC12 s, ActionEvent e) { s.showAdcFrame(e); }
public static final MenuItem snapshotItemOf(SimHC12 s) { return s.getSnapshotItem(); }
public static final void invokePackClipFrame(SimHC12 s, ActionEvent e) { s.packClipFrame(e); }
/**
 * Shows the snapshot frame that bindClipFrame bound to the whole emulator.
 */
public static final void invokeShowClip(SimHC12 s, ActionEvent e) { s.showClipFrame(e); }
}
