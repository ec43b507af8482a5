package org.brinovo.spuParser;

import javax.swing.JComboBox;

/**
 *
 * A class for generating a drop-down category menu
 * <br>
 */
public class CatInputData 
{    
    private String   catInpName; // reference name for category (used for identification only)
    private int          nCats;  // number of categories
    private String[]catNames;   // names to be displayed in categories
    private int[]     catVals;   // values that operator will return for each category
    
    private JComboBox   icBox;   // JComboBox that will select the category
    
    /**
     * With nCats of 0 or less, nCats stays 0 and the arrays are not allocated. Every bounds check
     * then rejects every index.
     */
    public CatInputData(String catInpName, int nCats)
    {
        // category input must have at least one entry
        if(nCats<=0)
        {
            this.nCats=0;
            return;
        }
        
        this.catInpName=catInpName; // category name
        this.nCats = nCats;  // category size
        catNames = new String[nCats];
        catVals  = new int   [nCats];
        
        // default values --- should be re-set after construction!
        for(int i=0;i<nCats;i++) 
        { 
            catNames[i]="";
            // Placeholder values until setCat fills each slot.
            catVals[i]=-999;
        }
    }
    
    public void setCat(int idx, String nn, int val)
    {
        // bad index
        if(idx<0||idx>=nCats) return;
        
        catNames[idx] = nn;
        catVals [idx] = val;
    }
        
    public void constructComboBox(int dd)
    {
        // The box is built from catNames as they are now, so setCat calls should come first.
        icBox = new JComboBox<String>(catNames);
        // An out-of-range default falls back to the first category.
        if(dd<0||dd>=nCats) dd=0;
        icBox.setSelectedIndex(dd);
    }
    
    public JComboBox getICBox()
    {
        return icBox;
    }
    
    public String getCatName(int idx)
    {
        // Out-of-range indices give "" here and 0 in getCatVal.
        if(idx<0 || idx >= nCats) return "";
        return catNames[idx];
    }
    
    public int getCatVal(int idx)
    {
        if(idx<0 || idx >= nCats) return 0;
        return catVals[idx];
    }
    
    public int getNCats()
    {
        return nCats;
    }
    
    @Override
    public String toString()
    {
        return catInpName;
    }
}
