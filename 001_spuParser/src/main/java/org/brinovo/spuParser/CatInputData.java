package org.brinovo.spuParser;

import javax.swing.JComboBox;

// CatInputData -- these are user defined inputs to pilot component scripts

public class CatInputData 
{
	private String catInpName;
	private int nCats;
	private String[] catNames;
	private int[] catVals;

	private JComboBox icBox;		// hold selectable Cat Values for Cat Inputs

	public CatInputData (String name, int nc)
	{
		// With nc <= 0 the name and arrays stay null and nCats is 0, so setCat and the getters
		// fall back to their defaults.
		if (nc <= 0) {nCats = 0; return;}

		catInpName = name;
		nCats = nc;
		catNames = new String[nc];
		catVals = new int[nc];

		for (int i=0;i<nc;i++)
		{
			catNames[i] = "";
			// Every category starts with an empty name and the value -999 until setCat fills it.
			catVals[i] = -999;
		}
	}

	public void setCat (int idx, String nn, int val)
	{
		if (idx < 0 || idx >= nCats) return;
		
		catNames[idx] = nn;
		catVals[idx] = val;
	}

	// construct catInput box from cats
	public void constructComboBox (int dd)
	{
		icBox = new JComboBox(catNames);

		int ddl = dd;
		// An out-of-range default index falls back to the first category.
		if (dd < 0 || dd >= nCats) ddl = 0;
		icBox.setSelectedIndex(ddl);
	}

	// set box with valIdx
	public void setVal (int vv)
	{
		int vvl = vv;
		if (vv < 0 || vv >= nCats) vvl = 0;
	 	icBox.setSelectedIndex(vvl);
	}

	public JComboBox getICBox() {return icBox;}

	public String getCatName (int idx){
		if (idx < 0 || idx >= nCats) return "";
		else return catNames[idx];}

	public int getCatVal (int idx){
		if (idx < 0 || idx >= nCats) return 0;
		else return catVals[idx];}

	public int getNCats() {return nCats;}

	public String toString() {return catInpName;}
}
