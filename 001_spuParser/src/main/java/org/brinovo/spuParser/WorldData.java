/*
 * Holds one configuration world's data, reads it from a colon-separated text file into editor
 * objects, builds a tabbed Swing editor from those objects, and writes the values back out. select
 * must run first. It picks either the per-world edit file tracked by the EditHistory box or a
 * defaults file, parses every section in a fixed order, builds the tabs, and on first run writes
 * the initial edit file. After that, the three inner listener classes react to user edits by
 * calling update, which rewrites the whole edit file and marks the world modified. deploy turns
 * the current values into a separate parse-file format and records history, while reRead loads
 * values from a chosen edit file into the existing widgets without rebuilding them.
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
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Calendar;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.SpringLayout;

/**
 * The arrays are filled once by select and then shared by the panels, the listeners and the three
 * writers. update, reRead and deploy all walk them in the same section order. A section moved in
 * one format must therefore be moved in step wherever that format is read or written.
 */
public class WorldData {
	/* The WorldData class contains all the information about a particular
	 * "world" (a specific spuCraft configuration or spu satellite).
	 * There is one instance of WorldData for each of these worlds that
	 * exist.  WorldData contains data objects and panels generated from
	 * those data objects.  
	 */
	
	private static final boolean testing=false;
	private static final String testStem="C:\\Documents and Settings\\staff\\My Documents\\research\\spuNoDelete\\parseEditor\\";
	private static final String testStem2="C:\\Documents and Settings\\staff\\My Documents\\research\\spumone211\\";
	private static final String testStem3="C:\\Documents and Settings\\staff\\My Documents\\research\\spuNoDelete\\parseFiles\\";
	
	/**
	 * The first line of the loaded file must carry this exact value, or select exits. It also
	 * names the per-world directory and the edit-file prefix.
	 */
	private String name;
	/**
	 * Name of the defaults file under parseDefaults, also quoted in select's error dialogs.
	 */
	private String fileName;
	/**
	 * File name under ../spuNoDelete/parseFiles that deploy overwrites each time.
	 */
	private String deployName;
	
	/**
	 * These two controls are enabled exactly while modifiedFlag is true. select, reRead, update
	 * and deploy always toggle them together with the flag.
	 */
	private JMenuItem deployMenuItem;
	private JButton deployButton;
	
	/**
	 * Restored from the update line and written back by update. It grows by one only when the
	 * world goes from unmodified to modified.
	 */
	private int updateIdx;
	/**
	 * True once something has changed since the last deploy. update uses it so the first-change
	 * steps run only once per deploy cycle.
	 */
	private boolean modifiedFlag;
	/**
	 * Both counts stay zero when the file has no settings section, so the settings loops do
	 * nothing and a zero-count nSettings line is written.
	 */
	private int nCtsSettings, nDiscSettings;
	
	private JPanel contentPane;
	private JMenuItem menuItem;
	private JTabbedPane tabbedPane;
	private EditHistory histBox;
	
	/**
	 * Symbol lines from the file header. They are handed to every input panel and written back
	 * unchanged.
	 */
	private String[] varLines;
	
	private String[] specFiles;
	/**
	 * Filled in parallel with specFiles when the file is read. update writes this copy into the
	 * edit file.
	 */
	private String[] specFilesCopy;
	
	private FunctionData[] funcs;
	/**
	 * Decides whether context-function tabs come before or after the pilot-function pages. update
	 * and deploy write it back, but reRead does not change it.
	 */
	private boolean ctxFirst;
	/**
	 * Pilot functions, always four per page, so the length is the page count times four.
	 */
	private UserFunctionData[] uFuncs;
	private ContextFunctionData[] ctxFuncs;
	
	private InputData[] inputs;
	private CatInputData[] catInputs;
	
	/**
	 * One page per switch. Each page holds one action box per continuous input and one category
	 * box per discrete input.
	 */
	private SwitchWTrigPage[] switchPagesT;
	private DisplayData[] displays;
	private ParabolaData[] parabolas;
	private ContinuousSetting[] ctsSettings;
	private DiscreteSetting[] discSettings;
	
    /**
     * Indexed directly by Calendar.DAY_OF_WEEK, which runs from 1 for Sunday to 7, so slot 0 stays
     * empty. monthOfYear is indexed by Calendar.MONTH, which starts at 0.
     */
    private String[] dayOfWeek;
    private String[] monthOfYear;
    private String[] amPm;
    
    /**
     * When false, update returns without writing. ComboBoxHandler clears it while reRead pushes
     * stored values into widgets, so the events those changes fire do not rewrite the edit file.
     */
    private boolean updateOn;
	
	/**
	 * One listener of each kind is shared by every widget. Each handler identifies the widget that
	 * fired by comparing the event source with the objects in the data arrays.
	 */
	private CheckBoxHandler checkBoxHandler;
	private TextBoxHandler textBoxHandler;
	private ComboBoxHandler comboBoxHandler;
	
	/**
	 * Only records names and prepares the handlers and the date-name tables. No file is read here,
	 * and every data array stays null until select runs.
	 */
	public WorldData(String nn, String fName, String dName){
		name=nn;
		menuItem=new JMenuItem(nn);
		fileName=fName;
		deployName=dName;
		checkBoxHandler=new CheckBoxHandler();
		textBoxHandler=new TextBoxHandler();
		comboBoxHandler=new ComboBoxHandler();
		nCtsSettings=0;
		nDiscSettings=0;
        dayOfWeek = new String[8];
        monthOfYear = new String[12];
        amPm = new String[2];
        dayOfWeek[1] = "Sun";
        dayOfWeek[2] = "Mon";
        dayOfWeek[3] = "Tue";
        dayOfWeek[4] = "Wed";
        dayOfWeek[5] = "Thu";
        dayOfWeek[6] = "Fri";
        dayOfWeek[7] = "Sat";
        monthOfYear[0] = "Jan";
        monthOfYear[1] = "Feb";
        monthOfYear[2] = "Mar";
        monthOfYear[3] = "Apr";
        monthOfYear[4] = "May";
        monthOfYear[5] = "Jun";
        monthOfYear[6] = "Jul";
        monthOfYear[7] = "Aug";
        monthOfYear[8] = "Sep";
        monthOfYear[9] = "Oct";
        monthOfYear[10] = "Nov";
        monthOfYear[11] = "Dec";
        amPm[0] = "am";
        amPm[1] = "pm";
        updateOn=true;
	}
	
	/**
	 * Must run before anything else that touches the data arrays or the history box, since both
	 * are set here. It stores the deploy controls, the history box and the content pane, and
	 * decides which file to read. It then parses the file section by section, ending the program
	 * on any mismatch. Finally it builds one outer tab per non-empty section and adds the tabbed
	 * pane to cp. The expected order is name, update, modified, var lines, spec pictures, optional
	 * settings, context functions, pilot functions, inputs, discrete inputs, switches, displays,
	 * plots and parabolas.
	 */
	public void select(JPanel cp, JMenuItem depMI,JButton depB,EditHistory hb){
		/* This method loads parseFile data, generates each tabbed pane,
		 * and then displays it in contentPane (cp, passed in externally).
		 */
		deployMenuItem=depMI;
		deployButton=depB;
		histBox=hb;
		contentPane=cp;
		// 0 means the existing edit file named by histBox is read. 2 means the defaults file is
		// read, and the first edit file is written from it at the end.
		int fileChoice=0;
		BufferedReader ifs;
		String fline;
		String[] parseParts;
		String meFile="../spuNoDelete/parseEditor/"+fileName;
		// Existence of this per-world directory is the only test of whether the world has been
		// opened before. For a world named X it is ../spuNoDelete/parseEditor/XDir, relative to
		// the working directory.
		String meDir="../spuNoDelete/parseEditor/"+name+"Dir";
		// Defaults file path, relative to the working directory, used only on the first run.
		String meFile2="parseDefaults/"+fileName;
		
		File theDir = new File(meDir);
		// Check to see if this is the first time being run for this world.  If it is,
		// pull up the default file in parseDefaults.  If not, open the Edit directory
		// and set up the EditHistory box.
		if(!theDir.exists()){
			// Create the parseEditor directory for this world if it does not exist.
			boolean result = theDir.mkdir();
			fileChoice=2;
			
			// A failed mkdir ends the program, because the edit and history files could not be
			// stored without the directory.
			if(!result)
		    {    
				JOptionPane.showMessageDialog(contentPane,"Cannot open pilot directory.",
					"Error",JOptionPane.ERROR_MESSAGE);
				System.exit(1);
		    }
			// Open the standard "old world" defaults
			try {
				// Opening and closing the defaults file here only confirms it is readable. The
				// real read happens below, in the shared try block.
				ifs=new BufferedReader(new FileReader(meFile2));
				fileChoice=2;
				ifs.close();
			} catch(IOException ee){
				JOptionPane.showMessageDialog(contentPane,"Error opening file.",
						"Error",JOptionPane.ERROR_MESSAGE);
				System.exit(1);
			}
		} else {
			// The directory exists, so pull up the edit file (and associated history
			// data)
			fileChoice=0;
			// The history box is initialised from the world directory first, because
			// getEditFileName is used right after it.
			histBox.initFromFile(contentPane,meDir,name+"Edit");
			try {
				// This open-and-close only checks that the edit file can be read before parsing
				// starts.
				ifs=new BufferedReader(new FileReader(histBox.getEditFileName()));
				ifs.close();
			} catch(IOException ee){
				System.out.println("file: "+histBox.getEditFileName());
				JOptionPane.showMessageDialog(contentPane,"Error opening Edit file.",
						"Error",JOptionPane.ERROR_MESSAGE);
				System.exit(1);
			}
		}
		try {
			if(fileChoice==0)
				ifs=new BufferedReader(new FileReader(histBox.getEditFileName()));
			else
				ifs=new BufferedReader(new FileReader(meFile2));
			
			
			// Every line has the form key:value split on colons. A value containing a colon is
			// therefore cut at that colon.
			fline=ifs.readLine();
			parseParts=fline.split(":");
			// Check consistency in file
			if(!parseParts[0].equals("name")){
				JOptionPane.showMessageDialog(contentPane,
					"Internal error in "+fileName+": expected name, got "+parseParts[0],
					"Error",JOptionPane.ERROR_MESSAGE);
				System.exit(1);
			}
			// The stored name must equal this world's name, so a file written for another world is
			// refused.
			if(!parseParts[1].equals(name)){
				JOptionPane.showMessageDialog(contentPane,
					"Name mismatch in "+fileName+": expected "+name+", got "+parseParts[1],
					"Error",JOptionPane.ERROR_MESSAGE);
				System.exit(1);
			}
			fline=ifs.readLine();
			parseParts=fline.split(":");
			if(!parseParts[0].equals("update")){
				JOptionPane.showMessageDialog(contentPane,
					"Internal error in "+fileName+": expected update, got "+parseParts[0],
					"Error",JOptionPane.ERROR_MESSAGE);
				System.exit(1);
			}
			// The stored update counter is restored so later edits continue numbering from it.
			updateIdx=Integer.parseInt(parseParts[1]);
			
			fline=ifs.readLine();
			parseParts=fline.split(":");
			if(!parseParts[0].equals("modified")){
				JOptionPane.showMessageDialog(contentPane,
					"Internal error in "+fileName+": expected modified, got "+parseParts[0],
					"Error",JOptionPane.ERROR_MESSAGE);
				System.exit(1);
			}
			// Any value other than N counts as modified and enables the deploy controls at once.
			if(parseParts[1].equals("N")) {
				modifiedFlag=false;
				deployMenuItem.setEnabled(false);
				deployButton.setEnabled(false);
			} else {
				modifiedFlag=true;
				deployMenuItem.setEnabled(true);
				deployButton.setEnabled(true);
			}
			
			
			int i,j,nvl,nsp,nf,nufp,nInp,nScr,nCatInp;
			int p;
			String otherFuncs;
			String testString,ciName,pixFile;
			String[] symbolLines;
			String[] funcVarLines;
			
			fline=ifs.readLine();
			parseParts=fline.split(":");
			if(!parseParts[0].equals("nVarLines")){
				JOptionPane.showMessageDialog(contentPane,
						"Internal error in "+fileName+": expected nVarLines, got "+parseParts[0],
						"Error",JOptionPane.ERROR_MESSAGE);
				System.exit(1);
			}
			// Each count line sets an array size and the exact number of indexed lines that
			// follow. For example, nVarLines:3 must be followed by varLine0, varLine1 and varLine2
			// in that order.
			nvl=Integer.parseInt(parseParts[1]);
			varLines=new String[nvl];
			for(i=0;i<nvl;i++){
				fline=ifs.readLine();
				parseParts=fline.split(":");
				if(!parseParts[0].equals("varLine"+i)){
					JOptionPane.showMessageDialog(contentPane,
							"Internal error in "+fileName+": expected varLine"+i+", got "+parseParts[0],
							"Error",JOptionPane.ERROR_MESSAGE);
					System.exit(1);
				}
				varLines[i]=parseParts[1];
			}

			fline=ifs.readLine();
			parseParts=fline.split(":");
			if(!parseParts[0].equals("nSpecPics")){
				JOptionPane.showMessageDialog(contentPane,
						"Internal error in "+fileName+": expected nSpecPics, got "+parseParts[0],
						"Error",JOptionPane.ERROR_MESSAGE);
				System.exit(1);
			}
			// Both spec arrays get the same path for each picture. specFiles builds the image tabs
			// and specFilesCopy is what update writes back.
			nsp=Integer.parseInt(parseParts[1]);
			specFiles=new String[nsp];
			specFilesCopy=new String[nsp];
			for(i=0;i<nsp;i++){
				fline=ifs.readLine();
				parseParts=fline.split(":");
				if(!parseParts[0].equals("specPic"+i)){
					JOptionPane.showMessageDialog(contentPane,
							"Internal error in "+fileName+": expected specPic"+i+", got "+parseParts[0],
							"Error",JOptionPane.ERROR_MESSAGE);
					System.exit(1);
				}
				specFiles[i]=parseParts[1];
				specFilesCopy[i]=parseParts[1];
			}
			
			// Set up world settings.
			// Note: this section is new.  Older parseFiles may not have the 
			// following data.
			//
			// I've made the reading of this section optional because of
			// older parseFiles.
			boolean foundWorldSettings=false;
			// If this line is not nSettings, it stays in parseParts and is reused as the ctxFirst
			// line below. That is why the next read happens only when settings were found.
			fline=ifs.readLine();
			parseParts=fline.split(":");
			if(parseParts[0].equals("nSettings")){
				foundWorldSettings=true;
				// The nSettings line carries two counts, continuous first and then discrete, as in
				// nSettings:2:1.
				nCtsSettings=Integer.parseInt(parseParts[1]);
				nDiscSettings=Integer.parseInt(parseParts[2]);
				String dsLabel="n";
				int vval=0;
				int nOpts;
				if(nCtsSettings>0){
					ctsSettings=new ContinuousSetting[nCtsSettings];
					for(i=0;i<nCtsSettings;i++){
						fline=ifs.readLine();
						// Each continuous setting is a marker line ctsSetting:i, compared as a
						// whole line, followed by label:value:min:max. This is the order update
						// writes them in.
						if(!fline.equals("ctsSetting:"+i)){
							JOptionPane.showMessageDialog(contentPane,
									"Internal error in "+fileName+": expected ctsSetting:"+i+", got "+fline,
									"Error",JOptionPane.ERROR_MESSAGE);
							System.exit(1);
						}
						fline=ifs.readLine();
						parseParts=fline.split(":");
						ctsSettings[i]=
								new ContinuousSetting(parseParts[0],
										Double.parseDouble(parseParts[1]),
										Double.parseDouble(parseParts[2]),
										Double.parseDouble(parseParts[3]));
					}
				}
				if(nDiscSettings>0){
					String[] opts;
					discSettings=new DiscreteSetting[nDiscSettings];
					for(i=0;i<nDiscSettings;i++){
						fline=ifs.readLine();
						if(!fline.equals("discSetting:"+i)){
							JOptionPane.showMessageDialog(contentPane,
									"Internal error in "+fileName+": expected discSetting:"+i+", got "+fline,
									"Error",JOptionPane.ERROR_MESSAGE);
							System.exit(1);
						}
						// The header is label:optionCount:selectedIndex, followed by optionCount
						// Option lines. Mode:3:1 expects Option0 to Option2 and starts on the
						// second option.
						fline=ifs.readLine();
						parseParts=fline.split(":");
						dsLabel=parseParts[0];
						nOpts=Integer.parseInt(parseParts[1]);
						vval=Integer.parseInt(parseParts[2]);
						opts=new String[nOpts];
						for(j=0;j<nOpts;j++){
							fline=ifs.readLine();
							parseParts=fline.split(":");
							if(!parseParts[0].equals("Option"+j)){
								JOptionPane.showMessageDialog(contentPane,
										"Internal error in "+fileName+": expected Option"+j+", got "+parseParts[0],
										"Error",JOptionPane.ERROR_MESSAGE);
								System.exit(1);
							}
							opts[j]=parseParts[1];
						}
						discSettings[i]=new DiscreteSetting(dsLabel,opts,vval);
					}
				}
			}
			

			// Handle function menus.
			if(foundWorldSettings){
				fline=ifs.readLine();
				parseParts=fline.split(":");
			}
			// parseParts holds either the line read after the settings block or, for files without
			// settings, the line already read at the settings check.
			if(!parseParts[0].equals("ctxFirst")){
				JOptionPane.showMessageDialog(contentPane,
						"Internal error in "+fileName+": expected ctxFirst, got "+parseParts[0],
						"Error",JOptionPane.ERROR_MESSAGE);
				System.exit(1);
			}
			// Only the exact value Y puts the context tabs first; anything else puts them after
			// the pilot pages.
			if(!parseParts[1].equals("Y"))
				ctxFirst=false;
			else
				ctxFirst=true;
			fline=ifs.readLine();
			parseParts=fline.split(":");
			if(!parseParts[0].equals("nCtxFuncPages")){
				JOptionPane.showMessageDialog(contentPane,
						"Internal error in "+fileName+": expected nCtxFuncPages, got "+parseParts[0],
						"Error",JOptionPane.ERROR_MESSAGE);
				System.exit(1);
			}
			// A page count of zero skips the whole context block, including the nCtxFuncVars line.
			int nCtxFuncPages=Integer.parseInt(parseParts[1]);
			ctxFuncs=new ContextFunctionData[nCtxFuncPages];
			
			if(nCtxFuncPages>0){
				fline=ifs.readLine();
				parseParts=fline.split(":");
				if(!parseParts[0].equals("nCtxFuncVars")){
					JOptionPane.showMessageDialog(contentPane,
							"Internal error in "+fileName+": expected nCtxFuncVars, got "+parseParts[0],
							"Error",JOptionPane.ERROR_MESSAGE);
					System.exit(1);
				}
				// All context pages share one variable count and one name list. They are read once
				// here and passed to every page.
				int nCtxFuncVars=Integer.parseInt(parseParts[1]);
				String[] ctxFuncNames=new String[nCtxFuncVars];
				for(i=0;i<nCtxFuncVars;i++){
					fline=ifs.readLine();
					parseParts=fline.split(":");
					if(!parseParts[0].equals("ctxVar"+i)){
						JOptionPane.showMessageDialog(contentPane,
								"Internal error in "+fileName+": expected ctxVar"+i+", got "+parseParts[0],
								"Error",JOptionPane.ERROR_MESSAGE);
						System.exit(1);
					}
					ctxFuncNames[i]=parseParts[1];
				}

				for(i=0;i<nCtxFuncPages;i++){
					
					fline=ifs.readLine();
					parseParts=fline.split(":");
					if(!parseParts[0].equals("ctxFuncTag"+i)){
						JOptionPane.showMessageDialog(contentPane,
								"Internal error in "+fileName+": expected ctxFuncTag"+i+", got "+parseParts[0],
								"Error",JOptionPane.ERROR_MESSAGE);
						System.exit(1);
					}
					String ctxFuncTag=parseParts[1];
					
					fline=ifs.readLine();
					parseParts=fline.split(":");
					if(!parseParts[0].equals("ctxFuncSymbolLines"+i)){
						JOptionPane.showMessageDialog(contentPane,
								"Internal error in "+fileName+": expected ctxFuncSymbolLines"+i+", got "+parseParts[0],
								"Error",JOptionPane.ERROR_MESSAGE);
						System.exit(1);
					}
					int nCtxFuncSymbolLines=Integer.parseInt(parseParts[1]);
					symbolLines=new String[nCtxFuncSymbolLines];
					for(j=0;j<nCtxFuncSymbolLines;j++){
						fline=ifs.readLine();
						parseParts=fline.split(":");
						if(!parseParts[0].equals("ctxFuncSymbols"+i+j)){
							JOptionPane.showMessageDialog(contentPane,
									"Internal error in "+fileName+": expected ctxFuncSymbols"+i+j+", got "+parseParts[0],
									"Error",JOptionPane.ERROR_MESSAGE);
							System.exit(1);
						}
						symbolLines[j]=parseParts[1];
					}

					fline=ifs.readLine();
					parseParts=fline.split(":");
					if(!parseParts[0].equals("ctxFuncPic"+i)){
						JOptionPane.showMessageDialog(contentPane,
								"Internal error in "+fileName+": expected ctxFuncPic"+i+", got "+parseParts[0],
								"Error",JOptionPane.ERROR_MESSAGE);
						System.exit(1);
					}
					// The picture line is ctxFuncPic<i>:width:height:file. A picture is attached
					// only when width times height is positive, so a zero in either dimension
					// means none.
					int pixW=Integer.parseInt(parseParts[1]);
					int pixH=Integer.parseInt(parseParts[2]);
					pixFile=parseParts[3];

					String eqnStr[]=new String[nCtxFuncVars];
					for(j=0;j<nCtxFuncVars;j++){
						fline=ifs.readLine();
						parseParts=fline.split(":");
						if(!parseParts[0].equals("ctxFunc"+i+j)){
							JOptionPane.showMessageDialog(contentPane,
									"Internal error in "+fileName+": expected ctxFunc"+i+j+", got "+parseParts[0],
									"Error",JOptionPane.ERROR_MESSAGE);
							System.exit(1);
						}
						eqnStr[j]=parseParts[1];
					}
					
					// Each page receives the shared variable names, its own equations, its symbol
					// lines and its tag, in that order.
					ctxFuncs[i]=new ContextFunctionData(nCtxFuncVars,ctxFuncNames,eqnStr,
							nCtxFuncSymbolLines,symbolLines,ctxFuncTag);
					if(pixW*pixH>0)
						ctxFuncs[i].setPicture(pixW, pixH, pixFile);
					
				}
			}

			fline=ifs.readLine();
			parseParts=fline.split(":");

			if(!parseParts[0].equals("nUFuncPages")){
				JOptionPane.showMessageDialog(contentPane,
						"Internal error in "+fileName+": expected nUFuncPages, got "+parseParts[0],
						"Error",JOptionPane.ERROR_MESSAGE);
				System.exit(1);
			}
			nufp=Integer.parseInt(parseParts[1]);
			// Pages always hold four functions, so nUFuncPages:2 produces eight entries, pf1 to
			// pf8.
			nf=nufp*4;
			uFuncs=new UserFunctionData[nf];
			if(nf>0){
				fline=ifs.readLine();
				parseParts=fline.split(":");
				if(!parseParts[0].equals("nFuncVarLines")){
					JOptionPane.showMessageDialog(contentPane,
							"Internal error in "+fileName+": expected nFuncVarlines, got "+parseParts[0],
							"Error",JOptionPane.ERROR_MESSAGE);
					System.exit(1);
				}
				int nFuncVarLines=Integer.parseInt(parseParts[1]);
				// The shared symbol-line count must be from 1 to 8. The page-label code below
				// reads at least the first line.
				if((nFuncVarLines<1)||(nFuncVarLines>8)){
					JOptionPane.showMessageDialog(contentPane,
							"Internal error in "+fileName+": nFuncVarLines must be between 1 and 8, got "+parseParts[1],
							"Error",JOptionPane.ERROR_MESSAGE);
					System.exit(1);
				}
				funcVarLines=new String[nFuncVarLines];
				for(i=0;i<nFuncVarLines;i++){
					fline=ifs.readLine();
					parseParts=fline.split(":");
					if(!parseParts[0].equals("funcVarLine"+i)){
						JOptionPane.showMessageDialog(contentPane,
								"Internal error in "+fileName+": expected funcVarLine"+i+", got "+parseParts[0],
								"Error",JOptionPane.ERROR_MESSAGE);
						System.exit(1);
					}
					funcVarLines[i]=parseParts[1];
				}
				for(i=0;i<nf;i++){
					// p is the 1-based pilot function number (e.g., pf1); i is
					// still needed for indexing.
					p=i+1;
					// Each function takes two lines: pf<p>:equation, then a note line with no key.
					fline=ifs.readLine();
					parseParts=fline.split(":");
					if(!parseParts[0].equals("pf"+p)){
						JOptionPane.showMessageDialog(contentPane,
								"Internal error in "+fileName+": expected f"+p+", got "+parseParts[0],
								"Error",JOptionPane.ERROR_MESSAGE);
						System.exit(1);
					}
					// The note line is taken whole, so it is not key-checked and may contain
					// colons.
					fline=ifs.readLine();
					// The hint lists only the functions before this one. For i=5 (pf6) it reads
					// pf1 to pf5, and pf1 gets None.
					if(i==0){
						otherFuncs="Custom Pilot Functions Available: None";
					} else if(i==1){
						otherFuncs="Custom Pilot Functions Available: pf1";
					} else if(i==2){
						otherFuncs="Custom Pilot Functions Available: pf1, pf2";
					} else {
						otherFuncs="Custom Pilot Functions Available: pf1 to pf"+i;
					}
					uFuncs[i]=new UserFunctionData("pf"+p,otherFuncs,parseParts[1],fline);
					uFuncs[i].setVarLines(funcVarLines);
				}
			}
			fline=ifs.readLine();
			parseParts=fline.split(":");
			if(!parseParts[0].equals("nInputs")){
				JOptionPane.showMessageDialog(contentPane,
						"Internal error in "+fileName+": expected nInputs, got "+parseParts[0],
						"Error",JOptionPane.ERROR_MESSAGE);
				System.exit(1);
			}
			nInp=Integer.parseInt(parseParts[1]);
			inputs=new InputData[nInp];
			if(nInp>0){
				fline=ifs.readLine();
				parseParts=fline.split(":");
				if(!parseParts[0].equals("nScriptsPerInput")){
					JOptionPane.showMessageDialog(contentPane,
							"Internal error in "+fileName+": expected nScriptsPerInput, got "+parseParts[0],
							"Error",JOptionPane.ERROR_MESSAGE);
					System.exit(1);
				}
				// Every input carries the same number of scripts, given once by nScriptsPerInput.
				nScr=Integer.parseInt(parseParts[1]);
				for(i=0;i<nInp;i++){
					fline=ifs.readLine();
					parseParts=fline.split(":");
					testString="inpName"+i;
					if(!parseParts[0].equals(testString)){
						JOptionPane.showMessageDialog(contentPane,
								"Internal error in "+fileName+": expected "+testString+", got "+parseParts[0],
								"Error",JOptionPane.ERROR_MESSAGE);
						System.exit(1);
					}
					inputs[i]=new InputData(parseParts[1],parseParts[0],nScr);
					for(j=0;j<nScr;j++){
						fline=ifs.readLine();
						parseParts=fline.split(":");
						testString="script"+i+j;
						if(!parseParts[0].equals(testString)){
							JOptionPane.showMessageDialog(contentPane,
									"Internal error in "+fileName+": expected "+testString+", got "+parseParts[0],
									"Error",JOptionPane.ERROR_MESSAGE);
							System.exit(1);
						}
						// Script lines are key:flag:text:text. Only Y marks a script active, and
						// script 0 of each input is always passed as always-on.
						Boolean actv;
						if(parseParts[1].equals("Y"))
							actv=true;
						else
							actv=false;
						Boolean alwaysOn=false;
						if(j==0)
							alwaysOn=true;
						inputs[i].initScript(j, parseParts[0], parseParts[2], actv,parseParts[3],alwaysOn);
					}
				}
			}

			fline=ifs.readLine();
			parseParts=fline.split(":");
			if(!parseParts[0].equals("nCatInputs")){
				JOptionPane.showMessageDialog(contentPane,
						"Internal error in "+fileName+": expected nCatInputs, got "+parseParts[0],
						"Error",JOptionPane.ERROR_MESSAGE);
				System.exit(1);
			}
			nCatInp=Integer.parseInt(parseParts[1]);
			catInputs=new CatInputData[nCatInp];
			for(i=0;i<nCatInp;i++){
				fline=ifs.readLine();
				parseParts=fline.split(":");
				// Discrete inputs reuse the inpName key, numbered from 0 independently of the
				// continuous inputs.
				testString="inpName"+i;
				if(!parseParts[0].equals(testString)){
					JOptionPane.showMessageDialog(contentPane,
							"Internal error in "+fileName+": expected "+testString+", got "+parseParts[0],
							"Error",JOptionPane.ERROR_MESSAGE);
					System.exit(1);
				}
				ciName=parseParts[1];
				fline=ifs.readLine();
				parseParts=fline.split(":");
				testString="nCats";
				if(!parseParts[0].equals(testString)){
					JOptionPane.showMessageDialog(contentPane,
							"Internal error in "+fileName+": expected "+testString+", got "+parseParts[0],
							"Error",JOptionPane.ERROR_MESSAGE);
					System.exit(1);
				}
				int nc=Integer.parseInt(parseParts[1]);
				// A discrete input needs at least one category; a count of zero or less ends the
				// program.
				if(nc>0)
					catInputs[i]=new CatInputData(ciName,nc);
				else {
					JOptionPane.showMessageDialog(contentPane,
							"Internal error in "+fileName+": nCats must be at least 1, got "+parseParts[1],
							"Error",JOptionPane.ERROR_MESSAGE);
					System.exit(1);
				}
				for(j=0;j<nc;j++){
					fline=ifs.readLine();
					parseParts=fline.split(":");
					testString="cat"+i+j;
					if(!parseParts[0].equals(testString)){
						JOptionPane.showMessageDialog(contentPane,
								"Internal error in "+fileName+": expected "+testString+", got "+parseParts[0],
								"Error",JOptionPane.ERROR_MESSAGE);
						System.exit(1);
					}
					// Category lines are cat<i><j>:value:name, stored at position j.
					int catVal=Integer.parseInt(parseParts[1]);
					catInputs[i].setCat(j, parseParts[2], catVal);
				}
				
				fline=ifs.readLine();
				parseParts=fline.split(":");
				testString="default";
				if(!parseParts[0].equals(testString)){
					JOptionPane.showMessageDialog(contentPane,
							"Internal error in "+fileName+": expected "+testString+", got "+parseParts[0],
							"Error",JOptionPane.ERROR_MESSAGE);
					System.exit(1);
				}
				// The default line comes after all categories and gives the initial selection used
				// to build the initial-condition combo box.
				int dd=Integer.parseInt(parseParts[1]);
				catInputs[i].constructComboBox(dd);
			}
			
			fline=ifs.readLine();
			int nSw;
			parseParts=fline.split(":");
			if(!parseParts[0].equals("nSwitches")){
				JOptionPane.showMessageDialog(contentPane,
						"Internal error in "+fileName+": expected nSwitches, got "+parseParts[0],
						"Error",JOptionPane.ERROR_MESSAGE);
				System.exit(1);
			}
			nSw=Integer.parseInt(parseParts[1]);
			switchPagesT=new SwitchWTrigPage[nSw];
			// Switch pages are built only after both input kinds, since each page takes the inputs
			// and catInputs arrays and expects one action line per entry of each.
			if(nSw>0){
				fline=ifs.readLine();
				parseParts=fline.split(":");
				if(!parseParts[0].equals("nTrigVarLines")){
					JOptionPane.showMessageDialog(contentPane,
							"Internal error in "+fileName+": expected nTrigVarLines, got "+parseParts[0],
							"Error",JOptionPane.ERROR_MESSAGE);
					System.exit(1);
				}
				int nTrigVarLines=Integer.parseInt(parseParts[1]);
				if((nTrigVarLines<1)||(nTrigVarLines>8)){
					JOptionPane.showMessageDialog(contentPane,
							"Internal error in "+fileName+": nTrigVarLines must be between 1 and 8, got"+parseParts[1],
							"Error",JOptionPane.ERROR_MESSAGE);
					System.exit(1);
				}
				String[] trigVarLines=new String[nTrigVarLines];
				for(i=0;i<nTrigVarLines;i++){
					fline=ifs.readLine();
					parseParts=fline.split(":");
					if(!parseParts[0].equals("trigVarLine"+i)){
						JOptionPane.showMessageDialog(contentPane,
								"Internal error in "+fileName+": expected trigVarLine"+i+", got "+parseParts[0],
								"Error",JOptionPane.ERROR_MESSAGE);
						System.exit(1);
					}
					trigVarLines[i]=parseParts[1];
				}

				// Page titles run Switch A, Switch B and so on; cc moves to the next letter after
				// each page.
				char cc='A';
				int butIdx, keyIdx;
				String swArmStr;
				String testStr="";
				// Read in the Trigger lines
				for(i=0;i<nSw;i++){
					fline=ifs.readLine();
					parseParts=fline.split(":");
					testStr="switchArm"+i;
					if(!parseParts[0].equals(testStr)){
						JOptionPane.showMessageDialog(contentPane,
								"Internal error in "+fileName+": expected "+testStr+", got "+parseParts[0],
								"Error",JOptionPane.ERROR_MESSAGE);
						System.exit(1);
					}
					// The switchArm line gives a button index and then a key index.
					butIdx=Integer.parseInt(parseParts[1]);
					keyIdx=Integer.parseInt(parseParts[2]);
					// swArmStr keeps the switchArm key before testStr is reused for the trigger
					// key.
					swArmStr=testStr;
					fline=ifs.readLine();
					parseParts=fline.split(":");
					testStr="switchTrig"+i;
					if(!parseParts[0].equals(testStr)){
						JOptionPane.showMessageDialog(contentPane,
								"Internal error in "+fileName+": expected "+testStr+", got "+parseParts[0],
								"Error",JOptionPane.ERROR_MESSAGE);
						System.exit(1);
					}
					boolean trigActv=false;
					// The trigger line is switchTrig<i>:flag:equation; only Y makes it active.
					if(parseParts[1].equals("Y"))
						trigActv=true;
					switchPagesT[i]=new SwitchWTrigPage("Switch "+cc,swArmStr,testStr,
							butIdx,keyIdx,parseParts[2],trigActv,inputs,catInputs);
					switchPagesT[i].setVarLines(trigVarLines);
					cc++;
					int tIdx;
					// Triggers
					for(j=0;j<inputs.length;j++){
						fline=ifs.readLine();
						parseParts=fline.split(":");
						testStr="switchAction"+i+j;
						if(!parseParts[0].equals(testStr)){
							JOptionPane.showMessageDialog(contentPane,
									"Internal error in "+fileName+": expected "+testStr+", got "+parseParts[0],
									"Error",JOptionPane.ERROR_MESSAGE);
							System.exit(1);
						}
						// One action line is read per continuous input, in input order. The stored
						// index initialises that input's action condition on the page.
						tIdx=Integer.parseInt(parseParts[1]);
						switchPagesT[i].getActionCondition(j).initAction(tIdx,testStr);
					}
					// Category transitions
					for(j=0;j<catInputs.length;j++){
						fline=ifs.readLine();
						parseParts=fline.split(":");
						testStr="switchCtgAction"+i+j;
						if(!parseParts[0].equals(testStr)){
							JOptionPane.showMessageDialog(contentPane,
									"Internal error in "+fileName+": expected "+testStr+", got "+parseParts[0],
									"Error",JOptionPane.ERROR_MESSAGE);
							System.exit(1);
						}
						// Because of the +1 shift, a stored value of -1 selects None and 0 selects
						// the first real entry.
						tIdx=Integer.parseInt(parseParts[1]);
						switchPagesT[i].getCatActionBox(j).setSelectedIndex(tIdx+1);
						// ComboBox is set by adding 1 to index, due to the "None" at position 0.
					}
				} // for(i=0;i<nSw;i++)
			} // if(nSw>0)

			fline=ifs.readLine();
			parseParts=fline.split(":");
			if(!parseParts[0].equals("nDisplays")){
				JOptionPane.showMessageDialog(contentPane,
						"Internal error in "+fileName+": expected nDisplays, got "+parseParts[0],
						"Error",JOptionPane.ERROR_MESSAGE);
				System.exit(1);
			}
			int nDisp=Integer.parseInt(parseParts[1]);
			if(nDisp>0){
				fline=ifs.readLine();
				parseParts=fline.split(":");
				if(!parseParts[0].equals("nDispVarLines")){
					JOptionPane.showMessageDialog(contentPane,
							"Internal error in "+fileName+": expected nDispVarLines, got "+parseParts[0],
							"Error",JOptionPane.ERROR_MESSAGE);
					System.exit(1);
				}
				// All displays share this one symbol-line list.
				int nDispVarLines=Integer.parseInt(parseParts[1]);
				String[] dispVarLines=new String[nDispVarLines];
				for(i=0;i<nDispVarLines;i++){
					fline=ifs.readLine();
					parseParts=fline.split(":");
					if(!parseParts[0].equals("dispVarLine"+i)){
						JOptionPane.showMessageDialog(contentPane,
								"Internal error in "+fileName+": expected dispVarLine"+i+", got "+parseParts[0],
								"Error",JOptionPane.ERROR_MESSAGE);
						System.exit(1);
					}
					dispVarLines[i]=parseParts[1];
				}
				
				displays=new DisplayData[nDisp];
				for(i=0;i<nDisp;i++){
					fline=ifs.readLine();
					parseParts=fline.split(":");
					testString="display"+i;
					if(!parseParts[0].equals(testString)){
						JOptionPane.showMessageDialog(contentPane,
								"Internal error in "+fileName+": expected "+testString+", got "+parseParts[0],
								"Error",JOptionPane.ERROR_MESSAGE);
						System.exit(1);
					}
					boolean actv=false;
					if(parseParts[1].equals("Y"))
						actv=true;
					// Display lines are display<i>:flag:text:text, and each display gets the
					// shared symbol lines.
					displays[i]=new DisplayData("display"+i,actv,parseParts[2],parseParts[3]);
					displays[i].setVarLines(dispVarLines);
				}
			} else {
				// An empty array instead of null lets the later length checks run when there are
				// no displays.
				displays=new DisplayData[0];
			}

			fline=ifs.readLine();
			parseParts=fline.split(":");
			if(!parseParts[0].equals("nPlots")){
				JOptionPane.showMessageDialog(contentPane,
						"Internal error in "+fileName+": expected nPlots, got "+parseParts[0],
						"Error",JOptionPane.ERROR_MESSAGE);
				System.exit(1);
			}
			int nPlots=Integer.parseInt(parseParts[1]);
			// A nonzero plot count only shows a warning; parsing goes on.
			if(nPlots != 0){
				JOptionPane.showMessageDialog(contentPane,
						"Internal error in "+fileName+": nPlots should be zero, got "+nPlots,
						"Error",JOptionPane.ERROR_MESSAGE);
			}

			fline=ifs.readLine();
			parseParts=fline.split(":");
			if(!parseParts[0].equals("nParabolas")){
				JOptionPane.showMessageDialog(contentPane,
						"Internal error in "+fileName+": expected nParabolas, got "+parseParts[0],
						"Error",JOptionPane.ERROR_MESSAGE);
				System.exit(1);
			}
			int nPbla=Integer.parseInt(parseParts[1]);
			parabolas=new ParabolaData[nPbla];
			if(nPbla>0){
				fline=ifs.readLine();
				parseParts=fline.split(":");
				if(!parseParts[0].equals("nPblaVarLines")){
					JOptionPane.showMessageDialog(contentPane,
							"Internal error in "+fileName+": expected nPblaVarLines, got "+parseParts[0],
							"Error",JOptionPane.ERROR_MESSAGE);
					System.exit(1);
				}
				int nPblaVarLines=Integer.parseInt(parseParts[1]);
				String[] pblaVarLines=new String[nPblaVarLines];
				for(i=0;i<nPblaVarLines;i++){
					fline=ifs.readLine();
					parseParts=fline.split(":");
					if(!parseParts[0].equals("pblaVarLine"+i)){
						JOptionPane.showMessageDialog(contentPane,
								"Internal error in "+fileName+": expected pblaVarLine"+i+", got "+parseParts[0],
								"Error",JOptionPane.ERROR_MESSAGE);
						System.exit(1);
					}
					pblaVarLines[i]=parseParts[1];
				}
				for(i=0;i<nPbla;i++){
					fline=ifs.readLine();
					parseParts=fline.split(":");
					if(!parseParts[0].equals("pblaName"+i)){
						JOptionPane.showMessageDialog(contentPane,
								"Internal error in "+fileName+": expected pblaName"+i+", got "+parseParts[0],
								"Error",JOptionPane.ERROR_MESSAGE);
						System.exit(1);
					}
					String pblaName=parseParts[1];
					fline=ifs.readLine();
					parseParts=fline.split(":");
					if(!parseParts[0].equals("pblaPic"+i)){
						JOptionPane.showMessageDialog(contentPane,
								"Internal error in "+fileName+": expected pblaPic"+i+", got "+parseParts[0],
								"Error",JOptionPane.ERROR_MESSAGE);
						System.exit(1);
					}
					boolean hasPic=false;
					String picFile="None";
					// Parabola pictures accept Y or y. Otherwise hasPic stays false and the
					// picture name stays None.
					if(parseParts[1].equals("Y")||parseParts[1].equals("y")){
						hasPic=true;
						picFile=parseParts[2];
					}
					String[] coeff=new String[3];
					// Each parabola has exactly three coefficient lines, pblaCoeff<i>0 to
					// pblaCoeff<i>2, kept as text.
					for(j=0;j<3;j++){
						fline=ifs.readLine();
						parseParts=fline.split(":");
						if(!parseParts[0].equals("pblaCoeff"+i+j)){
							JOptionPane.showMessageDialog(contentPane,
									"Internal error in "+fileName+": expected pblaCoeff"+i+j+", got "+parseParts[0],
									"Error",JOptionPane.ERROR_MESSAGE);
							System.exit(1);
						}
						coeff[j]=parseParts[1];
					}
					parabolas[i]=new ParabolaData(pblaName,hasPic,picFile,pblaVarLines,coeff);
				}
			}
			ifs.close();
		} catch (IOException e){
			// A read failure in any section ends the program after one generic dialog.
			JOptionPane.showMessageDialog(contentPane,"Error opening file.",
					"Error",JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
		
		int i,j;

		Font f18=new Font("Dialog",Font.PLAIN,18);

		tabbedPane = new JTabbedPane();

		// The history combo shares ComboBoxHandler, which recognises it by source and reloads a
		// file instead of saving.
		histBox.getComboBox().addItemListener(comboBoxHandler);

		JPanel specPanel;
		
		// Each spec picture gets its own inner tab, Spec1, Spec2 and so on. The Specs tab is left
		// out when there are none.
		if(specFiles.length!=0){
			specPanel=new JPanel(new GridLayout(1, 1));
			JTabbedPane specTab=new JTabbedPane();
			for(i=0;i<specFiles.length;i++){
				JPanel bluePrint=new JPanel(new GridLayout(1, 1));
				ImageIcon icon=new ImageIcon(specFiles[i]);
				JLabel bpLabel=new JLabel(icon);
				bluePrint.add(bpLabel);
				specTab.addTab("Spec"+(i+1),bluePrint);
			}
			specTab.setTabPlacement(JTabbedPane.LEFT);
			specTab.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
			specPanel.add(specTab);
			tabbedPane.addTab("Specs", null, specPanel, "Look up specifications.");
		}
		// The grid has one title row plus one row per setting, two columns each, so a blank label
		// fills the cell beside the title. Two continuous and one discrete setting give 4 rows.
		if(nCtsSettings+nDiscSettings>0){
			JPanel settingsPanel=new JPanel(new SpringLayout());
			JLabel settingsTitleLabel=new JLabel(name+" World: Settings");
			settingsTitleLabel.setFont(f18);
			settingsPanel.add(new JLabel());
			settingsPanel.add(settingsTitleLabel);
			for(i=0;i<nCtsSettings;i++){
				settingsPanel.add(ctsSettings[i].getLabel());
				ctsSettings[i].getTextField().setMinimumSize(new Dimension(100,30));
				ctsSettings[i].getTextField().setPreferredSize(new Dimension(600,30));
				ctsSettings[i].getTextField().setMaximumSize(new Dimension(1000,30));
				// Continuous fields save when they lose focus, through TextBoxHandler. Discrete
				// combos save on selection, through ComboBoxHandler.
				ctsSettings[i].getTextField().addFocusListener(textBoxHandler);
				settingsPanel.add(ctsSettings[i].getTextField());
			}
			for(i=0;i<nDiscSettings;i++){
				settingsPanel.add(discSettings[i].getLabel());
				discSettings[i].getComboBox().setMinimumSize(new Dimension(100,30));
				discSettings[i].getComboBox().setPreferredSize(new Dimension(600,30));
				discSettings[i].getComboBox().setMaximumSize(new Dimension(1000,30));
				discSettings[i].getComboBox().addItemListener(comboBoxHandler);
				settingsPanel.add(discSettings[i].getComboBox());
			}
			SpringUtilities.makeCompactGrid(settingsPanel, nCtsSettings+nDiscSettings+1,
					  2, 5, 5, 5, 5);
			tabbedPane.addTab("Settings", null, settingsPanel, "World Settings.");
		}

		// Functions
		// This takes a bit of extra effort.
		// ctxFirst is a flag: if true, show ctx functions first followed by
		// uFuncs.  If not, show ufuncs first followed by ctx functions.
		JPanel funcPanel=new JPanel(new GridLayout(1, 1));
		JTabbedPane funcTab=new JTabbedPane();
		// With ctxFirst set, the context tabs, lettered ctxA, ctxB and so on, go in before any
		// pilot page.
		if(ctxFirst&&(ctxFuncs.length>0)){
			char ddd='A';
			for(i=0;i<ctxFuncs.length;i++){
				for(j=0;j<ctxFuncs[i].getNFuncs();j++)
					ctxFuncs[i].getEqnField(j).addFocusListener(textBoxHandler);
				funcTab.addTab("ctx"+ddd,ctxFuncs[i].genPanel());
				ddd++;
			}
		}
		
		if(uFuncs.length>0){
			for(i=0;i<uFuncs.length;i++){
				uFuncs[i].getEquationField().addFocusListener(textBoxHandler);
				uFuncs[i].getNoteField().addFocusListener(textBoxHandler);
			}
			
		    // The length is a multiple of four, so page i shows entries 4i to 4i+3. Page 1 shows
		    // pf5 to pf8.
		    int nUFPages=uFuncs.length/4;
		    JPanel[] ufPages=new JPanel[nUFPages];
		    for(i=0; i<nUFPages; i++){
		    	// jj1, jj2 are beginning and ending indices of pilot functions for
		    	// labeling purposes.  kk, kk+1, kk+2, kk+3 are indices for pilot
		    	// functions in "uFuncs".  The index "i" is used to track the
		    	// page.
		    	int jj1=4*i+1;
		    	int jj2=4*i+4;
		    	
		    	JLabel[] availLabel=new JLabel[5];

		    	JLabel titleLabel = new JLabel("Custom Pilot Functions (pf"
		    			+jj1+" to pf"+jj2+")");
		    	titleLabel.setFont(f18);
		    	titleLabel.setHorizontalAlignment(JLabel.CENTER); 
				// Five symbol labels are always created so the layout can add all of them. Lines
				// past the fifth are not shown, and missing lines become empty labels. With three
				// var lines, labels 0 to 2 hold text and labels 3 and 4 are blank.
				availLabel[0]=new JLabel("Available Symbols: "+uFuncs[0].getVarLines()[0]);
		    	if(uFuncs[0].getVarLines().length >= 5){
					availLabel[1]=new JLabel("             "+uFuncs[0].getVarLines()[1]);
					availLabel[2]=new JLabel("             "+uFuncs[0].getVarLines()[2]);
					availLabel[3]=new JLabel("             "+uFuncs[0].getVarLines()[3]);
					availLabel[4]=new JLabel("             "+uFuncs[0].getVarLines()[4]);
		    	}
		    	if(uFuncs[0].getVarLines().length == 4){
					availLabel[1]=new JLabel("             "+uFuncs[0].getVarLines()[1]);
					availLabel[2]=new JLabel("             "+uFuncs[0].getVarLines()[2]);
					availLabel[3]=new JLabel("             "+uFuncs[0].getVarLines()[3]);
					availLabel[4]=new JLabel();
		    	} else if(uFuncs[0].getVarLines().length == 3){
					availLabel[1]=new JLabel("             "+uFuncs[0].getVarLines()[1]);
					availLabel[2]=new JLabel("             "+uFuncs[0].getVarLines()[2]);
					availLabel[3]=new JLabel();
					availLabel[4]=new JLabel();
		    	} else if(uFuncs[0].getVarLines().length == 2){
					availLabel[1]=new JLabel("             "+uFuncs[0].getVarLines()[1]);
					availLabel[2]=new JLabel();
					availLabel[3]=new JLabel();
					availLabel[4]=new JLabel();
		    	} else if(uFuncs[0].getVarLines().length == 1){
					availLabel[1]=new JLabel();
					availLabel[2]=new JLabel();
					availLabel[3]=new JLabel();
					availLabel[4]=new JLabel();
		    	}
		    	
				JSeparator sep0=new JSeparator(JSeparator.HORIZONTAL);
				JSeparator sep1=new JSeparator(JSeparator.HORIZONTAL);
				JSeparator sep2=new JSeparator(JSeparator.HORIZONTAL);
				JSeparator sep3=new JSeparator(JSeparator.HORIZONTAL);
				JSeparator sep4=new JSeparator(JSeparator.HORIZONTAL);
				// All separators share one size, as wide as the maximum and as tall as preferred,
				// so each stretches across the page without growing taller.
				Dimension sepSize=new Dimension(sep1.getMaximumSize().width,
						sep1.getPreferredSize().height);
				sep0.setMaximumSize(sepSize);
				sep1.setMaximumSize(sepSize);
				sep2.setMaximumSize(sepSize);
				sep3.setMaximumSize(sepSize);
				sep4.setMaximumSize(sepSize);

		    	ufPages[i]=new JPanel();
		    	GroupLayout ufLayout=new GroupLayout(ufPages[i]);
		    	ufPages[i].setLayout(ufLayout);
		    	ufLayout.setAutoCreateGaps(true);
		    	ufLayout.setAutoCreateContainerGaps(true);
				int kk=4*i;
		    	// Horizontally, the title, separators and symbol labels are centred in one column.
		    	// Below them, a column of function labels sits beside a column that stacks the
		    	// equation fields above two side-by-side columns of notes and availability hints.
		    	ufLayout.setHorizontalGroup(
		    		ufLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
			    		.addComponent(titleLabel)
			    		.addComponent(sep0)
			    		.addComponent(sep1)
			    		.addComponent(sep2)
			    		.addComponent(sep3)
			    		.addComponent(sep4)
		    			.addComponent(availLabel[0])
		    			.addComponent(availLabel[1])
		    			.addComponent(availLabel[2])
		    			.addComponent(availLabel[3])
		    			.addComponent(availLabel[4])
		    			.addGroup(ufLayout.createSequentialGroup()
			    		.addGroup(ufLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			    		.addComponent(uFuncs[kk].getFuncLabel())
			    		.addComponent(uFuncs[kk+1].getFuncLabel())
			    		.addComponent(uFuncs[kk+2].getFuncLabel())
			    		.addComponent(uFuncs[kk+3].getFuncLabel())
			    		)
			    		.addGroup(ufLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			    		.addComponent(uFuncs[kk].getEquationField())
			    		.addComponent(uFuncs[kk+1].getEquationField())
			    		.addComponent(uFuncs[kk+2].getEquationField())
			    		.addComponent(uFuncs[kk+3].getEquationField())
			    		.addGroup(ufLayout.createSequentialGroup()
		    			.addGroup(ufLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				    		.addComponent(uFuncs[kk+0].getNoteField())
				    		.addComponent(uFuncs[kk+1].getNoteField())
				    		.addComponent(uFuncs[kk+2].getNoteField())
				    		.addComponent(uFuncs[kk+3].getNoteField())
				    		)
				    	.addGroup(ufLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				    		.addComponent(uFuncs[kk+0].getFuncAvailLabel())
				    		.addComponent(uFuncs[kk+1].getFuncAvailLabel())
				    		.addComponent(uFuncs[kk+2].getFuncAvailLabel())
				    		.addComponent(uFuncs[kk+3].getFuncAvailLabel())
				    		)
			    		)
		    		)
		    		)
		    	);
		    	
		    	// Vertically, each function takes two baseline-aligned rows: label with equation,
		    	// then note with hint. sep1 to sep3 separate the functions, and sep4 and the
		    	// symbol lines close the page.
		    	ufLayout.setVerticalGroup(
		    		ufLayout.createSequentialGroup()
			    		.addComponent(titleLabel)
			    		.addComponent(sep0)
			    		.addGroup(ufLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
			    		.addComponent(uFuncs[kk+0].getFuncLabel())
			    		.addComponent(uFuncs[kk+0].getEquationField())
			    		)
			    		.addGroup(ufLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	    				.addComponent(uFuncs[kk+0].getNoteField())
	    				.addComponent(uFuncs[kk+0].getFuncAvailLabel())
	    				)
			    		.addComponent(sep1)
	    				.addGroup(ufLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	    				.addComponent(uFuncs[kk+1].getFuncLabel())
	    				.addComponent(uFuncs[kk+1].getEquationField())
	    				)
	    				.addGroup(ufLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
			    		.addComponent(uFuncs[kk+1].getNoteField())
			    		.addComponent(uFuncs[kk+1].getFuncAvailLabel())
			    		)
			    		.addComponent(sep2)
			    		.addGroup(ufLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	    				.addComponent(uFuncs[kk+2].getFuncLabel())
	    				.addComponent(uFuncs[kk+2].getEquationField())
	    				)
	    				.addGroup(ufLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
			    		.addComponent(uFuncs[kk+2].getNoteField())
			    		.addComponent(uFuncs[kk+2].getFuncAvailLabel())
			    		)
			    		.addComponent(sep3)
			    		.addGroup(ufLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	    				.addComponent(uFuncs[kk+3].getFuncLabel())
	    				.addComponent(uFuncs[kk+3].getEquationField())
	    				)
	    				.addGroup(ufLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
			    		.addComponent(uFuncs[kk+3].getNoteField())
			    		.addComponent(uFuncs[kk+3].getFuncAvailLabel())
			    		)
			    		.addComponent(sep4)
			    		.addComponent(availLabel[0])
			    		.addComponent(availLabel[1])
			    		.addComponent(availLabel[2])
			    		.addComponent(availLabel[3])
			    		.addComponent(availLabel[4])
			    		
		    		
		    	);
		    	
				// Tab labels follow the same numbers as the title, for example pf5-pf8 for page 1.
				funcTab.addTab("pf"+jj1+"-pf"+jj2,ufPages[i]);
		    	
		    }
		    
		}
		
		// Without ctxFirst, the context tabs are added after the pilot pages, with the same
		// lettering.
		if(! ctxFirst && (ctxFuncs.length>0)){
			char ddd='A';
			for(i=0;i<ctxFuncs.length;i++){
				for(j=0;j<ctxFuncs[i].getNFuncs();j++)
					ctxFuncs[i].getEqnField(j).addFocusListener(textBoxHandler);
				funcTab.addTab("ctx"+ddd,ctxFuncs[i].genPanel());
				ddd++;
			}
		}
		
		// The Functions tab appears only when at least one function of either kind exists.
		if( (uFuncs.length+ctxFuncs.length) > 0){
			funcTab.setTabPlacement(JTabbedPane.LEFT);
			funcTab.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
			funcPanel.add(funcTab);
			tabbedPane.addTab("Functions", null, funcPanel, "Specify pilot-defined functions");
		}
		
		JPanel inputPanel=new JPanel(new GridLayout(1, 1));
		JTabbedPane inputTab=new JTabbedPane();
		
	    // Every script's active box, name field and equation field is wired before the input's
	    // panel is built with the shared symbol lines.
	    for(i=0; i<inputs.length;i++){
			for(j=0;j<inputs[i].getNScripts();j++){
				inputs[i].getScript(j).getActiveBox().addItemListener(checkBoxHandler);
				inputs[i].getScript(j).getNameField().addFocusListener(textBoxHandler);
				inputs[i].getScript(j).getEquationField().addFocusListener(textBoxHandler);
			}
	    	inputTab.addTab("Inp"+(i+1),inputs[i].genPanel(varLines));
	    }

	    if(catInputs.length!=0){
			// Two header rows, a blank with the title and then the column label with a blank, come
			// before one row per discrete input, hence catInputs.length+2 rows.
			JPanel catPanel=new JPanel(new SpringLayout());
			JLabel catTitleLabel= new JLabel("Discrete Inputs");
			catTitleLabel.setFont(f18);
			catPanel.add(new JLabel());
			catPanel.add(catTitleLabel);
			catPanel.add(new JLabel("Initial Conditions"));
			catPanel.add(new JLabel());
		    for(i=0; i<catInputs.length;i++){
		    	catInputs[i].getICBox().setMinimumSize(new Dimension(110,30));
		    	catInputs[i].getICBox().setPreferredSize(new Dimension(110,30));
		    	catInputs[i].getICBox().setMaximumSize(new Dimension(110,30));
		    	catInputs[i].getICBox().addItemListener(comboBoxHandler);
		    	catPanel.add(catInputs[i].getICBox());
		    	catPanel.add(new JLabel(catInputs[i].toString()));
		    }
			SpringUtilities.makeCompactGrid(catPanel, catInputs.length+2,
					  2, 5, 5, 5, 5);
		    inputTab.addTab("DSC",catPanel);
	    }
		
		inputTab.setTabPlacement(JTabbedPane.LEFT);
		inputTab.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		inputPanel.add(inputTab);
		// The input panel is always built but only added when there is at least one input of
		// either kind.
		if((inputs.length + catInputs.length)>0)
			tabbedPane.addTab("Input Scripts", null, inputPanel, "Define inputs to the spuCraft");

		if(switchPagesT.length!=0){
			JPanel switchPanelT=new JPanel(new GridLayout(1, 1));
			JTabbedPane switchTabT=new JTabbedPane();
			char cc='A';
		    for(i=0; i<switchPagesT.length;i++){
	    		// Each switch page listens on its equation, arm box, active box and every action
	    		// box, so a change to any of them rewrites the edit file.
	    		switchPagesT[i].getSwitchWTrigCondition().getEquationField().addFocusListener(textBoxHandler);
	    		switchPagesT[i].getSwitchWTrigCondition().getArmBox().addItemListener(comboBoxHandler);
	    		switchPagesT[i].getSwitchWTrigCondition().getActiveBox().addItemListener(checkBoxHandler);
	    		for(j=0;j<inputs.length;j++){
	    			switchPagesT[i].getActionCondition(j).getActionBox().addItemListener(comboBoxHandler);
	    		}
	    		for(j=0;j<catInputs.length;j++){
	    			switchPagesT[i].getCatActionBox(j).addItemListener(comboBoxHandler);
	    		}
		        switchTabT.addTab("Sw"+cc,switchPagesT[i].genPanel());
		    	cc++;
		    }
	
			switchTabT.setTabPlacement(JTabbedPane.LEFT);
			switchTabT.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
			switchPanelT.add(switchTabT);
			tabbedPane.addTab("Switches", null, switchPanelT, "Switches are defined here.");
		}
		
		JPanel pblaPanel=new JPanel(new GridLayout(1, 1));
		JTabbedPane pblaTab=new JTabbedPane();
		// Parabola tabs are lettered A, B and so on. Only the three coefficient fields are wired
		// to save on focus loss.
		if(parabolas.length!=0){
			char ddd='A';
			for(i=0;i<parabolas.length;i++){
				parabolas[i].coeffBox(0).addFocusListener(textBoxHandler);
				parabolas[i].coeffBox(1).addFocusListener(textBoxHandler);
				parabolas[i].coeffBox(2).addFocusListener(textBoxHandler);
				pblaTab.addTab(""+ddd,parabolas[i].genPanel());
				ddd++;
			}
			pblaTab.setTabPlacement(JTabbedPane.LEFT);
			pblaTab.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
			pblaPanel.add(pblaTab);
			tabbedPane.addTab("Parabola", null, pblaPanel, "Specify parabolas");
		}
		
		if(displays.length!=0){
			// A three-column grid: a header row with the title in the third cell, one row per
			// display (active box, name, equation), then one row per symbol line with text only in
			// the third cell. That gives displays + symbol lines + 1 rows.
			JPanel dispPanel=new JPanel(new SpringLayout());
			JLabel dispTitleLabel=new JLabel("Displays");
			dispTitleLabel.setFont(f18);
			dispTitleLabel.setHorizontalAlignment(JLabel.CENTER);
			dispPanel.add(new JLabel());
			dispPanel.add(new JLabel());
			dispPanel.add(dispTitleLabel);
			
		    for(i=0; i<displays.length;i++){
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
		    // The symbol lines come from the first display, since select gave every display the
		    // same array.
		    for(i=0;i<displays[0].getVarLines().length;i++){
		    	dispPanel.add(new JLabel());
		    	dispPanel.add(new JLabel());
		    	if(i==0)
		    		dispPanel.add(new JLabel("Available Symbols: "+displays[0].getVarLines()[0]));
		    	else
		    		dispPanel.add(new JLabel("                                   "+displays[0].getVarLines()[i]));
		    }
			SpringUtilities.makeCompactGrid(dispPanel, displays.length+displays[0].getVarLines().length+1,
					  3, 5, 5, 5, 5);
			tabbedPane.addTab("Displays", null, dispPanel, "Define functions whose values are to be displayed on screen.");
		}

		tabbedPane.setTabPlacement(JTabbedPane.BOTTOM);
		tabbedPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		contentPane.add(tabbedPane);
		
		// If there was no Edit directory before this run, write the initial edit file
		if(fileChoice==2){
			// On the first run the history box is set up from the defaults. update(true) then
			// writes the first edit file without marking the world modified or raising the update
			// counter.
			histBox.initWithOrig(contentPane, meDir, name+"Edit");
			update(true);
		}
	}
	
	/**
	 * Requires select to have run, since it writes into existing objects and compares section
	 * counts against the current arrays. Structural lines are checked or skipped, and only
	 * editable values are pushed into the widgets. Any count that differs from the built GUI ends
	 * the program.
	 */
	public void reRead(){
		/* This is a stripped-down version of select.  The idea is that
		 * a file has been edited, and the old file is still saved to
		 * disk.  However, the spatial pilot configuration is the same
		 * in both this and the old file.  So, rather than destroy then
		 * reconstruct the spatial pilot "GUI," reRead() updates the actual
		 * data, while leaving the GUI untouched.
		 */

		BufferedReader ifs;
		String fline;
		String[] parseParts;
		String testString;
		int i,j,nvl,nsp,nScr;
		
		// First, read in the old file.
		try {
			ifs=new BufferedReader(new FileReader(histBox.getEditFileName()));
			
			fline=ifs.readLine();
			testString="name:"+name;
			if(!fline.equals(testString)){
				JOptionPane.showMessageDialog(contentPane,
					"Internal error in edit file: expected "+testString+", got "+fline,
					"Error",JOptionPane.ERROR_MESSAGE);
				System.exit(1);
			}
			fline=ifs.readLine();
			// The update line must match the history box's edit index exactly; an index of 4
			// expects update:4.
			testString = "update:"+ histBox.getEditIdx();
			if(!fline.equals(testString)){
				JOptionPane.showMessageDialog(contentPane,
					"Internal error in edit file: expected "+testString+", got "+fline,
					"Error",JOptionPane.ERROR_MESSAGE);
				System.exit(1);
			}
			fline=ifs.readLine();
			parseParts=fline.split(":");
			if(!parseParts[0].equals("modified")){
				JOptionPane.showMessageDialog(contentPane,
					"Internal error in edit file: expected modified, got "+parseParts[0],
					"Error",JOptionPane.ERROR_MESSAGE);
				System.exit(1);
			}
			if(parseParts[1].equals("N")) {
				modifiedFlag=false;
				deployMenuItem.setEnabled(false);
				deployButton.setEnabled(false);
			} else {
				modifiedFlag=true;
				deployMenuItem.setEnabled(true);
				deployButton.setEnabled(true);
			}

			fline=ifs.readLine();
			parseParts=fline.split(":");
			if(!parseParts[0].equals("nVarLines")){
				JOptionPane.showMessageDialog(contentPane,
						"Internal error in edit file: expected nVarLines, got "+parseParts[0],
						"Error",JOptionPane.ERROR_MESSAGE);
				System.exit(1);
			}
			nvl=Integer.parseInt(parseParts[1]);
			// Symbol lines are fixed for the world, so they are skipped rather than parsed.
			for(i=0;i<nvl;i++){
				fline=ifs.readLine();
			}


			fline=ifs.readLine();
			parseParts=fline.split(":");
			if(!parseParts[0].equals("nSpecPics")){
				JOptionPane.showMessageDialog(contentPane,
						"Internal error in edit file: expected nSpecPics, got "+parseParts[0],
						"Error",JOptionPane.ERROR_MESSAGE);
				System.exit(1);
			}
			nsp=Integer.parseInt(parseParts[1]);
			for(i=0;i<nsp;i++){
				fline=ifs.readLine();
			}
			
			// Set up world settings
			fline=ifs.readLine();
			// Unlike select, this requires the settings line, and both counts must equal the
			// loaded ones, as in nSettings:2:1.
			testString = "nSettings:"+nCtsSettings+":"+nDiscSettings;
			if(!fline.equals(testString)){
				JOptionPane.showMessageDialog(contentPane,
						"Internal error in edit file: expected "+testString+", got "+fline,
						"Error",JOptionPane.ERROR_MESSAGE);
				System.exit(1);
			}

			for(i=0;i<nCtsSettings;i++){
				fline=ifs.readLine();
				if(!fline.equals("ctsSetting:"+i)){
					JOptionPane.showMessageDialog(contentPane,
							"Internal error in edit file: expected ctsSetting:"+i+", got "+fline,
							"Error",JOptionPane.ERROR_MESSAGE);
					System.exit(1);
				}
				fline=ifs.readLine();
				parseParts=fline.split(":");
				// Only value, minimum and maximum are applied; the label stays as built.
				ctsSettings[i].setVal(Double.parseDouble(parseParts[1]),
						Double.parseDouble(parseParts[2]),
						Double.parseDouble(parseParts[3]));
			}
			int nOpts,vval;
			for(i=0;i<nDiscSettings;i++){
				fline=ifs.readLine();
				testString = "discSetting:"+i;
				if(!fline.equals(testString)){
					JOptionPane.showMessageDialog(contentPane,
							"Internal error in edit file: expected "+testString+", got "+fline,
							"Error",JOptionPane.ERROR_MESSAGE);
					System.exit(1);
				}
				fline=ifs.readLine();
				parseParts=fline.split(":");
				nOpts=Integer.parseInt(parseParts[1]);
				vval=Integer.parseInt(parseParts[2]);
				// Option lines are skipped and only the selected index is applied, so the option
				// list stays as first loaded.
				for(j=0;j<nOpts;j++){
					fline=ifs.readLine();
				}
				discSettings[i].setVal(vval);
			}

			
			// TODO For simplicity, the ctxFirst flag remains
			// fixed while the program is running.  I.e., if you
			// edit the file to change the order of panes from
			// old to new or vice versa, it won't actually work.
			// TODO The number of ctxFuncs is used as a test.  However, in principle,
			// the in-GUI number of pages or number of vars per page could change.
			// I'll assume that hasn't happened, to save time and confusion.
			fline=ifs.readLine();
			parseParts=fline.split(":");
			if(!parseParts[0].equals("ctxFirst")){
				JOptionPane.showMessageDialog(contentPane,
						"Internal error in "+fileName+": expected ctxFirst, got "+parseParts[0],
						"Error",JOptionPane.ERROR_MESSAGE);
				System.exit(1);
			}
			fline=ifs.readLine();
			testString="nCtxFuncPages:"+ctxFuncs.length;
			if(!fline.equals(testString)){
				JOptionPane.showMessageDialog(contentPane,
						"Internal error in "+fileName+": expected "+testString+" got "+fline,
						"Error",JOptionPane.ERROR_MESSAGE);
				System.exit(1);
			}
			if(ctxFuncs.length>0){
				fline=ifs.readLine();
				parseParts=fline.split(":");
				if(!parseParts[0].equals("nCtxFuncVars")){
					JOptionPane.showMessageDialog(contentPane,
							"Internal error in "+fileName+": expected nCtxFuncVars, got "+parseParts[0],
							"Error",JOptionPane.ERROR_MESSAGE);
					System.exit(1);
				}
				int nCtxFuncVars=Integer.parseInt(parseParts[1]);
				for(i=0;i<nCtxFuncVars;i++){
					fline=ifs.readLine();
				}

				// Tag, symbol-count, symbol and picture lines are skipped, using the symbol count
				// read from this file. Only the equations are checked and applied.
				for(i=0;i<ctxFuncs.length;i++){
					fline=ifs.readLine(); // Tag
					fline=ifs.readLine(); // nSymbolLines
					parseParts=fline.split(":");
					int nSymbolLines=Integer.parseInt(parseParts[1]);
					for(j=0;j<nSymbolLines;j++)
						fline=ifs.readLine(); // Symbols
					fline=ifs.readLine(); // Pic
					
					String eqnStr[]=new String[nCtxFuncVars];
					for(j=0;j<nCtxFuncVars;j++){
						fline=ifs.readLine();
						parseParts=fline.split(":");
						if(!parseParts[0].equals("ctxFunc"+i+j)){
							JOptionPane.showMessageDialog(contentPane,
									"Internal error in "+fileName+": expected ctxFunc"+i+j+", got "+parseParts[0],
									"Error",JOptionPane.ERROR_MESSAGE);
							System.exit(1);
						}
						eqnStr[j]=parseParts[1];
					}
					ctxFuncs[i].setEqnVals(eqnStr);
				}
			}

			fline=ifs.readLine();
			// The page count comes from the current array at four functions per page, so 12
			// functions expect nUFuncPages:3.
			testString="nUFuncPages:"+uFuncs.length/4;
			if(!fline.equals(testString)){
				JOptionPane.showMessageDialog(contentPane,
					"Internal error in edit file: expected "+testString+", got "+fline,
					"Error",JOptionPane.ERROR_MESSAGE);
				System.exit(1);
			}
			if(uFuncs.length>0){
				fline=ifs.readLine();
				parseParts=fline.split(":");
				if(!parseParts[0].equals("nFuncVarLines")){
					JOptionPane.showMessageDialog(contentPane,
							"Internal error in "+fileName+": expected nFuncVarlines, got "+parseParts[0],
							"Error",JOptionPane.ERROR_MESSAGE);
					System.exit(1);
				}
				int nFuncVarLines=Integer.parseInt(parseParts[1]);
				for(i=0;i<nFuncVarLines;i++){
					fline=ifs.readLine();
				}
				for(i=0;i<uFuncs.length;i++){
					// p is the 1-based pilot function number (e.g., pf1); i is
					// still needed for indexing.
					int p=i+1;
					fline=ifs.readLine();
					parseParts=fline.split(":");
					if(!parseParts[0].equals("pf"+p)){
						JOptionPane.showMessageDialog(contentPane,
								"Internal error in "+fileName+": expected f"+p+", got "+parseParts[0],
								"Error",JOptionPane.ERROR_MESSAGE);
						System.exit(1);
					}
					fline=ifs.readLine();
					// The equation from the key line and the note from the following raw line
					// replace the stored text.
					uFuncs[i].setFuncData(parseParts[1], fline);
				}
			}
			
			fline=ifs.readLine();
			testString="nInputs:"+inputs.length;
			if(!fline.equals(testString)){
				JOptionPane.showMessageDialog(contentPane,
					"Internal error in edit file: expected "+testString+", got "+fline,
					"Error",JOptionPane.ERROR_MESSAGE);
				System.exit(1);
			}
			if(inputs.length>0){
				fline=ifs.readLine();
				parseParts=fline.split(":");
				if(!parseParts[0].equals("nScriptsPerInput")){
					JOptionPane.showMessageDialog(contentPane,
							"Internal error in edit file: expected nScriptsPerInput, got "+parseParts[0],
							"Error",JOptionPane.ERROR_MESSAGE);
					System.exit(1);
				}
				nScr=Integer.parseInt(parseParts[1]);
				for(i=0;i<inputs.length;i++){
					fline=ifs.readLine();
					parseParts=fline.split(":");
					testString="inpName"+i;
					if(!parseParts[0].equals(testString)){
						JOptionPane.showMessageDialog(contentPane,
								"Internal error in edit file: expected "+testString+", got "+parseParts[0],
								"Error",JOptionPane.ERROR_MESSAGE);
						System.exit(1);
					}
					for(j=0;j<nScr;j++){
						fline=ifs.readLine();
						parseParts=fline.split(":");
						testString="script"+i+j;
						if(!parseParts[0].equals(testString)){
							JOptionPane.showMessageDialog(contentPane,
									"Internal error in editFile: expected "+testString+", got "+parseParts[0],
									"Error",JOptionPane.ERROR_MESSAGE);
							System.exit(1);
						}
						boolean actv=false;
						if(parseParts[1].equals("Y"))
							actv=true;
						// Only the active flag and the two text fields change; script names and
						// counts stay as built.
						inputs[i].setScriptVals(j,parseParts[2],actv,parseParts[3]);
					}
				}
			}

			fline=ifs.readLine();
			testString="nCatInputs:"+catInputs.length;
			if(!fline.equals(testString)){
				JOptionPane.showMessageDialog(contentPane,
						"Internal error in edit file: expected "+testString+", got "+fline,
						"Error",JOptionPane.ERROR_MESSAGE);
				System.exit(1);
			}
			for(i=0;i<catInputs.length;i++){
				fline=ifs.readLine();
				parseParts=fline.split(":");
				testString="inpName"+i;
				if(!parseParts[0].equals(testString)){
					JOptionPane.showMessageDialog(contentPane,
							"Internal error in edit file: expected "+testString+", got "+parseParts[0],
							"Error",JOptionPane.ERROR_MESSAGE);
					System.exit(1);
				}
				String ciName=parseParts[1];
				fline=ifs.readLine();
				parseParts=fline.split(":");
				testString="nCats";
				if(!parseParts[0].equals(testString)){
					JOptionPane.showMessageDialog(contentPane,
							"Internal error in edit file: expected "+testString+", got "+parseParts[0],
							"Error",JOptionPane.ERROR_MESSAGE);
					System.exit(1);
				}
				int nc=Integer.parseInt(parseParts[1]);
				// Category lines are only key-checked. The values built by select are kept, and
				// only the default index is applied.
				for(j=0;j<nc;j++){
					fline=ifs.readLine();
					parseParts=fline.split(":");
					testString="cat"+i+j;
					if(!parseParts[0].equals(testString)){
						JOptionPane.showMessageDialog(contentPane,
								"Internal error in editFile: expected "+testString+", got "+parseParts[0],
								"Error",JOptionPane.ERROR_MESSAGE);
						System.exit(1);
					}
				}
				
				fline=ifs.readLine();
				parseParts=fline.split(":");
				testString="default";
				if(!parseParts[0].equals(testString)){
					JOptionPane.showMessageDialog(contentPane,
							"Internal error in edit file: expected "+testString+", got "+parseParts[0],
							"Error",JOptionPane.ERROR_MESSAGE);
					System.exit(1);
				}
				int dd=Integer.parseInt(parseParts[1]);
				catInputs[i].setVal(dd);
			}

			fline=ifs.readLine();
			// Note: no need to recover nSwitches, since that is a fixed element.
			testString="nSwitches:"+switchPagesT.length;
			if(!fline.equals(testString)){
				JOptionPane.showMessageDialog(contentPane,
					"Internal error in edit file: expected "+testString+", got "+fline,
					"Error",JOptionPane.ERROR_MESSAGE);
				System.exit(1);
			}
			// The trigger symbol lines are skipped. Each page then gets its stored values and
			// action selections.
			if(switchPagesT.length>0){
				fline=ifs.readLine();
				parseParts=fline.split(":");
				if(!parseParts[0].equals("nTrigVarLines")){
					JOptionPane.showMessageDialog(contentPane,
							"Internal error in "+fileName+": expected nTrigVarLines, got "+parseParts[0],
							"Error",JOptionPane.ERROR_MESSAGE);
					System.exit(1);
				}
				int nTrigVarLines=Integer.parseInt(parseParts[1]);
				for(i=0;i<nTrigVarLines;i++){
					fline=ifs.readLine();
				}

				int butIdx, keyIdx;
				int tIdx;
				// Read in the Trigger lines
				for(i=0;i<switchPagesT.length;i++){
					fline=ifs.readLine();
					parseParts=fline.split(":");
					testString="switchArm"+i;
					if(!parseParts[0].equals(testString)){
						JOptionPane.showMessageDialog(contentPane,
								"Internal error in edit file: expected "+testString+", got "+parseParts[0],
								"Error",JOptionPane.ERROR_MESSAGE);
						System.exit(1);
					}
					butIdx=Integer.parseInt(parseParts[1]);
					keyIdx=Integer.parseInt(parseParts[2]);
					fline=ifs.readLine();
					parseParts=fline.split(":");
					testString="switchTrig"+i;
					if(!parseParts[0].equals(testString)){
						JOptionPane.showMessageDialog(contentPane,
								"Internal error in edit file: expected "+testString+", got "+parseParts[0],
								"Error",JOptionPane.ERROR_MESSAGE);
						System.exit(1);
					}
					boolean trigActv=false;
					if(parseParts[1].equals("Y"))
						trigActv=true;
					// Button, key, equation text and active flag are applied to the existing page.
					switchPagesT[i].setVals(butIdx, keyIdx, parseParts[2], trigActv);
					// Triggers
					for(j=0;j<inputs.length;j++){
						fline=ifs.readLine();
						parseParts=fline.split(":");
						testString="switchAction"+i+j;
						if(!parseParts[0].equals(testString)){
							JOptionPane.showMessageDialog(contentPane,
									"Internal error in edit file: expected "+testString+", got "+parseParts[0],
									"Error",JOptionPane.ERROR_MESSAGE);
							System.exit(1);
						}
						tIdx=Integer.parseInt(parseParts[1]);
						switchPagesT[i].getActionCondition(j).setAction(tIdx);
					}
					// Category transitions
					for(j=0;j<catInputs.length;j++){
						fline=ifs.readLine();
						parseParts=fline.split(":");
						testString="switchCtgAction"+i+j;
						if(!parseParts[0].equals(testString)){
							JOptionPane.showMessageDialog(contentPane,
									"Internal error in edit file: expected "+testString+", got "+parseParts[0],
									"Error",JOptionPane.ERROR_MESSAGE);
							System.exit(1);
						}
						tIdx=Integer.parseInt(parseParts[1]);
						switchPagesT[i].getCatActionBox(j).setSelectedIndex(tIdx+1);
						// ComboBox is set by adding 1 to index, due to the "None" at position 0.
					}
				} // for(i=0;i<nSw;i++)
			} // if(nSw>0)

			fline=ifs.readLine();
			testString="nDisplays:"+displays.length;
			if(!fline.equals(testString)){
				JOptionPane.showMessageDialog(contentPane,
					"Internal error in edit file: expected "+testString+", got "+fline,
					"Error",JOptionPane.ERROR_MESSAGE);
				System.exit(1);
			}
			if(displays.length>0){
				fline=ifs.readLine();
				parseParts=fline.split(":");
				if(!parseParts[0].equals("nDispVarLines")){
					JOptionPane.showMessageDialog(contentPane,
							"Internal error in "+fileName+": expected nDispVarLines, got "+parseParts[0],
							"Error",JOptionPane.ERROR_MESSAGE);
					System.exit(1);
				}
				int nDispVarLines=Integer.parseInt(parseParts[1]);
				for(i=0;i<nDispVarLines;i++){
					fline=ifs.readLine();
				}
				for(i=0;i<displays.length;i++){
					fline=ifs.readLine();
					parseParts=fline.split(":");
					testString="display"+i;
					if(!parseParts[0].equals(testString)){
						JOptionPane.showMessageDialog(contentPane,
								"Internal error in edit file: expected "+testString+", got "+parseParts[0],
								"Error",JOptionPane.ERROR_MESSAGE);
						System.exit(1);
					}
					boolean actv=false;
					if(parseParts[1].equals("Y"))
						actv=true;
					// Only the active flag and the two text fields of each display are replaced.
					displays[i].setVals(actv, parseParts[2], parseParts[3]);
				}
			}

			fline=ifs.readLine();
			testString="nPlots:0";
			if(!fline.equals(testString)){
				JOptionPane.showMessageDialog(contentPane,
					"Internal error in edit file: expected "+testString+", got "+fline,
					"Error",JOptionPane.ERROR_MESSAGE);
				System.exit(1);
			}

			fline=ifs.readLine();
			testString="nParabolas:"+parabolas.length;
			if(!fline.equals(testString)){
				JOptionPane.showMessageDialog(contentPane,
					"Internal error in edit file: expected "+testString+", got "+fline,
					"Error",JOptionPane.ERROR_MESSAGE);
				System.exit(1);
			}
			if(parabolas.length>0){
				fline=ifs.readLine();
				parseParts=fline.split(":");
				if(!parseParts[0].equals("nPblaVarLines")){
					JOptionPane.showMessageDialog(contentPane,
							"Internal error in "+fileName+": expected nDispVarLines, got "+parseParts[0],
							"Error",JOptionPane.ERROR_MESSAGE);
					System.exit(1);
				}
				int nPblaVarLines=Integer.parseInt(parseParts[1]);
				for(i=0;i<nPblaVarLines;i++){
					fline=ifs.readLine();
				}
				for(i=0;i<parabolas.length;i++){
					// These two reads skip the parabola's name and picture lines; only the
					// coefficients are reloaded.
					fline=ifs.readLine();
					fline=ifs.readLine();
					String[] coeff=new String[3];
					for(j=0;j<3;j++){
						fline=ifs.readLine();
						parseParts=fline.split(":");
						if(!parseParts[0].equals("pblaCoeff"+i+j)){
							JOptionPane.showMessageDialog(contentPane,
									"Internal error in "+fileName+": expected pblaCoeff"+i+j+", got "+parseParts[0],
									"Error",JOptionPane.ERROR_MESSAGE);
							System.exit(1);
						}
						coeff[j]=parseParts[1];
					}
					parabolas[i].setCoeffs(coeff);
				}
			}
			
			ifs.close();
		} catch (IOException e){
			JOptionPane.showMessageDialog(contentPane,"Error opening file.",
					"Error",JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}

	/**
	 * This form is the one used for real user changes, so the first call after a clean state marks
	 * the world modified.
	 */
	private void update(){
		// Called by the event handlers when the user adjusts a value.
		update(false);
	}
	
	/**
	 * Rewrites the whole edit file from the current widgets each time, in the section order select
	 * and reRead read. Nothing happens while updateOn is false. The first non-stealth change after
	 * a clean state sets modifiedFlag, raises updateIdx, enables the deploy controls and runs
	 * histBox.modify(); later changes just rewrite. With stealth, the flag and counter are left
	 * alone, so after a deploy the file records modified:N.
	 */
	private void update(boolean stealth){
		/* This routine is used by the event handlers to record changes
		 * in the Edit file.
		 * 
		 * The "stealth" flag suppresses marking the world as modified
		 * (used when first setting up and after deploying).
		 */
		String dumpFile="dumpFile";
		PrintWriter ofs;
		
		if(!updateOn)
			return;
		
		try {
			if(!stealth && !modifiedFlag){
				modifiedFlag=true;
				updateIdx++;
				deployMenuItem.setEnabled(true);
				deployButton.setEnabled(true);
				
				// modify in histBox handles all the necessary file handling.
				histBox.modify();
			}
			// The name is fetched after modify(), so whatever edit-file name histBox holds at that
			// point is used for this write.
			dumpFile=histBox.getEditFileName();
			ofs=new PrintWriter(dumpFile);
			ofs.println("name:"+name);
			ofs.println("update:"+updateIdx);
			if(modifiedFlag)
				ofs.println("modified:Y");
			else
				ofs.println("modified:N");
			int i;
			ofs.println("nVarLines:"+varLines.length);
			for(i=0;i<varLines.length;i++){
				ofs.println("varLine"+i+":"+varLines[i]);
			}
			ofs.println("nSpecPics:"+specFiles.length);
			for(i=0;i<specFiles.length;i++){
				ofs.println("specPic"+i+":"+specFilesCopy[i]);
			}
			// The settings line is always written, even with zero counts, so files saved here
			// always include the section select treats as optional.
			ofs.println("nSettings:"+nCtsSettings+":"+nDiscSettings);
			for(i=0;i<nCtsSettings;i++){
				ofs.println("ctsSetting:"+i);
				// Written as label:value:min:max, the order select and reRead parse.
				ofs.println(ctsSettings[i].getLabel().getText()
						+":"+ctsSettings[i].getTextField().getText()
						+":"+ctsSettings[i].getMinimumVal()
						+":"+ctsSettings[i].getMaximumVal());
			}
			int j,ct;
			String option;
			for(i=0;i<nDiscSettings;i++){
				ofs.println("discSetting:"+i);
				ct=discSettings[i].getComboBox().getItemCount();
				ofs.println(discSettings[i].getLabel().getText()+":"+ct
						+":"+discSettings[i].getComboBox().getSelectedIndex());
				for(j=0;j<ct;j++){
					option=discSettings[i].getComboBox().getItemAt(j).toString();
					ofs.println("Option"+j+":"+option);
				}
			}
			if(ctxFirst)
				ofs.println("ctxFirst:Y");
			else
				ofs.println("ctxFirst:N");
			ofs.println("nCtxFuncPages:"+ctxFuncs.length);
			if(ctxFuncs.length>0){
				// The variable count and names come from the first context page, since all pages
				// share them.
				ofs.println("nCtxFuncVars:"+ctxFuncs[0].getNFuncs());
				for(i=0;i<ctxFuncs[0].getNFuncs();i++){
					ofs.println("ctxVar"+i+":"+ctxFuncs[0].getFuncName(i));
				}
				for(i=0;i<ctxFuncs.length;i++){
					ofs.println("ctxFuncTag"+i+":"+ctxFuncs[i].getTagString());
					ofs.println("ctxFuncSymbolLines"+i+":"+ctxFuncs[i].getNSymbolsLines());
					for(j=0;j<ctxFuncs[i].getNSymbolsLines();j++){
						ofs.println("ctxFuncSymbols"+i+j+":"+ctxFuncs[i].getSymbolsString(j));
					}
					ofs.println("ctxFuncPic"+i+":"+ctxFuncs[i].getPictureString());
					for(j=0;j<ctxFuncs[i].getNFuncs();j++){
						ofs.println("ctxFunc"+i+j+":"+ctxFuncs[i].getEqnString(j));
					}
				}
			}
			ofs.println("nUFuncPages:"+uFuncs.length/4);
			if(uFuncs.length>0){
				ofs.println("nFuncVarLines:"+uFuncs[0].getVarLines().length);
				for(i=0;i<uFuncs[0].getVarLines().length;i++){
					ofs.println("funcVarLine"+i+":"+uFuncs[0].getVarLines()[i]);
				}
			}
			int p;
			for(i=0;i<uFuncs.length;i++){
				p=i+1;
				ofs.println("pf"+p+":"+uFuncs[i].getEqnString());
				ofs.println(uFuncs[i].getNoteString());
			}
			ofs.println("nInputs:"+inputs.length);
			if(inputs.length>0)
				ofs.println("nScriptsPerInput:"+inputs[0].getNScripts());
			for(i=0;i<inputs.length;i++){
				// Inputs and scripts are printed through their string forms, which must produce
				// the inpName and script lines select expects.
				ofs.println(inputs[i]);
				for(j=0;j<inputs[i].getNScripts();j++)
					ofs.println(inputs[i].getScript(j));
			}
			ofs.println("nCatInputs:"+catInputs.length);
			for(i=0;i<catInputs.length;i++){
				ofs.println("inpName"+i+":"+catInputs[i].toString());
				ofs.println("nCats:"+catInputs[i].getNCats());
				for(j=0;j<catInputs[i].getNCats();j++){
					ofs.println("cat"+i+j+":"+catInputs[i].getCatVal(j)+":"+catInputs[i].getCatName(j));
				}
				ofs.println("default:"+catInputs[i].getICBox().getSelectedIndex());
			}
			ofs.println("nSwitches:"+switchPagesT.length);
			if(switchPagesT.length>0){
				ofs.println("nTrigVarLines:"+switchPagesT[0].getVarLines().length);
				for(i=0;i<switchPagesT[0].getVarLines().length;i++){
					ofs.println("trigVarLine"+i+":"+switchPagesT[0].getVarLines()[i]);
				}
			}
			for(i=0;i<switchPagesT.length;i++){
				// Arm and trigger lines come from each page's own string forms.
				ofs.println(switchPagesT[i].getArmString());
				ofs.println(switchPagesT[i].getEqnString());
				for(j=0;j<inputs.length;j++){
					ofs.println(switchPagesT[i].getActionCondition(j).getActionString());
				}
				for(j=0;j<catInputs.length;j++){
					// The combo index minus one is stored, so None at index 0 is saved as -1 and
					// read back as index 0.
					ofs.println("switchCtgAction"+i+j+":"+(switchPagesT[i].getCatActionBox(j).getSelectedIndex()-1));
				}
			}
			ofs.println("nDisplays:"+displays.length);
			if(displays.length>0){
				ofs.println("nDispVarLines:"+displays[0].getVarLines().length);
				for(i=0;i<displays[0].getVarLines().length;i++){
					ofs.println("dispVarLine"+i+":"+displays[0].getVarLines()[i]);
				}
			}
			for(i=0;i<displays.length;i++){
				ofs.println(displays[i]);
			}
			ofs.println("nPlots:0");
			ofs.println("nParabolas:"+parabolas.length);
			if(parabolas.length>0){
				int nn=parabolas[0].getVarLines().length;
				ofs.println("nPblaVarLines:"+nn);
				for(i=0;i<nn;i++)
					ofs.println("pblaVarLine"+i+":"+parabolas[0].getVarLines()[i]);
				for(i=0;i<parabolas.length;i++){
					ofs.println("pblaName"+i+":"+parabolas[i].getName());
					ofs.println("pblaPic"+i+":"+parabolas[i].picString());
					for(j=0;j<3;j++)
						ofs.println("pblaCoeff"+i+j+":"+parabolas[i].coeff(j));
				}
			}
		
			// END closes the file; select and reRead stop reading before reaching it.
			ofs.println("END");
			ofs.close();
		} catch (IOException e){
			JOptionPane.showMessageDialog(contentPane,
					"Error writing file "+dumpFile,
					"Error",JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Default deploy, which also records a history entry.
	 */
	public void deploy(){
		deploy(true);
	}

	/**
	 * Builds a time tag and a readable date, writes the deploy-format parse file from the current
	 * widgets, then clears modifiedFlag and disables the deploy controls. With newTag it also
	 * rewrites the edit file quietly and adds a history entry labelled with the edit index and
	 * date; without it, only the history file is rewritten. If the parse file cannot be opened, a
	 * dialog is shown and the flag and controls stay unchanged.
	 */
	public void deploy(boolean newTag){
		/* This routine is designed to do two different things, depending upon
		 * the state of the "newTag" flag.  If true, this is an "official"
		 * iteration, and this should make entries into EditHistory.
		 * If false, the parse file is rewritten and only the history file
		 * is updated.
		 */
		PrintWriter ofs;
		int i, j;
		
		// Set up time tag
		Calendar now = Calendar.getInstance();
        int dayOfYear = now.get(Calendar.DAY_OF_YEAR)-1;
        int yearOfSpu = now.get(Calendar.YEAR)-2010;
        int hourOfDay = now.get(Calendar.HOUR_OF_DAY);
        int minOfHour = now.get(Calendar.MINUTE);
        int secOfMin = now.get(Calendar.SECOND);
        // Days since the start of the base year: 365 per full year plus one for each leap day
        // already passed, counted as (yearOfSpu+1)/4. With yearOfSpu 3 and dayOfYear 0 this gives
        // 1095 + 0 + 1 = 1096.
        int dayOfSpu = yearOfSpu*365 + dayOfYear + (yearOfSpu+1)/4;
        int secOfDay = ((hourOfDay*60) + minOfHour)*60 + secOfMin;
        // Seconds since that start. At 13:05:07 on day 1096, secOfDay is (13*60+5)*60+7 = 47107,
        // and timeTag is 86400*1096 + 47107 = 94741507.
        int timeTag = 86400*dayOfSpu+secOfDay;
        
		// Get a string-formatted now (for deployment tag, if necessary)
        String dateTag=dayOfWeek[now.get(Calendar.DAY_OF_WEEK)];
        // Day of month, minutes and seconds are padded to two digits, so 5 becomes 05.
        int datePart=now.get(Calendar.DAY_OF_MONTH);
        if(datePart<10)
    		dateTag=dateTag+" 0"+datePart;
        else
    		dateTag=dateTag+" "+datePart;
        dateTag=dateTag+" "+monthOfYear[now.get(Calendar.MONTH)]
        		+" "+now.get(Calendar.YEAR)+", ";
        // Calendar.HOUR runs from 0 to 11, so 0 is shown as 12. Seven minutes and nine seconds
        // past noon becomes 12:07:09pm.
        datePart=now.get(Calendar.HOUR);
        if(datePart==0) datePart=12;
        if(datePart<10)
    		dateTag=dateTag+"0"+datePart+":";
        else
    		dateTag=dateTag+datePart+":";
        datePart=now.get(Calendar.MINUTE);
        if(datePart<10)
    		dateTag=dateTag+"0"+datePart+":";
        else
    		dateTag=dateTag+datePart+":";
        datePart=now.get(Calendar.SECOND);
        if(datePart<10)
    		dateTag=dateTag+"0"+datePart;
        else
    		dateTag=dateTag+datePart;
        // Calendar.AM_PM is 0 or 1, which picks am or pm; it is appended with no space.
        dateTag=dateTag+amPm[now.get(Calendar.AM_PM)];
		
		// Write the parse file
        String dumpFile="../spuNoDelete/parseFiles/"+deployName;
		try {
			// The deploy file is overwritten each time, not appended to.
			ofs=new PrintWriter(dumpFile);
			ofs.println("timeTag:"+timeTag);
			if(ctxFirst)
				ofs.println("ctxFirst:Y");
			else
				ofs.println("ctxFirst:N");
			ofs.println("nFunctionContexts:"+ctxFuncs.length);
			if(ctxFuncs.length>0){
				ofs.println("nFunctionPerContext:"+ctxFuncs[0].getNFuncs());
				for(i=0;i<ctxFuncs.length;i++){
					for(j=0;j<ctxFuncs[i].getNFuncs();j++){
						ofs.println("ctxFunc"+i+j+":"+ctxFuncs[i].getEqnString(j));
					}
				}
			}
			// Pilot functions are written as a flat count followed by each function's deploy
			// string, with no page grouping.
			ofs.println("nPilotFuncs:"+uFuncs.length);
			for(i=0;i<uFuncs.length;i++){
				ofs.println(uFuncs[i].getDeployString());
			}
			ofs.println("nInputs:"+inputs.length);
			ofs.println("nBoolInputs:"+catInputs.length);
			String fString;
			int k;
			for(i=0;i<inputs.length;i++){
				ofs.println("NewInput"+i+":"+inputs[i].getName());
				ofs.println("nScripts:"+inputs[i].getNScripts());
				k=0;
				// Every script is written, inactive ones as inactiveScript with value 0.0, so the
				// NewScript number k always equals the script position j. An active script with an
				// empty equation is also written as 0.0.
				for(j=0;j<inputs[i].getNScripts();j++){
					if(inputs[i].getScript(j).checkActive()){
						fString=inputs[i].getScript(j).getEquationField().getText();
						if(fString.equals(""))
							fString="0.0";
						ofs.println("NewScript"+k+":"+inputs[i].getScript(j).getNameField().getText());
						ofs.println("inp"+i+":"+fString);
						ofs.println("EndScript"+k+":");
						k++;
					} else {
						ofs.println("NewScript"+k+":"+"inactiveScript");
						ofs.println("inp"+i+":"+"0.0");
						ofs.println("EndScript"+k+":");
						k++;
					}
				}
				ofs.println("EndInput"+i+":");
			}
			
			for(i=0;i<catInputs.length;i++){
				ofs.println("NewCatInput"+i+":"+catInputs[i].toString());
				ofs.println("nCats:"+catInputs[i].getNCats());
				for(j=0;j<catInputs[i].getNCats();j++){
					// Unlike the edit file, category keys here carry only the category number, as
					// in cat2 rather than cat<i>2.
					ofs.println("cat"+j+":"+catInputs[i].getCatVal(j)+":"+catInputs[i].getCatName(j));
				}
				ofs.println("default:"+catInputs[i].getICBox().getSelectedIndex());
			}

			// Separate triggers from switches.
			int[] tgIdx=new int[switchPagesT.length];
			int[] swIdx=new int[switchPagesT.length];
			int nt=0,ns=0;
		    for(i=0; i<switchPagesT.length;i++){
		    	if(switchPagesT[i].checkActive()){
		    		if(switchPagesT[i].checkAutomatic()){
		    			tgIdx[nt]=i;
		    			nt++;
		    		} else {
		    			swIdx[ns]=i;
		    			ns++;
		    		}
		    	}
		    }
			ofs.println("nTriggers:"+nt);
			k=0;
			for(i=0;i<nt;i++){
				fString=switchPagesT[tgIdx[i]].getSwitchWTrigCondition().getEquationField().getText();
				if(fString.equals("")) // no equation means no trigger
					fString="0.0";
				ofs.println("NewTrigger"+k+":"+switchPagesT[tgIdx[i]].getSwitchWTrigCondition().getArmBoxSelectedVal());
				ofs.println("eqn:"+0+":"+fString);
				// Actions are counted in a first pass because the count line must come before the
				// action lines. Two continuous and one category action give nActionsByType:2:1.
				int nActCat=0, nActCts=0;
				for(j=0;j<inputs.length;j++){
					if(switchPagesT[tgIdx[i]].getActionCondition(j).getActionBox().getSelectedIndex()!=0){
						nActCts++;
					}
				}
				for(j=0;j<catInputs.length;j++){
					if(switchPagesT[tgIdx[i]].getCatActionBox(j).getSelectedIndex()!=0){
						nActCat++;
					}
				}
				ofs.println("nActionsByType:"+nActCts+":"+nActCat);
				nActCts=0;
				String toPrint;
				for(j=0;j<inputs.length;j++){
					if(switchPagesT[tgIdx[i]].getActionCondition(j).getActionBox().getSelectedIndex()!=0){
						toPrint=""+switchPagesT[tgIdx[i]].getActionCondition(j).getActionBoxSelectedVal();
						// Each action line is action<n>:input index:selected value, numbered only
						// among the chosen actions.
						ofs.println("action"+nActCts+":"+j+":"+toPrint);
						nActCts++;
					}
				}
				nActCat=0;
				for(j=0;j<catInputs.length;j++){
					int selIdx=switchPagesT[tgIdx[i]].getCatActionBox(j).getSelectedIndex();
					if(selIdx != 0){
						int actIdx;
						// The category box index maps to the written code: 1 gives -2, 2 gives -1,
						// and from 3 on the index minus 3, so index 4 is written as 1. Index 0
						// writes nothing.
						if(selIdx == 1)
							actIdx=-2;
						else if(selIdx == 2)
							actIdx=-1;
						else
							actIdx=selIdx-3;
						ofs.println("catAction"+nActCat+":"+j+":"+actIdx);
						nActCat++;
					}
				}
				ofs.println("EndTrigger"+k+":");
				k++;
			}
			ofs.println("nSwitches:"+ns);
			k=0;
			for(i=0;i<ns;i++){
				// Switches use the same action format as triggers but have no equation line.
				ofs.println("NewSwitch"+k+":"+switchPagesT[swIdx[i]].getSwitchWTrigCondition().getArmBoxSelectedVal());
				int nActCat=0, nActCts=0;
				for(j=0;j<inputs.length;j++){
					if(switchPagesT[swIdx[i]].getActionCondition(j).getActionBox().getSelectedIndex()!=0){
						nActCts++;
					}
				}
				for(j=0;j<catInputs.length;j++){
					if(switchPagesT[swIdx[i]].getCatActionBox(j).getSelectedIndex()!=0){
						nActCat++;
					}
				}
				ofs.println("nActionsByType:"+nActCts+":"+nActCat);
				nActCat=0; nActCts=0;
				for(j=0;j<inputs.length;j++){
					if(switchPagesT[swIdx[i]].getActionCondition(j).getActionBox().getSelectedIndex()!=0){
						ofs.println("action"+nActCts+":"+j+":"+switchPagesT[swIdx[i]].getActionCondition(j).getActionBoxSelectedVal());
						nActCts++;
					}
				}
				for(j=0;j<catInputs.length;j++){
					int selIdx=switchPagesT[swIdx[i]].getCatActionBox(j).getSelectedIndex();
					if(selIdx != 0){
						int actIdx;
						if(selIdx == 1)
							actIdx=-2;
						else if(selIdx == 2)
							actIdx=-1;
						else
							actIdx=selIdx-3;
						ofs.println("catAction"+nActCat+":"+j+":"+actIdx);
						nActCat++;
					}
				}
				ofs.println("EndSwitch"+k+":");
				k++;
			}

			nt=0;
			// Active displays are counted first so nDisplays matches the lines that follow; only
			// those displays are then written.
			for(i=0;i<displays.length;i++)
				if(displays[i].checkActive())
					nt++;
			ofs.println("nDisplays:"+nt);
			for(i=0;i<displays.length;i++)
				if(displays[i].checkActive())
					ofs.println(displays[i].deployString());
			ofs.println("nPlots:0");
			// TODO fix nParabolas, assuming there is more than one "set" 
			// of coefficients, in order to provide more than one specified
			// parabola at once.
			if(parabolas.length!=0){
				ofs.println("nParabolas:"+parabolas.length);
				for(i=0;i<parabolas.length;i++){
					ofs.println("pblaCoeff"+i+"0:"+parabolas[0].coeff(0));
					ofs.println("pblaCoeff"+i+"1:"+parabolas[0].coeff(1));
					ofs.println("pblaCoeff"+i+"2:"+parabolas[0].coeff(2));
				}
			} else {
				// With no parabolas, a single defParabola:N line is written instead of a count.
				ofs.println("defParabola:N");
			}
			
			// Deployed settings carry only the current text or selected index, not labels, options
			// or limits.
			ofs.println("nCtsSettings:"+nCtsSettings);
			for(i=0;i<nCtsSettings;i++){
				ofs.println("ctsSetting"+i+":"+ctsSettings[i].getTextField().getText());
			}
			ofs.println("nDiscSettings:"+nDiscSettings);
			for(i=0;i<nDiscSettings;i++){
				ofs.println("discSetting"+i+":"+discSettings[i].getComboBox().getSelectedIndex());
			}
			
			ofs.close();
			// modifiedFlag is cleared before update(true), so the rewritten edit file records
			// modified:N.
			modifiedFlag=false;
			if(newTag){
				// Make a tag
				String deployTag="Deploy ";
				int editIdx=histBox.getEditIdx();
		        // Edit indices below 10 are zero-padded, so index 7 gives Deploy 07: followed by
		        // the date string.
		        if(editIdx<10)
		        	deployTag=deployTag+"0"+editIdx;
		        else
		        	deployTag=deployTag+editIdx;
		        deployTag=deployTag+": "+dateTag;
		        
		        // Make a note to self about the Edit file -- update EditHistory
				update(true);
				histBox.deploy(deployTag);
			} else {
				// This just writes the history file
				histBox.writeHistoryFile();
			}
			// Both paths end with the deploy controls disabled, matching the cleared flag.
			deployMenuItem.setEnabled(false);
			deployButton.setEnabled(false);
			
		} catch (IOException e){
			JOptionPane.showMessageDialog(contentPane,
					"Error writing file "+dumpFile,
					"Error",JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * Finds the check box that fired by checking script active boxes, then display boxes, then
	 * switch active boxes, and stops at the first match. A source that matches nothing causes no
	 * write.
	 */
	private class CheckBoxHandler implements ItemListener {
		@Override
		public void itemStateChanged(ItemEvent e) {
			boolean found=false;
			Object source = e.getItemSelectable();
			int i=0;
			for(i=0;(!found)&&(i<inputs.length);i++){
				for(int j=0;(!found)&&(j<inputs[i].getNScripts());j++){
					if(source==inputs[i].getScript(j).getActiveBox()){
						if(e.getStateChange() == ItemEvent.SELECTED){
							inputs[i].getScript(j).activate(true);
							// Turning script j of input i on or off enables or disables item j in
							// input i's action box on every switch page, so the switch pages
							// follow which scripts are active.
							for(int k=0;k<switchPagesT.length;k++){
								switchPagesT[k].getActionCondition(i).getActionBox().setItemEnabled(j, true);
							}
						} else {
							inputs[i].getScript(j).activate(false);
							for(int k=0;k<switchPagesT.length;k++){
								switchPagesT[k].getActionCondition(i).getActionBox().setItemEnabled(j, false);
							}
						}
						update();
						found=true;
					}
				}
			}
			for(i=0;(!found)&&(i<displays.length);i++){
				if(source==displays[i].getActiveBox()){
					if(e.getStateChange() == ItemEvent.SELECTED){
						displays[i].activate(true);
					} else {
						displays[i].activate(false);
					}
					update();
					found=true;
				}
			}
			// For a switch active box, only the equation field's background is refreshed before
			// the save.
			for(i=0;(!found)&&(i<switchPagesT.length);i++){
				if(source==switchPagesT[i].getSwitchWTrigCondition().getActiveBox()){
					switchPagesT[i].getSwitchWTrigCondition().updateEqnFieldBackground();
					update();
					found=true;
				}
			}
		}
	} // CheckBoxHandler
		
	/**
	 * Saves when any registered text field loses focus; gaining focus does nothing.
	 */
	private class TextBoxHandler implements FocusListener{
		@Override
		public void focusGained(FocusEvent e){
			;
		}
		@Override
		public void focusLost(FocusEvent e){
			boolean found=false;
			Object source=e.getSource();
			int i;
			for(i=0;(!found)&&(i<inputs.length);i++){
				for(int j=0;(!found)&&(j<inputs[i].getNScripts());j++){
					if(source==inputs[i].getScript(j).getNameField()){
						// A renamed script has its new name pushed to the matching entry in every
						// switch page's action list for that input.
						for(int k=0;k<switchPagesT.length;k++){
							switchPagesT[k].getActionCondition(i).updateScriptName(j,
									inputs[i].getScript(j).getNameField().getText());
						}
						found=true;
					}
				}
			}
			for(i=0;(!found)&&(i<nCtsSettings);i++){
				if(source==ctsSettings[i].getTextField()){
					ctsSettings[i].updateVal();
					found=true;
				}
			}
			// update runs on every focus loss, whether or not a source matched, so leaving any
			// wired field rewrites the edit file.
			update();
		}
	} // TextBoxHandler
		
	private class ComboBoxHandler implements ItemListener{
		@Override
		public void itemStateChanged(ItemEvent e) {
			// A selection change fires one event for the item deselected and one for the item
			// selected; ignoring the first avoids saving twice.
			if (e.getStateChange() == ItemEvent.DESELECTED){
				return;
			}
			boolean found=false;
			boolean toUpdate=true;
			Object source = e.getSource();
			for(int i=0;(!found)&&(i<switchPagesT.length);i++){
				if(source==switchPagesT[i].getSwitchWTrigCondition().getArmBox()){
					switchPagesT[i].getSwitchWTrigCondition().updateEqnFieldBackground();
					found=true;
				}
			}
			// Choosing an entry in the history box, when histBox.checkListener() allows it,
			// reloads that edit file into the widgets instead of saving. It also re-deploys when
			// histBox reports that version as deployed. updateOn is off meanwhile, so the widget
			// changes made by reRead do not rewrite the file.
			if(!found && (source==histBox.getComboBox())){
				if (histBox.checkListener()){
					int selIdx=histBox.getComboBox().getSelectedIndex();
					System.out.println("Detected Edit Change: "+selIdx);
					histBox.updateFromBox();
					System.out.println("      newFile: "+histBox.getEditFileName());
					updateOn=false;
					reRead();
					if(histBox.checkIfDeployed()){
						deploy(false);
						histBox.writeHistoryFile();
					}
					updateOn=true;
				}
				found=true;
				toUpdate=false;
			}
			// Every other combo box saves through update: arm boxes, action boxes, setting combos
			// and initial-condition boxes.
			if(toUpdate)
				update();
		}
	} // ComboBoxHandler
	
	/**
	 * Menu entry created in the constructor and labelled with the world name.
	 */
	public JMenuItem getMenuItem(){
		return menuItem;
	}
	
	public String getName(){
		return name;
	}
}
