#!/usr/bin/env bash
# Packs src/main's manifest, res and assets into the resource apk $1 with Debian's aapt. The given
# R.java stays the app's R: a generated public.xml gives each defined resource the id R.java holds,
# and the ids that layouts name are defined as values, since aapt does not count layout @+id for it.
set -eu
out=$1 res=src/main/res
gen=$(dirname "$out")/generated-res/values
mkdir -p "$gen" src/main/assets
{
	for d in "$res"/*/; do
		t=$(basename "$d"); t=${t%%-*}
		[ "$t" = values ] && continue
		for f in "$d"*; do n=$(basename "$f"); echo "$t ${n%%.*}"; done
	done
	grep -ho '<[a-z-]* name="[^"]*"\|<item type="[a-z]*" name="[^"]*"' "$res"/values*/*.xml |
		sed -e 's/<item type="\([a-z]*\)"/\1/' -e 's/^<\(string-\|integer-\)\?\(array\)/\2/' -e 's/^<//' \
			-e 's/ name="\(.*\)"/ \1/'
	grep -rho '@+\?id/[A-Za-z0-9_]*' "$res" | sed 's,@+\?id/,id ,'
} | sort -u > "$gen/../../defined.txt"
{
	echo '<?xml version="1.0" encoding="utf-8"?>'
	echo '<resources>'
	grep '^id ' "$gen/../../defined.txt" | sed 's,^id \(.*\),\t<item type="id" name="\1"/>,'
	awk 'NR == FNR { defined[$1 " " $2]; next }
		/static final class/ { type = $5 }
		/static final int/ { split($5, a, "[=;]"); if ((type " " a[1]) in defined)
			printf "\t<public type=\"%s\" name=\"%s\" id=\"%s\"/>\n", type, a[1], a[2] }' \
		"$gen/../../defined.txt" src/main/java/com/qualano/ui/R.java
	echo '</resources>'
} > "$gen/public.xml"
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -S "$res" -S "$(dirname "$gen")" -A src/main/assets \
	-I /usr/share/android-framework-res/framework-res.apk -F "$out"
