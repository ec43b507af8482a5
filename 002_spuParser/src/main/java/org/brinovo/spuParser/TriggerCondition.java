/*
 * Extends the arming drop-down with an equation text field and a three-entry crossing drop-down
 * (Zero, Pos., Neg.), whose chosen entry's val is reported the same way as the arming one.
 */
package org.brinovo.spuParser;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JComboBox;
import javax.swing.JTextField;

/*
 * Define a class for holding the equation of a eqn combo box.
 */

public class TriggerCondition extends SwitchCondition {
  private JComboBox crossBox;
  private ComboBoxItem [] crossBoxItems;
  private JTextField eqnField;

  public TriggerCondition(int aIdx, String eqn, int cIdx) {
    super(aIdx);
    eqnField = new JTextField(eqn);
    eqnField.setFont(new Font("Verdana", Font.PLAIN, 12));
    crossBoxItems = new ComboBoxItem[3];
    crossBoxItems[0] = new ComboBoxItem("Zero", 0, 0);
    crossBoxItems[1] = new ComboBoxItem("Pos.", 1, 1);
    crossBoxItems[2] = new ComboBoxItem("Neg.", 2, -1);
    crossBox = new JComboBox<>(crossBoxItems);
    // cIdx must be 0, 1 or 2, the only positions in crossBox.
    crossBox.setSelectedIndex(cIdx);
  }

  /**
   * Nothing in this class listens to armBox, so the colour changes only when this method is
   * called.
   */
  public void updateEqnFieldBackground() {
          // Set the appropriate background color for eqnField for
          // arm/disarmed status.
    if (armBox.getSelectedIndex() == 0) {
      eqnField.setBackground(Color.LIGHT_GRAY);
    } else {
      eqnField.setBackground(Color.WHITE);
    }
  }
  public JTextField getEquationField() {return eqnField;}
  public JComboBox getCrossBox() {return crossBox;}
  public int getCrossBoxSelectedVal() {
    return crossBoxItems[crossBox.getSelectedIndex()].val;
  }
}
