/*
 * Holds a panel field for world settings; the constructor ignores its arguments.
 */
package org.brinovo.spuParser;

import javax.swing.JPanel;

public class WorldSettingsPage {

	private JPanel panel;
	
	public WorldSettingsPage(int ncts, int ndisc) {
	}
}
