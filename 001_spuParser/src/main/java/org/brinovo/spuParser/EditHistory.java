/*
 * Keeps a numbered history of pilot edits and saves it to "<stem>/<base>Hist.txt". Entries are
 * stored oldest-first in fixed arrays. The combo box lists them newest-first, so box index =
 * stored count - 1 - slot. initWithOrig or initFromFile must run first, because writeHistoryFile,
 * modify, deploy and getEditFileName exit the program when uninitialized. listenerOff/listenerOn
 * bracket every programmatic rebuild of the box, so an outside listener can check checkListener()
 * and ignore those changes. updateFromBox maps the user's box choice back to an edit number, which
 * selects the file name returned by getEditFileName.
 */
package org.brinovo.spuParser;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class EditHistory 
{
  private boolean initialized = false;
	private boolean listenerFlag = true;
	private int editIdx;
	private int nEdits;
	/**
	 * Capacity of the stored history. nEdits counts every edit ever made and can exceed this,
	 * while only min(nEdits, nEditsMax) slots are stored and shown.
	 */
	private int nEditsMax = 50;
	private int[] editIdxData = new int[nEditsMax];
	private String[] editTagData = new String[nEditsMax];
	/**
	 * 0 marks an edit not yet deployed, and deploy sets 1.
	 */
	private int[] editFlagData = new int[nEditsMax];
	private int deployIdx;
	/**
	 * matIdx is the array slot of the current edit, while editIdx is its edit number. They match
	 * until the history is full and entries start shifting.
	 */
	private int matIdx;
  private String stem;
	private String editNameBase;
	private String histName;
	
  private JPanel contentPane;
	private JComboBox box;

	public EditHistory()
	{
		for (int i=0;i<nEditsMax;i++) editFlagData[i] = 0;
		box = new JComboBox();
		editIdx = 0;
		nEdits = 0;
		deployIdx = 0;
	}

	// Functions to enable and disable listener for combo Box
	public void listenerOn() {listenerFlag = true;}
	public void listenerOff() {listenerFlag = false;}
	public boolean checkListener() {return listenerFlag;}

	// Getters
	public JComboBox getComboBox() {return box;}
	public int getEditIdx() {return editIdx;}

  // initWithOrig -- new file; no history file
  //        Also sets: stem, editNameBase, histName
  //          Sets: editIdx, deployIdx, matIdx to 0 and nEdits to 1
  public void initWithOrig (JPanel cp, String st, String fn)
  {
		editIdx = 0;
    nEdits = 1;
    deployIdx = 0;
		matIdx = 0;
    stem = st;
    editNameBase = fn;
    histName = stem + "/" + editNameBase + "Hist.txt";
	
    editIdxData[0] = 0;
    editTagData[0] = "Deploy 00: Original Pilot";
    editFlagData[0] = 0;

		// modify Combo Box
		listenerOff();
		box.removeAllItems();
		box.addItem(editTagData[0]);

    contentPane = cp;
    initialized = true;

		listenerOn();

    // Saves the one-entry history at once, overwriting any existing history file at histName.
    writeHistoryFile();
  }

  // initFromFile
  public void initFromFile (JPanel cp, String st, String fn)
  {
    contentPane = cp;
    stem = st;
    editNameBase = fn;
    histName = stem + "/" + editNameBase + "Hist.txt";

    int nn = 6;

    // The file must contain the lines "editIdx:N", "nEdits:N" and "deployIdx:N", then one
    // "Entry~number~tag~flag" line per stored slot. Any unexpected key shows an error dialog and
    // exits.
    try (BufferedReader ifs = new BufferedReader(
                              new FileReader(histName))) {

      String fline  = ifs.readLine();
      String[] parseParts = fline.split(":");
      if (!parseParts[0].equals("editIdx"))
      {
        JOptionPane.showMessageDialog(contentPane,
         "Internal error in history file: expected editIdx, got " +
          parseParts[0],"Error",JOptionPane.ERROR_MESSAGE);
        System.exit(1);
      }
      editIdx = Integer.parseInt(parseParts[1]);

      fline  = ifs.readLine();
      parseParts = fline.split(":");
      if (!parseParts[0].equals("nEdits"))
      {
        JOptionPane.showMessageDialog(contentPane,
         "Internal error in history file: expected nEdits, got " +
          parseParts[0],"Error",JOptionPane.ERROR_MESSAGE);
        System.exit(1);
      }
      nEdits = Integer.parseInt(parseParts[1]);

      fline  = ifs.readLine();
      parseParts = fline.split(":");
      if (!parseParts[0].equals("deployIdx"))
      {
        JOptionPane.showMessageDialog(contentPane,
         "Internal error in history file: expected deployIdx, got " +
          parseParts[0],"Error",JOptionPane.ERROR_MESSAGE);
        System.exit(1);
      }
      deployIdx = Integer.parseInt(parseParts[1]);

      nn = nEdits;
      if (nEdits > nEditsMax) nn = nEditsMax;

      for (int i=0;i<nn;i++)
      {
        fline  = ifs.readLine();
        parseParts = fline.split("~");
        if (!parseParts[0].equals("Entry"))
        {
          JOptionPane.showMessageDialog(contentPane,
          "Internal error in history file: expected Entry, got " +
           parseParts[0],"Error",JOptionPane.ERROR_MESSAGE);
          System.exit(1);
        }

        editIdxData[i] = Integer.parseInt(parseParts[1]);
        editTagData[i] = parseParts[2];
        editFlagData[i] = Integer.parseInt(parseParts[3]);
      }
    } catch (IOException ee)
    {
      JOptionPane.showMessageDialog(contentPane,
        "Error opening history file.","Error",
          JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }

		// modify Combo Box
		listenerOff();
		box.removeAllItems();
		int selIdx = 0;
		int ii=0;
		// Fills the box newest-first and selects the entry whose edit number matches the saved
		// editIdx. If none matches, selIdx stays 0, the newest entry. For example, nn=3 with the
		// match at box index 2 gives matIdx 0.
		for (int i = (nn-1);i>=0;i--)
		{
			box.addItem(editTagData[i]);
			if (editIdxData[i] == editIdx) selIdx = ii;
			ii++;
		}
		box.setSelectedIndex(selIdx);
		listenerOn();
		matIdx = nn - 1 - selIdx;

    initialized = true;
  }

  // write history file
  public void writeHistoryFile()
  {
    if (!initialized)
    {
      System.out.println("EditHistory::writeHistoryFile: not initialized.");
      System.exit(1);
    }

    try
    {
      PrintWriter ofs = new PrintWriter(histName);

      ofs.println("editIdx:" + editIdx);
      ofs.println("nEdits:" + nEdits);
      ofs.println("deployIdx:" + deployIdx);

			int nn = nEdits;
			if (nEdits > nEditsMax) nn = nEditsMax;

      for (int i=0;i<nn;i++)
      {
        ofs.println("Entry~" + editIdxData[i] + "~" + editTagData[i] +
            "~" + editFlagData[i]);
      }

      ofs.close();
    } catch (IOException e)
    {
      JOptionPane.showMessageDialog(contentPane,
        "Error writing file " + histName,"Error",
          JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }
  }

  // modify
  public void modify()
  {
		if (!initialized)
		{
			System.out.println("EditHistory::modify: not initialized.");
			System.exit(1);
		}

    String tag = "Modified Pilot ";

		// The new edit number is the running count, so numbers stay unique after old entries are
		// dropped. For example, edit 7 is tagged "Modified Pilot 07".
		editIdx = nEdits;

		if (editIdx < 10) tag += "0" + editIdx;
    else tag += editIdx;

		if (nEdits < nEditsMax)
		{
			matIdx = editIdx;

			nEdits++;
			// Below capacity, the slot equals the edit number.
			editIdxData[editIdx] = editIdx;
			editTagData[editIdx] = tag;
			editFlagData[editIdx] = 0;
		
			// modify Combo Box
			listenerOff();
			box.removeAllItems();
			for (int i = (nEdits-1);i>=0;i--) box.addItem(editTagData[i]);
			box.setSelectedIndex(0);
			listenerOn();
		}
		else
		{
			// history full: shift entries down, keeping the original at index 0
			nEdits++;

			// When full, slot 0 (the original) is kept, slots 2..49 move down one, and the new
			// edit takes slot 49. For example, with nEdits at 50 the new edit is number 50 and the
			// entry that was in slot 1 is dropped.
			for (int i=1;i<(nEditsMax-1);i++)
			{
				editIdxData[i] = editIdxData[i+1];
				editTagData[i] = editTagData[i+1];
				editFlagData[i] = editFlagData[i+1];
			}

			editIdxData[nEditsMax-1] = editIdx;
			editTagData[nEditsMax-1] = tag;
			editFlagData[nEditsMax-1] = 0;

			matIdx = nEditsMax-1;

			// modify Combo Box
			listenerOff();
			box.removeAllItems();
			for (int i = (nEditsMax-1);i>=0;i--) box.addItem(editTagData[i]);
			box.setSelectedIndex(0);
			listenerOn();
		}
    writeHistoryFile();
  }

  // deploy
  public void deploy(String tag)
  {
		if (!initialized)
		{
			System.out.println("EditHistory::deploy: not initialized.");
			System.exit(1);
		}

		// not full
		if (nEdits < nEditsMax)
		{
			// Only the first deploy of an edit replaces its tag and sets its flag. A repeat deploy
			// keeps the existing tag. Here editIdx can serve as the slot because below capacity
			// the two are equal.
			if (editFlagData[editIdx] == 0)
			{
				editTagData[editIdx] = tag;
				editFlagData[editIdx] = 1;
			}
	
			// Make sure idx is looking at right element of box
			listenerOff();
			box.removeAllItems();
			for (int i = (nEdits-1);i>=0;i--) box.addItem(editTagData[i]);
			box.setSelectedIndex(nEdits-1-editIdx);
			listenerOn();
		}

		else
		{
			// When full, the current slot comes from matIdx, and the box is rebuilt only if this
			// deploy changed the tag.
			if (editFlagData[matIdx] == 0)
			{
				editTagData[matIdx] = tag;
				editFlagData[matIdx] = 1;

				listenerOff();
				box.removeAllItems();
				for (int i = (nEditsMax-1);i>=0;i--) box.addItem(editTagData[i]);

				box.setSelectedIndex(nEditsMax-1-matIdx);
				listenerOn();
			}
		}

    // The current edit becomes the deployed one and is saved to the history file.
    deployIdx = editIdx;
    writeHistoryFile();
  }

  // check if deployed
  public boolean checkIfDeployed()
  {
		if (editFlagData[matIdx] == 0) return false;
			return true;
  }

  // updateFromBox -- sets editIdx from the combo box selection
  public void updateFromBox()
  {
    int selIdx = box.getSelectedIndex();
		int nn = nEdits;
		if (nEdits > nEditsMax) nn = nEditsMax;

    // Turns the newest-first box index back into a slot. For example, with 3 stored entries, box
    // index 0 gives slot 2.
    matIdx = nn - selIdx - 1;
    editIdx = editIdxData[matIdx];
  }

  // Get edit file name -- appends index to stem and file base name
  public String getEditFileName()
  {
	  if (!initialized)
	  {
		  System.out.println("EditHistory::getEditFileName: not initialized.");
		  System.exit(1);
	  }
    // For example, stem "dir", base "run" and editIdx 3 give "dir/run3.txt".
    return (stem + "/" + editNameBase + editIdx + ".txt");
  }
}
