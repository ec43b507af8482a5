package org.brinovo.spuParser;

import javax.swing.JComboBox;
import javax.swing.JLabel;

/**
 *
 * A labelled drop-down menu holding a setting chosen from a list of options.
 * <br>
 */
public class DiscreteSetting
{
    private JLabel label;
    private JComboBox optBox;
   
    public DiscreteSetting(String lbl, String[] opts, int val)
    {
        label = new JLabel(lbl);
        optBox = new JComboBox(opts);
        // val is an index into opts. JComboBox throws IllegalArgumentException if it is below -1
        // or past the end.
        optBox.setSelectedIndex(val);
    }
    
    public JLabel getLabel(){ return label;}
    public JComboBox getComboBox(){ return optBox;}
        
}
