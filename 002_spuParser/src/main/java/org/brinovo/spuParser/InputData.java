/*
 * Groups a fixed number of scripts under one named input and builds the panel that edits them. The
 * constructor sizes the script array, initScript fills each slot, and genPanel then lays out a
 * three-column grid. The grid has a title row, a header row, one row per script (checkbox, name
 * field, equation field) and one row per line of available symbols.
 */
package org.brinovo.spuParser;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;

/**
 *
 * A named input holding a set of scripts and the panel that displays them.
 * <br>
 */
public class InputData
{
    private String name;
    private String stringLabel; // label to include in the string --- for parsing
    private JPanel panel;
    private JLabel nameLabel;
    private EmptyLabelGenerator mtLabels;
    // private data
    private ScriptData []scripts;
    
    public InputData(String nn, String lbl, int nScr)
    {
        name=nn;
        stringLabel = lbl;
        
        nameLabel = new JLabel(nn);
        // no scripts can be added under this condition
        if(nScr<=0) return;
        
        scripts = new ScriptData[nScr];
        mtLabels = new EmptyLabelGenerator(4);
    }
    
    public void initScript(int idx, String lbl, String nn, Boolean aa, String ee, Boolean alwaysOn)
    {
        if(idx<0 || idx >= scripts.length) return; //bad idx
        scripts[idx] = new ScriptData(lbl,nn,aa,ee,alwaysOn);
    }
    
    public ScriptData getScript(int idx)
    {
        if(idx<0 || idx >= scripts.length) return null; //bad idx
        return scripts[idx];
    }
    
    public int getNScripts()
    {
        return scripts.length;
    }
    
    public int getNActiveScripts()
    {
        int nActive=0;
        for(int i=0;i<scripts.length;i++)
            if(scripts[i].checkActive())
                nActive++;
        return nActive;
    }

    public JPanel getPanel(){    return panel;    }

    public JPanel genPanel(String[] symbolStr)
    {
        Font f18 = new Font( "Dialog", Font.PLAIN, 18 );
        
        JLabel[] availLabel = new JLabel[symbolStr.length];
        //format labels
        for(int i=0;i<symbolStr.length;i++)
        {
            if(i==0)
                availLabel[i] = new JLabel("Available Symbols: " + symbolStr[i]);
            else 
                availLabel[i] = new JLabel("                                     " + symbolStr[i]);
        }

        panel = new JPanel(new SpringLayout());
        
        // first row of the panel here
        panel.add(mtLabels.get());
        panel.add(mtLabels.get());
        nameLabel.setFont(f18);
        nameLabel.setHorizontalAlignment(SwingConstants.CENTER);
        panel.add(nameLabel);
        
        // second row of the panel here
        
        panel.add(new JLabel());
        panel.add(new JLabel("Script Name:"));
        panel.add(new JLabel());
        
        for(int j=0;j<scripts.length;j++)
        {
            panel.add(scripts[j].getActiveBox());
            // Name fields are pinned at 100 by 30 pixels, while equation fields may stretch from
            // 110 to 1110 pixels wide.
            scripts[j].getNameField().setMinimumSize(new Dimension(100,30));
            scripts[j].getNameField().setPreferredSize(new Dimension(100,30));
            scripts[j].getNameField().setMaximumSize(new Dimension(100,30));
            panel.add(scripts[j].getNameField());

            scripts[j].getEquationField().setMinimumSize(new Dimension(110,30));
            scripts[j].getEquationField().setPreferredSize(new Dimension(150,30));
            scripts[j].getEquationField().setMaximumSize(new Dimension(1110,30));
            panel.add(scripts[j].getEquationField());
        }

        for(int i=0;i<availLabel.length;i++)
        {
            panel.add(new JLabel());
            panel.add(new JLabel());
            panel.add(availLabel[i]);
        }

        // The row count must match the components added three per row, e.g. 3 scripts and 2 symbol
        // lines give 7 rows and 21 components.
        SpringUtilities.makeCompactGrid(panel,
                                        scripts.length + availLabel.length + 2, 3,        //rows, cols
                                        5, 5,        //initX, initY
                                        5, 5);       //xPad, yPad
        

        return panel; 
    }
    
    public JLabel getLabel()
    {
        return nameLabel;
    }
    
    public String getName()
    {
        return this.name;
    }
    
    public JLabel getEmptyLabel(){return mtLabels.get();}
    
    @Override
    public String toString()
    {
        return this.stringLabel + ":" + this.name;
    }
}
