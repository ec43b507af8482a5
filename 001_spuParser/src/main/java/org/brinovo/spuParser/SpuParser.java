package org.brinovo.spuParser;

import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

///
/// Top-level class of spumonParser
///
public class SpuParser implements ActionListener {

    // global constants

    /// testing flag
    private static final boolean testing = false;

    /// text on title window
    private static final String windowLabel = "SpuPilot";

    /// test directory stem
    private static final String testStem =
	"C:\\Documents and Settings\\staff\\My Documents\\research\\spumone211\\";

    /// file of (user-defined) maps names, number buttons, script names, eqns, etc.
    private static final String mapEditsFile = "mapEdits.txt";

    /// icon file name
    private static final String icnFile = "favicon.png";

    // global variables

    /// object data for settings
    private SettingsData settingsData;

    /// object data for worlds
    private WorldData[] worldData;

    /// currently selected world.  -1 means none yet selected (initial)
    private int worldSelected;

    /// World menu.  Global class variable so can be edited by child objects
    private JMenu worldMenu;

    /// deploy menu item.  Global class variable so can be edited by child objects
    private JMenuItem deployMenuItem;

    /// give up menu item.  For taunting the user.
    private JMenuItem giveUpMenuItem;

    /// quit menu item
    private JMenuItem quitMenuItem;

    /// dummy save button,
    private JButton saveDummyButton;

    /// save&quit button.
    private JButton saveAndExitButton;

    /// global deploy button:  makes data available to Brinovo
    private JButton deployButton;

    /// edit history panel
    private EditHistory histBox;

    /// icon file string
    private static String iconFile;

    /// local content pane
    private JPanel contentPane;

    /// local frame -- shared to edit visibility from other classes.
    private static JFrame frame;

    // program functions

    /// parametrized initializer.  sets up global data
    public SpuParser()
    {

    	// default directory
    	String meFile = "parseDefaults/" + mapEditsFile;

    	// default directory
    	iconFile = "parseDefaults/" + icnFile;

    	// set up global settings
    	settingsData = new SettingsData();

    	// read in data
    	try (BufferedReader ifs = new BufferedReader(new FileReader(meFile))) {

    	String fline = ifs.readLine();
    	// The first line must read "nWorlds:N". It must be followed by N lines of "world:" plus at
    	// least three more fields.
    	String[] parseParts = fline.split(":");

    	// test for worlds
    	if (!parseParts[0].equals("nWorlds")) {
    			// contentPane is still null while the constructor runs, so the dialog has no
    			// parent frame.
    			JOptionPane.showMessageDialog(contentPane,
    		    "Error in mapsEdit.txt: expected nWorlds, got " +
    		    parseParts[0], "Error", JOptionPane.ERROR_MESSAGE);
    		System.exit(1);
    	}

    	// get number of worlds
    	int nWorlds = Integer.parseInt(parseParts[1]);

    	// allocate
    	worldData = new WorldData[nWorlds];

    	// populate
    	for (int i = 0; i < nWorlds; i++) {

    	    // read world data.  constructor populates buttons
    	    fline = ifs.readLine();
    	    parseParts = fline.split(":");

    	    // test for worlds
    	    if (!parseParts[0].equals("world")) {
    		JOptionPane.showMessageDialog(contentPane,
    		    "Error in mapsEdit.txt: expected world, got " + parseParts[0],
    		    "Error", JOptionPane.ERROR_MESSAGE);
    		System.exit(1);
    	    }

    	    // add button
    	    worldData[i] = new WorldData(parseParts[1],parseParts[2],parseParts[3]);

    	}

    	} catch (IOException e) {
    	    // A missing file is a FileNotFoundException, an IOException, so it also ends here.
    	    JOptionPane.showMessageDialog(contentPane,
    		    "Error opening file.",
    		    "Error", JOptionPane.ERROR_MESSAGE);
    	    System.exit(1);
    	}

    	// set world selected flag.  same as initialization.
    	worldSelected = -1;

    }

    ///
    /// Set up and show the application GUI, using the Swing
    /// Event Dispatch Thread (EDT).
    public static void main(String[] args)
    {
	// Schedule a job for the event dispatch thread:
	// creating and showing this application's GUI.
	SwingUtilities.invokeLater(new Runnable() {
		public void run() {
		    // The GUI is built on the event dispatch thread.
		    createAndShowGUI();
		}});

    }

    ///
    /// handle deploy and save&exit buttons
    ///
    public void actionPerformed(ActionEvent e) {

	//  Deploy chosen mapfile button
	if ("deploy".equals(e.getActionCommand()))
	{

	    // start the adventure
	    worldData[worldSelected].deploy();

	} else if ("saveExit".equals(e.getActionCommand())) {

	    // direct exit:
	    System.exit(0);
	}
    }

    ///
    /// Create the GUI.  For thread safety,
    /// this method should be invoked from the
    /// event dispatch thread.
    public static void createAndShowGUI() {

    // create object
    SpuParser spuParser = new SpuParser();

    //Create and set up the window.
    frame = new JFrame(windowLabel);

    // javaGUI icon
    frame.setIconImage(new ImageIcon(iconFile).getImage());

    //Quit only when push done button
    frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

    //Add content to the window.
    frame.setContentPane(spuParser.createContentPane());

    // add menubar
    frame.setJMenuBar(spuParser.createMenuBar());

    // add closing event listener to override
    frame.addWindowListener(new WindowAdapter() {
        // Closing does nothing under DO_NOTHING_ON_CLOSE. This only tells the user how to leave.
        public void windowClosing(WindowEvent e) {
        JFrame frame = (JFrame)e.getSource();
        JOptionPane.showMessageDialog(frame,
            "Must press Save&Exit button to exit.",
            "Save & Exit", JOptionPane.INFORMATION_MESSAGE);
        }
    });

    //Display the window.
    if (!testing) {
        // The testing flag only widens the window.
        frame.setSize(800,600);
    } else {
        frame.setSize(1000,600);
    }
    // A null argument centres the window on screen.
    frame.setLocationRelativeTo(null);
    frame.setVisible(true);
    }

    ///
    /// Creates the overall content pane
    ///
    public Container createContentPane() {

	// A 1x1 grid lets the single panel placed later by a world or the settings fill the pane.
	contentPane = new JPanel(new GridLayout(1, 1));

	return contentPane;
    }

    ///
    /// Creates the menu bar
    ///
    public JMenuBar createMenuBar() {

	//Create the menu bar.
	JMenuBar menuBar = new JMenuBar();

	// shared action listener
	MenuItemHandler menuItemHandler = new MenuItemHandler();

	// Worlds menu
	worldMenu = new JMenu("World");

	// populate using worldData objects
	for (int i = 0; i < worldData.length; i++) {
	    // One handler serves every menu item and tells them apart by source identity.
	    worldData[i].getMenuItem().addActionListener(menuItemHandler);
	    worldMenu.add(worldData[i].getMenuItem());
	}

	// separate
	worldMenu.addSeparator();

	// add settings item
	settingsData.getMenuItem().addActionListener(menuItemHandler);
	worldMenu.add(settingsData.getMenuItem());

	// second: "action menu"
	JMenu deployMenu = new JMenu("Action!");

	//Create some menu items for the first menu
	deployMenuItem = new JMenuItem("Deploy");
	deployMenuItem.addActionListener(menuItemHandler);
	// Deploy reads worldData[worldSelected], so it starts disabled while worldSelected is -1. It
	// is handed to WorldData.select along with the button.
	deployMenuItem.setEnabled(false);
	deployMenu.add(deployMenuItem);

	giveUpMenuItem = new JMenuItem("Give Up");
	giveUpMenuItem.addActionListener(menuItemHandler);
	deployMenu.add(giveUpMenuItem);

	deployMenu.addSeparator();

	quitMenuItem = new JMenuItem("Save&Exit");
	quitMenuItem.addActionListener(menuItemHandler);
	deployMenu.add(quitMenuItem);

	// history box
	histBox = new EditHistory();

	// deploy button
	deployButton = new JButton("Deploy"); 
	// Starts disabled for the same reason as the Deploy menu item.
	deployButton.setEnabled(false);
	deployButton.setActionCommand("deploy");
	deployButton.addActionListener(this);

	// tooltip
	deployButton.setToolTipText("Make scripts available to Brinovo");

	// dummy button so "save" button on non-quit GUI's
	saveDummyButton = new JButton("Save");
	// This button has no listener or action command, so clicking it runs nothing here.
	saveDummyButton.setEnabled(true);
	// no action command!

	// save button
	saveAndExitButton = new JButton("Save&Exit");
	saveAndExitButton.setEnabled(true);
	// The command strings must match those compared in actionPerformed.
	saveAndExitButton.setActionCommand("saveExit");
	saveAndExitButton.addActionListener(this);

	//Add menus to menu bar.
	menuBar.add(deployMenu);
	menuBar.add(worldMenu);
	// The glue pushes the history box and buttons to the right end of the bar.
	menuBar.add(Box.createHorizontalGlue());
	menuBar.add(histBox.getComboBox());
	menuBar.add(deployButton);
	menuBar.add(saveDummyButton);
	menuBar.add(saveAndExitButton);

	return menuBar;
    }

    ///
    /// selector for world
    ///
    private void selectWorld(int idx) {

	// check action
	if (worldSelected >= 0) {
	    // Selection is one-shot. The first world or settings choice disables every choice, and
	    // this guard refuses any later call.
	    System.out.println("SpuParser::selectWorld: World cannot be reselected.");
	    return;
	}

	// disable world and settings as used
	for (int i = 0; i < worldData.length; i++) {
	    // Every world item is greyed out, including the chosen one.
	    worldData[i].getMenuItem().setEnabled(false);
	}

	// disable settings
	settingsData.getMenuItem().setEnabled(false);

	// change title
	worldMenu.setText(worldData[idx].getName() + " World");

	// replace panel in content pane
	worldData[idx].select(contentPane, deployMenuItem, deployButton, histBox);

	// update flag
	worldSelected = idx;

	// refresh window
	frame.setVisible(true);

    }

    ///
    /// selector for settings
    ///
    private void selectSettings() {

	// check action
	if (worldSelected >= 0) {
	    // Settings stores 999, which is non-negative, so this guard also blocks a world choice
	    // after settings.
	    System.out.println("SpuParser::selectWorld: World cannot be reselected.");
	    return;
	}

	// disable world and settings as used
	for (int i = 0; i < worldData.length; i++) {
	    worldData[i].getMenuItem().setEnabled(false);
	}

	// disable settings
	settingsData.getMenuItem().setEnabled(false);

	// change title
	worldMenu.setText("Settings");

	// replace panel in content pane
	settingsData.select(contentPane);

	// update flag for deploy button
	worldSelected = 999;

	// refresh window
	frame.setVisible(true);

    }

    ///
    ///  class MenuItemHandler.  labeled menu handler for menu items
    ///
    private class MenuItemHandler implements ActionListener {

	public void actionPerformed(ActionEvent e) {

	    //  give up: taunt the user
	    if (e.getSource() == giveUpMenuItem) {
		JOptionPane.showMessageDialog(contentPane,
					      "You can't give up!",
					      "What?", JOptionPane.INFORMATION_MESSAGE);
	    } else if (e.getSource() == quitMenuItem) {
		// Exits with status 0, the same as the saveExit button.
		System.exit(0);
	    } else if (e.getSource() == deployMenuItem) {

		// start the adventure
		worldData[worldSelected].deploy();

	    } else if (e.getSource() == settingsData.getMenuItem()) {
		// Settings is tested before the world loop, so its item never reaches that loop.
		selectSettings();
	    }
	    else {

		// iterate and test - no direct or convenient way
		for (int i = 0; i < worldData.length; i++) {
		    // The loop keeps going after a match. Each item belongs to one world, so at most one
		    // selectWorld runs.
		    if (e.getSource() == worldData[i].getMenuItem()) {
			selectWorld(i);
		    }
		}

	    }
	}
    }

}
