# Build step: each library's classes read the fields that its R.txt names. aapt wrote R.java for
# every library package from the linked resources; here each field that a library names and its
# R.java lacks (a resource taken out for API 29) is added: a styleable index falls back to the
# same attribute's app-namespace twin, anything else to 0 or an empty array.
import os, re, sys
gen = sys.argv[1]
for arg in sys.argv[2:]:
    pkg, rtxt = arg.split("=", 1)
    path = os.path.join(gen, *pkg.split("."), "R.java")
    src = open(path, encoding="utf-8").read()
    missing = {}
    for line in open(rtxt, encoding="utf-8"):
        parts = line.split()
        if len(parts) < 3:
            continue
        kind, typ, name = parts[0], parts[1], parts[2]
        if re.search(r"public static (final )?int(\[\])? %s\b" % re.escape(name), src.split("class %s " % typ, 1)[-1] if ("class %s " % typ) in src else ""):
            continue
        if kind == "int[]":
            value = "new int[0]"
        elif typ == "styleable" and "_android_" in name:
            twin = name.replace("_android_", "_", 1)
            found = re.search(r"int %s\s*=\s*(\w+);" % twin, src)
            value = found.group(1) if found else "0"
        else:
            value = "0"
        missing.setdefault(typ, []).append("public static %s %s = %s;" % (kind, name, value))
    for typ, fields in missing.items():
        block = "\n        ".join(fields)
        marker = "public static final class %s {" % typ
        if marker in src:
            src = src.replace(marker, marker + "\n        " + block, 1)
        else:
            src = src.rstrip().rstrip("}") + "    public static final class %s {\n        %s\n    }\n}\n" % (typ, block)
    open(path, "w", encoding="utf-8").write(src)
