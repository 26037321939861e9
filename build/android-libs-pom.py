# Build step: writes a pom that copies (without transitive resolution) each library that
# android-libs.txt names into DEST/main or DEST/test.
import sys
items, scope = [], "main"
for line in open(sys.argv[1]):
    line = line.strip()
    if line == "[test]":
        scope = "test"
    elif line and not line.startswith("#"):
        g, a, v, t = line.split(":")
        items.append("<artifactItem><groupId>%s</groupId><artifactId>%s</artifactId><version>%s</version>"
                     "<type>%s</type><outputDirectory>%s/%s</outputDirectory></artifactItem>"
                     % (g, a, v, t, sys.argv[2], scope))
print("<project><modelVersion>4.0.0</modelVersion><groupId>local</groupId><artifactId>android-libs</artifactId>"
      "<version>1</version><build><plugins><plugin><groupId>org.apache.maven.plugins</groupId>"
      "<artifactId>maven-dependency-plugin</artifactId><version>3.8.1</version><configuration><artifactItems>\n"
      + "\n".join(items) + "\n</artifactItems></configuration></plugin></plugins></build></project>")
