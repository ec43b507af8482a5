package org.brinovo.spuParser;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.stream.Stream;

// The scratch folders of a module's tests: its working folder target/scratch/part (set
// by the build) and the game's folder ../spuNoDelete beside it.
public class Scratch
{
    /**
     * The process's working folder, which the build sets to target/scratch/part.
     */
    public static final Path PART = Paths.get("").toAbsolutePath();
    public static final Path GAME = PART.resolveSibling("spuNoDelete");

    // Lays out a fresh ../spuNoDelete with parseEditor/, parseFiles/ and persistence/settings.txt,
    // and a copy of the module's parseDefaults/ where it has one.
    public static void layOut(int width) throws IOException
    {
        if (Files.exists(GAME)) {
            try (Stream<Path> old = Files.walk(GAME)) {
                // Reverse order deletes files before the folders holding them, because a folder
                // must be empty to be deleted.
                old.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        Files.createDirectories(GAME.resolve("parseEditor"));
        Files.createDirectories(GAME.resolve("parseFiles"));
        Files.createDirectories(GAME.resolve("persistence"));
        // The same three lines that SettingsData writes.
        Files.writeString(GAME.resolve("persistence/settings.txt"), "ResolutionWidth:" + width + "\nBkgdMusic:N\nEND\n");
        // Three levels up from target/scratch/part is the module folder. A module without
        // parseDefaults gets no copy.
        Path defaults = PART.resolve("../../../parseDefaults").normalize();
        if (!Files.exists(defaults)) return;
        Files.createDirectories(PART.resolve("parseDefaults"));
        try (Stream<Path> files = Files.list(defaults)) {
            for (Path f : (Iterable<Path>) files::iterator)
                Files.copy(f, PART.resolve("parseDefaults").resolve(f.getFileName()), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    // A private field of the program's, read as the program holds it.
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) throws ReflectiveOperationException
    {
        // Only the object's own class is searched, not its superclasses. The cast is unchecked, so
        // a wrong type fails where the caller assigns the result.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(owner);
    }
}
