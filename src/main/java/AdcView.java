/**
 * Panel with a scrollbar and a number input for each of the eight analog
 * inputs PAD0..PAD7. Both controls of a channel are kept in step and every
 * change is written to the model as a value from 0 to 255 (0 to 5 volts).
 */
public class AdcView extends java.awt.Panel implements java.awt.event.AdjustmentListener, java.beans.PropertyChangeListener {
	/**
	 * The model starts as a fresh AdcModel, so the handlers can write before setModel is ever
	 * called. Every handler reads it through getModel at the moment of the event, so after
	 * setModel each later write goes to the new model. Replacing it does not move the controls;
	 * they keep their positions until the next edit.
	 */
	public AdcModel	model	= new AdcModel();
	/**
	 * Null until getChangeSupport first runs. Being transient, it is not serialized, so after
	 * deserialization it is null again and the getter rebuilds it with no listeners registered.
	 */
	public transient java.beans.PropertyChangeSupport changeSupport;
	/**
	 * Each component field starts null and is filled on the first call of its private getter.
	 * buildLayout calls every getter, so once the constructor returns each field holds the
	 * instance that was added to the panel.
	 */
	public java.awt.Label titleLabel = null;
	public java.awt.Label pad7Label = null;
	public java.awt.Label pad6Label = null;
	public java.awt.Label pad5Label = null;
	public java.awt.Label pad4Label = null;
	public java.awt.Label pad3Label = null;
	public java.awt.Label pad2Label = null;
	public java.awt.Label pad1Label = null;
	public java.awt.Label pad0Label = null;
	/**
	 * The number inputs show a channel in volts, from 0.0 to 5.0.
	 */
	public DoubleInputField numberInput0 = null;
	public DoubleInputField numberInput1 = null;
	public DoubleInputField numberInput2 = null;
	public DoubleInputField numberInput3 = null;
	public DoubleInputField numberInput4 = null;
	public DoubleInputField numberInput5 = null;
	public DoubleInputField numberInput6 = null;
	public DoubleInputField numberInput7 = null;
	/**
	 * The scrollbars hold the raw channel value, an integer from 0 to 255.
	 */
	public java.awt.Scrollbar scrollbar7 = null;
	public java.awt.Scrollbar scrollbar6 = null;
	public java.awt.Scrollbar scrollbar5 = null;
	public java.awt.Scrollbar scrollbar4 = null;
	public java.awt.Scrollbar scrollbar3 = null;
	public java.awt.Scrollbar scrollbar2 = null;
	public java.awt.Scrollbar scrollbar1 = null;
	public java.awt.Scrollbar scrollbar0 = null;
	/**
	 * Sits at the top of the number-input column as a header for those fields.
	 */
	public java.awt.Label unitsLabel = null;


	/**
	 * Sets the model property value and notifies the listeners.
	 * @param value the new value of the model property
	 * @see #getModel
	 */
	public final void setModel( AdcModel value ) {
		// Keep the old reference before overwriting so the event can carry both values.
		AdcModel oldValue = model;
		model = value;
		// PropertyChangeSupport does not fire when the old and new values are equal and non-null,
		// so setting the same model again notifies no one.
		firePropertyChange( "model", oldValue, value);
	}

	/**
	 * Stores channel 0 in the model and shows it in volts.
	 */
	public final void onScrollbar0Adjusted( java.awt.event.AdjustmentEvent e) {
		// The scrollbar range limits e.getValue() to 0..255, and the value goes to the model
		// before the display is updated.
		getModel().setChannelValue( 0, e.getValue());
		// The cast to double comes first so the fraction is kept; plain int arithmetic would give
		// 128*5/255 = 2. With the cast, 128 gives about 2.50980 volts, 255 gives 5.0 and 0 gives
		// 0.0.
		double dValue = (double)e.getValue()*5.0/255.0;
		getNumberInput0().setValue( dValue);
		return;
	}
	/**
	 * Stores channel 1 in the model and shows it in volts.
	 */
	public final void onScrollbar1Adjusted( java.awt.event.AdjustmentEvent e) {
		// This uses the same 5/255 mapping as channel 0. For example, 51 gives exactly 1.0 volt.
		getModel().setChannelValue( 1, e.getValue());
		getNumberInput1().setValue( (double)e.getValue()*5.0/255.0);
		return;
	}
	/**
	 * Stores channel 2 in the model and shows it in volts.
	 */
	public final void onScrollbar2Adjusted( java.awt.event.AdjustmentEvent e) {
		// Example: 204 * 5.0 / 255.0 = 4.0 volts.
		getModel().setChannelValue( 2, e.getValue());
		getNumberInput2().setValue( (double)e.getValue()*5.0/255.0);
		return;
	}
	/**
	 * Stores channel 3 in the model and shows it in volts.
	 */
	public final void onScrollbar3Adjusted( java.awt.event.AdjustmentEvent e) {
		// Channel 3 is mapped the same way: 0..255 becomes 0.0..5.0 volts.
		getModel().setChannelValue( 3, e.getValue());
		getNumberInput3().setValue( (double) e.getValue()*5.0/255.0);
		return;
	}
	/**
	 * Stores channel 4 in the model and shows it in volts.
	 */
	public final void onScrollbar4Adjusted( java.awt.event.AdjustmentEvent e) {
		// Channel 4 is mapped the same way. For example, 102 gives 2.0 volts.
		getModel().setChannelValue( 4, e.getValue());
		getNumberInput4().setValue( (double) e.getValue()*5.0/255.0);
		return;
	}
	/**
	 * Stores channel 5 in the model and shows it in volts.
	 */
	public final void onScrollbar5Adjusted( java.awt.event.AdjustmentEvent e) {
		// Channel 5 is mapped the same way. For example, 153 gives 3.0 volts.
		getModel().setChannelValue( 5, e.getValue());
		getNumberInput5().setValue( (double) e.getValue()*5.0/255.0);
		return;
	}
	/**
	 * Stores channel 7 in the model and shows it in volts.
	 */
	public final void onScrollbar7Adjusted( java.awt.event.AdjustmentEvent e) {
		// The event value is already 0 to 255 because of the scrollbar range, so it is stored as
		// is.
		getModel().setChannelValue( 7, e.getValue());
		// This shows the stored value in volts. For example, 255 gives 5.0 and 0 gives 0.0.
		getNumberInput7().setValue( (double) e.getValue()*5.0/255.0);
		return;
	}
	/**
	 * Stores channel 6 in the model and shows it in volts.
	 */
	public final void onScrollbar6Adjusted( java.awt.event.AdjustmentEvent e) {
		// Channel 6 is mapped the same way: 0..255 becomes 0.0..5.0 volts.
		getModel().setChannelValue( 6, e.getValue());
		getNumberInput6().setValue( (double) e.getValue()*5.0/255.0);
		return;
	}
	/**
	 * Removes an PropertyChangeListener from this bean.
	 * @param listener java.beans.PropertyChangeListener
	 */
	public final synchronized void removePropertyChangeListener( java.beans.PropertyChangeListener listener) {
		// Uses the same lazily created support object as the add method. Calling this before any
		// listener was added just creates an empty support object.
		getChangeSupport().removePropertyChangeListener( listener);
	}
	/**
	 * Dispatches value changes of the number inputs.
	 */
	public final void propertyChange( java.beans.PropertyChangeEvent e) {
		// Each test compares identity with the cached input and also requires the property name
		// "value", so other properties fired by a field are ignored. The eight inputs are distinct
		// objects, so at most one branch matches an event, and the order of the tests does not
		// matter.
		if (e.getSource() == getNumberInput0() && (e.getPropertyName().equals( "value"))) {
			updateFromNumberInput0( e);
		}
		if (e.getSource() == getNumberInput7() && (e.getPropertyName().equals( "value"))) {
			updateFromNumberInput7( e);
		}
		if (e.getSource() == getNumberInput6() && (e.getPropertyName().equals( "value"))) {
			updateFromNumberInput6( e);
		}
		if (e.getSource() == getNumberInput5() && (e.getPropertyName().equals( "value"))) {
			updateFromNumberInput5( e);
		}
		if (e.getSource() == getNumberInput4() && (e.getPropertyName().equals( "value"))) {
			updateFromNumberInput4( e);
		}
		if (e.getSource() == getNumberInput3() && (e.getPropertyName().equals( "value"))) {
			updateFromNumberInput3( e);
		}
		if (e.getSource() == getNumberInput2() && (e.getPropertyName().equals( "value"))) {
			updateFromNumberInput2( e);
		}
		if (e.getSource() == getNumberInput1() && (e.getPropertyName().equals( "value"))) {
			updateFromNumberInput1( e);
		}
	}
	//-------------------------------------------------------------------------
	public final void setVoltage7( double value) {
		// These two constants define the inverse of the scrollbar handlers: 0..5 volts maps to
		// 0..255.
		int numberLines = 255;
		double range = 5.0;
		// Adding 0.5 before the int cast rounds non-negative values to the nearest step. For
		// example, 2.5 volts gives 127.5 + 0.5 = 128.0, so 128, and 1.0 volt gives 51.5, so 51. It
		// also keeps a round trip stable: 2.50980 volts shown for 128 scales back to about 128.0,
		// and even if that lands just under 128, the 0.5 keeps the truncation from dropping to
		// 127.
		double doubleLines = (value * numberLines / range) + 0.5;
		// The cast truncates toward zero. For inputs from 0.0 to 5.0 the result lies from 0 to
		// 255.
		int iValue = (int) doubleLines;
		// The model is written first, and then the scrollbar is moved to the same position.
		getModel().setChannelValue( 7, iValue);
		// An AWT scrollbar fires no AdjustmentEvent for a programmatic setValue, so this does not
		// call back into the scrollbar handler, and the model is written once per input change.
		getScrollbar7().setValue( iValue);
		return;
	}
	//-------------------------------------------------------------------------
	public final void setVoltage6( double value) {
		// This is the same conversion as setVoltage7, for channel 6. For example, 3.3 volts gives
		// 168.3 + 0.5 = 168.8, so 168.
		int numberLines = 255;
		double range = 5.0;
		double doubleLines = (value * numberLines / range) + 0.5;
		int iValue = (int) doubleLines;
		getModel().setChannelValue( 6, iValue);
		// AWT Scrollbar.setValue clamps to the range from minimum to maximum minus visible amount,
		// which is 0..255 here. The scrollbar therefore stays inside that range whatever iValue
		// is.
		getScrollbar6().setValue( iValue);
		return;
	}
	//-------------------------------------------------------------------------
	public final void setVoltage5( double value) {
		// This is the same conversion for channel 5. For example, 4.99 volts gives 254.49 + 0.5 =
		// 254.99, so 254.
		int numberLines = 255;
		double range = 5.0;
		double doubleLines = (value * numberLines / range) + 0.5;
		int iValue = (int) doubleLines;
		// The channel index passed to the model must match the scrollbar moved on the next line,
		// so that both stay on channel 5.
		getModel().setChannelValue( 5, iValue);
		getScrollbar5().setValue( iValue);
		return;
	}
	//-------------------------------------------------------------------------
	public final void setVoltage4( double value) {
		// This is the same conversion for channel 4. For example, 0.01 volts gives 0.51 + 0.5 =
		// 1.01, so 1.
		int numberLines = 255;
		double range = 5.0;
		double doubleLines = (value * numberLines / range) + 0.5;
		int iValue = (int) doubleLines;
		getModel().setChannelValue( 4, iValue);
		getScrollbar4().setValue( iValue);
		return;
	}
	//-------------------------------------------------------------------------
	public final void setVoltage3( double value) {
		// This is the same conversion for channel 3. For example, 5.0 volts gives 255.0 + 0.5 =
		// 255.5, so 255, the top of the range.
		int numberLines = 255;
		double range = 5.0;
		double doubleLines = (value * numberLines / range) + 0.5;
		int iValue = (int) doubleLines;
		getModel().setChannelValue( 3, iValue);
		getScrollbar3().setValue( iValue);
		return;
	}
	//-------------------------------------------------------------------------
	public final void setVoltage2( double value) {
		// This is the same conversion for channel 2. For example, 0.0 volts gives 0.5, which
		// truncates to 0.
		int numberLines = 255;
		double range = 5.0;
		double doubleLines = (value * numberLines / range) + 0.5;
		int iValue = (int) doubleLines;
		getModel().setChannelValue( 2, iValue);
		getScrollbar2().setValue( iValue);
		return;
	}
	//-------------------------------------------------------------------------
	public final void setVoltage1( double value) {
		// This is the same conversion for channel 1. For example, 2.0 volts gives 102.0 + 0.5 =
		// 102.5, so 102.
		int numberLines = 255;
		double range = 5.0;
		double doubleLines = (value * numberLines / range) + 0.5;
		int iValue = (int) doubleLines;
		getModel().setChannelValue( 1, iValue);
		getScrollbar1().setValue( iValue);
		return;
	}
	//-------------------------------------------------------------------------
	public final void setVoltage0( double value) {
		// This is the same conversion for channel 0, the reverse of onScrollbar0Adjusted. For
		// example, 3.0 volts gives 153.5, so 153.
		int numberLines = 255;
		double range = 5.0;
		double doubleLines = (value * numberLines / range) + 0.5;
		int iValue = (int) doubleLines;
		getModel().setChannelValue( 0, iValue);
		// Moving the scrollbar here keeps row 8 in step with the typed value without re-entering
		// onScrollbar0Adjusted.
		getScrollbar0().setValue( iValue);
		return;
	}
	/**
	 * Lays out the labels, scrollbars and number inputs of the panel.
	 */
	private final void buildLayout() {
		// Each component gets its own constraints object. Their labels run from 2 to 9 for PAD7
		// down to PAD0, so the variable names do not match the channel numbers.
		java.awt.GridBagConstraints constraintsTitleLabel = new java.awt.GridBagConstraints();
		java.awt.GridBagConstraints constraintsLabel2 = new java.awt.GridBagConstraints();
		java.awt.GridBagConstraints constraintsNumberInput7 = new java.awt.GridBagConstraints();
		java.awt.GridBagConstraints constraintsScrollbar7 = new java.awt.GridBagConstraints();
		java.awt.GridBagConstraints constraintsLabel3 = new java.awt.GridBagConstraints();
		java.awt.GridBagConstraints constraintsNumberInput6 = new java.awt.GridBagConstraints();
		java.awt.GridBagConstraints constraintsScrollbar6 = new java.awt.GridBagConstraints();
		java.awt.GridBagConstraints constraintsLabel4 = new java.awt.GridBagConstraints();
		java.awt.GridBagConstraints constraintsNumberInput5 = new java.awt.GridBagConstraints();
		java.awt.GridBagConstraints constraintsScrollbar5 = new java.awt.GridBagConstraints();
		java.awt.GridBagConstraints constraintsLabel5 = new java.awt.GridBagConstraints();
		java.awt.GridBagConstraints constraintsNumberInput4 = new java.awt.GridBagConstraints();
		java.awt.GridBagConstraints constraintsScrollbar4 = new java.awt.GridBagConstraints();
		java.awt.GridBagConstraints constraintsLabel6 = new java.awt.GridBagConstraints();
		java.awt.GridBagConstraints constraintsNumberInput3 = new java.awt.GridBagConstraints();
		java.awt.GridBagConstraints constraintsScrollbar3 = new java.awt.GridBagConstraints();
		java.awt.GridBagConstraints constraintsLabel7 = new java.awt.GridBagConstraints();
		java.awt.GridBagConstraints constraintsNumberInput2 = new java.awt.GridBagConstraints();
		java.awt.GridBagConstraints constraintsScrollbar2 = new java.awt.GridBagConstraints();
		java.awt.GridBagConstraints constraintsLabel8 = new java.awt.GridBagConstraints();
		java.awt.GridBagConstraints constraintsNumberInput1 = new java.awt.GridBagConstraints();
		java.awt.GridBagConstraints constraintsScrollbar1 = new java.awt.GridBagConstraints();
		java.awt.GridBagConstraints constraintsLabel9 = new java.awt.GridBagConstraints();
		java.awt.GridBagConstraints constraintsNumberInput0 = new java.awt.GridBagConstraints();
		java.awt.GridBagConstraints constraintsScrollbar0 = new java.awt.GridBagConstraints();
		java.awt.GridBagConstraints constraintsUnitslabel = new java.awt.GridBagConstraints();

		// Sets the panel's name, installs GridBagLayout in place of Panel's default FlowLayout,
		// and uses the system control color as background.
		setName( "ADCView");
		setLayout( new java.awt.GridBagLayout());
		setBackground( java.awt.SystemColor.control);
		// This is only an initial size. A parent container's layout manager may resize the panel.
		setSize( 222, 244);

		// The grid has three columns: labels in 0, scrollbars in 1 and number inputs in 2. Row 0
		// holds the title over the scrollbars, and rows 1 to 8 hold channels 7 down to 0 from top
		// to bottom.
		constraintsTitleLabel.gridx = 1; constraintsTitleLabel.gridy = 0;
		constraintsTitleLabel.gridwidth = 1; constraintsTitleLabel.gridheight = 1;
		constraintsTitleLabel.anchor = java.awt.GridBagConstraints.CENTER;
		constraintsTitleLabel.weightx = 0.0;
		constraintsTitleLabel.weighty = 0.0;
		add( getTitleLabel(), constraintsTitleLabel);

		// Row 1, column 0 holds the PAD7 label for channel 7.
		constraintsLabel2.gridx = 0; constraintsLabel2.gridy = 1;
		constraintsLabel2.gridwidth = 1; constraintsLabel2.gridheight = 1;
		constraintsLabel2.anchor = java.awt.GridBagConstraints.CENTER;
		constraintsLabel2.weightx = 0.0;
		// weighty is 0 for every component, so when the panel is taller than the grid needs,
		// GridBagLayout centers the rows vertically instead of stretching them.
		constraintsLabel2.weighty = 0.0;
		add( getPad7Label(), constraintsLabel2);

		// In column 2, HORIZONTAL fill stretches each input to the column width. That width is the
		// largest preferred width in the column, so the 5-column input7 widens all eight fields.
		constraintsNumberInput7.gridx = 2; constraintsNumberInput7.gridy = 1;
		constraintsNumberInput7.gridwidth = 1; constraintsNumberInput7.gridheight = 1;
		constraintsNumberInput7.fill = java.awt.GridBagConstraints.HORIZONTAL;
		constraintsNumberInput7.anchor = java.awt.GridBagConstraints.CENTER;
		constraintsNumberInput7.weightx = 0.0;
		constraintsNumberInput7.weighty = 0.0;
		add( getNumberInput7(), constraintsNumberInput7);

		// Row 1 is channel 7 and uses scrollbar7, matching setVoltage7 and adjustmentValueChanged.
		constraintsScrollbar7.gridx = 1; constraintsScrollbar7.gridy = 1;
		constraintsScrollbar7.gridwidth = 1; constraintsScrollbar7.gridheight = 1;
		constraintsScrollbar7.fill = java.awt.GridBagConstraints.HORIZONTAL;
		constraintsScrollbar7.anchor = java.awt.GridBagConstraints.CENTER;
		// Only the scrollbars have weightx 1.0, so column 1 receives all extra horizontal space
		// while the labels and inputs keep their preferred widths.
		constraintsScrollbar7.weightx = 1.0;
		constraintsScrollbar7.weighty = 0.0;
		add( getScrollbar7(), constraintsScrollbar7);

		// Row 2, column 0 holds the PAD6 label for channel 6.
		constraintsLabel3.gridx = 0; constraintsLabel3.gridy = 2;
		constraintsLabel3.gridwidth = 1; constraintsLabel3.gridheight = 1;
		constraintsLabel3.anchor = java.awt.GridBagConstraints.CENTER;
		constraintsLabel3.weightx = 0.0;
		constraintsLabel3.weighty = 0.0;
		add( getPad6Label(), constraintsLabel3);

		// Row 2, column 2 holds the number input for channel 6.
		constraintsNumberInput6.gridx = 2; constraintsNumberInput6.gridy = 2;
		constraintsNumberInput6.gridwidth = 1; constraintsNumberInput6.gridheight = 1;
		constraintsNumberInput6.fill = java.awt.GridBagConstraints.HORIZONTAL;
		constraintsNumberInput6.anchor = java.awt.GridBagConstraints.CENTER;
		constraintsNumberInput6.weightx = 0.0;
		constraintsNumberInput6.weighty = 0.0;
		add( getNumberInput6(), constraintsNumberInput6);

		// Row 2 is channel 6 and uses scrollbar6, matching setVoltage6 and adjustmentValueChanged.
		constraintsScrollbar6.gridx = 1; constraintsScrollbar6.gridy = 2;
		constraintsScrollbar6.gridwidth = 1; constraintsScrollbar6.gridheight = 1;
		constraintsScrollbar6.fill = java.awt.GridBagConstraints.HORIZONTAL;
		constraintsScrollbar6.anchor = java.awt.GridBagConstraints.CENTER;
		constraintsScrollbar6.weightx = 1.0;
		constraintsScrollbar6.weighty = 0.0;
		add( getScrollbar6(), constraintsScrollbar6);

		// Row 3, column 0 holds the PAD5 label for channel 5.
		constraintsLabel4.gridx = 0; constraintsLabel4.gridy = 3;
		constraintsLabel4.gridwidth = 1; constraintsLabel4.gridheight = 1;
		constraintsLabel4.anchor = java.awt.GridBagConstraints.CENTER;
		constraintsLabel4.weightx = 0.0;
		constraintsLabel4.weighty = 0.0;
		add( getPad5Label(), constraintsLabel4);

		constraintsNumberInput5.gridx = 2; constraintsNumberInput5.gridy = 3;
		constraintsNumberInput5.gridwidth = 1; constraintsNumberInput5.gridheight = 1;
		constraintsNumberInput5.fill = java.awt.GridBagConstraints.HORIZONTAL;
		constraintsNumberInput5.anchor = java.awt.GridBagConstraints.CENTER;
		constraintsNumberInput5.weightx = 0.0;
		constraintsNumberInput5.weighty = 0.0;
		add( getNumberInput5(), constraintsNumberInput5);

		// Row 3, column 1 holds scrollbar5, which setVoltage5 and adjustmentValueChanged use for
		// channel 5.
		constraintsScrollbar5.gridx = 1; constraintsScrollbar5.gridy = 3;
		constraintsScrollbar5.gridwidth = 1; constraintsScrollbar5.gridheight = 1;
		constraintsScrollbar5.fill = java.awt.GridBagConstraints.HORIZONTAL;
		constraintsScrollbar5.anchor = java.awt.GridBagConstraints.CENTER;
		constraintsScrollbar5.weightx = 1.0;
		constraintsScrollbar5.weighty = 0.0;
		add( getScrollbar5(), constraintsScrollbar5);

		// Row 4, column 0 holds the PAD4 label for channel 4.
		constraintsLabel5.gridx = 0; constraintsLabel5.gridy = 4;
		constraintsLabel5.gridwidth = 1; constraintsLabel5.gridheight = 1;
		constraintsLabel5.anchor = java.awt.GridBagConstraints.CENTER;
		constraintsLabel5.weightx = 0.0;
		constraintsLabel5.weighty = 0.0;
		add( getPad4Label(), constraintsLabel5);

		constraintsNumberInput4.gridx = 2; constraintsNumberInput4.gridy = 4;
		constraintsNumberInput4.gridwidth = 1; constraintsNumberInput4.gridheight = 1;
		constraintsNumberInput4.fill = java.awt.GridBagConstraints.HORIZONTAL;
		constraintsNumberInput4.anchor = java.awt.GridBagConstraints.CENTER;
		constraintsNumberInput4.weightx = 0.0;
		constraintsNumberInput4.weighty = 0.0;
		add( getNumberInput4(), constraintsNumberInput4);

		// Row 4, column 1 holds scrollbar4, the channel 4 scrollbar.
		constraintsScrollbar4.gridx = 1; constraintsScrollbar4.gridy = 4;
		constraintsScrollbar4.gridwidth = 1; constraintsScrollbar4.gridheight = 1;
		constraintsScrollbar4.fill = java.awt.GridBagConstraints.HORIZONTAL;
		constraintsScrollbar4.anchor = java.awt.GridBagConstraints.CENTER;
		constraintsScrollbar4.weightx = 1.0;
		constraintsScrollbar4.weighty = 0.0;
		add( getScrollbar4(), constraintsScrollbar4);

		// Row 5, column 0 holds the PAD3 label for channel 3.
		constraintsLabel6.gridx = 0; constraintsLabel6.gridy = 5;
		constraintsLabel6.gridwidth = 1; constraintsLabel6.gridheight = 1;
		constraintsLabel6.anchor = java.awt.GridBagConstraints.CENTER;
		constraintsLabel6.weightx = 0.0;
		constraintsLabel6.weighty = 0.0;
		add( getPad3Label(), constraintsLabel6);

		constraintsNumberInput3.gridx = 2; constraintsNumberInput3.gridy = 5;
		constraintsNumberInput3.gridwidth = 1; constraintsNumberInput3.gridheight = 1;
		constraintsNumberInput3.fill = java.awt.GridBagConstraints.HORIZONTAL;
		constraintsNumberInput3.anchor = java.awt.GridBagConstraints.CENTER;
		constraintsNumberInput3.weightx = 0.0;
		constraintsNumberInput3.weighty = 0.0;
		add( getNumberInput3(), constraintsNumberInput3);

		// Row 5, column 1 holds scrollbar3, the channel 3 scrollbar.
		constraintsScrollbar3.gridx = 1; constraintsScrollbar3.gridy = 5;
		constraintsScrollbar3.gridwidth = 1; constraintsScrollbar3.gridheight = 1;
		constraintsScrollbar3.fill = java.awt.GridBagConstraints.HORIZONTAL;
		constraintsScrollbar3.anchor = java.awt.GridBagConstraints.CENTER;
		constraintsScrollbar3.weightx = 1.0;
		constraintsScrollbar3.weighty = 0.0;
		add( getScrollbar3(), constraintsScrollbar3);

		// Row 6, column 0 holds the PAD2 label for channel 2.
		constraintsLabel7.gridx = 0; constraintsLabel7.gridy = 6;
		constraintsLabel7.gridwidth = 1; constraintsLabel7.gridheight = 1;
		constraintsLabel7.anchor = java.awt.GridBagConstraints.CENTER;
		constraintsLabel7.weightx = 0.0;
		constraintsLabel7.weighty = 0.0;
		add( getPad2Label(), constraintsLabel7);

		constraintsNumberInput2.gridx = 2; constraintsNumberInput2.gridy = 6;
		constraintsNumberInput2.gridwidth = 1; constraintsNumberInput2.gridheight = 1;
		constraintsNumberInput2.fill = java.awt.GridBagConstraints.HORIZONTAL;
		constraintsNumberInput2.anchor = java.awt.GridBagConstraints.CENTER;
		constraintsNumberInput2.weightx = 0.0;
		constraintsNumberInput2.weighty = 0.0;
		add( getNumberInput2(), constraintsNumberInput2);

		// Row 6, column 1 holds scrollbar2, the channel 2 scrollbar.
		constraintsScrollbar2.gridx = 1; constraintsScrollbar2.gridy = 6;
		constraintsScrollbar2.gridwidth = 1; constraintsScrollbar2.gridheight = 1;
		constraintsScrollbar2.fill = java.awt.GridBagConstraints.HORIZONTAL;
		constraintsScrollbar2.anchor = java.awt.GridBagConstraints.CENTER;
		constraintsScrollbar2.weightx = 1.0;
		constraintsScrollbar2.weighty = 0.0;
		add( getScrollbar2(), constraintsScrollbar2);

		// Row 7, column 0 holds the PAD1 label for channel 1.
		constraintsLabel8.gridx = 0; constraintsLabel8.gridy = 7;
		constraintsLabel8.gridwidth = 1; constraintsLabel8.gridheight = 1;
		constraintsLabel8.anchor = java.awt.GridBagConstraints.CENTER;
		constraintsLabel8.weightx = 0.0;
		constraintsLabel8.weighty = 0.0;
		add( getPad1Label(), constraintsLabel8);

		constraintsNumberInput1.gridx = 2; constraintsNumberInput1.gridy = 7;
		constraintsNumberInput1.gridwidth = 1; constraintsNumberInput1.gridheight = 1;
		constraintsNumberInput1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		constraintsNumberInput1.anchor = java.awt.GridBagConstraints.CENTER;
		constraintsNumberInput1.weightx = 0.0;
		constraintsNumberInput1.weighty = 0.0;
		add( getNumberInput1(), constraintsNumberInput1);

		// Row 7, column 1 holds scrollbar1, the channel 1 scrollbar.
		constraintsScrollbar1.gridx = 1; constraintsScrollbar1.gridy = 7;
		constraintsScrollbar1.gridwidth = 1; constraintsScrollbar1.gridheight = 1;
		constraintsScrollbar1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		constraintsScrollbar1.anchor = java.awt.GridBagConstraints.CENTER;
		constraintsScrollbar1.weightx = 1.0;
		constraintsScrollbar1.weighty = 0.0;
		add( getScrollbar1(), constraintsScrollbar1);

		// Row 8, the bottom row, column 0 holds the PAD0 label for channel 0.
		constraintsLabel9.gridx = 0; constraintsLabel9.gridy = 8;
		constraintsLabel9.gridwidth = 1; constraintsLabel9.gridheight = 1;
		constraintsLabel9.anchor = java.awt.GridBagConstraints.CENTER;
		constraintsLabel9.weightx = 0.0;
		constraintsLabel9.weighty = 0.0;
		add( getPad0Label(), constraintsLabel9);

		// Row 8, column 2 holds the number input for channel 0.
		constraintsNumberInput0.gridx = 2; constraintsNumberInput0.gridy = 8;
		constraintsNumberInput0.gridwidth = 1; constraintsNumberInput0.gridheight = 1;
		constraintsNumberInput0.fill = java.awt.GridBagConstraints.HORIZONTAL;
		constraintsNumberInput0.anchor = java.awt.GridBagConstraints.CENTER;
		constraintsNumberInput0.weightx = 0.0;
		constraintsNumberInput0.weighty = 0.0;
		add( getNumberInput0(), constraintsNumberInput0);

		// Row 8 is channel 0 and uses scrollbar0, matching setVoltage0 and adjustmentValueChanged.
		constraintsScrollbar0.gridx = 1; constraintsScrollbar0.gridy = 8;
		constraintsScrollbar0.gridwidth = 1; constraintsScrollbar0.gridheight = 1;
		constraintsScrollbar0.fill = java.awt.GridBagConstraints.HORIZONTAL;
		constraintsScrollbar0.anchor = java.awt.GridBagConstraints.CENTER;
		constraintsScrollbar0.weightx = 1.0;
		constraintsScrollbar0.weighty = 0.0;
		add( getScrollbar0(), constraintsScrollbar0);

		// The units label sits in row 0, column 2, directly above the number inputs it describes.
		constraintsUnitslabel.gridx = 2; constraintsUnitslabel.gridy = 0;
		constraintsUnitslabel.gridwidth = 1; constraintsUnitslabel.gridheight = 1;
		constraintsUnitslabel.anchor = java.awt.GridBagConstraints.CENTER;
		constraintsUnitslabel.weightx = 0.0;
		constraintsUnitslabel.weighty = 0.0;
		add( getUnitslabel(), constraintsUnitslabel);
		// Listeners are registered only after every component exists and has been added. Because
		// the getters return the cached instances, the objects that were added are the same ones
		// the dispatchers compare event sources against.
		addListeners();
	}
	/**
	 * Registers this view as listener on its scrollbars and number inputs.
	 */
	private final void addListeners() {
		// Every scrollbar reports to adjustmentValueChanged, which sorts events by source.
		getScrollbar7().addAdjustmentListener( this);
		getScrollbar6().addAdjustmentListener( this);
		getScrollbar5().addAdjustmentListener( this);
		getScrollbar4().addAdjustmentListener( this);
		getScrollbar3().addAdjustmentListener( this);
		getScrollbar2().addAdjustmentListener( this);
		getScrollbar1().addAdjustmentListener( this);
		getScrollbar0().addAdjustmentListener( this);
		// Every number input reports to propertyChange. The order of registration does not affect
		// which handler runs.
		getNumberInput0().addPropertyChangeListener( this);
		getNumberInput7().addPropertyChangeListener( this);
		getNumberInput6().addPropertyChangeListener( this);
		getNumberInput5().addPropertyChangeListener( this);
		getNumberInput4().addPropertyChangeListener( this);
		getNumberInput3().addPropertyChangeListener( this);
		getNumberInput2().addPropertyChangeListener( this);
		getNumberInput1().addPropertyChangeListener( this);
	}
	/**
	 * Ignores errors raised while building or updating the view.
	 */
	private final void handleError( Throwable exception) {
		// Returns at once. Every caller's catch block ends here, so a failed step is skipped
		// without any message, and no exception reaches the AWT event thread or the caller.
		return;
	}
	/**
	 * Return the Scrollbar7 property value.
	 * @return java.awt.Scrollbar
	 */
	private final java.awt.Scrollbar getScrollbar0() {
		// The scrollbar is created on the first call and cached afterward. The identity tests in
		// adjustmentValueChanged depend on getting the same object back every time.
		if (scrollbar0 == null) {
			try {
				scrollbar0 = new java.awt.Scrollbar();
				// Nothing in this class reads the component name back. Only the field, not the
				// name, ties this scrollbar to channel 0.
				scrollbar0.setName( "Scrollbar7");
				// With maximum 271 and a visible amount of 16, the largest reachable value is 271
				// - 16 = 255. The minimum stays at the default 0, which gives 256 positions, one
				// per channel value.
				scrollbar0.setMaximum( 271);
				scrollbar0.setVisibleAmount( 16);
				// A click in the track moves by 16, one visible width. Arrow steps keep the
				// default unit increment of 1.
				scrollbar0.setBlockIncrement( 16);
				// A default AWT Scrollbar is vertical, so it is turned horizontal to fit its row.
				scrollbar0.setOrientation( java.awt.Scrollbar.HORIZONTAL);
			} catch( Throwable e) {
				handleError( e);
			}
		}
		return scrollbar0;
	}
	/**
	 * Return the Scrollbar6 property value.
	 * @return java.awt.Scrollbar
	 */
	private final java.awt.Scrollbar getScrollbar1() {
		if (scrollbar1 == null) {
			try {
				scrollbar1 = new java.awt.Scrollbar();
				scrollbar1.setName( "Scrollbar6");
				// This uses the same 0..255 range and the same increments as the channel 0
				// scrollbar.
				scrollbar1.setMaximum( 271);
				scrollbar1.setVisibleAmount( 16);
				scrollbar1.setBlockIncrement( 16);
				scrollbar1.setOrientation( java.awt.Scrollbar.HORIZONTAL);
			} catch( Throwable e) {
				handleError( e);
			}
		}
		return scrollbar1;
	}
	/**
	 * Return the Scrollbar5 property value.
	 * @return java.awt.Scrollbar
	 */
	private final java.awt.Scrollbar getScrollbar2() {
		if (scrollbar2 == null) {
			try {
				scrollbar2 = new java.awt.Scrollbar();
				scrollbar2.setName( "Scrollbar5");
				// This uses the same 0..255 range and the same increments as the channel 0
				// scrollbar.
				scrollbar2.setMaximum( 271);
				scrollbar2.setVisibleAmount( 16);
				scrollbar2.setBlockIncrement( 16);
				scrollbar2.setOrientation( java.awt.Scrollbar.HORIZONTAL);
			} catch( Throwable e) {
				handleError( e);
			}
		}
		return scrollbar2;
	}
	/**
	 * Return the Scrollbar4 property value.
	 * @return java.awt.Scrollbar
	 */
	private final java.awt.Scrollbar getScrollbar3() {
		if (scrollbar3 == null) {
			try {
				scrollbar3 = new java.awt.Scrollbar();
				scrollbar3.setName( "Scrollbar4");
				// This uses the same 0..255 range and the same increments as the channel 0
				// scrollbar.
				scrollbar3.setMaximum( 271);
				scrollbar3.setVisibleAmount( 16);
				scrollbar3.setBlockIncrement( 16);
				scrollbar3.setOrientation( java.awt.Scrollbar.HORIZONTAL);
			} catch( Throwable e) {
				handleError( e);
			}
		}
		return scrollbar3;
	}
	/**
	 * Return the Scrollbar3 property value.
	 * @return java.awt.Scrollbar
	 */
	private final java.awt.Scrollbar getScrollbar4() {
		if (scrollbar4 == null) {
			try {
				scrollbar4 = new java.awt.Scrollbar();
				scrollbar4.setName( "Scrollbar3");
				// This uses the same 0..255 range and the same increments as the channel 0
				// scrollbar.
				scrollbar4.setMaximum( 271);
				scrollbar4.setVisibleAmount( 16);
				scrollbar4.setBlockIncrement( 16);
				scrollbar4.setOrientation( java.awt.Scrollbar.HORIZONTAL);
			} catch( Throwable e) {
				handleError( e);
			}
		}
		return scrollbar4;
	}
	/**
	 * Return the Scrollbar2 property value.
	 * @return java.awt.Scrollbar
	 */
	private final java.awt.Scrollbar getScrollbar5() {
		if (scrollbar5 == null) {
			try {
				scrollbar5 = new java.awt.Scrollbar();
				scrollbar5.setName( "Scrollbar2");
				// This uses the same 0..255 range and the same increments as the channel 0
				// scrollbar.
				scrollbar5.setMaximum( 271);
				scrollbar5.setVisibleAmount( 16);
				scrollbar5.setBlockIncrement( 16);
				scrollbar5.setOrientation( java.awt.Scrollbar.HORIZONTAL);
			} catch( Throwable e) {
				handleError( e);
			}
		}
		return scrollbar5;
	}
	/**
	 * Return the Scrollbar1 property value.
	 * @return java.awt.Scrollbar
	 */
	private final java.awt.Scrollbar getScrollbar7() {
		if (scrollbar7 == null) {
			try {
				scrollbar7 = new java.awt.Scrollbar();
				scrollbar7.setName( "Scrollbar1");
				// This uses the same 0..255 range and the same increments as the channel 0
				// scrollbar.
				scrollbar7.setMaximum( 271);
				scrollbar7.setVisibleAmount( 16);
				scrollbar7.setBlockIncrement( 16);
				scrollbar7.setOrientation( java.awt.Scrollbar.HORIZONTAL);
			} catch( Throwable e) {
				handleError( e);
			}
		}
		return scrollbar7;
	}
	/**
	 * Return the Scrollbar property value.
	 * @return java.awt.Scrollbar
	 */
	private final java.awt.Scrollbar getScrollbar6() {
		if (scrollbar6 == null) {
			try {
				scrollbar6 = new java.awt.Scrollbar();
				scrollbar6.setName( "Scrollbar");
				// This uses the same 0..255 range and the same increments as the channel 0
				// scrollbar.
				scrollbar6.setMaximum( 271);
				scrollbar6.setVisibleAmount( 16);
				scrollbar6.setBlockIncrement( 16);
				scrollbar6.setOrientation( java.awt.Scrollbar.HORIZONTAL);
			} catch( Throwable e) {
				handleError( e);
			}
		}
		return scrollbar6;
	}
	/**
	 * Accessor for the property change support, created on first use.
	 */
	public final java.beans.PropertyChangeSupport getChangeSupport() {
		// Created on first use with this view as the event source, so listeners see the panel
		// itself in getSource().
		if (changeSupport == null) {
			changeSupport = new java.beans.PropertyChangeSupport( this);
		}
		return changeSupport;
	}
	/**
	 * Return the NumberInput7 property value.
	 * @return DoubleInputField
	 */
	private final DoubleInputField getNumberInput7() {
		// The input is created on the first call and cached, which the identity test in
		// propertyChange relies on.
		if (numberInput7 == null) {
			try {
				numberInput7 = new DoubleInputField();
				numberInput7.setName( "NumberInput7");
				// 5.0 is the top of the volt scale and matches the range constant in setVoltage7.
				numberInput7.setMax( 5.0);
				// The starting text shows zero, which matches the initial scrollbar value of 0.
				numberInput7.setText( "00");
				// Wider than the other inputs' 3 columns. Because of the HORIZONTAL fill in column
				// 2, this width sets the width of every input.
				numberInput7.setColumns( 5);
			} catch( Throwable e) {
				handleError( e);
			}
		}
		return numberInput7;
	}
	/**
	 * Return the NumberInput6 property value.
	 * @return DoubleInputField
	 */
	private final DoubleInputField getNumberInput6() {
		if (numberInput6 == null) {
			try {
				numberInput6 = new DoubleInputField();
				numberInput6.setName( "NumberInput6");
				// The 5.0 limit matches the range used in setVoltage6.
				numberInput6.setMax( 5.0);
				numberInput6.setText( "00");
				numberInput6.setColumns( 3);
			} catch( Throwable e) {
				handleError( e);
			}
		}
		return numberInput6;
	}
	/**
	 * Return the NumberInput5 property value.
	 * @return DoubleInputField
	 */
	private final DoubleInputField getNumberInput5() {
		if (numberInput5 == null) {
			try {
				numberInput5 = new DoubleInputField();
				numberInput5.setName( "NumberInput5");
				numberInput5.setMax( 5.0);
				numberInput5.setText( "00");
				numberInput5.setColumns( 3);
			} catch( Throwable e) {
				handleError( e);
			}
		}
		return numberInput5;
	}
	/**
	 * Return the NumberInput4 property value.
	 * @return DoubleInputField
	 */
	private final DoubleInputField getNumberInput4() {
		if (numberInput4 == null) {
			try {
				numberInput4 = new DoubleInputField();
				numberInput4.setName( "NumberInput4");
				numberInput4.setMax( 5.0);
				numberInput4.setText( "00");
				numberInput4.setColumns( 3);
			} catch( Throwable e) {
				handleError( e);
			}
		}
		return numberInput4;
	}
	/**
	 * Return the NumberInput3 property value.
	 * @return DoubleInputField
	 */
	private final DoubleInputField getNumberInput3() {
		if (numberInput3 == null) {
			try {
				numberInput3 = new DoubleInputField();
				numberInput3.setName( "NumberInput3");
				numberInput3.setMax( 5.0);
				numberInput3.setText( "00");
				numberInput3.setColumns( 3);
			} catch( Throwable e) {
				handleError( e);
			}
		}
		return numberInput3;
	}
	/**
	 * Return the NumberInput2 property value.
	 * @return DoubleInputField
	 */
	private final DoubleInputField getNumberInput2() {
		if (numberInput2 == null) {
			try {
				numberInput2 = new DoubleInputField();
				numberInput2.setName( "NumberInput2");
				numberInput2.setMax( 5.0);
				numberInput2.setText( "00");
				numberInput2.setColumns( 3);
			} catch( Throwable e) {
				handleError( e);
			}
		}
		return numberInput2;
	}
	/**
	 * Return the NumberInput1 property value.
	 * @return DoubleInputField
	 */
	private final DoubleInputField getNumberInput1() {
		if (numberInput1 == null) {
			try {
				numberInput1 = new DoubleInputField();
				numberInput1.setName( "NumberInput1");
				numberInput1.setMax( 5.0);
				numberInput1.setText( "00");
				numberInput1.setColumns( 3);
			} catch( Throwable e) {
				handleError( e);
			}
		}
		return numberInput1;
	}
	/**
	 * Return the NumberInput0 property value.
	 * @return DoubleInputField
	 */
	private final DoubleInputField getNumberInput0() {
		if (numberInput0 == null) {
			try {
				numberInput0 = new DoubleInputField();
				numberInput0.setName( "NumberInput0");
				numberInput0.setMax( 5.0);
				numberInput0.setText( "00");
				numberInput0.setColumns( 3);
			} catch( Throwable e) {
				handleError( e);
			}
		}
		return numberInput0;
	}
	/**
	 * Access the model property.
	 */
	public final AdcModel getModel() {
		// Returns whichever model is current. Handlers call this on every event instead of keeping
		// their own reference.
		return model;
	}
	/**
	 * Return the Label9 property value.
	 * @return java.awt.Label
	 */
	private final java.awt.Label getPad0Label() {
		// Each label is created once on first call, and its text names the channel shown in its
		// row.
		if (pad0Label == null) {
			try {
				pad0Label = new java.awt.Label();
				pad0Label.setName( "Label9");
				pad0Label.setText( "PAD0");
			} catch( Throwable e) {
				handleError( e);
			}
		}
		return pad0Label;
	}
	/**
	 * Return the Label8 property value.
	 * @return java.awt.Label
	 */
	private final java.awt.Label getPad1Label() {
		if (pad1Label == null) {
			try {
				pad1Label = new java.awt.Label();
				pad1Label.setName( "Label8");
				pad1Label.setText( "PAD1");
			} catch( Throwable e) {
				handleError( e);
			}
		}
		return pad1Label;
	}
	/**
	 * Return the Label7 property value.
	 * @return java.awt.Label
	 */
	private final java.awt.Label getPad2Label() {
		if (pad2Label == null) {
			try {
				pad2Label = new java.awt.Label();
				pad2Label.setName( "Label7");
				pad2Label.setText( "PAD2");
			} catch( Throwable e) {
				handleError( e);
			}
		}
		return pad2Label;
	}
	/**
	 * Return the Label6 property value.
	 * @return java.awt.Label
	 */
	private final java.awt.Label getPad3Label() {
		if (pad3Label == null) {
			try {
				pad3Label = new java.awt.Label();
				pad3Label.setName( "Label6");
				pad3Label.setText( "PAD3");
			} catch( Throwable e) {
				handleError( e);
			}
		}
		return pad3Label;
	}
	/**
	 * Return the Label5 property value.
	 * @return java.awt.Label
	 */
	private final java.awt.Label getPad4Label() {
		if (pad4Label == null) {
			try {
				pad4Label = new java.awt.Label();
				pad4Label.setName( "Label5");
				pad4Label.setText( "PAD4");
			} catch( Throwable e) {
				handleError( e);
			}
		}
		return pad4Label;
	}
	/**
	 * Return the Label4 property value.
	 * @return java.awt.Label
	 */
	private final java.awt.Label getPad5Label() {
		if (pad5Label == null) {
			try {
				pad5Label = new java.awt.Label();
				pad5Label.setName( "Label4");
				pad5Label.setText( "PAD5");
			} catch( Throwable e) {
				handleError( e);
			}
		}
		return pad5Label;
	}
	/**
	 * Return the Label3 property value.
	 * @return java.awt.Label
	 */
	private final java.awt.Label getPad6Label() {
		if (pad6Label == null) {
			try {
				pad6Label = new java.awt.Label();
				pad6Label.setName( "Label3");
				pad6Label.setText( "PAD6");
			} catch( Throwable e) {
				handleError( e);
			}
		}
		return pad6Label;
	}
	/**
	 * Return the Label2 property value.
	 * @return java.awt.Label
	 */
	private final java.awt.Label getPad7Label() {
		if (pad7Label == null) {
			try {
				pad7Label = new java.awt.Label();
				pad7Label.setName( "Label2");
				// Label's default alignment is already LEFT, so this matches the other channel
				// labels.
				pad7Label.setAlignment( java.awt.Label.LEFT);
				pad7Label.setText( "PAD7");
			} catch( Throwable e) {
				handleError( e);
			}
		}
		return pad7Label;
	}
	/**
	 * Return the Label10 property value.
	 * @return java.awt.Label
	 */
	private final java.awt.Label getUnitslabel() {
		if (unitsLabel == null) {
			try {
				unitsLabel = new java.awt.Label();
				unitsLabel.setName( "Label10");
				unitsLabel.setText( "volts");
			} catch( Throwable e) {
				handleError( e);
			}
		}
		return unitsLabel;
	}
	/**
	 * Return the Label1 property value.
	 * @return java.awt.Label
	 */
	private final java.awt.Label getTitleLabel() {
		if (titleLabel == null) {
			try {
				titleLabel = new java.awt.Label();
				titleLabel.setName( "Label1");
				// Uses the logical font "dialog", bold at 12 points, to set the title apart from
				// the plain channel labels.
				titleLabel.setFont( new java.awt.Font( "dialog", java.awt.Font.BOLD, 12));
				titleLabel.setText( "Analog Inputs");
			} catch( Throwable e) {
				handleError( e);
			}
		}
		return titleLabel;
	}
	/**
	 * Method to support listener events.
	 * @param property java.lang.String
	 * @param oldValue java.lang.Object
	 * @param newValue java.lang.Object
	 */
	public final void firePropertyChange( java.lang.String property, java.lang.Object oldValue, java.lang.Object newValue) {
		// Delegates to the shared support object, so setModel's notification reaches every
		// listener added through addPropertyChangeListener.
		getChangeSupport().firePropertyChange( property, oldValue, newValue);
	}
	/**
	 * Handles an adjustment of scrollbar7 (channel 7).
	 * @param adjustmentEvent java.awt.event.AdjustmentEvent
	 */
	private final void dispatchAdjustmentFromScrollbar7( java.awt.event.AdjustmentEvent adjustmentEvent) {
		// The try block keeps any Throwable thrown by the handler or by the model from escaping
		// into the AWT event dispatch. handleError then drops it.
		try {
			onScrollbar7Adjusted( adjustmentEvent);
		} catch( Throwable e) {
			handleError( e);
		}
	}
	/**
	 * Handles a value change of number input 0.
	 * @param propertyChangeEvent java.beans.PropertyChangeEvent
	 */
	private final void updateFromNumberInput0( java.beans.PropertyChangeEvent propertyChangeEvent) {
		try {
			// Reads the field's current getValue() rather than the event's new value, so the
			// conversion uses whatever the field now holds.
			setVoltage0( getNumberInput0().getValue());
		} catch( Throwable e) {
			handleError( e);
		}
	}
	/**
	 * Handles a value change of number input 1.
	 * @param propertyChangeEvent java.beans.PropertyChangeEvent
	 */
	private final void updateFromNumberInput1( java.beans.PropertyChangeEvent propertyChangeEvent) {
		try {
			// The channel 1 voltage goes through setVoltage1, which updates both the model and
			// scrollbar1.
			setVoltage1( getNumberInput1().getValue());
		} catch( Throwable e) {
			handleError( e);
		}
	}
	/**
	 * Handles a value change of number input 2.
	 * @param propertyChangeEvent java.beans.PropertyChangeEvent
	 */
	private final void updateFromNumberInput2( java.beans.PropertyChangeEvent propertyChangeEvent) {
		try {
			// The channel 2 voltage goes through setVoltage2, which updates both the model and
			// scrollbar2.
			setVoltage2( getNumberInput2().getValue());
		} catch( Throwable e) {
			handleError( e);
		}
	}
	/**
	 * Handles a value change of number input 3.
	 * @param propertyChangeEvent java.beans.PropertyChangeEvent
	 */
	private final void updateFromNumberInput3( java.beans.PropertyChangeEvent propertyChangeEvent) {
		try {
			// The channel 3 voltage goes through setVoltage3, which updates both the model and
			// scrollbar3.
			setVoltage3( getNumberInput3().getValue());
		} catch( Throwable e) {
			handleError( e);
		}
	}
	/**
	 * Handles a value change of number input 4.
	 * @param propertyChangeEvent java.beans.PropertyChangeEvent
	 */
	private final void updateFromNumberInput4( java.beans.PropertyChangeEvent propertyChangeEvent) {
		try {
			// The channel 4 voltage goes through setVoltage4, which updates both the model and
			// scrollbar4.
			setVoltage4( getNumberInput4().getValue());
		} catch( Throwable e) {
			handleError( e);
		}
	}
	/**
	 * Handles a value change of number input 5.
	 * @param propertyChangeEvent java.beans.PropertyChangeEvent
	 */
	private final void updateFromNumberInput5( java.beans.PropertyChangeEvent propertyChangeEvent) {
		try {
			// The channel 5 voltage goes through setVoltage5, which updates both the model and
			// scrollbar5.
			setVoltage5( getNumberInput5().getValue());
		} catch( Throwable e) {
			handleError( e);
		}
	}
	/**
	 * Handles a value change of number input 6.
	 * @param propertyChangeEvent java.beans.PropertyChangeEvent
	 */
	private final void updateFromNumberInput6( java.beans.PropertyChangeEvent propertyChangeEvent) {
		try {
			// The channel 6 voltage goes through setVoltage6, which updates both the model and
			// scrollbar6.
			setVoltage6( getNumberInput6().getValue());
		} catch( Throwable e) {
			handleError( e);
		}
	}
	/**
	 * Handles an adjustment of scrollbar0 (channel 0).
	 * @param adjustmentEvent java.awt.event.AdjustmentEvent
	 */
	private final void dispatchAdjustmentFromScrollbar0( java.awt.event.AdjustmentEvent adjustmentEvent) {
		try {
			// A failure while writing channel 0 stops here, so the number input may keep its old
			// text.
			onScrollbar0Adjusted( adjustmentEvent);
		} catch( Throwable e) {
			handleError( e);
		}
	}
	/**
	 * Handles an adjustment of scrollbar1 (channel 1).
	 * @param adjustmentEvent java.awt.event.AdjustmentEvent
	 */
	private final void dispatchAdjustmentFromScrollbar1( java.awt.event.AdjustmentEvent adjustmentEvent) {
		try {
			onScrollbar1Adjusted( adjustmentEvent);
		} catch( Throwable e) {
			handleError( e);
		}
	}
	/**
	 * Handles an adjustment of scrollbar2 (channel 2).
	 * @param adjustmentEvent java.awt.event.AdjustmentEvent
	 */
	private final void dispatchAdjustmentFromScrollbar2( java.awt.event.AdjustmentEvent adjustmentEvent) {
		try {
			onScrollbar2Adjusted( adjustmentEvent);
		} catch( Throwable e) {
			handleError( e);
		}
	}
	/**
	 * Handles an adjustment of scrollbar3 (channel 3).
	 * @param adjustmentEvent java.awt.event.AdjustmentEvent
	 */
	private final void dispatchAdjustmentFromScrollbar3( java.awt.event.AdjustmentEvent adjustmentEvent) {
		try {
			onScrollbar3Adjusted( adjustmentEvent);
		} catch( Throwable e) {
			handleError( e);
		}
	}
	/**
	 * Handles an adjustment of scrollbar4 (channel 4).
	 * @param adjustmentEvent java.awt.event.AdjustmentEvent
	 */
	private final void dispatchAdjustmentFromScrollbar4( java.awt.event.AdjustmentEvent adjustmentEvent) {
		try {
			onScrollbar4Adjusted( adjustmentEvent);
		} catch( Throwable e) {
			handleError( e);
		}
	}
	/**
	 * Handles an adjustment of scrollbar5 (channel 5).
	 * @param adjustmentEvent java.awt.event.AdjustmentEvent
	 */
	private final void dispatchAdjustmentFromScrollbar5( java.awt.event.AdjustmentEvent adjustmentEvent) {
		try {
			onScrollbar5Adjusted( adjustmentEvent);
		} catch( Throwable e) {
			handleError( e);
		}
	}
	/**
	 * Handles an adjustment of scrollbar6 (channel 6).
	 * @param adjustmentEvent java.awt.event.AdjustmentEvent
	 */
	private final void dispatchAdjustmentFromScrollbar6( java.awt.event.AdjustmentEvent adjustmentEvent) {
		try {
			onScrollbar6Adjusted( adjustmentEvent);
		} catch( Throwable e) {
			handleError( e);
		}
	}
	/**
	 * Handles a value change of number input 7.
	 * @param propertyChangeEvent java.beans.PropertyChangeEvent
	 */
	private final void updateFromNumberInput7( java.beans.PropertyChangeEvent propertyChangeEvent) {
		try {
			// The channel 7 voltage goes through setVoltage7, which updates both the model and
			// scrollbar7.
			setVoltage7( getNumberInput7().getValue());
		} catch( Throwable e) {
			handleError( e);
		}
	}
	/**
	 * Dispatches adjustments of the scrollbars.
	 */
	public final void adjustmentValueChanged( java.awt.event.AdjustmentEvent e) {
		// Each branch must reach the handler of the channel whose row that scrollbar sits in, and
		// setVoltageN must move the same scrollbar back, or the two controls of a row fall out of
		// step.
		if (e.getSource() == getScrollbar7()) {
			// This is an identity comparison with the cached scrollbar. The scrollbars are
			// distinct, so only one branch of this method matches a given event.
			dispatchAdjustmentFromScrollbar7( e);
		}
		if (e.getSource() == getScrollbar6()) {
			dispatchAdjustmentFromScrollbar6( e);
		}
		if (e.getSource() == getScrollbar5()) {
			dispatchAdjustmentFromScrollbar5( e);
		}
		if (e.getSource() == getScrollbar4()) {
			dispatchAdjustmentFromScrollbar4( e);
		}
		if (e.getSource() == getScrollbar3()) {
			dispatchAdjustmentFromScrollbar3( e);
		}
		if (e.getSource() == getScrollbar2()) {
			dispatchAdjustmentFromScrollbar2( e);
		}
		if (e.getSource() == getScrollbar1()) {
			dispatchAdjustmentFromScrollbar1( e);
		}
		if (e.getSource() == getScrollbar0()) {
			dispatchAdjustmentFromScrollbar0( e);
		}
	}
	/**
	 * Adds an PropertyChangeListener to this bean.
	 * @param listener java.beans.PropertyChangeListener
	 */
	public final synchronized void addPropertyChangeListener( java.beans.PropertyChangeListener listener) {
		// Synchronized on this view, as is the remove method, so adding and removing listeners do
		// not interleave.
		getChangeSupport().addPropertyChangeListener( listener);
	}
	/**
	 * Constructor
	 */
	public AdcView() {
		// Panel's constructor installs a FlowLayout, which buildLayout then replaces.
		super();
		// buildLayout creates every component, places it and registers the listeners, so the view
		// is fully wired when the constructor returns.
		buildLayout();
	}
}
