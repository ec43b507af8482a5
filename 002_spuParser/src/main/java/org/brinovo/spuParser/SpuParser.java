/*
 * Swing launcher that reads a list of worlds from a text file and builds an 800 by 600 window with
 * an "Action!" menu and a "World" menu. The user makes one choice: a single world or the settings
 * page. The constructor parses the file into WorldData objects, createAndShowGUI builds the
 * one-cell content panel and the menus, and MenuItemHandler routes every menu click. Either choice
 * draws into the shared content panel and records itself in worldSelected, which blocks any later
 * choice, and Deploy is handed to the chosen world.
 */
package org.brinovo.spuParser;

import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/*
 * Definitions of the top-level class.
 */

public class SpuParser {
  private static final boolean testing = false;
    // Name to appear in the window header.
  private static final String windowLabel = "SpuPilot";
    // File stem for test mode.
  private static final String testStem
      = "C:\\Documents and Settings\\staff\\My Documents\\research\\"
        + "brinovo211\\";
    // File containing mapping data.
  private static final String mapEditsFile = "mapEdits.txt";
  private static final String icnFile = "favicon.png";

  private SettingsData settingsData;
  private WorldData [] worldData;
  /**
   * Selection state: -1 means nothing is chosen yet, 0 to worldData.length-1 is the chosen world,
   * and 999 marks the settings page; any value of 0 or more locks the choice.
   */
  private int worldSelected;
  private JMenu worldMenu;
  private JMenuItem deployMenuItem;
  private JMenuItem giveUpMenuItem;
  private JMenuItem quitMenuItem;
  private static String iconFile;

  public SpuParser() {
    String meFile = "parseDefaults/" + mapEditsFile;
    iconFile = "parseDefaults/" + icnFile;

    settingsData = new SettingsData();

    try (BufferedReader ifs = new BufferedReader(new FileReader(meFile))) {

      // Expected layout: a first line "nWorlds:<count>", then exactly that many lines
      // "world:<a>:<b>:<c>" whose three fields go straight to WorldData; for example "nWorlds:2"
      // makes a two-slot array and reads two more lines.
      String fline = ifs.readLine();
      String [] parseParts = fline.split(":");
      if (!parseParts[0].equals("nWorlds")) {
        JOptionPane.showMessageDialog(contentPane,
                                      "Error in mapsEdit.txt: expected "
                                      + "nWorlds, got " + parseParts[0],
                                      "Error", JOptionPane.ERROR_MESSAGE);
        // Any format error ends the whole program with status 1 once the modal dialog is closed.
        System.exit(1);
      }

      // A non-numeric count throws NumberFormatException, which is not an IOException and so
      // passes out of the constructor.
      int nWorlds = Integer.parseInt(parseParts[1]);
      worldData = new WorldData[nWorlds];
      for (int i=0; i<nWorlds; i++) {
        fline = ifs.readLine();
        parseParts = fline.split(":");
        if (!parseParts[0].equals("world")) {
          JOptionPane.showMessageDialog(contentPane,
                                        "Error in mapsEdit.txt: expected "
                                        + "world, got " + parseParts[0],
                                        "Error", JOptionPane.ERROR_MESSAGE);
          System.exit(1);
        }
        worldData[i] = new WorldData(parseParts[1], parseParts[2],
                                       parseParts[3]);
      }
    } catch (IOException e) {
      JOptionPane.showMessageDialog(contentPane, "Error opening file.",
                                      "Error", JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }
    worldSelected = -1;
  }

    // Construct the top-level GUI components and show.
  public static void main(String[] args) {
    // Builds the GUI on the Swing event dispatch thread, as Swing components require.
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        createAndShowGUI();
      }
    });
  }

  public static void createAndShowGUI() {
    // Constructed first because the constructor sets the static iconFile read two lines below and
    // fills the worldData that createMenuBar walks.
    SpuParser spuParser = new SpuParser();
    frame = new JFrame(windowLabel);
    frame.setIconImage(new ImageIcon(iconFile).getImage());
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    // The content panel must exist before any menu click, since selectWorld and selectSettings
    // draw into it.
    frame.setContentPane(spuParser.createContentPane());
    frame.setJMenuBar(spuParser.createMenuBar());
    frame.setSize(800, 600);
    frame.setLocationRelativeTo(null);
    frame.setVisible(true);
  }

  public Container createContentPane() {
    this.contentPane = new JPanel(new GridLayout(1, 1));
    return contentPane;
  }

  public JMenuBar createMenuBar() {
    JMenuBar menuBar = new JMenuBar();

    MenuItemHandler menuItemHandler = new MenuItemHandler();

    worldMenu = new JMenu("World");
    // Each world's own menu item gets the shared handler, so the handler identifies worlds by
    // comparing event sources with these items.
    for (int i=0; i<worldData.length; i++) {
      worldData[i].getMenuItem().addActionListener(menuItemHandler);
      worldMenu.add(worldData[i].getMenuItem());
    }
    worldMenu.addSeparator();
    settingsData.getMenuItem().addActionListener(menuItemHandler);
    worldMenu.add(settingsData.getMenuItem());

    JMenu deployMenu = new JMenu("Action!");
    deployMenuItem = new JMenuItem("Deploy");
    deployMenuItem.addActionListener(menuItemHandler);
    // Deploy stays disabled until selectWorld enables it, so it can never fire before a world is
    // chosen.
    deployMenuItem.setEnabled(false);
    deployMenu.add(deployMenuItem);
    giveUpMenuItem = new JMenuItem("Give Up");
    giveUpMenuItem.addActionListener(menuItemHandler);
    deployMenu.add(giveUpMenuItem);
    deployMenu.addSeparator();
    quitMenuItem = new JMenuItem("Exit");
    quitMenuItem.addActionListener(menuItemHandler);
    deployMenu.add(quitMenuItem);

    menuBar.add(deployMenu);
    menuBar.add(worldMenu);

    return menuBar;
  }

    // Function to initialize the selected world on the contentPane.
    // Calling GUI must do the "validate", etc.
  private void selectWorld(int idx) {
          // World can't be reselected.
    if (worldSelected >= 0) {
      System.out.println("SpuParser::selectWorld: World cannot be reselected.");
      return;
    }
          // Enable 'Deploy'; disable all world and settings menu items.
    deployMenuItem.setEnabled(true);
    for (int i=0; i<worldData.length; i++) {
      worldData[i].getMenuItem().setEnabled(false);
    }
    settingsData.getMenuItem().setEnabled(false);
          // Update the name in the "World" tab.
    worldMenu.setText(worldData[idx].getName() + " World");
          // Set selected world and return.
    worldData[idx].select(contentPane);
    worldSelected = idx;
    frame.setVisible(true);
  }

    // Function to initialize the settings display on the contentPane.
    // Calling GUI must do the "validate", etc.
  private void selectSettings() {
          // World can't be reselected.
    if (worldSelected >= 0) {
      System.out.println("SpuParser::selectWorld: World cannot be reselected.");
      return;
    }
          // Disable all world and settings menu items.
    for (int i=0; i<worldData.length; i++) {
      worldData[i].getMenuItem().setEnabled(false);
    }
    settingsData.getMenuItem().setEnabled(false);
          // Change name in the "World" tab.
    worldMenu.setText("Settings");
          // Show the settings and mark the selection as made.
    settingsData.select(contentPane);
    // 999 lies outside worldData's indices but is 0 or more, so it locks further choices; Deploy
    // is never enabled on this path, so it is never used as an index.
    worldSelected = 999;
    frame.setVisible(true);
  }

  private class MenuItemHandler implements ActionListener {
    @Override
    public void actionPerformed(ActionEvent e) {
      if (e.getSource() == giveUpMenuItem) {
        JOptionPane.showMessageDialog(contentPane, "You can't give up!",
                                      "What?",
                                      JOptionPane.INFORMATION_MESSAGE);
      } else if (e.getSource() == quitMenuItem) {
        System.exit(0);
      } else if (e.getSource() == deployMenuItem) {
        // Deploy can only be clicked after selectWorld has enabled it, so worldSelected holds a
        // world index here, never -1 or 999.
        worldData[worldSelected].deploy();
      } else if (e.getSource() == settingsData.getMenuItem()) {
        selectSettings();
      } else {
        // Any other source is looked up among the world items; a source that matches none of them
        // does nothing.
        for (int i=0; i<worldData.length; i++) {
          if (e.getSource() == worldData[i].getMenuItem()) {
            selectWorld(i);
          }
        }
      }
    }
  }

  private JPanel contentPane;
  private static JFrame frame;
}
