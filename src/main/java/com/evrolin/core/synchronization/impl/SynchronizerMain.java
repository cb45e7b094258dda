/*
 * Runs one synchronization of an FTP source from the console and prints its report to standard
 * output. The FTP file system is built from the URL in the first argument, and a Synchronizer is
 * created with the integer in the second. Five parsers are registered, all reporting to one
 * listener instance. After synchronize returns, the warnings the listener collected are copied
 * into the report. The warnings map is filled during synchronize, so the copy must come after it.
 * The source is closed in the finally block whether or not the run succeeds.
 */
package com.evrolin.core.synchronization.impl;

import com.evrolin.core.filesystem.File;
import com.evrolin.core.filesystem.ftp.FTPFileSystem;
import com.evrolin.core.smpte.parsing.DCPInfo;
import com.evrolin.core.synchronization.ParserFileType;
import com.evrolin.core.synchronization.ParserListener;
import com.evrolin.core.synchronization.impl.report.SynchronizationReport;
import com.evrolin.core.synchronization.parser.impl.AssetMapParser;
import com.evrolin.core.synchronization.parser.impl.CPLParser;
import com.evrolin.core.synchronization.parser.impl.DCPParser;
import com.evrolin.core.synchronization.parser.impl.KDMParser;
import com.evrolin.core.synchronization.parser.impl.PKLParser;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.BasicConfigurator;

/**
 * Main class to run the Synchronization of an FTP source from the console.
 *
 * <p>Arguments :
 * <ul>
 *     <li>the FTP url of the source</li>
 *     <li>the integer setting passed to {@link Synchronizer#create}</li>
 *     <li>optionally "debug" to enable the basic log4j configuration</li>
 * </ul>
 * </p>
 */
public class SynchronizerMain implements ParserListener<Object> {
    /**
     * Maps each parsed file to its warning lines joined into one string; a file reported twice
     * keeps only the later entry.
     */
    private Map<File, String> warnings = new HashMap<>();

    @Override
    public void parsedElement(Object element, File file, ParserFileType type, Map<File, ParserFileType> subfiles) throws Exception {
        // Only DCPInfo elements carry warnings here; other element types and the subfiles map are
        // ignored.
        if (element instanceof DCPInfo) {
            DCPInfo dcp = (DCPInfo) element;
            if (!dcp.getWarnings().isEmpty()) {
                // Two warnings "a" and "b" are stored as "a\nb", so each prints on its own line.
                this.warnings.put(file, StringUtils.join(dcp.getWarnings(), "\n"));
            }
        }
    }

    public static void main(String[] args) throws Exception {
        // Debug logging needs a third argument equal to exactly "debug"; with two arguments this
        // check is skipped.
        if (args.length > 2 && args[2].equals("debug")) {
            BasicConfigurator.configure();
        }

        // Declared outside the try so the finally block can close it; closeQuietly tolerates null
        // if the URL or connection fails.
        FTPFileSystem source = null;

        try {
            SynchronizerMain main = new SynchronizerMain();
            // A missing argument or a non-numeric second argument throws here and propagates out
            // of main.
            source = FTPFileSystem.fromUrl(new URL(args[0]));

            Synchronizer<?> synchronizer = Synchronizer.create(source, Integer.parseInt(args[1]));
            // The same listener is passed for every parser so all warnings end up in one map.
            synchronizer.addParser(new DCPParser(), main);
            synchronizer.addParser(new AssetMapParser(), main);
            synchronizer.addParser(new CPLParser(), main);
            synchronizer.addParser(new KDMParser(), main);
            synchronizer.addParser(new PKLParser(), main);

            SynchronizationReport report = synchronizer.synchronize();

            // setWarning only applies to paths already registered in the report, so warnings for
            // unregistered files are dropped.
            for (Map.Entry<File, String> entry : main.warnings.entrySet()) {
                report.setWarning(entry.getKey(), entry.getValue());
            }

            System.out.println("Report");
            System.out.println("======");

            System.out.println("Source : " + report.getSource());
            System.out.println("Duration : " + report.getDuration() + " seconds");
            System.out.println("Errors : " + report.getErrorCount());
            System.out.println("Warnings : " + report.getWarningCount());
            System.out.println("");

            System.out.println("Content found :");
            for (Map.Entry<ParserFileType, Integer> entry : report.getContentCounts().entrySet()) {
                System.out.println("  - " + entry.getKey().name() + " : " + entry.getValue());
            }
            System.out.println("");

            System.out.println("Errors :");
            for (Map.Entry<String, SynchronizationReport.Tree> entry : report.getErrors().entrySet()) {
                System.out.println("  " + entry.getKey());
                // getErrors only returns entries whose data has a non-null error, so this call has
                // a value.
                System.out.println("  " + entry.getValue().getData().getError().toString());
                System.out.println("");
            }
            System.out.println("");

            System.out.println("Warnings :");
            for (Map.Entry<String, SynchronizationReport.Tree> entry : report.getWarnings().entrySet()) {
                System.out.println("  " + entry.getKey());
                System.out.println("  " + entry.getValue().getData().getWarning());
                System.out.println("");
            }
            System.out.println("");

            System.out.println("Tree :");
            // The tree prints indented two spaces per level, with E and W markers and bracketed
            // type codes.
            System.out.println(report.getRoot().toString());

        } finally {
            IOUtils.closeQuietly(source);
        }
    }
}
