/*
 * Checks the Settings page by clicking its buttons and ticking its music box, then reading the
 * size label and persistence/settings.txt. open lays out a game folder with the given width before
 * selecting the page, which then starts from that width.
 */
package org.brinovo.spuParser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Component;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

// The Settings page of both programs.
class SettingsDataTest {

  static final Path SETTINGS = Scratch.GAME.resolve("persistence/settings.txt");

  JPanel page;

  JPanel open(int width) throws IOException {
    Scratch.layOut(width);
    JPanel contentPane = new JPanel();
    new SettingsData().select(contentPane);
    // Components are found by position: 13 is the size label and 19 the music checkbox.
    return page = (JPanel) contentPane.getComponent(0);
  }

  AbstractButton button(String command) {
    for (Component c : page.getComponents()) {
      if (c instanceof AbstractButton && command.equals(((AbstractButton) c).getActionCommand()))
        return (AbstractButton) c;
    }
    throw new AssertionError("no button " + command);
  }

  String screen() {
    return ((JLabel) page.getComponent(13)).getText();
  }

  @Test
  void widthIsSetAndResetAndMusicIsSaved() throws IOException {
    open(800);
    assertEquals("800 x 600", screen());
    // Each step changes the width by 4, and the height is three quarters of it: 800 gives 600, and
    // 804 gives 603.
    button("up").doClick();
    button("set").doClick();
    assertEquals(List.of("ResolutionWidth:804", "BkgdMusic:N", "END"), Files.readAllLines(SETTINGS));

    button("up").doClick();
    assertEquals("808 x 606", screen());
    // reset goes back to the last width that set saved, 804, not to the starting 800.
    button("reset").doClick();
    assertEquals("804 x 603", screen());
    assertEquals("ResolutionWidth:804", Files.readAllLines(SETTINGS).get(0));

    ((JCheckBox) page.getComponent(19)).setSelected(true);
    assertEquals(List.of("ResolutionWidth:804", "BkgdMusic:Y", "END"), Files.readAllLines(SETTINGS));
  }

  @Test
  void widthStopsAtItsLimits() throws IOException {
    // The width stays between 400 and 2000, and at either end the button that points past it is
    // disabled.
    open(1996);
    button("up").doClick();
    assertEquals("2000 x 1500", screen());
    assertFalse(button("up").isEnabled());

    open(404);
    button("down").doClick();
    assertEquals("400 x 300", screen());
    assertFalse(button("down").isEnabled());
  }
}
