package org.brinovo.spuParser;

import javax.swing.JLabel;

/**
 *
 * A class for generating a display field which will indicate whether
 * a single input should trigger at Action or Condition Test.
 * <br>
 */
public class ActionCondition 
{
    // local reference to Action/Condition Test ComboBox Items
    private ComboBoxItem []possibleActionItems;
    // local reference to Action ComboBox
    private BCComboBox actionBox;
    // label showing the input name
    private JLabel inputLabel;
    private String tag;
    
    /**
     * Builds the action list from the input's scripts. Item 0 is "No Action" and item i+1 is
     * script i, so the combo index is always the script index plus one.
     */
    public ActionCondition(InputData input)
    {        
        // get custom combo boxes for all scripts --- NOTE: the ordering of these things is VERY important
        //                                             AND how it relates to the ordering of the scripts in INIT commands
        
        // add no action parameter
        int nScripts = input.getNScripts();
        // One slot more than the script count for "No Action", so 3 scripts give 4 items.
        possibleActionItems = new ComboBoxItem[nScripts + 1];
        // -1 for idx and val marks "no script".
        possibleActionItems[0] = new ComboBoxItem("No Action",-1,-1);
        for(int i=0; i < nScripts; i++ )
            possibleActionItems[i + 1] = new ComboBoxItem(input.getScript(i).getNameField().getText(),i,i,input.getScript(i).checkActive());
                    
        // Each script's checkActive() becomes its item's enabled flag, and a disabled item shows
        // as dashes.
        actionBox = new BCComboBox(possibleActionItems); // super combo box that doesn't let you select disabled elements
        inputLabel = new JLabel( input.getLabel().getText() );
    }
    
    /*
     * Function to initialize the dropdown menu 
     *
     * Inputs include index of dropdown selection and tag that is to be attached to the front of the string
     *
     */
    public void initAction(int idx, String tag)
    {
        // The tag is stored before the range check, so getActionString uses it even when idx is
        // rejected.
        this.tag = tag;
        // if the initialization index is beyond the acceptable range...
        int nScripts = possibleActionItems.length - 1; // since there is a "none" option
        // Only -1 (no action) through nScripts-1 are accepted. Any other idx leaves the current
        // selection unchanged.
        if( idx < -1 || idx > nScripts - 1 )
        {
            return;
        }
        
        int itemIdx;
        // Maps a script index to a combo index: -1 gives 0, and script 2 gives 3.
        if(idx==-1) itemIdx = 0;
        else        itemIdx = idx + 1;
        actionBox.setSelectedIndex(itemIdx);
    }
    
    /**
     * Get string to be used in INIT command
     */
     public String getActionString()
     {
         // note: the returned string should correspond to the input value that the instruction was selected for
         // i.e. 0 corresponds to the first input, 1 to the second...    
         return tag + ":" + (actionBox.getSelectedIndex() - 1);
     }
     
     /**
      * Method to return the value of the selected item from the actionBox combobox
      */
      public int getActionBoxSelectedVal()
      {
          // val is the script index, or -1 for "No Action", so this matches the selected index
          // minus one.
          return possibleActionItems[actionBox.getSelectedIndex()].val;
      }
      
     /**
      *  Function to update the name of one of the actions
      *
      *  Inputs include script index and new action name
      */
      public void updateScriptName(int scIdx, String newName){
          // scIdx is a script index and is shifted past the "No Action" slot. Out-of-range indices
          // are ignored.
          if( scIdx < 0 || scIdx >= possibleActionItems.length - 1 ) return;
          possibleActionItems[scIdx + 1].name = newName;
      }
       
      public BCComboBox getActionBox()
      {
          return actionBox;
      }
      
      public JLabel getInputLabel()
      {
          return inputLabel;
      }
}
