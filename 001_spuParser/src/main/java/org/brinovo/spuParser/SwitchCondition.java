/*
 * Builds the two drop-down selectors that describe how a switch is armed: one offers disarmed,
 * D-pad, numbered, lettered and digit-key inputs, and the other offers no key or a digit key. Each
 * box is backed by a ComboBoxItem array whose positions match the box indices, so a lookup in the
 * array and a lookup in the box stay aligned. The constructor sets the starting selections, and an
 * out-of-range index falls back to entry 0. The fields are protected so subclasses can read and
 * reselect both boxes and their item arrays directly.
 */
package org.brinovo.spuParser;

import javax.swing.JComboBox;

public class SwitchCondition{
	
	protected JComboBox armBox;
	/**
	 * Sized to exactly the 23 entries filled in the constructor; each item's array position is
	 * also its position in armBox.
	 */
	protected ComboBoxItem[] armBoxItems = new ComboBoxItem[23];

	protected JComboBox armBoxKey;
	/**
	 * Allocated in the constructor with 11 entries: entry 0 is the no-key choice and entries 1 to
	 * 10 are the digit keys in order.
	 */
	protected ComboBoxItem[] armBoxItemsKey;
	
	public SwitchCondition(int aIdx, int kIdx){
		armBoxItems[ 0] = new ComboBoxItem("Disarmed", 0, 0);
		armBoxItems[ 1] = new ComboBoxItem("Up D-pad", 1, 16);
		armBoxItems[ 2] = new ComboBoxItem("Down D-pad", 2, 14);
		armBoxItems[ 3] = new ComboBoxItem("Left D-pad", 3, 13);
		armBoxItems[ 4] = new ComboBoxItem("Right D-pad", 4, 15);
		armBoxItems[ 5] = new ComboBoxItem("Button 1", 5, 1);
		armBoxItems[ 6] = new ComboBoxItem("Button 2", 6, 2);
		armBoxItems[ 7] = new ComboBoxItem("Button 3", 7, 3);
		armBoxItems[ 8] = new ComboBoxItem("Button 4", 8, 4);
		// The lettered buttons get the same third argument as numbered ones (A 2, B 3, X 1, Y 4),
		// while their second argument and box position stay unique.
		armBoxItems[ 9] = new ComboBoxItem("Button A", 9, 2);
		armBoxItems[10] = new ComboBoxItem("Button B", 10, 3);
		armBoxItems[11] = new ComboBoxItem("Button X", 11, 1);
		armBoxItems[12] = new ComboBoxItem("Button Y", 12, 4);
		armBoxItems[13] = new ComboBoxItem("Key 0", 13, 48);
		armBoxItems[14] = new ComboBoxItem("Key 1", 14, 49);
		armBoxItems[15] = new ComboBoxItem("Key 2", 15, 50);
		armBoxItems[16] = new ComboBoxItem("Key 3", 16, 51);
		armBoxItems[17] = new ComboBoxItem("Key 4", 17, 52);
		armBoxItems[18] = new ComboBoxItem("Key 5", 18, 53);
		armBoxItems[19] = new ComboBoxItem("Key 6", 19, 54);
		armBoxItems[20] = new ComboBoxItem("Key 7", 20, 55);
		armBoxItems[21] = new ComboBoxItem("Key 8", 21, 56);
		armBoxItems[22] = new ComboBoxItem("Key 9", 22, 57);
		armBox = new JComboBox(armBoxItems);		
		// Example: an aIdx of 23 or -1 becomes 0 and selects Disarmed, instead of reaching
		// setSelectedIndex with an index it would reject.
		if(aIdx<0 || aIdx > (armBoxItems.length-1) ) aIdx = 0; //zero if something bad
		armBox.setSelectedIndex(aIdx);
		
		armBoxItemsKey = new ComboBoxItem[11];
		armBoxItemsKey[0] = new ComboBoxItem("No Key", 0, 36);
		armBoxItemsKey[1] = new ComboBoxItem("Key 0", 1, 48);
		armBoxItemsKey[2] = new ComboBoxItem("Key 1", 2, 49);
		armBoxItemsKey[3] = new ComboBoxItem("Key 2", 3, 50);
		armBoxItemsKey[4] = new ComboBoxItem("Key 3", 4, 51);
		armBoxItemsKey[5] = new ComboBoxItem("Key 4", 5, 52);
		armBoxItemsKey[6] = new ComboBoxItem("Key 5", 6, 53);
		armBoxItemsKey[7] = new ComboBoxItem("Key 6", 7, 54);
		armBoxItemsKey[8] = new ComboBoxItem("Key 7", 8, 55);
		armBoxItemsKey[9] = new ComboBoxItem("Key 8", 9, 56);
		armBoxItemsKey[10] = new ComboBoxItem("Key 9", 10, 57);
		armBoxKey = new JComboBox(armBoxItemsKey);		
		// The same clamp for the key box, whose valid range is 0 to 10.
		if(kIdx<0 || kIdx > (armBoxItemsKey.length-1) ) kIdx = 0; //zero if something bad
		armBoxKey.setSelectedIndex(kIdx);

	}
	
	//maps '$' and '0'..'9' to the index in the key box
	public int mapCharToBoxIdx(char cc){
		// Results line up with armBoxItemsKey positions: '$' and any non-digit give 0 (No Key),
		// '0' gives 1 and '7' gives 8.
		if(cc=='$') return 0;
		if(cc>'9' || cc<'0') return 0;
		//some number
		return (cc-'0'+1);
	}
	
	public JComboBox getArmBox(){ return armBox; }
	/**
	 * Returns the val field of the item at the selected index, not the index itself; because the
	 * array and the box share positions, any selection the box allows stays in range.
	 */
	public int getArmBoxSelectedVal(){ return armBoxItems[armBox.getSelectedIndex()].val; }
}
