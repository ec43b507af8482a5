/*
 * Holds a named function with an editable equation and an active flag. activate greys out the
 * equation field when inactive, toString writes name:Y/N:equation for saving, and deployString
 * writes name:equation whatever the flag says.
 */
package org.brinovo.spuParser;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 *
 * A named function entry with an active flag and an equation.
 * <br>
 */
public class FunctionData 
{
    private String name;
    private Boolean active;
    
    private JCheckBox actvBox;
    private JLabel grLabel;  // label showing the function name
    private JTextField eqnField; // equation field
    
    public FunctionData(String nm, boolean atv, String eq)
    {
        name = nm;
        // The label appends "()" to the name, e.g. "f" shows as "f()", while both output strings
        // use the bare name.
        grLabel = new JLabel(name + "()");
        
        actvBox  = new JCheckBox();
        
        eqnField = new JTextField(eq);
        eqnField.setFont(new Font("Verdana", Font.PLAIN, 12));
        
        activate(atv);
        actvBox.setSelected(active);
    }
    
    public void activate(boolean actv)
    {
        active = actv;
        if(active) eqnField.setBackground(Color.WHITE);
        else      eqnField.setBackground(Color.LIGHT_GRAY);
    }
    
    @Override
    public String toString()
    {
        String actvStr;
        if(active) actvStr = ":Y";
        else actvStr = ":N";
                
        String fString = eqnField.getText();
        // An empty equation is written as "0.0", so an inactive function "f" with a blank field
        // saves as "f:N:0.0" and deploys as "f:0.0".
        if(fString.equals(""))
            fString = "0.0";
        
        return name
               + actvStr
               +":"
               + fString;
    }
    
    public String deployString()
    {
        String fString = eqnField.getText();
        if(fString.equals(""))
            fString = "0.0";
        
        return name+":"+fString;
    }
    
    public JCheckBox getActiveBox(){ return actvBox;}
    public JLabel getFuncLabel(){ return grLabel;}
    public JTextField getEquationField(){    return eqnField;  }
    public String getName(){ return name;}
    public Boolean getActive(){ return active; }
}
