/*
 * Generates the Android build pieces that a plain Java build lacks. main unpacks every AAR named
 * in aars.txt and aars-test.txt and collects their res folders and R.txt symbols. It copies
 * src/main/res aside, adds a public.xml pinned to the ids read from the committed R.java files,
 * and runs aapt once over the app res and the library res. The R.txt that aapt writes is the one
 * source of linked ids: it is checked against the committed ids and supplies the values of every
 * library R class. The steps must run in this order, because pinning needs the committed ids and
 * both later steps need aapt's output.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The Android part of the Maven build, run in generate-sources:
 * unpacks each AAR's classes into target/classes (test-only AARs into target/test-classes),
 * links src/main/res and the AARs' res with Debian's aapt, pinning every resource the project
 * defines to its id in the committed R.java files, writes an R class for each library package,
 * fails when a linked id differs from its committed field, and writes Robolectric's
 * test_config.properties.
 * Arguments: the target folder and framework-res.apk.
 */
public class AndroidResources {
    static final Path COMMITTED_R_ROOT = Paths.get("src/main/java/au/com/aldafen");
    static final String PACKAGE = "au.com.aldafen.purchaseorderpro";

    public static void main(String[] args) throws Exception {
        Path target = Paths.get(args[0]).toAbsolutePath();
        String frameworkRes = args[1];
        List<Path> aars = readList(target.resolve("aars.txt"));
        List<Path> testAars = readList(target.resolve("aars-test.txt"));
        // An AAR on both lists is unpacked once, into classes, and is left out of the test-only
        // pass.
        testAars.removeAll(aars);

        Path classes = target.resolve("classes");
        Path testClasses = target.resolve("test-classes");
        List<Path> resDirs = new ArrayList<>();
        Map<String, List<String>> libraryR = new TreeMap<>();
        int index = 0;
        for (Path aar : aars) {
            // The running index keeps two AARs with the same file name from sharing one folder,
            // for example 0-core.aar and 3-core.aar.
            Path resOut = target.resolve("aar-res/" + (index++) + "-" + aar.getFileName());
            String pkg = unpackAar(aar, classes, resOut);
            // Only AARs that ship res become -S inputs to aapt.
            if (Files.isDirectory(resOut.resolve("res"))) resDirs.add(resOut.resolve("res"));
            List<String> rTxt = readLines(resOut.resolve("R.txt"));
            // AARs that declare the same package add their lines to one list, so they get one
            // merged R class; an AAR with no package or an empty R.txt gets none.
            if (pkg != null && !rTxt.isEmpty()) libraryR.computeIfAbsent(pkg, k -> new ArrayList<>()).addAll(rTxt);
        }
        for (Path aar : testAars) {
            // Test-only AARs contribute classes only: their res is unpacked but never linked and
            // gets no R class.
            unpackAar(aar, testClasses, target.resolve("aar-res/test-" + aar.getFileName()));
        }

        // Read before app-res is built, because writePublicXml pins against these ids.
        Map<String, Integer> committed = committedIds();
        Path appRes = target.resolve("app-res");
        // The copy is what gets linked, so the generated public.xml never lands in src/main/res.
        copyTree(Paths.get("src/main/res"), appRes);
        writePublicXml(appRes, committed);

        Path symbols = target.resolve("symbols");
        Path aaptJava = target.resolve("aapt-java");
        Files.createDirectories(symbols);
        Files.createDirectories(aaptJava);
        Files.createDirectories(target.resolve("assets"));
        // -m with -J writes aapt's R.java under aapt-java, --auto-add-overlay lets the later -S
        // folders add new resources instead of failing, and --output-text-symbols writes the R.txt
        // read below. The app res is the first -S, so it wins over any library resource with the
        // same name.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
            "--no-version-vectors", "-M", "src/main/AndroidManifest.xml", "-I", frameworkRes,
            "-F", target.resolve("resources.ap_").toString(), "-J", aaptJava.toString(),
            "--output-text-symbols", symbols.toString(), "-S", appRes.toString()));
        for (Path res : resDirs) {
            cmd.add("-S");
            cmd.add(res.toString());
        }
        // inheritIO sends aapt's messages to the build log; any non-zero exit stops the build
        // before stale symbols are read.
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        if (aapt.waitFor() != 0) throw new IllegalStateException("aapt failed");

        Map<String, String> linked = new LinkedHashMap<>();
        // Each line has the form "int string app_name 0x7f0b0001", split into at most four parts
        // so that an int[] value such as "{ 0x1, 0x2 }" stays whole; the key "string app_name"
        // matches the keys of committedIds.
        for (String line : readLines(symbols.resolve("R.txt"))) {
            String[] parts = line.split(" ", 4);
            linked.put(parts[1] + " " + parts[2], parts[3]);
        }
        // Only keys present in both maps are compared, so new or dropped resources never fail the
        // build.
        checkCommittedIds(committed, linked);
        writeLibraryR(target.resolve("generated-sources/r"), libraryR, linked);
        writeTestConfig(target, testClasses);
    }

    /**
     * The file holds paths joined by the platform path separator, for example a.aar:b.aar on Unix;
     * a missing file gives an empty list, and trim drops the trailing newline.
     */
    static List<Path> readList(Path file) throws IOException {
        List<Path> list = new ArrayList<>();
        if (!Files.exists(file)) return list;
        for (String p : Files.readString(file).trim().split(java.io.File.pathSeparator)) {
            if (!p.isBlank()) list.add(Paths.get(p));
        }
        return list;
    }

    static List<String> readLines(Path file) throws IOException {
        return Files.exists(file) ? Files.readAllLines(file) : new ArrayList<>();
    }

    /** Unpacks the jars of an AAR into classes, its res (rewritten for aapt1) and R.txt into resOut; returns its package. */
    static String unpackAar(Path aar, Path classes, Path resOut) throws IOException {
        // Stays null when the AAR has no manifest or its manifest has no package attribute.
        String pkg = null;
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(aar))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                String name = entry.getName();
                if (entry.isDirectory()) continue;
                if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
                    // The nested stream reads the current entry's bytes as a jar, and NonClosing
                    // keeps the outer stream open for the next entry.
                    unpackJar(new ZipInputStream(new NonClosing(zip)), classes);
                } else if (name.startsWith("res/")) {
                    byte[] data = zip.readAllBytes();
                    Path out = resOut.resolve(name);
                    Files.createDirectories(out.getParent());
                    // Only XML is rewritten; images and other binary res files are copied byte for
                    // byte.
                    Files.write(out, name.endsWith(".xml") ? rewriteForAapt1(name, data) : data);
                } else if (name.equals("R.txt")) {
                    Files.createDirectories(resOut);
                    Files.write(resOut.resolve("R.txt"), zip.readAllBytes());
                } else if (name.equals("AndroidManifest.xml")) {
                    // The manifest inside an AAR is plain text, so a regex on its package
                    // attribute is enough.
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(zip.readAllBytes(), StandardCharsets.UTF_8));
                    if (m.find()) pkg = m.group(1);
                }
            }
        }
        return pkg;
    }

    static void unpackJar(ZipInputStream jar, Path classes) throws IOException {
        ZipEntry entry;
        while ((entry = jar.getNextEntry()) != null) {
            String name = entry.getName();
            // Only class files and Kotlin module files are kept; resources and META-INF entries
            // inside the jar are skipped.
            if (entry.isDirectory() || !(name.endsWith(".class") || name.endsWith(".kotlin_module"))) continue;
            Path out = classes.resolve(name);
            Files.createDirectories(out.getParent());
            // Copies up to the end of the current jar entry; REPLACE_EXISTING lets a later jar, or
            // a rerun, overwrite the same class.
            Files.copy(jar, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** The three rewrites that Debian's aapt1 needs in the AndroidX and Material resources. */
    static byte[] rewriteForAapt1(String name, byte[] data) {
        String xml = new String(data, StandardCharsets.UTF_8);
        if (name.startsWith("res/values")) {
            // <id name="x"/> becomes <item type="id" name="x"/>, and format is removed from
            // android: attr declarations in either attribute order.
            xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
            xml = xml.replaceAll("<attr format=\"[^\"]*\" name=\"android:", "<attr name=\"android:");
            xml = xml.replaceAll("(<attr name=\"android:[^\"]+\") format=\"[^\"]*\"", "$1");
        } else {
            // Outside values, a reference such as "@id/title" becomes "@+id/title", so the layout
            // declares the id itself.
            xml = xml.replace("\"@id/", "\"@+id/");
        }
        return xml.getBytes(StandardCharsets.UTF_8);
    }

    static void copyTree(Path from, Path to) throws IOException {
        if (Files.exists(to)) {
            try (Stream<Path> old = Files.walk(to)) {
                // Reverse path order visits children before their parent, for example a/b before
                // a, so every directory is empty when it is deleted.
                for (Path p : old.sorted((a, b) -> b.compareTo(a)).collect(Collectors.toList())) Files.delete(p);
            }
        }
        try (Stream<Path> files = Files.walk(from)) {
            // walk yields a directory before its contents, so each target folder exists before a
            // file is copied into it.
            for (Path p : files.collect(Collectors.toList())) {
                Path out = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(out);
                else Files.copy(p, out);
            }
        }
    }

    /** Field "type name" to value, from both committed R.java files. */
    static Map<String, Integer> committedIds() throws IOException {
        Map<String, Integer> ids = new LinkedHashMap<>();
        Pattern type = Pattern.compile("static final class (\\w+)");
        Pattern field = Pattern.compile("public static int (\\w+) = (\\d+);");
        // Depth 2 finds R.java in COMMITTED_R_ROOT and in its direct subfolders.
        try (Stream<Path> files = Files.walk(COMMITTED_R_ROOT, 2)) {
            for (Path r : files.filter(p -> p.getFileName().toString().equals("R.java")).collect(Collectors.toList())) {
                String current = null;
                for (String line : Files.readAllLines(r)) {
                    Matcher t = type.matcher(line);
                    // Fields are keyed by the last nested class seen: after "static final class
                    // string", the line "public static int app_name = 42;" gives "string app_name"
                    // mapped to 42.
                    if (t.find()) current = t.group(1);
                    Matcher f = field.matcher(line);
                    if (f.find()) ids.put(current + " " + f.group(1), Integer.parseInt(f.group(2)));
                }
            }
        }
        return ids;
    }

    /**
     * Writes values/public.xml pinning each resource that src/main/res defines to its committed id,
     * and values/pinned_ids.xml declaring the pinned ids that only layouts create.
     */
    static void writePublicXml(Path res, Map<String, Integer> committed) throws IOException {
        Map<String, String> defined = definedResources(res);
        StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        StringBuilder ids = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (Map.Entry<String, Integer> e : committed.entrySet()) {
            String resourceName = defined.get(e.getKey());
            // Committed ids for resources that src/main/res does not define, such as library
            // resources, are not pinned.
            if (resourceName == null) continue;
            String[] key = e.getKey().split(" ");
            // The key holds the R field name, but public.xml needs the resource name, for example
            // Theme_App against Theme.App; the id is written as eight hex digits, so 42 gives
            // 0x0000002a.
            pub.append(String.format("    <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", key[0], resourceName, e.getValue()));
            if (key[0].equals("id")) ids.append(String.format("    <item type=\"id\" name=\"%s\"/>\n", resourceName));
        }
        Files.writeString(res.resolve("values/public.xml"), pub.append("</resources>\n").toString());
        Files.writeString(res.resolve("values/pinned_ids.xml"), ids.append("</resources>\n").toString());
    }

    /** Field key "type field_name" to resource name, for every resource under res. */
    static Map<String, String> definedResources(Path res) throws IOException {
        Map<String, String> defined = new TreeMap<>();
        // string-array and integer-array come before string and integer in the alternation,
        // because \b also matches before "-" and the shorter name would otherwise win.
        Pattern valueEntry = Pattern.compile("<(string-array|string|color|dimen|style|item|integer-array|array|bool|integer|drawable|declare-styleable)\\b([^>]*)>");
        Pattern nameAttr = Pattern.compile("\\bname=\"([^\"]+)\"");
        Pattern typeAttr = Pattern.compile("\\btype=\"([^\"]+)\"");
        Pattern newId = Pattern.compile("@\\+id/([\\w.]+)");
        try (Stream<Path> files = Files.walk(res)) {
            for (Path p : files.filter(Files::isRegularFile).collect(Collectors.toList())) {
                // The qualifier is cut off the folder name, so values-v21 counts as values and
                // drawable-hdpi as drawable.
                String dir = p.getParent().getFileName().toString().replaceAll("-.*", "");
                String file = p.getFileName().toString();
                if (dir.equals("values")) {
                    Matcher m = valueEntry.matcher(Files.readString(p));
                    while (m.find()) {
                        Matcher n = nameAttr.matcher(m.group(2));
                        if (!n.find()) continue;
                        String type = m.group(1);
                        if (type.equals("item")) {
                            Matcher t = typeAttr.matcher(m.group(2));
                            if (!t.find()) continue;
                            type = t.group(1);
                        } else if (type.endsWith("array")) {
                            type = "array";
                        }
                        // Dots become underscores as in R field names: style Theme.App is keyed
                        // "style Theme_App" and keeps "Theme.App" as its value.
                        defined.put(type + " " + n.group(1).replace('.', '_'), n.group(1));
                    }
                } else {
                    // The name runs up to the first dot, so ic_logo.9.png gives ic_logo.
                    String name = file.substring(0, file.indexOf('.'));
                    defined.put(dir + " " + name, name);
                    if (file.endsWith(".xml")) {
                        Matcher m = newId.matcher(Files.readString(p));
                        while (m.find()) defined.put("id " + m.group(1), m.group(1));
                    }
                }
            }
        }
        return defined;
    }

    static void checkCommittedIds(Map<String, Integer> committed, Map<String, String> linked) {
        List<String> wrong = new ArrayList<>();
        for (Map.Entry<String, Integer> e : committed.entrySet()) {
            String value = linked.get(e.getKey());
            // decode reads aapt's hex text such as "0x7f0b0001". Every mismatch is collected
            // before the single throw, so one build lists them all.
            if (value != null && Integer.decode(value).intValue() != e.getValue()) {
                wrong.add(e.getKey() + ": committed " + String.format("0x%08x", e.getValue()) + ", linked " + value);
            }
        }
        if (!wrong.isEmpty()) throw new IllegalStateException("Resource ids differ from the committed R.java:\n" + String.join("\n", wrong));
    }

    static void writeLibraryR(Path out, Map<String, List<String>> libraryR, Map<String, String> linked) throws IOException {
        for (Map.Entry<String, List<String>> lib : libraryR.entrySet()) {
            Map<String, Map<String, String>> types = new TreeMap<>();
            // LinkedHashSet drops the lines repeated by AARs that share a package and keeps their
            // first order.
            for (String line : new LinkedHashSet<>(lib.getValue())) {
                String[] parts = line.split(" ", 4);
                if (parts.length < 4) continue;
                // Values come from the linked R.txt and not from the AAR's own file, so each
                // library R matches the final ids; symbols that aapt did not link are left out.
                String value = linked.get(parts[1] + " " + parts[2]);
                if (value == null) continue;
                String decl = parts[0].equals("int[]") ? "public static final int[] " : "public static final int ";
                // Nested TreeMaps sort types and fields by name, so the generated file is the same
                // on every run.
                types.computeIfAbsent(parts[1], k -> new TreeMap<>()).put(parts[2], decl + parts[2] + " = " + value + ";");
            }
            StringBuilder java = new StringBuilder("package " + lib.getKey() + ";\n\npublic final class R {\n");
            for (Map.Entry<String, Map<String, String>> type : types.entrySet()) {
                java.append("    public static final class ").append(type.getKey()).append(" {\n");
                for (String field : type.getValue().values()) java.append("        ").append(field).append("\n");
                java.append("    }\n");
            }
            Path file = out.resolve(lib.getKey().replace('.', '/') + "/R.java");
            Files.createDirectories(file.getParent());
            Files.writeString(file, java.append("}\n").toString());
        }
    }

    static void writeTestConfig(Path target, Path testClasses) throws IOException {
        // All paths are absolute, because target was made absolute in main.
        Path file = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(file.getParent());
        Files.writeString(file,
            "android_merged_manifest=" + Paths.get("src/main/AndroidManifest.xml").toAbsolutePath() + "\n"
            + "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
            + "android_merged_assets=" + target.resolve("assets") + "\n"
            + "android_custom_package=" + PACKAGE + "\n");
    }

    /** Lets a nested ZipInputStream read one entry of its parent without closing it. */
    static class NonClosing extends java.io.FilterInputStream {
        NonClosing(InputStream in) { super(in); }
        @Override public void close() {}
    }
}
