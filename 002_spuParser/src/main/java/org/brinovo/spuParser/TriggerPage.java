/*
 * Builds and reads back one trigger's settings form in Swing. The constructor creates every widget
 * up front: a TriggerCondition holding the arming box, equation field and crossing box, one
 * ActionCondition per input, and one combo box per category input. genPanel places those same
 * widgets into a two-column SpringLayout grid. getArmString, getEqnString and checkActive read the
 * widgets' current selections, so they reflect whatever the user has chosen.
 */
package org.brinovo.spuParser;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

public class TriggerPage {
	private JPanel panel;
	private TriggerCondition triggerCondition;
	private ActionCondition[] actionConditions;
	/**
	 * Parallel to catDat: box i lists the choices for category input i.
	 */
	private JComboBox[] catActionBoxes;
	private CatInputData[] catDat;
	private JLabel triggerLabel;
	private EmptyLabelGenerator mtLabels;
	private String armTag;
	private String eqnTag;
	
	public TriggerPage(String name, String armTag, String eqnTag, int aIdx, String eqn, int cIdx, InputData[] inputs, CatInputData[] cdd) {
		triggerLabel = new JLabel(name);
		this.armTag = armTag;
		this.eqnTag = eqnTag;
		triggerCondition =  new TriggerCondition(aIdx, eqn, cIdx);
		actionConditions = new ActionCondition[inputs.length];
		for(int i=0; i<inputs.length; i++) {
			actionConditions[i] = new ActionCondition(inputs[i]);
		}
		catDat = cdd;
		if( catDat.length >= 0 ) {
			catActionBoxes = new JComboBox[catDat.length];
			for(int i=0; i<catDat.length; i++) {
				// Three fixed choices come first, then one entry per category, then one toggle per
				// category; with two categories named A and B the seven entries are No Action,
				// Cycle Forward, Cycle Backward, A, B, TGL A, TGL B.
				String cstring[] = new String[2*catDat[i].getNCats() + 3];
				cstring[0] = "No Action";
				cstring[1] = "Cycle Forward";
				cstring[2] = "Cycle Backward";
				for( int j=0; j<catDat[i].getNCats(); j++) {
					cstring[3+j] = catDat[i].getCatName(j);
					cstring[3+catDat[i].getNCats()+j] = "TGL "+catDat[i].getCatName(j);
				}
				catActionBoxes[i] = new JComboBox(cstring);
			}
		}
		mtLabels = new EmptyLabelGenerator(12);
	}
	
	/**
	 * Gives armTag, a colon, then the arm box's selected index, so index 2 yields armTag followed
	 * by ":2".
	 */
	public String getArmString() {
		return armTag+":"+triggerCondition.getArmBox().getSelectedIndex();
	}
	
	public String getEqnString() {
		String fString = triggerCondition.getEquationField().getText();
		// An empty field is sent as 0.0 so the string always carries a number; only exactly empty
		// text matches, so blanks pass through unchanged.
		if( fString.equals("") )
			fString = "0.0";
		// Format is eqnTag:crossIndex:equation; crossing index 1 with an empty field yields eqnTag
		// followed by ":1:0.0".
		return eqnTag+":"+triggerCondition.getCrossBox().getSelectedIndex()+":"+fString;
	}
	
	/**
	 * Active only when the arming index is not 0 and at least one input or category box is off
	 * index 0, which for category boxes is "No Action".
	 */
	public boolean checkActive() {
		if(triggerCondition.getArmBox().getSelectedIndex() == 0 )
			return false;
		for(int i=0; i<actionConditions.length; i++) {
			if(actionConditions[i].getActionBox().getSelectedIndex()!=0)
				return true;
		}
		for(int i=0; i<catActionBoxes.length; i++) {
			if(catActionBoxes[i].getSelectedIndex() != 0)
				return true;
		}
		return false;
	}
	
	public JPanel genPanel(String[] symbolStr) {
		Font f18 = new Font("Dialog", Font.PLAIN, 18);
		// Widgets are added in row order, two per row, and blank JLabels fill unused cells.
		panel = new JPanel(new SpringLayout());
		panel.add( new JLabel() );
		triggerLabel.setFont(f18);
		triggerLabel.setHorizontalAlignment(JLabel.CENTER);
		panel.add( triggerLabel );
		panel.add( new JLabel("Arming Button:") );
		panel.add( new JLabel("Trigger Condition:") );
		triggerCondition.getArmBox().setMinimumSize(new Dimension(120,30));
		triggerCondition.getArmBox().setPreferredSize(new Dimension(120,30));
		triggerCondition.getArmBox().setMaximumSize(new Dimension(120,30));
		panel.add( triggerCondition.getArmBox() );
		triggerCondition.getEquationField().setMinimumSize(new Dimension(100,30));
		triggerCondition.getEquationField().setPreferredSize(new Dimension(600,30));
		triggerCondition.getEquationField().setMaximumSize(new Dimension(2000,30));
		panel.add( triggerCondition.getEquationField() );
		triggerCondition.getCrossBox().setMinimumSize(new Dimension(70,30));
		triggerCondition.getCrossBox().setPreferredSize(new Dimension(70,30));
		triggerCondition.getCrossBox().setMaximumSize(new Dimension(70,30));
		// One row per symbol; only the first is prefixed with "Sym: ".
		for(int i=0; i<symbolStr.length; i++) {
			panel.add( new JLabel() );
			if(i==0)
				panel.add(new JLabel("Sym: "+symbolStr[i]));
			else
				panel.add(new JLabel("          "+symbolStr[i]));
		}
		panel.add( new JLabel() );
		panel.add( new JLabel() );
		panel.add( new JLabel("Actions:") );
		panel.add( new JLabel() );
		for(int i=0; i<actionConditions.length; i++) {
			actionConditions[i].getActionBox().setMinimumSize(new Dimension(120,30));
			actionConditions[i].getActionBox().setPreferredSize(new Dimension(120,30));
			actionConditions[i].getActionBox().setMaximumSize(new Dimension(120,30));
			panel.add(actionConditions[i].getActionBox());
			panel.add(actionConditions[i].getInputLabel());
		}
		for(int i=0; i<catActionBoxes.length; i++) {
			catActionBoxes[i].setMinimumSize(new Dimension(120,30));
			catActionBoxes[i].setPreferredSize(new Dimension(120,30));
			catActionBoxes[i].setMaximumSize(new Dimension(120,30));
			panel.add(catActionBoxes[i]);
			panel.add(new JLabel(catDat[i].toString()));
		}
		// Five fixed rows (title, headings, arm box with equation, spacer, Actions heading) plus
		// one per symbol, input action and category box; this count must match the cell pairs
		// added above.
		SpringUtilities.makeCompactGrid(panel, actionConditions.length+catActionBoxes.length+symbolStr.length+5, 2, 5, 5, 5, 5);
		return panel;
	}

	/**
	 * @return the triggerCondition
	 */
	public TriggerCondition getTriggerCondition() {
		return triggerCondition;
	}

	/**
	 * @return the action condition at idx, or null if idx is out of range
	 */
	public ActionCondition getActionCondition(int idx) {
		if (idx < 0 || idx >= actionConditions.length)
			return null;
		return actionConditions[idx];
	}

	/**
	 * @return the category action box at idx, or null if idx is out of range
	 */
	public JComboBox getCatActionBox(int idx) {
		if( idx < 0 || idx >= catActionBoxes.length)
			return null;
		return catActionBoxes[idx];
	}

}
