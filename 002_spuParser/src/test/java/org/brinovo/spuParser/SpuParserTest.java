/*
 * Opens the Glider and Kite worlds of program 002 and checks their tabs, the edit file under
 * parseEditor, and the parse file that deploy writes. Run builds a parser with its content pane
 * and World menu, opens a world by index through select, and reads that world's private fields by
 * reflection. Each test begins with a freshly laid out game folder, so one Run sees another's edit
 * through the saved edit file in parseEditor.
 */
package org.brinovo.spuParser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertLinesMatch;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// Jobs of SpuPilot 002, run in target/scratch/part (the build's working folder for tests)
// with a fresh ../spuNoDelete beside it.
class SpuParserTest {

  static final Path GAME = Scratch.GAME;

  @BeforeEach
  void layOut() throws IOException {
    // Each test gets a wiped game folder with width 800 in its settings.
    Scratch.layOut(800);
  }

  // A run of the program: SpuParser with its content pane and menu bar, and a world
  // opened the way SpuParser.selectWorld hands it the content pane.
  static class Run {
    final SpuParser parser = new SpuParser();
    final JPanel contentPane = (JPanel) parser.createContentPane();
    /**
     * Menu 1 is the World menu; the menu bar itself is not kept.
     */
    final JMenu worldMenu = parser.createMenuBar().getMenu(1);
    WorldData world;

    Run open(int idx) throws ReflectiveOperationException {
      world = ((WorldData []) Scratch.field(parser, "worldData"))[idx];
      // Here select takes only the content pane; index 0 is Glider and 1 is Kite.
      world.select(contentPane);
      return this;
    }

    <T> T data(String name) throws ReflectiveOperationException {
      return Scratch.field(world, name);
    }

    List<String> tabs() {
      JTabbedPane pane = (JTabbedPane) contentPane.getComponent(0);
      List<String> titles = new ArrayList<>();
      for (int i=0; i<pane.getTabCount(); i++) titles.add(pane.getTitleAt(i));
      return titles;
    }
  }

  static List<String> read(String file) throws IOException {
    return Files.readAllLines(GAME.resolve(file));
  }

  @Test
  void startListsTheWorldsAndSettings() throws Exception {
    Run run = new Run();
    assertEquals("World", run.worldMenu.getText());
    assertEquals("Glider", run.worldMenu.getItem(0).getText());
    assertEquals("Kite", run.worldMenu.getItem(1).getText());
    assertEquals("Settings", run.worldMenu.getItem(3).getText());
  }

  @Test
  void worldsOpenInTheCurrentAndTheOlderFormat() throws Exception {
    Run glider = new Run().open(0);
    assertEquals(List.of("Settings", "Functions", "Input Scripts", "Switches", "Triggers", "Displays"), glider.tabs());
    // Glider has one categorical input; Kite, in the older format, has none and no Settings tab.
    assertEquals(1, glider.<CatInputData []>data("catInputs").length);

    Run kite = new Run().open(1);
    assertEquals(List.of("Functions", "Input Scripts", "Switches", "Triggers", "Displays"), kite.tabs());
    assertEquals(0, kite.<CatInputData []>data("catInputs").length);
    // The older file still fills the trigger and switch pages: trigger arm index 2 with equation
    // y-30.0, switch arm index 3, and action index 2 on each.
    TriggerPage trigger = kite.<TriggerPage []>data("triggerPages")[0];
    assertEquals(2, trigger.getTriggerCondition().getArmBox().getSelectedIndex());
    assertEquals("y-30.0", trigger.getTriggerCondition().getEquationField().getText());
    assertEquals(2, trigger.getActionCondition(0).getActionBox().getSelectedIndex());
    SwitchPage sw = kite.<SwitchPage []>data("switchPages")[0];
    assertEquals(3, sw.getSwitchCondition().getArmBox().getSelectedIndex());
    assertEquals(2, sw.getActionCondition(0).getActionBox().getSelectedIndex());
  }

  @Test
  void anEditIsSavedAndPreferredWhenTheWorldIsOpenedAgain() throws Exception {
    Run run = new Run().open(0);
    // Ticking the second function at once rewrites gliderWorld.txt in parseEditor, which holds f2
    // marked Y as well as the trigger equation.
    run.<FunctionData []>data("funcs")[1].getActiveBox().setSelected(true);
    List<String> edit = read("parseEditor/gliderWorld.txt");
    assertTrue(edit.contains("f2:Y:atan2(vy,vx)"));
    assertTrue(edit.contains("trigEqn0:1:y-10.0"));

    // A new Run on the same folder takes the saved edit over the default, so the function comes
    // back active in both its data and its checkbox.
    Run later = new Run().open(0);
    assertTrue(later.<FunctionData []>data("funcs")[1].getActive());
    assertTrue(later.<FunctionData []>data("funcs")[1].getActiveBox().isSelected());
  }

  @Test
  void deployWritesOnlyWhatIsActive() throws Exception {
    Run run = new Run().open(0);
    run.world.deploy();
    // Only the active function is written, as nFuncs:1 with f1, and the unticked Roll script
    // appears as inactiveScript; timeTag is matched as a pattern.
    assertLinesMatch(List.of("timeTag:\\d+", "nFuncs:1", "f1:vx*vx+vy*vy", "nInputs:2", "nBoolInputs:1",
        "NewInput0:Pitch", "nScripts:2", "NewScript0:Level", "inp0:0.0", "EndScript0:",
        "NewScript1:Climb", "inp0:0.2", "EndScript1:", "EndInput0:",
        "NewInput1:Roll", "nScripts:2", "NewScript0:Hold", "inp1:0.0", "EndScript0:",
        "NewScript1:inactiveScript", "inp1:0.0", "EndScript1:", "EndInput1:",
        "NewCatInput0:Flaps", "nCats:2", "cat0:0:Retracted", "cat1:1:Extended", "default:0",
        "nTriggers:1", "NewTrigger0:16", "eqn:1:y-10.0", "nActionsByType:1:0", "action0:0:1", "EndTrigger0:",
        "nSwitches:1", "NewSwitch0:1", "nActionsByType:0:1", "catAction0:0:-2", "EndSwitch0:",
        "nDisplays:1", "Display:Height:y", "nPlots:0", "defParabola:N",
        "nCtsSettings:1", "ctsSetting0:2.0", "nDiscSettings:1", "discSetting0:0"),
        read("parseFiles/gliderParse.txt"));

    // a disarmed trigger and an unticked display are left out
    run.<TriggerPage []>data("triggerPages")[0].getTriggerCondition().getArmBox().setSelectedIndex(0);
    run.<DisplayData []>data("displays")[0].getActiveBox().setSelected(false);
    // Arm index 0 disarms the trigger; the edit file also records it, as trigArm0:0.
    run.world.deploy();
    List<String> parse = read("parseFiles/gliderParse.txt");
    assertTrue(parse.contains("nTriggers:0"));
    assertTrue(parse.contains("nDisplays:0"));
    assertTrue(read("parseEditor/gliderWorld.txt").contains("trigArm0:0"));
  }
}
