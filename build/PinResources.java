/*
 * Reads the int constants of a generated R.java, then copies the resource tree file by file and
 * records each resource name under its type. It then writes two XML files into the copy.
 * pinned_ids.xml declares each @+id name that no values file declares, and public.xml pairs each
 * recorded name with its R id. The declared-id set is the same object kept under id in the record,
 * so layout ids get pinned as well.
 */
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Build step before aapt: copies res/ to the output folder and writes values/public.xml there,
 * pinning every resource that res/ defines to the id that R.java gives it. Ids made with
 * "@+id/" in layouts are also declared as id items, since aapt pins only declared ids.
 * Usage: java PinResources.java R.java srcRes outRes
 */
public class PinResources {
    public static void main(String[] args) throws IOException {
        Map<String, Map<String, Integer>> r = readR(Files.readString(Path.of(args[0])));
        Path src = Path.of(args[1]), out = Path.of(args[2]);
        Map<String, Set<String>> defined = new TreeMap<>();
        Set<String> layoutIds = new TreeSet<>();
        // Files.copy without REPLACE_EXISTING throws FileAlreadyExistsException on a file left
        // from a previous run, so the old output must go first.
        deleteTree(out);
        // Created up front so both XML files can be written even when src is missing; in that case
        // each holds only an empty resources element.
        Files.createDirectories(out.resolve("values"));
        if (Files.isDirectory(src)) {
            try (Stream<Path> files = Files.walk(src)) {
                for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                    Path target = out.resolve(src.relativize(f).toString());
                    Files.createDirectories(target.getParent());
                    Files.copy(f, target);
                    String dir = f.getParent().getFileName().toString();
                    // The type is the folder name up to its first dash, e.g. drawable-hdpi gives
                    // drawable; a file directly inside src takes src's own name.
                    String type = dir.split("-")[0];
                    if (type.equals("values")) {
                        collectValues(Files.readString(f), defined);
                    } else {
                        // Cuts at the first dot, so icon.9.png becomes icon.
                        String name = f.getFileName().toString().replaceFirst("\\..*$", "");
                        defined.computeIfAbsent(type, k -> new TreeSet<>()).add(name);
                        if (f.toString().endsWith(".xml")) {
                            // Every non-values XML file is scanned, not only layouts; @+id/title
                            // yields title, once.
                            Matcher m = Pattern.compile("@\\+id/(\\w+)").matcher(Files.readString(f));
                            while (m.find()) layoutIds.add(m.group(1));
                        }
                    }
                }
            }
        }
        StringBuilder ids = new StringBuilder("<resources>\n");
        // The set returned is the one stored in defined, so ids added below also reach public.xml.
        Set<String> declaredIds = defined.computeIfAbsent("id", k -> new TreeSet<>());
        for (String id : layoutIds) {
            // add is false for an id that is already declared, so each is written once, in sorted
            // order.
            if (declaredIds.add(id)) ids.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
        }
        Files.writeString(out.resolve("values/pinned_ids.xml"), ids.append("</resources>\n"));
        StringBuilder pub = new StringBuilder("<resources>\n");
        for (Map.Entry<String, Set<String>> e : defined.entrySet()) {
            Map<String, Integer> known = r.getOrDefault(e.getKey(), Map.of());
            for (String name : e.getValue()) {
                // R uses underscores where names have dots, e.g. style Theme.App is looked up as
                // Theme_App; names without an R id are skipped.
                Integer id = known.get(name.replace('.', '_'));
                if (id != null) {
                    // Eight hex digits, e.g. 2131165184 becomes 0x7f070000.
                    pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n",
                            e.getKey(), name, id));
                }
            }
        }
        Files.writeString(out.resolve("values/public.xml"), pub.append("</resources>\n"));
    }

    /** type -> name -> id, from the int constants of R's inner classes (styleable left out). */
    static Map<String, Map<String, Integer>> readR(String text) {
        Map<String, Map<String, Integer>> r = new TreeMap<>();
        String type = null;
        for (String line : text.split("\n")) {
            // The latest class line sets the type for the ints after it, so the outer R is
            // replaced by the first inner class; ints before any class line are ignored.
            Matcher c = Pattern.compile("class (\\w+)\\s*\\{").matcher(line);
            if (c.find()) {
                type = c.group(1);
                continue;
            }
            // int[] arrays do not match; decode takes hex or decimal and throws for values outside
            // the int range.
            Matcher m = Pattern.compile("int (\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+)\\s*;").matcher(line);
            if (type != null && !type.equals("styleable") && m.find()) {
                r.computeIfAbsent(type, k -> new TreeMap<>()).put(m.group(1), Integer.decode(m.group(2)));
            }
        }
        return r;
    }

    /** Resources that a values file defines, by type (a declare-styleable defines its attrs). */
    static void collectValues(String xml, Map<String, Set<String>> defined) {
        // string-array and integer-array come before string and integer because the \b also holds
        // before a dash; reversed, <string-array would be filed as string.
        Matcher m = Pattern.compile("<(string-array|integer-array|string|color|dimen|style|attr|integer"
                + "|bool|array|plurals|drawable|item)\\b([^>]*)>").matcher(xml);
        while (m.find()) {
            String tag = m.group(1), attrs = m.group(2);
            Matcher n = Pattern.compile("\\bname=\"([^\"]+)\"").matcher(attrs);
            if (!n.find()) continue;
            String type = tag.endsWith("array") ? "array" : tag;
            if (tag.equals("item")) {
                Matcher t = Pattern.compile("\\btype=\"(\\w+)\"").matcher(attrs);
                // An item with a name but no type, as in a style, is skipped; <item type="id"
                // name="x"/> files x under id.
                if (!t.find()) continue;
                type = t.group(1);
            }
            // Framework attrs are referenced, not defined here, so they are left out.
            if (tag.equals("attr") && n.group(1).startsWith("android:")) continue;
            defined.computeIfAbsent(type, k -> new TreeSet<>()).add(n.group(1));
        }
    }

    /**
     * Reverse path order puts each child before its parent, e.g. out/values/a.xml, out/values,
     * out, so directories are empty when deleted.
     */
    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            for (Path f : (Iterable<Path>) s.sorted((a, b) -> b.compareTo(a))::iterator) Files.delete(f);
        }
    }
}
