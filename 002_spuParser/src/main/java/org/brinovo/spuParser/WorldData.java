/*
 * Loads one world's editor state from a colon-delimited text file, shows it as a Swing tabbed
 * editor, and writes it back out in two forms. The constructor only stores names and creates the
 * three listener objects. select must run first: it fills every model array, then builds the tabs
 * and attaches those listeners to the widgets. After that, any checkbox, combo-box or focus change
 * calls update, which rewrites the full state file under the editor folder so the next select
 * reads it back. deploy reads the same arrays and widgets to write a reduced file that lists only
 * active items.
 */
package org.brinovo.spuParser;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Calendar;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;

/**
 * Holds one world's model objects and their widgets. The arrays stay null until select has parsed
 * a file, so update, deploy and the handlers all expect select to have completed.
 */
public class WorldData {
	
	private static final boolean testing = false;
	private static final String testStem = "C:\\Documents and Settings\\staff\\My Documents\\research\\" +
			"spuNoDelete\\parseEditor\\";
	private static final String testStem2 = "C:\\Documents and Settings\\staff\\My Documents\\research\\" +
			"brinovo211\\";
	private static final String testStem3 = "C:\\Documents and Settings\\staff\\My Documents\\research\\" +
			"spuNoDelete\\parseFiles\\";

	/**
	 * Shown on the menu item, and must equal the value on the first "name:" line of the world file
	 * or select exits.
	 */
	private String name;
	/**
	 * Relative file name, looked up first under ../spuNoDelete/parseEditor and then under
	 * parseDefaults, both resolved against the working directory.
	 */
	private String fileName;
	/**
	 * File name that deploy writes under ../spuNoDelete/parseFiles.
	 */
	private String deployName;
	/**
	 * Settings counts stay 0 when the file has no nSettings line. In that case ctsSettings and
	 * discSettings stay null, so every loop over settings is bounded by these counts, not by array
	 * lengths.
	 */
	private int nCtsSettings;
	private int nDiscSettings;
	
	/**
	 * Assigned only in select, after the file probe, so the probe's error dialog is shown with a
	 * null parent.
	 */
	private JPanel contentPane;
	private JMenuItem menuItem;
	private JTabbedPane tabbedPane;
	
	/**
	 * Lines of available symbols, shown below the Functions and Displays grids and passed to the
	 * input and trigger panels.
	 */
	private String[] varLines;
	/**
	 * specFiles supplies the image paths for the Specs tab, while update writes its entries from
	 * specFilesCopy. Both arrays are filled with identical strings in select.
	 */
	private String[] specFiles;
	private String[] specFilesCopy;
	/**
	 * Each model array is sized from a count line in the world file, and its entries keep the
	 * order in which the file lists them.
	 */
	private FunctionData[] funcs;
	private InputData[] inputs;
	private CatInputData[] catInputs;
	private TriggerPage[] triggerPages;
	private SwitchPage[] switchPages;
	private DisplayData[] displays;
	private ContinuousSetting[] ctsSettings;
	private DiscreteSetting[] discSettings;
	
	/**
	 * One instance of each handler is shared by every widget. The handlers find the widget that
	 * changed by comparing references against the model arrays.
	 */
	private CheckBoxHandler checkBoxHandler;
	private TextBoxHandler textBoxHandler;
	private ComboBoxHandler comboBoxHandler;
	
	/**
	 * Reads no file here; the handlers exist now so that select can register them on the widgets
	 * it creates.
	 */
	public WorldData(String nn, String fName, String dName) {
		name = nn;
		menuItem = new JMenuItem(nn);
		fileName = fName;
		deployName = dName;
		
		checkBoxHandler = new CheckBoxHandler();
		textBoxHandler = new TextBoxHandler();
		comboBoxHandler = new ComboBoxHandler();
		
		nCtsSettings = 0;
		nDiscSettings = 0;
	}
	
	/**
	 * Parses the world file in a fixed section order: name, varLines, specPics, optional settings,
	 * functions, inputs, category inputs, triggers, switches, displays. Then it builds the tab
	 * pages. Any key that does not match the expected one shows a dialog and ends the JVM with
	 * status 1. Each call builds new model objects and adds another tabbed pane to cp.
	 */
	public void select(JPanel cp) {
		// At this point, we have no tabbed pane, but we will want
		// to populate it with all defaults from the appropriate
		// world file, i.e., the one from which we selected the world.

		int fileChoice = 0;	// 0 means ..\spuNoDelete\parseEditor\fileName exists
							// 2 means parseDefaults\fileName exists
		String meFile = "../spuNoDelete/parseEditor/" + fileName;
		// parseDefaults holds the default copy and is only used when no edited copy exists.
		String meFile2 = "parseDefaults/" + fileName;
		// Opening the file only tests that it exists and can be read. Because update always writes
		// to meFile, a copy the pilot has edited takes precedence over the defaults.
		try {
			BufferedReader ifs = new BufferedReader(new FileReader(meFile));
			fileChoice = 0;
			ifs.close();
		} catch (IOException e) {
			try {
				BufferedReader ifs2 = new BufferedReader(new FileReader(meFile2));
				fileChoice = 2;
				ifs2.close();
			} catch (IOException ee) {
				// With neither file readable, the program stops here, before contentPane is set.
				JOptionPane.showMessageDialog(contentPane, "Error opening file.", "Error", JOptionPane.ERROR_MESSAGE);
				System.exit(1);
			}
		}
		
		contentPane = cp;
		
		try {
			BufferedReader ifs;
			// Reopens whichever file the probe succeeded on.
			if (fileChoice == 0) ifs = new BufferedReader(new FileReader(meFile));
			else ifs = new BufferedReader(new FileReader(meFile2));
			
			String fline;
			String[] parseParts;
			
			fline = ifs.readLine();
			// Each line is split on ":" and only the listed fields are kept. For example,
			// "varLine0:x:y" stores just "x", so values in single-value lines cannot contain a
			// colon.
			parseParts = fline.split(":");
			if (!parseParts[0].equals("name")) {
				JOptionPane.showMessageDialog(contentPane, 
						"Internal error in " + fileName + ": expected name, got " + parseParts[0],
						"Error", JOptionPane.ERROR_MESSAGE);
				System.exit(1); }
			// The world name in the file must match the name given to the constructor, so a file
			// cannot be loaded under another world's entry.
			if (!parseParts[1].equals(name)) {
				JOptionPane.showMessageDialog(contentPane,
						"Name mismatch in " + fileName + ": expected " + name + ", got " + parseParts[1],
						"Error", JOptionPane.ERROR_MESSAGE);
				System.exit(1); }
			
			fline = ifs.readLine();
			parseParts = fline.split(":");
			if (!parseParts[0].equals("nVarLines")) {
				JOptionPane.showMessageDialog(contentPane,
						"Internal error in " + fileName + ": expected nVarLines, got " + parseParts[0],
						"Error", JOptionPane.ERROR_MESSAGE);
				System.exit(1); }
			// Exactly nvl numbered lines must follow, with zero-based keys. With nVarLines:3, the
			// keys must be varLine0, varLine1 and varLine2, in that order.
			int nvl = Integer.parseInt(parseParts[1]);
			varLines = new String[nvl];
			int i;
			for (i = 0; i < nvl; i++) {
				fline = ifs.readLine();
				parseParts = fline.split(":");
				if (!parseParts[0].equals("varLine" + i)) {
					JOptionPane.showMessageDialog(contentPane,
							"Internal error in " + fileName + ": expected varLine" + i + ", got " + parseParts[0],
							"Error", JOptionPane.ERROR_MESSAGE);
					System.exit(1);
				}
				varLines[i] = parseParts[1];
			}
			
			fline = ifs.readLine();
			parseParts = fline.split(":");
			if (!parseParts[0].equals("nSpecPics")) {
				JOptionPane.showMessageDialog(contentPane,
						"Internal error in " + fileName + ": expected nSpecPics, got " + parseParts[0],
						"Error", JOptionPane.ERROR_MESSAGE);
				System.exit(1); }
			// Spec picture paths follow the same pattern of a count line and then keys specPic0
			// upward.
			int nsp = Integer.parseInt(parseParts[1]);
			specFiles = new String[nsp];
			specFilesCopy = new String[nsp];
			for (i = 0; i < nsp; i++) {
				fline = ifs.readLine();
				parseParts = fline.split(":");
				if (!parseParts[0].equals("specPic" + i)) {
					JOptionPane.showMessageDialog(contentPane,
							"Internal error in " + fileName + ": expected specPic" + i + ", got " + parseParts[0],
							"Error", JOptionPane.ERROR_MESSAGE);
					System.exit(1); }
				specFiles[i] = parseParts[1];
				specFilesCopy[i] = parseParts[1];
			}
			
			// Settings are optional. When the line just read is not nSettings, parseParts still
			// holds it, and the nFuncs check at 227 tests that same line instead of reading a new
			// one.
			boolean foundWorldSettings = false;
			fline = ifs.readLine();
			parseParts = fline.split(":");
			if (parseParts[0].equals("nSettings")) {
				foundWorldSettings = true;
				// The count line carries both counts, e.g. "nSettings:2:1" gives two continuous
				// settings and one discrete setting.
				nCtsSettings = Integer.parseInt(parseParts[1]);
				nDiscSettings = Integer.parseInt(parseParts[2]);
				if (nCtsSettings > 0) {
					ctsSettings = new ContinuousSetting[nCtsSettings];
					for (i = 0; i < nCtsSettings; i++) {
						fline = ifs.readLine();
						// The whole marker line is compared, so for setting 0 it must read exactly
						// "ctsSetting:0".
						if (!fline.equals("ctsSetting:" + i)) {
							JOptionPane.showMessageDialog(contentPane,
									"Internal error in " + fileName + ": expected ctsSetting:" + i
									+ ", got " + fline,
									"Error", JOptionPane.ERROR_MESSAGE);
							System.exit(1); }
						fline = ifs.readLine();
						parseParts = fline.split(":");
						// The following line is label:value:min:max, and the three numbers are
						// parsed as doubles. This is the order update writes at 726.
						ctsSettings[i] = new ContinuousSetting(parseParts[0], Double.parseDouble(parseParts[1]),
								Double.parseDouble(parseParts[2]), Double.parseDouble(parseParts[3]));
					}
				}
				if (nDiscSettings > 0) {
					discSettings = new DiscreteSetting[nDiscSettings];
					for (i = 0; i < nDiscSettings; i++) {
						fline = ifs.readLine();
						if (!fline.equals("discSetting:" + i)) {
							JOptionPane.showMessageDialog(contentPane,
									"Internal error in " + fileName + ": expected discSetting:" + i
									+ ", got " + fline,
									"Error", JOptionPane.ERROR_MESSAGE);
							System.exit(1); }
						fline = ifs.readLine();
						parseParts = fline.split(":");
						// A discrete setting line is label:option count:selected index, followed
						// by that many Option lines starting at Option0.
						String dsLabel = parseParts[0];
						int nOpts = Integer.parseInt(parseParts[1]);
						int vval = Integer.parseInt(parseParts[2]);
						String[] opts = new String[nOpts];
						int j;
						for (j = 0; j < nOpts; j++) {
							fline = ifs.readLine();
							parseParts = fline.split(":");
							if (!parseParts[0].equals("Option" + j)) {
								JOptionPane.showMessageDialog(contentPane,
										"Internal error in " + fileName + ": expected Option" + j
										+ ", got " + parseParts[0],
										"Error", JOptionPane.ERROR_MESSAGE);
								System.exit(1); }
							opts[j] = parseParts[1];
						}
						discSettings[i] = new DiscreteSetting(dsLabel, opts, vval);
					}
				}
			}
			
			// A new line is read only if the settings block consumed the previous one.
			if (foundWorldSettings) {
				fline = ifs.readLine();
				parseParts = fline.split(":");
			}
			if (!parseParts[0].equals("nFuncs")) {
				JOptionPane.showMessageDialog(contentPane,
						"Internal error in " + fileName + ": expected nFuncs, got " + parseParts[0],
						"Error", JOptionPane.ERROR_MESSAGE);
				System.exit(1); }
			// Function keys are one-based, unlike every other section. Line i=0 must be "f1", and
			// "f1:Y:..." marks it active, while any value other than Y marks it inactive.
			int nf = Integer.parseInt(parseParts[1]);
			funcs = new FunctionData[nf];
			for (i = 0; i < nf; i++) {
				int p = i+1;
				fline = ifs.readLine();
				parseParts = fline.split(":");
				if (!parseParts[0].equals("f" + p)) {
					JOptionPane.showMessageDialog(contentPane,
							"Internal error in " + fileName + ": expected f" + p + ", got " + parseParts[0],
							"Error", JOptionPane.ERROR_MESSAGE);
					System.exit(1); }
				boolean actv = false;
				if (parseParts[1].equals("Y")) actv = true;
				funcs[i] = new FunctionData("f" + p, actv, parseParts[2]);
			}
			
			fline = ifs.readLine();
			parseParts = fline.split(":");
			if (!parseParts[0].equals("nInputs")) {
				JOptionPane.showMessageDialog(contentPane,
						"Internal error in " + fileName + ": expected nInputs, got " + parseParts[0],
						"Error", JOptionPane.ERROR_MESSAGE);
				System.exit(1); }
			// Inputs are given as a count, then one nScriptsPerInput value that applies to every
			// input.
			int nInp = Integer.parseInt(parseParts[1]);
			inputs = new InputData[nInp];
			fline = ifs.readLine();
			parseParts = fline.split(":");
			if (!parseParts[0].equals("nScriptsPerInput")) {
				JOptionPane.showMessageDialog(contentPane,
						"Internal error in " + fileName + ": expected nScriptsPerInput, got " + parseParts[0],
						"Error", JOptionPane.ERROR_MESSAGE);
				System.exit(1); }
			int nScr = Integer.parseInt(parseParts[1]);
			for (i = 0; i < nInp; i++) {
				fline = ifs.readLine();
				parseParts = fline.split(":");
				String testString = "inpName" + i;
				if (!parseParts[0].equals(testString)) {
					JOptionPane.showMessageDialog(contentPane,
							"Internal error in " + fileName + ": expected " + testString + ", got " + parseParts[0],
							"Error", JOptionPane.ERROR_MESSAGE);
					System.exit(1); }
				// The name comes from field 1, and the key itself, e.g. "inpName0", is stored with
				// it.
				inputs[i] = new InputData(parseParts[1], parseParts[0], nScr);
				int j;
				for (j = 0; j < nScr; j++) {
					fline = ifs.readLine();
					parseParts = fline.split(":");
					// The indexes are joined without a separator: input 1, script 2 must be keyed
					// "script12".
					testString = "script" + i + j;
					if (!parseParts[0].equals(testString)) {
						JOptionPane.showMessageDialog(contentPane,
								"Internal error in " + fileName + ": expected " + testString + ", got " + parseParts[0],
								"Error", JOptionPane.ERROR_MESSAGE);
						System.exit(1); }
					Boolean actv;
					// "Y" activates the script, and the first script of each input is always
					// flagged alwaysOn.
					if (parseParts[1].equals("Y")) actv = true; else actv = false;
					Boolean alwaysOn = false;
					if (j == 0) alwaysOn = true;
					inputs[i].initScript(j, parseParts[0], parseParts[2], actv, parseParts[3], alwaysOn);
				}
			}
			
			int nTrig = 0;
			// compatFlag is set for older files that have no nCatInputs line. catInputs then
			// becomes an empty array, so every later loop over category inputs runs zero times and
			// no category-action lines are expected.
			boolean compatFlag = false;
			fline = ifs.readLine();
			parseParts = fline.split(":");
			if (!parseParts[0].equals("nCatInputs")) {
				// This is a compatibility block so that the parse editor will still read
				// older-format parse files.  In these files there were no discrete inputs,
				// so the number of triggers was given here.
				if (parseParts[0].equals("nTriggers")) {
					compatFlag = true;
					catInputs = new CatInputData[0];
					nTrig = Integer.parseInt(parseParts[1]);
				} else {
					JOptionPane.showMessageDialog(contentPane,
							"Internal error in " + fileName + ": expected nCatInputs or nTriggers, got " +
							parseParts[0],
							"Error", JOptionPane.ERROR_MESSAGE);
					System.exit(1); }
			}
			if (!compatFlag) {
				// Only reached when the line just read was nCatInputs.
				int nCatInp = Integer.parseInt(parseParts[1]);
				catInputs = new CatInputData[nCatInp];
				for (i = 0; i < nCatInp; i++) {
					fline = ifs.readLine();
					parseParts = fline.split(":");
					// Category inputs reuse the "inpName" key of continuous inputs; only their
					// position in the file tells the two apart.
					String testString = "inpName" + i;
					if (!parseParts[0].equals(testString)) {
						JOptionPane.showMessageDialog(contentPane,
								"Internal error in " + fileName + ": expected " + testString + ", got " + parseParts[0],
								"Error", JOptionPane.ERROR_MESSAGE);
						System.exit(1); }
					String ciName = parseParts[1];
					fline = ifs.readLine();
					parseParts = fline.split(":");
					testString = "nCats";
					if (!parseParts[0].equals(testString)) {
						JOptionPane.showMessageDialog(contentPane,
								"Internal error in " + fileName + ": expected " + testString + ", got " + parseParts[0],
								"Error", JOptionPane.ERROR_MESSAGE);
						System.exit(1); }
					// A category input needs at least one category; nCats:0 or a negative count
					// exits.
					int nc = Integer.parseInt(parseParts[1]);
					if (nc > 0) catInputs[i] = new CatInputData(ciName, nc);
					else {
						JOptionPane.showMessageDialog(contentPane,
								"Internal error in " + fileName + ": nCats must be at least 1, got " + parseParts[1],
								"Error", JOptionPane.ERROR_MESSAGE);
						System.exit(1); }
					int j;
					for (j = 0; j < nc; j++) {
						fline = ifs.readLine();
						parseParts = fline.split(":");
						// Each category line is key:value:name, e.g. "cat01:3:Low" sets category 1
						// of input 0 to value 3 with the name "Low".
						testString = "cat" + i + j;
						if (!parseParts[0].equals(testString)) {
							JOptionPane.showMessageDialog(contentPane,
									"Internal error in " + fileName + ": expected " + testString + ", got " + parseParts[0],
									"Error", JOptionPane.ERROR_MESSAGE);
							System.exit(1); }
						int catVal = Integer.parseInt(parseParts[1]);
						catInputs[i].setCat(j, parseParts[2], catVal);
					}
					fline = ifs.readLine();
					parseParts = fline.split(":");
					testString = "default";
					if (!parseParts[0].equals(testString)) {
						JOptionPane.showMessageDialog(contentPane,
								"Internal error in " + fileName + ": expected " + testString + ", got " + parseParts[0],
								"Error", JOptionPane.ERROR_MESSAGE);
						System.exit(1); }
					// The default index is applied by constructComboBox, which runs only after
					// every setCat for this input.
					int dd = Integer.parseInt(parseParts[1]);
					catInputs[i].constructComboBox(dd);
				}
			}
			if (!compatFlag) {
				// Otherwise, we just read triggers from the next line.
				fline = ifs.readLine();
				parseParts = fline.split(":");
				if (!parseParts[0].equals("nTriggers")) {
					JOptionPane.showMessageDialog(contentPane,
							"Internal error in " + fileName + ": expected nTriggers, got " + parseParts[0],
							"Error", JOptionPane.ERROR_MESSAGE);
					System.exit(1); }
				nTrig = Integer.parseInt(parseParts[1]);
			}
			// Trigger pages are labelled by incrementing a char, so pages 0, 1, 2 become "Trigger
			// A", "Trigger B", "Trigger C".
			triggerPages = new TriggerPage[nTrig];
			char cc = 'A';
			for (i = 0; i < nTrig; i++) {
				fline = ifs.readLine();
				parseParts = fline.split(":");
				String testString = "trigArm" + i;
				if (!parseParts[0].equals(testString)) {
					JOptionPane.showMessageDialog(contentPane,
							"Internal error in " + fileName + ": expected " + testString + ", got " + parseParts[0],
							"Error", JOptionPane.ERROR_MESSAGE);
					System.exit(1); }
				int aIdx = Integer.parseInt(parseParts[1]);
				// Holds the key string, e.g. "trigArm0", not the parsed value.
				String trigArmStr = testString;
				fline = ifs.readLine();
				parseParts = fline.split(":");
				testString = "trigEqn" + i;
				if (!parseParts[0].equals(testString)) {
					JOptionPane.showMessageDialog(contentPane,
							"Internal error in " + fileName + ": expected " + testString + ", got " + parseParts[0],
							"Error", JOptionPane.ERROR_MESSAGE);
					System.exit(1); }
				// The equation line is key:index:text. The index and text go into the page
				// together with the arm index.
				int cIdx = Integer.parseInt(parseParts[1]);
				// The page is given inputs and catInputs so it can create one action row per
				// input. This is why triggers are parsed after both input sections.
				triggerPages[i] = new TriggerPage("Trigger " + cc, trigArmStr, testString, aIdx, parseParts[2], cIdx,
						inputs, catInputs);
				cc++;
				int j;
				// One continuous action line follows per input, keyed "trigAction" plus the
				// trigger index and the input index.
				for (j = 0; j < inputs.length; j++) {
					fline = ifs.readLine();
					parseParts = fline.split(":");
					testString = "trigAction" + i + j;
					if (!parseParts[0].equals(testString)) {
						JOptionPane.showMessageDialog(contentPane,
								"Internal error in " + fileName + ": expected " + testString + ", got " + parseParts[0],
								"Error", JOptionPane.ERROR_MESSAGE);
						System.exit(1); }
					int tIdx = Integer.parseInt(parseParts[1]);
					triggerPages[i].getActionCondition(j).initAction(tIdx, testString);
				}
				for (j = 0; j < catInputs.length; j++) {
					fline = ifs.readLine();
					parseParts = fline.split(":");
					testString = "trigCtgAction" + i + j;
					if (!parseParts[0].equals(testString)) {
						JOptionPane.showMessageDialog(contentPane,
								"Internal error in " + fileName + ": expected " + testString + ", got " + parseParts[0],
								"Error", JOptionPane.ERROR_MESSAGE);
						System.exit(1); }
					int tIdx = Integer.parseInt(parseParts[1]);
					// The stored value is one less than the combo index, which is the inverse of
					// update's -1. A stored 4 selects index 5, which deploy later writes as
					// category action 2.
					triggerPages[i].getCatActionBox(j).setSelectedIndex(tIdx + 1);
				}
			}

			fline = ifs.readLine();
			parseParts = fline.split(":");
			if (!parseParts[0].equals("nSwitches")) { 
				JOptionPane.showMessageDialog(contentPane,
						"Internal error in " + fileName + ": expected nSwitches, got " + parseParts[0],
						"Error", JOptionPane.ERROR_MESSAGE);
				System.exit(1); }
			// Switches follow the trigger layout but have only an arm line and no equation line.
			int nSwitch = Integer.parseInt(parseParts[1]);
			switchPages = new SwitchPage[nSwitch];
			cc = 'A';
			for (i = 0; i < nSwitch; i++) {
				fline = ifs.readLine();
				parseParts = fline.split(":");
				String testString = "switchArm" + i;
				if (!parseParts[0].equals(testString)) {
					JOptionPane.showMessageDialog(contentPane,
							"Internal error in " + fileName + ": expected " + testString + ", got " + parseParts[0],
							"Error", JOptionPane.ERROR_MESSAGE);
					System.exit(1); }
				int aIdx = Integer.parseInt(parseParts[1]);
				// Switch pages are labelled "Switch A", "Switch B" and so on, using the same char
				// stepping as triggers.
				switchPages[i] = new SwitchPage("Switch " + cc, testString, aIdx, inputs, catInputs);
				cc++;
				int j;
				for (j = 0; j < inputs.length; j++) {
					fline = ifs.readLine();
					parseParts = fline.split(":");
					testString = "switchAction" + i + j;
					if (!parseParts[0].equals(testString)) {
						JOptionPane.showMessageDialog(contentPane,
								"Internal error in " + fileName + ": expected " + testString + ", got " + parseParts[0],
								"Error", JOptionPane.ERROR_MESSAGE);
						System.exit(1); }
					int tIdx = Integer.parseInt(parseParts[1]);
					switchPages[i].getActionCondition(j).initAction(tIdx, testString);
				}
				for (j = 0; j < catInputs.length; j++) {
					fline = ifs.readLine();
					parseParts = fline.split(":");
					testString = "switchCtgAction" + i + j;
					if (!parseParts[0].equals(testString)) {
						JOptionPane.showMessageDialog(contentPane,
								"Internal error in " + fileName + ": expected " + testString + ", got " + parseParts[0],
								"Error", JOptionPane.ERROR_MESSAGE);
						System.exit(1); }
					int tIdx = Integer.parseInt(parseParts[1]);
					switchPages[i].getCatActionBox(j).setSelectedIndex(tIdx + 1);
				}
			}
			
			fline = ifs.readLine();
			parseParts = fline.split(":");
			if (!parseParts[0].equals("nDisplays")) {
				JOptionPane.showMessageDialog(contentPane,
						"Internal error in " + fileName + ": expected nDisplays, got " + parseParts[0],
						"Error", JOptionPane.ERROR_MESSAGE);
				System.exit(1); }
			// Each display line is key:Y or N:two text fields. As with functions, only "Y" makes
			// the display active.
			int nDisp = Integer.parseInt(parseParts[1]);
			displays = new DisplayData[nDisp];
			for (i = 0; i < nDisp; i++) {
				fline = ifs.readLine();
				parseParts = fline.split(":");
				String testString = "display" + i;
				if (!parseParts[0].equals(testString)) {
					JOptionPane.showMessageDialog(contentPane,
							"Internal error in " + fileName + ": expected " + testString + ", got " + parseParts[0],
							"Error", JOptionPane.ERROR_MESSAGE);
					System.exit(1); }
				boolean actv = false;
				if (parseParts[1].equals("Y")) actv = true;
				displays[i] = new DisplayData(testString, actv, parseParts[2], parseParts[3]);
			}

			// The reader is closed only on the successful path; on an IOException the handler ends
			// the program.
			ifs.close();
		} catch (IOException e) {
			JOptionPane.showMessageDialog(contentPane, "Error opening file.", "Error", JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
		
		// Populate tabbed pane with default contents
		JLabel[] mtLabel = new JLabel[50];
		int i;
		for (i = 0; i < 50; i++) mtLabel[i] = new JLabel();
		int mtLblIdx = 0;
		Font f14 = new Font("Dialog", Font.PLAIN, 14);
		Font f18 = new Font("Dialog", Font.PLAIN, 18);

		// Top-level tabs are added in the order Specs, Settings, Functions, Input Scripts,
		// Switches, Triggers, Displays. Only Input Scripts is added regardless of content.
		tabbedPane = new JTabbedPane();

		if (specFiles.length != 0) {
			JPanel specPanel = new JPanel(new GridLayout(1,1));
			JTabbedPane specTab = new JTabbedPane();
			for (i = 0; i < specFiles.length; i++) {
				JPanel bluePrint = new JPanel(new GridLayout(1,1));
				// Each spec image is loaded straight from the stored path string.
				ImageIcon icon = new ImageIcon(specFiles[i]);
				JLabel bpLabel = new JLabel(icon);
				bluePrint.add(bpLabel);
				specTab.addTab("Spec" + (i+1), bluePrint);
			}
			specTab.setTabPlacement(JTabbedPane.LEFT);
			specTab.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
			specPanel.add(specTab);
			tabbedPane.addTab("Specs", null, specPanel,
				"Look up specifications.");
		}
		
		// The settings grid has two columns: a blank cell and the title, then label and field for
		// each setting. With 2 continuous and 1 discrete setting that is 4 rows and 8 components,
		// matching the row count at 555.
		if (nCtsSettings+nDiscSettings > 0) {
			JPanel settingsPanel = new JPanel(new SpringLayout());
			JLabel settingsTitleLabel = new JLabel(name + " World: Settings");
			settingsTitleLabel.setFont(f18);
			settingsPanel.add(new JLabel());
			settingsPanel.add(settingsTitleLabel);
			for (i = 0; i < nCtsSettings; i++) {
				settingsPanel.add(ctsSettings[i].getLabel());
				ctsSettings[i].getTextField().setMinimumSize(new Dimension(100,30));
				ctsSettings[i].getTextField().setPreferredSize(new Dimension(600,30));
				ctsSettings[i].getTextField().setMaximumSize(new Dimension(1000,30));
				// Losing focus on a setting field makes TextBoxHandler copy the text into the
				// setting and rewrite the file.
				ctsSettings[i].getTextField().addFocusListener(textBoxHandler);
				settingsPanel.add(ctsSettings[i].getTextField());
			}
			for (i = 0; i < nDiscSettings; i++) {
				settingsPanel.add(discSettings[i].getLabel());
				discSettings[i].getComboBox().setMinimumSize(new Dimension(100,30));
				discSettings[i].getComboBox().setPreferredSize(new Dimension(600,30));
				discSettings[i].getComboBox().setMaximumSize(new Dimension(1000,30));
				discSettings[i].getComboBox().addItemListener(comboBoxHandler);
				settingsPanel.add(discSettings[i].getComboBox());
			}
			SpringUtilities.makeCompactGrid(settingsPanel, nCtsSettings+nDiscSettings+1, 2, 5, 5, 5, 5);
			tabbedPane.addTab("Settings", null, settingsPanel, "World Settings.");
		}
		
		// The functions grid has three columns. A title row is followed by checkbox, label and
		// equation field for each function, then one row per varLine. With 3 functions and 2 var
		// lines that is 6 rows and 18 components.
		if (funcs.length != 0) {
			JPanel funcPanel = new JPanel(new SpringLayout());
			JLabel funcTitleLabel = new JLabel(name + " World: Pilot-Defined Functions");
			funcTitleLabel.setFont(f18);
			funcTitleLabel.setHorizontalAlignment(SwingConstants.CENTER);
			funcPanel.add(mtLabel[mtLblIdx++]);
			funcPanel.add(mtLabel[mtLblIdx++]);
			funcPanel.add(funcTitleLabel);
			for (i = 0; i < funcs.length; i++) {
				funcs[i].getActiveBox().addItemListener(checkBoxHandler);
				funcPanel.add(funcs[i].getActiveBox());
				funcs[i].getFuncLabel().setFont(f14);
				funcPanel.add(funcs[i].getFuncLabel());
				funcs[i].getEquationField().setMinimumSize(new Dimension(100,30));
				funcs[i].getEquationField().setPreferredSize(new Dimension(600,30));
				funcs[i].getEquationField().setMaximumSize(new Dimension(1000,30));
				funcs[i].getEquationField().addFocusListener(textBoxHandler);
				funcPanel.add(funcs[i].getEquationField());
			}
			for (i = 0; i < varLines.length; i++) {
				funcPanel.add(new JLabel());
				funcPanel.add(new JLabel());
				// Only the first symbol line carries the heading. The later lines are indented
				// with spaces so they sit under it.
				if (i == 0) funcPanel.add(new JLabel("Available Symbols: " + varLines[i]));
				else funcPanel.add(new JLabel("                                    " + varLines[i]));
			}
			SpringUtilities.makeCompactGrid(funcPanel, funcs.length+varLines.length+1, 3, 5, 5, 5, 5);
			tabbedPane.addTab("Functions", null, funcPanel,
				"Pilot-defined functions.");
		}
		
		// Each script's checkbox, name field and equation field is wired before its input panel is
		// generated. Inputs appear as side tabs Inp1, Inp2 and so on.
		JPanel inputPanel = new JPanel(new GridLayout(1,1));
		JTabbedPane inputTab = new JTabbedPane();
		for (i = 0; i < inputs.length; i++) {
			for (int j = 0; j < inputs[i].getNScripts(); j++) {
				inputs[i].getScript(j).getActiveBox().addItemListener(checkBoxHandler);
				inputs[i].getScript(j).getNameField().addFocusListener(textBoxHandler);
				inputs[i].getScript(j).getEquationField().addFocusListener(textBoxHandler);
			}
			inputTab.addTab("Inp"+(i+1), inputs[i].genPanel(varLines));
		}
		// The DSC tab has two columns: a title row, an "Initial Conditions" row, then the
		// initial-value box and name of each category input, giving catInputs.length + 2 rows.
		if (catInputs.length != 0) {
			JPanel catPanel = new JPanel(new SpringLayout());
			JLabel catTitleLabel = new JLabel("Discrete Inputs");
			catTitleLabel.setFont(f18);
			catPanel.add(new JLabel());
			catPanel.add(catTitleLabel);
			catPanel.add(new JLabel("Initial Conditions"));
			catPanel.add(new JLabel());
			for (i = 0; i < catInputs.length; i++) {
				catInputs[i].getICBox().setMinimumSize(new Dimension(110,30));
				catInputs[i].getICBox().setPreferredSize(new Dimension(110,30));
				catInputs[i].getICBox().setMaximumSize(new Dimension(110,30));
				catInputs[i].getICBox().addItemListener(comboBoxHandler);
				catPanel.add(catInputs[i].getICBox());
				catPanel.add(new JLabel(catInputs[i].toString()));
			}
			SpringUtilities.makeCompactGrid(catPanel, catInputs.length+2, 2, 5, 5, 5, 5);
			inputTab.addTab("DSC", catPanel);
		}
		inputTab.setTabPlacement(JTabbedPane.LEFT);
		inputTab.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		inputPanel.add(inputTab);
		tabbedPane.addTab("Input Scripts", null, inputPanel,
			"Define inputs to the spuCraft");
		// The arm box, each action box and each category action box of every switch report to
		// ComboBoxHandler, so any selection rewrites the state file.
		if (switchPages.length != 0) {
			JPanel switchPanel = new JPanel(new GridLayout(1,1));
			JTabbedPane switchTab = new JTabbedPane();
			char cc = 'A';
			for (i = 0; i < switchPages.length; i++) {
				switchPages[i].getSwitchCondition().getArmBox().addItemListener(comboBoxHandler);
				int j;
				for (j = 0; j < inputs.length; j++) {
					switchPages[i].getActionCondition(j).getActionBox().addItemListener(comboBoxHandler);
				}
				for (j = 0; j < catInputs.length; j++) {
					switchPages[i].getCatActionBox(j).addItemListener(comboBoxHandler);
				}
				switchTab.addTab("Sw" + cc, switchPages[i].genPanel());
				++cc;
			}
			switchTab.setTabPlacement(JTabbedPane.LEFT);
			switchTab.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
			switchPanel.add(switchTab);
			tabbedPane.addTab("Switches", null, switchPanel,
				"Switches are defined here.");
		}
		
		// Trigger pages additionally wire the equation field for focus loss and the crossing box
		// for selection changes.
		if (triggerPages.length != 0) {
			JPanel triggerPanel = new JPanel(new GridLayout(1,1));
			JTabbedPane triggerTab = new JTabbedPane();
			char cc = 'A';
			for (i = 0; i < triggerPages.length; i++) {
				triggerPages[i].getTriggerCondition().getEquationField().addFocusListener(textBoxHandler);
				triggerPages[i].getTriggerCondition().getArmBox().addItemListener(comboBoxHandler);
				triggerPages[i].getTriggerCondition().getCrossBox().addItemListener(comboBoxHandler);
				int j;
				for (j = 0; j < inputs.length; j++) {
					triggerPages[i].getActionCondition(j).getActionBox().addItemListener(comboBoxHandler);
				}
				for (j = 0; j < catInputs.length; j++) {
					triggerPages[i].getCatActionBox(j).addItemListener(comboBoxHandler);
				}
				triggerTab.addTab("Trig" + cc, triggerPages[i].genPanel(varLines));
				++cc;
			}
			triggerTab.setTabPlacement(JTabbedPane.LEFT);
			triggerTab.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
			triggerPanel.add(triggerTab);
			tabbedPane.addTab("Triggers", null, triggerPanel,
				"Triggers are defined here.");
		}
		if (displays.length != 0) {
			JPanel dispPanel = new JPanel(new SpringLayout());
			JLabel dispTitleLabel = new JLabel("Displays");
			dispTitleLabel.setFont(f18);
			dispTitleLabel.setHorizontalAlignment(SwingConstants.CENTER);
			dispPanel.add(new JLabel());
			dispPanel.add(new JLabel());
			dispPanel.add(dispTitleLabel);
			for (i = 0; i < displays.length; i++) {
				displays[i].getActiveBox().addItemListener(checkBoxHandler);
				dispPanel.add(displays[i].getActiveBox());
				displays[i].getNameField().setMinimumSize(new Dimension(110,30));
				displays[i].getNameField().setPreferredSize(new Dimension(110,30));
				displays[i].getNameField().setMaximumSize(new Dimension(110,30));
				displays[i].getNameField().addFocusListener(textBoxHandler);
				dispPanel.add(displays[i].getNameField());
				displays[i].getEquationField().setMinimumSize(new Dimension(100,30));
				displays[i].getEquationField().setPreferredSize(new Dimension(600,30));
				displays[i].getEquationField().setMaximumSize(new Dimension(1000,30));
				displays[i].getEquationField().addFocusListener(textBoxHandler);
				dispPanel.add(displays[i].getEquationField());
			}
			for (i = 0; i < varLines.length; i++) {
				dispPanel.add(new JLabel());
				dispPanel.add(new JLabel());
				if (i == 0) dispPanel.add(new JLabel("Available Symbols: " + varLines[i]));
				else dispPanel.add(new JLabel("                                   " + varLines[i]));
			}
			// The row count is displays, plus symbol lines, plus the title row, with three columns
			// as in the functions grid.
			SpringUtilities.makeCompactGrid(dispPanel, displays.length+varLines.length+1, 3, 5, 5, 5, 5);
			tabbedPane.addTab("Displays", null, dispPanel,
				"Define functions whose values are to be displayed on screen.");
		}
		tabbedPane.setTabPlacement(JTabbedPane.BOTTOM);
		tabbedPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		contentPane.add(tabbedPane);
	}
	
	/**
	 * Writes the complete state in the format select parses, always to the editor-copy path, so
	 * the next select loads it ahead of the defaults. The settings line is written even when both
	 * counts are 0, as "nSettings:0:0", which select accepts.
	 */
	private void update() {
		// Need to write this to a dump file each time so that
		// if the pilot activates/deactivates a script, that fact will be remembered.
		String dumpFile = "../spuNoDelete/parseEditor/" + fileName;
		try {
			// This PrintWriter constructor creates or truncates the file and throws
			// FileNotFoundException, an IOException, if it cannot be opened. Unlike select, the
			// catch here only shows a dialog and the program continues.
			PrintWriter ofs = new PrintWriter(dumpFile);
			ofs.println("name:" + name);
			ofs.println("nVarLines:" + varLines.length);
			int i;
			for (i = 0; i < varLines.length; i++) {
				ofs.println("varLine" + i + ":" + varLines[i]);
			}
			ofs.println("nSpecPics:" + specFiles.length);
			for (i = 0; i < specFiles.length; i++) {
				// The entry text comes from specFilesCopy, while the count comes from specFiles.
				ofs.println("specPic" + i + ":" + specFilesCopy[i]);
			}
			ofs.println("nSettings:" + nCtsSettings + ":" + nDiscSettings);
			for (i = 0; i < nCtsSettings; i++) {
				ofs.println("ctsSetting:" + i);
				// The field's current text is written as the value, in the label:value:min:max
				// order read at 186.
				ofs.println(ctsSettings[i].getLabel().getText() + ":" +
						ctsSettings[i].getTextField().getText() + ":" +
						ctsSettings[i].getMinimumVal() + ":" + ctsSettings[i].getMaximumVal());
			}
			for (i = 0; i < nDiscSettings; i++) {
				ofs.println("discSetting:" + i);
				// The option count and selected index are taken from the combo box itself, so the
				// written options are exactly the box's items.
				int ct = discSettings[i].getComboBox().getItemCount();
				ofs.println(discSettings[i].getLabel().getText() + ":" +
						ct + ":" + discSettings[i].getComboBox().getSelectedIndex());
				for (int j = 0; j < ct; j++) {
					String option = discSettings[i].getComboBox().getItemAt(j).toString();
					ofs.println("Option" + j + ":" + option);
				}
			}
			ofs.println("nFuncs:" + funcs.length);
			for (i = 0; i < funcs.length; i++) {
				// Each function is printed with its toString, which has to produce the "fN:..."
				// line that select checks.
				ofs.println(funcs[i]);
			}
			ofs.println("nInputs:" + inputs.length);
			// The file format has one shared script count, taken from the first input, or 0 when
			// there are no inputs.
			ofs.println("nScriptsPerInput:" + (inputs.length > 0 ? inputs[0].getNScripts() : 0));
			for (i = 0; i < inputs.length; i++) {
				ofs.println(inputs[i]);
				for (int j = 0; j < inputs[i].getNScripts(); j++) {
					ofs.println(inputs[i].getScript(j));
				}
			}
			ofs.println("nCatInputs:" + catInputs.length);
			for (i = 0; i < catInputs.length; i++) {
				// The category input's toString serves as its name here, as it does for the DSC
				// tab label.
				ofs.println("inpName" + i + ":" + catInputs[i].toString());
				ofs.println("nCats:" + catInputs[i].getNCats());
				for (int j = 0; j < catInputs[i].getNCats(); j++) {
					ofs.println("cat" + i + j + ":" +
							catInputs[i].getCatVal(j) + ":" +
							catInputs[i].getCatName(j));
				}
				ofs.println("default:" + catInputs[i].getICBox().getSelectedIndex());
			}
			// The nCatInputs line is always written, so a file saved here is never read through
			// the older-format path.
			ofs.println("nTriggers:" + triggerPages.length);
			for (i = 0; i < triggerPages.length; i++) {
				ofs.println(triggerPages[i].getArmString());
				ofs.println(triggerPages[i].getEqnString());
				int j;
				for (j = 0; j < inputs.length; j++) {
					ofs.println(triggerPages[i].getActionCondition(j).getActionString());
				}
				for (j = 0; j < catInputs.length; j++) {
					// Subtracting 1 undoes the +1 applied when select restored the index.
					ofs.println("trigCtgAction" + i + j + ":" +
							(triggerPages[i].getCatActionBox(j).getSelectedIndex()-1));
				}
			}
			ofs.println("nSwitches:" + switchPages.length);
			for (i = 0; i < switchPages.length; i++) {
				ofs.println(switchPages[i].getArmString());
				int j;
				for (j = 0; j < inputs.length; j++) {
					ofs.println(switchPages[i].getActionCondition(j).getActionString());
				}
				for (j = 0; j < catInputs.length; j++) {
					ofs.println("switchCtgAction" + i + j + ":" +
							(switchPages[i].getCatActionBox(j).getSelectedIndex()-1));
				}
			}
			ofs.println("nDisplays:" + displays.length);
			for (i = 0; i < displays.length; i++) {
				ofs.println(displays[i]);
			}
			// select stops reading after the displays section, so it never reads these trailer
			// lines.
			ofs.println("nPlots:0");
			ofs.println("nParabolas:0");
			ofs.println("END");
			ofs.close();
		} catch (IOException e) {
			JOptionPane.showMessageDialog(contentPane, "Error writing file " +
					dumpFile, "Error", JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * Writes the deployed world file from the current widgets. Functions, triggers, switches and
	 * displays are each counted in one pass and written in a second, because their count line has
	 * to come before their entries. Inactive functions, triggers, switches and displays are left
	 * out.
	 */
	public void deploy() {
		// Uses the current state of the parse editor to write the deploy file.
		
		// First, generate and add the time tag.
		Calendar now = Calendar.getInstance();
		// The time tag adds up the current calendar fields with fixed weights. At 01:02:03 on the
		// first day of the base year it is 3 + 120 + 3600 = 3723. Each later day adds 86400 and
		// each later year adds 31622400.
		long timeTag = now.get(Calendar.SECOND) + 60L*now.get(Calendar.MINUTE) + 3600L*now.get(Calendar.HOUR_OF_DAY) +
				86400L*(now.get(Calendar.DAY_OF_YEAR)-1) + 31622400L*(now.get(Calendar.YEAR)-2011);

		// The path is relative to the working directory, like the editor copy.
		String dumpFile = "../spuNoDelete/parseFiles/" + deployName;
		
		try {
			PrintWriter ofs = new PrintWriter(dumpFile);
			ofs.println("timeTag:" + timeTag);
			
			int k = 0;
			
			int i;
			for (i = 0; i < funcs.length; i++) {
				if (funcs[i].getActive()) k++;
			}
			ofs.println("nFuncs:" + k);
			for (i = 0; i < funcs.length; i++) {
				if (funcs[i].getActive()) ofs.println(funcs[i].deployString());
			}

			// The category input count is written under the key nBoolInputs.
			ofs.println("nInputs:" + inputs.length);
			ofs.println("nBoolInputs:" + catInputs.length);
			for (i = 0; i < inputs.length; i++) {
				ofs.println("NewInput" + i + ":" + inputs[i].getName());
				ofs.println("nScripts:" + inputs[i].getNScripts());
				k = 0;
				// Every script slot produces a block whether active or not, so k always equals j
				// and the nScripts line above stays accurate.
				for (int j = 0; j < inputs[i].getNScripts(); j++) {
					if (inputs[i].getScript(j).checkActive()) {
						String fString = inputs[i].getScript(j).getEquationField().getText();
						// A blank equation is written as 0.0 so the entry always has an
						// expression.
						if (fString.equals("")) fString = "0.0";
						ofs.println("NewScript" + k + ":" + inputs[i].getScript(j).getNameField().getText());
						ofs.println("inp" + i + ":" + fString);
						ofs.println("EndScript" + k + ":");
						k++;
					} else {
						// Even if it's not active, we put in a dummy that returns zero.
						// The reason is that each input keeps track of all of its scripts,
						// so shutting one off on the pilot's screen shouldn't require the input
						// to be shut off.
						ofs.println("NewScript" + k + ":inactiveScript");
						ofs.println("inp" + i + ":0.0");
						ofs.println("EndScript" + k + ":");
						k++;
					}
				}
				ofs.println("EndInput" + i + ":");
			}
			// Category keys here use only the category index, e.g. "cat1", unlike the "cat" +
			// input + category keys in the editor file.
			for (i = 0; i < catInputs.length; i++) {
				ofs.println("NewCatInput" + i + ":" + catInputs[i].toString());
				ofs.println("nCats:" + catInputs[i].getNCats());
				for (int j = 0; j < catInputs[i].getNCats(); j++) {
					ofs.println("cat" + j + ":" +
							catInputs[i].getCatVal(j) + ":" +
							catInputs[i].getCatName(j));
				}
				ofs.println("default:" + catInputs[i].getICBox().getSelectedIndex());
			}
			int nt = 0;
			for (i = 0; i < triggerPages.length; i++) {
				if (triggerPages[i].checkActive()) nt++;
			}
			ofs.println("nTriggers:" + nt);
			k = 0;
			for (i = 0; i < triggerPages.length; i++) {
				if (triggerPages[i].checkActive()) {
					String fString = triggerPages[i].getTriggerCondition().getEquationField().getText();
					if (fString.equals("")) fString = "0.0";
					// The trigger header carries the selected arm value, and the next line carries
					// the crossing value and the equation.
					ofs.println("NewTrigger" + k + ":" + triggerPages[i].getTriggerCondition().getArmBoxSelectedVal());
					ofs.println("eqn:" + triggerPages[i].getTriggerCondition().getCrossBoxSelectedVal() + ":" + fString);
					
					int nActCts = 0;
					int nActCat = 0;
					int j;
					for (j = 0; j < inputs.length; j++) {
						// Combo index 0 means no action, so only nonzero selections are counted
						// and later listed.
						if (triggerPages[i].getActionCondition(j).getActionBox().getSelectedIndex() != 0) {
							nActCts++;
						}
					}
					for (j = 0; j < catInputs.length; j++) {
						if (triggerPages[i].getCatActionBox(j).getSelectedIndex() != 0) {
							nActCat++;
						}
					}
					
					ofs.println("nActionsByType:" + nActCts + ":" + nActCat);
					nActCts = 0;
					for (j = 0; j < inputs.length; j++) {
						if (triggerPages[i].getActionCondition(j).getActionBox().getSelectedIndex() != 0) {
							// Each action line gives its position among this trigger's actions,
							// the input index j and the selected action value.
							ofs.println("action" + nActCts + ":" + j + ":" +
									triggerPages[i].getActionCondition(j).getActionBoxSelectedVal());
							nActCts++;
						}
					}
					nActCat = 0;
					for (j = 0; j < catInputs.length; j++) {
						// We need to convert a combo box index into the actual action index.
						// NC -> -2; DC -> -1; n -> n-3.
						int selIdx = triggerPages[i].getCatActionBox(j).getSelectedIndex();
						// Index 0 is skipped. Following the mapping above, index 5 for example is
						// written as action 2.
						if (selIdx != 0) {
							int actIdx;
							if (selIdx == 1) actIdx = -2;
							else if (selIdx == 2) actIdx = -1;
							else actIdx = selIdx - 3;
							ofs.println("catAction" + nActCat + ":" + j + ":" + actIdx);
							nActCat++;
						}
					}
					ofs.println("EndTrigger" + k + ":");
					k++;
				}
			}
			// nt is reused as the active-switch count.
			nt = 0;
			for (i = 0; i < switchPages.length; i++) {
				if (switchPages[i].checkActive()) nt++;
			}
			
			ofs.println("nSwitches:" + nt);
			k = 0;
			for (i = 0; i < switchPages.length; i++) {
				if (switchPages[i].checkActive()) {
					// Switch headers carry only the arm value, because switches have no equation.
					ofs.println("NewSwitch" + k + ":" + switchPages[i].getSwitchCondition().getArmBoxSelectedVal());
					
					int nActCts = 0;
					int nActCat = 0;
					int j;
					for (j = 0; j < inputs.length; j++) {
						if (switchPages[i].getActionCondition(j).getActionBox().getSelectedIndex() != 0) {
							nActCts++;
						}
					}
					for (j = 0; j < catInputs.length; j++) {
						if (switchPages[i].getCatActionBox(j).getSelectedIndex() != 0) {
							nActCat++;
						}
					}
					ofs.println("nActionsByType:" + nActCts + ":" + nActCat);
					nActCts = 0;
					// Both counters restart so the action and catAction lines are numbered from 0.
					nActCat = 0;
					for (j = 0; j < inputs.length; j++) {
						if (switchPages[i].getActionCondition(j).getActionBox().getSelectedIndex() != 0) {
							ofs.println("action" + nActCts + ":" + j + ":" +
									switchPages[i].getActionCondition(j).getActionBoxSelectedVal());
							nActCts++;
						}
					}
					for (j = 0; j < catInputs.length; j++) {
						// We need to convert a combo box index into the actual action index.
						// NC -> -2; DC -> -1; n -> n-3.
						int selIdx = switchPages[i].getCatActionBox(j).getSelectedIndex();
						if (selIdx != 0) {
							int actIdx;
							if (selIdx == 1) actIdx = -2;
							else if (selIdx == 2) actIdx = -1;
							else actIdx = selIdx - 3;
							ofs.println("catAction" + nActCat + ":" + j + ":" + actIdx);
							nActCat++;
						}
					}
					ofs.println("EndSwitch" + k + ":");
					k++;
				}
			}

			// Display entries come from each display's deployString, written only for active
			// displays.
			nt = 0;
			for (i = 0; i < displays.length; i++) {
				if (displays[i].checkActive()) nt++;
			}
			ofs.println("nDisplays:" + nt);
			for (i = 0; i < displays.length; i++) {
				if (displays[i].checkActive()) {
					ofs.println(displays[i].deployString());
				}
			}
			ofs.println("nPlots:0");
			ofs.println("defParabola:N");		// Choose whether or not to use the default parabola here.
			// Continuous settings are written as the raw text of their fields, and discrete
			// settings as selected indexes. Both counts are 0 when the world file had no nSettings
			// line.
			ofs.println("nCtsSettings:" + nCtsSettings);
			for (i = 0; i < nCtsSettings; i++) {
				ofs.println("ctsSetting" + i + ":" + ctsSettings[i].getTextField().getText());
			}
			ofs.println("nDiscSettings:" + nDiscSettings);
			for (i = 0; i < nDiscSettings; i++) {
				ofs.println("discSetting" + i + ":" + discSettings[i].getComboBox().getSelectedIndex());
			}
			
			ofs.close();
		} catch (IOException e) {
			JOptionPane.showMessageDialog(contentPane, "Error writing file " +
					dumpFile, "Error", JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * The checkbox handler searches functions, then input scripts, then displays, matching by
	 * reference, and stops at the first match. Each match records the new state and rewrites the
	 * state file.
	 */
	private class CheckBoxHandler implements ItemListener {
		// Handles the enabling and disabling of pilot-defined functions,
		// input scripts and displays.
		public void itemStateChanged(ItemEvent e) {
			boolean found = false;
			Object source = e.getItemSelectable();
			int i;
			// Putting !found in the loop condition ends this search and skips the later ones once
			// a match is made.
			for (i = 0; !found && i < funcs.length; i++) {
				if (source == funcs[i].getActiveBox()) {
					if (e.getStateChange() == ItemEvent.SELECTED) funcs[i].activate(true);
					else funcs[i].activate(false);
					update();
					found = true;
				}
			}
			for (i = 0; !found && i < inputs.length; i++) {
				for (int j = 0; !found && j < inputs[i].getNScripts(); j++) {
					if (source == inputs[i].getScript(j).getActiveBox()) {
						if (e.getStateChange() == ItemEvent.SELECTED) {
							inputs[i].getScript(j).activate(true);
							int k;
							// Item j of the action box for input i, on every trigger and switch
							// page, is enabled to follow script j's checkbox. This pairs box items
							// with script positions one to one.
							for (k = 0; k < triggerPages.length; k++) {
								triggerPages[k].getActionCondition(i).getActionBox()
									.setItemEnabled(j, true);
							}
							for (k = 0; k < switchPages.length; k++) {
								switchPages[k].getActionCondition(i).getActionBox()
									.setItemEnabled(j, true);
							}
						} else {
							inputs[i].getScript(j).activate(false);
							// Disable this script in every trigger and switch action box.
							int k;
							for (k = 0; k < triggerPages.length; k++) {
								triggerPages[k].getActionCondition(i).getActionBox()
									.setItemEnabled(j, false);
							}
							for (k = 0; k < switchPages.length; k++) {
								switchPages[k].getActionCondition(i).getActionBox()
									.setItemEnabled(j, false);
							}
						}
						update();
						found = true;
					}
				}
			}
			// Displays are only reached when no function or script box matched.
			for (i = 0; !found && i < displays.length; i++) {
				if (source == displays[i].getActiveBox()) {
					if (e.getStateChange() == ItemEvent.SELECTED) displays[i].activate(true);
					else displays[i].activate(false);
					update();
					found = true;
				}
			}
		}
	}
	
	private class TextBoxHandler implements FocusListener {
		// Propagates script name changes and setting values when the pilot
		// edits a field, then rewrites the dump file.
		public void focusGained(FocusEvent e) {
		}
		
		/**
		 * Name-field edits are copied into position j of input i's action condition on every
		 * trigger and switch page, and continuous setting fields store their new value. update
		 * runs on every focus loss, including equation fields that match neither loop.
		 */
		public void focusLost(FocusEvent e) {
			boolean found = false;
			Object source = e.getSource();
			int i;
			for (i = 0; !found && i < inputs.length; i++) {
				for (int j = 0; !found && j < inputs[i].getNScripts(); j++) {
					if (source == inputs[i].getScript(j).getNameField()) {
						int k;
						for (k = 0; k < triggerPages.length; k++) {
							triggerPages[k].getActionCondition(i).updateScriptName(j, inputs[i].getScript(j).getNameField().getText());
						}
						for (k = 0; k < switchPages.length; k++) {
							switchPages[k].getActionCondition(i).updateScriptName(j, inputs[i].getScript(j).getNameField().getText());
						}
						found = true;
					}
				}
			}
			// Bounded by nCtsSettings so the null array is never read when the world has no
			// continuous settings.
			for (i = 0; !found && i < nCtsSettings; i++) {
				if (source == ctsSettings[i].getTextField()) {
					ctsSettings[i].updateVal();
					found = true;
				}
			}
			update();
		}
	}
	
	private class ComboBoxHandler implements ItemListener {
		// Rewrites the dump file whenever the pilot changes a selection.
		public void itemStateChanged(ItemEvent e) {
			// A JComboBox selection change fires both a DESELECTED and a SELECTED item event, so
			// one change usually writes the file twice.
			update();
		}
	}
	
	/**
	 * The menu item is created in the constructor with the world name.
	 */
	public JMenuItem getMenuItem() {
		return menuItem;
	}
	
	public String getName() {
		return name;
	}
}
