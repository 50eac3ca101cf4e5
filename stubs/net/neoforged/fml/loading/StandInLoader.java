// Stand-in for NeoForge 21.1 (not NeoForge's code): loads the mod on the class path the way FML does, for one side per JVM.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class StandInLoader {
    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    /** Packages of the stand-in itself, which shares the mod's class-path root; never scanned for the mod. */
    private static final List<String> STAND_IN_PACKAGES = List.of("net/minecraft/", "net/neoforged/", "com/mojang/", "com/momosoftworks/");

    private static Dist dist;
    private static String modId;
    private static IEventBus modBus;
    private static final List<Class<?>> subscribers = new ArrayList<>();
    private static final Map<EntityType<?>, EntityRenderer<?>> renderers = new LinkedHashMap<>();

    private StandInLoader() {
    }

    /** Loads the mod once per JVM: again for the same side does nothing, for the other side throws. */
    public static synchronized void load(Dist side) {
        if (dist != null) {
            if (dist != side) {
                throw new IllegalStateException("Already loaded as " + dist + "; cannot load as " + side + " in the same JVM");
            }
            return;
        }
        dist = side;
        Bootstrap.bootStrap();
        try {
            loadMod(side);
        } catch (ReflectiveOperationException | IOException | URISyntaxException e) {
            throw new IllegalStateException("Failed to load the mod", e);
        }
    }

    private static void loadMod(Dist side) throws ReflectiveOperationException, IOException, URISyntaxException {
        ClassLoader loader = StandInLoader.class.getClassLoader();
        URL toml = loader.getResource(MODS_TOML);
        if (toml == null) {
            throw new IllegalStateException("No " + MODS_TOML + " on the class path");
        }
        Path root = rootOf(toml, MODS_TOML);
        // Only the first modId line of the toml is read, so one mod is loaded per run, where FML
        // loads every [[mods]] entry of the file.
        Matcher m = Pattern.compile("(?m)^\\s*modId\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(root.resolve(MODS_TOML)));
        modId = m.find() ? m.group(1) : null;

        Class<?> modClass = null;
        List<Class<?>> found = new ArrayList<>();
        for (String name : classNames(root)) {
            Class<?> c = Class.forName(name, false, loader);
            Mod mod = c.getAnnotation(Mod.class);
            if (mod != null && (modId == null || modId.equals(mod.value()))) {
                modClass = c;
                modId = mod.value();
            }
            if (c.isAnnotationPresent(EventBusSubscriber.class)) {
                found.add(c);
            }
        }
        if (modClass == null) {
            throw new IllegalStateException("No @Mod class for mod id " + modId + " in " + root);
        }

        modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        if (side.isClient()) {
            new Minecraft();
        }
        construct(modClass);

        for (Class<?> c : found) {
            EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
            if ((sub.modid().isEmpty() || sub.modid().equals(modId)) && Arrays.asList(sub.value()).contains(side)) {
                (sub.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(c);
                subscribers.add(c);
            }
        }

        // Registries in the order the game fills them: blocks, items, then the rest.
        for (Registry<?> registry : List.<Registry<?>>of(BuiltInRegistries.BLOCK, BuiltInRegistries.ITEM,
                BuiltInRegistries.ATTRIBUTE, BuiltInRegistries.MOB_EFFECT, BuiltInRegistries.ENTITY_TYPE,
                BuiltInRegistries.BLOCK_ENTITY_TYPE, BuiltInRegistries.MENU, BuiltInRegistries.CREATIVE_MODE_TAB)) {
            modBus.post(new RegisterEvent(registry.key(), registry));
        }

        EntityAttributeCreationEvent attributes = modBus.post(new EntityAttributeCreationEvent());
        attributes.getEntries().forEach(DefaultAttributes::put);

        if (side.isClient()) {
            modBus.post(new RegisterMenuScreensEvent());
            EntityRenderersEvent.RegisterRenderers event = modBus.post(new EntityRenderersEvent.RegisterRenderers());
            EntityRendererProvider.Context context = new EntityRendererProvider.Context();
            event.getProviders().forEach((type, provider) -> renderers.put(type, provider.create(context)));
        }
    }

    /** Builds the @Mod class with whichever of (IEventBus, ModContainer, Dist) its constructor takes. */
    private static void construct(Class<?> modClass) throws ReflectiveOperationException {
        // Takes the first public constructor whatever their number, where FML refuses a mod class
        // that does not have exactly one.
        Constructor<?> constructor = modClass.getConstructors()[0];
        Object[] args = new Object[constructor.getParameterCount()];
        Class<?>[] types = constructor.getParameterTypes();
        for (int i = 0; i < args.length; i++) {
            // A parameter of any other type receives null here, whereas FML rejects the
            // constructor; FML also accepts FMLModContainer, which gets null in this stub.
            args[i] = types[i] == IEventBus.class ? modBus : types[i] == ModContainer.class ? new ModContainer()
                    : types[i] == Dist.class ? dist : null;
        }
        try {
            constructor.newInstance(args);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("The mod's constructor failed", e.getCause());
        }
    }

    private static List<String> classNames(Path root) throws IOException {
        try (Stream<Path> walk = Files.walk(root)) {
            return walk.map(p -> root.relativize(p).toString().replace('\\', '/'))
                    .filter(n -> n.endsWith(".class") && !n.endsWith("module-info.class")
                            && STAND_IN_PACKAGES.stream().noneMatch(n::startsWith))
                    .sorted()
                    .map(n -> n.substring(0, n.length() - 6).replace('/', '.'))
                    .toList();
        }
    }

    /** The class-path root (directory, or a jar's root) holding the resource found at this URL. */
    private static Path rootOf(URL url, String resource) throws IOException, URISyntaxException {
        if (url.getProtocol().equals("jar")) {
            String s = url.toString();
            URI jar = new URI(s.substring(0, s.indexOf("!/")));
            FileSystem fs;
            try {
                fs = FileSystems.newFileSystem(jar, Map.of());
            } catch (FileSystemAlreadyExistsException e) {
                fs = FileSystems.getFileSystem(jar);
            }
            return fs.getPath("/");
        }
        Path path = Paths.get(url.toURI());
        for (int i = resource.split("/").length; i > 0; i--) {
            path = path.getParent();
        }
        return path;
    }

    /** Stand-in: every class-path root that holds data/ or assets/ (directories or jars), for reading resources. */
    public static List<Path> resourceRoots() {
        Set<Path> roots = new LinkedHashSet<>();
        try {
            for (String dir : List.of("data", "assets", MODS_TOML)) {
                Enumeration<URL> urls = StandInLoader.class.getClassLoader().getResources(dir);
                while (urls.hasMoreElements()) {
                    roots.add(rootOf(urls.nextElement(), dir));
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot read the class path", e);
        }
        return new ArrayList<>(roots);
    }

    public static MinecraftServer startServer() {
        if (dist == null) {
            throw new IllegalStateException("Load the mod (StandInLoader.load) before starting the server");
        }
        return new MinecraftServer();
    }

    public static String modId() {
        return modId;
    }

    /** The @EventBusSubscriber classes registered, in scan order. */
    public static List<Class<?>> subscribers() {
        return subscribers;
    }

    /** Client only: each entity type's renderer, built through its provider. */
    public static Map<EntityType<?>, EntityRenderer<?>> renderers() {
        return renderers;
    }
}
