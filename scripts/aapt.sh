# AAR classes -> target/classes; app + AAR res -> R classes + resources.ap_ (Debian aapt v1, API-29
# framework-res); layouts -> view binding classes; Firebase registrars -> merged manifest; Robolectric
# test_config.properties. $1 is the local Maven repository (for android-all on javac's class path).
set -e
T=$PWD/target A=$PWD/target/aars G=$PWD/target/gen M=$PWD/target/AndroidManifest.xml
rm -rf $A $G $T/res $T/binding; mkdir -p $A $G $T/binding/club/dalvevan/sgpizza/databinding $T/classes $T/test-classes/com/android/tools
P= S=
for f in $T/aar-files/*.aar; do
  d=$A/$(basename $f .aar); unzip -qo $f -d $d; unzip -qo $d/classes.jar -d $T/classes
  [ -d $d/res ] && S="$S -S $d/res" && P=${P:+$P:}$(grep -o 'package="[^"]*' $d/AndroidManifest.xml | cut -c10-)
done
# aapt v1 knows no res/navigation: build it as res/xml (R.xml is aliased as R.navigation below)
cp -r src/main/res $T/res; mkdir -p $T/res/xml; mv $T/res/navigation/* $T/res/xml && rmdir $T/res/navigation || :
# aapt2-only <id/> and forward @id refs, re-typed framework attrs, API-31 android:lStar (kept as a plain
# attr 'android_lStar' so that R.styleable.*_android_lStar still exists)
sed -i 's/<id name=/<item type="id" name=/;s/ format="[^"]*" name="android:/ name="android:/;s/"android:lStar"/"android_lStar" format="float"/;s/"@id\//"@+id\//g;s#@navigation/#@xml/#g' $A/*/res/*/*.xml $T/res/*/*.xml
R=$(grep -ho 'com.google.firebase.components:[^"]*' $A/*/AndroidManifest.xml | sort -u | sed 's/.*/<meta-data android:name="&" android:value="com.google.firebase.components.ComponentRegistrar"\/>/')
sed "s#</application>#<service android:name=\"com.google.firebase.components.ComponentDiscoveryService\">$(echo $R)</service>&#" src/main/AndroidManifest.xml > $M
aapt p -f -m --auto-add-overlay -M $M -S $T/res $S -I /usr/share/android-framework-res/framework-res.apk --extra-packages $P -J $G -F $T/r.ap_
perl -0pi -e 's/(class xml \{(.*?)\n    \})/$1 public static final class navigation {$2}/s' $(find $G -name R.java)
# View binding: one class per layout, a field per view with an android:id, typed by its tag; a source
# root of the build (the views may be the app's own)
perl -e 'for $f (glob "src/main/res/layout/*.xml") {
  ($n) = $f =~ m#([^/]+)\.xml$#; ($c = $n) =~ s/(?:^|_)(.)/\U$1/g; $c .= "Binding"; $v = $i = "";
  open F, $f; $x = join "", <F>; close F;
  while ($x =~ /<([\w.]+)\s[^>]*?android:id="\@\+id\/(\w+)"/g) {
    ($t, $d) = ($1, $2); $t = "android.widget.$t" unless $t =~ /\./ or $t =~ s/^(View|include)$/View/;
    $v .= "public final $t $d; "; $i .= "$d = r.findViewById(R.id.$d); ";
  }
  open O, ">$ARGV[0]/club/dalvevan/sgpizza/databinding/$c.java";
  print O "package club.dalvevan.sgpizza.databinding; import android.view.*; import club.dalvevan.sgpizza.R;
public final class $c implements androidx.viewbinding.ViewBinding { private final View r; $v
private $c(View r) { this.r = r; $i}
public View getRoot() { return r; }
public static $c bind(View r) { return new $c(r); }
public static $c inflate(LayoutInflater l) { return inflate(l, null, false); }
public static $c inflate(LayoutInflater l, ViewGroup p, boolean a) {
  View r = l.inflate(R.layout.$n, p, false); if (a) p.addView(r); return new $c(r); } }\n"; }' $T/binding
javac -nowarn -d $T/classes -cp $T/classes:$1/org/robolectric/android-all/15-robolectric-14663667-2/android-all-15-robolectric-14663667-2.jar $(find $G -name R.java)
printf "android_merged_manifest=$M\nandroid_resource_apk=$T/r.ap_\nandroid_custom_package=%s" $(grep -o 'package="[^"]*' $M | cut -c10-) > $T/test-classes/com/android/tools/test_config.properties
