/*
 * Assembles one switch's settings page from three parts: the arming selector from a
 * SwitchCondition, one ActionCondition box per InputData, and one generated box per CatInputData
 * listing its categorical choices. The constructor builds every component. genPanel then lays them
 * out in a two-column SpringLayout grid, and the getters expose the boxes so callers can read or
 * set selections. getArmString and checkActive summarise the current selections without needing
 * the panel.
 */
package org.brinovo.spuParser;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

//all page of selection of a switch, including actions for that switch
public class SwitchPage{
	private JPanel panel;
	private SwitchCondition switchCondition;
	private ActionCondition[] actionConditions;
	private JComboBox[] catActionBoxes;
	private CatInputData[] catDat;
	private JLabel switchLabel;
	private String armTag;
	
	public SwitchPage(String name, String armTag, int aIdx, InputData[] inputs, CatInputData[] cdd){
		switchLabel = new JLabel(name);
		this.armTag = armTag;
		// The key box always starts at index 0; only the arm box takes a start index from the
		// caller.
		switchCondition = new SwitchCondition(aIdx, 0);
		actionConditions = new ActionCondition[inputs.length];
		for(int i=0; i<inputs.length; i++) actionConditions[i] = new ActionCondition(inputs[i]);
		catDat = cdd;
		catActionBoxes = new JComboBox[catDat.length];
		for(int i=0; i<catDat.length; i++){
			// Choice layout for N categories: index 0 is no action, 1 and 2 cycle, 3 to 2+N are
			// the names and 3+N to 2+2N are the toggles. With names A and B this gives No Action,
			// Cycle Forward, Cycle Backward, A, B, TGL A, TGL B.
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
	
    /**
     * Encodes the arm box index, not its item val, after the tag; for example, tag S2 with Button
     * 3 selected (index 7) gives S2:7.
     */
    public String getArmString(){ return armTag+":"+switchCondition.getArmBox().getSelectedIndex(); }
	
	public boolean checkActive(){
        // A disarmed switch counts as inactive even when actions are chosen. Otherwise any action
        // or categorical box away from index 0 makes it active, and if none is, the result is
        // false.
        if(switchCondition.getArmBox().getSelectedIndex()==0) return false;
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
	
	public JPanel genPanel(){
		Font f18 = new Font("Dialog", Font.PLAIN, 18);
		
		// Each call builds a new panel and adds the same component objects again, replacing the
		// stored panel reference.
		panel = new JPanel(new SpringLayout());
		
		// Components fill the grid row by row, two per row, so blank labels pad the five fixed
		// rows: title, arming caption, arm box, spacer and actions caption.
		panel.add(new JLabel());
		
		switchLabel.setFont(f18);
		switchLabel.setHorizontalAlignment(JLabel.CENTER);
		panel.add(switchLabel);
		
		panel.add(new JLabel("Arming Button:"));
		panel.add(new JLabel());
		
		// Setting minimum, preferred and maximum all to 120 by 30 pins the box at that size,
		// whichever one the layout consults.
		switchCondition.getArmBox().setMinimumSize(new Dimension(120,30));
		switchCondition.getArmBox().setPreferredSize(new Dimension(120,30));
		switchCondition.getArmBox().setMaximumSize(new Dimension(120,30));
		panel.add(switchCondition.getArmBox());
		
		panel.add(new JLabel());
		panel.add(new JLabel());
		panel.add(new JLabel());
		
		panel.add(new JLabel("Actions:"));		
		panel.add(new JLabel());
		
		for(int i=0; i<actionConditions.length; i++){
			actionConditions[i].getActionBox().setMinimumSize(new Dimension(120,30));
			actionConditions[i].getActionBox().setPreferredSize(new Dimension(120,30));
			actionConditions[i].getActionBox().setMaximumSize(new Dimension(120,30));
			panel.add(actionConditions[i].getActionBox());
			panel.add(actionConditions[i].getInputLabel()); // row
		}

		for(int i=0; i<catActionBoxes.length; i++){
			catActionBoxes[i].setMinimumSize(new Dimension(120,30));
			catActionBoxes[i].setPreferredSize(new Dimension(120,30));
			catActionBoxes[i].setMaximumSize(new Dimension(120,30));
			panel.add(catActionBoxes[i]);
			panel.add(new JLabel(catDat[i].toString())); // row
		}
		
		// The row count must match the components added: 3 actions and 1 categorical input give
		// 3+1+5 = 9 rows, that is 18 components.
		SpringUtilities.makeCompactGrid(panel,  
                actionConditions.length+catActionBoxes.length+5, 2, //rows, cols
                5, 5,        //init - x, y
                5, 5);       //pad - x, y		
		
		return panel;
	}

	public SwitchCondition getSwitchCondition(){ return switchCondition; }	
	public ActionCondition getActionCondition(int idx){ 
		// An out-of-range index returns null rather than throwing, so callers must check the
		// result.
		if(idx<0 || idx>=actionConditions.length) return null;
		return actionConditions[idx]; 
	}
	public JComboBox getCatActionBox(int idx){
		if(idx<0 || idx>=catActionBoxes.length) return null;
		return catActionBoxes[idx];
	}
}
