/*
 * Holds one display entry: an active checkbox plus name and equation fields, greyed out when
 * inactive. The entry can be serialized two ways. toString gives the full tagged form with an
 * active flag, and deployString gives only the name and equation, with defaults substituted for
 * blank fields.
 */
package org.brinovo.spuParser;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

public class DisplayData 
{
	private String tag;
	private Boolean active;
	private JCheckBox actvBox;
	private JTextField nameField;
	private JTextField eqnField;

	private String[] dVarLines;

	public DisplayData (String tag, boolean actv, String name, String eqn)
	{
		this.tag = tag;

		actvBox = new JCheckBox();
		nameField = new JTextField(name);
		nameField.setFont(new Font("Verdana",Font.PLAIN,12));
		eqnField = new JTextField(eqn);
		eqnField.setFont(new Font("Verdana",Font.PLAIN,12));

		// activate only stores the flag and recolors the fields, so the checkbox is set separately
		// afterwards to match.
		activate(actv);
		actvBox.setSelected(active);
	}

	public void setVarLines (String[] vv) {dVarLines = vv;}
	public String[] getVarLines() {return dVarLines;}

	// setVals
	public void setVals (boolean actv, String name, String eqn)
	{
		nameField.setText(name);
		eqnField.setText(eqn);
		activate(actv);
		actvBox.setSelected(active);
	}

	// activate
	public void activate (boolean actv)
	{
		active = actv;
		if (active) {nameField.setBackground(Color.WHITE);
			eqnField.setBackground(Color.WHITE);}
		else {nameField.setBackground(Color.LIGHT_GRAY);
			eqnField.setBackground(Color.LIGHT_GRAY);}
	}

	// checkActive
	public boolean checkActive () {return active;}

	// toString
	public String toString()
	{
		String actvStr;
		if (active) actvStr = ":Y";
		else actvStr = ":N";

		String fString = eqnField.getText();
		if (fString.equals("")) 
		{
			fString = "0.0";
		}

		// For example, tag "D1", active, name "speed" and a blank equation give "D1:Y:speed:0.0".
		return (tag + actvStr + ":" + nameField.getText() + ":" + fString);
	}

	// deployString
	public String deployString()
	{
		String fString = eqnField.getText();
		if (fString.equals(""))
		{
			fString = "0.0";
		}
		
		String nstr = nameField.getText();
		// A blank name falls back to "disp", and a blank equation falls back to "0.0".
		if (nstr.equals("")) nstr = "disp";
		
		String dpStr = "Display:" + nstr + ":" + fString;
		
		return dpStr;
	}

	// getters
	public JCheckBox getActiveBox() {return actvBox;}
	public JTextField getNameField() {return nameField;}
	public JTextField getEquationField() {return eqnField;}
}
