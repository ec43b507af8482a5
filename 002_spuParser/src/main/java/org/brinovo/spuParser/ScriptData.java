/*
 * Holds one script entry as editable name and equation fields with an active flag and an always-on
 * flag. An always-on script gets a disabled checkbox and a pale red background whatever its active
 * flag says. Otherwise activate shows white for active and grey for inactive, and toString writes
 * label:Y/N:name:equation for the saved text.
 */
package org.brinovo.spuParser;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

/**
 *
 * A script entry with an active flag, a name and an equation.
 * <br>
 */
public class ScriptData 
{
    private String stringLabel;
    private Boolean active;
    private Boolean alwaysOn;
    
    private JCheckBox actvBox;
    private JTextField nameField, eqnField;
    
    public ScriptData(String lbl, String nn, Boolean aa, String ee, Boolean alwaysOn)
    {
        stringLabel=lbl;
        active=aa;
        this.alwaysOn= alwaysOn;

        actvBox = new JCheckBox();
        actvBox.setSelected(aa);
        actvBox.setEnabled(!alwaysOn);
        
        nameField = new JTextField(nn);
        nameField.setFont(new Font("Verdana", Font.PLAIN,12));
        
        eqnField  = new JTextField(ee);
        eqnField.setFont(new Font("Verdana", Font.PLAIN,12));
        
        // activate must run after alwaysOn is stored, since it checks that flag first when picking
        // the colour.
        activate(aa);    
    }
    
    @Override
    public String toString()
    {
        String actvStr;
        // The flag marker carries both colons here, so label "S", name "go" and a blank equation
        // give "S:Y:go:0.0" when active.
        if(active) actvStr = ":Y:";
        else actvStr = ":N:";
                
        String fString = eqnField.getText();
        if(fString.equals(""))
            fString = "0.0";
        
        return stringLabel + actvStr + nameField.getText() + ":" + fString;
    }
        
    public void activate(Boolean actv)
    {
        active = actv;
        if(alwaysOn)
        {// always on trumps all --- make red
            nameField.setBackground(new Color(255,230,230));
            eqnField.setBackground(new Color(255,230,230));
        }
        else if(active)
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
    
    public boolean checkActive(){return active;}
    
    // field getters
    public JCheckBox  getActiveBox(){ return actvBox;}
    public JTextField getNameField(){ return nameField;}
    public JTextField getEquationField(){    return eqnField;}
}
