import java.awt.Checkbox;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.SystemColor;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Panel that shows and edits the pending state of the Reset, XIRQ and IRQ interrupts.
 */

public class InterruptPanel extends Panel implements ItemListener, PropertyChangeListener {

    public static final String PROPERTY_MODEL_KEY = "model";
    public static final String PROPERTY_INTERRUPT_KEY = "interrupt";
    
    /**
     * Starts with its own model so the panel works before any setModel call; registerListeners
     * makes it the active model.
     */
    public InterruptModel model = new InterruptModel();
    public Checkbox irqCheckbox = null;
    
    /**
     * The model this panel listens to. Only setActiveModel changes it, so the listener always
     * moves with it.
     */
    public InterruptModel activeModel = null;
    public Checkbox resetCheckbox = null;
    
    public Checkbox xirqCheckbox = null;
    public transient PropertyChangeSupport changeSupport;
    /**
     * Re-entry guard. setModel and setActiveModel trigger each other through the "model" event,
     * and this flag stops the second round.
     */
    public boolean updating = false;
    
    public Label pendingLabel = null;
    public Label interruptsLabel = null;

    public InterruptPanel() {
        super();
        buildLayout();
    }
    
    
    /**
     * Switches the observed model, moving this panel's listener to the new one.
     */
    private final void setActiveModel(InterruptModel newValue) {
        // Passing the current model again does nothing, so repeated refreshes never add the
        // listener twice.
        if (activeModel != newValue) {
            try {
                InterruptModel oldValue = activeModel;
                // The listener moves before anything is published, so events from the old model
                // stop reaching this panel.
                if (activeModel != null) activeModel.removeChangeListener(this);
                activeModel = newValue;
                if (activeModel != null) activeModel.addChangeListener(this);
                // Reached only from refreshModel, where updating is already set, so this does not
                // loop back through setModel.
                pushModel();
                // This event also reaches this panel's own propertyChange. refreshModel skips it
                // there because updating is still true.
                firePropertyChange(PROPERTY_MODEL_KEY, oldValue, newValue);
            } catch (Throwable ivjExc) {
                // errors are ignored
            }
        }
    }
    
    /**
     * Sets the model property and notifies listeners.
     */
    public final void setModel(InterruptModel newValue) {
        InterruptModel oldValue = model;
        // The "model" event fired next reaches this panel's propertyChange, which makes the new
        // value the active model. PropertyChangeSupport drops the event when old and new are the
        // same object.
        model = newValue;
        firePropertyChange(PROPERTY_MODEL_KEY, oldValue, newValue);
    }
    /**
     * Removes a PropertyChangeListener.
     */
    public final synchronized void removePropertyChangeListener(PropertyChangeListener l) {
        getChangeSupport().removePropertyChangeListener(l);
    }
    
    private final void updatePendingLabel() {
        // activeModel must be non-null. The handlers that call this catch the exception otherwise.
        getPendingLabel().setText("Pending: " + activeModel.getPendingCount());
    }
    
    public final void refreshCheckboxes() {
        // AWT Checkbox.setState raises no ItemEvent, so syncing the boxes here does not write back
        // to the model.
        getResetCheckbox().setState(activeModel.isPending(InterruptModel.RESET));
        getIrqCheckbox().setState(activeModel.isPending(InterruptModel.IRQ));
        getXirqCheckbox().setState(activeModel.isPending(InterruptModel.XIRQ));
        updatePendingLabel();
    }
    
    
    /**
     * Listens to state changes internal or external.
     * 
     */
    public final void propertyChange(PropertyChangeEvent event) {
        // This panel's own "model" events re-sync the active model. "interrupt" events count only
        // when they come from the currently active model.
        if (event.getSource() == this && event.getPropertyName().equals(PROPERTY_MODEL_KEY))
            refreshModel();
        if (event.getSource() == activeModel && event.getPropertyName().equals(PROPERTY_INTERRUPT_KEY))
            onInterruptChanged(event);
    }
    
    
    /**
     * Invoked when an item has been selected or deselected.
     * The code written for this method performs the operations
     * that need to occur when an item is selected (or deselected).
     */
    public final void itemStateChanged(ItemEvent itemEvent) {
        // The model-update handlers run before the label handlers, so the label reads the count
        // after the change. Each checkbox event runs both of its handlers.
        if (itemEvent.getSource() == getResetCheckbox()) onResetToggled(itemEvent);
        if (itemEvent.getSource() == getIrqCheckbox()) onIrqToggled(itemEvent);
        if (itemEvent.getSource() == getXirqCheckbox()) onXirqToggled(itemEvent);
        if (itemEvent.getSource() == getResetCheckbox()) onResetStateChanged(itemEvent);
        if (itemEvent.getSource() == getXirqCheckbox()) onXirqStateChanged(itemEvent);
        if (itemEvent.getSource() == getIrqCheckbox()) onIrqStateChanged(itemEvent);
    }

    /**
     * Lays out the controls of this panel.
     */
    private final void buildLayout() {
        GridBagConstraints constraintsResetCheckbox = new java.awt.GridBagConstraints();
        GridBagConstraints constraintsIrqCheckbox = new java.awt.GridBagConstraints();
        GridBagConstraints constraintsXirqCheckbox = new java.awt.GridBagConstraints();
        GridBagConstraints constraintsPendingLabel = new java.awt.GridBagConstraints();
        GridBagConstraints constraintsInterruptsLabel = new java.awt.GridBagConstraints();

        setName("InterruptView");
        setLayout(new GridBagLayout());
        setBackground(SystemColor.control);
        setSize(156, 142);
        // Rows are title 0, Reset 1, XIRQ 2, IRQ 3 and pending count 4. IRQ is added before XIRQ
        // but sits below it.
        constraintsResetCheckbox.gridx = 0; constraintsResetCheckbox.gridy = 1;
        constraintsResetCheckbox.gridwidth = 1; constraintsResetCheckbox.gridheight = 1;
        constraintsResetCheckbox.anchor = GridBagConstraints.WEST;
        constraintsResetCheckbox.weightx = 0.0D; constraintsResetCheckbox.weighty = 0.0D;
        add(getResetCheckbox(), constraintsResetCheckbox);
        constraintsIrqCheckbox.gridx = 0; constraintsIrqCheckbox.gridy = 3;
        constraintsIrqCheckbox.gridwidth = 1; constraintsIrqCheckbox.gridheight = 1;
        constraintsIrqCheckbox.anchor = GridBagConstraints.WEST;
        constraintsIrqCheckbox.weightx = 0.0D; constraintsIrqCheckbox.weighty = 0.0D;
        add(getIrqCheckbox(), constraintsIrqCheckbox);
        constraintsXirqCheckbox.gridx = 0; constraintsXirqCheckbox.gridy = 2;
        constraintsXirqCheckbox.gridwidth = 1; constraintsXirqCheckbox.gridheight = 1;
        constraintsXirqCheckbox.anchor = GridBagConstraints.WEST;
        constraintsXirqCheckbox.weightx = 0.0D; constraintsXirqCheckbox.weighty = 0.0D;
        add(getXirqCheckbox(), constraintsXirqCheckbox);
        constraintsPendingLabel.gridx = 0; constraintsPendingLabel.gridy = 4;
        constraintsPendingLabel.gridwidth = 1; constraintsPendingLabel.gridheight = 1;
        constraintsPendingLabel.anchor = GridBagConstraints.WEST;
        constraintsPendingLabel.weightx = 0.0D; constraintsPendingLabel.weighty = 0.0D;
        add(getPendingLabel(), constraintsPendingLabel);
        constraintsInterruptsLabel.gridx = 0; constraintsInterruptsLabel.gridy = 0;
        constraintsInterruptsLabel.gridwidth = 1; constraintsInterruptsLabel.gridheight = 1;
        constraintsInterruptsLabel.anchor = GridBagConstraints.CENTER;
        constraintsInterruptsLabel.weightx = 0.0D; constraintsInterruptsLabel.weighty = 0.0D;
        add(getInterruptsLabel(), constraintsInterruptsLabel);
        
        registerListeners();
    }
    
    
    /**
     * Registers listeners with controls.
     * 
     */
    private final void registerListeners() {
        // Listening to itself is what lets setModel reach refreshModel through propertyChange.
        addPropertyChangeListener(this);
        getResetCheckbox().addItemListener(this);
        getIrqCheckbox().addItemListener(this);
        getXirqCheckbox().addItemListener(this);
        // Makes the initial model active and attaches this panel to it.
        refreshModel();
    }



	/**
	 * Return the XirqCheckbox property value.
	 * @return java.awt.Checkbox
	 */
	private final Checkbox getXirqCheckbox () {
		// Created once on first use. Every caller gets the same instance, which the identity
		// checks in itemStateChanged rely on.
		if (xirqCheckbox == null) {
			try {
				xirqCheckbox = new Checkbox ();
				xirqCheckbox.setName ("XIRQCheckbox");
				xirqCheckbox.setLabel ("XIRQ");
			} catch (Throwable ivjExc) {
				// errors are ignored
			}
		}
		return xirqCheckbox;
}

	/**
	 * Return the ResetCheckbox property value.
	 * @return java.awt.Checkbox
	 */
	private final Checkbox getResetCheckbox () {
		if (resetCheckbox == null) {
			try {
				resetCheckbox = new Checkbox ();
				resetCheckbox.setName ("ResetCheckbox");
				resetCheckbox.setLabel ("Reset");
			} catch (Throwable ivjExc) {
				// errors are ignored
			}
		}
		return resetCheckbox;
}

    public final PropertyChangeSupport getChangeSupport() {
        // Created lazily because the field is transient. After deserialization it is rebuilt here
        // instead of staying null.
        if (changeSupport == null)
            changeSupport = new PropertyChangeSupport(this);
        return changeSupport;
    }

	/**
	 * Return the Model property value.
	 * @return InterruptModel
	 */
	public final InterruptModel getModel() {
		return model;
}

	/**
	 * Return the InterruptsLabel property value.
	 * @return java.awt.Label
	 */
	private final Label getInterruptsLabel () {
		if (interruptsLabel == null) {
			try {
				interruptsLabel = new Label ();
				interruptsLabel.setName ("Label2");
				interruptsLabel.setFont (new Font ("dialog", Font.BOLD, 12));
				interruptsLabel.setText ("Interrupts");
			} catch (Throwable ivjExc) {
				// errors are ignored
			}
		}
		return interruptsLabel;
}

	/**
	 * Return the PendingLabel property value.
	 * @return java.awt.Label
	 */
	private final Label getPendingLabel () {
		if (pendingLabel == null) {
			try {
				pendingLabel = new Label ();
				pendingLabel.setName ("Label1");
				pendingLabel.setText ("Pending: 0");
			} catch (Throwable ivjExc) {
				// errors are ignored
			}
		}
		return pendingLabel;
}

	/**
	 * Return the IrqCheckbox property value.
	 * @return java.awt.Checkbox
	 */
	private final Checkbox getIrqCheckbox () {
		if (irqCheckbox == null) {
			try {
				irqCheckbox = new Checkbox ();
				irqCheckbox.setName ("IRQCheckbox");
				irqCheckbox.setLabel ("IRQ");
			} catch (Throwable ivjExc) {
				// errors are ignored
			}
		}
		return irqCheckbox;
}


	/**
	 * Fires property change in order to notify change listeners.
	 * @param propertyName the changed property
	 * @param oldValue the old value
	 * @param newValue the new value
	 */
	public final void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		getChangeSupport().firePropertyChange(propertyName, oldValue, newValue);
	}
    private final void refreshModel() {
        try {
            // If there are no pending cascaded updates...
            if (!updating) {
                // Set before setActiveModel so the "model" event it fires comes back here and is
                // skipped.
                updating = true;
                // Update this views model with the models in this model chain.
                setActiveModel(getModel());
                updating = false;
            }
        } catch (Throwable ivjExc) {
            // Cleared on failure too, otherwise every later refresh would be skipped.
            updating = false;
        }
    }
    
    
    private final void pushModel() {
        try {
            // If there are no pending cascaded updates...
            if (!updating) {
                updating = true;
                // publicize active model
                setModel(activeModel);
                updating = false;
            }
        } catch (Throwable ivjExc) {
            // Cleared on failure too, otherwise every later push would be skipped.
            updating = false;
        }
    }
    private final void onInterruptChanged(PropertyChangeEvent event) {
        try {
            // The event carries only the old and new Boolean, not which source changed, so all
            // three boxes are re-read.
            refreshCheckboxes();
        } catch (Throwable ivjExc) {
            // errors are ignored
        }
    }


    /**
     * xirq ItemState handler.  User toggled the pending checkbox.
     * 
     * @param itemEvent java.awt.event.ItemEvent
     */
    private final void onXirqToggled(ItemEvent itemEvent) {
        try {
            // The state is read after the toggle, so it is the value the user just set. With no
            // active model, the exception is swallowed.
            activeModel.setInterruptPending(
                InterruptModel.XIRQ,
                getXirqCheckbox().getState());
        } catch (Throwable ivjExc) {
            // errors are ignored
        }
    }


    /**
     * 
     * Irq selected.  User toggled pending checkbox.
     */
    private final void onIrqToggled(ItemEvent itemEvent) {
        try {
            activeModel.setInterruptPending(
                InterruptModel.IRQ,
                getIrqCheckbox().getState());
        } catch (Throwable ivjExc) {
            // errors are ignored
        }
    }


    /**
     * reset ItemState handler.  User toggled the pending checkbox.
     * 
     * @param itemEvent java.awt.event.ItemEvent
     */
    private final void onResetToggled(ItemEvent itemEvent) {
        try {
            activeModel.setInterruptPending(
                InterruptModel.RESET,
                getResetCheckbox().getState());
        } catch (Throwable ivjExc) {
            // errors are ignored
        }
    }

    /**
     * irq ItemState handler.  model pending state changed.
     * 
     * @param itemEvent java.awt.event.ItemEvent
     */
    private final void onIrqStateChanged(
        ItemEvent itemEvent) {
        try {
            // The label shows the model's total pending count, which includes sources without a
            // checkbox.
            updatePendingLabel();
        } catch (Throwable ivjExc) {
            // errors are ignored
        }
    }

    /**
     * xirq ItemState handler.  model pending state changed.
     * 
     * @param itemEvent java.awt.event.ItemEvent
     */
    private final void onXirqStateChanged(
        ItemEvent itemEvent) {
        try {
            updatePendingLabel();
        } catch (Throwable ivjExc) {
            // errors are ignored
        }
    }

    /**
     * reset ItemState handler.  model pending state changed.
     * 
     * @param itemEvent java.awt.event.ItemEvent
     */
    private final void onResetStateChanged(
        ItemEvent itemEvent) {
        try {
            updatePendingLabel();
        } catch (Throwable ivjExc) {
            // errors are ignored
        }
    }

	/**
	 * Adds a PropertyChangeListener.
	 */
	public final synchronized void addPropertyChangeListener(PropertyChangeListener l) {
		getChangeSupport().addPropertyChangeListener(l);
	}
}
