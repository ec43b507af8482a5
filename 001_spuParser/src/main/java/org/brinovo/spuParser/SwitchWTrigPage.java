/*
 * Builds the page for a switch that can also fire automatically. A SwitchWTrigCondition supplies
 * the arm box, equation field and automatic check box, alongside one ActionCondition per InputData
 * and one generated box per CatInputData. Callers must supply the symbol lines through setVarLines
 * before genPanel, which lays everything out in a three-column SpringLayout grid. getArmString,
 * getEqnString, checkActive and checkAutomatic turn the current selections into tagged strings or
 * flags.
 */
package org.brinovo.spuParser;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

//all page of selection of a switch, including actions for that switch
public class SwitchWTrigPage{
	private JPanel panel;
	private SwitchWTrigCondition switchWTrigCondition;
	private ActionCondition[] actionConditions;
	private JComboBox[] catActionBoxes;
	private CatInputData[] catDat;
	private JLabel switchLabel;
	private String armTag;
    private String eqnTag;
	/**
	 * Symbol lines shown beneath the equation; null until setVarLines is called.
	 */
	private String[] tgVarLines;
	
	public SwitchWTrigPage(String name, String armTag, String eqnTag, int butIdx, int keyIdx, String eqn, 
            boolean trigActv, InputData[] inputs, CatInputData[] catInputs){
		switchLabel = new JLabel(name);
		this.armTag = armTag;
        this.eqnTag = eqnTag;
        
        // Both a button index and a key index are passed, but getArmString reads only the arm box.
        switchWTrigCondition = new SwitchWTrigCondition(butIdx, keyIdx, eqn, trigActv);
        
		actionConditions = new ActionCondition[inputs.length];
		for(int i=0; i<inputs.length; i++) actionConditions[i] = new ActionCondition(inputs[i]);
		
		catDat = catInputs;
        // This test holds for every array length, so an empty catInputs simply yields an empty box
        // array, which the later loops skip.
        if(catDat.length>=0){//any type of categorical input will have a action setter in switch
            catActionBoxes = new JComboBox[catDat.length];
            for(int i=0; i<catDat.length; i++){
            	// The choices run No Action, Cycle Forward, Cycle Backward, then the N names, then
            	// their N toggles, for 3+2N entries; two names give seven.
            	String[] cstring = new String[3+2*catDat[i].getNCats()]; // no action + fwd + backwd + toggles for each
                cstring[0] = "No Action";
                cstring[1] = "Cycle Forward";  
                cstring[2] = "Cycle Backward";  
                for(int j=0; j<catDat[i].getNCats(); j++){
                	cstring[3+j]=catDat[i].getCatName(j);
                	cstring[3+catDat[i].getNCats()+j]="TGL "+catDat[i].getCatName(j);
                }
                catActionBoxes[i] = new JComboBox(cstring);
            }
        }				

	}
	
	/**
	 * Stores the given array reference without copying it, so later changes to the array appear in
	 * the next panel genPanel builds.
	 */
	public void setVarLines(String[] st){ tgVarLines = st; }
    public String[] getVarLines(){ return tgVarLines; }
    
    //set button index, key index, equation and automatic flag
    public void setVals(int bi, int ki, String eq, boolean actv){
        switchWTrigCondition.setVals(bi, ki, eq, actv);
    }
    
    public String getArmString(){ 
        // The suffix is always 0; for tag T1 with Down D-pad (index 2) selected, the result is
        // T1:2:0.
        return armTag+":"+switchWTrigCondition.getArmBox().getSelectedIndex()+":0"; 
    }
    
    public String getEqnString(){
        String fString = switchWTrigCondition.getEquationField().getText();
        // Only an exactly empty field is replaced by 0.0, so the value part is never blank; with
        // the box checked and the field empty, tag E1 yields E1:Y:0.0.
        if(fString.equals("")) fString = "0.0";
        char actvFlag = 'N';
        if(switchWTrigCondition.getActiveBox().isSelected()) actvFlag = 'Y';
        return eqnTag+":"+actvFlag+":"+fString;

    }
    
	public boolean checkActive(){
        // Same rule as the plain switch page: a disarmed switch is inactive, and otherwise any
        // action or categorical box off index 0 makes it active. The automatic check box is not
        // consulted here.
        if(switchWTrigCondition.getArmBox().getSelectedIndex()==0) return false;
        for(int i=0; i<actionConditions.length; i++)
            if(actionConditions[i].getActionBox().getSelectedIndex()!=0)
                return true;
        for(int i=0; i<catActionBoxes.length; i++){
            if(catActionBoxes[i].getSelectedIndex()!=0){
                return true;
            }
        }		
		return false;
	}
    
    public boolean checkAutomatic(){
        return switchWTrigCondition.getActiveBox().isSelected();
    }
    
	public JPanel genPanel(){
		Font f18 = new Font("Dialog", Font.PLAIN, 18);
		
		panel = new JPanel(new SpringLayout());
		
		panel.add(new JLabel());
		
		switchLabel.setFont(f18);
		switchLabel.setHorizontalAlignment(JLabel.CENTER);
		panel.add(switchLabel);
		
        panel.add(new JLabel());
        panel.add(new JLabel("Activation Button"));
		// Row two holds the three column captions, which sit above the arm box, equation field and
		// check box added next.
		panel.add(new JLabel("Automatic Switching Condition"));                
        panel.add(new JLabel("On"));

		switchWTrigCondition.getArmBox().setMinimumSize(new Dimension(120,30));
		switchWTrigCondition.getArmBox().setPreferredSize(new Dimension(120,30));
		switchWTrigCondition.getArmBox().setMaximumSize(new Dimension(120,30));
		panel.add(switchWTrigCondition.getArmBox());
		
        switchWTrigCondition.getEquationField().setMinimumSize(new Dimension(100,30));
        // The equation field may widen from 100 to 2000 pixels while its height stays at 30.
        switchWTrigCondition.getEquationField().setPreferredSize(new Dimension(600,30));
        switchWTrigCondition.getEquationField().setMaximumSize(new Dimension(2000,30));
		panel.add(switchWTrigCondition.getEquationField());
		
        switchWTrigCondition.getActiveBox().setMinimumSize(new Dimension(30,30));
        switchWTrigCondition.getActiveBox().setPreferredSize(new Dimension(30,30));
        switchWTrigCondition.getActiveBox().setMaximumSize(new Dimension(30,30));
		panel.add(switchWTrigCondition.getActiveBox());
        
		// Adds one row per symbol line, centred in the middle column; the first line is prefixed
		// with Sym: and later ones are indented with spaces.
		for(int i=0; i<tgVarLines.length; i++){
            panel.add(new JLabel());
			if(i==0) panel.add(new JLabel("Sym: "+tgVarLines[i]));
            else panel.add(new JLabel("          "+tgVarLines[i]));
            panel.add(new JLabel());
        }
        
        
        
		// A blank spacer row, then the Actions caption row, each filled out to three cells.
		panel.add(new JLabel());
		panel.add(new JLabel());
		panel.add(new JLabel());
		
		panel.add(new JLabel("Actions:"));		
		panel.add(new JLabel());
		panel.add(new JLabel());
		
		for(int i=0; i<actionConditions.length; i++){
			actionConditions[i].getActionBox().setMinimumSize(new Dimension(120,30));
			actionConditions[i].getActionBox().setPreferredSize(new Dimension(120,30));
			actionConditions[i].getActionBox().setMaximumSize(new Dimension(120,30));
			panel.add(actionConditions[i].getActionBox());
			panel.add(actionConditions[i].getInputLabel()); // row
            // The third cell is a blank filler so each action occupies a full three-column row.
            panel.add(new JLabel());
		}

		for(int i=0; i<catActionBoxes.length; i++){
			catActionBoxes[i].setMinimumSize(new Dimension(120,30));
			catActionBoxes[i].setPreferredSize(new Dimension(120,30));
			catActionBoxes[i].setMaximumSize(new Dimension(120,30));
			panel.add(catActionBoxes[i]);
			panel.add(new JLabel(catDat[i].toString())); // row
            panel.add(new JLabel());  //dummy            
		}
		
		// Five fixed rows (title, captions, controls, spacer, Actions caption) plus one per symbol
		// line, action and categorical box; for example, 2 lines, 3 actions and 1 categorical
		// input give 11 rows of 3.
		SpringUtilities.makeCompactGrid(panel,  
                actionConditions.length+catActionBoxes.length+tgVarLines.length+5, 3, //rows, cols
                5, 5,        //init - x, y
                5, 5);       //pad - x, y		
		
		return panel;
	}

	public SwitchWTrigCondition getSwitchWTrigCondition(){ return switchWTrigCondition; }	
	public ActionCondition getActionCondition(int idx){ 
		if(idx<0 || idx>=actionConditions.length) return null;
		return actionConditions[idx]; 
	}
	public JComboBox getCatActionBox(int idx){
		if(idx<0 || idx>=catActionBoxes.length) return null;
		return catActionBoxes[idx];
	}
}
