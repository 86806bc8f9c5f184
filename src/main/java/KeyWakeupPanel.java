/*
 * Shows and edits the key wakeup enable masks of two eight-bit ports, PJ and PH, which are held by
 * a Controller. Each port gets a row of eight checkboxes, with bit 7 on the left, and below it a
 * row of read-only fields that show each pin as "1", "0" or "Z". The panel listens to its own
 * property changes: setModel fires a "model" event that synchronizeFromModel copies into
 * controllerModel, and the synchronizing flag stops the two copy methods from calling each other
 * without end. Ticking any pin checkbox rebuilds both masks from all sixteen checkboxes and writes
 * them to the model, while the log checkbox is sent to controllerModel instead. refreshCheckboxes
 * reads the model's direction, data and enable registers back into the controls.
 */
import java.awt.Checkbox;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.SystemColor;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class KeyWakeupPanel extends Panel implements ItemListener, PropertyChangeListener {
    /**
     * Created lazily by getPropertyChange or addPropertyChangeListener, with this panel as the
     * event source. Because the field is transient it is not serialized, so a deserialized panel
     * builds a new, empty support on first use.
     */
    public transient PropertyChangeSupport propertyChange;

    /**
     * Property name used for both model and controllerModel change events. propertyChange reacts
     * only to events that carry this name and have this panel as their source.
     */
    public static final String PROP_MODEL = "model";

    /**
     * Does not affect the enable masks. itemStateChanged routes its events to onLogChangesToggled,
     * which passes the checkbox state to controllerModel.setLogChanges.
     */
    public Checkbox logChangesCheckbox = null;

    /**
     * PJ checkboxes, one per bit of the PJ enable mask: PJ7 stands for weight 128 and each lower
     * pin halves that, down to PJ0 for 1. refreshCheckboxes disables a box whenever its pin's
     * direction bit is set.
     */
    public Checkbox pj7Checkbox = null;

    public Checkbox pj6Checkbox = null;

    public Checkbox pj5Checkbox = null;

    public Checkbox pj4Checkbox = null;

    public Checkbox pj3Checkbox = null;

    public Checkbox pj2Checkbox = null;

    public Checkbox pj1Checkbox = null;

    public Checkbox pj0Checkbox = null;

    /**
     * Bold heading placed across the top of the grid by initialize.
     */
    public Label titleLabel = null;

    /**
     * PH checkboxes use the same bit weights as the PJ row, 128 for PH7 down to 1 for PH0, but
     * they map to the model's PH registers.
     */
    public Checkbox ph7Checkbox = null;

    public Checkbox ph6Checkbox = null;

    public Checkbox ph5Checkbox = null;

    public Checkbox ph4Checkbox = null;

    public Checkbox ph3Checkbox = null;

    public Checkbox ph2Checkbox = null;

    public Checkbox ph1Checkbox = null;

    public Checkbox ph0Checkbox = null;

    /**
     * Read-only pin value fields, one under each checkbox. refreshCheckboxes fills them with "Z"
     * for a pin whose direction bit is clear, otherwise with "1" or "0" from the data register.
     */
    public TextField pj7Value = null;

    public TextField ph6Value = null;

    public TextField ph5Value = null;

    public TextField ph4Value = null;

    public TextField ph3Value = null;

    public TextField ph2Value = null;

    public TextField ph1Value = null;

    public TextField ph0Value = null;

    public TextField pj6Value = null;

    public TextField pj5Value = null;

    public TextField pj4Value = null;

    public TextField pj3Value = null;

    public TextField pj2Value = null;

    public TextField pj1Value = null;

    public TextField pj0Value = null;

    public TextField ph7Value = null;

    /**
     * Second Controller reference, kept in step with model by the synchronize methods.
     * onLogChangesToggled writes through this reference, while refreshCheckboxes and
     * pushCheckboxesToModel use model.
     */
    public Controller controllerModel = null;

    /**
     * True only while one of the synchronize methods is running. While it is set, both synchronize
     * methods return without acting, so the model events fired by setModel and setControllerModel
     * cannot bounce back and forth without end.
     */
    public boolean synchronizing = false;

    /**
     * Supplies the direction, data and enable registers. It stays null until setModel is called,
     * so calling refreshCheckboxes or toggling a pin checkbox before then throws a
     * NullPointerException from the getModel() call.
     */
    public Controller model = null;

	/**
	 * All setup happens in initialize. A new panel therefore already has its components placed and
	 * its listeners registered, with model and controllerModel both null.
	 */
	public KeyWakeupPanel() {
        initialize();
	}

    /**
     * adds PropertyChangeListener.
     * delegates request to propertyChange
     * creates instance if propertyChange is null
     */
    public synchronized void addPropertyChangeListener(PropertyChangeListener l) {
        // The support is created on first registration. initialize registers the panel itself, so
        // in practice it exists as soon as construction finishes.
        if (propertyChange == null) {
            propertyChange = new PropertyChangeSupport(this);
        }
        propertyChange.addPropertyChangeListener(l);
    }

    /**
     * Returns the property change support, creating it on first use.
     */
    public PropertyChangeSupport getPropertyChange() {
        // firePropertyChange and removePropertyChangeListener both go through this method, so they
        // never see a null support even if no listener was ever added.
        if (propertyChange == null) {
            propertyChange = new PropertyChangeSupport(this);
        }
        return propertyChange;
    }

    /**
     * fires PropertyChangeEvent.
     * delegates request to propertyChange
     */
    public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        // PropertyChangeSupport sends nothing when the old and new values are non-null and equal
        // by equals(), so setting the same Controller twice notifies no one. A change from null to
        // null is still delivered.
        getPropertyChange().firePropertyChange(propertyName, oldValue, newValue);
    }

    /**
     * Builds the layout, registers the listeners and synchronizes with the model.
     */
    private void initialize() {
        // The name is the AWT component name returned by getName. The size is only a starting
        // size, because a parent container's layout manager may resize the panel.
        setName("KeyWakeupView");
        // Grid plan: row 0 holds the title and the log checkbox, rows 1 and 2 hold the PJ
        // checkboxes and values, and rows 3 and 4 hold the PH checkboxes and values. Bits 7 to 4
        // sit in columns 0 to 3 and bits 3 to 0 in columns 5 to 8, so column 4 has no component of
        // its own.
        GridBagLayout g = new GridBagLayout();
        GridBagConstraints constraints;
        setLayout(g);
        setBackground(SystemColor.control);
        setSize(434, 246);
        // Every component gets a fresh constraints object. Settings from one block therefore
        // cannot carry over into the next, which matters because most fields are set explicitly
        // but some rely on defaults.
        constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = 0;
        // Starting at column 1 with a width of four, the title covers columns 1 through 4. The
        // WEST anchor keeps it at the left edge of that span.
        constraints.gridwidth = 4;
        constraints.gridheight = 1;
        constraints.ipadx = 0;
        constraints.ipady = 0;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets.top = 0;
        constraints.insets.left = 0;
        constraints.insets.bottom = 0;
        constraints.insets.right = 0;
        constraints.weightx = 0.0;
        // The title gets vertical weight 1.0, and so does the column-0 component of each of rows 1
        // to 4 (PJ7 box, PJ7 value, PH7 box, PH7 value). Because a row's weight is the largest
        // weight in it, all five rows share extra height evenly.
        constraints.weighty = 1.0;
        g.setConstraints(getTitleLabel(), constraints);
        add(getTitleLabel());
        constraints = new GridBagConstraints();
        constraints.gridx = 5;
        constraints.gridy = 0;
        // RELATIVE width makes the log checkbox the next-to-last component of row 0, starting at
        // column 5.
        constraints.gridwidth = GridBagConstraints.RELATIVE;
        constraints.gridheight = 1;
        constraints.ipadx = 0;
        constraints.ipady = 0;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets.top = 0;
        constraints.insets.left = 0;
        constraints.insets.bottom = 0;
        constraints.insets.right = 0;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        g.setConstraints(getLogChangesCheckbox(), constraints);
        add(getLogChangesCheckbox());
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.ipadx = 0;
        constraints.ipady = 0;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets.top = 0;
        constraints.insets.left = 0;
        constraints.insets.bottom = 0;
        constraints.insets.right = 0;
        // Each PJ checkbox gets horizontal weight 1.0, which gives each occupied column an equal
        // share of extra width. The other rows use 0.0 and rely on these weights. Column 4 has no
        // weighted component and gets no extra width.
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        // PJ7 is the only component in row 1 that also carries vertical weight; see the title
        // block for why.
        g.setConstraints(getPj7Checkbox(), constraints);
        add(getPj7Checkbox());
        constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = 1;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.ipadx = 0;
        constraints.ipady = 0;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets.top = 0;
        constraints.insets.left = 0;
        constraints.insets.bottom = 0;
        constraints.insets.right = 0;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        g.setConstraints(getPj6Checkbox(), constraints);
        add(getPj6Checkbox());
        constraints = new GridBagConstraints();
        constraints.gridx = 2;
        constraints.gridy = 1;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.ipadx = 0;
        constraints.ipady = 0;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets.top = 0;
        constraints.insets.left = 0;
        constraints.insets.bottom = 0;
        constraints.insets.right = 0;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        g.setConstraints(getPj5Checkbox(), constraints);
        add(getPj5Checkbox());
        constraints = new GridBagConstraints();
        constraints.gridx = 3;
        constraints.gridy = 1;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.ipadx = 0;
        constraints.ipady = 0;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets.top = 0;
        constraints.insets.left = 0;
        constraints.insets.bottom = 0;
        constraints.insets.right = 0;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        g.setConstraints(getPj4Checkbox(), constraints);
        add(getPj4Checkbox());
        constraints = new GridBagConstraints();
        constraints.gridx = 5;
        constraints.gridy = 1;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.ipadx = 0;
        constraints.ipady = 0;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets.top = 0;
        constraints.insets.left = 0;
        constraints.insets.bottom = 0;
        constraints.insets.right = 0;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        g.setConstraints(getPj3Checkbox(), constraints);
        add(getPj3Checkbox());
        constraints = new GridBagConstraints();
        constraints.gridx = 6;
        constraints.gridy = 1;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.ipadx = 0;
        constraints.ipady = 0;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets.top = 0;
        constraints.insets.left = 0;
        constraints.insets.bottom = 0;
        constraints.insets.right = 0;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        g.setConstraints(getPj2Checkbox(), constraints);
        add(getPj2Checkbox());
        constraints = new GridBagConstraints();
        constraints.gridx = 7;
        constraints.gridy = 1;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.ipadx = 0;
        constraints.ipady = 0;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets.top = 0;
        constraints.insets.left = 0;
        constraints.insets.bottom = 0;
        constraints.insets.right = 0;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        g.setConstraints(getPj1Checkbox(), constraints);
        add(getPj1Checkbox());
        constraints = new GridBagConstraints();
        constraints.gridx = 8;
        constraints.gridy = 1;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.ipadx = 0;
        constraints.ipady = 0;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets.top = 0;
        constraints.insets.left = 0;
        constraints.insets.bottom = 0;
        constraints.insets.right = 0;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        g.setConstraints(getPj0Checkbox(), constraints);
        add(getPj0Checkbox());
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 2;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.ipadx = 0;
        constraints.ipady = 0;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets.top = 0;
        constraints.insets.left = 0;
        constraints.insets.bottom = 0;
        constraints.insets.right = 0;
        constraints.weightx = 0.0;
        constraints.weighty = 1.0;
        // Each value field uses the same gridx as the checkbox above it, so the pin value lines up
        // under its label in the next row down.
        g.setConstraints(getPj7Value(), constraints);
        add(getPj7Value());
        constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = 2;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.ipadx = 0;
        constraints.ipady = 0;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets.top = 0;
        constraints.insets.left = 0;
        constraints.insets.bottom = 0;
        constraints.insets.right = 0;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        g.setConstraints(getPj6Value(), constraints);
        add(getPj6Value());
        constraints = new GridBagConstraints();
        constraints.gridx = 2;
        constraints.gridy = 2;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.ipadx = 0;
        constraints.ipady = 0;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets.top = 0;
        constraints.insets.left = 0;
        constraints.insets.bottom = 0;
        constraints.insets.right = 0;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        g.setConstraints(getPj5Value(), constraints);
        add(getPj5Value());
        constraints = new GridBagConstraints();
        constraints.gridx = 3;
        constraints.gridy = 2;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.ipadx = 0;
        constraints.ipady = 0;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets.top = 0;
        constraints.insets.left = 0;
        constraints.insets.bottom = 0;
        constraints.insets.right = 0;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        g.setConstraints(getPj4Value(), constraints);
        add(getPj4Value());
        constraints = new GridBagConstraints();
        constraints.gridx = 5;
        constraints.gridy = 2;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.ipadx = 0;
        constraints.ipady = 0;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets.top = 0;
        constraints.insets.left = 0;
        constraints.insets.bottom = 0;
        constraints.insets.right = 0;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        g.setConstraints(getPj3Value(), constraints);
        add(getPj3Value());
        constraints = new GridBagConstraints();
        constraints.gridx = 6;
        constraints.gridy = 2;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.ipadx = 0;
        constraints.ipady = 0;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets.top = 0;
        constraints.insets.left = 0;
        constraints.insets.bottom = 0;
        constraints.insets.right = 0;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        g.setConstraints(getPj2Value(), constraints);
        add(getPj2Value());
        constraints = new GridBagConstraints();
        constraints.gridx = 7;
        constraints.gridy = 2;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.ipadx = 0;
        constraints.ipady = 0;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets.top = 0;
        constraints.insets.left = 0;
        constraints.insets.bottom = 0;
        constraints.insets.right = 0;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        g.setConstraints(getPj1Value(), constraints);
        add(getPj1Value());
        constraints = new GridBagConstraints();
        constraints.gridx = 8;
        constraints.gridy = 2;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.ipadx = 0;
        constraints.ipady = 0;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets.top = 0;
        constraints.insets.left = 0;
        constraints.insets.bottom = 0;
        constraints.insets.right = 0;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        g.setConstraints(getPj0Value(), constraints);
        add(getPj0Value());
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 3;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.ipadx = 0;
        constraints.ipady = 0;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets.top = 0;
        constraints.insets.left = 0;
        constraints.insets.bottom = 0;
        constraints.insets.right = 0;
        constraints.weightx = 0.0;
        constraints.weighty = 1.0;
        // Rows 3 and 4 repeat the PJ layout for port PH, with PH7 in column 0 again carrying the
        // row's vertical weight.
        g.setConstraints(getPh7Checkbox(), constraints);
        add(getPh7Checkbox());
        constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = 3;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.ipadx = 0;
        constraints.ipady = 0;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets.top = 0;
        constraints.insets.left = 0;
        constraints.insets.bottom = 0;
        constraints.insets.right = 0;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        g.setConstraints(getPh6Checkbox(), constraints);
        add(getPh6Checkbox());
        constraints = new GridBagConstraints();
        constraints.gridx = 2;
        constraints.gridy = 3;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.ipadx = 0;
        constraints.ipady = 0;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets.top = 0;
        constraints.insets.left = 0;
        constraints.insets.bottom = 0;
        constraints.insets.right = 0;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        g.setConstraints(getPh5Checkbox(), constraints);
        add(getPh5Checkbox());
        constraints = new GridBagConstraints();
        constraints.gridx = 3;
        constraints.gridy = 3;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.ipadx = 0;
        constraints.ipady = 0;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets.top = 0;
        constraints.insets.left = 0;
        constraints.insets.bottom = 0;
        constraints.insets.right = 0;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        g.setConstraints(getPh4Checkbox(), constraints);
        add(getPh4Checkbox());
        constraints = new GridBagConstraints();
        constraints.gridx = 5;
        constraints.gridy = 3;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.ipadx = 0;
        constraints.ipady = 0;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets.top = 0;
        constraints.insets.left = 0;
        constraints.insets.bottom = 0;
        constraints.insets.right = 0;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        g.setConstraints(getPh3Checkbox(), constraints);
        add(getPh3Checkbox());
        constraints = new GridBagConstraints();
        constraints.gridx = 6;
        constraints.gridy = 3;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.ipadx = 0;
        constraints.ipady = 0;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets.top = 0;
        constraints.insets.left = 0;
        constraints.insets.bottom = 0;
        constraints.insets.right = 0;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        g.setConstraints(getPh2Checkbox(), constraints);
        add(getPh2Checkbox());
        constraints = new GridBagConstraints();
        constraints.gridx = 7;
        constraints.gridy = 3;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.ipadx = 0;
        constraints.ipady = 0;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets.top = 0;
        constraints.insets.left = 0;
        constraints.insets.bottom = 0;
        constraints.insets.right = 0;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        g.setConstraints(getPh1Checkbox(), constraints);
        add(getPh1Checkbox());
        constraints = new GridBagConstraints();
        constraints.gridx = 8;
        constraints.gridy = 3;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.ipadx = 0;
        constraints.ipady = 0;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets.top = 0;
        constraints.insets.left = 0;
        constraints.insets.bottom = 0;
        constraints.insets.right = 0;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        g.setConstraints(getPh0Checkbox(), constraints);
        add(getPh0Checkbox());
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 4;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.ipadx = 0;
        constraints.ipady = 0;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets.top = 0;
        constraints.insets.left = 0;
        constraints.insets.bottom = 0;
        constraints.insets.right = 0;
        constraints.weightx = 0.0;
        constraints.weighty = 1.0;
        // PH7's value field carries the vertical weight for row 4, the last row.
        g.setConstraints(getPh7Value(), constraints);
        add(getPh7Value());
        constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = 4;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.ipadx = 0;
        constraints.ipady = 0;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets.top = 0;
        constraints.insets.left = 0;
        constraints.insets.bottom = 0;
        constraints.insets.right = 0;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        g.setConstraints(getPh6Value(), constraints);
        add(getPh6Value());
        constraints = new GridBagConstraints();
        constraints.gridx = 2;
        constraints.gridy = 4;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.ipadx = 0;
        constraints.ipady = 0;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets.top = 0;
        constraints.insets.left = 0;
        constraints.insets.bottom = 0;
        constraints.insets.right = 0;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        g.setConstraints(getPh5Value(), constraints);
        add(getPh5Value());
        constraints = new GridBagConstraints();
        constraints.gridx = 3;
        constraints.gridy = 4;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.ipadx = 0;
        constraints.ipady = 0;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets.top = 0;
        constraints.insets.left = 0;
        constraints.insets.bottom = 0;
        constraints.insets.right = 0;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        g.setConstraints(getPh4Value(), constraints);
        add(getPh4Value());
        constraints = new GridBagConstraints();
        constraints.gridx = 5;
        constraints.gridy = 4;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.ipadx = 0;
        constraints.ipady = 0;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets.top = 0;
        constraints.insets.left = 0;
        constraints.insets.bottom = 0;
        constraints.insets.right = 0;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        g.setConstraints(getPh3Value(), constraints);
        add(getPh3Value());
        constraints = new GridBagConstraints();
        constraints.gridx = 6;
        constraints.gridy = 4;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.ipadx = 0;
        constraints.ipady = 0;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets.top = 0;
        constraints.insets.left = 0;
        constraints.insets.bottom = 0;
        constraints.insets.right = 0;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        g.setConstraints(getPh2Value(), constraints);
        add(getPh2Value());
        constraints = new GridBagConstraints();
        constraints.gridx = 7;
        constraints.gridy = 4;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.ipadx = 0;
        constraints.ipady = 0;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets.top = 0;
        constraints.insets.left = 0;
        constraints.insets.bottom = 0;
        constraints.insets.right = 0;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        g.setConstraints(getPh1Value(), constraints);
        add(getPh1Value());
        constraints = new GridBagConstraints();
        constraints.gridx = 8;
        constraints.gridy = 4;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.ipadx = 0;
        constraints.ipady = 0;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets.top = 0;
        constraints.insets.left = 0;
        constraints.insets.bottom = 0;
        constraints.insets.right = 0;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        g.setConstraints(getPh0Value(), constraints);
        add(getPh0Value());
        // All sixteen pin checkboxes and the log checkbox report to this panel. itemStateChanged
        // tells them apart only by checking whether the source is the log checkbox.
        getPj7Checkbox().addItemListener(this);
        getPj6Checkbox().addItemListener(this);
        getPj5Checkbox().addItemListener(this);
        getPj4Checkbox().addItemListener(this);
        getPj3Checkbox().addItemListener(this);
        getPj2Checkbox().addItemListener(this);
        getPj1Checkbox().addItemListener(this);
        getPj0Checkbox().addItemListener(this);
        getPh7Checkbox().addItemListener(this);
        getPh6Checkbox().addItemListener(this);
        getPh5Checkbox().addItemListener(this);
        getPh4Checkbox().addItemListener(this);
        getPh3Checkbox().addItemListener(this);
        getPh2Checkbox().addItemListener(this);
        getPh1Checkbox().addItemListener(this);
        getPh0Checkbox().addItemListener(this);
        getLogChangesCheckbox().addItemListener(this);
        // The panel listens to its own model events. This registration must exist before any
        // setModel call so that a new model reaches controllerModel through propertyChange.
        this.addPropertyChangeListener(this);
        // At construction, model and controllerModel are both null, so setControllerModel finds
        // them equal and changes nothing. The call takes the same path a later model change will
        // take.
        this.synchronizeFromModel();
    }

    /**
     * @return model Controller
     */
    public Controller getModel() {
        return this.model;
    }

    /**
     * Sets the model.
     * fires PropertyChangeEvent for the model property
     */
    public void setModel(Controller newModel) {
        // The previous value is kept for the event, and the new value is stored before firing so
        // that listeners calling getModel() already see it.
        Controller oldModel = this.model;
        this.model = newModel;
        // For a new model m with both references null, this event reaches propertyChange, and
        // synchronizeFromModel then sets controllerModel to m. setControllerModel fires a second
        // "model" event, which this panel ignores because the flag is set. Other listeners
        // therefore receive two events for one change.
        firePropertyChange(PROP_MODEL, oldModel, this.model);
    }

    /**
     * Sets the controller that receives the log setting and fires a model change if it differs.
     */
    private void setControllerModel(Controller newControllerModel) {
        // References are compared by identity. Passing the current controller returns immediately
        // with no synchronization and no event.
        if (controllerModel != newControllerModel) {
            try {
                Controller oldControllerModel = controllerModel;
                controllerModel = newControllerModel;
                // When reached through synchronizeFromModel, the synchronizing flag is already set
                // here, so this call returns without calling setModel. setControllerModel is only
                // called from synchronizeFromModel.
                synchronizeToModel();
                // Fires the second "model" event. This panel's own listener drops it because the
                // flag is still set. Exceptions from any listener end up in the empty catch, and
                // controllerModel keeps the new value.
                firePropertyChange(PROP_MODEL, oldControllerModel, newControllerModel);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * removes PropertyChangeListener.
     * delegates request to propertyChange.
     */
    public synchronized void removePropertyChangeListener(PropertyChangeListener l) {
        // If no support existed yet, getPropertyChange creates an empty one, and the removal then
        // finds nothing to remove.
        getPropertyChange().removePropertyChangeListener(l);
    }

    /**
     * Updates the checkboxes and value fields from the model's port J and port H registers.
     * Input pins show "Z"; output pins show their data bit and cannot be selected.
     */
    public void refreshCheckboxes() {
        // The three PJ registers are read once, then tested bit by bit with masks 128, 64, 32, 16,
        // 8, 4, 2 and 1 for pins 7 down to 0.
        int pjDirections = getModel().getPjDirection();
        int pjData = getModel().getPjData();
        int pjEnables = getModel().getPjEnable();
        // A set direction bit marks an output pin, and its checkbox is disabled. The box still
        // shows the stored enable bit, so pushCheckboxesToModel reads that same state back.
        getPj7Checkbox().setEnabled((pjDirections & 128) == 0);
        getPj7Checkbox().setState((pjEnables & 128) != 0);
        // Example: with direction 15 and data 5, PJ7 to PJ4 show "Z", while PJ3 to PJ0 show 0, 1,
        // 0, 1, which are bits 3, 2, 1 and 0 of 5.
        getPj7Value().setText((pjDirections & 128) != 0 ? (pjData & 128) != 0 ? "1" : "0" : "Z");
        getPj6Checkbox().setEnabled((pjDirections & 64) == 0);
        getPj6Checkbox().setState((pjEnables & 64) != 0);
        getPj6Value().setText((pjDirections & 64) != 0 ? (pjData & 64) != 0 ? "1" : "0" : "Z");
        getPj5Checkbox().setEnabled((pjDirections & 32) == 0);
        getPj5Checkbox().setState((pjEnables & 32) != 0);
        getPj5Value().setText((pjDirections & 32) != 0 ? (pjData & 32) != 0 ? "1" : "0" : "Z");
        getPj4Checkbox().setEnabled((pjDirections & 16) == 0);
        getPj4Checkbox().setState((pjEnables & 16) != 0);
        getPj4Value().setText((pjDirections & 16) != 0 ? (pjData & 16) != 0 ? "1" : "0" : "Z");
        getPj3Checkbox().setEnabled((pjDirections & 8) == 0);
        getPj3Checkbox().setState((pjEnables & 8) != 0);
        getPj3Value().setText((pjDirections & 8) != 0 ? (pjData & 8) != 0 ? "1" : "0" : "Z");
        getPj2Checkbox().setEnabled((pjDirections & 4) == 0);
        getPj2Checkbox().setState((pjEnables & 4) != 0);
        getPj2Value().setText((pjDirections & 4) != 0 ? (pjData & 4) != 0 ? "1" : "0" : "Z");
        getPj1Checkbox().setEnabled((pjDirections & 2) == 0);
        getPj1Checkbox().setState((pjEnables & 2) != 0);
        getPj1Value().setText((pjDirections & 2) != 0 ? (pjData & 2) != 0 ? "1" : "0" : "Z");
        getPj0Checkbox().setEnabled((pjDirections & 1) == 0);
        getPj0Checkbox().setState((pjEnables & 1) != 0);
        getPj0Value().setText((pjDirections & 1) != 0 ? (pjData & 1) != 0 ? "1" : "0" : "Z");
        // Port PH follows the same rules, using its own direction, data and enable registers read
        // from the model.
        int phDirections = getModel().getPhDirection();
        int phData = getModel().getPhData();
        int phEnables = getModel().getPhEnable();
        getPh7Checkbox().setEnabled((phDirections & 128) == 0);
        getPh7Checkbox().setState((phEnables & 128) != 0);
        getPh7Value().setText((phDirections & 128) != 0 ? (phData & 128) != 0 ? "1" : "0" : "Z");
        getPh6Checkbox().setEnabled((phDirections & 64) == 0);
        getPh6Checkbox().setState((phEnables & 64) != 0);
        getPh6Value().setText((phDirections & 64) != 0 ? (phData & 64) != 0 ? "1" : "0" : "Z");
        getPh5Checkbox().setEnabled((phDirections & 32) == 0);
        getPh5Checkbox().setState((phEnables & 32) != 0);
        getPh5Value().setText((phDirections & 32) != 0 ? (phData & 32) != 0 ? "1" : "0" : "Z");
        getPh4Checkbox().setEnabled((phDirections & 16) == 0);
        getPh4Checkbox().setState((phEnables & 16) != 0);
        getPh4Value().setText((phDirections & 16) != 0 ? (phData & 16) != 0 ? "1" : "0" : "Z");
        getPh3Checkbox().setEnabled((phDirections & 8) == 0);
        getPh3Checkbox().setState((phEnables & 8) != 0);
        getPh3Value().setText((phDirections & 8) != 0 ? (phData & 8) != 0 ? "1" : "0" : "Z");
        getPh2Checkbox().setEnabled((phDirections & 4) == 0);
        getPh2Checkbox().setState((phEnables & 4) != 0);
        getPh2Value().setText((phDirections & 4) != 0 ? (phData & 4) != 0 ? "1" : "0" : "Z");
        getPh1Checkbox().setEnabled((phDirections & 2) == 0);
        getPh1Checkbox().setState((phEnables & 2) != 0);
        getPh1Value().setText((phDirections & 2) != 0 ? (phData & 2) != 0 ? "1" : "0" : "Z");
        getPh0Checkbox().setEnabled((phDirections & 1) == 0);
        getPh0Checkbox().setState((phEnables & 1) != 0);
        getPh0Value().setText((phDirections & 1) != 0 ? (phData & 1) != 0 ? "1" : "0" : "Z");
    }

    /**
     * Writes the checkbox states to the model as port J and port H wakeup enable masks.
     */
    private void pushCheckboxesToModel() {
        // Each ticked box adds its bit weight. Because the weights are distinct powers of two, the
        // sum equals the bitwise OR and stays in the range 0 to 255. Example: only PJ7 and PJ0
        // ticked gives 128 + 1 = 129.
        int pjEnables = (getPj7Checkbox().getState() ? 128 : 0) + (getPj6Checkbox().getState() ? 64 : 0) + (getPj5Checkbox().getState() ? 32 : 0) + (getPj4Checkbox().getState() ? 16 : 0) + (getPj3Checkbox().getState() ? 8 : 0) + (getPj2Checkbox().getState() ? 4 : 0) + (getPj1Checkbox().getState() ? 2 : 0) + (getPj0Checkbox().getState() ? 1 : 0);
        // Both masks are rewritten on every pin toggle, including the port whose boxes did not
        // change. Disabled boxes for output pins contribute whatever state refreshCheckboxes last
        // gave them.
        getModel().setPjEnable(pjEnables);
        int phEnables = (getPh7Checkbox().getState() ? 128 : 0) + (getPh6Checkbox().getState() ? 64 : 0) + (getPh5Checkbox().getState() ? 32 : 0) + (getPh4Checkbox().getState() ? 16 : 0) + (getPh3Checkbox().getState() ? 8 : 0) + (getPh2Checkbox().getState() ? 4 : 0) + (getPh1Checkbox().getState() ? 2 : 0) + (getPh0Checkbox().getState() ? 1 : 0);
        // getModel() is read again here. A null model throws before this point, after the PJ write
        // has already been made.
        getModel().setPhEnable(phEnables);
    }

    /**
     * Method to handle events for the PropertyChangeListener interface.
     * @param evt java.beans.PropertyChangeEvent
     */
    public void propertyChange(PropertyChangeEvent evt) {
        // if the event comes from this view and it's about the model, it's a model change
        if ((evt.getSource() == this) && evt.getPropertyName().equals(PROP_MODEL)) {
            // The source check ignores events sent by other beans. The name check limits the
            // reaction to model changes, which synchronizeFromModel copies into controllerModel.
            synchronizeFromModel();
        }
    }

    /**
     * Invoked when an item has been selected or deselected by the user.
     * The code written for this method performs the operations
     * that need to occur when an item is selected (or deselected).
     */
    public void itemStateChanged(ItemEvent event) {
        // Action from LogChangesCheckbox
        if (event.getSource() == getLogChangesCheckbox()) onLogChangesToggled(event); else pushCheckboxesToModel();
    }

    /**
     * Lazy getter pattern shared by every component getter below: the component is built on the
     * first call, and later calls return the same instance. A failure during setup is swallowed,
     * which can leave the field null or only partly configured.
     */
    private Label getTitleLabel() {
        if (titleLabel == null) {
            try {
                titleLabel = new Label();
                titleLabel.setName("Label1");
                titleLabel.setFont(new Font("dialog", Font.BOLD, 12));
                // The text is what the user sees as the heading. The setName string above is only
                // the internal AWT component name.
                titleLabel.setText("Key Wakeup Ports");
            } catch (Throwable e) {
            }
        }
        return titleLabel;
    }

    /**
     * A Checkbox built with the no-argument constructor starts unchecked. The log setting is sent
     * only when the user toggles the box.
     */
    private Checkbox getLogChangesCheckbox() {
        if (logChangesCheckbox == null) {
            try {
                logChangesCheckbox = new Checkbox();
                logChangesCheckbox.setName("Checkbox1");
                logChangesCheckbox.setLabel("Log Changes");
            } catch (Throwable e) {
            }
        }
        return logChangesCheckbox;
    }

    /**
     * The visible label is the pin name; the setName value is an independent AWT identifier. The
     * PJ getters differ only in field, name and label.
     */
    private Checkbox getPj0Checkbox() {
        if (pj0Checkbox == null) {
            try {
                pj0Checkbox = new Checkbox();
                pj0Checkbox.setName("Checkbox9");
                pj0Checkbox.setLabel("PJ0");
            } catch (Throwable e) {
            }
        }
        return pj0Checkbox;
    }

    private Checkbox getPj1Checkbox() {
        if (pj1Checkbox == null) {
            try {
                pj1Checkbox = new Checkbox();
                pj1Checkbox.setName("Checkbox8");
                pj1Checkbox.setLabel("PJ1");
            } catch (Throwable e) {
            }
        }
        return pj1Checkbox;
    }

    private Checkbox getPj2Checkbox() {
        if (pj2Checkbox == null) {
            try {
                pj2Checkbox = new Checkbox();
                pj2Checkbox.setName("Checkbox7");
                pj2Checkbox.setLabel("PJ2");
            } catch (Throwable e) {
            }
        }
        return pj2Checkbox;
    }

    private Checkbox getPj3Checkbox() {
        if (pj3Checkbox == null) {
            try {
                pj3Checkbox = new Checkbox();
                pj3Checkbox.setName("Checkbox6");
                pj3Checkbox.setLabel("PJ3");
            } catch (Throwable e) {
            }
        }
        return pj3Checkbox;
    }

    private Checkbox getPj4Checkbox() {
        if (pj4Checkbox == null) {
            try {
                pj4Checkbox = new Checkbox();
                pj4Checkbox.setName("Checkbox5");
                pj4Checkbox.setLabel("PJ4");
            } catch (Throwable e) {
            }
        }
        return pj4Checkbox;
    }

    private Checkbox getPj5Checkbox() {
        if (pj5Checkbox == null) {
            try {
                pj5Checkbox = new Checkbox();
                pj5Checkbox.setName("Checkbox4");
                pj5Checkbox.setLabel("PJ5");
            } catch (Throwable e) {
            }
        }
        return pj5Checkbox;
    }

    private Checkbox getPj6Checkbox() {
        if (pj6Checkbox == null) {
            try {
                pj6Checkbox = new Checkbox();
                pj6Checkbox.setName("Checkbox3");
                pj6Checkbox.setLabel("PJ6");
            } catch (Throwable e) {
            }
        }
        return pj6Checkbox;
    }

    private Checkbox getPj7Checkbox() {
        if (pj7Checkbox == null) {
            try {
                pj7Checkbox = new Checkbox();
                pj7Checkbox.setName("Checkbox2");
                pj7Checkbox.setLabel("PJ7");
            } catch (Throwable e) {
            }
        }
        return pj7Checkbox;
    }

    /**
     * The PH checkbox getters follow the PJ pattern. Their label text is the only visible
     * difference.
     */
    private Checkbox getPh0Checkbox() {
        if (ph0Checkbox == null) {
            try {
                ph0Checkbox = new Checkbox();
                ph0Checkbox.setName("Checkbox17");
                ph0Checkbox.setLabel("PH0");
            } catch (Throwable e) {
            }
        }
        return ph0Checkbox;
    }

    private Checkbox getPh1Checkbox() {
        if (ph1Checkbox == null) {
            try {
                ph1Checkbox = new Checkbox();
                ph1Checkbox.setName("Checkbox16");
                ph1Checkbox.setLabel("PH1");
            } catch (Throwable e) {
            }
        }
        return ph1Checkbox;
    }

    private Checkbox getPh2Checkbox() {
        if (ph2Checkbox == null) {
            try {
                ph2Checkbox = new Checkbox();
                ph2Checkbox.setName("Checkbox15");
                ph2Checkbox.setLabel("PH2");
            } catch (Throwable e) {
            }
        }
        return ph2Checkbox;
    }

    private Checkbox getPh3Checkbox() {
        if (ph3Checkbox == null) {
            try {
                ph3Checkbox = new Checkbox();
                ph3Checkbox.setName("Checkbox14");
                ph3Checkbox.setLabel("PH3");
            } catch (Throwable e) {
            }
        }
        return ph3Checkbox;
    }

    private Checkbox getPh4Checkbox() {
        if (ph4Checkbox == null) {
            try {
                ph4Checkbox = new Checkbox();
                ph4Checkbox.setName("Checkbox13");
                ph4Checkbox.setLabel("PH4");
            } catch (Throwable e) {
            }
        }
        return ph4Checkbox;
    }

    private Checkbox getPh5Checkbox() {
        if (ph5Checkbox == null) {
            try {
                ph5Checkbox = new Checkbox();
                ph5Checkbox.setName("Checkbox12");
                ph5Checkbox.setLabel("PH5");
            } catch (Throwable e) {
            }
        }
        return ph5Checkbox;
    }

    private Checkbox getPh6Checkbox() {
        if (ph6Checkbox == null) {
            try {
                ph6Checkbox = new Checkbox();
                ph6Checkbox.setName("Checkbox11");
                ph6Checkbox.setLabel("PH6");
            } catch (Throwable e) {
            }
        }
        return ph6Checkbox;
    }

    private Checkbox getPh7Checkbox() {
        if (ph7Checkbox == null) {
            try {
                ph7Checkbox = new Checkbox();
                ph7Checkbox.setName("Checkbox10");
                ph7Checkbox.setLabel("PH7");
            } catch (Throwable e) {
            }
        }
        return ph7Checkbox;
    }

    /**
     * Value fields are read-only and start with empty text. Only refreshCheckboxes writes to them,
     * so they stay blank until it is first called.
     */
    private TextField getPj7Value() {
        if (pj7Value == null) {
            try {
                pj7Value = new TextField();
                pj7Value.setName("TextField1");
                pj7Value.setEditable(false);
            } catch (Throwable e) {
            }
        }
        return pj7Value;
    }

    private TextField getPj6Value() {
        if (pj6Value == null) {
            try {
                pj6Value = new TextField();
                pj6Value.setName("TextField2");
                pj6Value.setEditable(false);
            } catch (Throwable e) {
            }
        }
        return pj6Value;
    }

    private TextField getPj5Value() {
        if (pj5Value == null) {
            try {
                pj5Value = new TextField();
                pj5Value.setName("TextField3");
                pj5Value.setEditable(false);
            } catch (Throwable e) {
            }
        }
        return pj5Value;
    }

    private TextField getPj4Value() {
        if (pj4Value == null) {
            try {
                pj4Value = new TextField();
                pj4Value.setName("TextField4");
                pj4Value.setEditable(false);
            } catch (Throwable e) {
            }
        }
        return pj4Value;
    }

    private TextField getPj3Value() {
        if (pj3Value == null) {
            try {
                pj3Value = new TextField();
                pj3Value.setName("TextField5");
                pj3Value.setEditable(false);
            } catch (Throwable e) {
            }
        }
        return pj3Value;
    }

    private TextField getPj2Value() {
        if (pj2Value == null) {
            try {
                pj2Value = new TextField();
                pj2Value.setName("TextField6");
                pj2Value.setEditable(false);
            } catch (Throwable e) {
            }
        }
        return pj2Value;
    }

    private TextField getPj1Value() {
        if (pj1Value == null) {
            try {
                pj1Value = new TextField();
                pj1Value.setName("TextField7");
                pj1Value.setEditable(false);
            } catch (Throwable e) {
            }
        }
        return pj1Value;
    }

    /**
     * Same read-only setup as the PJ value fields. This one shows pin PH7 in column 0 of row 4.
     */
    private TextField getPh7Value() {
        if (ph7Value == null) {
            try {
                ph7Value = new TextField();
                ph7Value.setName("TextField9");
                ph7Value.setEditable(false);
            } catch (Throwable e) {
            }
        }
        return ph7Value;
    }

    private TextField getPj0Value() {
        if (pj0Value == null) {
            try {
                pj0Value = new TextField();
                pj0Value.setName("TextField8");
                pj0Value.setEditable(false);
            } catch (Throwable e) {
            }
        }
        return pj0Value;
    }

    private TextField getPh6Value() {
        if (ph6Value == null) {
            try {
                ph6Value = new TextField();
                ph6Value.setName("TextField10");
                ph6Value.setEditable(false);
            } catch (Throwable e) {
            }
        }
        return ph6Value;
    }

    private TextField getPh5Value() {
        if (ph5Value == null) {
            try {
                ph5Value = new TextField();
                ph5Value.setName("TextField11");
                ph5Value.setEditable(false);
            } catch (Throwable e) {
            }
        }
        return ph5Value;
    }

    private TextField getPh4Value() {
        if (ph4Value == null) {
            try {
                ph4Value = new TextField();
                ph4Value.setName("TextField12");
                ph4Value.setEditable(false);
            } catch (Throwable e) {
            }
        }
        return ph4Value;
    }

    private TextField getPh3Value() {
        if (ph3Value == null) {
            try {
                ph3Value = new TextField();
                ph3Value.setName("TextField13");
                ph3Value.setEditable(false);
            } catch (Throwable e) {
            }
        }
        return ph3Value;
    }

    private TextField getPh2Value() {
        if (ph2Value == null) {
            try {
                ph2Value = new TextField();
                ph2Value.setName("TextField14");
                ph2Value.setEditable(false);
            } catch (Throwable e) {
            }
        }
        return ph2Value;
    }

    private TextField getPh1Value() {
        if (ph1Value == null) {
            try {
                ph1Value = new TextField();
                ph1Value.setName("TextField15");
                ph1Value.setEditable(false);
            } catch (Throwable e) {
            }
        }
        return ph1Value;
    }

    private TextField getPh0Value() {
        if (ph0Value == null) {
            try {
                ph0Value = new TextField();
                ph0Value.setName("TextField16");
                ph0Value.setEditable(false);
            } catch (Throwable e) {
            }
        }
        return ph0Value;
    }

    // Copies the model into the controller reference; the flag guards against re-entry.
    private void synchronizeFromModel() {
        // Any exception from the copy lands in the catch, which clears the flag so later model
        // changes are not all ignored.
        try {
            // This check stops re-entry: setControllerModel fires a model event that comes
            // straight back here through propertyChange while the flag is still set.
            if (!synchronizing) {
                synchronizing = true;
                // Copies the current model into controllerModel. Only setControllerModel fires,
                // and only when the references differ.
                this.setControllerModel(getModel());
                // Cleared only after setControllerModel has fired its event, so that nested event
                // is still seen as re-entry.
                synchronizing = false;
            }
        } catch (Throwable e) {
            // Clearing the flag on failure matters because a flag left set would make both
            // synchronize methods skip every later call.
            synchronizing = false;
        }
    }

    // Copies the controller reference back into the model; the flag guards against re-entry.
    private void synchronizeToModel() {
        // Mirror of synchronizeFromModel, copying in the other direction under the same flag.
        try {
            // In the shown call path this runs from setControllerModel while synchronizeFromModel
            // holds the flag, so the body is skipped.
            if (!synchronizing) {
                synchronizing = true;
                // If it runs, setModel fires a model event that reaches synchronizeFromModel, and
                // the flag set above makes that call return at once.
                this.setModel(controllerModel);
                synchronizing = false;
            }
        } catch (Throwable e) {
            // Clears the flag after a failure so that later synchronizations are not blocked.
            synchronizing = false;
        }
    }

    /**
     * Passes the log checkbox's new state to controllerModel rather than model.
     */
    private void onLogChangesToggled(ItemEvent event) {
        try {
            // If no controller has been set yet, this call throws and the empty catch drops the
            // exception. The toggle then changes only the checkbox and is not sent again later.
            controllerModel.setLogChanges(getLogChangesCheckbox().getState());
        } catch (Throwable e) {
        }
    }
}
