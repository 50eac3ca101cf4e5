// Stand-in helper (not the game's code): reads resource files of every class path root, as the game's resource manager would.
package net.minecraft.resources;

import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.Map;
import java.util.TreeMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public final class StandInResources {

    // Path ("data/ns/...") -> text of every resource under the top folder whose path matches the pattern.
    public static Map<String, String> find(String top, String regex) {
        Pattern pattern = Pattern.compile(regex);
        Map<String, String> found = new TreeMap<>();
        try {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            Enumeration<URL> roots = (loader != null ? loader : StandInResources.class.getClassLoader()).getResources(top);
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                if (url.getProtocol().equals("file")) {
                    Path root = Paths.get(url.toURI());
                    try (Stream<Path> files = Files.walk(root)) {
                        for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                            String path = top + "/" + root.relativize(file).toString().replace('\\', '/');
                            if (pattern.matcher(path).matches()) found.putIfAbsent(path, Files.readString(file));
                        }
                    }
                } else if (url.openConnection() instanceof JarURLConnection jar) {
                    JarFile file = jar.getJarFile();
                    for (JarEntry entry : (Iterable<JarEntry>) file.stream()::iterator) {
                        if (!entry.isDirectory() && pattern.matcher(entry.getName()).matches()) {
                            try (InputStream in = file.getInputStream(entry)) {
                                found.putIfAbsent(entry.getName(), new String(in.readAllBytes(), StandardCharsets.UTF_8));
                            }
                        }
                    }
                }
            }
        } catch (IOException | java.net.URISyntaxException e) {
            throw new IllegalStateException("Can't read resources under " + top, e);
        }
        return found;
    }
}
