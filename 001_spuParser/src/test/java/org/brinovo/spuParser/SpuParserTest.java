/*
 * Drives the Lander and Orbiter worlds of the program through their Swing parts and checks the
 * files the program writes under the game folder. Each test starts from a folder laid out by
 * Scratch and builds one or more Run objects. A Run opens a world with select and reaches its
 * private fields by reflection. The test then edits by setting checkbox and combo states, or by
 * typing and firing focus loss, and reads the edit, history and parse files back as lines. Two
 * Runs share state through those files on disk, which is how the reopening tests see earlier
 * edits.
 */
package org.brinovo.spuParser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertLinesMatch;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// Jobs of SpuPilot 001, run in target/scratch/part (the build's working folder for tests)
// with a fresh ../spuNoDelete beside it.
class SpuParserTest {

    /**
     * This is the same folder Scratch lays out, and read resolves every expected file against it.
     */
    static final Path GAME = Scratch.GAME;

    @BeforeEach
    void layOut() throws IOException {
        // Every test gets a wiped game folder with a settings file of width 800, so edit and
        // deploy numbering starts again from the original at 00.
        Scratch.layOut(800);
    }

    /// A run of the program: SpuParser with its content pane and menu bar, and a world
    /// opened the way SpuParser.selectWorld hands it its parts.
    static class Run {
        /**
         * Field initializers run before the constructor body, so the reflective reads in Run() see
         * the parser after both create calls.
         */
        final SpuParser parser = new SpuParser();
        final JPanel contentPane = (JPanel) parser.createContentPane();
        final JMenuBar menuBar = parser.createMenuBar();
        final JMenuItem deployItem;
        final JButton deployButton;
        final EditHistory history;
        WorldData world;

        Run() throws ReflectiveOperationException {
            // The deploy menu item, deploy button and history box are private fields of SpuParser;
            // the tests need them to check enabled states and to pass them to select.
            deployItem = Scratch.field(parser, "deployMenuItem");
            deployButton = Scratch.field(parser, "deployButton");
            history = Scratch.field(parser, "histBox");
        }

        Run open(int idx) throws ReflectiveOperationException {
            // Index 0 is Lander and 1 is Orbiter, as the World menu lists them; on a fresh folder
            // this select writes the first edit and history files, and returning this allows new
            // Run().open(0).
            world = ((WorldData[]) Scratch.field(parser, "worldData"))[idx];
            world.select(contentPane, deployItem, deployButton, history);
            return this;
        }

        <T> T data(String name) throws ReflectiveOperationException {
            // Unchecked cast: the caller's type argument must match the field's real type, or a
            // ClassCastException comes where the value is used.
            return Scratch.field(world, name);
        }

        ScriptData script(int input, int script) throws ReflectiveOperationException {
            // Both arguments are array indexes; script(1, 1) is the second script of the second
            // input, which the parse file lists as inactiveScript while it is unticked and the
            // edit file saves as script11.
            return this.<InputData[]>data("inputs")[input].getScript(script);
        }

        JTextField gravity() throws ReflectiveOperationException {
            // Gravity is the first continuous setting, and its value reaches the parse file as
            // ctsSetting0, as the deploy test shows with 3.2.
            return this.<ContinuousSetting[]>data("ctsSettings")[0].getTextField();
        }

        SwitchWTrigPage switchA() throws ReflectiveOperationException {
            // On the first switch-with-trigger page, action box 0 chooses among the Thrust input's
            // scripts.
            return this.<SwitchWTrigPage[]>data("switchPagesT")[0];
        }

        List<String> tabs() {
            // The tabbed pane must be the content pane's first child; its titles show which
            // sections the opened world has.
            JTabbedPane pane = (JTabbedPane) contentPane.getComponent(0);
            List<String> titles = new ArrayList<>();
            for (int i = 0; i < pane.getTabCount(); i++) titles.add(pane.getTitleAt(i));
            return titles;
        }

        List<String> historyEntries() {
            JComboBox<?> box = history.getComboBox();
            List<String> entries = new ArrayList<>();
            // Entries come newest first, so tests read index 0 as the latest edit or deploy and
            // higher indexes as older ones.
            for (int i = 0; i < box.getItemCount(); i++) entries.add(box.getItemAt(i).toString());
            return entries;
        }
    }

    /// types into a field and leaves it, as the pilot does
    static void type(JTextField field, String text) {
        field.setText(text);
        // The field never really gains or loses focus here, so each FocusListener's focusLost is
        // called by hand; the program reads the text there, and can put back a value it refuses,
        // as the gravity checks show.
        for (FocusListener l : field.getFocusListeners()) l.focusLost(new FocusEvent(field, FocusEvent.FOCUS_LOST));
    }

    static List<String> read(String file) throws IOException {
        // The file names are relative to the game folder, for example parseFiles/landerParse.txt.
        return Files.readAllLines(GAME.resolve(file));
    }

    @Test
    void startListsTheWorldsAndSettingsWithDeployOff() throws Exception {
        Run run = new Run();
        // Menu 1 is the World menu; index 2 is a separator, for which getItem returns null.
        JMenu worldMenu = run.menuBar.getMenu(1);
        assertEquals("World", worldMenu.getText());
        assertEquals("Lander", worldMenu.getItem(0).getText());
        assertEquals("Orbiter", worldMenu.getItem(1).getText());
        assertNull(worldMenu.getItem(2)); // separator
        assertEquals("Settings", worldMenu.getItem(3).getText());
        // No edit has been made yet, so both deploy controls start disabled.
        assertFalse(run.deployItem.isEnabled());
        assertFalse(run.deployButton.isEnabled());
    }

    @Test
    void firstOpenWritesTheOriginalEditAndHistory() throws Exception {
        Run run = new Run().open(0);
        // The first edit file must equal the default world file line for line, and the history
        // holds one entry, at index 0, that is both the current edit and the deployed one.
        assertEquals(Files.readAllLines(Scratch.PART.resolve("parseDefaults/landerWorld.txt")),
                read("parseEditor/LanderDir/LanderEdit0.txt"));
        assertEquals(List.of("editIdx:0", "nEdits:1", "deployIdx:0", "Entry~0~Deploy 00: Original Pilot~0"),
                read("parseEditor/LanderDir/LanderEditHist.txt"));
        assertEquals(List.of("Deploy 00: Original Pilot"), run.historyEntries());
        // Lander has no Specs tab; Orbiter has one, seven tabs in all.
        assertEquals(List.of("Settings", "Functions", "Input Scripts", "Switches", "Parabola", "Displays"), run.tabs());
        assertFalse(run.deployButton.isEnabled());

        Run orbiter = new Run().open(1);
        assertEquals(List.of("Specs", "Settings", "Functions", "Input Scripts", "Switches", "Parabola", "Displays"),
                orbiter.tabs());

        // a world file of the older format, without the settings section, opens as well
        Scratch.layOut(800);
        // The layOut call above wiped the folder and copied parseDefaults afresh, so the world
        // file can be cut without touching the first copy.
        Path orbiterWorld = Scratch.PART.resolve("parseDefaults/orbiterWorld.txt");
        List<String> lines = new ArrayList<>(Files.readAllLines(orbiterWorld));
        // This clears the lines from nSettings:1:1 up to ctxFirst:Y; the end of subList is
        // exclusive, so ctxFirst:Y itself stays.
        lines.subList(lines.indexOf("nSettings:1:1"), lines.indexOf("ctxFirst:Y")).clear();
        Files.write(orbiterWorld, lines);
        // Without that section the Settings tab is gone and the other six remain.
        assertEquals(List.of("Specs", "Functions", "Input Scripts", "Switches", "Parabola", "Displays"),
                new Run().open(1).tabs());
    }

    @Test
    void editsAreSavedAsModifiedPilot() throws Exception {
        Run run = new Run().open(0);
        // Ticking a script box is an edit on its own: a Modified Pilot entry goes to the head of
        // the history and deploy is enabled.
        run.script(1, 1).getActiveBox().setSelected(true);
        assertEquals(List.of("Modified Pilot 01", "Deploy 00: Original Pilot"), run.historyEntries());
        assertTrue(run.deployItem.isEnabled());
        assertTrue(run.deployButton.isEnabled());

        type(run.<UserFunctionData[]>data("uFuncs")[0].getEquationField(), "vx+vy");
        // Both 99 and a non-number leave the field at 20.0, the same first figure the saved line
        // Gravity:20.0:0.0:20.0 carries.
        type(run.gravity(), "99");
        assertEquals("20.0", run.gravity().getText());
        type(run.gravity(), "heavy");
        assertEquals("20.0", run.gravity().getText());

        // All three changes land in edit file 1, and the history still has two entries, so further
        // edits in the same session update Modified Pilot 01 in place.
        List<String> edit = read("parseEditor/LanderDir/LanderEdit1.txt");
        assertTrue(edit.contains("modified:Y"));
        assertTrue(edit.contains("script11:Y:Spin:pf2"));
        assertTrue(edit.contains("pf1:vx+vy"));
        assertTrue(edit.contains("Gravity:20.0:0.0:20.0"));
        assertEquals(2, run.historyEntries().size());
    }

    @Test
    void deployWritesTheParseFile() throws Exception {
        Run run = new Run().open(0);
        type(run.gravity(), "3.2");
        // Deploy numbers its entry 01, the next after the original's 00, and turns both deploy
        // controls off until the next edit.
        run.world.deploy();

        // timeTag is matched as a pattern because it differs from run to run; every other line
        // must match exactly and in order, with the unticked Turn script written as inactiveScript
        // and the typed 3.2 as ctsSetting0.
        assertLinesMatch(List.of("timeTag:\\d+", "ctxFirst:N", "nFunctionContexts:1", "nFunctionPerContext:2",
                "ctxFunc00:1.0", "ctxFunc01:0.5", "nPilotFuncs:4", "pf1:vx*vx+vy*vy", "pf2:atan2(vy,vx)", "pf3:0.0",
                "pf4:0.0", "nInputs:2", "nBoolInputs:1",
                "NewInput0:Thrust", "nScripts:2", "NewScript0:Idle", "inp0:0.0", "EndScript0:",
                "NewScript1:Burn", "inp0:ctxFunc0*0.1", "EndScript1:", "EndInput0:",
                "NewInput1:Turn", "nScripts:2", "NewScript0:Hold", "inp1:0.0", "EndScript0:",
                "NewScript1:inactiveScript", "inp1:0.0", "EndScript1:", "EndInput1:",
                "NewCatInput0:Gear", "nCats:2", "cat0:0:Up", "cat1:1:Down", "default:0",
                "nTriggers:0", "nSwitches:1", "NewSwitch0:1", "nActionsByType:1:1", "action0:0:1",
                "catAction0:0:-2", "EndSwitch0:", "nDisplays:1", "Display:Altitude:y", "nPlots:0",
                "nParabolas:1", "pblaCoeff00:100.0", "pblaCoeff01:0.0", "pblaCoeff02:-0.5",
                "nCtsSettings:1", "ctsSetting0:3.2", "nDiscSettings:1", "discSetting0:1"),
                read("parseFiles/landerParse.txt"));
        assertTrue(run.historyEntries().get(0).startsWith("Deploy 01: "));
        assertFalse(run.deployItem.isEnabled());
        assertFalse(run.deployButton.isEnabled());

        // ticking the automatic box deploys the switch as a trigger
        run.switchA().getSwitchWTrigCondition().getActiveBox().setSelected(true);
        // Once the condition box is ticked, the switch is written under nTriggers with the
        // equation y-100.0 and its actions, and nSwitches falls to 0. The head and tail markers
        // let assertLinesMatch skip the lines around this block.
        run.world.deploy();
        assertLinesMatch(List.of(">> head >>", "nTriggers:1", "NewTrigger0:1", "eqn:0:y-100.0",
                "nActionsByType:1:1", "action0:0:1", "catAction0:0:-2", "EndTrigger0:", "nSwitches:0",
                ">> tail >>"), read("parseFiles/landerParse.txt"));
        assertTrue(run.historyEntries().get(0).startsWith("Deploy 02: "));
    }

    @Test
    void reopeningInALaterRunBringsBackTheLastEdit() throws Exception {
        Run first = new Run().open(0);
        first.script(1, 1).getActiveBox().setSelected(true);
        type(first.gravity(), "5.0");

        // A second parser on the same folder opens the latest edit rather than the default;
        // Modified Pilot 01 is selected and deploy is on because that edit was never deployed.
        Run later = new Run().open(0);
        assertTrue(later.script(1, 1).checkActive());
        assertTrue(later.script(1, 1).getActiveBox().isSelected());
        assertEquals("5.0", later.gravity().getText());
        assertEquals("Modified Pilot 01", later.history.getComboBox().getSelectedItem());
        assertTrue(later.deployButton.isEnabled());
    }

    @Test
    void choosingAnEarlierHistoryEntryBringsItsValuesBack() throws Exception {
        Run run = new Run().open(0);
        run.script(1, 1).getActiveBox().setSelected(true);
        type(run.gravity(), "5.0");

        // Choosing the older entry brings back the default gravity 1.6 and the unticked script,
        // and because that entry was deployed, the deploy button goes off.
        run.history.getComboBox().setSelectedIndex(1); // Deploy 00: Original Pilot
        assertFalse(run.script(1, 1).getActiveBox().isSelected());
        assertEquals("1.6", run.gravity().getText());
        assertFalse(run.deployButton.isEnabled());

        // a further edit is saved again
        type(run.gravity(), "7.5");
        // Numbering goes on past the chosen entry, so the next edit is 02 and is saved as
        // LanderEdit2.
        assertEquals("Modified Pilot 02", run.historyEntries().get(0));
        assertTrue(read("parseEditor/LanderDir/LanderEdit2.txt").contains("Gravity:7.5:0.0:20.0"));

        // an entry that was deployed is deployed again when chosen
        run.world.deploy();
        type(run.gravity(), "9.0");
        run.world.deploy();
        // After the two deploys, Deploy 03 with 9.0 sits at index 0 and Deploy 02 with 7.5 at
        // index 1; choosing Deploy 02 also rewrites the parse file with 7.5.
        run.history.getComboBox().setSelectedIndex(1); // Deploy 02
        assertEquals("7.5", run.gravity().getText());
        assertTrue(read("parseFiles/landerParse.txt").contains("ctsSetting0:7.5"));
    }

    @Test
    void aFullHistoryBringsBackTheChosenEditAndTagsTheNextOnTop() throws Exception {
        Run run = new Run().open(0);
        // Runs 56 rounds of an edit and a deploy; gravity cycles through edit % 20, so edit 52
        // gives 12.0 and edit 20 gives 0.0.
        for (int edit = 1; edit <= 56; edit++) {
            type(run.gravity(), edit % 20 + ".0");
            run.world.deploy();
        }
        List<String> entries = run.historyEntries();
        // The history is capped at 50 entries; newest first, Deploy 56 is at index 0, so index 4
        // is Deploy 52, whose gravity is 12.0.
        assertEquals(50, entries.size());
        assertTrue(entries.get(4).startsWith("Deploy 52: "));

        run.history.getComboBox().setSelectedIndex(4);
        assertEquals("12.0", run.gravity().getText());
        type(run.gravity(), "3.0");

        // An edit made after choosing from a full history is still saved, so a new Run opens with
        // 3.0.
        Run later = new Run().open(0);
        assertEquals("3.0", later.gravity().getText());
        later.world.deploy();
        entries = later.historyEntries();
        assertTrue(entries.get(0).startsWith("Deploy 57: "));
        // Older deploys drop off while the original stays at the bottom, index 49, and the new
        // deploy is numbered 57, one past the highest so far rather than one past the chosen 52.
        assertEquals("Deploy 00: Original Pilot", entries.get(49));
    }

    @Test
    void untickingAScriptTakesItOutOfTheSwitchActions() throws Exception {
        Run run = new Run().open(0);
        // Index 2 is Burn; index 0 means no action, since the parse file then has
        // nActionsByType:0:1 and no action0 line.
        BCComboBox thrustAction = run.switchA().getActionCondition(0).getActionBox();
        assertEquals(2, thrustAction.getSelectedIndex()); // Burn

        // Unticking Burn clears the action box that chose it, and the box then refuses to select
        // Burn again.
        run.script(0, 1).getActiveBox().setSelected(false);
        assertEquals(0, thrustAction.getSelectedIndex());
        thrustAction.setSelectedIndex(2);
        assertEquals(0, thrustAction.getSelectedIndex());
        run.world.deploy();
        List<String> parse = read("parseFiles/landerParse.txt");
        assertTrue(parse.contains("nActionsByType:0:1"));
        assertFalse(parse.contains("action0:0:1"));

        // unticking another script keeps a choice that is still active
        run.script(0, 1).getActiveBox().setSelected(true);
        // Idle, at index 1, is still active, so unticking Burn leaves it chosen.
        thrustAction.setSelectedIndex(1); // Idle
        run.script(0, 1).getActiveBox().setSelected(false);
        assertEquals(1, thrustAction.getSelectedIndex());
    }
}
