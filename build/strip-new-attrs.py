# Build step: makes the libraries' resources readable by Debian's aapt (API 29): takes out each
# reference to a framework attribute that the given framework-res.apk does not define, writes
# <id name=".."/> in its older form <item type="id" name=".."/> and each @id/ that a layout names before it is declared as @+id/, and drops the format that a
# styleable gives again to a framework attribute.
import os, re, subprocess, sys
fw, root = sys.argv[1], sys.argv[2]
dump = subprocess.run(["aapt", "dump", "resources", fw], capture_output=True, text=True).stdout
known = set(re.findall(r"android:attr/([\w.]+)", dump))
ref = re.compile(r'(?:name="android:([\w.]+)"|\sandroid:([\w.]+)=")')
for top, _, files in os.walk(root):
    for f in files:
        if not f.endswith(".xml"):
            continue
        path = os.path.join(top, f)
        text = open(path, encoding="utf-8").read()
        old = text
        if "/values" in top:
            text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            text = re.sub(r'<attr format="[^"]*" name="(android:[\w.]+)"', r'<attr name="\1"', text)
        else:
            text = text.replace('"@id/', '"@+id/')  # a forward reference, which this aapt refuses
        def unknown(m):
            return (m.group(1) or m.group(2)) not in known
        if not any(unknown(m) for m in ref.finditer(text)):
            if text != old:
                open(path, "w", encoding="utf-8").write(text)
            continue
        if "/values" in top:
            # drop the <attr .../> or <item ...>...</item> that names it
            text = re.sub(r'\s*<attr name="android:([\w.]+)"[^>]*/>',
                          lambda m: "" if m.group(1) not in known else m.group(0), text)
            text = re.sub(r'\s*<item name="android:([\w.]+)"[^>]*>[^<]*</item>',
                          lambda m: "" if m.group(1) not in known else m.group(0), text)
        else:
            text = re.sub(r'\sandroid:([\w.]+)="[^"]*"',
                          lambda m: "" if m.group(1) not in known else m.group(0), text)
        open(path, "w", encoding="utf-8").write(text)
