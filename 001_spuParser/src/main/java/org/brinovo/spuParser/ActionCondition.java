package org.brinovo.spuParser;

import javax.swing.JLabel;

public class ActionCondition 
{
	private BCComboBox actionBox;
	private ComboBoxItem[] possibleActionItems;
	private JLabel inputLabel;
	private String tag;		//Function Tag printed out with the selected action index

	public ActionCondition (InputData activeInputData)
	{
		int nScripts = activeInputData.getNScripts();
		// Slot 0 is the "No Action" entry, so script i sits at box index i+1 and the array holds
		// nScripts+1 items.
		possibleActionItems = new ComboBoxItem[nScripts+1];
		possibleActionItems[0] = new ComboBoxItem("No Action",-1,-1);

		for (int i=0;i<nScripts;i++)
		{
			possibleActionItems[i+1] = new ComboBoxItem(activeInputData.getScript(i).getNameField().getText(),
																									i,i,activeInputData.getScript(i).checkActive());
		}

		actionBox = new BCComboBox(possibleActionItems);
		inputLabel = new JLabel(activeInputData.getLabel().getText());
	}

	// Initialize - Constructor, basically
	//		Sets Action to the numeric input, but the command tag can vary based on input source
	public void initAction (int act, String tg)
	{
		int nScripts = possibleActionItems.length - 1;
		
		// Valid actions run from -1 (no action) to nScripts-1. Anything else leaves both the
		// selection and the tag unchanged.
		if (act < -1 || act > (nScripts-1)) return;

		int idx;
		if (act == -1) idx = 0;
		else idx = act + 1;

		actionBox.setSelectedIndex(idx); 

		tag = tg;
	}

	// set action -- like initAction but does not force tag
	public void setAction (int act)
	{
		int nScripts = possibleActionItems.length - 1;
		
		if (act < -1 || act > (nScripts-1)) return;

		int idx;
		if (act == -1) idx = 0;
		else idx = act + 1;

		actionBox.setSelectedIndex(idx); 
	}
	
	// get action string
	public String getActionString()
	{
		String fString = "";
		fString += tag;

		fString += ":";

		//index zero corresponds to none option
		int selVal = actionBox.getSelectedIndex();
		// This undoes the +1 offset. Index 0 gives -1, and index 3 gives script 2, written as
		// "tag:2".
		selVal--;
		fString += selVal;

		return fString;
	}

	// get the action box current selected value
	public int getActionBoxSelectedVal ()
	{
		// val corresponds to script number to activate
		return (possibleActionItems[actionBox.getSelectedIndex()].val);
	}

	// called after script name change -- implement change to action condition, too
	public void updateScriptName (int scIdx, String newName)
	{
		int idx = scIdx + 1;
		// This uses the same offset as the box, so script scIdx is item scIdx+1. Out-of-range
		// indexes are ignored.
		if (scIdx < 0 || scIdx >= possibleActionItems.length - 1) return;

		possibleActionItems[idx].name = newName;
	}


	// Getters
	public BCComboBox getActionBox() {return actionBox;}
	public JLabel getInputLabel() {return inputLabel;}
}
