package org.brinovo.spuParser;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

///
// class ParabolaData.  Contains parabola information, including
// whether to display.
//
public class ParabolaData {

    // variables

    /// name of button
    private String name;

    /// whether to display a picture
    private boolean hasPic;

    /// picture file string
    private String picFile;

    /// local panel
    private JPanel panel;

    /// variable knobs (irregular number)
    private String[] varLines;

    /// variable knob label boxes
    private JLabel[] varLineLabels;

    /// parabola coefficients (potentially adjustable)
    private JTextField[] c;

    // functions

    /// parabola data initializer
    public ParabolaData(String name, boolean hasPic, String picFile, String[] varLines, String[] coeffs) {
	this.name = name;
	this.hasPic = hasPic;
	this.picFile = picFile;
	this.varLines = varLines;

	// There are always exactly three coefficients, so coeffs must hold at least three entries.
	// Field c[i] is shown next to label C_i.
	c = new JTextField[3];
	for (int i = 0; i < 3; i++) {
	    c[i] = new JTextField(coeffs[i]);
	    c[i].setFont(new Font("Veranda",Font.PLAIN,14));
	    c[i].setMinimumSize(new Dimension(100, 30));
	    c[i].setPreferredSize(new Dimension(600, 30));
	    c[i].setMaximumSize(new Dimension(1000, 30));
	}

	// labels
	varLineLabels = new JLabel[varLines.length];
	// There is one label per knob line. An empty varLines gives no knob rows.
	for (int i = 0; i < varLines.length; i++) {

	    // just labels for now
	    varLineLabels[i] = new JLabel(varLines[i]);

	}

    }

    /// set coefficients
    public void setCoeffs(String[] cf) {
    	// cf must hold at least three entries.
    	for (int i = 0; i < 3; i++) {
    	    c[i].setText(cf[i]);
    	}
    }

    /// generate a grouplayout panel
    public JPanel genPanel() {

	// name panel font
	Font f18 = new Font("Dialog", Font.PLAIN, 18);

	// main name label
	JLabel titleLabel = new JLabel(name);
	titleLabel.setFont(f18);

	// picture item
	JLabel picLabel;
	if (hasPic) {
	    ImageIcon picIcon = new ImageIcon(picFile);
	    picLabel = new JLabel(picIcon);
	}
	else {
	    picLabel = new JLabel();
	}

	// generate panel, aligned to left, using group layout
	panel = new JPanel();
	GroupLayout layout = new GroupLayout(panel);
	panel.setLayout(layout);

	// setup autogap
	layout.setAutoCreateGaps(true);
	layout.setAutoCreateContainerGaps(true);

	GroupLayout.ParallelGroup labelLayout =
	    layout.createParallelGroup(GroupLayout.Alignment.LEADING);
	GroupLayout.ParallelGroup eBoxLayout =
	    layout.createParallelGroup(GroupLayout.Alignment.LEADING);
	GroupLayout.ParallelGroup knobLayout =
	    layout.createParallelGroup(GroupLayout.Alignment.LEADING);

	JLabel c2Label = new JLabel("C_2");
	JLabel c1Label = new JLabel("C_1");
	JLabel c0Label = new JLabel("C_0");

	// add in reverse order (right to left)
	// entry boxes
	labelLayout = labelLayout.addComponent(c2Label);
	labelLayout = labelLayout.addComponent(c1Label);
	labelLayout = labelLayout.addComponent(c0Label);

	// symbol labels:  do at variable level
	JLabel symbolLabel = new JLabel("Available Symbols:");

	// The entry column also carries the symbol title and knob labels. The label column holds only
	// the three C labels, so those rows have no left label.
	eBoxLayout =  eBoxLayout.addComponent(c[2]);
	eBoxLayout =  eBoxLayout.addComponent(c[1]);
	eBoxLayout =  eBoxLayout.addComponent(c[0]);
	eBoxLayout =  eBoxLayout.addComponent(symbolLabel);

	// knob boxes
	for (int i = 0; i < varLines.length; i++) {
	    eBoxLayout =  eBoxLayout.addComponent(varLineLabels[i]);
	}

	// horizontal (columns): picture, title, then label and entry box columns
	layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER )
				  .addComponent(picLabel)
				  .addComponent(titleLabel)
				  .addGroup(layout.createSequentialGroup()
					    .addGroup(labelLayout)
					    .addGroup(eBoxLayout)));

	// vertical (rows)
	// knobs require different treatment
	GroupLayout.SequentialGroup varLayoutGroup =
	    layout.createSequentialGroup();

	// individual items
	for (int i = 0; i < varLines.length; i++) {
	    // GroupLayout needs every component placed in both the horizontal and the vertical group.
	    // That is why the knob labels are added here as well as in eBoxLayout.
	    varLayoutGroup.addComponent(varLineLabels[i]);
	}

	// Rows run top to bottom: picture, title, C_2, C_1, C_0, symbol title, then the knob labels.
	// BASELINE keeps each C label level with its text.
	layout.setVerticalGroup(layout.createSequentialGroup()
				.addComponent(picLabel)
				.addComponent(titleLabel)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					  .addComponent(c2Label)
					  .addComponent(c[2]))
			        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					  .addComponent(c1Label)
					  .addComponent(c[1]))
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					  .addComponent(c0Label)
					  .addComponent(c[0]))
				.addComponent(symbolLabel)
				.addGroup(varLayoutGroup));

	return panel;
    }

    /// generate secondary panel part: c coefficients only
    public JPanel genPanel2() {

	// name panel font
	Font f18 = new Font("Dialog", Font.PLAIN, 18);

	// main name label
	JLabel titleLabel = new JLabel(name);
	titleLabel.setFont(f18);

	// generate panel, aligned to left, using group layout
	panel = new JPanel();
	GroupLayout layout = new GroupLayout(panel);
	panel.setLayout(layout);

	// setup autogap
	layout.setAutoCreateGaps(true);
	layout.setAutoCreateContainerGaps(true);

	GroupLayout.ParallelGroup labelLayout =
	    layout.createParallelGroup(GroupLayout.Alignment.LEADING);
	GroupLayout.ParallelGroup eBoxLayout =
	    layout.createParallelGroup(GroupLayout.Alignment.LEADING);

	JLabel c2Label = new JLabel("C_2");
	JLabel c1Label = new JLabel("C_1");
	JLabel c0Label = new JLabel("C_0");

	// add in reverse order (right to left)
	// entry boxes
	labelLayout = labelLayout.addComponent(c2Label);
	labelLayout = labelLayout.addComponent(c1Label);
	labelLayout = labelLayout.addComponent(c0Label);

	// symbol labels:  do at variable level
	JLabel symbolLabel = new JLabel("Available Symbols:");

	eBoxLayout =  eBoxLayout.addComponent(c[2]);
	eBoxLayout =  eBoxLayout.addComponent(c[1]);
	eBoxLayout =  eBoxLayout.addComponent(c[0]);


	// horizontal (columns): label column, entry box column
	layout.setHorizontalGroup(layout.createSequentialGroup()
				  .addGroup(labelLayout).addGroup(eBoxLayout));

	// vertical (rows)
	// knobs require different treatment
	GroupLayout.SequentialGroup varLayoutGroup =
	    layout.createSequentialGroup();

	// individual items
	for (int i = 0; i < varLines.length; i++) {
	    varLayoutGroup.addComponent(varLineLabels[i]);
	}

	// Only the three coefficient rows are laid out, top-aligned, with no picture, title or knobs.
	layout.setVerticalGroup(layout.createSequentialGroup()
		    	    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					  .addComponent(c2Label)
					  .addComponent(c[2]))
        	            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					  .addComponent(c1Label)
					  .addComponent(c[1]))
			    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					  .addComponent(c0Label)
					  .addComponent(c[0])));

	return panel;
    }

    /// get variable names
    public String[] getVarLines() {
	return varLines;
    }

    /// get name
    public String getName() {
	return name;
    }

    /// picture data as string.
    public String picString() {
	String ss;

	if (hasPic) {
	    // Gives "Y:" plus the file path, or "N:None" when there is no picture.
	    ss = "Y:" + picFile;
	}
	else {
	    ss = "N:None";
	}

	return ss;
    }

    /// get coefficient values
    public String coeff(int i) {
	// bounds check
	if (i < 0 || i > 2) {
	    // Only indices 0 to 2 exist. Anything else gives null.
	    return null;
	}

	// check for nothing-state:
	if (c[i].getText().equals("")) {
	    // An empty field is reported as "0.0".
	    return "0.0";
	}

	return c[i].getText();
    }

    /// get coefficient value box objects
    public JTextField coeffBox(int i) {
	// bounds check
	if (i < 0 || i > 2) {
	    return null;
	}

	return c[i];
    }

}
