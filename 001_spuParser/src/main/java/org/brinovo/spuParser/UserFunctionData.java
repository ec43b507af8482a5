package org.brinovo.spuParser;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * One user-defined function: its name label, equation field, note field and a label listing the
 * other functions available.
 */
public class UserFunctionData {

	private JLabel fName;
	private JLabel otherFuncs; //the other functions available
	private JTextField eqnField;
    private JTextField noteField;
    private String[] fVarLines;
	private JPanel panel;
    
	public UserFunctionData(String nm, String othFun, String eq, String nt){		
		fName = new JLabel(nm);
		otherFuncs = new JLabel(othFun);		
		eqnField = new JTextField(eq);
		eqnField.setFont( new Font("Verdana", Font.PLAIN, 12) );
		eqnField.setMinimumSize(new Dimension(100,30));
		eqnField.setPreferredSize(new Dimension(600,30));
		eqnField.setMaximumSize(new Dimension(1000,30));
        
        noteField = new JTextField(nt);
        noteField.setFont( new Font("Verdana", Font.PLAIN, 12) );
        noteField.setMinimumSize(new Dimension(100,30));
        noteField.setPreferredSize(new Dimension(200,30));
        noteField.setMaximumSize(new Dimension(400,30));
	}
	
	public void setFuncData(String eq, String nt){
		eqnField.setText(eq);
		noteField.setText(nt);
	}

	/**
	 * Only stored and returned here; nothing in this class reads it.
	 */
	public void setVarLines(String[] vv){ fVarLines=vv; }
	public String[] getVarLines(){ return fVarLines; }
	
	/**
	 * Never returns an empty string: an empty field becomes "0.0".
	 */
	public String getEqnString(){
		String fString = eqnField.getText();
		if(fString.equals("")) fString = "0.0";
		return fString;
	}
    
	public String getNoteString(){
		String nString = noteField.getText();
		// An empty note becomes "Empty", so the result is never empty.
		if(nString.equals("")) nString = "Empty";
		return nString;
	}
	
	/**
	 * Format "name:equation", with the name taken from the label text and an empty equation
	 * written as "0.0".
	 */
	public String getDeployString(){
        String fString = eqnField.getText();
        if(fString.equals("")) fString = "0.0";
        return fName.getText()+":"+fString;
        
	}
		
	/**
	 * Builds a new panel on each call; the same components move into it, since a Swing component
	 * has only one parent. GroupLayout requires every component to appear in both the horizontal
	 * and the vertical group, so a component added to one group must also be added to the other.
	 */
	public JPanel genPanel(){
	    panel = new JPanel();
	    
	    
	    GroupLayout layout = new GroupLayout(panel);
	    panel.setLayout(layout);
	 
	    // Turn on automatically adding gaps between components
	    layout.setAutoCreateGaps(true);
	 
	    // Turn on automatically creating gaps between components that touch
	    // the edge of the container and the container.
	    layout.setAutoCreateContainerGaps(true);
	 
	    // Create a sequential group for the horizontal axis.
	     
	    GroupLayout.SequentialGroup hGroup = layout.createSequentialGroup();
	 
	    // The name label comes first, followed by a parallel group holding
	    // the equation field above the note field and the available functions.
	    hGroup.addComponent(fName);
	    hGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(eqnField)
	    		                     .addGroup(layout.createSequentialGroup().addComponent(noteField)
	    				                                                 .addComponent(otherFuncs)) );
	    		        
	    layout.setHorizontalGroup(hGroup);
	 
	    // Create a sequential group for the vertical axis.
	    GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();
	 
	    // Two baseline-aligned rows: the name label with the equation field,
	    // then the note field with the available functions label.
	    vGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	                                           .addComponent(fName).addComponent(eqnField) );
	    vGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	                                          .addComponent(noteField).addComponent(otherFuncs) );

	    layout.setVerticalGroup(vGroup);
	    
	    
	    return panel;
	}
	
	public JLabel getFuncLabel(){ return fName; }	
	public JLabel getFuncAvailLabel(){ return otherFuncs; }
	public JTextField getEquationField(){ return eqnField; }
    public JTextField getNoteField(){ return noteField; }
	
}
