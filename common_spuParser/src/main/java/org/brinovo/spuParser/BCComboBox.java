package org.brinovo.spuParser;

import javax.swing.JComboBox;

/**
 *
 * A combo box that does not allow disabled items to be selected.
 * <br>
 */
public class BCComboBox extends JComboBox
{
    private ComboBoxItem []items;
    private int prevIdx = 0;
    
    BCComboBox(ComboBoxItem []cbi)
    {
        super(cbi);
        items=cbi;
    }
    
    @Override
    public void setSelectedIndex(int idx)
    {
        // Out-of-range indices, including -1, and disabled items are ignored, and the selection
        // stays as it was.
        if(idx<0||idx>=items.length) return;
        if(!items[idx].enabled) return;
        
        prevIdx = idx;
        super.setSelectedIndex(idx);
    }
    
    public void setItemEnabled(int idx, boolean enabled)
    {   // have to do some funky stuff to ensure that Action Box behaves as expected
        // Position idx toggles item idx+1, so items 0 and 1 are never toggled. Disabling the
        // selected item first moves the selection to item 0.
        if(idx<=0||idx+1>=items.length) return;
        
        int selIdx = super.getSelectedIndex();
        
        if(!enabled && selIdx==idx+1)
            this.setSelectedIndex(0);
        
        items[idx+1].enabled = enabled;
    }
}
