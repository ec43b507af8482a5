package org.brinovo.spuParser;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

///
//  class ScriptData.  Holds script name, associated equation
//
public class ScriptData {
    // variables

    /// Name includes name, type, action
    private String stringLabel;

    /// current active status
    private Boolean active;

    // special flag for on/off ctrls
    private Boolean alwaysOn;

    /// separate checkbox item for GUI
    private JCheckBox actvBox;
    /// separate name item for GUI
    private JTextField nameField;
    /// separate eqn item for GUI
    private JTextField eqnField;

    /// initializer using all objects
    public ScriptData(String lbl, String nn, Boolean aa, String ee, Boolean alwaysOn) {
	stringLabel = lbl;
	active = aa;
	this.alwaysOn = alwaysOn;

	actvBox = new JCheckBox();
	actvBox.setSelected(aa);
	// When alwaysOn is true, the user cannot toggle the box. setVals can still change it.
	actvBox.setEnabled(!alwaysOn);

	nameField = new JTextField(nn);
	nameField.setFont(new Font("Verdana",Font.PLAIN,12));

	eqnField = new JTextField(ee);
	eqnField.setFont(new Font("Verdana",Font.PLAIN,12));

	activate(aa);

    }

    /// set script values
    public void setVals(String scn, boolean atv, String eq) {
	nameField.setText(scn);
	eqnField.setText(eq);
	// The box and the flag are set together so they stay in step.
	actvBox.setSelected(atv);
	activate(atv);
    }

    /// to string:  for later file output
    public String toString() {
	String actvStr;

	if (active) {
	    actvStr = ":Y:";
	}
	else {
	    actvStr = ":N:";
	}

	String fString = eqnField.getText();

	// initialize if empty
	if (fString.equals("")) {
	    fString = "0.0";
	}

	// Output is label, Y or N, name, then the equation. For example, label "L", active, name "s",
	// with an empty equation gives "L:Y:s:0.0".
	return stringLabel + actvStr + nameField.getText() +
	    ":" + fString;
    }

    // set active status function
    public void activate(Boolean actv) {

	// set value
	this.active = actv;

	// activate GUI representation
	// always shaded light red if alwaysOn==true
	if (alwaysOn) {
	    // alwaysOn overrides the active colouring. The active flag is still stored and written
	    // out.
	    nameField.setBackground(new Color(255, 230, 230));
	    eqnField.setBackground(new Color(255, 230, 230));
	}
	else if (this.active) {
	    nameField.setBackground(Color.WHITE);
	    eqnField.setBackground(Color.WHITE);
	}
	else {
	    nameField.setBackground(Color.LIGHT_GRAY);
	    eqnField.setBackground(Color.LIGHT_GRAY);
	}

    }

    /// check active status
    public boolean checkActive() {
	return this.active;
    }

    /// get active box object
    public JCheckBox getActiveBox() {
	return actvBox;
    }

    /// get name field object
    public JTextField getNameField() {
	return nameField;
    }

    /// get eqn field object
    public JTextField getEquationField() {
	return eqnField;
    }
}
