// Runs the served Jetifier (jetifier-processor, a library without a main) over support-library-era AARs.
// Usage: java -cp <jetifier-processor and its deps> Jetify.java <in dir> <out dir>
// Each <in dir>/X.aar becomes <out dir>/X-aar/X.aar (the layout of copy-dependencies), its classes,
// res and manifest rewritten from android.support/android.arch to androidx.
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import com.android.tools.build.jetifier.processor.TimestampsPolicy;
import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class Jetify {
  public static void main(String[] args) {
    Set<FileMapping> files = new HashSet<>();
    for (File in : new File(args[0]).listFiles((d, n) -> n.endsWith(".aar"))) {
      String name = in.getName().replaceFirst("\\.aar$", "");
      File out = new File(args[1], name + "-aar/" + name + ".aar");
      out.getParentFile().mkdirs();
      files.add(new FileMapping(in, out));
    }
    // the library's defaults: not reversed, not rewriting the support library itself, fallback for unknown types
    Processor p = Processor.Companion.createProcessor4(ConfigParser.INSTANCE.loadDefaultConfig(),
        false, false, true, false, false, null, TimestampsPolicy.Companion.getNOW());
    p.transform2(files, true, false);
  }
}
