/*
 * Pairs a label with a combo box of option strings, selected by index. An index outside the
 * options makes JComboBox throw IllegalArgumentException.
 */
package org.brinovo.spuParser;

import javax.swing.JComboBox;
import javax.swing.JLabel;

public class DiscreteSetting 
{
	private JLabel label;
	private JComboBox optBox;

	public DiscreteSetting (String lbl, String[] opts, int val)
	{
		label = new JLabel(lbl);
		optBox = new JComboBox(opts);
		optBox.setSelectedIndex(val);
	}

	public void setVal (int val)
	{
		optBox.setSelectedIndex(val);
	}

	public JLabel getLabel() {return label;}
	public JComboBox getComboBox() {return optBox;}
}
