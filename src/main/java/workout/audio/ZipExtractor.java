/*
 * Unpacks the zip at zipPath into the directory outPath entry by entry and reports to an
 * ExtractListener. It calls onStart first, then onSuccess once getNextEntry runs out, or onError
 * with the exception that stopped extraction. Each entry's resolved path is checked against the
 * output directory, and file entries are copied in 8192-byte chunks, overwriting existing files.
 * Entries already written stay on disk when a later one fails.
 */
package workout.audio;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipExtractor {
    private ExtractListener listener;
    private String outPath;
    private String zipPath;
    int extractedCount = 0;

    public ZipExtractor(String zipFilepath, String output, ExtractListener listener) {
        zipPath = zipFilepath;
        outPath = output;
        new StringBuilder().append("UnZipMain:zipFileString:")
                .append(zipFilepath).append(":::outPathString:")
                .append(output);
        this.listener = listener;
    }
    /**
     * Rejects an entry whose canonical path is not the canonical output directory or inside it, so
     * names such as "../x" are not written outside it.
     */
    private void checkEntryPath(File entryFile, String outDir) throws Exception {
        // Canonical paths resolve ".." and symbolic links, so "out/a/../../x" is compared as its
        // real target. Requiring the separator stops "/data/out2" from passing as inside
        // "/data/out".
        String canonicalOutDir = new File(outDir).getCanonicalPath();
        String canonicalEntry = entryFile.getCanonicalPath();
        if (!canonicalEntry.equals(canonicalOutDir)
                && !canonicalEntry.startsWith(canonicalOutDir.endsWith(File.separator)
                        ? canonicalOutDir : canonicalOutDir + File.separator)) {
            throw new Exception(String.format("Found Zip Path Traversal Vulnerability with %s", canonicalOutDir));
        }
    }

    public void unzip() {
        try {
            listener.onStart();
            ZipInputStream inputStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipPath)));
            try {
                byte[] buffer = new byte[8192];
                while (true) {
                    ZipEntry nextEntry = inputStream.getNextEntry();
                    if (nextEntry != null) {
                        // Entry names are resolved relative to outPath, so "a/b.mp3" lands at
                        // outPath/a/b.mp3.
                        File file = new File(outPath, nextEntry.getName());
                        // A directory entry needs itself created, while a file entry needs only
                        // its parent.
                        File parent = nextEntry.isDirectory() ? file : file.getParentFile();
                        if (!parent.isDirectory() && !parent.mkdirs()) {
                            throw new FileNotFoundException("Failed to ensure directory: " + parent.getAbsolutePath());
                        }
                        checkEntryPath(file, outPath);
                        if (nextEntry.isDirectory()) {
                            continue;
                        } else {
                            FileOutputStream fileOutputStream = new FileOutputStream(file);
                            try {
                                while (true) {
                                    // ZipInputStream returns -1 at the end of the current entry,
                                    // not of the whole archive, so this loop copies exactly one
                                    // entry.
                                    int read = inputStream.read(buffer);
                                    if (read == -1) {
                                        break;
                                    }
                                    fileOutputStream.write(buffer, 0, read);
                                    fileOutputStream.flush();
                                }
                                fileOutputStream.close();
                            } catch (Throwable th) {
                                fileOutputStream.close();
                                throw th;
                            }
                        }
                    } else {
                        inputStream.close();
                        listener.onSuccess();
                        return;
                    }
                }
            } catch (Throwable th2) {
                // The archive is closed on any failure and the throwable is rethrown. An Exception
                // reaches onError below, while an Error propagates to the caller with no callback.
                inputStream.close();
                throw th2;
            }

        } catch (Exception e) {
            ExtractListener extractListener = listener;
            if (extractListener != null) {
                extractListener.onError(e);
            }
        }
    }

}
