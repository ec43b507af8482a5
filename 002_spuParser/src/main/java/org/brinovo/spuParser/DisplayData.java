/*
 * Holds one display entry as editable Swing fields plus an active flag and a fixed tag, and turns
 * them into two text forms. toString gives the saved tag:Y/N:name:equation line, while
 * deployString gives a Display:name:equation line with blanks filled by defaults.
 */
package org.brinovo.spuParser;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

/**
 *
 * A display entry with an active flag, a name and an equation.
 * <br>
 */
public class DisplayData 
{
    private String tag;
    private Boolean active;
    
    private JCheckBox actvBox;
    private JTextField nameField, eqnField;
    
    // Constructor --- basic
    public DisplayData(String tag, boolean actv, String name, String eqn)
    {
        this.tag=tag;
        
        actvBox = new JCheckBox();
        
        nameField = new JTextField(name);
        nameField.setFont(new Font("Verdana", Font.PLAIN,12));
        
        eqnField = new JTextField(eqn);
        eqnField.setFont(new Font("Verdana", Font.PLAIN,12));
        
        // The flag must be set by activate before the checkbox reads it here; activate only
        // recolours the fields and never touches the checkbox, so the two stay in step only
        // through callers.
        activate(actv);
        actvBox.setSelected(active);        
    }
        
    public void activate(boolean actv)
    {
        active = actv;
        if(active)
        {
            nameField.setBackground(Color.WHITE);
            eqnField.setBackground(Color.WHITE);
        }
        else
        {
            nameField.setBackground(Color.LIGHT_GRAY);
            eqnField.setBackground(Color.LIGHT_GRAY);
        }
    }
        
    public boolean checkActive(){ return active; }
        
    @Override
    public String toString()
    {
        String actvStr;
        if(active) actvStr = ":Y";
        else actvStr = ":N";
                
        String fString = eqnField.getText();
        if(fString.equals(""))
            fString = "0.0";
        
        // tag:Y/N:name:equation
        return tag + actvStr + ":" + nameField.getText() + ":" + fString;
    }
    
    // Display strings get their own independent deployer for simplicity
    public String deployString()
    {
        String fString = eqnField.getText();
        // An empty equation is written as "0.0" and an empty name as "disp", so a blank entry
        // deploys as "Display:disp:0.0".
        if(fString.equals(""))
            fString = "0.0";
        
        String nstr = nameField.getText();
        if(nstr.equals(""))
            nstr = "disp";
        
        // Display:name:equation
        return "Display:" + nstr + ":" + fString;
    }
  
    public JCheckBox getActiveBox(){ return actvBox;}
    public JTextField getNameField(){ return nameField;}
    public JTextField getEquationField(){    return eqnField;  }
}
