/*
 * Extends the arming selectors with an equation text field and an on/off check box, and shades the
 * field according to their combined state. Within this class, the shading is refreshed only in the
 * constructor and in setVals.
 */
package org.brinovo.spuParser;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

public class SwitchWTrigCondition extends SwitchCondition{
    
    private JCheckBox actvBox;
    private JTextField eqnField;
        
    public SwitchWTrigCondition(int aIdx, int kIdx, String eqn, boolean trigActive){

        super(aIdx, kIdx);
        eqnField = new JTextField(eqn);
        eqnField.setFont( new Font("Verdana", Font.PLAIN, 12) );
        actvBox = new JCheckBox();
        actvBox.setSelected(trigActive);
        updateEqnFieldBackground();
    }
    
    /**
     * Unlike the parent constructor, this passes the indices straight to the boxes without
     * clamping them to entry 0.
     */
    public void setVals(int aIdx, int kIdx, String eqn, boolean trigActive){
        eqnField.setText(eqn);
        actvBox.setSelected(trigActive);
        armBox.setSelectedIndex(aIdx);
        armBoxKey.setSelectedIndex(kIdx);
        updateEqnFieldBackground();
    }
    
    public void updateEqnFieldBackground(){
        // The field is white only when the check box is on and the arm box is off Disarmed; every
        // other combination gives light gray.
        if( actvBox.isSelected() ){
            if (armBox.getSelectedIndex()==0) eqnField.setBackground(Color.LIGHT_GRAY);
            else eqnField.setBackground(Color.WHITE);
        }
        else{
            eqnField.setBackground(Color.LIGHT_GRAY);
        }
    }
    
    public JTextField getEquationField(){ return eqnField; }
    public JCheckBox getActiveBox(){ return actvBox; }
    
}
