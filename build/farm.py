#!/usr/bin/env python3
"""Links into target/src-farm every file under src/main/java that build/left-out.txt does not name.

Each line of the list is a path under src/main/java: a file, or a folder ending in '/'.
Text after '#' is a comment (the reason an entry is out)."""
import os
import shutil

SRC, FARM, LIST = "src/main/java", "target/src-farm", "build/left-out.txt"


def left_out():
    files, folders = set(), []
    if os.path.exists(LIST):
        for line in open(LIST, encoding="utf-8"):
            entry = line.split("#", 1)[0].strip()
            if entry.endswith("/"):
                folders.append(entry)
            elif entry:
                files.add(entry)
    return files, tuple(folders)


def main():
    files, folders = left_out()
    shutil.rmtree(FARM, ignore_errors=True)
    linked = out = 0
    for root, _, names in os.walk(SRC):
        for name in names:
            if not name.endswith((".java", ".kt")):
                continue
            rel = os.path.relpath(os.path.join(root, name), SRC)
            if rel in files or (folders and rel.startswith(folders)):
                out += 1
                continue
            target = os.path.join(FARM, rel)
            os.makedirs(os.path.dirname(target), exist_ok=True)
            os.symlink(os.path.abspath(os.path.join(SRC, rel)), target)
            linked += 1
    print(f"source farm: {linked} files linked, {out} left out ({LIST})")


if __name__ == "__main__":
    main()
