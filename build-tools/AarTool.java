import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Build helper for the Maven build of the Android app (JDK only, run with the single-file source launcher).
 *
 * mode=build (default, phase generate-sources):
 *   1. AAR classes: the classes.jar and libs/*.jar of every AAR in target/aar-main.txt go into target/classes,
 *      those only in target/aar-test.txt into target/test-classes (once; stamps in target/aar and the class dirs).
 *   2. AAR res/ is copied to target/aar/NAME/res and rewritten so that Debian's aapt1 accepts it.
 *   3. aapt links src/main/res, stubs/res and the AAR res in two passes; the committed R.java ids are pinned
 *      with a public.xml (attr and anim type ids swapped, because aapt1 wants attr first) and swapped back in
 *      resources.arsc, the binary XML files and R.txt afterwards. A committed name that exists and got another
 *      id fails the build; committed names not yet in the resources are listed in target/aapt/missing-committed.txt.
 *   4. R classes (target/generated-sources/aapt): a full R for each package the sources use R from that has no
 *      committed R.java, and for each AAR package an R with the symbols of its own R.txt. BuildConfig for
 *      packages that import one, have none and are not excepted.
 * mode=rgen out=DIR [apk=true]: steps 3-4 only, into DIR (for the compile check; with apk=true also DIR/resources.ap_
 *   for a Robolectric run); reads target/aar read-only.
 * mode=arouter classes=DIR[:DIR...] (after javac): compiles the AAR R classes into the first DIR when needed, and
 *   rewrites ARouter's LogisticsCenter.loadRouterMap (in the first DIR) to register the generated route classes found
 *   in the DIRs, as the arouter-register Gradle plugin does.
 */
public class AarTool {
    static final Map<String, String> A = new LinkedHashMap<>();
    static Path base, target, aarRoot;
    static Set<String> frameworkAttrs;
    static final List<String> warnings = new ArrayList<>();
    static final Set<String> NO_BUILDCONFIG = Set.of("com.android.basiclib");

    public static void main(String[] args) throws Exception {
        for (String a : args) {
            int i = a.indexOf('=');
            if (i > 0) A.put(a.substring(0, i), a.substring(i + 1));
        }
        base = Paths.get(A.getOrDefault("basedir", ".")).toAbsolutePath().normalize();
        target = Paths.get(A.getOrDefault("target", base.resolve("target").toString())).toAbsolutePath();
        aarRoot = target.resolve("aar");
        String mode = A.getOrDefault("mode", "build");
        long t0 = System.currentTimeMillis();
        switch (mode) {
            case "build": {
                List<Aar> aars = unpackAll();
                Path work = target.resolve("aapt");
                linkRetry(aars, work, target.resolve("generated-sources/aapt"), target.resolve("resources.ap_"));
                break;
            }
            case "rgen": {
                Path out = Paths.get(A.get("out")).toAbsolutePath();
                List<Aar> aars = readUnpacked();
                linkRetry(aars, out.resolve("aapt"), out.resolve("gen"), "true".equals(A.get("apk")) ? out.resolve("resources.ap_") : null);
                break;
            }
            case "arouter":
                arouter();
                break;
            default:
                throw new IllegalArgumentException("mode " + mode);
        }
        System.out.println("[AarTool] " + mode + " done in " + (System.currentTimeMillis() - t0) + " ms");
    }

    // ------------------------------------------------------------------ AARs

    static final class Aar {
        String name;      // file name without .aar
        Path file, dir;   // the .aar, target/aar/NAME
        boolean testOnly;
        String pkg;       // from its manifest
        Path res() { return dir.resolve("res"); }
        Path rtxt() { return dir.resolve("R.txt"); }
    }

    static List<Path> readList(Path f) throws IOException {
        List<Path> out = new ArrayList<>();
        if (!Files.exists(f)) return out;
        for (String s : Files.readString(f).trim().split(File.pathSeparator))
            if (!s.isBlank()) out.add(Paths.get(s.trim()));
        return out;
    }

    static List<Aar> aarList() throws IOException {
        List<Path> main = readList(target.resolve("aar-main.txt"));
        List<Path> test = readList(target.resolve("aar-test.txt"));
        Set<String> mainNames = main.stream().map(p -> p.getFileName().toString()).collect(Collectors.toSet());
        List<Aar> out = new ArrayList<>();
        for (Path p : main) out.add(aar(p, false));
        for (Path p : test) if (!mainNames.contains(p.getFileName().toString())) out.add(aar(p, true));
        return out;
    }

    static Aar aar(Path p, boolean testOnly) {
        Aar a = new Aar();
        a.file = p;
        // <last group segment>_<file name>: in the local repository the path is .../group/artifact/version/file.aar
        Path g = p.getParent() != null && p.getParent().getParent() != null ? p.getParent().getParent().getParent() : null;
        a.name = (g != null ? g.getFileName() + "_" : "") + p.getFileName().toString().replaceFirst("\\.aar$", "");
        a.dir = aarRoot.resolve(a.name);
        a.testOnly = testOnly;
        return a;
    }

    static List<Aar> readUnpacked() throws IOException {
        List<Aar> out = new ArrayList<>();
        for (Aar a : aarList()) {
            if (!Files.exists(a.dir.resolve(".unpacked")))
                throw new IllegalStateException("not unpacked: " + a.dir + " (run mvn compile in " + base + ")");
            a.pkg = Files.readString(a.dir.resolve("package")).trim();
            out.add(a);
        }
        return out;
    }

    static List<Aar> unpackAll() throws Exception {
        Files.createDirectories(aarRoot);
        List<Aar> aars = aarList();
        Path classes = target.resolve("classes"), testClasses = target.resolve("test-classes");
        Set<String> doneMain = readStamp(classes), doneTest = readStamp(testClasses);
        int n = 0;
        for (Aar a : aars) {
            Path stamp = a.dir.resolve(".unpacked");
            Path into = a.testOnly ? testClasses : classes;
            Set<String> done = a.testOnly ? doneTest : doneMain;
            boolean resDone = Files.exists(stamp);
            boolean classesDone = done.contains(a.name);
            if (resDone && classesDone) {
                a.pkg = Files.readString(a.dir.resolve("package")).trim();
                continue;
            }
            n++;
            if (!resDone) deleteTree(a.dir);
            Files.createDirectories(a.dir);
            try (ZipFile z = new ZipFile(a.file.toFile())) {
                if (!classesDone) {
                    Files.createDirectories(into);
                    for (ZipEntry e : Collections.list(z.entries())) {
                        String en = e.getName();
                        if (en.equals("classes.jar") || (en.startsWith("libs/") && en.endsWith(".jar")))
                            try (InputStream in = z.getInputStream(e)) { copyJar(in, into); }
                    }
                    done.add(a.name);
                }
                if (!resDone) {
                    String pkg = "";
                    ZipEntry man = z.getEntry("AndroidManifest.xml");
                    if (man != null) {
                        String m = new String(z.getInputStream(man).readAllBytes(), StandardCharsets.UTF_8);
                        Matcher mm = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(m);
                        if (mm.find()) pkg = mm.group(1);
                    }
                    Files.writeString(a.dir.resolve("package"), pkg + "\n");
                    ZipEntry rt = z.getEntry("R.txt");
                    if (rt != null) Files.write(a.rtxt(), z.getInputStream(rt).readAllBytes());
                    Map<String, byte[]> res = new TreeMap<>();
                    for (ZipEntry e : Collections.list(z.entries()))
                        if (e.getName().startsWith("res/") && !e.isDirectory())
                            res.put(e.getName().substring(4), z.getInputStream(e).readAllBytes());
                    if (!res.isEmpty()) rewriteRes(a, res);
                    Files.writeString(stamp, "");
                }
            }
            a.pkg = Files.readString(a.dir.resolve("package")).trim();
        }
        writeStamp(classes, doneMain);
        writeStamp(testClasses, doneTest);
        if (n > 0) System.out.println("[AarTool] unpacked " + n + " of " + aars.size() + " AARs");
        patchArouterIfPresent(classes);
        return aars;
    }

    static Set<String> readStamp(Path dir) throws IOException {
        Path f = dir.resolve(".aartool-unpacked");
        return Files.exists(f) ? new TreeSet<>(Files.readAllLines(f)) : new TreeSet<>();
    }

    static void writeStamp(Path dir, Set<String> names) throws IOException {
        if (names.isEmpty()) return;
        Files.createDirectories(dir);
        Files.write(dir.resolve(".aartool-unpacked"), names);
    }

    static void copyJar(InputStream jar, Path into) throws IOException {
        ZipInputStream z = new ZipInputStream(jar);
        for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
            String n = e.getName();
            if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.endsWith("module-info.class")
                    || n.startsWith("META-INF/versions/") || n.matches("META-INF/[^/]*\\.(SF|RSA|DSA|EC)"))
                continue;
            Path out = into.resolve(n).normalize();
            if (!out.startsWith(into)) continue;
            Files.createDirectories(out.getParent());
            Files.write(out, z.readAllBytes());
        }
    }

    // ------------------------------------------------------------------ res rewrite for aapt1

    static Set<String> frameworkAttrs() throws Exception {
        if (frameworkAttrs != null) return frameworkAttrs;
        Path cache = aarRoot.resolve("framework-attrs.txt");
        if (!Files.exists(cache)) {
            String out = run(List.of(aapt(), "dump", "resources", framework()), null, true);
            Set<String> s = new TreeSet<>();
            Matcher m = Pattern.compile("spec resource 0x0101[0-9a-f]{4} android:attr/([A-Za-z0-9_.]+)").matcher(out);
            while (m.find()) s.add(m.group(1));
            if (s.isEmpty()) throw new IllegalStateException("no attrs read from " + framework());
            Files.createDirectories(aarRoot);
            Files.write(cache, s);
        }
        frameworkAttrs = new HashSet<>(Files.readAllLines(cache));
        return frameworkAttrs;
    }

    static final Pattern VNN = Pattern.compile("(^|-)v(\\d+)($|-)");

    static void rewriteRes(Aar a, Map<String, byte[]> res) throws Exception {
        Set<String> fw = frameworkAttrs();
        Path out = a.res();
        // macros of this AAR
        Map<String, String> macros = new HashMap<>();
        Map<String, Document> values = new TreeMap<>();
        for (Map.Entry<String, byte[]> e : res.entrySet()) {
            String dir = e.getKey().substring(0, e.getKey().indexOf('/'));
            Matcher v = VNN.matcher(dir);
            if (v.find() && Integer.parseInt(v.group(2)) > 29) continue;
            if (dir.startsWith("values") && e.getKey().endsWith(".xml")) {
                Document d = parse(e.getValue());
                values.put(e.getKey(), d);
                for (Element m : elements(d.getDocumentElement(), "macro"))
                    macros.put(m.getAttribute("name"), m.getTextContent().trim());
            }
        }
        Set<String> declaredIds = new HashSet<>();
        Set<String> unknownAttrs = new TreeSet<>();
        for (Map.Entry<String, Document> e : values.entrySet()) {
            Element root = e.getValue().getDocumentElement();
            for (Element el : elements(root, null)) {
                String tag = el.getTagName();
                if (tag.equals("macro")) { root.removeChild(el); continue; }
                if (tag.equals("id")) {
                    Element it = el.getOwnerDocument().createElement("item");
                    it.setAttribute("type", "id");
                    it.setAttribute("name", el.getAttribute("name"));
                    root.replaceChild(it, el);
                    declaredIds.add(el.getAttribute("name"));
                    continue;
                }
                if (tag.equals("item") && "id".equals(el.getAttribute("type"))) declaredIds.add(el.getAttribute("name"));
                if (tag.equals("dimen") && el.getTextContent().trim().endsWith("%")) {
                    Element it = el.getOwnerDocument().createElement("item");
                    it.setAttribute("type", "dimen");
                    it.setAttribute("name", el.getAttribute("name"));
                    it.setTextContent(el.getTextContent().trim());
                    root.replaceChild(it, el);
                    continue;
                }
                if (tag.equals("declare-styleable")) {
                    Set<String> seen = new HashSet<>();
                    for (Element at : elements(el, "attr")) {
                        String n = at.getAttribute("name");
                        if (!seen.add(n)) { el.removeChild(at); continue; }
                        if (n.startsWith("android:")) {
                            at.removeAttribute("format");
                            String x = n.substring(8);
                            if (!fw.contains(x)) {
                                unknownAttrs.add(x);
                                while (at.getFirstChild() != null) at.removeChild(at.getFirstChild());
                                at.setAttribute("name", "aapt1_android_" + x);
                            }
                        }
                    }
                }
                if (tag.equals("style")) {
                    for (Element it : elements(el, "item")) {
                        String n = it.getAttribute("name");
                        if (n.startsWith("android:") && !fw.contains(n.substring(8))) el.removeChild(it);
                    }
                }
            }
        }
        for (Map.Entry<String, byte[]> e : res.entrySet()) {
            String key = e.getKey();
            String dir = key.substring(0, key.indexOf('/'));
            Matcher v = VNN.matcher(dir);
            if (v.find() && Integer.parseInt(v.group(2)) > 29) continue;
            if (dir.startsWith("navigation")) continue;   // not a resource type of aapt1
            Path f = out.resolve(key);
            Files.createDirectories(f.getParent());
            if (!key.endsWith(".xml")) { Files.write(f, e.getValue()); continue; }
            String text = values.containsKey(key) ? serialize(values.get(key)) : new String(e.getValue(), StandardCharsets.UTF_8);
            if (!macros.isEmpty() && text.contains("@macro/")) text = replaceMacros(text, macros);
            if (text.contains("@navigation/")) continue;     // navigation graphs are not linked by aapt1
            if (!dir.startsWith("values")) text = dropUnknownAndroidAttrs(text, fw);
            Files.writeString(f, text);
        }
        // ids named in R.txt that the values do not declare (aapt1 needs them before @id/x is used)
        if (Files.exists(a.rtxt())) {
            StringBuilder ids = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
            for (String l : Files.readAllLines(a.rtxt())) {
                String[] p = l.split(" ");
                if (p.length >= 3 && p[0].equals("int") && p[1].equals("id") && !declaredIds.contains(p[2]))
                    ids.append("  <item type=\"id\" name=\"").append(p[2]).append("\"/>\n");
            }
            ids.append("</resources>\n");
            Files.createDirectories(out.resolve("values"));
            Files.writeString(out.resolve("values/aapt1-ids.xml"), ids);
        }
        if (!unknownAttrs.isEmpty()) {
            StringBuilder s = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
            for (String x : unknownAttrs)
                s.append("  <attr name=\"aapt1_android_").append(x)
                        .append("\" format=\"reference|string|color|dimension|float|integer|boolean|fraction\"/>\n");
            s.append("</resources>\n");
            Files.createDirectories(out.resolve("values"));
            Files.writeString(out.resolve("values/aapt1-attrs.xml"), s);
        }
    }

    static String replaceMacros(String text, Map<String, String> macros) {
        for (int round = 0; round < 5 && text.contains("@macro/"); round++) {
            Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(text);
            StringBuilder sb = new StringBuilder();
            while (m.find()) {
                String r = macros.get(m.group(1));
                m.appendReplacement(sb, Matcher.quoteReplacement(r != null ? r : m.group(0)));
            }
            m.appendTail(sb);
            text = sb.toString();
        }
        return text;
    }

    static final Pattern ANDROID_ATTR = Pattern.compile("\\s+android:([A-Za-z0-9_]+)\\s*=\\s*\"[^\"]*\"");

    static String dropUnknownAndroidAttrs(String text, Set<String> fw) {
        Matcher m = ANDROID_ATTR.matcher(text);
        StringBuilder sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(fw.contains(m.group(1)) ? m.group(0) : ""));
        m.appendTail(sb);
        return sb.toString();
    }

    static Document parse(byte[] b) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(false);
        return f.newDocumentBuilder().parse(new ByteArrayInputStream(b));
    }

    static String serialize(Document d) throws Exception {
        var t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.ENCODING, "utf-8");
        StringWriter w = new StringWriter();
        t.transform(new DOMSource(d), new StreamResult(w));
        return w.toString();
    }

    static List<Element> elements(Element parent, String tag) {
        List<Element> out = new ArrayList<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && (tag == null || ((Element) n).getTagName().equals(tag))) out.add((Element) n);
        return out;
    }

    // ------------------------------------------------------------------ linking, pins, R

    static String aapt() { return A.getOrDefault("aapt", "/usr/bin/aapt"); }
    static String framework() { return A.getOrDefault("framework", "/usr/share/android-framework-res/framework-res.apk"); }

    static List<Path> appResDirs() throws IOException {
        List<Path> out = new ArrayList<>();
        for (String d : A.getOrDefault("res", "src/main/res:stubs/res").split(":")) {
            Path p = base.resolve(d);
            if (Files.isDirectory(p)) out.add(p);
        }
        return out;
    }

    /** tolerant=true: one more try when a link fails (resource files may change while aapt reads them). */
    static void linkRetry(List<Aar> aars, Path work, Path genDir, Path apOut) throws Exception {
        try {
            link(aars, work, genDir, apOut);
        } catch (IllegalStateException e) {
            if (!"true".equals(A.get("tolerant"))) throw e;
            System.out.println("[AarTool] link failed (" + e.getMessage() + "); trying once more");
            warnings.clear();
            link(aars, work, genDir, apOut);
        }
    }

    static void link(List<Aar> aars, Path work, Path genDir, Path apOut) throws Exception {
        Files.createDirectories(work);
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        String appPackage = A.getOrDefault("appPackage", "com.fenridor.yyjobs");
        if (!Files.exists(manifest)) {
            manifest = work.resolve("AndroidManifest.xml");
            Files.writeString(manifest, "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\""
                    + appPackage + "\"/>\n");
            warn("src/main/AndroidManifest.xml is missing: linked with a bare manifest");
        }
        List<Path> appRes = appResDirs();
        List<Path> aarRes = new ArrayList<>();
        for (Aar a : aars) if (!a.testOnly && Files.isDirectory(a.res())) aarRes.add(a.res());

        // committed R files
        Map<String, Path> committed = rFiles("src/main/java");
        Map<String, Integer> pins = new TreeMap<>();   // "type/name" -> id
        for (Path f : committed.values()) readCommittedR(f, pins);

        // pass 1: which names exist
        Path p1 = work.resolve("pass1");
        List<Path> resDirs = new ArrayList<>();
        Set<Path> excluded = new TreeSet<>();
        for (int round = 0; ; round++) {
            resDirs.clear();
            resDirs.addAll(excluded.isEmpty() ? appRes : filteredCopy(appRes, excluded, work.resolve("res-filtered")));
            resDirs.addAll(aarRes);
            deleteTree(p1);
            Files.createDirectories(p1.resolve("r-java"));
            try {
                aaptPackage(manifest, p1, resDirs, null, null);
                break;
            } catch (IllegalStateException e) {
                // compile check (tolerant=true): leave out the app resource files that aapt rejects, and say so
                if (!"true".equals(A.get("tolerant")) || round >= 20) throw e;
                Set<Path> bad = new TreeSet<>();
                Matcher m = Pattern.compile("(?m)^(/[^:]+):\\d+: error").matcher(Files.readString(p1.resolve("aapt.log")));
                while (m.find()) {
                    Path f = Paths.get(m.group(1));
                    for (Path r : appRes) if (f.startsWith(r)) bad.add(f);
                    Path fc = work.resolve("res-filtered");
                    if (f.startsWith(fc)) bad.add(appRes.get(Integer.parseInt(fc.relativize(f).getName(0).toString())).resolve(fc.relativize(f).subpath(1, fc.relativize(f).getNameCount())));
                }
                if (bad.isEmpty() || !excluded.addAll(bad)) throw e;
                for (Path b : bad) System.out.println("[AarTool] LEFT OUT (aapt error, see above): " + base.relativize(b));
            }
        }
        Map<String, Integer> pass1 = readRtxt(p1.resolve("R.txt"), null);

        // pins for the committed names that exist, attr<->anim type ids swapped
        Path pinRes = work.resolve("pin-res");
        deleteTree(pinRes);
        Files.createDirectories(pinRes.resolve("values"));
        StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        StringBuilder ids = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        List<String> missing = new ArrayList<>();
        for (Map.Entry<String, Integer> e : pins.entrySet()) {
            String type = e.getKey().substring(0, e.getKey().indexOf('/')), name = e.getKey().substring(type.length() + 1);
            // every committed id is declared (ids are plain names), so all of them keep their committed values
            if (!pass1.containsKey(e.getKey()) && !type.equals("id")) { missing.add(e.getKey()); continue; }
            pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", type, name, swap(e.getValue())));
            if (type.equals("id")) ids.append("  <item type=\"id\" name=\"").append(name).append("\"/>\n");
        }
        Files.writeString(pinRes.resolve("values/public.xml"), pub.append("</resources>\n"));
        Files.writeString(pinRes.resolve("values/ids.xml"), ids.append("</resources>\n"));
        Files.write(work.resolve("missing-committed.txt"), missing);

        // pass 2
        Path p2 = work.resolve("pass2");
        deleteTree(p2);
        Files.createDirectories(p2.resolve("r-java"));
        List<Path> dirs2 = new ArrayList<>();
        dirs2.add(pinRes);
        dirs2.addAll(resDirs);
        Path ap = p2.resolve("resources-aapt-space.ap_");
        Path assets = base.resolve("src/main/assets");
        aaptPackage(manifest, p2, dirs2, apOut != null ? ap : null, apOut != null && Files.isDirectory(assets) ? assets : null);

        // swap attr/anim back
        Map<String, Integer> merged = new LinkedHashMap<>();
        Map<String, int[]> styleables = new LinkedHashMap<>();
        List<String> rtxt = swapRtxt(p2.resolve("R.txt"), merged, styleables);
        Files.write(work.resolve("R.txt"), rtxt);
        if (apOut != null) remapApk(ap, apOut);

        // check the committed ids
        List<String> wrong = new ArrayList<>();
        for (Map.Entry<String, Integer> e : pins.entrySet()) {
            Integer got = merged.get(e.getKey());
            if (got != null && !got.equals(e.getValue()))
                wrong.add(String.format("%s committed 0x%08x got 0x%08x", e.getKey(), e.getValue(), got));
        }
        if (!wrong.isEmpty()) {
            wrong.forEach(w -> System.err.println("[AarTool] ERROR " + w));
            throw new IllegalStateException(wrong.size() + " committed R ids were not kept");
        }
        System.out.println("[AarTool] " + (pins.size() - missing.size()) + " committed R names kept their ids; "
                + missing.size() + " committed names not (yet) in the resources: " + work.resolve("missing-committed.txt"));

        // R classes
        deleteTree(genDir);
        Files.createDirectories(genDir);
        Set<String> aarPkgs = new TreeSet<>();
        Map<String, Set<String>> aarSymbols = new TreeMap<>();
        for (Aar a : aars) {
            if (a.testOnly || a.pkg.isEmpty() || !Files.exists(a.rtxt())) continue;
            aarPkgs.add(a.pkg);
            Set<String> syms = aarSymbols.computeIfAbsent(a.pkg, k -> new LinkedHashSet<>());
            for (String l : Files.readAllLines(a.rtxt())) {
                String[] p = l.split(" ");
                if (p.length >= 3) syms.add(p[1] + "/" + p[2] + (p[0].equals("int[]") ? "[]" : ""));
            }
        }
        Set<String> appPackages = new TreeSet<>(scanRPackages());
        appPackages.add(appPackage);
        appPackages.removeAll(committed.keySet());
        appPackages.removeAll(rFiles("stubs/src/main/java").keySet());
        appPackages.removeAll(aarPkgs);
        for (String pkg : appPackages) writeR(genDir, pkg, null, merged, styleables);
        for (Map.Entry<String, Path> e : committed.entrySet()) writeCommittedR(genDir, e.getKey(), e.getValue(), merged, styleables);
        List<Path> aarR = new ArrayList<>();
        for (Map.Entry<String, Set<String>> e : aarSymbols.entrySet())
            if (!committed.containsKey(e.getKey()) && !appPackages.contains(e.getKey()))
                aarR.add(writeR(genDir, e.getKey(), e.getValue(), merged, styleables));
        if (apOut != null) Files.write(work.resolve("aar-r-sources.txt"), aarR.stream().map(Path::toString).collect(Collectors.toList()));
        List<String> bc = writeBuildConfigs(genDir, appPackage, aarPkgs);
        Files.write(work.resolve("r-packages.txt"), appPackages);
        System.out.println("[AarTool] R: " + appPackages.size() + " app packages (" + String.join(", ", appPackages) + ") + "
                + aarSymbols.size() + " AAR packages; " + merged.size() + " symbols"
                + (bc.isEmpty() ? "" : "; BuildConfig for " + bc));
        if (!warnings.isEmpty()) {
            Files.write(work.resolve("warnings.txt"), warnings);
            warnings.stream().filter(w -> !w.contains("is not in the merged table")).forEach(w -> System.out.println("[AarTool] WARN " + w));
            System.out.println("[AarTool] " + warnings.size() + " warnings (mostly AAR R.txt names of other libraries' versions): "
                    + work.resolve("warnings.txt"));
        }
    }

    static void warn(String s) { warnings.add(s); }

    static List<Path> filteredCopy(List<Path> dirs, Set<Path> excluded, Path into) throws IOException {
        deleteTree(into);
        List<Path> out = new ArrayList<>();
        for (int i = 0; i < dirs.size(); i++) {
            Path d = dirs.get(i), o = into.resolve(Integer.toString(i));
            out.add(o);
            try (Stream<Path> s = Files.walk(d)) {
                for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                    if (excluded.contains(f)) continue;
                    Path t = o.resolve(d.relativize(f).toString());
                    Files.createDirectories(t.getParent());
                    Files.copy(f, t);
                }
            }
        }
        return out;
    }

    static int swap(int id) {
        if ((id >>> 24) != 0x7f) return id;
        int t = (id >> 16) & 0xff;
        if (t == 1) return (id & 0xff00ffff) | (4 << 16);
        if (t == 4) return (id & 0xff00ffff) | (1 << 16);
        return id;
    }

    static void aaptPackage(Path manifest, Path out, List<Path> resDirs, Path apk, Path assets) throws Exception {
        List<String> cmd = new ArrayList<>(List.of(aapt(), "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
                "-M", manifest.toString(), "-I", framework(), "-J", out.resolve("r-java").toString(),
                "--output-text-symbols", out.toString()));
        if (apk != null) { cmd.add("-F"); cmd.add(apk.toString()); }
        for (Path d : resDirs) { cmd.add("-S"); cmd.add(d.toString()); }
        if (assets != null) { cmd.add("-A"); cmd.add(assets.toString()); }
        run(cmd, out.resolve("aapt.log"), false);
    }

    static String run(List<String> cmd, Path log, boolean capture) throws Exception {
        ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true);
        Process p = pb.start();
        byte[] b = p.getInputStream().readAllBytes();
        int rc = p.waitFor();
        String s = new String(b, StandardCharsets.UTF_8);
        if (log != null) Files.writeString(log, s);
        if (rc != 0) {
            String errs = s.lines().filter(l -> l.contains("rror") || l.contains("ERROR")).limit(60).collect(Collectors.joining("\n"));
            System.err.println(errs.isEmpty() ? s : errs);
            throw new IllegalStateException(cmd.get(0) + " " + cmd.get(1) + " failed (rc " + rc + ")" + (log != null ? ", log: " + log : ""));
        }
        return capture ? s : "";
    }

    /** Packages with an R.java in the given source roots (src/main/java: the committed ones, whose ids are pinned). */
    static Map<String, Path> rFiles(String... roots) throws IOException {
        Map<String, Path> out = new TreeMap<>();
        for (String root : roots) {
            Path r = base.resolve(root);
            if (!Files.isDirectory(r)) continue;
            try (Stream<Path> s = Files.walk(r)) {
                for (Path f : s.filter(p -> p.getFileName().toString().equals("R.java")).collect(Collectors.toList()))
                    out.put(r.relativize(f.getParent()).toString().replace(File.separatorChar, '.'), f);
            }
        }
        return out;
    }

    static final Pattern CLASS = Pattern.compile("\\bclass\\s+(\\w+)");
    static final Pattern FIELD = Pattern.compile("static\\s+(?:final\\s+)?int\\s+(\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+)\\s*;");

    static void readCommittedR(Path f, Map<String, Integer> pins) throws IOException {
        String type = null;
        for (String l : Files.readAllLines(f)) {
            Matcher c = CLASS.matcher(l);
            if (c.find()) { type = c.group(1); continue; }
            Matcher m = FIELD.matcher(l);
            if (m.find() && type != null && !type.equals("styleable") && !type.equals("R")) {
                int v = (int) Long.decode(m.group(2)).longValue();
                String k = type + "/" + m.group(1);
                Integer old = pins.put(k, v);
                if (old != null && old != v)
                    throw new IllegalStateException("committed R files disagree on " + k + ": " + f);
            }
        }
    }

    /** R.txt -> "type/name" -> id (styleable index entries are kept as "styleable/name"). */
    static Map<String, Integer> readRtxt(Path f, Map<String, int[]> styleables) throws IOException {
        Map<String, Integer> out = new LinkedHashMap<>();
        for (String l : Files.readAllLines(f)) {
            if (l.isBlank()) continue;
            String[] p = l.split(" ", 4);
            if (p[0].equals("int[]")) {
                if (styleables != null) styleables.put(p[2], parseArray(p[3]));
            } else if (p.length >= 4) {
                out.put(p[1] + "/" + p[2], (int) Long.decode(p[3].trim()).longValue());
            }
        }
        return out;
    }

    static int[] parseArray(String s) {
        s = s.replace("{", "").replace("}", "").trim();
        if (s.isEmpty()) return new int[0];
        return Arrays.stream(s.split(",")).map(String::trim).mapToInt(x -> (int) Long.decode(x).longValue()).toArray();
    }

    static List<String> swapRtxt(Path f, Map<String, Integer> merged, Map<String, int[]> styleables) throws IOException {
        List<String> out = new ArrayList<>();
        for (String l : Files.readAllLines(f)) {
            if (l.isBlank()) continue;
            String[] p = l.split(" ", 4);
            if (p[0].equals("int[]")) {
                int[] v = parseArray(p[3]);
                for (int i = 0; i < v.length; i++) v[i] = swap(v[i]);
                styleables.put(p[2], v);
                out.add("int[] styleable " + p[2] + " { " + Arrays.stream(v).mapToObj(x -> String.format("0x%08x", x))
                        .collect(Collectors.joining(", ")) + " }");
            } else {
                int v = (int) Long.decode(p[3].trim()).longValue();
                if (!p[1].equals("styleable")) v = swap(v);
                merged.put(p[1] + "/" + p[2], v);
                out.add("int " + p[1] + " " + p[2] + (p[1].equals("styleable") ? " " + v : String.format(" 0x%08x", v)));
            }
        }
        return out;
    }

    static final Pattern IMPORT_R = Pattern.compile("^\\s*import\\s+([a-z][\\w.]*)\\.R\\s*;?\\s*$", Pattern.MULTILINE);
    static final Pattern FQN_R = Pattern.compile("(?<![\\w.])([a-z]\\w*(?:\\.\\w+)+)\\.R\\.(?:id|layout|string|drawable|color|dimen|style|styleable|attr|anim|animator|mipmap|array|xml|menu|raw|integer|bool|plurals|font|interpolator|transition)\\b");
    static final Pattern PKG = Pattern.compile("^\\s*package\\s+([\\w.]+)", Pattern.MULTILINE);
    static final Pattern BARE_R = Pattern.compile("(?<![\\w.])R\\.(?:id|layout|string|drawable|color|dimen|style|styleable|attr|anim|mipmap|array|xml|menu|raw)\\b");

    /** Packages whose R the sources use: imported, fully qualified, or bare R without an import (own package). */
    static Set<String> scanRPackages() throws IOException {
        Set<String> out = new TreeSet<>();
        for (String root : List.of("src/main/java", "stubs/src/main/java")) {
            Path r = base.resolve(root);
            if (!Files.isDirectory(r)) continue;
            List<Path> files;
            try (Stream<Path> s = Files.walk(r)) {
                files = s.filter(p -> p.toString().endsWith(".java") || p.toString().endsWith(".kt")).collect(Collectors.toList());
            }
            for (Path f : files) {
                String src = Files.readString(f, StandardCharsets.UTF_8);
                if (!src.contains("R.")) continue;
                boolean imported = false;
                Matcher m = IMPORT_R.matcher(src);
                while (m.find()) { out.add(m.group(1)); imported = true; }
                m = FQN_R.matcher(src);
                while (m.find()) out.add(m.group(1));
                if (!imported && BARE_R.matcher(src).find()) {
                    Matcher p = PKG.matcher(src);
                    if (p.find()) out.add(p.group(1));
                }
            }
        }
        out.remove("android");
        return out;
    }

    static final String[] TYPE_ORDER = {"anim", "animator", "array", "attr", "bool", "color", "dimen", "drawable", "font",
            "fraction", "id", "integer", "interpolator", "layout", "menu", "mipmap", "plurals", "raw", "string", "style",
            "styleable", "transition", "xml"};

    /** symbols == null: every symbol; else only those ("type/name", "styleable/name[]"). */
    static Path writeR(Path genDir, String pkg, Set<String> symbols, Map<String, Integer> merged, Map<String, int[]> styleables)
            throws IOException {
        Map<String, List<String>> byType = new TreeMap<>();
        if (symbols == null) {
            for (Map.Entry<String, Integer> e : merged.entrySet()) {
                String t = e.getKey().substring(0, e.getKey().indexOf('/')), n = e.getKey().substring(t.length() + 1);
                byType.computeIfAbsent(t, k -> new ArrayList<>()).add(field(t, n, e.getValue()));
                if (t.equals("styleable") && n.contains("_aapt1_android_"))
                    byType.get(t).add(field(t, n.replace("_aapt1_android_", "_android_"), e.getValue()));
            }
            for (Map.Entry<String, int[]> e : styleables.entrySet())
                byType.computeIfAbsent("styleable", k -> new ArrayList<>()).add(arrayField(e.getKey(), e.getValue()));
        } else {
            for (String s : symbols) {
                String t = s.substring(0, s.indexOf('/')), n = s.substring(t.length() + 1);
                if (n.endsWith("[]")) {
                    n = n.substring(0, n.length() - 2);
                    int[] v = styleables.get(n);
                    if (v == null) { warn(pkg + ".R.styleable." + n + " is not in the merged table: empty"); v = new int[0]; }
                    byType.computeIfAbsent(t, k -> new ArrayList<>()).add(arrayField(n, v));
                    continue;
                }
                Integer v = merged.get(t + "/" + n);
                if (v == null && t.equals("styleable") && n.contains("_android_"))
                    v = merged.get(t + "/" + n.replaceFirst("_android_", "_aapt1_android_"));
                if (v == null) {
                    if (!t.equals("styleable")) warn(pkg + ".R." + t + "." + n + " is not in the merged table: -1");
                    v = -1;
                }
                byType.computeIfAbsent(t, k -> new ArrayList<>()).add(field(t, n, v));
            }
        }
        StringBuilder sb = new StringBuilder();
        sb.append("/* Generated by build-tools/AarTool.java from the aapt resource table. Do not edit. */\n");
        sb.append("package ").append(pkg).append(";\n\npublic final class R {\n    private R() {}\n");
        for (String t : TYPE_ORDER) {
            List<String> fs = byType.get(t);
            if (fs == null) continue;
            sb.append("    public static final class ").append(t).append(" {\n        private ").append(t).append("() {}\n");
            for (String f : fs) sb.append("        ").append(f).append('\n');
            sb.append("    }\n");
        }
        sb.append("}\n");
        Path f = genDir.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(f.getParent());
        Files.writeString(f, sb);
        return f;
    }

    /**
     * The R of a package with a committed R.java: the committed file, every line as it is, plus the symbols of the
     * resource table that it lacks (as a module's R has every symbol; final, so that they need no class initializer
     * code: a class initializer is limited to 64 KB). The build compiles
     * this file in place of the committed one (the generated source root comes first on the source path).
     */
    static void writeCommittedR(Path genDir, String pkg, Path committedFile, Map<String, Integer> merged,
                                Map<String, int[]> styleables) throws IOException {
        List<String> lines = Files.readAllLines(committedFile);
        Map<String, Set<String>> have = new HashMap<>();
        Map<String, Integer> classEnd = new HashMap<>();   // type -> index of its closing line
        int rootEnd = -1;
        String type = null;
        int depth = 0, typeDepth = -1;
        for (int i = 0; i < lines.size(); i++) {
            String l = lines.get(i);
            Matcher c = CLASS.matcher(l);
            if (c.find() && depth == 1) { type = c.group(1); typeDepth = depth; have.putIfAbsent(type, new HashSet<>()); }
            Matcher f = Pattern.compile("static\\s+(?:final\\s+)?int(?:\\[\\])?\\s+(\\w+)").matcher(l);
            if (f.find() && type != null) have.get(type).add(f.group(1));
            for (char ch : l.toCharArray()) {
                if (ch == '{') depth++;
                else if (ch == '}') {
                    depth--;
                    if (type != null && depth == typeDepth) { classEnd.put(type, i); type = null; }
                    if (depth == 0) rootEnd = i;
                }
            }
        }
        if (rootEnd < 0) throw new IllegalStateException("cannot read " + committedFile);
        Map<String, List<String>> extra = new TreeMap<>();
        for (Map.Entry<String, Integer> e : merged.entrySet()) {
            String t = e.getKey().substring(0, e.getKey().indexOf('/')), n = e.getKey().substring(t.length() + 1);
            List<String> names = new ArrayList<>(List.of(n));
            if (t.equals("styleable") && n.contains("_aapt1_android_")) names.add(n.replace("_aapt1_android_", "_android_"));
            for (String nn : names)
                if (!have.getOrDefault(t, Set.of()).contains(nn))
                    extra.computeIfAbsent(t, k -> new ArrayList<>()).add(field(t, nn, e.getValue()));
        }
        for (Map.Entry<String, int[]> e : styleables.entrySet())
            if (!have.getOrDefault("styleable", Set.of()).contains(e.getKey()))
                extra.computeIfAbsent("styleable", k -> new ArrayList<>()).add(arrayField(e.getKey(), e.getValue()));
        // insert from the bottom up so that indexes stay valid
        TreeMap<Integer, List<String>> inserts = new TreeMap<>(Comparator.reverseOrder());
        List<String> newClasses = new ArrayList<>();
        for (Map.Entry<String, List<String>> e : extra.entrySet()) {
            List<String> fs = new ArrayList<>();
            for (String f : e.getValue()) fs.add("        " + f);
            Integer end = classEnd.get(e.getKey());
            if (end != null) inserts.computeIfAbsent(end, k -> new ArrayList<>()).addAll(fs);
            else {
                newClasses.add("    public static final class " + e.getKey() + " {");
                newClasses.add("        private " + e.getKey() + "() {}");
                newClasses.addAll(fs);
                newClasses.add("    }");
            }
        }
        if (!newClasses.isEmpty()) inserts.computeIfAbsent(rootEnd, k -> new ArrayList<>()).addAll(newClasses);
        List<String> out = new ArrayList<>(lines);
        for (Map.Entry<Integer, List<String>> e : inserts.entrySet()) {
            int at = e.getKey();
            String l = out.get(at);
            int brace = l.lastIndexOf('}');
            // a closing line such as "        private styleable() {}  }" keeps its text before the last brace
            List<String> block = new ArrayList<>();
            block.add("        // --- symbols of the resource table that the committed file lacks (AarTool) ---");
            block.addAll(e.getValue());
            if (l.substring(0, brace).trim().isEmpty()) out.addAll(at, block);
            else {
                out.set(at, l.substring(0, brace));
                block.add(l.substring(brace));
                out.addAll(at + 1, block);
            }
        }
        Path f = genDir.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(f.getParent());
        out.add(0, "/* Generated by build-tools/AarTool.java: " + base.relativize(committedFile) + " (as committed) + the symbols it lacks. */");
        Files.write(f, out);
    }

    /**
     * AAR R classes are read by the AAR classes only, so nothing in the compile set makes javac compile them:
     * compile them into target/classes after javac (process-classes), when one is missing or older than its source.
     */
    static void compileAarR(Path classes) throws IOException {
        Path list = Paths.get(A.getOrDefault("aarR", target.resolve("aapt/aar-r-sources.txt").toString()));
        if (!Files.exists(list)) return;
        List<String> sources = Files.readAllLines(list);
        Path gen = Paths.get(A.getOrDefault("gen", target.resolve("generated-sources/aapt").toString()));
        boolean stale = false;
        for (String s : sources) {
            Path src = Paths.get(s), cls = classes.resolve(gen.relativize(src).toString().replaceFirst("\\.java$", ".class"));
            if (!Files.exists(cls) || Files.getLastModifiedTime(cls).compareTo(Files.getLastModifiedTime(src)) < 0) { stale = true; break; }
        }
        if (!stale) return;
        javax.tools.JavaCompiler jc = javax.tools.ToolProvider.getSystemJavaCompiler();
        List<String> args = new ArrayList<>(List.of("-nowarn", "-encoding", "UTF-8", "--release", "17", "-d", classes.toString()));
        args.addAll(sources);
        int rc = jc.run(null, null, System.err, args.toArray(new String[0]));
        if (rc != 0) throw new IllegalStateException("javac of the AAR R classes failed");
        System.out.println("[AarTool] compiled " + sources.size() + " AAR R classes into " + classes);
    }

    static String field(String t, String n, int v) {
        return "public static final int " + n + " = " + (t.equals("styleable") ? Integer.toString(v) : String.format("0x%08x", v)) + ";";
    }

    static String arrayField(String n, int[] v) {
        return "public static final int[] " + n + " = {" + Arrays.stream(v).mapToObj(x -> String.format("0x%08x", x))
                .collect(Collectors.joining(",")) + "};";
    }

    static final Pattern IMPORT_BC = Pattern.compile("^\\s*import\\s+([a-z][\\w.]*)\\.BuildConfig\\s*;?\\s*$", Pattern.MULTILINE);

    static List<String> writeBuildConfigs(Path genDir, String appPackage, Set<String> aarPkgs) throws IOException {
        Set<String> wanted = new TreeSet<>(), have = new TreeSet<>();
        for (String root : List.of("src/main/java", "stubs/src/main/java")) {
            Path r = base.resolve(root);
            if (!Files.isDirectory(r)) continue;
            try (Stream<Path> s = Files.walk(r)) {
                for (Path f : s.filter(p -> p.toString().endsWith(".java") || p.toString().endsWith(".kt")).collect(Collectors.toList())) {
                    if (f.getFileName().toString().startsWith("BuildConfig."))
                        have.add(r.relativize(f.getParent()).toString().replace(File.separatorChar, '.'));
                    String src = Files.readString(f, StandardCharsets.UTF_8);
                    if (!src.contains("BuildConfig")) continue;
                    Matcher m = IMPORT_BC.matcher(src);
                    while (m.find()) wanted.add(m.group(1));
                }
            }
        }
        wanted.removeAll(have);
        wanted.removeAll(aarPkgs);
        wanted.removeAll(NO_BUILDCONFIG);
        for (String pkg : wanted) {
            Path f = genDir.resolve(pkg.replace('.', '/')).resolve("BuildConfig.java");
            Files.createDirectories(f.getParent());
            Files.writeString(f, "/* Generated by build-tools/AarTool.java. */\npackage " + pkg + ";\n\npublic final class BuildConfig {\n"
                    + "    public static final boolean DEBUG = Boolean.parseBoolean(\"true\");\n"
                    + "    public static final String LIBRARY_PACKAGE_NAME = \"" + pkg + "\";\n"
                    + "    public static final String APPLICATION_ID = \"" + appPackage + "\";\n"
                    + "    public static final String BUILD_TYPE = \"debug\";\n}\n");
        }
        return new ArrayList<>(wanted);
    }

    // ------------------------------------------------------------------ attr/anim swap in the linked .ap_

    static void remapApk(Path in, Path out) throws IOException {
        Path tmp = out.resolveSibling(out.getFileName() + ".tmp");
        try (ZipFile z = new ZipFile(in.toFile());
             ZipOutputStream zo = new ZipOutputStream(new BufferedOutputStream(Files.newOutputStream(tmp)))) {
            for (ZipEntry e : Collections.list(z.entries())) {
                byte[] b = z.getInputStream(e).readAllBytes();
                String n = e.getName();
                if (n.equals("resources.arsc")) b = remapArsc(b);
                else if (n.endsWith(".xml") && b.length >= 8 && u16(b, 0) == 0x0003) b = remapXml(b);
                ZipEntry ne = new ZipEntry(n);
                if (e.getMethod() == ZipEntry.STORED) {
                    ne.setMethod(ZipEntry.STORED);
                    ne.setSize(b.length);
                    ne.setCompressedSize(b.length);
                    CRC32 crc = new CRC32();
                    crc.update(b);
                    ne.setCrc(crc.getValue());
                }
                zo.putNextEntry(ne);
                zo.write(b);
                zo.closeEntry();
            }
        }
        Files.move(tmp, out, StandardCopyOption.REPLACE_EXISTING);
    }

    static int u16(byte[] b, int o) { return (b[o] & 0xff) | (b[o + 1] & 0xff) << 8; }
    static int u32(byte[] b, int o) { return (b[o] & 0xff) | (b[o + 1] & 0xff) << 8 | (b[o + 2] & 0xff) << 16 | (b[o + 3] & 0xff) << 24; }
    static void w32(byte[] b, int o, int v) { b[o] = (byte) v; b[o + 1] = (byte) (v >> 8); b[o + 2] = (byte) (v >> 16); b[o + 3] = (byte) (v >> 24); }
    static void swapAt(byte[] b, int o) { w32(b, o, swap(u32(b, o))); }
    static void swapValue(byte[] b, int o) {   // Res_value at o: size(2) res0(1) dataType(1) data(4)
        int t = b[o + 3] & 0xff;
        if (t == 1 || t == 2 || t == 7 || t == 8) swapAt(b, o + 4);
    }

    static byte[] remapArsc(byte[] b) {
        int headerSize = u16(b, 2);
        int o = headerSize;
        while (o < b.length) {
            int type = u16(b, o), size = u32(b, o + 4);
            if (type == 0x0200) remapPackage(b, o, size);
            o += size;
        }
        return b;
    }

    static void remapPackage(byte[] b, int pkg, int pkgSize) {
        int hs = u16(b, pkg + 2);
        int typeStrings = pkg + u32(b, pkg + 8 + 4 + 256);
        // type string pool: entry i is type id i+1; swap entries 0 and 3
        int count = u32(b, typeStrings + 8);
        if (count < 4) throw new IllegalStateException("resource table has fewer than 4 types");
        int offs = typeStrings + u16(b, typeStrings + 2);
        int a0 = u32(b, offs), a3 = u32(b, offs + 12);
        w32(b, offs, a3);
        w32(b, offs + 12, a0);
        int o = pkg + hs;
        int end = pkg + pkgSize;
        while (o < end) {
            int type = u16(b, o), chs = u16(b, o + 2), size = u32(b, o + 4);
            if (type == 0x0202 || type == 0x0201) {
                int id = b[o + 8] & 0xff;
                if (id == 1) b[o + 8] = 4; else if (id == 4) b[o + 8] = 1;
            }
            if (type == 0x0201) remapType(b, o, chs);
            o += size;
        }
    }

    static void remapType(byte[] b, int t, int hs) {
        int entryCount = u32(b, t + 12), entriesStart = u32(b, t + 16);
        boolean sparse = (b[t + 9] & 1) != 0;
        for (int i = 0; i < entryCount; i++) {
            int off;
            if (sparse) off = u16(b, t + hs + i * 4 + 2) * 4;
            else {
                off = u32(b, t + hs + i * 4);
                if (off == -1) continue;
            }
            int e = t + entriesStart + off;
            int esize = u16(b, e), flags = u16(b, e + 2);
            if ((flags & 1) != 0) {
                swapAt(b, e + 8);                       // parent
                int n = u32(b, e + 12);
                int m = e + esize;
                boolean sorted = true;
                long prev = Long.MIN_VALUE;
                for (int k = 0; k < n; k++) {
                    long key = u32(b, m + k * 12) & 0xffffffffL;
                    if (key < prev) sorted = false;
                    prev = key;
                }
                for (int k = 0; k < n; k++) {
                    swapAt(b, m + k * 12);
                    swapValue(b, m + k * 12 + 4);
                }
                if (sorted && n > 1) {
                    byte[][] maps = new byte[n][];
                    for (int k = 0; k < n; k++) maps[k] = Arrays.copyOfRange(b, m + k * 12, m + k * 12 + 12);
                    Arrays.sort(maps, Comparator.comparingLong(x -> u32(x, 0) & 0xffffffffL));
                    for (int k = 0; k < n; k++) System.arraycopy(maps[k], 0, b, m + k * 12, 12);
                }
            } else {
                swapValue(b, e + esize);
            }
        }
    }

    static byte[] remapXml(byte[] b) {
        int o = u16(b, 2);
        while (o < b.length) {
            int type = u16(b, o), hs = u16(b, o + 2), size = u32(b, o + 4);
            if (type == 0x0180) {
                for (int p = o + hs; p < o + size; p += 4) swapAt(b, p);
            } else if (type == 0x0102) {
                int ext = o + hs;
                int attrStart = u16(b, ext + 8), attrSize = u16(b, ext + 10), attrCount = u16(b, ext + 12);
                for (int k = 0; k < attrCount; k++) swapValue(b, ext + attrStart + k * attrSize + 12);
            } else if (type == 0x0104) {
                swapValue(b, o + hs + 4);
            }
            o += size;
        }
        return b;
    }

    // ------------------------------------------------------------------ ARouter registration

    static final String LC = "com/alibaba/android/arouter/core/LogisticsCenter.class";
    static final String ROUTES = "com/alibaba/android/arouter/routes";

    static void patchArouterIfPresent(Path classes) throws IOException {
        // keep a pristine copy for later re-patching
        Path lc = classes.resolve(LC);
        Path pristine = aarRoot.resolve("LogisticsCenter.class.orig");
        if (Files.exists(lc) && !Files.exists(pristine)) Files.copy(lc, pristine);
    }

    static void arouter() throws IOException {
        List<Path> dirs = Arrays.stream(A.get("classes").split(File.pathSeparator)).map(Paths::get).collect(Collectors.toList());
        compileAarR(dirs.get(0));
        Path lc = dirs.get(0).resolve(LC);
        Path pristine = aarRoot.resolve("LogisticsCenter.class.orig");
        if (!Files.exists(pristine)) {
            if (!Files.exists(lc)) { System.out.println("[AarTool] no ARouter in " + dirs.get(0)); return; }
            Files.copy(lc, pristine);
        }
        List<String> names = new ArrayList<>();
        for (Path d : dirs) {
            Path r = d.resolve(ROUTES);
            if (!Files.isDirectory(r)) continue;
            try (Stream<Path> s = Files.list(r)) {
                s.map(p -> p.getFileName().toString())
                        .filter(n -> n.matches("ARouter\\$\\$(Root|Providers|Interceptors)\\$\\$[^$]+\\.class"))
                        .sorted().forEach(n -> names.add(ROUTES.replace('/', '.') + "." + n.substring(0, n.length() - 6)));
            }
        }
        byte[] patched = patchLoadRouterMap(Files.readAllBytes(pristine), names);
        byte[] old = Files.exists(lc) ? Files.readAllBytes(lc) : null;
        if (!Arrays.equals(old, patched)) { Files.createDirectories(lc.getParent()); Files.write(lc, patched); }
        System.out.println("[AarTool] ARouter registers " + names.size() + " generated classes: " + names);
    }

    /** Rewrites LogisticsCenter.loadRouterMap() to call register(name) for each name (no branches: no stack map). */
    static byte[] patchLoadRouterMap(byte[] c, List<String> names) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(c));
        in.readInt();
        in.readUnsignedShort();
        in.readUnsignedShort();
        int cpCount = in.readUnsignedShort();
        int cpStart = 10;
        List<String> utf = new ArrayList<>(Collections.nCopies(cpCount, (String) null));
        int[] tag = new int[cpCount];
        int[][] refs = new int[cpCount][];
        for (int i = 1; i < cpCount; i++) {
            int t = in.readUnsignedByte();
            tag[i] = t;
            switch (t) {
                case 1: utf.set(i, in.readUTF()); break;
                case 3: case 4: in.readInt(); break;
                case 5: case 6: in.readLong(); i++; break;
                case 7: case 8: case 16: case 19: case 20: refs[i] = new int[]{in.readUnsignedShort()}; break;
                case 9: case 10: case 11: case 12: case 17: case 18: refs[i] = new int[]{in.readUnsignedShort(), in.readUnsignedShort()}; break;
                case 15: in.readUnsignedByte(); in.readUnsignedShort(); break;
                default: throw new IOException("constant pool tag " + t);
            }
        }
        int cpEnd = c.length - in.available();
        in.readUnsignedShort(); // access
        int thisClass = in.readUnsignedShort();
        ByteArrayOutputStream extra = new ByteArrayOutputStream();
        DataOutputStream x = new DataOutputStream(extra);
        int next = cpCount;
        // Methodref LogisticsCenter.register(Ljava/lang/String;)V
        int nameIdx = next++, descIdx = next++, natIdx = next++, mrefIdx = next++;
        x.writeByte(1); x.writeUTF("register");
        x.writeByte(1); x.writeUTF("(Ljava/lang/String;)V");
        x.writeByte(12); x.writeShort(nameIdx); x.writeShort(descIdx);
        x.writeByte(10); x.writeShort(thisClass); x.writeShort(natIdx);
        int[] strIdx = new int[names.size()];
        for (int i = 0; i < names.size(); i++) {
            int u = next++;
            x.writeByte(1); x.writeUTF(names.get(i));
            strIdx[i] = next++;
            x.writeByte(8); x.writeShort(u);
        }
        int codeNameIdx = next++;
        x.writeByte(1); x.writeUTF("Code");
        if (next > 0xffff) throw new IOException("constant pool too large");
        // code: (ldc_w s; invokestatic register)* ; return
        ByteArrayOutputStream code = new ByteArrayOutputStream();
        DataOutputStream cd = new DataOutputStream(code);
        for (int s : strIdx) { cd.writeByte(0x13); cd.writeShort(s); cd.writeByte(0xb8); cd.writeShort(mrefIdx); }
        cd.writeByte(0xb1);
        ByteArrayOutputStream attr = new ByteArrayOutputStream();
        DataOutputStream at = new DataOutputStream(attr);
        at.writeShort(codeNameIdx);
        at.writeInt(2 + 2 + 4 + code.size() + 2 + 2);
        at.writeShort(1); // max_stack
        at.writeShort(0); // max_locals
        at.writeInt(code.size());
        at.write(code.toByteArray());
        at.writeShort(0); // exception table
        at.writeShort(0); // attributes

        // walk to the methods and replace loadRouterMap's attributes
        in.readUnsignedShort(); // super
        int ifaces = in.readUnsignedShort();
        for (int i = 0; i < ifaces; i++) in.readUnsignedShort();
        int fields = in.readUnsignedShort();
        for (int i = 0; i < fields; i++) { in.skipBytes(6); skipAttrs(in); }
        int methodsCountPos = c.length - in.available();
        int methods = in.readUnsignedShort();
        int mStart = -1, mEnd = -1;
        for (int i = 0; i < methods; i++) {
            int pos = c.length - in.available();
            in.readUnsignedShort();
            int n = in.readUnsignedShort(), d = in.readUnsignedShort();
            skipAttrs(in);
            if ("loadRouterMap".equals(utf.get(n)) && "()V".equals(utf.get(d))) { mStart = pos; mEnd = c.length - in.available(); }
        }
        if (mStart < 0) throw new IOException("loadRouterMap not found");
        ByteArrayOutputStream outB = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(outB);
        out.write(c, 0, 8);
        out.writeShort(next);
        out.write(c, cpStart, cpEnd - cpStart);
        out.write(extra.toByteArray());
        out.write(c, cpEnd, mStart - cpEnd);
        out.write(c, mStart, 6); // access, name, descriptor
        out.writeShort(1);
        out.write(attr.toByteArray());
        out.write(c, mEnd, c.length - mEnd);
        return outB.toByteArray();
    }

    static void skipAttrs(DataInputStream in) throws IOException {
        int n = in.readUnsignedShort();
        for (int i = 0; i < n; i++) { in.readUnsignedShort(); in.skipBytes(in.readInt()); }
    }

    // ------------------------------------------------------------------ util

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }
}
