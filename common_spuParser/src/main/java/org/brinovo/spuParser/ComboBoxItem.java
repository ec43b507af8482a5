/*
 * Pairs a display name with an index, a value and an enabled flag; a disabled item shows as
 * "-----" in its combo box, and the three-argument constructor makes it enabled.
 */
package org.brinovo.spuParser;

///////////////////////////////////////////
// Object to help with JComboBox construction
///////////////////////////////////////////
public class ComboBoxItem
{
    public String name;
    public int     val;
    public int     idx;
    public boolean enabled;
        
    public ComboBoxItem(String name, int idx, int val, boolean enabled){this.name=name;this.idx=idx;this.val=val;this.enabled=enabled;}
    public ComboBoxItem(String name, int idx, int val){this(name, idx, val, true);}
    @Override
    public String toString(){ if(enabled) return name; else return "-----";}
}
