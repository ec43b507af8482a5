/*
 * Pre-builds a fixed number of blank labels and hands them out one per get call, in order. After
 * the last one, get prints a message and returns null, e.g. with four labels the fifth call gets
 * null.
 */
package org.brinovo.spuParser;

import javax.swing.JLabel;

///////////////////////////////////////////
// Simple class to hand out empty labels for null layout cells
///////////////////////////////////////////
public class EmptyLabelGenerator
{
    private JLabel []mtLabels;
    private int idx;
    private int maxLabels;
        
    public EmptyLabelGenerator(int nMax)
    {
        mtLabels = new JLabel[nMax];
        for(int i=0;i<nMax;i++)
            mtLabels[i] = new JLabel();
        maxLabels = nMax;
        idx=0;
    }
    
    public JLabel get()
    {
        if(idx >= maxLabels){System.out.println("Maximum number of empty labels exceeded");return null;}
        idx++;
        return mtLabels[idx-1];
    }
    
    public int getIdx(){return idx;}
}
