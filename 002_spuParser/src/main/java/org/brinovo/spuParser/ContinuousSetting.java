/*
 * Keeps a numeric setting with the label and text field that edit it. updateVal reads the field
 * back, falls back to the last good value when the text is not a number, and clamps the result to
 * the stored bounds, rewriting the field to show what was kept.
 */
package org.brinovo.spuParser;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 *
 * A labelled text field holding a numeric setting clamped to a range.
 * <br>
 */
public class ContinuousSetting
{
    private JLabel label;
    private JTextField textField;
    private double val;
    private double valMin, valMax;
    
    public ContinuousSetting(String lbl, double v, double vmin, double vmax)
    {
        val = v;
        valMin = vmin;
        valMax = vmax;
        
        label = new JLabel(lbl);
        textField = new JTextField(""+val);
    }
    
    public double updateVal()
    {
        double vv;
        
        try {
            vv = Double.parseDouble(textField.getText());
        } // restore previous value if not parsable
        catch (NumberFormatException e) { textField.setText(""+val); return val; } 
        
        // Out-of-range input is replaced by the nearest bound, e.g. with bounds 0 and 10 the text
        // "12.5" sets val and the field to 10.0.
        if(vv>valMax)
        { val = valMax; textField.setText(""+val); }
        else if(vv<valMin)
        { val = valMin; textField.setText(""+val); }
        else val = vv;
        
        return val;
    }
    
    public JLabel getLabel() { return label; }
    public JTextField getTextField(){ return textField; }
    public double getMinimumVal(){ return valMin;}
    public double getMaximumVal(){ return valMax;}
}
