/*
 * Holds a 17-entry drop-down for choosing which controller button arms a switch, and reports the
 * val of the chosen entry rather than its position.
 */
package org.brinovo.spuParser;

import javax.swing.JComboBox;

/*
 * Define a class for holding the arming button of a switch.
 */

public class SwitchCondition {
  protected JComboBox armBox;
  protected ComboBoxItem [] armBoxItems;

  public SwitchCondition(int aIdx) {
    armBoxItems = new ComboBoxItem[17];
    armBoxItems[0] = new ComboBoxItem("Disarmed", 0, 0);
    armBoxItems[1] = new ComboBoxItem("Up D-pad", 1, 16);
    armBoxItems[2] = new ComboBoxItem("Down D-pad", 2, 14);
    armBoxItems[3] = new ComboBoxItem("Left D-pad", 3, 13);
    armBoxItems[4] = new ComboBoxItem("Right D-pad", 4, 15);
    armBoxItems[5] = new ComboBoxItem("b1 Logitech", 5, 1);
    armBoxItems[6] = new ComboBoxItem("b2 Logitech", 6, 2);
    armBoxItems[7] = new ComboBoxItem("b3 Logitech", 7, 3);
    armBoxItems[8] = new ComboBoxItem("b4 Logitech", 8, 4);
    armBoxItems[9] = new ComboBoxItem("b7 Logitech", 9, 7);
    armBoxItems[10] = new ComboBoxItem("b8 Logitech", 10, 8);
    armBoxItems[11] = new ComboBoxItem("bA XBox360", 11, 2);
    armBoxItems[12] = new ComboBoxItem("bB XBox360", 12, 3);
    armBoxItems[13] = new ComboBoxItem("bX XBox360", 13, 1);
    armBoxItems[14] = new ComboBoxItem("bY XBox360", 14, 4);
    armBoxItems[15] = new ComboBoxItem("LT XBox360", 15, 7);
    armBoxItems[16] = new ComboBoxItem("RT XBox360", 16, 8);
    armBox = new JComboBox<>(armBoxItems);
    // aIdx must lie between 0 and 16; JComboBox rejects larger indexes with
    // IllegalArgumentException.
    armBox.setSelectedIndex(aIdx);
  }

  public JComboBox getArmBox() {return armBox;}
  public int getArmBoxSelectedVal() {
    // Looks up by selected position, so the array must keep the same order as the combo box;
    // position 0, "Disarmed", is the state SwitchPage and TriggerCondition test for.
    return armBoxItems[armBox.getSelectedIndex()].val;
  }
}
