/*
 * Builds and lays out the editing panel for a set of context-specific functions, each shown as a
 * name label beside an editable equation field, followed by up to four lines of available symbols
 * and an optional picture. The constructor fixes how many functions and symbol lines exist, and
 * setPicture and setEqnVals adjust the contents afterwards. genPanel places these shared
 * components into a GroupLayout panel. The get methods read the current field text back as
 * strings, with blank or out-of-range equations reported as "0.0".
 */
package org.brinovo.spuParser;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.GroupLayout.ParallelGroup;
import javax.swing.GroupLayout.SequentialGroup;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ContextFunctionData 
{
	/**
	 * funcName and eqnField are parallel arrays: entry i of each belongs to function i, and
	 * funcName's length is the function count that getNFuncs and the index checks use.
	 */
	private JLabel[] funcName;
	private JLabel[] avails;
	/**
	 * Keeps the raw symbol text without the label prefix, so getSymbolsString returns exactly what
	 * was passed in.
	 */
	private String[] availStr;
	private JTextField[] eqnField;
	private String tag;
	/**
	 * Decides whether genPanel loads an image from picFName or shows an empty label.
	 */
	private boolean hasPic;
	private int picW;
	private int picH;
	private String picFName;

	private JPanel panel;

	// pass funcname & equations for each function, and available vars
	ContextFunctionData (int nFunc, String[] fNames, String[] eqns, 
											int nav, String[] avl, String tg)
	{
		// Check input
		int nFuncL = nFunc;
		// A function count outside 0..8 or a symbol-line count outside 0..4 is treated as zero,
		// giving empty arrays rather than an error.
		if (nFunc < 0 || nFunc > 8) nFuncL = 0;
		int navL = nav;
		if (nav < 0 || nav > 4) navL = 0;

		// populate components
		funcName = new JLabel[nFuncL];
		avails = new JLabel[navL];
		availStr = new String[navL];
		eqnField = new JTextField[nFuncL];

		int i;

		// funcName & eqns
		for (i=0;i<nFuncL;i++)
		{
			// fNames and eqns must hold at least nFuncL entries, or this indexing throws.
			funcName[i] = new JLabel(fNames[i]);
			eqnField[i] = new JTextField(eqns[i]);
			eqnField[i].setFont(new Font("Verdana",Font.PLAIN,12));
			eqnField[i].setMinimumSize(new Dimension(100,30));
			eqnField[i].setPreferredSize(new Dimension(600,30));
			eqnField[i].setMaximumSize(new Dimension(1000,30));
		}

		// available variables
		if (navL > 0) 
		{
			// Only the first symbol line carries the "Available Symbols: " heading, and later
			// lines get blank padding in its place.
			avails[0] = new JLabel("Available Symbols: "+avl[0]);
			availStr[0] = avl[0];
		}

		for (i=1;i<navL;i++)
		{
			avails[i] = new JLabel("                           "+avl[i]);
			availStr[i] = avl[i];
		}

		// tag
		tag = tg;

		// placeholder picture
		picW = 0;
		picH = 0;
		picFName = "Empty";
		hasPic = false;
	}

	public void setPicture (int w, int h, String nn)
	{
		// A zero width or height leaves the picture unchanged.
		if (w==0 || h==0) return;
		picW = w;
		picH = h;
		picFName = nn;
	
		// hasPic is set only for a positive area, so w=-2, h=3 stores the sizes and name but
		// leaves hasPic as it was.
		if ((picW*picH)>0) hasPic = true;
	}

	public void setEqnVals (String[] eqv)
	{
		// eqv must have at least getNFuncs() entries.
		for (int i=0;i<eqnField.length;i++) eqnField[i].setText(eqv[i]);
	}

	public JPanel genPanel()
	{
		Font f18 = new Font("Dialog",Font.PLAIN,18);

		JLabel titleLabel = new JLabel("Context Specific Functions - "+tag);
		titleLabel.setFont(f18);

		JLabel picLabel;
		if (hasPic)
		{
			ImageIcon picIcon = new ImageIcon(picFName);
			picLabel = new JLabel(picIcon);
		}
		else
		{
			picLabel = new JLabel();
		}

		// Each call builds a new panel and replaces the stored one, but it reuses the same label
		// and field objects, so their text carries over.
		panel = new JPanel();
		GroupLayout layout = new GroupLayout(panel);
		panel.setLayout(layout);

		// automatically create gaps between components
		layout.setAutoCreateGaps(true);

		// automatically create gaps between the container and the outer components
		layout.setAutoCreateContainerGaps(true);

		// populate horizontal groups
		ParallelGroup labelLayout = layout.createParallelGroup(Alignment.LEADING);
		ParallelGroup eBoxLayout  = layout.createParallelGroup(Alignment.LEADING);
		
		int i;
		// Horizontally, the function names form one column and the equation fields form a second,
		// and the symbol lines are added to the second column.
		for (i=0;i<funcName.length;i++)
		{
			labelLayout = labelLayout.addComponent(funcName[i]);
			eBoxLayout = eBoxLayout.addComponent(eqnField[i]);
		}

		// avail symbols
		for (i=0;i<avails.length;i++)
		{
			eBoxLayout = eBoxLayout.addComponent(avails[i]);
		}

		// adding pic label
		//add horizontal group
		layout.setHorizontalGroup(layout.createParallelGroup(Alignment.CENTER)
				//title
				.addComponent(titleLabel)
				
				//add groups of labels and associated boxes
				.addGroup(layout.createSequentialGroup()
						.addGroup(labelLayout)
						.addGroup(eBoxLayout))

				//add for pic
		.addComponent(picLabel));


		ParallelGroup[] funcLayoutGroup = new ParallelGroup[funcName.length];
		for (i=0;i<funcName.length;i++)
		{
			funcLayoutGroup[i] = layout.createParallelGroup(
				GroupLayout.Alignment.BASELINE);
			funcLayoutGroup[i].addComponent(funcName[i])
				.addComponent(eqnField[i]);
		}

		// populate vertical group
		SequentialGroup vertGroup = layout.createSequentialGroup();
		// Vertically, the order is picture, title, one baseline-aligned row per function, then the
		// symbol lines.
		vertGroup = vertGroup.addComponent(picLabel).addComponent(titleLabel);
		for (i=0;i<funcName.length;i++) vertGroup = vertGroup.addGroup(funcLayoutGroup[i]);

		// avail syms
		for (i=0;i<avails.length;i++) vertGroup = vertGroup.addComponent(avails[i]);

		layout.setVerticalGroup(vertGroup);

		return panel;
	}

	public JTextField getEqnField (int idx)
	{
		if (idx < 0 || idx >= funcName.length) return null;
		else return eqnField[idx];
	}

	public int getNFuncs() {return funcName.length;}

	public String getFuncName (int idx)
	{
		if (idx < 0 || idx >= funcName.length) return "";
		else return funcName[idx].getText();
	}

	public String getTagString() {return tag;}

	public int getNSymbolsLines() {return avails.length;}
	public String getSymbolsString (int idx)
	{
		if (idx < 0 || idx >= avails.length) return "";
		else return availStr[idx];
	}

	public String getPictureString()
	{
		String fString = "";
		// Gives "width:height:file", which is "0:0:Empty" when no picture has been set.
		fString = fString + picW + ":" + picH + ":" + picFName;
		return fString;
	}

	public String getEqnString (int idx)
	{
		if (idx < 0 || idx >= eqnField.length) return "0.0";
		String fString = eqnField[idx].getText();
		// A blank field is reported as "0.0", the same as an out-of-range index.
		if (fString.equals("")) fString = "0.0";
		return fString;
	}
}
