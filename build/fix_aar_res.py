#!/usr/bin/env python3
"""Rewrites an unpacked AAR's res folder (a copy under target/) into what Debian's aapt 1 reads:
it links against API 29 and knows neither newer framework attributes, <macro> values, ids used
before a layout declares them, the short <id name=".."/> form, a fraction in <dimen>, nor a format on a redeclared android: attribute."""
import os
import re
import sys

NEWER_ATTRS = ("lStar",)


def main(res):
    macros = {}
    files = []
    for root, _, names in os.walk(res):
        for name in names:
            if name.endswith(".xml"):
                path = os.path.join(root, name)
                text = open(path, encoding="utf-8").read()
                for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', text):
                    macros[m.group(1)] = m.group(2).strip()
                files.append((path, text))
    for path, text in files:
        new = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", text)
        for _ in range(5):
            new = re.sub(r"@macro/([\w.]+)", lambda m: macros.get(m.group(1), "@null"), new)
        new = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>', r'<item name="\1" type="dimen">\2</item>', new)
        new = re.sub(r'<id name="([^"]*)"\s*/>', r'<item type="id" name="\1"/>', new)
        if os.sep + "layout" in path:
            new = new.replace('"@id/', '"@+id/')
        new = re.sub(r'(<attr)\s+format="[^"]*"(\s+name="android:[^"]*")', r"\1\2", new)
        for attr in NEWER_ATTRS:
            new = re.sub(r'\s(android:)?%s="[^"]*"' % attr, "", new)
            new = re.sub(r'\s*<item name="(android:)?%s">[^<]*</item>' % attr, "", new)
            new = re.sub(r'\s*<attr name="(android:)?%s"[^>]*/>' % attr, "", new)
        if new != text:
            open(path, "w", encoding="utf-8").write(new)


if __name__ == "__main__":
    main(sys.argv[1])
