/*
 * Pairs a label with a text field holding a double that updateVal keeps within [valMin, valMax].
 * The field is rewritten whenever the typed text is clamped or cannot be parsed.
 */
package org.brinovo.spuParser;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class ContinuousSetting 
{
	private double val;
	private double valMin;
	private double valMax;
	private JLabel label;
	private JTextField textField;

	/**
	 * The initial value is not checked against vmin or vmax.
	 */
	public ContinuousSetting (String lbl, double v, double vmin, double vmax)
	{
		val = v;
		valMin = vmin;
		valMax = vmax;

		label = new JLabel(lbl);
		textField = new JTextField(""+val);
	}

	// updateVal -- call when text field is changed
	public double updateVal()
	{
		try {
			double vv = Double.parseDouble(textField.getText());
			// With a range of 0..10, typing "12" stores 10.0 and rewrites the field, and typing
			// "abc" restores the previous value.
			if (vv > valMax)
			{
				val = valMax;
				textField.setText(""+val);
			}
			else if (vv < valMin)
			{
				val = valMin;
				textField.setText(""+val);
			}
			else {val = vv;}
		} catch (NumberFormatException e)
		{
			textField.setText(""+val);
		}
		return val;
	}

	public void setVal (double v, double vMin, double vMax)
	{
		val = v;
		valMin = vMin;
		valMax = vMax;

		textField.setText(""+val);
	}

	public JLabel getLabel() {return label;}
	public JTextField getTextField() {return textField;}
	public double getMinimumVal() {return valMin;}
	public double getMaximumVal() {return valMax;}
}
