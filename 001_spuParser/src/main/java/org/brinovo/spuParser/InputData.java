package org.brinovo.spuParser;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;

///
// class InputData.  holds all information for a single brinovo input event
//
public class InputData {

    // variables

    /// general name of the object (A, B, X, Y, ...)
    private String name;
    /// label combining name and type (Button:A, ...)
    private String stringLabel;

    /// panel in which data displayed
    private JPanel panel;
    /// label for name
    private JLabel nameLabel;
    /// empty labels
    private EmptyLabelGenerator mtLabels;
    /// script panel list objects
    private ScriptData[] scripts;

    // functions

    /// class initializer
    public InputData(String nn, String lbl, int nScr) {
	name = nn;
	stringLabel = lbl;
	nameLabel = new JLabel(nn);

	// if no scripts, don't initialize
	if (nScr <= 0) {
	    // With nScr <= 0, scripts and mtLabels stay null. Script methods, genPanel and
	    // getEmptyLabel must then not be called.
	    return;
	}

	// script item list allocator
	scripts = new ScriptData[nScr];

	mtLabels = new EmptyLabelGenerator(4);
    }

    /// script data initializer
    public void initScript(int idx, String lbl, String nn,
			   Boolean aa, String ee, Boolean alwaysOn) {
	// ignore out-of-range index
	if (idx < 0 || idx >= scripts.length) {
	    return;
	}

	// A slot not set here stays null. getNActiveScripts and genPanel need every slot filled first.
	scripts[idx] = new ScriptData(lbl, nn, aa, ee, alwaysOn);
    }

    /// set script values
    public void setScriptVals(int idx, String scn, boolean atv, String eq) {
	// There is no range check here, unlike initScript. idx must be in range and already
	// initialized.
	scripts[idx].setVals(scn, atv, eq);
    }

    /// get script data
    public ScriptData getScript(int idx) {
	if (idx < 0 || idx >= scripts.length) {
	    return null;
	}

	return scripts[idx];
    }

    /// get number of scripts
    public int getNScripts() {
	return scripts.length;
    }

    /// count active scripts
    public int getNActiveScripts() {
	int nActive = 0;
	for (int i = 0; i < scripts.length; i++) {
	    // Every slot must hold a ScriptData, or this loop cannot read it.
	    if (scripts[i].checkActive()) {
		nActive++;
	    }
	}
	return nActive;
    }

    /// get panel
    public JPanel getPanel() {
	return panel;
    }

    /// generate springlayout panel with scripts
    public JPanel genPanel(String[] symbolStr) {

	// name panel font
	Font f18 = new Font("Dialog", Font.PLAIN, 18);

	// expandable symbol string list
	JLabel[] availLabel = new JLabel[symbolStr.length];
	for (int i = 0; i < symbolStr.length; i++)
	{
		if (i == 0)
		{
			availLabel[i] = new JLabel("Available Symbols: " + symbolStr[i]);
		}
		else
		{
			// The padding lines up later symbol rows under the first row's symbols.
			availLabel[i] = new JLabel("                                     "
					+ symbolStr[i]);
		}
	}

	// Each row adds exactly three components, to match the 3-column grid below. Rows are 2 header
	// rows, plus one per script, plus one per symbol line. For example, 4 scripts and 2 symbol
	// lines give 8 rows of 24 components.
	panel = new JPanel(new SpringLayout());

	// add upper empty boxes
	panel.add(mtLabels.get());
	// The two blanks plus the name label form row one.
	panel.add(mtLabels.get());

	// main name label
	nameLabel.setFont(f18);
	nameLabel.setHorizontalAlignment(SwingConstants.CENTER);
	panel.add(nameLabel);

	// variable names
	panel.add(new JLabel());
	// Row two is a blank, the column title, and a blank.
	panel.add(new JLabel("Script Name:"));

	panel.add(new JLabel());

	// index-type for-loop: information varies per script
	for (int j = 0; j < scripts.length; j++){

	    // enabled boxes
	    panel.add(scripts[j].getActiveBox());

	    // script names
	    scripts[j].getNameField().setMinimumSize(new Dimension(100,30));
	    // Equal min, preferred and max sizes pin the name column at 100x30.
	    scripts[j].getNameField().setPreferredSize(new Dimension(100,30));
	    scripts[j].getNameField().setMaximumSize(new Dimension(100,30));
	    panel.add(scripts[j].getNameField());

	    // eqns
	    scripts[j].getEquationField().setMinimumSize(new Dimension(110,30));
	    scripts[j].getEquationField().setPreferredSize(new Dimension(150,30));
	    // The equation column may stretch from 110 to 1110 wide, with 150 preferred.
	    scripts[j].getEquationField().setMaximumSize(new Dimension(1110,30));
	    panel.add(scripts[j].getEquationField());
	}

	// symbols notice
	for (int i = 0; i < availLabel.length; i++)
	{
		// Two blanks keep each symbol label in the third column.
		panel.add(new JLabel());
		panel.add(new JLabel());
		panel.add(availLabel[i]);
	}

	// set layout dims.
	SpringUtilities.makeCompactGrid(panel,
                                        scripts.length + availLabel.length + 2, 3,
                                        5, 5, 5, 5);

	return panel;
    }

    /// get name label
    public JLabel getLabel() {
	return nameLabel;
    }

    /// get name
    public String getName() {
	return name;
    }

    /// get empty label box
    public JLabel getEmptyLabel() {
	return mtLabels.get();
    }

    /// to string:  for later file output
    public String toString() {
	return stringLabel + ":" + name;
    }
}
