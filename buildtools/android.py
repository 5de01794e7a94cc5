#!/usr/bin/env python3
"""Android steps of the Maven build (run in generate-sources by exec-maven-plugin).

1. target/src: links to every file of src/main/java that build-excludes.txt does not list.
2. Each aar of target/aar: its classes.jar and libs/*.jar into target/classes, its res/
   copied to target/aars/<name>/res with the fixes that Debian's aapt (v1, API 29) needs.
3. aapt: com.zalravia.R, the resource apk target/resources.ap_, R.txt; each library's R
   with the symbols of its own R.txt.
4. Robolectric's com/android/tools/test_config.properties.
5. The native stand-ins of stubs/native: target/native/lib<name>.so, built with gcc.
"""
import io
import os
import re
import shutil
import subprocess
import sys
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.abspath(sys.argv[1]) if len(sys.argv) > 1 else os.path.join(ROOT, "target")
EXCLUDES = sys.argv[2] if len(sys.argv) > 2 else os.path.join(ROOT, "build-excludes.txt")
JAVA = os.path.join(ROOT, "src/main/java")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def link_sources():
    excluded = set()
    with open(EXCLUDES) as f:
        for line in f:
            line = line.strip()
            if line and not line.startswith("#"):
                excluded.add(line)
    out = os.path.join(TARGET, "src")
    shutil.rmtree(out, ignore_errors=True)
    for d, _, files in os.walk(JAVA):
        for name in files:
            rel = os.path.relpath(os.path.join(d, name), JAVA)
            if rel in excluded or not name.endswith((".java", ".kt")):
                continue
            dest = os.path.join(out, rel)
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            os.symlink(os.path.join(d, name), dest)


def framework_attrs():
    dump = subprocess.run(["aapt", "dump", "resources", FRAMEWORK], stdout=subprocess.PIPE,
                          stderr=subprocess.DEVNULL, text=True).stdout
    return set(re.findall(r"spec resource 0x[0-9a-f]+ android:attr/(\w+)", dump))


def inline_macros(text, macros):
    text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", text)
    return re.sub(r"@macro/([\w.]+)", lambda m: macros.get(m.group(1), m.group(0)), text)


def fix_values(text, known):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)">[^<]*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>',
                  r'<item type="dimen" format="fraction" name="\1">\2</item>', text)

    def styleable(m):
        seen, lines = set(), []
        for attr in re.findall(r"<attr[^>]*?/>|<attr[^>]*?>.*?</attr>", m.group(2), re.S):
            name = re.search(r'name="([^"]+)"', attr).group(1)
            if name in seen:
                continue
            seen.add(name)
            if name.startswith("android:"):
                if name[8:] not in known:
                    continue
                attr = re.sub(r'\s+format="[^"]*"', "", attr)
            lines.append(attr)
        return m.group(1) + "\n".join(lines) + "</declare-styleable>"
    text = re.sub(r"(<declare-styleable[^>]*>)(.*?)</declare-styleable>", styleable, text, flags=re.S)
    text = re.sub(r'\s*<item name="android:(\w+)"[^>]*>[^<]*</item>',
                  lambda m: m.group(0) if m.group(1) in known else "", text)
    text = re.sub(r'\s*<item name="android:(\w+)"[^>]*/>',
                  lambda m: m.group(0) if m.group(1) in known else "", text)
    text = re.sub(r'"\?android:attr/(\w+)"', lambda m: m.group(0) if m.group(1) in known else '"@null"', text)
    text = re.sub(r'>\?android:attr/(\w+)<', lambda m: m.group(0) if m.group(1) in known else '>@null<', text)
    return text


def fix_xml(text, known):
    text = text.replace('"@id/', '"@+id/')
    return re.sub(r'\s+android:(\w+)="[^"]*"', lambda m: m.group(0) if m.group(1) in known else "", text)


def unpack_jars(aar, dest):
    for entry in aar.namelist():
        if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
            with zipfile.ZipFile(io.BytesIO(aar.read(entry))) as jar:
                for member in jar.namelist():
                    if not member.endswith("/") and not re.match(r"META-INF/.*\.(SF|RSA|DSA|MF)$", member):
                        jar.extract(member, dest)


def unpack_aars(known):
    test_aars = os.path.join(TARGET, "aar-test")
    for name in os.listdir(test_aars) if os.path.isdir(test_aars) else []:
        if os.path.exists(os.path.join(TARGET, "aar", name)):
            continue
        with zipfile.ZipFile(os.path.join(test_aars, name)) as aar:
            unpack_jars(aar, os.path.join(TARGET, "test-classes"))
    classes = os.path.join(TARGET, "classes")
    os.makedirs(classes, exist_ok=True)
    libs = []
    aar_dir = os.path.join(TARGET, "aar")
    for name in sorted(os.listdir(aar_dir)) if os.path.isdir(aar_dir) else []:
        if not name.endswith(".aar"):
            continue
        base = os.path.join(TARGET, "aars", name[:-4])
        shutil.rmtree(base, ignore_errors=True)
        os.makedirs(base)
        with zipfile.ZipFile(os.path.join(aar_dir, name)) as aar:
            package = None
            macros = {}
            for entry in aar.namelist():
                if entry.startswith("res/values") and entry.endswith(".xml"):
                    macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', aar.read(entry).decode("utf-8")))
            unpack_jars(aar, classes)
            for entry in aar.namelist():
                if entry == "R.txt":
                    aar.extract(entry, base)
                elif entry == "AndroidManifest.xml":
                    package = re.search(rb'package="([^"]+)"', aar.read(entry)).group(1).decode()
                elif entry.startswith("res/") and not entry.endswith("/"):
                    folder = entry.split("/")[1]
                    version = re.search(r"-v(\d+)", folder)
                    if version and int(version.group(1)) > 29:
                        continue
                    data = aar.read(entry)
                    if entry.endswith(".xml"):
                        text = inline_macros(data.decode("utf-8"), macros)
                        text = fix_values(text, known) if folder.startswith("values") else fix_xml(text, known)
                        data = text.encode("utf-8")
                    dest = os.path.join(base, entry)
                    os.makedirs(os.path.dirname(dest), exist_ok=True)
                    with open(dest, "wb") as f:
                        f.write(data)
            if os.path.isdir(os.path.join(base, "res")):
                # lStar is unknown to API 29: a local attr keeps core's styleable field
                if name.startswith("core-1"):
                    with open(os.path.join(base, "res/values/lstar.xml"), "w") as f:
                        f.write('<resources><attr name="lStar" format="float"/></resources>')
            libs.append((name, base, package))
    # attrs that a styleable names but no aar defines (constraintlayout's flow_*Separator)
    defined, used = set(), set()
    for name, base, _ in libs:
        values = os.path.join(base, "res/values")
        for f in os.listdir(values) if os.path.isdir(values) and not name.endswith("-28.0.0.aar") else []:
            text = open(os.path.join(values, f)).read()
            defined.update(re.findall(r'<attr name="(\w+)"', re.sub(r"<declare-styleable.*?</declare-styleable>", "", text, flags=re.S)))
            defined.update(re.findall(r'<attr[^>]*name="(\w+)"[^>]*format=', text))
            defined.update(re.findall(r'<attr[^>]*format="[^"]*"[^>]*name="(\w+)"', text))
            defined.update(re.findall(r'<attr name="(\w+)"\s*>', text))
            used.update(re.findall(r'<attr name="(\w+)"\s*/>', text))
    extra = os.path.join(TARGET, "aars/undefined-attrs/res/values")
    os.makedirs(extra, exist_ok=True)
    with open(os.path.join(extra, "attrs.xml"), "w") as f:
        f.write("<resources>%s</resources>" % "".join(
            '<attr name="%s" format="reference"/>' % a for a in sorted(used - defined)))
    libs.append(("undefined-attrs", os.path.dirname(os.path.dirname(extra)), None))
    return libs


def run_aapt(libs):
    gen = os.path.join(TARGET, "generated-sources/r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-crunch",
           "-M", os.path.join(ROOT, "src/main/AndroidManifest.xml"), "-I", FRAMEWORK,
           "-S", os.path.join(ROOT, "src/main/res")]
    for name, base, _ in libs:
        # the old support libraries' res clash with AndroidX's: only their R classes are made
        if os.path.isdir(os.path.join(base, "res")) and not name.endswith("-28.0.0.aar"):
            cmd += ["-S", os.path.join(base, "res")]
    if os.path.isdir(os.path.join(ROOT, "src/main/assets")):
        cmd += ["-A", os.path.join(ROOT, "src/main/assets")]
    cmd += ["-J", gen, "--output-text-symbols", TARGET, "-F", os.path.join(TARGET, "resources.ap_")]
    result = subprocess.run(cmd, stdout=subprocess.PIPE, stderr=subprocess.STDOUT, text=True)
    if result.returncode:
        sys.exit("aapt failed:\n" + result.stdout)
    symbols = {}
    with open(os.path.join(TARGET, "R.txt")) as f:
        for line in f:
            kind, rtype, name, value = line.rstrip("\n").split(" ", 3)
            symbols[(rtype, name)] = (kind, value)
    done = {"com.zalravia"}
    for _, base, package in libs:
        rtxt = os.path.join(base, "R.txt")
        if not package or package in done or not os.path.exists(rtxt):
            continue
        done.add(package)
        types = {}
        with open(rtxt) as f:
            for line in f:
                parts = line.split(" ", 3)
                if len(parts) == 4 and (parts[1], parts[2]) in symbols:
                    types.setdefault(parts[1], []).append(parts[2])
                elif len(parts) == 4 and (parts[1], parts[2].replace("_android_", "_", 1)) in symbols:
                    # an android: attribute newer than aapt's framework (lStar): the index of the
                    # library's own attribute of that name
                    symbols[(parts[1], parts[2])] = symbols[(parts[1], parts[2].replace("_android_", "_", 1))]
                    types.setdefault(parts[1], []).append(parts[2])
        out = ["package %s;" % package, "public final class R {"]
        for rtype, names in sorted(types.items()):
            out.append("  public static final class %s {" % rtype)
            for name in names:
                kind, value = symbols[(rtype, name)]
                out.append("    public static %s %s = %s;" % (kind, name, value))
            out.append("  }")
        out.append("}")
        dest = os.path.join(gen, package.replace(".", "/"), "R.java")
        os.makedirs(os.path.dirname(dest), exist_ok=True)
        with open(dest, "w") as f:
            f.write("\n".join(out) + "\n")


def robolectric_config():
    dest = os.path.join(TARGET, "classes/com/android/tools")
    os.makedirs(dest, exist_ok=True)
    with open(os.path.join(dest, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\n" % os.path.join(ROOT, "src/main/AndroidManifest.xml"))
        f.write("android_resource_apk=%s\n" % os.path.join(TARGET, "resources.ap_"))
        f.write("android_custom_package=com.zalravia\n")


def native_stand_ins():
    java_home = os.path.dirname(os.path.dirname(os.path.realpath(shutil.which("javac"))))
    out = os.path.join(TARGET, "native")
    os.makedirs(out, exist_ok=True)
    for name in sorted(os.listdir(os.path.join(ROOT, "stubs/native"))):
        subprocess.run(["gcc", "-shared", "-fPIC", "-I", os.path.join(java_home, "include"),
                        "-I", os.path.join(java_home, "include/linux"), "-o",
                        os.path.join(out, "lib%s.so" % name[:-2]), os.path.join(ROOT, "stubs/native", name)],
                       check=True)


if __name__ == "__main__":
    link_sources()
    run_aapt(unpack_aars(framework_attrs()))
    robolectric_config()
    native_stand_ins()
