package org.brinovo.spuParser;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

///
// class FunctionData.  holds all information for a brinovo function:
// defined and user-defined:  name, on/off, equation.
//
public class FunctionData {
    // variables

    /// Name: general user-friendly name of function
    private String name;

    /// box label
    private JLabel grLabel;

    /// active box
    private JCheckBox actvBox;

    /// active flag
    private Boolean active;

    /// equation text field
    private JTextField eqnField;

    /// function initializer
    public FunctionData(String nm, boolean atv, String eq) {
	name = nm;

	grLabel = new JLabel(name + "()");
	actvBox = new JCheckBox();
	eqnField = new JTextField(eq);

	// force same sized font for equation items
	eqnField.setFont(new Font("Verdana",Font.PLAIN,12));

	// calls this.activate() - sets active flag
	activate(atv);

	// activate() has already set the flag by this point, so the box starts in step with it.
	actvBox.setSelected(active);
    }

    /// set active value, equation fields.
    public void setValues(boolean atv, String eq) {
	eqnField.setText(eq);
	activate(atv);
	actvBox.setSelected(active);
    }

    /// activator: sets active, colors disabled box
    public void activate(boolean actv) {
	active = actv;
	if (active) {
	    eqnField.setBackground(Color.WHITE);
	} else {
	    eqnField.setBackground(Color.LIGHT_GRAY);
	}		
    }

    /// to string:  for later file output
    public String toString() {
	// Output is name, Y or N, then the equation. For example, name "f", active, with an empty
	// field gives "f:Y:0.0".
	String actvStr;
	if (active) {
	    actvStr = ":Y";
	} else {
	    actvStr = ":N";
	}

	// get field strings
	String fString = eqnField.getText();

	// initialize if empty
	if (fString.equals("")) {
	    // An empty equation field is written as "0.0", so the output never has an empty last part.
	    fString = "0.0";
	}

	return name + actvStr + ":" + fString;
    }

    /// deploy string:  as for printing, without the active flag
    public String deployString() {
	String fString = eqnField.getText();
	if (fString.equals("")) {
	    fString = "0.0";
	}

	// Same shape without the flag. For example, "f" with field "x*2" gives "f:x*2".
	return name + ":" + fString;
    }

    //
    // 'get' methods below.
    //

    /// get active box object
    public JCheckBox getActiveBox() {
	return actvBox;
    }

    /// get label item object
    public JLabel getFuncLabel() {
	return grLabel;
    }

    /// get label eqn field object
    public JTextField getEquationField() {
	return eqnField;
    }

    /// get name
    public String getName() {
	return name;
    }

    /// get active value
    public Boolean getActive() {
	return active;
    }

}
