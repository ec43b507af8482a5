/*
 * Settings page that loads a game window width and a background music flag from settings.txt,
 * shows them with up, down, Set and Reset buttons and a check box, and saves them back. select
 * must run first: it reads the file, builds every control and adds the panel to the given content
 * pane, and both listener methods rely on those controls. Width edits stay pending until Set,
 * while the music box saves at once. writeFile always writes the last confirmed width,
 * resWidthOrig.
 */
package org.brinovo.spuParser;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

/*
 * Definitions of the settings menu and associated classes.
 */

public class SettingsData
    implements ActionListener, ItemListener {
    // File stems for test mode.
  private static final boolean testing = false;
  private static final String testStem
      = "C:\\Documents and Settings\\staff\\My Documents\\research\\"
        + "spuNoDelete\\persistence\\";
  private static final String testStem2
      = "C:\\Documents and Settings\\staff\\My Documents\\research\\"
        + "spumone211\\res\\";
  private JPanel contentPane;
  private JMenuItem menuItem;
  private JButton btUp;
  private JButton btDown;
  private JButton btSet;
  private JButton btReset;
  private JLabel gsResolution;
  private JCheckBox bgMusicBox;
  /**
   * Width shown on screen, changed in steps of 4; the displayed height is always derived as
   * width*3/4.
   */
  private int resWidth;
  /**
   * Last width loaded or set; the only width ever written to the file and the value Reset
   * restores.
   */
  private int resWidthOrig;
  /**
   * Bounds that disable the up or down button once reached; they are checked only after a step.
   */
  private static final int resWidthMax = 2000;
  private static final int resWidthMin = 400;
  private boolean bgMusicFlag;

  public SettingsData() {
    menuItem = new JMenuItem("Settings");
  }

    // Function to initialize the selected settings on the
    // contentPane. Calling GUI must do the "validate", etc.
  public void select(JPanel cp) {
    // Relative to the working directory, and the same path writeFile uses.
    String meFile = "../spuNoDelete/persistence/settings.txt";
    String pilotImgStem = "res/pilot/";
    try (BufferedReader ifs = new BufferedReader(new FileReader(meFile))) {
      // The file must start with "ResolutionWidth:<n>" and then "BkgdMusic:<flag>"; only a flag of
      // exactly "Y" turns music on, and any other value leaves it off.
      String fline = ifs.readLine();
      String [] parseParts = fline.split(":");
      if (!parseParts[0].equals("ResolutionWidth")) {
        JOptionPane.showMessageDialog(contentPane,
                      "Internal error in settings file: expected "
                      + "ResolutionWidth, got " + parseParts[0],
                      "Error", JOptionPane.ERROR_MESSAGE);
        System.exit(1);
      }
      resWidth = Integer.parseInt(parseParts[1]);
      resWidthOrig = resWidth;

      fline = ifs.readLine();
      parseParts = fline.split(":");
      if (!parseParts[0].equals("BkgdMusic")) {
        JOptionPane.showMessageDialog(contentPane,
                      "Internal error in settings file: expected "
                      + "BkgdMusic, got " + parseParts[0],
                      "Error", JOptionPane.ERROR_MESSAGE);
        System.exit(1);
      }
      bgMusicBox = new JCheckBox("On");
      bgMusicBox.setSelected(false);
      // The listener is attached before the box is set, so loading "Y" fires itemStateChanged and
      // rewrites the file at once with the width just read.
      bgMusicBox.addItemListener(this);
      bgMusicFlag = false;
      if (parseParts[1].equals("Y")) {
        bgMusicBox.setSelected(true);
        bgMusicFlag = true;
      }
    } catch (IOException e) {
      JOptionPane.showMessageDialog(contentPane, "Error opening file.",
                                    "Error", JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }
    contentPane = cp;

    Font f18 = new Font("Dialog", Font.PLAIN, 18);
    JPanel settingsPanel = new JPanel(new SpringLayout());
    ImageIcon upBtIcon = new ImageIcon(pilotImgStem + "up.gif");
    ImageIcon downBtIcon = new ImageIcon(pilotImgStem + "down.gif");
    btUp = new JButton(upBtIcon);
    btUp.setToolTipText("Increase size of game window.");
    btUp.setActionCommand("up");
    btUp.addActionListener(this);
    btDown = new JButton(downBtIcon);
    btDown.setToolTipText("Decrease size of game window.");
    btDown.setActionCommand("down");
    btDown.addActionListener(this);
    btSet = new JButton("Set");
    btSet.setToolTipText("Set the size of the game window.");
    btSet.setActionCommand("set");
    btSet.addActionListener(this);
    // Set and Reset start disabled because nothing differs yet from the saved width.
    btSet.setEnabled(false);
    btReset = new JButton("Reset");
    btReset.setToolTipText("Reset to previous size");
    btReset.setActionCommand("reset");
    btReset.addActionListener(this);
    btReset.setEnabled(false);

    // Twenty-four cells fill a 4 by 6 grid row by row: the title plus 11 blanks take the first two
    // rows, the width controls take the third, and the music row is padded with 4 blanks.
    JLabel titleLabel = new JLabel("Brinovo Master Settings");
    titleLabel.setFont(f18);
    settingsPanel.add(titleLabel);
    settingsPanel.add(new JLabel());
    settingsPanel.add(new JLabel());
    settingsPanel.add(new JLabel());
    settingsPanel.add(new JLabel());
    settingsPanel.add(new JLabel());
    settingsPanel.add(new JLabel());
    settingsPanel.add(new JLabel());
    settingsPanel.add(new JLabel());
    settingsPanel.add(new JLabel());
    settingsPanel.add(new JLabel());
    settingsPanel.add(new JLabel());
    JLabel gsLabel = new JLabel("Game Screen:");
    gsLabel.setHorizontalAlignment(JLabel.RIGHT);
    // Integer division drops fractions: 800 gives 600, and 802 gives 601.
    gsResolution = new JLabel("" + resWidth + " x " + resWidth*3/4);
    settingsPanel.add(gsLabel);
    settingsPanel.add(gsResolution);
    settingsPanel.add(btUp);
    settingsPanel.add(btDown);
    settingsPanel.add(btSet);
    settingsPanel.add(btReset);
    JLabel bmLabel = new JLabel("Background Music:");
    bmLabel.setHorizontalAlignment(JLabel.RIGHT);
    settingsPanel.add(bmLabel);
    settingsPanel.add(bgMusicBox);
    settingsPanel.add(new JLabel());
    settingsPanel.add(new JLabel());
    settingsPanel.add(new JLabel());
    settingsPanel.add(new JLabel());

    SpringUtilities.makeCompactGrid(settingsPanel, 4, 6, 5, 5, 5, 5);

    contentPane.add(settingsPanel);
  }

    // Listen for button actions.
  public void actionPerformed(ActionEvent e) {
    if ("up".equals(e.getActionCommand())) {
      // The bound test runs after stepping, so from 1996 one click reaches 2000 and disables Up;
      // Set and Reset become available, and red text marks a width that is not yet saved.
      resWidth += 4;
      if (resWidth >= resWidthMax)
        btUp.setEnabled(false);
      btDown.setEnabled(true);
      btSet.setEnabled(true);
      btReset.setEnabled(true);
      gsResolution.setText("" + resWidth + " x " + resWidth*3/4);
      gsResolution.setForeground(Color.RED);
    } else if (e.getActionCommand().equals("down")) {
      resWidth -= 4;
      // Mirrors the Up branch: from 404 one click reaches 400 and disables Down.
      if (resWidth <= resWidthMin)
        btDown.setEnabled(false);
      btUp.setEnabled(true);
      btSet.setEnabled(true);
      btReset.setEnabled(true);
      gsResolution.setText("" + resWidth + " x " + resWidth*3/4);
      gsResolution.setForeground(Color.RED);
    } else if (e.getActionCommand().equals("set")) {
      // Set confirms the pending width, so it becomes the value written and the new Reset target.
      resWidthOrig = resWidth;
      gsResolution.setForeground(Color.BLACK);
      btSet.setEnabled(false);
      btReset.setEnabled(false);
      writeFile();
    } else if (e.getActionCommand().equals("reset")) {
      // Reset also rewrites the file, using the unchanged confirmed width and the current music
      // flag.
      resWidth = resWidthOrig;
      gsResolution.setText("" + resWidth + " x " + resWidth*3/4);
      gsResolution.setForeground(Color.BLACK);
      btSet.setEnabled(false);
      btReset.setEnabled(false);
      writeFile();
    }
  }

  /**
   * Each toggle of the music box saves at once, unlike the width, which waits for Set.
   */
  public void itemStateChanged(ItemEvent e) {
    Object source = e.getItemSelectable();

    if (source == bgMusicBox) {
      if (e.getStateChange() == ItemEvent.SELECTED) {
        bgMusicFlag = true;
        writeFile();
      } else {
        bgMusicFlag = false;
        writeFile();
      }
    }
  }

  private void writeFile() {
    String dumpFile = "../spuNoDelete/persistence/settings.txt";
    try {
      // PrintWriter replaces any existing file, and the lines follow the layout select expects
      // plus a closing END line that select never reads; a FileNotFoundException from opening is
      // an IOException, so a failure shows a dialog and the program keeps running.
      PrintWriter ofs = new PrintWriter(dumpFile);
      ofs.println("ResolutionWidth:" + resWidthOrig);
      String bgmFlag;
      if (bgMusicFlag) bgmFlag = "Y";
      else bgmFlag = "N";
      ofs.println("BkgdMusic:" + bgmFlag);
      ofs.println("END");
      ofs.close();
    } catch (IOException e) {
      JOptionPane.showMessageDialog(contentPane,
                                    "Error writing file " + dumpFile,
                                    "Error",
                                    JOptionPane.ERROR_MESSAGE);
    }
  }

    // Return a reference to the menu item.
  public JMenuItem getMenuItem() {return menuItem;}
}
