#!/usr/bin/env python3
"""Refreshes build/left-out.txt: compiles the tree (Kotlin, then Java) the way the build does and
leaves out each file that fails, with its first error, and each file that names a class of a
file left out, until what stays compiles. Entries of the list kept by hand (any line with a
reason that does not start with 'error:' or 'needs ') stay as they are.

Run from the project's root after `mvn -q initialize` (which writes target/cp.txt and the
unpacked AAR classes): python3 build/prune.py [--keep-out]
With --keep-out, only files to add to the list are sought (nothing that is out comes back)."""
import glob
import os
import re
import subprocess
import sys
from collections import defaultdict

SRC, LIST, OUT = "src/main/java", "build/left-out.txt", "target/prune"
AUTO = ("error:", "needs ")


def read_list():
    manual, auto = {}, {}
    if os.path.exists(LIST):
        for line in open(LIST, encoding="utf-8"):
            line = line.rstrip("\n")
            if not line.strip() or line.startswith("#"):
                continue
            entry, _, why = line.partition("#")
            entry, why = entry.strip(), why.strip()
            (auto if why.startswith(AUTO) else manual)[entry] = why
    return manual, auto


def write_list(manual, auto):
    with open(LIST, "w", encoding="utf-8") as fh:
        fh.write("# Source files (paths under src/main/java; a folder ends in '/') left out of the build.\n"
                 "# build/farm.py links everything else into target/src-farm. Reasons:\n"
                 "#   'error: ...' the file's first compiler error; 'needs X' it uses class X, whose file is out;\n"
                 "#   any other text: left out by hand, for the reason given.\n"
                 "# build/prune.py rewrites the 'error:'/'needs' entries; keep hand entries at the top.\n\n")
        for entry in sorted(manual):
            fh.write(f"{entry}  # {manual[entry]}\n")
        fh.write("\n")
        for entry in sorted(auto):
            fh.write(f"{entry}  # {auto[entry]}\n")


def all_files():
    for root, _, names in os.walk(SRC):
        for name in names:
            if name.endswith((".java", ".kt")):
                yield os.path.relpath(os.path.join(root, name), SRC)


def is_out(rel, entries):
    return rel in entries or any(e.endswith("/") and rel.startswith(e) for e in entries)


DECL = re.compile(r"^(?:(?:public|private|protected|internal|abstract|final|open|data|sealed|enum|"
                  r"annotation|inner|static|strictfp|value|fun)\s+)*(?:class|interface|enum|object|@interface)\s+(\w+)",
                  re.M)


class Index:
    """Which file declares which top-level classes, and which files name one (by import, FQN or simple name)."""

    def __init__(self, files):
        self.pkg, self.names = {}, {}
        self.by_pkg, self.wild, self.token, self.fqn = (defaultdict(set) for _ in range(4))
        for rel in files:
            text = open(os.path.join(SRC, rel), encoding="utf-8", errors="replace").read()
            m = re.search(r"^\s*package\s+([\w.]+)", text, re.M)
            pkg = m.group(1) if m else ""
            names = set(DECL.findall(text))
            stem = os.path.basename(rel).split(".")[0]
            names.add(stem)
            if rel.endswith(".kt"):
                names.add(stem + "Kt")
            self.pkg[rel], self.names[rel] = pkg, names
            self.by_pkg[pkg].add(rel)
            for w in re.findall(r"^\s*import\s+([\w.]+)\.\*", text, re.M):
                self.wild[w].add(rel)
            for t in set(re.findall(r"\b[A-Z]\w*", text)):
                self.token[t].add(rel)
            for f in set(re.findall(r"\b[a-z]\w*(?:\.\w+)*\.[A-Z]\w*", text)):
                parts = f.split(".")
                for i in range(1, len(parts)):
                    if parts[i][:1].isupper():
                        self.fqn[".".join(parts[:i + 1])].add(rel)

    def users(self, rel, candidates):
        """Files among candidates that name one of rel's classes."""
        pkg = self.pkg[rel]
        near = self.by_pkg[pkg] | self.wild[pkg]
        found = set()
        for n in self.names[rel]:
            found |= self.token[n] & near
            if pkg:
                found |= self.fqn[f"{pkg}.{n}"]
        found.discard(rel)
        return found & candidates


def classpath():
    jars = open("target/cp.txt").read().strip().split(":")
    jars = [j for j in jars if "android-all" in j or not re.search(r"/org/robolectric/|/junit/|/hamcrest/", j)]
    return ["target/classes-aar"] + jars


def run_kotlin(kt, java, cp):
    m2 = os.path.expanduser("~/.m2/repository/org/jetbrains/")
    kc = ":".join(sorted(glob.glob(m2 + "kotlin/kotlin-compiler-embeddable/2.2.10/*.jar") +
                         glob.glob(m2 + "kotlin/kotlin-stdlib/2.2.10/*2.2.10.jar") +
                         glob.glob(m2 + "kotlin/kotlin-script-runtime/2.2.10/*.jar") +
                         glob.glob(m2 + "kotlin/kotlin-daemon-embeddable/2.2.10/*.jar") +
                         glob.glob(m2 + "kotlin/kotlin-reflect/1.6.10/*.jar") +
                         glob.glob(m2 + "kotlinx/kotlinx-coroutines-core-jvm/1.8.0/*.jar") +
                         glob.glob(m2 + "annotations/13.0/*.jar")))
    args = ["java", "-Xmx10g", "-Xss16m", "-cp", kc, "org.jetbrains.kotlin.cli.jvm.K2JVMCompiler",
            "-no-stdlib", "-no-reflect", "-jvm-target", "17", "-nowarn", "-Xnullability-annotations=@android.annotation:warn", "-language-version", "1.9",
            "-api-version", "1.9", "-d", f"{OUT}/kotlin",
            "-cp", ":".join(cp)] + kt + java
    with open(f"{OUT}/kt-args.txt", "w") as fh:
        fh.write("\n".join(args[7:]))
    res = subprocess.run(args[:7] + [f"@{OUT}/kt-args.txt"], capture_output=True, text=True)
    errors = {}
    for line in (res.stdout + res.stderr).splitlines():
        m = re.match(r"e: (?:file://)?(\S+?\.kt):\d+:\d+ (.*)", line) or \
            re.match(r"(\S+?\.kt):\d+:\d+: error: (.*)", line)
        if m:
            errors.setdefault(os.path.realpath(m.group(1)), m.group(2))
    if res.returncode and not errors:
        sys.exit("kotlinc failed without file errors:\n" + (res.stdout + res.stderr)[-3000:])
    return errors


def run_javac(java, cp):
    with open(f"{OUT}/javac-args.txt", "w") as fh:
        fh.write("\n".join(java))
    res = subprocess.run(["javac", "-J-Xmx10g", "-J-Xss16m", "-proc:none", "-nowarn", "-encoding", "UTF-8",
                          "-Xmaxerrs", "100000", "-XDshould-stop.ifError=FLOW", "-d", f"{OUT}/java",
                          "-cp", ":".join(cp + [f"{OUT}/kotlin"]), f"@{OUT}/javac-args.txt"],
                         capture_output=True, text=True)
    errors = {}
    for line in res.stderr.splitlines():
        m = re.match(r"(\S+?\.java):\d+: error: (.*)", line)
        if m:
            errors.setdefault(os.path.realpath(m.group(1)), m.group(2))
    if res.returncode and not errors:
        sys.exit("javac failed without file errors:\n" + res.stderr[-3000:])
    return errors


def main():
    keep_out = "--keep-out" in sys.argv
    manual, auto = read_list()
    files = sorted(all_files())
    index = Index(files)
    stubs = [os.path.join(r, n) for r, _, ns in os.walk("stubs") for n in ns if n.endswith((".java", ".kt"))]
    gen = [os.path.join(r, n) for r, _, ns in os.walk("target/generated-sources/r") for n in ns]
    out = dict(auto) if keep_out else {}
    cp = classpath()
    os.makedirs(OUT, exist_ok=True)
    real = {os.path.realpath(os.path.join(SRC, f)): f for f in files}
    round_no = 0
    while True:
        round_no += 1
        inside = [f for f in files if not is_out(f, manual) and f not in out]
        kt = [os.path.join(SRC, f) for f in inside if f.endswith(".kt")]
        java = [os.path.join(SRC, f) for f in inside if f.endswith(".java")]
        errors = run_kotlin(kt + [s for s in stubs if s.endswith(".kt")],
                            java + [s for s in stubs if s.endswith(".java")] + gen, cp) if kt else {}
        kind = "kotlin"
        if not errors:
            errors = run_javac(java + [s for s in stubs if s.endswith(".java")] + gen, cp)
            kind = "java"
        bad = {real[p]: "error: " + msg[:160] for p, msg in errors.items() if p in real}
        stray = [p for p in errors if p not in real]
        if stray:
            sys.exit(f"errors outside src/main/java (fix these first): {stray[:10]}")
        print(f"round {round_no} ({kind}): {len(inside)} in, {len(bad)} failing"
              + (f": {sorted(bad)}" if len(bad) <= 5 else ""), flush=True)
        if not bad:
            break
        out.update(bad)
        queue = list(bad)
        remaining = set(f for f in inside if f not in out)
        while queue:
            rel = queue.pop()
            for user in index.users(rel, remaining):
                cls = f"{index.pkg[rel]}.{os.path.basename(rel).split('.')[0]}"
                out[user] = f"needs {cls}"
                remaining.discard(user)
                queue.append(user)
    write_list(manual, out)
    print(f"compiled {len(files) - sum(1 for f in files if is_out(f, manual) or f in out)} of {len(files)}; "
          f"left out {len(out)} automatically and {sum(1 for f in files if is_out(f, manual))} by hand")


if __name__ == "__main__":
    main()
