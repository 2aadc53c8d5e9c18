package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The command line of the page benchmark: input, output, config and report paths, scale, threshold and flags.
 */
public class ArgumentProcessor {

    public Path inputPath;
    public Path outputPath;
    public Path configPath;
    public Path reportPath;
    public double scale = 1.0;
    public double threshold = Double.NaN;
    public boolean verboseMode;
    public boolean mergeMode;
    public List<PageExporter> entries = new ArrayList<>();

    public static ArgumentProcessor parseArguments(String[] args, PrintStream out) {
        ArgumentProcessor p = new ArgumentProcessor();
        try {
            for (int i = 0; i < args.length; i++) {
                switch (args[i]) {
                    case "-i" -> p.inputPath = Paths.get(args[++i]);
                    case "-o" -> p.outputPath = Paths.get(args[++i]);
                    case "-c" -> p.configPath = Paths.get(args[++i]);
                    case "-r" -> p.reportPath = Paths.get(args[++i]);
                    case "-s" -> p.scale = Double.parseDouble(args[++i]);
                    case "-t" -> p.threshold = Double.parseDouble(args[++i]);
                    case "-v" -> p.verboseMode = true;
                    case "-m" -> p.mergeMode = true;
                    default -> {
                        if (p.inputPath == null) p.inputPath = Paths.get(args[i]);
                        else if (p.outputPath == null) p.outputPath = Paths.get(args[i]);
                        else if (p.configPath == null) p.configPath = Paths.get(args[i]);
                        else {
                            out.println("Unknown argument: " + args[i]);
                            return null;
                        }
                    }
                }
            }
        } catch (RuntimeException e) {
            out.println("Invalid arguments: " + e.getMessage());
            return null;
        }
        if (p.inputPath == null) {
            out.println("Missing input path");
            return null;
        }
        if (p.outputPath == null) p.outputPath = p.inputPath;
        return p;
    }

    public InputStatus collectInput(PrintStream out, InputStream in) {
        Map<Boolean, List<PageExporter>> pages;
        try {
            pages = PageExporter.exportAll(this);
        } catch (IOException e) {
            out.println(e.getMessage());
            return InputStatus.INVALID;
        }
        entries = new ArrayList<>(pages.getOrDefault(Boolean.TRUE, List.of()));
        List<PageExporter> skipped = pages.getOrDefault(Boolean.FALSE, List.of());
        if (entries.isEmpty()) return InputStatus.INVALID;
        if (skipped.isEmpty()) return InputStatus.OK;
        for (PageExporter page : skipped) {
            out.println("Skipped: " + page.getProject().getName());
        }
        out.println("Continue with " + entries.size() + " pages? [y/n]");
        try {
            String answer = new BufferedReader(new InputStreamReader(in)).readLine();
            return answer != null && answer.trim().toLowerCase().startsWith("y") ? InputStatus.OK : InputStatus.ABORTED;
        } catch (IOException e) {
            return InputStatus.ABORTED;
        }
    }
}
