// Stand-in for FML's ModConfig: one registered config spec of a mod, loaded from <modId>-<type>.toml.
package net.neoforged.fml.config;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import com.electronwill.nightconfig.toml.TomlFormat;

import net.neoforged.neoforge.common.ModConfigSpec;

public class ModConfig {
    public enum Type { COMMON, CLIENT, SERVER, STARTUP }

    private final Type type;
    private final ModConfigSpec spec;
    private final String modId;

    public ModConfig(Type type, ModConfigSpec spec, String modId) {
        this.type = type;
        this.spec = spec;
        this.modId = modId;
    }

    public Type getType() {
        return type;
    }

    public String getFileName() {
        return modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml";
    }

    // Loads configDir/getFileName() into the spec (defaults when absent); true when the file existed.
    public boolean load(Path configDir) {
        Path file = configDir.resolve(getFileName());
        // An absent file is not written here, whereas NeoForge's loader creates it with defaults.
        if (!Files.isRegularFile(file)) {
            spec.load(null);
            return false;
        }
        try (Reader reader = Files.newBufferedReader(file)) {
            spec.load(TomlFormat.instance().createParser().parse(reader));
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read config " + file, e);
        }
        return true;
    }
}
