// The stand-in host: boots the mod as NeoForge does (the real event bus, the mod found through its manifest, its
// constructor, the client subscribers, the registry events in the game's order, payloads, capabilities, creative
// tabs, client setup, ponder scenes, the SERVER config and the language), and its main prints what was registered.
package standin;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.simibubi.create.AllBlocks;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import net.createmod.ponder.foundation.PonderIndex;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.RegisterEvent;

import rbasamoyai.createbigcannons.index.CBCBlocks;

public final class Host {
    /** Where the SERVER config file is read from, relative to the working folder. */
    public static final Path CONFIG_DIR = Path.of("config");
    private static final String MANIFEST = "META-INF/neoforge.mods.toml";
    private static Config mod;
    private static final Map<ResourceKey<CreativeModeTab>, List<ItemStack>> TABS = new LinkedHashMap<>();
    private static ModContainer container;
    private static boolean configFromFile;

    /** Once per JVM; the start and the tests share it. */
    public static synchronized void boot() {
        if (container != null) return;
        // Loading these registers the game's own content, then the other mods' content the mod works with.
        List.of(Blocks.LEVER, Items.AIR, DataComponents.CUSTOM_DATA).forEach(java.util.Objects::requireNonNull);
        // In the game, every mod is constructed before any registry event fires. Here Create's and
        // CBC's content is already registered before the mod's constructor runs.
        AllBlocks.register();
        CBCBlocks.register();

        IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        loadMod(modBus);

        for (Registry<?> registry : BuiltInRegistries.ALL) modBus.post(new RegisterEvent(registry));
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new RegisterCapabilitiesEvent());
        // Each tab's contents are collected once at boot and kept in TABS. The game fires this
        // event again whenever it rebuilds the tab contents.
        for (ResourceKey<CreativeModeTab> tab : CreativeModeTabs.ALL) {
            TABS.put(tab, modBus.post(new BuildCreativeModeTabContentsEvent(tab)).getEntries());
        }
        modBus.post(new FMLClientSetupEvent());
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
        PonderIndex.registerAll();
        // The game loads SERVER configs per world, from the world's serverconfig folder. This stub
        // reads them once from CONFIG_DIR and loads no other config type.
        for (ModConfig config : container.getConfigs()) {
            if (config.getType() == ModConfig.Type.SERVER) configFromFile = config.load(CONFIG_DIR);
        }

        // Only namespaces that own an item, plus minecraft, get their language loaded. The game
        // loads the language files of every namespace in its resource packs.
        Set<String> namespaces = new HashSet<>(List.of("minecraft"));
        BuiltInRegistries.ITEM.keySet().forEach(id -> namespaces.add(id.getNamespace()));
        Language.loadFrom(namespaces);
    }

    public static List<ItemStack> tabContents(ResourceKey<CreativeModeTab> tab) { return TABS.getOrDefault(tab, List.of()); }

    public static ModContainer container() { return container; }

    /** The manifest's [[mods]] entry: modId, version, displayName. */
    public static Config mod() { return mod; }

    /** As the loader does: reads the manifest, constructs the @Mod class for its modId, and registers the mod's
     *  client @EventBusSubscriber classes on the bus each names, all found by scanning the manifest's root. */
    private static void loadMod(IEventBus modBus) {
        URL manifest = Host.class.getClassLoader().getResource(MANIFEST);
        if (manifest == null) throw new IllegalStateException("No " + MANIFEST + " on the class path");
        try (Reader reader = new InputStreamReader(manifest.openStream(), StandardCharsets.UTF_8)) {
            // Only the first [[mods]] entry is read, unlike the loader, which handles every entry
            // in the manifest.
            mod = TomlFormat.instance().createParser().parse(reader).<List<Config>>get("mods").get(0);
            String modId = mod.get("modId");
            Path root = Path.of(manifest.toURI()).getParent().getParent();
            List<Class<?>> classes = new ArrayList<>();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
                    String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".").replaceAll("\\.class$", "");
                    classes.add(Class.forName(name, false, Host.class.getClassLoader()));
                }
            }
            Class<?> modClass = classes.stream().filter(c -> c.isAnnotationPresent(Mod.class) && c.getAnnotation(Mod.class).value().equals(modId))
                    .findFirst().orElseThrow(() -> new IllegalStateException("No @Mod class for mod id " + modId + " named in " + MANIFEST));
            container = new ModContainer(modId);
            // NeoForge accepts @Mod constructors taking any subset of its injectable arguments,
            // including none. This stub requires exactly (IEventBus, ModContainer) and throws
            // otherwise.
            modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
            for (Class<?> subscriber : classes) {
                EventBusSubscriber annotation = subscriber.getAnnotation(EventBusSubscriber.class);
                // The annotation's modid is not checked, so any client subscriber found under the
                // root is registered.
                if (annotation != null && Arrays.asList(annotation.value()).contains(Dist.CLIENT)) {
                    (annotation.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(subscriber);
                }
            }
        } catch (IOException | URISyntaxException | ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot load the mod from " + MANIFEST, e);
        }
    }

    public static void main(String[] args) {
        boot();
        String ns = mod.get("modId");
        System.out.println("mod " + ns + " " + mod.get("version") + ": " + mod.get("displayName"));
        for (Registry<?> registry : BuiltInRegistries.ALL) {
            System.out.println(registry.key().location() + ": "
                    + registry.keySet().stream().filter(id -> id.getNamespace().equals(ns)).map(ResourceLocation::toString).toList());
        }
        TABS.forEach((tab, items) -> {
            if (!items.isEmpty()) {
                System.out.println("creative tab " + tab.location() + ": "
                        + items.stream().map(s -> BuiltInRegistries.ITEM.getKey(s.getItem()).toString()).toList());
            }
        });
        PayloadRegistrar.toServer().forEach((id, r) -> System.out.println("payload to server: " + id + " (version " + r.version() + ")"));
        for (BlockEntityType<?> type : Capabilities.ItemHandler.BLOCK.getRegisteredTypes()) {
            System.out.println("capability " + Capabilities.ItemHandler.BLOCK.name() + ": " + BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(type));
        }
        for (ModConfig config : container.getConfigs()) {
            System.out.println(config.getType() + " config " + config.getFileName() + ": "
                    + (configFromFile ? "read from " + CONFIG_DIR.resolve(config.getFileName()) : "defaults (no " + CONFIG_DIR.resolve(config.getFileName()) + ")"));
        }
        for (PonderIndex.StoryBoardEntry entry : PonderIndex.getStoryBoards()) {
            System.out.println("ponder storyboard " + entry.component() + " (mod " + entry.modId() + ", schematic " + entry.schematicPath() + ")");
            if (Arrays.asList(args).contains("ponder")) entry.play().getRecord().forEach(line -> System.out.println("  " + line));
        }
    }

    private Host() {}
}
